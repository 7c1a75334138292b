/**
 * 日記タイプのカード
 */
public class NikkiCard extends Card
{
	/**
	 * キャラクター修正
	 */
	protected int[] charAtr=new int[8];
	/**
	 * 日数
	 */
	protected int nissuu=0;
	/**
	 * 発動による友情値ボーナス
	 */
	protected int bonus=0;
	/**
	 * 発動時のカードの位置(学校/オープニング:true 下校/エンディング:false)
	 */
	protected boolean locate=true;

	public NikkiCard(String no, String name, String logo, String col, String txt1, String txt2, char type)
	{
		super(no,name,logo,col,txt1,txt2,type);
		int i=0;
		while(i<charAtr.length)
		{
			// -1 marks "no modifier" for each of the eight slots until setHapp overwrites them.
			charAtr[i]=-1;
			i++;
		}
	}
	/**
	 * ハプニングカードの設定
	 * 
	 * @param nissuu 日数
	 * @param bonus 友情値ボーナス
	 * @param locate カード位置
	 * @param charAtr キャラクター修正
	 */
	public void setHapp(int nissuu, int bonus, String locate, int[] charAtr)
	{
		this.nissuu=nissuu;
		this.bonus=bonus;
		// Only an exact "学" gives true. Any other text, including an empty one, gives false.
		this.locate=locate.equals("学");

		int i=0;
		while(i<this.charAtr.length)
		{
			// Values are copied, so the caller may reuse its array. The array must hold at least
			// eight elements.
			this.charAtr[i]=charAtr[i];
			i++;
		}
	}
	/**
	 * オープニング＆エンディングカードの設定
	 * 
	 * @param nissuu 日数
	 * @param bonus 友情値ボーナス
	 * @param locate カード位置
	 */
	public void setOped(int nissuu, int bonus, String locate)
	{
		this.nissuu=nissuu;
		this.bonus=bonus;
		// Only an exact "OP" gives true.
		this.locate=locate.equals("OP");
	}
	/**
	 * 日数を取得する
	 * @return 日数
	 */
	public int getNissuu()
	{
		return nissuu;
	}
	/**
	 * 発動によるボーナスを取得する
	 * @return ボーナス
	 */
	public int getBonus()
	{
		return bonus;
	}
	/**
	 * 発動時のカード位置を取得する
	 * @return カードの位置 学校/オープニング:true 下校/エンディング:false
	 */
	public boolean getLocate()
	{
		return locate;
	}
	/**
	 * キャラクター修正を取得する
	 * @return キャラクター修正(0〜7)<br>
	 * 	不正な引数を指定した場合は -1を返す<br>
	 * 	該当するキャラクター修正が無い場合は-1を返す
	 */
	public int getCharAtr(int num)
	{
		if(num<0 || num>=charAtr.length)
		{
			return -1;
		}
		return charAtr[num];
	}
}
