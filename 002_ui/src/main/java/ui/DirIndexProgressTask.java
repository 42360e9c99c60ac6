/*
 * Runnable for the SWT UI thread that reports directory-index progress from a done/total pair.
 * When paused it shows the pause text and calls onCancelIndexing instead. Otherwise the ratio goes
 * to the tray tip, status label, table progress bar and global status, along with the current file
 * name.
 */
package ui;

import java.text.MessageFormat;

final class DirIndexProgressTask implements Runnable
{
	private boolean paused;
	private double total;
	private double done;
	private MainUI mainUi;

	DirIndexProgressTask(MainUI mainUi, boolean paused, double total, double done)
	{
		this.mainUi = mainUi;
		this.paused = paused;
		this.total = total;
		this.done = done;
	}
		
	public void run()
	{
		if (paused)
		{
			if (!MainUI.statusLabel.isDisposed())
				MainUI.statusLabel.setText(MainUI.innergetTranslate("WillPause"));
			iconTray.setTipText(MainUI.innergetTranslate("WillPause"), false);
			MainUI.mainUI.onCancelIndexing();
			return;
		}
		
		// A zero total counts as complete, so 0/0 shows 100% instead of NaN; e.g. 30 of 120 gives
		// 0.25 and a bar value of 25.
		double ratio = total==0 ? 1 : done / total;
		if (ratio > 1)
			ratio = 1;
		// The percent pattern formats with the default locale, e.g. 0.25 becomes "25%".
		String mPercent = MessageFormat
				.format("{0,number,percent}", ratio);

		String progress;
		progress = mPercent+MainUI.innergetTranslate("IconProgress");
		iconTray.setTipText(progress, false);
				
		if (!MainUI.statusLabel.isDisposed())
			MainUI.statusLabel.setText(progress + " "+mainUi.sFilename+ MainUI.innergetTranslate("IndexCreated"));

		if (!MainUI.myPageableTable.getProgressBar().isDisposed())
			MainUI.myPageableTable.getProgressBar().setSelection(
					(int) (ratio * 100));
		MainUI.updateGlobalStatus(progress+ " "+mainUi.sFilename+MainUI.innergetTranslate("IndexCreated"), (int) (ratio * 100));
	}
}
