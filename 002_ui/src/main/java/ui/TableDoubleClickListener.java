package ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.TableItem;

import biz.FileEntry;

// 双击选中
final class TableDoubleClickListener extends MouseAdapter {
	private ResultsDialog dialog;

	TableDoubleClickListener(ResultsDialog dialog) {
		this.dialog = dialog;
	}

	public final void mouseDoubleClick(MouseEvent e) {
		// Double-clicking with no valid row does nothing.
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
			// Only the first selected row is used; the name comes from column 1, the path from the
			// row data.
			this.dialog.selected = new FileEntry();
			this.dialog.selected.fileName = items[0].getText(1);
			this.dialog.selected.filePath = ((String) items[0].getData());
			this.dialog.selected.thirdColumn = items[0].getText(3);
			this.dialog.selected.fourthColumn = items[0].getText(4);
			this.dialog.selected.fifthColumn = items[0].getText(5);

			// Closing the shell returns the selection to the dialog caller.
			this.dialog.shell.close();
		}
	}
}
