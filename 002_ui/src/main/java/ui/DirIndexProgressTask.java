package ui;

import java.text.MessageFormat;

/**
 * Like IndexProgressTask but with double counts, for directory index creation.
 */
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
				MainUI.statusLabel.setText(MainUI.localize("WillPause"));
			Monitor2.showStatus(MainUI.localize("WillPause"), false);
			MainUI.instance.onIndexPaused();
			return;
		}
		
		// Zero total means complete; the ratio is capped at 1 so the bar never passes 100.
		double ratio = total==0 ? 1 : done / total;
		if (ratio > 1)
			ratio = 1;
		String mPercent = MessageFormat
				.format("{0,number,percent}", ratio);

		String progress;
		progress = mPercent+MainUI.localize("IconProgress");
		// Sent to the monitor before the status label, unlike IndexProgressTask.
		Monitor2.showStatus(progress, false);
				
		if (!MainUI.statusLabel.isDisposed())
			MainUI.statusLabel.setText(progress + " "+mainUi.folderName+ MainUI.localize("IndexCreated"));

		if (!MainUI.resultTable.getProgressBar().isDisposed())
			MainUI.resultTable.getProgressBar().setSelection(
					(int) (ratio * 100));
		MainUI.setProgressStatus(progress+ " "+mainUi.folderName+MainUI.localize("IndexCreated"), (int) (ratio * 100));
	}
}
