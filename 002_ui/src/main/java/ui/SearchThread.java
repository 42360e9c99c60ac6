/*
 * A thread whose run method picks a job from searchOption. Option 0 searches the current index,
 * and 1 rebuilds the indexes of selected type-1 folders. Option 2 reindexes the current folder and
 * then searches, 3 resumes indexing from a saved folder position, and 5 reindexes folders whose
 * state is 1; any other value only logs. Callers call configure, and optionally setSort and
 * setFilter, before start. Each job creates a new SearchIndexer in the volatile field searcher,
 * which lets cancel reach it from another thread. Results go to the listener:
 * OnCreateDirIndexFinished after index runs that end with 0 or 1, and UponThreadEnd from finally
 * unless a search returned false.
 */
package ui;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import biz.configclass;
import biz.FilterDlgData;
import biz.IndexingService;
import biz.searchFolder;
import biz.SearchIndexer;

/**
 * Runs a search or an indexing job, depending on the search option.
 */
public final class SearchThread extends Thread{
	private String query;
	private int searchOption;
	private searchFolder folderSet;
	/**
	 * Defaults to filedate, descending, and configure resets these values.
	 */
	private String sortField="filedate";
	private boolean sortAscending=false;
	private InterfaceAsynSearchDisplayEvent progressListener;
	/**
	 * Passed to search2 as given.
	 */
	private FilterDlgData filter=null;
	private boolean searchContents=true;
	/**
	 * Passed to search2 only by option 0; option 2 passes empty strings.
	 */
	private String selectedFile;
	private String selectedFileTime;


	/**
	 * volatile so cancel, running on another thread, sees the indexer most recently created by
	 * run; it stays null until run creates one.
	 */
	private volatile SearchIndexer searcher=null;

	/**
	 * Has no effect before run creates an indexer.
	 */
	public final void cancel() {
		if(searcher!=null)
			searcher.requestStop();
	}

	/**
	 * Resets the sort, so setSort must come after configure. Options at or above
	 * UtilityClass.maxSearchOption are stored anyway and only produce a debug message.
	 */
	public final void configure(InterfaceAsynSearchDisplayEvent prm_progressListener, searchFolder folders, String prm_query,
			int prm_searchOption, boolean searchContents ,String threadname, String selectedFile ,String selectedFileTime){
		folderSet= folders;
		query = prm_query;
		searchOption = prm_searchOption;

		progressListener=prm_progressListener;
		this.setName(threadname);

		sortField="filedate";
		sortAscending=false;

		if(searchOption >= UtilityClass.maxSearchOption) {
			if(UtilityClass.DebugMode )System.out.println("searchthread does not support searchoption > Max, please use nonrealtimeindexupdate");
		}

		this.searchContents = searchContents;


		this.selectedFile = selectedFile;
		this.selectedFileTime = selectedFileTime;
	}
	public final void setSort(String field, boolean ascending) {
		sortField = field;
		sortAscending=ascending;
	}
	public final void setFilter(FilterDlgData filter) {
		this.filter=filter;
	}

