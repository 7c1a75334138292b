/*
 * Asks for a deck name in a modal dialog prefilled with the given name. The caller shows it, which
 * blocks until actionPerformed disposes it, and then reads getDeckName and isbtnFlag. OK or Enter
 * in the text field sets the flag to true, and Cancel sets it to false.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * デッキ名登録定義
 */
public class DcgNameDialog extends JDialog implements ActionListener {
    private Insets ins;
    private final int width = 230;
    private final int height = 68;
    private JButton setBtn;
    private JButton cancelBtn;
    private JTextField nameTxt;
    /**
     * Stays false if the window is closed without using a button, so only OK or Enter confirm.
     */
    private boolean btnFlg = false;
    private Frame owner;
    /**
     *  デッキ名登録ダイアログの生成
     */
    public DcgNameDialog(Frame parent, String deckName) {
        super(parent); // フレームを親に持つダイアログ生成
        this.owner = parent;
        // Because the dialog is modal, setVisible(true) returns to the caller only after dispose.
        setModal(true); // モーダルダイアログ
        setTitle("デッキ名の登録");
        setResizable( false );
        // ラベルの設定
        JLabel lbl = new JLabel("デッキ名を入力してください");
        lbl.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
        lbl.setPreferredSize(new Dimension(width, 20));
        // テキストフィールドの設定
        nameTxt = new JTextField(deckName, 20);
        nameTxt.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 12));
        nameTxt.addActionListener(this); // Enterで確定
        // ボタンの設定
        setBtn = new JButton("ＯＫ");
        setBtn.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
        setBtn.addActionListener(this);
        cancelBtn = new JButton("キャンセル");
        cancelBtn.setFont(new Font(DeckMaker.fontName, Font.PLAIN, 11));
        cancelBtn.addActionListener(this);
        JPanel actionPnl = new JPanel(new FlowLayout());
        actionPnl.add(setBtn);
        actionPnl.add(cancelBtn);
        // パーツをパネルに貼り付け
        JPanel mainPnl = new JPanel();
        mainPnl.setPreferredSize(new Dimension(222, height));
        mainPnl.setLayout(new BorderLayout(0, 0));
        mainPnl.add(lbl, BorderLayout.NORTH);
        mainPnl.add(nameTxt, BorderLayout.CENTER);
        mainPnl.add(actionPnl, BorderLayout.SOUTH);
        // ダイアログのコンテンツペインを設定
        setContentPane(mainPnl);
        pack();
        nameTxt.grabFocus();
    }
    /**
     *  オーバーライド:パラメータを再設定
     */
    public void addNotify() {
        super.addNotify();
        ins = getInsets();
        validate();
        setSize(this.width + ins.left + ins.right, this.height + ins.top + ins.bottom);
        // Centered on the owner frame after the size has been fixed from the insets.
        setLocationRelativeTo(owner); // フレーム中央に配置
    }
    /**
     *  ボタン押下時の動作
     *  @param e アクションイベント
     */
    public void actionPerformed(ActionEvent e) {
        // Enter in nameTxt fires an action event too, so it counts like OK, while Cancel yields
        // false. Every path disposes the dialog.
        btnFlg = e.getSource() == setBtn || e.getSource() == nameTxt;
        dispose();
    }
    /**
     *  デッキ名の取得
     *  @return デッキ名
     */
    public String getDeckName() {
        // The field keeps its text after dispose, so the caller can read it once the modal call
        // returns.
        return nameTxt.getText();
    }
    /**
     *  ボタン取得
     *  @return OKまたはEnterで閉じた場合true
     */
    public boolean isbtnFlag() {
        return btnFlg;
    }
}
