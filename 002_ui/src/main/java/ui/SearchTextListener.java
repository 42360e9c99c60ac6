package ui;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Applies the font again on every edit, with the same arguments as SearchListener.
 */
final class SearchTextListener implements ModifyListener {
    public final void modifyText(ModifyEvent event) {
        MainUI.txthitDetails.setFont(MainUI.cbmFontName.getText(), MainUI.spinnerFontsize.getSelection());
    }
}
