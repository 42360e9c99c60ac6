package ui;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import biz.SearchIndexer;
import biz.searchFolder;

/**
 * The changes seen in the watched folders, in arrival order: a path that was added (created,
 * modified or renamed to) is indexed again, a path that was removed is dropped from the index.
 */
public class RealTimeFileIndexingQueue {
	private LinkedHashMap<String, Boolean> queue = new LinkedHashMap<String, Boolean>();

	public synchronized void add(String path)
	{
		// Removing first moves a path that is queued again to the end of the order, and the newest
		// event for it wins.
		queue.remove(path);
		queue.put(path, true);
	}

	public synchronized void remove(String path)
	{
		queue.remove(path);
		queue.put(path, false);
	}

	@Override
	public synchronized String toString()
	{
		return queue.toString();
	}

	/**
	 * Takes every queued change out and updates each active index of sf whose include folders
	 * hold it (and whose exclude folders do not).
	 */
	public void QueHandlerRealTime(searchFolder sf)
	{
		Map<String, Boolean> changes;
		synchronized (this) {
			// The copy and clear happen under the lock, so add() and remove() never wait on the
			// indexing below. Changes that arrive meanwhile are handled by the next call.
			changes = new LinkedHashMap<String, Boolean>(queue);
			queue.clear();
		}
		for (int i = 0; i < sf.getIndexNumber() && !changes.isEmpty(); i++) {
			if (!sf.isEnable(i))
				continue;
			SearchIndexer indexer = null;
			int nCur = 0;
			for (Map.Entry<String, Boolean> change : changes.entrySet()) {
				if (!UtilityClass.isInPaths(change.getKey(), sf.getIncludeFolder(i).split(";"))
						|| UtilityClass.isInPaths(change.getKey(), sf.getExcludeFolder(i).split(";")))
					continue;
				if (indexer == null) {
					indexer = new SearchIndexer();
					// On a failed start the method returns, and the changes taken out above are
					// not queued again.
					if (!indexer.startIndexing(UtilityClass.SearchOptionRealTimeIndexUpdate, sf, sf.getIndexName(i)))
						return;
				}
				// nTotal counts every change taken out, not only those of this index, so nCur may
				// stay below it.
				updateIndex(indexer, new File(change.getKey()), change.getValue(), changes.size(), nCur++);
			}
			if (indexer != null)
				SearchIndexer.closeWriters();
		}
	}

	/**
	 * Drops the index entries of file and, when it is to be kept and still exists, indexes it again.
	 * A PST file keeps its entries and gets the messages added since it was indexed. Returns true
	 * when the indexer reports that it was stopped.
	 */
	static boolean updateIndex(SearchIndexer indexer, File file, boolean bKeep, int nTotal, int nCur)
	{
		boolean bPST = "pst".equalsIgnoreCase(UtilityClass.getFileExtension(file.getName()));
		// A removed path, a missing file or a non-PST file loses its entries. A kept PST that
		// still exists keeps them.
		if (!bKeep || !file.exists() || !bPST)
			indexer.deleteIndexForFile(file, nTotal, nCur, bPST);
		if (!bKeep || !file.exists())
			return false;
		if (bPST)
			return indexer.indexPst(file, nTotal, nCur) == 1;
		return indexer.indexItem(file, null, nTotal, nCur) == 1;
	}
}
