/*
 * Tray menu proxy handler: each selection opens a new ProxyDlg over MainUI's main shell.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ProxyOptionListener extends SelectionAdapter {
    ProxyOptionListener(TrayMenuBuilder builder) {
    }

    public final void widgetSelected(SelectionEvent event) {
        ProxyDlg proxyDlg = new ProxyDlg(MainUI.shlmain);
        proxyDlg.open();
    }
}
