package Interface;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import biz.configclass;

/** The language chosen in config.xml selects the file; every file holds the same keys and format placeholders. */
class MytranslatorTest {
	/**
	 * The index into FILES and SEARCH is the language number given to setLang, so both lists keep
	 * this order.
	 */
	private static final String[] FILES = { "chinese.properties", "japanese.properties", "english.properties", "chinese_FT.properties" };
	/**
	 * The expected translation of "Search" for each file, in FILES order.
	 */
	private static final String[] SEARCH = { "\u641c\u7d22", "\u691c\u7d22", "Search", "\u641c\u5c0b" };

	@AfterEach
	void tearDown() throws Exception {
		// Both singletons are dropped so the next test builds them again from config.xml.
		reset(configclass.class, "SINGLE_config");
		reset(Mytranslator.class, "SINGLE_Translater");
	}

	private static void reset(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	/**
	 * Checks only that each argument shows somewhere in the text; a template that drops a
	 * placeholder fails.
	 */
	private static void assertFormats(String template, String result, Object... args) {
		for (Object a : args)
			assertTrue(result.contains(String.valueOf(a)), template + " does not show " + a);
	}

	@Test
	void eachLanguageTranslatesAndFillsItsPlaceholders() throws Exception {
		Properties english = new Properties();
		english.load(new FileInputStream("english.properties"));
		for (int lang = 0; lang < FILES.length; lang++) {
			configclass.getInstance("config.xml").setLang(lang);
			// The translator reads its file once, so it is rebuilt after each language change.
			reset(Mytranslator.class, "SINGLE_Translater");
			Mytranslator t = Mytranslator.getInstance();
			assertEquals(SEARCH[lang], t.getTranslate("Search"), FILES[lang]);
			Properties p = new Properties();
			p.load(new FileInputStream(FILES[lang]));
			// Every file must hold exactly the English keys, none missing and none extra.
			assertEquals(english.keySet(), p.keySet(), FILES[lang]);

			String s = t.getTranslate("StatusTip2");
			// The argument types must suit each template's conversions; a String given to %d
			// throws IllegalFormatConversionException.
			assertFormats(s, String.format(s, 7, 8, 9L), 7, 8, 9);
			s = t.getTranslate("FilterTip");
			assertFormats(s, String.format(s, (Integer) 6), 6);
			s = t.getTranslate("Expired");
			assertFormats(s, String.format(s, Long.valueOf(5)), 5);
			s = t.getTranslate("StatusSec");
			// A double is formatted as "4.0" or "4.00", and both contain "4".
			assertFormats(s, String.format(s, 4.0), 4);
			for (String key : new String[] { "IndexFolderChanged", "FileSharedMsg", "FilterChange" }) {
				s = t.getTranslate(key);
				assertFormats(s, String.format(s, "AAA", "BBB"), "AAA", "BBB");
			}
			for (String key : new String[] { "CreateIndexDataOptionWarningFolder", "Service", "Synonym" }) {
				s = t.getTranslate(key);
				assertFormats(s, String.format(s, "AAA"), "AAA");
			}
		}
	}

	@Test
	void missingKeyComesBackAsItself() {
		// An unknown key comes back unchanged, not as null or an error.
		assertEquals("NoSuchKey", Mytranslator.getInstance().getTranslate("NoSuchKey"));
	}
}
