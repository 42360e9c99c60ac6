package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SecondRedisplayListener
		implements Listener
{
	public final void handleEvent(Event event) {
		// Redisplays the results using the sort key in MainUI.strMenuSortbyFileDesc on the shared instance.
		MainUI.mainUI.SortMenu(MainUI.strMenuSortbyFileDesc);
	}
}
