/*
 * Loads the settings in DeckMaker.ini into static fields, reads the six CSV files named there into
 * the tokei, nikki and saitei lists, and then opens the main window. iniLoad must run before
 * dataLoad, because dataLoad opens the files named in fname. The card setters it calls also read
 * limited, unlimited and DSIZE. Each ini section starts after its header line and ends at a blank
 * line. Each CSV row is split into a fixed-length array in which missing cells become empty
 * strings. A missing ini file ends the program, while the other read errors only show a dialog.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * どれみＣＧＣのデッキメーカー
 */
public class DeckMaker
{
	public static final String verName="どれみＣＧＣデッキメーカー Ver1.7";
	/**
	 * デッキの選択可能枚数(iniファイルから読み込む)
	 */
	public static int DSIZE;
	/**
	 * カード名を置換する対(iniファイルから読み込む)<br>
	 * 各配列の要素数は同一でなければならない<br>
	 * alias[0][]・・・検索対象のカード名<br>
	 * alias[1][]・・・置換するカード名
	 */
	public static String[][] alias;
	/**
	 * 制限カードのカード番号(iniファイルから読み込む)
	 */
	public static ArrayList limited;
	/**
	 * 無制限カードのカード番号(iniファイルから読み込む)
	 */
	public static ArrayList unlimited;
	/**
	 * 最終再録カードのカード番号(iniファイルから読み込む)
	 */
	public static ArrayList sairoku;
	/**
	 * ワレヘッドだがワレヘッドがつかないカードのカード番号(iniファイルから読み込む)
	 */
	public static ArrayList noware;
	/**
	 * プログラムで使用するフォントの名前(iniファイルから読み込む)
	 */
	public static String fontName;
	/**
	 * 時計カード詳細データ
	 */
	public static ArrayList tokei;
	/**
	 * 日記カード詳細データ
	 */
	public static ArrayList nikki;
	/**
	 * 裁定更新詳細データ
	 */
	public static ArrayList saitei;
	/**
	 * csvファイルの名称
	 */
	private static String[] fname;

