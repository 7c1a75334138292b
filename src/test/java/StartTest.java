import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.After;
import org.junit.Test;

public class StartTest {
	@After
	public void close() throws Exception {
		Ui.closeAll();
	}

	/** Job 1: the settings and all six CSV files load into the two card lists. */
	@Test
	public void startLoadsTheCardLists() throws Exception {
		Ui.prepare();
		DcgFrame frame = Ui.start();
		List<String> clock = Ui.rows(Ui.get(frame, "tCrdLst"));
		assertEquals(16, clock.size());
		assertEquals(" 001 どれみ 見習い服", clock.get(0));
		assertEquals(" 700 ポロン♥ポロン", clock.get(15));
		assertEquals(Arrays.asList(" 200 ピアノの発表会", " 300 魔女界の試験", " 650 なかよし遠足",
				" 800 赤ちゃんのお世話", " 250 朝のはじまり", " 750 おやすみなさい"), Ui.rows(Ui.get(frame, "nCrdLst")));
		assertEquals("どれみＣＧＣデッキメーカー　構築戦　", Ui.title(frame));
		assertFalse(((AbstractButton) Ui.get(frame, "lstItm")).isEnabled());
	}

	/** Job 1: a CSV named in the ini but missing gives its own error and the others still load. */
	@Test
	public void aMissingCsvIsReportedAndTheOthersLoad() throws Exception {
		Ui.prepare("item.csv");
		List<String> seen = new ArrayList<>();
		DcgFrame frame = Ui.start(seen, Ui.OK);
		assertEquals(Arrays.asList("アイテムカードのcsvファイルが見つかりません"), seen);
		List<String> clock = Ui.rows(Ui.get(frame, "tCrdLst"));
		assertEquals(14, clock.size());
		assertEquals(" 150 ピリカ♥ララ", clock.get(12));
		assertEquals(6, Ui.rows(Ui.get(frame, "nCrdLst")).size());
	}
}
