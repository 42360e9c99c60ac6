package ui;

import Interface.Mytranslator;

import biz.Certificate;
import biz.FilterDlgData;
import biz.HttpServer;
import biz.RecentFileData;
import biz.RecentList;
import biz.SearchBiz;
import biz.configclass;
import biz.searchFolder;
import java.io.File;
import java.util.ArrayList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Main search window controller. Widgets and search state are static, so the class assumes a
 * single window; the static helpers reach instance behaviour through mainUI, which must be set
 * before any of them run.
 */
public class MainUI implements InterfaceAsynSearchDisplayEvent,InterfaceTableEvent,InterfaceTextEvent,KeyBoardEventInter,ShakeMouseEventInter,InterfaceUI{	
	private static MyPageableTable myPageableTable;
	private static SearchText txtSearchString;
	private static CompositeSearchText compositeText;
	private static boolean bSearchContents=true;
	
	private static Composite globalStatusComp;
	private static Label globalStatusLabel;
	private static MyProgress globalProgressBar;

	// current search key
	private static String searchKey="";
	
	private static Composite bottomPaneComp;
	
	private static boolean bIsShowable = false;
	
	private static Button ChkShowlineNo;
	private static Shell shlmain;
	
	private static MainUI mainUI = null;

	private static int searchOption;
	private static searchFolder _sf;
	
	//sort menu name
	private static String strMenuSortbyTimeAscending="SortbyTimeAscending";
	private static String strMenuSortbyTimeDescending="SortbyTimeDescending";
	private static String strMenuSortbyTypeAsc="SortbyTypeAsc";
	private static String strMenuSortbyTypeDesc="SortbyTypeDesc";
	private static String strMenuSortbyFileDesc="SortbyFileDesc";
	private static String strMenuSortbyFileAsc="SortbyFileAsc";
	
	//Filter data
	private static FilterDlgData filterDlgData=null;
	
	private ArrayList<String> pathFilter = new ArrayList<String>();

	private static ToolItem itemClear;
	private static ToolItem itemFilter;
	private static ToolItem itemTimeDown;
	private static ToolItem itemTimeUp;
	private static ToolItem itemTypeSortAsc;
	private static ToolItem itemTypeSortDesc;
	private static ToolItem itemZ2A;
	private static ToolItem itemA2Z;
	
	private static Combo comboIndex;
	//Combfont Size
	private static Spinner spinnerFontsize;
	//Combfont Name
	private static Combo cbmFontName;
	
	//file at which processing stopped; "" if none
	private String m_errFilename="";
	
	private static ToolItem btnFindNext = null;
	private static ToolItem btnFindPrev = null;
	
	private static ToolBar NextPrevBar = null;
	
	private static Button RdoSeachFilename = null;
	private static Button RdoSearchContent = null;
	
	private static RecentList recentList=null;
	
	private static boolean bFirstSearchDone=false;
	
	private static void PDFView()
	{
		// A selection counts as usable only when it is non-null, non-empty, its first item is
		// non-null and that item's text is not empty; anything else shows the "MustSelectFile"
		// box. Column 0 holds the path and column 2 is passed along with it.
		TableItem[] curTableItem= myPageableTable.getTable().getSelection();
		boolean bRet = false;
		if (curTableItem == null)
		{
			bRet = true; 
		}
		else if (curTableItem.length == 0)
		{
			bRet = true;
		}
		else if (curTableItem[0] == null )
		{
			bRet=true;
		}
		else if (curTableItem[0].getText().isEmpty())
		{
			bRet=true;
		}
		
		if (bRet)
		{
			MessageBox messageBox = new MessageBox(shlmain,SWT.ICON_INFORMATION | SWT.OK);
			messageBox.setText(innergetTranslate("ErrorInfo"));
			messageBox.setMessage(innergetTranslate("MustSelectFile"));				
			messageBox.open();
			ResetButtonBtnState();
		}
		else
		{
			// The preview opens first, then the file is recorded in the recent list together with
			// the search text, index name and mode ("1" for content search, "0" for filename
			// search).
			mainUI.OnclickPDFPreview(curTableItem[0].getText(0));
			recentList.Add(curTableItem[0].getText(0),curTableItem[0].getText(2),txtSearchString.getText(),
					_sf.getCurrentIndexName(),
					bSearchContents?"1":"0",
					true);
		}	
	}
	private static void textView()
	{
		TableItem[] curTableItem= myPageableTable.getTable().getSelection();
		boolean bRet = false;
		if (curTableItem == null)
		{
			bRet = true; 
		}
		else if (curTableItem.length == 0)
		{
			bRet = true;
		}
		else if (curTableItem[0] == null )
		{
			bRet=true;
		}
		else if (curTableItem[0].getText().isEmpty())
		{
			bRet=true;
		}
		
		if (bRet)
		{
			MessageBox messageBox = new MessageBox(shlmain,SWT.ICON_INFORMATION | SWT.OK);
			messageBox.setText(innergetTranslate("ErrorInfo"));
			messageBox.setMessage(innergetTranslate("MustSelectFile"));				
			messageBox.open();
			ResetButtonBtnState();
		}
		else
		{
			mainUI.OnclickFileText( curTableItem[0].getText(0), curTableItem[0].getText(2));
			recentList.Add(curTableItem[0].getText(0),curTableItem[0].getText(2),txtSearchString.getText(),
					_sf.getCurrentIndexName(),
					bSearchContents?"1":"0",
					true);
		}	
	}
	
