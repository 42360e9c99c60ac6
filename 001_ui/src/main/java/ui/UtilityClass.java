package ui;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

import biz.loggerWrapper;
import biz.searchFolder;

import com.yovn.labs.SystemKBListener;

/**
 * Global settings, constants and operating-system functions shared by both parts of the program:
 * logging, DPI scaling, paths and file facts, clipboard, opening files, hot-key tables, search
 * options and the trial start record. Every member is static; most fields are set from config.xml
 * at start.
 */
public class UtilityClass {

	/** Which text or preview view is shown under the result list. */
	public enum ViewType { FullTextView, LineView, PreviewView, TextRangeView }

	/**
	 * Resident index-update mode; the ordinal is what config.xml ResidentMode stores and the options
	 * dialog writes 0 interval, 1 fixed time, 2 manual, 4 service.
	 */
	public enum TimeMode { SPECIFIED_INTERVAL, SPECIFIED_TIME, MANUAL, NONE, SERVICE }

	/** Licence state returned by MainUI.Licjudge(). */
	public enum INIT_STATE { VALID_LICENSE, TRIAL_PERIOD, TRIAL_OVERDUE }

	public static boolean DebugMode = false;
	/** Test builds always report the trial period; release builds keep it false. */
	public static boolean bIsTestVer = false;
	public static int verType_SearchStd = 1;
	public static int verType = verType_SearchStd;

	// top search bar height (sash weight in pixels)
	public static int NormalBar = 70;
	public static int HighBar = 100;
	public static int _barHeight = NormalBar;
	public static int barHeight = NormalBar;
	public static int barMargin = 10;

	public static int PageSize = 50;
	public static int defaultPageSize = 50;
	public static int tableHeight = 60;
	public static int ListOrderIndex = 0;
	public static int MaxLenIndexFolder = 40;
	public static int keyboardMonitorEnable = 1;
	public static int keyIndex = 0;
	public static boolean GoogleOnly = false;
	public static int DefaultInterval = 30;
	// Lines the text view keeps: two pages of TextScrollDataProvider (1000 lines each) and the empty
	// line after the last separator, so a page appended at the bottom drops as many lines at the top.
	public static int maxLines = 2001;
	public static int copyResult = 0;
	public static String initNotifyFile = "notification.txt";

	// HTTP timeouts of APIBase (ms)
	public static int _ConnectTime = 10000;
	public static int _ReadTime = 10000;

	// external Windows programs started with "cmd /c start"
	public static String _IFilterExe = "IFilterStatus.exe";
	public static String _runService = "IndexService.exe";
	public static String serviceName = "IndexService";
	public static String mapDriveTarget = "rundll32 shell32.dll,SHHelpShortcuts_RunDLL Connect";
	public static String runMode = "basic";
	public static String basicRunMode = "basic";

	// thread names
	public static String _threadCreateIndexThreadOrSearch = "CreateIndexThreadOrSearch";
	public static String _threadMonitorFileHandle = "MonitorFileHandle";
	public static String _threadMonitorFolder = "MonitorFolder";
	public static String threadName = "ReaderThread";
	public static String CANCEL_SUFFIX = "_cancel";
	public static String threadNameSuffix = CANCEL_SUFFIX;
	public static long TIMEOUT_FORINDEXTHREAD = 5000;

	// resident indexing state
	public static boolean _runSignal = false;
	public static boolean _ServiceIndexing = false;
	public static searchFolder folders = null;
	public static String dirIndexFileName = "DirIndex.txt";

