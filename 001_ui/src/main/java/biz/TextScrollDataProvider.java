package biz;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.graphics.Color;

import ui.InterfaceTextEvent;
import ui.LineHit;
import ui.UtilityClass;

/**
 * The document behind the text view: its lines (full text) or matched lines, the keywords to
 * highlight, the view built from them (full text, text ranges or matched lines) and the part of
 * that view the control holds (text range). Paging hands out the view a page at a time.
 */
public class TextScrollDataProvider {
	/** Lines per page handed to the control. */
	static final int PAGE_LINES = 1000;
	/**
	 * Lines shown before and after a matched line in the text-range view when the setting
	 * AbstractDisplayLines (options: lines shown around a hit) holds none.
	 */
	static final int CONTEXT_LINES = 2;
	static final Color HIGHLIGHT = new Color(255, 255, 0);

	private InterfaceTextEvent textEvent;
	private UtilityClass.ViewType status = UtilityClass.ViewType.TextRangeView;
	private String filename = "";
	private String query = "";
	private Set<String> highlightTerms = new HashSet<String>();
	private LineHit[] hits;
	private String[] docLines;
	private boolean updating = false;

	private List<String> lines = new ArrayList<String>();
	private List<LineStyle> styles = new ArrayList<LineStyle>();
	private PageRange textRange = new PageRange(0, -1);
	private int current = -1;

	public TextScrollDataProvider(InterfaceTextEvent textEvent) {
		this.textEvent = textEvent;
	}

	public void setHighlightTerms(Set<String> terms) {
		// Terms are lower-cased and empty ones are dropped, because an empty term matches at every
		// position and would never move the highlight loop forward.
		highlightTerms = new HashSet<String>();
		for (String term : terms)
			if (!term.isEmpty())
				highlightTerms.add(term.toLowerCase());
	}

	public void beginUpdate() {
		updating = true;
	}

	public void endUpdate() {
		updating = false;
	}

	/** A new document: its path, the highlight query and its matched lines (may be null). */
	public void load(String query, String path, LineHit[] ranges) {
		this.query = query;
		this.filename = path;
		this.hits = ranges;
		// A new document drops the old lines. Until setLines supplies new ones, buildView falls
		// back to the matched lines.
		this.docLines = null;
	}

	public void setLines(String[] lines) {
		docLines = lines;
	}

	/** Keeps the loaded document and highlights it for another query. */
	public void applyQuery(String query) {
		this.query = query;
	}

	public String getQuery() {
		return query;
	}

	/** True when the full text of this file is loaded, so another view of it needs no reading. */
	public boolean hasText(String path) {
		// The lines must also belong to the same path.
		return docLines != null && filename.equals(path);
	}

	public void TextModeChanged(UtilityClass.ViewType mode) {
		status = mode;
		// textEvent may be null; the mode is stored either way.
		if (textEvent != null)
			textEvent.TextModeChange(mode);
	}

	public UtilityClass.ViewType getStatus() {
		return status;
	}

	public String getFilename() {
		return filename;
	}

	public void clear() {
		filename = "";
		hits = null;
		docLines = null;
		lines = new ArrayList<String>();
		styles = new ArrayList<LineStyle>();
		textRange = new PageRange(0, -1);
		current = -1;
	}

