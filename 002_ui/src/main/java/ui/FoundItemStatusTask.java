package ui;

import org.eclipse.swt.widgets.Label;

/**
 * Shows the found item's name on the result count label.
 */
final class FoundItemStatusTask implements Runnable
{
	private FileEntry item;
	
	FoundItemStatusTask(MainUI owner, FileEntry item)
	{
		this.item = item;
	}
	
	public void run() 
	{
		Label count;
		count = MainUI.resultTable.getCountLabel();
		// The label may be absent or already disposed while results are torn down.
		if (count != null && !count.isDisposed())
		{
			count.setText(MainUI.localize("found")+item.name);
		}
	}	
}
