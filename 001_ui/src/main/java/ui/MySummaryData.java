package ui;

/**
 * One search hit (a result row): fileID is the full path (Lucene field fileno), description the
 * stored summary (may start with the marker PageInfoExtracted) and time the file date in ms as
 * text.
 */
public class MySummaryData {
	public String fileID;
	public String description;
	/**
	 * Kept as text, so comparing two values as strings does not order them by date.
	 */
	public String time;
}
