/*
 * Menu handler that asks the owning MainUI to sort the result list through SortMenu with the
 * strMenuSortbyTimeDescending key.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SortByTimeDescListener extends SelectionAdapter {
	private MainUI owner;

	SortByTimeDescListener(MainUI owner) {
		this.owner = owner;
	}

	// 按时间降序排序
	@Override
	public final void widgetSelected(SelectionEvent event) {
		owner.SortMenu(MainUI.strMenuSortbyTimeDescending);
	}
}
