/*
 * A modal settings dialog whose left tree holds six pages and whose right area, pageArea, shows
 * the controls of the chosen page. openDialog builds the shell, the tree and pageArea, then calls
 * createPages. createPages makes each widget once, tags it with its page number, and loads its
 * enabled and selected state from the configclass instance for "config.xml". The tree listener
 * shows only the controls whose tag matches the picked item. OK checks the folders, writes the
 * settings back to that config and to some static fields of UtilityClass, then closes the shell;
 * Cancel and the close box leave cancelled true. The searchFolder passed in is shared: picking an
 * entry in the folder combo changes its current index at once, before OK.
 */
package ui;

import Interface.Mytranslator;

import biz.configclass;
import biz.FilterDlgData;
import biz.searchFolder;
import biz.HttpServer;

import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * State lives in widget fields that stay null until createPages makes them. Each of its null tests
 * guards creation only, so a later call would refresh enabled and selected state from the config
 * without building duplicate controls.
 */
public final class SearchSettingsDialog extends Dialog {
  /**
   * Made by openDialog. Listeners use it as the parent of the folder pickers, file type dialogs
   * and message boxes, so it must exist before any of them can fire.
   */
  private Shell shell;
  /**
   * Shared with the caller and with SearchPathDialog. selectIndexFolder writes its current index
   * directly, so the choice outlasts a cancel.
   */
  private searchFolder folders;
  /**
   * Set from the trimmed data folder text on every OK click, before the checks run, and returned
   * by openDialog. It stays null if OK is never pressed.
   */
  private String indexDataDir;
  /**
   * The raw exclude text read on OK; a blank value is stored as "".
   */
  private String excludeText;
  /**
   * Starts true, so any way of closing except a saved OK reports a cancel.
   */
  private boolean cancelled = true;
  /**
   * Parent of the controls of all six pages; page switching walks its direct children.
   */
  private Composite pageArea;

  /**
   * All widget fields here and below start null and are created on the first pass through
   * createPages.
   */
  private Label searchPathLabel = null;
  private Label includeFolderLabel = null;
  private CCombo indexFolderCombo = null;
  private Text indexDataText = null;
  private Button searchFolderButton = null;
  private Button indexDataFolderButton = null;
  private Group isOrJoinGroup = null;
  private Label indexDataLocationLabel = null;
  private Button andButton = null;
  private Button orButton = null;
  
  private Label searchFileTypeLabel;
  private Label searchFileType2Label;
  private Label multifilesLabel;
  private Label allFilesLabel;
  private Text fileTypesText;
  
  private Label excludeFilesLabel;
  private Label excludeFiles2Label;
  private Label excludeMultifilesLabel;
  private Text excludeFilesText;	

  private Label uiLabel;
  private Group hotKeyGroup;
  private Button ctrlButton;
  private Combo shiftCombo;
  private Button mouseShakeButton;
  private Button noKeyButton;
  private Label contextLinesLabel;
  private Spinner contextLinesSpinner;

  private Label colorThemeLabel;
  private Combo colorThemeCombo;
  private Label listOrderLabel;
  private Combo listOrderCombo;	
  
  private Label modeLabel;
  private Button notDynamicButton;
  private Button dynamicButton;
  private Group dynamicIndexGroup;
  private Button intervalButton;
  private Spinner intervalSpinner;
  private Button indexTimeButton;
  private DateTime indexTimePicker;
  private Button shutdownButton;
  private Button manualIndexButton;
  /**
   * Left null unless the index agent setting is "1" when the pages are built, so each use tests it
   * for null first.
   */
  private Button serviceButton = null;
  
  private Label startServerLabel;
  private Label portLabel;
  private Label portValueLabel;
  private Label urlLabel;
  private Link urlLink;
  
  private Label publicFolderLabel;
  private Link publicFolderLink;

  private Button okButton;
  private Button cancelButton;
  
  /**
   * Keeps only the shared folder list; no widgets exist until openDialog runs.
   */
  private SearchSettingsDialog(Shell parent, int style, searchFolder folders) {
    super(parent,SWT.NONE);
    
    this.folders = folders;
  }
  
  /**
   * Public entry point; the caller then runs openDialog and reads isCancelled.
   */
  public SearchSettingsDialog(Shell parent, searchFolder folders) {
    this(parent, SWT.NONE, folders);
  }

  /** True unless OK saved the settings: Cancel, Escape and the close box leave it true. */
  public final boolean isCancelled() {
    return cancelled;
  }
  
  /**
   * Turns a ";"-separated type list into a FilterDlgData: known extensions set their flag, and
   * anything else is gathered into otherTypes. Input is lowercased first, so ".PDF" counts as
   * ".pdf". A blank or all-space string returns the cleared filter with no flags set.
   */
  private static FilterDlgData parseFileTypes(String fileTypes) {
	// The filter is built and initialised before the blank test, so even empty input returns an
	// initialised object.
	FilterDlgData ft = new FilterDlgData();
	ft.init();
    
    if (fileTypes.trim().isEmpty()) {
      return ft;
    }
    // Lowercasing runs after the blank test and also affects the text kept in txtFileType, so
    // "*.MD" is kept as "*.md".
    fileTypes = fileTypes.toLowerCase();
    
    // Empty pieces from "a;;b" or a trailing ";" are skipped by the trim test below rather than
    // becoming "other" types.
    String[] fts = fileTypes.split(";");
    for (int i = 0; i < fts.length; i++) {
      boolean existFt = false;
      
      if (fts[i].trim().isEmpty()) {
    	continue;
      }
      
      // Matching uses contains, and the longer extension is tested first: ".xls" is also found
      // inside ".xlsx", so "*.xlsx" must reach the xlsx branch before the xls one. The same holds
      // for docx/doc, pptx/ppt and html/htm. Only the first matching branch sets a flag for each
      // piece.
      if (fts[i].contains(".xlsx")) {
        ft.chkXlsx = true;
        existFt = true;
      } else if (fts[i].contains(".docx")) {
        ft.chkDocx = true;
        existFt = true;
      } else if (fts[i].contains(".pptx")) {
        ft.chkPPTx = true;
        existFt = true;
      } else if (fts[i].contains(".xls")) {
        ft.chkXls = true;
        existFt = true;
      } else if (fts[i].contains(".doc")) {
        ft.chkDoc = true;
        existFt = true;
      } else if (fts[i].contains(".ppt")) {
        ft.chkPPT = true;
        existFt = true;
      } else if (fts[i].contains(".wri")) {
        ft.chkWri = true;
        existFt = true;
      } else if (fts[i].contains(".pdf")) {
        ft.chkPDF = true;
        existFt = true;
      } else if (fts[i].contains(".txt")) {
        ft.chkTxt = true;
        existFt = true;
      } else if (fts[i].contains(".csv")) {
        ft.chkcsv = true;
        existFt = true;
      } else if (fts[i].contains(".html")) {
        ft.chkhtmhtml = true;
        existFt = true;
      } else if (fts[i].contains(".htm")) {
        ft.chkhtmhtml = true;
        existFt = true;
      } else if (fts[i].contains(".rtf")) {
        ft.chkrtf = true;
        existFt = true;
      }
      
      // Unknown pieces are kept untrimmed and joined by ";". For example, "*.md; *.log" yields
      // chkOther true and txtFileType "*.md; *.log", with the space kept before the second entry.
      if (!existFt) {
        ft.chkOther = true;
        if (ft.txtFileType.isEmpty()) {
          ft.txtFileType = fts[i];
        } else {
          ft.txtFileType = ft.txtFileType + ";" + fts[i];
        }
      }
    }
    
    return ft;
  }

