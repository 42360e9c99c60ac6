package ui;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.widgets.Display;

/**
 * Deletes files on its own thread, reporting each one and the end to the main window; a file that
 * cannot be deleted is shown in an error box and the rest go on.
 */
public class deleteFilesThread extends Thread {

	private InterfaceAsynSearchDisplayEvent mainUI;
	private String[] files;

	public void init(InterfaceAsynSearchDisplayEvent mainUI, String[] files) {
		this.mainUI = mainUI;
		this.files = files;
	}

	@Override
	public void run() {
		for (String filename : files) {
			mainUI.OnHandleFile("deleteCmd", filename);
			try {
				// A failure on one file, such as a missing file or a non-empty folder, does not
				// stop the rest.
				Files.delete(new File(filename).toPath());
			} catch (Exception e) {
				UtilityClass.OutputLogFile(e.getMessage());
				Display.getDefault().syncExec(new ShowErrorBoxC(e));
			}
		}
		// Delete has no destination folder, so "" is passed.
		mainUI.OnCompleteHandleAllFiles("deleteCmd", "");
	}
}
