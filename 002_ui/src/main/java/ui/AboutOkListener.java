package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * OK button of the About dialog: closes it.
 */
final class AboutOkListener extends SelectionAdapter {
	private AboutDialog owner;

	AboutOkListener(AboutDialog owner) {
		this.owner = owner;
	}

	public final void widgetSelected(SelectionEvent event) {
		// The dialog is closed through its shell; no result is kept.
		owner.shell.close();
	}
}
