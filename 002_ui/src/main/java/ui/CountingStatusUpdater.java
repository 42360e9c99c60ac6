/*
 * Posts the will-pause or end-of-counting message to the status label and the tray tip; it touches
 * SWT widgets, so it must run on the UI thread.
 */
package ui;

// 刷新状态行
final class CountingStatusUpdater implements Runnable {
	private boolean pausing;

	CountingStatusUpdater(MainUI owner, boolean pausing) {
		this.pausing = pausing;
	}

	@Override
	public final void run() {
		if (pausing) {
			if (!MainUI.statusLabel.isDisposed()) {
				MainUI.statusLabel.setText(MainUI.innergetTranslate("WillPause"));
			}

			// The tray tip is updated even when the status label is already disposed.
			iconTray.setTipText(MainUI.innergetTranslate("WillPause"), false);
		} else {
			if (!MainUI.statusLabel.isDisposed()) {
				MainUI.statusLabel.setText(MainUI.innergetTranslate("EndCountingFile"));
			}

			iconTray.setTipText(MainUI.innergetTranslate("EndCountingFile"), false);
		}
	}
}
