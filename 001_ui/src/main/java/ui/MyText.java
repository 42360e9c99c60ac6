package ui;

import java.io.File;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

import Interface.Mytranslator;
import biz.LineStyle;
import biz.PageRange;
import biz.TextScrollDataProvider;
import biz.configclass;
import biz.searchFolder;

/**
 * Text view of a result file: its full text, its text ranges around the hits (abstract) or its
 * matched lines, with the keywords highlighted. A ReaderThread reads the file; the view is paged
 * into the control as it scrolls. Find next/previous walk the highlights.
 */
public class MyText extends PagedStyledText {
	private InterfaceTextEvent textEvent;
	private boolean showLineNo = false;
	private Font font = null;
	/**
	 * Key of the loaded document, fileId + tab + fileTime. It is empty after Clear, and an empty
	 * key never matches, so the next read is a full one.
	 */
	private String readFile = "";

	public MyText(Composite parent, int style, InterfaceTextEvent textEvent, TextScrollDataProvider provider) {
		super(parent, style | SWT.READ_ONLY);
		this.textEvent = textEvent;
		this.pages = provider;
		// Scrolling (bar, wheel or keys) to the top or the bottom of the control brings in the
		// previous or next page, once the scroll has been done. The top comes first: a page shorter
		// than the view is at both.
		final Runnable pager = new Runnable() {
			public void run() {
				if (isDisposed())
					return;
				// Whole lines that fit in the view; Math.max guards a zero line height. E.g. 400
				// px at 20 px per line gives 20.
				int shown = getClientArea().height / Math.max(1, getLineHeight());
				if (getTopIndex() == 0)
					rewindPage();
				else if (getTopIndex() + shown >= getLineCount() - 1)
					advancePage();
				else
					return;
				// The caret stays in view (rewindPage leaves it before the page it inserts), so the
				// keys page on from the text shown.
				int caretLine = getLineAtOffset(getCaretOffset());
				// A caret outside the shown lines is moved to the top line.
				if (caretLine < getTopIndex() || caretLine > getTopIndex() + shown)
					setCaretOffset(getOffsetAtLine(getTopIndex()));
			}
		};
		Listener scrolled = new Listener() {
			public void handleEvent(Event e) {
				// asyncExec runs the pager after this event is handled, when the top index already
				// reflects the scroll.
				getDisplay().asyncExec(pager);
			}
		};
		getVerticalBar().addListener(SWT.Selection, scrolled);
		addListener(SWT.MouseVerticalWheel, scrolled);
		// Any key triggers the check; the pager returns at once when the view is mid-page.
		addListener(SWT.KeyDown, scrolled);
		createMenu();
		// The font chosen before (setFont) is stored in the settings.
		String fontName = configclass.getInstance("config.xml").getFontName();
		if (!fontName.isEmpty())
			setFont(fontName, configclass.getInstance("config.xml").getFontsize());
	}