	private static void lineView()
	{	
		// Line view applies only to content search; in filename mode this does nothing and shows
		// no message.
		if (bSearchContents)
		{
			TableItem[] curTableItem= myPageableTable.getTable().getSelection();
			boolean bRet = false;
			if (curTableItem == null)
			{
				bRet = true; 
			}
			else if (curTableItem.length == 0)
			{
				bRet = true;
			}
			else if (curTableItem[0] == null )
			{
				bRet=true;
			}
			else if (curTableItem[0].getText().isEmpty())
			{
				bRet=true;
			}
			
			if (bRet)
			{
				MessageBox messageBox = new MessageBox(shlmain,SWT.ICON_INFORMATION | SWT.OK);
				messageBox.setText(innergetTranslate("ErrorInfo"));
				messageBox.setMessage(innergetTranslate("MustSelectFile"));				
				messageBox.open();
				ResetButtonBtnState();
			}
			else
			{
				mainUI.OnclickIcon(curTableItem[0].getText(0), curTableItem[0].getText(2));
				recentList.Add(curTableItem[0].getText(0),curTableItem[0].getText(2),txtSearchString.getText(),
						_sf.getCurrentIndexName(),
						bSearchContents?"1":"0",
						true);
			}
		}
	}

	private static void ShareCurFile() {
		TableItem[] curTableItem = myPageableTable.getTable().getSelection();
		boolean bRet = false;
		if (curTableItem == null) {
			bRet = true;
		} else if (curTableItem.length == 0) {
			bRet = true;
		} else if (curTableItem[0] == null) {
			bRet = true;
		} else if (curTableItem[0].getText().isEmpty()) {
			bRet = true;
		}

		if (bRet) {
			MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
			messageBox.setText(innergetTranslate("ErrorInfo"));
			messageBox.setMessage(innergetTranslate("MustSelectFile"));
			messageBox.open();
		} else {
			// Copying runs on its own thread and is only started here; the link is built and shown
			// without waiting for the copy to finish.
			copyFilesThread copyThread = new copyFilesThread();
			String[] strlist = new String[1];
			strlist[0] = curTableItem[0].getText(0);
			copyThread.init(mainUI, strlist, HttpServer.getPublicFolder(), true);
			copyThread.start();

			// Compared with != against a literal, so this checks reference identity, not string
			// content; the server is only left alone when the status getter returns that very
			// constant.
			if (HttpServer.getHttpServerStatus() != "STARTED") {
				HttpServer.HttpServerStart();
			}

			// The shared link is the server link plus "/" plus the bare file name, so two shared
			// files with the same name but different folders map to the same link.
			String strMsg = String.format(innergetTranslate("FileSharedMsg"),curTableItem[0].getText(0),HttpServer.getHttpServerlink() + "/" + UtilityClass.getFilename(curTableItem[0].getText(0)));
			MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
			messageBox.setText(innergetTranslate("Info"));
			messageBox.setMessage(strMsg);
			// The message text, link included, goes to the clipboard before the box opens, so it
			// is there while the box is still showing.
			UtilityClass.Copy2ClipBoard(strMsg);
			messageBox.open();
		}
	}
	
