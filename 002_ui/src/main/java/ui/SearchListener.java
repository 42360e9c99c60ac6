package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Applies the font combo text and the spinner size to the content view.
 */
final class SearchListener extends SelectionAdapter {
    public final void widgetSelected(SelectionEvent event) {
        MainUI.txthitDetails.setFont(MainUI.cbmFontName.getText(), MainUI.spinnerFontsize.getSelection());
    }
}
