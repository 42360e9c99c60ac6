/*
 * Runnable for the SWT UI thread that restores the search button and enables sorting only when
 * there is more than one result. It stores the time string on the status label under the key
 * "time", then hands the list and selected file to AsynPopulateTable.
 */
package ui;

import java.util.List;

final class IndexStartTask implements Runnable
{
	private String time;
	private List list;
	private String selectedFile;
	private String selectedFileTime;
	private MainUI mainUi;

	IndexStartTask(MainUI mainUi, String time, List list, String selectedFile, String selectedFileTime)
	{
		this.mainUi = mainUi;
		this.time = time; 
		this.list = list;
		this.selectedFile = selectedFile;
		this.selectedFileTime = selectedFileTime;
	}
	
	public void run() 
	{
		MainUI.SetSearchBtnText(true);
				
		// A count of 0 or 1 leaves nothing to sort, so the sort toolbar is disabled.
		if(MainUI.nCount > 1){
			MainUI.EnableSortToolbar(true);
		}else{
			MainUI.EnableSortToolbar(false);
		}
		
		if (!MainUI.statusLabel.isDisposed())
			MainUI.statusLabel.setData("time", time);			
		mainUi.AsynPopulateTable(list, selectedFile, selectedFileTime);
	}
}
