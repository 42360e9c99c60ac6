/*
 * Shows an information message box over the main shell with the translated "Info" caption and
 * "DiskChanged" message. The constructor argument is not stored.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

final class DiskChangedNotifier implements Runnable {

    DiskChangedNotifier(MainUI mainUi) {
    }

    @Override
    public final void run() {
        // Creating a MessageBox needs the SWT UI thread, so run() must execute on it.
        MessageBox dialog = new MessageBox(MainUI.shlmain, SWT.OK | SWT.ICON_INFORMATION);
        dialog.setText(MainUI.innergetTranslate("Info"));
        dialog.setMessage(MainUI.innergetTranslate("DiskChanged"));
        dialog.open();
    }
}
