/*
 * Runnable that shows either a pause notice or a counting-files notice. The notice goes to the
 * status label unless that label is disposed. The same translated text always goes to the tray
 * tooltip.
 */
package ui;

final class StatusUpdateTask implements Runnable
{
	private boolean paused;
	StatusUpdateTask(MainUI owner, boolean paused)
	{
		this.paused = paused;
	}
	public final void run()
	{
		if (this.paused)
		{
			if (!MainUI.statusLabel.isDisposed()) {
				MainUI.statusLabel.setText(MainUI.innergetTranslate("WillPause"));
			}
			iconTray.setTipText(MainUI.innergetTranslate("WillPause"), false);
			return;
		}
		if (!MainUI.statusLabel.isDisposed()) {
			MainUI.statusLabel.setText(MainUI.innergetTranslate("BeginCountingFile"));
		}
		iconTray.setTipText(MainUI.innergetTranslate("BeginCountingFile"), false);
	}
}
