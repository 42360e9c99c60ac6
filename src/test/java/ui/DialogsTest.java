package ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import Interface.Mytranslator;
import biz.FilterDlgData;
import biz.configclass;
import biz.searchFolder;

/** The dialogs driven through their own handlers: widget values are set, then OK is notified. */
class DialogsTest {

	/**
	 * SWT runs on this thread; asyncExec blocks run once a dialog's loop dispatches.
	 */
	private final Display display = Display.getDefault();
	private final Path config = Path.of("config.xml");
	private byte[] savedConfig;
	private Shell parent;

	@TempDir
	Path dir;

	@BeforeEach
	void setUp() throws Exception {
		// The dialogs write config.xml, so its bytes are restored after each test.
		savedConfig = Files.readAllBytes(config);
		parent = new Shell(display);
	}

	/** Puts config.xml back and makes configclass read it again. */
	@AfterEach
	void tearDown() throws Exception {
		parent.dispose();
		Files.write(config, savedConfig);
		// Clearing the static instance makes the next getInstance read the restored file.
		Field single = configclass.class.getDeclaredField("SINGLE_config");
		single.setAccessible(true);
		single.set(null, null);
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void click(Button button) {
		// Runs the listeners without changing the widget; select() sets the state first.
		button.notifyListeners(SWT.Selection, new Event());
	}

	private static void select(Button button) {
		button.setSelection(true);
		click(button);
	}

	private static Button button(Shell shell, String text) {
		// Only direct children of the shell are searched.
		for (Control c : shell.getChildren())
			if (c instanceof Button && text.equals(((Button) c).getText()))
				return (Button) c;
		throw new AssertionError("no button " + text);
	}

	/** Closes the information box that the dialog opens (a native box has no widget to notify). */
	private void pressEscapeSoon() {
		// display.post queues a real key press, which reaches the box that has focus 500 ms later.
		display.timerExec(500, () -> {
			for (int type : new int[] { SWT.KeyDown, SWT.KeyUp }) {
				Event e = new Event();
				e.type = type;
				e.keyCode = SWT.ESC;
				e.character = SWT.ESC;
				display.post(e);
			}
		});
	}

	private String savedXml() throws Exception {
		// Writes the settings in memory, so the file shows what the dialog set.
		configclass.getInstance("config.xml").Save();
		return new String(Files.readAllBytes(config), "UTF-8");
	}

	@Test
	void settingsDialogRefusesEmptyDataFolderThenSavesWhatItShows() throws Exception {
		configclass cfg = configclass.getInstance("config.xml");
		// A data folder is set, so the dialog offers no default folder in the user's home.
		String oldDir = dir.resolve("old").toString();
		cfg.setIndexDir(oldDir);
		SearchSettingsDialog dlg = new SearchSettingsDialog(parent, new searchFolder());
		String[] dirAfterRefusal = new String[1];
		display.asyncExec(() -> {
			Shell shell = field(dlg, "shell");
			// The index folder is added through the path dialog, as at the first run.
			display.asyncExec(() -> {
				for (Shell s : display.getShells())
					if (s.getText().equals(Mytranslator.getInstance().getTranslate("SearchPathDlg"))) {
						TabData tab = (TabData) ((CTabFolder) s.getChildren()[0]).getItem(0).getData();
						tab.nameText.setText("docs");
						tab.pathText.setText(dir.toString());
						click(button(s, "OK"));
					}
			});
			click(field(dlg, "searchFolderButton"));
			// The combo shows entries as "path:name".
			assertEquals(dir + ":docs", ((CCombo) field(dlg, "indexFolderCombo")).getText());
			Text dataText = field(dlg, "indexDataText");
			// Blank text counts as an empty data folder.
			dataText.setText("  ");
			// Scheduled before OK, since the click waits until the box is closed.
			pressEscapeSoon();
			click(field(dlg, "okButton"));
			assertFalse(shell.isDisposed(), "an empty data folder keeps the dialog open");
			// Read here and checked outside, after the dialog has closed.
			dirAfterRefusal[0] = cfg.getIndexDir();

			dataText.setText(dir.toString());
			((Button) field(dlg, "andButton")).setSelection(false);
			((Button) field(dlg, "orButton")).setSelection(true);
			((Spinner) field(dlg, "contextLinesSpinner")).setSelection(7);
			((Combo) field(dlg, "colorThemeCombo")).select(1);
			((Text) field(dlg, "excludeFilesText")).setText("*.tmp");
			((Text) field(dlg, "fileTypesText")).setText("*.txt;*.pdf");
			// select() also runs the button's handler; the plain setSelection calls run none.
			select(field(dlg, "dynamicButton"));
			select(field(dlg, "manualIndexButton"));
			((Button) field(dlg, "intervalButton")).setSelection(false);
			((Button) field(dlg, "indexTimeButton")).setSelection(false);
			select(field(dlg, "mouseShakeButton"));
			((Button) field(dlg, "ctrlButton")).setSelection(false);
			((Button) field(dlg, "noKeyButton")).setSelection(false);
			click(field(dlg, "okButton"));
		});
		// openDialog waits until the dialog closes and returns the data folder.
		assertEquals(dir.toString(), dlg.openDialog(false));
		assertEquals(oldDir, dirAfterRefusal[0]);
		assertFalse(dlg.isCancelled(), "OK is not a cancel");

		String xml = savedXml();
		assertTrue(xml.contains("<IndexDir>" + dir + "</IndexDir>"), xml);
		assertTrue(xml.contains("<OrOperator>1</OrOperator>"), xml);
		assertTrue(xml.contains("<AbstractDisplayLines>7</AbstractDisplayLines>"), xml);
		assertTrue(xml.contains("<ColorTheme>1</ColorTheme>"), xml);
		assertTrue(xml.contains("<ExcludedFileType>*.tmp</ExcludedFileType>"), xml);
		assertEquals("*.txt;*.pdf", cfg.getObjectFileExt());
		assertEquals("1", cfg.getIsTrayProgram());
		assertEquals(UtilityClass.TimeMode.MANUAL.ordinal(), cfg.getResidentMode());
		// Mouse shake with Ctrl and no-key both off is stored as 2, in the config and in
		// UtilityClass.
		assertEquals(2, cfg.getKeyboardMonitorEnable());
		assertEquals(2, UtilityClass.keyboardMonitorEnable);
		searchFolder back = new searchFolder();
		cfg.getSearchFolder(back);
		assertEquals(1, back.getIndexNumber());
		assertEquals("docs", back.getIndexName(0));
		assertEquals(dir.toString(), back.getIncludeFolder(0));
	}

	/** A folder path with a colon is made current from the combo; closed after a refused OK, the dialog is cancelled. */
	@Test
	void settingsDialogSelectsAFolderWithAColonAndClosedAfterARefusalIsCancelled() {
		// A data folder is set, as in the test above.
		configclass.getInstance("config.xml").setIndexDir(dir.resolve("old").toString());
		searchFolder folders = new searchFolder();
		folders.add("docs", dir.toString(), "", true, false, 1);
		// The path holds a colon, as the "path:name" combo text does, yet index 1 must become
		// current.
		folders.add("notes", dir.resolve("a:b").toString(), "", true, false, 1);
		SearchSettingsDialog dlg = new SearchSettingsDialog(parent, folders);
		display.asyncExec(() -> {
			CCombo combo = field(dlg, "indexFolderCombo");
			combo.select(1);
			// select() alone sends no event, so the handler is run by hand.
			combo.notifyListeners(SWT.Selection, new Event());
			assertEquals(1, folders.getCurrentIndex());
			((Text) field(dlg, "indexDataText")).setText("  ");
			pressEscapeSoon();
			click(field(dlg, "okButton"));
			((Shell) field(dlg, "shell")).close();
		});
		dlg.openDialog(false);
		assertTrue(dlg.isCancelled(), "closed without a save is a cancel");
	}

	/** OK on a folder that does not exist is refused; Cancel then leaves the folders as they were. */
	@Test
	void pathDialogCancelledAfterARefusedOkKeepsTheFolders() {
		searchFolder folders = new searchFolder();
		folders.add("docs", dir.toString(), "", true, false, 1);
		SearchPathDialog dlg = new SearchPathDialog(parent, 0, folders);
		display.asyncExec(() -> {
			((TabData) dlg.tabFolder.getItem(0).getData()).pathText.setText(dir.resolve("missing").toString());
			pressEscapeSoon();
			click(button(dlg.shell, "OK"));
			click(button(dlg.shell, Mytranslator.getInstance().getTranslate("Cancel")));
		});
		// false means cancelled; the refused OK changed no folder.
		assertFalse(dlg.showDialog());
		assertEquals(1, folders.getIndexNumber());
		assertEquals(dir.toString(), folders.getIncludeFolder(0));
	}

	@Test
	void filterDialogDateRangeAndTypesReachTheFilterData() {
		FilterDlgData data = new FilterDlgData();
		data.init();
		FilterDlg dlg = new FilterDlg(parent, data);
		display.asyncExec(() -> {
			select(field(dlg, "chkTimeFilter"));
			((DateTime) field(dlg, "startDateTime")).setDate(2020, 0, 15);
			((DateTime) field(dlg, "endDateTime")).setDate(2020, 11, 31);
			select(field(dlg, "chkFileFilter"));
			((Button) field(dlg, "chkPDF")).setSelection(true);
			((Button) field(dlg, "chkOther")).setSelection(true);
			((Text) field(dlg, "txtFileType")).setText("*.md");
			click(button(field(dlg, "shlFilterDlg"), "OK"));
		});
		assertTrue(dlg.open(dir.toString(), ""));
		assertSame(data, dlg.getDlgFilters());
		assertTrue(data.chkTimeFilter && data.chkFileFilter);
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2020, 0, 15);
		assertEquals(c.getTimeInMillis(), data.getStartDate());
		c.set(2021, 0, 1);
		// The end is the day's last millisecond: midnight of 1 January 2021 minus 1.
		assertEquals(c.getTimeInMillis() - 1, data.getEndDate());
		// chkPDF gives "pdf" and the typed "*.md" gives "md".
		assertEquals("[pdf, md]", data.getExtensions().toString());
	}

