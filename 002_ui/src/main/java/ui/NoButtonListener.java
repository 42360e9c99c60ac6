package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * No button of the index confirmation: rebuild the index.
 */
final class NoButtonListener extends SelectionAdapter {
	private ConfirmDialog owner;

	NoButtonListener(ConfirmDialog owner) {
		this.owner = owner;
	}

	public final void widgetSelected(SelectionEvent event) {
		// 3 means rebuild the index; YesButtonListener sets 1 or 2 for yes.
		owner.result = 3;
		owner.shell.close();
	}
}
