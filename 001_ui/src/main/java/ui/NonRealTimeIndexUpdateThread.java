package ui;

import biz.configclass;

/**
 * The snapshot (non-real-time) index update on its own thread: ChangeTracker compares every
 * active index with its folders and updates what changed. Until the run ends, config.xml marks
 * it unfinished (progress below 100, a non-zero return value, the option), so a run that is
 * stopped or cut off is resumed by snapshot at the next start.
 */
public class NonRealTimeIndexUpdateThread extends Thread {
	private MainUI mainUI = null;
	private int searchOption;

	public void init(MainUI mainUI, int searchOption)
	{
		this.mainUI = mainUI;
		this.searchOption = searchOption;
	}

	@Override
	public void run()
	{
		mainUI.StopOtherCreateIndexThread();
		String name = getName();
		// named for StopOtherCreateIndexThread only while it updates, so that the search the
		// completion starts does not wait for this thread
		setName(UtilityClass._threadMonitorFileHandle);
		mainUI.SetStopSignal(false);
		configclass cfg = configclass.getInstance("config.xml");
		cfg.setSearchOption(searchOption);
		cfg.setProgress("0");
		cfg.setLastTimeReturnVal(1);
		cfg.Save();
		// Starts as stopped, so an exception from scan leaves config marked unfinished.
		boolean bStop = true;
		try {
			bStop = ChangeTracker.getInstance().scan(mainUI.getSearchFolder(), mainUI);
		} catch (Exception e) {
			UtilityClass.OutputLogFile("snapshot update error " + e.getMessage());
		}
		// Only a completed run clears the marks; a stopped one keeps progress 0 and return value
		// 1.
		if (!bStop) {
			cfg.setProgress("100");
			cfg.setLastTimeReturnVal(0);
			cfg.Save();
		}
		setName(name);
		// ResidentMode must be a valid TimeMode ordinal, or this throws
		// ArrayIndexOutOfBoundsException.
		UtilityClass.TimeMode mode = UtilityClass.TimeMode.values()[cfg.getResidentMode()];
		mainUI.OnCompleteUpdateIndex(mode, bStop, true);
		mainUI.OnCompleteNonRealTimeUpdateIndex(mode, bStop);
	}
}
