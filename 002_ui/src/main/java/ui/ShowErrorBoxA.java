package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * 例外のメッセージを表示するメッセージボックス
 */
final class ShowErrorBoxA implements Runnable
{
  
  /**
   * The exception.
   */
  private Exception  exception;
  
  /**
   * Instantiates a new show error box.
   * @param e the exception to show
   */
  ShowErrorBoxA(Exception e)
  {
    this.exception = e;
  }
  
  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  public final void run()
  {
    // Creates a throwaway shell on the default display as the owner; it goes when the box closes.
    Shell mainWindow = new Shell(Display.getDefault());
    MessageBox  messageBox  = new MessageBox (mainWindow, SWT.ICON_INFORMATION|SWT.OK);
    // The message box shows getMessage(), or the exception itself for exceptions that carry no message.
    messageBox.setMessage(exception.getMessage() != null ? exception.getMessage() : exception.toString());
    messageBox.open();
    mainWindow.dispose();
  }
}
