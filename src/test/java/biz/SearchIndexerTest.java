package biz;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.Lock;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ui.InterfaceAsynSearchDisplayEvent;
import ui.LineHit;
import ui.MySummaryData;
import ui.SearchThread;
import ui.UtilityClass;

/** Indexing and searching through SearchThread and SearchIndexer, as MainUI starts them. */
class SearchIndexerTest {
	/**
	 * One folder for the whole class, so the index built in setUp serves every test.
	 */
	@TempDir
	static File tmp;
	static File docs, sub;
	/**
	 * Shared by all tests; a test that changes it puts back the single "main" entry over docs,
	 * since the later searches go through it.
	 */
	static searchFolder sf = new searchFolder();
	static String oldIndexDir;

	/** The callbacks MainUI receives; the search results land in hits. */
	static class Listener implements InterfaceAsynSearchDisplayEvent {
		/**
		 * Stays null when OnSearchFinished never comes; run() then gives an empty list.
		 */
		List<MySummaryData> hits;
		/**
		 * -1 means OnCreateDirIndexFinished has not been called since the last reset.
		 */
		int indexResult = -1, finishedCalls;
		boolean stopped, diskChanged;
		public void OnBizInit(String hitCount) {}
		public void OnBeginCreateDirIndex() {}
		public boolean OnFindLineData(MySummaryData lineData, boolean bLast) { return true; }
		public void OnBeginCreatedFileIndex(String f, int i, int t, boolean e) {}
		public void OnEndCreatedFileIndex(String f, int i, int t, boolean e) {}
		public void OnSkipCreatingFileIndex(String fileName) {}
		/**
		 * Keeps its own copy, so nothing done to sc after the callback changes hits.
		 */
		public boolean OnSearchFinished(String q, List<MySummaryData> sc, long time, boolean res, String f, String t) { hits = new ArrayList<MySummaryData>(sc); return true; }
		public void OnCreateDirIndexFinished(int cntTotal, int cntFailed) { indexResult = cntTotal; finishedCalls++; }
		public void OnDeleteIndexFile(String fileName, boolean bSuccess, int index, int total) {}
		public void NotifyStopAtFile(String fileName) {}
		public boolean stop() { return stopped; }
		public void setStop(boolean b) { stopped = b; }
		/**
		 * A finished thread leaves stopped set; run() clears it before the next thread.
		 */
		public void UponThreadEnd() { stopped = true; }
		public void OnBeforeCreateDirIndex(String folderName, String fullFolder, boolean firstTime) {}
		public void OnBeforeSearchDirIndex(String wordToSearch, boolean searchResultEmpty) {}
		public void OnBeginEstimate(boolean b) {}
		public void OnEndEstimate(boolean b) {}
		public void OnHandleFile(String fileName, String title) {}
		public void OnCompleteHandleAllFiles(String fileName, String tile) {}
		public void OnBeginNonRealItemIndexing() {}
		public void OnCreateSnapshot(String snapshotPath) {}
		public void NotifyIndexFolderChange(String oldFolder, String newFolder) {}
		public void NotifyDiskChange(String driver) { diskChanged = true; }
	}

	static Listener listener = new Listener();

	@BeforeAll
	static void setUp() throws Exception {
		docs = new File(tmp, "docs");
		sub = new File(docs, "sub");
		sub.mkdirs();
		FileUtils.writeStringToFile(new File(docs, "notes.txt"), "apple banana cherry\nkiwi melon\n", StandardCharsets.UTF_8);
		FileUtils.writeStringToFile(new File(sub, "plan.txt"), "zebra apple\n\nonly zebra here\n", StandardCharsets.UTF_8);
		try (XWPFDocument d = new XWPFDocument(); FileOutputStream out = new FileOutputStream(new File(docs, "report.docx"))) {
			d.createParagraph().createRun().setText("quarterly apple harvest");
			d.write(out);
		}
		try (PDDocument d = new PDDocument()) {
			for (String text : new String[] { "first page pear", "second page apple" }) {
				PDPage page = new PDPage();
				d.addPage(page);
				try (PDPageContentStream cs = new PDPageContentStream(d, page)) {
					cs.beginText();
					cs.setFont(PDType1Font.HELVETICA, 12);
					cs.newLineAtOffset(50, 700);
					cs.showText(text);
					cs.endText();
				}
			}
			d.save(new File(docs, "slides.pdf"));
		}
		configclass cfg = configclass.getInstance("config.xml");
		// The configclass instance is held across tests, so the old index folder is kept and put
		// back in tearDown.
		oldIndexDir = cfg.getIndexDir();
		cfg.setIndexDir(new File(tmp, "index").getPath());
		sf.initData("main", docs.getPath(), "", true, true, 0);
		SearchIndexer.setStateMonitor(listener);
		// Full reindex before any test; the key is not used for the assertions.
		run("dummy", UtilityClass.SearchOptionAllReindex, true, "filedate", false, null);
		// Still -1 would mean the finished callback never came.
		assertEquals(0, listener.indexResult);
	}

