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

/**
 * The deck data and counts are static, so every instance shares one deck.
 */
public class DcgFrame extends JFrame implements ActionListener, MouseListener, KeyListener {
	//コスト別・日数別の枚数
	private static int[] deckCost;
	/**
	 * The index is the day count minus one, so days 1 to 5 fill slots 0 to 4.
	 */
	private static int[] deckDay;
	/**
	 * The entries are indexes into DeckMaker.tokei, one per distinct line read by loadBookmark.
	 */
	private int[] tbPtr; //参照先ポインタ
	private int[] nbPtr; //参照先ポインタ
	private String fileName;
	private String deckName;

	//デッキ用データ
	private static TokeiCard[] tokei;
	private static NikkiCard[] nikki;
	private static Card[] side;
	/**
	 * t, s and n are the filled slot counts of tokei, side and nikki, with one slot per copy of a
	 * card.
	 */
	private static int t;
	private static int s;
	private static int n;
	/**
	 * tb and nb are the filled entry counts of tbPtr and nbPtr.
	 */
	private static int tb;
	private static int nb;

	//お気に入りの保存：同じ番号のカードは「番号,通し番号,名前」の最後の行だけ書く
	private void saveBookmark(File file) {
		// Only time and diary cards are written. The side count goes into the header, but no side
		// lines follow.
		try {
			PrintWriter writer = new PrintWriter(new FileWriter(file));
			writer.println("\u3069\u308c\u307f\uff23\uff27\uff23\u30c7\u30c3\u30ad\u30e1\u30fc\u30ab\u30fc/DeckListFile");
			writer.println(new StringBuffer().append(t).append(",").append(n).append(",").append(DcgFrame.s)
					.append(", \u304a\u6c17\u306b\u5165\u308a").toString());
			writer.println(new StringBuffer().append("\u6642\u8a08\uff1a").append(t).append("\u679a").toString());
			String prevNo = "";
			StringBuffer line = new StringBuffer(64);
			int count = 1;
			for (int i = 0; i < t; i++) {
				// Only adjacent copies merge into one line. Copies of the same number that are not
				// next to each other produce two lines.
				if (prevNo.equals(tokei[i].getNo())) {
					count++;
				} else {
					if (line.length() > 0) {
						writer.println(line.toString());
					}
					prevNo = tokei[i].getNo();
					count = 1;
				}
				// The line is rebuilt on every pass but printed only when the number changes, so
				// the printed line holds the full run length. For numbers A, A, B this writes
				// "A,2,…" and then "B,1,…".
				line = new StringBuffer(64);
				line.append(tokei[i].getNo());
				line.append(",");
				line.append(count);
				line.append(",");
				line.append(tokei[i].getName());
			}
			// When t is zero, line is still empty and nothing is printed here.
			if (line.length() > 0) {
				writer.println(line.toString());
				// This reset keeps the diary loop from printing the last time-card line a second
				// time when the first diary number differs.
				line = new StringBuffer(64);
			}
			writer.println(new StringBuffer().append("\u65e5\u8a18\uff1a").append(n).append("\u679a").toString());
			String prevNikkiNo = "";
			int nikkiCount = 1;
			for (int i = 0; i < n; i++) {
				if (prevNikkiNo.equals(nikki[i].getNo())) {
					nikkiCount++;
				} else {
					if (line.length() > 0) {
						writer.println(line.toString());
					}
					prevNikkiNo = nikki[i].getNo();
					nikkiCount = 1;
				}
				line = new StringBuffer(64);
				line.append(nikki[i].getNo());
				line.append(",");
				line.append(nikkiCount);
				line.append(",");
				line.append(nikki[i].getName());
			}
			if (line.length() > 0) {
				writer.println(line.toString());
			}
			writer.close();
			JOptionPane.showMessageDialog(this,
					"\u304a\u6c17\u306b\u5165\u308a\u306b\u767b\u9332\u3057\u307e\u3057\u305f\n\u6b21\u56de\u8d77\u52d5\u6642\u306b\u5185\u5bb9\u304c\u53cd\u6620\u3055\u308c\u307e\u3059");
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this,
					"\u304a\u6c17\u306b\u5165\u308a\u306e\u4fdd\u5b58\u306b\u5931\u6557\u3057\u307e\u3057\u305f",
					"\u30a8\u30e9\u30fc", JOptionPane.ERROR_MESSAGE);
		}
	}

	//デッキファイルの読み込み：時計・日記・サイドの順に「番号,枚数,名前」の行が並ぶ
	private void loadFile(String fileName) {
		// Each entry line must hold a number, a count and a name. The counts must add up to the
		// header totals, because they also serve as slot counts.
		try {
			File file = new File(fileName);
			BufferedReader reader = new BufferedReader(new FileReader(file));
			StringBuffer message = new StringBuffer();
			boolean error = false;
			// An empty file returns without showing any message.
			if (reader.ready()) {
				if (reader.readLine()
						.equals("\u3069\u308c\u307f\uff23\uff27\uff23\u30c7\u30c3\u30ad\u30e1\u30fc\u30ab\u30fc/DeckListFile")) {
					String header = reader.readLine();
					StringTokenizer tokenizer = new StringTokenizer(header, ",", false);
					t = Integer.parseInt(tokenizer.nextToken());
					n = Integer.parseInt(tokenizer.nextToken());
					DcgFrame.s = Integer.parseInt(tokenizer.nextToken());
					// The deck name is optional. Trimming removes the space that saveBookmark
					// writes after the comma.
					if (tokenizer.hasMoreTokens()) {
						deckName = tokenizer.nextToken();
						deckName = deckName.trim();
					} else {
						deckName = "";
					}
					// This clears DSIZE slots, so each deck array must be at least that long.
					for (int i = 0; i < DeckMaker.DSIZE; i++) {
						tokei[i] = null;
						side[i] = null;
						nikki[i] = null;
					}
					//時計
					reader.readLine();
					// Each section loop reads one line ahead, so its last read takes the heading
					// line of the next section. With zero cards, this single read does the same.
					String tokeiLine = reader.readLine();
					int tokeiIndex = 0;
					while (tokeiIndex < t) {
						TokeiCard card = null;
						StringTokenizer lineTokens = new StringTokenizer(tokeiLine, ",", false);
						String no = lineTokens.nextToken();
						int count = Integer.parseInt(lineTokens.nextToken());
						String name = lineTokens.nextToken();
						int j;
						for (j = 0; j < DeckMaker.tokei.size(); j++) {
							card = (TokeiCard) DeckMaker.tokei.get(j);
							if (no.equals(card.getNo())) {
								break;
							}
						}
						if (j == DeckMaker.tokei.size()) {
							error = true;
							message.append("\u3053\u306e\u30ab\u30fc\u30c9\u60c5\u5831\u306f\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u300c");
							message.append(no);
							message.append(" ");
							message.append(name);
							message.append("\u300d\n");
							tokeiLine = reader.readLine();
							// Lowering the target leaves no gap. With t = 40 and an unknown card
							// counted 3, t becomes 37 and the later cards fill slots 0 to 36.
							t -= count;
						} else {
							for (int k = 0; k < count; k++) {
								tokei[tokeiIndex + k] = card;
							}
							tokeiLine = reader.readLine();
							tokeiIndex += count;
						}
					}
					//日記
					String nikkiLine = reader.readLine();
					int nikkiIndex = 0;
					while (nikkiIndex < n) {
						NikkiCard card = null;
						StringTokenizer lineTokens = new StringTokenizer(nikkiLine, ",", false);
						String no = lineTokens.nextToken();
						int count = Integer.parseInt(lineTokens.nextToken());
						String name = lineTokens.nextToken();
						int j;
						for (j = 0; j < DeckMaker.nikki.size(); j++) {
							card = (NikkiCard) DeckMaker.nikki.get(j);
							if (no.equals(card.getNo())) {
								break;
							}
						}
						if (j == DeckMaker.nikki.size()) {
							error = true;
							message.append("\u3053\u306e\u30ab\u30fc\u30c9\u60c5\u5831\u306f\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u300c");
							message.append(no);
							message.append(" ");
							message.append(name);
							message.append("\u300d\n");
							nikkiLine = reader.readLine();
							n -= count;
						} else {
							for (int k = 0; k < count; k++) {
								nikki[nikkiIndex + k] = card;
							}
							nikkiLine = reader.readLine();
							nikkiIndex += count;
						}
					}
					//サイド：時計から探し、なければ日記から探す
					String sideLine = reader.readLine();
					int sideIndex = 0;
					while (sideIndex < DcgFrame.s) {
						StringTokenizer lineTokens = new StringTokenizer(sideLine, ",", false);
						String no = lineTokens.nextToken();
						int count = Integer.parseInt(lineTokens.nextToken());
						String name = lineTokens.nextToken();
						boolean found = false;
						int j;
						for (j = 0; j < DeckMaker.tokei.size(); j++) {
							Card card = (Card) DeckMaker.tokei.get(j);
							if (no.equals(card.getNo())) {
								side[sideIndex] = card;
								found = true;
								break;
							}
						}
						if (!found) {
							for (j = 0; j < DeckMaker.nikki.size(); j++) {
								Card card = (Card) DeckMaker.nikki.get(j);
								if (no.equals(card.getNo())) {
									side[sideIndex] = card;
									break;
								}
							}
						}
						// found is set only by the time-card search. A diary match shows up as j
						// stopping short of the diary list size.
						if (!found && j == DeckMaker.nikki.size()) {
							error = true;
							message.append("\u3053\u306e\u30ab\u30fc\u30c9\u60c5\u5831\u306f\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u300c");
							message.append(no);
							message.append(" ");
							message.append(name);
							message.append("\u300d\n");
							sideLine = reader.readLine();
							DcgFrame.s -= count;
						} else {
							for (int k = 0; k < count; k++) {
								// When k is 0 the slot is copied onto itself. The other passes
								// repeat the card once for each further copy.
								side[sideIndex + k] = side[sideIndex];
							}
							sideLine = reader.readLine();
							sideIndex += count;
						}
					}
					reader.close();
					for (int i = 0; i < deckCost.length; i++) {
						deckCost[i] = 0;
					}
					for (int i = 0; i < t; i++) {
						// Only type 'C' cards with a cost from 0 to 7 are counted, so deckCost
						// needs at least 8 slots.
						if (tokei[i].getType() == 'C' && tokei[i].getCost() >= 0 && tokei[i].getCost() <= 7) {
							deckCost[tokei[i].getCost()]++;
						}
					}
					for (int i = 0; i < deckDay.length; i++) {
						deckDay[i] = 0;
					}
					for (int i = 0; i < n; i++) {
						if (nikki[i].getNissuu() >= 1 && nikki[i].getNissuu() <= 5) {
							// For example, a card with 3 days adds to deckDay[2].
							deckDay[nikki[i].getNissuu() - 1]++;
						}
					}
					updateDeckListT();
					updateDeckListS();
					updateDeckListN();
					setTDeckFocus(0);
					setSDeckFocus(0);
					setNDeckFocus(0);
					// On error, the cards that were found stay loaded, but fileName and the title
					// keep their old values.
					if (error) {
						JOptionPane.showMessageDialog(this, message.toString(), "\u30a8\u30e9\u30fc",
								JOptionPane.ERROR_MESSAGE);
					} else {
						this.fileName = fileName;
						setTitle(getTitleText(null));
						JOptionPane.showMessageDialog(this,
								"\u30c7\u30c3\u30ad\u3092\u8aad\u307f\u8fbc\u307f\u307e\u3057\u305f");
					}
				} else {
					JOptionPane.showMessageDialog(this,
							"\u3053\u306e\u30d5\u30a1\u30a4\u30eb\u306f\u30c7\u30c3\u30ad\u30d5\u30a1\u30a4\u30eb\u3067\u306f\u3042\u308a\u307e\u305b\u3093",
							"\u30a8\u30e9\u30fc", JOptionPane.ERROR_MESSAGE);
				}
			}
		} catch (FileNotFoundException e) {
			JOptionPane.showMessageDialog(this,
					"\u30c7\u30c3\u30ad\u30d5\u30a1\u30a4\u30eb\u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093",
					"\u30a8\u30e9\u30fc", JOptionPane.ERROR_MESSAGE);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this,
					"\u30c7\u30c3\u30ad\u30d5\u30a1\u30a4\u30eb\u306e\u8aad\u307f\u8fbc\u307f\u306b\u5931\u6557\u3057\u307e\u3057\u305f",
					"\u30a8\u30e9\u30fc", JOptionPane.ERROR_MESSAGE);
		}
	}

	//お気に入りの読み込み：カード一覧での位置をtbPtr・nbPtrに入れる
	private void loadBookmark(File file) {
		// This fills only tbPtr and nbPtr. The deck arrays and their counts are left unchanged.
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			StringBuffer message = new StringBuffer();
			boolean error = false;
			if (reader.ready()) {
				if (reader.readLine()
						.equals("\u3069\u308c\u307f\uff23\uff27\uff23\u30c7\u30c3\u30ad\u30e1\u30fc\u30ab\u30fc/DeckListFile")) {
					String header = reader.readLine();
					StringTokenizer tokenizer = new StringTokenizer(header, ",", false);
					// The side count and deck name in the header are not used here.
					int tokeiCount = Integer.parseInt(tokenizer.nextToken());
					int nikkiCount = Integer.parseInt(tokenizer.nextToken());
					//時計
					reader.readLine();
					String tokeiLine = reader.readLine();
					tb = 0;
					int tokeiIndex = 0;
					while (tokeiIndex < tokeiCount) {
						StringTokenizer lineTokens = new StringTokenizer(tokeiLine, ",", false);
						String no = lineTokens.nextToken();
						int count = Integer.parseInt(lineTokens.nextToken());
						String name = lineTokens.nextToken();
						int j;
						for (j = 0; j < DeckMaker.tokei.size()
								&& !no.equals(((TokeiCard) DeckMaker.tokei.get(j)).getNo()); j++) {}
						if (j == DeckMaker.tokei.size()) {
							error = true;
							message.append("\u3053\u306e\u30ab\u30fc\u30c9\u60c5\u5831\u306f\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u300c");
							message.append(no);
							message.append(" ");
							message.append(name);
							message.append("\u300d\n");
							tokeiLine = reader.readLine();
							tokeiCount -= count;
							continue;
						}
						// One pointer is stored per line, not per copy. The count only advances
						// tokeiIndex, so tb counts distinct entries.
						tbPtr[tb] = j;
						tb++;
						tokeiLine = reader.readLine();
						tokeiIndex += count;
					}
					//日記
					String nikkiLine = reader.readLine();
					nb = 0;
					int nikkiIndex = 0;
					while (nikkiIndex < nikkiCount) {
						StringTokenizer lineTokens = new StringTokenizer(nikkiLine, ",", false);
						String no = lineTokens.nextToken();
						int count = Integer.parseInt(lineTokens.nextToken());
						String name = lineTokens.nextToken();
						int j;
						for (j = 0; j < DeckMaker.nikki.size()
								&& !no.equals(((NikkiCard) DeckMaker.nikki.get(j)).getNo()); j++) {}
						if (j == DeckMaker.nikki.size()) {
							error = true;
							message.append("\u3053\u306e\u30ab\u30fc\u30c9\u60c5\u5831\u306f\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u300c");
							message.append(no);
							message.append(" ");
							message.append(name);
							message.append("\u300d\n");
							nikkiLine = reader.readLine();
							nikkiCount -= count;
							continue;
						}
						nbPtr[nb] = j;
						nb++;
						nikkiLine = reader.readLine();
						nikkiIndex += count;
					}
					reader.close();
					if (error) {
						JOptionPane.showMessageDialog(this, message.toString(),
								"\u304a\u6c17\u306b\u5165\u308a\u30d5\u30a1\u30a4\u30eb\u30a8\u30e9\u30fc",
								JOptionPane.ERROR_MESSAGE);
					}
				} else {
					JOptionPane.showMessageDialog(this,
							"\u304a\u6c17\u306b\u5165\u308a\u30d5\u30a1\u30a4\u30eb\u306e\u5f62\u5f0f\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093",
							"\u30a8\u30e9\u30fc", JOptionPane.ERROR_MESSAGE);
				}
			}
		} catch (FileNotFoundException e) {
			JOptionPane.showMessageDialog(this,
					"\u304a\u6c17\u306b\u5165\u308a\u30d5\u30a1\u30a4\u30eb\u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093",
					"\u30a8\u30e9\u30fc", JOptionPane.ERROR_MESSAGE);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this,
					"\u304a\u6c17\u306b\u5165\u308a\u30d5\u30a1\u30a4\u30eb\u306e\u8aad\u307f\u8fbc\u307f\u306b\u5931\u6557\u3057\u307e\u3057\u305f",
					"\u30a8\u30e9\u30fc", JOptionPane.ERROR_MESSAGE);
		}
	}
}
