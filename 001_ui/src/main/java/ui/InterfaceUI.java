/*
 * Operations the main window offers to background and menu code. They cover querying and setting
 * the stop flag, the folder being searched, creating an index and receiving its completion
 * callbacks, the Licjudge, AboutMe and RegisterOrNot actions, exit, and access to the
 * search-display callback object.
 */
package ui;

import biz.searchFolder;

public interface InterfaceUI {
	public boolean stop();
	public void SetStopSignal(boolean b);
	public  searchFolder getSearchFolder();
	public void OnCompleteUpdateIndex(UtilityClass.TimeMode timeInfo, boolean useLastPreprocessData, boolean isException);
	public void StopOtherCreateIndexThread();
	public UtilityClass.INIT_STATE Licjudge();
	public void AboutMe();
	public void RegisterOrNot();
	public void exit();
	public void CloseLogFile();
	public void CreateIndexData(boolean isPreprocessCreateIndexBtnClicked, boolean isReBuild);
	public void OnCompleteNonRealTimeUpdateIndex(UtilityClass.TimeMode timeInfo, boolean isException);
	public InterfaceAsynSearchDisplayEvent getInterfaceAsynSearchDisplayEvent();
	public void onCreateCurrentImage(String item);
}
