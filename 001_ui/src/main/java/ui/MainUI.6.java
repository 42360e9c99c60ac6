package ui;

import biz.Certificate;
import biz.DocPreview;
import biz.ExcelPreview;
import biz.HardDiskMap;
import biz.HttpServer;
import biz.Notification;
import biz.PDFPreview;
import biz.PPTPreview;
import biz.PPTXPreview;
import biz.configclass;
import biz.searchFolder;
import java.io.File;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class MainUI implements InterfaceAsynSearchDisplayEvent,InterfaceTableEvent,InterfaceTextEvent,KeyBoardEventInter,ShakeMouseEventInter,InterfaceUI
{    
	// UI control 
    private static MyPageableTable myPageableTable;
 	private static MyText     txthitDetails;  
 	private static SearchText txtSearchString;
 	
 	private static boolean AsynStop = true;    	
 	private static boolean bSearchContents = true;
 	private static Label   statusLabel;
 	private static String  searchKey = "";
 	public static Label    btnSearch;
 	 	
 	private static Composite rightPaneComp;
 	private static Composite leftrightComp ;
 	private static Composite mainComposite;
 	private static Shell shlmain;
 	
 	private static MainUI mainUI = null;
 	private static UIGeneral UIGen;
 	private static searchFolder _sf;
	
 	private static gif logo;
	
 	private static MyBrowser browser;
	
	private static boolean ShowOptionDlg(boolean bInit)
    {
		// Snapshot every option before the dialog opens so the checks below can tell which
		// settings the user actually changed.
		String oldindexDir     			  = configclass.getInstance("config.xml").getIndexDir();		
		String oldExcludeFile             = configclass.getInstance("config.xml").getExcludedFileType();		
		String oldisTrayProgram           = configclass.getInstance("config.xml").getIsTrayProgram();
		String oldhotkey                  = configclass.getInstance("config.xml").getMainScreenHotkey();
		int oldhotkeyEnable               = configclass.getInstance("config.xml").getKeyboardMonitorEnable();
		boolean oldAutoShutdown           = configclass.getInstance("config.xml").getAutoShutdown();
		String oldSortOrder               = configclass.getInstance("config.xml").getListOrder();
		String oldFileObjExt              = configclass.getInstance("config.xml").getObjectFileExt();
		int oldLineCnt                    = configclass.getInstance("config.xml").getAbstractDisplayLines();
		String oldisFixedSearchKey        = configclass.getInstance("config.xml").getIsFixedKeyword();
		long oldInterval                  = configclass.getInstance("config.xml").getIndexCreateInterval();
		long oldTime                       = configclass.getInstance("config.xml").getScheduledTime();
		int oldMode                       = configclass.getInstance("config.xml").getResidentMode();
		
		searchFolder sfOptionDlg = new searchFolder();
		configclass.getInstance("config.xml").getSearchFolder(sfOptionDlg);
		
		MyOptionDlg optionDlg = new MyOptionDlg(shlmain,sfOptionDlg);        	
        optionDlg.open(bInit);
        
        // do not referesh when canceled
        if (optionDlg.isCanceled())
        {
        	// A cancelled dialog returns false before anything is re-applied, saved or re-indexed.
        	return false;
        }      
        
        // Colours are re-applied on every accepted dialog, including the first-run (bInit) one.
        setControlColor(shlmain,ColorManager.GettextColor(),ColorManager.GetbkColor());
        if (!bInit)
        {
        	// Outside first-run setup, the current search is rerun so the results reflect the new
        	// options.
        	Search();  
        	
        	int iColorTheme = configclass.getInstance("config.xml").getColorTheme();
        	if (iColorTheme == 0) 
        	{
        		// Theme 0 shows the translated home page; any other theme gets a blank page with a
        		// dark background.
        		browser.setUrlNoCache(innergetTranslate("MainHomePage"));        		
        	}
        	else
        	{
        		String html = "<HTML><HEAD></HEAD><BODY  style=\"background-color:#252526;\"></BODY></HTML>";        		
        		browser.setText(html);
        	}
        }
        
        setButtonIndexUpdateNowEnable();

        // Must run before _sf is replaced, because it compares the dialog's folders with the ones
        // still held in _sf.
        UpdateSearchFolder(sfOptionDlg,_sf);
        _sf = sfOptionDlg;
        // UIGen keeps its own reference, so it has to be handed the new object, not only the
        // field.
        UIGen.setsearchFolder(_sf);
        
        // log current search folders
        UtilityClass.OutputLogFile("sf info:");
        for (int i = 0; i<_sf.getIndexNumber();i++)
        {
        	UtilityClass.OutputLogFile("item("+i+"):\u7e32\u0080" + _sf.getIndexName(i) + " dirty:"+_sf.getDirty(i));   	   		  	
        }
        
        initIndexCombox();
        
        if (rightPaneComp != null)
        {
        	rightPaneComp.pack();
        }
        
        if (leftrightComp != null)
        {
            leftrightComp.pack();
        }
        
        if (mainComposite != null)
        {
            mainComposite.pack();
        }
        
        // Shrinking the shell by one pixel changes its size, which makes SWT lay it out again
        // after the packs above. Each accepted dialog leaves the window one pixel smaller in each
        // direction.
        Rectangle rectangle = shlmain.getBounds();
        shlmain.setBounds(rectangle.x, rectangle.y, rectangle.width - 1, rectangle.height - 1);       
        
		boolean bSearchFolder = false;
		
		{
			// agent or desktop
			if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent()))
			{
				// Folder changes only count when getIndexAgent() is not "0"; with "0", editing
				// folders alone never clears results or saves the config.
				bSearchFolder = _sf.isChanged();
			}			
		}
		
		// Any change to the index directory, the folders, the excluded types or the object
		// extensions invalidates the current results and index.
		if (  (!oldindexDir.equalsIgnoreCase(configclass.getInstance("config.xml").getIndexDir())) || 
                bSearchFolder ||
        		(!oldExcludeFile.equalsIgnoreCase(configclass.getInstance("config.xml").getExcludedFileType())) || 
        		(!oldFileObjExt.equalsIgnoreCase(configclass.getInstance("config.xml").getObjectFileExt())))
        {
			if (txtSearchString != null && !txtSearchString.isDisposed())
			{
				// History display is switched off while the text is cleared so that emptying the
				// box does not pop up the history list.
				txtSearchString.noShowHistoryList(true);
                txtSearchString.setText("");
                txtSearchString.noShowHistoryList(false);				
				myPageableTable.getTable().removeAll();
	        	txthitDetails.Clear();	        	
	        	statusLabel.setText("");	        	
			}        	
        	
        	if (btnSearch != null && !btnSearch.isDisposed())
        	{
        		btnSearch.setEnabled(false);
        	}
        	     
            // agent or desktop
			if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent()))
			{
				// Progress "0" marks the index as needing a rebuild; with getIndexAgent() "0" no
				// rebuild runs here, so progress is set to complete.
				configclass.getInstance("config.xml").setProgress("0");
			}
			else
			{
				configclass.getInstance("config.xml").setProgress("100");
			}
			
            configclass.getInstance("config.xml").setLastTimeReturnVal(0);
            
            if (!bInit) 
            {
                // agent or desktop
        		if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent()))        		
        		{
        			// Reached only when the excluded types and the extensions are unchanged, so
        			// only the folders or the index directory moved.
        			if ((oldExcludeFile.equalsIgnoreCase(configclass.getInstance("config.xml").getExcludedFileType())) &&
                        (oldFileObjExt.equalsIgnoreCase(configclass.getInstance("config.xml").getObjectFileExt())))
        		    {        		    	
        			   // Folder changes take priority over a changed index directory; the message
        			   // lists the folders as text.
        			   if (bSearchFolder)
        			   {		        			           		        			   
                           MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
        	               messageBox.setText(innergetTranslate("Info"));
        	               String folder = _sf.ToString(true);
        	               String str = String.format(innergetTranslate("CreateIndexDataOptionWarningFolder"),folder);
        	               messageBox.setMessage(str);
        	               messageBox.open();
                           
        	               mainUI.CreateIndexData(false,false);		        		       
        			   }
        			   else if (!oldindexDir.equalsIgnoreCase(configclass.getInstance("config.xml").getIndexDir()))
        			   {        		    		
		        		  MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK | SWT.CANCEL);
		        		  messageBox.setText(innergetTranslate("Info"));
		        		  messageBox.setMessage(innergetTranslate("CreateIndexDataOptionWarningIndexData"));
		        		  // Only OK starts a rebuild; cancel marks progress complete so nothing
		        		  // waits for an index that will not be built.
		        		  if (SWT.OK == messageBox.open()) 
		                  {
        		    		    mainUI.CreateIndexData(true,false);
        		    		}
        		    		else
        		    		{
        		    			configclass.getInstance("config.xml").setProgress("100");
        		    		}
		        		  // The volume is saved whether the user chose OK or cancel.
		        		  HardDiskMap.saveIndexHDVolume();
        			   }
        			   else
        			   {
        				   MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
        	               messageBox.setText(innergetTranslate("Info"));
        	               messageBox.setMessage(innergetTranslate("CreateIndexDataOptionWarning"));
        	               messageBox.open();
                           
        	               mainUI.CreateIndexData(false,false);
        			   }
        		    }
        		    else
        		    {
        		    	// Changed file types or extensions force the rebuild with a true first
        		    	// argument, unlike the folder-only case.
        		    	MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
        	            messageBox.setText(innergetTranslate("Info"));
        	            messageBox.setMessage(innergetTranslate("CreateIndexDataOptionWarning"));
        	            messageBox.open();
                           
        	            mainUI.CreateIndexData(true,false);
        		    }
        		}        	
            }    
        }
		
		// save config when any option changed
         if (!oldisTrayProgram.equals(configclass.getInstance("config.xml").getIsTrayProgram()) || 
        		 (!oldindexDir.equalsIgnoreCase(configclass.getInstance("config.xml").getIndexDir())) || 
                 bSearchFolder ||
        		(!oldExcludeFile.equalsIgnoreCase(configclass.getInstance("config.xml").getExcludedFileType())) ||
        		 (!oldhotkey.equalsIgnoreCase(configclass.getInstance("config.xml").getMainScreenHotkey())) ||
           		(!oldSortOrder.equals(configclass.getInstance("config.xml").getListOrder())) ||
           		 (oldLineCnt != configclass.getInstance("config.xml").getAbstractDisplayLines()) ||
           		 (!oldisFixedSearchKey.equalsIgnoreCase(configclass.getInstance("config.xml").getIsFixedKeyword())) ||            	   
           		 (oldInterval != configclass.getInstance("config.xml").getIndexCreateInterval()) ||
           		 (oldTime !=  configclass.getInstance("config.xml").getScheduledTime()) ||
           		 (oldMode != configclass.getInstance("config.xml").getResidentMode()) ||
           		 (oldhotkeyEnable != configclass.getInstance("config.xml").getKeyboardMonitorEnable()) ||
           	     (oldAutoShutdown != configclass.getInstance("config.xml").getAutoShutdown()))		    
		 {
			// Written only when at least one listed option differs from the snapshot, so an
			// unchanged dialog does not rewrite config.xml.
			configclass.getInstance("config.xml").Save();
		 }                       
	    
         // this is common to windows7 and windows8
			String strShortSimplePath = "Startup";
			String strStartupPath = UtilityClass.getUserStartupPath(strShortSimplePath);

			
			// this is for windows 8
			String strShortLinkWin8Path = UtilityClass.getWin8ShortcutPath();

          // "1" means run from the tray: startup shortcuts are created. Any other value removes
          // them.
          if ("1".equals(configclass.getInstance("config.xml").getIsTrayProgram()))
          {                             	    
        	    UtilityClass.createShortCut(strStartupPath,"search.ico");
        	    
        	    // An empty path means there is no Windows 8 location, so that shortcut is neither
        	    // created nor deleted.
        	    if (!strShortLinkWin8Path.isEmpty())
        	    {
        	    	UtilityClass.createShortCut(strShortLinkWin8Path,"searchWin8.PNG");
        	    }
        	    
        	    if (UtilityClass.DebugMode)
        	    {
        	    	System.out.println("tray program, create shortcut");
        	    }
          }
          else
          {      	     
        	     // delete win7
        	     UtilityClass.deleteFile(strStartupPath);     	     
        	     
                  // delete win8
                 if (!strShortLinkWin8Path.isEmpty())
        	     {
                	 UtilityClass.deleteFile(strShortLinkWin8Path);
        	     }
                 
                 if (UtilityClass.DebugMode)
         	    {
         	    	System.out.println("not tray program, delete shortcut");
         	    }
          }
          
          // Runs on every accepted dialog, whatever changed.
          UtilityClass.windowsService();
          
            return true;
    }
	  
	  /**
	   * Maps getIndexAgent() to a translated resource name: "0" gives "client", "1" gives "agent",
	   * anything else (including a missing setting) gives "desktop".
	   */
	  private static String getGif()
	  {
		  String strGif;
		  
		  if ("0".equals(configclass.getInstance("config.xml").getIndexAgent()))
		  {
			  strGif = innergetTranslate("client");
		  }
		  else if ("1".equals(configclass.getInstance("config.xml").getIndexAgent()))
		  {
			  strGif = innergetTranslate("agent");
		  }
		  else
		  {
			  strGif = innergetTranslate("desktop");
		  }
		  return strGif;		  
	  }


    // asynchronized view stop signal
	@Override
	public void SetStopSignal(final boolean stop) 
	{
		try	
	    {			 		
			AsynStop = stop;	
		    // Index 0 is getStackTrace itself and 1 is this method, so 2 is the caller; it is used
		    // only for debug output.
		    String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
		    if (UtilityClass.DebugMode)
		    {
		        System.out.println("stop = " + stop + ", methodName = " + methodName);
		    }		    			 			  
			
			final boolean isStop = stop;
			// Widget work has to happen on the SWT UI thread, while this method may be called from
			// a search thread.
			Display.getDefault().asyncExec(new Runnable() 
	    	{
				@Override
				public void run() 
				{		
					// The callback can run after the main window has closed; touching disposed
					// widgets would throw.
					if ( shlmain == null || shlmain.isDisposed() ) return;	
					
		           if (isStop)
		           {
		        	   logo.stopThread();
		           }
		           else
		           {
		        	   String strGif = getGif();
		        	   
		        	   // The current animation is released before the next image stream is loaded
		        	   // into the same control.
		        	   logo.ResourceRelease();
		        	   logo.setGifImage(mainUI.getClass().getResourceAsStream(strGif));		        	   
		           }		           
		        }
		    });		  
	    } 
	    catch (Exception e)
	    {
	    	e.printStackTrace();
	    	UtilityClass.OutputLogFile("SetStopSignal:" + e.getMessage());
        }					
	}    	
	
	
   /**
    * Converts the old folder layout into a single migrated entry, then moves the newest index
    * folder under a new folder named by the current time. Example: a time of 1700000000000 gives
    * indexDir/1700000000000/<translated "migratedIndex">.
    */
   private static void migrateIndexData()
   {
       try
       {
               if ( configclass.getInstance("config.xml").convertOldSearchFolder(_sf,innergetTranslate("migratedIndex")) )
               {
                       // The config is saved before the move, so a failed move leaves the
                       // converted config in place.
                       configclass.getInstance("config.xml").Save();
       	  
                       // move newest folder to migrated folder
                       String strSrcPath = UtilityClass.getFullname(configclass.getInstance("config.xml").getIndexDir(),
                     		  String.valueOf(configclass.getInstance("config.xml").getNewestDataIndexFolderLong()));
                  
                       // use create time as folder name
                       Date now = new Date();
                       long  createTime =  now.getTime();
                       String strDestPath = UtilityClass.getFullname(configclass.getInstance("config.xml").getIndexDir(),
                     		  String.valueOf(createTime));
       	  
                       strDestPath = UtilityClass.getFullname(strDestPath,innergetTranslate("migratedIndex"));
       	  
                       FileUtils.moveDirectory(new File(strSrcPath), new File(strDestPath));   
               }       		           
       }
 	  catch (Exception e)
       { 
           // Any failure, including the move, is only logged; start-up continues.
           UtilityClass.OutputLogFile(" migrateIndexData: " + e.getMessage());                           
       }  	  
   }

   /**
    * Start-up order matters: config restore, search folders, language, migration, UI helpers,
    * settings, licence, then the HTTP server whose port is written back to the config.
    */
   private static void InitConfig()
   {   	       
       try 
       {        	   
    	   UtilityClass.verType = UtilityClass.verType_SearchStd;
    	    
		   File file = new File("config.xml");
  	    	  	    
		   boolean configValid = true;
		    // A missing config, or one under 10 bytes, counts as damaged and is replaced from
		    // config.xml.tmp when that file exists.
		    if ( !file.exists() )
		    {
		    	configValid = false;
		    }
		    else if (file.length() < 10)
		    {
		    	configValid = false;
		    }
		    
		    if (! configValid) 
			{
				File newFile = new File("config.xml.tmp");
			    if ( newFile.exists() )
			    {
			    	FileUtils.copyFile(newFile, file);         		          			     
			    }	
			}
		    
            mainUI = new MainUI(); 
            _sf = new searchFolder();
            
            configclass.getInstance("config.xml").getSearchFolder(_sf);
            // Language is set up before migration because the migrated entry takes a translated
            // name.
            InitLanguage();   
            
            // backward compatible for old version
            if ( _sf.getIndexNumber() == 0)
            {
                    migrateIndexData();
            }  
            
            UIGen = new UIGeneral();
            UIGen.init(_sf);
            
            int itableHeight = configclass.getInstance("config.xml").getConfigyTableHeight();
            // A stored height of 0 means the height is measured from the current font.
            if (itableHeight == 0)
            {
            	UtilityClass.tableHeight = CalculateTableHeight();
            }
            else
            {
            	UtilityClass.tableHeight = configclass.getInstance("config.xml").getTableHeight();	
            }      
            
            UtilityClass.DebugMode = configclass.getInstance("config.xml").getDebugMode();      
            UtilityClass.PageSize = configclass.getInstance("config.xml").getPageSize();
            
            UtilityClass.GoogleOnly = configclass.getInstance("config.xml").getWebSearchOption().equals("1");  
            
            UtilityClass.OutputLogFile(UtilityClass.getOSInfo());
            UtilityClass.initSecurity();
            
            Certificate.init(configclass.getInstance("config.xml").getVer());
            
            news = new Notification();
            message = news.AnyNews();
            
            // http server
            HttpServer.setViewable(true);
            // The port actually used is read back after start and stored in the config.
            HttpServer.HttpServerInit("public", "/public",0);
            HttpServer.HttpServerStart();
            configclass.getInstance("config.xml").setHttpPort(HttpServer.getHttpServerPort());
            
       }
       catch (Exception e)
       {
    	       e.printStackTrace();    	      
	       // Any start-up failure is reported in one message box; steps after the failing one are
	       // skipped.
	       UtilityClass.ErrMsgFromShell(shlmain,"Exception happened in reading the config.xml," +
      		   e.getLocalizedMessage());	 	  
       }       
 }  
   
 /**
  * Row height is one line at the font size plus one, three lines at the normal size, and 4 pixels.
  * Example: 16 + 14 + 14 + 14 + 4 = 62. Only the first FontData entry is changed. Needs shlmain to
  * be created already.
  */
 private static int CalculateTableHeight()
 {
    	GC gc = new GC(shlmain);
        
    	FontData[] fd = gc.getFont().getFontData();
    	float oldFontHeight = fd[0].height;
    	fd[0].height += 1;
    	Font f = new Font(Display.getDefault(), fd);
    	gc.setFont(f);
    	Point p1 = gc.textExtent("file");
    	// The enlarged font is disposed once measured; fd[0] is reset before building the normal
    	// font.
    	f.dispose();
    	
    	fd[0].height = oldFontHeight;
    	Font oldf =  new Font(Display.getDefault(), fd);
    	gc.setFont(oldf);
    	
    	Point p2 = gc.textExtent("des1");
    	Point p3 = gc.textExtent("des2");
    	Point p4 = gc.textExtent("path");
    	gc.dispose();
    	
    	int iwidthShift = 4;
    	return  (p1.y + p2.y + p3.y + p4.y + iwidthShift);    	
 }
 
 // return license information 
 @Override
 public UtilityClass.INIT_STATE Licjudge()
  {
    	// A test build is always in the trial state, whatever licence is stored.
    	if (UtilityClass.bIsTestVer) return UtilityClass.INIT_STATE.TRIAL_PERIOD;    	
    	
    	String strLic = configclass.getInstance("config.xml").getl();
    	// An empty licence string skips validation and falls through to the trial check.
    	if ((!strLic.isEmpty()) && checkCertificate(strLic))
    	{    		
    		return UtilityClass.INIT_STATE.VALID_LICENSE;
    	}    	
    	
    	long overdays = configclass.getInstance("config.xml").dl4t();
    	// Only a negative count is overdue; 0 still counts as trial.
    	if (overdays < 0)
    	{
    		return UtilityClass.INIT_STATE.TRIAL_OVERDUE;
    	}
    	else
    	{
    		return UtilityClass.INIT_STATE.TRIAL_PERIOD;
    	}
  }
 
 /**
  * Any exception from validation counts as an invalid licence; details are printed only in debug
  * mode.
  */
 private static boolean checkCertificate(String strLic)
 {
     	boolean bRet = false;
  	
	try
	{				
		bRet = Certificate.ValidateCertificate(strLic);
	}
	catch(Exception e)
	{
		if (UtilityClass.DebugMode)
		{
			System.out.println(e.getMessage());
		}
	}
  	
	return bRet;
 }
 
 private String m_queryRegString = "";
 private static String message = "";
 private static Notification news;
      
 public void OnOpenAbstractText(String fileId,String fileTime)
 {
   try
   {     	
		
    	// time consuming 
    	if (bSearchContents && !searchKey.isEmpty())
    	{
    		// The text " AND" and " OR" is removed for highlighting; "cat AND dog" becomes "cat
    		// dog".
    		String searchKey1 = searchKey.replace(" AND", "");
        	String searchKey2 =  searchKey1.replace(" OR", "");    	
			UtilityClass.OutputLogFile("ShowSelectedTextRanges_thread");
    		txthitDetails.ShowSelectedTextRanges_thread(fileId,m_queryRegString,-1,_sf,searchKey2,fileTime,bSearchContents);
    	}
     	
   }
   catch (Exception e)
   {
	   UtilityClass.OutputLogFile("OnOpenAbstractText:" + e.getMessage()); 
   }   	
 }
 
  /**
   * The last previewer of each type is kept so the paging methods can move through the file that
   * was opened; each new preview replaces it.
   */
  PDFPreview pd = null;
  ExcelPreview ep = null;
  DocPreview wd = null;
  PPTPreview pt = null;
  PPTXPreview ptx = null;
 
  
  /**
   * False for an empty name, for doc and other types without paging, or before that type has been
   * previewed.
   */
  public boolean hasPrevious(String strfile)
  {
	  boolean b = false;
	  
	  String strExt = UtilityClass.getFileExtension(strfile);
      if ( !strfile.isEmpty())
        if ( "pdf".equalsIgnoreCase(strExt))
        {
        	if (pd != null)
        	  return  pd.hasPrevious();        	
        }        
        else if ("xls".equalsIgnoreCase(strExt) || "xlsx".equalsIgnoreCase(strExt) )
         {
        	if (ep != null)
          	  return  ep.hasPrevious();         
         }
        else if ("ppt".equalsIgnoreCase(strExt))
        {
        	if (pt != null)
        	  return  pt.hasPrevious();        	
        } 
       else if ("pptx".equalsIgnoreCase(strExt))
       {     
       	   if (ptx != null)
       	      return ptx.hasPrevious();            		       	   
       }
      
      return b;
  }
  
  /**
   * Same rules as hasPrevious: false when there is no previewer or the type has no paging.
   */
  public boolean hasNext(String strfile)
  {
	  boolean b = false;
	  
	  String strExt = UtilityClass.getFileExtension(strfile);
      if ( !strfile.isEmpty())
        if ( "pdf".equalsIgnoreCase(strExt))
        {
        	if (pd != null)
        	  return  pd.hasNext();        	
        }        
        else if ("xls".equalsIgnoreCase(strExt) || "xlsx".equalsIgnoreCase(strExt) )
         {
        	if (ep != null)
          	  return  ep.hasNext();         
         }
        else if ("ppt".equalsIgnoreCase(strExt))
        {
        	if (pt != null)
        	  return  pt.hasNext();        	
        } 
       else if ("pptx".equalsIgnoreCase(strExt))
       {     
       	   if (ptx != null)
       	      return ptx.hasNext();            		       	   
       }
      
      return b;
  }
  
  /**
   * Does nothing for types without a previewer; any exception is ignored, so the view stays on the
   * current page.
   */
  public void BrowsePrevious(String strfile)
  {
	  String strExt = UtilityClass.getFileExtension(strfile);	
	  try
	  {		 	
	       if ( "pdf".equalsIgnoreCase(strExt))
	       {        	
	       	   if (pd != null)
	       	   {
	       		   String strHtml = pd.Previous(strfile);	       		 		       		   
	       		   browser.setURL(strHtml,strfile);
	       	   }        	
	       }        
	       else if ("xls".equalsIgnoreCase(strExt) || "xlsx".equalsIgnoreCase(strExt) )
	        {
	       	   if (ep != null)
	       	   {
	       		   String strHtml = ep.Previous(strfile);	       			       		   
	       		   browser.setURL(strHtml,strfile);
	       	   }
	        }
	       else if ("ppt".equalsIgnoreCase(strExt))
	       {     
	       	   if (pt != null)
	       	   {
	       		   String strHtml = pt.Previous(strfile);	       	
	       		   browser.setURL(strHtml,strfile);
	       	   }
	       } 
	      else if ("pptx".equalsIgnoreCase(strExt))
	      {     
	      	   if (ptx != null)
	      	   {
	      		   String strHtml = ptx.Previous(strfile);	      		   
	      		   browser.setURL(strHtml,strfile);
	      	   }
	      }   
	      
	  }
	  catch (Exception e)
	  {		  
	  }
	    
  }
  
