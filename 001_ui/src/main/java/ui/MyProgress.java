package ui;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ProgressBar;

/**
 * Progress bar of the status area and of the result pager.
 */
public class MyProgress extends ProgressBar {

	public MyProgress(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * Without this override, SWT throws when a ProgressBar subclass is constructed.
	 */
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}
}
