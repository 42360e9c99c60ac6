package DataTool;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Example: opens the DataTool licence dialog, which belongs to the separate DataTool program.
 */
public class LicenseInputExample {
	public static void main(String[] args) {
		Display display = new Display();
		Shell shell = new Shell(display);
		LicenseInputDlg dlg = new LicenseInputDlg(shell);
		dlg.Init(new DataToolConfig());
		System.out.println("licence accepted: " + dlg.open());
		// Disposing the display also releases the shell and the dialog that were created on it.
		display.dispose();
	}
}
