package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class FirstModeSelectListener extends SelectionAdapter 
{	
	/**
	 * Derives search mode from the content radio, so selecting either radio keeps the flag in
	 * step.
	 */
	public void widgetSelected(SelectionEvent event)
	{
		if (MainUI.contentRadio.getSelection())
			MainUI.contentSearch = true;
		else
			MainUI.contentSearch = false;
		MainUI.switchSearchMode(MainUI.contentSearch, true);
	}
	
}
