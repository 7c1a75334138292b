import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Main deck-building window. The left column holds name searches and numeric filters, the centre
 * holds the clock and diary card lists, and the right holds the clock, side and diary decks with
 * add and remove buttons. The frame handles its own menu and button actions, mouse clicks on the
 * lists, and keys on the lists and search fields.
 */
public class DcgFrame extends JFrame implements ActionListener, MouseListener, KeyListener {
	private JMenuItem newItm, namItm, opnItm, updItm, savItm, htmItm, lstItm, extItm, vCKItm, sumItm,
			strItm, ltdItm, sldItm, nonItm, bkmItm, chkItm, verItm;
	private JTextField fndNam1, fndNam2;
	private JButton selNamFnd1, selNamRst1, selNamFnd2, selNamRst2;
	private JCheckBox selCstChk;
	private JTextField selCstVal;
	private JRadioButton selCstLT, selCstEQ, selCstGT;
	private JCheckBox selKaiChk;
	private JTextField selKaiVal;
	private JRadioButton selKaiLT, selKaiEQ, selKaiGT;
	private JCheckBox selGenChk;
	private JTextField selGenVal;
	private JRadioButton selGenLT, selGenEQ, selGenGT;
	private JButton selTFnd, selTRst;
	private JCheckBox selKadChk;
	private JTextField selKadVal;
	private JRadioButton selKadLT, selKadEQ, selKadGT;
	private JCheckBox selBnsChk;
	private JTextField selBnsVal;
	private JRadioButton selBnsLT, selBnsEQ, selBnsGT;
	private JCheckBox selLocChk;
	private JRadioButton selLocGAK, selLocMAJ;
	private JButton selNFnd, selNRst, addTBtn, delTBtn, addSBtnT, delSBtn, addSBtnN, addNBtn, delNBtn;

	private JLabel tDekLbl2, sideDekLbl2, nDekLbl2;
	private JLabel[] deckCostLbln;
	private static int[] deckCost;
	private JLabel[] deckDayLbln;
	private static int[] deckDay;
	/**
	 * Full-width digits for 0 to 9, with index 10 as "10", so number[i] is the label text for the
	 * value i.
	 */
	private final String[] number = { "０", "１", "２", "３", "４", "５", "６",
			"７", "８", "９", "10" };
	/**
	 * The first tb (or nb) entries of tPtr and nPtr copy the bookmark indexes. The rest are
	 * indexes into the card lists. tView and nView start as identical copies.
	 */
	private int[] tPtr, nPtr, tbPtr, nbPtr, tView, nView;
	private static int tMax, nMax, tvMax, nvMax, tbMax, nbMax, tbvMax, nbvMax, mode;
	private String fileName, deckName, path, last;
	private static TokeiCard[] tokei;
	private static NikkiCard[] nikki;
	private static Card[] side;
	/**
	 * t, s and n are the counts shown on the clock, side and diary deck labels. They are 0 when
	 * the labels are built.
	 */
	private static int t, s, n, tb, nb;
	private boolean updateFlg;
	private JList tCrdLst, nCrdLst, tDekLst, sDekLst, nDekLst;
	private JScrollPane tCrdScl, nCrdScl, tDekScl, sDekScl, nDekScl;


	private static DcgInfoDialog cardDlg;

