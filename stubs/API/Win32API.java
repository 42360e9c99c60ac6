package API;

import java.lang.management.ManagementFactory;

/**
 * Stand-in for the Windows user-idle-time call (GetLastInputInfo), which portable Java cannot
 * read: no user input is seen, so the idle time is the time since the program started.
 */
public class Win32API {
	public static int getIdleTimeMillisWin32()
	{
		return (int) Math.min(Integer.MAX_VALUE, ManagementFactory.getRuntimeMXBean().getUptime());
	}
}
