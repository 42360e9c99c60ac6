package biz;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import IndexingService.IndexEventHandler;

/** The drive check (SearchIndexer.checkIndexDrive) against the volume HardDiskMap recorded. */
class HardDiskMapTest {
	@TempDir
	File tmp;
	String changed;

	@Test
	void driveCheckOnUnchangedAndMovedIndexFolder() {
		configclass cfg = configclass.getInstance("config.xml");
		String oldDir = cfg.getIndexDir();
		String oldNo = cfg.getIndexDataHDSerialNo();
		// Records which notice fired; changed stays null while the drive matches.
		SearchIndexer.setStateMonitor(new IndexEventHandler() {
			@Override
			public void NotifyDiskChange(String diskNo) { changed = "disk"; }
			@Override
			public void NotifyIndexFolderChange(String from, String to) { changed = to; }
		});
		try {
			cfg.setIndexDir(tmp.getPath());
			// Records the volume of the new index folder as the expected one.
			HardDiskMap.saveIndexHDVolume();
			assertFalse(cfg.getIndexDataHDSerialNo().isEmpty());
			assertTrue(SearchIndexer.checkIndexDrive());
			assertNull(changed);
			// the index folder now lies on another volume than the one recorded
			cfg.setIndexDataHDSerialsNo(HardDiskMap.volumeOf(tmp.getPath()) + "0");
			// A mismatch returns false and raises NotifyDiskChange, not NotifyIndexFolderChange.
			assertFalse(SearchIndexer.checkIndexDrive());
			assertEquals("disk", changed);
		} finally {
			// The old folder and volume are put back even when an assertion fails.
			cfg.setIndexDir(oldDir);
			cfg.setIndexDataHDSerialsNo(oldNo);
		}
	}
}
