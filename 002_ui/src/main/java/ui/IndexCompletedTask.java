package ui;

import biz.ConfigStore;

/**
 * Reports the end of an index pass and may shut the computer down.
 */
final class IndexCompletedTask implements Runnable
{
	private boolean finished;
	private boolean paused;
	private int action;
	
	IndexCompletedTask(MainUI owner, boolean finished, boolean paused, int action)
	{
		this.finished = finished;
		this.paused = paused;
		this.action = action;
	}
	
	public void run() 
	{
		// Status text is only updated when finished is set; the shutdown check runs either way.
		if (finished)
		{
			if (paused)
			{
				if (!MainUI.statusLabel.isDisposed())
					MainUI.statusLabel.setText(MainUI.localize("WillPause"));

				Monitor2.showStatus(MainUI.localize("WillPause"), false);

				// -1 shows paused; 100 shows complete.
				MainUI.setProgressStatus(MainUI.localize("WillPause"), -1);
			}
			else
			{
				if (!MainUI.statusLabel.isDisposed())
					MainUI.statusLabel.setText(MainUI.localize("UpdateComplete"));

				Monitor2.showStatus(MainUI.localize("UpdateComplete"), false);

				MainUI.setProgressStatus(MainUI.localize("UpdateComplete"), 100);
			}
		}

		// 索引完成后决定是否关机
		if (ConfigStore.getInstance("config.xml").isShutdownAfterIndex() && action == 2)
		{
			if (Helpers.debug) System.out.println("counting down to shutdown the computer................");
			// Config is saved before the countdown, since a confirmed shutdown may not return.
			ConfigStore.getInstance("config.xml").save();
			CountdownDialog sdDialog = new CountdownDialog(MainUI.mainShell);
			sdDialog.open();
			if (sdDialog.isConfirmed())
			{
				Helpers.shutdownComputer();
				if (Helpers.debug) System.out.println("counting down now................");
			}
		}
	}
}
