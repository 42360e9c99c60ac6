package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A clicked synonym: its href is "keyword,synonym", and the synonym takes the keyword's place in
 * the search box.
 */
final class SynonymClickListener implements Listener {
	private SynonymLink link;

	SynonymClickListener(SynonymLink link) {
		this.link = link;
	}

	public final void handleEvent(Event e) {
		// Split at the first comma: "car,auto" passes "auto" then "car". The href must hold a
		// comma.
		int comma = e.text.indexOf(',');
		link.provider.UpdateSynnonym(e.text.substring(comma + 1), e.text.substring(0, comma));
	}
}