	/**
	 * Matches the directory name to an index name whose folder is type 1 and selected; the first
	 * match ends the scan.
	 */
	private boolean isSelectedFolder(File dir){
		boolean isSelected = false;
		String dirName = dir.getName();

		for(int i=0; i<folderSet.getIndexNumber(); i++){
			if(	dirName.equals(folderSet.getIndexName(i))
				&& folderSet.getFolderType(i) == 1 && folderSet.isSelected(i)){
				isSelected = true;
				break;
			}
		}
		return isSelected;

	}
	/**
	 * folderset에 선택된 디렉토리에 해당하는 선택디렉토리를 삭제한다.
	 */
	private void deleteStaleDirectories() throws IOException {
		// The index data folder SearchIndexer writes: the newest one named by its creation time.
		String dataDir = UtilityClass.getFullname(configclass.getInstance("config.xml").getIndexDir(),
				String.valueOf(configclass.getInstance("config.xml").getNewestDataIndexFolderLong()));
		File file = new File(dataDir);
		if(file.isDirectory() && file.exists()){
			File [] dirs = file.listFiles();
			// Only direct subdirectories are checked, and deleteQuietly ignores any failure to
			// delete.
			for(File dir:dirs){
				if(dir.isDirectory() && dir.exists()){
					if(isSelectedFolder(dir)){
						FileUtils.deleteQuietly(dir);
						UtilityClass.OutputLogFile("delete directory" + dir.getCanonicalPath());
					}

				}
			}

		}
	}
	/**
	 * Exceptions are logged and not rethrown. finally still runs on the early returns inside cases
	 * 1 and 5.
	 */
	@Override
	public final void run() {

		// Only case 0 can set this to false; in that case UponThreadEnd is skipped.
		boolean succeeded=true;
		// Shared by the cases and reassigned in finally.
		long dataFolderNumber;
		try {

			switch (searchOption) {
				case 0: // search
				{
					configclass.getInstance("config.xml").getIndexDataFolderlong();
					searcher =new SearchIndexer();
					// A failed start skips the search, but succeeded stays true, so UponThreadEnd
					// is still called.
					if(!searcher.startIndexing(searchOption, folderSet, folderSet.getCurrentIndexName()))
						break;

					UtilityClass.OutputLogFile("inside thread - searchBiz::Init() : current time:" + System.currentTimeMillis());
					succeeded=searcher.search2(query, sortField, sortAscending, filter, searchContents, selectedFile, selectedFileTime);

					break;
				}

				case 1: // indexupdate only
				{
					// configdir 내에서 폴더가 선택된것만 지운다.
					deleteStaleDirectories();

					// The value 99 stays when no selected type-1 folder exists, so OnCreateDirIndexFinished is
					// not called.
					int retvalue = 99;
					// Reset once before the loop, where options 3 and 5 reset per folder or once
					// as here.
					IndexingService.instance.reset();
					for (int i = 0; i < folderSet.getIndexNumber(); i++) {
						// Only selected folders of type 1 are indexed.
						if (!folderSet.isSelected(i) ||  folderSet.getFolderType(i)!=1 )
							continue;
						String targetfolder = folderSet.getIndexName(i);
						UtilityClass.OutputLogFile("Search Option : " + searchOption	+ " SearchThread start indexing data:" + targetfolder);
						dataFolderNumber = configclass.getInstance("config.xml").getIndexDataFolderlong();
						// Records the target folder against the current data folder number; option
						// 3 passes false instead of true.
						UtilityClass.appendToConfigFile(configclass.getInstance("config.xml").getIndexDir(), dataFolderNumber, targetfolder, true);
						searcher = new SearchIndexer();

						// the listener is not notified when initialization fails
						if (!searcher.startIndexing(searchOption, folderSet, targetfolder))
							return;
						// The folder's position i is passed along with its include and exclude
						// folders.
						retvalue = searcher.runIndexing(folderSet.getIncludeFolder(i), folderSet.getExcludeFolder(i), i);

						// Closed after each folder, before the result is checked.
						SearchIndexer.closeWriters();
						if (retvalue == 0) {
							UtilityClass.OutputLogFile("Search Option : " + searchOption
									+ "SearchThread completed indexing data:"
									+ targetfolder);
							// A return value of 0 moves on to the next folder; any other value
							// stops the loop, and only 0 or 1 reaches OnCreateDirIndexFinished.
							continue;
						} else {
							break;
						}
					}
					if (retvalue == 0
							|| retvalue == 1)
						progressListener.OnCreateDirIndexFinished(retvalue, searchOption);
					break;
				}
				case 2: // reindex the current folder, then search
				{
					// Uses the current data folder number, where option 3 uses the newest one.
					dataFolderNumber = configclass.getInstance("config.xml").getIndexDataFolderlong();
					UtilityClass.appendToConfigFile(configclass.getInstance("config.xml").getIndexDir(), dataFolderNumber, folderSet.getCurrentIndexName(), true);

					IndexingService.instance.reset();
					searcher = new SearchIndexer();
					if (!searcher.startIndexing(searchOption, folderSet, folderSet.getCurrentIndexName()))
						break;
					int retvalue = searcher.runIndexing(folderSet.getIncludeFolder(folderSet.getCurrentIndex()),folderSet.getExcludeFolder(folderSet.getCurrentIndex()),folderSet.getCurrentIndex());
					if (retvalue == 0 || retvalue == 1) {
						progressListener.OnCreateDirIndexFinished(retvalue, searchOption);

						// The search runs only after a result of 0 or 1, with no file to select
						// in place of the given one.
						progressListener.setStop(false);
						// The return of search2 is ignored, so succeeded stays true and
						// UponThreadEnd runs.
						searcher.search2(query, sortField, sortAscending, filter, searchContents, "", "");

					}
					// Reached after the search or any other result, but not when startIndexing
					// fails.
					SearchIndexer.closeWriters();
					break;

				}

				case 3: // resume indexing from the saved folder index
				{
					int retvalue = 99;
					dataFolderNumber = configclass.getInstance("config.xml").getNewestDataIndexFolderLong();
					// These two flags carry resume state from one folder's indexer into the next.
					boolean restart = false;
					boolean stopFileFound = false;
					// -1 means no data folder was found; then nothing is indexed and the listener
					// is not told.
					if(dataFolderNumber != -1){
						// Starts from the folder position stored in the config.
						int firstFolderNumber = configclass.getInstance("config.xml").getErrFileIndex();
						for (int i = firstFolderNumber; i < folderSet.getIndexNumber(); i++) {
							if (folderSet.isSelected(i) && folderSet.getFolderType(i)==1 ) {
								String targetfolder = folderSet.getIndexName(i);

								UtilityClass.OutputLogFile("Search Option : " + searchOption + "SearchThread start indexing data:"	+ targetfolder);

								dataFolderNumber = configclass.getInstance("config.xml").getNewestDataIndexFolderLong();
								UtilityClass.appendToConfigFile(configclass.getInstance("config.xml").getIndexDir(), dataFolderNumber, targetfolder, false);
								IndexingService.instance.reset();
								searcher = new SearchIndexer();
								// This break leaves the loop with retvalue from the previous
								// folder. Example: the first folder returns 0 and the second fails
								// to start, so the listener still gets 0.
								if (!searcher.startIndexing(searchOption, folderSet,	targetfolder))
									break;
								String includeFolder = folderSet.getIncludeFolder(i);
								String excludeFolder = folderSet.getExcludeFolder(i);

								searcher.setResumeStart(restart);
								searcher.setStopFileFound(stopFileFound);

								retvalue = searcher.runIndexing(includeFolder, excludeFolder, i);
								restart = searcher.getResumeStart();
								stopFileFound = searcher.getStopFileFound();
								SearchIndexer.closeWriters();
								// State goes back to 0 whatever the result.
								folderSet.setFolderState(i, 0);


								if (retvalue == 0) {
									UtilityClass.OutputLogFile("Search Option : "
											+ searchOption
											+ "SearchThread completed indexing data:"
											+ targetfolder);
								} else {
									break;
								}
							}
						}
						if (retvalue == 0
								|| retvalue == 1)
							progressListener.OnCreateDirIndexFinished(retvalue, searchOption);
					}

					break;
				}

				case 5: // reindex the folders whose state is 1
				{
					int retvalue = 99;
					IndexingService.instance.reset();

					for (int i = 0; i < folderSet.getIndexNumber(); i++) {
						// Only folders marked with state 1 are reindexed.
						if (folderSet.getFolderState(i) != 1)
							continue;

						String targetfolder = folderSet.getIndexName(i);
						UtilityClass.OutputLogFile("Search Option : " + searchOption + " SearchThread start indexing data:" + targetfolder);

						dataFolderNumber = configclass.getInstance("config.xml").getIndexDataFolderlong();
						UtilityClass.appendToConfigFile(configclass.getInstance("config.xml").getIndexDir(), dataFolderNumber, targetfolder, true);
						// as in case 1, the folder's earlier data goes first, so each file is indexed once
						FileUtils.deleteQuietly(new File(UtilityClass.getFullname(UtilityClass.getFullname(configclass.getInstance("config.xml").getIndexDir(),
								String.valueOf(configclass.getInstance("config.xml").getNewestDataIndexFolderLong())), targetfolder)));

						searcher =new SearchIndexer();
						// the listener is not notified when initialization fails
						if (!searcher.startIndexing(searchOption, folderSet,	targetfolder))
							return;
						retvalue = searcher.runIndexing(folderSet.getIncludeFolder(i), folderSet.getExcludeFolder(i), i);
						SearchIndexer.closeWriters();
						// Cleared after the folder is indexed, so a later run skips it.
						folderSet.setFolderState(i, 0);

						if (retvalue == 0) {
							UtilityClass.OutputLogFile("Search Option : " + searchOption
									+ "SearchThread completed indexing data:"
									+ targetfolder);
						} else {
							break;
						}
					}

					if (retvalue == 0
							|| retvalue == 1)
						progressListener.OnCreateDirIndexFinished(retvalue, searchOption);

					break;
				}
				// Options such as 4 land here and only log.
				default:
				{
					if(UtilityClass.DebugMode){
						System.out.println("invalid search option, should call NonRealtimeindexUpdateThread" + searchOption);
					}
					UtilityClass.OutputLogFile("SearchThread: invalid search option, should call NonRealtimeindexUpdateThread");
					break;

				}

			}

		}catch (Exception e) {
			// Only the message is logged; a job stopped midway leaves later folders untouched.
			UtilityClass.OutputLogFile(e.getMessage());

		}catch(OutOfMemoryError e){
			System.out.println("out of memory:" + e.getMessage());
		}finally {
			if(progressListener!=null && succeeded)
				progressListener.UponThreadEnd();
			dataFolderNumber = configclass.getInstance("config.xml").getIndexDataFolderlong();
			if (configclass.getInstance("config.xml").getIndexDataFolderlong() != dataFolderNumber) {
				configclass.getInstance("config.xml").SetIndexDataFolderlong(dataFolderNumber);
				configclass.getInstance("config.xml").Save();
			}

		}
	}
}
