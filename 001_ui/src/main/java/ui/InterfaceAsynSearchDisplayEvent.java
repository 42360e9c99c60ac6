package ui;

import java.util.List;

/**
 * Callbacks from search and indexing work to the UI. Boolean returns let the receiver answer the
 * worker, and stop and setStop share a cancel flag.
 */
public interface InterfaceAsynSearchDisplayEvent {
	public void OnBizInit(String hitCount);
	public void OnBeginCreateDirIndex();
	public boolean OnFindLineData(MySummaryData lineData, boolean bLast);
	/**
	 * index and total report progress; isEstimate marks a counting pass instead of real indexing.
	 */
	public void OnBeginCreatedFileIndex(String fileName, int index, int total, boolean isEstimate);
	public void OnEndCreatedFileIndex(String fileName, int index, int total, boolean isEstimate);
	public void OnSkipCreatingFileIndex(String fileName);
	public boolean OnSearchFinished(String queryRegString, List<MySummaryData> resultList, long time, boolean cancel, String strFilename, String strFileTime);
	/**
	 * Called once at the end of a directory pass with the number of files handled and the number
	 * that failed.
	 */
	public void OnCreateDirIndexFinished(int cntTotal, int cntFailed);
	public void OnDeleteIndexFile(String fileName, boolean bSuccess, int index, int total);
	public void NotifyStopAtFile(String fileName);
	public boolean stop();
	public void setStop(boolean b);
	public void UponThreadEnd(); 
	public void OnBeforeCreateDirIndex(String folderName, String fullFolder, boolean firstTime); 
	public void OnBeforeSearchDirIndex(String wordToSearch, boolean searchResultEmpty);
	public void OnBeginEstimate(boolean bAddFolderToRTQueueToBeIndexed);
	public void OnEndEstimate(boolean bAddFolderToRTQueueToBeIndexed);
	public void OnHandleFile(String strCmd, String filename);
	
	public void OnCompleteHandleAllFiles(String strCmd, String destFolderName);
	
	public void OnBeginNonRealItemIndexing();
	
	public void OnCreateSnapshot(String snapshotPath);
	
	public void NotifyIndexFolderChange(String oldFolder, String newFolder);

	public void NotifyDiskChange(String driver);
}
