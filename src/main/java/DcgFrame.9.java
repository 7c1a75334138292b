import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.File;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.filechooser.FileFilter;

/**
 * ゲームウィンドウを生成します。
 */
public class DcgFrame extends JFrame
                        implements ActionListener,MouseListener,KeyListener{
	
	/**
	 * The index is the copy count shown after "×". Counts 0–9 use full-width digits and 10 shows
	 * as "10". From 11 up, the plain number is used instead.
	 */
	private final String[] number = {"０","１","２","３","４","５","６","７","８","９","10"};
	
	private JMenuItem sumItm;                                                                          // [集計]
	
	private JButton addTBtn,delTBtn;                                                                   // [←][→]
	private JButton addSBtnT,delSBtn,addSBtnN;                                                         // [←][→][←]
	private JButton addNBtn,delNBtn;                                                                   // [←][→]
	
	private JLabel tDekLbl2,sideDekLbl2,nDekLbl2;                                                      // [　枚]
	private JLabel[] deckCostLbln;                                                                     // [0コスト：]~
    private static int[] deckCost;
	private JLabel[] deckDayLbln;                                                                      // [　１日：　]~
    private static int[] deckDay;
    
    private JList tDekLst,sDekLst,nDekLst;
    
    /**
     * Each display slot holds a card index into DeckMaker.tokei or DeckMaker.nikki. Bullet (弾)
     * entries come first and the normal ones follow; tbMax and nbMax mark where the bullet section
     * ends.
     */
    private int[] tPtr,nPtr,tbPtr,nbPtr,tView,nView;
    private static int tMax,nMax,tvMax,nvMax,tbMax,nbMax,tbvMax,nbvMax,mode;
    
    private static JFileChooser fCh;
    private static TokeiCard tokei[];
	private static NikkiCard nikki[];
	private static Card side[];
	private static int t,s,n,tb,nb;
	
	/**
	 * リストを更新します。
	 */
	private void updateList(){
		setTitle(getTitleText(null));                // 表題
		
		if(mode==0 || mode==3){                      // 通常時
		    // In modes 0 and 3 every card is listed. With tb=2 and five tokei cards, tMax is 7:
		    // slots 0–1 copy tbPtr, and slots 2–6 point at cards 0–4.
		    tMax = tvMax=DeckMaker.tokei.size() + tb;   // 表示数 = 時計数 + 弾時計数
		    tbMax = tbvMax=tb;                       // 弾時計数
		    nMax = nvMax=DeckMaker.nikki.size() + nb;   // 表示数 = 日記数 + 弾日記数
		    nbMax = nbvMax=nb;                       // 弾日記数
			for(int i=0;i<tb;i++)                    // 時計ポインタ（弾）
				tPtr[i]=tView[i]=tbPtr[i];           // （弾）
			for(int i=tb;i<tMax;i++)                 // 時計ポインタ
				tPtr[i]=tView[i]=i-tb;               // （通常）
			for(int i=0;i<nb;i++)                    // 日記ポインタ（弾）
				nPtr[i]=nView[i]=nbPtr[i];           // （弾）
			for(int i=nb;i<nMax;i++)                 // 日記ポインタ
				nPtr[i]=nView[i]=i-nb;               // （通常）
		}else if(mode==1){                                              // 4ロゴ以上
		    // Only cards that pass the filter are packed to the front, so tMax can end below tb
		    // plus the card count. A bullet card that passes appears again in the normal section,
		    // because the second loop covers every card.
		    tMax = tbMax = 0;                                           // 時計数 = 0
			for(int i=0;i<tb;i++){                                      // 弾時計
			    if(((Card)DeckMaker.tokei.get(tbPtr[i])).getLogo()>=4){ // 4ロゴ以上なら
			        tPtr[tMax] = tView[tMax] = tbPtr[i];                // 時計ポインタ（弾）
			        tMax++;                                             // 時計数++
			        tbMax++;                                            // 弾時計数++
		        }
		    }
		    tbvMax = tbMax;                                             // 弾時計表示数 = 弾時計数
		    for(int i=0;i<DeckMaker.tokei.size();i++)                   // 時計
				if(((Card)DeckMaker.tokei.get(i)).getLogo()>=4){        // 4ロゴ以上なら
				    tPtr[tMax] = tView[tMax] = i;                       // 時計ポインタ（通常）
					tMax++;                                             // 時計数++
		    	}
		    tvMax = tMax;                                               // 時計表示数 = 時計数
		    nMax = nbMax = 0;                                           // 日記数 = 0
			for(int i=0;i<nb;i++){                                      // 弾日記
			    if(((Card)DeckMaker.nikki.get(nbPtr[i])).getLogo()>=4){ // 4ロゴ以上なら
			        nPtr[nMax] = nView[nMax] = nbPtr[i];                // 日記ポインタ（弾）
			        nMax++;                                             // 日記数++
			        nbMax++;                                            // 弾日記数++
		        }
		    }
		    nbvMax = nbMax;                                             // 弾日記表示数 = 弾日記数
		    for(int i=0;i<DeckMaker.nikki.size();i++)                   // 日記
				if(((Card)DeckMaker.nikki.get(i)).getLogo()>=4){        // 4ロゴ以上なら
				    nPtr[nMax] = nView[nMax] = i;                       // 日記ポインタ（通常）
					nMax++;                                             // 日記数++
		    	}
		    nvMax = nMax;                                               // 日記表示数 = 日記数
		}else if(mode==2){                                              // 3系 + α
		    tMax = tbMax = 0;                                           // 時計数 = 0
		    for(int i=0;i<tb;i++){                                      // 弾時計
		        Card c = (Card)DeckMaker.tokei.get(tbPtr[i]);           // カードを取得
			    if(c.getSeries()==4 || c.getSeries()==5
		        		|| c.getSairoku()){								// 3系なら表示
		        	tPtr[tMax] = tView[tMax] = tbPtr[i];                // 時計ポインタ（弾）
			        tMax++;                                             // 時計数++
			        tbMax++;                                            // 弾時計数++
		        }                                            
		    }
		    tbvMax = tbMax;                                             // 弾時計表示数 = 弾時計数
		    for(int i=0;i<DeckMaker.tokei.size();i++){                  // 時計
			    Card c = (Card)DeckMaker.tokei.get(i);                  // カードを取得
			    if(c.getSeries()>=4 || c.getSairoku()){                 // 3系以上なら表示
			        tPtr[tMax] = tView[tMax] = i;                       // 時計ポインタ（通常）
					tMax++;                                             // 時計数++
		    	}
		    }
		    tvMax = tMax;                                               // 時計表示数 = 時計数
		    nMax = nbMax = 0;                                           // 日記数 = 0
			for(int i=0;i<nb;i++){                                      // 弾日記
			    Card c = (Card)DeckMaker.nikki.get(nbPtr[i]);           // カードを取得
			    if(c.getSeries()>=4 || c.getSairoku()){                 // 3系以上なら表示
			        nPtr[nMax] = nView[nMax] = nbPtr[i];                // 日記ポインタ（弾）
			        nMax++;                                             // 日記数++
			        nbMax++;                                            // 弾日記数++
		        }                                            
		    }
		    nbvMax = nbMax;                                             // 弾日記表示数 = 弾日記数
		    for(int i=0;i<DeckMaker.nikki.size();i++){                  // 日記
				Card c = (Card)DeckMaker.nikki.get(i);                  // カードを取得
			    if(c.getSeries()>=4 || c.getSairoku()){                 // 3系以上なら表示
			        nPtr[nMax] = nView[nMax] = i;                       // 日記ポインタ（通常）
					nMax++;                                             // 日記数++
		    	}
		    }
		    nvMax = nMax;                                               // 日記表示数 = 日記数
		}
		// For any other mode value, the counts and pointers keep their previous values and the
		// lists are rebuilt from them.
		setTokeiCardList(true);                  // 通常リスト
		setNikkiCardList(true);                  // 通常リスト

		int ptr;
		
		// Each selection is read before its rebuild because setListData replaces the list model,
		// which clears the selection. The saved index is then restored.
		ptr=tDekLst.getSelectedIndex();          // 時計デッキ
		updateDeckListT();
		setTDeckFocus(ptr);
		
		ptr=sDekLst.getSelectedIndex();          // サイドデッキ
		updateDeckListS();
		setSDeckFocus(ptr);
		
		ptr=nDekLst.getSelectedIndex();          // 日記デッキ
		updateDeckListN();
		setNDeckFocus(ptr);
	}

	/**
	 * m 0 offers both the .txt and .dck filters, m 1 only .dck, and any other value only .dcd.
	 * Filters are added rather than replaced, so calling this again on the shared chooser adds
	 * them once more.
	 */
	void fChooseSet(int m){
		if(m==0) //requiredmode
			fCh.addChoosableFileFilter(new FileFilter(){
				public boolean accept(File f){
					// Besides files with the matching extension (compared ignoring case), files
					// for which DeckMaker.extention returns null pass every filter.
					return DeckMaker.extention(f)==null
						||DeckMaker.extention(f).equalsIgnoreCase("txt");
				}

				public String getDescription(){
					return "RequiredMode (*.txt)";
				}
			});
		if(m==0 || m==1){ //requiredmode/freemode
			fCh.addChoosableFileFilter(new FileFilter(){
				public boolean accept(File f){
					return DeckMaker.extention(f)==null
						||DeckMaker.extention(f).equalsIgnoreCase("dck");
				}

				public String getDescription(){
					return "FreeMode (*.dck)";
				}
			});
		}else{ //setlimit
			fCh.addChoosableFileFilter(new FileFilter(){
				public boolean accept(File f){
					return DeckMaker.extention(f)==null
						||DeckMaker.extention(f).equalsIgnoreCase("dcd");
				}

				public String getDescription(){
					return "SetLimitedMode (*.dcd)";
				}
			});
		}
	}

    /**
     * Rebuilds the tokei deck list, the cost labels and the add and remove button states from the
     * static deck arrays.
     */
    private void updateDeckListT(){
    	tDekLbl2.setText("時計 "+t+"枚");
    	// Summary rows merge only neighbouring entries that are the same Card object (==), so
    	// equal cards that are apart give separate rows. For example, A,A,B,A gives "A×２", "B×１",
    	// "A×１". When t is 0, the plain branch below sets an empty list.
    	if(sumItm.isSelected() && t>0){                                //　集計なら
			// There are never more than t rows, so t is a large enough size; the filled part is
			// copied into an array of length count afterwards.
			String[] tstrs=new String[t];
			Card c0=tokei[0];
			int num=1;
			int count=0;
			for(int i=1;i<t;i++){
				if(tokei[i]==c0)
					num++;
				else{
					StringBuffer newItem=new StringBuffer(128);
					newItem.append(" ");
					newItem.append(c0.getNo().trim());
					newItem.append("×");
					if(num<number.length)
						newItem.append(number[num]);
					else
						newItem.append(num);
					newItem.append(" ");
					newItem.append(c0.getName().replaceAll("Y","♥"));
					// A getInDeck result of 0 adds the ※ marker and a negative one adds ☆, both
					// after full-width padding. A positive result adds nothing.
					if(getInDeck(c0)==0)
						newItem.append("　　　　　　　　　　　　　　　　　　　　　　　※");
					else if(getInDeck(c0)<0)
						newItem.append("　　　　　　　　　　　　　　　　　　　　　　　☆");
					tstrs[count]=newItem.toString();
					count++;
					num=1;
					c0=tokei[i];
				}
			}
			
			// The loop never closes the last group, so it is written here.
			StringBuffer newItem=new StringBuffer(128);
			newItem.append(" ");
			newItem.append(c0.getNo().trim());
			newItem.append("×");
			if(num<number.length)
				newItem.append(number[num]);
			else
				newItem.append(num);
			newItem.append(" ");
			newItem.append(c0.getName().replaceAll("Y","♥"));
			if(getInDeck(c0)==0)
				newItem.append("　　　　　　　　　　　　　　　　　　　　　　　※");
			else if(getInDeck(c0)<0)
				newItem.append("　　　　　　　　　　　　　　　　　　　　　　　☆");
			tstrs[count]=newItem.toString();
			count++;
			String[] sstrs=new String[count];
			for(int j=0;j<count;j++)
				sstrs[j]=tstrs[j];
			tDekLst.setListData(sstrs);
    	}else{                                                         //　集計なし
    		String[] tstrs=new String[t];
            for(int i=0;i<t;i++){
				// A "Y" in a tokei or side card name is shown as "♥". The nikki lists keep the
				// name unchanged.
				tstrs[i]=" "+tokei[i].getNo().trim()+" "+tokei[i].getName().replaceAll("Y","♥");
				if(getInDeck(tokei[i])==0)
					tstrs[i]+="　　　　　　　　　　　　　　　　　　　　　　　※";
				else if(getInDeck(tokei[i])<0)
					tstrs[i]+="　　　　　　　　　　　　　　　　　　　　　　　☆";
			}
			tDekLst.setListData(tstrs);                               // 時計リスト
		}
        // Assumes deckCost has at least as many entries as deckCostLbln.
        for(int i=0;i<deckCostLbln.length;i++)       // コストリスト
            deckCostLbln[i].setText(i+"コスト："+deckCost[i]);
        // The check uses ==, so the add button is disabled only when the count equals
        // DeckMaker.DSIZE exactly.
        if(t==DeckMaker.DSIZE)                       // 時計数上限
            addTBtn.setEnabled(false);
        else
            addTBtn.setEnabled(true);
        if(t==0)                                     // 時計数下限
            delTBtn.setEnabled(false);
        else
            delTBtn.setEnabled(true);
    }
    
    private void updateDeckListS(){
    	sideDekLbl2.setText("サイド"+s+"枚");
    	if(sumItm.isSelected() && s>0){                                //　集計なら
			String[] tstrs=new String[s];
			Card c0=side[0];
			int num=1;
			int count=0;
			
			for(int i=1;i<s;i++){
				if(side[i]==c0)
					num++;
				else{
					StringBuffer newItem=new StringBuffer(128);
					newItem.append(" ");
					newItem.append(c0.getNo().trim());
					newItem.append("×");
					if(num<number.length)
						newItem.append(number[num]);
					else
						newItem.append(num);
					newItem.append(" ");
					newItem.append(c0.getName().replaceAll("Y","♥"));
					if(getInDeck(c0)==0)
						newItem.append("　　　　　　　　　　　　　　　　　　　　　　　※");
					else if(getInDeck(c0)<0)
						newItem.append("　　　　　　　　　　　　　　　　　　　　　　　☆");
					tstrs[count]=newItem.toString();
					count++;
					num=1;
					c0=side[i];
				}
			}
			
			StringBuffer newItem=new StringBuffer(128);
			newItem.append(" ");
			newItem.append(c0.getNo().trim());
			newItem.append("×");
			if(num<number.length)
				newItem.append(number[num]);
			else
				newItem.append(num);
			newItem.append(" ");
			newItem.append(c0.getName().replaceAll("Y","♥"));
			if(getInDeck(c0)==0)
				newItem.append("　　　　　　　　　　　　　　　　　　　　　　　※");
			else if(getInDeck(c0)<0)
				newItem.append("　　　　　　　　　　　　　　　　　　　　　　　☆");
			tstrs[count]=newItem.toString();
			count++;
			
			String[] sstrs=new String[count];
			for(int j=0;j<count;j++)
				sstrs[j]=tstrs[j];
			sDekLst.setListData(sstrs);
    	}else{                                                   //　集計なし
    		String[] sstrs=new String[s];
			for(int i=0;i<s;i++){
				sstrs[i]=" "+side[i].getNo().trim()+" "+side[i].getName().replaceAll("Y","♥");
				if(getInDeck(side[i])==0)
					sstrs[i]+="　　　　　　　　　　　　　　　　　　　　　　　※";
				else if(getInDeck(side[i])<0)
					sstrs[i]+="　　　　　　　　　　　　　　　　　　　　　　　☆";
			}
			sDekLst.setListData(sstrs);
		}
        // Both side add buttons, the tokei one and the nikki one, share this single limit.
        if(s==DeckMaker.DSIZE){
            addSBtnT.setEnabled(false);
            addSBtnN.setEnabled(false);
        }else{
            addSBtnT.setEnabled(true);
            addSBtnN.setEnabled(true);
        }
        if(s==0)
            delSBtn.setEnabled(false);
    	else
        	delSBtn.setEnabled(true);
	}

    private void updateDeckListN(){
    	nDekLbl2.setText("日記 "+n+"枚");
    	if(sumItm.isSelected() && n>0){                                //　集計なら
			String[] tstrs=new String[n];
			Card c0=nikki[0];
			int num=1;
			int count=0;
			for(int i=1;i<n;i++){
				if(nikki[i]==c0)
					num++;
				else{
					StringBuffer newItem=new StringBuffer(128);
					newItem.append(" ");
					newItem.append(c0.getNo().trim());
					newItem.append("×");
					if(num<number.length)
						newItem.append(number[num]);
					else
						newItem.append(num);
					newItem.append(" ");
					newItem.append(c0.getName());
					if(getInDeck(c0)==0)
						newItem.append("　　　　　　　　　　　　　　　　　　　　　　　※");
					else if(getInDeck(c0)<0)
						newItem.append("　　　　　　　　　　　　　　　　　　　　　　　☆");
					tstrs[count]=newItem.toString();
					count++;
					num=1;
					c0=nikki[i];
				}
			}
			
			StringBuffer newItem=new StringBuffer(128);
			newItem.append(" ");
			newItem.append(c0.getNo().trim());
			newItem.append("×");
			if(num<number.length)
				newItem.append(number[num]);
			else
				newItem.append(num);
			newItem.append(" ");
			newItem.append(c0.getName());
			if(getInDeck(c0)==0)
				newItem.append("　　　　　　　　　　　　　　　　　　　　　　　※");
			else if(getInDeck(c0)<0)
				newItem.append("　　　　　　　　　　　　　　　　　　　　　　　☆");
			tstrs[count]=newItem.toString();
			count++;
			String[] sstrs=new String[count];
			for(int j=0;j<count;j++)
				sstrs[j]=tstrs[j];
			nDekLst.setListData(sstrs);
    	}else{                                                         //　集計なし
    		String[] nstrs=new String[n];
            for(int i=0;i<n;i++){
				nstrs[i]=" "+nikki[i].getNo().trim()+" "+nikki[i].getName();
				if(getInDeck(nikki[i])==0)
					nstrs[i]+="　　　　　　　　　　　　　　　　　　　　　　　※";
				else if(getInDeck(nikki[i])<0)
					nstrs[i]+="　　　　　　　　　　　　　　　　　　　　　　　☆";
			}
			nDekLst.setListData(nstrs);                               // 日記リスト
		}
        // Label i shows day i+1 taken from number, so deckDayLbln may hold at most 10 labels
        // before number[i+1] goes out of bounds.
        for(int i=0;i<deckDayLbln.length;i++)        // 日リスト
            deckDayLbln[i].setText("　"+number[i+1]+"日："+deckDay[i]+"　");
        if(n==DeckMaker.DSIZE)                       // 日記数上限
            addNBtn.setEnabled(false);
        else
            addNBtn.setEnabled(true);
        if(n==0)                                     // 日記数下限
            delNBtn.setEnabled(false);
    	else
        	delNBtn.setEnabled(true);
    }

}
