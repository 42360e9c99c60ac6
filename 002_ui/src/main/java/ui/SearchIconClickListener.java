package ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * Search icon of the filter bar: runs the search.
 */
final class SearchIconClickListener extends MouseAdapter {
	private SearchFilterBar filterBar;

	SearchIconClickListener(SearchFilterBar filterBar) {
		this.filterBar = filterBar;
	}

	/**
	 * Runs on mouse up, so the search starts when the click completes.
	 */
	public final void mouseUp(MouseEvent e) {
		filterBar.searchText.Search();
	}
}
