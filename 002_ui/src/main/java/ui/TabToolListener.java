/*
 * Handles the toolbar items of SearchPathDialog by comparing the clicked item's text with the
 * translated Add and Delete labels; any other text is treated as Reset. It works on the owner's
 * tabFolder and shell fields directly.
 */
package ui;

import Interface.Mytranslator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ToolItem;

/**
 * SearchPathDialog.ToolBar handler
 */
final class TabToolListener implements Listener
{
	
	private SearchPathDialog owner;
	
	/**
	 * Constructor
	 * @param owner Owner
	 */
	TabToolListener(SearchPathDialog owner)
	{
		this.owner = owner;
	}

	@Override
  public final void handleEvent(Event event)
  {
    final ToolItem ti = (ToolItem)event.widget;
    final String text = ti.getText();

    if (Mytranslator.getInstance().getTranslate("Add").equals(text))
    {
      // A new tab starts with an empty name, no folder or masks, contents indexed and scope 1, and
      // becomes the selected tab.
      final CTabItem item = new CTabItem(owner.tabFolder, SWT.NONE);
      item.setData(new TabData(owner, item, "", null, null, true, 1));
      owner.tabFolder.setSelection(item);
    }
    else if (Mytranslator.getInstance().getTranslate("Delete").equals(text))
    {
      int i = owner.tabFolder.getSelectionIndex();
      int n = owner.tabFolder.getItemCount();

      // The last tab cannot be deleted, so the folder keeps at least one TabData for the OK
      // handler.
      if (n > 1)
      {
        CTabItem item = owner.tabFolder.getItem(i);
        item.dispose();
      }
      else
      {
        if (UtilityClass.DebugMode)
          System.out.println("can't delete last tab");

        MessageBox messageBox = new MessageBox(owner.shell, SWT.ICON_INFORMATION | SWT.OK);
        messageBox.setText("Info");
        messageBox.setMessage(Mytranslator.getInstance().getTranslate("LastTabDeleteNot"));
        messageBox.open();
      }
    }
    else
    {
      int i = owner.tabFolder.getSelectionIndex();

      if (UtilityClass.DebugMode)
        System.out.println("i=" + String.valueOf(i));

      CTabItem item = owner.tabFolder.getItem(i);
      // Reset blanks the tab's label and has its TabData rebuild the tree.
      item.setText("");
      TabData tabData = (TabData)item.getData();
      tabData.updateTree();
    }
  }	
}
