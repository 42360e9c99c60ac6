package ui;

import Interface.Mytranslator;

import biz.configclass;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Modal proxy settings (server, port, authentication). OK stores them in config.xml, where
 * APIBase reads them before each request; Cancel leaves the settings as they were.
 */
public class ProxyDlg extends Dialog {

	Shell shlProxy;
	Button chkProxy;
	Text txtServer;
	Text txtPort;
	Button chkAuth;
	Text txtUser;
	Text txtPass;
	Button btnOK;

	public ProxyDlg(Shell parent) {
		super(parent, SWT.NONE);
	}

	/**
	 * Bounds are unscaled pixels; the rows sit at y 40, 70, 135 and 165.
	 */
	private Text addText(String strKey, int y, String strValue, int style)
	{
		Label lbl = new Label(shlProxy, SWT.NONE);
		lbl.setText(Mytranslator.getInstance().getTranslate(strKey));
		lbl.setBounds(30, y, 120, 24);
		Text txt = new Text(shlProxy, SWT.BORDER | style);
		txt.setBounds(160, y, 260, 24);
		txt.setText(strValue);
		return txt;
	}

	private void setControlsState()
	{
		// User and password need both boxes ticked; with the proxy off, every field is disabled
		// whatever the auth box holds.
		txtServer.setEnabled(chkProxy.getSelection());
		txtPort.setEnabled(chkProxy.getSelection());
		chkAuth.setEnabled(chkProxy.getSelection());
		txtUser.setEnabled(chkProxy.getSelection() && chkAuth.getSelection());
		txtPass.setEnabled(chkProxy.getSelection() && chkAuth.getSelection());
	}

	public void open() {
		configclass config = configclass.getInstance("config.xml");
		Shell parent = getParent();
		shlProxy = new Shell(parent, SWT.APPLICATION_MODAL | SWT.TITLE | SWT.CLOSE);
		shlProxy.setText(Mytranslator.getInstance().getTranslate("ProxySetting"));
		shlProxy.setSize(UtilityClass.scaleForDpi(450), UtilityClass.scaleForDpi(290));
		Point parentPt = parent.getSize();
		Point parentLoc = parent.getLocation();
		Point shellPt = shlProxy.getSize();
		// Centred on the parent: a parent at x 100 and 800 wide with a 450-wide dialog gives 100 +
		// 400 - 225 = 275.
		shlProxy.setLocation(parentLoc.x + parentPt.x / 2 - shellPt.x / 2, parentLoc.y + parentPt.y / 2 - shellPt.y / 2);

		SelectionAdapter stateListener = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setControlsState();
			}
		};
		chkProxy = new Button(shlProxy, SWT.CHECK);
		chkProxy.setText(Mytranslator.getInstance().getTranslate("ProxyEnable"));
		chkProxy.setBounds(10, 10, 410, 24);
		// Flags are stored as "1"/"0" strings; anything but "1", null included, reads as off.
		chkProxy.setSelection("1".equals(config.getEnableProxyServer()));
		chkProxy.addSelectionListener(stateListener);
		txtServer = addText("ProxyServer", 40, config.getProxyServer(), 0);
		txtPort = addText("Port", 70, config.getProxyServerPort(), 0);

		chkAuth = new Button(shlProxy, SWT.CHECK);
		chkAuth.setText(Mytranslator.getInstance().getTranslate("ProxyAuthEnable"));
		chkAuth.setBounds(10, 105, 410, 24);
		chkAuth.setSelection("1".equals(config.getEnableProxyAuth()));
		chkAuth.addSelectionListener(stateListener);
		txtUser = addText("ProxyUser", 135, config.getProxyUser(), 0);
		txtPass = addText("ProxyPass", 165, config.getProxyPass(), SWT.PASSWORD);

		btnOK = new Button(shlProxy, SWT.NONE);
		btnOK.setText("OK");
		btnOK.setBounds(250, 205, 80, 30);
		btnOK.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// All values are written and saved together here; closing any other way saves
				// nothing.
				config.setEnableProxyServer(chkProxy.getSelection() ? "1" : "0");
				// Server and port are trimmed, while user and password are stored exactly as
				// typed.
				config.setProxyServer(txtServer.getText().trim());
				config.setProxyServerPort(txtPort.getText().trim());
				config.setEnableProxyAuth(chkAuth.getSelection() ? "1" : "0");
				config.setProxyUser(txtUser.getText());
				config.setProxyPass(txtPass.getText());
				config.Save();
				shlProxy.close();
			}
		});
		// Enter in a text field triggers OK.
		shlProxy.setDefaultButton(btnOK);

		Button btnCancel = new Button(shlProxy, SWT.NONE);
		btnCancel.setText(Mytranslator.getInstance().getTranslate("Cancel"));
		btnCancel.setBounds(340, 205, 80, 30);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shlProxy.close();
			}
		});

		// Applies the loaded ticks before the dialog shows; the listeners only react to later
		// clicks.
		setControlsState();
		shlProxy.open();
		Display display = parent.getDisplay();
		// Stays here until OK, Cancel or the title bar closes the shell.
		while (!shlProxy.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
}
