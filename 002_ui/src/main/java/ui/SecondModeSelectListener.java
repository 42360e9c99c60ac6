package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SecondModeSelectListener extends SelectionAdapter 
{	
	/**
	 * Same rule as the first radio: content mode only when the content radio is selected.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		if (MainUI.contentRadio.getSelection())
			MainUI.contentSearch = true;
		else
			MainUI.contentSearch = false;
		MainUI.switchSearchMode(MainUI.contentSearch, true);
	}
	
}
