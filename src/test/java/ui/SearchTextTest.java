package ui;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** The search box row as MainUI builds it: typing shows the clear icon, clearing empties the box. */
class SearchTextTest {

	@Test
	void typedTextIsClearedWithItsIcons() {
		Shell shell = new Shell(Display.getDefault());
		shell.setLayout(new GridLayout());
		try {
			// A new MainUI stands in as the owner of the search row.
			CompositeSearchText bar = new CompositeSearchText(new MainUI(), shell, new GridData(), Display.getDefault());
			SearchText box = bar.GetTextControl();

			box.setText("apple");
			assertTrue(bar.GetLabelSearchClear().getVisible());
			assertTrue(bar.GetlblSearch().getEnabled());

			// What clearSearchResult does to the box.
			box.SetTextHidePulldow("");
			assertEquals("", box.getText());
			assertFalse(bar.GetLabelSearchClear().getVisible());
			assertFalse(bar.GetlblSearch().getEnabled());
			// Clearing must also close the history pulldown, not only empty the box.
			assertFalse(box.historyPopup.isVisible());
		} finally {
			shell.dispose();
		}
	}
}
