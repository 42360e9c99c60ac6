package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Keeps Esc from closing the licence dialog.
 */
final class ShellCloseListener implements Listener {
	ShellCloseListener(LicenseDialog dialog) {
	}

	public void handleEvent(Event event) {
		// Only Esc is blocked; other traversals such as Tab still go through.
		if (event.detail == SWT.TRAVERSE_ESCAPE)
			event.doit = false;
	}
}
