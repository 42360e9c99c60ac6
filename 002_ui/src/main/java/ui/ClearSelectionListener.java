/*
 * Handles an SWT event by calling FilterMenu on the shared MainUI instance.
 */
package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ClearSelectionListener
		implements Listener
{
	public final void handleEvent(Event event) {
		MainUI.mainUI.FilterMenu();
	}
}
