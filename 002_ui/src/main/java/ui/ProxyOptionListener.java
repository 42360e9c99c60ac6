package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Opens the proxy settings dialog over the main shell.
 */
final class ProxyOptionListener extends SelectionAdapter {
    ProxyOptionListener(TrayMenuBuilder builder) {
    }

    public final void widgetSelected(SelectionEvent event) {
        ProxyDialog proxyDlg = new ProxyDialog(MainUI.mainShell);
        proxyDlg.show();
    }
}
