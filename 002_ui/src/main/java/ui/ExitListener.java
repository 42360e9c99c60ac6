/*
 * Tray menu Exit handler: every selection calls exit() on the shared MainUI.mainUI.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ExitListener extends SelectionAdapter {
    ExitListener(TrayMenuBuilder builder) {
    }

    public final void widgetSelected(SelectionEvent event) {
        MainUI.mainUI.exit();
    }
}
