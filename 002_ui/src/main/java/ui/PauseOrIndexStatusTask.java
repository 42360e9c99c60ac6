/*
 * Runnable for the SWT UI thread that updates the status label, tray tip and global status. When
 * paused it shows the pause text plus the name with progress -1. Otherwise it shows the name plus
 * the creating-index text with progress 0.
 */
package ui;

final class PauseOrIndexStatusTask implements Runnable
{
	private boolean paused;
	private String name;
	
	PauseOrIndexStatusTask(MainUI owner, boolean paused, String name)
	{
		this.paused = paused;
		this.name = name;
	}
	
	public void run()
	{
		if (paused)
		{
			if (!MainUI.statusLabel.isDisposed())
				MainUI.statusLabel.setText(MainUI.innergetTranslate("WillPause") + name);
			iconTray.setTipText(MainUI.innergetTranslate("WillPause") + name, false);
			MainUI.updateGlobalStatus(MainUI.innergetTranslate("WillPause") + name, -1);
		}
		else
		{
			if (!MainUI.statusLabel.isDisposed())
				MainUI.statusLabel.setText(name + MainUI.innergetTranslate("IndexCreating"));
			// The running case sets the tip with both flag values; the paused case sets only the
			// false one.
			iconTray.setTipText(name + MainUI.innergetTranslate("IndexCreating"), true);
			iconTray.setTipText(name + MainUI.innergetTranslate("IndexCreating"), false);
			MainUI.updateGlobalStatus(name + MainUI.innergetTranslate("IndexCreating"), 0);
		}
	}
}
