/*
 * Callback contract through which background indexing, searching, estimating and file-handling
 * work report progress and results to the display side. Most progress calls carry a stopSignal
 * flag, and stop and setStop let the worker read or set the implementer's stop state. Indexing is
 * reported in stages from before a folder starts, per file begun, ended, skipped or deleted, to
 * the end of the run. A search ends with OnSearchFinished and its result list and elapsed time.
 */
package ui;

import java.util.List;

public interface InterfaceAsynSearchDisplayEvent {
	public void OnBizInit(String hitCount);
	public void OnBeginCreateDirIndex();
	public boolean OnFindLineData(MySummaryData lineData, boolean bLast);
	/**
	 * totalFileNum and currentNum report progress; stopSignal is set once a stop was asked for.
	 */
	public void OnBeginCreatedFileIndex(String fileName, int totalFileNum, int currentNum, boolean stopSignal);
	public void OnEndCreatedFileIndex(String fileName, int totalFileNum, int currentNum, boolean stopSignal);
	public void OnSkipCreatingFileIndex(String fileName);
	public boolean OnSearchFinished(String queryRegString, List<MySummaryData> resultList, long time, boolean cancel, String strFilename, String strFileTime);
	/**
	 * Called once at the end of an indexing run with its result and the search option that ran.
	 */
	public void OnCreateDirIndexFinished(int iRet, int searchOption);
	public void OnDeleteIndexFile(String fileName, boolean stopSignal, int totalFileNum, int currentNum);
	public void NotifyStopAtFile(String fileName);
	/**
	 * Query and setter for one stop state, which a worker can poll between files.
	 */
	public boolean stop();
	public void setStop(boolean b);
	public void UponThreadEnd(); 
	public void OnBeforeCreateDirIndex(String folderName, String fullFolder, boolean stopSignal); 
	public void OnBeforeSearchDirIndex(String wordToSearch, boolean stopSignal);
	public void OnBeginEstimate(boolean stopSignal);
	public void OnEndEstimate(boolean stopSignal);
	/**
	 * strCmd names the operation applied per file. OnCompleteHandleAllFiles receives the same
	 * command string once all files are done.
	 */
	public void OnHandleFile(String strCmd, String filename);
	
	public void OnCompleteHandleAllFiles(String strCmd, String destFolderName);
	
	public void OnBeginNonRealItemIndexing();
	
	public void OnCreateSnapshot(String snapshotPath);
	
	public void NotifyIndexFolderChange(String oldFolder, String newFolder);

	public void NotifyDiskChange(String driver);
}
