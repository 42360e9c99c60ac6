package ui;

import org.eclipse.swt.SWT;

/**
 * On pause, shows the pause text; otherwise makes the result progress bar indeterminate.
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
			// The progress bar is the separator that setSeparatorStyle restyles.
			if (!MainUI.myPageableTable.getProgressBar().isDisposed())
			{
				MainUI.myPageableTable.getResultComposite().setSeparatorStyle(SWT.INDETERMINATE);
			}
		}
	}
}
