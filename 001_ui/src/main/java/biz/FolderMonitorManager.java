package biz;

import java.util.ArrayList;
import java.util.List;

import net.contentobjects.jnotify.JNotify;

import ui.FileWatchListener;
import ui.IndexingManager;
import ui.UtilityClass;

/**
 * The native folder watches (JNotify) of the resident service: every change below a watched
 * folder goes through FileWatchListener into the real-time queue of IndexingManager.
 */
public class FolderMonitorManager {
	/**
	 * startMonitorFolder never adds to this list; it holds only the ids put in through
	 * getWatchList().
	 */
	private static List<Integer> watchList = new ArrayList<Integer>();

	/**
	 * Watches the folder and its sub-folders and returns the JNotify watch id.
	 */
	public static int startMonitorFolder(String strFolder) throws Exception
	{
		FileWatchListener listener = new FileWatchListener();
		// Each watch gets its own listener, and all of them feed the one IndexingManager queue.
		listener.queue = IndexingManager.getFileIndexingQue();
		// The true argument also watches every sub-folder.
		return JNotify.addWatch(strFolder, JNotify.FILE_ANY, true, listener);
	}

	public static List<Integer> getWatchList()
	{
		return watchList;
	}

	/**
	 * Removes the given watches, or every watch in getWatchList() when watches is null.
	 */
	public static void EndMonitorFolders(List<Integer> watches)
	{
		if (watches == null)
			watches = watchList;
		for (Integer nWatch : watches) {
			try {
				JNotify.removeWatch(nWatch);
			} catch (Exception e) {
				UtilityClass.OutputLogFile("remove watch error" + e.getMessage());
			}
		}
		// Clears the list that was passed in, which is the shared watch list when null was given.
		// A failed removal is logged and the loop goes on.
		watches.clear();
	}
}
