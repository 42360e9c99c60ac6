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
 *プロセスをキャンセルするためのタイマーダイアログボックス
 */
public final class CountdownDialog extends Dialog
{
  
  /**
   * The shell.
   */
  Shell   shell;
  
  /**
   * The elapsed seconds.
   */
  int     elapsedSeconds;
  
  /**
   * Whether the countdown ran out.
   */
  boolean timedOut;
  
  /**
   * Instantiates a new countdown dialog.
   * @param parent the parent shell
   * @param style the style (ignored)
   */
  private CountdownDialog(final Shell parent, final int style)
  {
    super(parent, SWT.NONE);
  }
  
  /**
   * Instantiates a new countdown dialog.
   * @param parent the parent shell
   */
  public CountdownDialog(final Shell parent)
  {
    this(parent, SWT.NONE);
  }
  
  /**
   * Returns whether or not the dialog timed out.
   */
  public final boolean isTimedOut()
  {
    return timedOut;
  }
  
  public final void showCountdown()
  {
    // Resets the result so a reused dialog does not report a previous timeout.
    timedOut = false;

    StringBuilder titleBuilder = new StringBuilder().append(Mytranslator.getInstance().getTranslate("Title"));
    String applicationTitle = titleBuilder.append(Mytranslator.getInstance().getTranslate("Version")).toString();
    
    // ダイアログを設定
    Shell parent = getParent();
    shell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.TITLE);
    shell.setText(applicationTitle);
    shell.setSize(UtilityClass.scaleForDpi(455), UtilityClass.scaleForDpi(118));
    // ダイアログを親ウィンドウに対してセンタリング
    Point parentSize = parent.getSize();
    Point parentLoc  = parent.getLocation(); // -> the site of caller shell (not dialog)
    Point dialogSize = shell.getSize();
    // Centers on the parent. For example, a parent at x=100 that is 800 wide and a dialog 455 wide
    // gives 100+400-227=273.
    shell.setLocation(parentLoc.x + ((parentSize.x/2) - (dialogSize.x/2)), 
                      parentLoc.y + ((parentSize.y/2) - (dialogSize.y/2)));
    
    /* カウントダウンの表示 */
    final Label  countdownLabel = new Label(shell, SWT.WRAP);
    countdownLabel.setBounds(8, 10, 429, 40);
    countdownLabel.setText(Mytranslator.getInstance().getTranslate("CounterDown"));
    
    /* キャンセルボタンの配置 */
    Button cancel = new Button(shell, SWT.NONE);
    cancel.addSelectionListener(new CountdownCancelListener(this));
    cancel.setText(Mytranslator.getInstance().getTranslate("Cancel"));
    cancel.setBounds(360, 56, 77, 26);
    
    
    shell.open();
    
    final Display display = parent.getDisplay();
    
    // The first tick fires after one second, and each tick reschedules the next until the count
    // ends.
    display.timerExec(1000, new CountdownTicker(this, countdownLabel, display));
    
    /* 無限ループ - Manually process events until shell is disposed */
    while (!shell.isDisposed())
    {
      // This blocks the caller until the shell is disposed, either by Cancel or by the ticker
      // closing it after ten ticks.
      if(!display.readAndDispatch())display.sleep();
    }
  }
}
