import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class DcgFrame extends JFrame
implements ActionListener,MouseListener,KeyListener{

	private JMenuItem vCKItm;
	private JMenuItem sumItm;
	private JTextField fndNam1,fndNam2;
	private static int[] deckCost;
	private static int[] deckDay;
	private int[] tPtr;			//館内の時刻リストの順不同ポインタ
	private int[] nPtr;			//館内の日記リストの順不同ポインタ
	private int[] tView;
	private int[] nView;
	private static int tMax;		//館内の時刻カード種類数
	private static int nMax;		//館内の日記カード種類数
	private static int tvMax;		//館内の表示中時刻リスト数
	private static int nvMax;		//館内の表示中日記リスト数
	private static int tbMax;		//タブ背景の時刻リスト数
	private static int nbMax;		//タブ背景の日記リスト数
	private static int tbvMax;		//タブ背景の表示中時刻リスト数
	private static int nbvMax;		//タブ背景の表示中日記リスト数
	private static int mode;			//モード
	private String fileName;
	private String deckName;
	private String path;
	private String last;
	private static JFileChooser fCh;
	private static TokeiCard[] tokei;
	private static NikkiCard[] nikki;
	private static Card[] side;

	private static int t;			//デッキの時刻カード数
	private static int s;			//デッキのサイドカード数
	private static int n;			//デッキの日記カード数
	private boolean updateFlg;
	private static DcgInfoDialog cardDlg;

	/**************************************************[DcgFrame#closeCheck]**/
	public void closeCheck(){
		//デッキ変更を確認
		int answer=1;
		if(updateFlg)
			answer = JOptionPane.showConfirmDialog(this,"デッキが変更されています、保存しますか？","確認",JOptionPane.YES_NO_OPTION);
		// 0 is the YES answer. Settings are saved and the program exits whichever answer is given.
		if(answer==0){
			if(fileName.equals("")){
				fCh=new JFileChooser(path);
				fChooseSet(1);
				if(fCh.showSaveDialog(this)==JFileChooser.APPROVE_OPTION){
					String path=fCh.getSelectedFile().getPath();
					// A dot anywhere in the path, folder names included, stops .dcg from being
					// added.
					if(path.indexOf('.')==-1) path+=(".dcg");
					saveFile(path);
				}
			}else{
				saveFile(fileName);
			}
		}
		// Window and dialog positions, view options and mode are written to DeckMaker.sav for the
		// next start.
		DcgIni sav=new DcgIni();
		sav.putInt("frame-x",this.getX());
		sav.putInt("frame-y",this.getY());
		sav.putInt("dialog-x",cardDlg.getX());
		sav.putInt("dialog-y",cardDlg.getY());
		sav.put("lastsave",last);
		sav.putInt("viewmod1",vCKItm.isSelected()?1:0);
		sav.putInt("viewmod2",sumItm.isSelected()?1:0);
		sav.putInt("mode",mode);
		try{
			FileOutputStream fo=new FileOutputStream("DeckMaker.sav");
			sav.store(fo,"DCG/SettingData");
			fo.flush();
			fo.close();
		}catch(IOException e){}
		System.exit(0);
	}

	/**************************************************[DcgFrame#deckClear]**/
	//デッキを空にして、ツリーの表示を更新

	private void deckClear(){
		//デッキを初期化
		s=0;t=0;n=0;
		// tokei, side and nikki must each hold at least DeckMaker.DSIZE entries.
		for(int i=0;i<DeckMaker.DSIZE;i++){
			tokei[i]=null;
			side[i]=null;
			nikki[i]=null;
		}
		for(int i=0;i<deckCost.length;i++){
			deckCost[i]=0;
		}
		for(int i=0;i<deckDay.length;i++){
			deckDay[i]=0;
		}
		//ツリーを更新
		updateDeckListT();
		updateDeckListS();
		updateDeckListN();
		setTDeckFocus(0);
		setSDeckFocus(0);
		setNDeckFocus(0);
		// Cleared before the title is rebuilt, so the title shows only the deck name, if any.
		fileName="";

		DcgNameDialog nm=new DcgNameDialog(this,deckName);
		nm.show();
		// Accepting the name dialog marks the new deck as changed; cancelling leaves it unchanged.
		if(nm.isbtnFlag()){
			updateFlg=true;
			deckName=nm.getDeckName();
			setTitle(getTitleText(null));
		}else{
			updateFlg=false;
			setTitle(getTitleText(null));
		}
	}


	/**************************************************[DcgFrame#getTitleText]**/
	//タイトルバーに表示する文字列を作成
	private String getTitleText(Card c){
		StringBuffer s=new StringBuffer("どれみＣＧＣデッキメーカー　");
		switch(mode){
		case 0: s.append("構築戦　"); break;
		case 1: s.append("限定構築戦　"); break;
		case 2: s.append("シールド戦　"); break;
		}
		// The deck name takes precedence; otherwise the file name after the last backslash is
		// shown.
		if(!deckName.equals("")){
			s.append("【");
			s.append(deckName);
			s.append("】　");
		}else if(!fileName.equals("")){
			s.append("［");
			s.append(fileName.substring(fileName.lastIndexOf('\\')+1));
			s.append("］　");
		}
		if(c!=null){
			s.append("『");
			s.append(c.getNo().trim());
			s.append(" ");
			// Y in stored card names is shown as ♥.
			s.append(c.getName().replaceAll("Y","♥"));
			if(c.isTokei()){
				TokeiCard tc=(TokeiCard)c;
				s.append(" コスト：");
				s.append(tc.getCost());
				// Only C time cards and H diary cards show the extra stats.
				if(c.getType()=='C'){
					s.append("，解決：");
					s.append(tc.getKaiketu());
					s.append("，元気：");
					s.append(tc.getGenki());
				}
			}else{
				NikkiCard nc=(NikkiCard)c;
				s.append(" 日数：");
				s.append(nc.getNissuu());
				if(c.getType()=='H'){
					s.append("，ごほうび：");
					s.append(nc.getBonus());
					s.append("，場所：");
					if(nc.getLocate()) s.append("学校");
					else s.append("魔女界");
				}
			}
			s.append("』");
		}
		return s.toString();
	}

	/**
	 * Search on the time-card filter text. A token starting with t or ｔ searches card text, name
	 * words match card names, and character words narrow either. tvMax counts every match; tbvMax
	 * counts only matches among the first tbMax entries of tPtr.
	 */
	private  void findFTokeiList(){
		// Full-width spaces become ASCII spaces, so either kind separates words.
		StringTokenizer st=new StringTokenizer(fndNam1.getText().replaceAll("　"," ")," ",false);
		int cnt=st.countTokens();
		if(cnt<=0)return;

		String ss[]=new String[cnt];
		boolean flg3=false;
		boolean flg[]=new boolean[8];
		boolean flg2=false;
		String wn[]=new String[cnt];
		int wnc=0;
		boolean tfl=false;
		int i=0;
		for(int j=0;j<flg.length;j++) flg[j]=false;
		for(;i<cnt;i++){
			ss[i]=st.nextToken();
			if(ss[i].equals("どれみ")||ss[i].equals("ど")||ss[i].toLowerCase().equals("doremi")){
				flg3=true; flg[0]=true;
				continue;
			}
			if(ss[i].equals("はづき")||ss[i].equals("は")||ss[i].toLowerCase().equals("haduki")){
				flg3=true; flg[1]=true;
				continue;
			}
			if(ss[i].equals("あいこ")||ss[i].equals("あ")||ss[i].toLowerCase().equals("aiko")){
				flg3=true; flg[2]=true;
				continue;
			}
			if(ss[i].equals("おんぷ")||ss[i].equals("お")||ss[i].toLowerCase().equals("onpu")){
				flg3=true; flg[3]=true;
				continue;
			}
			if(ss[i].equals("ももこ")||ss[i].equals("も")||ss[i].toLowerCase().equals("momoko")){
				flg3=true; flg[4]=true;
				continue;
			}
			if(ss[i].equals("ハナ")||ss[i].equals("ハ")||ss[i].equals("ハナちゃん")||ss[i].toLowerCase().equals("hana")){
				flg3=true; flg[5]=true;
				continue;
			}
			if(ss[i].equals("りずむ")||ss[i].equals("り")||ss[i].toLowerCase().equals("rizumu")){
				flg3=true; flg[6]=true;
				continue;
			}
			if(ss[i].equals("その他")||ss[i].equals("他")||ss[i].toLowerCase().equals("sonota")){
				flg3=true; flg[7]=true;
				continue;
			}
			if(ss[i].equals("服装なし")||ss[i].equals("なし")){
				flg2=true;
				continue;
			}
			// A token starting with t or ｔ ends parsing, and any later tokens are ignored. Its
			// remaining characters become the card-text search string.
			if(ss[i].toLowerCase().charAt(0)=='t'||ss[i].toLowerCase().charAt(0)=='ｔ'){
				tfl=true;
				break;
			}
			wn[wnc]=ss[i];wnc++;
		}
		if(tfl){
			String s0=ss[i].substring(1);
			tbvMax=0;
			tvMax=0;
			for(i=0;i<tMax;i++){
				Card c=(Card)DeckMaker.tokei.get(tPtr[i]);
				if(c.getCardtext(0).indexOf(s0)!=-1||c.getCardtext(1).indexOf(s0)!=-1){
					tView[tvMax]=tPtr[i];
					tvMax++;
					if(i<tbMax) tbvMax++;
				}
			}
			setTokeiCardList(true);
		}else if(wnc>0||flg2){
			TokeiCard tc;
			boolean flg0=false;
			tbvMax=0;
			tvMax=0;
			for(int j=0;j<tMax;j++){
				tc=(TokeiCard)DeckMaker.tokei.get(tPtr[j]);
				for(i=0;i<wnc;i++){
					if(tc.getName().indexOf(wn[i])!=-1){
						if(flg3){
							for(int k=0;k<flg.length;k++){
								if(flg[k]){
									if(tc.getCharAtr(k)){
										tView[tvMax]=tPtr[j];
										tvMax++;
										if(j<tbMax) tbvMax++;
										flg0=true;
										break;
									}
								}
							}
						}else{
							tView[tvMax]=tPtr[j];
							tvMax++;
							if(j<tbMax) tbvMax++;
							flg0=true;
						}
						if(flg0) break;
					}
				}
				//服装無し
				if(!flg0&&flg2&&tc.getWareName().equals("")){
					if(flg3){
						for(int k=0;k<flg.length;k++){
							if(flg[k]){
								if(tc.getCharAtr(k)){
									tView[tvMax]=tPtr[j];
									tvMax++;
									if(j<tbMax) tbvMax++;
									break;
								}
							}
						}
					}else{
						tView[tvMax]=tPtr[j];
						tvMax++;
						if(j<tbMax) tbvMax++;
					}
				}
				// Reset for each card so that one card's match does not carry over to the next.
				flg0=false;
			}
			setTokeiCardList(true);
		}else{
			//キャラクタ指定のみ
			boolean nallfalse=true;
			TokeiCard tc;
			for(i=0;i<6;i++){
				if(flg[i]){
					nallfalse=false;
					break;
				}
			}
			tbvMax=0;
			tvMax=0;
			for(int j=0;j<tMax;j++){
				tc=(TokeiCard)DeckMaker.tokei.get(tPtr[j]);
				if(tc.getType()=='C'||!nallfalse){
					for(i=0;i<flg.length;i++){
						if(tc.getCharAtr(i)&&flg[i]){
							tView[tvMax]=tPtr[j];
							tvMax++;
							if(j<tbMax) tbvMax++;
							break;
						}
					}
				}else{
					//先頭6キャラのどれにも該当しないカード
					for(i=0;i<6;i++){
						if(tc.getCharAtr(i)) break;
					}
					if(i==6){
						tView[tvMax]=tPtr[j];
						tvMax++;
						if(j<tbMax) tbvMax++;
					}
				}
			}
			setTokeiCardList(true);
		}
	}

	/**
	 * Same search for diary cards. Text search also checks the card name, and other searches list
	 * only type H cards.
	 */
	private  void findFNikkiList(){
		StringTokenizer st=new StringTokenizer(fndNam2.getText().replaceAll("　"," ")," ",false);
		int cnt=st.countTokens();
		if(cnt<=0) return;

		String ss[]=new String[cnt];
		boolean flg[]=new boolean[8];
		boolean flg2=false;
		boolean tfl=false;
		int i=0;
		for(int j=0;j<flg.length;j++) flg[j]=false;
		for(;i<cnt;i++){
			ss[i]=st.nextToken();
			if(ss[i].equals("どれみ")||ss[i].equals("ど")||ss[i].toLowerCase().equals("doremi")){
				flg[0]=true;
				continue;
			}
			if(ss[i].equals("はづき")||ss[i].equals("は")||ss[i].toLowerCase().equals("haduki")){
				flg[1]=true;
				continue;
			}
			if(ss[i].equals("あいこ")||ss[i].equals("あ")||ss[i].toLowerCase().equals("aiko")){
				flg[2]=true;
				continue;
			}
			if(ss[i].equals("おんぷ")||ss[i].equals("お")||ss[i].toLowerCase().equals("onpu")){
				flg[3]=true;
				continue;
			}
			if(ss[i].equals("ももこ")||ss[i].equals("も")||ss[i].toLowerCase().equals("momoko")){
				flg[4]=true;
				continue;
			}
			if(ss[i].equals("ハナ")||ss[i].equals("ハ")||ss[i].equals("ハナちゃん")||ss[i].toLowerCase().equals("hana")){
				flg[5]=true;
				continue;
			}
			if(ss[i].equals("りずむ")||ss[i].equals("り")||ss[i].toLowerCase().equals("rizumu")){
				flg[6]=true;
				continue;
			}
			if(ss[i].equals("その他")||ss[i].equals("他")||ss[i].toLowerCase().equals("sonota")){
				flg[7]=true;
				continue;
			}
			if(ss[i].toLowerCase().charAt(0)=='t'||ss[i].toLowerCase().charAt(0)=='ｔ'){
				tfl=true;
				break;
			}
			// "and" makes every selected character required. Without it, any one of them is
			// enough.
			if(ss[i].toLowerCase().equals("and")) flg2=true;
		}
		if(tfl){
			String s0=ss[i].substring(1);
			nbvMax=0;
			nvMax=0;
			for(i=0;i<nMax;i++){
				Card c=(Card)DeckMaker.nikki.get(nPtr[i]);
				if(c.getCardtext(0).indexOf(s0)!=-1||c.getCardtext(1).indexOf(s0)!=-1||c.getName().indexOf(s0)!=-1){
					nView[nvMax]=nPtr[i];
					nvMax++;
					if(i<nbMax) nbvMax++;
				}
			}
			setNikkiCardList(true);
		}else{
			NikkiCard nc;
			nbvMax=0;
			nvMax=0;
			for(int j=0;j<nMax;j++){
				nc=(NikkiCard)DeckMaker.nikki.get(nPtr[j]);
				if(nc.getType()!='H') continue;
				// With "and" but no character words, b stays true, so every H card is listed.
				if(flg2){ //AND処理
					boolean b=true;
					for(i=0;i<flg.length;i++){
						// getCharAtr returns -1 when the card lacks that character.
						if(flg[i]&&nc.getCharAtr(i)==-1){
							b=false;
							break;
						}
					}
					if(b){
						nView[nvMax]=nPtr[j];
						nvMax++;
						if(j<nbMax) nbvMax++;
					}
				}else{ //or処理
					for(i=0;i<flg.length;i++){
						if(nc.getCharAtr(i)!=-1&&flg[i]){
							nView[nvMax]=nPtr[j];
							nvMax++;
							if(j<nbMax) nbvMax++;
							break;
						}
					}
				}
			}
			setNikkiCardList(true);
		}
	}
}
