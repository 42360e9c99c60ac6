package ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import IndexingService.IndexEventHandler;
import biz.FolderMonitorManager;
import biz.SearchIndexer;
import biz.configclass;
import biz.searchFolder;

/** Changes in watched folders reach the index: the service's real-time queue and the snapshot update. */
class FolderMonitoringTest {
	@TempDir
	static File tmp;
	static File docs;
	static searchFolder sf = new searchFolder();
	static String oldIndexDir;
	static long oldCreated;
	static List<String> hits;
	/**
	 * Names passed to OnBeginCreatedFileIndex, in call order.
	 */
	static List<String> indexed = new ArrayList<String>();

	/** The service's own handler, keeping the search results. */
	static IndexEventHandler handler = new IndexEventHandler() {
		@Override
		public boolean OnSearchFinished(String q, List<MySummaryData> list, long msec, boolean cancel, String mode, String scan) {
			hits = new ArrayList<String>();
			for (MySummaryData d : list)
				hits.add(new File(d.fileID).getName());
			// Sorted, as the search itself sorts descending.
			hits.sort(null);
			return true;
		}

		@Override
		public void OnBeginCreatedFileIndex(String filename, int total, int current, boolean estimate) {
			indexed.add(new File(filename).getName());
		}
	};

	@BeforeAll
	static void setUp() {
		docs = new File(tmp, "docs");
		docs.mkdirs();
		configclass cfg = configclass.getInstance("config.xml");
		oldIndexDir = cfg.getIndexDir();
		oldCreated = cfg.getIndexDataFolderlong();
		cfg.setIndexDir(new File(tmp, "index").getPath());
		// Put back with the old value in tearDown.
		cfg.SetIndexDataFolderlong(2000);
		sf.initData("watched", docs.getPath(), "", true, true, 0);
	}

	@AfterAll
	static void tearDown() {
		configclass.getInstance("config.xml").setIndexDir(oldIndexDir);
		configclass.getInstance("config.xml").SetIndexDataFolderlong(oldCreated);
	}

	static List<String> search(String key) throws Exception {
		// Set before each search, since the state monitor is static and other tests replace it.
		SearchIndexer.setStateMonitor(handler);
		hits = null;
		SearchThread t = new SearchThread();
		t.configure(handler, sf, key, UtilityClass.SearchOptionOnlySearch, true, "test", "", "");
		t.setSort("shortname", false);
		t.start();
		t.join(60000);
		// Null when OnSearchFinished does not come within 60 seconds.
		return hits;
	}

	/** Handles the queue until a search for key finds expected, for at most 10 seconds. */
	static void awaitSearch(String key, List<String> expected) throws Exception {
		// Up to 50 rounds of 200 ms; each handles the real-time queue for sf, and the final search
		// is asserted.
		for (int i = 0; i < 50 && !expected.equals(search(key)); i++) {
			Thread.sleep(200);
			IndexingManager.getFileIndexingQue().QueHandlerRealTime(sf);
		}
		assertEquals(expected, search(key));
	}

	@Test
	void watchedFileCreatedChangedDeletedReachesTheIndex() throws Exception {
		// Watched until EndMonitorFolders, which must also empty the watch list.
		FolderMonitorManager.getWatchList().add(FolderMonitorManager.startMonitorFolder(docs.getPath()));
		try {
			File file = new File(docs, "fresh.txt");
			FileUtils.writeStringToFile(file, "papaya salad\n", StandardCharsets.UTF_8);
			awaitSearch("papaya", List.of("fresh.txt"));
			FileUtils.writeStringToFile(file, "mango juice\n", StandardCharsets.UTF_8);
			awaitSearch("mango", List.of("fresh.txt"));
			// After the change the old words must be gone.
			assertEquals(List.of(), search("papaya"));
			file.delete();
			awaitSearch("mango", List.of());
		} finally {
			FolderMonitorManager.EndMonitorFolders(null);
		}
		assertTrue(FolderMonitorManager.getWatchList().isEmpty());
	}

	@Test
	void snapshotUpdateIndexesWhatChangedSinceTheLastRun() throws Exception {
		File snap = new File(tmp, "snap");
		snap.mkdirs();
		searchFolder sfSnap = new searchFolder();
		sfSnap.initData("snap", snap.getPath(), "", true, true, 0);
		File kept = new File(snap, "kept.txt"), changed = new File(snap, "changed.txt"), gone = new File(snap, "gone.txt");
		FileUtils.writeStringToFile(kept, "walnut kept\n", StandardCharsets.UTF_8);
		FileUtils.writeStringToFile(changed, "walnut before\n", StandardCharsets.UTF_8);
		FileUtils.writeStringToFile(gone, "walnut gone\n", StandardCharsets.UTF_8);
		SearchIndexer.setStateMonitor(handler);
		// The first scan indexes all three files and returns false.
		assertFalse(ChangeTracker.getInstance().scan(sfSnap, null));
		// Searches go through sf, so the snapshot folder is added to it as an entry.
		sf.initData("snap", snap.getPath(), "", true, true, 0);
		try {
			assertEquals(List.of("changed.txt", "gone.txt", "kept.txt"), search("walnut"));
			FileUtils.writeStringToFile(changed, "hazelnut after\n", StandardCharsets.UTF_8);
			gone.delete();
			FileUtils.writeStringToFile(new File(snap, "added.txt"), "hazelnut added\n", StandardCharsets.UTF_8);
			indexed.clear();
			SearchIndexer.setStateMonitor(handler);
			ChangeTracker.getInstance().scan(sfSnap);
			// Only the added and the changed file are indexed again; kept.txt is not.
			assertEquals(List.of("added.txt", "changed.txt"), indexed.stream().sorted().toList());
			// gone.txt is deleted from the index and changed.txt no longer holds walnut.
			assertEquals(List.of("kept.txt"), search("walnut"));
			assertEquals(List.of("added.txt", "changed.txt"), search("hazelnut"));
		} finally {
			sf.init();
			sf.initData("watched", docs.getPath(), "", true, true, 0);
		}
	}

	/** The tray's monitor stopped before or after its start thread starts it ends that thread. */
	@Test
	void aMonitorStoppedBeforeOrAfterItStartsEndsItsThread() throws Exception {
		searchFolder none = new searchFolder();
		// Boolean methods return false, as null cannot stand for a primitive; getSearchFolder
		// returns an empty searchFolder.
		InterfaceUI ui = (InterfaceUI) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { InterfaceUI.class }, (proxy, m, args) -> m.getReturnType() == boolean.class ? false
						: m.getName().equals("getSearchFolder") ? none : null);
		for (boolean stopFirst : new boolean[] { true, false }) {
			MyFileAlterationMonitor monitor = new MyFileAlterationMonitor(ui);
			if (stopFirst)
				monitor.stop();
			Thread start = new Thread(() -> {
				try {
					monitor.start();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			start.start();
			// Stopped once its schedule sleeps between two passes.
			for (int i = 0; !stopFirst && i < 500 && start.getState() != Thread.State.TIMED_WAITING; i++)
				Thread.sleep(10);
			if (!stopFirst)
				monitor.stop();
			start.join(15000);
			// The thread must have ended within 15 seconds in both orders.
			assertFalse(start.isAlive());
		}
	}
}
