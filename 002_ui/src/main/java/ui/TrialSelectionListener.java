package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Starts or continues the trial: the licence dialog passes and closes.
 */
final class TrialSelectionListener extends SelectionAdapter {
	private LicenseDialog owner;

	TrialSelectionListener(LicenseDialog dialog) {
		owner = dialog;
	}

	public void widgetSelected(SelectionEvent event) {
		// Set before the shell closes, so the dialog's caller sees the licence check as passed.
		owner.registered = true;
		owner.shell.close();
	}
}
