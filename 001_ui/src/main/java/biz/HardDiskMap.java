package biz;

import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import ui.UtilityClass;

/**
 * Records the identity of the volume that holds the index data folder (config.xml
 * IndexDataHDSerialNo), so that a changed drive can be told later.
 */
public class HardDiskMap {
	public static void saveIndexHDVolume()
	{
		configclass cfg = configclass.getInstance("config.xml");
		cfg.setIndexDataHDSerialsNo(volumeOf(cfg.getIndexDir()));
	}

	/**
	 * The volume serial number where the file system has one (Windows, in the form
	 * IndexingService.driveOf gives), else the device number of the file system; "" when the
	 * folder cannot be reached.
	 */
	static String volumeOf(String folder)
	{
		try {
			Path path = Paths.get(folder).toAbsolutePath();
			FileStore store = Files.getFileStore(path);
			try {
				// Only some file stores offer "volume:vsn"; the others throw
				// UnsupportedOperationException and the device number is used. Both are upper-case
				// hex, e.g. 305419896 gives "12345678".
				return Integer.toHexString((Integer) store.getAttribute("volume:vsn")).toUpperCase();
			} catch (UnsupportedOperationException e) {
				return Long.toHexString((Long) Files.getAttribute(path, "unix:dev")).toUpperCase();
			}
		} catch (Exception e) {
			// Any failure yields "", and that "" is then saved as the serial number.
			UtilityClass.OutputLogFile("volume of " + folder + ": " + e.getMessage());
			return "";
		}
	}
}
