/*
 * Runnable for the SWT UI thread that runs when indexing ends. When finished is set, it shows
 * either the pause text or the completion text in the status label, tray tip and global status.
 * Then, if auto-shutdown is configured and action is 2, it saves the config and shows a countdown
 * dialog that can shut the computer down.
 */
package ui;

import biz.configclass;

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
		if (finished)
		{
			if (paused)
			{
				if (!MainUI.statusLabel.isDisposed())
					MainUI.statusLabel.setText(MainUI.innergetTranslate("WillPause"));

				iconTray.setTipText(MainUI.innergetTranslate("WillPause"), false);

				// The pause case sends -1 as the progress value; the completion case sends 100.
				MainUI.updateGlobalStatus(MainUI.innergetTranslate("WillPause"), -1);
			}
			else
			{
				if (!MainUI.statusLabel.isDisposed())
					MainUI.statusLabel.setText(MainUI.innergetTranslate("UpdateComplete"));

				iconTray.setTipText(MainUI.innergetTranslate("UpdateComplete"), false);

				MainUI.updateGlobalStatus(MainUI.innergetTranslate("UpdateComplete"), 100);
			}
		}

		// 索引完成后决定是否关机
		if (configclass.getInstance("config.xml").getAutoShutdown() && action == 2)
		{
			if (UtilityClass.DebugMode) System.out.println("counting down to shutdown the computer................");
			// The config is saved before the countdown so its state is already stored if the
			// shutdown goes ahead.
			configclass.getInstance("config.xml").Save();
			CountdownDialog sdDialog = new CountdownDialog(MainUI.shlmain);
			sdDialog.showCountdown();
			// Shutdown runs only when the countdown ran out; a dialog closed any other way skips
			// it.
			if (sdDialog.isTimedOut())
			{
				UtilityClass.shutdown();
				if (UtilityClass.DebugMode) System.out.println("counting down now................");
			}
		}
	}
}
