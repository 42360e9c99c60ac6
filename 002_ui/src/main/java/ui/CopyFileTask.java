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
  private File targetDir;
  /**
   * The file to copy.
   */
  private File  sourceFile;
  
  /**
   * Instantiates a new copy file task.
   * @param targetDir the directory the copy is created in
   * @param sourceFile the file to copy
   */
  CopyFileTask(File targetDir, File sourceFile)
  {
    this.targetDir = targetDir;
    this.sourceFile = sourceFile;
  }
  
  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  public final void run()
  {
    Shell shell = new Shell(Display.getDefault());
    CopySameFileDlg  dialog  = new CopySameFileDlg(shell);
    
    // The target keeps the source file name inside targetDir, so a.txt copied into D becomes
    // D/a.txt.
    File target = new File(this.targetDir,sourceFile.getName());
    dialog.init(true, this.sourceFile, target);
    // The dialog's result is published through a shared static field for callers to read after
    // this task runs.
    UtilityClass.copyResult=dialog.open();
    shell.dispose();
  }
}