	@Test
	void filterDialogResetShowsTodayAfterALeapDayOrAThirtyFirst() {
		FilterDlgData data = new FilterDlgData();
		data.init();
		FilterDlg dlg = new FilterDlg(parent, data);
		display.asyncExec(() -> {
			((DateTime) field(dlg, "startDateTime")).setDate(2020, 1, 29);
			((DateTime) field(dlg, "endDateTime")).setDate(2020, 0, 31);
			click(button(field(dlg, "shlFilterDlg"), Mytranslator.getInstance().getTranslate("Reset")));
			click(button(field(dlg, "shlFilterDlg"), "OK"));
		});
		assertTrue(dlg.open(dir.toString(), ""));
		FilterDlgData today = new FilterDlgData();
		today.init();
		assertEquals(today.getStartDate(), data.getStartDate());
		assertEquals(today.getEndDate(), data.getEndDate());
	}

	@Test
	void copyClashDialogClosedWithEscapeCancelsEvenAfterAnOverwriteForAll() throws Exception {
		File old = Files.writeString(dir.resolve("a.txt"), "old").toFile();
		File clash = Files.writeString(dir.resolve("b.txt"), "new").toFile();
		CopySameFileDlg first = new CopySameFileDlg(parent);
		first.init(true, old, clash);
		display.asyncExec(() -> {
			((Button) field(first, "chkApplyNexttime")).setSelection(true);
			((Label) field(first, "lblOverwrite")).notifyListeners(SWT.MouseUp, new Event());
		});
		// Overwrite with "apply next time" checked returns 11.
		assertEquals(11, first.open());
		CopySameFileDlg second = new CopySameFileDlg(parent);
		second.init(true, old, clash);
		display.asyncExec(() -> ((Shell) field(second, "confirmShell")).traverse(SWT.TRAVERSE_ESCAPE));
		// Escape returns 0, though the first dialog chose overwrite for all.
		assertEquals(0, second.open());
	}

