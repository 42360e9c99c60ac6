package ui;
import biz.FilterDlgData;
import biz.RecentList;
import biz.SearchBiz;
import biz.configclass;
import biz.searchFolder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import org.eclipse.nebula.widgets.pagination.PageableController;
import org.eclipse.nebula.widgets.pagination.collections.PageResult;
import org.eclipse.nebula.widgets.pagination.collections.PageResultLoaderList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolItem;

public class MainUI implements InterfaceAsynSearchDisplayEvent,InterfaceTableEvent,InterfaceTextEvent,KeyBoardEventInter,ShakeMouseEventInter,InterfaceUI{
	private static MyPageableTable myPageableTable;
	private static MyText txthitDetails;
	private static SearchText txtSearchString;
	private static CompositeSearchText compositeText;
	private static boolean AsynStop=true;
	private static boolean bSearchContents=true;

	private static Label statusLabel;
	private String sFilename;
	private static String searchKey="";
	public static Label btnSearch;	
	private static int nCount; // search result count
	private static  Button ChkShowlineNo;

	private static Shell shlmain;	
	private static MainUI mainUI=null;
	private static int searchOption;	
	private static searchFolder _sf;
	
	private static FilterDlgData filterDlgData=null;
	private ArrayList<String> pathFilter=new ArrayList<String>();
	private static ToolItem separatorItem;
	private static ToolItem itemTimeDown;
	private static ToolItem itemTimeUp;
	private static ToolItem itemTypeSortAsc;
	private static ToolItem itemTypeSortDesc;
	private static ToolItem itemZ2A;
	private static ToolItem itemA2Z;
	private String m_queryRegString="";
	private static Spinner spinnerFontsize;
	private static Combo cbmFontName;
	private static RecentList recentList=null;	
	
	// show the full text of the clicked file
	public void OnclickFileText(String fileId,String fileTime) {
		
		UtilityClass.OutputLogFile("OnclickFileText-start");
		try{			
			// The search key has " AND" and " OR" stripped so that only the bare terms are passed
			// on for highlighting; "a AND b" becomes "a b".
			if(bSearchContents && !searchKey.isEmpty() ) {//contents search
				String searchKey1=searchKey.replace(" AND", "");
				String searchKey2=searchKey1.replace(" OR", "");								
				txthitDetails.setShowLineNo(ChkShowlineNo.getSelection());	
				UtilityClass.OutputLogFile("OnclickFileText-setShowLineNO");
				txthitDetails.ShowFullText_thread(fileId, m_queryRegString, -1,_sf, searchKey2,fileTime,bSearchContents);
			}
			// Past this point only file-name searches reach the code below; a contents search, or
			// a file that cannot be shown as text, stops here.
			if(bSearchContents || !FileCanbeTexted())return;			
			SearchBiz searchBiz=new SearchBiz();
			// The contents index must be opened first; when that fails, the full text is not
			// shown.
			if(!searchBiz.initFileContentsSearch(0, _sf, _sf.getCurrentIndexName())) return;
			txthitDetails.setShowLineNo(ChkShowlineNo.getSelection());				
			txthitDetails.ShowFullText_thread(fileId, m_queryRegString, -1,_sf, "",fileTime,bSearchContents);
		}catch(Exception e) {			
			UtilityClass.OutputLogFile("OnclickFileText:"+e.getMessage());			
		}
	}
		
	public void OnclickIcon(String filename,String fileTime) {		
		
		try{
			if(bSearchContents && !searchKey.isEmpty() ) {
				String searchKey1=searchKey.replace(" AND", "");
				String searchKey2=searchKey1.replace(" OR", "");
				txthitDetails.ShowMatchedLines_thread(filename,  m_queryRegString,_sf, searchKey2,fileTime);
			}
		}catch(Exception e) {			
			UtilityClass.OutputLogFile("OnclickIcon:"+e.getMessage());			
		}
	}
	
