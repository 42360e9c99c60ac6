package ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * Filter icon of the filter bar: opens the list of the files the search is limited to.
 */
final class FilterIconClickListener extends MouseAdapter {
	private SearchFilterBar outer;

	FilterIconClickListener(SearchFilterBar outer) {
		this.outer = outer;
	}

	public final void mouseUp(MouseEvent e) {
		// Each click opens a new window, given the main window.
		new FileFilterWindow().open(outer.mainUi);
	}
}