/**
 * Mirror of BrowsePrevious: paging errors leave the browser unchanged.
 */
public void BrowseNext(String strfile)
{
	  String strExt = UtilityClass.getFileExtension(strfile);
	  try
	  {		 	
	       if ( "pdf".equalsIgnoreCase(strExt))
	       {        	
	       	   if (pd != null)
	       	   {
	       		   String strHtml = pd.Next(strfile);
	       		   browser.setURL(strHtml,strfile);
	       	   }        	
	       }        
	       else if ("xls".equalsIgnoreCase(strExt) || "xlsx".equalsIgnoreCase(strExt) )
	        {
	       	   if (ep != null)
	       	   {
	       		   String strHtml = ep.Next(strfile);         	    
	       		   browser.setURL(strHtml,strfile);
	       	   }
	        }
	       else if ("ppt".equalsIgnoreCase(strExt))
	       {     
	       	   if (pt != null)
	       	   {
	       		   String strHtml = pt.Next(strfile);	       	
	       		   browser.setURL(strHtml,strfile);
	       	   }
	       } 
	      else if ("pptx".equalsIgnoreCase(strExt))
	      {     
	      	   if (ptx != null)
	      	   {
	      		   String strHtml = ptx.Next(strfile);	      		   
	      		   browser.setURL(strHtml,strfile);
	      	   }
	      }   
	      
	  }
	  catch (Exception e)
	  {		  
	  }
 }  
  
 public void OnclickPDFPreview(String fileId)
 {
	 UtilityClass.OutputLogFile("Show Preview -start");
 	try
 	{
 		  String strExt = UtilityClass.getFileExtension(fileId);
 		  
              // The details view switches to preview mode before any previewer runs, even for
              // formats that end up unsupported.
              txthitDetails.GetDataProvider().TextModeChanged(UtilityClass.ViewType.PreviewView);
               
              if ( "pdf".equalsIgnoreCase(strExt))
              {         
                   pd = new PDFPreview();                                              
                   String str = pd.previewFile(fileId);  
                   
                   browser.setURL(str,fileId);                   
              }
              else if ("xls".equalsIgnoreCase(strExt) || "xlsx".equalsIgnoreCase(strExt) )
              {       	  
                   ep = new ExcelPreview();          
                   
                   String str = ep.previewFile(fileId);               
                   browser.setURL(str,fileId);
              }
              else if ("doc".equalsIgnoreCase(strExt))
              {       	  
            	   wd = new DocPreview();          
                   
                   String str = wd.previewFile(fileId);               
                   browser.setURL(str,fileId);
              }
              else if ("ppt".equalsIgnoreCase(strExt))
              {       	  
            	   pt = new PPTPreview();          
                   String str = pt.previewFile(fileId);               
                   browser.setURL(str,fileId);
              }     
              else if ("pptx".equalsIgnoreCase(strExt))
              {       	  
            	   ptx = new PPTXPreview();          
                  
                   String str = ptx.previewFile(fileId);               
                   browser.setURL(str,fileId);
              }  
              else if ("txt".equalsIgnoreCase(strExt))
              {       	                        
            	   // Plain text and HTML are handed straight to the browser by path with no
            	   // conversion.
            	   browser.setURL(fileId,fileId);              	   
              }  
              else if ("htm".equalsIgnoreCase(strExt) || "html".equalsIgnoreCase(strExt))
              {       	                        
            	   browser.setURL(fileId,fileId);              	   
              }     
              else
              {
            	  // Any other extension, including none, shows the translated not-supported
            	  // message.
            	  browser.setNotSupportText(innergetTranslate("NotsupportedFormat"),fileId);                	   
              }
 	}       
     catch (Exception e)
     {
     	 // A failed conversion shows a translated error page in place of the preview.
     	 browser.setNotSupportText(innergetTranslate("ErrorInPreview"),fileId);
  	   UtilityClass.OutputLogFile("OnclickFileText:" + e.getMessage()); 
     }	  
 }

}
