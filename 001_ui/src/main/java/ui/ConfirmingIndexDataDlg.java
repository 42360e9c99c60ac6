/*
 * Shows a modal yes / no / cancel prompt that states when an index was created and asks whether to
 * go ahead with it. open builds the shell centred over its parent, runs a nested event loop until
 * the shell is disposed, and returns the value the clicked button stored in choice. The check box
 * turns a yes into "yes without asking again".
 */
package ui;

import Interface.Mytranslator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ConfirmingIndexDataDlg extends Dialog {

	Object result;

	private Shell shlConfirmingIndex;
	/**
	 * Set by the button listeners and read by open once the shell is gone; it starts as -1, the
	 * cancel value.
	 */
	private int choice = -1;
	/**
	 * Created after the Yes listener is attached; the listener reads it only on a click, by which
	 * time the check box exists.
	 */
	private Button NotBotherMeBtn;

	public ConfirmingIndexDataDlg(Shell parent, int style) {
		super(parent, style);
	}

	public ConfirmingIndexDataDlg(Shell parent) {
		this(parent, SWT.NONE);
	}

	/**
	 * Returns 1 for yes, 2 for yes without asking again, 3 for no and -1 for cancel.
	 */
	public int open(long lCreatedDate) {

		String strCaption = Mytranslator.getInstance().getTranslate("Confirm");
		Shell parent = getParent();
		shlConfirmingIndex = new Shell(parent, SWT.TITLE | SWT.APPLICATION_MODAL);
		shlConfirmingIndex.setText(strCaption);
		// Only the shell size is scaled for DPI; the child bounds below are fixed pixel values.
		shlConfirmingIndex.setSize(UtilityClass.scaleForDpi(499), UtilityClass.scaleForDpi(181));
		
		Point parentPt = parent.getSize();
		Point parentLoc = parent.getLocation();
		Point shellPt = shlConfirmingIndex.getSize();
		// Centres over the parent: a parent at x 100 and 800 wide with a 499-wide shell gives 100
		// + 400 - 249 = 251.
		shlConfirmingIndex.setLocation(
				parentLoc.x + (parentPt.x / 2) - (shellPt.x / 2),
				parentLoc.y + (parentPt.y / 2) - (shellPt.y / 2));

		Label lblNotice = new Label(shlConfirmingIndex, SWT.WRAP);
		lblNotice.setBounds(8, 10, 475, 78);
		// The creation time is formatted by UtilityClass and placed between the two translated
		// sentence parts.
		String formatDate = UtilityClass.getDatefromLong(lCreatedDate);
		String str = Mytranslator.getInstance().getTranslate("IndexCreateTime")
				+ formatDate
				+ Mytranslator.getInstance().getTranslate("ClauseEnd")
				+ System.getProperty("line.separator") 
				+ Mytranslator.getInstance().getTranslate("OKorCancel");

		lblNotice.setText(str);

		Button YesBtn = new Button(shlConfirmingIndex, SWT.NONE);
		YesBtn.setText(Mytranslator.getInstance().getTranslate("Yes"));
		YesBtn.setBounds(240, 117, 77, 26);
		YesBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if( NotBotherMeBtn.getSelection()) {
					choice = 2;
				} else {
					choice = 1;
				}
				shlConfirmingIndex.close();
			}
		});
		// Enter triggers Yes.
		shlConfirmingIndex.setDefaultButton(YesBtn);

		Button CancelBtn = new Button(shlConfirmingIndex, SWT.NONE);
		CancelBtn.setText(Mytranslator.getInstance().getTranslate("Cancel"));
		CancelBtn.setBounds(406, 117, 77, 26);
		CancelBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				choice = -1;
				shlConfirmingIndex.close();
			}
		});
		
		Button NoBtn = new Button(shlConfirmingIndex, SWT.NONE);
		NoBtn.setText(Mytranslator.getInstance().getTranslate("No"));
		NoBtn.setBounds(323, 117, 77, 26);
		NoBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				choice = 3;
				shlConfirmingIndex.close();
			}
		});

		NotBotherMeBtn = new Button(shlConfirmingIndex, (SWT.CHECK));
		NotBotherMeBtn.setBounds(10, 94, 473, 16);
		NotBotherMeBtn.setText(Mytranslator.getInstance().getTranslate("NotBotherMe"));
		
		
		shlConfirmingIndex.open();
		Display display = parent.getDisplay();
		// Blocks here, while still dispatching events, until a button closes the shell.
		while (!shlConfirmingIndex.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return choice;
	}
}
