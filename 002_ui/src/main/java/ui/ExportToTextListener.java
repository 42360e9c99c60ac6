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
			for (int i = 0; i < MainUI.resultTable.getViewer().getTable().getItemCount(); i++) {
				// Column 0 holds the path, column 1 the pst folder and column 2 the raw size in
				// bytes.
				String filename = MainUI.resultTable.getViewer().getTable().getItem(i).getText(0);
				File file = new File(filename);

				String folder = "";
				// 如果是pst文件
				if (filename.toLowerCase().endsWith(".pst")) {
					folder = " - " + MainUI.resultTable.getViewer().getTable().getItem(i).getText(1);
				}
				// A non-numeric size column throws here and aborts the whole export into the catch
				// below.
				long size = Long.valueOf(MainUI.resultTable.getViewer().getTable().getItem(i).getText(2)).longValue();
				String sizeText = Helpers.formatSize(size);
				// Directories get the DIR marker and no date; files get a blank type and their
				// date.
				String type = file.isDirectory() ? "<DIR>" : " ";
				String lastModifyDate = file.isDirectory() ? " " : Helpers.formatDate(file);
				text = text + sizeText + "\t" + type + "\t" + lastModifyDate + "\t" + filename + folder + System.getProperty("line.separator");
			}
			// The temp file is opened with the system program and only removed when the JVM exits.
			File file = File.createTempFile("temp", ".txt");
			FileUtils.writeStringToFile(file, text);
			String filename = file.getCanonicalPath();
			Program.launch(filename);
			file.deleteOnExit();
		} catch (Exception e) {
			Helpers.logError("ExporttoText:" + e.getMessage());
		}
	}
}
