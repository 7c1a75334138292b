import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.Test;

/** Jobs 6 to 9 and 11: building the three decks, the views, the play modes, naming and clearing. */
public class DeckTest extends Started {

	private String label(String name) throws Exception {
		return ((JLabel) Ui.get(frame, name)).getText();
	}

	private String label(String name, int i) throws Exception {
		return ((JLabel[]) Ui.get(frame, name))[i].getText();
	}

	@Test
	public void addingByButtonsAndKeys() throws Exception {
		add(tCrd, C230, "addTBtn", 1);
		Ui.select(tCrd, M150, C001);
		Ui.key(tCrd, KeyEvent.VK_RIGHT);
		// characters before items before MAHO, then by number
		assertEquals(list(row("001 どれみ 見習い服"), row("230 おんぷ 舞台衣装"), row("150 ピリカ♥ララ")), Ui.rows(tDek));
		// Right on a deck row adds one more copy; the third reaches the limit of 3
		Ui.select(tDek, 1);
		Ui.key(tDek, KeyEvent.VK_RIGHT);
		Ui.key(tDek, KeyEvent.VK_RIGHT);
		String full = Ui.row("230 おんぷ 舞台衣装", "※");
		assertEquals(list(row("001 どれみ 見習い服"), full, full, full, row("150 ピリカ♥ララ")), Ui.rows(tDek));
		assertEquals("時計 5枚", label("tDekLbl2"));
		assertEquals("0コスト：1", label("deckCostLbln", 0));
		assertEquals("3コスト：3", label("deckCostLbln", 3));
		// Shift+Right puts it in the side deck: four copies pass the limit
		Ui.select(tCrd, C230);
		Ui.key(tCrd, KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK);
		String over = Ui.row("230 おんぷ 舞台衣装", "☆");
		assertEquals(list(over), Ui.rows(sDek));
		assertEquals(over, Ui.rows(tDek).get(1));
		add(tCrd, I100, "addSBtnT", 1);
		// diary deck: button, Right, and Right on a deck row; the limit is 2
		add(nCrd, H300, "addNBtn", 1);
		Ui.select(nCrd, H200);
		Ui.key(nCrd, KeyEvent.VK_RIGHT);
		Ui.select(nDek, 1);
		Ui.key(nDek, KeyEvent.VK_RIGHT);
		assertEquals(list(row("200 ピアノの発表会"), Ui.row("300 魔女界の試験", "※"), Ui.row("300 魔女界の試験", "※")),
				Ui.rows(nDek));
		assertEquals("日記 3枚", label("nDekLbl2"));
		assertEquals("　２日：1　", label("deckDayLbln", 1));
		assertEquals("　３日：2　", label("deckDayLbln", 2));
		// the side deck takes diary cards by button and Shift+Right, sorted by number
		add(nCrd, H650, "addSBtnN", 1);
		Ui.select(nCrd, H200);
		Ui.key(nCrd, KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK);
		Ui.select(sDek, 3);
		Ui.key(sDek, KeyEvent.VK_RIGHT);
		assertEquals(list(Ui.row("100 ほうき", ""), Ui.row("200 ピアノの発表会", "※"), over,
				Ui.row("650 なかよし遠足", "※"), Ui.row("650 なかよし遠足", "※")), Ui.rows(sDek));
		assertEquals("サイド5枚", label("sideDekLbl2"));
	}

	/** The per-card limits: limited 1, unlimited DSIZE, T-numbered 3, other series -1 cards 1. */
	@Test
	public void eachCardHasItsLimit() throws Exception {
		add(tCrd, C010, "addTBtn", 1);
		add(tCrd, C020, "addTBtn", 4);
		add(tCrd, CP01, "addTBtn", 1);
		add(tCrd, CT050, "addTBtn", 2);
		String unlimited = row("020 はづき 私服");
		assertEquals(list(Ui.row("010 どれみ 制服", "※"), unlimited, unlimited, unlimited, unlimited,
				Ui.row("P01 おんぷ 浴衣", "※"), row("T050 あいこ 運動着"), row("T050 あいこ 運動着")), Ui.rows(tDek));
		add(tCrd, CT050, "addTBtn", 1);
		assertEquals(Ui.row("T050 あいこ 運動着", "※"), Ui.rows(tDek).get(7));
	}

