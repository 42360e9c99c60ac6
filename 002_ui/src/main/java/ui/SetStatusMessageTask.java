/*
 * Runnable for the SWT UI thread that writes the given text into the status label, skipping a
 * disposed label.
 */
package ui;

//设置状态栏信息
final class SetStatusMessageTask implements Runnable
{
	private String text;
	
	SetStatusMessageTask(MainUI owner, String text)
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
