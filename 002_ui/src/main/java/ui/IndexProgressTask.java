package ui;

import java.text.MessageFormat;

/**
 * Updates index progress from a done/total count, or shows the paused state.
 */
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
				MainUI.statusLabel.setText(MainUI.localize("WillPause"));

			Monitor2.showStatus(MainUI.localize("WillPause"), false);
			MainUI.instance.onIndexPaused();
			
			MainUI.setProgressStatus(MainUI.localize("WillPause"), -1);
			return;
		}
		
		// Zero total counts as complete, avoiding divide by zero; ratio is capped at 1.
		double ratio = total==0 ? 1 : (double) done / total;
		if (ratio > 1)	// 比例不超过100%
			ratio = 1;
		String mPercent = MessageFormat
				.format("{0,number,percent}", ratio);
		if (Helpers.debug) System.out.println("iCur=" + done + " iTotal=" + total
				+ "ratio=" + mPercent);

		String progress;
		progress = mPercent
				+MainUI.localize("IconProgress");
				
		if (!MainUI.statusLabel.isDisposed())
			MainUI.statusLabel.setText(progress + " "+mainUi.folderName+ MainUI.localize("IndexCreating"));

		if (!MainUI.resultTable.getProgressBar().isDisposed())
			MainUI.resultTable.getProgressBar().setSelection(
					(int) (ratio * 100));
		MainUI.setProgressStatus(progress+ " "+mainUi.folderName+MainUI.localize("IndexCreating"), (int) (ratio * 100));
	}

}
