/*
 * Double-click way of confirming a recent-file row: on a valid selection it fills dialog.selected
 * from the row and closes the shell, otherwise it does nothing and shows no message.
 */
package ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.TableItem;

import biz.RecentFileData;

// 双击选中
final class TableDoubleClickListener extends MouseAdapter {
	private RecentFileListDlg dialog;

	TableDoubleClickListener(RecentFileListDlg dialog) {
		this.dialog = dialog;
	}

	public final void mouseDoubleClick(MouseEvent e) {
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
			this.dialog.selected = new RecentFileData();
			this.dialog.selected.fileDate = items[0].getText(1);
			// The column mapping matches OpenSelectedListener: date from column 1, filename from
			// the item data, and search key, index name and content flag from columns 3 to 5.
			this.dialog.selected.filename = ((String) items[0].getData());
			this.dialog.selected.searchKey = items[0].getText(3);
			this.dialog.selected.indexName = items[0].getText(4);
			this.dialog.selected.isContentSearch = items[0].getText(5);

			this.dialog.shell.close();
		}
	}
}
