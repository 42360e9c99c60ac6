/*
 * Stand-in for the Eclipse Nebula pagination widget (served by no package registry): a small
 * replacement with only the members this program calls.
 */
package org.eclipse.nebula.widgets.pagination;

import java.util.Locale;

/**
 * Told by a PageableController when its page, total, sort, page size or locale changes.
 */
public interface IPageChangedListener {
	void pageIndexChanged(int oldPageIndex, int newPageIndex, PageableController controller);

	void totalElementsChanged(long oldTotalElements, long newTotalElements, PageableController controller);

	void sortChanged(String oldPopertyName, String propertyName, int oldSortDirection, int sortDirection,
			PageableController controller);

	void pageSizeChanged(int oldPageSize, int newPageSize, PageableController controller);

	void localeChanged(Locale oldLocale, Locale newLocale, PageableController controller);
}
