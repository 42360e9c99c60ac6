/*
 * Hooks browser navigation: each location change that is about to happen registers a new
 * BrowserProgressListener on the owning PreviewBrowser.
 */
package ui;

import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;

final class BrowserLocationListener implements LocationListener {
	final PreviewBrowser browser;

	BrowserLocationListener(PreviewBrowser browser) {
		this.browser = browser;
	}

	/**
	 * Nothing to do once the location has changed.
	 */
	public final void changed(LocationEvent e) {
	}

	// 每次跳转新链接时添加进度监听器
	public final void changing(LocationEvent event) {
		this.browser.addProgressListener(new BrowserProgressListener(this));
	}
}
