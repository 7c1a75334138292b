import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.Test;

/** Jobs 2 to 5: name searches and filters of the two card lists, and their resets. */
public class SearchTest extends Started {

	/** The card numbers a list shows. */
	private List<String> numbers(String list) throws Exception {
		List<String> numbers = new ArrayList<>();
		for (String row : Ui.rows(Ui.get(frame, list))) numbers.add(row.substring(1, row.indexOf(' ', 1)));
		return numbers;
	}

	private List<String> find(String field, String button, String words) throws Exception {
		Ui.type(Ui.get(frame, field), words);
		Ui.click(Ui.get(frame, button));
		return numbers(field.equals("fndNam1") ? "tCrdLst" : "nCrdLst");
	}

	/** Sets a filter: its check box on, a value and 以下/等しい/以上 (LT, EQ, GT). */
	private void filter(String name, String value, String relation) throws Exception {
		AbstractButton check = Ui.get(frame, "sel" + name + "Chk");
		if (!check.isSelected()) Ui.click(check);
		Ui.type(Ui.get(frame, "sel" + name + "Val"), value);
		Ui.click(Ui.get(frame, "sel" + name + relation));
	}

	private List<String> clockFilter() throws Exception {
		Ui.click(Ui.get(frame, "selTFnd"));
		return numbers("tCrdLst");
	}

	@Test
	public void clockCardNameSearchAndReset() throws Exception {
		assertEquals(Arrays.asList("001", "002", "540"), find("fndNam1", "selNamFnd1", "見習い服"));
		// character words, alone and with a name word; cards of other types count when they carry
		// the mark
		assertEquals(Arrays.asList("001", "010", "100", "150"), find("fndNam1", "selNamFnd1", "ど"));
		assertEquals(Arrays.asList("001"), find("fndNam1", "selNamFnd1", "doremi　見習い服"));
		assertEquals(Arrays.asList("001", "010", "100", "150"), find("fndNam1", "selNamFnd1", "どれみ"));
		// only その他: characters marked 他, and other cards marked for none of the first six
		assertEquals(Arrays.asList("900", "600"), find("fndNam1", "selNamFnd1", "他"));
		// なし: no outfit after a space, or listed in [noware], or not a character
		assertEquals(Arrays.asList("400", "900", "100", "600", "150", "700"), find("fndNam1", "selNamFnd1", "なし"));
		assertEquals(Arrays.asList("050", "T050", "600"), find("fndNam1", "selNamFnd1", "t元気"));
		// Enter in the field searches too
		JTextField field = Ui.get(frame, "fndNam1");
		Ui.type(field, "ｔ夏祭り");
		Ui.key(field, KeyEvent.VK_ENTER);
		assertEquals(Arrays.asList("P01"), numbers("tCrdLst"));
		Ui.click(Ui.get(frame, "selNamRst1"));
		assertEquals("", field.getText());
		assertEquals(16, numbers("tCrdLst").size());
	}

	@Test
	public void diaryCardSearchAndReset() throws Exception {
		// character words list happenings only, any one of them is enough
		assertEquals(Arrays.asList("200", "650"), find("fndNam2", "selNamFnd2", "ど"));
		assertEquals(Arrays.asList("200", "300", "650"), find("fndNam2", "selNamFnd2", "ど あいこ"));
		// with "and" every one is required
		assertEquals(Arrays.asList("650"), find("fndNam2", "selNamFnd2", "ど あいこ and"));
		// t<text> searches text and names of every diary card
		assertEquals(Arrays.asList("250", "750"), find("fndNam2", "selNamFnd2", "t一日"));
		assertEquals(Arrays.asList("650"), find("fndNam2", "selNamFnd2", "t遠足"));
		Ui.click(Ui.get(frame, "selNamRst2"));
		assertEquals(6, numbers("nCrdLst").size());
	}

