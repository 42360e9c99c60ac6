/*
 * Runnable for the SWT UI thread that writes the translated "found" text plus the item's fileID
 * into the pagination label, skipping a missing or disposed label.
 */
package ui;

import org.eclipse.swt.widgets.Label;

final class FoundItemStatusTask implements Runnable
{
	private MySummaryData item;
	
	FoundItemStatusTask(MainUI owner, MySummaryData item)
	{
		this.item = item;
	}
	
	public void run() 
	{
		Label count;
		count = MainUI.myPageableTable.getPagenationLabel();
		if (count != null && !count.isDisposed())
		{
			count.setText(MainUI.innergetTranslate("found")+item.fileID);
		}
	}	
}
