/*
 * Asks the user how to settle a name clash during a file copy or move: overwrite, skip the file,
 * or create a serially numbered copy, with an option to apply that answer to the following files,
 * plus Skip and Cancel buttons. init must be called before open, because it stores the two files
 * and the caption key in static fields that open reads. open builds a modal shell with the icon,
 * name, modified date and size of both files, plus three option labels that get a red frame while
 * the mouse is over them. It then runs a nested event loop and returns choice. The widgets, files,
 * icon and choice are static, so every instance shares them and the last init or open wins.
 */
package ui;

import Interface.Mytranslator;

import java.io.File;
import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

public class CopySameFileDlg extends Dialog {

	Object result;
	private Shell confirmShell;
	/**
	 * Background of the shell GC, saved by clearLabelBorder and set back by drawLabelBorder.
	 */
	private static Color bkColor;

	private static Label lblOverwrite;
	private static Label lblSkip;
	private static Label lblSerialCreate;
	private static Button chkApplyNexttime;
	private static File _oldFile, _newFile;
	private static String _strCaption;
	/**
	 * Icon for the old file, shown on both icon labels and released by close.
	 */
	private static Image image = null;
	
	/**
	 * isCopyMode only picks the translation key used as the shell caption in open.
	 */
	public void init(boolean isCopyMode, File oldFile, File newFile)
	{
		_oldFile = oldFile;
		_newFile = newFile;
		if( isCopyMode) {
			_strCaption = "FileCopy";
		} else {
			_strCaption = "FileMove";
		}
	}
	public CopySameFileDlg(Shell parent, int style) {
		super(parent, style);
	}

	public CopySameFileDlg(Shell parent) {
		this(parent, SWT.NONE);
	}

	/**
	 * Erases any red frame by filling a rectangle one pixel larger on every side of each option
	 * label with the GC's background. A label at (10, 186, 490, 26) gets (9, 185, 492, 28); the
	 * label covers the middle, so only the one-pixel ring changes. The GC is returned still open
	 * and the caller must dispose it.
	 */
	private GC clearLabelBorder() {
		GC gc = new GC(confirmShell);
		bkColor = gc.getBackground();

		Rectangle rect = lblSkip.getBounds();
		Rectangle rectborder = new Rectangle(rect.x - 1, rect.y - 1, rect.width + 2, rect.height + 2);
		gc.fillRectangle(rectborder);
		rect = lblSerialCreate.getBounds();
		rectborder = new Rectangle(rect.x - 1, rect.y - 1, rect.width + 2, rect.height + 2);
		gc.fillRectangle(rectborder);
		rect = lblOverwrite.getBounds();
		rectborder = new Rectangle(rect.x - 1, rect.y - 1, rect.width + 2, rect.height + 2);
		gc.fillRectangle(rectborder);

		return gc;
	}

	/**
	 * Index 2 frames the skip label, 3 the serial-number label and any other value the overwrite
	 * label, after all frames are erased so that only one shows.
	 */
	private void drawLabelBorder(int labelIndex) {
		GC gc = clearLabelBorder();

		Color red = new Color(null, 255, 0, 0);
		gc.setBackground(red);

		Rectangle rect;
		if (labelIndex == 2) {
			rect = lblSkip.getBounds();
		} else if (labelIndex == 3) {
			rect = lblSerialCreate.getBounds();
		} else {
			rect = lblOverwrite.getBounds();
		}

		Rectangle rectborder = new Rectangle(rect.x - 1, rect.y - 1, rect.width + 2, rect.height + 2);
		gc.fillRectangle(rectborder);

		gc.setBackground(bkColor);

		gc.dispose();
	}

	/**
	 * Nulls the field after disposing it, so the second call that open always makes after a button
	 * or label has already closed the shell does nothing.
	 */
	private void close() {
		if (image != null) {
			image.dispose();
			image = null;
		}
	}

	/**
	 * Centres on the primary monitor and replaces the parent-relative position set in open: a 516
	 * by 380 shell on a 1920 by 1080 monitor at the origin goes to (702, 350).
	 */
	private void Centerize() {
		Monitor primary = Display.getDefault().getPrimaryMonitor();
		Rectangle bounds = primary.getBounds();
		Rectangle rect = confirmShell.getBounds();

		int x = bounds.x + (bounds.width - rect.width) / 2;
		int y = bounds.y + (bounds.height - rect.height) / 2;

		confirmShell.setLocation(x, y);
	}

