package ui;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import Interface.Mytranslator;
import biz.searchFolder;

/** The tray menu hands its items on to the window's actions. */
class TrayTest {

	/**
	 * The window actions the menu reaches, in the order they were called.
	 */
	private final List<String> calls = new ArrayList<>();
	/**
	 * stop() returns this value. When it is true, Recreate is expected to be enabled and Stop
	 * disabled.
	 */
	private boolean stopped = true;

	private final InterfaceUI window = new InterfaceUI() {
		public boolean stop() { return stopped; }
		public void SetStopSignal(boolean b) { calls.add("SetStopSignal " + b); }
		public searchFolder getSearchFolder() { return new searchFolder(); }
		public void OnCompleteUpdateIndex(UtilityClass.TimeMode t, boolean a, boolean b) { }
		public void StopOtherCreateIndexThread() { calls.add("StopOtherCreateIndexThread"); }
		public UtilityClass.INIT_STATE Licjudge() { return UtilityClass.INIT_STATE.TRIAL_PERIOD; }
		public void AboutMe() { }
		public void RegisterOrNot() { }
		public void exit() { calls.add("exit"); }
		public void CloseLogFile() { }
		public void CreateIndexData(boolean a, boolean b) { calls.add("CreateIndexData " + a + " " + b); }
		public void OnCompleteNonRealTimeUpdateIndex(UtilityClass.TimeMode t, boolean b) { }
		public InterfaceAsynSearchDisplayEvent getInterfaceAsynSearchDisplayEvent() { return null; }
		public void onCreateCurrentImage(String item) { }
	};

	/**
	 * Finds the item by its translated text, so it works in any language; fails the test when none
	 * matches.
	 */
	private static MenuItem item(Menu menu, String key) {
		String text = Mytranslator.getInstance().getTranslate(key);
		for (MenuItem item : menu.getItems())
			if (text.equals(item.getText()))
				return item;
		return fail("no menu item " + key);
	}

	@Test
	void menuItemsCallTheWindowsActions() {
		Shell shell = new Shell(Display.getDefault());
		try {
			iconTray.InitIconTray(window, shell, new IndexInfoPresenter());
			Menu menu = iconTray.createMenu(shell);
			// Sends the Show event an opening menu gets, so the items set their enabled state.
			menu.notifyListeners(SWT.Show, new Event());
			assertTrue(item(menu, "TrayRecreateIndex").getEnabled());
			assertFalse(item(menu, "TrayMenuStop").getEnabled());

			item(menu, "TrayRecreateIndex").notifyListeners(SWT.Selection, new Event());
			// notifyListeners runs the listener even though this item is disabled.
			item(menu, "TrayMenuStop").notifyListeners(SWT.Selection, new Event());
			item(menu, "TrayMenuExit").notifyListeners(SWT.Selection, new Event());
			assertEquals(List.of("CreateIndexData true true", "SetStopSignal true", "exit"), calls);
		} finally {
			// Taken down in finally so later tests do not inherit a tray.
			iconTray.exitIconTray(false);
			shell.dispose();
		}
	}
	/** True once a folder-monitoring thread runs (or, with false, none does), within 15 seconds. */
	private static boolean monitoring(boolean running) throws InterruptedException {
		// 150 tries 100 ms apart give the 15 seconds.
		for (int i = 0; i < 150; i++) {
			if (running == Thread.getAllStackTraces().keySet().stream()
					.anyMatch(t -> t.isAlive() && UtilityClass._threadMonitorFolder.equals(t.getName())))
				return true;
			Thread.sleep(100);
		}
		return false;
	}

	/** Leaving tray mode (the options) ends the folder monitoring tray mode started, so Exit ends the process. */
	@Test
	void leavingTrayModeEndsItsFolderMonitoring() throws Exception {
		Shell shell = new Shell(Display.getDefault());
		try {
			iconTray.InitIconTray(window, shell, new IndexInfoPresenter());
			iconTray.StartMonitorFolders();
			assertTrue(monitoring(true));
			// Once the tray is gone, no thread with that name may stay alive.
			iconTray.exitIconTray(false);
			assertTrue(monitoring(false));
		} finally {
			shell.dispose();
		}
	}
}
