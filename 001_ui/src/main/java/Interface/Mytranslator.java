/*
 * A lazily created singleton that translates UI keys. On first use it loads one properties file
 * chosen by the language setting in config.xml and sets the matching encoding in UtilityClass.
 */
package Interface;

import biz.configclass;

import java.io.FileInputStream;
import java.util.Properties;

import ui.UtilityClass;

public class Mytranslator implements InterfaceTranslate {

	private static Mytranslator SINGLE_Translater = null;
	private static Properties prop = null;
	private Mytranslator() {
	}

	/**
	 * Synchronized, so the file is loaded only once even when the first calls come from several
	 * threads.
	 */
	public static synchronized Mytranslator getInstance() {
		if (SINGLE_Translater == null) {
			SINGLE_Translater = new Mytranslator();
			// prop must exist before InitLangPack runs, because it loads straight into it.
			prop = new Properties();
			InitLangPack();
		}
		return SINGLE_Translater;
	}

	@Override
	public String getTranslate(String strKey) {
		if( prop == null)
			System.out.println("transalater : prop is null");
		// A key missing from the properties file, or a file that failed to load, gives the key
		// itself.
		return prop.getProperty(strKey, strKey);
	}

	private static void InitLangPack() {

		// "0" selects chinese.properties with GBK, "1" japanese.properties with SJIS, "3"
		// chinese_FT.properties with BIG5, and "2" or any other value english.properties with
		// SJIS.
		String strLangType = configclass.getInstance("config.xml").getLang();

		try {
			if ("0".equals(strLangType)) {
				FileInputStream in = new FileInputStream("chinese.properties");
				prop.load(in);
				in.close();
				UtilityClass.init("GBK");
			} else if ("1".equals(strLangType)) {
				FileInputStream in = new FileInputStream("japanese.properties");
				prop.load(in);
				in.close();
				UtilityClass.init("SJIS");
	
			} else if ("2".equals(strLangType)) {
				FileInputStream in = new FileInputStream("english.properties");
				prop.load(in);
				in.close();
				UtilityClass.init("SJIS");
			} else if ("3".equals(strLangType)) {
				FileInputStream in = new FileInputStream("chinese_FT.properties");
				prop.load(in);
				in.close();
				UtilityClass.init("BIG5");
	
			} else {
	
				FileInputStream in = new FileInputStream("english.properties");
				prop.load(in);
				in.close();
				UtilityClass.init("SJIS");
			}
		} catch (Exception e) {
	
			// A load failure is only logged, leaving prop empty so every later lookup gives its key.
			UtilityClass.OutputLogFile("initlanguage:" + e.getLocalizedMessage());
		}
	
	}
}
