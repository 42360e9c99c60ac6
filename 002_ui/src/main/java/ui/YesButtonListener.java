package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Yes button of the index confirmation.
 */
final class YesButtonListener extends SelectionAdapter {
	private ConfirmDialog owner;

	YesButtonListener(ConfirmDialog owner) {
		this.owner = owner;
	}

	public final void widgetSelected(SelectionEvent event) {
		// 2 = yes and do not ask again, 1 = yes.
		owner.result = owner.neverShowAgainCheck.getSelection() ? 2 : 1;
		// Closed only after the result is set. NoButtonListener uses 3, so 1 to 3 are taken.
		owner.shell.close();
	}
}
