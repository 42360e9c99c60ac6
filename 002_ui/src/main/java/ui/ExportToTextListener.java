/*
 * Writes the rows of the result table to a temporary text file, one tab-separated line per row,
 * and opens it with the program the system associates with .txt files.
 */
package ui;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;

final class ExportToTextListener extends SelectionAdapter {

	ExportToTextListener(MainUI owner) {
	}

	// 导出文件列表为文本文件
	@Override
	public final void widgetSelected(SelectionEvent event) {
		try {
			String text = "";
			for (int i = 0; i < MainUI.myPageableTable.getViewer().getTable().getItemCount(); i++) {
				String filename = MainUI.myPageableTable.getViewer().getTable().getItem(i).getText(0);
				File file = new File(filename);

				String folder = "";
				// 如果是pst文件
				if (filename.toLowerCase().endsWith(".pst")) {
					// Rows whose path ends in .pst, in any letter case, get column 1 appended
					// after a dash, e.g. "a.pst - Inbox".
					folder = " - " + MainUI.myPageableTable.getViewer().getTable().getItem(i).getText(1);
				}
				// Column 2 must parse as a long; a non-numeric value throws, the catch logs it,
				// and no file is written or opened.
				long size = Long.valueOf(MainUI.myPageableTable.getViewer().getTable().getItem(i).getText(2)).longValue();
				String sizeText = UtilityClass.formatSize(size);
				String type = file.isDirectory() ? "<DIR>" : " ";
				String lastModifyDate = file.isDirectory() ? " " : UtilityClass.getFilesize(file);
				text = text + sizeText + "\t" + type + "\t" + lastModifyDate + "\t" + filename + folder + System.getProperty("line.separator");
			}
			File file = File.createTempFile("temp", ".txt");
			FileUtils.writeStringToFile(file, text);
			String filename = file.getCanonicalPath();
			Program.launch(filename);
			// The file is removed only when the JVM exits, so the launched program can still read
			// it.
			file.deleteOnExit();
		} catch (Exception e) {
			UtilityClass.OutputLogFile("ExporttoText:" + e.getMessage());
		}
	}
}