	@Test
	public void removingByButtonsAndKeys() throws Exception {
		add(tCrd, C001, "addTBtn", 1);
		add(tCrd, C230, "addTBtn", 2);
		add(tCrd, C540, "addTBtn", 1);
		add(tCrd, C230, "addSBtnT", 1);
		add(nCrd, H650, "addSBtnN", 1);
		add(nCrd, H200, "addNBtn", 1);
		add(nCrd, H300, "addNBtn", 2);
		Ui.select(tDek, 1);
		Ui.click(Ui.get(frame, "delTBtn"));
		assertEquals(list(row("001 どれみ 見習い服"), row("230 おんぷ 舞台衣装"), row("540 ハナ 見習い服")),
				Ui.rows(tDek));
		// Left on a card list takes one copy out of the deck, Shift+Left out of the side deck
		Ui.select(tCrd, C001);
		Ui.key(tCrd, KeyEvent.VK_LEFT);
		Ui.select(tCrd, C230);
		Ui.key(tCrd, KeyEvent.VK_LEFT, InputEvent.SHIFT_DOWN_MASK);
		assertEquals(list(row("650 なかよし遠足")), Ui.rows(sDek));
		// Delete on a deck row
		Ui.select(tDek, 1);
		Ui.key(tDek, KeyEvent.VK_DELETE);
		assertEquals(list(row("230 おんぷ 舞台衣装")), Ui.rows(tDek));
		assertEquals("3コスト：1", label("deckCostLbln", 3));
		Ui.select(sDek, 0);
		Ui.click(Ui.get(frame, "delSBtn"));
		assertEquals(Collections.emptyList(), Ui.rows(sDek));
		// diary: Left on a deck row, ≪, Delete on the card list
		Ui.select(nDek, 0);
		Ui.key(nDek, KeyEvent.VK_LEFT);
		Ui.select(nDek, 0);
		Ui.click(Ui.get(frame, "delNBtn"));
		Ui.select(nCrd, H300);
		Ui.key(nCrd, KeyEvent.VK_DELETE);
		assertEquals(Collections.emptyList(), Ui.rows(nDek));
		assertEquals("　３日：0　", label("deckDayLbln", 2));
		assertFalse(((AbstractButton) Ui.get(frame, "delNBtn")).isEnabled());
		// grouped view: Left and ≪ take one copy, Delete the whole row
		Ui.click(Ui.get(frame, "sumItm"));
		add(tCrd, C001, "addTBtn", 2);
		add(tCrd, C230, "addTBtn", 2);
		assertEquals(list(row("001×２ どれみ 見習い服"), Ui.row("230×３ おんぷ 舞台衣装", "※")), Ui.rows(tDek));
		Ui.select(tDek, 1);
		Ui.key(tDek, KeyEvent.VK_LEFT);
		Ui.select(tDek, 0);
		Ui.click(Ui.get(frame, "delTBtn"));
		assertEquals(list(row("001×１ どれみ 見習い服"), row("230×２ おんぷ 舞台衣装")), Ui.rows(tDek));
		Ui.select(tDek, 1);
		Ui.key(tDek, KeyEvent.VK_DELETE);
		assertEquals(list(row("001×１ どれみ 見習い服")), Ui.rows(tDek));
		assertEquals("時計 1枚", label("tDekLbl2"));
	}

	@Test
	public void viewsShowCostsAndGroupDeckRows() throws Exception {
		Ui.click(Ui.get(frame, "vCKItm"));
		assertEquals(" 230 ３ おんぷ 舞台衣装", Ui.rows(tCrd).get(C230));
		assertEquals(" 650 １ なかよし遠足", Ui.rows(nCrd).get(H650));
		Ui.click(Ui.get(frame, "vCKItm"));
		assertEquals(" 230 おんぷ 舞台衣装", Ui.rows(tCrd).get(C230));
		add(tCrd, C230, "addTBtn", 2);
		add(tCrd, C001, "addTBtn", 1);
		add(nCrd, H650, "addNBtn", 2);
		Ui.click(Ui.get(frame, "sumItm"));
		assertEquals(list(row("001×１ どれみ 見習い服"), row("230×２ おんぷ 舞台衣装")), Ui.rows(tDek));
		assertEquals(list(Ui.row("650×２ なかよし遠足", "※")), Ui.rows(nDek));
		Ui.click(Ui.get(frame, "sumItm"));
		assertEquals(3, Ui.rows(tDek).size());
	}

