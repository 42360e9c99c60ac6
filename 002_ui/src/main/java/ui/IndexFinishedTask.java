/*
 * Runnable for the SWT UI thread that closes out a directory index run. It first sets the stop
 * signal and restores the search button, then branches on result. A result of 1 stores progress
 * "0" and builds a cancellation message box. Any other value stores progress "100", clears the
 * error file name and error index, shows completion everywhere and may open the index file. Both
 * paths then write the skip flag, stop file and return value to the config and save it. If the app
 * is not exiting and the tray option is "1", folder monitoring restarts.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

import biz.configclass;

final class IndexFinishedTask implements Runnable
{
	private int result;
	private MainUI mainUi;
	
	IndexFinishedTask(MainUI mainUi, int result)
	{
		this.mainUi = mainUi;
		this.result = result;
	}
	
	public void run() 
	{
		if (UtilityClass.DebugMode) System.out.println("OnCreateDirIndexFinished run syncExec");
		MainUI.mainUI.SetStopSignal(true);
		MainUI.mainUI.SetSearchBtnText(true);
		
		// Only 1 is treated as a cancel; every other result value, including errors, takes the
		// completion branch.
		if (result == 1)
		{
			if (UtilityClass.DebugMode) System.out.println("OnCreateDirIndexFinished run syncExec progress 0");
			configclass.getInstance("config.xml").setProgress("0");
			if (MainUI.shlmain != null && !MainUI.shlmain.isDisposed())
			{
				MessageBox msb = new MessageBox(MainUI.shlmain, SWT.ICON_INFORMATION | SWT.OK);
				msb.setText(MainUI.innergetTranslate("Info"));
				msb.setMessage(MainUI.innergetTranslate("MdmTool_FileCancelled"));
			}
		}
		else
		{
			if (UtilityClass.DebugMode) System.out.println("OnCreateDirIndexFinished run syncExec progress 100");
			// Clearing this here means the later setStopFile stores an empty name after
			// completion, while a cancel keeps whatever name was recorded.
			mainUi.m_errFilename = "";
			configclass.getInstance("config.xml").setProgress("100");
			configclass.getInstance("config.xml").setErrFileIndex(0);

			if (!MainUI.statusLabel.isDisposed())
				MainUI.statusLabel.setText(MainUI.innergetTranslate("DirIndexCreated"));
			
			if (!MainUI.myPageableTable.getProgressBar().isDisposed())
				MainUI.myPageableTable.getProgressBar().setSelection(100);
			
			MainUI.updateGlobalStatus(MainUI.innergetTranslate("DirIndexCreated"), 100);
			
			// The tip is set with both flag values so each variant carries the completion text.
			iconTray.setTipText(MainUI.innergetTranslate("DirIndexCreated"), true);
			iconTray.setTipText(MainUI.innergetTranslate("DirIndexCreated"), false);
				
			// show index file now?
			if(configclass.getInstance("config.xml").getResidentMode() == 4){
				String strDirIndexFileName = UtilityClass.dirIndexFileName;
				try {
					// Action 4 opens the index file through the Windows shell; the empty title keeps
					// start from taking a quoted path for the window title.
					Runtime.getRuntime().exec(new String[] {"cmd", "/c", "start", "\"\"", strDirIndexFileName}); 
				}
				catch(Exception e) { 
					// A failed launch is only printed; the config writes below still run.
					e.printStackTrace(); 
				}
			}
		}					
		
		// These writes run on both paths, so the stored return value is 1 after a cancel and the
		// raw result otherwise.
		configclass.getInstance("config.xml").setSkipFlag(0);
		configclass.getInstance("config.xml").setStopFile(mainUi.m_errFilename);
		configclass.getInstance("config.xml").setLastTimeReturnVal(this.result);
		configclass.getInstance("config.xml").Save();
		
		// While the shake detector still runs and the tray option is "1", folder monitoring starts again.
		if (!MainUI.appExitIndicator())
		{
			if ("1".equals(configclass.getInstance("config.xml").getIsTrayProgram()))
			{
				iconTray.StartMonitorFolders();
				return;
			}
		}

	}
}
