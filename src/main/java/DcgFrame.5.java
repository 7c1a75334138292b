import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class DcgFrame extends JFrame implements ActionListener, MouseListener, KeyListener {

	private JMenuItem newItm,namItm,opnItm,updItm,savItm,
						htmItm,lstItm,extItm,vCKItm,sumItm,
						strItm,ltdItm,sldItm,nonItm,bkmItm,
						chkItm,verItm;
	private JButton selNamFnd1,selNamRst1,selNamFnd2,selNamRst2,
						selTFnd,selTRst,selNFnd,selNRst;
	private JCheckBox selCstChk,selKaiChk,selGenChk,selKadChk,
						selBnsChk,selLocChk;
	private JTextField selCstVal,selKaiVal,selGenVal,selKadVal,
						selBnsVal;
	private JRadioButton selCstLT,selCstEQ,selCstGT,
						selKaiLT,selKaiEQ,selKaiGT,
						selGenLT,selGenEQ,selGenGT,
						selKadLT,selKadEQ,selKadGT,
						selBnsLT,selBnsEQ,selBnsGT,
						selLocGAK,selLocMAJ;
	private JButton addTBtn,delTBtn,addSBtnT,delSBtn,addSBtnN,
						addNBtn,delNBtn;//ボタン
		
	//デッキ鑑定用情報
	private static int[] deckCost;//コスト情報
	
	private static int[] deckDay;
	
	private int[] tView;//時計一覧用のArrayList同期インデクス
	private int[] nView;//無し時計一覧用のArrayList同期インデクス
	
	private static int mode;                                //カード表示のモード
	
	private String fileName;                                //ファイル名
	private String deckName;                                //デッキ名
	private String path;
	private String last;
	
	private static JFileChooser fCh;                        //ファイルチューザ

	private static TokeiCard[] tokei;
	private static NikkiCard[] nikki;
	private static Card[] side;
	private static int t;
	private static int s;
	private static int n;
	
	private boolean updateFlg;
	
	private JList tCrdLst,nCrdLst,tDekLst,sDekLst,nDekLst;//リスト系
    
	/**
	 * メニューアイテムやボタンを操作したときに働くリスナ
	 */
	public void actionPerformed(ActionEvent ae) {
		if(ae.getSource() == newItm) {
			//新規作成
			int i = 0;
			// i starts at 0, which equals YES_OPTION. With no unsaved changes the deck is cleared
			// without a prompt.
			if(updateFlg) {
				i = JOptionPane.showConfirmDialog(this,
							"デッキをクリアしてもよろしいですか？",
							"確認",
							JOptionPane.YES_NO_OPTION);
			}
			if(i == JOptionPane.YES_OPTION) {//新規作成を選んだ時
				deckClear();
			}
		} else if(ae.getSource() == namItm) {
			//デック名の入力
			DcgNameDialog ndg = new DcgNameDialog(this,deckName);
			ndg.show();
			if(ndg.isbtnFlag()) {
				deckName = ndg.getDeckName();
				setTitle(getTitleText(null));
				updateFlg = true;
			}
		} else if(ae.getSource() == opnItm) {
			//ファイルを開く
			int i = 0;
			if(updateFlg) {
				i = JOptionPane.showConfirmDialog(this,
							"デッキを保存せずに開いてもよろしいですか？",
							"確認",
							JOptionPane.YES_NO_OPTION);
			}
			// 0 is YES_OPTION, so without unsaved changes the file opens with no prompt.
			if(i == 0) {//開くを選んだ時
				fCh = new JFileChooser(path);
				fChooseSet(0);
				if(fCh.showOpenDialog(this) 
						== JFileChooser.APPROVE_OPTION) {//OKを押した時
					String s = fCh.getSelectedFile().getPath();
					// The old .dek format loads as unsaved, so the next open, clear or exit asks
					// first.
					if(s.toLowerCase().endsWith(".dek")) {//旧形式の*.dek
						loadOldFile(s);
						updateFlg = true;
					} else if(s.toLowerCase().endsWith(".dcg")) {//*.dcg形式
						loadFile(s);
						updateFlg = false;
					} else {//それ以外
						int j = JOptionPane.showConfirmDialog(this,
							"このファイルはデッキメーカー形式ではない可能性があります\nファイルを開いてもよろしいですか？",
							"確認",
							JOptionPane.YES_NO_OPTION);
						if(j == JOptionPane.YES_OPTION) {
							loadFile(s);
							updateFlg = false;
						}
					}
				} 
			}
		} else if(ae.getSource() == updItm) {
			//上書き保存
			if(fileName.equals("")) {
			//ファイル名が未設定の場合
				fCh = new JFileChooser(path);
				fChooseSet(1);
				if(fCh.showSaveDialog(this)
						== JFileChooser.APPROVE_OPTION) {//OKを押した時
					String s = fCh.getSelectedFile().getPath();
					// indexOf checks the whole path, so a dot in any folder name also stops .dcg
					// being added.
					if(s.indexOf('.') == -1) {
						s += ".dcg";
					}
					saveFile(s);
					// The chosen folder becomes the start folder of the next file chooser.
					path = fCh.getSelectedFile().getParent();
				}

			} else {//普通に開いたファイル
				saveFile(fileName);
			}
		} else if(ae.getSource() == savItm) {
			//ファイル名を付けて保存
			fCh = new JFileChooser(path);
			fChooseSet(1);
			if(fCh.showSaveDialog(this)
						== JFileChooser.APPROVE_OPTION) {//OKを押した時
				String s = fCh.getSelectedFile().getPath();
				if(s.indexOf('.') == -1) {
					s += ".dcg";
				}
				File f = new File(s);//既存ファイルのチェック
				int i = 0;
				if(f.exists()) {
					i = JOptionPane.showConfirmDialog(this,
						"ファイルを上書きしてもよろしいですか？",
						"確認",
						JOptionPane.YES_NO_OPTION);
				}
				// i stays 0 (YES_OPTION) when the file does not exist, so a new file is written
				// with no prompt.
				if(i == JOptionPane.YES_OPTION) {
					saveFile(s);
					path = fCh.getSelectedFile().getParent();
				}
			}
		}else if(ae.getSource() == htmItm) {
			fCh = new JFileChooser(path);
			fChooseSet(2);
			if(fCh.showSaveDialog(this)
						== JFileChooser.APPROVE_OPTION) {//OKを押した時
				String s = fCh.getSelectedFile().getPath();
				if(s.indexOf('.') == -1) {
					s += ".htm";
				}
				File f = new File(s);//既存ファイルのチェック
				int i = 0;
				if(f.exists()) {
					i = JOptionPane.showConfirmDialog(this,
						"ファイルを上書きしてもよろしいですか？",
						"確認",
						JOptionPane.YES_NO_OPTION);
				}
				if(i == JOptionPane.YES_OPTION) {
					saveWebFile(s);
				}
			}
		} else if(ae.getSource() == lstItm) {
			int i = 0;
			if(updateFlg) {
				i = JOptionPane.showConfirmDialog(this,
							"デッキを保存せずに開いてもよろしいですか？",
							"確認",
							JOptionPane.YES_NO_OPTION);
			}
			if(i == 0) {//開くを選んだ時
				// last is reopened directly, with no file chooser.
				loadFile(last);
				updateFlg = false;
			}
		} else if(ae.getSource() == verItm) {
			JOptionPane.showMessageDialog(this,
						"\nどれみＣＧＣデッキメーカー Ver1.7\n"
						+"\n"
						+"公開Page \thttp://maker.example/dcg/",
						"バージョン情報",
						JOptionPane.INFORMATION_MESSAGE);
		} else if(ae.getSource() == vCKItm) {
			//カードリスト再設定
			setTokeiCardList(false);
			setNikkiCardList(false);
		} else if(ae.getSource() == sumItm) {
			//同一カードをまとめて表示
			tDekLst.setSelectionMode( 
					sumItm.isSelected() ? 
							ListSelectionModel.SINGLE_INTERVAL_SELECTION :
							ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			sDekLst.setSelectionMode( 
					sumItm.isSelected() ? 
							ListSelectionModel.SINGLE_INTERVAL_SELECTION :
							ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			nDekLst.setSelectionMode( 
					sumItm.isSelected() ? 
							ListSelectionModel.SINGLE_INTERVAL_SELECTION :
							ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			// Row numbers mean different things in the two views, so the lists are rebuilt and
			// focus goes back to row 0.
			updateDeckListT();
			updateDeckListS();
			updateDeckListN();
			setTDeckFocus(0);
			setSDeckFocus(0);
			setNDeckFocus(0);
		} else if(ae.getSource() == bkmItm) {
			//ブックマークを更新する
			int i = 0;
			// The bookmark file path is relative, so it resolves against the working directory.
			// When it is missing it is created without a prompt.
			File f = new File("bookmark.dcg");
			if(f.exists()) {
				i = JOptionPane.showConfirmDialog(this,
							"お気に入りを更新してもよろしいですか？",
							"確認",
							JOptionPane.YES_NO_OPTION);
			}
			if(i == 0) {//更新を選んだ時
				saveBookmark(f);
			}
		} else if(ae.getSource() == chkItm) {
			//デッキ鑑定
			if(n+t+s == 0) {
				JOptionPane.showMessageDialog(this,
						"デッキの中にカードがありません",
						"エラー",
						JOptionPane.ERROR_MESSAGE);
			} else {
				// mode is passed in so the check dialog uses the current display mode.
				DcgChkDialog chk = new DcgChkDialog(this,mode,tokei,nikki,side,deckCost,deckDay);
				chk.show();
			}
		} else if(ae.getSource() == extItm) {
			//アプリケーション終了
			int i = 0;
			if(updateFlg) {
				i = JOptionPane.showConfirmDialog(this,
							"デッキを保存せずに終了してもよろしいですか？",
							"確認",
							JOptionPane.YES_NO_OPTION);
			}
			if(i == 0) {//終了を選んだ時
				System.exit(0);
			}
		} else if(ae.getSource() == addTBtn) {
			//デッキ追加
			int[] select = tCrdLst.getSelectedIndices();
			if(select.length > 0) {
				addTToDeck(select);
				// tView maps a row of the filtered card list to its index in DeckMaker.tokei.
				// Focus then moves to where the lead-selected card now sits in the deck.
				setTDeckFocus(getLocateDeckT((Card)DeckMaker.tokei.get(tView[tCrdLst.getLeadSelectionIndex()])));
			}
		} else if(ae.getSource() == addSBtnT) {
			//避難デッキ追加
			int[] select = tCrdLst.getSelectedIndices();
			if(select.length > 0) {
				addTToSide(select);
				setSDeckFocus(getLocateDeckS((Card)DeckMaker.tokei.get(tView[tCrdLst.getLeadSelectionIndex()])));
			}
		} else if(ae.getSource() == addSBtnN) {
			//避難デッキ追加（無し時計）
			int[] select = nCrdLst.getSelectedIndices();
			if(select.length > 0) {
				addNToSide(select);
				setSDeckFocus(getLocateDeckS((Card)DeckMaker.nikki.get(nView[nCrdLst.getLeadSelectionIndex()])));
			}
		} else if(ae.getSource() == addNBtn) {
			//無し時計デッキ追加
			int[] select = nCrdLst.getSelectedIndices();
			if(select.length > 0) {
				addNToDeck(select);
				setNDeckFocus(getLocateDeckN((Card)DeckMaker.nikki.get(nView[nCrdLst.getLeadSelectionIndex()])));
			}
		} else if(ae.getSource() == delTBtn) {
			//時計デッキ削除
			int[] select = tDekLst.getSelectedIndices();
			// In grouped mode a delete acts only when exactly one row is selected. Any other
			// selection does nothing.
			if(sumItm.isSelected()) {
				if(select.length == 1) {
					//まとめ表示の位置から実際の位置を求める
					int a = 0,tmp = select[0],i;
					TokeiCard tc = tokei[0];
					// Converts a row of the grouped list into an index into tokei. Equal cards
					// must sit next to each other and be the same object, since != compares
					// references. Each change of card counts one group. With tokei = [A,A,B,C,C]
					// and row 2, the loop stops with i = 4, so i-1 = 3, the first C.
					for(i = 1;a != select[0] && i < t;i++) {
						if(tokei[i] != tc) {
							tc = tokei[i];
							a++;
						}
					}
					select[0] = i-1;
					// Only one card is removed, the first of its group, even when the group holds
					// several copies.
					delTDeck(select);
					setTDeckFocus(tmp);
				}
			} else {
				if(select.length > 0) {
					// The lead index is read before delTDeck, which shifts the rows.
					int i = tDekLst.getLeadSelectionIndex();//選択されたリストの場所
					delTDeck(select);
					setTDeckFocus(i);
				}
			}
		} else if(ae.getSource() == delSBtn) {
			//避難デッキ削除
			int[] select = sDekLst.getSelectedIndices();
			if(sumItm.isSelected()) {
				if(select.length == 1) {
					//まとめ表示の位置から実際の位置を求める
					int a = 0,tmp = select[0],i;
					Card tc = side[0];
					// Same grouped-row conversion as for the tokei deck, applied to side with
					// count s.
					for(i = 1;a != select[0] && i < s;i++) {
						if(side[i] != tc) {
							tc = side[i];
							a++;
						}
					}
					select[0] = i-1;
					delSDeck(select);
					setSDeckFocus(tmp);
				}
			} else {
				if(select.length > 0) {
					int i = sDekLst.getLeadSelectionIndex();//選択されたリストの場所
					delSDeck(select);
					setSDeckFocus(i);
				}
			}
		} else if(ae.getSource() == delNBtn) {
			//無し時計デッキ削除
			int[] select = nDekLst.getSelectedIndices();
			if(sumItm.isSelected()) {
				if(select.length == 1) {
					//まとめ表示の位置から実際の位置を求める
					int a = 0,tmp = select[0],i;
					NikkiCard nc = nikki[0];
					// Same grouped-row conversion as for the tokei deck, applied to nikki with
					// count n.
					for(i = 1;a != select[0] && i < n;i++) {
						if(nikki[i] != nc) {
							nc = nikki[i];
							a++;
						}
					}
					select[0] = i-1;
					delNDeck(select);
					setNDeckFocus(tmp);
				}
			} else {
				if(select.length > 0) {
					int i = nDekLst.getLeadSelectionIndex();//選択されたリストの場所
					delNDeck(select);
					setNDeckFocus(i);
				}
			}
		} else if(ae.getSource() == strItm) {
			//表示モード0へ
			if(mode != 0) {mode = 0;updateList();}
		} else if(ae.getSource() == ltdItm) {
			//表示モード1へ
			if(mode != 1) {mode = 1;updateList();}
		} else if(ae.getSource() == sldItm) {
			//表示モード2へ
			if(mode != 2) {mode = 2;updateList();}
		} else if(ae.getSource() == nonItm) {
			//表示モード3へ
			if(mode != 3) {mode = 3;updateList();}
		} else if(ae.getSource() == selNamFnd1) {
			//名前から時計検索
			findFTokeiList();
		} else if(ae.getSource() == selNamRst1) {
			//時計リスト初期化
			resetFTokeiList();
		} else if(ae.getSource() == selNamFnd2) {
			//名前から無し時計検索
			findFNikkiList();
		} else if(ae.getSource() == selNamRst2) {
			//無し時計リスト初期化
			resetFNikkiList();
		} else if(ae.getSource() == selCstChk) {
			//コスト条件の有効切替
			if(selCstChk.isSelected()) {
				// The value field and its three comparison buttons are enabled or disabled
				// together with the checkbox. Focus moves to the field so a value can be typed at
				// once.
				selCstVal.setBackground(Color.WHITE);
				selCstVal.setEnabled(true);
				selCstLT.setEnabled(true);
				selCstEQ.setEnabled(true);
				selCstGT.setEnabled(true);
				selCstVal.grabFocus();
			} else {
				selCstVal.setBackground(Color.lightGray);
				selCstVal.setEnabled(false);
				selCstLT.setEnabled(false);
				selCstEQ.setEnabled(false);
				selCstGT.setEnabled(false);
			}
		} else if(ae.getSource() == selKaiChk) {
			//検索条件の有効切替
			if(selKaiChk.isSelected()) {
				selKaiVal.setBackground(Color.WHITE);
				selKaiVal.setEnabled(true);
				selKaiLT.setEnabled(true);
				selKaiEQ.setEnabled(true);
				selKaiGT.setEnabled(true);
				selKaiVal.grabFocus();
			} else {
				selKaiVal.setBackground(Color.lightGray);
				selKaiVal.setEnabled(false);
				selKaiLT.setEnabled(false);
				selKaiEQ.setEnabled(false);
				selKaiGT.setEnabled(false);
			}
		} else if(ae.getSource() == selGenChk) {
			//検索条件の有効切替
			if(selGenChk.isSelected()) {
				selGenVal.setBackground(Color.WHITE);
				selGenVal.setEnabled(true);
				selGenLT.setEnabled(true);
				selGenEQ.setEnabled(true);
				selGenGT.setEnabled(true);
				selGenVal.grabFocus();
			} else {
				selGenVal.setBackground(Color.lightGray);
				selGenVal.setEnabled(false);
				selGenLT.setEnabled(false);
				selGenEQ.setEnabled(false);
				selGenGT.setEnabled(false);
			}
		} else if(ae.getSource() == selTFnd) {
			//条件から時計検索
			findTokeiList();
		} else if(ae.getSource() == selTRst) {
			//時計リスト初期化
			resetTokeiCardList();
		} else if(ae.getSource() == selKadChk) {
			//検索条件の有効切替
			if(selKadChk.isSelected()) {
				selKadVal.setBackground(Color.WHITE);
				selKadVal.setEnabled(true);
				selKadLT.setEnabled(true);
				selKadEQ.setEnabled(true);
				selKadGT.setEnabled(true);
				selKadVal.grabFocus();
			} else {
				selKadVal.setBackground(Color.lightGray);
				selKadVal.setEnabled(false);
				selKadLT.setEnabled(false);
				selKadEQ.setEnabled(false);
				selKadGT.setEnabled(false);
			}
		} else if(ae.getSource() == selBnsChk) {
			//検索条件の有効切替
			if(selBnsChk.isSelected()) {
				selBnsVal.setBackground(Color.WHITE);
				selBnsVal.setEnabled(true);
				selBnsLT.setEnabled(true);
				selBnsEQ.setEnabled(true);
				selBnsGT.setEnabled(true);
				selBnsVal.grabFocus();
			} else {
				selBnsVal.setBackground(Color.lightGray);
				selBnsVal.setEnabled(false);
				selBnsLT.setEnabled(false);
				selBnsEQ.setEnabled(false);
				selBnsGT.setEnabled(false);
			}
		} else if(ae.getSource() == selLocChk) {
			//検索条件の有効切替
			if(selLocChk.isSelected()) {
				selLocGAK.setEnabled(true);
				selLocMAJ.setEnabled(true);
			} else {
				selLocGAK.setEnabled(false);
				selLocMAJ.setEnabled(false);
			}
		} else if(ae.getSource() == selNFnd) {
			//無し時計条件検索
			findNikkiList();
		} else if(ae.getSource() == selNRst) {
			//無し時計リスト初期化
			resetNikkiCardList();
		}
	}

	/**
	 * マウスボタンを押した時に働くリスナ
	 */
	public void mousePressed(MouseEvent arg0) {}

}
