/*
 * Shows a read-only dialog that describes one Card. setDialog must be called first. It builds four
 * panels: number, type and logo on top; type-specific fields in the middle; card text with
 * buttons; and ruling text with buttons. It then installs a main panel showing the first three.
 * actionPerformed either disposes the dialog or rebuilds the main panel with panel 3 or panel 4 at
 * the bottom, so the panels and buttons kept in fields are shared between these methods. addNotify
 * sizes the window to the fixed content size plus the frame insets.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * カード情報ダイアログ
 */
public class DcgInfoDialog extends JDialog implements ActionListener{
    /**
     * Filled in addNotify once the native window exists.
     */
    private Insets ins;
    private final int width = 260;
    private final int height = 342;
    private final int fontSize = 12;
    /**
     * Set by setDialog and cast to NikkiCard or TokeiCard, depending on isTokei and the type
     * letter.
     */
    private Card card;
    private JPanel mainPnl;
    private JPanel dlgPnl1;
    private JPanel dlgPnl2;
    private JPanel dlgPnl3;
    private JPanel dlgPnl4;
    /**
     * toSaiteiBtn and toTextBtn swap the bottom panel, while both close buttons dispose the
     * dialog.
     */
    private JButton toSaiteiBtn;
    private JButton toTextBtn;
    private JButton closeBtn1;
    private JButton closeBtn2;
    /**
     *  カード情報ダイアログ生成
     */
    public DcgInfoDialog(Frame parent) {
        super(parent); // フレームを親に持つダイアログ生成
        // Only the Frame constructor routes the window-close event through hiddenDialog.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing ( WindowEvent e ) {
                hiddenDialog();
            }
        });
    }
    public DcgInfoDialog(Dialog parent) {
        super(parent); // ダイアログを親に持つダイアログ生成
    }
    public void setDialog(Card c) {
        setTitle("どれみCGCデッキメーカー カード情報");
        card = c;
        // パネル1
        dlgPnl1 = new JPanel();
        JTextField cardNo = new JTextField(4);
        // The number is trimmed, so " 583" displays as 583.
        cardNo.setText(card.getNo().trim());
        cardNo.setFont(new Font(DeckMaker.fontName, Font.PLAIN, fontSize));
        cardNo.setBackground(Color.WHITE);
        cardNo.setHorizontalAlignment(JTextField.CENTER);
        cardNo.setEditable(false);
        cardNo.setFocusable(false);
        JLabel l = new JLabel("カード番号");
        l.setLabelFor(cardNo);
        JTextField cardType = new JTextField(8);
        String buffer = "";
        // A type letter not listed here leaves the field empty.
        switch (card.getType()) {
        case 'H' : buffer = "ハプニング";   break;
        // For O cards, getLocate returning true means opening and false means ending.
        case 'O' : buffer = ((NikkiCard)card).getLocate() ? "オープニング" : "エンディング";  break;
        case 'C' : buffer = "キャラクター";  break;
        case 'I' : buffer = "アイテム";  break;
        case 'M' : buffer = "ＭＡＨＯ";  break;
        }
        cardType.setText(buffer);
        cardType.setFont(new Font(DeckMaker.fontName, Font.PLAIN, fontSize));
        cardType.setBackground(Color.WHITE);
        cardType.setHorizontalAlignment(JTextField.CENTER);
        cardType.setEditable(false);
        cardType.setFocusable(false);
        new JLabel("カード種類").setLabelFor(cardType);
        JTextField cardLogo = new JTextField(2);
        switch (card.getLogo()) {
        case 1 :    buffer = "無";   break;
        case 2 :  buffer = "♯";    break;
        case 3:  buffer = "も";   break;
        case 4:  buffer = "ド"; break;
        case 5:  buffer = "ナ"; break;
        }
        cardLogo.setText(buffer);
        cardLogo.setFont(new Font(DeckMaker.fontName, Font.PLAIN, fontSize));
        cardLogo.setBackground(Color.WHITE);
        cardLogo.setHorizontalAlignment(JTextField.CENTER);
        cardLogo.setEditable(false);
        cardLogo.setFocusable(false);
        dlgPnl1.add(l);
        dlgPnl1.add(cardNo);
        dlgPnl1.add(cardType);
        dlgPnl1.add(cardLogo);
        // パネル2
        dlgPnl2 = new JPanel();
        JTextField cardName = new JTextField(28);
        // Each Y in the name becomes ♥, and a single leading space is then put before the trimmed
        // name.
        cardName.setText(" "+card.getName().replaceAll("Y", "♥").trim());
        cardName.setFont(new Font(DeckMaker.fontName, Font.PLAIN, fontSize));
        cardName.setBackground(Color.WHITE);
        cardName.setEditable(false);
        cardName.setFocusable(false);
        dlgPnl2.add(cardName);
        // Time-limited cards (C, I, M) are read through TokeiCard, and all others through
        // NikkiCard in the branch below.
        if (card.isTokei()) {
            JTextField cardCost = new JTextField(2);
            cardCost.setText(Integer.toString(((TokeiCard)card).getCost()));
            cardCost.setFont(new Font(DeckMaker.fontName, Font.PLAIN, fontSize));
            cardCost.setBackground(Color.WHITE);
            cardCost.setHorizontalAlignment(JTextField.CENTER);
            cardCost.setEditable(false);
            cardCost.setFocusable(false);
            l = new JLabel("コスト");
            l.setLabelFor(cardCost);
            dlgPnl2.add(l);
            dlgPnl2.add(cardCost);
            if (card.getType() == 'C') {
                JTextField cardKaiketu = new JTextField(2);
                String genki = "";
                // Card " 583" shows ★ in place of both its resolve and genki numbers; every other
                // character card reads getKaiketu.
                if ( card.getNo().equals(" 583") ) genki = "★";
                else genki = Integer.toString(((TokeiCard)card).getKaiketu());
                cardKaiketu.setText(genki);
                cardKaiketu.setFont(new Font(DeckMaker.fontName, Font.PLAIN, fontSize));
                cardKaiketu.setBackground(Color.WHITE);
                cardKaiketu.setHorizontalAlignment(JTextField.CENTER);
                cardKaiketu.setEditable(false);
                cardKaiketu.setFocusable(false);
                l = new JLabel("　解決");
                l.setLabelFor(cardKaiketu);
                dlgPnl2.add(l);
                dlgPnl2.add(cardKaiketu);
                l = new JLabel("／");
                dlgPnl2.add(l);
                JTextField cardGenki = new JTextField(2);
                // Reuses genki: a star stays a star, otherwise getGenki is read.
                genki = genki.equals("★") ? genki : Integer.toString(((TokeiCard)card).getGenki());
                cardGenki.setText(genki);
                cardGenki.setFont(new Font(DeckMaker.fontName, Font.PLAIN, fontSize));
                cardGenki.setBackground(Color.WHITE);
                cardGenki.setHorizontalAlignment(JTextField.CENTER);
                cardGenki.setEditable(false);
                cardGenki.setFocusable(false);
                l = new JLabel("元気");
                l.setLabelFor(cardGenki);
                dlgPnl2.add(cardGenki);
                dlgPnl2.add(l);
            }
            else {
                JPanel attrPnl = new JPanel(new GridLayout(1, 6));
                final String[] nameInfo = { "どれみ", "はづき", "あいこ", "おんぷ", "ももこ", "ハナ" };
                JTextField[] cardAttr = new JTextField[nameInfo.length];
                for (int i = 0; i < nameInfo.length; i++) {
                    cardAttr[i] = new JTextField(4);
                    cardAttr[i].setText(((TokeiCard)card).getCharAtr(i) ? nameInfo[i] : " ");
                    cardAttr[i].setFont(new Font(DeckMaker.fontName, Font.PLAIN, fontSize));
                    cardAttr[i].setBackground(Color.WHITE);
                    cardAttr[i].setHorizontalAlignment(JTextField.CENTER);
                    cardAttr[i].setEditable(false);
                    cardAttr[i].setFocusable(false);
                    attrPnl.add(cardAttr[i]);
                }
                dlgPnl2.add(attrPnl);
            }
            // Only a limit of exactly 1 adds the warning label.
            if (card.getLimit() == 1) {
                JLabel lblLimited = new JLabel();
                // 禁止リストにあれば禁断、なければ制限の表示
                if (DeckMaker.limited.indexOf(card.getNo()) != -1 && !card.getNo().equals(" 390") && !card.getNo().equals("1000"))    lblLimited.setText("＊＊禁断のカード＊＊");
                else    lblLimited.setText("＊＊制限カード＊＊");
                lblLimited.setForeground(Color.RED);
                lblLimited.setFont(new Font(DeckMaker.fontName, Font.PLAIN, fontSize));
                dlgPnl2.add(lblLimited);
            }
        }
        // カード情報の日記版
        else if (!card.isTokei()) {
            // 日数
            JTextField cardNissuu = new JTextField(2);
            // Non-time cards are read as NikkiCard, and all of them show the day count.
            cardNissuu.setText(Integer.toString(((NikkiCard)card).getNissuu()));
            cardNissuu.setFont(new Font(DeckMaker.fontName, Font.PLAIN, fontSize));
            cardNissuu.setBackground(Color.WHITE);
            cardNissuu.setHorizontalAlignment(JTextField.CENTER);
            cardNissuu.setEditable(false);
            cardNissuu.setFocusable(false);
            l = new JLabel("日数");
            l.setLabelFor(cardNissuu);
            dlgPnl2.add(l);
            dlgPnl2.add(cardNissuu);
            // Only H cards add the place, the character attributes and the bonus points.
            if (card.getType() == 'H') {
                // 場所
                JTextField cardPlace = new JTextField(5);
                // getLocate returning true shows school, and false shows the witch world.
                cardPlace.setText(((NikkiCard)card).getLocate() ? "学校" : "魔女界");
                cardPlace.setFont(new Font(DeckMaker.fontName, Font.PLAIN, fontSize));
                cardPlace.setBackground(Color.WHITE);
                cardPlace.setHorizontalAlignment(JTextField.CENTER);
                cardPlace.setEditable(false);
                cardPlace.setFocusable(false);
                l = new JLabel("　場所");
                l.setLabelFor(cardPlace);
                dlgPnl2.add(l);
                dlgPnl2.add(cardPlace);
                // 属性
                JPanel attrPnl = new JPanel(new GridLayout(3, 6));
                // Eight label and field pairs make 16 components. GridLayout with 3 rows ignores
                // the column argument and computes (16+2)/3 = 6 per row.
                final String[] nameInfo = { " どれみ", " はづき", " あいこ", " おんぷ", " ももこ", "  ハナ", " りずむ", " その他" };
                JTextField[] cardAttr = new JTextField[nameInfo.length];
                JLabel[] nameLabel = new JLabel[nameInfo.length];
                for (int i = 0; i < nameInfo.length; i++) {
                    cardAttr[i] = new JTextField(3);
                    String buff = " ";
                    // 負の値は空欄で表示する
                    if (((NikkiCard)card).getCharAtr(i) >= 0)    buff = Integer.toString(((NikkiCard)card).getCharAtr(i));
                    cardAttr[i].setText(buff);
                    cardAttr[i].setFont(new Font(DeckMaker.fontName, Font.PLAIN, fontSize));
                    cardAttr[i].setBackground(Color.WHITE);
                    cardAttr[i].setHorizontalAlignment(JTextField.CENTER);
                    cardAttr[i].setEditable(false);
                    cardAttr[i].setFocusable(false);
                    nameLabel[i] = new JLabel(nameInfo[i]);
                    nameLabel[i].setLabelFor(cardAttr[i]);
                    attrPnl.add(nameLabel[i]);
                    attrPnl.add(cardAttr[i]);
                }
                dlgPnl2.add(attrPnl);
                // ご褒美ポイント
                JTextField cardAward = new JTextField(3);
                cardAward.setText(Integer.toString(((NikkiCard)card).getBonus()));
                cardAward.setFont(new Font(DeckMaker.fontName, Font.PLAIN, fontSize));
                cardAward.setBackground(Color.WHITE);
                cardAward.setHorizontalAlignment(JTextField.CENTER);
                cardAward.setEditable(false);
                cardAward.setFocusable(false);
                l = new JLabel("ごほうびポイント");
                l.setLabelFor(cardAward);
                dlgPnl2.add(l);
                dlgPnl2.add(cardAward);
            }
        }
        // パネル3
        dlgPnl3 = new JPanel(new FlowLayout());
        // Fixed preferred sizes keep panels 3 and 4 nearly the same height, so swapping them
        // barely changes the layout.
        dlgPnl3.setPreferredSize(new Dimension(width, 180));
        // カードテキスト
        JTextArea cardText = new JTextArea();
        cardText.setLineWrap(true);
        cardText.setWrapStyleWord(true);
        // The upper text and its color come from index 0, and the lower text below uses index 1.
        cardText.setText(card.getCardtext(0));
        cardText.setFont(new Font(DeckMaker.fontName, Font.PLAIN, fontSize));
        cardText.setBackground(Color.WHITE);
        cardText.setForeground(card.getTextcolor(0));
        cardText.setEditable(false);
        cardText.setFocusable(false);
        JScrollPane cardTextPnl = new JScrollPane(cardText);
        cardTextPnl.setPreferredSize(new Dimension(256, 80));
        // 下段テキスト
        JTextArea flavText = new JTextArea();
        flavText.setLineWrap(true);
        flavText.setWrapStyleWord(true);
        flavText.setText(card.getCardtext(1));
        flavText.setFont(new Font(DeckMaker.fontName, Font.PLAIN, fontSize));
        flavText.setBackground(Color.WHITE);
        flavText.setForeground(card.getTextcolor(1));
        flavText.setEditable(false);
        flavText.setFocusable(false);
        JScrollPane flavTextPnl = new JScrollPane(flavText);
        flavTextPnl.setPreferredSize(new Dimension(256, 54));
        // ボタンの設定
        closeBtn1 = new JButton("閉じる");
        toSaiteiBtn = new JButton("カード裁定");
        closeBtn1.addActionListener(this);
        toSaiteiBtn.addActionListener(this);
        // パネル3にパネルを追加
        dlgPnl3.add(cardTextPnl);
        dlgPnl3.add(flavTextPnl);
        dlgPnl3.add(closeBtn1);
        dlgPnl3.add(toSaiteiBtn);
        // カード裁定がなければ、そのボタンは使用不可
        toSaiteiBtn.setEnabled(false);
        // パネル4
        dlgPnl4 = new JPanel(new FlowLayout());
        dlgPnl4.setPreferredSize(new Dimension(width, 181));
        // カード裁定テキスト
        JTextArea cardSaitei = new JTextArea();
        cardSaitei.setLineWrap(true);
        cardSaitei.setWrapStyleWord(true);
        // カード裁定リストからカード裁定の取得
        for (int i = 0; i < DeckMaker.saitei.size(); i++) {
            Saitei saitei = (Saitei)DeckMaker.saitei.get(i);
            // キーの比較
            if (saitei.getNo().equals(card.getNo())) {
                // An empty skill string shows the ruling alone; otherwise the skill and the ruling
                // appear on separate lines.
                if (saitei.getSkill().equals(""))
                    cardSaitei.setText(saitei.getSaitei());
                else cardSaitei.setText(saitei.getSkill() +"\n"+ saitei.getSaitei());
                cardSaitei.setFont(new Font(DeckMaker.fontName, Font.PLAIN, fontSize));
                cardSaitei.setBackground(Color.WHITE);
                cardSaitei.setForeground(Color.BLACK);
                cardSaitei.setEditable(false);
                cardSaitei.setFocusable(false);
                toSaiteiBtn.setEnabled(true);
                break;
            }
        }
        // Without a match the area stays empty, and because the ruling button stays disabled,
        // panel 4 cannot be reached.
        JScrollPane cardSaiteiPnl = new JScrollPane(cardSaitei);
        cardSaiteiPnl.setPreferredSize(new Dimension(256, 140));
        // ボタンの設定
        closeBtn2 = new JButton("閉じる");
        toTextBtn = new JButton(" テキスト ");
        closeBtn2.addActionListener(this);
        toTextBtn.addActionListener(this);
        // パネル4にパネルを追加
        dlgPnl4.add(cardSaiteiPnl);
        dlgPnl4.add(closeBtn2);
        dlgPnl4.add(toTextBtn);
        // メインパネル
        mainPnl = new JPanel();
        // Panel 4 is built but left out here, so the dialog opens on the card text view.
        mainPnl.setPreferredSize(new Dimension(width, height));
        mainPnl.setLayout(new BorderLayout(0, 0));
        mainPnl.add(dlgPnl1, BorderLayout.NORTH);
        mainPnl.add(dlgPnl2, BorderLayout.CENTER);
        mainPnl.add(dlgPnl3, BorderLayout.SOUTH);
        // ダイアログのコンテンツペインを設定
        setContentPane(mainPnl);
        pack();
        // Focus starts on the close button of the text view.
        closeBtn1.grabFocus();
    }
    /**
     *  オーバーライド:パラメータを再設定
     */
    public void addNotify() {
        // Insets are only known once the native window exists. The size set here is the fixed
        // content area plus the borders on each side.
        super.addNotify();
        ins = getInsets();
        validate();
        setSize(width + ins.left + ins.right, height + ins.top + ins.bottom);
    }
    /**
     *  ボタン押下時の動作
     *  @param e アクションイベント
     */
    public void actionPerformed (ActionEvent e) {
        // 閉じるボタン押下で、ダイアログを閉じる
        if (e.getSource() == closeBtn1 || e.getSource() == closeBtn2)    hiddenDialog();
        else {  // テキスト<->裁定
            // The old main panel is dropped and a new one is built. Adding dlgPnl1 and dlgPnl2 to
            // it moves them out of the old one, since a component has a single parent.
            getContentPane().remove(mainPnl);
            // 再生成
            mainPnl = new JPanel();
            mainPnl.setPreferredSize(new Dimension(width, height));
            mainPnl.setLayout(new BorderLayout(0, 0));
            mainPnl.add(dlgPnl1, BorderLayout.NORTH);
            mainPnl.add(dlgPnl2, BorderLayout.CENTER);
            // toTextBtn brings back panel 3. The only other registered non-close source,
            // toSaiteiBtn, shows panel 4. Focus goes to the close button of whichever panel is
            // shown.
            if (e.getSource() == toTextBtn) {
                mainPnl.add(dlgPnl3, BorderLayout.SOUTH);
                setContentPane(mainPnl);
                pack();
                closeBtn1.grabFocus();
            }
            else {
                mainPnl.add(dlgPnl4, BorderLayout.SOUTH);
                setContentPane(mainPnl);
                pack();
                closeBtn2.grabFocus();
            }
        }
    }
    /**
     *  ダイアログを閉じる
     */
    final void hiddenDialog() {
        // Disposes rather than hides, releasing the native window. The panel fields keep their
        // contents.
        dispose();
    }
}
