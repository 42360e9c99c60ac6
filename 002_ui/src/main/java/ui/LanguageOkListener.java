package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * OK button of the language dialog: keeps the chosen language and closes.
 */
final class LanguageOkListener extends SelectionAdapter {
	private LanguageDialog owner;

	LanguageOkListener(LanguageDialog owner) {
		this.owner = owner;
	}

	public final void widgetSelected(SelectionEvent event) {
		// The text is read before close, because the combo is disposed with the shell.
		owner.selectedLanguage = owner.languageCombo.getText();
		owner.shell.close();
	}
}
