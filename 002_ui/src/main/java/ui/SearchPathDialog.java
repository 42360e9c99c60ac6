/*
 * Edits the list of search paths as tabs of a CTabFolder, one tab per entry of the searchFolder
 * given to the constructor, with each tab's fields held in a TabData set as that tab's data. The
 * Add, Delete and Reset toolbar items are handled by TabToolListener, which reaches the shell and
 * tabFolder fields directly. OK copies every tab into a fresh searchFolder and checks it. Only if
 * all checks pass does it rebuild the given store from that copy, which is the only path on which
 * showDialog returns true. The three toolbar icons are loaded in the constructor and disposed when
 * the dialog closes.
 */
package ui;

import java.io.InputStream;

import biz.searchFolder;
import Interface.Mytranslator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Search path configuration dialog box
 */
public final class SearchPathDialog extends Dialog
{
	/** Indicates whether saved data (true) or escaped (false) */
	private boolean saved = false;
	
	/** Dialog shell */
	Shell shell;
	
	/** Tab folder control */
	CTabFolder tabFolder;
	
	/** Predefined dialog width */
	private int dialogWidth = 700;
	
	/** Predefined dialog height */
	private int dialogHeight = 500;
	
	/** Indexing path list storing data manipulation functions */
  private searchFolder pathStore;

  /** Add icon */
	private Image addIcon = null;
	
	/** Delete icon */
  private Image deleteIcon = null;
  
  /** Reset icon */
	private Image resetIcon = null;

  /**
   * Remove allocated resources
   */
  private void disposeIcons()
  {
  	// An icon is null when its loading failed, so only the icons that were loaded are disposed.
  	if (addIcon != null)
  		addIcon.dispose();
  	
  	if (resetIcon != null)
  		resetIcon.dispose();
  	
  	if (deleteIcon != null)
  		deleteIcon.dispose();
  }
  
  /**
   * Constructor
   * @param parent Parent shell
   * @param style SWT style
   * @param path Configured index paths parsed from configuration file
   */
	public SearchPathDialog(Shell parent, int style, searchFolder path)
  {
    super(parent, SWT.NONE);
    // The store is kept by reference and is rewritten in place when OK succeeds.
    pathStore = path;
    
    try
		{
			// The icons load in the order add, reset, delete. The first failure skips the rest and
			// leaves them null, and the exception is dropped, so those toolbar items show text
			// only.
			InputStream is = getClass().getResource("addicon.gif").openStream();
			addIcon = new Image(parent.getDisplay(), is);
			is.close();
			
			is = getClass().getResource("reseticon.gif").openStream();
			resetIcon = new Image(parent.getDisplay(), is);
			is.close();
			
			is = getClass().getResource("deleteicon.gif").openStream();
			deleteIcon = new Image(parent.getDisplay(), is);
			is.close();
		}
		catch(Exception e)
		{
		}
  }

  /**
   * Display dialog
   * @return True if saved changes, False if escaped
   */
  public final boolean showDialog()
  {
    String title = Mytranslator.getInstance().getTranslate("SearchPathDlg");
    Shell parent = getParent();
    
    shell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.TITLE);
    shell.setText(title);
    FormLayout layout = new FormLayout();
    
    layout.marginLeft = 1;
    layout.marginTop = 1;
    layout.marginRight = 1;
    layout.marginBottom = 1;
    shell.setLayout(layout);
    tabFolder = new CTabFolder(shell, SWT.BORDER);
    tabFolder.setSimple(false);
    tabFolder.setSelectionBackground(Display.getCurrent().getSystemColor(
      SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));
    tabFolder.setTabHeight(26);
    ToolBar toolBar = new ToolBar(tabFolder, SWT.FLAT | SWT.RIGHT);
    ToolItem toolItemAdd = new ToolItem(toolBar, SWT.PUSH);
                      
    toolItemAdd.setText(Mytranslator.getInstance().getTranslate("Add"));
    
    if (addIcon != null)
    	toolItemAdd.setImage(addIcon);
    
    ToolItem deleteItem = new ToolItem(toolBar, SWT.PUSH);
    deleteItem.setText(Mytranslator.getInstance().getTranslate("Delete"));
    
    if (deleteIcon != null)
    	deleteItem.setImage(deleteIcon);
    
    ToolItem itemReset = new ToolItem(toolBar, SWT.PUSH);
    itemReset.setText(Mytranslator.getInstance().getTranslate("Reset"));
                      
    if (resetIcon != null)
    	itemReset.setImage(resetIcon);
    
