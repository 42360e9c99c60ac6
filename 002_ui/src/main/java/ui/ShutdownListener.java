package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import biz.ConfigStore;

/**
 * Handles shutdown; two events under 10 time units apart exit at once.
 */
final class ShutdownListener implements Listener
{		
	public void handleEvent(Event e) 
	{
		// 两次事件间隔过短时直接退出
		if (e.time - MainUI.lastEventTime < 10)
		{
			MainUI.instance.exit();
		}
		MainUI.lastEventTime = e.time;

		// Unless the exit option is "1", monitoring restarts and the instance socket is closed and
		// cleared.
		if (!"1".equals(ConfigStore.getInstance("config.xml").getExitOption()))
		{
			MainUI.instance.setMonitoring(true);
			Helpers.cleanup();
			try
			{
				if (MainUI.instanceSocket != null)
				{
					MainUI.instanceSocket.close();
					MainUI.instanceSocket = null;
				}
			}
			catch (Exception e1) 
			{
				Helpers.log("socket close error:"+ e1.getMessage());
			}
		}
	}
}
