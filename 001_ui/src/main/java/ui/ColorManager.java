package ui;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Colour theme from config ColorTheme: 0 light, anything else dark. The colours are made on first
 * use and freed by Dispose.
 */
public class ColorManager {
	private static int theme = 0;
	private static Color textColor = null;
	private static Color bkColor = null;
	private static Color highlightColor = null;

	public static void setColorTheme(int colorTheme) {
		// Colours fetched before this call are freed here, so widgets must fetch them again; the
		// getters then make them in the new theme.
		Dispose();
		theme = colorTheme;
	}

	public static Color GettextColor() {
		if (textColor == null)
			textColor = make(theme == 0 ? new RGB(0, 0, 0) : new RGB(220, 220, 220));
		return textColor;
	}

	public static Color GetbkColor() {
		if (bkColor == null)
			bkColor = make(theme == 0 ? new RGB(255, 255, 255) : new RGB(0x25, 0x25, 0x26));
		return bkColor;
	}

	public static Color GethighlightColor() {
		if (highlightColor == null)
			highlightColor = make(theme == 0 ? new RGB(204, 232, 255) : new RGB(62, 62, 66));
		return highlightColor;
	}

	private static Color make(RGB rgb) {
		return new Color(Display.getDefault(), rgb);
	}

	public static void Dispose() {
		// A colour never made (null) or already disposed is skipped, so Dispose can be called
		// repeatedly.
		for (Color c : new Color[] { textColor, bkColor, highlightColor })
			if (c != null && !c.isDisposed())
				c.dispose();
		textColor = null;
		bkColor = null;
		highlightColor = null;
	}
}
