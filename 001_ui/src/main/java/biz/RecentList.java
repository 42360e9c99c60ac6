package biz;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

import Interface.Mytranslator;

/**
 * The files opened from search results, newest first, kept in the file recentfile.dat of the
 * working directory (one entry a line, fields separated by tabs). The search mode is stored as
 * the translated label of its radio button, so an entry matches only under the language that
 * recorded it.
 */
public class RecentList {
	public static final String RECENT_FILE = "recentfile.dat";
	private List<RecentFileData> list = new ArrayList<RecentFileData>();

	public List<RecentFileData> getList() {
		return list;
	}

	/**
	 * Puts the entry first; with bUnique an older entry of the same file goes.
	 * @param contentSearch "1" for a content search, "0" for a file-name search
	 */
	public void Add(String filename, String fileDate, String searchKey, String indexName, String contentSearch, boolean bUnique) {
		RecentFileData d = new RecentFileData();
		d.filename = filename;
		d.fileDate = fileDate;
		d.searchKey = searchKey;
		d.indexName = indexName;
		// The label is in the current language, so entries recorded under another language do not
		// compare equal.
		d.isContentSearch = Mytranslator.getInstance().getTranslate("1".equals(contentSearch) ? "RdoSearchContent" : "RdoSearchFilename");
		if (bUnique)
			list.removeIf(r -> r.filename.equals(filename));
		// The newest entry goes first, and the list has no length limit here.
		list.add(0, d);
	}

	public void ReadFromFile() {
		list.clear();
		File f = new File(RECENT_FILE);
		if (!f.exists())
			return;
		try {
			for (String line : FileUtils.readLines(f, StandardCharsets.UTF_8)) {
				// Limit -1 keeps trailing empty fields, so an entry with an empty mode still has
				// five fields; shorter lines are skipped.
				String[] s = line.split("\t", -1);
				if (s.length < 5)
					continue;
				RecentFileData d = new RecentFileData();
				d.filename = s[0];
				d.fileDate = s[1];
				d.searchKey = s[2];
				d.indexName = s[3];
				d.isContentSearch = s[4];
				list.add(d);
			}
		} catch (IOException e) {
			// readLines fails before any entry is added, so a read error leaves the list empty.
			System.out.println("RecentList.ReadFromFile: " + e.getMessage());
		}
	}

	public void WriteFile() {
		List<String> lines = new ArrayList<String>();
		for (RecentFileData d : list)
			lines.add(d.filename + "\t" + d.fileDate + "\t" + d.searchKey.replace('\t', ' ').replace('\n', ' ') + "\t" + d.indexName + "\t" + d.isContentSearch);
		try {
			FileUtils.writeLines(new File(RECENT_FILE), "UTF-8", lines);
		} catch (IOException e) {
			System.out.println("RecentList.WriteFile: " + e.getMessage());
		}
	}
}
