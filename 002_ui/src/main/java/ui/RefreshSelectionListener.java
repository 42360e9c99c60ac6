/*
 * Selection handler that calls the static MainUI.textView; the owner passed to the constructor is
 * not kept.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class RefreshSelectionListener extends SelectionAdapter {

	RefreshSelectionListener(final MainUI owner) {
	}

	public final void widgetSelected(final SelectionEvent event) {
		MainUI.textView();
	}
}
