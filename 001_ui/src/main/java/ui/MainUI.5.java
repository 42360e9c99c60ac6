package ui;

import biz.Certificate;
import biz.FilterDlgData;
import biz.HttpServer;
import biz.RecentList;
import biz.UnhandledFileListWrapper;
import biz.configclass;
import biz.loggerWrapper;
import biz.searchFolder;
import java.io.File;
import java.net.ServerSocket;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.ToolBar;

public class MainUI implements InterfaceAsynSearchDisplayEvent, InterfaceTableEvent, InterfaceTextEvent, KeyBoardEventInter, ShakeMouseEventInter, InterfaceUI {
	private static MyPageableTable myPageableTable;

	private static MyText txthitDetails;
	private static SearchText txtSearchString;
	private static boolean bSearchContents = true;
	private static String searchKey = "";
	private static SashForm sash;

	private static Button ChkShowlineNo;
	private static Shell shlmain;
	private static MainUI mainUI = null;

	private static UIGeneral UIGen;
	
	private static int searchOption;
	public static ServerSocket socket = null;

	private static searchFolder _sf;
	
	private static FilterDlgData filterDlgData = null;
	private static ToolBar BottomBar;
	private static Spinner spinnerFontsize;
	private static Combo cbmFontName;
	private static ShakeMouseDetector _ShakeMouseDetector;
	private static RecentList recentList = null;

	private static MySynonymLink lkSynonym;
	private static boolean	bFirstSearchDone	=	false;
	private static int[] savedSashWeights = new int[] {3, 1};
	
	@Override
	public void exit()
	{
		if (_ShakeMouseDetector != null)
			_ShakeMouseDetector.end();
		
		// In tray mode the tray exit handles shutdown. Thread stop, hook uninstall, shell dispose
		// and socket close run only in the non-tray branch.
		boolean isTrayApp = "1".equals(configclass.getInstance("config.xml").getIsTrayProgram());
		if (isTrayApp == true)
		{
			iconTray.exitIconTray(true);;
		}
		else
		{
			mainUI.StopOtherCreateIndexThread();
			UtilityClass.KeyboardHookUnInstall();
			
			if ((shlmain != null) && (shlmain.isDisposed() == false))
			{
				shlmain.dispose();
				// The shell is nulled after disposal so later calls that check shlmain do not
				// reach a disposed widget.
				shlmain = null;
			}
			
			try
			{
				if (socket != null)
				{
					socket.close();
					socket = null; 
				}
			} catch (Exception e)
			{
				// A socket close failure is only logged, so shutdown continues and the recent list
				// and log cleanup still run.
				UtilityClass.OutputLogFile("socket close error" + e.getMessage());
			}
		}		

		if (recentList != null)
			recentList.WriteFile();
		
		if("STARTED".equals(HttpServer.getHttpServerStatus()))HttpServer.HttpServerStop();
		
		// Log cleanup runs last so the earlier steps can still write to the log file.
		mainUI.CloseLogFile();

	}

	@Override
	public void CloseLogFile() {

		// hook.log is deleted on every close, so its contents do not survive a run.
		File file = new File("hook.log");
		if (file.exists())
		{
			file.delete();
		}

		loggerWrapper.DeleteInstance();
		UnhandledFileListWrapper.DeleteInstance();

	}

	
	private static boolean indexDataExist() {
		boolean bRet = true;
		// A value of -1 means no index has ever been created. Otherwise the index lives at
		// indexDir/<created time>/<current index name> and must contain a subIndex directory.
		long lCreatedDate = configclass.getInstance("config.xml").getNewestDataIndexFolderLong();
		if (lCreatedDate == -1)
		{
			bRet = false;
		}
		else
		{
			String str = UtilityClass.getFullname(configclass.getInstance("config.xml").getIndexDir(), String.valueOf(lCreatedDate));
			str = UtilityClass.getFullname(str, _sf.getCurrentIndexName());
			
			String subStr = UtilityClass.getFullname(str, "subIndex");
			File file = new File(str);
			File subFile = new File(subStr);
			if (!file.exists() || !file.isDirectory() || !subFile.exists() || !subFile.isDirectory())
			{
				bRet = false;
			}
		}
		
		return bRet;
	}

	
	@Override
	public void AboutMe() {
		AboutMeDlg aboutmeDlg = new AboutMeDlg(shlmain);
		aboutmeDlg.open();
	}

