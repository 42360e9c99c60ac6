package ui;

/**
 * On pause, shows the pause text; otherwise sets the toolbar to state 2.
 */
final class PauseOrStopTask implements Runnable
{
	private boolean paused;
	
	PauseOrStopTask(MainUI owner, boolean paused)
	{
		this.paused = paused;
	}
	
	public void run() 
	{
		if (paused)
		{
			if (!MainUI.statusLabel.isDisposed())
				MainUI.statusLabel.setText(MainUI.innergetTranslate("WillPause"));

			iconTray.setTipText(MainUI.innergetTranslate("WillPause"), false);
		}
		else
		{
			// Checks the progress bar but changes the toolbar, taking the bar's disposal as the
			// table's.
			if (!MainUI.myPageableTable.getProgressBar().isDisposed())
			{
				MainUI.myPageableTable.getResultComposite().setSeparatorStyle(2);
			}
		}
	}
}