	private static void OpenCurFile(boolean bSearch)
	{
		TableItem[] curTableItem= myPageableTable.getTable().getSelection();
		boolean bRet = false;
		if (curTableItem == null)
		{
			bRet = true; 
		}
		else if (curTableItem.length == 0)
		{
			bRet = true;
		}
		else if (curTableItem[0] == null )
		{
			bRet=true;
		}
		else if (curTableItem[0].getText().isEmpty())
		{
			bRet=true;
		}
		
		if (bRet)
		{
			MessageBox messageBox = new MessageBox(shlmain,SWT.ICON_INFORMATION | SWT.OK);
			messageBox.setText(innergetTranslate("ErrorInfo"));
			messageBox.setMessage(innergetTranslate("MustSelectFile"));				
			messageBox.open();
		}
		else
		{
			mainUI.OnclickFileDetail(curTableItem[0].getText(0), curTableItem[0].getText(2),bSearch);	
		}	
	}
	
	/**
	 * A file counts as viewable as text only when the selected row has a non-empty column 1.
	 */
	private boolean FileCanbeTexted()
	{
		boolean bCanTextable = false ;
		if (myPageableTable != null)
		{
	        TableItem[] curTableItem= myPageableTable.getTable().getSelection();
		    
	        if ((curTableItem != null) && (curTableItem.length != 0) && (curTableItem[0] != null )&&(!curTableItem[0].getText().isEmpty()))
		    {
	        	String dec = curTableItem[0].getText(1);
	        	if (!dec.isEmpty())
	        	{
	        		bCanTextable = true;
	        	}
		    }
	    }
		return bCanTextable;
	}
	
	private void SetSortMenuItemState(String strMenu)
	{
		// All sort buttons are cleared first so that exactly one, or none for an unknown name,
		// ends up selected.
		SelectSortToolbar(false);
		if (strMenuSortbyFileDesc.equals(strMenu))
		{
			itemZ2A.setSelection(true);
		}
		else if(strMenuSortbyFileAsc.equals(strMenu))
		{
			itemA2Z.setSelection(true);
		}
		else if(strMenuSortbyTypeDesc.equalsIgnoreCase(strMenu))
		{
			itemTypeSortDesc.setSelection(true);
		}
		else if(strMenuSortbyTypeAsc.equalsIgnoreCase(strMenu))
		{
			itemTypeSortAsc.setSelection(true);
		}
		else if(strMenuSortbyTimeDescending.equalsIgnoreCase(strMenu))
		{
			itemTimeDown.setSelection(true);
		}
		else if (strMenuSortbyTimeAscending.equalsIgnoreCase(strMenu))
		{
			itemTimeUp.setSelection(true);
		}
	}
	
	private void openRecentFileDlg()
	{
		RecentFileListDlg dlg=new RecentFileListDlg(shlmain, recentList);
		RecentFileData rfd=dlg.open();
		if (rfd==null)
			return;
		//select search option:search content,search filename
		//index need to switch to currentindex
		if (rfd.isContentSearch.equals(innergetTranslate("RdoSearchContent")))
		{
			RdoSearchContent.setSelection(true);
			RdoSeachFilename.setSelection(false);
			bSearchContents=true;
		}
		else
		{
			RdoSearchContent.setSelection(false);
			RdoSeachFilename.setSelection(true);
			bSearchContents=false;
		}
		SearchModeChange(bSearchContents,false);
		//change index
		int index=-1; 
		for (String item:comboIndex.getItems())
		{
			index++;
			int indexfound=item.indexOf(rfd.indexName+":");
			if (indexfound>=0)
				break;
		}
		if (index ==-1)
		{
			//not found
			return;
		}
		comboIndex.select(index);
		OnCombIndexSelectChange();
		//search text
		txtSearchString.noShowHistoryList(true);
		txtSearchString.setText(rfd.searchKey);
		searchKey=UtilityClass.getSearchKey(txtSearchString.getText(), bSearchContents);
		txtSearchString.noShowHistoryList(false);
		searchOption = UtilityClass.SearchOptionOnlySearch;
        ResetSearch();
		boolean bAsc=true;
        // ListOrderIndex 0 means descending date order. The recent entry's filename and date are
        // passed so the search can find that file again.
        if (UtilityClass.ListOrderIndex==0)
        {
        	bAsc=false;
        }
        StartIndexThread(rfd.searchKey,searchOption,"filedate",bAsc,filterDlgData,rfd.filename,rfd.fileDate);
	}
	
