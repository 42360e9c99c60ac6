/*
 * Stand-in for the Eclipse Nebula pagination widget (served by no package registry): a small
 * replacement with only the members this program calls.
 */
package org.eclipse.nebula.widgets.pagination.collections;

import java.util.List;

import org.eclipse.nebula.widgets.pagination.PageableController;

/**
 * Loads pages from an in-memory list; subclasses may override loadPage.
 */
public class PageResultLoaderList<T> {
	private final List<T> items;

	public PageResultLoaderList(List<T> items) {
		this.items = items;
	}

	/** The slice of the list for the controller's current page and page size. */
	public PageResult<T> loadPage(PageableController controller) {
		// The controller's sort property and direction are ignored in this stub; Nebula's list
		// loader sorts the list by them before slicing.
		int from = Math.min(controller.getPageOffset(), items.size());
		int to = Math.min(from + controller.getPageSize(), items.size());
		return new PageResult<T>(items.subList(from, to), items.size());
	}
}