	@AfterAll
	static void tearDown() {
		configclass.getInstance("config.xml").setIndexDir(oldIndexDir);
	}

	/** Starts a SearchThread the way MainUI.StartIndexThread does and returns the file names found. */
	static List<String> run(String key, int option, boolean contents, String sortField, boolean bAsc, FilterDlgData filter) throws Exception {
		// Without this reset, a search that reports nothing would return the previous search's
		// hits.
		listener.hits = null;
		// Clears the flag left by UponThreadEnd, which the new thread would otherwise read from
		// stop().
		listener.setStop(false);
		SearchThread t = new SearchThread();
		t.configure(listener, sf, key, option, contents, "test", "", "");
		t.setSort(sortField, bAsc);
		t.setFilter(filter);
		t.start();
		// Waits at most 60 seconds; a thread still running then leaves hits as they are.
		t.join(60000);
		List<String> names = new ArrayList<String>();
		if (listener.hits != null)
			for (MySummaryData d : listener.hits)
				names.add(new File(d.fileID).getName());
		return names;
	}

	static List<String> search(String key) throws Exception {
		// Ascending by short name, so the expected lists are alphabetical.
		return run(key, UtilityClass.SearchOptionOnlySearch, true, "shortname", true, null);
	}

	@Test
	void searchesContentsAndNames() throws Exception {
		// apple is in both text files, the docx paragraph and page 2 of the PDF.
		assertEquals(List.of("notes.txt", "plan.txt", "report.docx", "slides.pdf"), search("apple"));
		assertEquals(List.of("notes.txt"), search("ban*"));
		// In "apple banana cherry" one word lies between the two, so distance 3 matches and 0 does
		// not.
		assertEquals(List.of("notes.txt"), search("apple NEAR/3 cherry"));
		assertEquals(List.of(), search("apple NEAR/0 cherry"));
		configclass cfg = configclass.getInstance("config.xml");
		// The operator is a shared setting, so its old value is put back in finally.
		boolean or = cfg.getOrOperator();
		try {
			cfg.setOrOperator(true);
			// kiwi is only in notes.txt and zebra only in plan.txt: OR finds both, AND finds
			// neither.
			assertEquals(List.of("notes.txt", "plan.txt"), search("kiwi zebra"));
			cfg.setOrOperator(false);
			assertEquals(List.of(), search("kiwi zebra"));
		} finally {
			cfg.setOrOperator(or);
		}
		// Same four files, sorted by short name descending.
		assertEquals(List.of("slides.pdf", "report.docx", "plan.txt", "notes.txt"), run("apple", 0, true, "shortname", false, null));
		// contents false searches file names; "repo" matches only report.docx.
		assertEquals(List.of("report.docx"), run("repo", 0, false, "shortname", true, null));
	}

	@Test
	void filtersByTypeAndFolder() throws Exception {
		FilterDlgData f = new FilterDlgData();
		// init() clears the filter, so each case sets just its own switch.
		f.init();
		f.chkFileFilter = true;
		f.chkPDF = true;
		assertEquals(List.of("slides.pdf"), run("apple", 0, true, "filedate", false, f));
		f.init();
		f.chkFolderFilter = true;
		// Canonical path, as the indexed paths are compared against it.
		f.txtFolderFilter = sub.getCanonicalPath();
		assertEquals(List.of("plan.txt"), run("apple", 0, true, "filedate", false, f));
	}

	@Test
	void showsLinesAndPages() throws Exception {
		SearchIndexer si = new SearchIndexer();
		si.prepareConfig(0, sf, "main");
		String plan = new File(sub, "plan.txt").getCanonicalPath();
		LineHit[] lines = si.searchFileLines(plan, "", "zebra");
		assertEquals("1", lines[0].lineNo);
		assertEquals("only zebra here", lines[1].lineContent);
		// plan.txt has three lines, one empty; two are expected.
		assertEquals(2, si.getLineContents(plan, "").length);
		String pdf = new File(docs, "slides.pdf").getCanonicalPath();
		LineHit[] hit = si.searchFileLines(pdf, "", "apple");
		// apple is only on the PDF's second page.
		assertEquals(2, si.findPageNumber(Integer.parseInt(hit[0].lineNo), pdf));
	}