	@Test
	public void clockFiltersReportBadValuesAndReset() throws Exception {
		filter("Cst", "1", "LT");
		assertEquals(Arrays.asList("001", "002", "010", "020", "400", "540", "P01", "100", "150", "700"), clockFilter());
		filter("Cst", "2", "GT");
		assertEquals(Arrays.asList("050", "230", "720", "900", "T050", "600"), clockFilter());
		filter("Cst", "3", "EQ");
		assertEquals(Arrays.asList("230", "900"), clockFilter());
		// 解決 and 元気 judge characters only; the other cards pass them
		Ui.click(Ui.get(frame, "selCstChk"));
		filter("Kai", "5", "GT");
		assertEquals(Arrays.asList("050", "230", "900", "T050", "100", "600", "150", "700"), clockFilter());
		filter("Gen", "3", "LT");
		assertEquals(Arrays.asList("900", "100", "600", "150", "700"), clockFilter());
		// a bad value is reported and only its own condition is dropped
		filter("Gen", "abc", "LT");
		List<String> seen = Ui.click(Ui.get(frame, "selTFnd"), Ui.OK);
		assertEquals(Arrays.asList("元気ポイントの値が正しくありません\n"), seen);
		assertEquals(Arrays.asList("050", "230", "900", "T050", "100", "600", "150", "700"), numbers("tCrdLst"));
		filter("Cst", "-1", "EQ");
		filter("Kai", "x", "EQ");
		seen = Ui.click(Ui.get(frame, "selTFnd"), Ui.OK);
		assertEquals(Arrays.asList("コストは0以上の値を指定してください\n解決ポイントの値が正しくありません\n元気ポイントの値が正しくありません\n"), seen);
		assertEquals(16, numbers("tCrdLst").size());
		filter("Kai", "-2", "EQ");
		seen = Ui.click(Ui.get(frame, "selTFnd"), Ui.OK);
		assertEquals("コストは0以上の値を指定してください\n解決ポイントは0以上の値を指定してください\n元気ポイントの値が正しくありません\n", seen.get(0));
		filter("Gen", "-3", "EQ");
		seen = Ui.click(Ui.get(frame, "selTFnd"), Ui.OK);
		assertEquals("コストは0以上の値を指定してください\n解決ポイントは0以上の値を指定してください\n元気ポイントは0以上の値を指定してください\n", seen.get(0));
		filter("Cst", "0", "EQ");
		Ui.click(Ui.get(frame, "selTRst"));
		assertEquals(16, numbers("tCrdLst").size());
		assertFalse(((AbstractButton) Ui.get(frame, "selCstChk")).isSelected());
		assertFalse(((JTextField) Ui.get(frame, "selCstVal")).isEnabled());
	}

	@Test
	public void diaryFiltersReportBadValuesAndReset() throws Exception {
		filter("Kad", "2", "LT");
		Ui.click(Ui.get(frame, "selNFnd"));
		assertEquals(Arrays.asList("200", "650", "250"), numbers("nCrdLst"));
		filter("Kad", "4", "GT");
		Ui.click(Ui.get(frame, "selNFnd"));
		assertEquals(Arrays.asList("800", "750"), numbers("nCrdLst"));
		// ごほうび and place judge happenings only
		Ui.click(Ui.get(frame, "selKadChk"));
		filter("Bns", "2", "EQ");
		Ui.click(Ui.get(frame, "selNFnd"));
		assertEquals(Arrays.asList("300", "250", "750"), numbers("nCrdLst"));
		Ui.click(Ui.get(frame, "selBnsChk"));
		Ui.click(Ui.get(frame, "selLocChk"));
		Ui.click(Ui.get(frame, "selLocMAJ"));
		Ui.click(Ui.get(frame, "selNFnd"));
		assertEquals(Arrays.asList("300", "800", "250", "750"), numbers("nCrdLst"));
		Ui.click(Ui.get(frame, "selLocGAK"));
		Ui.click(Ui.get(frame, "selNFnd"));
		assertEquals(Arrays.asList("200", "650", "250", "750"), numbers("nCrdLst"));
		filter("Kad", "0", "EQ");
		filter("Bns", "x", "EQ");
		List<String> seen = Ui.click(Ui.get(frame, "selNFnd"), Ui.OK);
		assertEquals(Arrays.asList("日数は1以上の値を指定してください\nごほうびポイントの値が正しくありません\n"), seen);
		assertEquals(Arrays.asList("200", "650", "250", "750"), numbers("nCrdLst"));
		filter("Kad", "y", "EQ");
		filter("Bns", "-1", "EQ");
		seen = Ui.click(Ui.get(frame, "selNFnd"), Ui.OK);
		assertEquals(Arrays.asList("日数の値が正しくありません\nごほうびポイントは0以上の値を指定してください\n"), seen);
		Ui.click(Ui.get(frame, "selNRst"));
		assertEquals(6, numbers("nCrdLst").size());
		assertFalse(((AbstractButton) Ui.get(frame, "selLocChk")).isSelected());
	}
}
