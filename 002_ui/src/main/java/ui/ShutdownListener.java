package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import biz.configclass;

/**
 * Handles shutdown; two events under 10 time units apart exit at once.
 */
final class ShutdownListener implements Listener
{		
	public void handleEvent(Event e) 
	{
		// 两次事件间隔过短时直接退出
		if (e.time - MainUI.WM_CLOSEEventTime < 10)
		{
			MainUI.mainUI.exit();
		}
		MainUI.WM_CLOSEEventTime = e.time;

		// Unless the exit option is "1", the stop signal is set and the instance socket is closed and
		// cleared.
		if (!"1".equals(configclass.getInstance("config.xml").getIsTrayProgram()))
		{
			MainUI.mainUI.SetStopSignal(true);
			UtilityClass.KeyboardHookUnInstall();
			try
			{
				if (MainUI.socket != null)
				{
					MainUI.socket.close();
					MainUI.socket = null;
				}
			}
			catch (Exception e1) 
			{
				UtilityClass.OutputLogFile("socket close error:"+ e1.getMessage());
			}
		}
	}
}
