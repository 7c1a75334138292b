import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class DcgFrame extends JFrame
implements ActionListener, MouseListener, KeyListener
{
	/** コスト別のキャラクターカード枚数 */
	private static int [] deckCost;
	/** 日数別の日記カード枚数 */
	private static int [] deckDay;

	// -----------------------------------------------------------------------------
	// 変数
	// -----------------------------------------------------------------------------

	/** ファイル名 */
	private String fileName;
	/** デッキ名 */
	private String deckName;
	/** キャラクター・アイテム・ＭＡＨＯカードデータ */
	private static TokeiCard [] tokei;
	/** 日記カードデータ */
	private static NikkiCard [] nikki;
	/** サイドカードデータ */
	private static Card [] side;
	/** キャラクター・アイテム・ＭＡＨＯカード枚数 */
	private static int t;
	/** サイドカード枚数 */
	private static int s;
	/** 日記カード枚数 */
	private static int n;

	// -----------------------------------------------------------------------------
	// 古いデッキファイルを読み込む
	// -----------------------------------------------------------------------------
	/**
	 * 古いフォーマットのデッキファイルを読み込む
	 */
	private void loadOldFile(String path)
	{
		try
		{
			File file = new File(path);

			BufferedReader in = new BufferedReader(
				new FileReader(file));
			StringBuffer errorMessage = new StringBuffer();
			boolean errorFlag=false;

			// An empty file shows no dialog and leaves the current deck as it is.
			if( in.ready()==true )
			{
				// The first line must be this exact header, quotes included. Otherwise only
				// fileName is changed.
				if( in.readLine().equals("\"CGCデッキファイル\"") )
				{
					// Counts, card arrays and cost and day tallies are reset before reading. Once
					// the header matches, the previous deck is dropped even if every later line
					// fails.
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

					while( in.ready() )
					{
						// データ読み込み
						line = in.readLine();
						// Each line is "type,item", where item holds the ID in its first 4
						// characters and the name after it. Lines with a type other than 1, 2 or 3
						// are skipped without a message.
						st = new StringTokenizer(line, ",", false);
						type = Integer.parseInt(st.nextToken());
						item = st.nextToken();

						// カードID
						no = item.substring(0,4).trim();
						// カード名
						na = item.substring(4).trim();

						// Old files may hold 3-character IDs. They are padded to the 4-character
						// form that DeckMaker IDs are compared against: a space goes after IDs
						// starting with P or M and before all others, so "P12" becomes "P12 " and
						// "123" becomes " 123".
						if( no.length()==3 )
						{
							if( no.charAt(0)=='P' || no.charAt(0)=='M' )
								no = no+" ";
							else
								no = " "+no;
						}

						if( type==1 )
						{
							// キャラクター・アイテム・ＭＡＨＯ
							int i;
							for(i=0; i<DeckMaker.tokei.size(); i++)
							{
								data = (TokeiCard) DeckMaker.tokei.get(i);
								if( no.equals(data.getNo()) ) break;
							}
							if( i==DeckMaker.tokei.size() )
							{
								// A missing card does not stop loading; every miss is gathered and
								// shown in one dialog at the end.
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
							boolean tokeiFlag = false;
							// Side cards are looked up in tokei first, then in nikki.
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
							// Reached only when the tokei search found nothing; then i equals the
							// nikki size exactly when the nikki search also failed.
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

					in.close();

					// キャラクター・アイテム・ＭＡＨＯカードソート(種類順，種類が同じなら，番号順)
					for(int i=0; i<t-1; i++)
					{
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

					// Only character cards ('C') with cost 0 to 7 are tallied; other cards leave
					// deckCost unchanged.
					for(int i=0; i<t; i++)
						if( tokei[i].getType()=='C'
						&&  tokei[i].getCost()>=0 && tokei[i].getCost()<=7 )
							deckCost[tokei[i].getCost()]++;

					// 日記カードソート(種類順，種類が同じなら，番号順)
					for(int i=0; i<n-1; i++)
					{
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

					// Day counts use index days minus 1, so 1 to 5 map to 0 to 4; other values are
					// not counted.
					for(int i=0; i<n; i++)
						if( nikki[i].getNissuu()>=1 && nikki[i].getNissuu()<=5 )
							deckDay[nikki[i].getNissuu()-1]++;

					// サイドカードソート(番号順)
					for(int i=0; i<s-1; i++)
					{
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

					updateDeckListT();
					updateDeckListS();
					updateDeckListN();
					setTDeckFocus(0);
					setSDeckFocus(0);
					setNDeckFocus(0);

					// The loaded deck has no file or deck name, so the title shows none and the
					// HTML output leaves out the deck name heading.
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

			// Copied so that sorting for output leaves the order of tokei untouched.
			TokeiCard [] tmp = new TokeiCard[t];
			for(int i=0; i<t; i++) tmp[i] = tokei[i];

			// 種類・コスト・番号順にソート
			for(int i=0; i<t-1; i++)
			{
				int cur = i;
				for(int j=i+1; j<t; j++)
				{
					// The sort key is type, then cost in hex, then ID, compared as text. Hex keeps
					// costs 0 to 15 to a single digit, so cost 10 ("a") sorts after 9 rather than
					// between 1 and 2.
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

			PrintWriter out = new PrintWriter(
				new FileWriter(file));

			out.println("<html><head><title>どれみＣＧＣデッキメーカー/DeckListFile</title></head>");
			out.println("<body>");
			out.println("どれみＣＧＣデッキメーカー/DeckListFile<br><br>");

			if( !deckName.equals("") )
			{
				out.println("<b>"+deckName+"<br><br>");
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

			String currentNo;
			int i;
			StringBuffer outTable = new StringBuffer(128);
			currentNo = "";
			int cnt = 1;
			// This relies on tmp being sorted by type. Character rows are the leading run of 'C',
			// and i carries on into the item loop and then the MAHO loop, which take the following
			// 'I' run and then everything left.
			for(i=0; i<t && tmp[i].getType()=='C'; i++)
			{
				// outTable always holds the row for the latest card. For a repeated ID it is
				// rebuilt with a higher count and printed only when the ID changes or the loop
				// ends, so each ID gives one row: IDs A, A, B give A with 2 and B with 1.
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
			if( outTable.length()>0 )
			{
				out.println(outTable.toString());
				// Cleared so the next table does not print this table's last row again.
				outTable = new StringBuffer(128);
			}
			out.println("</table><br>");

			final String [] charPon = new String [] {
				"どれみ", "はづき", "あいこ", "おんぷ", "ももこ", "ハナ" };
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

				StringBuffer temp = new StringBuffer(64);
				for(int j=0; j<6; j++)
				{
					if( tmp[i].getCharAtr(j) )
					{
						if( temp.length()>0 ) temp.append("，");
						temp.append(charPon[j]);
					}
				}
				// An item with no character attribute set gets "制限なし" rather than an empty cell.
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
				StringBuffer temp = new StringBuffer(64);
				for(int j=0; j<6; j++) {
					if( tmp[i].getCharAtr(j) ) {
						if( temp.length()>0 ) temp.append("，");
						temp.append(charPon[j]);
					}
				}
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
			// The loop stops at the first non-'H' card, and the rest of nikki from this i goes
			// into the OP&ED table, so nikki must already have all 'H' cards first.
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

				// getLocate true is written as school, false as the witch world; in the OP&ED
				// table the same flag picks OP or ED.
				if( nikki[i].getLocate() )
					outTable.append("学校");
				else
					outTable.append("魔女界");

				outTable.append("</td>");
				outTable.append("<td>");

				StringBuffer temp = new StringBuffer(64);
				for(int j=0; j<8; j++) {
					// Only attributes of zero or more are listed, each as its short prefix and
					// value. Eight slots are read here, against six for items.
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

			out.close();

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

}
