package ui;

import biz.PageBuffer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableItem;

/**
 * Shows the selected row in the viewer that matches the current view mode, then reports the
 * selection count.
 */
final class TableSelectionListener extends SelectionAdapter {
    public final void widgetSelected(SelectionEvent event) {
        // Returns quietly if the table is disposed, the selection is null or empty, or the first
        // row is null.
        if (MainUI.resultTable.getViewer().getTable().isDisposed()) {
            return;
        }

        TableItem[] selected;
        if ((selected = MainUI.resultTable.getViewer().getSelection()) == null) {
            return;
        }

        if (selected.length == 0) {
            return;
        }

        if (selected[0] == null) {
            return;
        }

        // Rows with empty text are ignored. Column 0 and column 2 are passed to the viewers.
        if (!selected[0].getText().isEmpty()) {
            // Outside content search the full text is always shown, whatever the view mode.
            if (!MainUI.contentSearch) {
                MainUI.instance.showFullText(selected[0].getText(0), selected[0].getText(2));
            } else {
                Utils.log("mouse selected");
                HighlightTextArea contentView = MainUI.contentView;
                if (PageBuffer.getViewMode() == ViewMode.LineView) {
                    MainUI.instance.showLineView(selected[0].getText(0), selected[0].getText(2));
                } else {
                    contentView = MainUI.contentView;
                    if (PageBuffer.getViewMode() != ViewMode.FullTextView) {
                        contentView = MainUI.contentView;
                        if (PageBuffer.getViewMode() == ViewMode.PreviewView) {
                            MainUI.instance.openPreview(selected[0].getText(0));
                        } else {
                            MainUI.instance.showSelectedTextRanges(selected[0].getText(0), selected[0].getText(2));
                        }
                    } else {
                        MainUI.instance.showFullText(selected[0].getText(0), selected[0].getText(2));
                    }
                }
            }

            // The count covers the whole selection, not only the first row; for example, 3 rows
            // gives "3" followed by the localized suffix.
            int selectedCount = MainUI.resultTable.getViewer().getSelection().length;
            if (!MainUI.statusLabel.isDisposed()) {
                MainUI.statusLabel.setText(String.valueOf(selectedCount) + MainUI.localize("fileselected"));
            }

        }
    }
}
