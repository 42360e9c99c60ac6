package biz;

import java.io.File;

import org.apache.commons.io.FileUtils;

import ui.UtilityClass;

/**
 * The news shown by the notification label: the text of the file named by the NotifyFile setting,
 * until it has been read once. Reading is recorded beside that file, in "<NotifyFile>.read".
 */
public class Notification {

	private String news = "";

	/**
	 * Returns the news text, or "" when there is none or it was already read.
	 */
	public String AnyNews() {
		// Cleared first, so that after an empty or failed read readcomplete records nothing.
		news = "";
		try {
			File file = new File(configclass.getInstance("config.xml").getNotifyFile());
			File read = new File(file.getPath() + ".read");
			if (file.isFile()) {
				String text = FileUtils.readFileToString(file, "UTF-8");
				// The news counts as read only while the .read file holds exactly the same text;
				// any change to the news shows it again.
				if (!read.isFile() || !text.equals(FileUtils.readFileToString(read, "UTF-8")))
					news = text;
			}
		} catch (Exception e) {
			UtilityClass.OutputLogFile("AnyNews:" + e.getMessage());
		}
		return news;
	}

	/**
	 * Records the news last returned by AnyNews as read.
	 */
	public void readcomplete() {
		// Nothing is written when AnyNews returned "", so an earlier read record stays.
		if (news.isEmpty())
			return;
		try {
			File file = new File(configclass.getInstance("config.xml").getNotifyFile());
			FileUtils.writeStringToFile(new File(file.getPath() + ".read"), news, "UTF-8");
		} catch (Exception e) {
			UtilityClass.OutputLogFile("readcomplete:" + e.getMessage());
		}
	}
}
