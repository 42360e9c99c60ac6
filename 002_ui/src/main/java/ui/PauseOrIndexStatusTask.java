package ui;

/**
 * Shows either a pause notice or an index-in-progress notice for the named folder.
 */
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
				MainUI.statusLabel.setText(MainUI.localize("WillPause") + name);
			Monitor2.showStatus(MainUI.localize("WillPause") + name, false);
			// -1 marks the progress display as paused rather than a percentage.
			MainUI.setProgressStatus(MainUI.localize("WillPause") + name, -1);
		}
		else
		{
			if (!MainUI.statusLabel.isDisposed())
				MainUI.statusLabel.setText(name + MainUI.localize("IndexCreating"));
			// Shown with both flags so both monitor views get the text.
			Monitor2.showStatus(name + MainUI.localize("IndexCreating"), true);
			Monitor2.showStatus(name + MainUI.localize("IndexCreating"), false);
			// Indexing just started, so progress resets to 0.
			MainUI.setProgressStatus(name + MainUI.localize("IndexCreating"), 0);
		}
	}
}
