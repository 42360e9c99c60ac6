/*
 * Enter-key way of confirming a recent-file row in the recent-file dialog: only Enter or keypad
 * Enter act, and a missing or empty selection, or a row with a blank first column, is ignored
 * without a message.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.TableItem;

import biz.RecentFileData;

final class TableKeyEnterListener extends KeyAdapter {
	private RecentFileListDlg dialog;

	TableKeyEnterListener(RecentFileListDlg dialog) {
		this.dialog = dialog;
	}

	// 响应键盘回车键
	public final void keyPressed(KeyEvent e) {
		// Other keys fall through untouched, so normal table navigation keeps working.
		if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
			TableItem[] items = this.dialog.table.getSelection();
			boolean notSelectCorrectFile = false;
			if (items == null) {
				notSelectCorrectFile = true;
			} else if (items.length == 0) {
				notSelectCorrectFile = true;
			} else if (items[0] == null) {
				notSelectCorrectFile = true;
			} else if (items[0].getText().isEmpty()) {
				notSelectCorrectFile = true;
			}

			if (!notSelectCorrectFile) {
				// Same mapping as the other confirm handlers; selected is filled in before the
				// shell is closed.
				this.dialog.selected = new RecentFileData();
				this.dialog.selected.fileDate = items[0].getText(1);
				this.dialog.selected.filename = ((String) items[0].getData());
				this.dialog.selected.searchKey = items[0].getText(3);
				this.dialog.selected.indexName = items[0].getText(4);
				this.dialog.selected.isContentSearch = items[0].getText(5);

				this.dialog.shell.close();
			}
		}
	}
}
