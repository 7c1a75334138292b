import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * どれみＣＧＣデッキメーカー
 */
public class DcgFrame extends JFrame implements ActionListener, MouseListener, KeyListener {

    /** メニューアイテム */
    private JMenuItem lstItm, sumItm;

    /** 解析データ */
    private static int[] deckCost, deckDay;

    /** 時計テーブル配列 */
    private int[] tView;

    /** 日記テーブル配列 */
    private int[] nView;

    /** ファイル名・デッキ名 */
    private String fileName, deckName, last;

    /** 時計デッキカード配列 */
    private static TokeiCard[] tokei;

    /** 日記デッキカード配列 */
    private static NikkiCard[] nikki;

    /** サイドデッキカード配列 */
    private static Card[] side;

    /** カード枚数（時計・日記・サイド） */
    private static int t, s, n;

    /** デッキ変更フラグ */
    private boolean updateFlg;

    /** カードリスト（時計・日記） */
    private JList tCrdLst, nCrdLst;

    /** デッキリスト（時計・サイド・日記） */
    private JList tDekLst, sDekLst, nDekLst;

    /** カード情報ダイアログ */
    private static DcgInfoDialog cardDlg;

    /** クリックリスナー */
    public void mouseClicked(MouseEvent evnt) {
        int i, j, k, m;
        TokeiCard crd, crd1, crd2, crd3;
        NikkiCard ncd, ncd1;
        Card cd1, cd3;

        // j is the click count. A single click only refreshes a dialog that is already open, and a
        // double click also opens it.
        j = evnt.getClickCount();
        if (evnt.getSource() == tCrdLst) {
            i = tCrdLst.getLeadSelectionIndex();
            if (i >= 0) {
                crd = (TokeiCard)DeckMaker.tokei.get(tView[i]);
                this.setTitle( getTitleText( crd ) );
                cardDlg.setDialog(crd); this.setVisible( true );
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
            // Clicks on an empty deck are ignored, which also keeps the summary lookup from
            // reading tokei[0] when there is no card.
            if (t > 0) {
                i = tDekLst.getLeadSelectionIndex();
                if (sumItm.isSelected()) {
                    // 集計表示では同じカードを一行とみなして選択行のカードを探す
                    k = 0; crd3 = tokei[0];
                    // In summary view each run of the same card object is one row. This walks the
                    // sorted array and counts each change of object until k reaches the clicked
                    // row. For example, with tokei = A,A,B,C,C, row 2 stops at C. The comparison
                    // is by reference, and copies inserted by addTDeck are the same object, so
                    // they join the run.
                    for (m = 1; k != i && m < t; m ++) {
                        if (tokei[m] != crd3) {
                            crd3 = tokei[m]; k ++;
                        }
                    }
                    // The chosen deck card is mapped back to its index in the master list, and
                    // that entry feeds the title and the dialog.
                    i = DeckMaker.tokei.indexOf(crd3);
                } else {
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
                    // The side deck mixes both kinds, so the master list to search depends on
                    // isTokei.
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
                    // Outside summary view the list row index is also the side array index.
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

        updateFlg = true;
        // The loop stops once the deck reaches DeckMaker.DSIZE cards, and any remaining selected
        // cards are dropped without notice.
        for (i = 0; i < v.length && t < DeckMaker.DSIZE; i ++) {
            crd = (TokeiCard)DeckMaker.tokei.get(tView[v[i]]);
            // デッキコスト＋1
            if (crd.getType() == 'C' && crd.getCost() >= 0 && crd.getCost() < deckCost.length) {
                deckCost[crd.getCost()] ++;
            }
            // 時計ソート
            if (t != 0) {
                for (k = t - 1; k >= 0; k --) {
                    // This is insertion from the end. Larger entries shift up one and crd is
                    // written into the gap at each step, so if the loop runs out, crd is already
                    // at index 0. An equal type and number stops the scan and places the new card
                    // after the equal ones, keeping duplicates adjacent.
                    if (crd.getType() >= tokei[k].getType() && (crd.getType() != tokei[k].getType() || crd.getNo().compareTo(tokei[k].getNo()) >= 0)) {
                        tokei[k + 1] = crd;
                        k = k + 1;
                        break;
                    } else {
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
        updateDeckListT();
        // サイドデッキリスト更新
        j = sDekLst.getSelectedIndex();
        updateDeckListS(); setSDeckFocus( j );
    }

    /** 時計からサイドデッキに追加 */
    private void addTToSide(int[] v) {
        Card crd;
        int i, j, k;

        updateFlg = true;
        for (i = 0; i < v.length && s < DeckMaker.DSIZE; i ++) {
            crd = (Card)DeckMaker.tokei.get(tView[v[i]]);
/*時計->サイド移動は時計ソート関係なし*/
            if (s != 0) {
                for (k = s - 1; k >= 0; k --) {
                    // The side deck holds both 時計 and 日記 cards, so it is ordered by number alone,
                    // with ties placed after existing equal numbers.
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
        // 時計デッキリスト更新
        j = tDekLst.getSelectedIndex();
        updateDeckListT(); setTDeckFocus( j );
    }

    /** 日記からサイドデッキに追加 */
    private void addNToSide(int[] v) {
        Card crd;
        int i, j, k;

        updateFlg = true;
        for (i = 0; i < v.length && s < DeckMaker.DSIZE; i ++) {
            crd = (Card)DeckMaker.nikki.get(nView[v[i]]);
/*日記->サイド移動は日記ソート関係なし*/
            if (s != 0) {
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
        updateDeckListN(); setNDeckFocus( j );
    }

    /** 日記デッキにカード追加 */
    private void addNToDeck(int[] v) {
        NikkiCard crd;
        int i, j, k;

        updateFlg = true;
        for (i = 0; i < v.length && n < DeckMaker.DSIZE; i ++) {
            crd = (NikkiCard)DeckMaker.nikki.get(nView[v[i]]);
            // 何日目か＋１
            if (crd.getNissuu() >= 1 && crd.getNissuu() <= deckDay.length) {
                deckDay[crd.getNissuu() - 1] ++;
            }
            // 日記ソート
            if (n != 0) {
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
        updateDeckListN();
        // サイドデッキリスト更新
        j = sDekLst.getSelectedIndex();
        updateDeckListS(); setSDeckFocus( j );
    }

//-----------------------------------------------------------------------------
    /** 時計デッキに移動 */
    private void addTDeck(int[] v) {
        int i, j;

        updateFlg = true;
        // デッキコスト＋１
        if (tokei[v[0]].getType() == 'C' && tokei[v[0]].getCost() >= 0 && tokei[v[0]].getCost() <= 7) {
            deckCost[tokei[v[0]].getCost()] ++;
        }
        // 一枚だけ挿入
        for (i = t; i > v[0]; i --) {
            tokei[i] = tokei[i - 1];
        }
        // 枚数を増やす
        t ++;
        // 時計デッキリスト更新
        updateDeckListT();
        // サイドデッキリスト更新
        j = sDekLst.getSelectedIndex();
        updateDeckListS(); setSDeckFocus( j );
    }

    /** サイドデッキに移動 */
    private void addSDeck(int[] v) {
        int i, j;

        updateFlg = true;
        // 一枚だけ挿入
        for (i = s; i > v[0]; i --) {
            side[i] = side[i - 1];
        }
        // 枚数を増やす
        s ++;
        // サイドデッキリスト更新
        updateDeckListS();
        // 時計デッキリスト更新
        i = tDekLst.getSelectedIndex();
        updateDeckListT(); setTDeckFocus( i );
        // 日記デッキリスト更新
        j = nDekLst.getSelectedIndex();
        updateDeckListN(); setNDeckFocus( j );
    }

    /** 日記デッキに移動 */
    private void addNDeck(int[] v) {
        int i, j;

        updateFlg = true;
        // 何日目か＋１
        if (nikki[v[0]].getNissuu() >= 1 && nikki[v[0]].getNissuu() <= 5) {
            deckDay[nikki[v[0]].getNissuu() - 1] ++;
        }
        // 一枚だけ挿入
        for (i = n; i > v[0]; i --) {
            nikki[i] = nikki[i - 1];
        }
        // 枚数を増やす
        n ++;
        // 日記デッキリスト更新
        updateDeckListN();
        // サイドデッキリスト更新
        j = sDekLst.getSelectedIndex();
        updateDeckListS(); setSDeckFocus( j );
    }

//-----------------------------------------------------------------------------
    /** 時計デッキから削除 */
    private void delTDeck(int[] v) {
        boolean[] flg;
        int i, j;

        // flg is sized to the current count, one flag per deck slot.
        flg = new boolean[t]; updateFlg = true;
        // 全カード使用中フラグオン
        for (i = 0; i < t; i ++) {
            flg[i] = true;
        }
        // 指定カードのフラグを落とす
        for (i = 0; i < v.length; i ++) {
            // v must hold indices below t, the current count.
            flg[v[i]] = false;
            // デッキコスト−１
            if (tokei[v[i]].getType() == 'C' && tokei[v[i]].getCost() >= 0 && tokei[v[i]].getCost() <= 7) {
                deckCost[tokei[v[i]].getCost()] --;
            }
        }
        // 不要のカードをつめる
        for (i = 0, j = 0; j < t; j ++) {
            if (flg[j]) {
                tokei[i] = tokei[j];
                i ++;
            }
        }
        // 残りの位置をクリア
        for (j = i;  j < t; j ++) {
            // Slots past the new count are set to null, so no stale card is left beyond t.
            tokei[j] = null;
        }
        // 枚数を更新
        t = i;
        // 時計デッキリスト更新
        updateDeckListT();
        // サイドデッキリスト更新
        i = sDekLst.getSelectedIndex();
        updateDeckListS();
        setSDeckFocus( i );
    }

    /** サイドデッキから削除 */
    private void delSDeck(int[] v) {
        boolean[] flg; int i, j, k;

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
        updateDeckListT(); setTDeckFocus( i );
        // 日記デッキリスト更新
        k = nDekLst.getSelectedIndex();
        updateDeckListN(); setNDeckFocus( k );
    }

    /** 日記デッキから削除 */
    private void delNDeck(int[] v) {
        boolean[] flg; int i, j, k;

        flg = new boolean[n]; updateFlg = true;
        // 全カード使用中フラグオン
        for (i = 0; i < n; i ++) {
            flg[i] = true;
        }
        // 指定カードのフラグを落とす
        for (i = 0; i < v.length; i ++) {
            flg[v[i]] = false;
            // 何日目か−１
            if (nikki[v[i]].getNissuu() >= 1 && nikki[v[i]].getNissuu() <= 5) {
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
            nikki[j] = null;
        }
        // 枚数を更新
        n = i;
        // 日記デッキリスト更新
        updateDeckListN();
        // サイドデッキリスト更新
        k = sDekLst.getSelectedIndex();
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
            PrintWriter pw = new PrintWriter(new FileWriter(file));

            // ヘッダ
            pw.println("どれみＣＧＣデッキメーカー/DeckListFile");
            // デッキ枚数とコメント
            if (deckName.equals("")) {
                // The second line holds the three counts in 時計, 日記, サイド order, with the deck name
                // after ", " only when one is set. deckName must not be null here.
                pw.println(t + "," + n + "," + s);
            } else {
                pw.println(t + "," + n + "," + s+ ", " + deckName);
            }

            // 時計部分
            pw.println("時計：" + t + "枚");
            crdNo = ""; buf = new StringBuffer(64); j = 1;
            for(i = 0; i < t; i ++) {
                // Each card's row replaces buf, so a run of equal numbers prints only its last
                // row, and its counter j is the run length. For example, numbers 001,001,002 write
                // "001,2,name" then "002,1,name". This relies on equal numbers sitting next to
                // each other in the sorted deck.
                if( crdNo.equals(tokei[i].getNo())) {
                    // 連番カウントアップ
                    j ++;
                } else {
                    // 一行終了
                    if( buf.length() > 0 ) {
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
                // buf is emptied so the next section's first card does not print this section's
                // last row again.
                pw.println(buf.toString()); buf = new StringBuffer(64);
            }
            // 日記部分
            pw.println("日記：" + n + "枚");
            // crdNo is reset so grouping does not carry over from the previous section.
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
            pw.close();

            // ファイル保存成功
            last = fn; fileName = fn;
            lstItm.setEnabled( true );
            setTitle( getTitleText( null ) );
            JOptionPane.showMessageDialog(this, "デッキを保存しました");
            updateFlg = false;
        } catch (IOException e0) {
            JOptionPane.showMessageDialog(this, "デッキファイルの保存に失敗しました", "エラー", JOptionPane.ERROR_MESSAGE);
        }
    }
}
