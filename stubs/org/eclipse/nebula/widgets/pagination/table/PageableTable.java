/*
 * Stand-in for the Eclipse Nebula pagination widget (served by no package registry): a small
 * replacement with only the members this program calls.
 */
package org.eclipse.nebula.widgets.pagination.table;

import java.util.Locale;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.nebula.widgets.pagination.IPageChangedListener;
import org.eclipse.nebula.widgets.pagination.PageableController;
import org.eclipse.nebula.widgets.pagination.collections.PageResult;
import org.eclipse.nebula.widgets.pagination.collections.PageResultLoaderList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

/**
 * A TableViewer that shows one page at a time: when the controller's page or page size changes,
 * the page loader is asked for the page and the viewer's input is replaced by its content.
 * Subclasses may supply the table (createTable) and put page controls below it.
 */
public class PageableTable extends Composite {
	private final PageableController controller;
	private final TableViewer viewer;
	private PageResultLoaderList<?> pageLoader;

	public PageableTable(Composite parent, int style, int tableStyle, int pageSize) {
		super(parent, style);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		setLayout(layout);
		controller = new PageableController(pageSize);
		viewer = new TableViewer(createTable(this, tableStyle));
		viewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
		// Added before any page control, so the page is loaded (and the total known) before
		// those controls redraw.
		controller.addPageChangedListener(new IPageChangedListener() {
			public void pageIndexChanged(int oldPage, int newPage, PageableController c) {
				refreshPage();
			}

			public void pageSizeChanged(int oldSize, int newSize, PageableController c) {
				refreshPage();
			}

			public void totalElementsChanged(long oldTotal, long newTotal, PageableController c) {
			}

			// A sort change leaves the shown page as it is in this stub, while Nebula's table
			// reloads the current page when the sort changes.
			public void sortChanged(String oldProperty, String property, int oldDirection, int direction,
					PageableController c) {
			}

			public void localeChanged(Locale oldLocale, Locale newLocale, PageableController c) {
			}
		});
	}

	protected Table createTable(Composite parent, int tableStyle) {
		return new Table(parent, tableStyle | SWT.BORDER);
	}

	public PageableController getController() {
		return controller;
	}

	public TableViewer getViewer() {
		return viewer;
	}

	public void setPageLoader(PageResultLoaderList<?> pageLoader) {
		this.pageLoader = pageLoader;
	}

	public void setCurrentPage(int page) {
		controller.setCurrentPage(page);
	}

	/** Loads the controller's current page into the viewer; nothing happens without a loader. */
	public void refreshPage() {
		if (pageLoader == null || viewer.getTable().isDisposed())
			return;
		PageResult<?> page = pageLoader.loadPage(controller);
		controller.setTotalElements(page.getTotalElements());
		viewer.setInput(page.getContent());
	}

	public void setLocale(Locale locale) {
		controller.setLocale(locale);
	}
}