	public DcgFrame() {
		// Each deck array has DSIZE slots. Unused slots are null.
		tokei = new TokeiCard[DeckMaker.DSIZE];
		nikki = new NikkiCard[DeckMaker.DSIZE];
		side = new Card[DeckMaker.DSIZE];
		// Index arrays have room for every card plus up to DSIZE bookmark entries placed ahead of
		// them. tbPtr and nbPtr hold DSIZE entries each.
		tPtr = new int[DeckMaker.tokei.size() + DeckMaker.DSIZE];
		nPtr = new int[DeckMaker.nikki.size() + DeckMaker.DSIZE];
		tbPtr = new int[DeckMaker.DSIZE];
		nbPtr = new int[DeckMaker.DSIZE];
		tView = new int[DeckMaker.tokei.size() + DeckMaker.DSIZE];
		nView = new int[DeckMaker.nikki.size() + DeckMaker.DSIZE];
		deckName = fileName = "";
		cardDlg = new DcgInfoDialog(this);
		// Each scroll pane is 14 pixels narrower than the 252-pixel column, giving 238.
		final int panelWidth = 252,								// LEFTパネル幅
			   tCrdWidth = panelWidth - 14,						// JScrollPaneのX幅(時計、日記)
		       tCrdHeight = 264,								// JScrollPaneのY幅(時計)
		       nCrdWidth = panelWidth - 14, nCrdHeight = 238,	// JScrollPaneのY幅(日記)
		       tDekWidth = panelWidth - 14, tDekHeight = 243,	// JScrollPaneのY幅(時計デッキ)
		       sDekWidth = panelWidth - 14, sDekHeight = 101,	// JScrollPaneのY幅(サイドデッキ)
		       nDekWidth = panelWidth - 14, nDekHeight = 165;	// JScrollPaneのY幅(日記デッキ)
		DcgIni ini = new DcgIni();
		// A missing or unreadable settings file is ignored. Every read below then falls back to
		// its given default: position 0,0, mode 0, no last file, both view options off.
		try {
			FileInputStream in = new FileInputStream("DeckMaker.sav");
			ini.load(in);
			in.close();
		} catch (IOException e) {
		}
		// Saved window and dialog positions are restored. The 0,0 defaults put both at the
		// top-left of the screen.
		setLocation(ini.getInt("frame-x", 0), ini.getInt("frame-y", 0));
		cardDlg.setLocation(ini.getInt("dialog-x", 0), ini.getInt("dialog-y", 0));
		last = ini.get("lastsave", "");
		// The folder is everything before the last backslash, so "dir\\a.dcg" gives "dir". A
		// non-empty value with no backslash would make substring(0, -1) throw
		// StringIndexOutOfBoundsException.
		path = last.equals("")?"":last.substring(0, last.lastIndexOf('\\'));
		mode = ini.getInt("mode",0);
		setTitle(getTitleText(null));
		updateFlg = false;
		// One renderer instance is shared by all five lists.
		CellColor cellRenderer = new CellColor(this);

		setResizable(false);
		// Closing this window exits the whole application.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		getContentPane().setBackground(Color.lightGray);
		// If the Windows look and feel cannot be loaded, the exception is ignored and the default
		// look stays. Components created after this call pick up whichever look is active.
		try {
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            SwingUtilities.updateComponentTreeUI(this);
		} catch (Exception e) {}

		// These counts and arrays are static, so building a frame clears any deck state left by an
		// earlier instance.
		s = t = n = 0;
		for (int i = 0; i < DeckMaker.DSIZE; i++) {
			tokei[i] = null;
			nikki[i] = null;
			side[i] = null;
		}
		// The cost tally has slots for costs 0 to 7, matching the eight labels built below.
		deckCost = new int[8];
		for (int i = 0; i <= 7; i++)
			deckCost[i] = 0;
		// The day tally has five slots; slot i is shown as day i + 1.
		deckDay = new int[5];
		for (int i = 0; i < 5; i++)
			deckDay[i] = 0;
		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		JMenu fileMenu = new JMenu("ファイル(F)");
		fileMenu.setMnemonic('F');
		fileMenu.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
		JMenu settingsMenu = new JMenu("設定(S)");
		settingsMenu.setMnemonic('S');
		settingsMenu.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
		JMenu viewMenu = new JMenu("表示(V)");
		viewMenu.setMnemonic('V');
		viewMenu.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
		JMenu helpMenu = new JMenu("ヘルプ(H)");
		helpMenu.setMnemonic('H');
		helpMenu.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
		menuBar.add(fileMenu);
		menuBar.add(settingsMenu);
		menuBar.add(viewMenu);
		menuBar.add(helpMenu);

		newItm = new JMenuItem("新規作成(N)");
		newItm.setMnemonic('N');
		namItm = new JMenuItem("デッキ名の登録/更新(D)");
		namItm.setMnemonic('D');
		namItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
		newItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
		opnItm = new JMenuItem("デッキを開く(O)");
		opnItm.setMnemonic('O');
        // Only open, overwrite-save and open-last have Ctrl shortcuts. The other items use menu
        // mnemonics only.
        opnItm.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
		opnItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
		updItm = new JMenuItem("上書き保存(S)");
		updItm.setMnemonic('S');
        updItm.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
		updItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
		savItm = new JMenuItem("名前をつけて保存(A)");
		savItm.setMnemonic('A');
		savItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
		htmItm = new JMenuItem("ＨＴＭＬ形式で保存(H)");
		htmItm.setMnemonic('H');
		htmItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
		lstItm = new JMenuItem("最後に保存したデッキを開く(L)");
		lstItm.setMnemonic('L');
        lstItm.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK));
		lstItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
		extItm = new JMenuItem("アプリケーションの終了(X)");
		extItm.setMnemonic('X');
		extItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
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
		// Opening the last saved deck is disabled when no previous save path is stored.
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
		strItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
		strItm.setMnemonic('K');
		ltdItm = new JRadioButtonMenuItem("限定構築戦(G)");
		ltdItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
		ltdItm.setMnemonic('G');
		sldItm = new JRadioButtonMenuItem("シールド戦(S)");
		sldItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
		sldItm.setMnemonic('S');
		nonItm = new JRadioButtonMenuItem("デッキ制限なし(N)");
		nonItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
		nonItm.setMnemonic('N');
		bkmItm = new JMenuItem("お気に入りの登録/更新(B)");
		bkmItm.setMnemonic('B');
		bkmItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
		chkItm = new JMenuItem("デッキチェック(C)");
		chkItm.setMnemonic('C');
		chkItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
		settingsMenu.add(strItm);
		settingsMenu.add(ltdItm);
		settingsMenu.add(sldItm);
		settingsMenu.add(nonItm);
		settingsMenu.addSeparator();
		settingsMenu.add(bkmItm);
		settingsMenu.add(chkItm);

		ButtonGroup modGroup = new ButtonGroup();
		modGroup.add(strItm);
		modGroup.add(ltdItm);
		modGroup.add(sldItm);
		modGroup.add(nonItm);
		// Only modes 0 to 3 select a radio item. Any other stored value leaves all four
		// unselected.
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
		vCKItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
		sumItm = new JCheckBoxMenuItem("デッキ枚数表示(M)");
		sumItm.setMnemonic('M');
		sumItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
		viewMenu.add(vCKItm);
		viewMenu.add(sumItm);
		// The two view options are stored as 1 for on; any other value counts as off.
		vCKItm.setSelected(ini.getInt("viewmod1",0) == 1);
		sumItm.setSelected(ini.getInt("viewmod2",0) == 1);
		vCKItm.addActionListener(this);
		sumItm.addActionListener(this);

		verItm = new JMenuItem("バージョン情報(V)");
		verItm.setMnemonic('V');
		verItm.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
        helpMenu.add(verItm);
		verItm.addActionListener(this);

		JPanel leftPanel = new JPanel();
		leftPanel.setPreferredSize(new Dimension(panelWidth, 556));
		JPanel timeSearchPanel = new JPanel();
		timeSearchPanel.setPreferredSize(new Dimension(panelWidth - 4, 170));
		timeSearchPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), "時計検索／日記検索"));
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
		namLabel1.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		// setLabelFor ties the label's mnemonic to the field, so Alt+T moves focus into the search
		// field.
		namLabel1.setDisplayedMnemonic('T');
		fndNam1 = new JTextField(24);
		fndNam1.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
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
		namLabel2.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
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
		// The value field and comparison buttons start disabled and greyed. "Equal" is
		// preselected, so each filter defaults to an exact match.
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
		// The location filter defaults to the school option while disabled.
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
		centerPanel.setPreferredSize(new Dimension(tCrdWidth + 4, 556));
		JLabel tCrdLabel = new JLabel("キャラクター／アイテム／ＭＡＨＯ (1)");
		tCrdLabel.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		// Alt+1 and Alt+2 move focus to the two card lists through their labels.
		tCrdLabel.setDisplayedMnemonic('1');
		tCrdLst = new JList();
		tCrdLst.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
		tCrdLst.addMouseListener(this);
		tCrdLst.addKeyListener(this);
		tCrdLst.setCellRenderer(cellRenderer);
		tCrdLabel.setLabelFor(tCrdLst);
		tCrdScl = new JScrollPane();
		tCrdScl.setPreferredSize(new Dimension(tCrdWidth, tCrdHeight));
		tCrdScl.getViewport().setView(tCrdLst);
		// Horizontal scrolling is off, so names longer than the list width are clipped.
		tCrdScl.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// Scroll bars are left out of the focus cycle, so Tab moves between the lists and fields
		// rather than onto scroll bars.
		tCrdScl.getVerticalScrollBar().setFocusable(false);
		JLabel nCrdLabel = new JLabel("ハプニング／ＯＰ＆ＥＤ (2)");
		nCrdLabel.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		nCrdLabel.setDisplayedMnemonic('2');
		nCrdLst = new JList();
		nCrdLst.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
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
		// rightPanel is sized again further down with nDekWidth. Both widths are 238, so the two
		// calls agree.
		rightPanel.setPreferredSize(new Dimension(tDekWidth + 66, 556));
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
		addTBtn.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 10));
		addTBtn.addActionListener(this);
		delTBtn = new JButton("≪");
		delTBtn.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 10));
		delTBtn.addActionListener(this);
		// Delete buttons start disabled because all three decks are empty at this point.
		delTBtn.setEnabled(false);
		tDekLbl2 = new JLabel("時計: " + t + "枚");
		tDekLbl2.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		// This later setPreferredSize call replaces the 54-wide size set when the panel was
		// created. The same happens for the side and diary button panels.
		tDekButtonPanel.setPreferredSize(new Dimension(60, 150));
		tDekButtonPanel.add(tDekLbl2);
		tDekButtonPanel.add(addTBtn);
		tDekButtonPanel.add(delTBtn);
		JLabel costLable = new JLabel("キャラクタ");
		costLable.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		deckCostLbln = new JLabel[8];
		tDekButtonPanel.add(costLable);
		for (int i = 0; i < deckCostLbln.length; i++) {
			deckCostLbln[i] = new JLabel(i + "コスト：" + deckCost[i]);
			deckCostLbln[i].setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
			tDekButtonPanel.add(deckCostLbln[i]);
		}
		tDekLst = new JList();
		tDekLst.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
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
		sideDekLbl2.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		addSBtnT = new JButton("≫");
		addSBtnT.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 10));
		addSBtnT.addActionListener(this);
		delSBtn = new JButton("≪");
		delSBtn.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 10));
		delSBtn.addActionListener(this);
		delSBtn.setEnabled(false);
		addSBtnN = new JButton("≫");
		addSBtnN.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 10));
		addSBtnN.addActionListener(this);
		sideDekButtonPanel.setPreferredSize(new Dimension(60, 150));
		sideDekButtonPanel.add(sideDekLbl2);
		sideDekButtonPanel.add(addSBtnT);
		sideDekButtonPanel.add(delSBtn);
		sideDekButtonPanel.add(addSBtnN);
		sDekLst = new JList();
		sDekLst.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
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
		nDekLbl2.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		addNBtn = new JButton("≫");
		addNBtn.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 10));
		addNBtn.addActionListener(this);
		delNBtn = new JButton("≪");
		delNBtn.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 10));
		delNBtn.addActionListener(this);
		delNBtn.setEnabled(false);
		nDekButtonPanel.setPreferredSize(new Dimension(60, 150));
		nDekButtonPanel.add(nDekLbl2);
		nDekButtonPanel.add(addNBtn);
		nDekButtonPanel.add(delNBtn);
		JLabel dayLabel = new JLabel("日数");
		dayLabel.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
		deckDayLbln = new JLabel[5];
		nDekButtonPanel.add(dayLabel);
		for (int i = 0; i < 5; i++) {
			// Index i + 1 is used so the five day labels read one to five rather than zero to
			// four.
			deckDayLbln[i] = new JLabel("　" + number[i + 1] + "日："
					+ deckDay[i] + "　");
			deckDayLbln[i].setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
			nDekButtonPanel.add(deckDayLbln[i]);
		}
		nDekLst = new JList();
		nDekLst.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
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
		rightPanel.setPreferredSize(new Dimension(nDekWidth + 66, 556));
		rightPanel.add(tDekPanel);
		rightPanel.add(sDekPanel);
		rightPanel.add(nDekPanel);
		// With the deck-count view on, the deck lists allow only one contiguous range to be
		// selected. Otherwise several ranges may be selected. The mode is chosen once here from
		// the saved setting.
		tDekLst.setSelectionMode(sumItm.isSelected()?
				ListSelectionModel.SINGLE_INTERVAL_SELECTION:ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		sDekLst.setSelectionMode(sumItm.isSelected()?
				ListSelectionModel.SINGLE_INTERVAL_SELECTION:ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		nDekLst.setSelectionMode(sumItm.isSelected()?
				ListSelectionModel.SINGLE_INTERVAL_SELECTION:ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		JPanel contentPanel = new JPanel();
		contentPanel.setPreferredSize(new Dimension(794, 556));
		contentPanel.setLayout(new BorderLayout(0, 0));
		contentPanel.add(leftPanel, BorderLayout.WEST);
		contentPanel.add(centerPanel, BorderLayout.CENTER);
		contentPanel.add(rightPanel, BorderLayout.EAST);
		setContentPane(contentPanel);

		// The bookmark counts are zeroed before loading. Code below expects loadBookmark to leave
		// tb and nb equal to the number of entries it wrote into tbPtr and nbPtr.
		nb = tb = 0;
		// Bookmarks are read from a fixed file name in the working directory, and only if that
		// file exists.
		File bItem = new File("bookmark.dcg");
		if (bItem.exists()) {
			loadBookmark(bItem);
		}
		// With no bookmark file, tb and nb stay 0 and both views are just the full card lists in
		// order.
		tbMax = tbvMax = tb;
		nbMax = nbvMax = nb;
		// tMax counts bookmarks plus all cards. The visible count tvMax starts equal to it,
		// because nothing is filtered yet.
		tMax = tvMax = DeckMaker.tokei.size() + tb;
		nMax = nvMax = DeckMaker.nikki.size() + nb;
		// お気に入りを先頭に置き、その後ろに全カードを並べる
		for (int i = 0; i < tb; i++)
			tPtr[i] = tView[i] = tbPtr[i];
		for (int i = tb; i < tMax; i++)
			tPtr[i] = tView[i] = i - tb;
		for (int i = 0; i < nb; i++)
			nPtr[i] = nView[i] = nbPtr[i];
		// This loop starts at nbMax, which equals nb here, so the full diary list begins right
		// after the bookmarks, the same as the clock loop above.
		for (int i = nbMax; i < nMax; i++)
			nPtr[i] = nView[i] = i - nb;
		// This must run after the index arrays are filled, since the lists are built from them.
		updateList();
	}
}
