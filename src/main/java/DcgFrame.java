import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

// デッキ作成サブフレーム
public class DcgFrame extends JFrame implements ActionListener, MouseListener, KeyListener{
	// コンポーネントサイズ等
	private final int width = 794;	// 横
	private final int height = 556;	// 縦
	private Insets ins;	// フレーム内の余白
	// フォントサイズ
	private final int menuFntSize = 12;
	private final int lstFntSize = 12;
	private final int btnFntSize = 10;
	private final int lblFntSize = 11;
	// JMenuItem
	private JMenuItem	newItm=null;
	private JMenuItem	namItm=null;
	private JMenuItem	opnItm=null;
	private JMenuItem	updItm=null;
	private JMenuItem	savItm=null;
	private JMenuItem	htmItm=null;
	private JMenuItem	lstItm=null;
	private JMenuItem	extItm=null;
	private JMenuItem	vCKItm=null;
	private JMenuItem	sumItm=null;
	private JMenuItem	strItm=null;
	private JMenuItem	ltdItm=null;
	private JMenuItem	sldItm=null;
	private JMenuItem	nonItm=null;
	private JMenuItem	bkmItm=null;
	private JMenuItem	chkItm=null;
	private JMenuItem	verItm=null;
	//　TextField
	private JTextField  fndNam1=null;
	private JTextField  fndNam2=null;
	private JTextField  selCstVal=null;
	private JTextField  selKaiVal=null;
	private JTextField  selGenVal=null;
	private JTextField  selKadVal=null;
	private JTextField  selBnsVal=null;
	// Button
	private JButton selNamFnd1=null;
	private JButton selNamRst1=null;
	private JButton selNamFnd2=null;
	private JButton selNamRst2=null;
	private JButton selNFnd=null;
	private JButton selNRst=null;
	private JButton selTFnd=null;
	private JButton selTRst=null;
	private JButton addTBtn=null;
	private JButton delTBtn=null;
	private JButton addSBtnT=null;
	private JButton delSBtn=null;
	private JButton addSBtnN=null;
	private JButton addNBtn=null;
	private JButton delNBtn=null;
	// CheckBox
	private JCheckBox selCstChk=null;
	private JCheckBox selKaiChk=null;
	private JCheckBox selGenChk=null;
	private JCheckBox selKadChk=null;
	private JCheckBox selBnsChk=null;
	private JCheckBox selLocChk=null;
	// RadioButton
	private JRadioButton selCstLT=null;
	private JRadioButton selCstEQ=null;
	private JRadioButton selCstGT=null;
	private JRadioButton selKaiLT=null;
	private JRadioButton selKaiEQ=null;
	private JRadioButton selKaiGT=null;
	private JRadioButton selGenLT=null;
	private JRadioButton selGenEQ=null;
	private JRadioButton selGenGT=null;
	private JRadioButton selKadLT=null;
	private JRadioButton selKadEQ=null;
	private JRadioButton selKadGT=null;
	private JRadioButton selBnsLT=null;
	private JRadioButton selBnsEQ=null;
	private JRadioButton selBnsGT=null;
	private JRadioButton selLocGAK=null;
	private JRadioButton selLocMAJ=null;
	// ListとScrollPaneの宣言
	private JList tCrdLst=null;	// 時貨カードリスト
	private JList tDekLst=null;	// 時貨デッキリスト
	private JList sDekLst=null;	// 世相デッキリスト
	private JList nDekLst=null;	// 日記デッキリスト
	private JList nCrdLst=null;	// 日記カードリスト
	private JScrollPane tCrdScl=null;
	private JScrollPane sDekScl=null;
	private JScrollPane nCrdScl=null;
	private JScrollPane tDekScl=null;
	private JScrollPane nDekScl=null;
	// 各デッキ上のカード枚数表示用のLabel
	private JLabel tDekLbl1=null; // 出し札用
	private JLabel sideDekLbl1=null; // 世相カード用
	private JLabel nDekLbl1=null; // 引き札用
	private JLabel tDekLbl2=null; // 出し札用
	private JLabel sideDekLbl2=null; // 世相カード用
	private JLabel nDekLbl2=null; // 引き札用
	// 各出し札コストのカード枚数表示カウント用のLabel
	private final int costMax=7;
	private JLabel[] deckCostLbln=null;
	/**
	 * Static, so these counts are shared by every DcgFrame instance.
	 */
	private static int[] deckCost=null;
    // 各引き札の所持日数のカード枚数表示カウント用のLabel
	private final int dayMax=5;
	private JLabel[] deckDayLbln=null;
	private static int[] deckDay=null;
 	// 出し札コスト、引き札日数表示用全角数字
	private final String[] number={"０","１","２","３","４","５","６","７","８","９","10"};
	// 画面上の出し札カードリストのポインタ
	private int[] tPtr=null;
	// 画面上の引き札カードリストのポインタ
	private int[] nPtr=null;
	// 画面上のデッキ出し札のポインタ
	private int[] tbPtr=null;
	// 画面上のデッキ引き札のポインタ
	private int[] nbPtr=null;
	// 画面上の出し札カードリストの表示枚数
	private int[] tView=null;
	// 画面上の引き札カードリストの表示枚数
	private int[] nView=null;
	/**
	 * These counters, the mode and the card arrays below are static and shared across all DcgFrame
	 * instances.
	 */
	private static int  tMax=0;		// 出し札カードリスト最大枚数
	private static int  nMax=0;		// 引き札カードリスト最大枚数
	private static int  tvMax=0;	// 出し札カードリスト表示枚数
	private static int  nvMax=0;	// 引き札カードリスト表示枚数
	private static int  tbMax=0;	// デッキ出し札枚数
	private static int  nbMax=0;	// デッキ引き札枚数
	private static int  tbvMax=0;	// デッキ出し札表示枚数
	private static int  nbvMax=0;	// デッキ引き札表示枚数
	private static int  mode=0;		// モード
	private String fileName=null;	// DEKリストファイル名
	private String deckName=null;	// デッキ名
	private String path=null;
	private String last=null;		// デッキ最終更新日
	private static JFileChooser fCh = null;
	private static TokeiCard[] tokei=null;	// 時計カード管理用の配列
	private static NikkiCard[] nikki=null;	// 日記カード管理用の配列
	private static Card[] side=null;		// 世相カード管理用の配列
	private static int  t=0;			// 時計カード枚数
	private static int  s=0;			// 世相カード枚数
	private static int  n=0;			// 日記カード枚数
	private static int  tb=0;		// デッキ出し札枚数
	private static int  nb=0;		// デッキ引き札枚数
	private boolean updateFlg=false;		// アップデートフラグ
	private static DcgInfoDialog cardDlg=null;

