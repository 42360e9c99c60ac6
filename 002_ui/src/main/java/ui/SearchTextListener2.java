package ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Updates the search history and the filter bar labels when the search text changes.
 */
final class SearchTextListener2 implements Listener {
	private Shell shell;

	private Display display;
	private SearchText owner;

	SearchTextListener2(SearchText owner, Shell shell, Display display) {
		this.owner = owner;
		this.shell = shell;
		this.display = display;
	}

	/**
	 * The ignoreNextModify flag is cleared here, so it suppresses exactly one history update; the
	 * label state below is refreshed on every event.
	 */
	public final void handleEvent(Event aEvent) {
		// the flag skips the history update for a single event
		if (this.owner.ignoreNextModify) {
			this.owner.ignoreNextModify = false;
		} else {
			owner.showSearchHistory(owner.historyPopup, shell, display);
		}
		Text txt = (Text) aEvent.widget;

		// An empty text disables the search label, hides the delete label and closes an open
		// history popup.
		if (txt.getText().isEmpty()) {
			this.owner.filterBar.GetlblSearch().setEnabled(false);
			this.owner.filterBar.GetLabelSearchClear().setVisible(false);
			if(this.owner.historyPopup.isVisible())
				this.owner.historyPopup.setVisible(false);
		} else {
			this.owner.filterBar.GetlblSearch().setEnabled(true);
			this.owner.filterBar.GetLabelSearchClear().setVisible(true);
		}
	}
}
