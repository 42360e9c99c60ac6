/*
 * Mouse handler that switches MainUI to filename search: it selects the filename radio button,
 * clears the content one and applies the mode.
 */
package ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

final class FilenameLabelMouseListener extends MouseAdapter 
{				
	public void mouseDown(MouseEvent e)
	{
		// Only presses within the first 80 pixels of the widget count.
		if (e.x < 80)
		{
			MainUI.RdoSeachFilename.setSelection(true);
			MainUI.RdoSearchContent.setSelection(false);
			MainUI.bSearchContents = false;
			MainUI.SearchModeChange(MainUI.bSearchContents, true);
		}
	}	
}
