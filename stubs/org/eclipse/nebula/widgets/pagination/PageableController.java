/*
 * Stand-in for the Eclipse Nebula pagination widget (served by no package registry): a small
 * replacement with only the members this program calls.
 */
package org.eclipse.nebula.widgets.pagination;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Paging state: current page (zero based), page size and total element count. Each setter tells
 * the listeners, in the order they were added, when its value changes.
 */
public class PageableController {
	private final List<IPageChangedListener> listeners = new ArrayList<IPageChangedListener>();
	private int currentPage = 0;
	private int pageSize;
	private long totalElements = 0;
	private Locale locale = Locale.getDefault();

	public PageableController(int pageSize) {
		this.pageSize = pageSize;
	}

	public void addPageChangedListener(IPageChangedListener listener) {
		listeners.add(listener);
	}

	public void removePageChangedListener(IPageChangedListener listener) {
		listeners.remove(listener);
	}

	private IPageChangedListener[] listeners() {
		return listeners.toArray(new IPageChangedListener[listeners.size()]);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int page) {
		int old = currentPage;
		currentPage = page;
		if (old != page)
			for (IPageChangedListener l : listeners())
				l.pageIndexChanged(old, page, this);
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int size) {
		int old = pageSize;
		pageSize = size;
		if (old != size)
			for (IPageChangedListener l : listeners())
				l.pageSizeChanged(old, size, this);
	}

	public long getTotalElements() {
		return totalElements;
	}

	public void setTotalElements(long total) {
		long old = totalElements;
		totalElements = total;
		if (old != total)
			for (IPageChangedListener l : listeners())
				l.totalElementsChanged(old, total, this);
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale newLocale) {
		Locale old = locale;
		locale = newLocale;
		if (!newLocale.equals(old))
			for (IPageChangedListener l : listeners())
				l.localeChanged(old, newLocale, this);
	}

	/** Index of the first element of the current page. */
	public int getPageOffset() {
		return currentPage * pageSize;
	}

	public int getTotalPages() {
		return pageSize <= 0 ? 0 : (int) ((totalElements + pageSize - 1) / pageSize);
	}

	public boolean hasNextPage() {
		return currentPage < getTotalPages() - 1;
	}

	public boolean hasPreviousPage() {
		return currentPage > 0;
	}
}
