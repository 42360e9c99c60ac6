package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Passes true to SetStopSignal when Stop is chosen.
 */
final class StopListener extends SelectionAdapter {
    StopListener(TrayMenuBuilder builder) {
    }

    public final void widgetSelected(SelectionEvent event) {
        MainUI.mainUI.SetStopSignal(true);
    }
}
