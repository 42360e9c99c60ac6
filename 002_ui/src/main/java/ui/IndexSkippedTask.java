/*
 * Runnable for the SWT UI thread that shows the owner's current file name followed by the
 * translated skipped text in the status label, unless the label is disposed.
 */
package ui;

final class IndexSkippedTask implements Runnable
{
	private MainUI mainUi;
	
	IndexSkippedTask(MainUI mainUi)
	{
		this.mainUi = mainUi;
	}
	
	public void run() 
	{
		if (!MainUI.statusLabel.isDisposed())
			MainUI.statusLabel.setText(mainUi.sFilename+ MainUI.innergetTranslate("IndexSkipped"));
	}
}
