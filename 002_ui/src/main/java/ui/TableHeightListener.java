/*
 * Selection handler that copies the height spinner's value into UtilityClass.tableHeight. When the
 * result table exists, it also applies the value as the item height of the table's inner table.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class TableHeightListener extends SelectionAdapter
{
	public final void widgetSelected(SelectionEvent event)
	{
		if (UtilityClass.DebugMode) {
			System.out.println("tableHeight = " + MainUI.tableHeightSpin.getSelection());
		}
		UtilityClass.tableHeight = MainUI.tableHeightSpin.getSelection();
		// The value is stored even before the table exists.
		if (MainUI.myPageableTable != null) {
			SearchFilterBar.setTableItemHeight(MainUI.myPageableTable.getTable().getInnerTable(), UtilityClass.tableHeight);
		}
	}
}