	/** Job 9 with getInDeck in each mode: what each mode lists, and the ☆ on what it forbids. */
	@Test
	public void playModesNarrowTheListsAndMarkForbiddenCards() throws Exception {
		add(tCrd, C001, "addTBtn", 1);
		add(tCrd, C002, "addTBtn", 1);
		add(tCrd, C230, "addTBtn", 4);
		add(tCrd, C400, "addTBtn", 1);
		add(tCrd, C720, "addTBtn", 1);
		String c230 = "230 おんぷ 舞台衣装";
		assertEquals(list(row("001 どれみ 見習い服"), row("002 はづき 見習い服"), Ui.row(c230, "☆"), Ui.row(c230, "☆"),
				Ui.row(c230, "☆"), Ui.row(c230, "☆"), row("400 ももこ"), row("720 りずむ 私服")), Ui.rows(tDek));

		// 限定構築戦: ドッカ～ン and ナイショ logos only
		Ui.click(Ui.get(frame, "ltdItm"));
		assertEquals("どれみＣＧＣデッキメーカー　限定構築戦　", Ui.title(frame));
		assertEquals(list(" 540 ハナ 見習い服", " 720 りずむ 私服", " 900 ララ ベル", " P01 おんぷ 浴衣",
				" 600 おかしのバスケット", " 700 ポロン♥ポロン"), Ui.rows(tCrd));
		assertEquals(list(" 650 なかよし遠足", " 800 赤ちゃんのお世話", " 750 おやすみなさい"), Ui.rows(nCrd));
		List<String> deck = Ui.rows(tDek);
		assertEquals(list(Ui.row("001 どれみ 見習い服", "☆"), Ui.row("002 はづき 見習い服", "☆"), Ui.row(c230, "☆"),
				Ui.row("400 ももこ", "☆"), row("720 りずむ 私服")),
				list(deck.get(0), deck.get(1), deck.get(2), deck.get(6), deck.get(7)));

		// シールド戦: series 4 and later, and reprints (002)
		Ui.click(Ui.get(frame, "sldItm"));
		assertEquals("どれみＣＧＣデッキメーカー　シールド戦　", Ui.title(frame));
		assertEquals(list(" 002 はづき 見習い服", " 540 ハナ 見習い服", " 720 りずむ 私服", " 900 ララ ベル",
				" 600 おかしのバスケット", " 700 ポロン♥ポロン"), Ui.rows(tCrd));
		deck = Ui.rows(tDek);
		assertEquals(list(Ui.row("001 どれみ 見習い服", "☆"), row("002 はづき 見習い服"), Ui.row(c230, "☆"),
				Ui.row("400 ももこ", "☆"), row("720 りずむ 私服")),
				list(deck.get(0), deck.get(1), deck.get(2), deck.get(6), deck.get(7)));

		// デッキ制限なし: everything listed, nothing marked, not even four copies
		Ui.click(Ui.get(frame, "nonItm"));
		assertEquals("どれみＣＧＣデッキメーカー　", Ui.title(frame));
		assertEquals(16, Ui.rows(tCrd).size());
		assertEquals(row(c230), Ui.rows(tDek).get(2));

		Ui.click(Ui.get(frame, "strItm"));
		assertEquals("どれみＣＧＣデッキメーカー　構築戦　", Ui.title(frame));
		assertEquals(Ui.row(c230, "☆"), Ui.rows(tDek).get(2));
	}

	@Test
	public void deckNameAndNewDeck() throws Exception {
		assertEquals(list("デッキ名の登録"), Ui.click(Ui.get(frame, "namItm"), Ui.name("テスト")));
		assertEquals("どれみＣＧＣデッキメーカー　構築戦　【テスト】　", Ui.title(frame));
		add(tCrd, C001, "addTBtn", 1);
		AbstractButton newItm = Ui.get(frame, "newItm");
		assertEquals(list("デッキをクリアしてもよろしいですか？"), Ui.click(newItm, Ui.NO));
		assertEquals(1, Ui.rows(tDek).size());
		// cleared; the name dialog is cancelled, so the name stays and the deck counts as unchanged
		assertEquals(list("デッキをクリアしてもよろしいですか？", "デッキ名の登録"), Ui.click(newItm, Ui.YES, Ui.name(null)));
		assertEquals(Collections.emptyList(), Ui.rows(tDek));
		assertEquals("時計 0枚", label("tDekLbl2"));
		assertEquals("どれみＣＧＣデッキメーカー　構築戦　【テスト】　", Ui.title(frame));
		assertEquals(list("デッキ名の登録"), Ui.click(newItm, Ui.name("新しいデッキ")));
		assertEquals("どれみＣＧＣデッキメーカー　構築戦　【新しいデッキ】　", Ui.title(frame));
		assertTrue(Ui.rows(nDek).isEmpty());
	}
}
