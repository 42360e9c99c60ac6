/*
 * Stand-in for the Eclipse Nebula pagination widget (served by no package registry): a small
 * replacement with only the members this program calls.
 */
package org.eclipse.nebula.widgets.pagination;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Page-link and result-text helpers for the pagination bar.
 */
public class PaginationHelper {

	/**
	 * At most nbMax page indexes: the first and last page and a window around the current page;
	 * -1 marks a gap. With 20 pages, page 9 and nbMax 10 this gives 0 -1 7 8 9 10 11 12 -1 19.
	 */
	public static int[] getPageIndexes(int currentPage, int totalPages, int nbMax) {
		List<Integer> indexes = new ArrayList<Integer>();
		if (totalPages <= nbMax) {
			for (int i = 0; i < totalPages; i++)
				indexes.add(i);
		} else {
			int window = Math.max(1, nbMax - 4);
			int start = Math.max(1, currentPage - window / 2);
			int end = Math.min(totalPages - 2, start + window - 1);
			start = Math.max(1, end - window + 1);
			indexes.add(0);
			if (start > 1)
				indexes.add(-1);
			for (int i = start; i <= end; i++)
				indexes.add(i);
			if (end < totalPages - 2)
				indexes.add(-1);
			indexes.add(totalPages - 1);
		}
		int[] result = new int[indexes.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = indexes.get(i);
		return result;
	}

	/** "Results {0}-{1} of {2}" for the current page, one based. */
	public static String getResultsText(PageableController controller, Locale locale) {
		long total = controller.getTotalElements();
		long start = total == 0 ? 0 : controller.getPageOffset() + 1;
		long end = Math.min((long) controller.getPageOffset() + controller.getPageSize(), total);
		return MessageFormat.format(Resources.getText("PaginationRenderer.results", locale), start, end, total);
	}
}
