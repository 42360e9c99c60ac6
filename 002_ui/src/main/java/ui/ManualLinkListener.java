package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Opens the user manual link of the About dialog.
 */
final class ManualLinkListener extends SelectionAdapter {
	private AboutDialog owner;

	ManualLinkListener(AboutDialog owner) {
		this.owner = owner;
	}

	/**
	 * The event is passed on as is; launchLink is static and needs no dialog.
	 */
	public final void widgetSelected(SelectionEvent event) {
		AboutDialog.launchLink(event);
	}
}
