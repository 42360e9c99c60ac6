package ui;
import biz.FilterDlgData;
import biz.SearchBiz;
import biz.configclass;
import biz.searchFolder;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TrayItem;

public class MainUI implements InterfaceAsynSearchDisplayEvent, InterfaceTableEvent, 
							   InterfaceTextEvent, KeyBoardEventInter, ShakeMouseEventInter, InterfaceUI
{
	private static MyPageableTable myPageableTable;
	private static boolean bSearchContents = true;
	private static Label statusLabel;
	private static Shell shlmain;
	private static MainUI mainUI = null;
	private static UIGeneral UIGen;
	private static int searchOption;
	private static IconShellAdapter iconshellAdapter = null;
	private static TrayItem trayItem = null;
	private static searchFolder _sf;
	private static FilterDlgData filterDlgData = null;
	private static ToolItem btnManualUpdateNow = null;
	
	private static void Iconize()
	{		
		boolean isTrayApp = ("1".equals(configclass.getInstance("config.xml").getIsTrayProgram()))?true:false;	
		
		if (isTrayApp)
		{
			// The tray icon is created only once; a later call while it is still alive does
			// nothing, so the shell listener is not added twice.
			if (trayItem == null || trayItem.isDisposed())
			{
				trayItem = iconTray.InitIconTray(mainUI, shlmain, UIGen);
				// InitIconTray may return null, and then the shell is neither minimized nor given
				// the tray listener.
				if (null != trayItem)
				{
					iconshellAdapter = new IconShellAdapter();
					iconshellAdapter.init(shlmain, mainUI);
					shlmain.addShellListener(iconshellAdapter);
					shlmain.setMinimized(true);
					OnAddIconTray();
				}
			}
		}
		else
		{
			// Leaving tray mode tears the icon down in reverse order: exit the tray, drop the
			// shell listener, then clear both references so a later Iconize can rebuild them.
			if (trayItem != null && !trayItem.isDisposed())
			{
				iconTray.exitIconTray(false);
				shlmain.removeShellListener(iconshellAdapter);
				iconshellAdapter = null;
				trayItem = null;
				OnRemoveIcon();
			}
			
			// A resume is started only when the last run left progress below "100" and ended with
			// a non-zero return value.
			if(!"100".equals(configclass.getInstance("config.xml").getProgress())
					&& configclass.getInstance("config.xml").getLastTimeReturnVal() != 0)
			{
				String strSearchOption = configclass.getInstance("config.xml").getSearchOption();
				// The saved option must be a decimal integer string, otherwise this throws
				// NumberFormatException.
				int iSearch = Integer.valueOf(strSearchOption).intValue();				
				// Any of the three snapshot or update modes from the last run is resumed as a
				// snapshot comparison on its own thread; every other saved option resumes by
				// folder.
				if (iSearch == UtilityClass.SearchOptionResumeIndexByCompareSnapshot|| 
					iSearch == UtilityClass.SearchOptionNonRealTimeIndexUpdate|| 
					iSearch == UtilityClass.SearchOptionRealTimeIndexUpdate)
				{
					//If the last time is snapshot based update, start updating in non real time mode.
					searchOption = UtilityClass.SearchOptionResumeIndexByCompareSnapshot;//snapshot based
					if (UtilityClass.DebugMode)  System.out.println("searchoption = " + searchOption);
					NonRealTimeIndexUpdateThread updateThread = new NonRealTimeIndexUpdateThread();
					updateThread.init(mainUI, searchOption);
					updateThread.start();
				}
				else{
					searchOption = UtilityClass.SearchOptionResumeIndexByFolder;//resume index
					if (UtilityClass.DebugMode) System.out.println("searchoption = " + searchOption);
					StartIndexThread("dummy", searchOption, "filedate", false, filterDlgData,"","");	
				}
			}		
		}
	}
	
	private static void OnRemoveIcon()
	{
		
	}
	
	private static void OnAddIconTray()
	{
		String agent = configclass.getInstance("config.xml").getIndexAgent();
		
		if(!"0".equals(agent)){
			mainUI.CreateIndexData(false, true);
		}		
	}
	
	/**
	 * Check whether the folder of the index data is available or not. 
	 * If not, you should specify it in Options dialog.
	 * <br>
	 * @return the index data folder is reachable or unreachable.
	 */
	private static boolean ValidateIndexDataFolder()
	{
		String strFolder = configclass.getInstance("config.xml").getIndexDir();
		boolean bRet = true; 
		// Per the branches below, 1 means writable and needs nothing; 0 means the disk holding the
		// index data is checked instead; any other result reports missing write access.
		int iRet = UtilityClass.isWritable(strFolder);
		if (iRet == 0)
		{
			if (!SearchBiz.checkIndexDataHD())
			{
				bRet = false;
			}
			else{
				bRet = true;
			}
		}
		else if (iRet != 1)
		{
			MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION |SWT.OK);
			messageBox.setText(innergetTranslate("Info"));
			messageBox.setMessage(innergetTranslate("NeedWriteAccessRight") + strFolder);
			messageBox.open();	
			bRet = false;
		}
		
		// On failure the stored index folder is cleared before the Options dialog opens, so the
		// user must pick a new one.
		if (bRet == false)
		{	
			configclass.getInstance("config.xml").setIndexDir("");
			ShowOptionDlg(false);		
		}
				
		return bRet;
	}
	
	/**
	 * Check whether the folder of the search agent are readable or not. if not, show the option dialog,
	 * <br>
	 * ask user to reselect
	 * <br>
	 * @return the 'Folder to Index' is valid or not
	 */
	private static boolean ValidateSearchFolder()
	{
		boolean bRet = true;
		String strErrorPath = "";
		
		int index = _sf.getCurrentIndex();
		String includePathString = _sf.getIncludeFolder(index);
		//for include path				
		if (includePathString.contains(";")){
			String[] strInclude = includePathString.split(";");
			for(String  strPath:strInclude)
			{
				if (UtilityClass.isReadable(strPath) != 1)
					strErrorPath += System.getProperty("line.separator") + strPath;
			}
		}
		else if (UtilityClass.isReadable(includePathString) != 1){
			strErrorPath += System.getProperty("line.separator") + includePathString;
		}
		
		if (!strErrorPath.isEmpty())
		{
			bRet = false;
			MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION |SWT.OK);
			messageBox.setText(innergetTranslate("Info"));
			String strMsg = innergetTranslate("NoFolder") + System.getProperty("line.separator") + strErrorPath;
			messageBox.setMessage(strMsg);
			messageBox.open();	
			ShowOptionDlg(false);		
		}
		
		return bRet;
	}
	
	/**
	 * create the index data by invoking the index creating thread in <code>SearchThread</code>
	 * after the search folders and the index data folder have been validated
	 * <br>
	 */
	public void CreateIndexData(boolean bReindex, boolean withWarning)
	{		
		// Progress "100" means the index is complete, so nothing is done unless a full reindex is
		// asked for.
		if ("100".equals(configclass.getInstance("config.xml").getProgress()) && !bReindex)
		{
			return;
		}
		
		boolean bContinue = true;
		if (!ValidateSearchFolder()){
			return;
		}
		if (!ValidateIndexDataFolder()) {
			return;
		}
		
		// If the current directory cannot be resolved, the exception is swallowed and indexing
		// goes on without the write check.
		try{			
			String curPath = new File(".").getCanonicalPath();
			
			if(UtilityClass.isWritable(curPath)!=1)
			{
				MessageBox messageBox = new MessageBox(shlmain, SWT.OK |SWT.ICON_INFORMATION);
				messageBox.setText(innergetTranslate("Info"));
				messageBox.setMessage(innergetTranslate("NeedWriteAccessRight")+ curPath);
				messageBox.open();	
				return;
			}
			
		}catch (Exception e) {
		}
		
		// The confirmation is asked only when warnings are wanted, no stop file is set and the
		// resident mode is not manual.
		if(withWarning && configclass.getInstance("config.xml").getStopFile().isEmpty()
				&& configclass.getInstance("config.xml").getResidentMode() != UtilityClass.TimeMode.MANUAL.ordinal() ){
			MessageBox messageBox = new MessageBox(shlmain, SWT.OK | SWT.CANCEL |SWT.ICON_INFORMATION);
			messageBox.setText(innergetTranslate("Info"));
			messageBox.setMessage(innergetTranslate("ConfirmCreateIndexData"));
			if (SWT.CANCEL == messageBox.open())
			{
				// Cancelling marks progress as "100", so the check below sends a stop signal
				// instead of starting a thread.
				configclass.getInstance("config.xml").setProgress("100");
				bContinue = false;				
			}
		}
		
		if (bContinue)
		{
			if ("100".equals(configclass.getInstance("config.xml").getProgress()) && !bReindex)
			{
				mainUI.SetStopSignal(true);//stop it
			}
			else
			{
				// Choosing the option: a reindex rebuilds everything; otherwise a non-zero last
				// return value resumes by folder, and zero does a plain update.
				if(bReindex)//call the reindex
					searchOption = UtilityClass.SearchOptionAllReindex;				
				else{
					if (configclass.getInstance("config.xml").getLastTimeReturnVal() != 0)
					{
						searchOption = UtilityClass.SearchOptionResumeIndexByFolder;
					}
					else{
						searchOption = UtilityClass.SearchOptionReUpdate;//update index
					}
				}
				
				// Folder monitoring is ended and the search state reset before the index thread
				// starts.
				iconTray.EndMonitorFolders();
				ResetSearch();	
				StartIndexThread("dummy", searchOption, "filedate", false, filterDlgData,"","");				
			}
		}
	}

	public void OnCompleteHandleAllFiles(String strCmd, String destFolderName)
	{
		// Every command except delete opens the destination folder with explorer; a failure is
		// only logged.
		if (!strCmd.equals("deleteCmd")){
			try
	        {
	            String strPath = "explorer " + destFolderName;
	            Runtime.getRuntime().exec(strPath);
	        }catch(Exception ee){
	        	UtilityClass.OutputLogFile(ee.getMessage());
	        }
		}
		
		// This message is shown with syncExec, so the calling worker thread waits until the user
		// closes it; a copy does not show it.
		if (!strCmd.equals("copyCmd")){	
			Display.getDefault().syncExec(new Runnable(){

				public void run()
				{
					Shell shell = new Shell(Display.getDefault());
					MessageBox messageBox = new MessageBox(shell, SWT.OK |SWT.ICON_INFORMATION);
					messageBox.setMessage(innergetTranslate("UpdateIndexAndSearch"));
					messageBox.open();
				}
			
		    });
		}	
		
		final String _strCmd = strCmd;
		// The status label is updated on the UI thread, and is skipped if the window has already
		// been disposed.
		Display.getDefault().asyncExec(new Runnable(){

			public void run()
			{
				if (!statusLabel.isDisposed())
				{
					if (!_strCmd.equals("copyCmd")){
						statusLabel.setText(innergetTranslate("completed"));
					}
					else{
						statusLabel.setText(innergetTranslate("completedAndRefresh"));
					}
				}
			}
		
	    });
	}

	public void OnHandleFile(String strCmd, String filename)
	{
		final String _strCmd = strCmd;
		final String _filename = filename;
		Display.getDefault().asyncExec(new Runnable(){

			public void run()
			{
				if (!statusLabel.isDisposed())
				{
					// The status text is made from the file name and the translated command.
					statusLabel.setText(_filename + innergetTranslate("colon") + innergetTranslate(_strCmd)+ innergetTranslate("ing"));
				}
			}
		
	    });
		
	}

	public void OnBeginEstimate(boolean stopSignal)
	{				
		final boolean isStop = stopSignal;
		Display.getDefault().asyncExec(new Runnable(){

			public void run()
			{				
				// While a stop is pending, the pause message is shown in place of the counting
				// message, both in the status label and the tray tip.
				if (isStop)
				{
					if (!statusLabel.isDisposed())
					{
						statusLabel.setText(innergetTranslate("WillPause"));
					}
					iconTray.setTipText(innergetTranslate("WillPause"),false);	
				}
				else
				{
					if (!statusLabel.isDisposed())
					{
						statusLabel.setText(innergetTranslate("BeginCountingFile"));
					}
					iconTray.setTipText(innergetTranslate("BeginCountingFile"),false);	
				}			
			}
		
	    });		
	}		
	
	public void OnEndEstimate(boolean stopSignal)
	{		
		final boolean isStop = stopSignal;
		Display.getDefault().asyncExec(new Runnable(){

			public void run()
			{				
				if (isStop)
				{
					if (!statusLabel.isDisposed())
					{
						statusLabel.setText(innergetTranslate("WillPause"));
					}
					iconTray.setTipText(innergetTranslate("WillPause"),false);
				}
				else
				{
					if (!statusLabel.isDisposed())
					{
						statusLabel.setText(innergetTranslate("EndCountingFile"));	
					}
					iconTray.setTipText(innergetTranslate("EndCountingFile"),false);
				}
			}
		
	    });			
	}	
	
	private static void StartIndexThread(String strSearchKey,int strOption, String sortField, 
			boolean bAsc, FilterDlgData filterDlgData,String strFilename,String strFileTime)
	{
		// When the index agent is not "0", every include path of every enabled index must be an
		// existing directory; the first one that is not shows an error and no thread is started.
		if(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()))
		{		
	   	   for (int i = 0; i < _sf.getIndexNumber(); i++)
	   	   {
	   		   if (_sf.isEnable(i))
	   		   {	
	   			   String str = _sf.getIncludeFolder(i);
	   			   String[] dirIncludeIndex = str.split(";");	     			   
	   			   for (int j = 0; j < dirIncludeIndex.length; j++)
	   			   {
	   				   File file = new File(dirIncludeIndex[j]);
	   				   
	   				   String strMsg = "";    				   
	   				   if (!file.isDirectory()) 
	   					   strMsg = dirIncludeIndex[j] + "\r\n" + innergetTranslate("ErrInSearchFolder");  

	   				   if (!strMsg.isEmpty())
	   				   {
	   					   strMsg = innergetTranslate("error")  + "\r\n" + strMsg + "\r\n" + innergetTranslate("UseOptionDlg");
	   					   UtilityClass.ErrMsgFromShell(shlmain, strMsg);	   					   
	   					   return;
	   				   }
	   			   }    				   
	   		   }
	   	   	}
		}	
		
		// Order matters: the previous thread is stopped and awaited first, then the stop signal is
		// cleared, and only then is the new SearchThread started, so the new thread does not see a
		// stale stop request.
		mainUI.StopOtherCreateIndexThread();
		mainUI.SetStopSignal(false);
		SearchThread aThread = new SearchThread();
	   	aThread.init(mainUI, _sf, strSearchKey, strOption, bSearchContents, UtilityClass._threadCreateIndexThreadOrSearch,strFilename,strFileTime);
	   	aThread.SetSort(sortField, bAsc);
	   	aThread.SetFilter(filterDlgData);
	   	aThread.start();
	}
	
    public void StopOtherCreateIndexThread()
    {
    	if (UtilityClass.DebugMode) System.out.println("StopOtherCreateIndexThread");
    	// The stop signal is raised before the join so the running thread can see it and return;
    	// StartIndexThread then clears it again for the new thread.
    	mainUI.SetStopSignal(true);
    	try{	    		
            // Thread.activeCount is only an estimate, so threads started after it are not seen and
            // slots past the last enumerated thread stay null; the loop reads the name of every
            // slot up to that count.
            final int threadCnt = Thread.activeCount();
            Thread [] threadArray = new Thread[threadCnt];
            Thread.enumerate(threadArray);
        	for (int i = 0; i<threadCnt; i++)
	        {
	        	if ((UtilityClass._threadCreateIndexThreadOrSearch.equals(threadArray[i].getName())) ||
	        		(UtilityClass._threadMonitorFileHandle.equals(threadArray[i].getName())))
	        	{
	        		// Only the first matching index or monitor thread is waited on, and at most
	        		// TIMEOUT_FORINDEXTHREAD milliseconds; if it has not returned by then, the new
	        		// thread still starts alongside it.
	        		threadArray[i].join(UtilityClass.TIMEOUT_FORINDEXTHREAD);//wait for returning within TIMEOUT_FORINDEXTHREAD msec
	        		break;
	        	}
	        }
    	}catch (Exception e) {
    		UtilityClass.OutputLogFile("error in stop the previous index creating thread.");
		}
    }
	
	private static void onClickCopyButton()
	{
		TableItem[] curTableItem = myPageableTable.getTable().getSelection();
		if (curTableItem == null || curTableItem.length == 0)
		{	
			AlertMsg(innergetTranslate("noselection"), SWT.OK);
			return;
		}
		
		String[] srcfilelist= new String[curTableItem.length];
	    for(int i = 0; i < curTableItem.length; i ++) 
	    {
	    	srcfilelist[i] = curTableItem[i].getText();
	    }
	                
	    final DirectoryDialog fd = new DirectoryDialog(shlmain);
	    // open returns null if the dialog is cancelled, and that null is still passed to the copy
	    // thread.
	    final String destfolder = fd.open();
	    
		copyFilesThread copyThread = new copyFilesThread();
		copyThread.init(mainUI, srcfilelist, destfolder,true);
		copyThread.start();			
	}
	
	private static void onClickMoveButton()
	{
		TableItem[] curTableItem = myPageableTable.getTable().getSelection();
		if (curTableItem == null || curTableItem.length == 0)
		{	
			AlertMsg(innergetTranslate("noselection"), SWT.OK);
			return;
		}
		
		String[] srcfilelist= new String[curTableItem.length];
	    for(int i = 0; i < curTableItem.length; i ++) 
	    {
	    	srcfilelist[i] = curTableItem[i].getText();
	    }
	    
	    final DirectoryDialog fd = new DirectoryDialog(shlmain);
	    final String destfolder = fd.open();
	                
		copyFilesThread copyThread = new copyFilesThread();
		// The last argument false makes this a move; onClickCopyButton passes true for a copy.
		copyThread.init(mainUI, srcfilelist, destfolder,false);
		copyThread.start();
	}
	
	private static void onClickDeleteButton()
	{
		TableItem[] curTableItem = myPageableTable.getTable().getSelection();
		if (curTableItem == null || curTableItem.length == 0)
		{	
			AlertMsg(innergetTranslate("noselection"), SWT.OK);
			return;
		}
		
		// Deleting asks for confirmation first; copy and move do not ask.
		int iDelete = AlertMsg(innergetTranslate("onDeleteFiles"), SWT.OK|SWT.CANCEL);	        
	    if (SWT.CANCEL == iDelete) return;//user want to cancel
	    
		String[] srcfilelist= new String[curTableItem.length];
	    for(int i = 0; i < curTableItem.length; i ++) 
	    {
	    	srcfilelist[i] = curTableItem[i].getText();
	    }
	                
		deleteFilesThread deleteThread = new deleteFilesThread();
		deleteThread.init(mainUI, srcfilelist);
		deleteThread.start();
		
	}
	
	private static int  AlertMsg(String strAlert, int style)
	{
		final String _strAlert = strAlert;
        final int _style = style;
        MessageBox messageBox = new MessageBox(shlmain, _style | SWT.ICON_INFORMATION);
        messageBox.setMessage(_strAlert);
		int iAlertMsg = messageBox.open();
		return iAlertMsg;
	}
	
	private static void setButtonIndexUpdateNowEnable()
	{
		if (btnManualUpdateNow == null || btnManualUpdateNow.isDisposed())
			return;
		
		boolean bMode = false;
		String agent = configclass.getInstance("config.xml").getIndexAgent();
		// The update-now button is enabled only when the index agent is on, and the program is
		// either not in tray mode or is in tray mode with manual updates.
		if(!"0".equals(agent)){
			if (!"1".equals(configclass.getInstance("config.xml").getIsTrayProgram()))
			{
				bMode = true;
			}
			else if ("1".equals(configclass.getInstance("config.xml").getIsTrayProgram())
					&& configclass.getInstance("config.xml").getResidentMode() == UtilityClass.TimeMode.MANUAL.ordinal())//manual index update mode
			{
				bMode = true;
			}
		}
		btnManualUpdateNow.setEnabled(bMode);
	}
	
	private static int ValiadateX(int i, int minValue)
	{
		// A value of zero or less, or one within minValue of the right screen edge, falls back to
		// minValue; for example, with a 1920-wide screen and minValue 50, 1900 becomes 50.
		int newX = (i > 0)?i:minValue;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		newX = (newX>=(screenSize.width - minValue))?minValue:newX;
		return newX;
	}
	
	private static int ValiadateY(int i, int minValue)
	{
		// The same rule applies to the screen height; for example, with a 1080-high screen and
		// minValue 50, 1040 becomes 50 and 300 stays 300.
		int newY = (i > 0)?i:minValue;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		newY = (newY>=(screenSize.height - minValue))?minValue:newY;
		return newY;
	}
}
