package ui;

/**
 * What IndexMonitor does for each resident mode (the ordinal of UtilityClass.TimeMode stored in
 * config.xml): 1 = update after the idle interval, 2 = update at the daily time, 3 = update on
 * request only; 0 = the scan at start only.
 */
public final class TimerModes {
	public static int[] getModes()
	{
		// Sized by the enum, so any mode not set below stays 0, the scan at start only.
		int[] modes = new int[UtilityClass.TimeMode.values().length];
		modes[UtilityClass.TimeMode.SPECIFIED_INTERVAL.ordinal()] = 1;
		modes[UtilityClass.TimeMode.SPECIFIED_TIME.ordinal()] = 2;
		modes[UtilityClass.TimeMode.MANUAL.ordinal()] = 3;
		return modes;
	}
}
