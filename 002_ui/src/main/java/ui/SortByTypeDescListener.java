/*
 * Menu handler that asks the owning MainUI to sort the result list through SortMenu with the
 * strMenuSortbyTypeDesc key.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SortByTypeDescListener extends SelectionAdapter {
	private MainUI owner;

	SortByTypeDescListener(MainUI owner) {
		this.owner = owner;
	}

	// 按类型降序排序
	@Override
	public final void widgetSelected(SelectionEvent event) {
		owner.SortMenu(MainUI.strMenuSortbyTypeDesc);
	}
}
