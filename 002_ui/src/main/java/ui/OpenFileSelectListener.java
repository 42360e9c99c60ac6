/*
 * Selection handler that copies the text of the first selected result row to the clipboard. When
 * there is no usable selection, it shows a must-select-file message box instead.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TableItem;

final class OpenFileSelectListener extends SelectionAdapter
{
	OpenFileSelectListener(MainUI mainUi)
	{
	}
	
	public void widgetSelected(SelectionEvent e) 
	{
		boolean noSelection = false;
		TableItem [] items = MainUI.myPageableTable.getTable().getSelection();
		
		// A null or empty array, a null first item or an empty first cell all count as no
		// selection. When several rows are selected, only the first is copied.
		if (items == null)  
			noSelection = true;
		else if (items.length == 0)
			noSelection=true;
		else if (items[0] == null) 
			noSelection = true;
		else if (items[0].getText().isEmpty())
			noSelection = true;

		if (noSelection)
		{
			MessageBox messageBox = new MessageBox(MainUI.shlmain, SWT.ICON_INFORMATION | SWT.OK);
			messageBox.setText(MainUI.innergetTranslate("ErrorInfo"));
			messageBox.setMessage(MainUI.innergetTranslate("MustSelectFile"));
			messageBox.open();
			return;
		}
		else
			UtilityClass.copyPathtoClipboard(new Object[] { items[0].getText() });
	}
}
