/*
 * Selection handler that treats the first selected row's text as a file path and passes it to
 * UtilityClass.openFolder. When there is no usable selection, it shows an information box instead.
 */
package ui;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TableItem;

final class OpenSelectedFileListener extends SelectionAdapter
{
	OpenSelectedFileListener(MainUI owner) {}
	public final void widgetSelected(SelectionEvent event)
	{
		TableItem[] items = MainUI.myPageableTable.getTable().getSelection();
		// Non-zero means no usable selection: a null array, an empty array, a null first item or
		// empty first-row text.
		int noSelection = 0;
		if (items == null) {
			noSelection = 1;
		} else if (items.length == 0) {
			noSelection = 1;
		} else if (items[0] == null) {
			noSelection = 1;
		} else if (items[0].getText().isEmpty()) {
			noSelection = 1;
		}
		if (noSelection != 0)
		{
			MessageBox messageBox = new MessageBox(MainUI.shlmain, SWT.ICON_INFORMATION | SWT.OK);
			messageBox.setText(MainUI.innergetTranslate("ErrorInfo"));
			messageBox.setMessage(MainUI.innergetTranslate("MustSelectFile"));
			messageBox.open();
			return;
		}
		// Any failure to open is written only to the log, with a "createPopupMenu:" prefix; the
		// user sees no message.
		try
		{
			File file = new File(items[0].getText());
			UtilityClass.openFolder(file);
		}
		catch (Exception e)
		{
			UtilityClass.OutputLogFile("createPopupMenu:" + e.getMessage());
		}
	}
}
