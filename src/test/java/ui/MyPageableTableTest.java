package ui;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.nebula.widgets.pagination.collections.PageResultLoaderList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.Test;

/** The result list as MainUI builds and fills it: more than one page, paged and re-sorted. */
class MyPageableTableTest {

	/**
	 * Each row's first column is "/nowhere/<name>.txt", so shown() can cut it back to the bare
	 * name for the asserts.
	 */
	private static List<MySummaryData> rows(String... names) {
		List<MySummaryData> list = new ArrayList<MySummaryData>();
		for (String name : names) {
			MySummaryData d = new MySummaryData();
			d.fileID = "/nowhere/" + name + ".txt";
			d.description = "";
			d.time = "0";
			list.add(d);
		}
		return list;
	}

	/**
	 * Reads column 0 of the rows now in the SWT table, that is, only the rows of the current page.
	 */
	private static String[] shown(MyPageableTable table) {
		TableItem[] items = table.getTable().getItems();
		String[] names = new String[items.length];
		for (int i = 0; i < items.length; i++)
			names[i] = items[i].getText(0).replace("/nowhere/", "").replace(".txt", "");
		return names;
	}

	@Test
	void pagesChecksAndResorts() {
		Shell shell = new Shell(Display.getDefault());
		// The page size is global in UtilityClass and the spinner below changes it, so it is saved
		// here and put back in finally.
		int pageSize = UtilityClass.PageSize;
		try {
			MyPageableTable table = new MyPageableTable(shell, SWT.NONE,
					SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.CHECK | SWT.MULTI, 1);
			table.setLocale(Locale.JAPANESE);
			table.Init();
			TableViewer viewer = table.getViewer();
			viewer.setContentProvider(ArrayContentProvider.getInstance());
			// Three columns show fileID, description and time.
			for (int c = 0; c < 3; c++) {
				final int column = c;
				TableViewerColumn col = new TableViewerColumn(viewer, SWT.NONE);
				col.setLabelProvider(new ColumnLabelProvider() {
					public String getText(Object e) {
						MySummaryData d = (MySummaryData) e;
						return column == 0 ? d.fileID : column == 1 ? d.description : d.time;
					}
				});
			}
			// getFileFilterList returns this list. "e" is in it, so its row is expected to come
			// back checked when its page is shown.
			final ArrayList<String> checked = new ArrayList<String>(Arrays.asList("/nowhere/e.txt"));
			table.getTable().setInterface(new InterfaceTableEvent() {
				public void OnclickIcon(String f, String k) {}
				public void OnclickFileText(String f, String k) {}
				public void OnclickFileDetail(String f, String k, boolean b) {}
				public void OnPressCtrlA() {}
				public boolean isSearchContent() { return true; }
				public String getSearchKey() { return ""; }
				public void OnFilterSearch(String[] p) {}
				public ArrayList<String> getFileFilterList() { return checked; }
				public void onTableItemChecked(boolean b, String p) {}
			});

			// Five rows. At two a page that gives (5 + 2 - 1) / 2 = 3 pages, and the last page
			// holds only "e".
			List<MySummaryData> result = rows("a", "b", "c", "d", "e");
			table.setPageLoader(new PageResultLoaderList<MySummaryData>(result));
			table.setCurrentPage(0);
			table.refreshPage();
			assertArrayEquals(new String[] { "a" }, shown(table));

			// The user sets two rows a page: the list starts again from its first page.
			PaginationStatusBar bar = table.getResultComposite();
			bar.pageSizeSpinner.setSelection(2);
			// In SWT, setSelection alone fires no Selection event, so the event is sent by hand to
			// run the listener as a user change would.
			bar.pageSizeSpinner.notifyListeners(SWT.Selection, null);
			assertEquals(2, UtilityClass.PageSize);
			assertArrayEquals(new String[] { "a", "b" }, shown(table));
			assertEquals(3, table.getController().getTotalPages());
			// The label text is passed as the message so a failure shows what the label said.
			assertTrue(table.getPagenationLabel().getText().startsWith("1 - 2"), table.getPagenationLabel().getText());

			// The last page holds one row, checked again because it is in the filter list.
			bar.getController().setCurrentPage(2);
			assertArrayEquals(new String[] { "e" }, shown(table));
			assertTrue(table.getTable().getItems()[0].getChecked());
			assertFalse(table.getController().hasNextPage());
			assertTrue(table.getPagenationLabel().getText().startsWith("5 - 5"), table.getPagenationLabel().getText());

			// A new sort order arrives as a new list, shown from its first page.
			List<MySummaryData> sorted = new ArrayList<MySummaryData>(result);
			Collections.reverse(sorted);
			table.setPageLoader(new PageResultLoaderList<MySummaryData>(sorted));
			// The page is reset before refreshing, so the new list starts from its first page, not
			// from page 2 of the old one.
			table.setCurrentPage(0);
			table.refreshPage();
			assertArrayEquals(new String[] { "e", "d" }, shown(table));
			assertTrue(table.getController().hasNextPage());

			// removeAll clears only the SWT items; the viewer and the controller are left as they
			// are.
			table.getTable().removeAll();
			assertEquals(0, table.getTable().getItems().length);
		} finally {
			UtilityClass.PageSize = pageSize;
			shell.dispose();
		}
	}
}
