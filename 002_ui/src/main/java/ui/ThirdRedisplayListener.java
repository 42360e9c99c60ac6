package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ThirdRedisplayListener
		implements Listener
{
	public final void handleEvent(Event event) {
		// Redisplays the results using the sort key in MainUI.strMenuSortbyTypeAsc on the shared instance.
		MainUI.mainUI.SortMenu(MainUI.strMenuSortbyTypeAsc);
	}
}
