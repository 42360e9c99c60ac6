package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;

/**
 * Starts the external tool that shows the text-filter status.
 */
final class FilterStatusListener extends SelectionAdapter {
	FilterStatusListener(TrayMenuBuilder builder) {
	}

	public void widgetSelected(SelectionEvent event) {
		// Program.launch returns false when the tool cannot start; this is only logged, with no
		// message to the user.
		if (!Program.launch(UtilityClass._IFilterExe))
			UtilityClass.OutputLogFile("cannot start " + UtilityClass._IFilterExe);
	}
}
