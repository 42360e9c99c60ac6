package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Closes the register dialog without registering.
 */
final class RegisterCancelListener extends SelectionAdapter {
	private RegisterDialog owner;

	RegisterCancelListener(RegisterDialog dialog) {
		owner = dialog;
	}

	public void widgetSelected(SelectionEvent event) {
		// Cleared before closing, so whoever reads registered after the shell closes sees a
		// cancel.
		owner.registered = false;
		owner.shell.close();
	}
}
