/*
 * Handles an SWT event by opening the recent-file dialog on the shared MainUI instance.
 */
package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class FirstPageListener implements Listener
{
	public final void handleEvent(Event event) {
		MainUI.mainUI.openRecentFileDlg();
	}
}