	@Override
	public void RegisterOrNot() {
		if (mainUI.Licjudge() == UtilityClass.INIT_STATE.VALID_LICENSE)
		{
			MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK | SWT.CANCEL);
			messageBox.setText(innergetTranslate("Info"));
			messageBox.setMessage(innergetTranslate("WantRemoveLic"));
			if (SWT.OK == messageBox.open()) {
				String strRet = Certificate.RemoveRegisterCert(configclass.getInstance("config.xml").getl());
				
				// Both "1" and "0" count as successful removal. "100" means the server could not
				// be reached, and any other result is a general error. On success the local .cert
				// file is deleted and the stored value is reset to "none".
				if ("1".equals(strRet) || "0".equals(strRet)) 
						{
							MessageBox messageBox2 = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
							messageBox2.setText(innergetTranslate("Info"));
							messageBox2.setMessage(innergetTranslate("RemovedLic"));
							messageBox2.open();
							File file = new File(".cert");
							if (file.isFile() && file.exists()) {
								file.delete();
								}
							configclass.getInstance("config.xml").setl("none");
							configclass.getInstance("config.xml").Save();
							
							SetMainWindowTitle(true);
						}
						else if("100".equals(strRet))// offline
							{
								MessageBox messageBox2 = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
								messageBox2.setText(innergetTranslate("Info"));
								messageBox2.setMessage(innergetTranslate("OfflineError"));
								messageBox2.open();
							}
								else{
									MessageBox messageBox2 = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
									messageBox2.setText(innergetTranslate("Info"));
									messageBox2.setMessage(innergetTranslate("GeneralError"));
									messageBox2.open();
									}

			}
		}
		else 
		{
			LicDlg licdlg = new LicDlg(shlmain);
			boolean bret = licdlg.open();
			if (bret)
			{
				SetMainWindowTitle(false);
			}
		}
		