	/**
	 * Unknown menu names fall back to descending file date.
	 */
	private void SortMenu(String strMenu )
	{
		searchOption = UtilityClass.SearchOptionOnlySearch;
		String strField="filedate";
		boolean bAsc=false;
		if (strMenuSortbyFileDesc.equals(strMenu))
		{
			strField="shortname";
			bAsc=false;
		}
		else if(strMenuSortbyFileAsc.equals(strMenu))
		{
			strField="shortname";
			bAsc=true;
		}
		else if(strMenuSortbyTypeDesc.equalsIgnoreCase(strMenu))
		{
			strField="extension";
			bAsc=false;
		}
		else if(strMenuSortbyTypeAsc.equalsIgnoreCase(strMenu))
		{
			strField="extension";
			bAsc=true;
		}
		else if(strMenuSortbyTimeDescending.equalsIgnoreCase(strMenu))
		{
			strField="filedate";
			bAsc=false;
		}
		else if(strMenuSortbyTimeAscending.equalsIgnoreCase(strMenu))
		{
			strField="filedate";
			bAsc = true;
		}
		SetSortMenuItemState(strMenu);
		StartIndexThread(searchKey,searchOption,strField,bAsc,filterDlgData,"","");
		if (UtilityClass.DebugMode)
		{
			System.out.println("sort menu");
		}
	}
	
	/**
	 * Reuses the existing filter object and resets it, so other holders of the reference see the
	 * reset. The filter button starts unselected.
	 */
	public static void InitFilterDlgData()
	{
		if (filterDlgData==null)
			filterDlgData = new FilterDlgData();
		filterDlgData.init();
		if (itemFilter!=null)
			itemFilter.setSelection(false);//unselected by default
	}
	
	private static void ResetSearch()
	{
		InitFilterDlgData();
		mainUI._onReset();
	}
	
	private void FilterMenu()
	{
		if (filterDlgData==null)
		{
			filterDlgData= new FilterDlgData();
			filterDlgData.init();
		}
		FilterDlg dlg = new FilterDlg(shlmain,filterDlgData);
		// The dialog is given the current index's include and exclude folders. The search only
		// runs when the dialog returns true, but the toolbar state below is refreshed either way.
		if (dlg.open(_sf.getIncludeFolder(_sf.getCurrentIndex()),_sf.getExcludeFolder(_sf.getCurrentIndex())))
		{
			filterDlgData.Set(dlg.getDlgFilters());
			filterDlgData.setPathFilter(pathFilter);
			Search();
		}
		
		// The clear button and filter toggle reflect whether any of the file, time or folder
		// filters is on. Sort buttons are cleared while a filter is active.
		if (!(filterDlgData.chkFileFilter||filterDlgData.chkTimeFilter||filterDlgData.chkFolderFilter))
		{
			itemClear.setEnabled(false);
			itemFilter.setSelection(false);
		}
		else
		{
			itemClear.setEnabled(true);
			SelectSortToolbar(false);
			itemFilter.setSelection(true);
		}
	}

	private void ClearFilter(boolean search)
	{
		itemFilter.setSelection(false);
		SelectSortToolbar(false);
		if (filterDlgData!=null)
		{
			// After init the checked-row path filter is applied again, so clearing the dialog
			// filters keeps rows the user has checked.
			filterDlgData.init();
			filterDlgData.setPathFilter(pathFilter);
		}
		if (search)
			Search();
	}
	
