package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ShowAboutListener extends SelectionAdapter {
	public final void widgetSelected(SelectionEvent event) {
		// Selecting this item only calls MainUI.OnCombIndexSelectChange; nothing else happens.
		MainUI.OnCombIndexSelectChange();
	}
}
