package ui;

import java.util.List;

/**
 * Shows search results on the UI thread and re-enables the search button.
 */
final class IndexStartTask implements Runnable
{
	private String time;
	private List list;
	private String folderName;
	private String fileName;
	private MainUI mainUi;

	IndexStartTask(MainUI mainUi, String time, List list, String folderName, String fileName)
	{
		this.mainUi = mainUi;
		this.time = time; 
		this.list = list;
		this.folderName = folderName;
		this.fileName = fileName;
	}
	
	public void run() 
	{
		MainUI.SetSearchBtnText(true);
				
		// Sorting needs at least two results.
		if(MainUI.nCount > 1){
			MainUI.EnableSortToolbar(true);
		}else{
			MainUI.EnableSortToolbar(false);
		}
		
		if (!MainUI.statusLabel.isDisposed())
			MainUI.statusLabel.setData("time", time);			
		mainUi.AsynPopulateTable(list, folderName, fileName);
	}
}
