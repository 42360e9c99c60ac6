/*
 * Flips the header visibility of the result table and redraws it, but only when the table has
 * rows; any exception is logged instead of passed on.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

// 切换表格头是否显示
final class ToggleHeaderListener extends SelectionAdapter {

	ToggleHeaderListener(MainUI owner) {
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		try {
			if (MainUI.myPageableTable.getTable().getInnerTable().getItemCount() != 0) {
				// The header state is read back on each click, so repeated clicks alternate
				// between shown and hidden.
				Boolean visible = MainUI.myPageableTable.getViewer().getTable().getHeaderVisible();
				MainUI.myPageableTable.getViewer().getTable().setHeaderVisible(!visible);
				MainUI.myPageableTable.getViewer().getTable().redraw();
			}
		} catch (Exception e) {
			UtilityClass.OutputLogFile("ShowTableHeader button:" + e.getMessage());
		}
	}
}