	public void OnFilterSearch(String[] files) {
		// A new list replaces the old filter, so an empty array clears the path filter instead of
		// leaving the previous one in place.
		pathFilter= new ArrayList<String>();
		if(files.length>0) {
			Collections.addAll(pathFilter, files);
		}		
		compositeText.UpdateFileFitlerLabel(pathFilter.size());
		// The filter data is created lazily on the first filter search and kept for later
		// searches.
		if(filterDlgData==null) {
			filterDlgData=new FilterDlgData();
			filterDlgData.init();
		}
		filterDlgData.setPathFilter(pathFilter);
		Search();		
	}

	public void OnBeforeCreateDirIndex(String strDir,String strFilterDir,boolean isStop ) {	
		String strDirTemp=strDir;
		Display.getDefault().asyncExec(   
			new Runnable() {   
		    	public void run() {    
		    		if (isStop ){
				        if(!statusLabel.isDisposed())
				        	statusLabel.setText(innergetTranslate("WillPause")+strDirTemp);
				        iconTray.setTipText(innergetTranslate("WillPause")+strDirTemp,false);
				        updateGlobalStatus(innergetTranslate("WillPause")+strDirTemp,-1);
		    		}        
		    		else {
				        if(!statusLabel.isDisposed())
				        	statusLabel.setText(strDirTemp+innergetTranslate("IndexCreating"));
				        // The tip is set twice, with true and then false; the two flag values are
				        // kept as they stand.
				        iconTray.setTipText(strDirTemp+innergetTranslate("IndexCreating"),true);
				        iconTray.setTipText(strDirTemp+innergetTranslate("IndexCreating"),false);
				        updateGlobalStatus(strDirTemp+innergetTranslate("IndexCreating"),0);		        
		    		}
		    	}   
		    }   
		);		
	}
	
	public void OnBeforeSearchDirIndex(String searcher,boolean isStop ) {
		Display.getDefault().asyncExec(   
		new Runnable() {   
		    public void run() {        
		    	if (isStop) {
			        if(!statusLabel.isDisposed())
			        	statusLabel.setText(innergetTranslate("WillPause"));
			        iconTray.setTipText(innergetTranslate("WillPause"),false);
		    	}
		    	else {
			    	// Only the progress bar's disposal is checked, but it is the result
			    	// composite's progress bar that is updated.
			    	if(!myPageableTable.getProgressBar().isDisposed())
			    		myPageableTable.getResultComposite().overrideProgressBar(2);
		    	}
		    }   
		});			
	}
	
	public void OnMouseShaked() {
		if("1".equals(configclass.getInstance("config.xml").getIsTrayProgram()) && shlmain!=null && !shlmain.isVisible()) {
			mainUI.DoubleClickCtrl();
		}
	}
	public void OnPressCtrlA() {
		TableItem[] items= myPageableTable.getTable().getSelection();
		int iItemCnt=items.length;
		if (!statusLabel.isDisposed()) {
			statusLabel.setText(String.valueOf(iItemCnt) + innergetTranslate("fileselected"));
		}
	}	
	/**
	 * Returns true only when a row is selected, the search is a contents search, and the key is a
	 * single word with no spaces, not an empty pair of quotes, and the selected file is a PDF or
	 * Office document.
	 */
	private boolean isOpenandSearchState() {
		TableItem[] curTableItem=myPageableTable.getTable().getSelection();
		boolean bRet=true;
		if(curTableItem==null) bRet=false;
		else if(curTableItem.length==0) bRet=false;
		else if (curTableItem[0]==null) bRet=false;
		else if(curTableItem[0].getText().isEmpty()) bRet=false;		
				
		if(bRet) {
			bRet=false;
			String filename = curTableItem[0].getText(0);
			if (bSearchContents && searchKey!=null && !searchKey.contains(" ") && !searchKey.equals("\"\"")) {
				String strKey=searchKey;
				// One surrounding pair of quotes is removed; strKey is not used after this step.
				if(strKey.startsWith("\"")&&strKey.endsWith("\"")) {
					strKey=searchKey.substring(1, searchKey.length()-1);
				}
		        if(UtilityClass.isType(filename, "pdf") || 
		           UtilityClass.isType(filename, "doc") || 
		           UtilityClass.isType(filename, "docx") ||
		           UtilityClass.isType(filename, "ppt") || 
		           UtilityClass.isType(filename, "pptx") || 
		           UtilityClass.isType(filename, "xls") || 
		           UtilityClass.isType(filename, "xlsx"))
		        	bRet=true;			
		     }
		}
		return bRet;
	}

