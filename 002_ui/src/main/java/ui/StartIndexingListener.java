package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import biz.configclass;

final class StartIndexingListener extends SelectionAdapter
{
	public final void widgetSelected(SelectionEvent e)
	{
		// The settings are read on every click, so a changed auto-start or mode setting applies
		// at once.
		if ("1".equals(configclass.getInstance("config.xml").getIsTrayProgram()))
		{
			// With auto-start "1" and mode 2, no thread is started here. Only the pending flag is
			// set, for the monitor loop to act on.
			if (configclass.getInstance("config.xml").getResidentMode() == UtilityClass.TimeMode.MANUAL.ordinal())
			{
				UtilityClass._runSignal = true;
				return;
			}
		}
		NonRealTimeIndexUpdateThread indexingThread = new NonRealTimeIndexUpdateThread();
		MainUI.searchOption = UtilityClass.defaultMode;
		indexingThread.init(MainUI.mainUI, MainUI.searchOption);
		indexingThread.start();
	}
}