	private static String innergetTranslate(String strKey)
	{
		return Mytranslator.getInstance().getTranslate(strKey);
	}
	/**
	 * The home page view lasts until the first search is done; global status updates are shown
	 * only during it.
	 */
	private static boolean isHomepageView()
	{
		return !bFirstSearchDone;
	}
	private static void setGlobalStatusVisible(boolean show)
	{
		if (globalStatusComp != null && !globalStatusComp.isDisposed())
		{
			globalStatusComp.setVisible(show);
			GridData gd = (GridData)globalStatusComp.getLayoutData();
			// An excluded GridData with a zero width hint keeps the hidden status area from taking
			// space in the bottom pane. The hint is restored to SWT.DEFAULT when it is shown
			// again.
			gd.exclude = !show;
			if (!show)
			{
				gd.widthHint = 0;
				gd.grabExcessHorizontalSpace = false;
			}
			else
			{
				gd.widthHint = SWT.DEFAULT;
				gd.grabExcessHorizontalSpace = true;
			}
			if (bottomPaneComp != null && !bottomPaneComp.isDisposed())
			{
				bottomPaneComp.layout(true, true);
			}
		}
	}
	private static void updateGlobalStatus(String message, int progress)
	{
		
		if (!isHomepageView())
			return;
		if (globalStatusComp == null || globalStatusComp.isDisposed())
			return;
		if (!globalStatusComp.isVisible())
			setGlobalStatusVisible(true);
		if (globalStatusLabel != null && !globalStatusLabel.isDisposed())
			globalStatusLabel.setText(message);
		if(globalProgressBar != null && !globalProgressBar.isDisposed())
		{
			boolean wasVisible = globalProgressBar.isVisible();
			// A negative progress hides the bar. The composite is laid out again only when the
			// bar's visibility actually changes.
			if (progress < 0)
			{
				globalProgressBar.setVisible(false);
			} 
			else
			{
				globalProgressBar.setVisible(true);
				globalProgressBar.setSelection(progress);
			}
			if (wasVisible != globalProgressBar.isVisible())
				globalStatusComp.layout(true);
		}
	}
	
	@Override
	public void OnBeginCreateDirIndex()
	{
		Display.getDefault().asyncExec( new Runnable() {
			public void run(){				
				if (!myPageableTable.getProgressBar().isDisposed())
					myPageableTable.getResultComposite().overrideProgressBar(65536);
			}
		});		
	}
	
