package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Page-size spinner of the result pager: the new size becomes the program's page size, which the
 * page loaders read, and the list is shown again from its first page with its page links and
 * status redrawn.
 */
final class PageSizeListener extends SelectionAdapter {
	private PaginationStatusBar bar;

	PageSizeListener(PaginationStatusBar bar) {
		this.bar = bar;
	}

	public final void widgetSelected(SelectionEvent e) {
		// The program-wide size is set first; the controller then gets the same value.
		UtilityClass.PageSize = bar.pageSizeSpinner.getSelection();
		// Back to page 0, since the old page index may lie past the last page at the new size.
		bar.getController().setCurrentPage(0);
		bar.getController().setPageSize(UtilityClass.PageSize);
		bar.pageIndexChanged(0, 0, bar.getController());
	}
}
