/*
 * Selects every row of the result table and reports the count in the status label, e.g. 12 rows
 * give "12" followed by the translated fileselected text; failures are only logged.
 */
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
			MainUI.myPageableTable.getTable().selectAll();
			int count = MainUI.myPageableTable.getTable().getSelection().length;

			if (!MainUI.statusLabel.isDisposed()) {
				MainUI.statusLabel.setText(String.valueOf(count) + MainUI.innergetTranslate("fileselected"));
			}
		} catch (Exception e) {
			UtilityClass.OutputLogFile("SelectAll button:" + e.getMessage());
		}
	}
}
