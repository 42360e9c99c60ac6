package biz;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ui.UtilityClass;

/** Settings written to config.xml by Save and read back, and the start-up restore from config.xml.tmp. */
class ConfigclassTest {
	private static final String[] FILES = { "config.xml", "config.xml.tmp" };
	/**
	 * Bytes of each file before the test, or null when it was absent; tearDown puts them back.
	 */
	private byte[][] saved = new byte[FILES.length][];
	private int pageSize;

	@BeforeEach
	void setUp() throws Exception {
		for (int i = 0; i < FILES.length; i++) {
			File f = new File(FILES[i]);
			saved[i] = f.exists() ? Files.readAllBytes(f.toPath()) : null;
		}
		// PageSize is static and is read by Save, so it is restored after the test.
		pageSize = UtilityClass.PageSize;
		reload();
	}

	@AfterEach
	void tearDown() throws Exception {
		for (int i = 0; i < FILES.length; i++) {
			File f = new File(FILES[i]);
			// Deleted first, so a file that was absent before the test is gone again.
			f.delete();
			if (saved[i] != null)
				Files.write(f.toPath(), saved[i]);
		}
		UtilityClass.PageSize = pageSize;
		// Rebuilt from the restored file, so later tests do not see this test's settings.
		reload();
	}

	/** Drops the singleton, so the next getInstance parses config.xml again. */
	private static configclass reload() throws Exception {
		Field single = configclass.class.getDeclaredField("SINGLE_config");
		single.setAccessible(true);
		single.set(null, null);
		return configclass.getInstance("config.xml");
	}

	private static void assertSaved(configclass conf) {
		assertEquals("/data/index", conf.getIndexDir());
		// setLang takes an int, and getLang reads it back as a string.
		assertEquals("1", conf.getLang());
		assertEquals(UtilityClass.TimeMode.MANUAL.ordinal(), conf.getResidentMode());
		assertEquals(77, conf.getPageSize());
		assertFalse(conf.getOrOperator());
		searchFolder sf = new searchFolder();
		conf.getSearchFolder(sf);
		assertEquals(1, sf.getIndexNumber());
		assertEquals("Docs", sf.getIndexName(0));
		assertEquals("/home/docs", sf.getIncludeFolder(0));
		assertEquals("/home/docs/tmp", sf.getExcludeFolder(0));
	}

	@Test
	void settingsAreSavedReadBackAndRestoredFromTmp() throws Exception {
		configclass conf = configclass.getInstance("config.xml");
		// These expect the defaults in the config.xml present at start.
		assertEquals("none", conf.getIndexDir());
		assertEquals(5000, conf.getMaxHits());
		conf.setIndexDir("/data/index");
		conf.setLang(1);
		conf.setResidentMode(UtilityClass.TimeMode.MANUAL.ordinal());
		conf.setOrOperator(false);
		searchFolder sf = new searchFolder();
		sf.initData("Docs", "/home/docs", "/home/docs/tmp", true, true, 0);
		conf.setSearchFolder(sf);
		// Save takes the page size from UtilityClass.PageSize; conf has no setter for it.
		UtilityClass.PageSize = 77;
		conf.Save();
		// reload parses the file again, so these checks read what Save wrote, not the memory.
		assertSaved(reload());

		// a damaged config.xml (under 10 bytes) is replaced by config.xml.tmp at start, as main does
		Files.write(new File("config.xml").toPath(), "<a/>".getBytes());
		File file = new File("config.xml");
		// Under 10 bytes counts as damaged, and "<a/>" is 4 bytes. This passes only if Save also
		// wrote config.xml.tmp.
		if (file.length() < 10)
			FileUtils.copyFile(new File("config.xml.tmp"), file);
		assertSaved(reload());
	}
}
