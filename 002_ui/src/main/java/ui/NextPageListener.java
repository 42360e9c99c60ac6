package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Preview menu: shows the next page of the previewed file.
 */
final class NextPageListener extends SelectionAdapter {
	private PreviewBrowser browser;

	NextPageListener(PreviewBrowser browser) {
		this.browser = browser;
	}

	public final void widgetSelected(SelectionEvent e) {
		// The next page is found from the shown URL, held in PreviewBrowser's static currentUrl.
		browser.owner.BrowseNext(PreviewBrowser.currentUrl);
	}
}
