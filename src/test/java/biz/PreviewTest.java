package biz;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Previews of files written here. Paged formats step page by page, sheet by sheet or slide by
 * slide; word formats give one page.
 */
class PreviewTest {

	@TempDir
	Path dir;

	/**
	 * The preview calls return a file URL of the generated page, read here as UTF-8.
	 */
	private static String page(String url) throws Exception {
		return new String(Files.readAllBytes(Path.of(new URI(url))), StandardCharsets.UTF_8);
	}

	/** Two-page files: each page shows its own text only, and Next/Previous stop at the ends. */
	private void assertTwoPages(TikaPreview preview, File file, String word) throws Exception {
		String first = page(preview.previewFile(file.getPath()));
		assertTrue(first.contains(word + " 1") && !first.contains(word + " 2"), first);
		assertFalse(preview.hasPrevious());
		assertTrue(preview.hasNext());
		assertTrue(page(preview.Next(file.getPath())).contains(word + " 2"));
		assertFalse(preview.hasNext());
		// Next on the last page stays there instead of failing.
		assertTrue(page(preview.Next(file.getPath())).contains(word + " 2"));
		assertTrue(page(preview.Previous(file.getPath())).contains(word + " 1"));
		assertFalse(preview.hasPrevious());
	}

	@Test
	void pagedFormatsStepThroughPagesSheetsAndSlides() throws Exception {
		File pdf = dir.resolve("t.pdf").toFile();
		try (PDDocument doc = new PDDocument()) {
			for (int i = 1; i <= 2; i++) {
				PDPage p = new PDPage();
				doc.addPage(p);
				try (PDPageContentStream s = new PDPageContentStream(doc, p)) {
					s.beginText();
					s.setFont(PDType1Font.HELVETICA, 12);
					// Text starts near the top of the page, in PDF points.
					s.newLineAtOffset(50, 700);
					s.showText("page " + i);
					s.endText();
				}
			}
			doc.save(pdf);
		}
		assertTwoPages(new PDFPreview(), pdf, "page");

		// Both the binary .xls and the .xlsx form are checked, with each sheet as one page.
		for (Workbook book : new Workbook[] { new HSSFWorkbook(), new XSSFWorkbook() }) {
			File file = dir.resolve(book instanceof HSSFWorkbook ? "t.xls" : "t.xlsx").toFile();
			book.createSheet("one").createRow(0).createCell(0).setCellValue("sheet 1");
			book.createSheet("two").createRow(0).createCell(0).setCellValue("sheet 2");
			try (OutputStream out = new FileOutputStream(file)) {
				book.write(out);
			}
			assertTwoPages(new ExcelPreview(), file, "sheet");
		}

		File ppt = dir.resolve("t.ppt").toFile(), pptx = dir.resolve("t.pptx").toFile();
		try (HSLFSlideShow show = new HSLFSlideShow(); OutputStream out = new FileOutputStream(ppt)) {
			// Binary .ppt takes a title, .pptx a text box; either way each slide is one page.
			show.createSlide().addTitle().setText("slide 1");
			show.createSlide().addTitle().setText("slide 2");
			show.write(out);
		}
		assertTwoPages(new PPTPreview(), ppt, "slide");
		try (XMLSlideShow show = new XMLSlideShow(); OutputStream out = new FileOutputStream(pptx)) {
			show.createSlide().createTextBox().setText("slide 1");
			show.createSlide().createTextBox().setText("slide 2");
			show.write(out);
		}
		assertTwoPages(new PPTXPreview(), pptx, "slide");
	}

	@Test
	void wordFormatsGiveOnePage() throws Exception {
		File docx = dir.resolve("t.docx").toFile(), odt = dir.resolve("t.odt").toFile();
		try (XWPFDocument doc = new XWPFDocument(); OutputStream out = new FileOutputStream(docx)) {
			doc.createParagraph().createRun().setText("docx text");
			doc.write(out);
		}
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(odt))) {
			// The mimetype entry is written first, where OpenDocument places it.
			zip.putNextEntry(new ZipEntry("mimetype"));
			zip.write("application/vnd.oasis.opendocument.text".getBytes(StandardCharsets.US_ASCII));
			zip.putNextEntry(new ZipEntry("content.xml"));
			zip.write(("<office:document-content xmlns:office=\"urn:oasis:names:tc:opendocument:xmlns:office:1.0\""
					+ " xmlns:text=\"urn:oasis:names:tc:opendocument:xmlns:text:1.0\"><office:body><office:text>"
					+ "<text:p>odt &amp; text</text:p></office:text></office:body></office:document-content>")
					.getBytes(StandardCharsets.UTF_8));
		}
		// POI cannot write a binary .doc; Word also opens RTF saved as .doc.
		File doc = dir.resolve("t.doc").toFile();
		Files.write(doc.toPath(), "{\\rtf1 doc text\\par}".getBytes(StandardCharsets.US_ASCII));

		assertTrue(page(new DocxPreview().previewFile(docx.getPath())).contains("docx text"));
		// content.xml's &amp; parses to "&", and the page escapes it again as HTML.
		assertTrue(page(new OdtPreview().previewFile(odt.getPath())).contains("odt &amp; text"));
		DocPreview preview = new DocPreview();
		assertTrue(page(preview.previewFile(doc.getPath())).contains("doc text"));
		// A .doc is one page, so neither Next nor Previous is offered.
		assertFalse(preview.hasNext() || preview.hasPrevious());
		// A missing file throws instead of giving a page.
		assertThrows(Exception.class, () -> preview.previewFile(dir.resolve("missing.doc").toString()));
	}
}