  // Every control is tagged with "tabData", the index of the settings page it belongs to.
  private void createPages() {
    // Page 0 holds the search folder and index data settings. Its first label has no layout data,
    // so FormLayout puts it at the top left; the first control of each page is placed the same
    // way, because the pages overlap in one area.
    if (searchPathLabel == null) {
      searchPathLabel = new Label(pageArea, SWT.NONE);
      searchPathLabel.setText(Mytranslator.getInstance().getTranslate("SearchPathDlg"));
    }
    // On pages 0, 1, 2 and 4, controls are disabled when the index agent setting is "0". The UI
    // page and the file server page do not follow this rule.
    searchPathLabel.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
    searchPathLabel.setData("tabData", "0");
    
    if (includeFolderLabel == null) {
      FormData fd = new FormData();
      // FormAttachment(control, offset) as top puts this control below the named one, so each page
      // is a vertical chain hanging from its first label.
      fd.top = new FormAttachment(searchPathLabel, UtilityClass.scaleForDpi(10));
      
      includeFolderLabel = new Label(pageArea, SWT.NONE);
      includeFolderLabel.setText(Mytranslator.getInstance().getTranslate("SpecIncludeFolder"));
      includeFolderLabel.setLayoutData(fd);
    }
    includeFolderLabel.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
    includeFolderLabel.setData("tabData", "0");
    
    if (indexFolderCombo == null) {
      indexFolderCombo = new CCombo(pageArea, SWT.BORDER);
      FormData fd = new FormData();
      fd.top = new FormAttachment(includeFolderLabel, UtilityClass.scaleForDpi(10));
      
      // Read-only, so only the listed folders can be chosen and the text always has the
      // "path:name" form that selectIndexFolder matches.
      indexFolderCombo.setEditable(false);
      
      indexFolderCombo.removeAll();
      // j counts combo rows and i counts folders, because disabled folders are skipped. With
      // folder 0 disabled and folders 1 and 2 enabled, folder 2 being current, the rows are [1, 2]
      // and select becomes 1. If the current folder is not listed, the first row is chosen.
      int j = 0;
      int select = 0;
      String curIndexFolder = folders.getCurrentFolder();
      for (int i = 0; i < folders.getIndexNumber(); i++) {
    	if (!folders.isEnable(i)) {
    	  continue;
    	}
        String path = folders.getIncludeFolder(i);
        indexFolderCombo.add(path + ":" + folders.getIndexName(i));
        if (curIndexFolder.equals(path)) {
          select = j;
        }
        j++;
      }
      indexFolderCombo.select(select);
      // Pushes the chosen row back into folders so its current index matches what the combo shows.
      selectIndexFolder();
      
      indexFolderCombo.addListener(SWT.Selection, e -> {
        selectIndexFolder();
      });
      indexFolderCombo.setLayoutData(fd);
    }
    indexFolderCombo.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
    indexFolderCombo.setData("tabData", "0");
    
    if (searchFolderButton == null) {
      FormData fd = new FormData();
      fd.left = new FormAttachment(indexFolderCombo, UtilityClass.scaleForDpi(10));
      // Attaching top to the combo with SWT.CENTER centres the button vertically on it; left
      // places it just to the combo's right.
      fd.top = new FormAttachment(indexFolderCombo, 0, SWT.CENTER);
      
      searchFolderButton = new Button(pageArea, SWT.PUSH);
      searchFolderButton.setText(Mytranslator.getInstance().getTranslate("SearchFolder"));
      searchFolderButton.setLayoutData(fd);
      
      // Once SearchPathDialog reports a change, the combo is refilled the same way as at creation
      // and packed to fit the new entries. pageArea is repacked whether or not the dialog reported
      // a change.
      searchFolderButton.addListener(SWT.Selection, e -> {
        SearchPathDialog dlg = new SearchPathDialog(shell, 0, folders);
        if (dlg.showDialog()) {
          indexFolderCombo.removeAll();
          int count = folders.getIndexNumber();
          String curIndexFolder = folders.getCurrentFolder();
          int j = 0;
          int select = 0;
          for (int i = 0; i < count; i++) {
            if (!folders.isEnable(i)) {
              continue;
            }
            String path = folders.getIncludeFolder(i);
            indexFolderCombo.add(path + ":" + folders.getIndexName(i));
            if (curIndexFolder.equals(path)) {
              select = j;
            }
            j++;
          }
          indexFolderCombo.pack();
          indexFolderCombo.select(select);
          selectIndexFolder();
        }
        pageArea.pack();
      });
    }
    searchFolderButton.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
    searchFolderButton.setData("tabData", "0");
    
    if (indexDataLocationLabel == null) {
      FormData fd = new FormData();
      fd.top = new FormAttachment(searchFolderButton, UtilityClass.scaleForDpi(10));
      
      indexDataLocationLabel = new Label(pageArea, SWT.NONE);
      indexDataLocationLabel.setText(Mytranslator.getInstance().getTranslate("IndexDataLocation"));
      indexDataLocationLabel.setLayoutData(fd);
    }
    indexDataLocationLabel.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
    indexDataLocationLabel.setData("tabData", "0");
    
    if (indexDataText == null) {
      FormData fd = new FormData();
      fd.top = new FormAttachment(indexDataLocationLabel, UtilityClass.scaleForDpi(10));
      
      indexDataText = new Text(pageArea, SWT.BORDER);
      indexDataText.setLayoutData(fd);
    }
    indexDataText.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
    indexDataText.setData("tabData", "0");
    // When the stored folder is "none" and the agent setting is "1", the field is left empty, so
    // OK refuses to save until a folder is chosen. Otherwise an "IndexData" folder under the
    // user's documents is offered, but only when createFolder returns 1. This block sits outside
    // the null test and so reloads the text from the config on each pass.
    if ("none".equals(configclass.getInstance("config.xml").getIndexDir())) {
      if ("1".equals(configclass.getInstance("config.xml").getIndexAgent())) {
    	indexDataText.setText("");
      } else {
    	String myDocuments = UtilityClass.getUserStartupPath("MyDocuments");
    	String defaultDataDir = UtilityClass.getFullname(myDocuments, "IndexData");
    	if (UtilityClass.createFolder(defaultDataDir) == 1) {
    	  indexDataText.setText(defaultDataDir);
    	}
      }
    } else {
      indexDataText.setText(configclass.getInstance("config.xml").getIndexDir());
    }
    
    if (indexDataFolderButton == null) {
      FormData fd = new FormData();
      fd.left = new FormAttachment(indexDataText, UtilityClass.scaleForDpi(10));
      fd.top = new FormAttachment(indexDataText, 0, SWT.CENTER);
      
      indexDataFolderButton = new Button(pageArea, SWT.PUSH);
      indexDataFolderButton.setText(Mytranslator.getInstance().getTranslate("Folder"));
      indexDataFolderButton.setLayoutData(fd);
      
      indexDataFolderButton.addListener(SWT.Selection, e -> {
        // The picker opens at the current text when there is one. open returns null on cancel,
        // which leaves the field unchanged.
        DirectoryDialog dlg = new DirectoryDialog(shell);
        if (!indexDataText.getText().isEmpty()) {
          dlg.setFilterPath(indexDataText.getText());
        }
        
        String newDataPath;
        if ((newDataPath = dlg.open()) != null) {
          indexDataText.setText(newDataPath);
        }
      });
    }
    indexDataFolderButton.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
    indexDataFolderButton.setData("tabData", "0");
    
    if (isOrJoinGroup == null) {
      FormData fd = new FormData();
      fd.top = new FormAttachment(indexDataFolderButton, UtilityClass.scaleForDpi(10));
      
      isOrJoinGroup = new Group(pageArea, SWT.NONE);
      isOrJoinGroup.setText(Mytranslator.getInstance().getTranslate("IsOrJoin"));
      isOrJoinGroup.setLayoutData(fd);
      
      // Margins are DPI-scaled; the spacing between the two radios is a fixed 10.
      RowLayout layout = new RowLayout();
      layout.marginTop = UtilityClass.scaleForDpi(10);
      layout.marginBottom = UtilityClass.scaleForDpi(10);
      layout.spacing = 10;
      isOrJoinGroup.setLayout(layout);
    }
    isOrJoinGroup.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
    isOrJoinGroup.setData("tabData", "0");
    
    if (andButton == null) {
      andButton = new Button(isOrJoinGroup, SWT.RADIO);
      andButton.setText(Mytranslator.getInstance().getTranslate("OrOperatorAND"));
      andButton.setSelection(true);
    }
    andButton.setData("tabData", "0");
    
    if (orButton == null) {
      orButton = new Button(isOrJoinGroup, SWT.RADIO);
      orButton.setText(Mytranslator.getInstance().getTranslate("OrOperatorOR"));
    }
    orButton.setData("tabData", "0");
    // SWT's setSelection on a radio does not clear its siblings, so both buttons are set
    // explicitly; a true OR setting selects OR.
    if (configclass.getInstance("config.xml").getOrOperator()) {
      andButton.setSelection(false);
      orButton.setSelection(true);
    } else {
      andButton.setSelection(true);
      orButton.setSelection(false);
    }
    
    // Page 1 lists the file types to search; it starts at the top left like the other pages.
    if (searchFileTypeLabel == null) {
      searchFileTypeLabel = new Label(pageArea, SWT.NONE);
      searchFileTypeLabel.setText(Mytranslator.getInstance().getTranslate("SearchFileType"));
    }
    searchFileTypeLabel.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
    searchFileTypeLabel.setData("tabData", "1");
    
    if (searchFileType2Label == null) {
      FormData fd = new FormData();
      fd.top = new FormAttachment(searchFileTypeLabel, UtilityClass.scaleForDpi(10));
      
      searchFileType2Label = new Label(pageArea, SWT.NONE);
      searchFileType2Label.setText(Mytranslator.getInstance().getTranslate("SearchFileType2"));
      searchFileType2Label.setLayoutData(fd);
    }
    searchFileType2Label.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
    searchFileType2Label.setData("tabData", "1");
    
    if (multifilesLabel == null) {
      FormData fd = new FormData();
      fd.top = new FormAttachment(searchFileType2Label, UtilityClass.scaleForDpi(10));
      
      multifilesLabel = new Label(pageArea, SWT.NONE);
      multifilesLabel.setText(Mytranslator.getInstance().getTranslate("Multifiles"));
      multifilesLabel.setLayoutData(fd);
    }
    multifilesLabel.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
    multifilesLabel.setData("tabData", "1");
    
    if (allFilesLabel == null) {
      FormData fd = new FormData();
      fd.top = new FormAttachment(multifilesLabel, UtilityClass.scaleForDpi(10));
      
      allFilesLabel = new Label(pageArea, SWT.NONE);
      allFilesLabel.setText(Mytranslator.getInstance().getTranslate("AllFiles"));
      allFilesLabel.setLayoutData(fd);
    }
    allFilesLabel.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
    allFilesLabel.setData("tabData", "1");
    
    if (fileTypesText == null) {
      FormData fd = new FormData();
      fd.top = new FormAttachment(allFilesLabel, UtilityClass.scaleForDpi(10));
            
      fileTypesText = new Text(pageArea, SWT.BORDER);
      // The stored extension list is loaded only when the field is first made.
      fileTypesText.setText(configclass.getInstance("config.xml").getObjectFileExt());
      fileTypesText.setMessage(Mytranslator.getInstance().getTranslate("FileSelectMsg"));
      fileTypesText.setLayoutData(fd);
      
      // Double-clicking parses the current text into a filter, lets FileTypeSelectDlg edit that
      // same object, and writes ft.toTypeString() back only when open returns true. The text typed
      // so far stays if the dialog is dismissed.
      fileTypesText.addListener(SWT.MouseDoubleClick, e -> {
        FilterDlgData ft = parseFileTypes(fileTypesText.getText());
        FileTypeSelectDlg dlg = new FileTypeSelectDlg(shell, ft);
        if (dlg.open()) {
          ft.changed = true;
          String types = ft.toTypeString();
          fileTypesText.setText(types);
        }
      });
    }
    fileTypesText.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
    fileTypesText.setData("tabData", "1");
    
    // Page 2 holds the file types to exclude and uses the same text and double-click editor
    // pattern as page 1.
    if (excludeFilesLabel == null) {
      excludeFilesLabel = new Label(pageArea, SWT.NONE);
      excludeFilesLabel.setText(Mytranslator.getInstance().getTranslate("ExcludeFiles"));
    }
    excludeFilesLabel.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
    excludeFilesLabel.setData("tabData", "2");
    
    if (excludeFiles2Label == null) {
      FormData fd = new FormData();
      fd.top = new FormAttachment(excludeFilesLabel, UtilityClass.scaleForDpi(10));
      
      excludeFiles2Label = new Label(pageArea, SWT.NONE);
      excludeFiles2Label.setText(Mytranslator.getInstance().getTranslate("ExcludeFiles2"));
      excludeFiles2Label.setLayoutData(fd);
    }
    excludeFiles2Label.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
    excludeFiles2Label.setData("tabData", "2");
    
    if (excludeMultifilesLabel == null) {
      FormData fd = new FormData();
      fd.top = new FormAttachment(excludeFiles2Label, UtilityClass.scaleForDpi(10));
      
      excludeMultifilesLabel = new Label(pageArea, SWT.NONE);
      excludeMultifilesLabel.setText(Mytranslator.getInstance().getTranslate("Multifiles"));
      excludeMultifilesLabel.setLayoutData(fd);
    }
    excludeMultifilesLabel.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
    excludeMultifilesLabel.setData("tabData", "2");
    
    if (excludeFilesText == null) {
      FormData fd = new FormData();
      fd.top = new FormAttachment(excludeMultifilesLabel, UtilityClass.scaleForDpi(10));
            
      excludeFilesText = new Text(pageArea, SWT.BORDER);
      String text = configclass.getInstance("config.xml").getExcludedFileType();
      excludeFilesText.setText(text);
      excludeFilesText.setMessage(Mytranslator.getInstance().getTranslate("FileSelectMsg"));
      excludeFilesText.setLayoutData(fd);
      
      // Same editor as the search types; the result goes to the exclude field, which OK stores.
      excludeFilesText.addListener(SWT.MouseDoubleClick, e -> {
        FilterDlgData ft = parseFileTypes(excludeFilesText.getText());
        FileTypeSelectDlg dlg = new FileTypeSelectDlg(shell, ft);
        if (dlg.open()) {
          ft.changed = true;
          String types = ft.toTypeString();
          excludeFilesText.setText(types);
        }
      });      
    }
    excludeFilesText.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
    excludeFilesText.setData("tabData", "2");
    
    // Page 3, the UI page, is never disabled by the index agent setting.
    if (uiLabel == null) {
      uiLabel = new Label(pageArea, SWT.NONE);
      uiLabel.setText(Mytranslator.getInstance().getTranslate("UI"));
    }
    uiLabel.setData("tabData", "3");
    
    if (hotKeyGroup == null) {
      FormData fd = new FormData();
      fd.top = new FormAttachment(uiLabel, UtilityClass.scaleForDpi(10));
      
      hotKeyGroup = new Group(pageArea, SWT.NONE);
      hotKeyGroup.setText(Mytranslator.getInstance().getTranslate("HotKey"));
      hotKeyGroup.setLayoutData(fd);
      
      RowLayout layout = new RowLayout();
      layout.marginTop = UtilityClass.scaleForDpi(10);
      layout.marginBottom = UtilityClass.scaleForDpi(10);
      layout.spacing = 10;
      layout.center = true;
      hotKeyGroup.setLayout(layout);
    }
    hotKeyGroup.setData("tabData", "3");
    
    if (ctrlButton == null) {
      ctrlButton = new Button(hotKeyGroup, SWT.RADIO);
      ctrlButton.setText("Ctrl+");
    }
    // Hot key modes: 1 selects Ctrl, 2 selects mouse shake, 0 selects no key. OK writes back the
    // same numbers.
    if (UtilityClass.keyboardMonitorEnable == 1) {
      ctrlButton.setSelection(true);
    } else {
      ctrlButton.setSelection(false);
    }
    ctrlButton.setData("tabData", "3");
    
    if (shiftCombo == null) {
      shiftCombo = new Combo(hotKeyGroup, SWT.NONE);
      shiftCombo.setText("Shift");
      shiftCombo.setItems(UtilityClass.hotkeyNames);
      // The stored hot key must be a numeric string; parseInt throws on anything else. The number
      // is an index into UtilityClass.hotkeyNames.
      shiftCombo.select(Integer.parseInt(configclass.getInstance("config.xml").getMainScreenHotkey()));
    }
    shiftCombo.setData("tabData", "3");
    
    if (mouseShakeButton == null) {
      mouseShakeButton = new Button(hotKeyGroup, SWT.RADIO);
      mouseShakeButton.setText(Mytranslator.getInstance().getTranslate("MouseShake"));
    }
    if (UtilityClass.keyboardMonitorEnable == 2) {
      mouseShakeButton.setSelection(true);
    } else {
      mouseShakeButton.setSelection(false);
    }
    mouseShakeButton.setData("tabData", "3");
    
    if (noKeyButton == null) {
      noKeyButton = new Button(hotKeyGroup, SWT.RADIO);
      noKeyButton.setText(Mytranslator.getInstance().getTranslate("Nokey"));
      // This selection is set only when the button is created, unlike the Ctrl and mouse shake
      // radios, which are reset on each pass.
      if (UtilityClass.keyboardMonitorEnable == 0) {
        noKeyButton.setSelection(true);
      } else {
        noKeyButton.setSelection(false);
      }
    }
    noKeyButton.setData("tabData", "3");

    if (contextLinesLabel == null) {
      FormData fd = new FormData();
      fd.top = new FormAttachment(hotKeyGroup, UtilityClass.scaleForDpi(10));
      
      contextLinesLabel = new Label(pageArea, SWT.NONE);
      // Builds the suffix ": (1-50)"; it must match the spinner limits set below.
      StringBuffer buff = new StringBuffer();
      buff.append(": (");
      buff.append(1);
      buff.append("-");
      buff.append(50);
      buff.append(")");
      contextLinesLabel.setText(Mytranslator.getInstance().getTranslate("DisplayContextLines") + buff.toString());
      contextLinesLabel.setLayoutData(fd);
    }
    contextLinesLabel.setData("tabData", "3");
    
    if (contextLinesSpinner == null) {
      FormData fd = new FormData();
      fd.left = new FormAttachment(contextLinesLabel, UtilityClass.scaleForDpi(10));
      fd.top = new FormAttachment(contextLinesLabel, 0, SWT.CENTER);

      contextLinesSpinner = new Spinner(pageArea, SWT.BORDER);
      // The maximum is set before the minimum. A stored value of 0 or less is replaced by 5 and
      // written to the config at once, before OK. SWT clamps values outside 1..50 into that range.
      contextLinesSpinner.setMaximum(50);
      contextLinesSpinner.setMinimum(1);
      contextLinesSpinner.setLayoutData(fd);
      int selection = configclass.getInstance("config.xml").getAbstractDisplayLines();
      if (selection <= 0) {
    	selection = 5;
    	configclass.getInstance("config.xml").setAbstractDisplayLines(selection);
      }
      contextLinesSpinner.setSelection(selection);
    }
    contextLinesSpinner.setData("tabData", "3");
    
    if (colorThemeLabel == null) {
      FormData fd = new FormData();
      fd.top = new FormAttachment(contextLinesLabel, UtilityClass.scaleForDpi(10));

      colorThemeLabel = new Label(pageArea, SWT.NONE);
      colorThemeLabel.setText(Mytranslator.getInstance().getTranslate("colorTheme"));
      colorThemeLabel.setLayoutData(fd);
    }
    colorThemeLabel.setData("tabData", "3");
    
    if (colorThemeCombo == null) {
      FormData fd = new FormData();
      fd.left = new FormAttachment(colorThemeLabel, UtilityClass.scaleForDpi(10));
      fd.top = new FormAttachment(colorThemeLabel, 0, SWT.CENTER);

      colorThemeCombo = new Combo(pageArea, SWT.BORDER);
      // Item order defines the stored value: 0 is white, 1 is black. OK stores the selection index
      // back.
      String[] colorThemeItems = {Mytranslator.getInstance().getTranslate("white"),Mytranslator.getInstance().getTranslate("black")};
      colorThemeCombo.setItems(colorThemeItems);
      colorThemeCombo.setLayoutData(fd);
      int selection = configclass.getInstance("config.xml").getColorTheme();
      colorThemeCombo.select(selection);
    }
    colorThemeCombo.setData("tabData", "3");
    
    // The list order controls exist only outside the basic run mode. OK tests the same condition
    // before reading listOrderCombo, which would be null otherwise.
    if (!UtilityClass.runMode.equals(UtilityClass.basicRunMode)) {
      if (listOrderLabel == null) {
        FormData fd = new FormData();
        fd.top = new FormAttachment(colorThemeLabel, UtilityClass.scaleForDpi(10));

        listOrderLabel = new Label(pageArea, SWT.NONE);
        listOrderLabel.setText(Mytranslator.getInstance().getTranslate("ListOrderInit"));
        listOrderLabel.setLayoutData(fd);
      }
      listOrderLabel.setData("tabData", "3");
      
      if (listOrderCombo == null) {
        FormData fd = new FormData();
        fd.left = new FormAttachment(listOrderLabel, UtilityClass.scaleForDpi(10));
        fd.top = new FormAttachment(listOrderLabel, 0, SWT.CENTER);

        listOrderCombo = new Combo(pageArea, SWT.BORDER);
        String[] listOrderItems = {Mytranslator.getInstance().getTranslate("SortbyTimeDescending"),Mytranslator.getInstance().getTranslate("SortbyTimeAscending")};
        listOrderCombo.setItems(listOrderItems);
        listOrderCombo.setLayoutData(fd);
        String selection = configclass.getInstance("config.xml").getListOrder();
        // The stored order must be a numeric string; Integer.valueOf throws otherwise. 0 sorts by
        // time descending and 1 by time ascending.
        listOrderCombo.select(Integer.valueOf(selection));
      }
      listOrderCombo.setData("tabData", "3");
    }

    // Page 4 holds the indexing mode and schedule.
    if (modeLabel == null) {
      modeLabel = new Label(pageArea, SWT.NONE);
      modeLabel.setText(Mytranslator.getInstance().getTranslate("Mode"));
    }
    modeLabel.setData("tabData", "4");
    modeLabel.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
    
    if (notDynamicButton == null) {
      FormData fd = new FormData();
      fd.top = new FormAttachment(modeLabel, UtilityClass.scaleForDpi(10));
      
      notDynamicButton = new Button(pageArea, SWT.RADIO);
      notDynamicButton.setText(Mytranslator.getInstance().getTranslate("OptionNotDynamicIndex"));
      notDynamicButton.setLayoutData(fd);
    }
    // A tray setting of "0" selects the non-dynamic mode.
    notDynamicButton.setSelection("0".equals(configclass.getInstance("config.xml").getIsTrayProgram()));
    notDynamicButton.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
    notDynamicButton.setData("tabData", "4");
    
    if (dynamicButton == null) {
      FormData fd = new FormData();
      fd.top = new FormAttachment(notDynamicButton, UtilityClass.scaleForDpi(10));
      
      dynamicButton = new Button(pageArea, SWT.RADIO);
      dynamicButton.setText(Mytranslator.getInstance().getTranslate("OptionIsDynamicIndex"));
      dynamicButton.setLayoutData(fd);
    }
    dynamicButton.setData("tabData", "4");
    if ("0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
      dynamicButton.setSelection("0".equals(configclass.getInstance("config.xml").getIsTrayProgram()));
    } else {
      dynamicButton.setSelection("1".equals(configclass.getInstance("config.xml").getIsTrayProgram()));
    }
    dynamicButton.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));
    
    if (dynamicIndexGroup == null) {
      FormData fd = new FormData();
      fd.top = new FormAttachment(dynamicButton, UtilityClass.scaleForDpi(10));
      
      dynamicIndexGroup = new Group(pageArea, SWT.NONE);
      dynamicIndexGroup.setText(Mytranslator.getInstance().getTranslate("DynamicIndex"));
      dynamicIndexGroup.setLayoutData(fd);
      
      FormLayout layout = new FormLayout();
      layout.marginLeft = UtilityClass.scaleForDpi(10);
      layout.marginTop = UtilityClass.scaleForDpi(10);
      layout.marginRight = UtilityClass.scaleForDpi(10);
      layout.marginBottom = UtilityClass.scaleForDpi(10);
      dynamicIndexGroup.setLayout(layout);
    }
    dynamicIndexGroup.setData("tabData", "4");
    dynamicIndexGroup.setEnabled(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()));

    if (intervalButton == null) {
      intervalButton = new Button(dynamicIndexGroup, SWT.RADIO);
      intervalButton.setText(Mytranslator.getInstance().getTranslate("IndexInterval"));
    }
    intervalButton.setData("tabData", "4");
    // The dependent controls are enabled only while dynamic mode is selected. The listener added
    // below keeps them in step, and SWT also sends Selection to a radio when it is deselected, so
    // picking the non-dynamic radio updates them too.
    intervalButton.setEnabled(dynamicButton.getSelection());
    
    if (intervalSpinner == null) {
      FormData fd = new FormData();
      fd.left = new FormAttachment(intervalButton, UtilityClass.scaleForDpi(10));
      fd.top = new FormAttachment(intervalButton, 0, SWT.CENTER);

      intervalSpinner = new Spinner(dynamicIndexGroup, SWT.BORDER);
      intervalSpinner.setLayoutData(fd);
      // Steps of 5 within 5..36000 (3600 * 10); a stored interval outside this range is clamped by
      // SWT.
      intervalSpinner.setIncrement(5);
      intervalSpinner.setMaximum(3600 * 10);
      intervalSpinner.setMinimum(5);
      intervalSpinner.setSelection(configclass.getInstance("config.xml").getIndexCreateInterval());
      
      // Touching the interval also switches to dynamic mode with the interval option. Each sibling
      // radio is cleared by hand because programmatic selection does not clear them.
      // indexTimeButton and manualIndexButton are made later in this method, but events arrive
      // only after the dialog opens, when they already exist.
      intervalSpinner.addListener(SWT.Selection, e -> {
        if (UtilityClass.DebugMode) {
          System.out.println("mins is selected");
        }
        dynamicButton.setSelection(true);
        notDynamicButton.setSelection(false);
        intervalButton.setSelection(true);
        manualIndexButton.setSelection(false);
        if (serviceButton != null) {
        	serviceButton.setSelection(false);
        }
        indexTimeButton.setSelection(false);
      });
    }
    intervalSpinner.setData("tabData", "4");
    intervalSpinner.setEnabled(dynamicButton.getSelection());
    
    if (indexTimeButton == null) {
      FormData fd = new FormData();
      fd.top = new FormAttachment(intervalButton, UtilityClass.scaleForDpi(10));

      indexTimeButton = new Button(dynamicIndexGroup, SWT.RADIO);
      indexTimeButton.setText(Mytranslator.getInstance().getTranslate("IndexTime"));
      indexTimeButton.setLayoutData(fd);
    }
    indexTimeButton.setData("tabData", "4");
    indexTimeButton.setEnabled(dynamicButton.getSelection());

    if (indexTimePicker == null) {
      FormData fd = new FormData();
      fd.left = new FormAttachment(indexTimeButton, UtilityClass.scaleForDpi(10));
      fd.top = new FormAttachment(indexTimeButton, 0, SWT.CENTER);
      
      // The stored schedule is a millisecond time read in the local calendar; only its hour,
      // minute and second are shown, and the date is dropped.
      indexTimePicker = new DateTime(dynamicIndexGroup, SWT.TIME);
      Calendar c = Calendar.getInstance();
      c.setTimeInMillis(configclass.getInstance("config.xml").getScheduledTime());
      int h = c.get(Calendar.HOUR_OF_DAY), m = c.get(Calendar.MINUTE), s = c.get(Calendar.SECOND);
      indexTimePicker.setTime(h, m, s);
      indexTimePicker.setLayoutData(fd);
      
      // Changing the time selects dynamic mode with the at-time option and clears the other
      // radios.
      indexTimePicker.addListener(SWT.Selection, e -> {
        if (UtilityClass.DebugMode) {
          System.out.println("indexTime is selected");
        }
        dynamicButton.setSelection(true);
        notDynamicButton.setSelection(false);
        indexTimeButton.setSelection(true);
        intervalButton.setSelection(false);
        manualIndexButton.setSelection(false);
        if (serviceButton != null) {
        	serviceButton.setSelection(false);
        }
      });
    }
    indexTimePicker.setData("tabData", "4");
    indexTimePicker.setEnabled(dynamicButton.getSelection());
    
    if (shutdownButton == null) {
      FormData fd = new FormData();
      fd.left = new FormAttachment(indexTimePicker, UtilityClass.scaleForDpi(10));
      fd.top = new FormAttachment(indexTimePicker, 0, SWT.CENTER);
      
      // The checkbox state comes only from the stored auto-shutdown flag; OK writes it back
      // whatever mode is chosen.
      shutdownButton = new Button(dynamicIndexGroup, SWT.CHECK);
      shutdownButton.setText(Mytranslator.getInstance().getTranslate("shutdownOnComplete"));
      shutdownButton.setSelection(configclass.getInstance("config.xml").getAutoShutdown());
      shutdownButton.setLayoutData(fd);
    }
    shutdownButton.setData("tabData", "4");
    shutdownButton.setEnabled(dynamicButton.getSelection());
    
    if (manualIndexButton == null) {
      FormData fd = new FormData();
      fd.top = new FormAttachment(indexTimeButton, UtilityClass.scaleForDpi(10));

      manualIndexButton = new Button(dynamicIndexGroup, SWT.RADIO);
      manualIndexButton.setText(Mytranslator.getInstance().getTranslate("IndexManual"));
      manualIndexButton.setLayoutData(fd);
      
      // Ticking or unticking the shutdown box switches to dynamic mode with the at-time option.
      shutdownButton.addListener(SWT.Selection, e -> {
        dynamicButton.setSelection(true);
        notDynamicButton.setSelection(false);
        indexTimeButton.setSelection(true);
        intervalButton.setSelection(false);
        manualIndexButton.setSelection(false);
        if (serviceButton != null) {
        	serviceButton.setSelection(false);
        }
      });
      
      // Sets all seven dependent controls to the dynamic radio's state. serviceButton is read when
      // the event fires, so it covers the service radio, which is made after this listener is
      // added.
      dynamicButton.addListener(SWT.Selection, e -> {
        intervalButton.setEnabled(dynamicButton.getSelection());
        indexTimeButton.setEnabled(dynamicButton.getSelection());
        manualIndexButton.setEnabled(dynamicButton.getSelection());
        if (serviceButton != null) {
        	serviceButton.setEnabled(dynamicButton.getSelection());
        }
        indexTimePicker.setEnabled(dynamicButton.getSelection());
        shutdownButton.setEnabled(dynamicButton.getSelection());
        intervalSpinner.setEnabled(dynamicButton.getSelection());
      });
    }
    manualIndexButton.setData("tabData", "4");
    manualIndexButton.setEnabled(dynamicButton.getSelection());
    
    if (serviceButton == null) {
      // The service option is made only when the agent setting is "1" at creation.
      if ("1".equals(configclass.getInstance("config.xml").getIndexAgent())) {
        FormData fd = new FormData();
        fd.top = new FormAttachment(manualIndexButton, UtilityClass.scaleForDpi(10));

        serviceButton = new Button(dynamicIndexGroup, SWT.RADIO);
        serviceButton.setText(String.format(Mytranslator.getInstance().getTranslate("Service"), UtilityClass.serviceName));
        serviceButton.setLayoutData(fd);
      }
    }
    if (serviceButton != null) {
      serviceButton.setData("tabData", "4");
      serviceButton.setEnabled(dynamicButton.getSelection());
    }
    // Resident mode 2 selects manual, 0 the interval and 1 the set time; any other value selects
    // the service radio. If that radio does not exist, none is selected, and OK would then save 2,
    // manual.
    if (configclass.getInstance("config.xml").getResidentMode() == 2) {
      manualIndexButton.setSelection(true);
      if (serviceButton != null) {
    	serviceButton.setSelection(false);
      }
      intervalButton.setSelection(false);
      indexTimeButton.setSelection(false);
    } else {
      if (configclass.getInstance("config.xml").getResidentMode() == 0) {
        manualIndexButton.setSelection(false);
        if (serviceButton != null) {
          serviceButton.setSelection(false);
        }
        intervalButton.setSelection(true);
        indexTimeButton.setSelection(false);
      } else {
        if (configclass.getInstance("config.xml").getResidentMode() == 1) {
          manualIndexButton.setSelection(false);
          intervalButton.setSelection(false);
          indexTimeButton.setSelection(true);
          if (serviceButton != null) {
        	serviceButton.setSelection(false);
          }
        } else {
          manualIndexButton.setSelection(false);
          intervalButton.setSelection(false);
          indexTimeButton.setSelection(false);
          if (serviceButton != null) {
            serviceButton.setSelection(true);
          }
        }
      }
    }
    
    if (startServerLabel == null) {
      startServerLabel = new Label(pageArea, SWT.SHADOW_NONE);
      startServerLabel.setText(Mytranslator.getInstance().getTranslate("StartHttpServer"));
    }
    // The server status is read once per pass; the port, URL and folder rows are enabled only when
    // it equals "STARTED". Page 5 itself stays enabled.
    boolean serverStarted = "STARTED".equals(HttpServer.getHttpServerStatus());
    startServerLabel.setData("tabData", "5");
    startServerLabel.setEnabled(true);
    
    if (portLabel == null) {
      portLabel = new Label(pageArea, SWT.NONE);
      FormData fd = new FormData();
      fd.top = new FormAttachment(startServerLabel, UtilityClass.scaleForDpi(10));
      
      portLabel.setText(Mytranslator.getInstance().getTranslate("Port"));
      portLabel.setLayoutData(fd);
    }
    portLabel.setData("tabData", "5");
    portLabel.setEnabled(serverStarted);

    if (portValueLabel == null) {
      FormData fd = new FormData();
      fd.left = new FormAttachment(portLabel, UtilityClass.scaleForDpi(10));
      fd.top = new FormAttachment(portLabel, 0, SWT.CENTER);
     
      portValueLabel = new Label(pageArea, SWT.NONE);
      portValueLabel.setLayoutData(fd);
     
      // The port and both URLs are read when the controls are made and are not refreshed later.
      portValueLabel.setText(String.valueOf(HttpServer.getHttpServerPort()));
    }
    portValueLabel.setData("tabData", "5");
    portValueLabel.setEnabled(serverStarted);
    
    if (urlLabel == null) {
      FormData fd = new FormData();
      fd.top = new FormAttachment(portLabel, UtilityClass.scaleForDpi(10));
      
      urlLabel = new Label(pageArea, SWT.NONE);
      urlLabel.setLayoutData(fd);
      
      urlLabel.setText(Mytranslator.getInstance().getTranslate("URL"));
    }
    urlLabel.setData("tabData", "5");
    urlLabel.setEnabled(serverStarted);
    
    if (urlLink == null) {
      FormData fd = new FormData();
      fd.left = new FormAttachment(urlLabel, UtilityClass.scaleForDpi(10));
      fd.top = new FormAttachment(urlLabel, 0, SWT.CENTER);
      
      urlLink = new Link(pageArea, SWT.NONE);
      urlLink.setLayoutData(fd);
      
      // The link text wraps the URL in an anchor tag. A click reads the URL again, opens it with
      // the system's default handler and logs it.
      urlLink.setText("<a href=\"" + HttpServer.getUrl() + "\">"
    		  + HttpServer.getUrl() + "</a>");
      urlLink.addListener(SWT.Selection, e -> {
        Program.launch(HttpServer.getUrl());
        UtilityClass.logUrl(HttpServer.getUrl());
      });
    }
    urlLink.setData("tabData", "5");
    urlLink.setEnabled(serverStarted);

    if (publicFolderLabel == null) {
      FormData fd = new FormData();
      fd.top = new FormAttachment(urlLabel, UtilityClass.scaleForDpi(10));
      
      publicFolderLabel = new Label(pageArea, SWT.NONE);
      publicFolderLabel.setLayoutData(fd);
      
      publicFolderLabel.setText(Mytranslator.getInstance().getTranslate("PublicFolder"));
    }
    publicFolderLabel.setData("tabData", "5");
    publicFolderLabel.setEnabled(serverStarted);
    
    if (publicFolderLink == null) {
      FormData fd = new FormData();
      fd.left = new FormAttachment(publicFolderLabel, UtilityClass.scaleForDpi(10));
      fd.top = new FormAttachment(publicFolderLabel, 0, SWT.CENTER);
      
      publicFolderLink = new Link(pageArea, SWT.NONE);
      publicFolderLink.setLayoutData(fd);
      
      publicFolderLink.setText("<a href=\"" + HttpServer.getPublicFolderUrl() + "\">"
    		  + HttpServer.getPublicFolderUrl() + "</a>");
			
      // Opens the public folder URL with the system handler; unlike the server URL, this one is
      // not logged.
      publicFolderLink.addListener(SWT.Selection, e -> {
        Program.launch(HttpServer.getPublicFolderUrl());
      });
    }
    publicFolderLink.setData("tabData", "5");
    publicFolderLink.setEnabled(serverStarted);
  }
  
  /**
   * guide changes only the title suffix. Returns the data folder text from the last OK click, or
   * null if OK was never pressed, once the shell is gone.
   */
  public final String  openDialog(boolean guide) {
    Shell parent = getParent();
    int style = SWT.TITLE | SWT.APPLICATION_MODAL | SWT.CLOSE | SWT.BORDER;
    int resizeWindows = configclass.getInstance("config.xml").getResizeWindows();
    // A resize setting above 0 lets the user resize the dialog; otherwise its size is fixed.
    if (resizeWindows > 0) {
      style = style | SWT.RESIZE;
    }
    
    shell = new Shell(parent, style);
    String title = null;
    // The title suffix follows the agent setting: "1" gives the agent text, "0" gives the client
    // text, and any other value gives none.
    if ("1".equals(configclass.getInstance("config.xml").getIndexAgent())) {
      title = Mytranslator.getInstance().getTranslate("Title") + Mytranslator.getInstance().getTranslate("Version") + Mytranslator.getInstance().getTranslate("TitleAgent");
    } else {
        if("0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
            title = Mytranslator.getInstance().getTranslate("Title") + Mytranslator.getInstance().getTranslate("Version") + Mytranslator.getInstance().getTranslate("TitleClient");
        } else {
        	title = Mytranslator.getInstance().getTranslate("Title") + Mytranslator.getInstance().getTranslate("Version");
        }
    }
    if (guide) {
      shell.setText(title + Mytranslator.getInstance().getTranslate("Guide"));
    } else {
      shell.setText(title + Mytranslator.getInstance().getTranslate("Option"));
    }
    // Two columns: the tree on the left and pageArea on the right. The button bar below spans
    // both.
    shell.setLayout(new GridLayout(2, false));
    
    // The items are added in page order 0 to 5. The listener matches them by translated text, so
    // each item and its branch there must use the same translation key.
    Tree tree = new Tree(shell, SWT.BORDER);
    tree.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, false, 1, 1));
    {
      TreeItem item = new TreeItem(tree, SWT.NONE);
      item.setText(Mytranslator.getInstance().getTranslate("IndexFolder"));
    }
    {
      TreeItem item = new TreeItem(tree, SWT.NONE);
      item.setText(Mytranslator.getInstance().getTranslate("SearchType3"));
    }
    {
      TreeItem item = new TreeItem(tree, SWT.NONE);
      item.setText(Mytranslator.getInstance().getTranslate("ExcludeFiles"));
    }
    {
      TreeItem item = new TreeItem(tree, SWT.NONE);
      item.setText(Mytranslator.getInstance().getTranslate("UI"));
    }
    {
      TreeItem item = new TreeItem(tree, SWT.NONE);
      item.setText(Mytranslator.getInstance().getTranslate("Indexing"));
    }
    {
      TreeItem item = new TreeItem(tree, SWT.NONE);
      item.setText(Mytranslator.getInstance().getTranslate("FileServer"));
    }
    // Hides every direct child of pageArea, then shows those whose tag matches the chosen page.
    // Controls inside a group are children of the group, so they follow its visibility.
    tree.addListener(SWT.Selection, e -> {
      TreeItem tabItem = (TreeItem)e.item;
      String tab = tabItem.getText();
      for (Control c : this.pageArea.getChildren()) {
        c.setVisible(false);
      }
      if (Mytranslator.getInstance().getTranslate("IndexFolder").equals(tab)) {
        for (Control c : this.pageArea.getChildren()) {
          if ("0".equals(c.getData("tabData"))) {
            c.setVisible(true);
          }
        }
      } else {
        if (Mytranslator.getInstance().getTranslate("SearchType3").equals(tab)) {
          for (Control c : this.pageArea.getChildren()) {
            if ("1".equals(c.getData("tabData"))) {
              c.setVisible(true);
            }
          }
        } else {
          if (Mytranslator.getInstance().getTranslate("ExcludeFiles").equals(tab)) {
            for (Control c : this.pageArea.getChildren()) {
              if ("2".equals(c.getData("tabData"))) {
                c.setVisible(true);
              }
            }
          } else {
            if (Mytranslator.getInstance().getTranslate("UI").equals(tab)) {
              for (Control c : this.pageArea.getChildren()) {
                if ("3".equals(c.getData("tabData"))) {
                  c.setVisible(true);
                }
              }
            } else {
              if (Mytranslator.getInstance().getTranslate("Indexing").equals(tab)) {
                for (Control c : this.pageArea.getChildren()) {
                  if ("4".equals(c.getData("tabData"))) {
                    c.setVisible(true);
                  }
                }
              } else {
                if (Mytranslator.getInstance().getTranslate("FileServer").equals(tab)) {
                  for (Control c : this.pageArea.getChildren()) {
                    if ("5".equals(c.getData("tabData"))) {
                      c.setVisible(true);
                    }
                  }
                }
              }
            }
          }
        }
      }
      // Re-lays out and packs the shell so its size fits the page now shown.
      this.pageArea.layout();
      this.shell.layout(true, true);
      this.shell.pack();
    });
    tree.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_HAND));

    pageArea = new Composite(shell, SWT.NONE);
    {
      GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
      // Gives the page area a DPI-scaled height of 300.
      gd.heightHint = UtilityClass.scaleForDpi(300);
      pageArea.setLayoutData(gd);
    }
    {
      FormLayout layout = new FormLayout();
      layout.marginLeft = UtilityClass.scaleForDpi(10);
      layout.marginTop = UtilityClass.scaleForDpi(10);
      layout.marginRight = UtilityClass.scaleForDpi(10);
      layout.marginBottom = UtilityClass.scaleForDpi(10);
      pageArea.setLayout(layout);
      
    }
    // Must follow pageArea's creation, because every page control is made with pageArea as its
    // parent.
    createPages();
    
    // 決定・取消ボタン
    {
      Composite composite = new Composite(shell, SWT.NONE);
      {
        RowLayout layout = new RowLayout(SWT.HORIZONTAL);
        composite.setLayout(layout);
      }
      {
        // Spans both grid columns and is right-aligned under the tree and pages.
        GridData gd = new GridData(SWT.RIGHT, SWT.CENTER, true, false, 2, 1);
        gd.heightHint = UtilityClass.scaleForDpi(36);
        composite.setLayoutData(gd);
      }
      
      okButton = new Button(composite, SWT.NONE);
      {
        RowData rd = new RowData(UtilityClass.scaleForDpi(109), SWT.DEFAULT);
        okButton.setLayoutData(rd);
      }
      okButton.setText("OK");
      
      cancelButton = new Button(composite, SWT.NONE);
      {
        RowData rd = new RowData(UtilityClass.scaleForDpi(87), SWT.DEFAULT);
        cancelButton.setLayoutData(rd);
      }
      {
        cancelButton.setText(Mytranslator.getInstance().getTranslate("Cancel"));
      }
    }
    
    okButton.addListener(SWT.Selection, e -> {
      boolean check = true;
      // Read before validation, so openDialog returns this text even if the checks fail and the
      // user then cancels.
      indexDataDir = indexDataText.getText().trim();
      excludeText = excludeFilesText.getText();
      // Both checks always run, so one click can show two messages; either failure keeps the
      // dialog open.
      if ("none".equals(indexDataDir) || indexDataDir.isEmpty()) {
        MessageBox msgbox = new MessageBox(shell, SWT.OK | SWT.ICON_INFORMATION);
        msgbox.setText(Mytranslator.getInstance().getTranslate("Info"));
        msgbox.setMessage(Mytranslator.getInstance().getTranslate("NeedIndexDataFolder"));
        msgbox.open();
        check = false;
      }
      
        // The search folder is required only when the agent setting is not "0". A combo text of
        // "(+)none", "none" or only blanks is refused.
        if ((!"0".equals(configclass.getInstance("config.xml").getIndexAgent())) && ("(+)none".equals(indexFolderCombo.getText())||
	        ("none".equals(indexFolderCombo.getText())||
	        (indexFolderCombo.getText()==null) ||
	        (indexFolderCombo.getText().trim().isEmpty()))) ) {
	      MessageBox msgbox = new MessageBox(shell, SWT.OK | SWT.ICON_INFORMATION);
	      msgbox.setText(Mytranslator.getInstance().getTranslate("Info"));
	      msgbox.setMessage(Mytranslator.getInstance().getTranslate("NeedSearchDataFolder"));
	      msgbox.open();
	      check = false;
	    }
      
      if (check) {
        configclass.getInstance("config.xml").setIndexDir(indexDataDir);
        if (excludeText == null || excludeText.trim().isEmpty()) {
          configclass.getInstance("config.xml").setExcludedFileType("");
        } else {
          configclass.getInstance("config.xml").setExcludedFileType(excludeText);
        }
        configclass.getInstance("config.xml").setSearchFolder(folders);
      // With agent "0" the tray flag follows the non-dynamic radio ("0" when selected); otherwise
      // it follows the dynamic radio ("1" when selected).
      if ("0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
        configclass.getInstance("config.xml").setIsTrayProgram(notDynamicButton.getSelection() ? "0" : "1");
      } else {
        configclass.getInstance("config.xml").setIsTrayProgram(dynamicButton.getSelection() ? "1" : "0");
      }
        // The mode numbers match those read in createPages: 0 interval, 1 set time, 4 service and
        // 2 manual. 2 is the fallback when no other radio is selected.
        int indexType;
        if (intervalButton.getSelection()) {
          indexType = 0;
        } else if (indexTimeButton.getSelection()) {
          indexType = 1;
        } else if (serviceButton != null && serviceButton.getSelection()) {
          indexType = 4;
        } else {
          indexType = 2;
        }
        configclass.getInstance("config.xml").setResidentMode(indexType);
        // Today's date is combined with the picked time. toTimeOfDay then turns it into the next
        // moment at that time of day, which is stored.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, indexTimePicker.getHours());
        c.set(Calendar.MINUTE, indexTimePicker.getMinutes());
        c.set(Calendar.SECOND, indexTimePicker.getSeconds());
        if (UtilityClass.DebugMode) {
          System.out.println("---indexing.gettime=" + c.getTime());
        }
        long indexTimestamp = c.getTimeInMillis();
        configclass.getInstance("config.xml").setScheduledTime(UtilityClass.toTimeOfDay(indexTimestamp));
        configclass.getInstance("config.xml").setIndexCreateInterval(intervalSpinner.getSelection());
        // Stores the list index of the hot key name; an SWT Combo returns -1 when its text matches
        // no item.
        configclass.getInstance("config.xml").setMainScreenHotky(shiftCombo.getSelectionIndex());
        // Ctrl, 1, is the default when neither no key nor mouse shake is selected.
        int hotKeyType = 1;
        if (noKeyButton.getSelection()) {
          hotKeyType = 0;
        } else if (mouseShakeButton.getSelection()) {
          hotKeyType = 2;
        }
        configclass.getInstance("config.xml").setKeyboardMonitorEnable(hotKeyType);
        // The static copies in UtilityClass are updated alongside the config so that they hold the
        // saved values.
        UtilityClass.keyboardMonitorEnable = hotKeyType;
        configclass.getInstance("config.xml").setAutoShutdown(shutdownButton.getSelection());
        UtilityClass.keyIndex = shiftCombo.getSelectionIndex();
        configclass.getInstance("config.xml").setAbstractDisplayLines(contextLinesSpinner.getSelection());

        String fileTypes = fileTypesText.getText();
        configclass.getInstance("config.xml").setObjectFileExt(fileTypes);
        
        configclass.getInstance("config.xml").setOrOperator(orButton.getSelection());
        
        int colorTheme = colorThemeCombo.getSelectionIndex();
        System.out.println("colorTheme="+ colorTheme);
        configclass.getInstance("config.xml").setColorTheme(colorTheme);
        // Applies the chosen theme at once as well as storing it.
        ColorManager.setColorTheme(colorTheme);
       
        if (!UtilityClass.runMode.equals(UtilityClass.basicRunMode)) {
          int listOrder = listOrderCombo.getSelectionIndex();
          configclass.getInstance("config.xml").setListOrder(listOrder);
          UtilityClass.ListOrderIndex = listOrder;
        }

        // The shell is closed only after a successful save, which alone counts as no cancel. A
        // failed check leaves the dialog open for correction.
        cancelled = false;
        shell.close();
      }
    });
    
    // 取消
    cancelButton.addListener(SWT.Selection, e -> {
      cancelled = true;
      shell.close();
    });
    
    // Centres the shell on the primary monitor using the shell's current size.
    Rectangle monitorBounds = Display.getDefault().getPrimaryMonitor().getBounds();
    Rectangle shellBounds = shell.getBounds();
    int x = monitorBounds.x + (monitorBounds.width - shellBounds.width) / 2;
    int y = monitorBounds.y + (monitorBounds.height - shellBounds.height) / 2;
    shell.setLocation(x, y);
    
    shell.open();
    Display display = shell.getDisplay();
    // Standard SWT modal loop. It ends when OK, Cancel or the close box disposes the shell.
    while (!shell.isDisposed()) {
      if (!display.readAndDispatch()) {
        display.sleep();
      }
    }
    
    return indexDataDir;
  }
  
  /**
   * Compares the combo entry, "path:description", with each folder path followed by ":" and makes
   * the first match current; a path may hold colons itself (a drive letter). If nothing matches,
   * the current folder stays as it was.
   */
  private void selectIndexFolder() {
    String indexFolder = indexFolderCombo.getText();
    for (int i = 0; i < folders.getIndexNumber(); i++) {
      // A folder "C:\docs" matches the entry "C:\docs:Work", because the entry starts with
      // "C:\docs:".
      if (indexFolder.startsWith(folders.getIncludeFolder(i) + ":")) {
        folders.setCurrentIndex(i);
        break;
      }
    }
  }
}