		// This runs after either branch, whatever the dialog outcome was.
		SetlabelBuyNowAppear(false);

	}

	private static void SetMainWindowTitle(boolean isTrialVer)
	{
		String strTitle;
		// An index value of "1" selects the agent suffix and "0" the client suffix. Any other
		// value shows no role suffix.
		if("1".equals(configclass.getInstance("config.xml").getIndexAgent()))
			strTitle = innergetTranslate("Title") + innergetTranslate("Version") + innergetTranslate("TitleAgent");
		else if("0".equals(configclass.getInstance("config.xml").getIndexAgent()))
			strTitle = innergetTranslate("Title") + innergetTranslate("Version") + innergetTranslate("TitleClient");
		else
			strTitle = innergetTranslate("Title") + innergetTranslate("Version");
		
		if (isTrialVer == true)
			strTitle += " : " + innergetTranslate("Trying");
		else	
			strTitle += " : " + innergetTranslate("ValidLic");
		
		shlmain.setText(strTitle);
	}

	
	public static void SearchFileName(String strSearchText)
	{
		// Lowercasing throws on null, so callers must pass non-null text.
		strSearchText = strSearchText.toLowerCase();
		if (UtilityClass.DebugMode)
			System.out.println("+++++++++++++++SearchFileName: searchText(" + strSearchText + ")");
		showSplitLayout();
		mainUI.SetStopSignal(false);
		
		//在搜索线程中调用时，界面控件的更新交给UI线程执行
		if (UtilityClass._threadCreateIndexThreadOrSearch.equals(Thread.currentThread().getName()))
		{
			Display.getDefault().asyncExec(new Runnable() 
			{
				@Override
				public void run() {
					SetSearchBtnText(false);
					myPageableTable.getTable().removeAll();
					txthitDetails.Clear();
					ChkShowlineNo.setVisible(true);
					ChkShowlineNo.setEnabled(false);
					spinnerFontsize.setVisible(false);
					cbmFontName.setVisible(false);
				}
			});
		}
		else
		{
			SetSearchBtnText(false);
			myPageableTable.getTable().removeAll();
			txthitDetails.Clear();
			ChkShowlineNo.setVisible(true);
			ChkShowlineNo.setEnabled(false);
			spinnerFontsize.setVisible(false);
			cbmFontName.setVisible(false);
		}
		
	
		boolean bAsc = true;
		// ListOrderIndex 0 means descending by file date, and any other value means ascending.
		if (UtilityClass.ListOrderIndex == 0)
			bAsc = false;
		searchOption = UtilityClass.SearchOptionOnlySearch;
		if (UtilityClass.DebugMode)
			System.out.println("search thread is starting...");
			// The text was lowercased above and is passed as-is, without AdjustSearchString or
			// getSearchKey, so file-name search skips the escaping used by Search().
			StartIndexThread(strSearchText, searchOption, "filedate", bAsc, filterDlgData, "", "");
	}
	
	private static void showSplitLayout()
	{
		// The split layout is applied only on the first search. Later calls leave any sash weights
		// the user has changed untouched.
		if (!bFirstSearchDone )
		{
			bFirstSearchDone	=	true;
			sash.setWeights(savedSashWeights);
			sash.layout(true, true);	
			setGlobalStatusVisible(false);
			if(BottomBar != null && !BottomBar.isDisposed()){
				BottomBar.setVisible(true);
			}
		}
	}

	public static void Search() {
		// An empty box returns before anything else, so no layout change, validation or thread
		// start happens.
		if ((null == txtSearchString.getText()) || (txtSearchString.getText().isEmpty()))
		{
			return;
		}
		myPageableTable.getTable().getInnerTable().onSearch(txtSearchString.getText());
		showSplitLayout();
		UtilityClass.OutputLogFile("Start validateSearchFolder : current time:" + System.currentTimeMillis());
		if (!ValidateSearchFolder())	return;
		if (!ValidateIndexDataFolder())	return;
		
		// If there is no index folder for the current group, the user is offered to build one.
		// Cancelling returns with the button text unchanged and no thread started.
		if (!indexDataExist())//构造索引/更新索引
		{
			MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK | SWT.CANCEL);
			messageBox.setText(innergetTranslate("Info"));
			messageBox.setMessage(innergetTranslate("NoIndexData"));
			if (SWT.OK != messageBox.open()) 
			{
				return;	// remain search button name and no index create thread run
			}
			searchOption = UtilityClass.SearchOptionIndexCurrentGroup;
		}
		else
		{
			searchOption = UtilityClass.SearchOptionOnlySearch;
		}
		
		if (bSearchContents == true)
		{
			txtSearchString.AddHistoryWords(txtSearchString.getText().trim());
			//获得同义词的列表
			System.out.println("search synonyms...");
			if ("1".equals(configclass.getInstance("config.xml").getSynonymOption()))
				lkSynonym.DisplaySynonym(txtSearchString.getText());
		}
		
		String str = UtilityClass.AdjustSearchString(txtSearchString.getText());
		// History popup is suppressed while the adjusted text is written back, so setText does not
		// open the history list. It is re-enabled right after.
		txtSearchString.noShowHistoryList(true);
		txtSearchString.setText(str);
		txtSearchString.noShowHistoryList(false);
		
		//更换Search按钮的名字(内部变化)
		SetSearchBtnText(false);
		searchKey = UtilityClass.getSearchKey(txtSearchString.getText(), bSearchContents);
		
		//判断索引是否需要建立：如果需要建立，是否需要先弹出对话框（询问用户是否执行索引）
		if (searchOption != 2)
		{
			if (!("1".equals(configclass.getInstance("config.xml").getIsTrayProgram()))
					&& (configclass.getInstance("config.xml").getNotBotherMe() != true))
			{
				// An index value of "0" is the client role, which never asks to update and always
				// searches only.
				if("0".equals(configclass.getInstance("config.xml").getIndexAgent()))
					searchOption = UtilityClass.SearchOptionOnlySearch;
				else
				{
					ConfirmingIndexDataDlg dlg = new ConfirmingIndexDataDlg(shlmain);
					long lCreatedDate = configclass.getInstance("config.xml").getNewestDataIndexFolderLong();
					int msgRet = dlg.open(lCreatedDate);
					
					if (msgRet == 1)
					{	//不更新，直接只搜索
						searchOption = UtilityClass.SearchOptionOnlySearch;
					}
					else if (msgRet == 2)
					{	//以后永远不再提示，而且直接只搜索
						searchOption = UtilityClass.SearchOptionOnlySearch;
						configclass cfg = configclass.getInstance("config.xml");
						cfg.setNotBotherMe(true);
					}
					else if (msgRet == 3)
					{	//开启一个线程，进行索引的更新
						searchOption = UtilityClass.SearchOptionNonRealTimeIndexUpdate;
						NonRealTimeIndexUpdateThread updateThread = new NonRealTimeIndexUpdateThread();
						updateThread.init(mainUI, searchOption);
						updateThread.start();
						// The update thread takes over from here, so the table is not cleared and
						// the search thread is not started in this path.
						return;
					}
				else 
					{
					//把原来的Search按钮名字修改回来
					mainUI.SetStopSignal(true);
					SetSearchBtnText(true);
					return;
					}
				}
			}
			else
			{
					searchOption = UtilityClass.SearchOptionOnlySearch;
			}
		}

		myPageableTable.getTable().removeAll();
		txthitDetails.Clear();
		ChkShowlineNo.setVisible(true);
		ChkShowlineNo.setEnabled(false);
		spinnerFontsize.setVisible(false);
		cbmFontName.setVisible(false);
		
		boolean bAsc = true;
		if (UtilityClass.ListOrderIndex == 0)
			bAsc = false;

		UtilityClass.OutputLogFile("search thread start : current time:" + System.currentTimeMillis());
		
		// Filter data is created lazily on the first search and reused afterward. Only the path
		// filter is refreshed each time.
		if(filterDlgData==null)
		{
			filterDlgData = new FilterDlgData();
			filterDlgData.init();
		}
		filterDlgData.setPathFilter(mainUI.pathFilter);
		StartIndexThread(searchKey, searchOption, "filedate", bAsc, filterDlgData, "", "");
	}

	private static void InitBizObjects()
	{
		UtilityClass.keyboardMonitorEnable = configclass.getInstance("config.xml").getKeyboardMonitorEnable();
		// Integer.valueOf throws if the configured list order is not numeric.
		UtilityClass.ListOrderIndex = Integer.valueOf(configclass.getInstance("config.xml").getListOrder());

		// In client role no indexing runs locally, so progress is forced to "100", which keeps the
		// UI from showing an unfinished index.
		if ("0".equals(configclass.getInstance("config.xml").getIndexAgent())
				&& !"100".equals(configclass.getInstance("config.xml").getProgress()))
		{
			configclass.getInstance("config.xml").setProgress("100");
		}
		
		//初始化鼠标监视模块
		_ShakeMouseDetector = new ShakeMouseDetector(Display.getDefault(), mainUI);

		//获得最近被用来打开的文件的列表
		recentList = new RecentList();
		recentList.ReadFromFile();
	}
	
	public static UIGeneral getUIGeneral()
	{
		return UIGen;
	}
	
	private static void InitLanguage()
	{
		// Language is asked for only on first run, when the index directory is still "none".
		if ("none".equals(configclass.getInstance("config.xml").getIndexDir()))
		{	//索引路径尚未设定时，才需要去选择语言
			String strInitLang = configclass.getInstance("config.xml").getLang();
			LangSelectDlg langDlg = new LangSelectDlg(shlmain, strInitLang);
			String strLang = langDlg.open();
			// langDlg.open() must not return null, or this line throws. Unrecognized names fall
			// back to code 2, the same as English.
			if (strLang.equalsIgnoreCase("Japanese"))
				configclass.getInstance("config.xml").setLang(1);
			else if (strLang.equalsIgnoreCase("English"))
				configclass.getInstance("config.xml").setLang(2);
			else if (strLang.equalsIgnoreCase("Chinese Simplified"))
				configclass.getInstance("config.xml").setLang(0);
			else if (strLang.equalsIgnoreCase("Chinese Traditional"))
				configclass.getInstance("config.xml").setLang(3);
			else//default language
				configclass.getInstance("config.xml").setLang(2);
		}
	}
	
	private static boolean ShowRegisterNoticeDlg(Display display)
	{
		// The temporary parent shell is closed on every return path.
		Shell parent = new Shell(display);
		
		UtilityClass.INIT_STATE state = mainUI.Licjudge();
		// Trial and overdue states show the same dialog. Declining returns false, while other
		// states, such as a valid license, pass straight through.
		if (state == UtilityClass.INIT_STATE.TRIAL_PERIOD)
		{
			RegisterNoticeDlg dlg = new RegisterNoticeDlg(parent, configclass.getInstance("config.xml").dl4t());
			boolean bSet = dlg.open();
			if (!bSet)
			{
				parent.close();
				return false;
			}
		}
		else if (state == UtilityClass.INIT_STATE.TRIAL_OVERDUE)
		{
			RegisterNoticeDlg dlg = new RegisterNoticeDlg(parent, configclass.getInstance("config.xml").dl4t());
			boolean bSet = dlg.open();
			if (!bSet)
			{
				parent.close();
				return false;
			}
		}
		
		parent.close();
		return true;
	}

	private static void UpdateSearchFolder(searchFolder optionDlgFS, searchFolder mainFS)
	{
		String strIndex = "";
		String strInclude = "";
		String strExclude = "";
		int iCnt = optionDlgFS.getIndexNumber();
		int iSFCnt = mainFS.getIndexNumber();
		
		// This is a nested scan over both lists, so the cost is iCnt times iSFCnt. Entries in
		// mainFS that are missing from optionDlgFS are never flagged here.
		for (int i = 0; i < iCnt; ++i)
		{
			strIndex = optionDlgFS.getIndexName(i);
			strInclude = optionDlgFS.getIncludeFolder(i);
			strExclude = optionDlgFS.getExcludeFolder(i);
			// Every entry starts marked as changed (1) and is cleared to 0 only when an identical
			// entry exists in mainFS. An entry with no counterpart, such as a newly added one,
			// stays marked.
			optionDlgFS.setChanged(i, 1);
			
			for (int j = 0; j < iSFCnt; ++j)
			{
				String strMainSFIndex = mainFS.getIndexName(j);
				String strMainSFInclude = mainFS.getIncludeFolder(j);
				String strMainSFExclude = mainFS.getExcludeFolder(j);
				
				// The match needs enable state, dirty state and all three names to agree. Names
				// compare case-insensitively, so a change of letter case alone does not count as a
				// change.
				if (optionDlgFS.isEnable(i) == mainFS.isEnable(j)
					&& optionDlgFS.getDirty(i) == mainFS.getDirty(j)
					&& strIndex.equalsIgnoreCase(strMainSFIndex)
					&& strInclude.equalsIgnoreCase(strMainSFInclude)
					&& strExclude.equalsIgnoreCase(strMainSFExclude))
				{
					optionDlgFS.setChanged(i, 0);
					break;
				}
			}
		}
	}
}
