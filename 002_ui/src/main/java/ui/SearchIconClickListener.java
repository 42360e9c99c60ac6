package ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * Search icon of the filter bar: runs the search.
 */
final class SearchIconClickListener extends MouseAdapter {
	private SearchFilterBar outer;

	SearchIconClickListener(SearchFilterBar outer) {
		this.outer = outer;
	}

	public final void mouseUp(MouseEvent e) {
		outer.searchText.Search();
	}
}