	public static void main(String[] args)
	{
		// Settings first: dataLoad and the TokeiCard setters depend on fname, limited, unlimited
		// and DSIZE being filled here.
		iniLoad();
		dataLoad();

		final DcgFrame frame=new DcgFrame();
		frame.setVisible(true);
		// Window-closing requests go to the frame's closeCheck, so any confirmation on exit is
		// decided there.
		frame.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e)
			{
				frame.closeCheck();
			}
		});
	}

	/**
	 * iniファイルを読込み配列の設定する
	 */
	private static void iniLoad()
	{
		try
		{
			BufferedReader input=new BufferedReader(new FileReader(new File("DeckMaker.ini")));
			// If the reader reports no data ready, nothing is parsed and every field keeps its
			// default: DSIZE 0, with null lists and file names.
			if(input.ready())
			{
				String dat;
				StringTokenizer item;

				while(!input.readLine().equals("[arraysize]")); //データ部に読み飛ばす
				// Reads key=value lines up to the blank line; only the DSIZE key is used and
				// others are ignored, so "DSIZE=50" sets DSIZE to 50.
				dat=input.readLine();
				while(!dat.equals(""))
				{
					item=new StringTokenizer(dat,"=",false);
					if(item.nextToken().equals("DSIZE"))
					{
						DSIZE=Integer.parseInt(item.nextToken());
					}
					dat=input.readLine();
				}
				while(!input.readLine().equals("[alias]")); //データ部に読み飛ばす
				// The alias section is exactly two lines. The array width comes from the first
				// line, so both lines need the same count, e.g. "A,B" then "X,Y" gives
				// alias[0]={A,B} and alias[1]={X,Y}.
				dat=input.readLine();
				item=new StringTokenizer(dat,",",false);
				alias=new String[2][item.countTokens()];
				int cnt=0;
				while(item.hasMoreTokens())
				{
					alias[0][cnt]=item.nextToken();
					cnt++;
				}
				dat=input.readLine();
				item=new StringTokenizer(dat,",",false);
				cnt=0;
				while(item.hasMoreTokens())
				{
					alias[1][cnt]=item.nextToken();
					cnt++;
				}
				while(!input.readLine().equals("[limited]")); //データ部に読み飛ばす
				// Card numbers may be spread over several comma-separated lines until a blank
				// line. The initial capacities here and below are only sizing hints.
				dat=input.readLine();
				limited=new ArrayList(32);
				while(!dat.equals(""))
				{
					item=new StringTokenizer(dat,",",false);
					while(item.hasMoreTokens())
					{
						dat=item.nextToken();
						limited.add(dat);
					}
					dat=input.readLine();
				}
				while(!input.readLine().equals("[unlimited]")); //データ部に読み飛ばす
				dat=input.readLine();
				unlimited=new ArrayList(1);
				while(!dat.equals(""))
				{
					item=new StringTokenizer(dat,",",false);
					while(item.hasMoreTokens())
					{
						dat=item.nextToken();
						unlimited.add(dat);
					}
					dat=input.readLine();
				}
				while(!input.readLine().equals("[sairoku]")); //データ部に読み飛ばす
				dat=input.readLine();
				sairoku=new ArrayList(128);
				while(!dat.equals(""))
				{
					item=new StringTokenizer(dat,",",false);
					while(item.hasMoreTokens())
					{
						dat=item.nextToken();
						sairoku.add(dat);
					}
					dat=input.readLine();
				}
				while(!input.readLine().equals("[noware]")); //データ部に読み飛ばす
				dat=input.readLine();
				noware=new ArrayList(4);
				while(!dat.equals(""))
				{
					item=new StringTokenizer(dat,",",false);
					while(item.hasMoreTokens())
					{
						dat=item.nextToken();
						noware.add(dat);
					}
					dat=input.readLine();
				}
				while(!input.readLine().equals("[filename]")); //データ部に読み飛ばす
				dat=input.readLine();
				// Fixed slots: 0 CHAR, 1 ITEM, 2 MAHO, 3 HAPP, 4 OPED, 5 SAITEI. An unknown key is
				// ignored, and a key that is absent leaves its slot null.
				fname=new String[6];
				while(!dat.equals(""))
				{
					item=new StringTokenizer(dat,"=",false);
					dat=item.nextToken();
					if(dat.equals("CHAR"))
					{
						fname[0]=item.nextToken();
					}
					else if(dat.equals("ITEM"))
					{
						fname[1]=item.nextToken();
					}
					else if(dat.equals("MAHO"))
					{
						fname[2]=item.nextToken();
					}
					else if(dat.equals("HAPP"))
					{
						fname[3]=item.nextToken();
					}
					else if(dat.equals("OPED"))
					{
						fname[4]=item.nextToken();
					}
					else if(dat.equals("SAITEI"))
					{
						fname[5]=item.nextToken();
					}
					dat=input.readLine();
				}
				while(!input.readLine().equals("[fontname]"));
				// The font name is the whole single line after the header, with no key=value
				// split.
				fontName=input.readLine();
			}
			input.close();
		}
		catch(FileNotFoundException e)
		{
			JOptionPane.showMessageDialog(null,"設定ファイル（DeckMaker.ini）が見つかりません","エラー",JOptionPane.ERROR_MESSAGE);
			// Without the settings there are no file names or deck size, so the program ends here.
			System.exit(1);
		}
		catch(IOException e)
		{
			// Unlike a missing file, a read error does not exit, so startup continues with
			// whatever was set up to that point.
			JOptionPane.showMessageDialog(null,"設定ファイルの読み込み中にエラーが発生しました","エラー",JOptionPane.ERROR_MESSAGE);
		}
	}


	/**
	 * csvファイルを読み込んでデータを設定する
	 */
	private static void dataLoad()
	{
		//時計カード読み込み
		tokei=new ArrayList(1024);
		// tokei collects character, item and MAHO cards in file order; nikki collects happening
		// and OP/ED cards.
		nikki=new ArrayList(512);
		saitei=new ArrayList(1024);
		try
		{
			BufferedReader input=new BufferedReader(new FileReader(new File(fname[0])));
			StringTokenizer item;
			String[] dat=new String[10];
			int loc;

			// Reads one row per line until the reader reports nothing more is ready.
			while(input.ready())
			{
				// Delimiters are returned as tokens so empty cells can be seen. A comma where a
				// value is expected becomes "", and the comma after a value is skipped. For
				// "1,,x", dat becomes "1", "", "x". Columns beyond the array length are dropped,
				// and missing trailing columns are padded with "".
				item=new StringTokenizer(input.readLine(),",",true);
				loc=0;
				while(item.hasMoreTokens() && loc<dat.length)
				{
					dat[loc]=item.nextToken();
					if(dat[loc].equals(","))
					{
						dat[loc]="";
					}
					else if(item.hasMoreTokens())
					{
						item.nextToken();
					}
					loc++;
				}
				while(loc<dat.length)
				{
					dat[loc]="";
					loc++;
				}

				// Character columns are: 0 number, 1 name, 2 modifiers, 3 logo, 4 cost, 5 text
				// colours, 6 and 7 texts, 8 resolve value, 9 genki.
				TokeiCard card=new TokeiCard(dat[0],dat[1],dat[3],dat[5],dat[6],dat[7],'C');
				// Cost, resolve value and genki must be integers. setChar also checks the limited
				// and unlimited lists from the ini to set the copy limit.
				card.setChar(Integer.parseInt(dat[4]),Integer.parseInt(dat[8]),Integer.parseInt(dat[9]),dat[2]);
				tokei.add(card);
			}
			input.close();
		}
		catch(FileNotFoundException e)
		{
			JOptionPane.showMessageDialog(null,"キャラクターカードのcsvファイルが見つかりません","エラー",JOptionPane.ERROR_MESSAGE);
		}
		catch(IOException e)
		{
			JOptionPane.showMessageDialog(null,"キャラクターカードのデータ読み込み中にエラーが発生しました","エラー",JOptionPane.ERROR_MESSAGE);
		}
		try
		{
			BufferedReader input=new BufferedReader(new FileReader(new File(fname[1])));
			StringTokenizer item;
			String[] dat=new String[8];
			int loc;
			
			while(input.ready())
			{
				item=new StringTokenizer(input.readLine(),",",true);
				loc=0;
				while(item.hasMoreTokens() && loc<dat.length)
				{
					dat[loc]=item.nextToken();
					if(dat[loc].equals(","))
					{
						dat[loc]="";
					}
					else if(item.hasMoreTokens())
					{
						item.nextToken();
					}
					loc++;
				}
				while(loc<dat.length)
				{
					dat[loc]="";
					loc++;
				}
				
				// Item columns: 0 number, 1 name, 2 modifiers, 3 logo, 4 cost, 5 colours, 6 and 7
				// texts; the card is marked with type 'I'.
				TokeiCard card=new TokeiCard(dat[0],dat[1],dat[3],dat[5],dat[6],dat[7],'I');
				card.setItem(Integer.parseInt(dat[4]),dat[2]);
				tokei.add(card);
			}
			input.close();
		}
		catch(FileNotFoundException e)
		{
			JOptionPane.showMessageDialog(null,"アイテムカードのcsvファイルが見つかりません","エラー",JOptionPane.ERROR_MESSAGE);
		}
		catch(IOException e)
		{
			JOptionPane.showMessageDialog(null,"アイテムカードのデータ読み込み中にエラーが発生しました","エラー",JOptionPane.ERROR_MESSAGE);
		}
		try
		{
			BufferedReader input=new BufferedReader(new FileReader(new File(fname[2])));
			StringTokenizer item;
			String[] dat=new String[8];
			int loc;

			while(input.ready())
			{
				item=new StringTokenizer(input.readLine(),",",true);
				loc=0;
				while(item.hasMoreTokens() && loc<dat.length)
				{
					dat[loc]=item.nextToken();
					if(dat[loc].equals(","))
					{
						dat[loc]="";
					}
					else if(item.hasMoreTokens())
					{
						item.nextToken();
					}
					loc++;
				}
				while(loc<dat.length)
				{
					dat[loc]="";
					loc++;
				}

				// MAHO rows use the item layout. setMaho may set the copy limit to 1 from the
				// series check or the limited list.
				TokeiCard card=new TokeiCard(dat[0],dat[1],dat[3],dat[5],dat[6],dat[7],'M');
				card.setMaho(Integer.parseInt(dat[4]),dat[2]);
				tokei.add(card);
			}
			input.close();
		}
		catch(FileNotFoundException e)
		{
			JOptionPane.showMessageDialog(null,"ＭＡＨＯカードのcsvファイルが見つかりません","エラー",JOptionPane.ERROR_MESSAGE);
		}
		catch(IOException e)
		{
			JOptionPane.showMessageDialog(null,"ＭＡＨＯカードのデータ読み込み中にエラーが発生しました","エラー",JOptionPane.ERROR_MESSAGE);
		}
		//日記カード読み込み
		try
		{
			BufferedReader input=new BufferedReader(new FileReader(new File(fname[3])));
			StringTokenizer item;
			String[] dat=new String[17];
			// atr is reused for every row; this is fine because setHapp copies the values element
			// by element into the card.
			int[] atr=new int[8];
			int loc;
			
			while(input.ready())
			{
				item=new StringTokenizer(input.readLine(),",",true);
				loc=0;
				while(item.hasMoreTokens() && loc<dat.length)
				{
					dat[loc]=item.nextToken();
					if(dat[loc].equals(","))
					{
						dat[loc]="";
					}
					else if(item.hasMoreTokens())
					{
						item.nextToken();
					}
					loc++;
				}
				while(loc<dat.length)
				{
					dat[loc]="";
					loc++;
				}
				// Columns 9 to 16 become the eight character modifiers, and an empty cell gives
				// -1, the value NikkiCard uses for none. For example, dat[9]="2" gives atr[0]=2,
				// and an empty dat[10] gives atr[1]=-1.
				int i=0;
				while(i<atr.length)
				{
					if(dat[i+9].equals(""))
					{
						atr[i]=-1;
					}
					else
					{
						atr[i]=Integer.parseInt(dat[i+9]);
					}
					i++;
				}

				// Happening columns: 0 number, 1 name, 2 logo, 3 days, 4 bonus, 5 location (学
				// means true), 6 colours, 7 and 8 texts.
				NikkiCard card=new NikkiCard(dat[0],dat[1],dat[2],dat[6],dat[7],dat[8],'H');
				card.setHapp(Integer.parseInt(dat[3]),Integer.parseInt(dat[4]),dat[5],atr);
				nikki.add(card);
			}
			input.close();
		}
		catch(FileNotFoundException e)
		{
			JOptionPane.showMessageDialog(null,"ハプニングカードのcsvファイルが見つかりません","エラー",JOptionPane.ERROR_MESSAGE);
		}
		catch(IOException e)
		{
			JOptionPane.showMessageDialog(null,"ハプニングカードのデータ読み込み中にエラーが発生しました","エラー",JOptionPane.ERROR_MESSAGE);
		}
		try
		{
			BufferedReader input=new BufferedReader(new FileReader(new File(fname[4])));
			StringTokenizer item;
			String[] dat=new String[9];
			int loc;

			while(input.ready())
			{
				item=new StringTokenizer(input.readLine(),",",true);
				loc=0;
				while(item.hasMoreTokens() && loc<dat.length)
				{
					dat[loc]=item.nextToken();
					if(dat[loc].equals(","))
					{
						dat[loc]="";
					}
					else if(item.hasMoreTokens())
					{
						item.nextToken();
					}
					loc++;
				}
				while(loc<dat.length)
				{
					dat[loc]="";
					loc++;
				}

				// OP/ED rows share the happening layout without the modifier columns; a location
				// of "OP" maps to true.
				NikkiCard card=new NikkiCard(dat[0],dat[1],dat[2],dat[6],dat[7],dat[8],'O');
				card.setOped(Integer.parseInt(dat[3]),Integer.parseInt(dat[4]),dat[5]);
				nikki.add(card);
			}
			input.close();
		}
		catch(FileNotFoundException e)
		{
			JOptionPane.showMessageDialog(null,"ＯＰ＆ＥＤカードのcsvファイルが見つかりません","エラー",JOptionPane.ERROR_MESSAGE);
		}
		catch(IOException e)
		{
			JOptionPane.showMessageDialog(null,"ＯＰ＆ＥＤカードのデータ読み込み中にエラーが発生しました","エラー",JOptionPane.ERROR_MESSAGE);
		}
		//裁定更新
		try
		{
			BufferedReader input=new BufferedReader(new FileReader(new File(fname[5])));
			StringTokenizer item;
			// Ruling rows hold a card number, a kind string that Saitei searches for 常, 起 and 条,
			// and the ruling text.
			String[] dat=new String[3];
			int loc;
			StringBuffer sb;

			while(input.ready())
			{
				item=new StringTokenizer(input.readLine(),",",true);
				loc=0;
				while(item.hasMoreTokens() && loc<dat.length)
				{
					dat[loc]=item.nextToken();
					if(dat[loc].equals(","))
					{
						dat[loc]="";
					}
					else if(item.hasMoreTokens())
					{
						item.nextToken();
					}
					loc++;
				}
				while(loc<dat.length)
				{
					dat[loc]="";
					loc++;
				}
				sb=new StringBuffer(300);
				// An empty text cell leaves the ruling text as "".
				if(!dat[2].equals(""))
				{
					// Each two-character sequence backslash n is a break. Runs of them collapse,
					// and every break becomes a real newline, so a cell holding a\nb becomes "a",
					// newline, "b". A plain n or backslash stays in the text.
					item=new StringTokenizer(dat[2].replace("\\n","\n"),"\n",false);
					// Joins the pieces with one newline between each pair, so the text never ends
					// with a newline.
					while(true)
					{
						sb.append(item.nextToken());
						if(item.hasMoreTokens())
						{
							sb.append("\n");
						}
						else
						{
							break;
						}
					}
				}
				saitei.add(new Saitei(dat[0],dat[1],sb.toString()));
			}
			input.close();
		}
		catch(FileNotFoundException e)
		{
			JOptionPane.showMessageDialog(null,"カード裁定のcsvファイルが見つかりません","エラー",JOptionPane.ERROR_MESSAGE);
		}
		catch(IOException e)
		{
			JOptionPane.showMessageDialog(null,"カード裁定のデータ読み込み中にエラーが発生しました","エラー",JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * ファイルの拡張子を取得する
	 * @param f ファイル
	 * @return ファイル名の最後のドット以降の文字列(フォルダまたはドットが無い場合はnull)
	 */
	public static String extention(File f)
	{
		// Only the part after the last dot counts: "deck.txt" gives "txt", "a.b.csv" gives "csv",
		// and "name." gives "".
		String name=f.getName();
		int i=name.lastIndexOf('.');
		// A directory returns null even when its name contains a dot.
		if(f.isDirectory() || i==-1)
		{
			return null;
		}
		return name.substring(i+1);
	}
}
