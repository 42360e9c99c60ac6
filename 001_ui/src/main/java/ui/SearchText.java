package ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Search box: Enter runs the search, typing runs the file-name search and drops down the earlier
 * searches that start with the typed text; a synonym clicked below the box replaces its word.
 */
public class SearchText extends Text implements InterfaceSearchTextChange {
	static final int MAX_HISTORY = 20;

	CompositeSearchText filterBar;
	Shell historyPopup;
	Composite historyPanel;
	/** Set while the program writes the text, so the change opens no history list. */
	boolean ignoreNextModify = false;
	private List<String> history = new ArrayList<String>();

	public SearchText(CompositeSearchText owner, Composite parent, int style) {
		super(parent, style);
		filterBar = owner;
	}

	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}

	/** Creates the history drop-down and the handlers of the box. */
	public void init(Display display, Shell shell) {
		// NO_FOCUS keeps the focus in the box while the list shows, so typing goes on.
		historyPopup = new Shell(shell, SWT.ON_TOP | SWT.TOOL | SWT.NO_FOCUS);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		historyPopup.setLayout(layout);
		historyPanel = new Composite(historyPopup, SWT.BORDER);
		historyPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		historyPanel.setLayout(new GridLayout());

		addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event e) {
				if (!ignoreNextModify)
					MainUI.SearchTextChange(getText());
			}
		});
		addListener(SWT.Modify, new SearchTextListener2(this, shell, display));
		addListener(SWT.MouseDown, new DisplayRefreshListener(this, shell, display));
		addListener(SWT.FocusOut, new DeferredFocusListener(this, display, this));
		addListener(SWT.DefaultSelection, new Listener() {
			public void handleEvent(Event e) {
				// The list is hidden before the search, so it does not stay over the results.
				historyPopup.setVisible(false);
				Search();
			}
		});
	}

	/**
	 * Lists below the box the earlier searches that start with its text (all of them for an empty
	 * box); the popup shows only while there are any and the box has the focus.
	 */
	void showSearchHistory(final Shell popup, Shell shell, Display display) {
		// The list is rebuilt on each call; the old labels are disposed first.
		for (org.eclipse.swt.widgets.Control c : historyPanel.getChildren())
			c.dispose();
		String typed = getText().trim().toLowerCase();
		for (final String word : history) {
			// An empty box matches every entry. An entry equal to the typed text, ignoring case,
			// is left out.
			if (!word.toLowerCase().startsWith(typed) || word.equalsIgnoreCase(getText().trim()))
				continue;
			Label item = new Label(historyPanel, SWT.NONE);
			item.setText(word);
			item.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			item.addListener(SWT.MouseUp, new Listener() {
				public void handleEvent(Event e) {
					SetTextHidePulldow(word);
					setFocus();
					setSelection(word.length());
				}
			});
		}
		// The list is hidden when there is nothing to offer or the focus has left the box.
		if (historyPanel.getChildren().length == 0 || !isFocusControl()) {
			popup.setVisible(false);
			return;
		}
		// Converts the box's bottom-left corner to screen coordinates. The list is as wide as the
		// box and as tall as its labels.
		Point at = display.map(getParent(), null, getLocation().x, getLocation().y + getSize().y);
		popup.setBounds(at.x, at.y, getSize().x, popup.computeSize(getSize().x, SWT.DEFAULT).y);
		popup.layout(true, true);
		popup.setVisible(true);
	}

	/** Keeps a search in the history, newest first. */
	public void AddHistoryWords(String word) {
		if (word.isEmpty())
			return;
		// Removing first keeps an entry only once and moves a repeated search to the front. The
		// match is case-sensitive. Past 20 entries the oldest are dropped.
		history.remove(word);
		history.add(0, word);
		while (history.size() > MAX_HISTORY)
			history.remove(history.size() - 1);
	}

	/** While set, changes of the text open no history list and run no file-name search. */
	public void noShowHistoryList(boolean b) {
		ignoreNextModify = b;
	}

	public void SetTextHidePulldow(String text) {
		// setText sends Modify at once, so the flag must be set around it.
		noShowHistoryList(true);
		setText(text);
		noShowHistoryList(false);
		historyPopup.setVisible(false);
	}

	public void Search() {
		MainUI.Search();
	}

	/** A clicked synonym (result) replaces the searched word in the box, and the search runs again. */
	public void UpdateSynnonym(String result, String wordToSearch) {
		noShowHistoryList(true);
		// replace() changes every occurrence of wordToSearch, including inside longer words.
		setText(getText().replace(wordToSearch, result));
		noShowHistoryList(false);
		Search();
	}
}
