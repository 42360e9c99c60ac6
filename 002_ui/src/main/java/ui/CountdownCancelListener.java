package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Cancel button of the shutdown countdown.
 */
final class CountdownCancelListener extends SelectionAdapter {
	/**
	 * Closing the shell before the countdown runs out is what cancels the shutdown.
	 */
	private CountdownDialog owner;

	CountdownCancelListener(CountdownDialog owner) {
		this.owner = owner;
	}

	public final void widgetSelected(SelectionEvent event) {
		// timedOut stays false, so the caller does not shut down.
		owner.shell.close();
	}
}
