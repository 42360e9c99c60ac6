package ui;

import java.io.File;

import org.apache.commons.io.monitor.FileAlterationListenerAdaptor;
import org.apache.commons.io.monitor.FileAlterationMonitor;
import org.apache.commons.io.monitor.FileAlterationObserver;

import biz.searchFolder;

/**
 * The folder monitor of the tray program: it polls the include folders of the active indexes
 * every 5 seconds and records each change in ChangeTracker.getChanged(). start() then runs the
 * IndexMonitor schedule on the calling thread (FolderMonitorThread) until stop(), which updates
 * the index by snapshot when changes were recorded.
 */
public class MyFileAlterationMonitor {
	private InterfaceUI ui;
	/**
	 * Poll interval of 5000 ms: a change reaches ChangeTracker up to 5 seconds after it happens.
	 */
	private FileAlterationMonitor monitor = new FileAlterationMonitor(5000L);
	private boolean stopped = false;
	private Thread loop = null;

	public MyFileAlterationMonitor(InterfaceUI ui)
	{
		this.ui = ui;
		// Every event only adds the path to the change set; nothing is indexed here.
		FileAlterationListenerAdaptor listener = new FileAlterationListenerAdaptor() {
			@Override
			public void onDirectoryCreate(File directory) { ChangeTracker.getInstance().getChanged().add(directory.getPath()); }
			@Override
			public void onDirectoryChange(File directory) { ChangeTracker.getInstance().getChanged().add(directory.getPath()); }
			@Override
			public void onDirectoryDelete(File directory) { ChangeTracker.getInstance().getChanged().add(directory.getPath()); }
			@Override
			public void onFileCreate(File file) { ChangeTracker.getInstance().getChanged().add(file.getPath()); }
			@Override
			public void onFileChange(File file) { ChangeTracker.getInstance().getChanged().add(file.getPath()); }
			@Override
			public void onFileDelete(File file) { ChangeTracker.getInstance().getChanged().add(file.getPath()); }
		};
		searchFolder sf = ui.getSearchFolder();
		for (int i = 0; i < sf.getIndexNumber(); i++) {
			// One ';'-separated string per index. Blank entries, e.g. from a trailing ';', are
			// skipped, and so is every folder of a disabled index.
			for (String folder : sf.getIncludeFolder(i).split(";")) {
				if (!sf.isEnable(i) || folder.trim().isEmpty())
					continue;
				FileAlterationObserver observer = new FileAlterationObserver(folder);
				observer.addListener(listener);
				monitor.addObserver(observer);
			}
		}
	}

	public void start() throws Exception
	{
		synchronized (this) {
			// A monitor stopped before its start (the stop thread does not wait) does not start.
			if (stopped)
				return;
			monitor.start();
			// Set under the same lock as the start, so stop() sees either no start (and start then
			// returns) or a thread it can wait on.
			loop = Thread.currentThread();
		}
		UtilityClass.folders = ui.getSearchFolder();
		// Blocks this thread until IndexMonitor.stop().
		new IndexMonitor(ui, 0).start();
	}

	public void stop() throws Exception
	{
		synchronized (this) {
			stopped = true;
			if (loop == null)
				return;
		}
		try {
			// The schedule may not be running yet on the start thread: it is stopped once it runs.
			while (loop.isAlive()) {
				try {
					// Throws IllegalStateException until the schedule runs; retried every 10 ms
					// while the start thread lives.
					IndexMonitor.stop();
					break;
				} catch (IllegalStateException notYetRunning) {
					Thread.sleep(10);
				}
			}
		} finally {
			// The poller is stopped even when the wait is interrupted.
			monitor.stop();
		}
	}
}
