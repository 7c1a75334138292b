/*
 * Tests the file features through the menu items, answering each chooser and confirmation in turn:
 * saving and reopening .dcg decks, loading old .dek decks, the HTML export and the favourites
 * file. write puts UTF-8 input files in a per-test temporary folder. Assertions compare the exact
 * text of saved files and the deck rows after loading. The favourites test restarts the program,
 * because bookmark.dcg is only read at start.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs 12 to 15: .dcg decks, old .dek decks, the HTML export and the favourites. */
public class FileTest extends Started {
	/**
	 * A fresh folder for each test keeps files from one test away from the next.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each line is written followed by a line separator, encoded as UTF-8.
	 */
	private File write(String name, String... lines) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
		return f;
	}

	@Test
	public void saveAndOpenDecks() throws Exception {
		add(tCrd, C001, "addTBtn", 1);
		add(tCrd, C230, "addTBtn", 1);
		add(tCrd, C230, "addTBtn", 1);
		add(nCrd, H650, "addSBtnN", 1);
		add(nCrd, H650, "addSBtnN", 1);
		add(nCrd, H300, "addNBtn", 1);
		// The name ラウンド ends up in the file's second line and in the title.
		click("namItm", Ui.name("ラウンド"));
		// no extension given: .dcg is added
		File deck = new File(tmp.getRoot(), "a.dcg");
		assertEquals(list("file chooser", "デッキを保存しました"),
				click("savItm", Ui.file(new File(tmp.getRoot(), "a")), Ui.OK));
		// The second line holds the clock, diary and side counts (3, 1, 2) and then the name;
		// cards are grouped one line per number with the copy count, and the empty last part adds
		// the final newline.
		String saved = String.join("\n", "どれみＣＧＣデッキメーカー/DeckListFile", "3,1,2, ラウンド", "時計：3枚",
				" 001,1,どれみ 見習い服", " 230,2,おんぷ 舞台衣装", "日記：1枚", " 300,1,魔女界の試験", "サイド：2枚",
				" 650,2,なかよし遠足", "");
		assertEquals(saved, Ui.read(deck));
		assertTrue(((AbstractButton) Ui.get(frame, "lstItm")).isEnabled());

		// a new deck, then the saved one opened again
		click("newItm", Ui.name(""));
		assertEquals("どれみＣＧＣデッキメーカー　構築戦　", Ui.title(frame));
		assertEquals(list("デッキを保存せずに開いてもよろしいですか？", "file chooser", "デッキを読み込みました"),
				click("opnItm", Ui.YES, Ui.file(deck), Ui.OK));
		assertEquals(list(row("001 どれみ 見習い服"), row("230 おんぷ 舞台衣装"), row("230 おんぷ 舞台衣装")), Ui.rows(tDek));
		// Two copies of 650 reach its limit of 2, so both rows show ※.
		assertEquals(list(Ui.row("650 なかよし遠足", "※"), Ui.row("650 なかよし遠足", "※")), Ui.rows(sDek));
		assertEquals(list(row("300 魔女界の試験")), Ui.rows(nDek));
		assertEquals("3コスト：2", ((JLabel[]) Ui.get(frame, "deckCostLbln"))[3].getText());
		assertEquals("どれみＣＧＣデッキメーカー　構築戦　【ラウンド】　", Ui.title(frame));

		// save-as onto an existing file asks first; 上書き保存 writes the open file at once
		add(tCrd, C001, "addTBtn", 1);
		// Answering No to the overwrite prompt must leave the file exactly as first saved.
		assertEquals(list("file chooser", "ファイルを上書きしてもよろしいですか？"), click("savItm", Ui.file(deck), Ui.NO));
		assertEquals(saved, Ui.read(deck));
		assertEquals(list("file chooser", "ファイルを上書きしてもよろしいですか？", "デッキを保存しました"),
				click("savItm", Ui.file(deck), Ui.YES, Ui.OK));
		assertTrue(Ui.read(deck).contains("\n 001,2,どれみ 見習い服\n"));
		add(tCrd, C400, "addTBtn", 1);
		// updItm writes the open file without a chooser; the new count of 5 is 001 ×2, 230 ×2 and
		// 400.
		assertEquals(list("デッキを保存しました"), click("updItm", Ui.OK));
		assertTrue(Ui.read(deck).startsWith("どれみＣＧＣデッキメーカー/DeckListFile\n5,1,2, ラウンド\n"));
	}

	/** .dcg and .htm are added when the typed file name has none, whatever the folder is called. */
	@Test
	public void extensionFollowsTheFileNameNotTheFolder() throws Exception {
		// The dot in the folder name must not count as an extension of the file inside it.
		File dir = tmp.newFolder("my.decks");
		add(tCrd, C001, "addTBtn", 1);
		// With no file opened yet, updItm falls back to asking for a file.
		click("updItm", Ui.file(new File(dir, "first")), Ui.OK);
		click("savItm", Ui.file(new File(dir, "dotted")), Ui.OK);
		click("savItm", Ui.file(new File(dir, "a.txt")), Ui.OK);
		click("htmItm", Ui.file(new File(dir, "dotted")), Ui.OK);
		// a.txt keeps its own extension, and the others gain .dcg or .htm.
		String[] files = dir.list();
		Arrays.sort(files);
		assertEquals(list("a.txt", "dotted.dcg", "dotted.htm", "first.dcg"), Arrays.asList(files));
	}

	@Test
	public void openReportsUnknownCardsAndRefusesOtherFiles() throws Exception {
		// The header claims 3 clock and 1 side card, but the loaded rows decide: 999 is reported
		// and skipped, and the Y in "ポロンYポロン" shows as ♥ in the loaded row.
		File unknown = write("b.dcg", "どれみＣＧＣデッキメーカー/DeckListFile", "3,0,1", "時計：3枚", " 999,2,なぞ",
				" 540,1,ハナ 見習い服", "日記：0枚", "サイド：1枚", " 700,1,ポロンYポロン");
		assertEquals(list("file chooser", "このカード情報は見つかりませんでした「 999 なぞ」\n"),
				click("opnItm", Ui.file(unknown), Ui.OK));
		assertEquals(list(row("540 ハナ 見習い服")), Ui.rows(tDek));
		assertEquals(list(row("700 ポロン♥ポロン")), Ui.rows(sDek));
		// The header has no name field, so the title shows none.
		assertEquals("どれみＣＧＣデッキメーカー　構築戦　", Ui.title(frame));
		File other = write("c.txt", "hello");
		// A file without the header prompts first, then fails after Yes, leaving the deck
		// unchanged.
		assertEquals(list("file chooser", "このファイルはデッキメーカー形式ではない可能性があります\nファイルを開いてもよろしいですか？",
				"このファイルはデッキファイルではありません"), click("opnItm", Ui.file(other), Ui.YES, Ui.OK));
		assertEquals(1, Ui.rows(tDek).size());
	}

	/** Job 13, with the padding of old three-character card numbers. */
	@Test
	public void openOldDekDeck() throws Exception {
		// As the assertions show, the first field picks the list: 1 goes to the clock deck, 2 to
		// the diary deck and 3 to the side deck, and the 9 row adds nothing; 999 is reported
		// without the leading space of .dcg rows.
		File old = write("old.dek", "\"CGCデッキファイル\"", "1,230 おんぷ 舞台衣装", "1,150 ピリカYララ", "1,P01 おんぷ 浴衣",
				"1,001 どれみ 見習い服", "2,300 魔女界の試験", "3,650 なかよし遠足", "1,999 なぞ", "9,001 どれみ 見習い服");
		assertEquals(list("file chooser", "このカード情報は見つかりませんでした「999 なぞ」\n"),
				click("opnItm", Ui.file(old), Ui.OK));
		// Characters come first, then items, then MAHO; P01 is limited to 1, so it shows ※.
		assertEquals(list(row("001 どれみ 見習い服"), row("230 おんぷ 舞台衣装"), Ui.row("P01 おんぷ 浴衣", "※"),
				row("150 ピリカ♥ララ")), Ui.rows(tDek));
		assertEquals(list(row("300 魔女界の試験")), Ui.rows(nDek));
		assertEquals(list(row("650 なかよし遠足")), Ui.rows(sDek));
		// an old deck loads as unsaved
		assertEquals(list("デッキをクリアしてもよろしいですか？"), click("newItm", Ui.NO));
		// The header without its quotes is not recognised, and the four clock rows loaded earlier
		// stay.
		File notOld = write("x.dek", "CGCデッキファイル");
		assertEquals(list("デッキを保存せずに開いてもよろしいですか？", "file chooser", "このファイルはデッキファイルではありません"),
				click("opnItm", Ui.YES, Ui.file(notOld), Ui.OK));
		assertEquals(4, Ui.rows(tDek).size());
	}

	@Test
	public void exportHtml() throws Exception {
		add(tCrd, C230, "addTBtn", 1);
		add(tCrd, C230, "addTBtn", 1);
		add(tCrd, C001, "addTBtn", 1);
		add(tCrd, I600, "addTBtn", 1);
		add(tCrd, I100, "addTBtn", 1);
		add(tCrd, M150, "addTBtn", 1);
		add(nCrd, O250, "addNBtn", 1);
		add(nCrd, H200, "addNBtn", 1);
		add(nCrd, H650, "addSBtnN", 1);
		click("namItm", Ui.name("ウェブ"));
		assertEquals(list("file chooser", "デッキをHTML形式で出力しました"),
				click("htmItm", Ui.file(new File(tmp.getRoot(), "deck")), Ui.OK));
		String html = Ui.read(new File(tmp.getRoot(), "deck.htm"));
		// The fragments must occur in this order; the cost, points and location columns differ per
		// card type, and ♥ is written as an entity.
		String[] expected = { "<b>ウェブ</b><br><br>",
				"<tr><th>001</th><td>どれみ 見習い服</td><td>0</td><td>3</td><td>2</td><td>1</td></tr>\n"
						+ "<tr><th>230</th><td>おんぷ 舞台衣装</td><td>3</td><td>6</td><td>5</td><td>2</td></tr>\n</table>",
				"<tr><th>100</th><td>ほうき</td><td>1</td><td>どれみ，はづき，あいこ</td><td>1</td></tr>\n"
						+ "<tr><th>600</th><td>おかしのバスケット</td><td>2</td><td>制限なし</td><td>1</td></tr>\n</table>",
				"<tr><th>150</th><td>ピリカ&#9829;ララ</td><td>0</td><td>どれみ</td><td>1</td></tr>\n</table>",
				"<tr><th>200</th><td>ピアノの発表会</td><td>2</td><td>学校</td><td>ど：3，は：2</td><td>1</td><td>1</td></tr>\n</table>",
				"<tr><th>250</th><td>朝のはじまり</td><td>1</td><td>ＯＰ</td><td>1</td></tr>\n</table>",
				"<tr><th>650</th><td>なかよし遠足</td><td>1</td></tr>\n</table>\n</body></html>" };
		// Each search starts where the previous fragment was found, so a fragment appearing only
		// earlier fails the check.
		int at = 0;
		for (String part : expected) {
			at = html.indexOf(part, at);
			assertTrue(part, at >= 0);
		}
	}

	@Test
	public void favouritesLeadTheListsAtTheNextStart() throws Exception {
		add(tCrd, C540, "addTBtn", 1);
		add(tCrd, C900, "addTBtn", 1);
		add(nCrd, H800, "addNBtn", 1);
		// bookmark.dcg is written in the working folder in the .dcg format with the fixed name
		// お気に入り.
		assertEquals(list("お気に入りに登録しました\n次回起動時に内容が反映されます"), click("bkmItm", Ui.OK));
		assertEquals(String.join("\n", "どれみＣＧＣデッキメーカー/DeckListFile", "2,1,0, お気に入り", "時計：2枚",
				" 540,1,ハナ 見習い服", " 900,1,ララ ベル", "日記：1枚", " 800,1,赤ちゃんのお世話", ""), Ui.read(new File("bookmark.dcg")));
		// A second bkmItm asks before replacing the file; No keeps it.
		assertEquals(list("お気に入りを更新してもよろしいですか？"), click("bkmItm", Ui.NO));
		Ui.closeAll();
		start();
		List<String> clock = Ui.rows(tCrd);
		// 16 cards plus the two favourites listed again at the top with ☆ makes 18.
		assertEquals(18, clock.size());
		assertEquals(list(Ui.row("540 ハナ 見習い服", "☆"), Ui.row("900 ララ ベル", "☆"), row("001 どれみ 見習い服")),
				clock.subList(0, 3));
		assertEquals(Ui.row("800 赤ちゃんのお世話", "☆"), Ui.rows(nCrd).get(0));
		// the modes keep the favourites they allow at the top; 900 is of series 6
		Ui.click(Ui.get(frame, "sldItm"));
		assertEquals(list(Ui.row("540 ハナ 見習い服", "☆"), Ui.row("900 ララ ベル", "☆"), row("002 はづき 見習い服")),
				Ui.rows(tCrd).subList(0, 3));
	}
}
