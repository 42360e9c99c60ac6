package ui;

import biz.ConfigStore;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Handles the option item: the tray mode is applied only after the user confirms the change.
 */
final class MonitorToggleListener extends SelectionAdapter {
    MonitorToggleListener(TrayMenuBuilder builder) {
    }

    public final void widgetSelected(SelectionEvent event) {
        boolean confirmed = MainUI.confirmMonitorChange(false);
        if (!confirmed) {
            return;
        }
        MainUI.applyTrayMode();
        ConfigStore.load("config.xml");
        // When the config value is not "0", monitor mode "1" stops Monitor2; either way the status
        // label reports the result.
        if (!"0".equals(ConfigStore.getValue())) {
            ConfigStore.load("config.xml");
            if ("1".equals(ConfigStore.getMonitorMode())) {
                Monitor2.stop();
                MainUI.statusLabel.setText(MainUI.localize("IconMsgEndMonitor"));
            } else {
                MainUI.statusLabel.setText(MainUI.localize("IconMsgEndUnMonitor"));
            }
        }
    }
}
