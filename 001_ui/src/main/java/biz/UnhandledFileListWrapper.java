package biz;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import ui.UtilityClass;

/**
 * Single writer of unhandledFile.log, the list of files the indexer could not read; MainUI closes
 * it with DeleteInstance.
 */
public class UnhandledFileListWrapper {
	private static UnhandledFileListWrapper SINGLE_list = null;
	private PrintWriter out = null;

	private UnhandledFileListWrapper() {
		try {
			// Append mode keeps earlier runs, and autoflush writes each name at once. If opening
			// fails, out stays null and every write is dropped.
			out = new PrintWriter(new OutputStreamWriter(new FileOutputStream("unhandledFile.log", true), StandardCharsets.UTF_8), true);
		} catch (IOException e) {
			UtilityClass.OutputLogFile("unhandledFile.log:" + e.getMessage());
		}
	}

	public static synchronized UnhandledFileListWrapper getInstance() {
		if (SINGLE_list == null)
			SINGLE_list = new UnhandledFileListWrapper();
		return SINGLE_list;
	}

	public synchronized void write(String filename) {
		if (out != null)
			out.println(filename);
	}

	public static synchronized void DeleteInstance() {
		if (SINGLE_list != null && SINGLE_list.out != null)
			SINGLE_list.out.close();
		// After closing, the next getInstance opens the file again.
		SINGLE_list = null;
	}
}
