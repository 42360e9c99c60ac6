package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Short-lived notice near the bottom right of the main window (a file added to or removed from the
 * filter); it closes itself after a few seconds.
 */
public class NotifyFileSelected {

	private static final int SHOW_MILLIS = 2500;
	private final Shell parent;

	public NotifyFileSelected(Shell parent) {
		this.parent = parent;
	}

	public void open(String strMessage) {
		// NO_FOCUS keeps keyboard focus in the main window while the notice shows.
		final Shell shell = new Shell(parent, SWT.ON_TOP | SWT.TOOL | SWT.NO_FOCUS);
		FillLayout layout = new FillLayout();
		layout.marginWidth = layout.marginHeight = UtilityClass.scaleForDpi(8);
		shell.setLayout(layout);
		new Label(shell, SWT.WRAP).setText(strMessage);
		shell.pack();
		// Placed 20 and 40 scaled pixels inside the parent's bottom-right corner.
		shell.setLocation(parent.getLocation().x + parent.getSize().x - shell.getSize().x - UtilityClass.scaleForDpi(20),
				parent.getLocation().y + parent.getSize().y - shell.getSize().y - UtilityClass.scaleForDpi(40));
		shell.setVisible(true);
		shell.getDisplay().timerExec(SHOW_MILLIS, () -> {
			// The notice may already be gone, e.g. disposed along with its parent.
			if (!shell.isDisposed())
				shell.dispose();
		});
	}
}
