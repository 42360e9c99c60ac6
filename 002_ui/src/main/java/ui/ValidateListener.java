/*
 * Tray menu Validate/DeRegister handler: each selection calls RegisterOrNot on MainUI.mainUI.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ValidateListener extends SelectionAdapter {
    ValidateListener(TrayMenuBuilder builder) {

    }

    public final void widgetSelected(SelectionEvent event) {
        MainUI.mainUI.RegisterOrNot();
    }
}
