package ui;

import biz.configclass;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Handles the option item: the tray mode is applied only after the user confirms the change.
 */
final class MonitorToggleListener extends SelectionAdapter {
    MonitorToggleListener(TrayMenuBuilder builder) {
    }

    public final void widgetSelected(SelectionEvent event) {
        boolean confirmed = MainUI.ShowOptionDlg(false);
        if (!confirmed) {
            return;
        }
        MainUI.Iconize();
        // When the config value is not "0", tray mode "1" starts the folder monitoring; either way the status
        // label reports the result.
        if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
            if ("1".equals(configclass.getInstance("config.xml").getIsTrayProgram())) {
                iconTray.StartMonitorFolders();
                MainUI.statusLabel.setText(MainUI.innergetTranslate("IconMsgEndMonitor"));
            } else {
                MainUI.statusLabel.setText(MainUI.innergetTranslate("IconMsgEndUnMonitor"));
            }
        }
    }
}
