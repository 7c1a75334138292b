/*
 * Checks closing and exiting, which end the JVM, by starting this class's main in a child JVM and
 * reading what it printed. main drives the program down one of two paths chosen by its first
 * argument, prints marker lines between steps, and calls System.exit(3) itself only if the program
 * failed to end. child requires exit code 0, so only the program's own exit passes. After the
 * child ends, the close test starts the program in this JVM to check that the settings written on
 * close are restored.
 */
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs 17 and 18: closing and exiting end the JVM (System.exit), so the program runs in a child
 * JVM started in the same folder, driven by main below; the next start runs here.
 */
public class CloseTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void close() throws Exception {
		Ui.closeAll();
	}

	/** The child: starts the program, changes the deck, then closes the window or exits. */
	public static void main(String[] args) {
		// Any failure is printed to System.out so it lands in the captured text, then falls
		// through to exit code 3, which child rejects.
		try {
			DcgFrame frame = Ui.start();
			JList<?> tCrd = Ui.get(frame, "tCrdLst");
			// The close path switches to シールド戦 and both views and adds the second clock card, so
			// every setting and the deck differ from a fresh start.
			if (args[0].equals("close")) {
				Ui.click(Ui.get(frame, "sldItm"));
				Ui.click(Ui.get(frame, "vCKItm"));
				Ui.click(Ui.get(frame, "sumItm"));
				Ui.select(tCrd, 1);
				Ui.click(Ui.get(frame, "addTBtn"));
				// The window is closed by a WINDOW_CLOSING event, and the answers Yes, the file
				// and OK follow in that order.
				Ui.run(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)), Ui.YES,
						Ui.file(new File(args[1])), Ui.OK);
			} else {
				// The exit path first answers No, so "still open" must print before the second
				// exit, answered Yes, ends the JVM.
				Ui.select(tCrd, 0);
				Ui.click(Ui.get(frame, "addTBtn"));
				Ui.click(Ui.get(frame, "extItm"), Ui.NO);
				System.out.println("still open");
				Ui.click(Ui.get(frame, "extItm"), Ui.YES);
			}
			// This line prints only if the program returned without exiting, which is what
			// exitAsksWhenTheDeckHasChanged rules out.
			System.out.println("the program did not end");
		} catch (Throwable t) {
			t.printStackTrace(System.out);
		}
		System.exit(3);
	}

	/** Runs the child to its end and returns what it printed: the texts of the dialogs it met. */
	private static String child(String... args) throws Exception {
		// The child uses the same java binary, class path and basedir, with UTF-8 output so the
		// bytes decode below with UTF_8.
		List<String> command = new ArrayList<>(Arrays.asList(
				Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-Dfile.encoding=UTF-8",
				"-Dbasedir=" + System.getProperty("basedir"), "-cp", System.getProperty("java.class.path"), "CloseTest"));
		command.addAll(Arrays.asList(args));
		// stderr is merged into the one stream read here.
		Process child = new ProcessBuilder(command).redirectErrorStream(true).start();
		// All output is read before waiting, so a full pipe cannot stall the child; readAllBytes
		// returns only once the child closes its output.
		String out = new String(child.getInputStream().readAllBytes(), UTF_8);
		assertTrue(out, child.waitFor(60, TimeUnit.SECONDS));
		assertEquals(out, 0, child.exitValue());
		return out;
	}

	@Test
	public void closingAsksToSaveAndTheNextStartRestoresTheSettings() throws Exception {
		Ui.prepare();
		File deck = new File(tmp.getRoot(), "closed.dcg");
		// The path has no extension, and the deck is expected at closed.dcg.
		String out = child("close", new File(tmp.getRoot(), "closed").getPath());
		assertTrue(out, out.contains("デッキが変更されています、保存しますか？\nfile chooser\nデッキを保存しました\n"));
		// In シールド戦 the list's second row is card 540, the one the child added.
		assertTrue(Ui.read(deck).contains("\n 540,1,ハナ 見習い服\n"));
		Properties sav = new Properties();
		try (FileInputStream in = new FileInputStream("DeckMaker.sav")) {
			sav.load(in);
		}
		// DeckMaker.sav in the working folder holds the mode, both view flags and the last saved
		// path.
		assertEquals(Arrays.asList("2", "1", "1", deck.getPath()), Arrays.asList(sav.getProperty("mode"),
				sav.getProperty("viewmod1"), sav.getProperty("viewmod2"), sav.getProperty("lastsave")));

		DcgFrame frame = Ui.start();
		assertEquals("どれみＣＧＣデッキメーカー　シールド戦　", Ui.title(frame));
		for (String item : Arrays.asList("sldItm", "vCKItm", "sumItm", "lstItm")) {
			AbstractButton b = Ui.get(frame, item);
			// lstItm is a command rather than a toggle, so it is checked for being enabled by the
			// restored last path.
			assertTrue(item, item.equals("lstItm") ? b.isEnabled() : b.isSelected());
		}
		assertEquals(" 002 １ はづき 見習い服", Ui.rows(Ui.get(frame, "tCrdLst")).get(0));
		assertEquals(Arrays.asList("デッキを読み込みました"), Ui.click(Ui.get(frame, "lstItm"), Ui.OK));
		assertEquals(Arrays.asList(" 540×１ ハナ 見習い服"), Ui.rows(Ui.get(frame, "tDekLst")));
		assertEquals("どれみＣＧＣデッキメーカー　シールド戦　［closed.dcg］　", Ui.title(frame));
	}

	@Test
	public void exitAsksWhenTheDeckHasChanged() throws Exception {
		Ui.prepare();
		String out = child("exit");
		assertTrue(out, out.contains("デッキを保存せずに終了してもよろしいですか？\nstill open\nデッキを保存せずに終了してもよろしいですか？\n"));
		assertTrue(out, !out.contains("did not end"));
	}

	@Test
	public void versionInformation() throws Exception {
		Ui.prepare();
		DcgFrame frame = Ui.start();
		assertEquals(Arrays.asList("\nどれみＣＧＣデッキメーカー Ver1.7\n\n公開Page \thttp://maker.example/dcg/"),
				Ui.click(Ui.get(frame, "verItm"), Ui.OK));
	}
}