	/**
	 * Builds the lines of the current view and their highlights. Full text shows every line,
	 * numbered when lineNumbers is set; the line view shows the matched lines and the text-range
	 * view each matched line with the configured lines around it, both numbered, with "..." between
	 * ranges. The current hit becomes the first one.
	 */
	public void buildView(boolean lineNumbers) {
		List<String> view = new ArrayList<String>();
		if (docLines != null) {
			boolean[] shown = new boolean[docLines.length];
			// Read from config.xml on every build; a value of zero or less falls back to
			// CONTEXT_LINES.
			int around = configclass.getInstance("config.xml").getAbstractDisplayLines();
			for (int i = 0; i < docLines.length; i++) {
				if (status == UtilityClass.ViewType.FullTextView)
					shown[i] = true;
				else if (matches(docLines[i])) {
					// The line view takes no context, only the matched line itself.
					int context = status == UtilityClass.ViewType.TextRangeView ? (around > 0 ? around : CONTEXT_LINES) : 0;
					for (int j = Math.max(0, i - context); j <= Math.min(docLines.length - 1, i + context); j++)
						shown[j] = true;
				}
			}
			boolean numbered = lineNumbers || status != UtilityClass.ViewType.FullTextView;
			int width = String.valueOf(docLines.length).length();
			for (int i = 0; i < docLines.length; i++) {
				if (!shown[i])
					continue;
				// "..." marks a gap between ranges, never one before the first range.
				if (status == UtilityClass.ViewType.TextRangeView && i > 0 && !shown[i - 1] && !view.isEmpty())
					view.add("...");
				view.add(numbered ? String.format("%" + width + "d: %s", i + 1, docLines[i]) : docLines[i]);
			}
		} else if (hits != null) {
			// Without the full text, the stored hit lines are shown as they were given.
			for (LineHit hit : hits)
				view.add(hit.lineNo + ": " + hit.lineContent);
		}
		List<LineStyle> found = new ArrayList<LineStyle>();
		for (int i = 0; i < view.size(); i++) {
			// The search runs over the view line including any number prefix, so a term made of
			// digits can highlight a line number.
			String line = view.get(i).toLowerCase();
			int from = 0;
			while (true) {
				// Among all terms the earliest match wins, with ties going to whichever term the
				// set yields first. As a result, highlights never overlap.
				int best = -1, length = 0;
				for (String term : highlightTerms) {
					int at = line.indexOf(term, from);
					if (at >= 0 && (best < 0 || at < best)) {
						best = at;
						length = term.length();
					}
				}
				if (best < 0)
					break;
				// A stemmed term ("appl") covers the rest of its Latin word ("apple").
				while (best + length < line.length() && Character.isLetter(line.charAt(best + length))
						&& Character.UnicodeScript.of(line.charAt(best + length)) == Character.UnicodeScript.LATIN)
					length++;
				found.add(new LineStyle(i, best, length, HIGHLIGHT, null));
				// The search resumes after the highlight, so each character is highlighted at most
				// once.
				from = best + length;
			}
		}
		lines = view;
		styles = found;
		// Each new view empties the text range; the control has to ask for a page through
		// getPageRange.
		textRange = new PageRange(0, -1);
		// The current hit becomes the first highlight, or -1 when there is none.
		current = found.isEmpty() ? -1 : 0;
	}

	private boolean matches(String line) {
		String lower = line.toLowerCase();
		for (String term : highlightTerms)
			if (lower.contains(term))
				return true;
		return false;
	}

	public List<String> getLines() {
		return lines;
	}

	public int getTotalLines() {
		return lines.size();
	}

	public List<LineStyle> getStyles() {
		return styles;
	}

	public boolean isLoaded() {
		return !updating && !lines.isEmpty();
	}

	/** The page that starts at the given line; it becomes the text range of the control. */
	public PageRange getPageRange(int lineNum) {
		// Clamps start to the last line; with no lines the result is 0..-1.
		int start = Math.max(0, Math.min(lineNum, lines.size() - 1));
		// E.g. 2500 lines starting at 2000 give 2000..2499.
		textRange = new PageRange(start, Math.min(start + PAGE_LINES, lines.size()) - 1);
		return new PageRange(textRange.start, textRange.end);
	}

	public PageRange getTextRange() {
		return textRange;
	}

	/** The indexes of the highlights inside the text range; -1..-1 when there are none. */
	public PageRange getActiveRange() {
		int first = -1, last = -1;
		for (int i = 0; i < styles.size(); i++) {
			int line = styles.get(i).line;
			if (line >= textRange.start && line <= textRange.end) {
				if (first < 0)
					first = i;
				last = i;
			}
		}
		return new PageRange(first, last);
	}

	public boolean hasNextPage() {
		return textRange.end < lines.size() - 1;
	}

	public PageRange nextPage() {
		// Grows the text range downward by up to PAGE_LINES lines and returns only the new ones;
		// at the last line the returned range is empty.
		PageRange range = new PageRange(textRange.end + 1, Math.min(textRange.end + PAGE_LINES, lines.size() - 1));
		textRange.end = range.end;
		return range;
	}

	public boolean hasPreviousPage() {
		return textRange.start > 0;
	}

	public PageRange previousPage() {
		PageRange range = new PageRange(Math.max(0, textRange.start - PAGE_LINES), textRange.start - 1);
		textRange.start = range.start;
		return range;
	}

	/** The control dropped count lines at its bottom (fromBottom) or top. */
	public void discardLines(boolean fromBottom, int count) {
		// Only the bounds move; count is not checked against the size of the range.
		if (fromBottom)
			textRange.end -= count;
		else
			textRange.start += count;
	}

	/** Index of the current hit among getStyles(), -1 when there is none. */
	public int getCurrentHit() {
		return current;
	}

	public void setCurrentHit(int index) {
		current = index;
	}

	/** The view line of the current hit, -1 when there is none. */
	public int getCurrentLine() {
		// current must be an index into styles, and setCurrentHit does not check its range.
		return current < 0 ? -1 : styles.get(current).line;
	}
}
