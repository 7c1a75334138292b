/**
 * 時計タイプのカード(キャラクタカード＆アイテムカード＆ＭＡＨＯカード)
 */
public class TokeiCard extends Card
{
	/**
	 * キャラクター修正
	 */
	protected boolean[] charAtr=new boolean[8];
	/**
	 * 時計カードのコスト
	 */
	protected int cost;
	/**
	 * 正規の解決値
	 */
	protected int kaiketu;
	/**
	 * ＦＳ時の元気
	 */
	protected int genki=0;
	
	public TokeiCard(String no, String name, String logo, String col, String txt1, String txt2, char type)
	{
		super(no,name,logo,col,txt1,txt2,type);
		kaiketu=0;
		cost=0;
		int i=0;
		while(i<charAtr.length)
		{
			charAtr[i]=false;
			i++;
		}
	}
	/**
	 * キャラクターカードの設定
	 * @param cost 時計カードのコスト
	 * @param kaiketsu 正規の解決値
	 * @param genki ＦＳ時の元気
	 * @param charAtr キャラクター修正
	 */
	public void setChar(int cost, int kaiketsu, int genki, String charAtr)
	{
		this.cost=cost;
		kaiketu=kaiketsu;
		this.genki=genki;
		setCharAtr(charAtr);
		// DeckMaker.iniLoad must already have filled limited, unlimited and DSIZE. A card with
		// series -1 is limited to 1 unless its number starts with 'T'. Listing a card in limited
		// takes priority over unlimited. A card found in neither keeps its current limit. An empty
		// number throws at charAt(0).
		if((getSeries()==-1 && getNo().charAt(0)!='T')||DeckMaker.limited.indexOf(getNo())!=-1)
		{
			setLimit(1);
		}
		else if(DeckMaker.unlimited.indexOf(getNo())!=-1)
		{
			setLimit(DeckMaker.DSIZE);
		}
	}
	/**
	 * アイテムカードの設定
	 * @param cost 時計カードのコスト
	 * @param charAtr キャラクター修正
	 */
	public void setItem(int cost, String charAtr)
	{
		this.cost=cost;
		setCharAtr(charAtr);
	}
	/**
	 * ＭＡＨＯカードの設定
	 * @param cost 時計カードのコスト
	 * @param charAtr キャラクター修正
	 */
	public void setMaho(int cost, String charAtr)
	{
		this.cost=cost;
		setCharAtr(charAtr);
		
		// Unlike setChar, a MAHO card with series -1 is limited whatever its number, and the
		// unlimited list is not consulted.
		if(getSeries()==-1 || DeckMaker.limited.indexOf(getNo())!=-1)
		{
			setLimit(1);
		}
	}
	/**
	 * コストを取得する
	 * @return コスト
	 */
	public int getCost()
	{
		return cost;
	}
	/**
	 * キャラクター修正を文字列から設定する
	 * @param charAtr キャラクター修正
	 */
	private void setCharAtr(String charAtr)
	{
		// Each character is tested on its own, so "どは" sets slots 0 and 1. The order of the
		// characters does not matter.
		this.charAtr[0]=charAtr.indexOf("ど")!=-1;
		this.charAtr[1]=charAtr.indexOf("は")!=-1;
		this.charAtr[2]=charAtr.indexOf("あ")!=-1;
		this.charAtr[3]=charAtr.indexOf("お")!=-1;
		this.charAtr[4]=charAtr.indexOf("も")!=-1;
		this.charAtr[5]=charAtr.indexOf("ハ")!=-1;
		this.charAtr[6]=charAtr.indexOf("り")!=-1;
		this.charAtr[7]=charAtr.indexOf("他")!=-1;
	}
	/**
	 * キャラクター修正を取得する
	 * @return キャラクター修正(ど/は/あ/お/も/ハ/り/他に対応=0〜7)<br>
	 * 	不正な引数を指定した場合はfalseを返す<br>
	 * 	該当するキャラクター修正が無い場合はfalseを返す
	 */
	public boolean getCharAtr(int num)
	{
		if(num<0 || num>=charAtr.length)
		{
			return false;
		}
		return charAtr[num];
	}
	/**
	 * 正規の解決値を返す
	 * @return 正規の解決値
	 */
	public int getKaiketu()
	{
		return kaiketu;
	}
	/**
	 * ＦＳ時の元気を返す
	 * @return ＦＳ時の元気
	 */
	public int getGenki()
	{
		return genki;
	}

	/**
	 * ワレヘッドを外した名前を返す
	 * @return カード名の空白以降の部分(該当しない場合は空文字列)
	 */
	public String getWareName()
	{
		// Only character cards are cut, and only at the first half-width space, so "A B C" gives
		// "B C". Cards listed in noware always return an empty string.
		if(getType()=='C' && getName().indexOf(" ")!=-1 && DeckMaker.noware.indexOf(getNo())==-1)
		{
			return getName().substring(getName().indexOf(" ")+1);
		}
		return "";
	}
}
