package ui;

import java.io.File;

import biz.ConfigStore;
import biz.FolderList;
import i18n.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * インデックスの情報を表示するダイアログ
 */
public final class IndexInfoPresenter{
  
  /**
   * The index.
   */
  private FolderList index;
  
  /**
   * Sets the index.
   * @param index the index
   */
  public final void setIndex(final FolderList index)
  {
    this.index = index;
  }


  /**
   * Sets the index.
   * @param index the index
   */
  public final void setCurrentIndex(final FolderList index)
  {
    this.index = index;
  }
  
  
  /**
   * Show index info.
   */
  public final void showIndexInfo() {
    
    
    Shell  dlg = new Shell(Display.getDefault());
    MessageBox messageBox = new MessageBox (dlg, SWT.ICON_INFORMATION | SWT.OK);
    Messages.load();
    messageBox.setText(Messages.getString("Info"));
    
    // より詳細なインデックス情報はこっちに持つべきか
    String message = new String();
    // The configuration is reloaded before every read, so each value reflects config.xml at that
    // moment.
    ConfigStore.load("config.xml");
    
    // An index mode of "0" hides the install, search-folder, exclude and progress lines; the index
    // folder, hotkey and comment lines are still shown.
    if (!"0".equals(ConfigStore.getIndexMode())) {
      try
      {
        String path = new File("..").getCanonicalPath();
        Messages.load();
        // If the canonical path fails, the install line is left out and the message stays empty.
        message = new StringBuilder().append(Messages.getString("InstallFolder")).append(path).append(System.getProperty("line.separator")).toString();
      }
      catch (Exception e)
      {
      }
      
      // Assumes setIndex or setCurrentIndex was called earlier, since the field is dereferenced
      // here.
      int index = this.index.getCurrentIndex();
      if(Utils.DEBUG)
      {
        System.out.println("index=" + index);
      }
      String path = this.index.getSearchFolder(index);
      String flt = this.index.getExcludeFolder(index);
      
      if(path == null || path.isEmpty() ||path.length() == 0)
      {
        path = "";
      }
      if(flt == null || flt.isEmpty() ||flt.length() == 0)
      {
        flt = "";
      }
      
      Messages.load();
      String searchFolderLine = new StringBuilder().append(Messages.getString("IconSearchFolder")).append(path).append(System.getProperty("line.separator")).toString();
      message += searchFolderLine;
      if(!flt.isEmpty())
      {
        Messages.load();
        String b = new StringBuilder().append(Messages.getString("IconExcludeFolder")).append(flt).append(System.getProperty("line.separator")).toString();
        message += b;
      }
      
      ConfigStore.load("config.xml");
      String excl = ConfigStore.getExcludeFileTypes();
      if(excl != null && !excl.isEmpty())
      {
        Messages.load();
        String b = new StringBuilder().append(Messages.getString("IconExcludeFileType")).append(excl).append(System.getProperty("line.separator")).toString();
        message += b;
      }
    }
    
    ConfigStore.load("config.xml");
    String b = ConfigStore.getIndexFolder();
    if(b != null && !b.isEmpty())
    {
      Messages.load();
      b = new StringBuilder().append(Messages.getString("IconIndexFolder")).append(b).append(System.getProperty("line.separator")).toString();
      message += b;
    }
    
    // 正常終了on/off判定
    ConfigStore.load("config.xml");
    if (!"0".equals(ConfigStore.getIndexMode())) {
      ConfigStore.load("config.xml");
      String sprogress = ConfigStore.getIndexProgress();
      String progress = null;
      // Only a progress of exactly "100" counts as finished. Any other value, including null, is
      // reported as unfinished.
      if ("100".equals(sprogress)) {
        Messages.load();
        progress = Messages.getString("IconFinished");
      } else {
        Messages.load();
        progress = Messages.getString("IconUnfinished");
      }
      Messages.load();
      b = new StringBuilder().append(Messages.getString("IconIndexDataStatus")).append(progress).append(System.getProperty("line.separator")).toString();
      message += b;
    }
    Messages.load();
    // hotkeyIndex must be a valid position in hotkeyNames.
    b = new StringBuilder().append(Messages.getString("HotkeySetting")).append(" : Ctrl + ").append(Utils.hotkeyNames[Utils.hotkeyIndex]).toString();
    b += System.getProperty("line.separator");
    message += b;
    
    Messages.load();
    message += Messages.getString("IconIndexComment");
    
    messageBox.setMessage(message);
    messageBox.open();
  }
}
