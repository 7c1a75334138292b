/*
 * Drives DcgChkDialog in each play mode and checks its report rows and its draw test. The check
 * answer runs while the dialog is open: it stores the title, the report rows and both draw lists
 * in fields, then closes the dialog. check(mode) selects the mode item before opening the dialog,
 * so every report belongs to that mode. warnings keeps only the 《注意》 rows, and numbers pulls
 * sorted card numbers out of the draw rows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JList;

import org.junit.Test;

/** Job 16: DcgChkDialog's report, the regulation warnings of each mode, and the draw test. */
public class DeckCheckTest extends Started {
	/**
	 * These fields are written by the check answer while the dialog is open and read after
	 * Ui.click returns, so each check overwrites the previous one.
	 */
	private String title;
	private List<String> report, drawnClock, drawnDiary;

	/** Reads the report, runs the draw test, reads both draw lists and closes the dialog. */
	private final Ui.Answer check = d -> {
		title = ((JDialog) d).getTitle();
		// The report is the first JList found in the dialog.
		report = Ui.rows(Ui.find(d, JList.class).get(0));
		// The draw lists are read after ドローテスト, so they hold this run's deal.
		Ui.button(d, "ドローテスト").doClick();
		drawnClock = Ui.rows(Ui.get(d, "tDrwLst"));
		drawnDiary = Ui.rows(Ui.get(d, "nDrwLst"));
		Ui.button(d, "閉じる").doClick();
	};

	/**
	 * mode is a menu item name such as "strItm" or "nonItm".
	 */
	private List<String> check(String mode) throws Exception {
		Ui.click(Ui.get(frame, mode));
		Ui.click(Ui.get(frame, "chkItm"), check);
		return report;
	}

	private List<String> warnings() {
		List<String> warnings = new ArrayList<>();
		// Report order is kept, so tests can compare the warnings as an ordered list.
		for (String row : report) if (row.startsWith("《注意》")) warnings.add(row);
		return warnings;
	}

	/** The card numbers in draw rows such as "初手: 230 (3) おんぷ 舞台衣装" or " 1: 200 (2) ..." */
	private static List<String> numbers(List<String> drawn) {
		List<String> numbers = new ArrayList<>();
		// Splitting on runs of spaces: "初手: 230 (3) …" gives ["初手:", "230", …], so the number sits
		// at index 1, while " 1: 200 …" starts with an empty piece, ["", "1:", "200", …], so it
		// sits at index 2.
		for (String row : drawn) numbers.add(row.split(" +")[row.startsWith(" ") ? 2 : 1]);
		// Sorting makes the comparison independent of the order the cards were dealt.
		Collections.sort(numbers);
		return numbers;
	}

	@Test
	public void reportWarningsAndDrawTest() throws Exception {
		// With both decks empty, chkItm shows only a message answered with OK, and no report is
		// produced.
		assertEquals(Arrays.asList("デッキの中にカードがありません"), Ui.click(Ui.get(frame, "chkItm"), Ui.OK));
		add(tCrd, C001, "addTBtn", 1);
		add(tCrd, C230, "addTBtn", 3);
		add(tCrd, I100, "addTBtn", 1);
		add(tCrd, M150, "addTBtn", 1);
		add(nCrd, H200, "addNBtn", 1);
		add(nCrd, H300, "addNBtn", 1);
		add(nCrd, O250, "addNBtn", 1);
		assertEquals(Arrays.asList("〔時計デッキ〕 6枚中", "　キャラクター：4／アイテム：1／ＭＡＨＯ：1", "キャラクターコスト分布",
				"　0コスト：1／1コスト：0／2コスト：0／3コスト：3", "キャラクター別分布", "　どれみ：1／おんぷ：3", "見習い服キャラクター分布",
				"　服装が見習い服のキャラクター：1", "　どれみ：1", "［ナイショ］能力を持つキャラクター：3", " ", "〔日記デッキ〕 3枚中",
				"　ハプニング：2／ＯＰ＆ＥＤ：1", "日数別分布", "　1日：1／2日：1／3日：1", "ハプニング場所別分布", "　学校：1／魔女界：1",
				" ", "〔報告〕 このデッキの事故率は 16.6% です", "《注意》 構築戦：時計の枚数が50枚ではありません",
				"《注意》 構築戦：日記の枚数が20枚ではありません", " 以上のレギュレーション違反が見つかりました"), check("strItm"));
		assertEquals("どれみCGCデッキメーカー デッキチェック【構築戦用】", title);
		// the draw test deals the whole deck, the first five as the opening hand
		assertEquals(6, drawnClock.size());
		// The clock deck has six cards, so rows 0 to 4 are the opening hand and row 5 is the first
		// draw.
		for (int i = 0; i < 5; i++) assertTrue(drawnClock.get(i), drawnClock.get(i).startsWith("初手: "));
		assertTrue(drawnClock.get(5), drawnClock.get(5).startsWith(" 1: "));
		// Three copies of 230 all appear, so the deal covers the whole deck.
		assertEquals(Arrays.asList("001", "100", "150", "230", "230", "230"), numbers(drawnClock));
		assertEquals(Arrays.asList("200", "250", "300"), numbers(drawnDiary));
		assertTrue(drawnDiary.get(0).startsWith(" 1: "));
		assertTrue(drawnDiary.stream().anyMatch(row -> row.endsWith(": 200 (2) ピアノの発表会")));
	}

