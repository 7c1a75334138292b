/*
 * Runs a card-game deck-building window: search panels on the left, the time-card and diary-card
 * catalogues in the middle, and the time, side and diary decks on the right. Decks are the static
 * arrays tokei, side and nikki with counts t, s and n, kept sorted so that copies of a card sit
 * next to each other. Every edit goes through the add* and del* helpers, which keep the cost and
 * day tallies and then redraw through the updateDeckList methods. Catalogue rows reach DeckMaker's
 * card lists through tPtr/nPtr (cards allowed in the mode, bookmarks first) and tView/nView (what
 * a search left). Decks are saved as .dcg text, read from .dcg or older .dek files, and exported
 * as HTML.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

// デッキ作成サブフレーム
public class DcgFrame extends JFrame implements ActionListener, MouseListener, KeyListener{
	// コンポーネントサイズ等
	private final int width = 794;	// 横
	/**
	 * Together with width, this is the content size that addNotify pads with the frame insets and
	 * the menu bar height, so the three panels get this area inside the window border.
	 */
	private final int height = 556;	// 縦
	/**
	 * Set only in addNotify, once the frame has a native peer and getInsets reports the real
	 * border widths.
	 */
	private Insets ins;	// フレーム内の余白
	// フォントサイズ
	private final int menuFntSize = 12;
	/**
	 * CellColor also reads this size through its owner reference when it builds the font for each
	 * list cell.
	 */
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
	/**
	 * When ticked, catalogue rows show the cost (time cards) or the day count (diary cards) as a
	 * full-width digit, looked up in number by setTokeiCardList and setNikkiCardList.
	 */
	private JMenuItem	vCKItm=null;
	/**
	 * When ticked, the three deck lists show one row per distinct card with a copy count, and
	 * their selection mode becomes single-interval; every deck handler first maps a grouped row
	 * back to an array slot.
	 */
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
	/**
	 * The numeric filter fields stay disabled and grey until their tick box is checked, and the
	 * find methods parse them with Integer.parseInt only when that box is ticked.
	 */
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
	/**
	 * The add and remove buttons are enabled or disabled by updateDeckListT, updateDeckListS and
	 * updateDeckListN according to whether the deck is full or empty.
	 */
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
	/**
	 * GAK keeps happening cards whose getLocate is true and MAJ keeps those whose getLocate is
	 * false.
	 */
	private JRadioButton selLocGAK=null;
	private JRadioButton selLocMAJ=null;
	// ListとScrollPaneの宣言
	private JList tCrdLst=null;	// 時貨カードリスト
	private JList tDekLst=null;	// 時貨デッキリスト
	private JList sDekLst=null;	// 世相デッキリスト
	private JList nDekLst=null;	// 日記デッキリスト
	private JList nCrdLst=null;	// 日記カードリスト
	/**
	 * Each list sits in its own scroll pane so keyReleased can reset that pane's horizontal
	 * position.
	 */
	private JScrollPane tCrdScl=null;
	private JScrollPane sDekScl=null;
	private JScrollPane nCrdScl=null;
	private JScrollPane tDekScl=null;
	private JScrollPane nDekScl=null;
	// 各デッキ上のカード枚数表示用のLabel
	private JLabel tDekLbl1=null; // 出し札用
	private JLabel sideDekLbl1=null; // 世相カード用
	private JLabel nDekLbl1=null; // 引き札用
	/**
	 * These are the deck count labels that the updateDeckList methods rewrite after every change.
	 */
	private JLabel tDekLbl2=null; // 出し札用
	private JLabel sideDekLbl2=null; // 世相カード用
	private JLabel nDekLbl2=null; // 引き札用
	// 各出し札コストのカード枚数表示カウント用のLabel
	private final int costMax=7;
	private JLabel[] deckCostLbln=null;
	/**
	 * Counts of character ('C') cards in the time deck indexed by cost. addTToDeck and addTDeck
	 * add one, delTDeck subtracts one, and the file loaders recompute it from the whole deck.
	 */
	private static int[] deckCost=null;
    // 各引き札の所持日数のカード枚数表示カウント用のLabel
	private final int dayMax=5;
	private JLabel[] deckDayLbln=null;
	/**
	 * Counts of diary-deck cards by day count, stored at index day count minus one, so a 3-day
	 * card is counted in deckDay[2].
	 */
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
	 * tMax and tbMax count the filled part of tPtr and its bookmarked prefix; tvMax and tbvMax
	 * count the filled part of tView and its bookmarked prefix. updateList sets all four, and each
	 * search resets only the view counts.
	 */
	private static int  tMax=0;		// 出し札カードリスト最大枚数
	private static int  nMax=0;		// 引き札カードリスト最大枚数
	private static int  tvMax=0;	// 出し札カードリスト表示枚数
	private static int  nvMax=0;	// 引き札カードリスト表示枚数
	/**
	 * Because searches keep tPtr order, the first tbvMax rows of a search result are still
	 * bookmark entries, and setTokeiCardList marks exactly those rows.
	 */
	private static int  tbMax=0;	// デッキ出し札枚数
	private static int  nbMax=0;	// デッキ引き札枚数
	private static int  tbvMax=0;	// デッキ出し札表示枚数
	private static int  nbvMax=0;	// デッキ引き札表示枚数
	/**
	 * 0 is 構築戦 with no card filter, 1 keeps cards with logo 4 or higher, 2 keeps cards with series
	 * 4 or higher or with getSairoku set, and 3 has no filter and no deck limit marks.
	 */
	private static int  mode=0;		// モード
	/**
	 * Empty until the deck is saved or a .dcg file loads cleanly; while it is empty, 上書き保存 and
	 * closeCheck ask for a file name first.
	 */
	private String fileName=null;	// DEKリストファイル名
	private String deckName=null;	// デッキ名
	/**
	 * Folder the file choosers open in, taken from the last saved file at start-up and updated
	 * after each save.
	 */
	private String path=null;
	/**
	 * Full path of the last successfully saved deck; it is stored in DeckMaker.sav and reopened by
	 * the 最後に保存したデッキを開く item.
	 */
	private String last=null;		// デッキ最終更新日
	/**
	 * A new chooser is created for each dialog, so the filters added by fChooseSet do not pile up
	 * across dialogs.
	 */
	private static JFileChooser fCh = null;
	private static TokeiCard[] tokei=null;	// 時計カード管理用の配列
	private static NikkiCard[] nikki=null;	// 日記カード管理用の配列
	private static Card[] side=null;		// 世相カード管理用の配列
	/**
	 * t, s and n are the numbers of filled slots at the front of tokei, side and nikki; slots from
	 * the count up to DSIZE are null.
	 */
	private static int  t=0;			// 時計カード枚数
	private static int  s=0;			// 世相カード枚数
	private static int  n=0;			// 日記カード枚数
	/**
	 * tb and nb are the numbers of bookmark entries loaded into tbPtr and nbPtr.
	 */
	private static int  tb=0;		// デッキ出し札枚数
	private static int  nb=0;		// デッキ引き札枚数
	/**
	 * Set by every deck edit and by a name change, and cleared by a successful save or a clean
	 * .dcg load; it decides whether new, open and exit ask for confirmation.
	 */
	private boolean updateFlg=false;		// アップデートフラグ
	/**
	 * One detail dialog shared by every list; handlers refresh it while it is showing and show it
	 * on Enter or a double click.
	 */
	private static DcgInfoDialog cardDlg=null;

	/**
	 * Steps run in a fixed order: allocate the arrays, restore settings, build the menus and the
	 * three panels, load the bookmark file, fill tPtr/nPtr with bookmarks first, and finally call
	 * updateList, which needs every list and label to exist already.
	 */
	public DcgFrame() {
		tokei = new TokeiCard[DeckMaker.DSIZE];
		nikki = new NikkiCard[DeckMaker.DSIZE];
		side = new Card[DeckMaker.DSIZE];
		// The catalogue index arrays must hold every card plus a bookmark prefix, so they get
		// DSIZE extra slots beyond the catalogue size.
		tPtr = new int[DeckMaker.tokei.size() + DeckMaker.DSIZE];
		nPtr = new int[DeckMaker.nikki.size() + DeckMaker.DSIZE];
		tbPtr = new int[DeckMaker.DSIZE];
		nbPtr = new int[DeckMaker.DSIZE];
		tView = new int[DeckMaker.tokei.size() + DeckMaker.DSIZE];
		nView = new int[DeckMaker.nikki.size() + DeckMaker.DSIZE];
		deckName = fileName = "";
		cardDlg = new DcgInfoDialog(this);
		// Every pane width is the left panel width minus 14, so the catalogue and deck panes line
		// up at the same width.
		final int panelWidth = 252,								// LEFTパネル幅
			   tCrdWidth = panelWidth - 14,						// JScrollPaneのX幅(時計、日記)
		       tCrdHeight = 264,								// JScrollPaneのY幅(時計)
		       nCrdWidth = panelWidth - 14, nCrdHeight = 238,	// JScrollPaneのY幅(日記)
		       tDekWidth = panelWidth - 14, tDekHeight = 243,	// JScrollPaneのY幅(時計デッキ)
		       sDekWidth = panelWidth - 14, sDekHeight = 101,	// JScrollPaneのY幅(サイドデッキ)
		       nDekWidth = panelWidth - 14, nDekHeight = 165;	// JScrollPaneのY幅(日記デッキ)
		// Missing or unreadable settings are ignored, and every ini.get call then falls back to
		// the default it is given.
		DcgIni ini = new DcgIni();
		try {
			FileInputStream in = new FileInputStream("DeckMaker.sav");
			ini.load(in);
			in.close();
		} catch (IOException e) {
		}
		// Restores the frame and dialog positions saved by closeCheck under the same keys.
		setLocation(ini.getInt("frame-x", 0), ini.getInt("frame-y", 0));
		cardDlg.setLocation(ini.getInt("dialog-x", 0), ini.getInt("dialog-y", 0));
		last = ini.get("lastsave", "");
		// The folder is everything before the last path separator (File.separatorChar), so
		// "dir/a.dcg" gives "dir" ("dir\\a.dcg" on Windows). A non-empty value with no separator
		// would make substring(0, -1) throw StringIndexOutOfBoundsException.
		path = last.equals("")?"":last.substring(0, last.lastIndexOf(File.separatorChar));
		// The mode must be restored before setTitle, because getTitleText adds the mode name to
		// the title.
		mode = ini.getInt("mode",0);
		setTitle(getTitleText(null));
		updateFlg = false;
		// A single renderer instance serves all five lists; it colours rows by the ☆ and ※ marks
		// in their text.
		CellColor cellRenderer = new CellColor(this);

		setResizable(false);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		getContentPane().setBackground(Color.lightGray);
		try {
            // If this look and feel cannot be loaded, the exception is ignored and the default
            // look and feel stays.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            SwingUtilities.updateComponentTreeUI(this);
		} catch (Exception e) {}

		// The deck arrays and counts are static, so they are cleared here rather than relying on
		// their initial values.
		s = t = n = 0;
		for (int i = 0; i < DeckMaker.DSIZE; i++) {
			tokei[i] = null;
			nikki[i] = null;
			side[i] = null;
		}
		// deckCost is sized costMax + 1 so that index costMax (cost 7) is a valid slot.
		deckCost = new int[costMax + 1];
		for (int i = 0; i <= costMax; i++)
			deckCost[i] = 0;
		deckDay = new int[dayMax];
		for (int i = 0; i < dayMax; i++)
			deckDay[i] = 0;
		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		JMenu fileMenu = new JMenu("ファイル(F)");
		fileMenu.setMnemonic('F');
		fileMenu.setFont(new Font(DeckMaker.fontName, Font.PLAIN, menuFntSize));
		JMenu settingsMenu = new JMenu("設定(S)");
		settingsMenu.setMnemonic('S');
		settingsMenu.setFont(new Font(DeckMaker.fontName, Font.PLAIN, menuFntSize));
		JMenu viewMenu = new JMenu("表示(V)");
		viewMenu.setMnemonic('V');
		viewMenu.setFont(new Font(DeckMaker.fontName, Font.PLAIN, menuFntSize));
		JMenu helpMenu = new JMenu("ヘルプ(H)");
		helpMenu.setMnemonic('H');
		helpMenu.setFont(new Font(DeckMaker.fontName, Font.PLAIN, menuFntSize));
		menuBar.add(fileMenu);
		menuBar.add(settingsMenu);
		menuBar.add(viewMenu);
		menuBar.add(helpMenu);

		newItm = new JMenuItem("新規作成(N)");
		newItm.setMnemonic('N');
		namItm = new JMenuItem("デッキ名の登録/更新(D)");
		namItm.setMnemonic('D');
		namItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, menuFntSize));
		newItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, menuFntSize));
		opnItm = new JMenuItem("デッキを開く(O)");
		opnItm.setMnemonic('O');
        opnItm.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
		opnItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, menuFntSize));
		updItm = new JMenuItem("上書き保存(S)");
		updItm.setMnemonic('S');
        updItm.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
		updItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, menuFntSize));
		savItm = new JMenuItem("名前をつけて保存(A)");
		savItm.setMnemonic('A');
		savItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, menuFntSize));
		htmItm = new JMenuItem("ＨＴＭＬ形式で保存(H)");
		htmItm.setMnemonic('H');
		htmItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, menuFntSize));
		lstItm = new JMenuItem("最後に保存したデッキを開く(L)");
		lstItm.setMnemonic('L');
        lstItm.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK));
		lstItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, menuFntSize));
		extItm = new JMenuItem("アプリケーションの終了(X)");
		extItm.setMnemonic('X');
		extItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, menuFntSize));
		fileMenu.add(newItm);
		fileMenu.add(namItm);
		fileMenu.addSeparator();
		fileMenu.add(opnItm);
		fileMenu.add(updItm);
		fileMenu.add(savItm);
		fileMenu.add(htmItm);
		fileMenu.add(lstItm);
		fileMenu.addSeparator();
		fileMenu.add(extItm);
		// With no saved file recorded there is nothing to reopen, so the item starts disabled;
		// saveFile enables it after the first save.
		if (last.equals("")) lstItm.setEnabled(false);
		newItm.addActionListener(this);
		namItm.addActionListener(this);
		opnItm.addActionListener(this);
		updItm.addActionListener(this);
		savItm.addActionListener(this);
		htmItm.addActionListener(this);
		lstItm.addActionListener(this);
		extItm.addActionListener(this);

		strItm = new JRadioButtonMenuItem("構築戦(K)");
		strItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, menuFntSize));
		strItm.setMnemonic('K');
		ltdItm = new JRadioButtonMenuItem("限定構築戦(G)");
		ltdItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, menuFntSize));
		ltdItm.setMnemonic('G');
		sldItm = new JRadioButtonMenuItem("シールド戦(S)");
		sldItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, menuFntSize));
		sldItm.setMnemonic('S');
		nonItm = new JRadioButtonMenuItem("デッキ制限なし(N)");
		nonItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, menuFntSize));
		nonItm.setMnemonic('N');
		bkmItm = new JMenuItem("お気に入りの登録/更新(B)");
		bkmItm.setMnemonic('B');
		bkmItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, menuFntSize));
		chkItm = new JMenuItem("デッキチェック(C)");
		chkItm.setMnemonic('C');
		chkItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, menuFntSize));
		settingsMenu.add(strItm);
		settingsMenu.add(ltdItm);
		settingsMenu.add(sldItm);
		settingsMenu.add(nonItm);
		settingsMenu.addSeparator();
		settingsMenu.add(bkmItm);
		settingsMenu.add(chkItm);

		// The group keeps exactly one mode item checked; actionPerformed changes mode only when a
		// different item is chosen.
		ButtonGroup modGroup = new ButtonGroup();
		modGroup.add(strItm);
		modGroup.add(ltdItm);
		modGroup.add(sldItm);
		modGroup.add(nonItm);
		// A saved mode outside 0 to 3 leaves no item checked, while mode itself keeps that value.
		switch (mode) {
			case 0: strItm.setSelected(true); break;
			case 1: ltdItm.setSelected(true); break;
			case 2: sldItm.setSelected(true); break;
			case 3: nonItm.setSelected(true); break;
			default: break;
		}
		strItm.addActionListener(this);
		ltdItm.addActionListener(this);
		sldItm.addActionListener(this);
		nonItm.addActionListener(this);
		bkmItm.addActionListener(this);
		chkItm.addActionListener(this);

		vCKItm = new JCheckBoxMenuItem("コスト/日数表示(V)");
		vCKItm.setMnemonic('V');
		vCKItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, menuFntSize));
		sumItm = new JCheckBoxMenuItem("デッキ枚数表示(M)");
		sumItm.setMnemonic('M');
		sumItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, menuFntSize));
		viewMenu.add(vCKItm);
		viewMenu.add(sumItm);
		// The view options are stored as 1 or 0 under viewmod1 and viewmod2 by closeCheck.
		vCKItm.setSelected(ini.getInt("viewmod1",0) == 1);
		sumItm.setSelected(ini.getInt("viewmod2",0) == 1);
		vCKItm.addActionListener(this);
		sumItm.addActionListener(this);

		verItm = new JMenuItem("バージョン情報(V)");
		verItm.setMnemonic('V');
		verItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, menuFntSize));
        helpMenu.add(verItm);
		verItm.addActionListener(this);

		JPanel leftPanel = new JPanel();
		leftPanel.setPreferredSize(new Dimension(panelWidth, height));
		JPanel timeSearchPanel = new JPanel();
		timeSearchPanel.setPreferredSize(new Dimension(panelWidth - 4, 170));
		timeSearchPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), "時計検索／日記検索"));
		// Rows 0 to 2 hold the label, field and buttons for the name search, and rows 3 to 5 hold
		// the same for the resolver search.
		JPanel[] namPanels = new JPanel[6];
		namPanels[0] = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));
		namPanels[0].setPreferredSize(new Dimension(panelWidth - 12, 12));
		namPanels[1] = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 2));
		namPanels[1].setPreferredSize(new Dimension(panelWidth - 12, 21));
		namPanels[2] = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 2));
		namPanels[2].setPreferredSize(new Dimension(panelWidth - 12, 23));
		namPanels[3] = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));
		namPanels[3].setPreferredSize(new Dimension(panelWidth - 12, 12));
		namPanels[4] = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 2));
		namPanels[4].setPreferredSize(new Dimension(panelWidth - 12, 21));
		namPanels[5] = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 2));
		namPanels[5].setPreferredSize(new Dimension(panelWidth - 12, 23));

		JLabel namLabel1 = new JLabel("　カード・服装名／使用可能キャラクター検索 (T)");
		namLabel1.setFont(new Font(DeckMaker.fontName, Font.PLAIN, lblFntSize));
		namLabel1.setDisplayedMnemonic('T');
		fndNam1 = new JTextField(24);
		fndNam1.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
		// The frame listens to the field's keys so that Enter in it runs findFTokeiList from
		// keyPressed.
		fndNam1.addKeyListener(this);
		namLabel1.setLabelFor(fndNam1);
		namPanels[0].add(namLabel1);
		namPanels[1].add(fndNam1);
		selNamFnd1 = new JButton("検索実行");
		selNamFnd1.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selNamRst1 = new JButton("リセット");
		selNamRst1.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selNamFnd1.addActionListener(this);
		selNamRst1.addActionListener(this);
		namPanels[2].add(selNamFnd1);
		namPanels[2].add(selNamRst1);
		JLabel namLabel2 = new JLabel("　解決可能キャラクター検索 (N)");
		namLabel2.setFont(new Font(DeckMaker.fontName, Font.PLAIN, lblFntSize));
		namLabel2.setDisplayedMnemonic('N');
		fndNam2 = new JTextField(24);
		fndNam2.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
		fndNam2.addKeyListener(this);
		namLabel2.setLabelFor(fndNam2);
		namPanels[3].add(namLabel2);
		namPanels[4].add(fndNam2);
		selNamFnd2 = new JButton("検索実行");
		selNamFnd2.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selNamRst2 = new JButton("リセット");
		selNamRst2.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selNamFnd2.addActionListener(this);
		selNamRst2.addActionListener(this);
		namPanels[5].add(selNamFnd2);
		namPanels[5].add(selNamRst2);
		for (int i = 0; i < namPanels.length; i++)
			timeSearchPanel.add(namPanels[i]);

		// One grid row per panel: three label rows, three value-and-radio rows, and the button
		// row.
		JPanel costFilterPanel = new JPanel(new GridLayout(7, 1));
		costFilterPanel.setPreferredSize(new Dimension(panelWidth - 4, 196));
		costFilterPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), "時計絞込み検索"));
		JPanel[] costPanels = new JPanel[7];
		costPanels[0] = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 1));
		costPanels[1] = new JPanel(new FlowLayout(FlowLayout.RIGHT, 3, 1));
		costPanels[2] = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 1));
		costPanels[3] = new JPanel(new FlowLayout(FlowLayout.RIGHT, 3, 1));
		costPanels[4] = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 1));
		costPanels[5] = new JPanel(new FlowLayout(FlowLayout.RIGHT, 3, 1));
		costPanels[6] = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 3));
		selCstChk = new JCheckBox("時計コスト絞込 (C)");
		selCstChk.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selCstChk.setMnemonic('C');
		selCstVal = new JTextField(3);
		selCstVal.setHorizontalAlignment(JTextField.RIGHT);
		selCstVal.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
		// The value field and its radio buttons start disabled; ticking selCstChk enables them and
		// moves the focus to the field.
		selCstVal.setEnabled(false);
		selCstVal.setBackground(Color.lightGray);
		selCstLT = new JRadioButton("以下");
		selCstLT.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selCstLT.setEnabled(false);
		selCstEQ = new JRadioButton("等しい");
		selCstEQ.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selCstEQ.setEnabled(false);
		selCstGT = new JRadioButton("以上");
		selCstGT.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selCstGT.setEnabled(false);
		ButtonGroup cstGroup = new ButtonGroup();
		cstGroup.add(selCstLT);
		cstGroup.add(selCstEQ);
		cstGroup.add(selCstGT);
		// Equal is preselected, so ticking the box and typing a value filters for that exact value
		// unless another comparison is chosen.
		selCstEQ.setSelected(true);
		selCstChk.addActionListener(this);
		costPanels[0].add(selCstChk);
		costPanels[1].add(selCstVal);
		costPanels[1].add(selCstLT);
		costPanels[1].add(selCstEQ);
		costPanels[1].add(selCstGT);
		selKaiChk = new JCheckBox("キャラクター解決ポイント絞込 (K)");
		selKaiChk.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selKaiChk.setMnemonic('K');
		selKaiVal = new JTextField(3);
		selKaiVal.setHorizontalAlignment(JTextField.RIGHT);
		selKaiVal.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
		selKaiVal.setEnabled(false);
		selKaiVal.setBackground(Color.lightGray);
		selKaiLT = new JRadioButton("以下");
		selKaiLT.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selKaiLT.setEnabled(false);
		selKaiEQ = new JRadioButton("等しい");
		selKaiEQ.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selKaiEQ.setEnabled(false);
		selKaiGT = new JRadioButton("以上");
		selKaiGT.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selKaiGT.setEnabled(false);
		ButtonGroup kaiGroup = new ButtonGroup();
		kaiGroup.add(selKaiLT);
		kaiGroup.add(selKaiEQ);
		kaiGroup.add(selKaiGT);
		selKaiEQ.setSelected(true);
		selKaiChk.addActionListener(this);
		costPanels[2].add(selKaiChk);
		costPanels[3].add(selKaiVal);
		costPanels[3].add(selKaiLT);
		costPanels[3].add(selKaiEQ);
		costPanels[3].add(selKaiGT);
		selGenChk = new JCheckBox("キャラクター元気ポイント絞込 (G)");
		selGenChk.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selGenChk.setMnemonic('G');
		selGenVal = new JTextField(3);
		selGenVal.setHorizontalAlignment(JTextField.RIGHT);
		selGenVal.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
		selGenVal.setEnabled(false);
		selGenVal.setBackground(Color.lightGray);
		selGenLT = new JRadioButton("以下");
		selGenLT.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selGenLT.setEnabled(false);
		selGenEQ = new JRadioButton("等しい");
		selGenEQ.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selGenEQ.setEnabled(false);
		selGenGT = new JRadioButton("以上");
		selGenGT.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selGenGT.setEnabled(false);
		ButtonGroup genGroup = new ButtonGroup();
		genGroup.add(selGenLT);
		genGroup.add(selGenEQ);
		genGroup.add(selGenGT);
		selGenEQ.setSelected(true);
		selGenChk.addActionListener(this);
		costPanels[4].add(selGenChk);
		costPanels[5].add(selGenVal);
		costPanels[5].add(selGenLT);
		costPanels[5].add(selGenEQ);
		costPanels[5].add(selGenGT);
		selTFnd = new JButton("検索実行");
		selTFnd.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selTRst = new JButton("リセット");
		selTRst.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selTFnd.addActionListener(this);
		selTRst.addActionListener(this);
		costPanels[6].add(selTFnd);
		costPanels[6].add(selTRst);
		for (int i = 0; i < costPanels.length; i++)
			costFilterPanel.add(costPanels[i]);
		// Six rows: two label rows, two value rows, the location row and the button row.
		JPanel diaryFilterPanel = new JPanel(new GridLayout(6, 1));
		diaryFilterPanel.setPreferredSize(new Dimension(panelWidth - 4, 172));
		diaryFilterPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), "日記絞込み検索"));
		JPanel[] diaryPanels = new JPanel[6];
		diaryPanels[0] = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 1));
		diaryPanels[1] = new JPanel(new FlowLayout(FlowLayout.RIGHT, 3, 1));
		diaryPanels[2] = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 1));
		diaryPanels[3] = new JPanel(new FlowLayout(FlowLayout.RIGHT, 3, 1));
		diaryPanels[4] = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 1));
		diaryPanels[5] = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 3));
		selKadChk = new JCheckBox("日記日数絞込 (D)");
		selKadChk.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selKadChk.setMnemonic('D');
		selKadVal = new JTextField(3);
		selKadVal.setHorizontalAlignment(JTextField.RIGHT);
		selKadVal.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
		selKadVal.setEnabled(false);
		selKadVal.setBackground(Color.lightGray);
		selKadLT = new JRadioButton("以下");
		selKadLT.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selKadLT.setEnabled(false);
		selKadEQ = new JRadioButton("等しい");
		selKadEQ.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selKadEQ.setEnabled(false);
		selKadGT = new JRadioButton("以上");
		selKadGT.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selKadGT.setEnabled(false);
		ButtonGroup kadGroup = new ButtonGroup();
		kadGroup.add(selKadLT);
		kadGroup.add(selKadEQ);
		kadGroup.add(selKadGT);
		selKadEQ.setSelected(true);
		selKadChk.addActionListener(this);
		diaryPanels[0].add(selKadChk);
		diaryPanels[1].add(selKadVal);
		diaryPanels[1].add(selKadLT);
		diaryPanels[1].add(selKadEQ);
		diaryPanels[1].add(selKadGT);
		selBnsChk = new JCheckBox("ハプニングごほうびポイント絞込 (P)");
		selBnsChk.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selBnsChk.setMnemonic('P');
		selBnsVal = new JTextField(3);
		selBnsVal.setHorizontalAlignment(JTextField.RIGHT);
		selBnsVal.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
		selBnsVal.setEnabled(false);
		selBnsVal.setBackground(Color.lightGray);
		selBnsLT = new JRadioButton("以下");
		selBnsLT.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selBnsLT.setEnabled(false);
		selBnsEQ = new JRadioButton("等しい");
		selBnsEQ.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selBnsEQ.setEnabled(false);
		selBnsGT = new JRadioButton("以上");
		selBnsGT.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selBnsGT.setEnabled(false);
		ButtonGroup bnsGroup = new ButtonGroup();
		bnsGroup.add(selBnsLT);
		bnsGroup.add(selBnsEQ);
		bnsGroup.add(selBnsGT);
		selBnsEQ.setSelected(true);
		selBnsChk.addActionListener(this);
		diaryPanels[2].add(selBnsChk);
		diaryPanels[3].add(selBnsVal);
		diaryPanels[3].add(selBnsLT);
		diaryPanels[3].add(selBnsEQ);
		diaryPanels[3].add(selBnsGT);
		selLocChk = new JCheckBox("ハプニング場所絞込(L)");
		selLocChk.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selLocChk.setMnemonic('L');
		selLocGAK = new JRadioButton("学校");
		selLocGAK.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selLocGAK.setEnabled(false);
		selLocMAJ = new JRadioButton("魔女界");
		selLocMAJ.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selLocMAJ.setEnabled(false);
		ButtonGroup locGroup = new ButtonGroup();
		locGroup.add(selLocGAK);
		locGroup.add(selLocMAJ);
		// The location filter has no value field; ticking selLocChk enables the two radio buttons,
		// and GAK starts selected.
		selLocGAK.setSelected(true);
		selLocChk.addActionListener(this);
		diaryPanels[4].add(selLocChk);
		diaryPanels[4].add(selLocGAK);
		diaryPanels[4].add(selLocMAJ);
		selNFnd = new JButton("検索実行");
		selNFnd.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selNRst = new JButton("リセット");
		selNRst.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		selNFnd.addActionListener(this);
		selNRst.addActionListener(this);
		diaryPanels[5].add(selNFnd);
		diaryPanels[5].add(selNRst);
		for (int i = 0; i < diaryPanels.length; i++)
			diaryFilterPanel.add(diaryPanels[i]);
		leftPanel.add(timeSearchPanel);
		leftPanel.add(costFilterPanel);
		leftPanel.add(diaryFilterPanel);

		JPanel centerPanel = new JPanel(new FlowLayout());
		centerPanel.setPreferredSize(new Dimension(tCrdWidth + 4, height));
		JLabel tCrdLabel = new JLabel("キャラクター／アイテム／ＭＡＨＯ (1)");
		tCrdLabel.setFont(new Font(DeckMaker.fontName, Font.PLAIN, lblFntSize));
		tCrdLabel.setDisplayedMnemonic('1');
		tCrdLst = new JList();
		tCrdLst.setFont(new Font(DeckMaker.fontName, Font.PLAIN, lstFntSize));
		tCrdLst.addMouseListener(this);
		tCrdLst.addKeyListener(this);
		// Sharing the renderer means the colour rules for ☆ and ※ are the same in catalogue and
		// deck lists.
		tCrdLst.setCellRenderer(cellRenderer);
		tCrdLabel.setLabelFor(tCrdLst);
		tCrdScl = new JScrollPane();
		tCrdScl.setPreferredSize(new Dimension(tCrdWidth, tCrdHeight));
		tCrdScl.getViewport().setView(tCrdLst);
		// With no horizontal scroll bar, rows wider than the pane are clipped rather than
		// scrolled.
		tCrdScl.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// The scroll bars take no focus, so Tab moves straight between the lists and fields.
		tCrdScl.getVerticalScrollBar().setFocusable(false);
		JLabel nCrdLabel = new JLabel("ハプニング／ＯＰ＆ＥＤ (2)");
		nCrdLabel.setFont(new Font(DeckMaker.fontName, Font.PLAIN, lblFntSize));
		nCrdLabel.setDisplayedMnemonic('2');
		nCrdLst = new JList();
		nCrdLst.setFont(new Font(DeckMaker.fontName, Font.PLAIN, lstFntSize));
		nCrdLst.addMouseListener(this);
		nCrdLst.addKeyListener(this);
		nCrdLst.setCellRenderer(cellRenderer);
		nCrdLabel.setLabelFor(nCrdLst);
		nCrdScl = new JScrollPane();
		nCrdScl.setPreferredSize(new Dimension(nCrdWidth, nCrdHeight));
		nCrdScl.getViewport().setView(nCrdLst);
		nCrdScl.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		nCrdScl.getVerticalScrollBar().setFocusable(false);
		centerPanel.add(tCrdLabel);
		centerPanel.add(tCrdScl);
		centerPanel.add(nCrdLabel);
		centerPanel.add(nCrdScl);

		JPanel rightPanel = new JPanel();
		rightPanel.setPreferredSize(new Dimension(tDekWidth + 66, height));
		JPanel tDekButtonPanel = new JPanel();
		tDekButtonPanel.setPreferredSize(new Dimension(54, tDekHeight + 8));
		JPanel sideDekButtonPanel = new JPanel();
		sideDekButtonPanel.setPreferredSize(new Dimension(54, sDekHeight + 7));
		JPanel nDekButtonPanel = new JPanel();
		nDekButtonPanel.setPreferredSize(new Dimension(54, nDekHeight + 8));
		JPanel tDekPanel = new JPanel(new BorderLayout());
		tDekPanel.setPreferredSize(new Dimension(tDekWidth + 60, tDekHeight + 8));
		JPanel sDekPanel = new JPanel(new BorderLayout());
		sDekPanel.setPreferredSize(new Dimension(sDekWidth + 60, sDekHeight + 7));
		JPanel nDekPanel = new JPanel(new BorderLayout());
		nDekPanel.setPreferredSize(new Dimension(nDekWidth + 60, nDekHeight + 8));

		addTBtn = new JButton("≫");
		addTBtn.setFont(new Font(DeckMaker.fontName, Font.PLAIN, btnFntSize));
		addTBtn.addActionListener(this);
		delTBtn = new JButton("≪");
		delTBtn.setFont(new Font(DeckMaker.fontName, Font.PLAIN, btnFntSize));
		delTBtn.addActionListener(this);
		delTBtn.setEnabled(false);
		// This start-up text is replaced by updateDeckListT with its own wording as soon as the
		// deck lists are first refreshed.
		tDekLbl2 = new JLabel("時計: " + t + "枚");
		tDekLbl2.setFont(new Font(DeckMaker.fontName, Font.PLAIN, lblFntSize));
		tDekButtonPanel.setPreferredSize(new Dimension(60, 150));
		tDekButtonPanel.add(tDekLbl2);
		tDekButtonPanel.add(addTBtn);
		tDekButtonPanel.add(delTBtn);
		JLabel costLable = new JLabel("キャラクタ");
		costLable.setFont(new Font(DeckMaker.fontName, Font.PLAIN, lblFntSize));
		// One label per cost 0 to 7, matching deckCost slot for slot; updateDeckListT rewrites
		// them after each change.
		deckCostLbln = new JLabel[costMax + 1];
		tDekButtonPanel.add(costLable);
		for (int i = 0; i < deckCostLbln.length; i++) {
			deckCostLbln[i] = new JLabel(i + "コスト：" + deckCost[i]);
			deckCostLbln[i].setFont(new Font(DeckMaker.fontName, Font.PLAIN, lblFntSize));
			tDekButtonPanel.add(deckCostLbln[i]);
		}
		tDekLst = new JList();
		tDekLst.setFont(new Font(DeckMaker.fontName, Font.PLAIN, lstFntSize));
		tDekLst.addMouseListener(this);
		tDekLst.addKeyListener(this);
		tDekLst.setCellRenderer(cellRenderer);
		tDekScl = new JScrollPane();
		tDekScl.setPreferredSize(new Dimension(tDekWidth, tDekHeight));
		tDekScl.getViewport().setView(tDekLst);
		tDekScl.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		tDekScl.getVerticalScrollBar().setFocusable(false);
		tDekPanel.add(tDekButtonPanel, BorderLayout.WEST);
		tDekPanel.add(tDekScl, BorderLayout.CENTER);

		sideDekLbl2 = new JLabel("サイド" + s + "枚");
		sideDekLbl2.setFont(new Font(DeckMaker.fontName, Font.PLAIN, lblFntSize));
		addSBtnT = new JButton("≫");
		addSBtnT.setFont(new Font(DeckMaker.fontName, Font.PLAIN, btnFntSize));
		addSBtnT.addActionListener(this);
		delSBtn = new JButton("≪");
		delSBtn.setFont(new Font(DeckMaker.fontName, Font.PLAIN, btnFntSize));
		delSBtn.addActionListener(this);
		delSBtn.setEnabled(false);
		addSBtnN = new JButton("≫");
		addSBtnN.setFont(new Font(DeckMaker.fontName, Font.PLAIN, btnFntSize));
		addSBtnN.addActionListener(this);
		sideDekButtonPanel.setPreferredSize(new Dimension(60, 150));
		sideDekButtonPanel.add(sideDekLbl2);
		sideDekButtonPanel.add(addSBtnT);
		sideDekButtonPanel.add(delSBtn);
		sideDekButtonPanel.add(addSBtnN);
		sDekLst = new JList();
		sDekLst.setFont(new Font(DeckMaker.fontName, Font.PLAIN, lstFntSize));
		sDekLst.addMouseListener(this);
		sDekLst.addKeyListener(this);
		sDekLst.setCellRenderer(cellRenderer);
		sDekScl = new JScrollPane();
		sDekScl.setPreferredSize(new Dimension(sDekWidth, sDekHeight));
		sDekScl.getViewport().setView(sDekLst);
		sDekScl.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		sDekScl.getVerticalScrollBar().setFocusable(false);
		sDekPanel.add(sideDekButtonPanel, BorderLayout.WEST);
		sDekPanel.add(sDekScl, BorderLayout.CENTER);

		nDekLbl2 = new JLabel("日記 " + n + "枚");
		nDekLbl2.setFont(new Font(DeckMaker.fontName, Font.PLAIN, lblFntSize));
		addNBtn = new JButton("≫");
		addNBtn.setFont(new Font(DeckMaker.fontName, Font.PLAIN, btnFntSize));
		addNBtn.addActionListener(this);
		delNBtn = new JButton("≪");
		delNBtn.setFont(new Font(DeckMaker.fontName, Font.PLAIN, btnFntSize));
		delNBtn.addActionListener(this);
		delNBtn.setEnabled(false);
		nDekButtonPanel.setPreferredSize(new Dimension(60, 150));
		nDekButtonPanel.add(nDekLbl2);
		nDekButtonPanel.add(addNBtn);
		nDekButtonPanel.add(delNBtn);
		JLabel dayLabel = new JLabel("日数");
		dayLabel.setFont(new Font(DeckMaker.fontName, Font.PLAIN, lblFntSize));
		// Labels are numbered from 1 because deckDay[i] counts cards with day count i + 1.
		deckDayLbln = new JLabel[dayMax];
		nDekButtonPanel.add(dayLabel);
		for (int i = 0; i < dayMax; i++) {
			deckDayLbln[i] = new JLabel("　" + number[i + 1] + "日："
					+ deckDay[i] + "　");
			deckDayLbln[i].setFont(new Font(DeckMaker.fontName, Font.PLAIN, lblFntSize));
			nDekButtonPanel.add(deckDayLbln[i]);
		}
		nDekLst = new JList();
		nDekLst.setFont(new Font(DeckMaker.fontName, Font.PLAIN, lstFntSize));
		nDekLst.addMouseListener(this);
		nDekLst.addKeyListener(this);
		nDekLst.setCellRenderer(cellRenderer);
		nDekScl = new JScrollPane();
		nDekScl.setPreferredSize(new Dimension(nDekWidth, nDekHeight));
		nDekScl.getViewport().setView(nDekLst);
		nDekScl.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		nDekScl.getVerticalScrollBar().setFocusable(false);
		nDekPanel.add(nDekButtonPanel, BorderLayout.WEST);
		nDekPanel.add(nDekScl, BorderLayout.CENTER);
		rightPanel.setLayout(new FlowLayout());
		rightPanel.setPreferredSize(new Dimension(nDekWidth + 66, height));
		rightPanel.add(tDekPanel);
		rightPanel.add(sDekPanel);
		rightPanel.add(nDekPanel);
		// Grouped view allows one contiguous selection, flat view allows several; the handlers on
		// grouped lists act only when exactly one row is selected.
		tDekLst.setSelectionMode(sumItm.isSelected()?
				ListSelectionModel.SINGLE_INTERVAL_SELECTION:ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		sDekLst.setSelectionMode(sumItm.isSelected()?
				ListSelectionModel.SINGLE_INTERVAL_SELECTION:ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		nDekLst.setSelectionMode(sumItm.isSelected()?
				ListSelectionModel.SINGLE_INTERVAL_SELECTION:ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		JPanel contentPanel = new JPanel();
		contentPanel.setPreferredSize(new Dimension(width, height));
		contentPanel.setLayout(new BorderLayout(0, 0));
		contentPanel.add(leftPanel, BorderLayout.WEST);
		contentPanel.add(centerPanel, BorderLayout.CENTER);
		contentPanel.add(rightPanel, BorderLayout.EAST);
		setContentPane(contentPanel);

		// loadBookmark sets tb and nb; they are zeroed first so that a missing bookmark file
		// leaves no bookmark rows.
		nb = tb = 0;
		File bItem = new File("bookmark.dcg");
		if (bItem.exists()) {
			loadBookmark(bItem);
		}
		// Bookmark entries go first and the full catalogue follows, so a bookmarked card appears
		// twice: once at the top and once at its normal place.
		tbMax = tbvMax = tb;
		nbMax = nbvMax = nb;
		tMax = tvMax = DeckMaker.tokei.size() + tb;
		nMax = nvMax = DeckMaker.nikki.size() + nb;
		// お気に入りを先頭に置き、その後ろに全カードを並べる
		for (int i = 0; i < tb; i++)
			tPtr[i] = tView[i] = tbPtr[i];
		for (int i = tb; i < tMax; i++)
			tPtr[i] = tView[i] = i - tb;
		for (int i = 0; i < nb; i++)
			nPtr[i] = nView[i] = nbPtr[i];
		for (int i = nbMax; i < nMax; i++)
			nPtr[i] = nView[i] = i - nb;
		// updateList rebuilds the same pointer arrays for the restored mode, so the loops above
		// are overwritten whenever the mode filters cards.
		updateList();
	}

	/**
	 * Insets are only known once the native peer exists, so the final size is set here rather than
	 * in the constructor; the menu bar height is added because it sits inside the insets.
	 */
	public void addNotify() {
		super.addNotify();
		ins = getInsets();
		validate();
		setSize(width + ins.left + ins.right,
			height + ins.top + ins.bottom + getJMenuBar().getHeight());
	}


	/**
	 * Navigation keys are handled on release, by which time the list has already moved its
	 * selection, so the lead index is the new row; the title and an open detail dialog are then
	 * updated to that card.
	 */
	public void keyReleased(KeyEvent keyEvt) {

		if (keyEvt.getKeyCode() == KeyEvent.VK_UP    ||
			keyEvt.getKeyCode() == KeyEvent.VK_DOWN  ||
			keyEvt.getKeyCode() == KeyEvent.VK_SPACE ||
			keyEvt.getKeyCode() == KeyEvent.VK_PAGE_UP ||
			keyEvt.getKeyCode() == KeyEvent.VK_PAGE_DOWN ||
			keyEvt.getKeyCode() == KeyEvent.VK_HOME ||
			keyEvt.getKeyCode() == KeyEvent.VK_END) {

			if (tCrdLst.isFocusOwner()) {
				int index = tCrdLst.getLeadSelectionIndex();
				if (index >= 0) {
					// tView turns the visible row number into an index in DeckMaker.tokei, because
					// searches hide catalogue rows.
					setTitle(getTitleText((Card) DeckMaker.tokei.get(tView[index])));
	 				if (cardDlg.isShowing()) {
	 					cardDlg.setDialog((Card) DeckMaker.tokei.get(tView[index]));
	 					setVisible(true);
	 				}
				}
			} else if (nCrdLst.isFocusOwner()) {
				int index = nCrdLst.getLeadSelectionIndex();
				if (index >= 0) {
					setTitle(getTitleText((Card) DeckMaker.nikki.get(nView[index])));
	 				if (cardDlg.isShowing()) {
	 					cardDlg.setDialog((Card) DeckMaker.nikki.get(nView[index]));
	 					setVisible(true);
	 				}
				}
			} else if (tDekLst.isFocusOwner()) {
				// The deck branches read tokei[0], side[0] or nikki[0], so they do nothing while
				// that deck is empty.
				if (t > 0) {
					int index		= tDekLst.getLeadSelectionIndex();
					int indexInTCrd = 0;
					if (sumItm.isSelected()) {
						int i = 0;
						TokeiCard c = tokei[0];
						// Walks the runs of identical cards until the row count reaches the
						// selected row; for tokei [A, A, B, C, C] and row 2, c moves A to B to C
						// and ends on C.
						for (int j = 1; i != index && j < t; j++) {
							if (tokei[j] != c) {
								c = tokei[j];
								i++;
							}
						}
						indexInTCrd = DeckMaker.tokei.indexOf(c);
					} else {
						// In flat view a lead index outside the deck is clamped to the first or
						// last slot and that row is selected.
						if (index < 0) {
							index = 0;
							tDekLst.setSelectedIndex(index);
						} else if (index >= t) {
							index = t - 1;
							tDekLst.setSelectedIndex(index);
						}
						indexInTCrd = DeckMaker.tokei.indexOf(tokei[index]);
					}
					setTitle(getTitleText((Card) DeckMaker.tokei.get(indexInTCrd)));
					if (cardDlg.isShowing()) {
						cardDlg.setDialog((Card) DeckMaker.tokei.get(indexInTCrd));
						setVisible(true);
					}
				}
			} else if (sDekLst.isFocusOwner()) {
				if (s > 0) {
					int index		= sDekLst.getLeadSelectionIndex();
					int indexInCrd = 0;
					if (sumItm.isSelected()) {
						int i = 0;
						Card c = side[0];
						for (int j = 1; i != index && j < s; j++) {
							if (side[j] != c) {
								c = side[j];
								i++;
							}
						}
						// The side deck holds both kinds, so isTokei chooses which catalogue list
						// the card is looked up in.
						if (c.isTokei()) {
							indexInCrd = DeckMaker.tokei.indexOf(c);
							setTitle(getTitleText((Card) DeckMaker.tokei.get(indexInCrd)));
			 				if (cardDlg.isShowing()) {
			 					cardDlg.setDialog((Card) DeckMaker.tokei.get(indexInCrd));
			 					setVisible(true);
			 				}
						} else {
							indexInCrd = DeckMaker.nikki.indexOf(c);
							setTitle(getTitleText((Card) DeckMaker.nikki.get(indexInCrd)));
							if (cardDlg.isShowing()) {
								cardDlg.setDialog((Card) DeckMaker.nikki.get(indexInCrd));
								setVisible(true);
							}
						}
					} else {
						if (index < 0) {
							index = 0;
							sDekLst.setSelectedIndex(index);
						} else if (index >= s) {
							index = s - 1;
							sDekLst.setSelectedIndex(index);
						}
						if (side[index].isTokei()) {
							indexInCrd = DeckMaker.tokei.indexOf(side[index]);
							setTitle(getTitleText((Card) DeckMaker.tokei.get(indexInCrd)));
							if (cardDlg.isShowing()) {
								cardDlg.setDialog((Card) DeckMaker.tokei.get(indexInCrd));
								setVisible(true);
							}
						} else {
							indexInCrd = DeckMaker.nikki.indexOf(side[index]);
							setTitle(getTitleText((Card) DeckMaker.nikki.get(indexInCrd)));
							if (cardDlg.isShowing()) {
								cardDlg.setDialog((Card) DeckMaker.nikki.get(indexInCrd));
								setVisible(true);
							}
						}
					}
				}
			} else if (nDekLst.isFocusOwner()) {
				if (n > 0) {
					int index		= nDekLst.getLeadSelectionIndex();
					int indexInCrd = 0;
					if (sumItm.isSelected()) {
						int i = 0;
						NikkiCard c = nikki[0];
						for (int j = 1; i != index && j < n; j++) {
							if (nikki[j] != c) {
								c = nikki[j];
								i++;
							}
						}
						indexInCrd = DeckMaker.nikki.indexOf(c);
					} else {
						if (index < 0) {
							index = 0;
							nDekLst.setSelectedIndex(index);
						} else if (index >= n) {
							index = n - 1;
							nDekLst.setSelectedIndex(index);
						}
						indexInCrd = DeckMaker.nikki.indexOf(nikki[index]);
					}
					setTitle(getTitleText((Card) DeckMaker.nikki.get(indexInCrd)));
					if (cardDlg.isShowing()) {
						cardDlg.setDialog((Card) DeckMaker.nikki.get(indexInCrd));
						setVisible(true);
					}
				}
			}
		}

		// Ctrl+PageDown or Ctrl+End can leave a list scrolled sideways; this puts the view back at
		// x = 0 while keeping the vertical position and returns the focus to the list.
		if ((keyEvt.getKeyCode() == KeyEvent.VK_PAGE_DOWN
				|| keyEvt.getKeyCode() == KeyEvent.VK_END)
				&& (keyEvt.getModifiers() & InputEvent.CTRL_MASK) != 0) {

			if (tCrdLst.isFocusOwner()) {
				JViewport viewport = tCrdScl.getViewport();
				Point view = viewport.getViewPosition();
				// Only the x coordinate is reset; view.y keeps the row that the key moved to.
				viewport.setViewPosition(new Point(0, view.y));
				tCrdScl.setViewport(viewport);
				tCrdLst.grabFocus();
			} else if (nCrdLst.isFocusOwner()) {
				JViewport viewport = nCrdScl.getViewport();
				Point view = viewport.getViewPosition();
				viewport.setViewPosition(new Point(0, view.y));
				nCrdScl.setViewport(viewport);
				nCrdLst.grabFocus();
			} else if (tDekLst.isFocusOwner()) {
				JViewport viewport = tDekScl.getViewport();
				Point view = viewport.getViewPosition();
				viewport.setViewPosition(new Point(0, view.y));
				tDekScl.setViewport(viewport);
				tDekLst.grabFocus();
			} else if (sDekLst.isFocusOwner()) {
				JViewport viewport = sDekScl.getViewport();
				Point view = viewport.getViewPosition();
				viewport.setViewPosition(new Point(0, view.y));
				sDekScl.setViewport(viewport);
				sDekLst.grabFocus();
			} else if (nDekLst.isFocusOwner()) {
				JViewport viewport = nDekScl.getViewport();
				Point view = viewport.getViewPosition();
				viewport.setViewPosition(new Point(0, view.y));
				nDekScl.setViewport(viewport);
				nDekLst.grabFocus();
			}
		}
	}

	/**
	 * キーが押された
	 */
	public void keyPressed(KeyEvent e) {
		// 右キー
		if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
			// 証紋一覧にフォーカスがある
			if (tCrdLst.isFocusOwner()) {
				// 選択しているカード
				int[] index = tCrdLst.getSelectedIndices();
				// Right without Shift adds the selected catalogue cards to the time deck and Right
				// with Shift adds them to the side deck, each only while that deck has room; focus
				// then goes to the deck row of the lead card.
				if (index.length > 0) {
					if (t < DeckMaker.DSIZE 
						&& (e.getModifiers() & KeyEvent.SHIFT_MASK) == 0) {
						// addTToDeck stops adding once t reaches DSIZE, so a multi-row selection
						// can be cut short.
						addTToDeck(index);
						setTDeckFocus(
							getLocateDeckT((Card)DeckMaker.tokei
								.get(tView[tCrdLst.getLeadSelectionIndex()])));
					} else if (s < DeckMaker.DSIZE	
						&& (e.getModifiers() & KeyEvent.SHIFT_MASK) != 0) {
						// When the time deck is full, Right without Shift falls through and does
						// nothing, because this branch needs Shift.
						addTToSide(index);
						setSDeckFocus(
							getLocateDeckS((Card)DeckMaker.tokei
								.get(tView[tCrdLst.getLeadSelectionIndex()])));
					}
				}	
			// 日記設公にフォーカスがある
			} else if (nCrdLst.isFocusOwner()) {
				// 選択しているカード
				int[] index = nCrdLst.getSelectedIndices();
				if (index.length > 0) {
					if (n < DeckMaker.DSIZE 
						&& (e.getModifiers() & KeyEvent.SHIFT_MASK) == 0) {
						addNToDeck(index);
						setNDeckFocus(
							getLocateDeckN((Card)DeckMaker.nikki
								.get(nView[nCrdLst.getLeadSelectionIndex()])));
					} else if (s < DeckMaker.DSIZE
						&& (e.getModifiers() & KeyEvent.SHIFT_MASK) != 0) {
						addNToSide(index);
						setSDeckFocus(
							getLocateDeckS((Card)DeckMaker.nikki
								.get(nView[nCrdLst.getLeadSelectionIndex()])));
					}
				}	
			// 証紋デッキにフォーカスがある
			} else if (tDekLst.isFocusOwner()) {
				// 選択しているカード
				int[] index = tDekLst.getSelectedIndices();
				// On a deck list Right adds one more copy of the single selected card, and only
				// while the deck has room.
				if (index.length == 1 && t < DeckMaker.DSIZE) {
					int selectedIndex = index[0];
					if (sumItm.isSelected()) {
						// 選択しているカード
						int indexCrd = 0;
						TokeiCard selectedCard = tokei[0];
						// 次のカードに移動
						int i;
						// Maps the grouped row to the first array slot of its run; for [A, A, B,
						// C, C] and row 2 the loop stops with i = 4, so index[0] becomes 3, the
						// first C.
						for (i = 1; indexCrd != index[0] && i < t; i++) {
							if (tokei[i] != selectedCard) {
								// 比較するカードの変更
								selectedCard = tokei[i];
								indexCrd++;
							}
						}
						// Row 0 never enters the loop, so i stays 1 and index[0] becomes slot 0.
						index[0] = i - 1;
					}
					// addTDeck inserts the copy next to the slot, so the run stays together and
					// the same row is reselected afterwards.
					addTDeck(index);
					setTDeckFocus(selectedIndex);
				}
			// 切札デッキにフォーカスがある	
			} else if (sDekLst.isFocusOwner()) {
				// 選択しているカード
				int[] index = sDekLst.getSelectedIndices();
				// The side deck is handled the same way, with s as its count and addSDeck doing
				// the insertion.
				if (index.length == 1 && s < DeckMaker.DSIZE) {
					int selectedIndex = index[0];
					if (sumItm.isSelected()) {
						// 選択しているカード
						int indexCrd = 0;
						Card selectedCard = side[0];
						// 次のカードに移動
						int i;
						for (i = 1; indexCrd != index[0] && i < s; i++) {
							if (side[i] != selectedCard) {
								// 比較するカードの変更
								selectedCard = side[i];
								indexCrd++;
							}
						}
						index[0] = i - 1;
					}
					addSDeck(index);
					setSDeckFocus(selectedIndex);
				}
			// 日記設公デッキにフォーカスがある
			} else if (nDekLst.isFocusOwner()) {
				// 選択しているカード
				int[] index = nDekLst.getSelectedIndices();
				if (index.length == 1 && n < DeckMaker.DSIZE) {
					int selectedIndex = index[0];
					if (sumItm.isSelected()) {
						// 選択しているカード
						int indexCrd = 0;
						NikkiCard selectedCard = nikki[0];
						// 次のカードに移動
						int i;
						for (i = 1; indexCrd != index[0] && i < n; i++) {
							if (nikki[i] != selectedCard) {
								// 比較するカードの変更
								selectedCard = nikki[i];
								indexCrd++;
							}
						}
						index[0] = i - 1;
					}
					addNDeck(index);
					setNDeckFocus(selectedIndex);
				}
			}
		// 左キー
		} else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
			// 証紋一覧にフォーカスがある
			if (tCrdLst.isFocusOwner()) {
				// 選択しているカード
				int[] index = tCrdLst.getSelectedIndices();
				// Left on a catalogue removes one copy of the selected card: from the time deck
				// without Shift or from the side deck with Shift; nothing happens if the card is
				// not in that deck.
				if (index.length == 1) {
					Card selectedCard = 
						(Card)DeckMaker.tokei.get(tView[index[0]]);
					// 証紋の検索
					if ((e.getModifiers() & KeyEvent.SHIFT_MASK) == 0) {
						// Finds the first slot holding the card and deletes that copy only.
						for (int i = 0; i < t; i++) {
							if (tokei[i] == selectedCard) {
								int selectedIndex = tDekLst.getLeadSelectionIndex();
								index[0] = i;
								// The card's row is found before deletion: the run's last slot in
								// flat view, or the group row in grouped view.
								int locate = getLocateDeckT(selectedCard);
								delTDeck(index);
								// 1枚減るとき
								if (selectedIndex > 0 && locate <= selectedIndex
									&& (!sumItm.isSelected() 
									|| i >= t || tokei[i] != selectedCard))
									selectedIndex--;
								// The focus moves up one row when a row at or above it disappears.
								// Flat example: deck [A, A, B] with row 2 (B) focused; removing an
								// A gives locate 1, so focus moves to row 1, still on B. In
								// grouped view a row disappears only when the last copy goes.
								setTDeckFocus(selectedIndex);
								break;
							}
						}
					// 切札の検索
					} else {
						// Shift+Left removes from the side deck instead, with the same focus rule
						// using s and the side array.
						for (int i = 0; i < s; i++) {
							if (side[i] == selectedCard) {
								int selectedIndex = sDekLst.getLeadSelectionIndex();
								index[0] = i;
								int locate = getLocateDeckS(selectedCard);
								delSDeck(index);
								// 1枚減るとき
								if (selectedIndex > 0 && locate <= selectedIndex
										&& (!sumItm.isSelected() 
										|| i >= s || side[i] != selectedCard))
									selectedIndex--;
								setSDeckFocus(selectedIndex);
								break;
							}
						}
					}
				}
			// 日記設公一覧にフォーカスがある
			} else if (nCrdLst.isFocusOwner()) {
				// 選択しているカード
				int[] index = nCrdLst.getSelectedIndices();
				if (index.length == 1) {
					Card selectedCard = 
						(Card)DeckMaker.nikki.get(nView[index[0]]);
					// 日記設公の検索
					if ((e.getModifiers() & KeyEvent.SHIFT_MASK) == 0) {
						for (int i = 0; i < n; i++) {
							if (nikki[i] == selectedCard) {
								int selectedIndex = nDekLst.getLeadSelectionIndex();
								index[0] = i;
								int locate = getLocateDeckN(selectedCard);
								delNDeck(index);
								// 1枚減るとき
								if (selectedIndex > 0 && locate <= selectedIndex
										&& (!sumItm.isSelected() 
										|| i >= n || nikki[i] != selectedCard))
									selectedIndex--;
								setNDeckFocus(selectedIndex);
								break;
							}
						}
					// 切札の検索
					} else {
						for (int i = 0; i < s; i++) {
							if (side[i] == selectedCard) {
								int selectedIndex = sDekLst.getLeadSelectionIndex();
								index[0] = i;
								int locate = getLocateDeckS(selectedCard);
								delSDeck(index);
								// 1枚減るとき
								if (selectedIndex > 0 && locate <= selectedIndex
										&& (!sumItm.isSelected() 
										|| i >= s || side[i] != selectedCard))
									selectedIndex--;
								setSDeckFocus(selectedIndex);
								break;
							}
						}
					}
				}			
			// 証紋デッキにフォーカスがある
			} else if (tDekLst.isFocusOwner()) {
				if (t > 0) {
					// 選択しているカード
					int[] index = tDekLst.getSelectedIndices();
					// 1枚削除
					if (sumItm.isSelected()) {
						// 同定カード枚数ロジック
						if (index.length == 1) {
							// 選択しているカード
							int selectedIndex = index[0];
							// 選択しているカードの位置
							int indexCrd = 0;
							// Grouped deck view: Left removes one copy of the single selected
							// group, after mapping the row to its first array slot in the same way
							// as Right.
							TokeiCard selectedCard = tokei[0];
							// 次のカードに移動
							int i;
							// Same run walk as for Right; i - 1 is the first slot of the selected
							// group.
							for (i = 1; indexCrd != index[0] && i < t; i++) {
								if (tokei[i] != selectedCard) {
									// 比較するカードの変更
									selectedCard = tokei[i];
									indexCrd++;
								}
							}
							index[0] = i - 1;
							// Deleting one slot of a run leaves the group row in place unless it
							// was the last copy; setTDeckFocus steps back if the row is gone.
							delTDeck(index);
							setTDeckFocus(selectedIndex);
						}
					// グループ選択
					} else if (index.length > 0) {
						// 選択しているカード
						int selectedIndex = tDekLst.getLeadSelectionIndex();
						// Flat view deletes every selected slot at once; setTDeckFocus steps back
						// if the old lead row no longer exists.
						delTDeck(index);
						setTDeckFocus(selectedIndex);
					}
				}
			// 切札デッキにフォーカスがある
			} else if (sDekLst.isFocusOwner()) {
				if (s > 0) {
					// 選択しているカード
					int[] index = sDekLst.getSelectedIndices();
					// 1枚削除
					if (sumItm.isSelected()) {
						// 同定カード枚数ロジック
						if (index.length == 1) {
							// 選択しているカード
							int selectedIndex = index[0];
							// 選択しているカードの位置
							int indexCrd = 0;
							Card selectedCard = side[0];
							// 次のカードに移動
							int i;
							for (i = 1; indexCrd != index[0] && i < s; i++) {
								if (side[i] != selectedCard) {
									// 比較するカードの変更
									selectedCard = side[i];
									indexCrd++;
								}
							}
							index[0] = i - 1;
							delSDeck(index);
							setSDeckFocus(selectedIndex);
						}
					// グループ選択
					} else if (index.length > 0) {
						// 選択しているカード
						int selectedIndex = sDekLst.getLeadSelectionIndex();
						delSDeck(index);
						setSDeckFocus(selectedIndex);
					}
				}
			// 日記設公デッキにフォーカスがある
			} else if (nDekLst.isFocusOwner()) {
				if (n > 0) {
					// 選択しているカード
					int[] index = nDekLst.getSelectedIndices();
					// 1枚削除
					if (sumItm.isSelected()) {
						// 同定カード枚数ロジック
						if (index.length == 1) {
							// 選択しているカード
							int selectedIndex = index[0];
							// 選択しているカードの位置
							int indexCrd = 0;
							NikkiCard selectedCard = nikki[0];
							// 次のカードに移動
							int i;
							for (i = 1; indexCrd != index[0] && i < n; i++) {
								if (nikki[i] != selectedCard) {
									// 比較するカードの変更
									selectedCard = nikki[i];
									indexCrd++;
								}
							}
							index[0] = i - 1;
							delNDeck(index);
							setNDeckFocus(selectedIndex);
						}
					// グループ選択
					} else if (index.length > 0) {
						// 選択しているカード
						int selectedIndex = nDekLst.getLeadSelectionIndex();
						delNDeck(index);
						setNDeckFocus(selectedIndex);
					}
				}
			}	
		// Delete
		} else if (e.getKeyCode() == KeyEvent.VK_DELETE) {
			// 証紋一覧にフォーカスがある
			if (tCrdLst.isFocusOwner()) {
				// 選択しているカード
				int[] index = tCrdLst.getSelectedIndices();
				if (index.length == 1) {
					Card selectedCard = 
						(Card)DeckMaker.tokei.get(tView[index[0]]);
					// 証紋の検索
					if ((e.getModifiers() & KeyEvent.SHIFT_MASK) == 0) {
						for (int i = 0; i < t; i++) {
							if (tokei[i] == selectedCard) {
								int selectedIndex = tDekLst.getLeadSelectionIndex();
								index[0] = i;
								int locate = getLocateDeckT(selectedCard);
								delTDeck(index);
								// 1枚減るとき
								if (selectedIndex > 0 && locate <= selectedIndex
										&& (!sumItm.isSelected() 
										|| i >= t || tokei[i] != selectedCard))
									selectedIndex--;
								setTDeckFocus(selectedIndex);
								break;
							}
						}
					// 切札の検索
					} else {
						for (int i = 0; i < s; i++) {
							if (side[i] == selectedCard) {
								int selectedIndex = sDekLst.getLeadSelectionIndex();
								index[0] = i;
								int locate = getLocateDeckS(selectedCard);
								delSDeck(index);
								// 1枚減るとき
								if (selectedIndex > 0 && locate <= selectedIndex
										&& (!sumItm.isSelected() 
										|| i >= s || side[i] != selectedCard))
									selectedIndex--;
								setSDeckFocus(selectedIndex);
								break;
							}
						}
					}
				}
			// 日記設公一覧にフォーカスがある
			} else if (nCrdLst.isFocusOwner()) {
				// 選択しているカード
				int[] index = nCrdLst.getSelectedIndices();
				if (index.length == 1) {
					Card selectedCard = 
						(Card)DeckMaker.nikki.get(nView[index[0]]);
					// 日記設公の検索
					if ((e.getModifiers() & KeyEvent.SHIFT_MASK) == 0) {
						for (int i = 0; i < n; i++) {
							if (nikki[i] == selectedCard) {
								int selectedIndex = nDekLst.getLeadSelectionIndex();
								index[0] = i;
								int locate = getLocateDeckN(selectedCard);
								delNDeck(index);
								// 1枚減るとき
								if (selectedIndex > 0 && locate <= selectedIndex
										&& (!sumItm.isSelected() 
										|| i >= n || nikki[i] != selectedCard))
									selectedIndex--;
								setNDeckFocus(selectedIndex);
								break;
							}
						}
					}
					// 切札の検索
					else {
						for (int i = 0; i < s; i++) {
							if (side[i] == selectedCard) {
								int selectedIndex = sDekLst.getLeadSelectionIndex();
								index[0] = i;
								int locate = getLocateDeckS(selectedCard);
								delSDeck(index);
								// 1枚減るとき
								if (selectedIndex > 0 && locate <= selectedIndex
										&& (!sumItm.isSelected() 
										|| i >= s || side[i] != selectedCard))
									selectedIndex--;
								setSDeckFocus(selectedIndex);
								break;
							}
						}
					}
				}
			// 証紋デッキにフォーカスがある
			} else if (tDekLst.isFocusOwner()) {
				// Delete on a deck list differs from Left only in grouped view, where it removes
				// every copy of the selected group rather than one.
				if (t > 0) {
					// 選択しているカード
					int[] index = tDekLst.getSelectedIndices();
					// 同じカードをまとめて削除
					if (sumItm.isSelected()) {
						// 同定カード枚数ロジック
						if (index.length == 1) {
							// 選択しているカード
							int selectedIndex = index[0];
							// 選択しているカードの位置
							int indexCrd = 0;
							// First the grouped row is mapped to a run as for Left, leaving
							// selectedCard on the group's card and i one past its first slot.
							TokeiCard selectedCard = tokei[0];
							// 次のカードに移動
							int i;
							for (i = 1; indexCrd != index[0] && i < t; i++) {
								if (tokei[i] != selectedCard) {
									// 比較するカードの変更
									selectedCard = tokei[i];
									indexCrd++;
								}
							}
							// 同じカードを削除
							int i_end;
							// Extends i_end past the remaining copies; for [A, A, B, C, C] and row
							// 2, i starts at 4 and i_end stops at 5.
							for (i_end = i; i_end < t 
								&& tokei[i_end] == selectedCard; i_end++);
							// The run spans slots i - 1 to i_end - 1, which is i_end - i + 1
							// slots; in the example that is slots 3 and 4.
							int[] delTNo = new int[i_end - i + 1];
							for (int j = 0; j < delTNo.length; j++)
								delTNo[j] = j + i - 1;
							// delTDeck lowers the cost tally once per removed copy.
							delTDeck(delTNo);
							setTDeckFocus(selectedIndex);
						}
						// グループ選択
					} else if (index.length > 0) {
						// 選択しているカード
						int selectedIndex = tDekLst.getLeadSelectionIndex();
						delTDeck(index);
						setTDeckFocus(selectedIndex);
					}
				}
			// 切札デッキにフォーカスがある
			} else if (sDekLst.isFocusOwner()) {
				if (s > 0) {
					// 選択しているカード
					int[] index = sDekLst.getSelectedIndices();
					// 同じカードをまとめて削除
					if (sumItm.isSelected()) {
						// 同定カード枚数ロジック
						if (index.length == 1) {
							// 選択しているカード
							int selectedIndex = index[0];
							// 選択しているカードの位置
							int indexCrd = 0;
							Card selectedCard = side[0];
							// 次のカードに移動
							int i;
							for (i = 1; indexCrd != index[0] && i < s; i++) {
								if (side[i] != selectedCard) {
									// 比較するカードの変更
									selectedCard = side[i];
									indexCrd++;
								}
							}
							// 同じカードを削除
							int i_end;
							for (i_end = i; i_end < s 
								&& side[i_end] == selectedCard; i_end++);
							int[] delSNo = new int[i_end - i + 1];
							for (int j = 0; j < delSNo.length; j++)
								delSNo[j] = j + i - 1;
							delSDeck(delSNo);
							setSDeckFocus(selectedIndex);
						}
					// グループ選択
					} else if (index.length > 0) {
						// 選択しているカード
						int selectedIndex = sDekLst.getLeadSelectionIndex();
						delSDeck(index);
						setSDeckFocus(selectedIndex);
					}
				}
			// 日記設公デッキにフォーカスがある
			} else if (nDekLst.isFocusOwner()) {
				if (n > 0) {
					// 選択しているカード
					int[] index = nDekLst.getSelectedIndices();
					// 同じカードをまとめて削除
					if (sumItm.isSelected()) {
						// 同定カード枚数ロジック
						if (index.length == 1) {
							// 選択しているカード
							int selectedIndex = index[0];
							// 選択しているカードの位置
							int indexCrd = 0;
							NikkiCard selectedCard = nikki[0];
							// 次のカードに移動
							int i;
							for (i = 1; indexCrd != index[0] && i < n; i++) {
								if (nikki[i] != selectedCard) {
									// 比較するカードの変更
									selectedCard = nikki[i];
									indexCrd++;
								}
							}
							// 同じカードを削除
							int i_end;
							for (i_end = i; i_end < n 
								&& nikki[i_end] == selectedCard; i_end++);
							int[] delNNo = new int[i_end - i + 1];
							for (int j = 0; j < delNNo.length; j++)
								delNNo[j] = j + i - 1;
							delNDeck(delNNo);
							setNDeckFocus(selectedIndex);
						}
					// グループ選択
					} else if (index.length > 0) {
						// 選択しているカード
						int selectedIndex = nDekLst.getLeadSelectionIndex();
						delNDeck(index);
						setNDeckFocus(selectedIndex);
					}
				}
			}
		// Alt+3 証紋デッキへ
		} else if (e.getKeyCode() == KeyEvent.VK_3 &&
			(e.getModifiers() & (KeyEvent.ALT_MASK)) != 0) {
			// Alt+3, Alt+4 and Alt+5 move the focus to the time, side and diary deck lists; the
			// catalogues use their label mnemonics 1 and 2 instead.
			tDekLst.requestFocus();
		// Alt+4 切札デッキへ
		} else if (e.getKeyCode() == KeyEvent.VK_4 &&
			(e.getModifiers() & (KeyEvent.ALT_MASK)) != 0) {
			sDekLst.requestFocus();
		// Alt+5 日記設公デッキへ
		} else if (e.getKeyCode() == KeyEvent.VK_5 &&
			(e.getModifiers() & (KeyEvent.ALT_MASK)) != 0) {
			nDekLst.requestFocus();
		// エンター
		} else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			// 証紋一覧にいる
			if (tCrdLst.isFocusOwner()) {
				// 選択しているカード
				int index = tCrdLst.getLeadSelectionIndex();
				// Enter opens the detail dialog for the lead card of whichever list has the focus;
				// with no lead selection nothing opens.
				if (index >= 0) {
					// カード情報ダイアログの設定
					cardDlg.setDialog
						((Card)DeckMaker.tokei.get(tView[index]));
					// カード情報ダイアログの表示
					cardDlg.show();
				}
			// 日記設公一覧にいる
			} else if (nCrdLst.isFocusOwner()) {
				// 選択しているカード
				int index = nCrdLst.getLeadSelectionIndex();
				if (index >= 0) {
					// カード情報ダイアログの設定
					cardDlg.setDialog
						((Card)DeckMaker.nikki.get(nView[index]));
					// カード情報ダイアログの表示
					cardDlg.show();
				}
			// 証紋デッキにいる	
			} else if (tDekLst.isFocusOwner()) {
				// 選択しているカード
				int index = tDekLst.getLeadSelectionIndex();
				// In grouped view a selected row is mapped to its first array slot before the card
				// is looked up. This is the same mapping that Right uses.
				if (index >= 0 && sumItm.isSelected()) {
					// 選択しているカード
					int indexCrd = 0;
					// Grouped rows are mapped to a run's first slot so that tokei[index] below
					// names the right card.
					TokeiCard selectedCard = tokei[0];
					// 次のカードに移動
					int i;
					for (i = 1; indexCrd != index && i < t; i++) {
						if (tokei[i] != selectedCard) {
							// 比較するカードの変更
							selectedCard = tokei[i];
							indexCrd++;
						}
					}
					// After this, index is an array slot rather than a list row.
					index = i - 1;
				}
				// In flat view the lead row is already an array slot and is used directly.
				if (index >= 0) {
					// カード情報ダイアログの設定
					cardDlg.setDialog(tokei[index]);
					// カード情報ダイアログの表示
					cardDlg.show();
				}
			// 切札デッキにいる	
			} else if (sDekLst.isFocusOwner()) {
				// 選択しているカード
				int index = sDekLst.getLeadSelectionIndex();
				if (index >= 0 && sumItm.isSelected()) {
					// 選択しているカード
					int indexCrd = 0;
					Card selectedCard = side[0];
					// 次のカードに移動
					int i;
					for (i = 1; indexCrd != index && i < s; i++) {
						if (side[i] != selectedCard) {
							// 比較するカードの変更
							selectedCard = side[i];
							indexCrd++;
						}
					}
					index = i - 1;
				}
				if (index >= 0) {
					// カード情報ダイアログの設定
					cardDlg.setDialog(side[index]);
					// カード情報ダイアログの表示
					cardDlg.show();
				}
			// 日記設公デッキにいる
			} else if (nDekLst.isFocusOwner()) {
				// 選択しているカード
				int index = nDekLst.getLeadSelectionIndex();
				if (index >= 0 && sumItm.isSelected()) {
					// 選択しているカード
					int indexCrd = 0;
					NikkiCard selectedCard = nikki[0];
					// 次のカードに移動
					int i;
					for (i = 1; indexCrd != index && i < n; i++) {
						if (nikki[i] != selectedCard) {
							// 比較するカードの変更
							selectedCard = nikki[i];
							indexCrd++;
						}
					}
					index = i - 1;
				}
				if (index >= 0) {
					// カード情報ダイアログの設定
					cardDlg.setDialog(nikki[index]);
					// カード情報ダイアログの表示
					cardDlg.show();
				}
			// 検索枠にいる
			} else if (fndNam1.isFocusOwner()) {
				// Enter in a search field runs the same search as its 検索実行 button; Enter in the
				// numeric fields does nothing.
				findFTokeiList();
			} else if (fndNam2.isFocusOwner()) {
				findFNikkiList();
			}
		}
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * メニューアイテムやボタンを操作したときに働くリスナ
	 */
	public void actionPerformed(ActionEvent ae) {
		// Each branch matches the event source against one of the fields created in the
		// constructor; the first match handles the event.
		if(ae.getSource() == newItm) {
			//新規作成
			int i = 0;
			// JOptionPane.YES_OPTION is 0, so leaving i at 0 goes ahead without asking when
			// nothing has changed since the last save or load.
			if(updateFlg) {
				i = JOptionPane.showConfirmDialog(this,
							"デッキをクリアしてもよろしいですか？",
							"確認",
							JOptionPane.YES_NO_OPTION);
			}
			// deckClear empties all three decks and then asks for a new deck name.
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
			if(i == JOptionPane.YES_OPTION) {//開くを選んだ時
				// The chooser opens in the folder of the last save and offers both the .dek and
				// .dcg filters.
				fCh = new JFileChooser(path);
				fChooseSet(0);
				if(fCh.showOpenDialog(this) 
						== JFileChooser.APPROVE_OPTION) {//OKを押した時
					String s = fCh.getSelectedFile().getPath();
					// Old .dek decks come in as unsaved changes, because loadOldFile clears
					// fileName and the deck must be saved as .dcg to keep it.
					if(s.toLowerCase().endsWith(".dek")) {//旧形式の*.dek
						loadOldFile(s);
						// Marking the old-format deck as changed makes exit and open ask before
						// discarding it.
						updateFlg = true;
					} else if(s.toLowerCase().endsWith(".dcg")) {//*.dcg形式
						// A .dcg load leaves no unsaved changes, even when some cards could not be
						// found.
						loadFile(s);
						updateFlg = false;
					} else {//それ以外
						// Files with another extension are parsed as .dcg only after the user
						// confirms.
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
				// With no current file the save becomes a save-as that adds .dcg when the chosen
				// name has no dot at all.
				if(fCh.showSaveDialog(this)
						== JFileChooser.APPROVE_OPTION) {//OKを押した時
					String s = fCh.getSelectedFile().getPath();
					// The dot test looks at the file name only, so a name such as "deck.v2" keeps
					// its own ending and gets no .dcg.
					if(fCh.getSelectedFile().getName().indexOf('.') == -1) {
						s += ".dcg";
					}
					saveFile(s);
					// The folder is updated even if saveFile reports a failure.
					path = fCh.getSelectedFile().getParent();
				}

			} else {//普通に開いたファイル
				// Overwrites the file the deck was last loaded from or saved to, without asking.
				saveFile(fileName);
			}
		} else if(ae.getSource() == savItm) {
			//ファイル名を付けて保存
			fCh = new JFileChooser(path);
			fChooseSet(1);
			if(fCh.showSaveDialog(this)
						== JFileChooser.APPROVE_OPTION) {//OKを押した時
				String s = fCh.getSelectedFile().getPath();
				if(fCh.getSelectedFile().getName().indexOf('.') == -1) {
					s += ".dcg";
				}
				// Overwriting asks only when the file already exists; otherwise i stays 0
				// (YES_OPTION) and the save goes ahead.
				File f = new File(s);//既存ファイルのチェック
				int i = 0;
				if(f.exists()) {
					i = JOptionPane.showConfirmDialog(this,
						"ファイルを上書きしてもよろしいですか？",
						"確認",
						JOptionPane.YES_NO_OPTION);
				}
				if(i == JOptionPane.YES_OPTION) {
					saveFile(s);
					path = fCh.getSelectedFile().getParent();
				}
			}
		}else if(ae.getSource() == htmItm) {
			// HTML export uses its own filter, adds .htm to names without a dot, and leaves
			// fileName and updateFlg unchanged.
			fCh = new JFileChooser(path);
			fChooseSet(2);
			if(fCh.showSaveDialog(this)
						== JFileChooser.APPROVE_OPTION) {//OKを押した時
				String s = fCh.getSelectedFile().getPath();
				if(fCh.getSelectedFile().getName().indexOf('.') == -1) {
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
					// saveWebFile writes only the current deck and shows its own success or error
					// message.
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
			if(i == JOptionPane.YES_OPTION) {//開くを選んだ時
				// Reopens the path stored in last; the item is disabled until some file has been
				// saved.
				loadFile(last);
				updateFlg = false;
			}
		} else if(ae.getSource() == verItm) {
			// Shows the version text from DeckMaker.verName in an information box.
			JOptionPane.showMessageDialog(this,
						"\n"+DeckMaker.verName+"\n"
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
			// Grouped view allows one interval because the deck handlers map only one grouped row
			// back to the arrays.
			sDekLst.setSelectionMode( 
					sumItm.isSelected() ? 
							ListSelectionModel.SINGLE_INTERVAL_SELECTION :
							ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			nDekLst.setSelectionMode( 
					sumItm.isSelected() ? 
							ListSelectionModel.SINGLE_INTERVAL_SELECTION :
							ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			// Row contents change between flat and grouped views, so all three lists are rebuilt
			// and reset to their first row.
			updateDeckListT();
			updateDeckListS();
			updateDeckListN();
			setTDeckFocus(0);
			setSDeckFocus(0);
			setNDeckFocus(0);
		} else if(ae.getSource() == bkmItm) {
			//ブックマークを更新する
			int i = 0;
			// The bookmark file is rewritten from the current time and diary decks; confirmation
			// is asked only if the file already exists.
			File f = new File("bookmark.dcg");
			if(f.exists()) {
				i = JOptionPane.showConfirmDialog(this,
							"お気に入りを更新してもよろしいですか？",
							"確認",
							JOptionPane.YES_NO_OPTION);
			}
			if(i == JOptionPane.YES_OPTION) {//更新を選んだ時
				// The saved bookmarks are read only at start-up by the constructor, so the
				// catalogues do not change until the next run.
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
				// The dialog receives references to the live deck arrays and tallies together with
				// the mode.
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
			if(i == JOptionPane.YES_OPTION) {//終了を選んだ時
				// Exits straight away once confirmed, without writing DeckMaker.sav; closeCheck is
				// the path that saves settings.
				System.exit(0);
			}
		} else if(ae.getSource() == addTBtn) {
			//デッキ追加
			int[] select = tCrdLst.getSelectedIndices();
			if(select.length > 0) {
				// The add buttons do the same as Right on the time catalogue, and focus goes to
				// the deck row of the lead card.
				addTToDeck(select);
				// getLocateDeckT returns the group row in grouped view and the last slot of the
				// run in flat view, so the focus lands on the newest copy.
				setTDeckFocus(getLocateDeckT((Card)DeckMaker.tokei.get(tView[tCrdLst.getLeadSelectionIndex()])));
			}
		} else if(ae.getSource() == addSBtnT) {
			//避難デッキ追加
			int[] select = tCrdLst.getSelectedIndices();
			if(select.length > 0) {
				// Adds the selected time cards to the side deck, as Shift+Right does.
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
			if(sumItm.isSelected()) {
				if(select.length == 1) {
					//まとめ表示の位置から実際の位置を求める
					int a = 0,tmp = select[0],i;
					// Same grouped-row to first-slot mapping as for the Left key; tmp keeps the
					// row so it can be reselected after the deletion.
					TokeiCard tc = tokei[0];
					for(i = 1;a != select[0] && i < t;i++) {
						if(tokei[i] != tc) {
							tc = tokei[i];
							a++;
						}
					}
					select[0] = i-1;
					// Removes one copy of the group, as Left does on a grouped deck list.
					delTDeck(select);
					setTDeckFocus(tmp);
				}
			} else {
				if(select.length > 0) {
					// The lead row is kept so that setTDeckFocus can reselect it, or the last
					// remaining row, after the deletion.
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
				// A white background and enabled field show the filter is active; the box is only
				// read when findTokeiList runs.
				selCstVal.setBackground(Color.WHITE);
				selCstVal.setEnabled(true);
				selCstLT.setEnabled(true);
				selCstEQ.setEnabled(true);
				selCstGT.setEnabled(true);
				// Moves the caret to the value field so the value can be typed straight after
				// ticking.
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

    /** クリックリスナー */
    public void mouseClicked(MouseEvent evnt) {
        // The crd, ncd and cd variables only name the cards looked up in each branch.
        int i, j, k, m;
        TokeiCard crd, crd1, crd2, crd3;
        NikkiCard ncd, ncd1;
        Card cd1, cd3;

        // A click count above 1 opens the detail dialog; a single click only updates the title
        // and, if it is showing, the dialog.
        j = evnt.getClickCount();
        // Only clicks on one of the five lists are handled; clicks elsewhere fall through all
        // branches.
        if (evnt.getSource() == tCrdLst) {
            i = tCrdLst.getLeadSelectionIndex();
            if (i >= 0) {
                crd = (TokeiCard)DeckMaker.tokei.get(tView[i]);
                this.setTitle( getTitleText( crd ) );
                // An open dialog follows every click, so it always shows the card last clicked.
                if (cardDlg.isShowing()) {
                    cardDlg.setDialog(crd); this.setVisible( true );
                }
                // When the dialog was closed its contents are set before it is shown; when it was
                // open they were already set above.
                if (j > 1) {
                    if (!cardDlg.isShowing()) {
                        cardDlg.setDialog(crd);
                    }
                    cardDlg.show();
                }
            }
        } else if (evnt.getSource() == nCrdLst) {
            i = nCrdLst.getLeadSelectionIndex();
            if (i >= 0) {
                cd1 = (Card)DeckMaker.nikki.get(nView[i]);
                this.setTitle( getTitleText( cd1 ) );
                if (cardDlg.isShowing()) {
                    cardDlg.setDialog(cd1); this.setVisible( true );
                }
                if (j > 1) {
                    if (!cardDlg.isShowing()) {
                        cardDlg.setDialog(cd1);
                    }
                    cardDlg.show();
                }
            }
        } else if (evnt.getSource() == tDekLst) {
            // The deck branches read tokei[0] and similar slots, so they are skipped while the
            // deck is empty.
            if (t > 0) {
                i = tDekLst.getLeadSelectionIndex();
                // In grouped view the clicked row is mapped to its card with the same run walk
                // used by keyReleased.
                if (sumItm.isSelected()) {
                    // 集計表示では同じカードを一行とみなして選択行のカードを探す
                    k = 0; crd3 = tokei[0];
                    // m steps through the slots and k counts the card changes, so the loop ends on
                    // the card whose group row is i.
                    for (m = 1; k != i && m < t; m ++) {
                        if (tokei[m] != crd3) {
                            crd3 = tokei[m]; k ++;
                        }
                    }
                    // The deck slot holds the catalogue's own object, so indexOf finds it in
                    // DeckMaker.tokei and get returns that same card.
                    i = DeckMaker.tokei.indexOf(crd3);
                } else {
                    // In flat view the lead row is an array slot and is looked up directly.
                    i = DeckMaker.tokei.indexOf(tokei[i]);
                }
                    crd = (TokeiCard)DeckMaker.tokei.get(i);
                    this.setTitle( getTitleText( crd ) );
                    if (cardDlg.isShowing()) {
                        cardDlg.setDialog(crd); this.setVisible( true );
                    }
                    if (j > 1) {
                        if (!cardDlg.isShowing()) {
                            cardDlg.setDialog(crd);
                        }
                        cardDlg.show();
                    }
            }
        } else if (evnt.getSource() == sDekLst) {
            if (s > 0) {
                i = sDekLst.getLeadSelectionIndex();
                if (sumItm.isSelected()) {
                    k = 0; cd3 = side[0];
                    for (m = 1; k != i && m < s; m ++) {
                        if (side[m] != cd3) {
                            cd3 = side[m]; k ++;
                        }
                    }
                    // Side cards can be of either kind; isTokei decides which catalogue list the
                    // card is looked up in.
                    if (cd3.isTokei()) {
                        i = DeckMaker.tokei.indexOf(cd3);
                            crd2 = (TokeiCard)DeckMaker.tokei.get(i);
                            this.setTitle( getTitleText( crd2 ) );
                            if (cardDlg.isShowing()) {
                                cardDlg.setDialog(crd2); this.setVisible( true );
                            }
                            if (j > 1) {
                                if (!cardDlg.isShowing()) {
                                    cardDlg.setDialog(crd2);
                                }
                                cardDlg.show();
                            }
                    } else {
                        i = DeckMaker.nikki.indexOf(cd3);
                            ncd = (NikkiCard)DeckMaker.nikki.get(i);
                            this.setTitle( getTitleText( ncd ) );
                            if (cardDlg.isShowing()) {
                                cardDlg.setDialog(ncd); this.setVisible( true );
                            }
                            if (j > 1) {
                                if (!cardDlg.isShowing()) {
                                    cardDlg.setDialog(ncd);
                                }
                                cardDlg.show();
                            }
                    }
                } else {
                    // Flat side view: the row is an array slot, and the card's kind again chooses
                    // the catalogue list.
                    if (side[i].isTokei()) {
                        i = DeckMaker.tokei.indexOf(side[i]);
                            crd1 = (TokeiCard)DeckMaker.tokei.get(i);
                            this.setTitle( getTitleText( crd1 ) );
                            if (cardDlg.isShowing()) {
                                cardDlg.setDialog(crd1); this.setVisible( true );
                            }
                            if (j > 1) {
                                if (!cardDlg.isShowing()) {
                                    cardDlg.setDialog(crd1);
                                }
                                cardDlg.show();
                            }
                    } else {
                        i = DeckMaker.nikki.indexOf(side[i]);
                            cd1 = (Card)DeckMaker.nikki.get(i);
                            this.setTitle( getTitleText( cd1 ) );
                            if (cardDlg.isShowing()) {
                                cardDlg.setDialog(cd1); this.setVisible( true );
                            }
                            if (j > 1) {
                                if (!cardDlg.isShowing()) {
                                    cardDlg.setDialog(cd1);
                                }
                                cardDlg.show();
                            }
                    }
                }
            }
        } else if (evnt.getSource() == nDekLst) {
            if (n > 0) {
                i = nDekLst.getLeadSelectionIndex();
                if (sumItm.isSelected()) {
                    k = 0; ncd1 = nikki[0];
                    for (m = 1; k != i && m < n; m ++) {
                        if (nikki[m] != ncd1) {
                            ncd1 = nikki[m]; k ++;
                        }
                    }
                    i = DeckMaker.nikki.indexOf(ncd1);
                } else {
                    i = DeckMaker.nikki.indexOf(nikki[i]);
                }
                    ncd = (NikkiCard)DeckMaker.nikki.get(i);
                    this.setTitle( getTitleText( ncd ) );
                    if (cardDlg.isShowing()) {
                        cardDlg.setDialog(ncd); this.setVisible( true );
                    }
                    if (j > 1) {
                        if (!cardDlg.isShowing()) {
                            cardDlg.setDialog(ncd);
                        }
                        cardDlg.show();
                    }
            }
        }
    }

    /** アウト＆エンターリスナー */
    public void mouseExited(MouseEvent evnt) {}

    /** プレス＆リリースリスナー */
    public void mouseReleased(MouseEvent evnt) {}

    /** マウスエンターリスナー */
    public void mouseEntered(MouseEvent evnt) {}

//-----------------------------------------------------------------------------
    /** 時計デッキにカード追加 */
    private void addTToDeck(int[] v) {
        TokeiCard crd;
        int i, j, k;

        // Any add marks the deck as changed, even when the deck is full and nothing is added.
        updateFlg = true;
        // Stops at DSIZE cards, so extra selected rows are dropped silently.
        for (i = 0; i < v.length && t < DeckMaker.DSIZE; i ++) {
            // v holds catalogue rows, which tView maps to DeckMaker.tokei indices.
            crd = (TokeiCard)DeckMaker.tokei.get(tView[v[i]]);
            // デッキコスト＋1
            if (crd.getType() == 'C' && crd.getCost() >= 0 && crd.getCost() < deckCost.length) {
                // Only character cards with a cost from 0 to 7 are tallied, the same rule delTDeck
                // uses when removing.
                deckCost[crd.getCost()] ++;
            }
            // 時計ソート
            if (t != 0) {
                // Insertion sort from the end keeps the deck ordered by type letter and then by
                // number string, with a new copy placed after existing copies of the same card.
                for (k = t - 1; k >= 0; k --) {
                    // Example: deck [C 001, I 005] and new C 003. At k = 1 the type 'C' sorts
                    // before 'I', so I 005 moves to slot 2 and C 003 goes into slot 1; at k = 0 C
                    // 003 sorts after C 001, so it stays in slot 1 and the loop ends.
                    if (crd.getType() >= tokei[k].getType() && (crd.getType() != tokei[k].getType() || crd.getNo().compareTo(tokei[k].getNo()) >= 0)) {
                        tokei[k + 1] = crd;
                        k = k + 1;
                        break;
                    } else {
                        // Shifting one slot up and writing the new card below keeps the array
                        // filled while the card moves down; if it sorts before every card it ends
                        // in slot 0.
                        tokei[k + 1] = tokei[k];
                        tokei[k] = crd;
                    }
                }
            } else {
                // 初めて時計デッキに入れるカードの場合このルーチンが使われる
                tokei[0] = crd;
            }
            // 枚数を増やす
            t ++;
        }
        // Redraws the time deck list, its count label, the cost labels and the button states.
        updateDeckListT();
        // サイドデッキリスト更新
        j = sDekLst.getSelectedIndex();
        // Side rows are redrawn too, because the limit marks from getInDeck count copies in both
        // decks; the side selection is restored afterwards.
        updateDeckListS(); setSDeckFocus( j );
    }

    /** 時計からサイドデッキに追加 */
    private void addTToSide(int[] v) {
        Card crd;
        int i, j, k;

        updateFlg = true;
        // The side deck is full at DSIZE cards, and the remaining selected rows are ignored.
        for (i = 0; i < v.length && s < DeckMaker.DSIZE; i ++) {
            crd = (Card)DeckMaker.tokei.get(tView[v[i]]);
/*時計->サイド移動は時計ソート関係なし*/
            if (s != 0) {
                // The side deck is sorted by number string only, so time and diary cards are mixed
                // in one order.
                for (k = s - 1; k >= 0; k --) {
                    // A new copy goes after existing copies with the same number, keeping copies
                    // adjacent for grouping and saving.
                    if (crd.getNo().compareTo(side[k].getNo()) >= 0) {
                        side[k + 1] = crd; k = k + 1;
                        break;
                    } else {
                        side[k + 1] = side[k]; side[k] = crd;
                    }
                }
            } else {
                // サイド最初のカードを追加
                side[0] = crd;
            }
            // No cost tally is kept for side cards.
            s ++;
        }
        // サイドデッキリスト更新
        updateDeckListS();
        // 時計デッキリスト更新
        j = tDekLst.getSelectedIndex();
        // The time deck's limit marks depend on side copies, so its rows are redrawn and their
        // selection restored.
        updateDeckListT(); setTDeckFocus( j );
    }

    /** 日記からサイドデッキに追加 */
    private void addNToSide(int[] v) {
        Card crd;
        int i, j, k;

        updateFlg = true;
        // Same as addTToSide but reading the diary catalogue through nView.
        for (i = 0; i < v.length && s < DeckMaker.DSIZE; i ++) {
            crd = (Card)DeckMaker.nikki.get(nView[v[i]]);
/*日記->サイド移動は日記ソート関係なし*/
            if (s != 0) {
                // The same number-only insertion, so diary cards take their place among the time
                // cards already in the side deck.
                for (k = s - 1; k >= 0; k --) {
                    if (crd.getNo().compareTo(side[k].getNo()) >= 0) {
                        side[k + 1] = crd; k = k + 1;
                        break;
                    } else {
                        side[k + 1] = side[k]; side[k] = crd;
                    }
                }
            } else {
                // サイド最初のカードを追加
                side[0] = crd;
            }
            s ++;
        }
        // サイドデッキリスト更新
        updateDeckListS();
        // 日記デッキリスト更新
        j = nDekLst.getSelectedIndex();
        // The diary deck is redrawn because its limit marks count side copies as well.
        updateDeckListN(); setNDeckFocus( j );
    }

    /** 日記デッキにカード追加 */
    private void addNToDeck(int[] v) {
        NikkiCard crd;
        int i, j, k;

        updateFlg = true;
        // Stops at DSIZE diary cards; the remaining selected rows are ignored.
        for (i = 0; i < v.length && n < DeckMaker.DSIZE; i ++) {
            crd = (NikkiCard)DeckMaker.nikki.get(nView[v[i]]);
            // 何日目か＋１
            if (crd.getNissuu() >= 1 && crd.getNissuu() <= deckDay.length) {
                // A day count d from 1 to 5 is tallied in deckDay[d - 1]; other values are not
                // counted.
                deckDay[crd.getNissuu() - 1] ++;
            }
            // 日記ソート
            if (n != 0) {
                // Same type-then-number insertion as the time deck, so diary copies stay adjacent
                // and in order.
                for (k = n - 1; k >= 0; k --) {
                    if (crd.getType() >= nikki[k].getType() && (crd.getType() != nikki[k].getType() || crd.getNo().compareTo(nikki[k].getNo()) >= 0)) {
                        nikki[k + 1] = crd; k = k + 1;
                        break;
                    } else {
                        nikki[k + 1] = nikki[k]; nikki[k] = crd;
                    }
                }
            } else {
                // 初めて日記デッキに入れるカードの場合このルーチンが使われる
                nikki[0] = crd;
            }
            // 枚数を増やす
            n ++;
        }
        // Redraws the diary deck list, its count label, the day labels and the button states.
        updateDeckListN();
        // サイドデッキリスト更新
        j = sDekLst.getSelectedIndex();
        // Side rows are redrawn because their limit marks count diary-deck copies too.
        updateDeckListS(); setSDeckFocus( j );
    }

//-----------------------------------------------------------------------------
    /** 時計デッキに移動 */
    private void addTDeck(int[] v) {
        int i, j;

        // v[0] must be a filled slot, and the caller must ensure t < DSIZE, because the shift
        // writes into slot t.
        updateFlg = true;
        // デッキコスト＋１
        if (tokei[v[0]].getType() == 'C' && tokei[v[0]].getCost() >= 0 && tokei[v[0]].getCost() <= costMax) {
            // The copy is counted by cost under the same rule as addTToDeck.
            deckCost[tokei[v[0]].getCost()] ++;
        }
        // 一枚だけ挿入
        for (i = t; i > v[0]; i --) {
            // Shifts slots v[0] to t - 1 up by one; slot v[0] keeps its card, so slots v[0] and
            // v[0] + 1 now hold the same card and the order is unchanged.
            tokei[i] = tokei[i - 1];
        }
        // 枚数を増やす
        t ++;
        // 時計デッキリスト更新
        updateDeckListT();
        // サイドデッキリスト更新
        j = sDekLst.getSelectedIndex();
        // The side list is redrawn because its limit marks count time-deck copies.
        updateDeckListS(); setSDeckFocus( j );
    }

    /** サイドデッキに移動 */
    private void addSDeck(int[] v) {
        int i, j;

        // The caller must ensure s < DSIZE; the copy is placed next to slot v[0], so the number
        // order stays intact.
        updateFlg = true;
        // 一枚だけ挿入
        for (i = s; i > v[0]; i --) {
            // The same shift as addTDeck, leaving two adjacent references to the card at v[0].
            side[i] = side[i - 1];
        }
        // 枚数を増やす
        s ++;
        // サイドデッキリスト更新
        updateDeckListS();
        // 時計デッキリスト更新
        i = tDekLst.getSelectedIndex();
        // Both main decks are redrawn because a side card may be of either kind and each deck's
        // marks count side copies.
        updateDeckListT(); setTDeckFocus( i );
        // 日記デッキリスト更新
        j = nDekLst.getSelectedIndex();
        updateDeckListN(); setNDeckFocus( j );
    }

    /** 日記デッキに移動 */
    private void addNDeck(int[] v) {
        int i, j;

        // The caller must ensure n < DSIZE, because the shift writes into slot n.
        updateFlg = true;
        // 何日目か＋１
        if (nikki[v[0]].getNissuu() >= 1 && nikki[v[0]].getNissuu() <= dayMax) {
            // The added copy is tallied by its day count, as in addNToDeck.
            deckDay[nikki[v[0]].getNissuu() - 1] ++;
        }
        // 一枚だけ挿入
        for (i = n; i > v[0]; i --) {
            // Duplicates slot v[0] in place, keeping copies adjacent.
            nikki[i] = nikki[i - 1];
        }
        // 枚数を増やす
        n ++;
        // 日記デッキリスト更新
        updateDeckListN();
        // サイドデッキリスト更新
        j = sDekLst.getSelectedIndex();
        // The side list is redrawn for its limit marks.
        updateDeckListS(); setSDeckFocus( j );
    }

//-----------------------------------------------------------------------------
    /** 時計デッキから削除 */
    private void delTDeck(int[] v) {
        boolean[] flg;
        int i, j;

        // flg marks the slots to keep; every index in v must lie between 0 and t - 1.
        flg = new boolean[t]; updateFlg = true;
        // 全カード使用中フラグオン
        for (i = 0; i < t; i ++) {
            flg[i] = true;
        }
        // 指定カードのフラグを落とす
        for (i = 0; i < v.length; i ++) {
            // Each listed slot is cleared and, for a character with cost 0 to 7, its cost count
            // goes down by one.
            flg[v[i]] = false;
            // デッキコスト−１
            if (tokei[v[i]].getType() == 'C' && tokei[v[i]].getCost() >= 0 && tokei[v[i]].getCost() <= costMax) {
                deckCost[tokei[v[i]].getCost()] --;
            }
        }
        // 不要のカードをつめる
        for (i = 0, j = 0; j < t; j ++) {
            // Compacts the kept cards to the front in their original order, so the sort order and
            // the runs survive.
            if (flg[j]) {
                tokei[i] = tokei[j];
                i ++;
            }
        }
        // 残りの位置をクリア
        for (j = i;  j < t; j ++) {
            // Slots past the new count are set to null so that the rule "slots t and above are
            // empty" holds.
            tokei[j] = null;
        }
        // 枚数を更新
        t = i;
        // 時計デッキリスト更新
        updateDeckListT();
        // サイドデッキリスト更新
        i = sDekLst.getSelectedIndex();
        // The side selection is read before the redraw so that setSDeckFocus can put it back.
        updateDeckListS();
        setSDeckFocus( i );
    }

    /** サイドデッキから削除 */
    private void delSDeck(int[] v) {
        boolean[] flg; int i, j, k;

        // Same flag-and-compact removal for the side deck; no tallies are kept for side cards.
        flg = new boolean[s]; updateFlg = true;
        // 全カード使用中フラグオン
        for (i = 0; i < s; i ++) {
            flg[i] = true;
        }
        // 指定カードのフラグを落とす
        for (i = 0; i < v.length; i ++) {
            flg[v[i]] = false;
        }
        // サイドデッキのカードをつめる
        for (i = 0, j = 0; j < s; j ++) {
            if (flg[j]) {
                // Compaction keeps the number order of the remaining side cards.
                side[i] = side[j];
                i ++;
            }
        }
        // 残りの位置をクリア
        for (j = i;  j < s; j ++) {
            side[j] = null;
        }
        // 枚数を更新
        s = i;
        // サイドデッキリスト更新
        updateDeckListS();
        // 時計デッキリスト更新
        i = tDekLst.getSelectedIndex();
        // A side removal changes the limit marks in both main decks, so both are redrawn with
        // their selections restored.
        updateDeckListT(); setTDeckFocus( i );
        // 日記デッキリスト更新
        k = nDekLst.getSelectedIndex();
        updateDeckListN(); setNDeckFocus( k );
    }

    /** 日記デッキから削除 */
    private void delNDeck(int[] v) {
        boolean[] flg; int i, j, k;

        // Same removal for the diary deck, lowering the day tally for each removed card.
        flg = new boolean[n]; updateFlg = true;
        // 全カード使用中フラグオン
        for (i = 0; i < n; i ++) {
            flg[i] = true;
        }
        // 指定カードのフラグを落とす
        for (i = 0; i < v.length; i ++) {
            flg[v[i]] = false;
            // 何日目か−１
            if (nikki[v[i]].getNissuu() >= 1 && nikki[v[i]].getNissuu() <= dayMax) {
                // The day tally is lowered under the same 1 to 5 rule that was used when adding.
                deckDay[nikki[v[i]].getNissuu() - 1] --;
            }
        }
        // 日記デッキのカードをつめる
        for (i = 0, j = 0; j < n; j ++) {
            if (flg[j]) {
                nikki[i] = nikki[j];
                i ++;
            }
        }
        // 残りの位置をクリア
        for (j = i;  j < n; j ++) {
            // Clears the slots freed by compaction.
            nikki[j] = null;
        }
        // 枚数を更新
        n = i;
        // 日記デッキリスト更新
        updateDeckListN();
        // サイドデッキリスト更新
        k = sDekLst.getSelectedIndex();
        // Redraws the side list because its marks count diary copies.
        updateDeckListS(); setSDeckFocus( k );
    }

//-----------------------------------------------------------------------------
    /** ファイルの保存 */
    private void saveFile(String fn) {
        StringBuffer buf;
        int i, j;
        String crdNo;

        try {
            File file = new File(fn);
            // FileWriter uses the platform default encoding, the same one FileReader uses in
            // loadFile.
            PrintWriter pw = new PrintWriter(new FileWriter(file));

            // ヘッダ
            pw.println("どれみＣＧＣデッキメーカー/DeckListFile");
            // デッキ枚数とコメント
            if (deckName.equals("")) {
                // The second line is t, n and s separated by commas, followed by ", " and the deck
                // name when one is set; loadFile reads the name up to the next comma and trims the
                // space.
                pw.println(t + "," + n + "," + s);
            } else {
                pw.println(t + "," + n + "," + s+ ", " + deckName);
            }

            // 時計部分
            pw.println("時計：" + t + "枚");
            // One line per run of identical cards, written as "number,count,name". buf is rebuilt
            // for each card, so when the number changes it still holds the run's last copy, whose
            // count is the run length. Example: [A, A, B] writes "A,2,…" and "B,1,…".
            crdNo = ""; buf = new StringBuffer(64); j = 1;
            for(i = 0; i < t; i ++) {
                // Runs are found by comparing numbers with the previous card, which relies on the
                // deck keeping copies adjacent.
                if( crdNo.equals(tokei[i].getNo())) {
                    // 連番カウントアップ
                    j ++;
                } else {
                    // 一行終了
                    if( buf.length() > 0 ) {
                        // Prints the finished run before starting the next one.
                        pw.println(buf.toString());
                    }

                    crdNo = tokei[i].getNo(); j = 1;
                }
                // カードデータ
                buf = new StringBuffer(64);
                buf.append(tokei[i].getNo());
                buf.append(","); buf.append(j);
                buf.append(","); buf.append(tokei[i].getName());
            }
            // 最後の行を出力
            if( buf.length() > 0 ) {
                // The final run has no following card to trigger it, so it is printed here; buf is
                // emptied so the diary loop does not print it again.
                pw.println(buf.toString()); buf = new StringBuffer(64);
            }
            // 日記部分
            pw.println("日記：" + n + "枚");
            // crdNo and j are reset so that the diary section starts a new run.
            crdNo = ""; j = 1;
            for(i = 0; i < n; i ++) {
                if( crdNo.equals(nikki[i].getNo())) {
                    // 連番カウントアップ
                    j ++;
                } else {
                    // 一行終了
                    if( buf.length() > 0 ) {
                        pw.println(buf.toString());
                    }
                    crdNo = nikki[i].getNo(); j = 1;
                }
                // カードデータ
                buf = new StringBuffer(64);
                buf.append(nikki[i].getNo());
                buf.append(","); buf.append(j);
                buf.append(","); buf.append(nikki[i].getName());
            }
            // 最後の行を出力
            if( buf.length() > 0 ) {
                pw.println(buf.toString()); buf = new StringBuffer(64);
            }
            // サイド部分
            pw.println("サイド：" + s + "枚");
            // The side section is written the same way and has no section after it.
            crdNo = ""; j = 1;
            for(i = 0; i < s; i ++) {
                if( crdNo.equals(side[i].getNo())) {
                    // 連番カウントアップ
                    j ++;
                } else {
                    // 一行終了
                    if( buf.length() > 0 ) {
                        pw.println(buf.toString());
                    }
                    crdNo = side[i].getNo(); j = 1;
                }
                // カードデータ
                buf = new StringBuffer(64);
                buf.append(side[i].getNo());
                buf.append(","); buf.append(j);
                buf.append(","); buf.append(side[i].getName());
            }
            // 最後の行を出力
            if( buf.length() > 0 ) {
                pw.println(buf.toString());
            }
            // Closing before checkError ensures buffered text has been flushed and any write error
            // recorded.
            pw.close();
            // PrintWriter keeps write errors to itself, so a failed write is thrown here.
            if (pw.checkError()) throw new IOException();

            // ファイル保存成功
            last = fn; fileName = fn;
            // Only a successful save records the path in last and fileName, enables reopening, and
            // clears the changed flag.
            lstItm.setEnabled( true );
            setTitle( getTitleText( null ) );
            JOptionPane.showMessageDialog(this, "デッキを保存しました");
            updateFlg = false;
        } catch (IOException e0) {
            // On failure fileName, last and updateFlg keep their previous values.
            JOptionPane.showMessageDialog(this, "デッキファイルの保存に失敗しました", "エラー", JOptionPane.ERROR_MESSAGE);
        }
    }

	//お気に入りの保存：同じ番号のカードは「番号,通し番号,名前」の最後の行だけ書く
	private void saveBookmark(File file) {
		// Only time and diary cards are written. No side lines follow, so the header's side count
		// is 0 and the file also opens as a deck.
		try {
			// The bookmark writes the same line format as saveFile, with one line per run of
			// identical cards.
			PrintWriter writer = new PrintWriter(new FileWriter(file));
			writer.println("\u3069\u308c\u307f\uff23\uff27\uff23\u30c7\u30c3\u30ad\u30e1\u30fc\u30ab\u30fc/DeckListFile");
			writer.println(new StringBuffer().append(t).append(",").append(n).append(",").append(0)
					.append(", \u304a\u6c17\u306b\u5165\u308a").toString());
			writer.println(new StringBuffer().append("\u6642\u8a08\uff1a").append(t).append("\u679a").toString());
			String prevNo = "";
			StringBuffer line = new StringBuffer(64);
			int count = 1;
			// Same run grouping as saveFile: the line for the last copy of each card, carrying the
			// run length, is the one printed.
			for (int i = 0; i < t; i++) {
				if (prevNo.equals(tokei[i].getNo())) {
					count++;
				} else {
					if (line.length() > 0) {
						writer.println(line.toString());
					}
					prevNo = tokei[i].getNo();
					count = 1;
				}
				// The line is rebuilt for each card, so it always holds the most recent copy with
				// its running count.
				line = new StringBuffer(64);
				line.append(tokei[i].getNo());
				line.append(",");
				line.append(count);
				line.append(",");
				line.append(tokei[i].getName());
			}
			if (line.length() > 0) {
				writer.println(line.toString());
				line = new StringBuffer(64);
			}
			// line is not cleared here after the last time run is printed, but the next diary card
			// with a different number prints nothing because the buffer was renewed above.
			writer.println(new StringBuffer().append("\u65e5\u8a18\uff1a").append(n).append("\u679a").toString());
			String prevNikkiNo = "";
			int nikkiCount = 1;
			for (int i = 0; i < n; i++) {
				if (prevNikkiNo.equals(nikki[i].getNo())) {
					nikkiCount++;
				} else {
					if (line.length() > 0) {
						writer.println(line.toString());
					}
					prevNikkiNo = nikki[i].getNo();
					nikkiCount = 1;
				}
				line = new StringBuffer(64);
				line.append(nikki[i].getNo());
				line.append(",");
				line.append(nikkiCount);
				line.append(",");
				line.append(nikki[i].getName());
			}
			if (line.length() > 0) {
				writer.println(line.toString());
			}
			// Closing first makes checkError report any failed write.
			writer.close();
			if (writer.checkError()) {
				throw new IOException();
			}
			// Success only confirms the write; loadBookmark reads the file at the next start-up.
			JOptionPane.showMessageDialog(this,
					"\u304a\u6c17\u306b\u5165\u308a\u306b\u767b\u9332\u3057\u307e\u3057\u305f\n\u6b21\u56de\u8d77\u52d5\u6642\u306b\u5185\u5bb9\u304c\u53cd\u6620\u3055\u308c\u307e\u3059");
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this,
					"\u304a\u6c17\u306b\u5165\u308a\u306e\u4fdd\u5b58\u306b\u5931\u6557\u3057\u307e\u3057\u305f",
					"\u30a8\u30e9\u30fc", JOptionPane.ERROR_MESSAGE);
		}
	}

	//デッキファイルの読み込み：時計・日記・サイドの順に「番号,枚数,名前」の行が並ぶ
	private void loadFile(String fileName) {
		// The current deck is cleared only after the header line matches, so a wrong file leaves
		// the deck as it was.
		try {
			File file = new File(fileName);
			BufferedReader reader = new BufferedReader(new FileReader(file));
			StringBuffer message = new StringBuffer();
			boolean error = false;
			// ready() is false for an empty file, and then nothing happens and no message appears.
			if (reader.ready()) {
				if (reader.readLine()
						.equals("\u3069\u308c\u307f\uff23\uff27\uff23\u30c7\u30c3\u30ad\u30e1\u30fc\u30ab\u30fc/DeckListFile")) {
					// The second line holds the three deck sizes and an optional deck name.
					String header = reader.readLine();
					// Tokens are split on commas, so a deck name is kept only up to its first
					// comma.
					StringTokenizer tokenizer = new StringTokenizer(header, ",", false);
					t = Integer.parseInt(tokenizer.nextToken());
					n = Integer.parseInt(tokenizer.nextToken());
					DcgFrame.s = Integer.parseInt(tokenizer.nextToken());
					if (tokenizer.hasMoreTokens()) {
						// trim removes the space that saveFile writes after the comma.
						deckName = tokenizer.nextToken();
						deckName = deckName.trim();
					} else {
						deckName = "";
					}
					// Every slot is cleared so that slots beyond the new counts are null.
					for (int i = 0; i < DeckMaker.DSIZE; i++) {
						tokei[i] = null;
						side[i] = null;
						nikki[i] = null;
					}
					//時計
					reader.readLine();
					// The line before this, "時計：n枚", was skipped above; each loop reads one line
					// past its last card, and that read consumes the next section's heading.
					String tokeiLine = reader.readLine();
					int tokeiIndex = 0;
					// Each line fills count slots; the loop ends once the counted slots reach t,
					// so the counts in the lines must add up to the header size.
					while (tokeiIndex < t) {
						TokeiCard card = null;
						StringTokenizer lineTokens = new StringTokenizer(tokeiLine, ",", false);
						String no = lineTokens.nextToken();
						int count = Integer.parseInt(lineTokens.nextToken());
						String name = lineTokens.nextToken();
						int j;
						// Linear search by card number; after the loop card holds the match, or
						// the last card when nothing matched.
						for (j = 0; j < DeckMaker.tokei.size(); j++) {
							card = (TokeiCard) DeckMaker.tokei.get(j);
							if (no.equals(card.getNo())) {
								break;
							}
						}
						// An unknown number is reported, its copies are subtracted from t so that
						// the loop target shrinks, and the deck keeps no gap for it.
						if (j == DeckMaker.tokei.size()) {
							error = true;
							message.append("\u3053\u306e\u30ab\u30fc\u30c9\u60c5\u5831\u306f\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u300c");
							message.append(no);
							message.append(" ");
							message.append(name);
							message.append("\u300d\n");
							tokeiLine = reader.readLine();
							// Example: header t = 5 with lines "A,2" and "X,3" where X is unknown:
							// t drops to 2 and the loop ends after A's two copies.
							t -= count;
						} else {
							for (int k = 0; k < count; k++) {
								// All copies share the catalogue's card object, which the rest of
								// the code compares with ==.
								tokei[tokeiIndex + k] = card;
							}
							tokeiLine = reader.readLine();
							tokeiIndex += count;
						}
					}
					//日記
					String nikkiLine = reader.readLine();
					int nikkiIndex = 0;
					while (nikkiIndex < n) {
						NikkiCard card = null;
						StringTokenizer lineTokens = new StringTokenizer(nikkiLine, ",", false);
						String no = lineTokens.nextToken();
						int count = Integer.parseInt(lineTokens.nextToken());
						String name = lineTokens.nextToken();
						int j;
						for (j = 0; j < DeckMaker.nikki.size(); j++) {
							card = (NikkiCard) DeckMaker.nikki.get(j);
							if (no.equals(card.getNo())) {
								break;
							}
						}
						if (j == DeckMaker.nikki.size()) {
							error = true;
							message.append("\u3053\u306e\u30ab\u30fc\u30c9\u60c5\u5831\u306f\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u300c");
							message.append(no);
							message.append(" ");
							message.append(name);
							message.append("\u300d\n");
							nikkiLine = reader.readLine();
							n -= count;
						} else {
							for (int k = 0; k < count; k++) {
								nikki[nikkiIndex + k] = card;
							}
							nikkiLine = reader.readLine();
							nikkiIndex += count;
						}
					}
					//サイド：時計から探し、なければ日記から探す
					String sideLine = reader.readLine();
					int sideIndex = 0;
					// Side lines are looked up in the time list first and then in the diary list.
					while (sideIndex < DcgFrame.s) {
						StringTokenizer lineTokens = new StringTokenizer(sideLine, ",", false);
						String no = lineTokens.nextToken();
						int count = Integer.parseInt(lineTokens.nextToken());
						String name = lineTokens.nextToken();
						boolean found = false;
						int j;
						// found records whether the time list held the number, because j is reused
						// by the diary search.
						for (j = 0; j < DeckMaker.tokei.size(); j++) {
							Card card = (Card) DeckMaker.tokei.get(j);
							if (no.equals(card.getNo())) {
								side[sideIndex] = card;
								found = true;
								break;
							}
						}
						// When the time search fails, the diary search sets the card but leaves
						// found false; the test below then tells a diary match (j below the list
						// size) from no match.
						if (!found) {
							for (j = 0; j < DeckMaker.nikki.size(); j++) {
								Card card = (Card) DeckMaker.nikki.get(j);
								if (no.equals(card.getNo())) {
									side[sideIndex] = card;
									break;
								}
							}
						}
						// No match in either list: the line is reported and its copies removed
						// from the side count.
						if (!found && j == DeckMaker.nikki.size()) {
							error = true;
							message.append("\u3053\u306e\u30ab\u30fc\u30c9\u60c5\u5831\u306f\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u300c");
							message.append(no);
							message.append(" ");
							message.append(name);
							message.append("\u300d\n");
							sideLine = reader.readLine();
							DcgFrame.s -= count;
						} else {
							for (int k = 0; k < count; k++) {
								// Copies the card found at sideIndex into the following count - 1
								// slots.
								side[sideIndex + k] = side[sideIndex];
							}
							sideLine = reader.readLine();
							sideIndex += count;
						}
					}
					// The tallies are rebuilt from the loaded decks rather than read from the
					// file.
					reader.close();
					// Recomputed with the same rules as the incremental add and remove code.
					for (int i = 0; i < deckCost.length; i++) {
						deckCost[i] = 0;
					}
					for (int i = 0; i < t; i++) {
						if (tokei[i].getType() == 'C' && tokei[i].getCost() >= 0 && tokei[i].getCost() <= costMax) {
							deckCost[tokei[i].getCost()]++;
						}
					}
					for (int i = 0; i < deckDay.length; i++) {
						deckDay[i] = 0;
					}
					for (int i = 0; i < n; i++) {
						if (nikki[i].getNissuu() >= 1 && nikki[i].getNissuu() <= dayMax) {
							deckDay[nikki[i].getNissuu() - 1]++;
						}
					}
					// Redraws every deck list and selects the first row of each.
					updateDeckListT();
					updateDeckListS();
					updateDeckListN();
					setTDeckFocus(0);
					setSDeckFocus(0);
					setNDeckFocus(0);
					// When some cards were missing, the deck keeps what was found but fileName
					// stays unchanged, so a later save does not silently overwrite the file.
					if (error) {
						JOptionPane.showMessageDialog(this, message.toString(), "\u30a8\u30e9\u30fc",
								JOptionPane.ERROR_MESSAGE);
					} else {
						// this.fileName is needed because the parameter has the same name.
						this.fileName = fileName;
						setTitle(getTitleText(null));
						JOptionPane.showMessageDialog(this,
								"\u30c7\u30c3\u30ad\u3092\u8aad\u307f\u8fbc\u307f\u307e\u3057\u305f");
					}
				} else {
					// A file whose first line is not the header is rejected without touching the
					// current deck.
					JOptionPane.showMessageDialog(this,
							"\u3053\u306e\u30d5\u30a1\u30a4\u30eb\u306f\u30c7\u30c3\u30ad\u30d5\u30a1\u30a4\u30eb\u3067\u306f\u3042\u308a\u307e\u305b\u3093",
							"\u30a8\u30e9\u30fc", JOptionPane.ERROR_MESSAGE);
				}
			}
		} catch (FileNotFoundException e) {
			JOptionPane.showMessageDialog(this,
					"\u30c7\u30c3\u30ad\u30d5\u30a1\u30a4\u30eb\u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093",
					"\u30a8\u30e9\u30fc", JOptionPane.ERROR_MESSAGE);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this,
					"\u30c7\u30c3\u30ad\u30d5\u30a1\u30a4\u30eb\u306e\u8aad\u307f\u8fbc\u307f\u306b\u5931\u6557\u3057\u307e\u3057\u305f",
					"\u30a8\u30e9\u30fc", JOptionPane.ERROR_MESSAGE);
		}
	}

	//お気に入りの読み込み：カード一覧での位置をtbPtr・nbPtrに入れる
	private void loadBookmark(File file) {
		// Unlike loadFile, this records only which cards are bookmarked: one catalogue index per
		// line, whatever the copy count.
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			StringBuffer message = new StringBuffer();
			boolean error = false;
			if (reader.ready()) {
				if (reader.readLine()
						.equals("\u3069\u308c\u307f\uff23\uff27\uff23\u30c7\u30c3\u30ad\u30e1\u30fc\u30ab\u30fc/DeckListFile")) {
					String header = reader.readLine();
					StringTokenizer tokenizer = new StringTokenizer(header, ",", false);
					// The header's third value, the side count, is not read, since the bookmark
					// file has no side lines.
					int tokeiCount = Integer.parseInt(tokenizer.nextToken());
					int nikkiCount = Integer.parseInt(tokenizer.nextToken());
					//時計
					reader.readLine();
					// The section heading line was skipped just above.
					String tokeiLine = reader.readLine();
					tb = 0;
					int tokeiIndex = 0;
					// The copy counts still advance tokeiIndex, so the loop ends at the same line
					// where saveBookmark's time section ends.
					while (tokeiIndex < tokeiCount) {
						StringTokenizer lineTokens = new StringTokenizer(tokeiLine, ",", false);
						String no = lineTokens.nextToken();
						int count = Integer.parseInt(lineTokens.nextToken());
						String name = lineTokens.nextToken();
						int j;
						// After the search j is the catalogue index of the number, or the list
						// size when it is missing.
						for (j = 0; j < DeckMaker.tokei.size()
								&& !no.equals(((TokeiCard) DeckMaker.tokei.get(j)).getNo()); j++) {}
						if (j == DeckMaker.tokei.size()) {
							error = true;
							message.append("\u3053\u306e\u30ab\u30fc\u30c9\u60c5\u5831\u306f\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u300c");
							message.append(no);
							message.append(" ");
							message.append(name);
							message.append("\u300d\n");
							tokeiLine = reader.readLine();
							// Unknown cards are reported and their copies taken off the target so
							// the loop still ends.
							tokeiCount -= count;
							continue;
						}
						// The catalogue index is stored, not the card, because tPtr and tView also
						// hold indices.
						tbPtr[tb] = j;
						tb++;
						tokeiLine = reader.readLine();
						tokeiIndex += count;
					}
					//日記
					String nikkiLine = reader.readLine();
					// The diary line was read by the last lookahead of the time loop plus the read
					// above, the same way as in loadFile.
					nb = 0;
					int nikkiIndex = 0;
					while (nikkiIndex < nikkiCount) {
						StringTokenizer lineTokens = new StringTokenizer(nikkiLine, ",", false);
						String no = lineTokens.nextToken();
						int count = Integer.parseInt(lineTokens.nextToken());
						String name = lineTokens.nextToken();
						int j;
						for (j = 0; j < DeckMaker.nikki.size()
								&& !no.equals(((NikkiCard) DeckMaker.nikki.get(j)).getNo()); j++) {}
						if (j == DeckMaker.nikki.size()) {
							error = true;
							message.append("\u3053\u306e\u30ab\u30fc\u30c9\u60c5\u5831\u306f\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u300c");
							message.append(no);
							message.append(" ");
							message.append(name);
							message.append("\u300d\n");
							nikkiLine = reader.readLine();
							nikkiCount -= count;
							continue;
						}
						// Each distinct diary card becomes one bookmark entry.
						nbPtr[nb] = j;
						nb++;
						nikkiLine = reader.readLine();
						nikkiIndex += count;
					}
					reader.close();
					// Errors are reported, but the bookmarks that were found are still used.
					if (error) {
						JOptionPane.showMessageDialog(this, message.toString(),
								"\u304a\u6c17\u306b\u5165\u308a\u30d5\u30a1\u30a4\u30eb\u30a8\u30e9\u30fc",
								JOptionPane.ERROR_MESSAGE);
					}
				} else {
					// A wrong header leaves tb and nb at 0, so no bookmark rows appear.
					JOptionPane.showMessageDialog(this,
							"\u304a\u6c17\u306b\u5165\u308a\u30d5\u30a1\u30a4\u30eb\u306e\u5f62\u5f0f\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093",
							"\u30a8\u30e9\u30fc", JOptionPane.ERROR_MESSAGE);
				}
			}
		} catch (FileNotFoundException e) {
			JOptionPane.showMessageDialog(this,
					"\u304a\u6c17\u306b\u5165\u308a\u30d5\u30a1\u30a4\u30eb\u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093",
					"\u30a8\u30e9\u30fc", JOptionPane.ERROR_MESSAGE);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this,
					"\u304a\u6c17\u306b\u5165\u308a\u30d5\u30a1\u30a4\u30eb\u306e\u8aad\u307f\u8fbc\u307f\u306b\u5931\u6557\u3057\u307e\u3057\u305f",
					"\u30a8\u30e9\u30fc", JOptionPane.ERROR_MESSAGE);
		}
	}

	// -----------------------------------------------------------------------------
	// 古いデッキファイルを読み込む
	// -----------------------------------------------------------------------------
	/**
	 * 古いフォーマットのデッキファイルを読み込む
	 */
	private void loadOldFile(String path)
	{
		// The old format has one line per card copy, "type,item", where type 1 is a time card, 2 a
		// diary card and 3 a side card, and item holds a 4-character number followed by the name.
		try
		{
			// The path parameter hides the chooser folder field of the same name inside this
			// method.
			File file = new File(path);

			BufferedReader in = new BufferedReader(
				new FileReader(file));
			StringBuffer errorMessage = new StringBuffer();
			boolean errorFlag=false;

			// An empty file is ignored without any message.
			if( in.ready()==true )
			{
				// The old header is a quoted fixed text; any other first line is rejected and
				// fileName is cleared.
				if( in.readLine().equals("\"CGCデッキファイル\"") )
				{
					// The decks and tallies are emptied before reading because lines are appended
					// one copy at a time.
					s = n = t = 0;

					for(int i=0; i<DeckMaker.DSIZE; i++)
					{
						tokei[i] = null;
						side[i] = null;
						nikki[i] = null;
					}
					for(int i=0; i<deckCost.length; i++) deckCost[i] = 0;
					for(int i=0; i<deckDay.length; i++) deckDay[i] = 0;

					String line, item, no, na;
					StringTokenizer st;
					int type;
					Card data = null;

					// Reads until the reader reports no more ready input.
					while( in.ready() )
					{
						// データ読み込み
						line = in.readLine();
						// Each line needs a type number and an item; anything else raises an
						// exception that the IOException handlers do not catch.
						st = new StringTokenizer(line, ",", false);
						// Numbers other than 1, 2 and 3 are read and then ignored.
						type = Integer.parseInt(st.nextToken());
						item = st.nextToken();

						// カードID
						no = item.substring(0,4).trim();
						// カード名
						na = item.substring(4).trim();

						// Three-character numbers are padded to four so they match the catalogue:
						// "P12" or "M12" becomes "P12 " or "M12 " and "123" becomes " 123".
						if( no.length()==3 )
						{
							if( no.charAt(0)=='P' || no.charAt(0)=='M' )
								no = no+" ";
							else
								no = " "+no;
						}

						// Time cards are appended in file order and sorted afterwards.
						if( type==1 )
						{
							// キャラクター・アイテム・ＭＡＨＯ
							int i;
							// data ends on the matching card or, if there is none, on the last
							// card, which the size test below then rejects.
							for(i=0; i<DeckMaker.tokei.size(); i++)
							{
								data = (TokeiCard) DeckMaker.tokei.get(i);
								if( no.equals(data.getNo()) ) break;
							}
							// Missing cards are reported with their whole item text and skipped.
							if( i==DeckMaker.tokei.size() )
							{
								errorFlag = true;
								errorMessage.append("このカード情報は見つかりませんでした「");
								errorMessage.append(item);
								errorMessage.append("」\n");
							}
							else
							{
								tokei[t] = (TokeiCard) data;
								t++;
							}
						}
						else if( type==2 )
						{
							// 日記
							int i;
							for(i=0; i<DeckMaker.nikki.size(); i++)
							{
								data = (NikkiCard) DeckMaker.nikki.get(i);
								if( no.equals(data.getNo()) ) break;
							}
							if( i==DeckMaker.nikki.size() )
							{
								errorFlag = true;
								errorMessage.append("このカード情報は見つかりませんでした「");
								errorMessage.append(item);
								errorMessage.append("」\n");
							}
							else
							{
								nikki[n] = (NikkiCard) data;
								n++;
							}
						}
						else if( type==3 )
						{
							// サイド
							int i;
							// tokeiFlag tells a time-list match apart, because i is reused by the
							// diary search.
							boolean tokeiFlag = false;
							for(i=0; i<DeckMaker.tokei.size(); i++)
							{
								data = (Card) DeckMaker.tokei.get(i);
								if( no.equals(data.getNo()) )
								{
									tokeiFlag = true;
									side[s] = data;
									break;
								}
							}
							if( tokeiFlag==false )
							{
								for(i=0; i<DeckMaker.nikki.size(); i++)
								{
									data = (Card) DeckMaker.nikki.get(i);
									if( no.equals(data.getNo()) )
									{
										side[s] = data;
										break;
									}
								}
							}
							// Not in the time list and the diary loop ran to the end means the
							// number is unknown; otherwise side[s] was set and s goes up.
							if( tokeiFlag==false && i==DeckMaker.nikki.size() )
							{
								errorFlag = true;
								errorMessage.append("このカード情報は見つかりませんでした「");
								errorMessage.append(item);
								errorMessage.append("」\n");
							}
							else
							{
								s++;
							}
						}
					}

					// After reading, each deck is selection-sorted into the same order that the
					// add methods keep.
					in.close();

					// キャラクター・アイテム・ＭＡＨＯカードソート(種類順，種類が同じなら，番号順)
					for(int i=0; i<t-1; i++)
					{
						// Finds the smallest remaining card by type letter, then by number string,
						// and swaps it into slot i; copies end up adjacent as grouping and saving
						// require.
						int cur = i;
						for(int j=i+1; j<t; j++)
						{
							if( tokei[j].getType() < tokei[cur].getType()
							||  (tokei[j].getType()==tokei[cur].getType()
							&&   tokei[j].getNo().compareTo(tokei[cur].getNo())<0)
							)
								cur = j;
						}
						if( i!=cur )
						{
							TokeiCard p = tokei[i];
							tokei[i] = tokei[cur];
							tokei[cur] = p;
						}
					}

					// The cost tally is rebuilt after the load using the usual 0 to 7 rule for
					// characters.
					for(int i=0; i<t; i++)
						if( tokei[i].getType()=='C'
						&&  tokei[i].getCost()>=0 && tokei[i].getCost()<=costMax )
							deckCost[tokei[i].getCost()]++;

					// 日記カードソート(種類順，種類が同じなら，番号順)
					for(int i=0; i<n-1; i++)
					{
						// Diary cards are sorted by type letter and number, matching addNToDeck's
						// order.
						int cur = i;
						for(int j=i+1; j<n; j++)
						{
							if( nikki[j].getType() < nikki[cur].getType()
							||  (nikki[j].getType()==nikki[cur].getType()
							&&   nikki[j].getNo().compareTo(nikki[cur].getNo())<0)
							)
								cur = j;
						}
						if( i!=cur )
						{
							NikkiCard p = nikki[i];
							nikki[i] = nikki[cur];
							nikki[cur] = p;
						}
					}

					for(int i=0; i<n; i++)
						if( nikki[i].getNissuu()>=1 && nikki[i].getNissuu()<=dayMax )
							deckDay[nikki[i].getNissuu()-1]++;

					// サイドカードソート(番号順)
					for(int i=0; i<s-1; i++)
					{
						// Side cards are sorted by number only, matching addTToSide and
						// addNToSide.
						int cur = i;
						for(int j=i+1; j<s; j++)
						{
							if( side[j].getNo().compareTo(side[cur].getNo())<0 )
								cur = j;
						}
						if( i!=cur )
						{
							Card p = side[i];
							side[i] = side[cur];
							side[cur] = p;
						}
					}

					// Redraws all three deck lists and selects their first rows.
					updateDeckListT();
					updateDeckListS();
					updateDeckListN();
					setTDeckFocus(0);
					setSDeckFocus(0);
					setNDeckFocus(0);

					// fileName and deckName are cleared so that the next save asks for a .dcg name
					// instead of writing over the .dek file.
					fileName = "";
					deckName = "";
					setTitle(getTitleText(null));

					if( errorFlag )
					{
						JOptionPane.showMessageDialog(this,
							errorMessage.toString(),
							"エラー",
							JOptionPane.ERROR_MESSAGE);
					}
					else
					{
						JOptionPane.showMessageDialog(this,
							"デッキを読み込みました");
					}
				}
				else
				{
					// fileName is cleared on every failure path of this method.
					JOptionPane.showMessageDialog(this,
						"このファイルはデッキファイルではありません",
						"エラー",
						JOptionPane.ERROR_MESSAGE);
					fileName = "";
				}
			}
		}
		catch(FileNotFoundException fnfe)
		{
			JOptionPane.showMessageDialog(this,
				"デッキファイルが見つかりません",
				"エラー",
				JOptionPane.ERROR_MESSAGE);
			fileName = "";
		}
		catch(IOException ioe)
		{
			JOptionPane.showMessageDialog(this,
				"デッキファイルの読み込みに失敗しました",
				"エラー",
				JOptionPane.ERROR_MESSAGE);
			fileName = "";
		}
	}

	// -----------------------------------------------------------------------------
	// ウェブページ用のデータを保存
	// -----------------------------------------------------------------------------
	/**
	 * ウェブページ上で見読めるデッキファイルを保存する
	 */
	private void saveWebFile(String fileName)
	{
		try
		{
			File file = new File(fileName);

			// Sorts a copy so that the deck's own order, which grouping and saving rely on, is
			// left unchanged.
			TokeiCard [] tmp = new TokeiCard[t];
			for(int i=0; i<t; i++) tmp[i] = tokei[i];

			// 種類・コスト・番号順にソート
			for(int i=0; i<t-1; i++)
			{
				// Selection sort on a string key of type letter, hex cost and number.
				int cur = i;
				for(int j=i+1; j<t; j++)
				{
					// Hex keeps costs 0 to 15 to one digit, so they compare in numeric order: cost
					// 10 gives "a", which sorts after "9", whereas decimal "10" would sort before
					// "9".
					if( (""+tmp[j].getType()+Integer.toHexString(tmp[j].getCost())+tmp[j].getNo()).compareTo
					    (""+tmp[cur].getType()+Integer.toHexString(tmp[cur].getCost())+tmp[cur].getNo())<0 )
					{
						cur = j;
					}
				}
				if( i!=cur )
				{
					TokeiCard p = tmp[i];
					tmp[i] = tmp[cur];
					tmp[cur] = p;
				}
			}

			// Writes with the platform default encoding.
			PrintWriter out = new PrintWriter(
				new FileWriter(file));

			out.println("<html><head><title>どれみＣＧＣデッキメーカー/DeckListFile</title></head>");
			out.println("<body>");
			out.println("どれみＣＧＣデッキメーカー/DeckListFile<br><br>");

			// The deck name goes in as a bold line only when one is set.
			if( !deckName.equals("") )
			{
				out.println("<b>"+deckName+"</b><br><br>");
			}

			out.println("<table border=\"1\">");
			out.println("<caption><b>キャラクターカード</b></caption>");
			out.println("<tr>"+
				"<th>No.</th>"+
				"<th>カード名</th>"+
				"<th>コスト</th>"+
				"<th>解決</th>"+
				"<th>元気</th>"+
				"<th>枚数</th>"+
				"</tr>");

			// i is shared by the three time tables, so each one continues where the previous loop
			// stopped.
			String currentNo;
			int i;
			StringBuffer outTable = new StringBuffer(128);
			currentNo = "";
			int cnt = 1;
			// The character table takes the leading 'C' cards; the sort puts them before 'I'
			// cards.
			for(i=0; i<t && tmp[i].getType()=='C'; i++)
			{
				// Equal numbers are adjacent after the sort, so a change of number starts a new
				// row, as in saveFile.
				if( currentNo.equals(tmp[i].getNo()) )
				{
					// カードIDが同じ場合
					cnt++;
				}
				else
				{
					// カードIDが異なる場合
					if( outTable.length()>0 )
					{
						// 既にデータがある場合
						out.println(outTable.toString());
					}
					currentNo = tmp[i].getNo();
					cnt = 1;
				}

				// The row is rebuilt for each copy, so the row printed for a card carries its full
				// count.
				outTable = new StringBuffer(128);
				outTable.append("<tr>");
				outTable.append("<th>");
				outTable.append(tmp[i].getNo().trim());
				outTable.append("</th>");
				outTable.append("<td>");
				outTable.append(tmp[i].getName());
				outTable.append("</td>");
				outTable.append("<td>");
				outTable.append(tmp[i].getCost());
				outTable.append("</td>");
				outTable.append("<td>");
				outTable.append(tmp[i].getKaiketu());
				outTable.append("</td>");
				outTable.append("<td>");
				outTable.append(tmp[i].getGenki());
				outTable.append("</td>");
				outTable.append("<td>");
				outTable.append(cnt);
				outTable.append("</td>");
				outTable.append("</tr>");
			}
			// Prints the last character row and clears the buffer so the next table does not
			// repeat it.
			if( outTable.length()>0 )
			{
				out.println(outTable.toString());
				outTable = new StringBuffer(128);
			}
			out.println("</table><br>");

			// Column text for item and MAHO restrictions: one name per getCharAtr index 0 to 5.
			final String [] charPon = new String [] {
				"どれみ", "はづき", "あいこ", "おんぷ", "ももこ", "ハナ" };
			// Prefixes for the eight per-character values shown for happening cards.
			final String [] CHAR_NAME = new String [] {
				"ど：" ,"は：" ,"あ：" ,"お：" ,"も：" ,"ハ：" ,"り：" ,"他：" };

			out.println("<table border=\"1\">");
			out.println("<caption><b>アイテムカード</b></caption>");
			out.println("<tr>"+
				"<th>No.</th>"+
				"<th>カード名</th>"+
				"<th>コスト</th>"+
				"<th>装着制限</th>"+
				"<th>枚数</th>"+
				"</tr>");

			currentNo = "";
			cnt = 1;
			// The item table continues from the first non-'C' card and takes the run of 'I' cards.
			for( ; i<t && tmp[i].getType()=='I'; i++)
			{
				if( currentNo.equals(tmp[i].getNo()) )
				{
					// カードIDが同じ場合
					cnt++;
				}
				else
				{
					// カードIDが異なる場合
					if( outTable.length()>0 )
					{
						// 既にデータがある場合
						out.println(outTable.toString());
					}
					currentNo = tmp[i].getNo();
					cnt = 1;
				}

				outTable = new StringBuffer(128);
				outTable.append("<tr>");
				outTable.append("<th>");
				outTable.append(tmp[i].getNo().trim());
				outTable.append("</th>");
				outTable.append("<td>");
				outTable.append(tmp[i].getName());
				outTable.append("</td>");
				outTable.append("<td>");

				// temp lists the characters whose getCharAtr is true, separated by full-width
				// commas.
				StringBuffer temp = new StringBuffer(64);
				for(int j=0; j<6; j++)
				{
					if( tmp[i].getCharAtr(j) )
					{
						if( temp.length()>0 ) temp.append("，");
						temp.append(charPon[j]);
					}
				}
				// Items with none of the six flags show 制限なし.
				if( temp.length()==0 ) temp.append("制限なし");

				outTable.append(tmp[i].getCost());
				outTable.append("</td>");
				outTable.append("<td>");
				outTable.append(temp);
				outTable.append("</td>");
				outTable.append("<td>");
				outTable.append(cnt);
				outTable.append("</td>");
				outTable.append("</tr>");
			}
			if( outTable.length()>0 )
			{
				out.println(outTable.toString());
				outTable = new StringBuffer(128);
			}
			out.println("</table><br>");

			out.println("<table border=\"1\">");
			out.println("<caption><b>ＭＡＨＯカード</b></caption>");
			out.println("<tr>"+
				"<th>No.</th>"+
				"<th>カード名</th>"+
				"<th>コスト</th>"+
				"<th>使用制限</th>"+
				"<th>枚数</th>"+
				"</tr>");

			currentNo = "";
			cnt = 1;
			// Every remaining time card goes into the MAHO table.
			for(  ; i<t; i++)
			{
				if( currentNo.equals(tmp[i].getNo()) )
				{
					// カードIDが同じ場合
					cnt++;
				}
				else
				{
					// カードIDが異なる場合
					if( outTable.length()>0 )
					{
						// 既にデータがある場合
						out.println(outTable.toString());
					}
					currentNo = tmp[i].getNo();
					cnt = 1;
				}

				outTable = new StringBuffer(128);
				outTable.append("<tr>");
				outTable.append("<th>");
				outTable.append(tmp[i].getNo().trim());
				outTable.append("</th>");
				outTable.append("<td>");
				// カード名中の Y はハートマークで出力
				outTable.append(tmp[i].getName().replaceAll("Y", "&#9829;"));
				outTable.append("</td>");
				outTable.append("<td>");
				// MAHO cards show なし when none of the six flags is set.
				StringBuffer temp = new StringBuffer(64);
				for(int j=0; j<6; j++) {
					if( tmp[i].getCharAtr(j) ) {
						if( temp.length()>0 ) temp.append("，");
						temp.append(charPon[j]);
					}
				}
				// The MAHO table uses なし where the item table uses 制限なし.
				if( temp.length()==0 ) temp.append("なし");
				outTable.append(tmp[i].getCost());
				outTable.append("</td>");
				outTable.append("<td>");
				outTable.append(temp);
				outTable.append("</td>");
				outTable.append("<td>");
				outTable.append(cnt);
				outTable.append("</td>");
				outTable.append("</tr>");
			}
			if( outTable.length()>0 )
			{
				out.println(outTable.toString());
				outTable = new StringBuffer(180);
			}
			out.println("</table><br><br>");

			out.println("<table border=\"1\">");
			out.println("<caption><b>ハプニングカード</b></caption>");
			out.println("<tr>"+
				"<th>No.</th>"+
				"<th>カード名</th>"+
				"<th>日数</th>"+
				"<th>場所</th>"+
				"<th>解決キャラクター</th>"+
				"<th>ごほうび</th>"+
				"<th>枚数</th>"+
				"</tr>");

			currentNo = "";
			cnt = 1;
			// i restarts at 0 for the diary deck, which is written from its own order; happening
			// ('H') cards must lead it, and the rest go to the OP&ED table.
			for(i=0; i<n && nikki[i].getType()=='H'; i++)
			{
				if( currentNo.equals(nikki[i].getNo()) )
				{
					// カードIDが同じ場合
					cnt++;
				}
				else
				{
					// カードIDが異なる場合
					if( outTable.length()>0 )
					{
						// 既にデータがある場合
						out.println(outTable.toString());
					}
					currentNo = nikki[i].getNo();
					cnt = 1;
				}

				outTable = new StringBuffer(180);
				outTable.append("<tr>");
				outTable.append("<th>");
				outTable.append(nikki[i].getNo().trim());
				outTable.append("</th>");
				outTable.append("<td>");
				outTable.append(nikki[i].getName());
				outTable.append("</td>");
				outTable.append("<td>");
				outTable.append(nikki[i].getNissuu());
				outTable.append("</td>");
				outTable.append("<td>");

				// For happening cards a true getLocate is shown as 学校 and false as 魔女界.
				if( nikki[i].getLocate() )
					outTable.append("学校");
				else
					outTable.append("魔女界");

				outTable.append("</td>");
				outTable.append("<td>");

				// Lists each character whose value is 0 or more with its prefix, for example a
				// value 2 at index 0 shows the first prefix followed by 2; negative values are
				// left out.
				StringBuffer temp = new StringBuffer(64);
				// The loop runs over all eight prefixes in CHAR_NAME.
				for(int j=0; j<8; j++) {
					if( nikki[i].getCharAtr(j)>=0 ) {
						if( temp.length()>0 ) temp.append("，");
						temp.append(CHAR_NAME[j]);
						temp.append(nikki[i].getCharAtr(j));
					}
				}
				outTable.append(temp);
				outTable.append("</td>");
				outTable.append("<td>");
				outTable.append(nikki[i].getBonus());
				outTable.append("</td>");
				outTable.append("<td>");
				outTable.append(cnt);
				outTable.append("</td>");
				outTable.append("</tr>");
			}
			if( outTable.length()>0 )
			{
				out.println(outTable.toString());
				outTable = new StringBuffer(128);
			}
			out.println("</table><br>");

			out.println("<table border=\"1\">");
			out.println("<caption><b>ＯＰ＆ＥＤカード</b></caption>");
			out.println("<tr>"+
				"<th>No.</th>"+
				"<th>カード名</th>"+
				"<th>日数</th>"+
				"<th>種類</th>"+
				"<th>枚数</th>"+
				"</tr>");

			currentNo = "";
			cnt = 1;
			// All remaining diary cards go into the OP&ED table.
			for(  ; i<n; i++)
			{
				if( currentNo.equals(nikki[i].getNo()) )
				{
					// カードIDが同じ場合
					cnt++;
				}
				else
				{
					// カードIDが異なる場合
					if( outTable.length()>0 )
					{
						// 既にデータがある場合
						out.println(outTable.toString());
					}
					currentNo = nikki[i].getNo();
					cnt = 1;
				}

				outTable = new StringBuffer(128);
				outTable.append("<tr>");
				outTable.append("<th>");
				outTable.append(nikki[i].getNo().trim());
				outTable.append("</th>");
				outTable.append("<td>");
				outTable.append(nikki[i].getName());
				outTable.append("</td>");
				outTable.append("<td>");
				outTable.append(nikki[i].getNissuu());
				outTable.append("</td>");
				outTable.append("<td>");

				// For OP&ED cards the same getLocate flag chooses ＯＰ (true) or ＥＤ (false).
				if( nikki[i].getLocate() )
					outTable.append("ＯＰ");
				else
					outTable.append("ＥＤ");

				outTable.append("</td>");
				outTable.append("<td>");
				outTable.append(cnt);
				outTable.append("</td>");
				outTable.append("</tr>");
			}
			if( outTable.length()>0 )
			{
				out.println(outTable.toString());
				outTable = new StringBuffer(128);
			}
			out.println("</table><br><br>");

			out.println("<table border=\"1\">");
			out.println("<caption><b>サイドカード</b></caption>");
			out.println("<tr>"+
				"<th>No.</th>"+
				"<th>カード名</th>"+
				"<th>枚数</th>"+
				"</tr>");

			currentNo = "";
			cnt = 1;
			// The side table lists number, name and count, in side-deck order.
			for(i=0; i<s; i++)
			{
				if( currentNo.equals(side[i].getNo()) )
				{
					// カードIDが同じ場合
					cnt++;
				}
				else
				{
					// カードIDが異なる場合
					if( outTable.length()>0 )
					{
						// 既にデータがある場合
						out.println(outTable.toString());
					}
					currentNo = side[i].getNo();
					cnt = 1;
				}

				outTable = new StringBuffer(128);
				outTable.append("<tr>");
				outTable.append("<th>");
				outTable.append(side[i].getNo().trim());
				outTable.append("</th>");
				outTable.append("<td>");
				outTable.append(side[i].getName());
				outTable.append("</td>");
				outTable.append("<td>");
				outTable.append(cnt);
				outTable.append("</td>");
				outTable.append("</tr>");
			}
			if( outTable.length()>0 )
			{
				out.println(outTable.toString());
			}
			out.println("</table>");

			out.println("</body></html>");

			// Closing first makes checkError report any failed write.
			out.close();
			// A write failure becomes an IOException so the error message below is shown.
			if( out.checkError() ) throw new IOException();

			JOptionPane.showMessageDialog(this,
				"デッキをHTML形式で出力しました");
		}
		catch(IOException ioe)
		{
			JOptionPane.showMessageDialog(this,
				"デッキファイルのHTML形式での保存に失敗しました",
				"エラー",
				JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * リストを更新します。
	 */
	private void updateList(){
		// Rebuilds tPtr/tView and nPtr/nView for the current mode, clearing any search, then
		// redraws the deck lists because their limit marks depend on the mode.
		setTitle(getTitleText(null));                // 表題
		
		// Modes 0 and 3 keep every card, with the bookmarks in front as the constructor does.
		if(mode==0 || mode==3){                      // 通常時
		    tMax = tvMax=DeckMaker.tokei.size() + tb;   // 表示数 = 時計数 + 弾時計数
		    tbMax = tbvMax=tb;                       // 弾時計数
		    nMax = nvMax=DeckMaker.nikki.size() + nb;   // 表示数 = 日記数 + 弾日記数
		    nbMax = nbvMax=nb;                       // 弾日記数
			// Bookmark indices fill the front of both arrays; the catalogue follows with index i -
			// tb.
			for(int i=0;i<tb;i++)                    // 時計ポインタ（弾）
				tPtr[i]=tView[i]=tbPtr[i];           // （弾）
			for(int i=tb;i<tMax;i++)                 // 時計ポインタ
				tPtr[i]=tView[i]=i-tb;               // （通常）
			for(int i=0;i<nb;i++)                    // 日記ポインタ（弾）
				nPtr[i]=nView[i]=nbPtr[i];           // （弾）
			for(int i=nb;i<nMax;i++)                 // 日記ポインタ
				nPtr[i]=nView[i]=i-nb;               // （通常）
		}else if(mode==1){                                              // 4ロゴ以上
		    // Mode 1 keeps only cards with logo 4 or higher, filtering the bookmarks too; tbMax
		    // counts the bookmarks that survive.
		    tMax = tbMax = 0;                                           // 時計数 = 0
			for(int i=0;i<tb;i++){                                      // 弾時計
			    // Bookmarks are copied first, so they remain the prefix that the ☆-style row
			    // marking relies on.
			    if(((Card)DeckMaker.tokei.get(tbPtr[i])).getLogo()>=4){ // 4ロゴ以上なら
			        tPtr[tMax] = tView[tMax] = tbPtr[i];                // 時計ポインタ（弾）
			        tMax++;                                             // 時計数++
			        tbMax++;                                            // 弾時計数++
		        }
		    }
		    // The view counts start equal to the full counts, so the list shows every allowed card
		    // until the next search.
		    tbvMax = tbMax;                                             // 弾時計表示数 = 弾時計数
		    // The normal catalogue follows the surviving bookmarks with the same logo test.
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
		    // Mode 2 keeps cards with series 4 or higher or with getSairoku set, applied to
		    // bookmarks and catalogue alike.
		    tMax = tbMax = 0;                                           // 時計数 = 0
		    for(int i=0;i<tb;i++){                                      // 弾時計
		        Card c = (Card)DeckMaker.tokei.get(tbPtr[i]);           // カードを取得
			    // Only bookmarked cards that pass the test stay in the bookmark prefix.
			    if(c.getSeries()>=4 || c.getSairoku()){                 // 3系以上なら表示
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
		// true selects and scrolls to the first row of each rebuilt catalogue.
		setTokeiCardList(true);                  // 通常リスト
		setNikkiCardList(true);                  // 通常リスト

		int ptr;
		
		// The deck contents do not change here; each list is redrawn for its marks and its
		// selected row is put back.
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
	 * m 0 offers both the .dek and .dcg filters, m 1 only .dcg, and any other value only .htm.
	 * Filters are added rather than replaced, so calling this again on the shared chooser adds
	 * them once more.
	 */
	void fChooseSet(int m){
		// Each filter also accepts files for which DeckMaker.extention returns null, along with
		// the one matching extension.
		if(m==0) //開く
			fCh.addChoosableFileFilter(new FileFilter(){
				// Called by the chooser for each file it lists.
				public boolean accept(File f){
					// The extension test ignores case, so ".DEK" also matches.
					return DeckMaker.extention(f)==null
						||DeckMaker.extention(f).equalsIgnoreCase("dek");
				}

				public String getDescription(){
					return "旧形式デッキファイル (*.dek)";
				}
			});
		// Both open and save offer the .dcg filter; HTML export gets only the .htm filter.
		if(m==0 || m==1){ //開く/保存
			fCh.addChoosableFileFilter(new FileFilter(){
				public boolean accept(File f){
					return DeckMaker.extention(f)==null
						||DeckMaker.extention(f).equalsIgnoreCase("dcg");
				}

				public String getDescription(){
					return "デッキファイル (*.dcg)";
				}
			});
		}else{ //HTML形式で保存
			fCh.addChoosableFileFilter(new FileFilter(){
				public boolean accept(File f){
					return DeckMaker.extention(f)==null
						||DeckMaker.extention(f).equalsIgnoreCase("htm");
				}

				public String getDescription(){
					return "HTML形式 (*.htm)";
				}
			});
		}
	}

    /**
     * Rebuilds the time deck list from tokei, then refreshes the count label, the cost labels and
     * the add/remove buttons.
     */
    private void updateDeckListT(){
    	// Replaces the start-up label text with the current count.
    	tDekLbl2.setText("時計 "+t+"枚");
    	// Grouped view collapses each run of identical references into one row " number×count
    	// name". Example: [A, A, A, B] gives " A×３ …" and " B×１ …".
    	if(sumItm.isSelected() && t>0){                                //　集計なら
			// t rows is the most the grouping can produce; the used part is copied to an
			// exact-size array below.
			String[] tstrs=new String[t];
			Card c0=tokei[0];
			int num=1;
			int count=0;
			// A run ends when the reference changes, which works only because copies are adjacent
			// in the sorted deck.
			for(int i=1;i<t;i++){
				if(tokei[i]==c0)
					num++;
				else{
					// Row for the finished run of c0; the loop then starts counting the next card.
					StringBuffer newItem=new StringBuffer(128);
					newItem.append(" ");
					newItem.append(c0.getNo().trim());
					newItem.append("×");
					// Counts up to 10 use the full-width text in number; larger counts are printed
					// as plain digits.
					if(num<number.length)
						newItem.append(number[num]);
					else
						newItem.append(num);
					newItem.append(" ");
					newItem.append(c0.getName().replaceAll("Y","♥"));
					// getInDeck 0 means the card is at its limit and gets ※ (blue); below 0 means
					// over the limit or not allowed in the mode and gets ☆ (red). The padding
					// pushes the mark to the right of the row.
					if(getInDeck(c0)==0)
						newItem.append("　　　　　　　　　　　　　　　　　　　　　　　※");
					else if(getInDeck(c0)<0)
						newItem.append("　　　　　　　　　　　　　　　　　　　　　　　☆");
					// count is the next free row index.
					tstrs[count]=newItem.toString();
					count++;
					num=1;
					c0=tokei[i];
				}
			}
			
			// The last run has no later card to close it, so its row is built here.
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
			// The exact-size array keeps null entries out of the list, since the renderer calls
			// toString on every value.
			String[] sstrs=new String[count];
			for(int j=0;j<count;j++)
				sstrs[j]=tstrs[j];
			tDekLst.setListData(sstrs);
    	}else{                                                         //　集計なし
    		// Flat view shows one row per slot, so row numbers equal array slots, which the
    		// handlers rely on.
    		String[] tstrs=new String[t];
            for(int i=0;i<t;i++){
				tstrs[i]=" "+tokei[i].getNo().trim()+" "+tokei[i].getName().replaceAll("Y","♥");
				if(getInDeck(tokei[i])==0)
					tstrs[i]+="　　　　　　　　　　　　　　　　　　　　　　　※";
				else if(getInDeck(tokei[i])<0)
					tstrs[i]+="　　　　　　　　　　　　　　　　　　　　　　　☆";
			}
			tDekLst.setListData(tstrs);                               // 時計リスト
		}
        // The cost labels are refreshed here because every caller has just changed the time deck.
        for(int i=0;i<deckCostLbln.length;i++)       // コストリスト
            deckCostLbln[i].setText(i+"コスト："+deckCost[i]);
        // The add button is disabled at DSIZE cards and the remove button at zero.
        if(t==DeckMaker.DSIZE)                       // 時計数上限
            addTBtn.setEnabled(false);
        else
            addTBtn.setEnabled(true);
        // With an empty deck there is nothing to remove.
        if(t==0)                                     // 時計数下限
            delTBtn.setEnabled(false);
        else
            delTBtn.setEnabled(true);
    }
    
    /**
     * Same as updateDeckListT for the side deck, without the tally labels and with two add
     * buttons.
     */
    private void updateDeckListS(){
    	sideDekLbl2.setText("サイド"+s+"枚");
    	// Grouped view relies on the side array keeping copies adjacent, which the number-sorted
    	// inserts guarantee.
    	if(sumItm.isSelected() && s>0){                                //　集計なら
			String[] tstrs=new String[s];
			Card c0=side[0];
			int num=1;
			int count=0;
			
			// A new row starts at each change of reference.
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
			// Exact-size data keeps null rows out of the list.
			sDekLst.setListData(sstrs);
    	}else{                                                   //　集計なし
    		// Flat rows match the side array slots one for one.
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
        // A full side deck disables both add buttons, from the time catalogue and from the diary
        // catalogue.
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

    /**
     * Same as updateDeckListT for the diary deck, with the day labels in place of the cost labels.
     */
    private void updateDeckListN(){
    	nDekLbl2.setText("日記 "+n+"枚");
    	// Diary names are shown unchanged, with no heart replacement for Y.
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
					// Diary names are not passed through replaceAll, unlike time and side names.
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
				// Flat diary rows match the array slots one for one.
				nstrs[i]=" "+nikki[i].getNo().trim()+" "+nikki[i].getName();
				if(getInDeck(nikki[i])==0)
					nstrs[i]+="　　　　　　　　　　　　　　　　　　　　　　　※";
				else if(getInDeck(nikki[i])<0)
					nstrs[i]+="　　　　　　　　　　　　　　　　　　　　　　　☆";
			}
			nDekLst.setListData(nstrs);                               // 日記リスト
		}
        // Day labels show days 1 to 5 from deckDay indices 0 to 4.
        for(int i=0;i<deckDayLbln.length;i++)        // 日リスト
            deckDayLbln[i].setText("　"+number[i+1]+"日："+deckDay[i]+"　");
        // The add button is disabled at DSIZE diary cards.
        if(n==DeckMaker.DSIZE)                       // 日記数上限
            addNBtn.setEnabled(false);
        else
            addNBtn.setEnabled(true);
        if(n==0)                                     // 日記数下限
            delNBtn.setEnabled(false);
    	else
        	delNBtn.setEnabled(true);
    }

	/**************************************************[DcgFrame#closeCheck]**/
	public void closeCheck(){
		//デッキ変更を確認
		int answer=JOptionPane.NO_OPTION;
		// answer starts as NO_OPTION, so an unchanged deck skips saving.
		if(updateFlg)
			answer = JOptionPane.showConfirmDialog(this,"デッキが変更されています、保存しますか？","確認",JOptionPane.YES_NO_OPTION);
		// Settings are saved and the program exits whichever answer is given.
		if(answer==JOptionPane.YES_OPTION){
			// With no file name the user picks one, as 上書き保存 does; cancelling the chooser skips
			// the save.
			if(fileName.equals("")){
				fCh=new JFileChooser(path);
				fChooseSet(1);
				if(fCh.showSaveDialog(this)==JFileChooser.APPROVE_OPTION){
					// This local path hides the chooser folder field, so the field is not updated
					// here.
					String path=fCh.getSelectedFile().getPath();
					if(fCh.getSelectedFile().getName().indexOf('.')==-1) path+=(".dcg");
					saveFile(path);
				}
			}else{
				saveFile(fileName);
			}
		}
		// Writes the same keys the constructor reads, including the current mode and view options.
		DcgIni sav=new DcgIni();
		sav.putInt("frame-x",this.getX());
		sav.putInt("frame-y",this.getY());
		sav.putInt("dialog-x",cardDlg.getX());
		sav.putInt("dialog-y",cardDlg.getY());
		// last is stored even when it is empty; the constructor then leaves the reopen item
		// disabled.
		sav.put("lastsave",last);
		sav.putInt("viewmod1",vCKItm.isSelected()?1:0);
		sav.putInt("viewmod2",sumItm.isSelected()?1:0);
		sav.putInt("mode",mode);
		try{
			// A failure to write the settings file is ignored and the program still exits.
			FileOutputStream fo=new FileOutputStream("DeckMaker.sav");
			sav.store(fo,"DCG/SettingData");
			fo.flush();
			fo.close();
		}catch(IOException e){}
		// Exits the whole program whatever the result of the save.
		System.exit(0);
	}

	/**************************************************[DcgFrame#deckClear]**/
	//デッキを空にして、ツリーの表示を更新

	private void deckClear(){
		//デッキを初期化
		s=0;t=0;n=0;
		// Clears the slots, the counts and both tallies before redrawing.
		for(int i=0;i<DeckMaker.DSIZE;i++){
			tokei[i]=null;
			side[i]=null;
			nikki[i]=null;
		}
		// The tallies must be cleared along with the arrays, otherwise the cost and day labels
		// keep old counts.
		for(int i=0;i<deckCost.length;i++){
			deckCost[i]=0;
		}
		for(int i=0;i<deckDay.length;i++){
			deckDay[i]=0;
		}
		//ツリーを更新
		updateDeckListT();
		// Redraws and selects the first row of each emptied list.
		updateDeckListS();
		updateDeckListN();
		setTDeckFocus(0);
		setSDeckFocus(0);
		setNDeckFocus(0);
		// Clearing fileName makes the next save ask for a file.
		fileName="";

		// The name dialog starts with the current deck name, and a cancelled dialog keeps that
		// name.
		DcgNameDialog nm=new DcgNameDialog(this,deckName);
		nm.show();
		// Confirming a name marks the empty deck as changed so that exit asks before discarding
		// it.
		if(nm.isbtnFlag()){
			updateFlg=true;
			deckName=nm.getDeckName();
			setTitle(getTitleText(null));
		}else{
			// Cancelling leaves the empty deck marked as unchanged.
			updateFlg=false;
			setTitle(getTitleText(null));
		}
	}


	/**************************************************[DcgFrame#getTitleText]**/
	//タイトルバーに表示する文字列を作成
	private String getTitleText(Card c){
		// This s is a local buffer that hides the side-deck count field within this method.
		StringBuffer s=new StringBuffer("どれみＣＧＣデッキメーカー　");
		// Mode 3 adds no mode name to the title.
		switch(mode){
		case 0: s.append("構築戦　"); break;
		case 1: s.append("限定構築戦　"); break;
		case 2: s.append("シールド戦　"); break;
		}
		// The deck name takes precedence; otherwise the file name after the last path separator
		// is shown.
		if(!deckName.equals("")){
			s.append("【");
			s.append(deckName);
			s.append("】　");
		}else if(!fileName.equals("")){
			s.append("［");
			// Only the part after the last path separator is shown; a name with no separator is
			// shown whole because lastIndexOf gives -1.
			s.append(fileName.substring(fileName.lastIndexOf(File.separatorChar)+1));
			s.append("］　");
		}
		// A card argument appends its number, name and key values; null leaves only the mode and
		// deck parts.
		if(c!=null){
			s.append("『");
			s.append(c.getNo().trim());
			s.append(" ");
			s.append(c.getName().replaceAll("Y","♥"));
			// Time cards show their cost, and characters also show two more values; diary cards
			// show their day count, and happenings also show their bonus and place.
			if(c.isTokei()){
				TokeiCard tc=(TokeiCard)c;
				s.append(" コスト：");
				s.append(tc.getCost());
				if(c.getType()=='C'){
					s.append("，解決：");
					s.append(tc.getKaiketu());
					s.append("，元気：");
					s.append(tc.getGenki());
				}
			}else{
				// Any card that is not a time card is treated as a diary card here.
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
	 * Splits the query on spaces and sorts each word into a character flag, the no-ware flag, a
	 * text search or a name word, then filters tPtr (the whole mode list, not the current result)
	 * into tView.
	 */
	private  void findFTokeiList(){
		// Full-width spaces are turned into ASCII spaces first, so either kind separates words.
		StringTokenizer st=new StringTokenizer(fndNam1.getText().replaceAll("　"," ")," ",false);
		int cnt=st.countTokens();
		// A blank query leaves the list unchanged.
		if(cnt<=0)return;

		String ss[]=new String[cnt];
		boolean hasChar=false;
		// One flag per character, index 0 to 7, matching getCharAtr's indices.
		boolean charFlg[]=new boolean[8];
		boolean noWare=false;
		// wn holds the words that are not keywords; wnc is their count.
		String wn[]=new String[cnt];
		int wnc=0;
		boolean textSearch=false;
		int i=0;
		for(int j=0;j<charFlg.length;j++) charFlg[j]=false;
		// Each word is checked against the character words in Japanese, one-letter and romaji
		// forms, then the no-ware words, then the text-search prefix.
		for(;i<cnt;i++){
			ss[i]=st.nextToken();
			if(ss[i].equals("どれみ")||ss[i].equals("ど")||ss[i].toLowerCase().equals("doremi")){
				hasChar=true; charFlg[0]=true;
				continue;
			}
			if(ss[i].equals("はづき")||ss[i].equals("は")||ss[i].toLowerCase().equals("haduki")){
				hasChar=true; charFlg[1]=true;
				continue;
			}
			if(ss[i].equals("あいこ")||ss[i].equals("あ")||ss[i].toLowerCase().equals("aiko")){
				hasChar=true; charFlg[2]=true;
				continue;
			}
			if(ss[i].equals("おんぷ")||ss[i].equals("お")||ss[i].toLowerCase().equals("onpu")){
				hasChar=true; charFlg[3]=true;
				continue;
			}
			if(ss[i].equals("ももこ")||ss[i].equals("も")||ss[i].toLowerCase().equals("momoko")){
				hasChar=true; charFlg[4]=true;
				continue;
			}
			if(ss[i].equals("ハナ")||ss[i].equals("ハ")||ss[i].equals("ハナちゃん")||ss[i].toLowerCase().equals("hana")){
				hasChar=true; charFlg[5]=true;
				continue;
			}
			if(ss[i].equals("りずむ")||ss[i].equals("り")||ss[i].toLowerCase().equals("rizumu")){
				hasChar=true; charFlg[6]=true;
				continue;
			}
			if(ss[i].equals("その他")||ss[i].equals("他")||ss[i].toLowerCase().equals("sonota")){
				hasChar=true; charFlg[7]=true;
				continue;
			}
			// 服装なし or なし asks for cards whose ware name is empty.
			if(ss[i].equals("服装なし")||ss[i].equals("なし")){
				noWare=true;
				continue;
			}
			// A word starting with t or ｔ makes the rest of that word a text search, and the words
			// after it are ignored.
			if(ss[i].toLowerCase().charAt(0)=='t'||ss[i].toLowerCase().charAt(0)=='ｔ'){
				textSearch=true;
				break;
			}
			// Any other word is matched against card names.
			wn[wnc]=ss[i];wnc++;
		}
		// Text search wins over every other kind of word and looks only in the two card texts, not
		// in the name.
		if(textSearch){
			// i still points at the word that started the text search.
			String s0=ss[i].substring(1);
			tbvMax=0;
			tvMax=0;
			for(i=0;i<tMax;i++){
				Card c=(Card)DeckMaker.tokei.get(tPtr[i]);
				// A match in either of the two card texts keeps the card.
				if(c.getCardtext(0).indexOf(s0)!=-1||c.getCardtext(1).indexOf(s0)!=-1){
					tView[tvMax]=tPtr[i];
					tvMax++;
					// Entries below tbMax are bookmarks, so this keeps the count of bookmark rows
					// in the result.
					if(i<tbMax) tbvMax++;
				}
			}
			setTokeiCardList(true);
		}else if(wnc>0||noWare){
			TokeiCard tc;
			// found stops a card from being added again for a later word or for the no-ware test.
			boolean found=false;
			tbvMax=0;
			tvMax=0;
			for(int j=0;j<tMax;j++){
				tc=(TokeiCard)DeckMaker.tokei.get(tPtr[j]);
				// A card is kept when its name contains any of the words, as an OR; with
				// characters given it must also carry at least one flagged character.
				for(i=0;i<wnc;i++){
					if(tc.getName().indexOf(wn[i])!=-1){
						// With characters named, a name match alone is not enough; the next word
						// is tried if none of the flags match.
						if(hasChar){
							for(int k=0;k<charFlg.length;k++){
								if(charFlg[k]){
									if(tc.getCharAtr(k)){
										tView[tvMax]=tPtr[j];
										tvMax++;
										if(j<tbMax) tbvMax++;
										found=true;
										break;
									}
								}
							}
						}else{
							tView[tvMax]=tPtr[j];
							tvMax++;
							if(j<tbMax) tbvMax++;
							found=true;
						}
						// One match is enough, so the remaining words are skipped.
						if(found) break;
					}
				}
				//服装無し
				if(!found&&noWare&&tc.getWareName().equals("")){
					if(hasChar){
						for(int k=0;k<charFlg.length;k++){
							if(charFlg[k]){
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
				// Reset for the next card.
				found=false;
			}
			setTokeiCardList(true);
		}else{
			//キャラクタ指定のみ
			boolean noMainChar=true;
			TokeiCard tc;
			// noMainChar is true when none of the first six characters is flagged, as when only り
			// or 他 is given.
			for(i=0;i<6;i++){
				if(charFlg[i]){
					noMainChar=false;
					break;
				}
			}
			// Every word was a character word, so cards are chosen by their character flags only.
			tbvMax=0;
			tvMax=0;
			// Goes through every entry allowed in the current mode.
			for(int j=0;j<tMax;j++){
				tc=(TokeiCard)DeckMaker.tokei.get(tPtr[j]);
				// Characters, or any card when a main character is flagged, are kept if they carry
				// any flagged character.
				if(tc.getType()=='C'||!noMainChar){
					for(i=0;i<charFlg.length;i++){
						if(tc.getCharAtr(i)&&charFlg[i]){
							tView[tvMax]=tPtr[j];
							tvMax++;
							if(j<tbMax) tbvMax++;
							break;
						}
					}
				}else{
					//先頭6キャラのどれにも該当しないカード
					for(i=0;i<6;i++){
						// Other cards are kept when they carry none of the first six characters;
						// for "他" this keeps characters flagged 7 and non-character cards without
						// any of the six.
						if(tc.getCharAtr(i)) break;
					}
					// i reaches 6 only when no break happened.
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
	 * Like findFTokeiList but for happening cards: character words make an OR filter, or an AND
	 * filter when the word "and" appears, and a t-prefixed word searches the texts and names.
	 */
	private  void findFNikkiList(){
		// Full-width spaces count as separators.
		StringTokenizer st=new StringTokenizer(fndNam2.getText().replaceAll("　"," ")," ",false);
		int cnt=st.countTokens();
		if(cnt<=0) return;

		String ss[]=new String[cnt];
		// Eight flags, one per index used by getCharAtr on diary cards.
		boolean charFlg[]=new boolean[8];
		boolean andSearch=false;
		boolean textSearch=false;
		int i=0;
		for(int j=0;j<charFlg.length;j++) charFlg[j]=false;
		for(;i<cnt;i++){
			ss[i]=st.nextToken();
			if(ss[i].equals("どれみ")||ss[i].equals("ど")||ss[i].toLowerCase().equals("doremi")){
				charFlg[0]=true;
				continue;
			}
			if(ss[i].equals("はづき")||ss[i].equals("は")||ss[i].toLowerCase().equals("haduki")){
				charFlg[1]=true;
				continue;
			}
			if(ss[i].equals("あいこ")||ss[i].equals("あ")||ss[i].toLowerCase().equals("aiko")){
				charFlg[2]=true;
				continue;
			}
			if(ss[i].equals("おんぷ")||ss[i].equals("お")||ss[i].toLowerCase().equals("onpu")){
				charFlg[3]=true;
				continue;
			}
			if(ss[i].equals("ももこ")||ss[i].equals("も")||ss[i].toLowerCase().equals("momoko")){
				charFlg[4]=true;
				continue;
			}
			if(ss[i].equals("ハナ")||ss[i].equals("ハ")||ss[i].equals("ハナちゃん")||ss[i].toLowerCase().equals("hana")){
				charFlg[5]=true;
				continue;
			}
			if(ss[i].equals("りずむ")||ss[i].equals("り")||ss[i].toLowerCase().equals("rizumu")){
				charFlg[6]=true;
				continue;
			}
			if(ss[i].equals("その他")||ss[i].equals("他")||ss[i].toLowerCase().equals("sonota")){
				charFlg[7]=true;
				continue;
			}
			// The text-search word ends the parsing, so words after it are ignored.
			if(ss[i].toLowerCase().charAt(0)=='t'||ss[i].toLowerCase().charAt(0)=='ｔ'){
				textSearch=true;
				break;
			}
			// Words that are neither characters, "and" nor a text search are ignored.
			if(ss[i].toLowerCase().equals("and")) andSearch=true;
		}
		// Text search also checks the card name and covers all diary cards, not only happenings.
		if(textSearch){
			String s0=ss[i].substring(1);
			nbvMax=0;
			nvMax=0;
			for(i=0;i<nMax;i++){
				Card c=(Card)DeckMaker.nikki.get(nPtr[i]);
				// A card matches if the text is found in either card text or in the name.
				if(c.getCardtext(0).indexOf(s0)!=-1||c.getCardtext(1).indexOf(s0)!=-1||c.getName().indexOf(s0)!=-1){
					nView[nvMax]=nPtr[i];
					nvMax++;
					if(i<nbMax) nbvMax++;
				}
			}
			setNikkiCardList(true);
		}else{
			// The character filter looks at happening cards only; other diary cards are never
			// shown by it.
			NikkiCard nc;
			nbvMax=0;
			nvMax=0;
			for(int j=0;j<nMax;j++){
				nc=(NikkiCard)DeckMaker.nikki.get(nPtr[j]);
				// Skipping non-'H' cards also keeps their per-character values out of the test.
				if(nc.getType()!='H') continue;
				// AND: every flagged character must have a value other than -1; with "and" and no
				// character word every happening card passes.
				if(andSearch){ //AND処理
					boolean b=true;
					for(i=0;i<charFlg.length;i++){
						// One missing character is enough to reject the card.
						if(charFlg[i]&&nc.getCharAtr(i)==-1){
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
					// OR: any flagged character with a value other than -1 keeps the card; with no
					// character word nothing is kept.
					for(i=0;i<charFlg.length;i++){
						if(nc.getCharAtr(i)!=-1&&charFlg[i]){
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

	/**
	 * コスト・解決ポイント・元気ポイントの条件で時計カード一覧を絞り込み、setTokeiCardListを呼び出す
	 */
	private void findTokeiList() {

		// -1 means no filter; each value must parse as a number of 0 or more, otherwise it stays
		// -1 and an error line is added.
		int cost = -1;
		int kaiketu = -1;
		int genki = -1;
		// Errors are collected so that one message lists every bad field, and the valid filters
		// still run.
		int errFlag = 0;

		StringBuffer errBuf = new StringBuffer();
		// A box that is not ticked leaves its value at -1 and its field is not read.
		if ( selCstChk.isSelected() ) {
			try {
				// parseInt rejects blanks and non-digits, and the catch records the error.
				cost = Integer.parseInt(selCstVal.getText());
				if ( cost < 0 ) {
					errBuf.append("コストは0以上の値を指定してください\n");
					cost = -1;
					errFlag = 1;
				}
			} catch ( NumberFormatException x ) {
				errBuf.append("コストの値が正しくありません\n");
				cost = -1;
				errFlag = 1;
			}
		}
		if ( selKaiChk.isSelected() ) {
			try {
				kaiketu = Integer.parseInt(selKaiVal.getText());
				if ( kaiketu < 0 ) {
					errBuf.append("解決ポイントは0以上の値を指定してください\n");
					kaiketu = -1;
					errFlag = 1;
				}
			} catch ( NumberFormatException x ) {
				errBuf.append("解決ポイントの値が正しくありません\n");
				kaiketu = -1;
				errFlag = 1;
			}
		}
		if ( selGenChk.isSelected() ) {
			try {
				genki = Integer.parseInt(selGenVal.getText());
				if ( genki < 0 ) {
					errBuf.append("元気ポイントは0以上の値を指定してください\n");
					genki = -1;
					errFlag = 1;
				}
			} catch ( NumberFormatException x ) {
				errBuf.append("元気ポイントの値が正しくありません\n");
				genki = -1;
				errFlag = 1;
			}
		}

		// The search starts again from tPtr, so it replaces any earlier name search rather than
		// narrowing it.
		tvMax = 0;
		tbvMax = 0;

		// Each card must pass every active test.
		for ( int i = 0; i < tMax; i++ ) {

			TokeiCard crd = (TokeiCard)(DeckMaker.tokei.get(tPtr[i]));
			boolean isFound = true;
			// Cost applies to every time card; the comparison comes from the selected radio
			// button.
			if ( cost >= 0 ) {
				if ( selCstEQ.isSelected() && crd.getCost() != cost ) {
					isFound = false;
				} else if ( selCstLT.isSelected() && crd.getCost() > cost ) {
					isFound = false;
				} else if ( selCstGT.isSelected() && crd.getCost() < cost ) {
					isFound = false;
				}
			}
			// Resolve points restrict only characters; items and MAHO pass this test.
			if (( crd.getType() == 'C' ) && ( kaiketu >= 0 )) {
				if ( selKaiEQ.isSelected() && crd.getKaiketu() != kaiketu ) {
					isFound = false;
				} else if ( selKaiLT.isSelected() && crd.getKaiketu() > kaiketu ) {
					isFound = false;
				} else if ( selKaiGT.isSelected() && crd.getKaiketu() < kaiketu ) {
					isFound = false;
				}
			}
			// The third value also restricts only characters.
			if (( crd.getType() == 'C' ) && ( genki >= 0 )) {
				if ( selGenEQ.isSelected() && crd.getGenki() != genki ) {
					isFound = false;
				} else if ( selGenLT.isSelected() && crd.getGenki() > genki ) {
					isFound = false;
				} else if ( selGenGT.isSelected() && crd.getGenki() < genki ) {
					isFound = false;
				}
			}
			
			// Kept cards keep tPtr order, so bookmarks stay in front.
			if ( isFound ) {
				tView[tvMax] = tPtr[i];
				tvMax ++;
				
				// Counts how many kept entries came from the bookmark prefix.
				if( i < tbMax ) {
					tbvMax ++;
				}
			}
		}

		// The list is redrawn before any error message, so the valid filters show even when one
		// value was rejected.
		setTokeiCardList(true);
		
		// The collected errors appear in a single dialog.
		if ( errFlag != 0 ) {
			JOptionPane.showMessageDialog(this, errBuf.toString(), "エラー", JOptionPane.ERROR_MESSAGE);
		}

	}
	
	/**
	 * 日数・ごほうびポイント・場所の条件で日記カード一覧を絞り込み、setNikkiCardListを呼び出す
	 */
	private void findNikkiList() {

		// -1 means no filter; the day count must be at least 1 and the bonus at least 0.
		int nissuu = -1;
		int bonus = -1;
		int locate = -1;
		int errFlag = 0;
		StringBuffer errBuf = new StringBuffer();
		// The day filter applies to every diary card, not only happenings.
		if ( selKadChk.isSelected() ) {
			try {
				nissuu = Integer.parseInt(selKadVal.getText());
				// Zero and negative day counts are rejected.
				if ( nissuu < 1 ) {
					errBuf.append("日数は1以上の値を指定してください\n");
					nissuu = -1;
					errFlag = 1;
				}
			} catch ( NumberFormatException x ) {
				errBuf.append("日数の値が正しくありません\n");
				nissuu = -1;
				errFlag = 1;
			}
		}
		if ( selBnsChk.isSelected() ) {
			try {
				bonus = Integer.parseInt(selBnsVal.getText());
				if ( bonus < 0 ) {
					errBuf.append("ごほうびポイントは0以上の値を指定してください\n");
					bonus = -1;
					errFlag = 1;
				}
			} catch ( NumberFormatException x ) {
				errBuf.append("ごほうびポイントの値が正しくありません\n");
				bonus = -1;
				errFlag = 1;
			}
		}
		// Only ticking matters here; the test below reads the radio buttons directly.
		if ( selLocChk.isSelected() ) {
			locate = selLocGAK.isSelected() ? 1:0; // selLocGAKを選択している場合1,していない場合0
		}

		// Searches start from nPtr, replacing earlier results.
		nvMax = 0;
		nbvMax = 0;

		for ( int i = 0; i < nMax; i++ ) {

			NikkiCard crd = (NikkiCard)(DeckMaker.nikki.get(nPtr[i]));

			boolean isFound = true;
			// The day comparison follows the selected radio button.
			if ( nissuu >= 0 ) {
				if ( selKadEQ.isSelected() && crd.getNissuu() != nissuu ) {
					isFound = false;
				} else if ( selKadLT.isSelected() && crd.getNissuu() > nissuu ) {
					isFound = false;
				} else if ( selKadGT.isSelected() && crd.getNissuu() < nissuu ) {
					isFound = false;
				}
			}
			// The bonus filter restricts only happening cards.
			if (( crd.getType() == 'H' ) && ( bonus >= 0 )) {
				if ( selBnsEQ.isSelected() && crd.getBonus() != bonus ) {
					isFound = false;
				} else if ( selBnsLT.isSelected() && crd.getBonus() > bonus ) {
					isFound = false;
				} else if ( selBnsGT.isSelected() && crd.getBonus() < bonus ) {
					isFound = false;
				}
			}
			// The place filter also restricts only happening cards.
			if (( crd.getType() == 'H' ) && ( locate >= 0 )) {
				// School needs getLocate true and the other place needs false.
				if ( selLocGAK.isSelected() && crd.getLocate() == false ) {
					isFound = false;
				} else if ( selLocMAJ.isSelected() && crd.getLocate() == true ) {
					isFound = false;
				}
			}
			
			// Kept cards keep nPtr order, so the bookmark prefix is preserved.
			if ( isFound ) {
				nView[nvMax] = nPtr[i];
				nvMax ++;
				
				if( i < nbMax ) {
					nbvMax ++;
				}
			}
		}

		// The list is redrawn before any error message.
		setNikkiCardList(true);

		if ( errFlag != 0 ) {
			JOptionPane.showMessageDialog(this, errBuf.toString(), "エラー", JOptionPane.ERROR_MESSAGE);
		}

	}
	
	/**
	 * Builds one row per tView entry: number, optional cost digit, name with Y shown as ♥, and a
	 * suffix on the first tbvMax rows.
	 */
	private void setTokeiCardList(boolean isSetFoc) {
		// The array holds only the visible rows, so the list and tView have the same length and
		// row i maps to tView[i].
		String[] str = new String[tvMax];
		for (int i = 0; i < tvMax; i++) {
			StringBuffer strBuf = new StringBuffer(" ");
			TokeiCard crd = (TokeiCard)(DeckMaker.tokei.get(tView[i]));
			strBuf.append(crd.getNo().trim());
			strBuf.append(" ");
			// Costs shown this way must be 0 to 10, the range of number.
			if ( vCKItm.isSelected() ) {
				// number gives the full-width digit for the cost.
				strBuf.append(number[crd.getCost()]);
				strBuf.append(" ");
			}
			strBuf.append(crd.getName().replaceAll("Y", "♥"));
			// The first tbvMax rows are bookmark entries and get padding plus an ending mark.
			if ( i < tbvMax) strBuf.append("\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u2606");
			
			str[i] = strBuf.toString();
		}
		// setListData replaces every row, so the old selection is lost unless it is set again.
		tCrdLst.setListData(str);
		// true selects and scrolls to the first row; false leaves the list without a selection.
		if (tvMax > 0 && isSetFoc) {
			tCrdLst.setSelectedIndex(0);
			tCrdLst.ensureIndexIsVisible(0);
		}
	}

	/**
	 * Same as setTokeiCardList for diary cards, showing the day count and keeping names unchanged.
	 */
	private void setNikkiCardList(boolean isSetFoc) {
		String[] str = new String[nvMax];
		for (int i = 0; i < nvMax; i++) {
			StringBuffer strBuf = new StringBuffer(" ");
			NikkiCard crd = (NikkiCard)(DeckMaker.nikki.get(nView[i]));
			strBuf.append(crd.getNo().trim());
			strBuf.append(" ");
			if ( vCKItm.isSelected() ) {
				// Day counts shown this way must be 0 to 10 to index number.
				strBuf.append(number[crd.getNissuu()]);
				strBuf.append(" ");
			}
			// Diary names are shown without the Y replacement.
			strBuf.append(crd.getName());
			// Marks the bookmark prefix the same way as the time catalogue.
			if ( i < nbvMax) strBuf.append("\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u2606");
			
			str[i] = strBuf.toString();
		}
		nCrdLst.setListData(str);
		if (nvMax > 0 && isSetFoc) {
			nCrdLst.setSelectedIndex(0);
			nCrdLst.ensureIndexIsVisible(0);
		}
	}

	/**
	 * Clears the name query and then runs the filter reset, so the list returns to every card in
	 * the mode.
	 */
	private void resetFTokeiList() {
		fndNam1.setText("");
		resetTokeiCardList();
	}
	
	/**
	 * Clears the diary query and restores the full diary list.
	 */
	private void resetFNikkiList() {
		fndNam2.setText("");
		resetNikkiCardList();
	}
	
	/**
	 * Unticks and disables every time filter, then runs findTokeiList, which with no criteria
	 * copies all of tPtr into tView.
	 */
	private void resetTokeiCardList(){
		selCstChk.setSelected(false);
		selKaiChk.setSelected(false);
		selGenChk.setSelected(false);
		selCstVal.setBackground(Color.lightGray);
		selCstVal.setEnabled(false);
		selCstLT.setEnabled(false);
		selCstEQ.setEnabled(false);
		selCstGT.setEnabled(false);
		selKaiVal.setBackground(Color.lightGray);
		selKaiVal.setEnabled(false);
		selKaiLT.setEnabled(false);
		selKaiEQ.setEnabled(false);
		selKaiGT.setEnabled(false);
		selGenVal.setBackground(Color.lightGray);
		selGenVal.setEnabled(false);
		selGenLT.setEnabled(false);
		selGenEQ.setEnabled(false);
		selGenGT.setEnabled(false);
		// With every box unticked no values are parsed, so no error appears.
		findTokeiList();
	}
	
	/**
	 * Unticks the diary filters and runs findNikkiList, which then keeps every diary card.
	 */
	private void resetNikkiCardList() {
		selKadChk.setSelected(false);
		selBnsChk.setSelected(false);
		selLocChk.setSelected(false);
		selKadVal.setBackground(Color.lightGray);
		selKadVal.setEnabled(false);
		selKadLT.setEnabled(false);
		selKadEQ.setEnabled(false);
		selKadGT.setEnabled(false);
		selBnsVal.setBackground(Color.lightGray);
		selBnsVal.setEnabled(false);
		selBnsLT.setEnabled(false);
		selBnsEQ.setEnabled(false);
		selBnsGT.setEnabled(false);
		selLocGAK.setEnabled(false);
		selLocMAJ.setEnabled(false);
		// With no active filters every entry of nPtr comes back.
		findNikkiList();
	}
	
	/**
	 * Selects row j, or the last existing row if j is past the end.
	 */
	private void setTDeckFocus(int j) {
		// indexToLocation returns null for a row that does not exist; example: with 3 rows and j =
		// 5 the loop steps to 2.
		while ( tDekLst.indexToLocation(j) == null && j > 0 ) {
			j--;
		}
		// The selected row is scrolled into view.
		tDekLst.setSelectedIndex(j);
		tDekLst.ensureIndexIsVisible(j);
	}

	/**
	 * Same as setTDeckFocus for the side list.
	 */
	private void setSDeckFocus(int j) {
		while ( sDekLst.indexToLocation(j) == null && j > 0 ) {
			j--;
		}
		sDekLst.setSelectedIndex(j);
		sDekLst.ensureIndexIsVisible(j);
	}

	/**
	 * Same as setTDeckFocus for the diary list.
	 */
	private void setNDeckFocus(int j) {
		while ( nDekLst.indexToLocation(j) == null && j > 0 ) {
			j--;
		}
		nDekLst.setSelectedIndex(j);
		nDekLst.ensureIndexIsVisible(j);
	}

	/**
	 * Returns how many more copies of crd the deck may take: the limit minus copies in the side
	 * deck and in its own main deck, or -1 when the mode forbids the card.
	 */
	private int getInDeck(Card crd) {
		// Mode 3 returns a positive value, so no deck row is ever marked.
		if ( mode == 3 ) return 1;

		// Mode 1 forbids logo below 4, and mode 2 forbids series below 4 unless getSairoku is set.
		if ( mode == 1 ) {
			// ロゴ4未満乗り込み制限
			if ( crd.getLogo() < 4 ) return -1;
		} else if ( mode == 2 ) {
			// サイロク未設定かつシリーズ4未満は乗り込み制限
			if ( crd.getSairoku() == false && crd.getSeries() < 4 ) return -1;
		}

		// Copies are counted by reference, which works because every slot holds the catalogue's
		// own card object.
		int num = 0;
		for ( int j = 0; j < s; j++ ) {
			if ( side[j] == crd ) num++;
		}
		// Side copies count against both kinds, and the main deck of the card's own kind is added.
		if ( crd.isTokei() ) {
			for ( int j = 0; j < t; j++ ) {
				if (tokei[j] == crd) num++;
			}
		} else {
			for ( int j = 0; j < n; j++ ) {
				if (nikki[j] == crd) num++;
			}
		}
		// Example: limit 3 with 2 copies in the time deck and 1 in the side deck returns 0, which
		// marks the rows with ※; a fourth copy gives -1 and ☆.
		return crd.getLimit() - num;
	}

	/**
	 * Returns the deck row that shows crd: its group row in grouped view, or the last slot of its
	 * run in flat view; -1 if crd is not in the deck.
	 */
	private int getLocateDeckT(Card crd) {
		// Example for [A, A, B]: grouped gives A 0 and B 1; flat gives A 1 and B 2.
		if ( sumItm.isSelected() == true ) {
			// 集約
			int j = 0;
			// j counts the changes of card, which is the group row number when crd is reached.
			TokeiCard lastCrd = tokei[0];
			for (int k = 0; k < t; k++) {
				if (lastCrd != tokei[k]) {
					lastCrd = tokei[k];
					j++;
				}
				if (tokei[k] == crd) {
					return j;
				}
			}
		}
		else {
			// 非集約
			int j = 0;
			// Finds the first slot holding crd.
			while (j < t && tokei[j] != crd) {
				j++;
			}
			if (j < t) {
				// Then moves past the run so that the newest copy's row is returned.
				while (j < t && tokei[j] == crd) {
					j++;
				}
				// The last slot of the run, where a copy added by the sorted insert lands.
				return j - 1;
			}
		}
		// Also reached when the deck is empty or, in grouped view, when crd is absent.
		return -1;
	}

	/**
	 * Same row lookup over the side array with count s.
	 */
	private int getLocateDeckS(Card crd) {
		if ( sumItm.isSelected() == true ) {
			// 集約
			int j = 0;
			Card lastCrd = side[0];
			for (int k = 0; k < s; k++) {
				if (lastCrd != side[k]) {
					lastCrd = side[k];
					j++;
				}
				if (side[k] == crd) {
					return j;
				}
			}
		}
		else {
			// 非集約
			int j = 0;
			while (j < s && side[j] != crd) {
				j++;
			}
			if (j < s) {
				while (j < s && side[j] == crd) {
					j++;
				}
				return j - 1;
			}
		}
		return -1;
	}

	/**
	 * Same row lookup over the diary array with count n.
	 */
	private int getLocateDeckN(Card crd) {
		if ( sumItm.isSelected() == true ) {
			// 集約
			int j = 0;
			NikkiCard lastCrd = nikki[0];
			for (int k = 0; k < n; k++) {
				if (lastCrd != nikki[k]) {
					lastCrd = nikki[k];
					j++;
				}
				if (nikki[k] == crd) {
					return j;
				}
			}
		}
		else {
			// 非集約
			int j = 0;
			while (j < n && nikki[j] != crd) {
				j++;
			}
			if (j < n) {
				while (j < n && nikki[j] == crd) {
					j++;
				}
				return j - 1;
			}
		}
		return -1;
	}

	// リストのセル描画（☆は赤、※は青で表示）
	static class CellColor extends JLabel implements ListCellRenderer{
		/**
		 * The owner gives access to the list font size.
		 */
		private final DcgFrame owner;
		
		// コンストラクタ
		public CellColor(DcgFrame owner){
			// A single JLabel is reused for every cell, so each call sets the text, font and both
			// colours.
			super();
			this.owner=owner;
			// JLabel paints no background by default; opaque mode makes the background colours
			// show.
			setOpaque(true);
		}
		  /**
		   * The colour depends on the marks in the row text: ☆ red, ※ blue, and plain black
		   * otherwise.
		   */
		  public Component getListCellRendererComponent(
		      JList list,              // the list
		      Object value,            // value to display
		      int index,               // cell index
		      boolean isSelected,       // is the cell selected
		      boolean cellHasFocus     // the list and the list items have the focus
		      ) {
			  // value must not be null; the list builders fill arrays of exact size for that
			  // reason.
			  String s=value.toString();
			  setText(s);
			  // A new font is built on every call, so it follows the current DeckMaker.fontName.
			  setFont(new Font(DeckMaker.fontName,Font.PLAIN,owner.lstFntSize));
			  // A selected row in the focused list gets a dark background, and a selected row
			  // elsewhere gets light grey.
			  if(isSelected){
				  if(cellHasFocus){
					  // On the dark background a ☆ row turns light red and every other row, ※ rows
					  // included, white.
					  setBackground(new Color(0,0,128));
					  if(s.indexOf("☆")!=-1){
						  setForeground(new Color(255,80,80));							  
					  }
					  else{
						  setForeground(Color.white);
					  }
				  }
				  else{
					  // Selected rows without focus keep the red, blue and black text colours of
					  // unselected rows.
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
		    	  // Unselected rows use a white background.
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
			  // The same label is returned for every cell and painted once per row.
			  return this;
		    }
		}
}
