package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TableItem;

/**
 * Needs a selected, non-empty row. Otherwise it tells the user and flips the line-number checkbox
 * back.
 */
final class FileSelectionListener extends SelectionAdapter {
    public final void widgetSelected(SelectionEvent event) {
        TableItem[] selected;
        boolean invalid = (selected = MainUI.resultTable.getViewer().getSelection()) == null
                || selected.length == 0 || selected[0] == null || selected[0].getText().isEmpty();

        if (invalid) {
            MessageBox dialog = new MessageBox(MainUI.mainShell, SWT.OK | SWT.ICON_INFORMATION);
            dialog.setText(MainUI.localize("ErrorInfo"));
            dialog.setMessage(MainUI.localize("MustSelectFile"));
            dialog.open();
            MainUI.showLineNoButton.setSelection(!MainUI.showLineNoButton.getSelection());
            return;
        }

        // Resets the search when the selected row is the file currently shown. Failures, such as
        // no current file, are only logged.
        try {
            TextFile file = MainUI.contentView.getCurrentFile();
            if (selected[0].getText().equals(file.getPath())) {
                MainUI.resetSearch();
            }
        } catch (Exception e) {
            Utils.log(e.getMessage());
        }
    }
}