	/** Limits across deck and side, and the alias count: a T-numbered copy counts with its master. */
	@Test
	public void limitsCountSideCardsAndAliases() throws Exception {
		// The counts are: 050 ×2 plus T050 ×2 makes 4 over a limit of 3, 010 ×2 is over 1, and 650
		// ×2 in the deck plus ×1 in the side makes 3 over 2.
		add(tCrd, C050, "addTBtn", 2);
		add(tCrd, CT050, "addTBtn", 2);
		add(tCrd, C010, "addTBtn", 2);
		add(nCrd, H650, "addNBtn", 2);
		add(nCrd, H650, "addSBtnN", 1);
		check("strItm");
		assertEquals(Arrays.asList("《注意》 構築戦：時計の枚数が50枚ではありません", "《注意》 構築戦：日記の枚数が20枚ではありません",
				"《注意》 構築戦：サイドカードの枚数が0枚または10枚ではありません", "《注意》 「010 どれみ 制服」は、デッキの制限（1枚）を超えています",
				"《注意》 「T050 あいこ 運動着」は、「050 あいこ 運動着」と合わせて、デッキの制限（3枚）を超えています",
				"《注意》 「650 なかよし遠足」は、デッキの制限（2枚）を超えています"), warnings());
		// Every clock card here is a character with cost 3, and the report gives 100.0%.
		assertTrue(report.contains("〔報告〕 このデッキの事故率は 100.0% です"));
		// one master and two copies make three: within the limit
		Ui.select(Ui.get(frame, "tDekLst"), 2);
		Ui.click(Ui.get(frame, "delTBtn"));
		check("strItm");
		assertEquals(Arrays.asList("《注意》 構築戦：時計の枚数が50枚ではありません", "《注意》 構築戦：日記の枚数が20枚ではありません",
				"《注意》 構築戦：サイドカードの枚数が0枚または10枚ではありません", "《注意》 「010 どれみ 制服」は、デッキの制限（1枚）を超えています",
				"《注意》 「650 なかよし遠足」は、デッキの制限（2枚）を超えています"), warnings());
	}

	@Test
	public void eachModeChecksItsOwnRules() throws Exception {
		add(tCrd, C001, "addTBtn", 1);
		add(tCrd, C002, "addTBtn", 1);
		add(tCrd, C540, "addTBtn", 1);
		add(nCrd, H200, "addNBtn", 1);
		add(nCrd, H800, "addNBtn", 1);
		// 限定構築戦 flags the logos of 001, 002 and 200; 540 and 800 pass.
		check("ltdItm");
		assertEquals("どれみCGCデッキメーカー デッキチェック【限定構築戦用】", title);
		// Three clock cards are under five, so the rate is replaced by this row.
		assertTrue(report.contains("〔報告〕 時計が5枚未満のため事故率の計算は行いません"));
		String logo = "」は、作品ロゴが【ドッカ～ン！】または【ナイショ】ではありません";
		assertEquals(Arrays.asList("《注意》 構築戦：時計の枚数が50枚ではありません", "《注意》 構築戦：日記の枚数が20枚ではありません",
				"《注意》 「001 どれみ 見習い服" + logo, "《注意》 「002 はづき 見習い服" + logo, "《注意》 「200 ピアノの発表会" + logo),
				warnings());
		// シールド戦 accepts 002 as a reprint, so only 001 and 200 are unusable here.
		check("sldItm");
		assertEquals("どれみCGCデッキメーカー デッキチェック【シールド戦用】", title);
		assertEquals(Arrays.asList("《注意》 シールド戦：時計の枚数が40枚未満です", "《注意》 シールド戦：日記の枚数が15枚未満です",
				"《注意》 「001 どれみ 見習い服」は、シールド戦では使えないカードです", "《注意》 「200 ピアノの発表会」は、シールド戦では使えないカードです"),
				warnings());
		assertEquals(" 以上のレギュレーション違反が見つかりました", report.get(report.size() - 1));
		// nonItm runs no regulation checks, so no 《注意》 rows appear.
		check("nonItm");
		assertEquals("どれみCGCデッキメーカー デッキチェック【デッキ制限なし】", title);
		assertEquals(Collections.emptyList(), warnings());
		assertEquals(" レギュレーションチェックは行いません", report.get(report.size() - 1));
	}

	/** Decks filled to DSIZE (60): the last add keeps the focus on the last row, and the check reads them whole. */
	@Test
	public void fullDecks() throws Exception {
		// nonItm is selected first so that 60 copies of one card are allowed at all.
		Ui.click(Ui.get(frame, "nonItm"));
		add(tCrd, I600, "addTBtn", 60);
		add(nCrd, H200, "addNBtn", 60);
		add(nCrd, H300, "addSBtnN", 60);
		// All three lists keep the last row, index 59, selected after the 60th add.
		assertEquals(Arrays.asList(59, 59, 59), Ui.onEdt(() -> Arrays.asList(tDek.getSelectedIndex(),
				nDek.getSelectedIndex(), sDek.getSelectedIndex())));
		check("nonItm");
		assertEquals("〔時計デッキ〕 60枚中", report.get(0));
		assertTrue(report.contains("〔日記デッキ〕 60枚中"));
		// Both draw lists deal all 60 cards.
		assertEquals(60, drawnClock.size());
		assertEquals(60, drawnDiary.size());
	}
}
