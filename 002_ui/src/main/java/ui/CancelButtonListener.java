package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Cancel button of the index confirmation.
 */
final class CancelButtonListener extends SelectionAdapter {
	private ConfirmDialog owner;

	CancelButtonListener(ConfirmDialog owner) {
		this.owner = owner;
	}

	public final void widgetSelected(SelectionEvent event) {
		// -1 marks a cancel and is set before close, so the caller reads it afterwards.
		owner.result = -1;
		owner.shell.close();
	}
}
