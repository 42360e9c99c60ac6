package ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/** Size and date texts, file-type icons, paths and the filters and NEAR syntax the indexer uses. */
class UtilityClassTest {

	@Test
	void formatsSizesAndDates() {
		Locale locale = Locale.getDefault();
		// US locale, so the grouping separator in "1,024 GB" is a comma.
		Locale.setDefault(Locale.US);
		try {
			assertEquals("512 B", UtilityClass.formatSize(512));
			assertEquals("1.5 KB", UtilityClass.formatSize(1536));
			assertEquals("2 MB", UtilityClass.formatSize(2L * 1024 * 1024));
			// 1024^4 bytes is shown as 1,024 GB, so GB is the largest unit used.
			assertEquals("1,024 GB", UtilityClass.formatSize(1024L * 1024 * 1024 * 1024));
		} finally {
			Locale.setDefault(locale);
		}
		Calendar cal = Calendar.getInstance();
		cal.set(2024, Calendar.MARCH, 5, 7, 8, 9);
		// The expected text is in local time, the zone Calendar.getInstance uses.
		assertEquals("2024/03/05 07:08:09", UtilityClass.getDatefromLong(cal.getTimeInMillis()));
		cal.set(2024, Calendar.MARCH, 5, 0, 0, 0);
		// the scheduled update time: the next 07:08:09 from now
		cal.set(2024, Calendar.MARCH, 5, 7, 8, 9);
		// Only the time of day counts: the result is its next occurrence, within one day from now,
		// with 1 s allowed for test timing.
		long next = UtilityClass.toTimeOfDay(cal.getTimeInMillis());
		assertTrue(next >= System.currentTimeMillis() - 1000 && next < System.currentTimeMillis() + 86400000L);
		cal.setTimeInMillis(next);
		assertEquals("07:08:09", String.format("%tT", cal));
	}

	@Test
	void everyFileTypeHasAnIconResource() {
		assertEquals("newFolder.png", UtilityClass.getIconfromExtension("dir"));
		assertEquals("newDoc.png", UtilityClass.getIconfromExtension("DOCX"));
		// "nul" and unknown types fall back to ICON_OTHER.
		assertEquals(UtilityClass.ICON_OTHER, UtilityClass.getIconfromExtension("nul"));
		for (String ext : new String[] { "dir", "nul", "zzz", "pdf", "doc", "docx", "rtf", "pst", "xls", "xlsx", "csv", "msg",
				"eml", "htm", "html", "xps", "vsd", "vsdx", "ppt", "pptx", "xdw", "jtd", "jtdc", "txt" })
			assertNotNull(UtilityClass.class.getResource(UtilityClass.getIconfromExtension(ext)), ext);
	}

	@Test
	void buildsAndSplitsPaths() {
		assertEquals("a" + File.separator + "b.txt", UtilityClass.getFullname("a", "b.txt"));
		// No extra separator is added when the folder already ends with "/".
		assertEquals("a/b.txt", UtilityClass.getFullname("a/", "b.txt"));
		assertEquals("y.TXT", UtilityClass.getFilename("C:\\x\\y.TXT"));
		// A dot in a folder name is not taken as an extension, and the extension comes back in
		// lower case.
		assertEquals("txt", UtilityClass.getFileExtension("/d.e/y.TXT"));
		assertEquals("", UtilityClass.getFileExtension("/d.e/noext"));
		assertTrue(UtilityClass.isType("report.PDF", "pdf"));
		assertTrue(UtilityClass.isValidIndexDataDir("1700000000000"));
		assertFalse(UtilityClass.isValidIndexDataDir("Docs"));
	}

	@Test
	void filtersAndNearQueries() {
		// 1 both for a name matching a pattern (case ignored) and for a file under the index
		// folder; 3 for a folder that merely starts with the index path.
		assertEquals(1, UtilityClass.checkFilter("/d/x.TMP", "*.bak;*.tmp", "/idx", false));
		assertEquals(1, UtilityClass.checkFilter("/idx/1700000000000/a.txt", "", "/idx", false));
		assertEquals(3, UtilityClass.checkFilter("/idx2/a.txt", "*.tmp", "/idx", false));
		assertTrue(UtilityClass.isInPaths("/a/b/c.txt", new String[] { "/x", "/a/b" }));
		// A prefix counts only when it ends at a path separator.
		assertFalse(UtilityClass.isInPaths("/a/bc/d.txt", new String[] { "/a/b" }));
		// getNearDistance also sets NEAR_LEFT and NEAR_RIGHT, with quotes stripped and in lower
		// case.
		assertEquals(3, UtilityClass.getNearDistance("\"apple\" near/3 Pie"));
		assertEquals("apple", UtilityClass.NEAR_LEFT);
		assertEquals("pie", UtilityClass.NEAR_RIGHT);
		assertEquals(-1, UtilityClass.getNearDistance("apple pie"));
	}
}
