/*
 * Menu listener that sets which items of the result table's context menu are enabled, by fixed
 * position, from the current selection and search mode. With no rows selected every item is
 * disabled. Otherwise all items are enabled first, and then specific indexes are switched off for
 * filename search and for a single selection. Item 3 follows the open-and-search state.
 */
package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;

final class MenuEnableListener implements Listener
{
	private Menu menu;
	private MainUI mainUi;
	
	MenuEnableListener(MainUI mainUi, Menu menu)
	{
		this.mainUi = mainUi;
		this.menu = menu;
	}
	
	public void handleEvent(Event event)
	{
		// The early return leaves everything disabled, so none of the index rules below can
		// re-enable an item.
		if (MainUI.myPageableTable.getTable().getInnerTable().getSelectionIndices().length == 0)
		{
			for (int i=0; i<menu.getItemCount(); i++)
				menu.getItem(i).setEnabled(false);
			return;
		}
		else
		{
			for (int i=0; i<menu.getItemCount(); i++)
				menu.getItem(i).setEnabled(true);
		}
		
		if (!MainUI.bSearchContents)
		{
			// The fixed indexes, up to 14, require the menu to have at least 15 items; in filename
			// search, items 5 and 7 are always off.
			menu.getItem(5).setEnabled(false);
			menu.getItem(7).setEnabled(false);
			// 按是否可预览内容决定预览内容功能的启用禁用
			if (mainUi.FileCanbeTexted())
				menu.getItem(6).setEnabled(true);
			else
				menu.getItem(6).setEnabled(false);
		}
		
		if (MainUI.myPageableTable.getTable().getInnerTable().getSelectionIndices().length == 1)
		{
			// disable groupopen et al while only one grid selected
			menu.getItem(9).setEnabled(false);
			menu.getItem(10).setEnabled(false);
			menu.getItem(11).setEnabled(false);
			menu.getItem(12).setEnabled(false);
			menu.getItem(14).setEnabled(false);
		}
		
		// 控制图片预览的启用禁用
		if (mainUi.isOpenandSearchState())
		{
			menu.getItem(3).setEnabled(true);
		}
		else
			menu.getItem(3).setEnabled(false);
	}
	
}
