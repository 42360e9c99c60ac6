package ui;

import java.io.File;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * ファイルをコピーするタスク
 */
final class CopyFileTask implements Runnable
{
  
  /**
   * The directory the copy is created in.
   */
  private File sourceDir;
  /**
   * The file to copy.
   */
  private File  sourceFile;
  
  /**
   * Instantiates a new copy file task.
   * @param sourceDir the directory the copy is created in
   * @param sourceFile the file to copy
   */
  CopyFileTask(File sourceDir, File sourceFile)
  {
    this.sourceDir = sourceDir;
    this.sourceFile = sourceFile;
  }
  
  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  public final void run()
  {
    Shell mainWindow = new Shell(Display.getDefault());
    CopySameFileDlg  copy  = new CopySameFileDlg(mainWindow);
    
    // The target keeps the source file name inside sourceDir, so a.txt copied into D becomes
    // D/a.txt.
    File newDir = new File(this.sourceDir,sourceFile.getName());
    copy.init(true, this.sourceFile, newDir);
    // The dialog's result is published through a shared static field for callers to read after
    // this task runs.
    UtilityClass.copyResult=copy.open();
    mainWindow.dispose();
  }
}
