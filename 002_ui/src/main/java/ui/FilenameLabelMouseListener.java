package ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

final class FilenameLabelMouseListener extends MouseAdapter 
{				
	public void mouseDown(MouseEvent e)
	{
		// Only clicks in the first 80 pixels of the label count, matching its text area.
		if (e.x < 80)
		{
			MainUI.filenameRadio.setSelection(true);
			MainUI.contentRadio.setSelection(false);
			MainUI.contentSearch = false;
			MainUI.switchSearchMode(MainUI.contentSearch, true);
		}
	}	
}
