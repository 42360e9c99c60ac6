package ui;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import biz.TextScrollDataProvider;

/**
 * The text view fed as the ReaderThread feeds it once a file's lines are read: keywords
 * highlighted, find next/previous, line numbers on and off, matched lines only.
 */
class MyTextTest {
	/**
	 * Set by the TextModeChange callback, so the test can check which view the reader reported.
	 */
	UtilityClass.ViewType shownMode;

	/**
	 * Empties the view first, so the loop can tell when the reader's output has arrived. The loop
	 * then dispatches UI events until the text is non-empty.
	 */
	private static void showAndWait(MyText text, ReaderThread reader) {
		text.setText("");
		reader.run();
		// It gives up after 5 seconds; an empty view then fails the asserts that follow.
		long end = System.currentTimeMillis() + 5000;
		while (text.getText().isEmpty() && System.currentTimeMillis() < end)
			if (!Display.getDefault().readAndDispatch())
				Display.getDefault().sleep();
	}

	@Test
	void highlightsFindsAndNumbersLines() {
		Shell shell = new Shell(Display.getDefault());
		try {
			InterfaceTextEvent events = new InterfaceTextEvent() {
				public void TextModeChange(UtilityClass.ViewType mode) { shownMode = mode; }
				public int GetPageNobyLineNo(int lineNo, String file) { return 1; }
				public boolean EnableRightMenuJumpPDFPage() { return false; }
				public void AddtoSearch(String word) {}
				public void NewSearch(String word) {}
			};
			TextScrollDataProvider provider = new TextScrollDataProvider(events);
			MyText text = new MyText(shell, SWT.MULTI | SWT.V_SCROLL | SWT.WRAP, events, provider);
			text.setSize(400, 300);
			provider.load("apple|kiwi", "/nowhere/notes.txt", null);
			provider.setLines(new String[] { "apple banana", "cherry", "kiwi and apple" });

			// Full text with line numbers: every keyword highlighted, the first one selected.
			showAndWait(text, new ReaderThread(text, provider, 4, true, -1, null, "apple|kiwi", "apple kiwi",
					"/nowhere/notes.txt", "", true));
			// With line numbers on, each line is prefixed "n: " and ends with "\n".
			assertEquals("1: apple banana\n2: cherry\n3: kiwi and apple\n", text.getText());
			assertEquals(UtilityClass.ViewType.FullTextView, shownMode);
			assertEquals(3, text.getStyleRanges().length);
			assertEquals("apple", text.getSelectionText());

			text.findNext();
			// On "3: kiwi and apple", kiwi starts after the 3-character prefix "3: ".
			assertEquals(text.getOffsetAtLine(2) + 3, text.getSelection().x);
			assertEquals("kiwi", text.getSelectionText());
			text.findNext();
			// "3: kiwi and " is 12 characters, so apple starts at offset 12 of that line.
			assertEquals(text.getOffsetAtLine(2) + 12, text.getSelection().x);
			text.findNext();
			// findNext after the last hit wraps round to the first: apple at offset 3, just after
			// "1: ".
			assertEquals(3, text.getSelection().x);
			text.findPrev();
			// findPrev from the first hit wraps back to the last one.
			assertEquals(text.getOffsetAtLine(2) + 12, text.getSelection().x);

			// Without line numbers the text is as read.
			showAndWait(text, new ReaderThread(text, provider, 4, false, -1, null, "apple|kiwi", "apple kiwi",
					"/nowhere/notes.txt", "", true));
			assertEquals("apple banana\ncherry\nkiwi and apple\n", text.getText());

			// The line view keeps the matched lines, numbered.
			showAndWait(text, new ReaderThread(text, provider, 6, false, -1, null, "kiwi", "kiwi",
					"/nowhere/notes.txt", "", true));
			// The line view numbers the matched lines even with line numbers off.
			assertEquals("3: kiwi and apple\n", text.getText());
			assertEquals(UtilityClass.ViewType.LineView, shownMode);
			assertEquals("kiwi", text.getSelectionText());

			text.Clear();
			assertEquals("", text.getText());
			assertEquals("", text.GetDataProvider().getFilename());
		} finally {
			shell.dispose();
		}
	}

	/** A stemmed keyword marks its whole word; the abstract shows the lines around a hit that the options save. */
	@Test
	void stemHighlightsItsWordAndAbstractShowsTheSavedLines() {
		Shell shell = new Shell(Display.getDefault());
		biz.configclass config = biz.configclass.getInstance("config.xml");
		// The abstract line count lives in the shared config, so it is restored in finally for
		// later tests.
		int saved = config.getAbstractDisplayLines();
		try {
			TextScrollDataProvider provider = new TextScrollDataProvider(null);
			MyText text = new MyText(shell, SWT.MULTI | SWT.V_SCROLL, null, provider);
			provider.load("appl", "/nowhere/a.txt", null);
			provider.setLines(new String[] { "one", "two", "three", "apples here", "five", "six", "seven" });
			config.setAbstractDisplayLines(1);
			showAndWait(text, new ReaderThread(text, provider, 5, false, -1, null, "appl", "apple", "/nowhere/a.txt", "", true));
			assertEquals("3: three\n4: apples here\n5: five\n", text.getText());
			// The keyword "appl" selects the whole word "apples", not only its first four letters.
			assertEquals("apples", text.getSelectionText());
		} finally {
			config.setAbstractDisplayLines(saved);
			shell.dispose();
		}
	}

