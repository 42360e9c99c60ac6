package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Opens the home page link of the About dialog.
 */
final class HomepageLinkListener extends SelectionAdapter {
	private AboutDialog owner;

	HomepageLinkListener(AboutDialog owner) {
		this.owner = owner;
	}

	public final void widgetSelected(SelectionEvent event) {
		// The link is shared with the folder listener; the event carries the clicked link.
		AboutDialog.launchLink(event);
	}
}
