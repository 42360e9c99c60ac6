package ui;

import java.io.InputStream;

import Interface.Mytranslator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Modal news dialog: the product logo beside the notification text; open() returns when it is
 * closed.
 */
public class NotifyDialog extends Dialog {

	private String logoFile = "";
	private String message = "";

	public NotifyDialog(Shell parent) {
		super(parent, SWT.NONE);
	}

	/** Logo image, a resource name beside this class. */
	public void setLogoFile(String strFile) {
		logoFile = strFile;
	}

	public void setMessage(String strMsg) {
		message = strMsg;
	}

	public void open() {
		Shell parent = getParent();
		final Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setText(Mytranslator.getInstance().getTranslate("NotiFication"));
		shell.setLayout(new GridLayout(2, false));

		Image logo = null;
		// A missing resource gives a null stream, which try-with-resources accepts, and no logo. A
		// read error is only logged, and the dialog still opens.
		try (InputStream in = NotifyDialog.class.getResourceAsStream(logoFile)) {
			if (in != null)
				logo = new Image(shell.getDisplay(), in);
		} catch (Exception e) {
			UtilityClass.OutputLogFile("NotifyDialog logo:" + e.getMessage());
		}
		Label lblLogo = new Label(shell, SWT.NONE);
		lblLogo.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		if (logo != null)
			lblLogo.setImage(logo);

		Text txtMessage = new Text(shell, SWT.MULTI | SWT.WRAP | SWT.READ_ONLY | SWT.V_SCROLL | SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.widthHint = UtilityClass.scaleForDpi(400);
		gd.heightHint = UtilityClass.scaleForDpi(200);
		txtMessage.setLayoutData(gd);
		txtMessage.setText(message);

		Button btnOK = new Button(shell, SWT.PUSH);
		btnOK.setText("OK");
		// Spans both columns, right-aligned, below the logo and the text.
		GridData gdOK = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 2, 1);
		gdOK.widthHint = UtilityClass.scaleForDpi(80);
		btnOK.setLayoutData(gdOK);
		btnOK.addListener(SWT.Selection, e -> shell.close());
		shell.setDefaultButton(btnOK);

		shell.pack();
		// Centred on the parent: a parent at x 100 and 800 wide with a 400-wide dialog gives x
		// 300.
		shell.setLocation(parent.getLocation().x + (parent.getSize().x - shell.getSize().x) / 2,
				parent.getLocation().y + (parent.getSize().y - shell.getSize().y) / 2);
		shell.open();
		Display display = parent.getDisplay();
		// Own event loop: open() stays here until OK or the close box disposes the shell.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		// The image is freed only after the shell, and the label showing it, is gone.
		if (logo != null)
			logo.dispose();
	}
}
