package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SixthRedisplayListener
		implements Listener
{
	public final void handleEvent(Event event) {
		// Redisplays the results using the sort key in MainUI.strMenuSortbyTimeDescending on the shared instance.
		MainUI.mainUI.SortMenu(MainUI.strMenuSortbyTimeDescending);
	}
}
