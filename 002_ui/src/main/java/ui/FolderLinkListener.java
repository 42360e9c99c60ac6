package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Opens the install folder shown in the About dialog.
 */
final class FolderLinkListener extends SelectionAdapter {
	private AboutDialog owner;

	FolderLinkListener(AboutDialog owner) {
		this.owner = owner;
	}

	public final void widgetSelected(SelectionEvent event) {
		// The link is shared with the home page listener; the event carries the clicked link.
		AboutDialog.launchLink(event);
	}
}
