package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;

/**
 * Enables context menu items for the current selection, by fixed item index.
 */
final class MenuEnableListener implements Listener
{
	private Menu m;
	private MainUI mainUi;
	
	MenuEnableListener(MainUI mainUi, Menu m)
	{
		this.mainUi = mainUi;
		this.m = m;
	}
	
	public void handleEvent(Event event)
	{
		// No selection disables every item and stops.
		if (MainUI.myPageableTable.getTable().getInnerTable().getSelectionIndices().length == 0)
		{
			for (int i=0; i<m.getItemCount(); i++)
				m.getItem(i).setEnabled(false);
			return;
		}
		else
		{
			for (int i=0; i<m.getItemCount(); i++)
				m.getItem(i).setEnabled(true);
		}
		
		// Filename mode turns off items 5 and 7; item 6 depends on content preview.
		if (!MainUI.bSearchContents)
		{
			m.getItem(5).setEnabled(false);
			m.getItem(7).setEnabled(false);
			// 按是否可预览内容决定预览内容功能的启用禁用
			if (mainUi.FileCanbeTexted())
				m.getItem(6).setEnabled(true);
			else
				m.getItem(6).setEnabled(false);
		}
		
		if (MainUI.myPageableTable.getTable().getInnerTable().getSelectionIndices().length == 1)
		{
			// disable groupopen et al while only one grid selected
			m.getItem(9).setEnabled(false);
			// Group actions need several rows, so they are off for one.
			m.getItem(10).setEnabled(false);
			m.getItem(11).setEnabled(false);
			m.getItem(12).setEnabled(false);
			m.getItem(14).setEnabled(false);
		}
		
		// 控制图片预览的启用禁用
		if (mainUi.isOpenandSearchState())
		{
			// Image preview is decided last and overrides earlier settings for item 3.
			m.getItem(3).setEnabled(true);
		}
		else
			m.getItem(3).setEnabled(false);
	}
	
}
