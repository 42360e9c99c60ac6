package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Runs the content search again with the font combo text and the spinner value.
 */
final class SearchListener extends SelectionAdapter {
    public final void widgetSelected(SelectionEvent event) {
        MainUI.txthitDetails.setFont(MainUI.cbmFontName.getText(), MainUI.spinnerFontsize.getSelection());
    }
}
