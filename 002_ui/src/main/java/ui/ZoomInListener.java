package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Preview menu: enlarges the page by one zoom step.
 */
final class ZoomInListener extends SelectionAdapter {
	private PreviewBrowser browser;

	ZoomInListener(PreviewBrowser browser) {
		this.browser = browser;
	}

	public final void widgetSelected(SelectionEvent e) {
		// Dividing enlarges only while zoomStep is below 1; one zoom out multiplies back to the
		// level before.
		PreviewBrowser.zoomLevel /= PreviewBrowser.zoomStep;
		browser.execute("document.body.style.zoom=" + PreviewBrowser.zoomLevel);
	}
}
