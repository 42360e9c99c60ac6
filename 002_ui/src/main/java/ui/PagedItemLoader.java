/*
 * Nebula pagination loader that cuts the page the controller asks for out of the items list, with
 * the page size always taken from UtilityClass.PageSize.
 */
package ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.nebula.widgets.pagination.PageableController;
import org.eclipse.nebula.widgets.pagination.collections.PageResult;
import org.eclipse.nebula.widgets.pagination.collections.PageResultLoaderList;

final class PagedItemLoader extends PageResultLoaderList
{
	/**
	 * loadPage slices pages from this list, not from the list given to the superclass constructor.
	 */
	private List items;

	PagedItemLoader(MainUI owner, List list, List items)
	{
		super(list);
		this.items = items;
	}

	public PageResult loadPage(PageableController controller)
	{
		if (UtilityClass.DebugMode) System.out.println("set pageloader...");
		int currentPage = controller.getCurrentPage();
		
		int pageSize = UtilityClass.PageSize;
		// Page size always comes from UtilityClass, overriding the controller.
		controller.setPageSize(pageSize);
		
		if (UtilityClass.DebugMode) System.out.println("current page:" + currentPage);
		
		List page = new ArrayList();
		
		// Pages are zero-based. With a page size of 50 and 120 items, page 2 covers indexes 100 to
		// 119, and a page past the end gives an empty list.
		for (int i=currentPage*pageSize; i<Math.min(currentPage*pageSize+pageSize, items.size()); i++)
			page.add(items.get(i));
				
		// The full item count is passed as the total so the controller can derive the page count.
		PageResult result = new PageResult(page, items.size());
		return result;
	}

}
