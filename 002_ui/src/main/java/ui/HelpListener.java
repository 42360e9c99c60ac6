/*
 * Tray menu Help handler: each selection opens the About dialog through MainUI.mainUI.AboutMe().
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class HelpListener extends SelectionAdapter {
    HelpListener(TrayMenuBuilder builder) {
    }

    public final void widgetSelected(SelectionEvent event) {
        MainUI.mainUI.AboutMe();
    }
}
