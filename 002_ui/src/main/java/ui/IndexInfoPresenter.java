package ui;

import java.io.File;

import Interface.Mytranslator;
import biz.configclass;
import biz.searchFolder;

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
  private searchFolder index;
  
  /**
   * Sets the index.
   * @param index the index
   */
  public final void setIndex(final searchFolder index)
  {
    this.index = index;
  }


  /**
   * Sets the index.
   * @param index the index
   */
  public final void setCurrentIndex(final searchFolder index)
  {
    this.index = index;
  }
  
  
  /**
   * Show index info.
   */
  public final void showIndexInfo() {
    
    
    Shell  dlg = new Shell(Display.getDefault());
    MessageBox messageBox = new MessageBox (dlg, SWT.ICON_INFORMATION | SWT.OK);
    messageBox.setText(Mytranslator.getInstance().getTranslate("Info"));
    
    // より詳細なインデックス情報はこっちに持つべきか
    String message = new String();
    
    // An index mode of "0" hides the install, search-folder, exclude and progress lines; the index
    // folder, hotkey and comment lines are still shown.
    if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
      try
      {
        String path = new File("..").getCanonicalPath();
        // If the canonical path fails, the install line is left out and the message stays empty.
        message = new StringBuilder().append(Mytranslator.getInstance().getTranslate("InstallFolder")).append(path).append(System.getProperty("line.separator")).toString();
      }
      catch (Exception e)
      {
      }
      
      // Assumes setIndex or setCurrentIndex was called earlier, since the field is dereferenced
      // here.
      int index = this.index.getCurrentIndex();
      if(UtilityClass.DebugMode)
      {
        System.out.println("index=" + index);
      }
      String path = this.index.getIncludeFolder(index);
      String flt = this.index.getExcludeFolder(index);
      
      if(path == null || path.isEmpty() ||path.length() == 0)
      {
        path = "";
      }
      if(flt == null || flt.isEmpty() ||flt.length() == 0)
      {
        flt = "";
      }
      
      String searchFolderLine = new StringBuilder().append(Mytranslator.getInstance().getTranslate("IconSearchFolder")).append(path).append(System.getProperty("line.separator")).toString();
      message += searchFolderLine;
      if(!flt.isEmpty())
      {
        String b = new StringBuilder().append(Mytranslator.getInstance().getTranslate("IconExcludeFolder")).append(flt).append(System.getProperty("line.separator")).toString();
        message += b;
      }
      
      String excl = configclass.getInstance("config.xml").getExcludedFileType();
      if(excl != null && !excl.isEmpty())
      {
        String b = new StringBuilder().append(Mytranslator.getInstance().getTranslate("IconExcludeFileType")).append(excl).append(System.getProperty("line.separator")).toString();
        message += b;
      }
    }
    
    String b = configclass.getInstance("config.xml").getIndexDir();
    if(b != null && !b.isEmpty())
    {
      b = new StringBuilder().append(Mytranslator.getInstance().getTranslate("IconIndexFolder")).append(b).append(System.getProperty("line.separator")).toString();
      message += b;
    }
    
    // 正常終了on/off判定
    if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
      String sprogress = configclass.getInstance("config.xml").getProgress();
      String progress = null;
      // Only a progress of exactly "100" counts as finished. Any other value, including null, is
      // reported as unfinished.
      if ("100".equals(sprogress)) {
        progress = Mytranslator.getInstance().getTranslate("IconFinished");
      } else {
        progress = Mytranslator.getInstance().getTranslate("IconUnfinished");
      }
      b = new StringBuilder().append(Mytranslator.getInstance().getTranslate("IconIndexDataStatus")).append(progress).append(System.getProperty("line.separator")).toString();
      message += b;
    }
    // keyIndex must be a valid position in hotkeyNames.
    b = new StringBuilder().append(Mytranslator.getInstance().getTranslate("HotkeySetting")).append(" : Ctrl + ").append(UtilityClass.hotkeyNames[UtilityClass.keyIndex]).toString();
    b += System.getProperty("line.separator");
    message += b;
    
    message += Mytranslator.getInstance().getTranslate("IconIndexComment");
    
    messageBox.setMessage(message);
    messageBox.open();
    dlg.dispose();
  }
}