	/**
	 * Static, but open resets it to 0, so closing with Escape or an exception ending open early
	 * answers cancel and not a previous dialog's choice.
	 */
	static int choice = 0;

	/**
	 * Returns 1 overwrite, 2 skip file, 3 create serial number (plus 10 each when applied to
	 * following files too), -1 skip, 0 cancel.
	 */
	public int open() {
		choice = 0;
		try {
			Shell parent = getParent();

			confirmShell = new Shell(parent, SWT.TITLE | SWT.APPLICATION_MODAL);
			// Moving over bare shell area erases every frame; the GC it returns is disposed at
			// once.
			confirmShell.addMouseMoveListener(new MouseMoveListener() {
				public void mouseMove(MouseEvent e) {
					clearLabelBorder().dispose();
				}
			});

			confirmShell.setText(Mytranslator.getInstance().getTranslate(_strCaption));
			confirmShell.setSize(UtilityClass.scaleForDpi(516), UtilityClass.scaleForDpi(380));

			Point parentPt = parent.getSize();
			Point parentLoc = parent.getLocation();
			Point shellPt = confirmShell.getSize();
			confirmShell.setLocation(parentLoc.x + (parentPt.x / 2) - (shellPt.x / 2),
					parentLoc.y + (parentPt.y / 2) - (shellPt.y / 2));

			Button btnSkip = new Button(confirmShell, SWT.NONE);
			btnSkip.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// The Skip button answers -1, unlike the skip-file label, which answers 2 or
					// 21.
					choice = -1;
					close();
					confirmShell.close();
				}
			});
			btnSkip.setBounds(308, 316, 93, 26);
			btnSkip.setText(Mytranslator.getInstance().getTranslate("skip"));
			
			Label lblNotice = new Label(confirmShell, SWT.WRAP);
			lblNotice.setBounds(10, 10, 429, 36);
			
			lblNotice.setText(Mytranslator.getInstance().getTranslate("SameFileConflict"));
			
			chkApplyNexttime = new Button(confirmShell, SWT.CHECK);
			chkApplyNexttime.setBounds(10, 282, 480, 18);
			chkApplyNexttime.setText(Mytranslator.getInstance().getTranslate("SameSettingApply"));
			
			Button btnCancel = new Button(confirmShell, SWT.NONE);
			btnCancel.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					choice = 0;
					close();
					confirmShell.close();
				}
			});
			btnCancel.setText(Mytranslator.getInstance().getTranslate("Cancel"));
			btnCancel.setBounds(407, 316, 93, 26);

			// The three option labels act as buttons: mouseUp sets choice and closes the shell,
			// and mouseMove draws their frame.
			lblOverwrite = new Label(confirmShell, SWT.HORIZONTAL | SWT.WRAP | SWT.SHADOW_NONE);
			lblOverwrite.addMouseMoveListener(new MouseMoveListener() {
				public void mouseMove(MouseEvent e) {
					drawLabelBorder(1);
				}
			});
			lblOverwrite.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseUp(MouseEvent e) {
					// The check box adds 10 to the base answer, so overwrite becomes 11.
					if( chkApplyNexttime.getSelection()) {
						choice = 11;
					} else {
						choice = 1;
					}
					close();
					confirmShell.close();
				}
			});
			lblOverwrite.setAlignment(SWT.LEFT);
			lblOverwrite.setBounds(10, 186, 490, 26);
			lblOverwrite.setText(Mytranslator.getInstance().getTranslate("OverwriteFile"));

			lblSkip = new Label(confirmShell, SWT.HORIZONTAL | SWT.WRAP | SWT.SHADOW_NONE);
			lblSkip.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseUp(MouseEvent e) {
					if( chkApplyNexttime.getSelection()) {
						choice = 21;
					} else {
						choice = 2;
					}
					close();
					confirmShell.close();
				}
			});
			lblSkip.setText(Mytranslator.getInstance().getTranslate("SkpFile"));
			lblSkip.setAlignment(SWT.LEFT);
			lblSkip.setBounds(10, 218, 490, 26);
			lblSkip.addMouseMoveListener(new MouseMoveListener() {
				public void mouseMove(MouseEvent e) {
					drawLabelBorder(2);
				}
			});

			lblSerialCreate = new Label(confirmShell, SWT.WRAP);
			lblSerialCreate.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseUp(MouseEvent e) {
					if( chkApplyNexttime.getSelection()) {
						choice = 31;
					} else {
						choice = 3;
					}
					close();
					confirmShell.close();
				}
			});
			lblSerialCreate.setAlignment(SWT.LEFT);
			lblSerialCreate.setText(Mytranslator.getInstance().getTranslate("CreateSerialNo"));
			lblSerialCreate.setBounds(10, 250, 490, 26);
			lblSerialCreate.addMouseMoveListener(new MouseMoveListener() {
				public void mouseMove(MouseEvent e) {
					drawLabelBorder(3);
				}
			});

			// The icon comes from the old file's kind and also serves the new file's label, so one
			// dispose releases both. A missing resource throws here and is handled by the catch
			// below.
			Label lblOldFileIcon = new Label(confirmShell, SWT.NONE);
			lblOldFileIcon.setToolTipText(_oldFile.getCanonicalPath());
			String iconFile = getIconFilename(_oldFile);
			InputStream in = this.getClass().getResource(iconFile).openStream();
			image = new Image(confirmShell.getDisplay(), in);
			lblOldFileIcon.setImage(image);
			in.close();
			lblOldFileIcon.setBounds(111, 38, 61, 64);

			Label lblNewFileIcon = new Label(confirmShell, SWT.NONE);
			lblNewFileIcon.setImage(image);
			lblNewFileIcon.setToolTipText(_newFile.getCanonicalPath());
			lblNewFileIcon.setBounds(340, 38, 61, 64);

			Label lblNewFileName = new Label(confirmShell, SWT.NONE);
			lblNewFileName.setAlignment(SWT.CENTER);
			lblNewFileName.setBounds(257, 108, 218, 18);
			lblNewFileName.setText(_newFile.getCanonicalPath());
			lblNewFileName.setToolTipText(_newFile.getCanonicalPath());

			Label lblOldFileName = new Label(confirmShell, SWT.NONE);
			lblOldFileName.setAlignment(SWT.CENTER);
			lblOldFileName.setText(_oldFile.getCanonicalPath());
			lblOldFileName.setToolTipText(_oldFile.getCanonicalPath());
			lblOldFileName.setBounds(20, 108, 218, 18);
			
			Label lblOldFile = new Label(confirmShell, SWT.NONE);
			lblOldFile.setAlignment(SWT.CENTER);
			lblOldFile.setBounds(30, 132, 232, 36);
			String str = Mytranslator.getInstance().getTranslate("UpdatedDate")
					+ UtilityClass.getFileLastModifiedDate(_oldFile)
					+ System.getProperty("line.separator") 
					+ Mytranslator.getInstance().getTranslate("Size")
					+ UtilityClass.getFilesize(_oldFile);
			lblOldFile.setText(str);

			Label lblNewFile = new Label(confirmShell, SWT.NONE);
			lblNewFile.setAlignment(SWT.CENTER);
			str = Mytranslator.getInstance().getTranslate("UpdatedDate")
					+ UtilityClass.getFileLastModifiedDate(_newFile)
					+ System.getProperty("line.separator") 
					+ Mytranslator.getInstance().getTranslate("Size")
					+ UtilityClass.getFilesize(_newFile);
			lblNewFile.setText(str);
			lblNewFile.setBounds(278, 132, 197, 36);
			
			// Centring runs after the size is set and before the shell is shown.
			Centerize();
			confirmShell.open();

			Display display = parent.getDisplay();
			while (!confirmShell.isDisposed()) {
				if (!display.readAndDispatch())
					display.sleep();
			}

		} catch (Exception e) {
			if (UtilityClass.DebugMode) {
				System.out.println(e.getMessage());
			}
			UtilityClass.OutputLogFile(e.getMessage());
			if (confirmShell != null && !confirmShell.isDisposed()) {
				confirmShell.dispose();
			}
		}
		// Escape closes the shell without a button or label, so the icon is released here too.
		close();
		return choice;
	}
	
	
	/**
	 * Directories map to "dir", files without an extension to "nul", and others to their
	 * extension; UtilityClass turns that key into the icon resource name. getCanonicalPath can
	 * throw, which propagates to open's catch.
	 */
	private String getIconFilename( File file) throws Exception {
		String fileExtension;
		if (file.isDirectory()) {
			fileExtension = "dir";
		} else {
			fileExtension = UtilityClass.getFileExtension(file.getCanonicalPath());
			if( fileExtension.isEmpty()) {
				fileExtension = "nul";
			}
		}
		return UtilityClass.getIconfromExtension(fileExtension);
	}
}
