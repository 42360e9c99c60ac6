package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * The Class MessageBoxTask.
 */
final class MessageBoxTask implements Runnable
{
  
  /**
   * The parentShell Shell.
   */
  private Shell  parentShell;
  
  /**
   * The message String.
   */
  private String message;
  
  /**
   * Instantiates a new message box task.
   * @param parentShell the parent shell
   * @param message the message
   */
  MessageBoxTask(final Shell parentShell, final String message)
  {
    this.parentShell = parentShell;
    this.message     = message;
  }
  
  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  @Override
  public final void run()
  {
    // The box is owned by the given parent shell. open() blocks until the user dismisses it, and
    // its result is discarded.
    MessageBox  messageBox  = new MessageBox (parentShell, SWT.ICON_INFORMATION|SWT.OK|SWT.NO);
    messageBox.setMessage(message);
    messageBox.open();
  }
}
