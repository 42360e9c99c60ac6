/*
 * Menu handler that asks the owning MainUI to sort the result list through SortMenu with the
 * strMenuSortbyFileAsc key.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SortByFileAscListener extends SelectionAdapter {
	private MainUI owner;

	SortByFileAscListener(MainUI owner) {
		this.owner = owner;
	}

	// 按文件名升序排序
	@Override
	public final void widgetSelected(SelectionEvent event) {
		owner.SortMenu(MainUI.strMenuSortbyFileAsc);
	}
}
