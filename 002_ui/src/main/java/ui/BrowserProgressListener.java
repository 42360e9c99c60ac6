package ui;

import org.eclipse.swt.browser.ProgressAdapter;
import org.eclipse.swt.browser.ProgressEvent;

/**
 * A page that has finished loading in the preview takes the current zoom level.
 */
final class BrowserProgressListener extends ProgressAdapter {
	private BrowserLocationListener parent;

	BrowserProgressListener(BrowserLocationListener parent) {
		this.parent = parent;
	}

	public final void completed(ProgressEvent e) {
		// Applied on every completed load, since each new page starts unzoomed; a level of 1.5
		// gives "document.body.style.zoom=1.5".
		parent.browser.execute("document.body.style.zoom=" + PreviewBrowser.zoomLevel);
	}
}
