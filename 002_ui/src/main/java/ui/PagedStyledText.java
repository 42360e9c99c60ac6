/*
 * A StyledText that shows a sliding window of the lines held by a TextScrollDataProvider. loadPage
 * replaces the whole text with one page. advancePage appends the next page at the bottom, and
 * rewindPage inserts the previous page at the top. Both then trim the control to
 * UtilityClass.maxLines and tell the provider through discardLines which end was dropped. After
 * each change, styles for the provider's active range are mapped onto control offsets, and
 * onTextAppended is called with the current line's row when that line is in view. pages starts
 * null and must be assigned before any paging call.
 */
package ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

import biz.LineStyle;
import biz.TextScrollDataProvider;
import biz.PageRange;

public class PagedStyledText extends StyledText
{
	static ScrollBar scrollBar;

	/**
	 * Source of lines, styles and ranges; row r of the control is treated as provider line
	 * getTextRange().start + r.
	 */
	protected TextScrollDataProvider  pages;

	public PagedStyledText(Composite parent, int style)
	{
		super(parent, style);
	}

	/**
	 * Overridden empty because SWT otherwise throws an SWTException when a StyledText subclass is
	 * constructed.
	 */
	protected void checkSubclass() {}

	public final TextScrollDataProvider getPages()
	{
		return pages;
	}

	/**
	 * Appends lines start..end inclusive, each followed by the platform line separator; a range
	 * starting at or past the total line count adds nothing. Example: range 100..149 adds 50
	 * lines.
	 */
	private void appendPage(PageRange aRange)
	{
		List<String>  lines = pages.getLines();

		if(aRange.start < pages.getTotalLines())
		{
			StringBuffer  newText = new StringBuffer();

			for(int i = aRange.start ; i <= aRange.end ; i++)
			{
				newText.append(lines.get(i));
				newText.append(System.getProperty("line.separator"));
			}

			append(newText.toString());
		}
	}

	protected final void loadPage(int aLineNum, boolean moveCaret)
	{
		PageRange  range = pages.getPageRange(aLineNum < 0 ? 0 : aLineNum);

		setText("");

		appendPage(range);

		applyStyles(pages.getActiveRange());

		if(moveCaret && aLineNum >= 0)
		{
			onTextAppended(this, 0, "", false);
		}
	}

	public final void advancePage()
	{
		if(!pages.isLoaded() || !pages.hasNextPage()) return;

		// Captured before the append so the same text can be kept in view after lines are cut from
		// the top.
		int  oldTopIndex = getTopIndex();
		System.out.println("before : topIndex= " + oldTopIndex + " " + getLine(0));
		PageRange  newrange = pages.nextPage();

		appendPage(newrange);
		// The control keeps at most UtilityClass.maxLines lines; if 120 lines exist and the maximum is
		// 100, the first 20 are removed.
		int c = getLineCount() - UtilityClass.maxLines;
		if (c > 0)
		{
			// drop the lines that scrolled out at the top
			replaceTextRange(0, getOffsetAtLine(c), "");
			pages.discardLines(false, c);
		}
		applyStyles(pages.getActiveRange());

		if(pages.getCurrentLine() >= pages.getTextRange().start 
			&& pages.getCurrentLine() <= pages.getTextRange().end)
			onTextAppended(this, pages.getCurrentLine() - pages.getTextRange().start, "", false);

		// The top index is moved back by the lines dropped at the top (none while the control holds
		// fewer than the maximum) to keep the same text in view.
		int ts = oldTopIndex - Math.max(c, 0);

		// Example: old top 80 and 20 lines dropped give 60; a result of 0 leaves the top index as
		// it is.
		if(ts > 0 && ts <= getLineCount() - 1)
			setTopIndex(ts);
	}

	public final void rewindPage()
	{
		System.out.println("--rolling in the previous top--");
		if(!pages.isLoaded() || !pages.hasPreviousPage()) return;

		PageRange range = pages.previousPage();

		List<String>  lines = pages.getLines();

		if(range.start >= 0)
		{
			StringBuffer  newText = new StringBuffer();

			for(int i = range.start ; i <= range.end ; i++)
			{
				newText.append(lines.get(i));
				newText.append(System.getProperty("line.separator"));
			}

			// An empty selection at offset 0 makes insert put the page before all existing text.
			setSelection(0);
			insert(newText.toString());
		}

		System.out.println("Insert page: " + range.start + "-" + range.end);
		int c = getLineCount() - UtilityClass.maxLines;

		if (c > 0)
		{
			// drop the lines that scrolled out at the bottom
			// The cut starts at the start of line getLineCount() - c - 1 and runs to the end, so
			// trimming happens at the bottom.
			int cutOffset = getOffsetAtLine(getLineCount() - c - 1);
			replaceTextRange(cutOffset, getText().length() - cutOffset, "");
			// true marks a cut at the bottom, where advancePage passes false for a cut at the top.
			pages.discardLines(true, c);
		}

		PageRange activeRange = pages.getActiveRange();

		System.out.println("ActiveRange: " + activeRange.start + "-" + activeRange.end);
		System.out.println("start =" + pages.getTextRange().start + "end = " + pages.getTextRange().end);
		applyStyles(activeRange);

		if(pages.getCurrentLine() >= pages.getTextRange().start && pages.getCurrentLine() <= pages.getTextRange().end)
		{
			onTextAppended(this, pages.getCurrentLine() - pages.getTextRange().start, "", false);
		}

		// Scrolls by the inserted page's length so the line that was on top stays on top. Example:
		// page 50..99 inserts 50 lines, and top index 50 shows the old first line.
		int ts = range.end - range.start + 1;

		if(ts > 0 && ts <= getLineCount() - 1)
			setTopIndex(ts);
	}

	/**
	 * Hook with an empty body, called with the current line's row and an empty string.
	 */
	public void onTextAppended(org.eclipse.swt.custom.StyledText control, int textOffset, String newText, boolean isReplaceActionMode)
	{
	}

	private void applyStyles(PageRange aPageRange)
	{
		if(aPageRange.start == -1 && aPageRange.end == -1) return;

		List<LineStyle>  originalStyles = pages.getStyles();
		List<StyleRange>  styles = new ArrayList<StyleRange>();
		PageRange  range = pages.getTextRange();

		System.out.println("linecount in text control =" + getLineCount());

		for(int i = aPageRange.start ; i <= aPageRange.end ; i++)
		{
			LineStyle  oLineStyle = (LineStyle)originalStyles.get(i);
			StyleRange  lineRange = new StyleRange();
			int        offset = oLineStyle.line - range.start;

			lineRange.start = oLineStyle.offset + getOffsetAtLine(offset);
			lineRange.length = oLineStyle.length;
			lineRange.rise = 0;
			lineRange.underline = false;
			lineRange.underlineStyle = SWT.UNDERLINE_SINGLE;
			lineRange.background = oLineStyle.background;
			lineRange.foreground = oLineStyle.foreground;

			System.out.println(lineRange.toString());

			styles.add(lineRange);
		}

		StyleRange[]  rangelist = new StyleRange[styles.size()];
		styles.toArray(rangelist);
		setStyleRanges(rangelist);
	}
}
