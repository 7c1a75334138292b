/*
 * Holds one card's data: its number, name, a logo code, two text blocks with their colors, a type
 * letter and a per-card copy limit. The constructor converts the logo symbol and the color letters
 * into fixed codes and Colors, then picks the limit from the type through isTokei. getSeries
 * classifies the card number by string ranges, and getSairoku looks the number up in
 * DeckMaker.sairoku.
 */
import java.awt.Color;

/**
 *  全てのカード
 *  昼・時限の共通部分
 */
public class Card {
    protected String number;
    protected String name;
    protected char type;
    protected int logo;
    /**
     * Index 0 is the upper text block and index 1 the lower one; text uses the same indexing.
     */
    protected Color[] col = new Color[2];
    protected String[] text = new String[2];
    protected int limit;
    /**
     *  カードを保持する。
     */
    public Card(String no, String nm, String logo, String col, String txt1, String txt2, char typ) {
        number = no;
        name = nm;
        // ロゴ記号を番号に変換
        if (logo.equals("無"))      this.logo = 1;
        else if (logo.equals("♯") ||    logo.equals("＃"))  this.logo = 2;
        else if (logo.equals("も"))     this.logo = 3;
        else if (logo.equals("ド"))     this.logo = 4;
        else if (logo.equals("ナ"))     this.logo = 5;
        else                        this.logo = 0;
        // テキスト色（1文字目:上段テキスト 2文字目:下段テキスト）
        this.col[0] = this.col[1] = Color.BLACK;
        // Missing color letters leave black, and so does any letter other than 赤 or 青. For
        // example, "赤" alone turns only the upper text red.
        if (col.length() >= 1) {
            if (col.charAt(0) == '赤')         this.col[0] = Color.RED;
            else if (col.charAt(0) == '青')    this.col[0] = Color.BLUE;
            if (col.length() >= 2) {
                if (col.charAt(1) == '赤')     this.col[1] = Color.RED;
                else if (col.charAt(1) == '青')    this.col[1] = Color.BLUE;
            }
        }
        this.text[0] = txt1;
        this.text[1] = txt2;
        this.type = typ;
        if (isTokei()) setLimit(3);
        else setLimit(2);
    }
    /**
     *  カードナンバー取得
     *  @return カードナンバー
     */
    public String getNo() {
        return number;
    }
    /**
     *  カード名取得
     *  @return カード名
     */
    public String getName() {
        return name;
    }
    /**
     *  ロゴ取得
     *  @return ロゴ
     */
    public int getLogo() {
        return logo;
    }
    /**
     *  テキスト色取得
     *  @return テキスト色
     */
    public Color getTextcolor(int i) {
        // i must be 0 or 1, as the arrays hold two entries; other values throw
        // ArrayIndexOutOfBoundsException.
        return col[i];
    }
    /**
     *  カードテキスト取得
     *  @return カードテキスト
     */
    public String getCardtext(int i) {
        // Same 0 or 1 indexing as getTextcolor: 0 is the upper text, 1 the lower.
        return text[i];
    }
    /**
     *  カードあたりの枚数制限設定
     */
    protected void setLimit(int x) {
        limit = x;
    }
    public int getLimit() {
        return limit;
    }
    /**
     *  カードタイプ設定（ここでは何もしない）
     */
    protected void setType(char c) {}
    /**
     *  カードタイプ取得
     *  @return カードタイプ
     */
    public char getType() {
        return type;
    }
    /**
     *  カードナンバーを元にシリーズ番号を返す
     *  @return シリーズ番号 (範囲外は-1)
     */
    public int getSeries() {
        int s = -1;
        // The comparisons are lexicographic on the number string, so they rely on four-character
        // numbers padded with a leading space. For example, " 500" is at least " 391" and at most
        // " 537", which gives 3.
        if (getNo().compareTo(" 001") >= 0
                    &&  getNo().compareTo(" 228") <= 0)  s = 1;
        else if (getNo().compareTo(" 229") >= 0
                    &&  getNo().compareTo(" 390") <= 0)  s = 2;
        else if (getNo().compareTo(" 391") >= 0
                    &&  getNo().compareTo(" 537") <= 0)  s = 3;
        else if (getNo().compareTo(" 538") >= 0
                    &&  getNo().compareTo(" 718") <= 0)  s = 4;
        else if (getNo().compareTo(" 719") >= 0
                    &&  getNo().compareTo(" 888") <= 0)  s = 5;
        else if (getNo().compareTo(" 889") >= 0
                    &&  getNo().compareTo(" 999") <= 0)  s = 6;
        else if (getNo().compareTo("1000") == 0)         s = 6;
        // No range test catches "1000", because '1' sorts after a space; that is why it has its
        // own test. Any number outside all ranges returns -1.
        return s;
    }
    /**
     *  DeckMaker.sairoku にカードナンバーが含まれるかを判定する
     *  @return 含まれればtrue
     */
    public boolean getSairoku() {
        // True when DeckMaker.sairoku's indexOf finds this card's number.
        if (DeckMaker.sairoku.indexOf(getNo()) != -1) return true;
        else return false;
    }
    /**
     *  時限カードかどうかを判定する
     *  @return キャラクター・アイテム・ＭＡＨＯならtrue
     */
    public boolean isTokei() {
        if ((getType() == 'C')
            || (getType() == 'I')
            || (getType() == 'M'))    return true;
        return false;
    }
}
