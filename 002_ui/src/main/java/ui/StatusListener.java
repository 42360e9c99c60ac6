/*
 * Tray menu Status handler: each selection asks MainUI.UIGen to show index information.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class StatusListener extends SelectionAdapter {
    StatusListener(TrayMenuBuilder builder) {
    }

    public final void widgetSelected(SelectionEvent event) {
        MainUI.UIGen.showIndexInfo();
    }
}
