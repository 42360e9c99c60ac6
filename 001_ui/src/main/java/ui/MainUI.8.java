package ui;
import biz.configclass;
import java.io.File;
import java.text.MessageFormat;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class MainUI implements InterfaceAsynSearchDisplayEvent, InterfaceTableEvent, InterfaceTextEvent, KeyBoardEventInter, ShakeMouseEventInter, InterfaceUI {

	private static MyPageableTable myPageableTable; // from result list

	private static MyText txthitDetails;
	private static boolean bSearchContents = true;
	private static Label statusLabel; // file index status
	private String sFilename; // file name, which is created index
	private static Composite rightPaneStackComp;

	private static Shell shlmain;
	private static MainUI mainUI = null;
	private static String strMenuSortbyTimeAscending = "SortbyTimeAscending";
	private static String strMenuSortbyTimeDescending = "SortbyTimeDescending";
	private static String strMenuSortbyTypeAsc = "SortbyTypeAsc";
	private static String strMenuSortbyTypeDesc = "SortbyTypeDesc";
	private static String strMenuSortbyFileDesc = "SortbyFileDesc";
	private static String strMenuSortbyFileAsc = "SortbyFileAsc";
	private static ToolBar BottomBar;
	private String m_errFilename = "";
	private static ShakeMouseDetector _ShakeMouseDetector;
	private static ToolItem txtViewItem;
	private static MyBrowser browser;
	private static StackLayout stackLayout;

	@Override
	public void OnEndCreatedFileIndex(String filename, int iTotalFileNo, int iCurrentNo, boolean stopSignal) {
		sFilename = filename;
		double iTotal = iTotalFileNo;
		double iCur = iCurrentNo;
		boolean isStop = stopSignal;
		// Indexer callbacks arrive off the UI thread, so every widget update is posted to the SWT
		// display thread; the values are copied into locals first so the runnable captures them.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				// A stop signal shows the pause text and resets the progress bar to full instead
				// of reporting a percentage.
				if (isStop) // stopped
				{
					if (!statusLabel.isDisposed()) {
						statusLabel.setText(innergetTranslate("WillPause"));
					}
					iconTray.setTipText(innergetTranslate("WillPause"), false);
					mainUI.onCancelIndexing();
				} else {
					// A zero total counts as complete (100%) to avoid division by zero, and the
					// ratio is capped at 1 so the percent text and the progress bar never pass
					// 100, e.g. 37 of 50 files gives 0.74, "74%" and a bar value of 74.
					double ratio = iTotal == 0 ? 1 : (iCur / iTotal);
					if (ratio > 1) {
						ratio = 1;
					}
					String actualResult = MessageFormat.format("{0,number,percent}", ratio);
					String strProgress = actualResult + innergetTranslate("IconProgress");
					// set icon tip text
					iconTray.setTipText(strProgress, false);
					// statusBar text
					if (!statusLabel.isDisposed()) {
						statusLabel.setText(strProgress + " " + sFilename + innergetTranslate("IndexCreated"));
					}
					// progressbar
					if (!myPageableTable.getProgressBar().isDisposed()) {
						myPageableTable.getProgressBar().setSelection((int) (ratio * 100));
					}
					updateGlobalStatus(strProgress + " " + sFilename + innergetTranslate("IndexCreated"),
							(int) (ratio * 100));
				}
			}
		});
	}

	private void onCancelIndexing() {
		// reset progressbar
		if (!myPageableTable.getProgressBar().isDisposed()) {
			myPageableTable.getProgressBar().setSelection(100);
		}
	}

	@Override
	public void OnCreateDirIndexFinished(int iRet, int searchOption) {
		if (UtilityClass.DebugMode) {
			System.out.println("OnCreateDirIndexFinished");
		}
		final int iret = iRet;
		// syncExec blocks the indexing thread until the config has been saved and tray monitoring
		// restarted, so the caller cannot continue before this state is written.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				int bSkip = 0;
				if (UtilityClass.DebugMode) {
					System.out.println("OnCreateDirIndexFinished run syncExec");
				}
				mainUI.SetStopSignal(true);
				SetSearchBtnText(true);
				// A return value of 1 means the indexing was cancelled; any other value is treated
				// as a successful build.
				if (iret == 1) // cancel file index
				{
					if (UtilityClass.DebugMode) {
						System.out.println("OnCreateDirIndexFinished run syncExec progress 0");
					}
					// On cancel the stored progress goes back to "0"; on success it becomes "100"
					// and the error-file index is cleared.
					configclass.getInstance("config.xml").setProgress("0");

					if (shlmain != null && !shlmain.isDisposed()) {
						MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
						messageBox.setText(innergetTranslate("Info"));
						messageBox.setMessage(innergetTranslate("MdmTool_FileCancelled"));
					}
				} else // build index succ
				{
					if (UtilityClass.DebugMode) {
						System.out.println("OnCreateDirIndexFinished run syncExec progress 100");
					}
					m_errFilename = "";
					configclass.getInstance("config.xml").setProgress("100");
					configclass.getInstance("config.xml").setErrFileIndex(0);
					// statusbar
					if (!statusLabel.isDisposed()) {
						statusLabel.setText(innergetTranslate("DirIndexCreated"));
					}
					// progressBar
					if (!myPageableTable.getProgressBar().isDisposed()) {
						myPageableTable.getProgressBar().setSelection(100);
					}
					updateGlobalStatus(innergetTranslate("DirIndexCreated"), 100);
					// icon tip
					iconTray.setTipText(innergetTranslate("DirIndexCreated"), true);
					iconTray.setTipText(innergetTranslate("DirIndexCreated"), false);
					// start the resident service
					if (configclass.getInstance("config.xml").getResidentMode() == UtilityClass.TimeMode.SERVICE.ordinal()) {
						String strCmd = UtilityClass._runService;
						try {
							Runtime.getRuntime().exec("cmd /c start " + strCmd);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// 如果是跳过处理某个文件的处理那么跳过
				configclass.getInstance("config.xml").setSkipFlag(bSkip);
				configclass.getInstance("config.xml").setStopFile(m_errFilename);
				configclass.getInstance("config.xml").setLastTimeReturnVal(iret);
				configclass.getInstance("config.xml").Save();
				// 如果不是托盘模式则是不用开始了！！
				if (!appExitIndicator()) {
					if ("1".equals(configclass.getInstance("config.xml").getIsTrayProgram())) // tray
																								// mode
					{
						iconTray.StartMonitorFolders();
					}
				}
			}
		});
	}

	/**
	 * Returns true when no shake-mouse detector exists or when it reports that it has ended; it
	 * returns false only while a detector is still running.
	 */
	public static boolean appExitIndicator() {
		boolean bRet = false;
		if (_ShakeMouseDetector != null) {
			if (!_ShakeMouseDetector.getIsEnd()) {
				bRet = true;
			}
		}
		return !bRet;
	}

	// memory error during read single file
	public static void MemErrOnCreateSingleFile(String filename) {
		final String _filename = filename;
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				try {
					MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
					messageBox.setText(innergetTranslate("Info"));
					messageBox.setMessage(innergetTranslate("MdmTool_OutofMemorySingle") + _filename);
					messageBox.open();
					// restart the program
					String strJavaPath = UtilityClass.getJavaExePath();
					String[] cmdline = null;
					// With no Java path resolved, "javaw" is used and has to be found on the
					// system path.
					if (strJavaPath == null) {
						cmdline = new String[] { "javaw", "-jar", "AdminMix.jar", "nopara" };
					} else {
						cmdline = new String[] { strJavaPath, "-jar", "AdminMix.jar", "nopara" };
					}
					Runtime.getRuntime().exec(cmdline);
					iconTray.exitIconTray(true);
				} catch (Exception e) {
					UtilityClass.OutputLogFile("MemErrOnCreateSingleFile:" + e.getMessage());
				}
			}
		});
	}

	public void createTextPopupMenu() {
	}

	// context menu
	public void createPopupMenu() {
		final Menu menu = new Menu(myPageableTable.getTable().getInnerTable());
		menu.addListener(SWT.Show, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// An empty result table disables every item; otherwise all items are enabled first
				// and the rules below then turn individual items off.
				if (myPageableTable.getTable().getItems().length == 0) {
					for (int i = 0; i < menu.getItemCount(); i++)
						menu.getItem(i).setEnabled(false);
				} else {
					for (int i = 0; i < menu.getItemCount(); i++)
						menu.getItem(i).setEnabled(true);
					// file-name search only
					if (bSearchContents == false) {
						menu.getItem(5).setEnabled(false);
						menu.getItem(7).setEnabled(false);
						if (FileCanbeTexted()) {
							menu.getItem(6).setEnabled(true);
						} else {
							menu.getItem(6).setEnabled(false);
						}
					}

					// With a single row there is nothing to sort, so the sort items are disabled;
					// item 14 is the last sort entry, by time descending.
					if (myPageableTable.getTable().getItems().length == 1) {
						menu.getItem(9).setEnabled(false);
						menu.getItem(10).setEnabled(false);
						menu.getItem(11).setEnabled(false);
						menu.getItem(12).setEnabled(false);
						menu.getItem(14).setEnabled(false);
					}

					if (isOpenandSearchState()) {
						menu.getItem(3).setEnabled(true);
					} else {
						menu.getItem(3).setEnabled(false);
					}
				}
			}
		});
		MenuItem MnuItemCopyPath = new MenuItem(menu, SWT.PUSH);
		MnuItemCopyPath.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TableItem[] curTableItem = myPageableTable.getTable().getSelection();
				boolean bRet = false;
				// The copy, open-folder and abstract-view actions all need a selected row whose
				// first column is non-empty; if any check fails, the user is told to select a
				// file.
				if (curTableItem == null)
					bRet = true;
				else if (curTableItem.length == 0)
					bRet = true;
				else if (curTableItem[0] == null)
					bRet = true;
				else if (curTableItem[0].getText().isEmpty())
					bRet = true;
				if (bRet) {
					MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
					messageBox.setText(innergetTranslate("ErrorInfo"));
					messageBox.setMessage(innergetTranslate("MustSelectFile"));
					messageBox.open();
				} else {
					Object[] objectArr = { curTableItem[0].getText() };
					UtilityClass.copyPathtoClipboard(objectArr);
				}
			}
		});
		MnuItemCopyPath.setText(innergetTranslate("FilenameCopy"));
		// The menu is attached to the inner table, so it is shown only when right-clicking the
		// rows.
		myPageableTable.getTable().getInnerTable().setMenu(menu);
		MenuItem MnuItemOpenFolder = new MenuItem(menu, SWT.NONE);
		MnuItemOpenFolder.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TableItem[] curTableItem = myPageableTable.getTable().getSelection();
				boolean bRet = false;
				if (curTableItem == null)
					bRet = true;
				else if (curTableItem.length == 0)
					bRet = true;
				else if (curTableItem[0] == null)
					bRet = true;
				else if (curTableItem[0].getText().isEmpty())
					bRet = true;
				if (bRet) {
					MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
					messageBox.setText(innergetTranslate("ErrorInfo"));
					messageBox.setMessage(innergetTranslate("MustSelectFile"));
					messageBox.open();
				} else {
					try {
						File file = new File(curTableItem[0].getText());
						UtilityClass.openFolder(file);
					} catch (Exception ee) {
						UtilityClass.OutputLogFile("createPopupMenu:" + ee.getMessage());
					}
				}
			}
		});
		MnuItemOpenFolder.setText(innergetTranslate("OpenFolder"));
		MenuItem MnuItemOpenFile = new MenuItem(menu, SWT.NONE);
		MnuItemOpenFile.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				OpenCurFile(false);
			}
		});
		MnuItemOpenFile.setText(innergetTranslate("FileOpenExternal"));
		MenuItem MnuItemOpenFile2 = new MenuItem(menu, SWT.NONE);
		MnuItemOpenFile2.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				OpenCurFile(true);
			}
		});
		MnuItemOpenFile2.setText(innergetTranslate("FileOpenExternal2"));
		MenuItem MnuItemShareFile = new MenuItem(menu, SWT.NONE);
		MnuItemShareFile.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ShareCurFile();
			}
		});
		MnuItemShareFile.setText(innergetTranslate("ShareFile"));

		MenuItem MnuItemSearchLines = new MenuItem(menu, SWT.NONE);
		MnuItemSearchLines.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				lineView();
			}
		});
		MnuItemSearchLines.setText(innergetTranslate("SearchLine"));
		MenuItem MnuItemOpenText = new MenuItem(menu, SWT.NONE);
		MnuItemOpenText.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				textView();
			}
		});
		MnuItemOpenText.setText(innergetTranslate("Opentext"));
		MenuItem MnuItemOpenAbstractText = new MenuItem(menu, SWT.NONE);
		MnuItemOpenAbstractText.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				abstractView();
			}
		});
		MnuItemOpenAbstractText.setText(innergetTranslate("DisplayHighlighKey"));

		new MenuItem(menu, SWT.SEPARATOR);
		MenuItem MnuItemSortbyFilenameAsc = new MenuItem(menu, SWT.NONE);
		MnuItemSortbyFilenameAsc.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				SortMenu(strMenuSortbyFileAsc);
			}
		});
		MnuItemSortbyFilenameAsc.setText(innergetTranslate("SortbyFileAsc"));
		MenuItem MnuItemSortbyFilenameDesc = new MenuItem(menu, SWT.NONE);
		MnuItemSortbyFilenameDesc.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				SortMenu(strMenuSortbyFileDesc);
			}
		});
		MnuItemSortbyFilenameDesc.setText(innergetTranslate("SortbyFileDesc"));

		MenuItem MnuItemSortbyTypeAsc = new MenuItem(menu, SWT.NONE);
		MnuItemSortbyTypeAsc.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				SortMenu(strMenuSortbyTypeAsc);
			}
		});
		MnuItemSortbyTypeAsc.setText(innergetTranslate("SortbyTypeAsc"));

		MenuItem MnuItemSortbyTypeDesc = new MenuItem(menu, SWT.NONE);
		MnuItemSortbyTypeDesc.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				SortMenu(strMenuSortbyTypeDesc);
			}
		});
		MnuItemSortbyTypeDesc.setText(innergetTranslate("SortbyTypeDesc"));

		MenuItem MnuItemSortbyTimeAscending = new MenuItem(menu, SWT.NONE);
		MnuItemSortbyTimeAscending.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				SortMenu(strMenuSortbyTimeAscending);
			}
		});
		MnuItemSortbyTimeAscending.setText(innergetTranslate("SortbyTimeAscending"));
		MenuItem MnuItemSortbyTimeDescending = new MenuItem(menu, SWT.NONE);
		MnuItemSortbyTimeDescending.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				SortMenu(strMenuSortbyTimeDescending);
			}
		});

		MnuItemSortbyTimeDescending.setText(innergetTranslate("SortbyTimeDescending"));

		new MenuItem(menu, SWT.SEPARATOR);
		MenuItem MnuItemFilter = new MenuItem(menu, SWT.NONE);
		MnuItemFilter.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FilterMenu();
			}
		});
		MnuItemFilter.setText(innergetTranslate("Filter"));

		new MenuItem(menu, SWT.SEPARATOR);
		// export to txt
		MenuItem menuExport2Txt = new MenuItem(menu, SWT.NONE);
		menuExport2Txt.setText(innergetTranslate("Export2Txt"));
		menuExport2Txt.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				try {
					String strLine = "";
					for (int i = 0; i < myPageableTable.getTable().getInnerTable().getItemCount(); i++) {
						String filename = myPageableTable.getTable().getInnerTable().getItem(i).getText(0);
						File file = new File(filename);
						String fileDesc = "";
						// Only .pst rows add column 1 after the path as a description.
						if (filename.toLowerCase().endsWith(".pst")) {
							fileDesc = " - " + myPageableTable.getTable().getInnerTable().getItem(i).getText(1);
						}
						// Column 2 holds the modification time as a long in text form; a
						// non-numeric value throws here, and the whole export is then only logged.
						long ltime = Long.valueOf(myPageableTable.getTable().getInnerTable().getItem(i).getText(2));
						String strDate = UtilityClass.getDatefromLong(ltime);
						String strDirorNot = file.isDirectory() ? "<DIR>" : " ";
						String strSize = "";
						if (file.isDirectory()) {
							strSize = " ";
						} else {
							strSize = UtilityClass.getFilesize(file);
						}
						strLine += strDate + "\t" + strDirorNot + "\t" + strSize + "\t" + filename + fileDesc
								+ System.getProperty("line.separator");
					}
					// The export goes to a temp file opened with the system's default program, and
					// the file is deleted when the JVM exits rather than right away.
					File ofile = File.createTempFile("temp", ".txt");
					FileUtils.writeStringToFile(ofile, strLine);
					String tempfilename = ofile.getCanonicalPath();
					Program.launch(tempfilename);
					ofile.deleteOnExit();
				} catch (Exception ve) {
					UtilityClass.OutputLogFile("ExporttoText:" + ve.getMessage());
				}
			}
		});

		// add select all button
		MenuItem menuSelectAll = new MenuItem(menu, SWT.NONE);
		menuSelectAll.setText(innergetTranslate("SelectAll"));
		menuSelectAll.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				try {
					myPageableTable.getTable().selectAll();
					int iItemCnt = myPageableTable.getTable().getSelection().length;
					if (!statusLabel.isDisposed()) {
						statusLabel.setText(String.valueOf(iItemCnt) + innergetTranslate("fileselected"));
					}
				} catch (Exception ve) {
					UtilityClass.OutputLogFile("SelectAll button:" + ve.getMessage());
				}
			}
		});

		// show/hide table header
		MenuItem menuShowHideTableHeader = new MenuItem(menu, SWT.NONE);
		menuShowHideTableHeader.setText(innergetTranslate("ShowTableHeader"));
		menuShowHideTableHeader.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				try {
					if (!myPageableTable.getTable().isDisposed()) {
						// Toggles the header each time the item is clicked; the menu label stays
						// the same in both states.
						Boolean bVisible = myPageableTable.getTable().getInnerTable().getHeaderVisible();
						myPageableTable.getTable().getInnerTable().setHeaderVisible(!bVisible);
						myPageableTable.getTable().getInnerTable().redraw();
					}
				} catch (Exception ve) {
					UtilityClass.OutputLogFile("ShowTableHeader button:" + ve.getMessage());
				}
			}
		});
	}

	/**
	 * iCmd is the index of a bottom toolbar button: 0 shows the browser pane and any other value
	 * shows the text hit pane. The stack composite is laid out again so the new top control
	 * becomes visible.
	 */
	private static void bottomToolState(int iCmd) {
		ResetButtonBtnState();
		BottomBar.getItem(iCmd).setSelection(true);
		if (stackLayout != null) {
			if (iCmd == 0) {
				stackLayout.topControl = browser;
			} else {
				stackLayout.topControl = txthitDetails;
			}
		}
		rightPaneStackComp.layout();
	}

	/**
	 * Clears the pressed state of every bottom toolbar button, so at most one is selected after
	 * bottomToolState runs.
	 */
	private static void ResetButtonBtnState() {
		for (ToolItem txtViewItem : BottomBar.getItems()) {
			txtViewItem.setSelection(false);
		}
	}

	private static void abstractView() {
		TableItem[] curTableItem = myPageableTable.getTable().getSelection();
		boolean bRet = false;
		if (curTableItem == null) {
			bRet = true;
		}

		else if (curTableItem.length == 0) {
			bRet = true;
		}

		else if (curTableItem[0] == null) {
			bRet = true;
		}

		else if (curTableItem[0].getText().isEmpty()){
			bRet = true;
		}

		if (bRet) {
			MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
			messageBox.setText(innergetTranslate("ErrorInfo"));
			messageBox.setMessage(innergetTranslate("MustSelectFile"));
			messageBox.open();
			// After a failed selection check the view buttons are cleared, so none stays pressed
			// without content.
			ResetButtonBtnState();
		} else {
			// Passes the path from column 0 and the raw time text from column 2.
			mainUI.OnOpenAbstractText(curTableItem[0].getText(0), curTableItem[0].getText(2));
		}
	}
}
