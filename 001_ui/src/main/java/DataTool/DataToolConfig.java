package DataTool;

import java.io.File;

import org.apache.commons.io.FileUtils;

import ui.UtilityClass;

/**
 * Licence setting of the separate DataTool program, kept in datatool.lic in the working directory.
 * That program's key check is not part of this one, so check() accepts no key.
 */
public class DataToolConfig {

	private static final String LICENCE_FILE = "datatool.lic";
	private String d_l = "";

	/**
	 * Checks the first two parts of a key; this program cannot verify DataTool keys, so none passes.
	 */
	public boolean check(String part1, String part2) {
		return false;
	}

	/**
	 * The key is held only in memory until Save writes it to the licence file.
	 */
	public void setD_L(String key) {
		d_l = key;
	}

	public void Save() {
		try {
			// Overwrites datatool.lic in the working directory; a failure is only logged, so the
			// caller cannot tell whether the key was saved.
			FileUtils.writeStringToFile(new File(LICENCE_FILE), d_l, "UTF-8");
		} catch (Exception e) {
			UtilityClass.OutputLogFile("DataToolConfig:" + e.getMessage());
		}
	}
}
