/*
 * Shows a small modal window with a language combo and an OK button, and returns the chosen value
 * from show(). The combo's starting selection comes from a language code given to the constructor.
 * The item list and that mapping depend on whether BuildOption.CountryVersion is "Taiwan". show()
 * blocks in a nested event loop until the shell is disposed, then returns selectedLanguage.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public final class LanguageDialog extends Dialog {
    Shell shell;
    private String initialLanguage;
    Combo languageCombo;

    /**
     * Returned by show(). It stays null unless something assigns it before the shell is disposed.
     */
    String selectedLanguage;

    private LanguageDialog(Shell parent, int style) {
        super(parent, SWT.NONE);
    }

    public LanguageDialog(Shell parent, String lang) {
        this(parent, SWT.NONE);
        initialLanguage = lang;
    }

    public final String show() {
        Shell parent = getParent();
        // ON_TOP keeps the dialog above other windows, and APPLICATION_MODAL blocks input to the
        // rest of the application.
        shell = new Shell(parent, SWT.TITLE | SWT.ON_TOP | SWT.APPLICATION_MODAL);
        shell.setText("Language Selection"); //$NON-NLS-1$
        FormLayout layout = new FormLayout();

        layout.marginLeft = UtilityClass.scaleForDpi(10);
        layout.marginTop = UtilityClass.scaleForDpi(10);
        layout.marginRight = UtilityClass.scaleForDpi(10);
        layout.marginBottom = UtilityClass.scaleForDpi(10);
        shell.setLayout(layout);
        Button okButton = new Button(shell, SWT.NONE);
        okButton.addSelectionListener(new LanguageOkListener(this));
        okButton.setText("OK"); //$NON-NLS-1$
        Label label = new Label(shell, SWT.WRAP);
        label.setText("Select the language:");
        languageCombo = new Combo(shell, SWT.NONE);
        FormData comboLayoutData = new FormData();
        // Centres the combo vertically on the label and places it 10 pixels to the label's right.
        // The label has no layout data, so it sits at the form's top-left margin.
        comboLayoutData.top = new FormAttachment(label, 0, SWT.CENTER);
        comboLayoutData.left = new FormAttachment(label, 10, SWT.RIGHT);
        languageCombo.setLayoutData(comboLayoutData);
        // The "Taiwan" build lists only three languages, so index 3 does not exist there.
        if ("Taiwan".equals(BuildOption.CountryVersion)) {
            languageCombo.setItems(new String[]{"Chinese Simplified", "Chinese Traditional", "English"});
        } else {
            languageCombo.setItems(new String[]{"Chinese Simplified", "Chinese Traditional", "English", "Japanese"});
        }

        // Code to index: "1" gives 3 (Japanese), "2" gives 2 (English), "3" gives 1 (Chinese
        // Traditional) and "0" gives 0 (Chinese Simplified). Any other value, null included, falls
        // back to English.
        if ("1".equals(initialLanguage)) {
            languageCombo.select(3);
        } else if ("2".equals(initialLanguage)) {
            languageCombo.select(2);
        } else if ("3".equals(initialLanguage)) {
            languageCombo.select(1);
        } else if ("0".equals(initialLanguage)) {
            languageCombo.select(0);
        } else {
            languageCombo.select(2);
        }

        // In the Taiwan build, code "1" asks for index 3, which SWT's Combo.select ignores as out
        // of range. This selects Chinese Traditional instead.
        if ("Taiwan".equals(BuildOption.CountryVersion) && "1".equals(initialLanguage)) {
            languageCombo.select(1);
        }

        FormData data = new FormData();

        // The OK button goes below the combo, right-aligned with it, at a fixed 80-pixel width.
        data.top = new FormAttachment(languageCombo, UtilityClass.scaleForDpi(10));
        data.right = new FormAttachment(languageCombo, 0, SWT.RIGHT);
        data.width = 80;
        okButton.setLayoutData(data);
        shell.pack(true);
        Point parentSize = parent.getSize();
        Point parentLoc = parent.getLocation();
        Point p = shell.getSize();
        // Centres on the parent. For a parent at (0,0) of size 600x400 and a dialog of 200x100,
        // the dialog goes to (200,150).
        shell.setLocation(parentLoc.x + parentSize.x / 2 - p.x / 2, parentLoc.y + parentSize.y / 2 - p.y / 2);
        shell.open();

        Display display = parent.getDisplay();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }

        return selectedLanguage;
    }
}
