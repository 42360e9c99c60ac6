/*
 * Mouse-track handler that puts the cursor given at construction on MainUI.logo when the pointer
 * enters; this class never resets it on exit.
 */
package ui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Cursor;

final class CursorHoverListener extends MouseTrackAdapter
{
	private Cursor cursor;

	CursorHoverListener(Cursor cursor)
	{
		this.cursor = cursor;
	}
	
	public void mouseEnter(MouseEvent e)
	{
		MainUI.logo.setCursor(cursor);
	}
}
