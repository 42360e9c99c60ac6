/*
 * Shows a modal dialog, centred on the parent, that states when the index was made and offers Yes,
 * No and Cancel buttons and a checkbox. askConfirm builds the widgets and hands this dialog to
 * each button's listener. It then runs its own event loop, so the call blocks until the shell is
 * disposed and then returns the result field.
 */
package ui;

import Interface.Mytranslator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * インデックス作成日時を示して確認を求めるダイアログボックス
 */
public final class ConfirmDialog extends Dialog
{
  /**
   * The shell.
   */
  Shell   shell;

  /**
   * Starts at -1 and is returned as it stands once the shell is gone, so the caller gets -1 unless
   * something sets it first.
   */
  int result = -1;
  Button  neverShowAgainCheck;
  
  /**
   * Instantiates a new confirm dialog.
   * @param parent the parent shell
   * @param style the style (ignored)
   */
  private ConfirmDialog(final Shell parent, final int style)
  {
    super(parent, SWT.NONE);
  }
  
  /**
   * Instantiates a new confirm dialog.
   * @param parent the parent shell
   */
  public ConfirmDialog(final Shell parent)
  {
    this(parent, SWT.NONE);
  }
  /**
   * @param createdTime the index creation time
   * @return the result chosen by the user, -1 if none
   */
  public final int askConfirm(long createdTime){
    String   title               = Mytranslator.getInstance().getTranslate("Confirm");
    Shell parent = getParent();
    shell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.TITLE);
    shell.setText(title);
    shell.setSize(UtilityClass.scaleForDpi(499), UtilityClass.scaleForDpi(181));
    Point parentSize = parent.getSize();
    Point parentLoc  = parent.getLocation(); 
    Point dialogSize = shell.getSize();
    // Centres the dialog on the parent: with the parent at (100, 50), sized 800 by 600, and the
    // dialog 499 by 181, x is 100 + 400 - 249 = 251 and y is 50 + 300 - 90 = 260.
    shell.setLocation(parentLoc.x + ((parentSize.x/2) - (dialogSize.x/2)), 
                      parentLoc.y + ((parentSize.y/2) - (dialogSize.y/2)));
    
    final Label  messageLabel = new Label(shell, SWT.WRAP);
    messageLabel.setBounds(8, 10, 475, 78);
    String createdDate = UtilityClass.getDatefromLong(createdTime);
    String timeText = Mytranslator.getInstance().getTranslate("IndexCreateTime") + createdDate;
    String endText = Mytranslator.getInstance().getTranslate("ClauseEnd") + System.getProperty("line.separator");
    messageLabel.setText(timeText + endText + Mytranslator.getInstance().getTranslate("OKorCancel"));

    Button button = new Button(shell, SWT.NONE);
    button.setText(Mytranslator.getInstance().getTranslate("Yes"));
    button.setBounds(240, 117, 77, 26);
    button.addSelectionListener(new YesButtonListener(this));
    // Makes Yes the button that Enter selects.
    shell.setDefaultButton(button);

    button = new Button(shell, SWT.NONE);
    button.setText(Mytranslator.getInstance().getTranslate("Cancel"));
    button.setBounds(406, 117, 77, 26);
    button.addSelectionListener(new CancelButtonListener(this));
    
    // The buttons are created as Yes, Cancel, No, but their bounds place them left to right as
    // Yes, No, Cancel.
    button = new Button(shell, SWT.NONE);
    button.setText(Mytranslator.getInstance().getTranslate("No"));
    button.setBounds(323, 117, 77, 26);
    button.addSelectionListener(new NoButtonListener(this));
    
    neverShowAgainCheck = new Button(shell,SWT.CHECK);
    neverShowAgainCheck.setBounds(10, 94, 473, 16);
    neverShowAgainCheck.setText(Mytranslator.getInstance().getTranslate("NotBotherMe"));
    shell.open();
    Display display = parent.getDisplay();
    
    while (!shell.isDisposed())
    {
      // Sleeping when no event is pending keeps the loop from spinning while it waits for the
      // shell to be disposed.
      if(!display.readAndDispatch())display.sleep();
    }
    return this.result;
  }
}