	@Override
	public void DoubleClickCtrl() // 2 Ctrl pressed ,quick search
	{
		if (!bIsShowable)
			return;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				// first show at top of all windows
				if (shlmain.isVisible() == false) {
					shlmain.setVisible(true);
					shlmain.setMinimized(false);
					shlmain.forceActive();
					if (txtSearchString != null
							&& !txtSearchString.isDisposed()) {
						if (!innergetTranslate("TextInit").equals(
								txtSearchString.getText())) {
							txtSearchString.selectAll();
							txtSearchString.setFocus();
						}
					}
				} else {
					shlmain.setMinimized(true);
					shlmain.setVisible(true);
					shlmain.setMinimized(false);
					shlmain.forceActive();
					if (txtSearchString != null
							&& !txtSearchString.isDisposed()) {
						if (!innergetTranslate("TextInit").equals(
								txtSearchString.getText())) {
							txtSearchString.selectAll();
							txtSearchString.setFocus();
						}
					}
				}
			}
		});
	}
	
	@Override
	public void NotifyStopAtFile(String filename)
	{
		m_errFilename=filename;
		System.out.println("+++stopped at"+filename);
	}

	@Override
	public void TextModeChange(UtilityClass.ViewType status)
	{
		// A final copy is needed so the anonymous Runnable can capture it. The UI changes are
		// posted to the display thread because this may be called from a worker thread.
		final UtilityClass.ViewType _status=status;
		Display.getDefault().asyncExec( new Runnable() {
			public void run() {	
				if (_status==UtilityClass.ViewType.FullTextView ||_status==UtilityClass.ViewType.LineView||_status==UtilityClass.ViewType.TextRangeView)
				{
					btnFindNext.setEnabled(true);
					btnFindPrev.setEnabled(true);
					NextPrevBar.setVisible(true);
					ChkShowlineNo.setVisible(true);
					spinnerFontsize.setVisible(true);
					cbmFontName.setVisible(true);
					if (_status==UtilityClass.ViewType.FullTextView)
					{
						ChkShowlineNo.setEnabled(true);
						// Bottom tool states: 0 for preview, 1 for full text, 2 for text range, 3
						// for line view. The line number checkbox is only enabled in full text
						// view.
						bottomToolState(1);//full view,
					}
					else
					{
						if (_status==UtilityClass.ViewType.LineView)
						{
							ChkShowlineNo.setEnabled(false);
							bottomToolState(3);
						}
						else
						{
							ChkShowlineNo.setEnabled(false);
							bottomToolState(2);
						}
					}
						
				}
				else if (_status==UtilityClass.ViewType.PreviewView)
				{
					btnFindNext.setEnabled(false);
					btnFindPrev.setEnabled(false);
					NextPrevBar.setVisible(false);
					ChkShowlineNo.setVisible(false);
					spinnerFontsize.setVisible(false);
					cbmFontName.setVisible(false);
					bottomToolState(0);
				}
				// In filename search mode the next and previous bar stays hidden whatever the view
				// type.
				if (!bSearchContents)
				{
					NextPrevBar.setVisible(false);
						
				}
			}
		});
		
	}

	@Override
	public int GetPageNobyLineNo(int lineNo, String filename)
	{
		SearchBiz searchBiz= new SearchBiz();
		// Falls back to page 1 when the content search cannot be set up for the current index.
		if (!searchBiz.initFileContentsSearch(0,_sf,_sf.getCurrentIndexName()))
		{
			return 1;
		}
		return searchBiz.GetPageNobyLineNo(lineNo, filename);
	}
	@Override
	public boolean EnableRightMenuJumpPDFPage()
	{
		boolean bRet = false;
		TableItem[] curTableItem= myPageableTable.getTable().getSelection();
		if ((curTableItem != null) && (curTableItem.length != 0) && (curTableItem[0] != null )&&(!curTableItem[0].getText().isEmpty()))
	    {
			String desc = curTableItem[0].getText(1);
			// Jump-to-PDF-page is offered only when the description column starts with
			// "PageInfoExtracted".
			if (desc.startsWith("PageInfoExtracted"))
			{
				bRet = true;
			}
	    }
		return bRet;
	}
	
	@Override
	public void AddtoSearch(String strText)
	{
		txtSearchString.noShowHistoryList(true);
		// The new term is appended with " AND ", which narrows the existing query; on an empty box
		// the text starts with " AND ".
		txtSearchString.setText(txtSearchString.getText()+" AND "+strText);
		txtSearchString.noShowHistoryList(false);
		Search();
	}
	
	@Override
	public void NewSearch(String strText) {
		txtSearchString.noShowHistoryList(true);
		txtSearchString.setText(strText);
		txtSearchString.noShowHistoryList(false);
		Search();
	}

	// removes the registered certificate and resets the stored key
	static void ExportRemoveRegisterCert()
	{
		configclass conf=configclass.getInstance("config.xml");
		String str=conf.getl();
		// The certificate is removed using the stored value, then the local ".cert" file is
		// deleted, and the stored value is reset to "none" and saved.
		Certificate.init(conf.getVer());
		Certificate.RemoveRegisterCert(str);
		File file=new File(".cert");
		if (file.isFile()&&file.exists())
			file.delete();
		conf.setl("none");
		conf.Save();
	}

	@Override
	public boolean isSearchContent() {
		return bSearchContents;
	}

	@Override
	public String getSearchKey() {
		return searchKey;
	}

	@Override
	public ArrayList<String> getFileFilterList() {
		return pathFilter;
	}

	@Override
	public void onTableItemChecked(boolean b, String filename) {
		if (b)
		{
			// Checking the same file twice adds it twice, while unchecking removes only one entry,
			// so the label count can drift from the number of distinct files.
			pathFilter.add(filename);
		}
		else
			pathFilter.remove(filename);
		compositeText.UpdateFileFitlerLabel(pathFilter.size());

		NotifyFileSelected w;
		w = new NotifyFileSelected(shlmain);
		w.open(String.format(innergetTranslate("FilterChange"),filename,b?innergetTranslate("FilterAdd"):innergetTranslate("FilterRemove")));
	}
}
