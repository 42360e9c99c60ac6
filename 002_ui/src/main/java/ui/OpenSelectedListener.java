/*
 * Confirms the chosen row in the recent-file dialog: it validates the selection, copies the row
 * into a new RecentFileData on the dialog and closes the dialog's shell.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TableItem;

import Interface.Mytranslator;
import biz.RecentFileData;

final class OpenSelectedListener extends SelectionAdapter {
	private RecentFileListDlg dialog;

	OpenSelectedListener(RecentFileListDlg dialog) {
		this.dialog = dialog;
	}

	// 打开选中
	public final void widgetSelected(SelectionEvent event) {
		TableItem[] items = this.dialog.table.getSelection();
		boolean notSelectCorrectFile = false;
		// The else-if chain reads items[0] only after the array is known to be non-empty; an empty
		// column 0 also counts as no selection.
		if (items == null) {
			notSelectCorrectFile = true;
		} else if (items.length == 0) {
			notSelectCorrectFile = true;
		} else if (items[0] == null) {
			notSelectCorrectFile = true;
		} else if (items[0].getText().isEmpty()) {
			notSelectCorrectFile = true;
		}

		if (notSelectCorrectFile) {
			MessageBox noSelect = new MessageBox(this.dialog.shell, SWT.ICON_INFORMATION | SWT.OK);
			noSelect.setText(Mytranslator.getInstance().getTranslate("ErrorInfo"));
			noSelect.setMessage(Mytranslator.getInstance().getTranslate("MustSelectFile"));
			noSelect.open();
			// The dialog stays open so the user can choose again.
			return;
		}

		this.dialog.selected = new RecentFileData();
		this.dialog.selected.fileDate = items[0].getText(1);
		// The filename comes from the item's data, which must be a String, not from a column;
		// column 2 is not copied.
		this.dialog.selected.filename = ((String) items[0].getData());
		this.dialog.selected.searchKey = items[0].getText(3);
		this.dialog.selected.indexName = items[0].getText(4);
		this.dialog.selected.isContentSearch = items[0].getText(5);

		this.dialog.shell.close();
	}
}
