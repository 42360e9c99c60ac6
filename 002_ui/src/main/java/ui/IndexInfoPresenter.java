/*
 * Gathers index settings from config.xml and the held searchFolder into one text and shows it in
 * an information message box on a shell made for the call. When the index agent setting is not
 * "0", the install folder, search and exclude folders, excluded types and finish status are added;
 * the index folder, hotkey and closing comment come in every case. One of the setters must have
 * supplied an index before such a call, since its methods are called without a check.
 */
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
    // Stores the searchFolder whose current index showIndexInfo reports; setCurrentIndex does the
    // same.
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
    
    
    Shell  shell = new Shell(Display.getDefault());
    MessageBox messageBox = new MessageBox (shell, SWT.ICON_INFORMATION | SWT.OK);
    messageBox.setText(Mytranslator.getInstance().getTranslate("Info"));
    
    // より詳細なインデックス情報はこっちに持つべきか
    String message = new String();
    
    if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
      try
      {
        // Resolves ".." against the working directory, so running from /opt/app/bin gives
        // /opt/app; on failure the message stays empty and this line is left out.
        String path = new File("..").getCanonicalPath();
        message = new StringBuilder().append(Mytranslator.getInstance().getTranslate("InstallFolder")).append(path).append(System.getProperty("line.separator")).toString();
      }
      catch (Exception e)
      {
      }
      
      int currentIndex = this.index.getCurrentIndex();
      if(UtilityClass.DebugMode)
      {
        System.out.println("index=" + currentIndex);
      }
      String includeFolder = this.index.getIncludeFolder(currentIndex);
      String excludeFolder = this.index.getExcludeFolder(currentIndex);
      
      // A null or empty folder becomes "", so the search folder line still appears with no value
      // while the exclude line is skipped.
      if(includeFolder == null || includeFolder.isEmpty() ||includeFolder.length() == 0)
      {
        includeFolder = "";
      }
      if(excludeFolder == null || excludeFolder.isEmpty() ||excludeFolder.length() == 0)
      {
        excludeFolder = "";
      }
      
      String searchFolderLine = new StringBuilder().append(Mytranslator.getInstance().getTranslate("IconSearchFolder")).append(includeFolder).append(System.getProperty("line.separator")).toString();
      message += searchFolderLine;
      if(!excludeFolder.isEmpty())
      {
        String line = new StringBuilder().append(Mytranslator.getInstance().getTranslate("IconExcludeFolder")).append(excludeFolder).append(System.getProperty("line.separator")).toString();
        message += line;
      }
      
      String excludedTypes = configclass.getInstance("config.xml").getExcludedFileType();
      if(excludedTypes != null && !excludedTypes.isEmpty())
      {
        String line = new StringBuilder().append(Mytranslator.getInstance().getTranslate("IconExcludeFileType")).append(excludedTypes).append(System.getProperty("line.separator")).toString();
        message += line;
      }
    }
    
    String line = configclass.getInstance("config.xml").getIndexDir();
    if(line != null && !line.isEmpty())
    {
      line = new StringBuilder().append(Mytranslator.getInstance().getTranslate("IconIndexFolder")).append(line).append(System.getProperty("line.separator")).toString();
      message += line;
    }
    
    // 正常終了on/off判定
    if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
      String savedProgress = configclass.getInstance("config.xml").getProgress();
      String progress = null;
      // Only the exact text "100" counts as finished; "99" or null both show as unfinished.
      if ("100".equals(savedProgress)) {
        progress = Mytranslator.getInstance().getTranslate("IconFinished");
      } else {
        progress = Mytranslator.getInstance().getTranslate("IconUnfinished");
      }
      line = new StringBuilder().append(Mytranslator.getInstance().getTranslate("IconIndexDataStatus")).append(progress).append(System.getProperty("line.separator")).toString();
      message += line;
    }
    // keyIndex must be a valid position in hotkeyNames.
    line = new StringBuilder().append(Mytranslator.getInstance().getTranslate("HotkeySetting")).append(" : Ctrl + ").append(UtilityClass.hotkeyNames[UtilityClass.keyIndex]).toString();
    // Every section ends in a line separator, so the closing comment appended after it starts on
    // its own line.
    line += System.getProperty("line.separator");
    message += line;
    
    message += Mytranslator.getInstance().getTranslate("IconIndexComment");
    
    messageBox.setMessage(message);
    // open blocks until the box is closed, after which the owner shell is disposed.
    messageBox.open();
    shell.dispose();
  }
}
