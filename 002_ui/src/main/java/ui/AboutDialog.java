/*
 * Builds and runs a modal About window over a parent shell. It shows the translated product name,
 * a version line whose suffix depends on the config's index-agent value, a clickable
 * current-folder link, manual, homepage and mail links, a notice and an OK button. The controls
 * are stacked in a FormLayout, each attached below the one before it. The shell is then packed,
 * made taller and centred on the parent. show() blocks in its own event loop until the shell is
 * disposed, and launchLink passes a link's text to the operating system.
 */
package ui;

import Interface.Mytranslator;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

import biz.configclass;

public final class AboutDialog extends Dialog {

    /**
     * Package-visible, and replaced by a new shell on each show() call.
     */
    Shell shell;

    private AboutDialog(Shell parent, int style) {
        super(parent, SWT.NONE);
    }

    public AboutDialog(Shell parent) {
        this(parent, SWT.NONE);
    }

    public final void show() {
        String caption = "";
        caption = Mytranslator.getInstance().getTranslate("AboutMeDlgCaption"); //$NON-NLS-1$

        Shell parent = getParent();
        // APPLICATION_MODAL blocks input to the application's other windows while this shell is
        // open.
        shell = new Shell(parent, SWT.TITLE | SWT.APPLICATION_MODAL);
        shell.setText(caption);
        FormLayout layout = new FormLayout();
        layout.marginLeft = UtilityClass.scaleForDpi(10);
        layout.marginTop = UtilityClass.scaleForDpi(10);
        layout.marginRight = UtilityClass.scaleForDpi(10);
        layout.marginBottom = UtilityClass.scaleForDpi(10);
        shell.setLayout(layout);

        Label productName = new Label(shell, SWT.WRAP);

        productName.setLayoutData(new FormData());
        productName.setText(Mytranslator.getInstance().getTranslate("Productname"));

        Label version = new Label(shell, SWT.WRAP);
        FormData data = new FormData();
        // FormAttachment(control, offset) puts this control's top that many pixels below the
        // bottom of the given control. The controls that follow chain the same way, which gives
        // one vertical column.
        data.top = new FormAttachment(productName, UtilityClass.scaleForDpi(10));
        String versionContent;
        // The index agent is read from config.xml. "1" appends the TitleAgent text and "0" appends
        // TitleClient. Any other value, null included, keeps only Title followed by Version.
        if ("1".equals(configclass.getInstance("config.xml").getIndexAgent())) {
            StringBuilder builder = new StringBuilder();
            builder.append(Mytranslator.getInstance().getTranslate("Title"));
            builder.append(Mytranslator.getInstance().getTranslate("Version"));
            versionContent = builder.append(Mytranslator.getInstance().getTranslate("TitleAgent")).toString();
        } else {
            if ("0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
                StringBuilder builder = new StringBuilder();
                builder.append(Mytranslator.getInstance().getTranslate("Title"));
                builder.append(Mytranslator.getInstance().getTranslate("Version"));
                versionContent = builder.append(Mytranslator.getInstance().getTranslate("TitleClient")).toString();
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append(Mytranslator.getInstance().getTranslate("Title"));
                versionContent = builder.append(Mytranslator.getInstance().getTranslate("Version")).toString();
            }
        }

        StringBuilder builder = new StringBuilder();
        versionContent = builder.append(versionContent).append(",").toString();
        // This builder already holds the version text and a comma, so appending BuildTime gives,
        // for value "0", Title+Version+TitleClient+","+BuildTime with no spaces added.
        versionContent = builder.append(Mytranslator.getInstance().getTranslate("BuildTime")).toString();
        version.setText(versionContent);
        version.setLayoutData(data);
        Link curFolderLink = new Link(shell, SWT.WRAP);
        data = new FormData();
        data.top = new FormAttachment(version, UtilityClass.scaleForDpi(10));
        curFolderLink.setLayoutData(data);
        String curFolder;
        // If resolving the path throws, the link keeps no text, tooltip or listener, and the
        // dialog still opens.
        try {
            // The canonical path of "." turns the process's working directory into an absolute
            // path with no "." or ".." segments.
            curFolder = new File(".").getCanonicalPath();
            StringBuilder builder1 = new StringBuilder();
            // Only the path inside the <a> tags is clickable, and the same path is repeated as the
            // tooltip so it can be read in full.
            String content = builder1.append(Mytranslator.getInstance().getTranslate("curFolder")).append(": <a>").append(curFolder).append("</a>")
                    .toString();
            curFolderLink.setText(content);
            curFolderLink.setToolTipText(curFolder);
            curFolderLink.addSelectionListener(new FolderLinkListener(this));
        } catch (Exception e) {
        }

        Link userManualLink = new Link(shell, SWT.NONE);
        data = new FormData();
        data.top = new FormAttachment(curFolderLink, UtilityClass.scaleForDpi(10));
        userManualLink.setLayoutData(data);
        userManualLink.addSelectionListener(new ManualLinkListener(this));
        String content = Mytranslator.getInstance().getTranslate("Manual");

        userManualLink.setText(content);

        Link homepageLink = new Link(shell, SWT.NONE);
        data = new FormData();
        data.top = new FormAttachment(userManualLink, UtilityClass.scaleForDpi(10));
        homepageLink.setLayoutData(data);
        homepageLink.addSelectionListener(new HomepageLinkListener(this));
        homepageLink.setText(Mytranslator.getInstance().getTranslate("Homepage")); //$NON-NLS-1$

        Link emailLink = new Link(shell, SWT.NONE);
        data = new FormData();
        data.top = new FormAttachment(homepageLink, UtilityClass.scaleForDpi(10));
        emailLink.setLayoutData(data);
        emailLink.addSelectionListener(new MailLinkListener(this));
        emailLink.setText(Mytranslator.getInstance().getTranslate("Mail")); //$NON-NLS-1$

        Label noticeLabel = new Label(shell, SWT.WRAP);
        data = new FormData();
        data.top = new FormAttachment(emailLink, UtilityClass.scaleForDpi(10));
        // The left and right edges are pinned to productName's edges, so the notice wraps at the
        // product name's width.
        data.left = new FormAttachment(productName, 0, SWT.LEFT);
        data.right = new FormAttachment(productName, 0, SWT.RIGHT);
        noticeLabel.setLayoutData(data);
        noticeLabel
                .setText(Mytranslator.getInstance().getTranslate("AboutMeDlgNotice"));

        Button okButton = new Button(shell, SWT.NONE);
        data = new FormData();
        // The width of 80 is a fixed pixel value and is not passed through scaleForDpi like the
        // margins.
        data.width = 80;
        data.top = new FormAttachment(noticeLabel, UtilityClass.scaleForDpi(10));
        // The right edge lines up with the notice label's right edge, so the button sits at the
        // lower right.
        data.right = new FormAttachment(noticeLabel, 0, SWT.RIGHT);
        okButton.setLayoutData(data);
        okButton.pack(true);
        okButton.addSelectionListener(new AboutOkListener(this));
        okButton.setText("OK"); //$NON-NLS-1$
        // pack sizes the shell to fit its laid-out controls, so every control must already have
        // its layout data.
        shell.pack(true);
        Rectangle rect = okButton.getBounds();
        System.out.println(rect);
        Point p = shell.getSize();
        // Adds 20 pixels to the packed height before positioning, so the centring below uses the
        // larger size.
        p.y += 20;
        shell.setSize(p);
        Point parentSize = parent.getSize();
        Point parentLoc = parent.getLocation();
        // Centres the dialog on the parent. For a parent at (100,50) of size 800x600 and a dialog
        // of 300x200: x = 100+400-150 = 350 and y = 50+300-100 = 250.
        shell.setLocation(parentLoc.x + parentSize.x / 2 - p.x / 2, parentLoc.y + parentSize.y / 2 - p.y / 2);
        shell.open();

        Display display = parent.getDisplay();
        // This nested event loop makes show() return only after the shell is disposed, by whatever
        // closes it.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }

    /**
     * For an SWT Link selection, the event text is the anchor's href or, with no href, the text
     * between the tags. Program.launch opens that text with the platform's default handler.
     */
    static void launchLink(SelectionEvent selectionEvent) {
        Program.launch(selectionEvent.text);
    }
}
