/*
 * A modal SWT dialog that asks for a license string, checks it against the configuration passed to
 * Init, and stores and saves it when the check passes. open() builds a shell centred over the
 * parent, wires a Cancel and an OK handler, then runs its own event loop until the shell is
 * disposed, returning the flag those handlers set. Init must be called before OK is pressed,
 * because the OK handler uses the stored configuration.
 */
package DataTool;

import Interface.Mytranslator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import ui.UtilityClass;

public class LicenseInputDlg extends Dialog {

	Object result;
	private Shell shlLic;
	private DataToolConfig innerconf;
	private Text licTxt;
	/**
	 * Only a passing OK sets this to true, so closing the dialog in any other way makes open()
	 * return false.
	 */
	private boolean bRet = false;
	private Text MsgArea;

	/**
	 * Create the dialog.
	 * 
	 * @param parent
	 * @param style
	 */
	public LicenseInputDlg(Shell parent, int style) {
		super(parent, style);
	}

	/**
	 * Create the dialog.
	 * 
	 * @param parent
	 */
	public LicenseInputDlg(Shell parent) {
		this(parent, 0);
	}

	public void Init(DataToolConfig conf) {
		this.innerconf =conf;
	}
	
	
	/**
	 * Open the dialog.
	 * 
	 * @return true if a valid license was entered and saved
	 */
	public boolean open() {
		String strCaption = Mytranslator.getInstance().getTranslate("AboutMeDlgCaption");
		Shell parent = getParent();
		shlLic = new Shell(parent, SWT.TITLE | SWT.APPLICATION_MODAL );
		shlLic.setSize(UtilityClass.scaleForDpi(466), UtilityClass.scaleForDpi(172));
		shlLic.setText(strCaption);
		/// 初始化构建窗体的式样等. (完)
		/////////////////////////////////////////////////////////////////////////////////////
		Point parentPt = parent.getSize();
		Point parentLoc = parent.getLocation();
		Point shellPt = shlLic.getSize();
		// Centres the shell on the parent; for a parent at x=100 with width 800 and a shell 466
		// wide, x = 100 + 400 - 233 = 267.
		shlLic.setLocation(parentLoc.x + parentPt.x/2 - shellPt.x/2, parentLoc.y+parentPt.y/2-shellPt.y/2);
		
		//cancel button 
		Button btnCancel =  new Button(shlLic, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shlLic.close();
				// The flag is set after close(), but open() only returns once this handler has
				// finished, so the value it returns is already updated.
				bRet = false;
			}
		});
		btnCancel.setBounds(369, 106, 81, 28);
		btnCancel.setText(Mytranslator.getInstance().getTranslate("Cancel"));
		
		//OK button
		Button btnLicOK = new Button(shlLic, SWT.NONE);
		btnLicOK.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String str = licTxt.getText();
				int index = str.indexOf("-");
				if( index < 0) {

					MsgArea.setText(Mytranslator.getInstance().getTranslate("DataToolWrongLic"));
				}else {
					// "AB-12" splits into ["AB","12"]; "AB-" splits into ["AB"] because trailing
					// empty parts are dropped, so the length test fails and the wrong-license
					// message is shown.
					String [] strlic = str.split("-");
					if( strlic.length > 1 && innerconf.check(strlic[0], strlic[1])) {
						//check OK!
						innerconf.setD_L(str);
						// The whole entered text is stored, including any parts after a second
						// dash that the check never saw.
						innerconf.Save();
						shlLic.close();
						bRet = true;
					}else {
						//check fail
						MsgArea.setText(Mytranslator.getInstance().getTranslate("DataToolWrongLic"));
					}
				}
				
			}
		});
		btnLicOK.setBounds(264, 106, 81, 28);
		btnLicOK.setText("OK");
		
		licTxt = new Text(shlLic, SWT.BORDER);
		licTxt.setBounds(10, 10, 440, 40);
		licTxt.setMessage(Mytranslator.getInstance().getTranslate("DataToolInputLic"));
		//Message area
		MsgArea = new Text(shlLic, SWT.MULTI | SWT.WRAP);
		MsgArea.setBounds(10, 56, 440, 44);
		MsgArea.setEditable(false);
		
		
		
		shlLic.open();
		Display display = parent.getDisplay();
		// open() blocks here until one of the handlers closes the shell.
		while (!shlLic.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		} 
		return bRet;
	}
}
