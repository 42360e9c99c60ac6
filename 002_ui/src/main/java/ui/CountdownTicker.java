package ui;

import Interface.Mytranslator;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/**
 * カウントダウン用タイマークラス
 */
final class CountdownTicker implements Runnable
{
  
  /**
   * The label.
   */
  private Label label;
  
  /**
   * The display.
   */
  private Display display;
  
  /**
   * The owner.
   */
  private CountdownDialog owner;
  
  /**
   * Instantiates a new count down ticker.
   * @param owner the owning dialog
   * @param label the label
   * @param display the display
   */
  CountdownTicker(CountdownDialog owner, Label label, Display display)
  {
    this.owner = owner;
    this.label = label;
    this.display = display;
  }
  
  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  public final void run()
  {
    // The count advances even after the label is gone; in that case no further tick is scheduled.
    owner.elapsedSeconds++;
    
    if (label == null || label.isDisposed())
    {
      return;
    }
    
    /* テキスト表示を更新 */
    label.setText(Mytranslator.getInstance().getTranslate("CounterDown") + " " + String.valueOf(owner.elapsedSeconds));
    // At ten seconds the dialog marks a timeout and closes. Before that, it requeues itself one
    // second later.
    if(owner.elapsedSeconds >= 10){
      owner.timedOut = true;
      owner.shell.close();
    }
    else
    {
      /* シェルを閉じるまで無限ループする */
      display.timerExec(1000, this);
    }
  }
}