    tabFolder.setTopRight(toolBar);
    // The tab height becomes the larger of 26 and the toolbar's preferred height, so the toolbar
    // in the top right corner fits the tab row.
    tabFolder.setTabHeight(Math.max(toolBar.computeSize(SWT.DEFAULT, SWT.DEFAULT).y, 
      tabFolder.getTabHeight()));
    // One listener serves all three items and tells them apart by their text.
    TabToolListener toolListener = new TabToolListener(this);
    toolItemAdd.addListener(SWT.Selection, toolListener);
    deleteItem.addListener(SWT.Selection, toolListener);
    itemReset.addListener(SWT.Selection, toolListener);
    
    // Each stored entry becomes a tab labelled with the translated "NewItem" text, and the entry's
    // name, folder, masks, contents flag and scope go to its TabData.
    for (int i = 0; i < pathStore.getIndexNumber(); i++)
    {
      String pathName = pathStore.getIndexName(i);
      String pathValue = pathStore.getIncludeFolder(i);
      String masks = pathStore.getMasks(i);
      boolean indexContents = pathStore.isIndexContents(i);
      int scope = pathStore.getScope(i);

      CTabItem item = new CTabItem(tabFolder, SWT.NONE);
      item.setText(Mytranslator.getInstance().getTranslate("NewItem"));
      item.setData(new TabData(this, item, pathName, pathValue, masks, indexContents, scope));
    }
    
    // With no stored entries, a single default tab named "NewItem" is added, with no folder or
    // masks, contents indexed and scope 1, so the dialog opens with at least one tab.
    if (pathStore.isEmpty())
    {
      CTabItem item = new CTabItem(tabFolder, SWT.NONE);
      item.setText(Mytranslator.getInstance().getTranslate("NewItem"));
      item.setData(new TabData(this, item, Mytranslator.getInstance().getTranslate("NewItem"), null, null, 
      	true, 1));
    }

    // The tab at the store's current index is selected; on OK the selected tab's index is written
    // back as the new current index.
    tabFolder.setSelection(pathStore.getCurrentIndex());
    Button buttonCancel = new Button(shell, SWT.NONE);
    buttonCancel.setText(Mytranslator.getInstance().getTranslate("Cancel"));
    buttonCancel.addListener(SWT.Selection, event -> {
    	disposeIcons();
      shell.close();
    });
    Button buttonOk = new Button(shell, SWT.NONE);
    buttonOk.addListener(SWT.Selection, event -> {
      // The tabs are gathered and checked in a store of their own. Failed checks leave the dialog
      // open and the dialog's store as it was; it takes the edited entries only once all pass.
      searchFolder edited = new searchFolder();
      int count = tabFolder.getItemCount();
      int chosenTabIndex = tabFolder.getSelectionIndex();
      CTabItem item;

      for (int i = 0; i < count; i++)
      {
        item = tabFolder.getItem(i);
        // Every tab is expected to carry a TabData, set when the tab is created here or in
        // TabToolListener.
        TabData data = (TabData)item.getData();

        // The skip-contents box is inverted into the indexContents flag, the scope box becomes 1
        // when checked and 0 otherwise, and the fifth argument is false for every entry.
        edited.add(data.nameText.getText(), data.pathText.getText(), 
        	data.masksText.getText(), !data.skipContentsButton.getSelection(), false, 
        	(data.scopeButton.getSelection() ? 1 : 0));
      }

      edited.setCurrentIndex(chosenTabIndex);
      edited.update();

      // The checks run in order and only the first failing one shows its message: empty name list,
      // then empty path list, then the size check, then invalid paths.
      if (edited.isNameListEmpty())
      {
        MessageBox emptyPaths = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
        emptyPaths.setText(Mytranslator.getInstance().getTranslate("Info"));
        emptyPaths.setMessage(Mytranslator.getInstance().getTranslate("IndexNameListEmpty"));
        emptyPaths.open();
      }
      else if (edited.isPathListEmpty())
      {
        MessageBox emptyPaths = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
        emptyPaths.setText(Mytranslator.getInstance().getTranslate("Info"));
        emptyPaths.setMessage(Mytranslator.getInstance().getTranslate("IndexPathListEmpty"));
        emptyPaths.open();
      }
      else if (!edited.isSizeCorrect())
      {
        MessageBox indexPathError = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
        indexPathError.setText(Mytranslator.getInstance().getTranslate("Info"));
        indexPathError.setMessage(Mytranslator.getInstance().getTranslate("SizeCorrect"));
        indexPathError.open();
      }
      else
      {
        String invalidPath = edited.getInvalidPath();

        // Only an empty result from getInvalidPath lets the save go ahead; any other text is
        // appended to the IndexPathValid message.
        if ((invalidPath.isEmpty()))
        {
          // The caller's store is cleared with init() and refilled entry by entry from the edited
          // copy, then given its current index, so the caller sees the changes through the same
          // object.
          pathStore.init();
          for (int i = 0; i < edited.getIndexNumber(); i++)
            pathStore.add(edited.getIndexName(i), edited.getIncludeFolder(i), edited.getMasks(i),
              edited.isIndexContents(i), false, edited.getScope(i));
          pathStore.setCurrentIndex(edited.getCurrentIndex());
          saved = true;
          disposeIcons();
          shell.close();
        }
        else
        {
          MessageBox indexPathError = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
          indexPathError.setText(Mytranslator.getInstance().getTranslate("Info"));
          indexPathError.setMessage(Mytranslator.getInstance().getTranslate("IndexPathValid") + 
            invalidPath);
          indexPathError.open();
        }
      }
    });
    buttonOk.setText("OK");

