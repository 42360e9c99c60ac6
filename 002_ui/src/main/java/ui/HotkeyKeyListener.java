/*
 * Watches system-wide key presses and calls DoubleClickCtrl when Ctrl and the chosen hotkey are
 * pressed one after the other, in either order, within 900 ms; the previous key and its time live
 * in static UtilityClass fields.
 */
package ui;

import com.yovn.labs.SystemKBListener;

/**
 * キーボードショートカットリスナ
 */
final class HotkeyKeyListener implements SystemKBListener
{
  
  /**
   * The app.
   */
  private KeyBoardEventInter      app;
  
  /**
   * Instantiates a new hotkey key listener.
   * @param app the app
   */
  HotkeyKeyListener(KeyBoardEventInter app)
  {
    this.app = app;
  }

  @Override
  public void keyDown(int keyCode){
    if(UtilityClass.keyboardMonitorEnable != 1)return;
    // Other keys return here without touching the stored key, so they neither break nor form a
    // pair.
    if((keyCode!= UtilityClass.ctrlKeyCode)&&(keyCode != UtilityClass.hotkeyCodes[UtilityClass.keyIndex]))return;
    
    long now = System.currentTimeMillis();
    int paired = 0;
    if(UtilityClass.lastKeyCode == UtilityClass.ctrlKeyCode)
    {
      if((keyCode == UtilityClass.hotkeyCodes[UtilityClass.keyIndex]))paired=1;
    }
    else if(UtilityClass.lastKeyCode == UtilityClass.hotkeyCodes[UtilityClass.keyIndex])
    {
      if(keyCode == UtilityClass.ctrlKeyCode)paired=1;
    }
    
    // 900ミリ秒以内に2つのキーが続けて押されたらホットキーとみなす
    if(now-UtilityClass.lastKeyTime < 900 && keyCode != UtilityClass.lastKeyCode && paired != 0 && UtilityClass.lastKeyCode != 0)
    {
      UtilityClass.OutputLogFile("keycode:" + keyCode);
      app.DoubleClickCtrl();
    }
    // Ctrl at 1000 ms then the hotkey at 1500 ms fires; the stored state is updated on each press,
    // whether it fired or not.
    UtilityClass.lastKeyTime=now;
    UtilityClass.lastKeyCode=keyCode;
    return;
  }
  
  public void keyUp(int keyCode)
  {
    return;
  }
}
