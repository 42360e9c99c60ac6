/*
 * Receives indexing and search callbacks and writes a log line when a file index is started or
 * finished, when a directory index completes and when an index file is deleted; every other
 * callback does nothing. It never asks for a stop: stop() returns false and setStop ignores its
 * argument.
 */
package IndexingService;

import java.util.List;

import ui.InterfaceAsynSearchDisplayEvent;
import ui.MySummaryData;
import ui.UtilityClass;

public class IndexEventHandler implements InterfaceAsynSearchDisplayEvent{

	@Override
	public void OnBizInit(String str) {

	}

	@Override
	public void OnBeginCreateDirIndex() {

	}

	@Override
	public boolean OnFindLineData(MySummaryData data, boolean searchStopped) {
		// Returns false for every line, without looking at the data.
		return false;
	}

	@Override
	public void OnBeginCreatedFileIndex(String filename, int totalFileNum,
			int currentNum, boolean stopSignal) {

		// Logged even when stopSignal is set; the file counts are not used.
		UtilityClass.OutputLogFile("create index for "+filename, true);
		
	}

	@Override
	public void OnEndCreatedFileIndex(String filename, int totalFileNum,
			int currentNum, boolean stopSignal) {
		UtilityClass.OutputLogFile("index for "+filename + " created", true);
	}

	@Override
	public void OnSkipCreatingFileIndex(String strCreateFilePath) {

	}

	@Override
	public boolean OnSearchFinished(String queryStr,
			List<MySummaryData> resultlist, long msec, boolean isCancel,
			String searchMode, String scanMode) {
		return false;
	}

	@Override
	public void OnCreateDirIndexFinished(int iRet, int searchOption) {
		// iRet and searchOption are not included in the log line.
		UtilityClass.OutputLogFile("finish creating dir", true);
		
	}

	@Override
	public void OnDeleteIndexFile(String file, boolean stopSignal,
			int totalDelFileNum, int curNum) {
		
		UtilityClass.OutputLogFile("delete file "+ file, true);
		
	}

	@Override
	public void NotifyStopAtFile(String strFilename) {
		
	}

	@Override
	public boolean stop() {
		// Always false, whatever setStop was called with.
		return false;
	}

	@Override
	public void setStop(boolean bStop) {
		
	}

	@Override
	public void UponThreadEnd() {
		
	}

	@Override
	public void OnBeforeCreateDirIndex(String strIndexPath, String strTargetPath,boolean stopSignal) {
		
	}

	@Override
	public void OnBeforeSearchDirIndex(String strSearchkey, boolean stopSignal) {
		
	}

	@Override
	public void OnBeginEstimate(boolean stopSignal) {
		
	}

	@Override
	public void OnEndEstimate(boolean stopSignal) {
		
	}

	@Override
	public void OnHandleFile(String strCmd, String filename) {
		
	}

	@Override
	public void OnCompleteHandleAllFiles(String strCmd, String destFolderName) {
		
	}

	@Override
	public void OnBeginNonRealItemIndexing() {
		
	}

	@Override
	public void OnCreateSnapshot(String destSnapshotName) {
		
	}

	@Override
	public void NotifyIndexFolderChange(String from, String to) {
		
	}

	@Override
	public void NotifyDiskChange(String diskNo) {
		
	}

}
