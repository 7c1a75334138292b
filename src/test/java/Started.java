import java.util.Arrays;
import java.util.List;

import javax.swing.JList;

import org.junit.After;
import org.junit.Before;

/** A test that starts the program from a fresh copy of data/ and closes it afterwards. */
abstract class Started {
	// rows of the clock card list (mode 構築戦) and of the diary card list
	static final int C001 = 0, C002 = 1, C010 = 2, C020 = 3, C050 = 4, C230 = 5, C400 = 6, C540 = 7, C720 = 8,
			C900 = 9, CT050 = 10, CP01 = 11, I100 = 12, I600 = 13, M150 = 14;
	static final int H200 = 0, H300 = 1, H650 = 2, H800 = 3, O250 = 4;

	DcgFrame frame;
	JList<?> tCrd, nCrd, tDek, sDek, nDek;

	@Before
	public void open() throws Exception {
		Ui.prepare();
		start();
	}

	void start() throws Exception {
		frame = Ui.start();
		tCrd = Ui.get(frame, "tCrdLst");
		nCrd = Ui.get(frame, "nCrdLst");
		tDek = Ui.get(frame, "tDekLst");
		sDek = Ui.get(frame, "sDekLst");
		nDek = Ui.get(frame, "nDekLst");
	}

	@After
	public void close() throws Exception {
		Ui.closeAll();
	}

	/** Selects a row of a card list and presses a button of the frame times times. */
	void add(JList<?> list, int row, String button, int times) throws Exception {
		Ui.select(list, row);
		for (int i = 0; i < times; i++) Ui.click(Ui.get(frame, button));
	}

	/** Clicks one of the frame's buttons or menu items and answers the dialogs it opens. */
	List<String> click(String item, Ui.Answer... answers) throws Exception {
		return Ui.click(Ui.get(frame, item), answers);
	}

	static List<String> list(String... items) {
		return Arrays.asList(items);
	}

	/** A list row without a mark. */
	static String row(String card) {
		return Ui.row(card, "");
	}
}