	public void OnclickFileDetail(String filename, String fileTime,boolean isSearch) {		
		try{
			UtilityClass.openFile(bSearchContents, searchKey,filename, isSearch);
			recentList.Add(filename, fileTime, txtSearchString.getText(), _sf.getCurrentIndexName(), bSearchContents?"1":"0", true);
		}catch(Exception e) {			
			UtilityClass.OutputLogFile("OnclickFileDetail:"+e.getMessage());			
		}
	}
	
	// show search result "found...filename"
	public boolean OnFindLineData(final MySummaryData sSummaryData, boolean stopSignal) {
		boolean bFound=true;
		if(bFound) {
			// syncExec blocks the search thread until the label is updated, which keeps the
			// displayed name in step with the search.
			Display.getDefault().syncExec(new Runnable() {
			    public void run(){
			    	Label st=myPageableTable.getPagenationLabel();
			    	if(st!=null && !st.isDisposed())
			    		st.setText(innergetTranslate("found")+sSummaryData.fileID);			    	
			    }
			});
		}
		bFound=true;		
		return bFound;
	}
	public boolean stop() {
		return AsynStop;
	}
	public void setStop(boolean b) {
		AsynStop=b;
	}
	
	public void UponThreadEnd() {
		SetStopSignal(true);
	}
	
	/**
	 * The button stays enabled in both states; only the tooltip changes between Search and Pause.
	 */
	private static void SetSearchBtnText(boolean bEnd) {		
		if (bEnd) {	
			if(!btnSearch.isDisposed()) {
				btnSearch.setToolTipText(innergetTranslate("Search"));
				btnSearch.setEnabled(true);
			}
		} else {
			if(!btnSearch.isDisposed()) {
				btnSearch.setToolTipText(innergetTranslate("Pause"));
				btnSearch.setEnabled(true);
			}
		}		
	}

	public void OnBizInit(String strErr) {
		final String strFolderErr=innergetTranslate(strErr);
		SetStopSignal(true);
		Display.getDefault().asyncExec(new Runnable() {
		    public void run() {
		    	if(!statusLabel.isDisposed())
		    		statusLabel.setText(strFolderErr);
		    	MessageBox messageBox=new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
		    	messageBox.setText(innergetTranslate("Info"));
		    	messageBox.setMessage(strFolderErr);
		    	messageBox.open();
		    }
		});
	}

	public void onCreateCurrentImage(String filename) {
		final String str=innergetTranslate("CreateCurrentImage")+filename;
		Display.getDefault().asyncExec(new Runnable() {
		    public void run() {
		    	if(!statusLabel.isDisposed())
		    		statusLabel.setText(str);
		    }
		});
	}

	public void OnBeginNonRealItemIndexing() {
		final String str=innergetTranslate("BeginNonRealTimeIndexing");
		Display.getDefault().asyncExec(new Runnable() {
		    public void run() {
		    	if(!statusLabel.isDisposed())
		    		statusLabel.setText(str);
		    }
		});
	}

	public void OnCreateSnapshot(String filename) {
		final String str=innergetTranslate("ReadingFile")+filename;
		Display.getDefault().asyncExec(new Runnable() {
		    public void run() {
		    	if(!statusLabel.isDisposed())
		    		statusLabel.setText(str);
		    }
		});
	}