	// search options (values of SearchThread's cases)
	public static int SearchOptionOnlySearch = 0;
	public static int SearchOptionAllReindex = 1;
	public static int SearchOptionIndexCurrentGroup = 2;
	public static int SearchOptionResumeIndexByFolder = 3;
	public static int SearchOptionResumeIndexByCompareSnapshot = 4;
	public static int SearchOptionReUpdate = 5;
	public static int maxSearchOption = 6;
	public static int SearchOptionNonRealTimeIndexUpdate = 6;
	public static int SearchOptionRealTimeIndexUpdate = 7;
	public static int defaultMode = SearchOptionNonRealTimeIndexUpdate;
	public static int SEARCH_OPTION_RESUME = SearchOptionResumeIndexByFolder;
	public static int SEARCH_OPTION_CONTINUE = SearchOptionResumeIndexByCompareSnapshot;

	// indexer constants
	public static boolean ALLOW_EXIT = true;
	public static int chunkSize = 20000;
	public static String SKIP_MARKER = "\u0000SKIP\u0000";
	public static String STOP_MARKER = "\u0000STOP\u0000";
	public static String NEAR_MARKER = "NEAR";
	public static String NEAR_LEFT = "";
	public static String NEAR_RIGHT = "";
	private static final int NEAR_DEFAULT_DISTANCE = 5;

	// hot key: Ctrl followed by the chosen key within 900 ms (virtual key codes of the hook)
	public static int ctrlKeyCode = 162;
	public static String[] hotkeyNames = { "Ctrl", "Shift", "Alt", "Space" };
	public static int[] hotkeyCodes = { 163, 160, 164, 32 };
	public static int lastKeyCode = 0;
	public static long lastKeyTime = 0;

	// text encoding of the chosen language
	public static String encoding = "UTF-8";

	public static final String LOG_FILE = "search.log";
	public static String EXCLUDED_FILE = LOG_FILE;

	// trial start record
	private static final String CONFIG1 = ".config.1";
	private static final String CONFIG2 = ".config.2";

	private static final String[][] ICONS = {
			{ "dir", "newFolder.png" }, { "pdf", "newPDF.png" }, { "doc", "newDoc.png" }, { "docx", "newDoc.png" },
			{ "rtf", "newRTF.png" }, { "pst", "newPST.png" }, { "xls", "newExcel.png" }, { "xlsx", "newExcel.png" },
			{ "csv", "newcsv.png" }, { "msg", "newMsg.png" }, { "eml", "newEml.png" }, { "htm", "newHtml.png" },
			{ "html", "newHtml.png" }, { "xps", "xps.png" }, { "vsd", "newVisio.png" }, { "vsdx", "newVisio.png" },
			{ "ppt", "newPpt.png" }, { "pptx", "newPpt.png" }, { "xdw", "docuworks.png" }, { "jtd", "ichitaro.png" },
			{ "jtdc", "ichitaro.png" }, { "txt", "newTxt.png" } };
	public static final String ICON_OTHER = "newOther.png";

	/** Sets the text encoding of the language pack: "GBK", "SJIS" or "BIG5". */
	public static void init(String strEncoding) {
		encoding = strEncoding;
	}

	/** Start-up security setting of the Windows build; nothing to set up elsewhere. */
	public static void initSecurity() {
	}

	// ---------------------------------------------------------------- logging

	public static void OutputLogFile(String str) {
		OutputLogFile(str, false);
	}

	/** Appends a time-stamped line to the log file; bConsole also prints it. */
	public static void OutputLogFile(String str, boolean bConsole) {
		if (bConsole || DebugMode)
			System.out.println(str);
		loggerWrapper.getInstance().write(getDatefromLong(System.currentTimeMillis()) + " " + str);
	}

	public static void logUrl(String url) {
		OutputLogFile("url:" + url);
	}

	// ---------------------------------------------------------------- screen

	/** Scales a pixel size designed for 96 dpi to the screen's dpi. */
	public static int scaleForDpi(int size) {
		int dpi = 96;
		try {
			dpi = Display.getDefault().getDPI().x;
		} catch (Exception e) {
		}
		return size * dpi / 96;
	}

	public static void ErrMsgFromShell(Shell shell, String msg) {
		MessageBox box = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
		box.setText(shell.getText());
		box.setMessage(msg);
		box.open();
	}

