/*
 * Menu handler that asks the owning MainUI to sort the result list through SortMenu with the
 * strMenuSortbyFileDesc key.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SortByFileDescListener extends SelectionAdapter {
	private MainUI owner;

	SortByFileDescListener(MainUI owner) {
		this.owner = owner;
	}

	// 按文件名降序排序
	@Override
	public final void widgetSelected(SelectionEvent event) {
		owner.SortMenu(MainUI.strMenuSortbyFileDesc);
	}
}
