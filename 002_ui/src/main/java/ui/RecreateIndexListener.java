/*
 * Tray menu re-index handler: each selection calls MainUI.mainUI.CreateIndexData, passing true for
 * both flags.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class RecreateIndexListener extends SelectionAdapter {
    RecreateIndexListener(TrayMenuBuilder builder) {
    }

    public final void widgetSelected(SelectionEvent event) {
        MainUI.mainUI.CreateIndexData(true, true);
    }
}
