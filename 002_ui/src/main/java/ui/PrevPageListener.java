package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Preview menu: shows the previous page of the previewed file.
 */
final class PrevPageListener extends SelectionAdapter {
	private PreviewBrowser browser;

	PrevPageListener(PreviewBrowser browser) {
		this.browser = browser;
	}

	public final void widgetSelected(SelectionEvent e) {
		// The page before the shown one is found from the URL in the static currentUrl field.
		browser.owner.BrowsePrevious(PreviewBrowser.currentUrl);
	}
}