	// clear the result view and search again with the current key
	private void RefreshSearchResult(boolean bstop) {
		// syncExec clears the old results before a new search is started, so stale rows cannot mix
		// with new ones.
		Display.getDefault().syncExec(new Runnable() {
		    public void run() {
		    	if(!searchKey.isEmpty()) {
		    		myPageableTable.getTable().removeAll();
		    		txthitDetails.Clear();
		    		ChkShowlineNo.setVisible(true);
		    		ChkShowlineNo.setEnabled(false);
		    		spinnerFontsize.setVisible(false);
		    		cbmFontName.setVisible(false);
		    	}
		    }
		});
		// A stopped index run, a blank key, or the translated placeholder text all skip the search
		// and only set the stop signal.
		if(!bstop && !searchKey.trim().isEmpty() && !innergetTranslate("TextInit").equals(searchKey)) {
			searchOption=UtilityClass.SearchOptionOnlySearch;
			// ListOrderIndex 0 means descending by file date, and any other value means ascending.
			boolean bAsc = UtilityClass.ListOrderIndex==0?false:true;
			StartIndexThread(searchKey,searchOption,"filedate",bAsc,filterDlgData,"","");
		}
		else {
			SetStopSignal(true);
		}
	}

	public void OnCompleteNonRealTimeUpdateIndex(UtilityClass.TimeMode mode,boolean stopSignal) {
		long createTime=new Date().getTime();
		// The completion time is recorded as the newest index time before the results are
		// refreshed.
		configclass.getInstance("config.xml").setNewestDataIndexFolderLong(createTime);
		RefreshSearchResult(stopSignal);
	}

	public void OnCompleteUpdateIndex(UtilityClass.TimeMode mode,boolean stopSignal,boolean hasIndexTarget) {
		final UtilityClass.TimeMode gmode=mode;
		final boolean bstop=stopSignal;
		final boolean _hasIndexFile=hasIndexTarget;
		Display.getDefault().asyncExec(new Runnable() {
		    public void run() {
		    	if(_hasIndexFile) {
		    		if(bstop) {
		    			if(!statusLabel.isDisposed())
		    				statusLabel.setText(innergetTranslate("WillPause"));
		    			iconTray.setTipText(innergetTranslate("WillPause"),false);
		    			updateGlobalStatus(innergetTranslate("WillPause"),-1);
		    		}
		    		else {
		    			if(!statusLabel.isDisposed())
		    				statusLabel.setText(innergetTranslate("UpdateComplete"));
		    			iconTray.setTipText(innergetTranslate("UpdateComplete"),false);
		    			updateGlobalStatus(innergetTranslate("UpdateComplete"),100);
		    		}
		    	}
		    	// The shutdown countdown runs only for scheduled updates with auto shutdown on;
		    	// the config is saved before the dialog opens, so a shutdown does not lose
		    	// settings.
		    	if(configclass.getInstance("config.xml").getAutoShutdown() && gmode==UtilityClass.TimeMode.SPECIFIED_TIME) {
		    		if(UtilityClass.DebugMode)System.out.println("counting down to shutdown the computer................");
		    		configclass.getInstance("config.xml").Save();
		    		TimerShutDownDlg shutdownDlg=new TimerShutDownDlg(shlmain);
		    		shutdownDlg.open();
		    		if(shutdownDlg.ReturnShutdown()) {
		    			UtilityClass.shutdown();
		    			if(UtilityClass.DebugMode)System.out.println("counting down now................");
		    		}
		    	}
		    }
		});
	}

	public boolean OnSearchFinished(String queryRegString,List<MySummaryData> resultList,long time,boolean cancel,String strFilename,String strFileTime) {
		Display.getDefault().asyncExec(new Runnable() {
		    public void run() {
		    	if(!myPageableTable.getProgressBar().isDisposed())
		    		myPageableTable.getProgressBar().setVisible(false);
		    }
		});
		// A cancelled search only hides the progress bar; the stored query and the table are left
		// unchanged.
		if(cancel) {
			if(UtilityClass.DebugMode)System.out.println("OnSearchFinished: cancelled = true, key="+queryRegString);
			return false;
		}
		m_queryRegString=queryRegString;
		_OnSearchFinished(resultList,time,strFilename,strFileTime);
		if(UtilityClass.DebugMode)System.out.println("m_queryRegString="+m_queryRegString+" searchKey="+searchKey);
		if(UtilityClass.DebugMode)System.out.println("OnSearchFinished: cancelled = false, key="+queryRegString);
		// In a file-name search, a result for a key other than the current one returns false, so
		// the caller can tell the result is out of date.
		if(!bSearchContents && !queryRegString.equals(searchKey))
			return false;
		return true;
	}
	
