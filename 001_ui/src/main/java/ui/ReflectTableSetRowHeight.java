package ui;

import org.eclipse.swt.widgets.Table;

/**
 * Sets a table's row height through the table's own non-public setItemHeight(int), where the
 * platform's Table has one; elsewhere (GTK) the call does nothing.
 */
public class ReflectTableSetRowHeight {
	public static void setItemHeight(Table table, int height) {
		// All the work is done by SearchFilterBar.setTableItemHeight.
		SearchFilterBar.setTableItemHeight(table, height);
	}
}
