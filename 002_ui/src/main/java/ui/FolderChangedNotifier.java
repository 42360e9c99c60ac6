/*
 * Runnable for the SWT UI thread that opens a modal information box saying the index folder
 * changed from oldFolder to newFolder.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

final class FolderChangedNotifier implements Runnable
{
	private String oldFolder;
	private String newFolder;
	
	FolderChangedNotifier(MainUI owner, String oldFolder, String newFolder)
	{
		this.oldFolder = oldFolder;
		this.newFolder = newFolder;
	}
	
	public void run()
	{
		MessageBox msb;
		msb = new MessageBox(MainUI.shlmain, SWT.ICON_INFORMATION | SWT.OK);
		msb.setText(MainUI.innergetTranslate("Info"));
		// The translated text is a String.format pattern; the old folder fills its first
		// placeholder and the new folder fills the second.
		msb.setMessage(String.format(MainUI.innergetTranslate("IndexFolderChanged"), oldFolder, newFolder));
		msb.open();
	}
}