	private static void EnableSortToolbar(boolean b) {
		itemA2Z.setEnabled(b);
		itemZ2A.setEnabled(b);
		itemTimeDown.setEnabled(b);
		itemTimeUp.setEnabled(b);
		itemTypeSortAsc.setEnabled(b);
		itemTypeSortDesc.setEnabled(b);		
		separatorItem.setEnabled(b);
	}
	private static void SelectSortToolbar(boolean b) {
		itemA2Z.setSelection(b);
		itemZ2A.setSelection(b);
		itemTimeDown.setSelection(b);
		itemTimeUp.setSelection(b);
		itemTypeSortAsc.setSelection(b);
		itemTypeSortDesc.setSelection(b);
		separatorItem.setSelection(b);
	}

	private void AsynPopulateTable(final List<MySummaryData> searchresult,String strFilename,String strFileTime) {
	 		final List<MySummaryData> result=searchresult;
	 		myPageableTable.setPageLoader(new PageResultLoaderList<MySummaryData>(searchresult){
				public PageResult<MySummaryData> loadPage(PageableController pageable){
	 				if(UtilityClass.DebugMode)System.out.println("set pageloader...");
					int pageNo=pageable.getCurrentPage();
					int pageSize = UtilityClass.PageSize; 
					pageable.setPageSize(pageSize);
					if(UtilityClass.DebugMode)System.out.println("current page:"+pageNo);					
					List<MySummaryData> list=new  ArrayList<MySummaryData>();
					// Copies the current page's slice of the full result list; with PageSize 50,
					// page 2 covers indices 100 to 149, and the last page stops at result.size()
					// so a short final page never reads past the end.
					for (int i = pageNo*pageSize; i < Math.min((pageNo*pageSize + pageSize), result.size()); i++) {						
						MySummaryData a = result.get(i);
						list.add(a);
					}					
					// The total is the whole list size, not the page size, so the pager can
					// compute the page count from it.
					PageResult<MySummaryData> resul = new PageResult<MySummaryData>(list, result.size());
					return resul;
				}
			});
	 		boolean bfound=false;
	 		int pageNo=0;
	 		int i=0;
			int irow=0;
	 		// An empty filename skips the lookup, so the view opens on page 0 with no row
	 		// selected.
	 		if(!strFilename.isEmpty()) {
	 			for(;i<result.size();i++) {
	 				MySummaryData data = result.get(i);
	 				// A row matches only when both the file id and the time are equal, so two
	 				// entries for the same file with different times are told apart.
	 				if(data.fileID.equals(strFilename)&&data.time.equals(strFileTime)) {
	 					bfound=true;
	 					break;
	 				}
	 			}	 	
	 			if(bfound) {
	 				// Locates the previously selected file by its flat index; with PageSize 50,
	 				// index 123 gives page 2 and row 23 within that page.
	 				pageNo=i/UtilityClass.PageSize;
	 				irow=i%UtilityClass.PageSize;	 			
	 			}	 				
	 		}

			// The page must be set before refreshPage, otherwise the loader fills the old page and
			// the row index below would point into the wrong slice.
			myPageableTable.setCurrentPage(pageNo);
			myPageableTable.refreshPage();
			// The selection uses the row within the page, not the flat index, because the inner
			// table only holds the current page.
			if(bfound) {
				myPageableTable.getTable().getInnerTable().setSelection(irow);	
				System.out.println("highlight  found:"+irow);
			}
			else System.out.println("highlight row : not found"+strFilename);
			if(!statusLabel.isDisposed()) {
				if (UtilityClass.DebugMode)System.out.println("statusLabel.setData");
				statusLabel.setData("time", "");
			}
	}
	
