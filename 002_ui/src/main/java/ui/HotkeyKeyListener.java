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
  private AppController      app;
  
  /**
   * Instantiates a new hotkey key listener.
   * @param app the app
   */
  HotkeyKeyListener(AppController app)
  {
    this.app = app;
  }

  @Override
  public void keyDown(int keyCode){
    // Hotkey detection runs only in mode 1, and only Ctrl and the configured key are tracked.
    if(Utils.hotkeyMode != 1)return;
    if((keyCode!= Utils.ctrlKeyCode)&&(keyCode != Utils.hotkeyCodes[Utils.hotkeyIndex]))return;
    
    long nc = System.currentTimeMillis();
    int kc2 = 0;
    if(Utils.lastKeyCode == Utils.ctrlKeyCode)
    {
      if((keyCode == Utils.hotkeyCodes[Utils.hotkeyIndex]))kc2=1;
    }
    else if(Utils.lastKeyCode == Utils.hotkeyCodes[Utils.hotkeyIndex])
    {
      if(keyCode == Utils.ctrlKeyCode)kc2=1;
    }
    
    // 900ミリ秒以内に2つのキーが続けて押されたらホットキーとみなす
    if(nc-Utils.lastKeyTime < 900 && keyCode != Utils.lastKeyCode && kc2 != 0 && Utils.lastKeyCode != 0)
    {
      Utils.debugLog("keycode:" + keyCode);
      app.activateWindow();
    }
    // Every tracked key press becomes the new reference, whether it triggered or not.
    Utils.lastKeyTime=nc;
    Utils.lastKeyCode=keyCode;
    return;
  }
  
  public void keyUp(int keyCode)
  {
    return;
  }
}
