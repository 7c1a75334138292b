import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Drives the deck maker as a user does: starts it in the test's working folder, answers its modal
 * dialogs, clicks, presses keys and reads what the window shows.
 */
final class Ui {
	/** The shipped data folder; the tests run in a copy of it (surefire's working directory). */
	static final Path DATA = Paths.get(System.getProperty("basedir", ".."), "data");

	/** Answers one modal dialog. */
	interface Answer {
		void to(Window dialog) throws Exception;
	}

	static final Answer YES = d -> option(d, JOptionPane.YES_OPTION);
	static final Answer NO = d -> option(d, JOptionPane.NO_OPTION);
	static final Answer OK = d -> option(d, JOptionPane.OK_OPTION);

	static Answer file(File f) {
		return d -> {
			JFileChooser chooser = find(d, JFileChooser.class).get(0);
			chooser.setSelectedFile(f);
			chooser.approveSelection();
		};
	}

	/** Types a name into DcgNameDialog and presses ＯＫ, or キャンセル when name is null. */
	static Answer name(String name) {
		return d -> {
			if (name != null) find(d, JTextField.class).get(0).setText(name);
			button(d, name != null ? "ＯＫ" : "キャンセル").doClick();
		};
	}

	/** Copies data/ into the working folder, leaving out the named files, and drops saved state. */
	static void prepare(String... leaveOut) throws Exception {
		Files.deleteIfExists(Paths.get("DeckMaker.sav"));
		Files.deleteIfExists(Paths.get("bookmark.dcg"));
		try (var files = Files.list(DATA)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path to = p.getFileName();
				if (Arrays.asList(leaveOut).contains(to.toString())) Files.deleteIfExists(to);
				else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/** Starts the program as DeckMaker.main does and returns its window; messages get seen. */
	static DcgFrame start(List<String> seen, Answer... answers) throws Exception {
		Thread main = new Thread(() -> DeckMaker.main(new String[0]));
		main.start();
		seen.addAll(answer(main, () -> !main.isAlive(), answers));
		DcgFrame frame = onEdt(() -> {
			for (Frame f : Frame.getFrames())
				if (f instanceof DcgFrame && f.isShowing()) return (DcgFrame) f;
			return null;
		});
		assertTrue("the window is open", frame != null);
		waitFor(frame::isFocused);
		return frame;
	}

	static DcgFrame start() throws Exception {
		return start(new ArrayList<>());
	}

	/** Runs action on the event thread and answers the dialogs it opens; returns their texts. */
	static List<String> run(Runnable action, Answer... answers) throws Exception {
		Throwable[] error = new Throwable[1];
		boolean[] done = new boolean[1];
		SwingUtilities.invokeLater(() -> {
			try {
				action.run();
			} catch (Throwable t) {
				error[0] = t;
			}
			done[0] = true;
		});
		List<String> seen = answer(null, () -> done[0], answers);
		if (error[0] != null) throw new AssertionError("the action failed", error[0]);
		return seen;
	}

	static List<String> click(AbstractButton b, Answer... answers) throws Exception {
		return run(b::doClick, answers);
	}

	/** Answers the dialogs in turn; shower is the thread that shows them, if not the event thread. */
	private static List<String> answer(Thread shower, BooleanSupplier done, Answer... answers) throws Exception {
		List<String> seen = new ArrayList<>();
		for (Answer a : answers) {
			Window d = waitFor(Ui::modalDialog, "a dialog to open");
			// A dialog shown off the event thread and hidden before its show() waits never lets it go on.
			if (shower != null) waitFor(() -> waitsInModalLoop(shower));
			onEdt(() -> {
				seen.add(text(d));
				// printed too, for CloseTest's child JVM, which ends before it could return them
				System.out.println(text(d));
				a.to(d);
				return null;
			});
			waitFor(() -> !d.isShowing());
		}
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
		while (!done.getAsBoolean()) {
			Window d = modalDialog();
			if (d != null) fail("unexpected dialog: " + onEdt(() -> text(d)));
			if (System.nanoTime() > end) fail("the action did not end");
			Thread.sleep(20);
		}
		onEdt(() -> null);
		return seen;
	}

	private static boolean waitsInModalLoop(Thread t) {
		for (StackTraceElement e : t.getStackTrace())
			if (e.getClassName().equals("java.awt.WaitDispatchSupport") && e.getMethodName().equals("enter"))
				return t.getState() == Thread.State.WAITING;
		return false;
	}

	static Window modalDialog() {
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing()) return w;
		return null;
	}

	/** A JOptionPane's message, "file chooser", or else the dialog's title. */
	static String text(Window d) {
		List<JOptionPane> panes = find(d, JOptionPane.class);
		if (!panes.isEmpty()) return String.valueOf(panes.get(0).getMessage());
		return find(d, JFileChooser.class).isEmpty() ? ((Dialog) d).getTitle() : "file chooser";
	}

	private static void option(Window d, int value) {
		find(d, JOptionPane.class).get(0).setValue(value);
	}

	/** Presses a key on a component that has the focus, as the keyboard would. */
	static void key(Component c, int code, int modifiers) throws Exception {
		onEdt(() -> {
			SwingUtilities.getWindowAncestor(c).toFront();
			c.requestFocus();
			return null;
		});
		waitFor(c::isFocusOwner);
		onEdt(() -> {
			long now = System.currentTimeMillis();
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, now, modifiers, code, KeyEvent.CHAR_UNDEFINED));
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, now, modifiers, code, KeyEvent.CHAR_UNDEFINED));
			return null;
		});
	}

	static void key(Component c, int code) throws Exception {
		key(c, code, 0);
	}

	/** Selects a row and clicks it count times in one go (2 is a double click). */
	static void click(JList<?> list, int row, int count) throws Exception {
		onEdt(() -> {
			list.setSelectedIndex(row);
			var p = list.indexToLocation(row);
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					p.x + 5, p.y + 2, count, false));
			return null;
		});
	}

	static void select(JList<?> list, int... rows) throws Exception {
		onEdt(() -> {
			list.setSelectedIndices(rows);
			return null;
		});
	}

	static List<String> rows(JList<?> list) throws Exception {
		return onEdt(() -> {
			List<String> r = new ArrayList<>();
			for (int i = 0; i < list.getModel().getSize(); i++) r.add(String.valueOf(list.getModel().getElementAt(i)));
			return r;
		});
	}

	/** A deck or card list row: " " + number + " " + name, then the ※ or ☆ mark after padding. */
	static String row(String numberAndName, String mark) {
		return " " + numberAndName + (mark.isEmpty() ? "" : "　".repeat(23) + mark);
	}

	static void type(JTextField field, String text) throws Exception {
		onEdt(() -> {
			field.setText(text);
			return null;
		});
	}

	/** One of the frame's (or a dialog's) own components, by its field name. */
	@SuppressWarnings("unchecked")
	static <T> T get(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	static <T extends Component> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			if (child instanceof Container) found.addAll(find((Container) child, type));
		}
		return found;
	}

	static AbstractButton button(Container c, String text) {
		for (AbstractButton b : find(c, AbstractButton.class))
			if (text.equals(b.getText())) return b;
		throw new AssertionError("no button " + text);
	}

	static String title(Frame f) throws Exception {
		return onEdt(f::getTitle);
	}

	static <T> T onEdt(Callable<T> task) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) return task.call();
		Object[] result = new Object[1];
		Exception[] error = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = task.call();
			} catch (Exception e) {
				error[0] = e;
			}
		});
		if (error[0] != null) throw error[0];
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	static <T> T waitFor(Callable<T> found, String what) throws Exception {
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
		while (System.nanoTime() < end) {
			T t = found.call();
			if (t != null) return t;
			Thread.sleep(20);
		}
		throw new AssertionError("waited in vain for " + what);
	}

	static void waitFor(BooleanSupplier condition) throws Exception {
		waitFor(() -> condition.getAsBoolean() ? Boolean.TRUE : null, "the window");
	}

	/** Closes every window the test opened, without the close handler that ends the JVM. */
	static void closeAll() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) w.dispose();
			return null;
		});
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}
}
