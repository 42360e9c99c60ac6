/*
 * Menu handler that asks the owning MainUI to sort the result list through SortMenu with the
 * strMenuSortbyTypeAsc key.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SortByTypeAscListener extends SelectionAdapter {
	private MainUI owner;

	SortByTypeAscListener(MainUI owner) {
		this.owner = owner;
	}

	// 按类型升序排序
	@Override
	public final void widgetSelected(SelectionEvent event) {
		owner.SortMenu(MainUI.strMenuSortbyTypeAsc);
	}
}
