package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class RedisplayRequestListener implements Listener
{
	public final void handleEvent(Event event) {
		// Redisplays the results using the sort key in MainUI.strMenuSortbyFileAsc on the shared instance.
		MainUI.mainUI.SortMenu(MainUI.strMenuSortbyFileAsc);
	}
}
