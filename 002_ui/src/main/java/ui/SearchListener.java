package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Runs the content search again with the font combo text and the spinner value.
 */
final class SearchListener extends SelectionAdapter {
    public final void widgetSelected(SelectionEvent event) {
        MainUI.contentView.search(MainUI.fontCombo.getText(), MainUI.fontSizeSpinner.getSelection());
    }
}