	/**
	 * Resetting clears the count, marks the search as running, and loads an empty list so that the
	 * table and pager show zero pages.
	 */
	private void _onReset() {
		nCount = 0;
		SetStopSignal(false);		
		SetSearchBtnText(false);	
		EnableSortToolbar(false);
		List<MySummaryData> l = new ArrayList<MySummaryData>();
		String strSelectedFilename="";
		String strSelectedFileTime="";
		AsynPopulateTable(l,strSelectedFilename,strSelectedFileTime);			
	}	
	private void _OnSearchFinished(List<MySummaryData> resultlist,long millis,String strSelectedFile,String strSelectedFileTime) {
		nCount = resultlist.size();
		final List<MySummaryData> result=resultlist;
		final String strFilename=strSelectedFile;
		final String _strFileTime=strSelectedFileTime;
		long diff = millis;
		// Milliseconds become seconds for the status text; 1500 ms is shown as 1.5.
		double time=(double)diff/1000; // milli to sec
		if(UtilityClass.DebugMode)System.out.println("search takes " + time);
		final String strTime = String.format(innergetTranslate("StatusSec"), time);
		SetStopSignal(true);
		// The table is filled on the UI thread after the stop signal is set, so the button returns
		// to its Search state together with the new rows.
		Display.getDefault().syncExec(new Runnable() {
		    public void run() {		 	    	
				SetSearchBtnText(true);
				// Sorting is only enabled when there are at least two results, since fewer cannot
				// be reordered.
				if (nCount > 1) {
					EnableSortToolbar(true);
				} else {
					EnableSortToolbar(false);
				}
				if(!statusLabel.isDisposed()) {
					statusLabel.setData("time", strTime);
				}				
	    		AsynPopulateTable(result,strFilename,_strFileTime);
		    }
		});
	} 
	
	public void OnBeginCreatedFileIndex(String filename,int iTotalFileNo,int iCurrentNO,boolean isStop ) {
		// The name is kept in a field and read inside the runnable, so a later call may overwrite
		// it before an earlier asyncExec runs; the status then shows the newest file.
		sFilename=filename;
		int iCur=iCurrentNO; int iTotal=iTotalFileNo;
		Display.getDefault().asyncExec(   
		new Runnable() {   
		    public void run() {     
		    	if (isStop) {
			        if((!statusLabel.isDisposed()))
			        	statusLabel.setText(innergetTranslate("WillPause"));
			        iconTray.setTipText(innergetTranslate("WillPause"),false);
			        // A pause request during indexing also cancels indexing from the UI thread.
			        mainUI.onCancelIndexing();
			        updateGlobalStatus(innergetTranslate("WillPause"),-1);
		    	}
		    	else {		    		
		    		// A total of zero counts as complete instead of dividing by zero, and a
		    		// current count above the total is clamped to 100 percent.
		    		double ratio=iTotal==0?1.0:(double)iCur/iTotal;
		    		if(ratio>1)ratio=1.00;
		    		// The percent format scales the ratio itself, so 0.25 is shown as 25%.
		    		String actualResult=MessageFormat.format("{0,number,percent}", ratio);
		    		if(UtilityClass.DebugMode)System.out.println("iCur="+iCur+" iTotal="+iTotal+"ratio="+actualResult);
			    		String strProgress=actualResult+innergetTranslate("IconProgress");
			    		if(!statusLabel.isDisposed())
			    			statusLabel.setText(strProgress +" "+ MainUI.this.sFilename+innergetTranslate("IndexCreating"));		    		
			    		if(!myPageableTable.getProgressBar().isDisposed())
			    			myPageableTable.getProgressBar().setSelection((int)(ratio*100));
			    		updateGlobalStatus(strProgress +" "+ MainUI.this.sFilename+innergetTranslate("IndexCreating"),(int)(ratio*100));
		    	}    	
		    	
		    }   
		});		
	}
	
	public void OnSkipCreatingFileIndex(String filename) {
		sFilename=filename;
		Display.getDefault().asyncExec(   
		new Runnable() {   
		    public void run() {  
		    	if(!statusLabel.isDisposed())
		    		statusLabel.setText(MainUI.this.sFilename+innergetTranslate("IndexSkipped"));
		    }   
		});		
	}
}
