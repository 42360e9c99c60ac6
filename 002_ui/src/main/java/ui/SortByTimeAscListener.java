/*
 * Menu handler that asks the owning MainUI to sort the result list through SortMenu with the
 * strMenuSortbyTimeAscending key.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SortByTimeAscListener extends SelectionAdapter {
	private MainUI owner;

	SortByTimeAscListener(MainUI owner) {
		this.owner = owner;
	}

	// 按时间升序排序
	@Override
	public final void widgetSelected(SelectionEvent event) {
		owner.SortMenu(MainUI.strMenuSortbyTimeAscending);
	}
}
