/*
 * Selection handler that copies the content radio button's state into MainUI.bSearchContents and
 * then applies that mode through SearchModeChange.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class FirstModeSelectListener extends SelectionAdapter 
{	
	public void widgetSelected(SelectionEvent event)
	{
		if (MainUI.RdoSearchContent.getSelection())
			MainUI.bSearchContents = true;
		else
			MainUI.bSearchContents = false;
		MainUI.SearchModeChange(MainUI.bSearchContents, true);
	}
	
}