	private void createMenu() {
		final Menu menu = new Menu(this);
		final MenuItem jump = new MenuItem(menu, SWT.PUSH);
		jump.setText(Mytranslator.getInstance().getTranslate("JumpPDFPage"));
		final MenuItem add = new MenuItem(menu, SWT.PUSH);
		add.setText(Mytranslator.getInstance().getTranslate("AddtoSearch"));
		final MenuItem search = new MenuItem(menu, SWT.PUSH);
		search.setText(Mytranslator.getInstance().getTranslate("NewSearch"));
		menu.addListener(SWT.Show, new Listener() {
			public void handleEvent(Event e) {
				// Jump needs a numbered clicked line (e.g. "12: text" gives 12) and the text
				// event's consent.
				jump.setEnabled(getClickedLineNo() > 0 && textEvent.EnableRightMenuJumpPDFPage());
				add.setEnabled(!getSelectionText().trim().isEmpty());
				search.setEnabled(!getSelectionText().trim().isEmpty());
			}
		});
		jump.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String file = pages.getFilename();
				int page = textEvent.GetPageNobyLineNo(getClickedLineNo(), file);
				// Launched as the file URI plus "#page=N", e.g. ending in a.pdf#page=3.
				Program.launch(new File(file).toURI() + "#page=" + page);
			}
		});
		add.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				textEvent.AddtoSearch(getSelectionText().trim());
			}
		});
		search.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				textEvent.NewSearch(getSelectionText().trim());
			}
		});
		setMenu(menu);
	}

	/** The number before ":" of the line kept by a right click (setData), or 0. */
	private int getClickedLineNo() {
		Object line = getData();
		// Spaces are allowed before the number: "  7: x" gives 7, while "x: 7" gives 0.
		if (line instanceof String && ((String) line).matches("\\s*\\d+:.*"))
			return Integer.parseInt(((String) line).substring(0, ((String) line).indexOf(':')).trim());
		return 0;
	}

	public TextScrollDataProvider GetDataProvider() {
		return pages;
	}

	private TextScrollDataProvider provider() {
		return pages;
	}

	public void Clear() {
		setText("");
		readFile = "";
		provider().clear();
	}

	public void setShowLineNo(boolean b) {
		showLineNo = b;
	}

	public void setExpanded(boolean b) {
		showLineNo = b;
	}

	public void setFont(String fontName, int size) {
		// Stored in config, so the next MyText opens with this font (see the constructor).
		configclass.getInstance("config.xml").setFontName(fontName);
		configclass.getInstance("config.xml").setFontsize(size);
		// The old font is freed only after the control has switched to the new one, so the control
		// never holds a disposed font.
		Font old = font;
		font = new Font(getDisplay(), fontName, size, SWT.NORMAL);
		setFont(font);
		if (old != null)
			old.dispose();
	}

	public int getFontsize() {
		// Height in points of the first FontData of the font in use.
		return getFont().getFontData()[0].getHeight();
	}

	/** True when this document is already loaded, so the reader only reapplies the query. */
	private boolean sameDocument(String fileId, String fileTime) {
		// Both the key and the provider's text must match, so a cleared provider forces a full
		// read.
		boolean loaded = readFile.equals(fileId + "\t" + fileTime) && provider().hasText(fileId);
		// Updated even on a miss, so the next call with the same file counts as loaded.
		readFile = fileId + "\t" + fileTime;
		return loaded;
	}

	/** Full text of the file; fileTime tells the messages of a mail file apart. */
	public void ShowFullText_thread(String fileId, String queryRegString, int lineIndex, searchFolder sf,
			String searchKey, String fileTime, boolean bSearchContents) {
		boolean loaded = sameDocument(fileId, fileTime);
		// Mode 1 reads the full text and 4 only reapplies the query to the loaded text; 2/5 and
		// 3/6 pair the same way for ranges and matched lines.
		new ReaderThread(this, provider(), loaded ? 4 : 1, showLineNo, lineIndex, sf, queryRegString, searchKey,
				fileId, fileTime, bSearchContents).start();
	}

	/** The text ranges around the hits (abstract). */
	public void ShowSelectedTextRanges_thread(String fileId, String queryRegString, int lineIndex, searchFolder sf,
			String searchKey, String fileTime, boolean bSearchContents) {
		boolean loaded = sameDocument(fileId, fileTime);
		new ReaderThread(this, provider(), loaded ? 5 : 2, showLineNo, lineIndex, sf, queryRegString, searchKey,
				fileId, fileTime, bSearchContents).start();
	}

	/** Only the matched lines. */
	public void ShowMatchedLines_thread(String fileId, String queryRegString, searchFolder sf, String searchKey,
			String fileTime) {
		boolean loaded = sameDocument(fileId, fileTime);
		// -1 means no line target; matched lines always search the contents.
		new ReaderThread(this, provider(), loaded ? 6 : 3, showLineNo, -1, sf, queryRegString, searchKey, fileId,
				fileTime, true).start();
	}

	/**
	 * Called by the ReaderThread: shows the full text from its first page (or from the line
	 * target), numbered when expanded, with the first hit selected when it is on that page.
	 */
	public void showFullText(final boolean expanded, final int target) {
		// Built on the calling thread; only the control update goes to the UI thread.
		provider().buildView(expanded);
		getDisplay().asyncExec(new Runnable() {
			public void run() {
				// The view may have been closed while the reader ran.
				if (isDisposed())
					return;
				if (target >= 0) {
					loadPage(target, true);
				} else {
					loadPage(-1, false);
					PageRange range = provider().getTextRange();
					int line = provider().getCurrentLine();
					// The first hit is selected only when its line is on the loaded page; line -
					// range.start turns a provider line into a control line.
					if (line >= range.start && line <= range.end)
						onTextAppended(MyText.this, line - range.start, "", false);
				}
				showSelection();
			}
		});
	}

	public void showTextRange(int target) {
		showFirstPage(target);
	}

	public void showLineView(int target) {
		showFirstPage(target);
	}

	/** The first page of the view at once, with its highlights; the hit target (or the first) selected. */
	private void showFirstPage(int target) {
		provider().buildView(true);
		PageRange range = provider().getPageRange(0);
		List<String> lines = provider().getLines();
		List<LineStyle> styles = provider().getStyles();
		StringBuffer text = new StringBuffer();
		// One entry per line of the first page; an end below start gives an empty array.
		int[] lineOffsets = new int[Math.max(0, range.end - range.start + 1)];
		for (int i = range.start; i <= range.end; i++) {
			lineOffsets[i - range.start] = text.length();
			// Offsets count the platform separator: with "\r\n", the line after "ab" starts at 4.
			text.append(lines.get(i)).append(System.getProperty("line.separator"));
		}
		PageRange active = provider().getActiveRange();
		// A start below 0 means no highlights; otherwise start..end (inclusive) index the styles
		// on this page.
		StyleRange[] ranges = new StyleRange[active.start < 0 ? 0 : active.end - active.start + 1];
		for (int i = 0; i < ranges.length; i++) {
			LineStyle s = styles.get(active.start + i);
			// Style offsets are relative to their line, e.g. line offset 40 plus offset 5 gives
			// control offset 45.
			ranges[i] = new StyleRange(lineOffsets[s.line - range.start] + s.offset, s.length, s.foreground,
					s.background);
		}
		// A target out of range falls back to the first highlight.
		int hit = target >= 0 && target < ranges.length ? target : 0;
		int offset = ranges.length == 0 ? -1 : ranges[hit].start;
		// Text, highlights and the offset to select (-1 for none) are applied on the UI thread.
		Display.getDefault().asyncExec(new StyledTextRefresher(this, this, text, ranges, offset));
	}

	/** Selects the highlight that starts at the given offset of the control and makes it current. */
	public void highlightAt(MyText text, int offset, String s, boolean b) {
		List<LineStyle> styles = provider().getStyles();
		PageRange range = provider().getTextRange();
		// Linear search; the first style on the loaded page that starts at this offset wins.
		for (int i = 0; i < styles.size(); i++) {
			LineStyle style = styles.get(i);
			if (style.line >= range.start && style.line <= range.end
					&& text.getOffsetAtLine(style.line - range.start) + style.offset == offset) {
				provider().setCurrentHit(i);
				text.setSelection(offset, offset + style.length);
				return;
			}
		}
	}

	/**
	 * Selects the current hit, which stands on the given line of the control. The view stays where
	 * it is, so a page brought in by scrolling keeps the same text in view.
	 */
	@Override
	public void onTextAppended(StyledText control, int textOffset, String newText, boolean isReplaceActionMode) {
		int current = provider().getCurrentHit();
		// No current hit (-1), or a line past the control's text, leaves the selection as it is.
		if (current < 0 || textOffset >= getLineCount())
			return;
		LineStyle style = provider().getStyles().get(current);
		int offset = getOffsetAtLine(textOffset) + style.offset;
		setSelectionRange(offset, style.length);
	}

	public void findNext() {
		moveHit(1);
	}

	public void findPrev() {
		moveHit(-1);
	}

	/** Makes the next (step 1) or previous (-1) highlight current, wrapping around, and shows it. */
	private void moveHit(int step) {
		int count = provider().getStyles().size();
		// Nothing to walk when there are no hits or the document is not loaded yet.
		if (count == 0 || !provider().isLoaded())
			return;
		// Adding count keeps the sum non-negative: with 5 hits, step -1 from 0 gives (0-1+5)%5 =
		// 4, the last.
		provider().setCurrentHit((provider().getCurrentHit() + step + count) % count);
		int line = provider().getCurrentLine();
		PageRange range = provider().getTextRange();
		if (line >= range.start && line <= range.end)
			onTextAppended(this, line - range.start, "", false);
		else
			loadPage(line, true);
		showSelection();
	}
}
