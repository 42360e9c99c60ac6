package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TableItem;

/**
 * Opens the first selected result, or warns when none is usable.
 */
final class OpenFileSelectListener extends SelectionAdapter
{
	OpenFileSelectListener(MainUI mainUi)
	{
	}
	
	public void widgetSelected(SelectionEvent e) 
	{
		boolean tag = false;
		TableItem [] iles = MainUI.myPageableTable.getTable().getSelection();
		
		// Any missing or blank first row counts as no selection.
		if (iles == null)  
			tag = true;
		else if (iles.length == 0)
			tag=true;
		else if (iles[0] == null) 
			tag = true;
		else if (iles[0].getText().isEmpty())
			tag = true;

		if (tag)
		{
			MessageBox msb = new MessageBox(MainUI.shlmain, SWT.ICON_INFORMATION | SWT.OK);
			msb.setText(MainUI.innergetTranslate("ErrorInfo"));
			msb.setMessage(MainUI.innergetTranslate("MustSelectFile"));
			msb.open();
			return;
		}
		else
			UtilityClass.copyPathtoClipboard(new Object[] { iles[0].getText() });
	}
}
