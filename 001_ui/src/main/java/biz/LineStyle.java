package biz;

import org.eclipse.swt.graphics.Color;

/**
 * One highlighted keyword of the text view: its line, its offset in that line and its length.
 */
public class LineStyle {
	public int line;
	/**
	 * offset and length count characters within the one view line, not within the whole text.
	 */
	public int offset;
	public int length;
	public Color background;
	public Color foreground;

	public LineStyle(int line, int offset, int length, Color background, Color foreground) {
		this.line = line;
		this.offset = offset;
		this.length = length;
		this.background = background;
		this.foreground = foreground;
	}
}
