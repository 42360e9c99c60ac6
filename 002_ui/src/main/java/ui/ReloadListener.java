/*
 * Handles an SWT event by calling ClearFilter(true) on the shared MainUI instance.
 */
package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ReloadListener
		implements Listener
{
	public final void handleEvent(Event event) {
		MainUI.mainUI.ClearFilter(true);
	}
}
