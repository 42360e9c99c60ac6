package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ToggleSelectionListener implements Listener {

	public final void handleEvent(final Event event) {

		if (MainUI.bSearchContents) {

			MainUI.abstractView();

		} else {

			// Outside content search, the button is forced back off so its checked state never
			// shows a toggle that did not happen.
			MainUI.abstractViewItem.setSelection(false);
		}
	}
}
