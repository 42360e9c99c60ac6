/*
 * Selection handler with the same effect as FirstModeSelectListener: it copies the content radio
 * state into bSearchContents and applies it through SearchModeChange.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SecondModeSelectListener extends SelectionAdapter 
{	
	public void widgetSelected(SelectionEvent e)
	{
		if (MainUI.RdoSearchContent.getSelection())
			MainUI.bSearchContents = true;
		else
			MainUI.bSearchContents = false;
		MainUI.SearchModeChange(MainUI.bSearchContents, true);
	}
	
}
