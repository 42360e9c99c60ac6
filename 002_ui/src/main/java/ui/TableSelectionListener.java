/*
 * On a results-table selection, sends the first selected row to a MainUI handler. The handler
 * depends on whether contents are being searched and on the content view's current view type. The
 * status label then shows how many rows are selected. Columns 0 and 2 of the row are passed as
 * handler arguments.
 */
package ui;


import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableItem;

final class TableSelectionListener extends SelectionAdapter {
    public final void widgetSelected(SelectionEvent event) {
        // Returns at once if the table widget is disposed. Each check below also returns quietly
        // on a null selection, an empty selection or a null first item.
        if (MainUI.myPageableTable.getViewer().getTable().isDisposed()) {
            return;
        }

        TableItem[] selected;
        if ((selected = MainUI.myPageableTable.getTable().getSelection()) == null) {
            return;
        }

        if (selected.length == 0) {
            return;
        }

        if (selected[0] == null) {
            return;
        }

        // A first row with empty text does nothing, not even a status update.
        if (!selected[0].getText().isEmpty()) {
            if (!MainUI.bSearchContents) {
                MainUI.mainUI.OnclickFileText(selected[0].getText(0), selected[0].getText(2));
            } else {
                UtilityClass.OutputLogFile("mouse selected");
                // Dispatch: LineView goes to OnclickIcon and FullTextView to OnclickFileText.
                // PreviewView goes to OnclickPDFPreview with column 0 only. Any other type goes to
                // OnOpenAbstractText.
                if (MainUI.txthitDetails.GetDataProvider().getStatus() == UtilityClass.ViewType.LineView) {
                    MainUI.mainUI.OnclickIcon(selected[0].getText(0), selected[0].getText(2));
                } else {
                    if (MainUI.txthitDetails.GetDataProvider().getStatus() != UtilityClass.ViewType.FullTextView) {
                        if (MainUI.txthitDetails.GetDataProvider().getStatus() == UtilityClass.ViewType.PreviewView) {
                            MainUI.mainUI.OnclickPDFPreview(selected[0].getText(0));
                        } else {
                            MainUI.mainUI.OnOpenAbstractText(selected[0].getText(0), selected[0].getText(2));
                        }
                    } else {
                        MainUI.mainUI.OnclickFileText(selected[0].getText(0), selected[0].getText(2));
                    }
                }
            }

            // The count is read again after the handler runs. For example, 3 selected rows shows
            // "3" followed by the translated "fileselected" text.
            int selectedCount = MainUI.myPageableTable.getTable().getSelection().length;
            if (!MainUI.statusLabel.isDisposed()) {
                MainUI.statusLabel.setText(String.valueOf(selectedCount) + MainUI.innergetTranslate("fileselected"));
            }

        }
    }
}