	@Test
	void errorPathsGiveEmptyResults() throws Exception {
		assertEquals(List.of(), search(""));
		// A second entry made current; searching through it gives nothing.
		sf.initData("gone", docs.getPath(), "", true, false, 0);
		sf.setCurrentIndex(1);
		try {
			assertEquals(List.of(), search("apple"));
		} finally {
			// init() clears every entry, then "main" is added back alone.
			sf.init();
			sf.initData("main", docs.getPath(), "", true, true, 0);
		}
	}

	@Test
	void updatesAfterChangeAndDelete() throws Exception {
		File notes = new File(docs, "notes.txt");
		String old = FileUtils.readFileToString(notes, StandardCharsets.UTF_8);
		File plan = new File(sub, "plan.txt");
		String planText = FileUtils.readFileToString(plan, StandardCharsets.UTF_8);
		try {
			FileUtils.writeStringToFile(notes, "grape only\n", StandardCharsets.UTF_8);
			// Deleted, so the reindex has to drop its entries.
			plan.delete();
			run("dummy", UtilityClass.SearchOptionAllReindex, true, "filedate", false, null);
			assertEquals(List.of("notes.txt"), search("grape"));
			// plan.txt is gone and notes.txt no longer holds apple.
			assertEquals(List.of("report.docx", "slides.pdf"), search("apple"));
		} finally {
			FileUtils.writeStringToFile(notes, old, StandardCharsets.UTF_8);
			FileUtils.writeStringToFile(plan, planText, StandardCharsets.UTF_8);
			// Restores the files and the index for the other tests.
			run("dummy", UtilityClass.SearchOptionAllReindex, true, "filedate", false, null);
		}
	}
	@Test
	void anUpdateOfAChangedEntryListsEachFileOnce() throws Exception {
		File more = new File(tmp, "more");
		FileUtils.writeStringToFile(new File(more, "other.txt"), "kiwi tart\n", StandardCharsets.UTF_8);
		try {
			// A folder added to the entry in the options dialog, then the update (state 1).
			sf.init();
			// Two folders in one entry, joined with ";".
			sf.initData("main", docs.getPath() + ";" + more.getPath(), "", true, true, 1);
			run("dummy", UtilityClass.SearchOptionReUpdate, true, "filedate", false, null);
			assertEquals(List.of("notes.txt", "other.txt"), search("kiwi"));
			// The folder removed again: its files are no longer found.
			sf.init();
			sf.initData("main", docs.getPath(), "", true, true, 1);
			run("dummy", UtilityClass.SearchOptionReUpdate, true, "filedate", false, null);
			assertEquals(List.of("notes.txt"), search("kiwi"));
		} finally {
			sf.init();
			sf.initData("main", docs.getPath(), "", true, true, 0);
			// Full reindex with state 0, as in setUp.
			run("dummy", UtilityClass.SearchOptionAllReindex, true, "filedate", false, null);
		}
	}

	/** Files and mappings of the index folder this process holds open. */
	static long openIndexFiles() throws Exception {
		String index = new File(tmp, "index").getCanonicalPath();
		// Linux only: counts memory mappings and open descriptors that point into the index
		// folder.
		long n = java.nio.file.Files.readAllLines(new File("/proc/self/maps").toPath()).stream().filter(l -> l.contains(index)).count();
		for (File fd : new File("/proc/self/fd").listFiles())
			if (fd.getCanonicalPath().startsWith(index))
				n++;
		return n;
	}

	@Test
	void nameSearchIgnoresCase() throws Exception {
		assertEquals(List.of("report.docx"), run("REPO", 0, false, "shortname", true, null));
	}

	@Test
	void lookupsReleaseTheIndex() throws Exception {
		SearchIndexer si = new SearchIndexer();
		si.prepareConfig(0, sf, "main");
		String pdf = new File(docs, "slides.pdf").getCanonicalPath();
		// Counted after prepareConfig, so only what the two calls below leave open is measured.
		long before = openIndexFiles();
		si.findPageNumber(1, pdf);
		File pst = new File(tmp, "mail.pst");
		// Plain text with a .pst name, not a mail file.
		FileUtils.writeStringToFile(pst, "not indexed yet", StandardCharsets.UTF_8);
		si.indexPst(pst, 1, 0);
		assertEquals(before, openIndexFiles());
	}

