package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

// 全选文件列表
final class SelectAllListener extends SelectionAdapter {

	SelectAllListener(MainUI owner) {
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		try {
			MainUI.resultTable.getViewer().selectAll();
			// The count is read back after selecting all, so the status shows the real row count.
			int count = MainUI.resultTable.getViewer().getSelection().length;

			if (!MainUI.statusLabel.isDisposed()) {
				MainUI.statusLabel.setText(String.valueOf(count) + MainUI.message("fileselected"));
			}
		} catch (Exception e) {
			Helpers.logError("SelectAll button:" + e.getMessage());
		}
	}
}
