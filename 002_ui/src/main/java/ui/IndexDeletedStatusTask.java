/*
 * Runnable that reports either a pause notice or a deleted-index notice. It writes the notice to
 * the shared status label when that label is not disposed. It sends the same translated text to
 * the tray tooltip.
 */
package ui;

final class IndexDeletedStatusTask implements Runnable
{
	private boolean paused;
	private String indexName;

	IndexDeletedStatusTask(MainUI owner, boolean paused, String indexName)
	{
		this.paused = paused;
		this.indexName = indexName;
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
			// The index name is prefixed only on the status label; the tray tip below gets the
			// bare translated text.
			MainUI.statusLabel.setText(this.indexName + MainUI.innergetTranslate("IndexDeleted"));
		}
		iconTray.setTipText(MainUI.innergetTranslate("IndexDeleted"), false);
	}
}
