package biz;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.tika.io.TikaInputStream;
import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.AutoDetectParser;
import org.apache.tika.parser.ParseContext;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ui.UtilityClass;

/**
 * Text, metadata and pages of a document through the Tika parsers (plain text, HTML, PDF,
 * Office...). The metadata and pages of the last extraction stay readable until the next one.
 */
public final class TextExtractor {
	/**
	 * The metadata and pages are static, so the results belong to whichever extraction ran last.
	 */
	private static final AutoDetectParser parser = new AutoDetectParser();
	private static Metadata metadata = null;
	private static ArrayList<Integer> pages = new ArrayList<Integer>();

	/** Collects the text and the offsets where each page (div class="page") starts. */
	private static final class PageHandler extends DefaultHandler {
		final StringBuilder text = new StringBuilder();
		final ArrayList<Integer> pageStarts = new ArrayList<Integer>();

		@Override
		public void startElement(String uri, String localName, String qName, Attributes atts) {
			// Tika's PDF output wraps each page in div class="page"; other formats give no page
			// starts.
			if ("div".equals(localName) && "page".equals(atts.getValue("class")))
				pageStarts.add(text.length());
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			text.append(ch, start, length);
		}

		@Override
		public void ignorableWhitespace(char[] ch, int start, int length) {
			text.append(ch, start, length);
		}
	}

	/**
	 * The plain text of the file, "" when it cannot be read, UtilityClass.SKIP_MARKER when memory
	 * ran out.
	 */
	public static String extractText(String path) {
		// Both are replaced before parsing, so a failed file never reports the last file's
		// metadata or pages.
		metadata = new Metadata();
		pages = new ArrayList<Integer>();
		PageHandler handler = new PageHandler();
		try (InputStream in = TikaInputStream.get(new File(path).toPath(), metadata)) {
			parser.parse(in, handler, metadata, new ParseContext());
		} catch (OutOfMemoryError e) {
			// Only running out of memory gives the marker; other errors are logged, and the text
			// read so far is kept.
			return UtilityClass.SKIP_MARKER;
		} catch (Throwable e) {
			UtilityClass.OutputLogFile("TextExtractor " + path + ": " + e);
		}
		String text = handler.text.toString();
		// pages holds the count of non-blank lines of each page, counted as the line index counts
		ArrayList<Integer> starts = handler.pageStarts;
		for (int i = 0; i < starts.size(); i++) {
			// A page runs up to the next page start, and the last page runs to the end of the
			// text.
			int end = i + 1 < starts.size() ? starts.get(i + 1) : text.length();
			int lines = 0;
			// "a\n\n b\r\nc" counts 3 lines, because the empty line is skipped.
			for (String line : text.substring(starts.get(i), end).split("\r\n|\n|\r"))
				if (!line.trim().isEmpty())
					lines++;
			pages.add(lines);
		}
		return text;
	}

	public static Metadata getMetadata() {
		return metadata;
	}

	public static boolean hasPageInfo() {
		return !pages.isEmpty();
	}

	/**
	 * A raw list of Integer line counts, one for each page in order.
	 */
	public static ArrayList getPages() {
		return pages;
	}
}
