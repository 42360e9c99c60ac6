package biz;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.AutoDetectParser;
import org.apache.tika.parser.ParseContext;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Shared body of the previewers: the Tika parsers turn a file into HTML pages (one for each PDF
 * page, sheet or slide, else one for the whole file), written as temporary files that the preview
 * browser shows by URL; Next and Previous step through them.
 */
public class TikaPreview {

	private final List<File> pages = new ArrayList<File>();
	private int current = 0;

	/**
	 * Converts the file and returns the URL of its first page; throws when it cannot be parsed.
	 */
	public String previewFile(String filename) throws Exception {
		PageSplitter splitter = new PageSplitter();
		try (InputStream in = new FileInputStream(filename)) {
			// Parsing runs first, so a file that fails to parse keeps the previous preview's pages
			// and position.
			new AutoDetectParser().parse(in, splitter, new Metadata(), new ParseContext());
		}
		for (File page : pages) {
			// Old page files are deleted before the new ones are written; deleteOnExit covers any
			// that remain.
			page.delete();
		}
		pages.clear();
		if (splitter.pages.isEmpty()) {
			// With no page elements, the whole body becomes the single page.
			splitter.pages.add(splitter.body);
		}
		for (StringBuilder html : splitter.pages) {
			File page = File.createTempFile("preview", ".html");
			page.deleteOnExit();
			Files.write(page.toPath(), ("<html><head><meta charset=\"UTF-8\"></head><body>" + html
					+ "</body></html>").getBytes(StandardCharsets.UTF_8));
			pages.add(page);
		}
		current = 0;
		// There is always at least one page here, because an empty split gets the body.
		return pages.get(0).toURI().toString();
	}

	public boolean hasNext() {
		return current + 1 < pages.size();
	}

	public boolean hasPrevious() {
		return current > 0;
	}

	/**
	 * URL of the page after the current one of the previewed file (the last page stays).
	 */
	public String Next(String filename) {
		if (hasNext()) {
			current++;
		}
		// filename is not used; navigation runs over the pages of the last previewFile. Without
		// any pages, get throws.
		return pages.get(current).toURI().toString();
	}

	public String Previous(String filename) {
		if (hasPrevious()) {
			current--;
		}
		return pages.get(current).toURI().toString();
	}

	/**
	 * Writes the body of Tika's XHTML as HTML, and each page element also on its own: a div of class
	 * page (PDF page, xls sheet), slide (ppt) or slide-content (pptx), or one with no class directly
	 * in the body (xlsx sheet).
	 */
	private static class PageSplitter extends DefaultHandler {
		final StringBuilder body = new StringBuilder();
		final List<StringBuilder> pages = new ArrayList<StringBuilder>();
		private int depth = 0;
		private int bodyDepth = 0;
		private int pageDepth = 0;

		@Override
		public void startElement(String uri, String name, String qName, Attributes atts) {
			depth++;
			// Matches on the local name, so a namespace prefix in qName does not matter.
			if ("body".equals(name)) {
				bodyDepth = depth;
			}
			// The body element itself is not written, only its content.
			if (bodyDepth == 0 || depth == bodyDepth) {
				return;
			}
			String cls = atts.getValue("class");
			if (pageDepth == 0 && "div".equals(name)
					&& (cls == null ? depth == bodyDepth + 1 : cls.matches("page|slide|slide-content"))) {
				pageDepth = depth;
				pages.add(new StringBuilder());
			}
			StringBuilder tag = new StringBuilder("<").append(name);
			for (int i = 0; i < atts.getLength(); i++) {
				// Attribute values are escaped, and attributes are written with their local names.
				tag.append(' ').append(atts.getLocalName(i)).append("=\"").append(escape(atts.getValue(i))).append('"');
			}
			write(tag.append('>').toString());
		}

		@Override
		public void endElement(String uri, String name, String qName) {
			if (bodyDepth > 0 && depth > bodyDepth) {
				write("</" + name + ">");
			}
			// Closing the element that opened the page ends the page; its end tag has already been
			// added to it.
			if (depth == pageDepth) {
				pageDepth = 0;
			}
			depth--;
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			// depth >= bodyDepth also takes text that sits directly in body; text after body
			// closes is dropped.
			if (bodyDepth > 0 && depth >= bodyDepth) {
				write(escape(new String(ch, start, length)));
			}
		}

		@Override
		public void ignorableWhitespace(char[] ch, int start, int length) {
			// Whitespace takes the same path as text, so it is kept in the output.
			characters(ch, start, length);
		}

		private void write(String html) {
			body.append(html);
			if (pageDepth > 0) {
				pages.get(pages.size() - 1).append(html);
			}
		}

		private static String escape(String text) {
			// '&' is replaced first, so the entities added by the later replacements are not
			// escaped again.
			return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		}
	}
}