	@Test
	void aDeletedFileLeavesNoEntriesBehind() throws Exception {
		File pdf = new File(docs, "slides.pdf");
		String fno = pdf.getCanonicalPath();
		SearchIndexer si = new SearchIndexer();
		si.prepareConfig(0, sf, "main");
		// Line of apple in the PDF, read while it is still indexed.
		int line = Integer.parseInt(si.searchFileLines(fno, "", "apple")[0].lineNo);
		listener.setStop(false);
		try {
			assertTrue(si.startIndexing(UtilityClass.SearchOptionRealTimeIndexUpdate, sf, "main"));
			si.deleteIndexForFile(pdf, 1, 0, false);
			// The index is read only after the writers are closed.
			SearchIndexer.closeWriters();
			List<String> paths = new ArrayList<String>();
			for (Object f : si.listIndexedFiles())
				paths.add(((String) f).split(";")[0]);
			assertTrue(paths.contains(new File(docs, "report.docx").getCanonicalPath()));
			assertFalse(paths.contains(fno));
			// With the PDF's entries gone, the line that lay on page 2 yields 1.
			assertEquals(1, si.findPageNumber(line, fno));
		} finally {
			SearchIndexer.closeWriters();
			// Puts the deleted entries back for the other tests.
			run("dummy", UtilityClass.SearchOptionAllReindex, true, "filedate", false, null);
		}
	}

	@Test
	void aCorruptPstFileSkipsOnlyItself() throws Exception {
		File mail = new File(tmp, "mail");
		// Not a mail file; the five text files beside it must still be indexed.
		FileUtils.writeStringToFile(new File(mail, "broken.pst"), "not a mail file", StandardCharsets.UTF_8);
		List<String> memos = new ArrayList<String>();
		for (int i = 1; i <= 5; i++) {
			FileUtils.writeStringToFile(new File(mail, "memo" + i + ".txt"), "walnut\n", StandardCharsets.UTF_8);
			memos.add("memo" + i + ".txt");
		}
		try {
			sf.init();
			sf.initData("main", docs.getPath() + ";" + mail.getPath(), "", true, true, 0);
			run("dummy", UtilityClass.SearchOptionAllReindex, true, "filedate", false, null);
			// memo1 to memo5 in order, as the ascending short-name sort gives.
			assertEquals(memos, search("walnut"));
		} finally {
			sf.init();
			sf.initData("main", docs.getPath(), "", true, true, 0);
			run("dummy", UtilityClass.SearchOptionAllReindex, true, "filedate", false, null);
		}
	}

	@Test
	void aLockedIndexIsNotReportedAsCreated() throws Exception {
		configclass cfg = configclass.getInstance("config.xml");
		// The "main" index lies under the newest data folder inside the index folder.
		File main = new File(UtilityClass.getFullname(UtilityClass.getFullname(cfg.getIndexDir(),
				String.valueOf(cfg.getNewestDataIndexFolderLong())), "main"));
		// another writer holds the index, so it cannot be opened for writing
		try (Directory dir = FSDirectory.open(main.toPath()); Lock lock = dir.obtainLock(IndexWriter.WRITE_LOCK_NAME)) {
			listener.indexResult = -1;
			run("apple", UtilityClass.SearchOptionIndexCurrentGroup, true, "filedate", false, null);
			// No finished callback, so the value set just above is unchanged.
			assertEquals(-1, listener.indexResult);
		}
	}

	@Test
	void aResumeOverSeveralFoldersReportsItsEndOnce() throws Exception {
		try {
			// Two selected entries and one left out, resumed from the first.
			sf.init();
			sf.initData("main", docs.getPath(), "", true, true, 0);
			sf.initData("subs", sub.getPath(), "", true, false, 0);
			// The fourth argument false leaves this entry out of the run.
			sf.initData("off", sub.getPath(), "", false, false, 0);
			// Resume from the first entry.
			configclass.getInstance("config.xml").setErrFileIndex(0);
			listener.finishedCalls = 0;
			run("dummy", UtilityClass.SearchOptionResumeIndexByFolder, true, "filedate", false, null);
			// One callback for the whole run, not one per folder.
			assertEquals(1, listener.finishedCalls);
			assertEquals(0, listener.indexResult);
		} finally {
			sf.init();
			sf.initData("main", docs.getPath(), "", true, true, 0);
		}
	}
}
