/*
 * Runnable for the SWT UI thread that reports per-file index progress from integer done/total
 * counts. When paused it shows the pause text, cancels indexing and sends -1 to the global status.
 * Otherwise the percentage goes to the tray tip, status label, table progress bar and global
 * status, together with the current file name and the creating-index text.
 */
package ui;

import java.text.MessageFormat;

final class IndexProgressTask implements Runnable
{
	private boolean paused;
	private int total;
	private int done;
	private MainUI mainUi;

	IndexProgressTask(MainUI mainUi, boolean paused, int total, int done)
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
			
			MainUI.updateGlobalStatus(MainUI.innergetTranslate("WillPause"), -1);
			return;
		}
		
		// The cast makes the division floating-point; without it, 3/4 would give 0. A zero total
		// counts as done. For example, 3 of 4 gives 0.75 and a bar value of 75.
		double ratio = total==0 ? 1 : (double) done / total;
		if (ratio > 1)	// 比例不超过100%
			ratio = 1;
		// Formatted with the default locale, so 0.75 becomes "75%" before the translated progress
		// suffix is appended.
		String mPercent = MessageFormat
				.format("{0,number,percent}", ratio);
		if (UtilityClass.DebugMode) System.out.println("iCur=" + done + " iTotal=" + total
				+ "ratio=" + mPercent);

		String progress;
		progress = mPercent
				+MainUI.innergetTranslate("IconProgress");
				
		if (!MainUI.statusLabel.isDisposed())
			MainUI.statusLabel.setText(progress + " "+mainUi.sFilename+ MainUI.innergetTranslate("IndexCreating"));

		if (!MainUI.myPageableTable.getProgressBar().isDisposed())
			MainUI.myPageableTable.getProgressBar().setSelection(
					(int) (ratio * 100));
		// The cast truncates, so a ratio of 0.999 shows 99 until the count reaches the total.
		MainUI.updateGlobalStatus(progress+ " "+mainUi.sFilename+MainUI.innergetTranslate("IndexCreating"), (int) (ratio * 100));
	}

}
