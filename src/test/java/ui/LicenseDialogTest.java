package ui;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import Interface.Mytranslator;

/** The start-up licence dialog: a running trial can be continued, an expired one cannot. */
class LicenseDialogTest {

	private final Display display = Display.getDefault();
	private Shell parent;
	private boolean escapeAllowed;

	@BeforeEach
	void setUp() {
		parent = new Shell(display);
	}

	@AfterEach
	void tearDown() {
		parent.dispose();
	}

	/** Runs action on the dialog once it is open; returns showDialog's answer. */
	private boolean show(long days, java.util.function.Consumer<Shell> action) {
		// showDialog runs its own modal loop and returns only when the dialog closes. The action
		// is queued first, so it runs inside that loop once the dialog is open.
		display.asyncExec(() -> {
			for (Shell shell : parent.getShells())
				action.accept(shell);
		});
		return new LicenseDialog(parent, days).showDialog();
	}

	private static Button trialButton(Shell shell) {
		// The trial button is found by its translated text prefix. null means the dialog shows no
		// trial button.
		String trial = Mytranslator.getInstance().getTranslate("Trial1");
		List<Button> found = new ArrayList<>();
		for (Control c : shell.getChildren())
			if (c instanceof Button && ((Button) c).getText().startsWith(trial))
				found.add((Button) c);
		return found.isEmpty() ? null : found.get(0);
	}

	@Test
	void runningTrialIsContinued() {
		// Twelve days left: the trial button is there, and selecting it makes showDialog return
		// true.
		assertTrue(show(12, shell -> trialButton(shell).notifyListeners(SWT.Selection, new Event())));
	}

	@Test
	void expiredTrialOffersNoTrialAndClosingDoesNotPass() {
		// A negative day count is an expired trial. No trial button may exist.
		assertFalse(show(-3, shell -> {
			assertNull(trialButton(shell));
			Event esc = new Event();
			esc.detail = SWT.TRAVERSE_ESCAPE;
			// doit starts true. A Traverse listener that blocks Escape sets it false, and that is
			// what is checked below.
			esc.doit = true;
			shell.notifyListeners(SWT.Traverse, esc);
			escapeAllowed = esc.doit;
			// Closing the shell ends showDialog's loop. Its answer must be false.
			shell.close();
		}));
		assertFalse(escapeAllowed);
	}
}