    Link mapDrive = new Link(shell, SWT.NONE);
    mapDrive.setVisible(true);
    mapDrive.addListener(SWT.Selection, event -> {
    	try 
    	{
        // The link runs "cmd /c start" followed by UtilityClass.mapDriveTarget and closes the
        // dialog without saving. If exec throws, the exception is dropped and the dialog stays
        // open.
        final String command = "cmd /c start "+UtilityClass.mapDriveTarget;
        Runtime.getRuntime().exec(command);
        disposeIcons();
        shell.close();
	  	}
	  	catch(Exception e) {}
    });
    
    mapDrive.setText("<a>"+Mytranslator.getInstance().getTranslate("MapDrive")+"</a>");

    FormData data = new FormData();
    // The 700 by 500 size applies to the tab folder; the shell packs around it with 1-pixel
    // margins.
    data.width = dialogWidth;
    data.height = dialogHeight;
    tabFolder.setLayoutData(data);
    
    data = new FormData();
    data.top = new FormAttachment(tabFolder, 0, SWT.CENTER);
    data.right = new FormAttachment(tabFolder, 0, SWT.RIGHT);
    toolBar.setLayoutData(data);
    
    data = new FormData();
    data.top = new FormAttachment(tabFolder, UtilityClass.scaleForDpi(10));
    mapDrive.setLayoutData(data);
    
    // Cancel is 80 wide and flush with the tab folder's right edge. OK sits at -(10 + 80) = -90
    // from Cancel's left edge, which leaves a 10-pixel gap. Both are vertically centred on the
    // map-drive link, which sits 10 scaled pixels below the folder.
    data = new FormData();
    data.top = new FormAttachment(mapDrive, 0, SWT.CENTER);
    data.right = new FormAttachment(tabFolder, 0, SWT.RIGHT);
    data.width = 80;
    buttonCancel.setLayoutData(data);
    
    data = new FormData();
    data.top = new FormAttachment(mapDrive, 0, SWT.CENTER);
    data.width = 80;
    data.left = new FormAttachment(buttonCancel, (-(10 + data.width)), SWT.LEFT);
    buttonOk.setLayoutData(data);

    shell.pack(true);
    
    Point parentSize = parent.getSize();
    Point parentLocation = parent.getLocation();
    Point shellSize = shell.getSize();
    // Centres the shell over the parent by subtracting half of the shell's size from the parent's
    // centre point.
    shell.setLocation(parentLocation.x + parentSize.x / 2 - shellSize.x / 2, parentLocation.y + parentSize.y / 2 - shellSize.y / 2);
    shell.open();
    Display display = parent.getDisplay();
    
    // Blocks, dispatching events, until the shell is disposed.
    while (!shell.isDisposed())
      if (!display.readAndDispatch())
        display.sleep();

    // A shell closed by the Escape key passed no button handler, so its icons go here.
    disposeIcons();
    return saved;
  }

  /**
   * Recursively set the checked state of the children of an expanded tree item
   * that carry data
   * @param ti Tree Item
   * @param checked True if checked 
   */
	final void setChildrenChecked(TreeItem ti, boolean checked)
  {
    // Only an expanded item's children are visited, so a collapsed item leaves its whole subtree
    // unchanged. Each child that has data is set and then recursed into, while a child without
    // data is skipped together with its descendants.
    if (ti.getExpanded())
    {
      TreeItem[] tis = ti.getItems();
    
      if (tis != null)
        for (int i = 0; i < tis.length; i++)
        {
          Item item = tis[i];
        
          if (item.getData() != null)
          	if (item instanceof TreeItem)
          	{
          		TreeItem kid = (TreeItem) item;
          		kid.setChecked(checked);
          		setChildrenChecked(kid, checked);
          	}
        }
    }
  }
  
}
