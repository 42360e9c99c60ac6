/*
 * Runnable for the SWT UI thread that sets the status label to the given text unless the label is
 * disposed.
 */
package ui;

final class SetStatusTextTask implements Runnable
{
	private String text;
	
	SetStatusTextTask(MainUI owner, String text)
	{
		this.text = text;
	}
	
	public void run()
	{
		if (!MainUI.statusLabel.isDisposed())
		{
			MainUI.statusLabel.setText(text);
		}
	}
}
