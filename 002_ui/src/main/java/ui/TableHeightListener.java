package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class TableHeightListener extends SelectionAdapter
{
	public final void widgetSelected(SelectionEvent paramAnonymousSelectionEvent)
	{
		if (Helpers.debug) {
			System.out.println("tableHeight = " + MainUI.barHeightSpinner.getSelection());
		}
		// The value is stored globally first, so later tables use it. An existing table is resized
		// at once.
		Helpers.tableHeight = MainUI.barHeightSpinner.getSelection();
		// Before the first search there may be no table, and then only the stored value changes.
		if (MainUI.resultTable != null) {
			ControlGroup.applyHeight(MainUI.resultTable.getTable().getTableControl(), Helpers.tableHeight);
		}
	}
}
