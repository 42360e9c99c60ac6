package ui;

import org.eclipse.swt.widgets.Control;

/**
 * Hides the history popup when the focus is no longer on the search text or the history panel.
 */
final class FocusLossHandler implements Runnable {
	private DeferredFocusListener parent;

	FocusLossHandler(DeferredFocusListener parent) {
		this.parent = parent;
	}

	/**
	 * The display may be disposed before the posted check runs; in that case nothing is touched.
	 */
	public final void run() {
		if (this.parent.display.isDisposed())
			return;
		Control ctrl = this.parent.display.getFocusControl();

		// The popup stays open only while focus is on the search text, the history panel or a
		// direct child of that panel.
		if (ctrl == null)
			this.parent.owner.historyPopup.setVisible(false);
		else if (ctrl != this.parent.text && ctrl != parent.owner.historyPanel
				&& ctrl.getParent() != parent.owner.historyPanel)
			this.parent.owner.historyPopup.setVisible(false);

	}

}
