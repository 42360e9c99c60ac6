/*
 * Checks that the results table has a selected row with non-empty first-column text. If it
 * doesn't, it warns and inverts ChkShowlineNo. If it does, it refreshes the text view when that
 * row names the file the content view currently holds.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TableItem;

final class FileSelectionListener extends SelectionAdapter {
    public final void widgetSelected(SelectionEvent event) {
        TableItem[] selected;
        // The checks short-circuit, so selected[0] is read only after null and length 0 are ruled
        // out. A row whose first-column text is empty counts as no selection.
        boolean invalid = (selected = MainUI.myPageableTable.getTable().getSelection()) == null
                || selected.length == 0 || selected[0] == null || selected[0].getText().isEmpty();

        if (invalid) {
            MessageBox dialog = new MessageBox(MainUI.shlmain, SWT.OK | SWT.ICON_INFORMATION);
            dialog.setText(MainUI.innergetTranslate("ErrorInfo"));
            dialog.setMessage(MainUI.innergetTranslate("MustSelectFile"));
            dialog.open();
            // Inverts ChkShowlineNo's current state before returning, so the check change does not
            // stand without a valid file.
            MainUI.ChkShowlineNo.setSelection(!MainUI.ChkShowlineNo.getSelection());
            return;
        }

        try {
            String file = MainUI.txthitDetails.GetDataProvider().getFilename();
            // textView() is called only on an exact string match between the row text and the data
            // provider's filename. Any exception from the lookup is logged by its message, and the
            // view is left unchanged.
            if (selected[0].getText().equals(file)) {
                MainUI.textView();
            }
        } catch (Exception e) {
            UtilityClass.OutputLogFile(e.getMessage());
        }
    }
}
