package ui;

import java.io.File;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TableItem;

final class OpenSelectedFileListener extends SelectionAdapter
{
	/**
	 * The MainUI argument is not stored. The listener reaches everything through static MainUI
	 * members.
	 */
	OpenSelectedFileListener(MainUI paramAnonymousMainUI) {}
	public final void widgetSelected(SelectionEvent paramAnonymousSelectionEvent)
	{
		TableItem[] arrayOfTableItem = MainUI.myPageableTable.getTable().getSelection();
		int i = 0;
		// Any of these four cases means there is no usable path. Only the first selected row is
		// used, and its text is taken as the file path.
		if (arrayOfTableItem == null) {
			i = 1;
		} else if (arrayOfTableItem.length == 0) {
			i = 1;
		} else if (arrayOfTableItem[0] == null) {
			i = 1;
		} else if (arrayOfTableItem[0].getText().isEmpty()) {
			i = 1;
		}
		if (i != 0)
		{
			MessageBox localMessageBox = new MessageBox(MainUI.shlmain, 34);
			localMessageBox.setText(MainUI.innergetTranslate("ErrorInfo"));
			localMessageBox.setMessage(MainUI.innergetTranslate("MustSelectFile"));
			localMessageBox.open();
			return;
		}
		try
		{
			File localFile = new File(arrayOfTableItem[0].getText());
			UtilityClass.openFolder(localFile);
		}
		catch (Exception localException)
		{
			// A failure to open is only logged, so the user sees no dialog in that case.
			UtilityClass.OutputLogFile("createPopupMenu:" + localException.getMessage());
		}
	}
}
