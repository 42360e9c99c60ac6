package ui;

import org.eclipse.nebula.widgets.pagination.table.PageableTable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Paged result list: the owner-drawn MyTable inside a TableViewer, with the pager (status line,
 * progress bar, page links and page size) below it.
 */
public class MyPageableTable extends PageableTable {
	private PaginationStatusBar resultComposite;
	private TableWrapper table;

	public MyPageableTable(Composite parent, int style, int tableStyle, int pageSize) {
		super(parent, style, tableStyle, pageSize);
		// The cast holds because the viewer's table comes from createTable, which always makes a
		// MyTable.
		table = new TableWrapper((MyTable) getViewer().getTable());
		// Made after the table, so the pager is laid out below it.
		resultComposite = new PaginationStatusBar(this, SWT.NONE, getController());
		resultComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	@Override
	protected Table createTable(Composite parent, int tableStyle) {
		return new MyTable(parent, tableStyle);
	}

	/** Adds the inner table's mouse, key and drawing handlers. */
	public void Init() {
		table.getInnerTable().AddEvents();
	}

	@Override
	public void refreshPage() {
		super.refreshPage();
		// table is still null while the super constructor runs and may be disposed later; in both
		// cases the page change is skipped.
		if (table != null && !table.isDisposed())
			table.getInnerTable().pageChange(getController().getCurrentPage());
	}

	public TableWrapper getTable() {
		return table;
	}

	public PaginationStatusBar getResultComposite() {
		return resultComposite;
	}

	public Label getPagenationLabel() {
		return resultComposite.getStatusLabel();
	}

	/** The pager's progress bar; setSeparatorStyle may replace it, so it is looked up each time. */
	public MyProgress getProgressBar() {
		return resultComposite.getSeparator();
	}

	/**
	 * The result rows as the program uses them: the inner MyTable and the calls made on it.
	 */
	public static class TableWrapper {
		/**
		 * Every call goes straight to this one MyTable; nothing is cached here.
		 */
		private final MyTable innerTable;

		TableWrapper(MyTable innerTable) {
			this.innerTable = innerTable;
		}

		public MyTable getInnerTable() {
			return innerTable;
		}

		public TableItem[] getItems() {
			return innerTable.getItems();
		}

		public TableItem[] getSelection() {
			return innerTable.getSelection();
		}

		public boolean isDisposed() {
			return innerTable.isDisposed();
		}

		public void removeAll() {
			innerTable.removeAll();
		}

		public void selectAll() {
			innerTable.selectAll();
		}

		public void setInterface(InterfaceTableEvent tableEvent) {
			innerTable.setInterface(tableEvent);
		}
	}
}