	/**
	 * Puts the last line on top, brings the next page in, and checks that the same text is still
	 * on top.
	 */
	private static void assertAdvanceKeepsTheTopLine(MyText text) {
		text.setTopIndex(text.getLineCount() - 1);
		String top = text.getLine(text.getTopIndex());
		text.advancePage();
		assertEquals(top, text.getLine(text.getTopIndex()));
	}

	/**
	 * A long text is shown a page at a time; a hit past the page brings its page in, highlighted.
	 * Scrolling past either end of the control brings the next or previous page in without moving
	 * the text in view, from a short last page too. The chosen font is kept for the next start.
	 */
	@Test
	void pagesALongTextAndKeepsTheFont() {
		Shell shell = new Shell(Display.getDefault());
		biz.configclass config = biz.configclass.getInstance("config.xml");
		String fontName = config.getFontName();
		int fontSize = config.getFontsize();
		try {
			TextScrollDataProvider provider = new TextScrollDataProvider(null);
			MyText text = new MyText(shell, SWT.MULTI | SWT.V_SCROLL, null, provider);
			text.setSize(400, 300);
			String[] lines = new String[5000];
			for (int i = 0; i < lines.length; i++)
				lines[i] = i == 9 || i == 2499 || i == 4989 ? "line with apple" : "line " + i;
			provider.load("apple", "/nowhere/long.txt", null);
			provider.setLines(lines);
			showAndWait(text, new ReaderThread(text, provider, 4, false, -1, null, "apple", "apple",
					"/nowhere/long.txt", "", true));
			// The text ends with "\n", so the count includes an empty last line; minus one gives
			// the lines on the page.
			int pageLines = text.getLineCount() - 1;
			assertTrue(pageLines < lines.length, "one page, not the whole text");
			assertEquals("apple", text.getSelectionText());

			// The next hit is at index 2499, off this page: its page comes in with the hit as the
			// first line.
			text.findNext();
			assertEquals("line with apple", text.getLine(0));
			assertEquals("apple", text.getSelectionText());
			assertEquals(1, text.getStyleRanges().length);

			// At the end of the control the next page comes in and the same line stays on top.
			assertAdvanceKeepsTheTopLine(text);
			// Scrolling back to the top brings the page before it in again.
			text.setTopIndex(0);
			text.rewindPage();
			// The page before is pageLines long, so its first line is 2499 - pageLines and the hit
			// moves down to line pageLines.
			assertEquals("line " + (2499 - pageLines), text.getLine(0));
			assertEquals("line with apple", text.getLine(pageLines));
			// With two pages held, the page that comes in drops one at the top.
			assertAdvanceKeepsTheTopLine(text);

			// The last page is shorter than the view; the wheel at the top still brings the pages
			// before it, and the caret stays in view.
			text.findNext();
			assertEquals("line with apple", text.getLine(0));
			for (int page = 1; page <= 2; page++) {
				text.setTopIndex(0);
				// Each wheel event at the top brings one more page before it. The loop drains the
				// events it queues.
				text.notifyListeners(SWT.MouseVerticalWheel, new org.eclipse.swt.widgets.Event());
				while (Display.getDefault().readAndDispatch());
				assertEquals("line " + (4989 - page * pageLines), text.getLine(0));
				assertTrue(text.getLineAtOffset(text.getCaretOffset()) >= text.getTopIndex(), "caret in view");
			}

			// Near the start the control is not full, so nothing is dropped: a short next page
			// leaves the same line on top too.
			String[] shorter = java.util.Arrays.copyOf(lines, 1100);
			provider.load("apple", "/nowhere/shorter.txt", null);
			provider.setLines(shorter);
			showAndWait(text, new ReaderThread(text, provider, 4, false, -1, null, "apple", "apple",
					"/nowhere/shorter.txt", "", true));
			assertAdvanceKeepsTheTopLine(text);
			assertEquals("line 1099", text.getLine(text.getLineCount() - 2));

			// setFont stores the font in the config, and a new MyText reads it from there. The
			// config is restored in finally.
			text.setFont("Serif", 17);
			MyText started = new MyText(shell, SWT.MULTI | SWT.V_SCROLL, null, new TextScrollDataProvider(null));
			assertEquals("Serif", started.getFont().getFontData()[0].getName());
			assertEquals(17, started.getFontsize());
		} finally {
			config.setFontName(fontName);
			config.setFontsize(fontSize);
			shell.dispose();
		}
	}
}
