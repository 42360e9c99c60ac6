package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

import biz.ConfigStore;

/**
 * Applies the final index result: 1 is cancel, any other value is success.
 */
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
		if (Helpers.debug) System.out.println("OnCreateDirIndexFinished run syncExec");
		// Monitoring and the search button come back for every result.
		MainUI.instance.setMonitoring(true);
		ui.MainUI.instance.setSearchButtonState(true);
		
		if (result == 1)
		{
			if (Helpers.debug) System.out.println("OnCreateDirIndexFinished run syncExec progress 0");
			// A cancel resets saved progress to 0.
			ConfigStore.getInstance("config.xml").setIndexProgress("0");
			if (MainUI.mainShell != null && !MainUI.mainShell.isDisposed())
			{
				MessageBox msb = new MessageBox(MainUI.mainShell, SWT.ICON_INFORMATION | SWT.OK);
				msb.setText(MainUI.localize("Info"));
				// The message box is built but not opened here.
				msb.setMessage(MainUI.localize("MdmTool_FileCancelled"));
			}
		}
		else
		{
			if (Helpers.debug) System.out.println("OnCreateDirIndexFinished run syncExec progress 100");
			// Success clears the resume point so the saved stoppedAt below is empty.
			mainUi.stoppedAt = "";
			ConfigStore.getInstance("config.xml").setIndexProgress("100");
			ConfigStore.getInstance("config.xml").setIndexState(0);

			if (!MainUI.statusLabel.isDisposed())
				MainUI.statusLabel.setText(MainUI.localize("DirIndexCreated"));
			
			if (!MainUI.resultTable.getProgressBar().isDisposed())
				MainUI.resultTable.getProgressBar().setSelection(100);
			
			MainUI.setProgressStatus(MainUI.localize("DirIndexCreated"), 100);
			
			Monitor2.showStatus(MainUI.localize("DirIndexCreated"), true);
			Monitor2.showStatus(MainUI.localize("DirIndexCreated"), false);
				
			// show index file now?
			if(ConfigStore.getInstance("config.xml").getIndexCompleteAction() == 4){
				String strDirIndexFileName = Helpers.dirIndexFileName;
				try {
					// Action 4 opens the index file through the Windows shell.
					Runtime.getRuntime().exec("cmd /c start "+strDirIndexFileName); 
				}
				catch(Exception e1) { 
					e1.printStackTrace(); 
				}
			}
		}					
		
		// Final state is saved for both results, after stoppedAt is settled.
		ConfigStore.getInstance("config.xml").setStoppedIndex(0);
		ConfigStore.getInstance("config.xml").setStoppedAt(mainUi.stoppedAt);
		ConfigStore.getInstance("config.xml").setIndexResult(this.result);
		ConfigStore.getInstance("config.xml").save();
		
		// When busy and the exit option is "1", the monitor finishes.
		if (!MainUI.isIdle())
		{
			if ("1".equals(ConfigStore.getInstance("config.xml").getExitOption()))
			{
				Monitor2.finish();
				return;
			}
		}

	}
}
