/*
 * Replaces the text of a MyText area. When style ranges are given, it applies them, highlights the
 * given offset if that offset is not negative, and redraws.
 */
package ui;

import org.eclipse.swt.custom.StyleRange;

final class StyledTextRefresher implements Runnable {
	private MyText textArea;
	private StringBuffer text;
	private StyleRange[] styleRanges;
	private int offset;

	StyledTextRefresher(MyText owner, MyText textArea, StringBuffer text, StyleRange[] styleRanges, int offset) {
		this.textArea = textArea;
		this.text = text;
		this.styleRanges = styleRanges;
		this.offset = offset;
	}

	// 刷新全文区域
	@Override
	public final void run() {
		textArea.setText(text.toString());
		if (styleRanges != null && styleRanges.length != 0) {
			// Ranges are set after the text, since StyledText rejects ranges beyond the current
			// text length.
			textArea.setStyleRanges(styleRanges);

			if (offset >= 0) {
				textArea.highlightAt(textArea, offset, "", true);
			}
			textArea.redraw();
		}
	}
}
