package ui;

import Interface.Mytranslator;

import biz.configclass;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolTip;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;

/**
 * The tray program: the system-tray icon with its tooltip, progress balloons and menu (status,
 * filter status, re-create index, stop, exit), and the folder monitoring of tray mode.
 */
public class iconTray {

	/**
	 * The state is static, so there is a single tray icon for the whole program.
	 */
	private static InterfaceUI ui;
	private static Shell shell;
	private static IndexInfoPresenter status;
	private static TrayItem trayItem;
	private static ToolTip balloon;
	private static Menu menu;
	private static MyFileAlterationMonitor monitor;

	/**
	 * Creates the tray icon; returns null when the system has no tray.
	 */
	public static TrayItem InitIconTray(InterfaceUI mainUI, Shell shl, IndexInfoPresenter presenter) {
		ui = mainUI;
		shell = shl;
		status = presenter;
		Tray tray = shl.getDisplay().getSystemTray();
		// Callers get null when there is no system tray and must handle it.
		if (tray == null)
			return null;
		trayItem = new TrayItem(tray, SWT.NONE);
		// A shell without an icon falls back to the system information icon.
		Image image = shl.getImage() != null ? shl.getImage() : shl.getDisplay().getSystemImage(SWT.ICON_INFORMATION);
		trayItem.setImage(image);
		trayItem.setToolTipText(shl.getText());
		balloon = new ToolTip(shl, SWT.BALLOON | SWT.ICON_INFORMATION);
		trayItem.setToolTip(balloon);
		menu = createMenu(shl);
		trayItem.addListener(SWT.MenuDetect, e -> menu.setVisible(true));
		// A click on the icon brings the window back.
		trayItem.addListener(SWT.Selection, e -> {
			shell.setVisible(true);
			shell.setMinimized(false);
			shell.forceActive();
			// The keyboard hook is removed once the window is shown again.
			UtilityClass.KeyboardHookUnInstall();
		});
		return trayItem;
	}

	static Menu createMenu(Shell shl) {
		Menu popup = new Menu(shl, SWT.POP_UP);
		// Index agent "0" turns off the filter status and re-create entries.
		boolean indexing = !"0".equals(configclass.getInstance("config.xml").getIndexAgent());
		addItem(popup, "TrayMenuStatus", () -> status.showIndexInfo());
		if (indexing) {
			addItem(popup, "TrayMenuIFilterStatus", () -> {
				if (!Program.launch(UtilityClass._IFilterExe))
					UtilityClass.OutputLogFile("cannot start " + UtilityClass._IFilterExe);
			});
		}
		new MenuItem(popup, SWT.SEPARATOR);
		// reIndex is null without an index agent; the Show listener checks for that.
		final MenuItem reIndex = indexing ? addItem(popup, "TrayRecreateIndex", () -> ui.CreateIndexData(true, true)) : null;
		final MenuItem stop = addItem(popup, "TrayMenuStop", () -> ui.SetStopSignal(true));
		new MenuItem(popup, SWT.SEPARATOR);
		addItem(popup, "TrayMenuExit", () -> ui.exit());
		// Re-create is offered while no index run is going on, Stop while one is.
		popup.addListener(SWT.Show, e -> {
			// ui.stop() is true when no index run is going on.
			boolean stopped = ui.stop();
			if (reIndex != null)
				reIndex.setEnabled(stopped);
			stop.setEnabled(!stopped);
		});
		return popup;
	}

	private static MenuItem addItem(Menu popup, String key, Runnable action) {
		MenuItem item = new MenuItem(popup, SWT.PUSH);
		item.setText(Mytranslator.getInstance().getTranslate(key));
		item.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				action.run();
			}
		});
		return item;
	}

	/**
	 * Removes the tray icon and ends the folder monitoring of tray mode; with bExit the program
	 * ends too: index threads stop, the keyboard hook goes and the main window is disposed.
	 */
	public static void exitIconTray(boolean bExit) {
		// Disposal must happen on the UI thread; onDisplay routes it there from any thread.
		onDisplay(() -> {
			if (trayItem != null && !trayItem.isDisposed())
				trayItem.dispose();
			if (balloon != null && !balloon.isDisposed())
				balloon.dispose();
			if (menu != null && !menu.isDisposed())
				menu.dispose();
			// With trayItem null, later setTipText calls do nothing.
			trayItem = null;
			EndMonitorFolders();
			if (bExit) {
				if (ui != null)
					ui.StopOtherCreateIndexThread();
				UtilityClass.KeyboardHookUnInstall();
				if (shell != null && !shell.isDisposed())
					shell.dispose();
				// With ui null, StartMonitorFolders does nothing from now on.
				ui = null;
			}
		});
	}

	/**
	 * Text true: a balloon over the icon; false: the icon's tooltip.
	 */
	public static void setTipText(String text, boolean bBalloon) {
		onDisplay(() -> {
			if (trayItem == null || trayItem.isDisposed())
				return;
			if (bBalloon) {
				// The balloon takes the window title as its heading.
				balloon.setText(shell.getText());
				balloon.setMessage(text);
				balloon.setVisible(true);
			} else {
				trayItem.setToolTipText(text);
			}
		});
	}

	/** Starts watching the include folders (and the update schedule) of tray mode. */
	public static synchronized void StartMonitorFolders() {
		if (ui == null)
			return;
		// Any earlier monitor is ended first, so only one watches at a time.
		EndMonitorFolders();
		monitor = new MyFileAlterationMonitor(ui);
		FolderMonitorThread thread = new FolderMonitorThread();
		// true starts the given monitor, and false, in EndMonitorFolders, ends it.
		thread.init(monitor, true);
		thread.start();
	}

	/** Stops the folder monitoring, for example before an index run. */
	public static synchronized void EndMonitorFolders() {
		if (monitor == null)
			return;
		FolderMonitorThread thread = new FolderMonitorThread();
		thread.init(monitor, false);
		thread.start();
		// It is cleared at once, so a second call does not end the same monitor again while the
		// stopping thread runs.
		monitor = null;
	}

	private static void onDisplay(Runnable r) {
		Display display = Display.getDefault();
		// On the UI thread it runs at once; from another thread it is queued, or dropped once the
		// display is gone.
		if (Display.getCurrent() == display)
			r.run();
		else if (!display.isDisposed())
			display.asyncExec(r);
	}
}
