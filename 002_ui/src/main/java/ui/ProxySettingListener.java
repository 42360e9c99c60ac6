package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Opens the proxy settings over the register dialog.
 */
final class ProxySettingListener extends SelectionAdapter {
	private RegisterDialog owner;

	ProxySettingListener(RegisterDialog dialog) {
		owner = dialog;
	}

	public void widgetSelected(SelectionEvent event) {
		// The register dialog's shell is the parent, so the proxy dialog opens over it.
		new ProxyDlg(owner.shell).open();
	}
}
