/*
 * Listener that, on any event, asks its SearchText owner to show the search history popup again,
 * using the owner's popup and the shell and display given at construction.
 */
package ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Refreshes the search history popup.
 */
final class DisplayRefreshListener implements Listener {
	private Shell shell;

	private Display display;
	private SearchText owner;

	DisplayRefreshListener(SearchText owner, Shell shell, Display display) {
		this.owner = owner;
		this.shell = shell;
		this.display = display;
	}

	public final void handleEvent(Event aEvent) {
		owner.showSearchHistory(owner.historyPopup, shell, display);
	}
}