	@Test
	void copyClashDialogFreesTheGraphicsOfAMouseMove() throws Exception {
		File old = Files.writeString(dir.resolve("a.txt"), "old").toFile();
		CopySameFileDlg dlg = new CopySameFileDlg(parent);
		dlg.init(false, old, old);
		long[] liveGCs = new long[1];
		// Tracking records each graphics object, so GCs still alive can be counted.
		display.setTracking(true);
		try {
			display.asyncExec(() -> {
				Shell shell = field(dlg, "confirmShell");
				for (int i = 0; i < 3; i++)
					shell.notifyListeners(SWT.MouseMove, new Event());
				// Counted after three mouse moves; each GC must already be disposed.
				liveGCs[0] = Arrays.stream(display.getDeviceData().objects).filter(o -> o instanceof GC).count();
				click(button(shell, Mytranslator.getInstance().getTranslate("skip")));
			});
			assertEquals(-1, dlg.open());
		} finally {
			// Tracking ends even when the dialog fails.
			display.setTracking(false);
		}
		assertEquals(0, liveGCs[0]);
	}

	@Test
	void proxySettingsAreSaved() throws Exception {
		ProxyDlg dlg = new ProxyDlg(parent);
		display.asyncExec(() -> {
			select(dlg.chkProxy);
			dlg.txtServer.setText("proxy.example.test");
			dlg.txtPort.setText("3128");
			select(dlg.chkAuth);
			dlg.txtUser.setText("user1");
			dlg.txtPass.setText("secret");
			click(dlg.btnOK);
		});
		dlg.open();
		// Read straight from the file: OK must have saved it without Save() being called.
		String xml = new String(Files.readAllBytes(config), "UTF-8");
		assertTrue(xml.contains("<ProxyEnable>1</ProxyEnable>"), xml);
		assertTrue(xml.contains("<Proxy>proxy.example.test</Proxy>"), xml);
		assertTrue(xml.contains("<ProxyPort>3128</ProxyPort>"), xml);
		assertTrue(xml.contains("<ProxyAuthEnable>1</ProxyAuthEnable>"), xml);
		assertTrue(xml.contains("<ProxyUser>user1</ProxyUser>") && xml.contains("<ProxyPass>secret</ProxyPass>"), xml);
	}
}
