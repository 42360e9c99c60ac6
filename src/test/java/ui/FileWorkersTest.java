package ui;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import Interface.Mytranslator;

class FileWorkersTest {

	@TempDir
	Path dir;

	private final List<String> calls = new ArrayList<String>();
	/**
	 * Records each call as "name firstArg". A call without arguments would fail on args[0], and
	 * null cannot be returned for a primitive result.
	 */
	private final InterfaceAsynSearchDisplayEvent mainUI = (InterfaceAsynSearchDisplayEvent) Proxy.newProxyInstance(
			getClass().getClassLoader(), new Class<?>[] { InterfaceAsynSearchDisplayEvent.class },
			(proxy, method, args) -> {
				calls.add(method.getName() + " " + args[0]);
				return null;
			});

	/** Runs the worker to its end; the name-clash dialog is answered by clicking the label of answerKey. */
	private void run(Thread worker, String answerKey) throws Exception {
		Display display = Display.getDefault();
		// Shells the worker opens are disposed at the end; these stay.
		List<Shell> before = Arrays.asList(display.getShells());
		// Looks every 50 ms for a label with the translated answer text and sends it a mouse-up,
		// as a click.
		Runnable answer = new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					for (Control control : shell.getChildren()) {
						if (control instanceof Label && ((Label) control).getText().equals(Mytranslator.getInstance().getTranslate(answerKey))) {
							control.notifyListeners(SWT.MouseUp, new Event());
							return;
						}
					}
				}
				display.timerExec(50, this);
			}
		};
		if (answerKey != null) {
			display.timerExec(50, answer);
		}
		calls.clear();
		worker.start();
		// This is the UI thread: it dispatches events while the worker runs, so dialogs the worker
		// opens show and get answered.
		while (worker.isAlive()) {
			if (!display.readAndDispatch()) {
				Thread.sleep(10);
			}
		}
		// -1 cancels the timer, which keeps rescheduling itself when no clash came.
		display.timerExec(-1, answer);
		for (Shell shell : display.getShells()) {
			if (!before.contains(shell)) {
				shell.dispose();
			}
		}
	}

	@Test
	void copyAndMoveAnswerNameClashesAndDeleteRemoves() throws Exception {
		Path src = Files.createDirectories(dir.resolve("src")), dest = Files.createDirectories(dir.resolve("dest"));
		String file = Files.writeString(src.resolve("a.txt"), "new").toString();
		Files.writeString(dest.resolve("a.txt"), "old");

		copyFilesThread copy = new copyFilesThread();
		copy.init(mainUI, new String[] { file }, dest.toString(), true);
		// A numbered copy: the new file goes to a(1).txt and the old one stays.
		run(copy, "CreateSerialNo");
		assertEquals("new", Files.readString(dest.resolve("a(1).txt")));
		assertEquals("old", Files.readString(dest.resolve("a.txt")));
		assertEquals(List.of("OnHandleFile copyCmd", "OnCompleteHandleAllFiles copyCmd"), calls);

		copyFilesThread move = new copyFilesThread();
		move.init(mainUI, new String[] { file }, dest.toString(), false);
		// Overwrite replaces the old file, and the move removes the source.
		run(move, "OverwriteFile");
		assertEquals("new", Files.readString(dest.resolve("a.txt")));
		assertFalse(Files.exists(src.resolve("a.txt")));
		assertEquals("OnCompleteHandleAllFiles moveCmd", calls.get(1));

		deleteFilesThread delete = new deleteFilesThread();
		delete.init(mainUI, new String[] { dest.resolve("a.txt").toString() });
		run(delete, null);
		assertFalse(Files.exists(dest.resolve("a.txt")));
		assertEquals(List.of("OnHandleFile deleteCmd", "OnCompleteHandleAllFiles deleteCmd"), calls);

		copyFilesThread cancelled = new copyFilesThread();
		// No destination: nothing is done and no callback is made.
		cancelled.init(mainUI, new String[] { file }, null, true);
		run(cancelled, null);
		assertTrue(calls.isEmpty());
	}

	/** The box a worker shows for a failed file shows an exception without a message too, and leaves no shell behind. */
	@Test
	void errorBoxShowsAnExceptionWithoutMessageAndGoes() throws Exception {
		Display display = Display.getDefault();
		List<Shell> before = Arrays.asList(display.getShells());
		String[] shown = new String[1];
		// modalDialog is the box now open; handle is its native GTK widget.
		Field modal = Display.class.getDeclaredField("modalDialog"), handle = MessageBox.class.getDeclaredField("handle");
		modal.setAccessible(true);
		handle.setAccessible(true);
		// The native box has no widget to notify: it is answered as its OK button would.
		Runnable answer = new Runnable() {
			public void run() {
				try {
					if (modal.get(display) instanceof MessageBox) {
						shown[0] = ((MessageBox) modal.get(display)).getMessage();
						// Sends the GTK "response" signal with OK's id; "\0" ends the C string.
						OS.g_signal_emit_by_name(handle.getLong(modal.get(display)), "response\0".getBytes(), SWT.OK);
						return;
					}
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
				display.timerExec(50, this);
			}
		};
		display.timerExec(50, answer);
		try {
			// Runs on this thread and waits until the box is answered.
			new ShowErrorBoxC(new NullPointerException()).run();
		} finally {
			display.timerExec(-1, answer);
		}
		// With no message, the box shows the exception's class name.
		assertEquals("java.lang.NullPointerException", shown[0]);
		assertEquals(before, Arrays.asList(display.getShells()));
	}
}
