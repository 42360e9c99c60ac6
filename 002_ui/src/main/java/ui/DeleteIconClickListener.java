package ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * Delete icon of the filter bar: empties the search box and the results.
 */
final class DeleteIconClickListener extends MouseAdapter {
	private SearchFilterBar outer;

	DeleteIconClickListener(SearchFilterBar outer) {
		this.outer = outer;
	}

	public final void mouseUp(MouseEvent e) {
		// Acts on mouse-up; the search box and the results are both cleared through the main
		// window.
		outer.mainUi.clearSearchResult();
	}
}
