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
		TableItem [] iles = MainUI.resultTable.getTable().getSelectedItems();
		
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
			MessageBox msb = new MessageBox(MainUI.mainShell, SWT.ICON_INFORMATION | SWT.OK);
			msb.setText(MainUI.localize("ErrorInfo"));
			msb.setMessage(MainUI.localize("MustSelectFile"));
			msb.open();
			return;
		}
		else
			Helpers.openFiles(new Object[] { iles[0].getText() });
	}
}