	/** A message box from the indexer; bError chooses the error icon. */
	public static void showMessage(final String msg, final boolean bError) {
		OutputLogFile(msg);
		final Display display = Display.getDefault();
		display.syncExec(new Runnable() {
			public void run() {
				Shell shell = new Shell(display);
				MessageBox box = new MessageBox(shell, (bError ? SWT.ICON_ERROR : SWT.ICON_INFORMATION) | SWT.OK);
				box.setMessage(msg);
				box.open();
				shell.dispose();
			}
		});
	}

	/** Told before the indexer ends the program: the log is closed. */
	public static void notifyExit() {
		OutputLogFile("exit requested by the indexer");
		loggerWrapper.DeleteInstance();
	}

	/** Clears stale tray icons; only the Windows notification area needs it. */
	public static void RefreshNotificationArea() {
	}

	// ---------------------------------------------------------------- system

	public static String getOSInfo() {
		return System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch")
				+ " java " + System.getProperty("java.version");
	}

	public static boolean isWin7() {
		return "Windows 7".equals(System.getProperty("os.name"));
	}

	public static String getPCName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			String name = System.getenv("COMPUTERNAME");
			return name != null ? name : "";
		}
	}

	/** The java launcher of the running VM (javaw on Windows); null if none is found. */
	public static String getJavaExePath() {
		String bin = getFullname(System.getProperty("java.home"), "bin");
		for (String name : new String[] { "javaw.exe", "java.exe", "java" })
			if (new File(bin, name).exists())
				return getFullname(bin, name);
		return null;
	}

	/** True when a network interface other than the loopback is up. */
	public static boolean isInternetConnected() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
				if (ni.isUp() && !ni.isLoopback() && ni.getInetAddresses().hasMoreElements())
					return true;
		} catch (Exception e) {
			OutputLogFile("isInternetConnected:" + e.getMessage());
		}
		return false;
	}

	/** Powers the computer off. */
	public static void shutdown() {
		String os = System.getProperty("os.name").toLowerCase();
		String cmd = os.startsWith("windows") ? "shutdown -s -t 0" : "shutdown -h now";
		try {
			Runtime.getRuntime().exec(cmd);
		} catch (IOException e) {
			OutputLogFile("shutdown:" + e.getMessage());
		}
	}

	/**
	 * Installs the global keyboard hook (SystemKBListener) that hands the hot key to handler; the
	 * Ctrl-key sequence starts afresh.
	 */
	public static void KeyboardHookInstall(KeyBoardEventInter handler) {
		lastKeyCode = 0;
		lastKeyTime = 0;
		SystemKBListener.Hook.install(new HotkeyKeyListener(handler));
	}

	/** Removes the global keyboard hook: a pending Ctrl press is forgotten. */
	public static void KeyboardHookUnInstall() {
		lastKeyCode = 0;
		SystemKBListener.Hook.uninstall();
	}

	/**
	 * A new reader takes the name: running threads called name are renamed cancelName, which tells
	 * their searches (SearchIndexer checks CANCEL_SUFFIX) to stop.
	 */
	public static void registerThreadName(String name, String cancelName) {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (name.equals(t.getName()))
				t.setName(cancelName);
	}

	// ---------------------------------------------------------------- start-up shortcuts and service

	/**
	 * "Startup": the program's start-up entry of this user (a desktop autostart entry where there
	 * are no Windows shortcuts); "MyDocuments": the user's documents folder.
	 */
	public static String getUserStartupPath(String folder) {
		String home = System.getProperty("user.home");
		if ("MyDocuments".equals(folder)) {
			File docs = new File(home, "Documents");
			return docs.isDirectory() ? docs.getPath() : home;
		}
		String config = System.getenv("XDG_CONFIG_HOME");
		if (config == null || config.isEmpty())
			config = getFullname(home, ".config");
		return getFullname(getFullname(config, "autostart"), "desktopsearch.desktop");
	}

	/** Start-screen shortcut path; only Windows 8 has one. */
	public static String getWin8ShortcutPath() {
		return "";
	}

	/** Writes the start-up entry that starts the program in the current working folder. */
	public static void createShortCut(String path, String iconFile) {
		try {
			File entry = new File(path);
			entry.getParentFile().mkdirs();
			String exec = getJavaExePath() + " -cp " + System.getProperty("java.class.path") + " ui.MainUI";
			String text = "[Desktop Entry]\nType=Application\nName=Desktop search\nExec=" + exec + "\nPath="
					+ new File("").getAbsolutePath() + "\nIcon=" + new File(iconFile).getAbsolutePath() + "\n";
			Files.write(entry.toPath(), text.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			OutputLogFile("createShortCut:" + e.getMessage());
		}
	}

	public static void deleteFile(String path) {
		File file = new File(path);
		if (file.exists() && !file.delete())
			OutputLogFile("deleteFile failed:" + path);
	}

	/** Registers the resident index service; Windows services have no portable counterpart. */
	public static void windowsService() {
	}

	// ---------------------------------------------------------------- paths and files

	public static String getFullname(String dir, String name) {
		if (dir == null || dir.isEmpty())
			return name;
		if (dir.endsWith("/") || dir.endsWith("\\"))
			return dir + name;
		return dir + File.separator + name;
	}

	/** Extension without the dot, lower case; "" if none. */
	public static String getFileExtension(String filename) {
		String name = getFilename(filename);
		int i = name.lastIndexOf('.');
		if (i < 0)
			return "";
		return name.substring(i + 1).toLowerCase();
	}

	public static boolean isType(String filename, String ext) {
		return getFileExtension(filename).equalsIgnoreCase(ext);
	}

	public static String getFilename(String path) {
		int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		return path.substring(i + 1);
	}

	public static String canonicalName(File file) throws IOException {
		return file.getCanonicalPath();
	}

	/** Icon resource for an extension; "dir" for folders, "nul" for none. */
	public static String getIconfromExtension(String ext) {
		for (String[] icon : ICONS)
			if (icon[0].equalsIgnoreCase(ext))
				return icon[1];
		return ICON_OTHER;
	}

	/** 1 = writable, 0 = not found, 2 = no write right. */
	public static int isWritable(String dir) {
		File file = new File(dir);
		if (!file.exists())
			return 0;
		return Files.isWritable(file.toPath()) ? 1 : 2;
	}

	/** 1 = readable folder, 0 = not found, 2 = not readable. */
	public static int isReadable(String dir) {
		File file = new File(dir);
		if (!file.isDirectory())
			return 0;
		return file.canRead() ? 1 : 2;
	}

	/** 1 = the folder exists or was made, 0 = it could not be made. */
	public static int createFolder(String dir) {
		File file = new File(dir);
		return (file.isDirectory() || file.mkdirs()) ? 1 : 0;
	}

	/** Index data folders are named by their creation time in milliseconds. */
	public static boolean isValidIndexDataDir(String name) {
		return name != null && name.matches("\\d{1,19}");
	}

	/** True when a folder of an active index no longer exists. */
	public static boolean isFolderMissing(searchFolder sf) {
		if (sf == null)
			return true;
		for (int i = 0; i < sf.getIndexNumber(); i++) {
			if (!sf.isEnable(i))
				continue;
			for (String path : sf.getIncludeFolder(i).split(";"))
				if (!path.isEmpty() && !new File(path).exists())
					return true;
		}
		return false;
	}

	/** True when path is one of paths or lies under one of them. */
	public static boolean isInPaths(String path, String[] paths) {
		if (paths == null)
			return false;
		for (String p : paths) {
			if (p == null || p.trim().isEmpty())
				continue;
			if (isUnder(path, p.trim()))
				return true;
		}
		return false;
	}

	private static boolean isUnder(String path, String folder) {
		String a = path.replace('\\', '/').toLowerCase();
		String b = folder.replace('\\', '/').toLowerCase();
		if (b.endsWith("/"))
			b = b.substring(0, b.length() - 1);
		return a.equals(b) || a.startsWith(b + "/");
	}

	/** True when the file name matches one of the ';'-separated patterns such as "*.pdf;*.doc". */
	public static boolean matchesPattern(String path, String patterns) {
		String name = getFilename(path).toLowerCase();
		for (String p : patterns.toLowerCase().split(";")) {
			p = p.trim();
			if (p.isEmpty())
				continue;
			String regex = p.replace(".", "\\.").replace("?", ".").replace("*", ".*");
			if (name.matches(regex))
				return true;
		}
		return false;
	}

	/**
	 * 1 when the file is to be skipped: its name matches an excluded pattern or it lies in the
	 * index data folder; else 3 (index it).
	 */
	public static int checkFilter(String path, String excludePatterns, String indexDir, boolean bSearch) {
		if (excludePatterns != null && !excludePatterns.isEmpty() && matchesPattern(path, excludePatterns))
			return 1;
		if (indexDir != null && !indexDir.isEmpty() && !"none".equals(indexDir) && isUnder(path, indexDir))
			return 1;
		return 3;
	}

	public static long getFileDate(File file) {
		return file.lastModified();
	}

	public static long getFileSize(File file) {
		return file.length();
	}

	/** Records in the index data folder which folder the option numbered optionNo is indexing. */
	public static void appendToConfigFile(String dir, long optionNo, String folder, boolean bAppend) {
		if (optionNo < 0)
			return;
		File file = new File(getFullname(getFullname(dir, String.valueOf(optionNo)), "folders.txt"));
		try {
			file.getParentFile().mkdirs();
			String line = folder + System.lineSeparator();
			if (bAppend && file.exists())
				Files.write(file.toPath(), line.getBytes(StandardCharsets.UTF_8), java.nio.file.StandardOpenOption.APPEND);
			else
				Files.write(file.toPath(), line.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			OutputLogFile("appendToConfigFile:" + e.getMessage());
		}
	}

	// ---------------------------------------------------------------- formatting

	public static String getDatefromLong(long time) {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(time));
	}

	public static String getFileLastModifiedDate(File file) {
		return getDatefromLong(file.lastModified());
	}

	/** Human readable size: bytes, KB, MB or GB. */
	public static String getFilesize(File file) {
		return formatSize(file.length());
	}

	public static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("#,##0.##");
		if (size < 1024)
			return size + " B";
		if (size < 1024L * 1024)
			return df.format(size / 1024.0) + " KB";
		if (size < 1024L * 1024 * 1024)
			return df.format(size / (1024.0 * 1024)) + " MB";
		return df.format(size / (1024.0 * 1024 * 1024)) + " GB";
	}

	/** The next moment, from now on, at the time of day of a time stamp (the scheduled update time). */
	public static long toTimeOfDay(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		Calendar next = Calendar.getInstance();
		next.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
		next.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
		next.set(Calendar.SECOND, cal.get(Calendar.SECOND));
		next.set(Calendar.MILLISECOND, 0);
		if (next.getTimeInMillis() < System.currentTimeMillis())
			next.add(Calendar.DAY_OF_MONTH, 1);
		return next.getTimeInMillis();
	}

	/** Describes an index's include and exclude folders for a tooltip. */
	public static String tooltip(String include, String exclude) {
		String str = "(+)" + include;
		if (exclude != null && !exclude.isEmpty())
			str += "\n(-)" + exclude;
		return str;
	}

	// ---------------------------------------------------------------- search strings

	/** Trims the query, turns full-width spaces into spaces and collapses runs of spaces. */
	public static String AdjustSearchString(String str) {
		return str.replace('\u3000', ' ').trim().replaceAll(" {2,}", " ");
	}

	/** The key used to highlight and find hits: trimmed, lower case for file-name search. */
	public static String getSearchKey(String text, boolean bContent) {
		String key = AdjustSearchString(text);
		return bContent ? key : key.toLowerCase();
	}

	/**
	 * "a NEAR b" or "a NEAR/n b": sets NEAR_LEFT and NEAR_RIGHT and returns the distance; -1 when the
	 * query has no NEAR.
	 */
	public static int getNearDistance(String query) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*(\\S+)\\s+" + NEAR_MARKER + "(?:/(\\d+))?\\s+(\\S+)\\s*$",
				java.util.regex.Pattern.CASE_INSENSITIVE).matcher(query);
		if (!m.matches())
			return -1;
		NEAR_LEFT = m.group(1).replace("\"", "").toLowerCase();
		NEAR_RIGHT = m.group(3).replace("\"", "").toLowerCase();
		return m.group(2) == null ? NEAR_DEFAULT_DISTANCE : Integer.parseInt(m.group(2));
	}

	// ---------------------------------------------------------------- clipboard and opening files

	/** Puts the text on the clipboard; called on the UI thread. */
	public static void Copy2ClipBoard(String str) {
		Clipboard cb = new Clipboard(Display.getDefault());
		cb.setContents(new Object[] { str }, new Transfer[] { TextTransfer.getInstance() });
		cb.dispose();
	}

	/** Copies the paths, one a line, to the clipboard. */
	public static void copyPathtoClipboard(Object[] paths) {
		StringBuilder sb = new StringBuilder();
		for (Object path : paths) {
			if (sb.length() > 0)
				sb.append(System.lineSeparator());
			sb.append(path);
		}
		Copy2ClipBoard(sb.toString());
	}

	/** Opens the folder that holds the file. */
	public static void openFolder(File file) {
		File dir = file.isDirectory() ? file : file.getAbsoluteFile().getParentFile();
		if (dir != null && !Program.launch(dir.getPath()))
			OutputLogFile("openFolder failed:" + dir.getPath());
	}

	/** Opens the file with its program; the key search inside it is left to that program. */
	public static void openFile(boolean bContent, String key, String filename, boolean isSearch) {
		if (!Program.launch(filename))
			OutputLogFile("openFile failed:" + filename);
	}

	// ---------------------------------------------------------------- trial start record

	/** Writes the trial start time to .config.1 and .config.2. */
	public static void encrypt(String str) {
		try {
			byte[] data = str.getBytes(StandardCharsets.UTF_8);
			byte[] mask = maskOf(data.length);
			byte[] coded = new byte[data.length];
			for (int i = 0; i < data.length; i++)
				coded[i] = (byte) (data[i] ^ mask[i]);
			Files.write(new File(CONFIG1).toPath(), Base64.getEncoder().encode(coded));
			Files.write(new File(CONFIG2).toPath(), Base64.getEncoder().encode(mask));
		} catch (Exception e) {
			OutputLogFile("encrypt:" + e.getMessage());
		}
	}

	/** The trial start time written by encrypt; "" when there is none or the two files disagree. */
	public static String decrypte() {
		try {
			File f1 = new File(CONFIG1);
			File f2 = new File(CONFIG2);
			if (!f1.exists() || !f2.exists())
				return "";
			byte[] coded = Base64.getDecoder().decode(Files.readAllBytes(f1.toPath()));
			byte[] mask = Base64.getDecoder().decode(Files.readAllBytes(f2.toPath()));
			if (coded.length != mask.length)
				return "";
			byte[] data = new byte[coded.length];
			for (int i = 0; i < coded.length; i++)
				data[i] = (byte) (coded[i] ^ mask[i]);
			String str = new String(data, StandardCharsets.UTF_8);
			return str.matches("\\d+") ? str : "";
		} catch (Exception e) {
			OutputLogFile("decrypte:" + e.getMessage());
			return "";
		}
	}

	private static byte[] maskOf(int len) {
		byte[] mask = new byte[len];
		new java.security.SecureRandom().nextBytes(mask);
		return mask;
	}
}
