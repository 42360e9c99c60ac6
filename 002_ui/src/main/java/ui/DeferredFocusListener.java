package ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Checks the focus later on the UI thread, after the focus change has finished.
 */
final class DeferredFocusListener implements Listener {
	final Display display;
	final Text text;

	final SearchText owner;

	DeferredFocusListener(SearchText owner, Display display, Text text) {
		this.owner = owner;
		this.display = display;
		this.text = text;
	}

	/**
	 * The check is posted with asyncExec, so the focus control is read only after the focus change
	 * that fired this event has settled.
	 */
	public final void handleEvent(Event aEvent) {
		this.display.asyncExec(new FocusLossHandler(this));
	}

}
