package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ToggleViewListener implements Listener {

	public final void handleEvent(final Event event) {

		if (MainUI.bSearchContents) {

			MainUI.lineView();

		} else {

			// Outside content search, the button is forced back off so its checked state never
			// shows a toggle that did not happen.
			MainUI.lineViewItem.setSelection(false);
		}
	}
}
