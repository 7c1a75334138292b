/**
 * 裁定の詳細データ
 */
public class Saitei
{
	/**
	 * 番号
	 */
	protected String number;
	/**
	 * 種別(常動型:0 起動型:1 条件発動型:2 に対応)
	 */
	protected boolean[] type=new boolean[3];
	/**
	 *  裁定文
	 */
	protected String text;

	public Saitei(String no, String kind, String text)
	{
		this.number=no;
		// Each kind is matched as a substring, so one kind string can set several flags, and a
		// string with none of them sets none.
		this.type[0]=kind.indexOf("常")!=-1;
		this.type[1]=kind.indexOf("起")!=-1;
		this.type[2]=kind.indexOf("条")!=-1;
		this.text=text;
	}
	/**
	 * カード番号を取得する
	 * @return カード番号
	 */
	public String getNo()
	{
		return number;
	}
	/**
	 * 裁定の種別を取得する
	 * @param num 種別(常動型:0 起動型:1 条件発動型:2 に対応)
	 * @return 種別に対応したtrue/false. numの値が不正な場合はfalseを返す
	 */
	public boolean getType(int num)
	{
		if(num<0 || num>=type.length)
		{
			return false;
		}
		return type[num];
	}
	/**
	 * カード裁定の種別を表す文字列を返す
	 * @return カード裁定の種別
	 */
	public String getSkill()
	{
		// Labels follow the fixed order 0, 1, 2. The result is empty when no flag is set.
		StringBuffer sb=new StringBuffer(50);
		if(type[0])
		{
			sb.append("【常動型能力】");
		}
		if(type[1])
		{
			sb.append("【起動型能力】");
		}
		if(type[2])
		{
			sb.append("【条件発動型能力】");
		}
		return sb.toString();
	}
	/**
	 * カード裁定の文章を取得する
	 * @return カード裁定
	 */
	public String getSaitei()
	{
		return text;
	}
}
