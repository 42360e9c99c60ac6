package ui;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import biz.SearchIndexer;
import biz.searchFolder;

/**
 * The snapshot (non-real-time) update. scan compares, for every active index, the files the index
 * holds (its snapshot) with the files now in its include folders (the current image), indexes
 * what is new or changed and drops what is gone. getChanged holds the paths that the folder
 * monitor saw change since the last scan.
 */
public final class ChangeTracker {
	private static ChangeTracker instance = new ChangeTracker();
	/**
	 * Synchronized because the folder monitor adds paths while scan clears the list.
	 */
	private List<String> changed = Collections.synchronizedList(new ArrayList<String>());

	public static ChangeTracker getInstance()
	{
		return instance;
	}

	public List<String> getChanged()
	{
		return changed;
	}

	public void scan(searchFolder sf)
	{
		scan(sf, null);
	}

	/**
	 * Reports each file of the current image to ui when it is not null. Returns true when the
	 * update was stopped or could not open an index, false when every index is up to date.
	 */
	public boolean scan(searchFolder sf, InterfaceUI ui)
	{
		// It is cleared when the scan starts, so changes seen during this scan stay for the next
		// one.
		changed.clear();
		for (int i = 0; i < sf.getIndexNumber(); i++) {
			if (!sf.isEnable(i))
				continue;
			SearchIndexer indexer = new SearchIndexer();
			// A start failure ends the whole scan, and later indexes are not scanned.
			if (!indexer.startIndexing(UtilityClass.SearchOptionNonRealTimeIndexUpdate, sf, sf.getIndexName(i)))
				return true;
			try {
				// snapshot: path -> {date, size}; an entry reads "path;date;size"
				Map<String, String[]> snapshot = new HashMap<String, String[]>();
				for (Object item : indexer.listIndexedFiles()) {
					String s = (String) item;
					// Entries are split from the end, so a path holding ';' survives:
					// "C:\a;b.txt;1000;42" gives path "C:\a;b.txt", date "1000" and size "42".
					int iSize = s.lastIndexOf(';');
					int iDate = s.lastIndexOf(';', iSize - 1);
					snapshot.put(s.substring(0, iDate), new String[] { s.substring(iDate + 1, iSize), s.substring(iSize + 1) });
				}
				// current image: path -> true when new or changed since it was indexed
				Map<String, Boolean> image = new LinkedHashMap<String, Boolean>();
				for (String folder : sf.getIncludeFolder(i).split(";")) {
					// Empty entries in the ';' list are skipped.
					if (!folder.trim().isEmpty() && !addImage(new File(folder), sf.getExcludeFolder(i), snapshot, image, ui))
						return true;
				}
				List<File> todo = new ArrayList<File>();
				for (Map.Entry<String, Boolean> entry : image.entrySet())
					if (entry.getValue())
						todo.add(new File(entry.getKey()));
				// Indexed paths no longer present are queued too; for them updateIndex gets false,
				// meaning gone.
				for (String path : snapshot.keySet())
					if (!image.containsKey(path))
						todo.add(new File(path));
				for (int j = 0; j < todo.size(); j++) {
					// A true result from updateIndex stops the whole scan.
					if (RealTimeFileIndexingQueue.updateIndex(indexer, todo.get(j), image.containsKey(todo.get(j).getPath()), todo.size(), j))
						return true;
				}
			} finally {
				// The writers are closed for each index, even after an early return.
				SearchIndexer.closeWriters();
			}
		}
		return false;
	}

	/**
	 * Adds file and everything below it to image; false when ui asks to stop.
	 */
	private boolean addImage(File file, String excludes, Map<String, String[]> snapshot, Map<String, Boolean> image, InterfaceUI ui)
	{
		// Missing or excluded files are skipped, but scanning goes on.
		if (!file.exists() || UtilityClass.isInPaths(file.getPath(), excludes.split(";")))
			return true;
		if (ui != null) {
			if (ui.stop())
				return false;
			ui.onCreateCurrentImage(file.getPath());
		}
		String path = file.getPath();
		try {
			// The canonical path is used as the image key; on failure the plain path is kept.
			path = file.getCanonicalPath();
		} catch (Exception e) {
			UtilityClass.OutputLogFile(e.getMessage());
		}
		String[] old = snapshot.get(path);
		// A file counts as changed when it was not indexed, its size differs, or it was modified
		// after the stored date, in milliseconds.
		image.put(path, old == null || !old[1].equals(String.valueOf(file.length()))
				|| file.lastModified() > Long.parseLong(old[0]));
		// listFiles gives null for an unreadable folder, and then no children are added.
		File[] files = file.isDirectory() ? file.listFiles() : null;
		for (int i = 0; files != null && i < files.length; i++) {
			if (!addImage(files[i], excludes, snapshot, image, ui))
				return false;
		}
		return true;
	}
}
