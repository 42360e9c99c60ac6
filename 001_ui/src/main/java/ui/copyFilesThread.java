package ui;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.swt.widgets.Display;

/**
 * Copies (bCopy true) or moves files into a folder on its own thread; sharing copies into the HTTP
 * server's public folder. On a name clash the user chooses (CopySameFileDlg, through CopyFileTask)
 * to overwrite, skip or number the new file, or to cancel the rest; a choice can stand for the
 * following clashes too.
 */
public class copyFilesThread extends Thread {

	private InterfaceAsynSearchDisplayEvent mainUI;
	private String[] files;
	private String destFolder;
	private boolean bCopy;

	/**
	 * destFolder is null when the folder dialog was cancelled: then nothing is done.
	 */
	public void init(InterfaceAsynSearchDisplayEvent mainUI, String[] files, String destFolder, boolean bCopy) {
		this.mainUI = mainUI;
		this.files = files;
		this.destFolder = destFolder;
		this.bCopy = bCopy;
	}

	@Override
	public void run() {
		// With no destination folder the thread ends without reporting completion.
		if (destFolder == null) {
			return;
		}
		String strCmd = bCopy ? "copyCmd" : "moveCmd";
		// 0 means ask on each name clash; any other value is a choice that stands for all later
		// clashes.
		int choiceForAll = 0;
		for (String filename : files) {
			mainUI.OnHandleFile(strCmd, filename);
			File src = new File(filename);
			File dest = new File(destFolder, src.getName());
			if (dest.exists()) {
				int choice = choiceForAll;
				if (choice == 0) {
					// syncExec waits until the dialog closes on the UI thread, so copyResult holds
					// this answer when read.
					Display.getDefault().syncExec(new CopyFileTask(new File(destFolder), src));
					choice = UtilityClass.copyResult;
					// An answer of 10 or more holds for all later clashes too: 30 becomes 3 and is
					// kept.
					if (choice >= 10) {
						choice /= 10;
						choiceForAll = choice;
					}
				}
				// 0 cancels the remaining files, 3 numbers the new file, 1 overwrites, and any
				// other value skips this file.
				if (choice == 0) {
					break;
				} else if (choice == 3) {
					dest = serialFile(dest);
				} else if (choice != 1) {
					continue;
				}
			}
			try {
				if (bCopy) {
					// REPLACE_EXISTING is what lets the overwrite choice replace the clashing
					// file.
					Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
				} else {
					Files.move(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			} catch (Exception e) {
				UtilityClass.OutputLogFile(e.getMessage());
				Display.getDefault().syncExec(bCopy ? new ShowErrorBoxA(e) : new ShowErrorBoxB(e));
			}
		}
		// This is also reached after a cancel, so the main window always hears that the run ended.
		mainUI.OnCompleteHandleAllFiles(strCmd, destFolder);
	}

	/**
	 * The first free name of the form name(n).ext beside the file.
	 */
	private static File serialFile(File file) {
		String name = file.getName();
		// A name with no dot, or with only a leading one, is numbered at its end: "a.txt" gives
		// "a(1).txt", and ".cfg" gives ".cfg(1)".
		int dot = name.lastIndexOf('.') > 0 ? name.lastIndexOf('.') : name.length();
		File serial = file;
		for (int n = 1; serial.exists(); n++) {
			serial = new File(file.getParentFile(), name.substring(0, dot) + "(" + n + ")" + name.substring(dot));
		}
		return serial;
	}
}
