/*
 * Runs the resident index-update loop on the calling thread: start enters monitorLoop and returns
 * only after stop clears the shared running flag. Each pass re-reads the resident mode from config
 * and maps it through the TimerModes table. On the first pass it may do an initial scan of the
 * search folder. Whenever UtilityClass._runSignal is set, it scans for changes and reports the
 * result through the InterfaceUI notifier. It then sleeps 5000 ms and decides, by mode, whether to
 * raise the signal for the next pass: after enough user idle time in mode 1, at the scheduled time
 * in mode 2, never in mode 3.
 */
package ui;

import API.Win32API;

import java.util.Date;

import biz.configclass;

public final class IndexMonitor
{
	private static long interval = 5000L;
	/**
	 * Volatile so that a stop() call from another thread ends the loop at its next check.
	 */
	private static volatile boolean running = false;
	private static boolean firstTime = true;
	private static InterfaceUI notifier = null;
	
	/**
	 * requestedInterval is ignored, and the interval is always 5000 ms. Timer mode 1 starts with an update
	 * already pending.
	 */
	public IndexMonitor(InterfaceUI ui, long requestedInterval)
	{
		running = false;
		interval = 5000L;
		notifier = ui;
		int[] timerModes = TimerModes.getModes();
		// The configured resident mode is an index into the TimerModes table; a value outside that
		// table throws ArrayIndexOutOfBoundsException.
		int timerMode = timerModes[configclass.getInstance("config.xml").getResidentMode()];
		if (timerMode == 1) {
			UtilityClass._runSignal = true;
		} else {
			UtilityClass._runSignal = false;
		}
		firstTime = true;
	}
	
	public final void start()
	{
		if (running) {
			throw new IllegalStateException("Monitor is already running");
		}
		running = true;
		// Blocks the caller for the life of the monitor, since the loop runs on this thread.
		monitorLoop();
	}
	
	public static void stop()
	{
		if (!running) {
			throw new IllegalStateException("Monitor is not running");
		}
		running = false;
	}
	
	private void monitorLoop()
	{
		int idleBaseline = 0;
		while (running)
		{
			int timerMode = 0;
			int[] timerModes = TimerModes.getModes();
			// Read on every pass, so a changed resident mode takes effect within one sleep
			// interval.
			timerMode = timerModes[configclass.getInstance("config.xml").getResidentMode() ];
			
			if (UtilityClass.DebugMode)
			{
				System.out.println("resident mode" + configclass.getInstance("config.xml").getResidentMode());
			}
			
			
			// 首次运行时扫描文件变化
			if ((firstTime) && (timerMode != 1) && (!UtilityClass.isFolderMissing(UtilityClass.folders)))
			{
				if (UtilityClass.DebugMode) {
					System.out.println("---check and notify start :send signal ---");
				}
				
				// The scan is bracketed by SetStopSignal(false) before and SetStopSignal(true)
				// after, and the initial scan also clears any pending update signal.
				notifier.SetStopSignal(false);
				ChangeTracker.getInstance().scan(notifier.getSearchFolder());
				
				notifier.SetStopSignal(true);
				
				
				
				UtilityClass._runSignal = false;
				if ((firstTime) && (UtilityClass.DebugMode)) {
					System.out.println("firsttime check and notify");
				}
				firstTime = false;
			}
					
					
					
			// 有待更新时检查变化并更新索引
			if ((UtilityClass._runSignal) && (!UtilityClass.isFolderMissing(UtilityClass.folders)))
			{
				// A full scan and index update happen only when the tracker already holds changes;
				// otherwise completion is still reported, with false as the last argument.
				if (ChangeTracker.getInstance().getChanged().size() > 0)
				{
					if (UtilityClass.DebugMode) {
						System.out.println("---check and notify start, update---");
					}
					notifier.SetStopSignal(false);
					ChangeTracker.getInstance().scan(notifier.getSearchFolder());
					// Records the user idle time right after this update as the baseline that
					// interval mode measures further idle time against.
					idleBaseline = Win32API.getIdleTimeMillisWin32();
					notifier.OnCompleteUpdateIndex(UtilityClass.TimeMode.values()[configclass.getInstance("config.xml").getResidentMode()], notifier.stop(), true);
					notifier.SetStopSignal(true);
				}
				else
				{
					notifier.OnCompleteUpdateIndex(UtilityClass.TimeMode.values()[configclass.getInstance("config.xml").getResidentMode()], notifier.stop(), false);
					if (UtilityClass.DebugMode) {
						System.out.println("---no files changed,no need to update---");
					}
				}
				UtilityClass._runSignal = false;
			}
			// Exits before sleeping if stop was called during the update work.
			if (!running) {
				return;
			}
			try
			{
				if (timerMode == 1)
				{
					// The configured interval is in minutes; for example 10 becomes 600000 ms.
					long idleInterval = configclass.getInstance("config.xml").getIndexCreateInterval() * 60000L;
					if (UtilityClass.DebugMode) {
						System.out.println("inteval mode: idle time " + idleInterval);
					}
					Thread.sleep(interval);
					int idleTime = Win32API.getIdleTimeMillisWin32();
					// Idle time below the 5000 ms sleep means the user was active during this
					// sleep, so the baseline resets. Example: baseline 0, idle 600000, interval
					// 600000 gives elapsed 600000 and raises the signal.
					if (idleTime < interval) {
						idleBaseline = 0;
					}
					int idleElapsed = idleTime - idleBaseline;
					if (UtilityClass.DebugMode){
						System.out.println("inteval mode: idle time elapsed " + idleElapsed + ", idleInterval=" + idleInterval);
					}
					if (idleElapsed >= idleInterval){
						UtilityClass._runSignal = true;
					}
				}
				else
				{
					if (UtilityClass.DebugMode) {
						System.out.println("sleep for default_interval"+ interval);
					}
					Thread.sleep(interval);
					if (timerMode == 3)
					{
						if (UtilityClass.DebugMode) {
							System.out.println("manual mode");
						}
						// Manual mode never raises the signal here; updates run only when other
						// code, such as StartIndexingListener, sets _runSignal.
						continue;
					}
					if (timerMode == 2)
					{
						long now = new Date().getTime();
						long scheduledTime = configclass.getInstance("config.xml").getScheduledTime();
						if (UtilityClass.DebugMode){
							System.out.println("time mode: " + scheduledTime);
						}
						if (UtilityClass.DebugMode){
							System.out.println("     lcur: " + now);
						}
						if (now >= scheduledTime)
						{
							UtilityClass._runSignal = true;
							// Moves the schedule forward by exactly one day (86400000 ms) and
							// saves it, so the next daily run survives a restart.
							scheduledTime += 86400000L;
							configclass.getInstance("config.xml").setScheduledTime(scheduledTime);
							configclass.getInstance("config.xml").Save();
							if (UtilityClass.DebugMode) {
								System.out.println("It is the time for updating the index");
							}
						}
					}
				}
			}
			catch (InterruptedException e)
			{
				if (UtilityClass.DebugMode){
					System.out.println(e.getMessage());
				}
				// An interrupt is only logged; the loop continues until running becomes false.
				UtilityClass.OutputLogFile(e.getMessage());
			}
		}
	}
}
