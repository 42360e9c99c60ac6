package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import biz.ConfigStore;

final class StartIndexingListener extends SelectionAdapter
{
	public final void widgetSelected(SelectionEvent e)
	{
		// The config is reloaded on every click, so a changed auto-start or mode setting applies
		// at once.
		ConfigStore.load("config.xml");
		
		if ("1".equals(ConfigStore.getAutoStart()))
		{
			ConfigStore.load("config.xml");
			// With auto-start "1" and mode 2, no thread is started here. Only the pending flag is
			// set, for the monitor loop to act on.
			if (ConfigStore.getMode() == 2)
			{
				Helpers.indexPending = true;
				return;
			}
		}
		IndexingThread localIndexingThread = new IndexingThread();
		MainUI.searchOption = Helpers.defaultMode;
		localIndexingThread.init(MainUI.instance, MainUI.searchOption);
		localIndexingThread.start();
	}
}
