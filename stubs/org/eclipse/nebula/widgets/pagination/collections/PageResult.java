/*
 * Stand-in for the Eclipse Nebula pagination widget (served by no package registry): a small
 * replacement with only the members this program calls.
 */
package org.eclipse.nebula.widgets.pagination.collections;

import java.util.List;

/**
 * One page of elements plus the total number of elements over all pages.
 */
public class PageResult<T> {
	private final List<T> content;
	private final long totalElements;

	public PageResult(List<T> content, long totalElements) {
		this.content = content;
		this.totalElements = totalElements;
	}

	public List<T> getContent() {
		return content;
	}

	public long getTotalElements() {
		return totalElements;
	}
}
