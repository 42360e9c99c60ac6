package biz;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import ui.UtilityClass;

/**
 * Single writer of the program's log file (UtilityClass.LOG_FILE in the working directory);
 * UtilityClass.OutputLogFile writes through it and MainUI closes it with DeleteInstance.
 */
public class loggerWrapper {
	private static loggerWrapper SINGLE_logger = null;
	private PrintWriter out = null;

	private loggerWrapper() {
		try {
			// Append mode keeps earlier logs, and autoflush writes each line at once. If opening
			// fails, out stays null and every write is dropped.
			out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(UtilityClass.LOG_FILE, true), StandardCharsets.UTF_8), true);
		} catch (IOException e) {
			// This goes to the console because the log file itself could not be opened.
			System.out.println("log file:" + e.getMessage());
		}
	}

	public static synchronized loggerWrapper getInstance() {
		if (SINGLE_logger == null)
			SINGLE_logger = new loggerWrapper();
		return SINGLE_logger;
	}

	public synchronized void write(String line) {
		if (out != null)
			out.println(line);
	}

	public static synchronized void DeleteInstance() {
		if (SINGLE_logger != null && SINGLE_logger.out != null)
			SINGLE_logger.out.close();
		// A later getInstance opens the log file again.
		SINGLE_logger = null;
	}
}
