package ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

final class ContentLabelMouseListener extends MouseAdapter 
{				
	/**
	 * Clicking the label selects content mode, clearing the filename radio by hand.
	 */
	public void mouseDown(MouseEvent e) {
		
		MainUI.contentRadio.setSelection(true);
		MainUI.filenameRadio.setSelection(false);
		MainUI.contentSearch = true;
		MainUI.switchSearchMode(MainUI.contentSearch, true);
	}	
}