	// リストのセル描画（☆は赤、※は青で表示）
	static class CellColor extends JLabel implements ListCellRenderer{
		private final DcgFrame owner;
		
		// コンストラクタ
		public CellColor(DcgFrame owner){
			super();
			this.owner=owner;
			// JLabel is transparent by default, so without setOpaque(true) the background colours
			// set below would not be painted.
			setOpaque(true);
		}
		  public Component getListCellRendererComponent(
		      JList list,              // the list
		      Object value,            // value to display
		      int index,               // cell index
		      boolean iss,       // is the cell selected
		      boolean chf     // the list and the list items have the focus
		      ) {
			  // value.toString() is called with no null check, so a null list element throws
			  // NullPointerException.
			  String s=value.toString();
			  setText(s);
			  // A new font is built on every call, so it follows the current DeckMaker.fontName;
			  // the size is fixed at 12 here rather than taken from lstFntSize.
			  setFont(new Font(DeckMaker.fontName,Font.PLAIN,12));
			  if(iss){
				  // Selected with focus: navy background, ☆ in light red (255,80,80), and ※ text
				  // stays white instead of turning blue.
				  if(chf){
					  setBackground(new Color(0,0,128));
					  // ☆ is tested before ※ in every branch, so text holding both marks takes the
					  // ☆ colour.
					  if(s.indexOf("☆")!=-1){
						  setForeground(new Color(255,80,80));							  
					  }
					  else{
						  setForeground(Color.white);
					  }
				  }
				  else{
					  // Selected without focus: light grey background, with the same text colours
					  // as unselected rows.
					  setBackground(new Color(224,224,224));
					  if(s.indexOf("☆")!=-1){
						  setForeground(Color.red);
					  }
					  else if(s.indexOf("※")!=-1){
						  setForeground(Color.blue);
					  }
					  else{
						  setForeground(Color.black);
					  }
				  }
  				}
		      else{
		    	  setBackground(Color.white);
		    	  if(s.indexOf("☆")!=-1){
					  setForeground(Color.red);
				  }
		    	  else if(s.indexOf("※")!=-1){
		    		  setForeground(Color.blue);
		    	  }
				  else{
					  setForeground(Color.black);
				  }
		      }
			  // The same label is returned for every cell, so each call must set the text, font
			  // and both colours, or the previous cell's look carries over.
			  return this;
		    }
		}
}
