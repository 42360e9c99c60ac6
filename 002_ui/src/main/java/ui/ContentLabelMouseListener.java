/*
 * Mouse handler that, on any press, selects the content radio button, clears the filename one,
 * sets content search and applies that mode.
 */
package ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

final class ContentLabelMouseListener extends MouseAdapter 
{				
	public void mouseDown(MouseEvent e) {
		
		MainUI.RdoSearchContent.setSelection(true);
		MainUI.RdoSeachFilename.setSelection(false);
		MainUI.bSearchContents = true;
		MainUI.SearchModeChange(MainUI.bSearchContents, true);
	}	
}
