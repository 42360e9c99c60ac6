package ui;

import java.util.ArrayList;

/**
 * Callbacks from a results table to its owner. Clicks on an item's icon, text or details pass the
 * file name with the search key. The owner also answers queries for the search key, the search
 * mode and the file filter list.
 */
public interface InterfaceTableEvent {
	public void OnclickIcon(final String fileName, final String searchKey);
	public void OnclickFileText(final String fileName, final String searchKey);
	public void OnclickFileDetail(final String fileName, final String searchKey, final boolean bGotoDetailTab);
	public void OnPressCtrlA();
	public boolean isSearchContent();
	public String getSearchKey();
	public void OnFilterSearch(String[] filterPath);
	public ArrayList<String> getFileFilterList();
	public void onTableItemChecked(boolean checked, String filePath);
	
}
