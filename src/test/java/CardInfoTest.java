import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/** Job 10: the selected card in the title, and DcgInfoDialog with its text and ruling. */
public class CardInfoTest extends Started {
	private static List<String> texts(JDialog dialog, Class<? extends JTextComponent> type) throws Exception {
		return Ui.onEdt(() -> {
			List<String> texts = new ArrayList<>();
			for (JTextComponent c : Ui.find(dialog.getContentPane(), type)) texts.add(c.getText());
			return texts;
		});
	}

	@Test
	public void selectedCardDetailsAndInformationDialog() throws Exception {
		JDialog dialog = Ui.get(frame, "cardDlg");
		String title = "どれみＣＧＣデッキメーカー　構築戦　";
		Ui.click(tCrd, C230, 1);
		assertEquals(title + "『230 おんぷ 舞台衣装 コスト：3，解決：6，元気：5』", Ui.title(frame));
		assertFalse(dialog.isShowing());
		Ui.key(tCrd, KeyEvent.VK_DOWN);
		assertEquals(title + "『400 ももこ コスト：1，解決：3，元気：3』", Ui.title(frame));
		Ui.click(tCrd, I100, 1);
		assertEquals(title + "『100 ほうき コスト：1』", Ui.title(frame));
		Ui.click(nCrd, H300, 1);
		assertEquals(title + "『300 魔女界の試験 日数：3，ごほうび：2，場所：魔女界』", Ui.title(frame));
		Ui.click(nCrd, O250, 1);
		assertEquals(title + "『250 朝のはじまり 日数：1』", Ui.title(frame));

		// a double click opens the dialog; カード裁定 shows the ruling and テキスト goes back
		Ui.click(tCrd, C230, 2);
		Ui.waitFor(dialog::isShowing);
		assertEquals(Arrays.asList("230", "キャラクター", "♯", " おんぷ 舞台衣装", "3", "6", "5"),
				texts(dialog, JTextField.class));
		assertEquals(Arrays.asList("［ナイショ］このキャラクターの解決値は１増える。", "歌声がひびく。"), texts(dialog, JTextArea.class));
		assertEquals(Color.RED, Ui.find(dialog.getContentPane(), JTextArea.class).get(0).getForeground());
		Ui.click(Ui.button(dialog, "カード裁定"));
		assertEquals(Arrays.asList("【常動型能力】\nこの能力は常に有効です。\n解決値の修正は重なります。"), texts(dialog, JTextArea.class));
		Ui.click(Ui.button(dialog, " テキスト "));
		assertEquals("歌声がひびく。", texts(dialog, JTextArea.class).get(1));
		Ui.click(Ui.button(dialog, "閉じる"));
		assertFalse(dialog.isShowing());

		// Enter opens it too; a card without a ruling has the button off
		Ui.select(nCrd, H650);
		Ui.key(nCrd, KeyEvent.VK_ENTER);
		Ui.waitFor(dialog::isShowing);
		assertEquals(Arrays.asList("650", "ハプニング", "ド", " なかよし遠足", "1", "学校", "2", "2", "2", "2", "2", " ", " ",
				" ", "0"), texts(dialog, JTextField.class));
		assertFalse(Ui.button(dialog, "カード裁定").isEnabled());
		// limited cards carry a banner: 禁断 when listed in [limited], 制限 otherwise
		Ui.click(tCrd, C010, 2);
		assertTrue(banners(dialog).contains("＊＊禁断のカード＊＊"));
		Ui.click(tCrd, CP01, 2);
		assertTrue(banners(dialog).contains("＊＊制限カード＊＊"));
		Ui.click(tCrd, C001, 2);
		assertFalse(banners(dialog).contains("＊＊制限カード＊＊"));
	}

	/** Enter on an empty deck list in デッキ枚数表示 has no row, so no card to show. */
	@Test
	public void enterOnAnEmptyGroupedDeckOpensNothing() throws Exception {
		JDialog dialog = Ui.get(frame, "cardDlg");
		click("sumItm");
		for (JList<?> deck : Arrays.asList(tDek, sDek, nDek)) Ui.key(deck, KeyEvent.VK_ENTER);
		assertFalse(dialog.isShowing());
	}

	private static List<String> banners(JDialog dialog) throws Exception {
		return Ui.onEdt(() -> {
			List<String> texts = new ArrayList<>();
			for (JLabel l : Ui.find(dialog.getContentPane(), JLabel.class)) texts.add(l.getText());
			return texts;
		});
	}
}
