package ui;
import biz.DocPreview;
import biz.DocxPreview;
import biz.ExcelPreview;
import biz.FilterDlgData;
import biz.Notification;
import biz.OdtPreview;
import biz.PDFPreview;
import biz.PPTPreview;
import biz.PPTXPreview;
import biz.RecentList;
import biz.configclass;
import biz.searchFolder;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TrayItem;
import biz.SearchIndexer;
import java.awt.Dimension;
import java.io.File;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.TableItem;
import biz.TextScrollDataProvider;
import java.awt.GraphicsEnvironment;
import java.util.Locale;
import org.apache.commons.io.FileUtils;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import biz.Certificate;
import biz.HttpServer;
import biz.UnhandledFileListWrapper;
import biz.loggerWrapper;
import biz.HardDiskMap;
import java.util.Date;
import org.eclipse.swt.graphics.Font;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import org.eclipse.nebula.widgets.pagination.PageableController;
import org.eclipse.nebula.widgets.pagination.collections.PageResult;
import org.eclipse.nebula.widgets.pagination.collections.PageResultLoaderList;
import Interface.Mytranslator;
import biz.RecentFileData;

/**
 * Implements the listener interfaces through which search threads, the result table, the text
 * viewer, the keyboard hook and the mouse-shake detector call back. mainUI is passed to each of
 * them, so every callback lands on the same object and works on the same static fields.
 */
public class MainUI  implements InterfaceAsynSearchDisplayEvent, InterfaceTableEvent,InterfaceTextEvent,KeyBoardEventInter,ShakeMouseEventInter,InterfaceUI
{
	/**
	 * Vertical split with the search bar on top and the results below. Its resize listeners keep
	 * the top pane at UtilityClass.barHeight pixels by setting the weights to {barHeight, total -
	 * barHeight}.
	 */
	private static SashForm mainSash; 
    /**
     * Paged result list. Its inner table holds only the rows of the current page; the full result
     * list lives in the page loader that AsynPopulateTable or highlightRow installs.
     */
    static MyPageableTable  myPageableTable; 
    /**
     * Text view of the selected file. It shares the right-pane StackLayout with browser, and the
     * view type of its data provider decides how a table click is shown.
     */
    static MyText txthitDetails; 
    static SearchText  txtSearchString;
    
    private static CompositeSearchText compositeText;
   
    /**
     * Shared stop flag. Worker threads poll it through stop() or isStopped(), and SetStopSignal or
     * setStopSignal writes it. It starts as true, so before any thread starts nothing counts as
     * running.
     */
    private static boolean AsynStop = true; 
    // The thread StartIndexThread started last: only its end sets AsynStop, which a newer search
    // or update reads as a stop request.
    private static volatile Thread lastStartedThread;
    /**
     * true for content search and false for file-name search. The radio buttons, their labels and
     * recent-search entries set it, and many handlers branch on it.
     */
    static boolean  bSearchContents = true;
    /**
     * Set in CreateContents to the pagination label of myPageableTable. Every status message from
     * the indexing and search callbacks is written there.
     */
    static Label statusLabel;
    /**
     * Status area with its own progress bar for the home view. It is shown only before the first
     * search, while the left results pane is collapsed.
     */
    private static Composite globalStatusComp;
    private static Label globalStatusLabel;
    private static MyProgress  globalProgressBar;
    /**
     * Last file name reported by an indexing callback. Some posted runnables read this field when
     * they run rather than when they are posted.
     */
    String sFilename;
    /**
     * Query string sent to the last search, built by UtilityClass.getSearchKey from the text box.
     * The text viewers strip its AND and OR words before highlighting.
     */
    static String searchKey = "";
    public static Label    btnSearch;
    /**
     * Number of rows in the last finished search. More than one row enables the sort toolbar.
     */
    static int nCount = 0;
	private static Composite upperBtnComp ;
	private static Composite rightPaneComp ;
	private static Composite rightPaneStackComp ;
	private static Composite leftPaneComp;
	private static Composite leftrightComp;
	private static Composite mainComposite ;
	private static Composite bottomPaneComp;
	
	
	 private  static SashForm  sash; 
	 /**
	  * Set to true at the end of CreateContents. DoubleClickCtrl and showWindow ignore calls made
	  * before the window exists.
	  */
	 private  static boolean  bIsShowable = false ;
	 static Button  ChkShowlineNo ;
	 
	 
    static Shell  shlmain;
    /**
     * Single instance, created in InitConfig. Static methods reach instance methods through it,
     * and it is handed to every thread as the callback target.
     */
    static MainUI  mainUI=null;
    static IndexInfoPresenter   UIGen;
    /**
     * Option code of the latest search or indexing request. Each entry point overwrites it before
     * starting a thread, so it does not describe a thread that is already running.
     */
    static int  searchOption;
    private  static IconShellAdapter   iconshellAdapter = null;
    private static TrayItem  trayItem = null;
    
    public static ServerSocket socket = null ;
    /**
     * Index definitions: name, include and exclude folders, enable and dirty flags, and the
     * current index. After a successful option dialog it is replaced by the dialog's copy.
     */
    private static searchFolder _sf;
    private static String strMenuRecentFile = "RecentFile";
    /**
     * Sort command keys. Each one is both the value SortMenu and sortResults compare against and
     * the translation key for the matching tooltip and menu text.
     */
    static String strMenuSortbyTimeAscending = "SortbyTimeAscending";
    static String strMenuSortbyTimeDescending = "SortbyTimeDescending";
    static String strMenuSortbyTypeAsc = "SortbyTypeAsc";
    static String strMenuSortbyTypeDesc = "SortbyTypeDesc";
    static String strMenuSortbyFileDesc = "SortbyFileDesc";
    static String strMenuSortbyFileAsc = "SortbyFileAsc";

    public ServerSocket getSocket()
    {
    	return socket;
    }
    
    /**
     * Filter settings shared with search threads through setFilter. It is created lazily by
     * whichever path needs it first, and init() resets it.
     */
    private static FilterDlgData filterDlgData = null;
   
	 
    //main menu
    static Menu popMnuOther;
    static MenuItem mntmStatus;
    static MenuItem mntIfilterStatus;
    static MenuItem mntmOption;
    static MenuItem mntmInternetOption;
    static MenuItem mntmHelp;
    static MenuItem mntmReIndex;
    static MenuItem mntmStop;
    static MenuItem mntRegisterorNot;
    static MenuItem mntmExit;
    
    
    private  static CLabel lblBuynow;
    private  static CLabel ClblNotify;
	private  static ToolBar BottomBar;   
	private  static ToolBar FileActionBar;
    
    
    /**
     * File paths checked in the result table. They are copied into filterDlgData with
     * setPathFilter before a search. OnFilterSearch and applyFolderFilter replace the list object,
     * while check events add to or remove from the current one.
     */
    private  ArrayList<String> pathFilter = new ArrayList<String>();
    
    
    /**
     * Preview objects kept from the last preview request of each format. hasPrevious, hasNext and
     * the browse methods page through the one matching a file's extension, so they always act on
     * the most recently previewed file of that type.
     */
    PDFPreview pd = null;
    ExcelPreview ep = null;
    DocPreview wd = null;
    DocxPreview wdx = null;
    PPTPreview pt = null;
    PPTXPreview ptx = null;
    OdtPreview od = null;
    
	private static Label lblSearchContent;
	private static Label lblSearchFilename;
	/**
	 * Logo control at the left of the top bar. SetStopSignal starts its animation when work begins
	 * and stops it when work ends.
	 */
	static gif logo;
	private static ToolItem itemClear ;
	private static ToolItem itemFilter;
	private static ToolItem separatorItem;
	private static ToolItem itemTimeDown;
	private static ToolItem itemTimeUp;
	private static ToolItem itemTypeSortAsc;
	private static ToolItem itemTypeSortDesc;
	private static ToolItem itemZ2A ;
	private static ToolItem itemA2Z ;
	private static ToolItem itemRecentFile ;
	/**
	 * Lists only enabled indexes, as "name:folderInfo". The text before the first ':' selects the
	 * current index in _sf.
	 */
	private static Combo comboIndex ;
	
	  static Spinner tableHeightSpin  ;
	  private static ToolItem sep ;
	  private static ToolBar filterToolbar;
	  /**
	   * Query string returned by the last finished search. It is passed to the text viewers with
	   * each display request.
	   */
	  private String m_queryRegString = "";
	  private static ToolItem btnManualUpdateNow = null;
	  private static ToolItem btnDelete;
	  private static ToolItem btnOpen;
	  private static ToolItem btnCopy;
	  private static ToolItem btnMove;
	  static Spinner spinnerFontsize;
	  static Combo cbmFontName;
	 
	  /**
	   * File at which indexing stopped, set by NotifyStopAtFile or setStoppedAt.
	   * OnCreateDirIndexFinished saves it as the stop file and clears it after a successful build.
	   */
	  String m_errFilename = "";


	  static ToolItem btnFindNext;
	  static ToolItem btnFindPrev;
	  static ToolBar NextPrevBar;
	  
	  
	  private static Image imgBuynow = null;
	  private static Image imgBuynowFocus = null;
	  private static Image imgRegister = null;
	  private static Image imgRegisterFocus = null;
	  private static Image logoImageTouched = null;
	  private static Image logoImage;
	  
	  private static Image imgTB_History;
	  private static Image imgTB_A2Z;
	  private static Image imgTB_Z2A;
	  private static Image imgTB_ABCSortAsc;
	  private static Image imgTB_ABCSortDesc;
	  private static Image imgTB_ClockWise;
	  private static Image imgTB_AntiClockWise;
	  private static Image imgTB_Filter;
	  private static Image imgTB_Rubber;
	  private static Image imgFileDelete;
	  private static Image imgFileOpen;
	  private static Image imgFileMove;
	  private static Image imgFileCopy;
	  private static Image imgPDFPreview;
	  private static Image imgTextView;
	  private static Image imgAbstractView;
	  private static Image imgLineView;
	  
	  private static Image imgFindNextKey;
	  private static Image imgFindPrevKey;
	  
	  private static Image imgNotification1;
	  private static Image imgNotification1B;
	  private static Image imgNotification2;
	  private static Image imgNotification2B;
	  
	  
	  private static ShakeMouseDetector _ShakeMouseDetector;

	  
	  /**
	   * News text read from Notification at startup. Empty means no news, which chooses the plain
	   * notification icons.
	   */
	  private static  String message = "";
	  private static Notification news;

	  
   /**
    * Event time of the last close event. A new close event less than 10 time units later exits the
    * program.
    */
   static int WM_CLOSEEventTime =0;
  
   static ToolItem abstractViewItem;
    
   private static ToolItem PDFPreViewItem;
 
   private static ToolItem txtViewItem;
   static ToolItem lineViewItem;
   
   
   static  Button RdoSeachFilename;
   static  Button RdoSearchContent ;
   
   
   private static RecentList	 recentList = null;
   private static  PreviewBrowser browser;
    /**
     * Swaps the right pane between browser (preview) and txthitDetails (text views).
     */
    private static  StackLayout  stackLayout;
    
    private static SynonymLink lkSynonym;
    
    /**
     * false while the home view is shown. The first search sets it once and for all.
     */
    private static boolean bFirstSearchDone = false;
    /**
     * Left and right weights applied at the first search. CreateContents reads them from the "a:b"
     * weight setting, with {3, 1} as the fallback.
     */
    private static int[] savedSashWeights = {3, 1};
    
    public static  void    SetsearchKey(String string)
    {

    	searchKey = string;
    }
    
   
    /**
     * Runs on every edit of the search text. In file-name mode each edit starts a file-name search
     * right away; in content mode nothing happens until Search runs.
     */
    public static void  SearchTextChange(String strSearchText)
    {

		if(bSearchContents== false)
		{
			SearchFileName(strSearchText);
	
		}
    }
    @Override
	public searchFolder  getSearchFolder()
	{
		return _sf;
	}
    
    private static Color  defaultBKColor ;
    
    private static String  getOSString()
    {
        String osName = System.getProperty("os.name");
        return osName;
    }
    /**
     * Chooses the translation key for the left logo picture from getIndexAgent(): "0" gives the
     * client pair, "1" the agent pair and any other value the desktop pair, and bTouched selects
     * the touched image. The translated text is used as a class resource path.
     */
    private static String  getSearchleftPic(boolean bTouched)
    {
    	String strPic;
    	if( "0".equals( configclass.getInstance("config.xml").getIndexAgent()))
    	{
    		if(bTouched== true)
		    	strPic = innergetTranslate("clientleftTouched");
		    else
		    	strPic = innergetTranslate("clientleft");
    	}
    	else if("1".equals( configclass.getInstance("config.xml").getIndexAgent()))
    	{
    		if(bTouched== true)
    			strPic = innergetTranslate("agentleftTouched");
    		else
    			strPic = innergetTranslate("agentleft");
    	}
    	else{
    		if(bTouched== true)
    			strPic = innergetTranslate("desktopleftTouched");
    		else
    			strPic = innergetTranslate("desktopleft");
    	}
    	return strPic;
    }
    
    @Override
	public  InterfaceAsynSearchDisplayEvent  getInterfaceAsynSearchDisplayEvent()
    
    {
		return mainUI;
    	
    }
    
    /**
     * Loads every toolbar, label and notification image from resources next to this class, then
     * sets the color theme. A missing resource makes getResource return null; the exception that
     * follows stops loading at that image and is only logged, so every later image stays null.
     */
    private  void initResource(Display  display)
	{ 
    	try
    	{
    	getOSString();
	    	
	    // Each stream is closed right after its Image is built, because the SWT constructor has
	    // read the whole image by then.
	    InputStream	 in = getClass().getResource("buy.gif").openStream();
	    imgBuynow  = new Image(display, in);
	    in.close();
		
		in = getClass().getResource("register.gif").openStream();
		imgRegister  = new Image(display, in);
		in.close();
		
		in = getClass().getResource("buyFocus.gif").openStream();
		imgBuynowFocus  = new Image(display, in);
		 in.close();
		
		in = getClass().getResource("registerFocus.gif").openStream();
		imgRegisterFocus  = new Image(display, in);
		 in.close();
		
		String strSearchleftPic = getSearchleftPic(false);
		
		String strSearchleftTouchedPic = getSearchleftPic(true);
		 in = getClass().getResource(strSearchleftPic).openStream();
		logoImage  = new Image(display, in);
		in.close();
		
		in = getClass().getResource(strSearchleftTouchedPic).openStream();
		logoImageTouched  = new Image(display, in);
		in.close();
		
		in = getClass().getResource("History.gif").openStream();
		imgTB_History = new Image(display, in);
		in.close();
		
		in = getClass().getResource("AZ1.gif").openStream();
		imgTB_A2Z = new Image(display, in);
		in.close();
	  
		in = getClass().getResource("ZA1.gif").openStream();
		imgTB_Z2A = new Image(display, in);
		in.close();
	    
		in = getClass().getResource("ABCS1.gif").openStream();
		imgTB_ABCSortAsc = new Image(display, in);
        in.close();
		
		in = getClass().getResource("ABCS2.gif").openStream();
		imgTB_ABCSortDesc = new Image(display, in);
		in.close();
		
		in = getClass().getResource("ClockWise1.gif").openStream();
		imgTB_ClockWise = new Image(display, in);
		in.close();
		
		in = getClass().getResource("ClockWise2.gif").openStream();
		imgTB_AntiClockWise = new Image(display, in);
		in.close();
		
		in = getClass().getResource("Filter.gif").openStream();
		imgTB_Filter = new Image(display, in);
		in.close();
		
		in = getClass().getResource("Rubber.gif").openStream();
		imgTB_Rubber = new Image(display, in);
		in.close();
		
		in = getClass().getResource("deletefile.gif").openStream();
		imgFileDelete = new Image(display, in);
		in.close();
		
	
		
		in = getClass().getResource("copyfile.gif").openStream();
		imgFileCopy = new Image(display, in);
		in.close();

		in = getClass().getResource("movefile.gif").openStream();
		imgFileMove = new Image(display, in);
		in.close();
		
		in = getClass().getResource("openfile.gif").openStream();
		imgFileOpen = new Image(display, in);
		in.close();
		
		in = getClass().getResource("Preview.gif").openStream();
		imgPDFPreview = new Image(display, in);
		in.close();
		
		in = getClass().getResource("Text.gif").openStream();
		imgTextView = new Image(display, in);
		in.close();
	
		in = getClass().getResource("Abstract.gif").openStream();
		imgAbstractView = new Image(display, in);
		in.close();
	    
		in = getClass().getResource("Line.gif").openStream();
		imgLineView = new Image(display, in);
		in.close();
	    
		in = getClass().getResource("NextKey.gif").openStream();
		imgFindNextKey = new Image(display, in);
		in.close();
	
		in = getClass().getResource("PrevKey.gif").openStream();
		imgFindPrevKey = new Image(display, in);
		in.close();
		
		in = getClass().getResource("Notice.gif").openStream();
		imgNotification1 = new Image(display, in);
		in.close();
		
		in = getClass().getResource("NoticeB.gif").openStream();
		imgNotification1B = new Image(display, in);
		in.close();
		
		in = getClass().getResource("Notice2.gif").openStream();
		imgNotification2 = new Image(display, in);
		in.close();
		
		in = getClass().getResource("Notice2B.gif").openStream();
		imgNotification2B = new Image(display, in);
		in.close();
		
		// The theme is set here, before CreateContents reads ColorManager colors for every widget.
		int iColorTheme = configclass.getInstance("config.xml").getColorTheme();
		ColorManager.setColorTheme(iColorTheme);
    	
    	}
    	catch(Exception e)
    	{
    		UtilityClass.OutputLogFile("initResource:" + e.getMessage());
    		
    	}
    }
    
    /**
     * Disposes only an image that exists and is not yet disposed, so a second call on the same
     * image does nothing.
     */
    private static void disposeImage(Image img)
    {
    	if (img != null && img.isDisposed() != true) 
    	{
    	    img.dispose();
    	    img = null;
    	  }
    }
     /**
      * Runs in main after the event loop and the shell are gone, so no widget is still showing
      * these images. Each image that initResource loads is released here.
      */
     private   void DisposeResource()
    {
    	disposeImage(imgBuynow);
    	disposeImage(imgBuynowFocus);
    	disposeImage(imgRegister);
    	disposeImage(imgRegisterFocus);
    	disposeImage(logoImage);
    	disposeImage(logoImageTouched);
    	disposeImage(imgTB_History);
    	disposeImage(imgTB_A2Z);
    	disposeImage(imgTB_Z2A);
    	disposeImage(imgTB_ABCSortAsc);
    	disposeImage(imgTB_ABCSortDesc);
    	disposeImage(imgTB_ClockWise);
    	disposeImage(imgTB_AntiClockWise);
    	disposeImage(imgTB_Filter);
    	disposeImage(imgTB_Rubber);
    	disposeImage(imgFileDelete);
    	disposeImage(imgFileOpen);
    	disposeImage(imgFileCopy);
    	disposeImage(imgFileMove);
    	disposeImage(imgPDFPreview);
    	disposeImage(imgTextView);
    	disposeImage(imgAbstractView);
    	disposeImage(imgLineView);
    	disposeImage(imgFindNextKey);
    	disposeImage(imgFindPrevKey);
    	disposeImage(imgNotification1);
    	disposeImage(imgNotification2);
    	disposeImage(imgNotification1B);
    	disposeImage(imgNotification2B);
    	
    	
    }
	  /**
	   * Chooses the height of the top search bar before the window is built.
	   */
	  public  static void  InitDisplayMode()
	{
	
		   String isTabletMode = configclass.getInstance("config.xml").getTabletVer();
		   int resolution = Toolkit.getDefaultToolkit().getScreenResolution();
			// A screen above 100 dots per inch with no stored tablet setting switches the config
			// to tablet mode.
			if(resolution >100 && isTabletMode.isEmpty())
			{ 
				// high-DPI screen: switch to tablet mode
				configclass.getInstance("config.xml").setTabletVer(1);
				isTabletMode = "1";
			}
			
		   // A stored bar height always wins. With none, tablet mode uses UtilityClass.HighBar and
		   // saves it, and normal mode uses UtilityClass.NormalBar without saving it.
		   if(configclass.getInstance("config.xml").getbarHeight().isEmpty() )
		   {
			    if(isTabletMode.equals("1") )
			    {
			    	UtilityClass.barHeight = UtilityClass.HighBar;
			    	configclass.getInstance("config.xml").setbarHeight( UtilityClass.barHeight);
			    }
			    else
			    {
			    	UtilityClass.barHeight = UtilityClass.NormalBar;
			    }
			   
		   }
		   else
		   {
			   // A stored value that is not a number makes Integer.valueOf throw here, and nothing
			   // in this method catches it.
			   UtilityClass.barHeight  = Integer.valueOf(configclass.getInstance("config.xml").getbarHeight());
		   }
		   
	}
	 /**
	  * Entry point. The order matters: InitConfig creates mainUI, _sf and the shared config state
	  * that every later step uses; the socket bind then enforces a single instance; the license
	  * dialog and, on first run, the option dialog may end the program; initResource must finish
	  * before CreateContents because the widgets take their images from it.
	  */
	 public static void main(final String[] args) {
		 
		 // The "_UnRegister" argument only removes the registration and returns without creating a
		 // Display or any window.
		 if(args.length>0 && "_UnRegister".equals(args[0]))
		 {
			 ExportRemoveRegisterCert();
			 return ;
		 }
		
		
		 Display display = new Display();
	     
	     // The shell exists before any dialog so that setup dialogs have a parent. Its size here
	     // is replaced later by the stored size in CreateContents.
	     shlmain= new Shell(display);
	     
		 shlmain.setSize(UtilityClass.scaleForDpi(1066), UtilityClass.scaleForDpi(764));
		 shlmain.setLayout(new FillLayout());
		
		 
		 InitConfig();
		 
		 
		 try {
				 // An index folder of "none" means the folder has never been set. In that case a
				 // free port is searched and saved before the bind below.
				 if("none".equals( configclass.getInstance("config.xml").getIndexDir()) )
				 {
					 // find a free local port and store it in the config
					int iFreePort = 4000;
					// Ports are probed upward starting at 4001 by binding and closing a server
					// socket on 127.0.0.1. The first port that binds is stored and saved. After a
					// failure above 55000 the loop gives up, and the bind below then uses whatever
					// port the config already holds.
					while(true)
					{
						iFreePort++;
						try
						{ 
							  socket = new ServerSocket(
							 		 iFreePort, 10, 
								     InetAddress.getByAddress(new byte[] { 127,0,0,1 }));
							 socket.close();
							 socket = null;
							 configclass.getInstance("config.xml").setPort(iFreePort);
							 configclass.getInstance("config.xml").Save();
							 break;
						}
						catch( IOException  ex)
						{
							UtilityClass.OutputLogFile("the port is used:" + iFreePort);
							if(iFreePort	>55000)
							{
								break;
							}
							
						}
					}
				 }
				 
				 // Binds the configured port on the loopback address and keeps the socket open. A
				 // second copy of the program reaches this line, gets BindException and quits.
				 socket = new ServerSocket(
				         configclass.getInstance("config.xml").getPort(), 10, 
				         InetAddress.getByAddress(new byte[] { 127,0,0,1 }));
			     
			 }
		 catch( BindException  e)
		 {
			 // The port is taken: the user is told that only one instance may run, the HTTP server
			 // that InitConfig started is stopped, and the program ends before any window opens.
			 UtilityClass.OutputLogFile(e.getMessage());
			 MessageBox  messageBox = new MessageBox(shlmain,SWT.ICON_INFORMATION | SWT.OK);
			 messageBox.setText(innergetTranslate("Info"));
			 messageBox.setMessage(innergetTranslate("Must1Instance"));
			 messageBox.open();
			 HttpServer.HttpServerStop();
		     shlmain.dispose();
		     display.dispose();
		     return ;
		 }
		 catch( Exception e)
	     {
			
			 // Any other failure is only logged, and startup goes on without the socket.
			 UtilityClass.OutputLogFile(e.getMessage());
	     }
		     
   
		 // Returns false only when the user leaves a trial-state license dialog without accepting
		 // it.
		 if(ShowRegisterNoticeDlg(display) == false)
	     {
			 mainUI.exit();
	    	display.dispose();
	         return;
	     }
		 InitBizObjects();
		 mainUI.initResource(Display.getDefault());
		 
		 InitDisplayMode();
		 /*
		  * if index folder not being set no matter normal client, or tray agent,
		  * we will show dlg.
		  */
		 String strIndexFolder = configclass.getInstance("config.xml").getIndexDir();
		 // A missing or blank index folder forces the option dialog in initial mode. Cancelling
		 // that dialog ends the program.
		 if(( 
				 "none".equals(strIndexFolder)
				 ||strIndexFolder.trim().isEmpty() 
				 )
			&&
			 ShowOptionDlg(true)  == false)
		 {
			 mainUI.exit();
			 display.dispose();
			 return ;
		 }
		
		 CreateContents(display);
		
		 shlmain.open();
		 

	   // The real bounds exist only after open, so the needed bar height is measured now: margin
	   // plus search text height plus the y offset of the search composite. For example, with a
	   // margin of 6, a text height of 30 and an offset of 20 the need is 56; a configured 50 then
	   // grows to 56 and the weights become {56, total - 56}.
	   int barHeight =  UtilityClass.barMargin+  txtSearchString.getBounds().height + compositeText.getBaseComposite().getLocation().y;
	    int totalHeight =  mainSash.getClientArea().height;
	    
	    if(barHeight >UtilityClass.barHeight)
	    {
	    	UtilityClass.barHeight = barHeight;
	    	mainSash.setWeights( new int[]{ UtilityClass.barHeight, totalHeight-UtilityClass.barHeight});
	    }
	 
		// The Dispose event fires while the shell and its children can still be read, so the sash
		// weights and window bounds are saved before the widgets go away.
		shlmain.addDisposeListener(new DisposeListener() 
		{
			
			@Override
			public void widgetDisposed(DisposeEvent notUsed) 
			{
				if(UtilityClass.DebugMode== true)
					 System.out.println("shlmain disposing");
			
				 SaveWindowsStatebeforeShellDispose();
	       
			} 
		});
	
		 
		 UtilityClass.RefreshNotificationArea();
		 // In tray mode this may minimize the shell to the tray icon; otherwise it may resume an
		 // unfinished index build.
		 Iconize();
		 // For modes other than "0", the status line shows whether folder monitoring runs.
		 // Monitoring starts only for a tray program whose last build reached "100".
		 if(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()))
		{
				   if(!statusLabel.isDisposed() &&
						   "1".equals(configclass.getInstance("config.xml").getIsTrayProgram() ) && 
						   "100".equals(configclass.getInstance("config.xml").getProgress()))
					{
						iconTray.StartMonitorFolders();
						statusLabel.setText(innergetTranslate("IconMsgEndMonitor"));
						
						}
					else
					{
						statusLabel.setText(innergetTranslate("IconMsgEndUnMonitor"));
						
					}
        	
		}
		 // Standard SWT loop. It ends when the shell is disposed or when exit() sets shlmain to
		 // null.
		 while(shlmain != null && shlmain.isDisposed() == false)
		 {
			 if( display.readAndDispatch() == false)
			 {
				 display.sleep();
			 }
		 }
		 // Shutdown runs here whichever path closed the shell. exit may therefore run a second
		 // time after the Exit menu has already called it.
		 mainUI.exit();
		 if(UtilityClass.DebugMode== true)
		 System.out.println("before disposeResource");
    
		 // Images are released after the shell and before the display, which owns them.
		 mainUI.DisposeResource();
         
		 display.dispose();
		 
	  }
	/*
	 * handle the event when index folder changed.
	 */
     @Override
     public void NotifyIndexFolderChange(
    		 final  String oldFolder, final String newFolder) 
     { 
    
     
    	 // May be called from any thread. The dialog is posted to the UI thread and the method
    	 // returns at once; the old and new folders fill the two placeholders of the translated
    	 // pattern.
    	 Display.getDefault().asyncExec(new Runnable() {
    			@Override
    			public void run()
    			{
    				MessageBox  messageBox = new MessageBox(shlmain,SWT.ICON_INFORMATION | SWT.OK);
    				messageBox.setText(innergetTranslate("Info"));
    				String strMsg = String.format(innergetTranslate("IndexFolderChanged"), oldFolder, newFolder);
    				messageBox.setMessage(strMsg);
    				messageBox.open();
    				
    			}
    			
    	});
    		
    	 
     }
     @Override
     public void NotifyDiskChange(final  String strFolder)
     {
    	
       	 // Posted like NotifyIndexFolderChange. The message is fixed and does not include
       	 // strFolder.
       	 Display.getDefault().asyncExec(new Runnable() {
    			@Override
    			public void run()
    			{
    				MessageBox  messageBox = new MessageBox(shlmain,SWT.ICON_INFORMATION | SWT.OK);
    				messageBox.setText(innergetTranslate("Info"));
    				messageBox.setMessage(innergetTranslate("DiskChanged"));
    				messageBox.open();
    				
    			}
    			
    	});
    		
    	 
     }

	 @Override  
	 public   void   OnDeleteIndexFile(String filename, final boolean stopSignal,int iTotal,
				int iCur)
	{


		// Posts a status update to the UI thread: the pause text when stopSignal is set, otherwise
		// the file name followed by the index-deleted text. The tray tooltip gets the same pause
		// or deleted text without the name.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run()
			{
				
				if(stopSignal == true)
				{
				
						if(!statusLabel.isDisposed())
							statusLabel.setText(innergetTranslate("WillPause"));
					
					iconTray.setTipText(innergetTranslate("WillPause"), false);
				}
				else
				{ 
					if(!statusLabel.isDisposed())
						statusLabel.setText(filename + innergetTranslate("IndexDeleted"));
					iconTray.setTipText(innergetTranslate("IndexDeleted"), false);
				}
			}
		});
	
	}

	/**
	 * Applies the tray setting. A tray program gets a tray icon once, an IconShellAdapter that
	 * hides the shell to the tray, and a start of indexing through OnAddIconTray. Otherwise any
	 * tray icon is removed and an unfinished build is resumed.
	 */
	static void Iconize()
	{		
		boolean isTrayApp = ("1".equals(configclass.getInstance("config.xml").getIsTrayProgram()))?true:false;	

		if (isTrayApp)
		{
			// An existing live trayItem skips all of this, so calling Iconize again after the
			// option dialog adds no second icon or shell listener.
			if (trayItem == null || trayItem.isDisposed())
			{
				trayItem = iconTray.InitIconTray(mainUI, shlmain, UIGen);
				if (null != trayItem)
				{
					iconshellAdapter = new IconShellAdapter();
					iconshellAdapter.init(shlmain, mainUI);
					shlmain.addShellListener(iconshellAdapter);
					shlmain.setMinimized(true);
					OnAddIconTray();
				}
			}
		}
		else
		{
			if (trayItem != null && !trayItem.isDisposed())
			{
				iconTray.exitIconTray(false);
				shlmain.removeShellListener(iconshellAdapter);
				iconshellAdapter = null;
				trayItem = null;
				OnRemoveIcon();
			}

			// Resumes only if the last build did not reach "100" and ended with a nonzero return
			// value. A stored option among the three snapshot and update options resumes by
			// snapshot comparison on its own thread; any other option resumes by folder through
			// StartIndexThread. A stored option that is not a number makes Integer.valueOf throw.
			if(!"100".equals(configclass.getInstance("config.xml").getProgress())
					&& configclass.getInstance("config.xml").getLastTimeReturnVal() != 0)
			{
				String strSearchOption = configclass.getInstance("config.xml").getSearchOption();
				int iSearch = Integer.valueOf(strSearchOption).intValue();				
				if (iSearch == UtilityClass.SearchOptionResumeIndexByCompareSnapshot|| 
					iSearch == UtilityClass.SearchOptionNonRealTimeIndexUpdate|| 
					iSearch == UtilityClass.SearchOptionRealTimeIndexUpdate)
				{
					//If the last time is snapshot based update, start updating in non real time mode.
					searchOption = UtilityClass.SearchOptionResumeIndexByCompareSnapshot;//snapshot based
					if (UtilityClass.DebugMode)  System.out.println("searchoption = " + searchOption);
					NonRealTimeIndexUpdateThread updateThread = new NonRealTimeIndexUpdateThread();
					updateThread.init(mainUI, searchOption);
					updateThread.start();
				}
				else{
					searchOption = UtilityClass.SearchOptionResumeIndexByFolder;//resume index
					if (UtilityClass.DebugMode) System.out.println("searchoption = " + searchOption);
					StartIndexThread("dummy", searchOption, "filedate", false, filterDlgData,"","");	
				}
			}		
		}
	}

	private static void OnRemoveIcon()
	{

	}

	/**
	 * For every mode except "0" this asks CreateIndexData to start or resume indexing with a
	 * confirmation. CreateIndexData returns at once when progress is already "100".
	 */
	private static void OnAddIconTray()
	{
		String agent = configclass.getInstance("config.xml").getIndexAgent();

		if(!"0".equals(agent)){
			mainUI.CreateIndexData(false, true);
		}		
	}

	/**
	 * Check whether the folder of the index data is available or not. 
	 * If not, you should specify it in Options dialog.
	 * <br>
	 * @return the index data folder is reachable or unreachable.
	 */
	private static boolean ValidateIndexDataFolder()
	{
		String strFolder = configclass.getInstance("config.xml").getIndexDir();
		boolean bRet = true; 
		// isWritable returning 1 accepts the folder, 0 accepts it only if
		// SearchIndexer.checkIndexDrive agrees, and any other value shows the write-access
		// message.
		int iRet = UtilityClass.isWritable(strFolder);
		if (iRet == 0)
		{
			if (!SearchIndexer.checkIndexDrive())
			{
				bRet = false;
			}
			else{
				bRet = true;
			}
		}
		else if (iRet != 1)
		{
			MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION |SWT.OK);
			messageBox.setText(innergetTranslate("Info"));
			messageBox.setMessage(innergetTranslate("NeedWriteAccessRight") + strFolder);
			messageBox.open();	
			bRet = false;
		}

		// On failure the stored folder is cleared and the option dialog opens. The caller still
		// gets false, even if the user picks a new folder there.
		if (bRet == false)
		{	
			configclass.getInstance("config.xml").setIndexDir("");
			ShowOptionDlg(false);		
		}

		return bRet;
	}

	/**
	 * Check whether the folder of the search agent are readable or not. if not, show the option dialog,
	 * <br>
	 * ask user to reselect
	 * <br>
	 * @return the 'Folder to Index' is valid or not
	 */
	private static boolean ValidateSearchFolder()
	{
		boolean bRet = true;
		String strErrorPath = "";

		// Only the include folders of the current index are checked. StartIndexThread checks every
		// enabled index.
		int index = _sf.getCurrentIndex();
		String includePathString = _sf.getIncludeFolder(index);
		//for include path				
		if (includePathString.contains(";")){
			String[] strInclude = includePathString.split(";");
			for(String  strPath:strInclude)
			{
				if (UtilityClass.isReadable(strPath) != 1)
					strErrorPath += System.getProperty("line.separator") + strPath;
			}
		}
		else if (UtilityClass.isReadable(includePathString) != 1){
			strErrorPath += System.getProperty("line.separator") + includePathString;
		}

		if (!strErrorPath.isEmpty())
		{
			bRet = false;
			MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION |SWT.OK);
			messageBox.setText(innergetTranslate("Info"));
			String strMsg = innergetTranslate("NoFolder") + System.getProperty("line.separator") + strErrorPath;
			messageBox.setMessage(strMsg);
			messageBox.open();	
			ShowOptionDlg(false);		
		}

		return bRet;
	}

	/**
	 * create the index data by invoking the index creating thread in <code>SearchThread</code>
	 * after the search folders and the index data folder have been validated
	 * <br>
	 */
	public void CreateIndexData(boolean bReindex, boolean withWarning)
	{		
		// A finished index ("100") needs no work unless bReindex asks for a full rebuild.
		if ("100".equals(configclass.getInstance("config.xml").getProgress()) && !bReindex)
		{
			return;
		}

		boolean bContinue = true;
		if (!ValidateSearchFolder()){
			return;
		}
		if (!ValidateIndexDataFolder()) {
			return;
		}

		try{			
			String curPath = new File(".").getCanonicalPath();

			// The working directory of the program must be writable as well. If it cannot be
			// resolved, the exception is dropped and the method goes on.
			if(UtilityClass.isWritable(curPath)!=1)
			{
				MessageBox messageBox = new MessageBox(shlmain, SWT.OK |SWT.ICON_INFORMATION);
				messageBox.setText(innergetTranslate("Info"));
				messageBox.setMessage(innergetTranslate("NeedWriteAccessRight")+ curPath);
				messageBox.open();	
				return;
			}

		}catch (Exception e) {
		}

		// The confirmation appears only when warnings are wanted, no stop file is stored from an
		// interrupted run and the resident mode is not MANUAL. Cancel stores progress "100", so
		// later starts treat the index as complete.
		if(withWarning && configclass.getInstance("config.xml").getStopFile().isEmpty()
				&& configclass.getInstance("config.xml").getResidentMode() != UtilityClass.TimeMode.MANUAL.ordinal() ){
			MessageBox messageBox = new MessageBox(shlmain, SWT.OK | SWT.CANCEL |SWT.ICON_INFORMATION);
			messageBox.setText(innergetTranslate("Info"));
			messageBox.setMessage(innergetTranslate("ConfirmCreateIndexData"));
			if (SWT.CANCEL == messageBox.open())
			{
				configclass.getInstance("config.xml").setProgress("100");
				bContinue = false;				
			}
		}

		if (bContinue)
		{
			// Progress can be "100" here with bReindex false only after the Cancel above. The stop
			// signal then just ends the logo animation, and no thread starts.
			if ("100".equals(configclass.getInstance("config.xml").getProgress()) && !bReindex)
			{
				mainUI.SetStopSignal(true);//stop it
			}
			else
			{
				// A full rebuild uses SearchOptionAllReindex. Otherwise a nonzero last return
				// value resumes by folder, and zero runs a plain update.
				if(bReindex)//call the reindex
					searchOption = UtilityClass.SearchOptionAllReindex;				
				else{
					if (configclass.getInstance("config.xml").getLastTimeReturnVal() != 0)
					{
						searchOption = UtilityClass.SearchOptionResumeIndexByFolder;
					}
					else{
						searchOption = UtilityClass.SearchOptionReUpdate;//update index
					}
				}

				// Folder monitoring is ended, and the filter and result table are reset, before
				// the indexing thread starts. OnCreateDirIndexFinished starts monitoring again for
				// tray programs.
				iconTray.EndMonitorFolders();
				ResetSearch();	
				StartIndexThread("dummy", searchOption, "filedate", false, filterDlgData,"","");				
			}
		}
	}

	/**
	 * Called when a copy, move or delete thread finishes. Except for deletes it opens the
	 * destination in the Windows explorer. Except for copies it blocks the calling thread on a
	 * modal message that asks for an index update and a new search. Last, it posts the completion
	 * text.
	 */
	public void OnCompleteHandleAllFiles(String strCmd, String destFolderName)
	{
		if (!strCmd.equals("deleteCmd")){
			try
	        {
	            Runtime.getRuntime().exec(new String[] {"explorer", destFolderName});
	        }catch(Exception e){
	        	UtilityClass.OutputLogFile(e.getMessage());
	        }
		}

		if (!strCmd.equals("copyCmd")){	
			Display.getDefault().syncExec(new Runnable(){

				public void run()
				{
					// A temporary shell parents the message box and is disposed right after, so
					// the box does not depend on shlmain.
					Shell shell = new Shell(Display.getDefault());
					MessageBox messageBox = new MessageBox(shell, SWT.OK |SWT.ICON_INFORMATION);
					messageBox.setMessage(innergetTranslate("UpdateIndexAndSearch"));
					messageBox.open();
					shell.dispose();
				}

		    });
		}	

		// A copy has its own completion text; a move or delete gets the plain completed text.
		Display.getDefault().asyncExec(new Runnable(){

			public void run()
			{
				if (!statusLabel.isDisposed())
				{
					if (!strCmd.equals("copyCmd")){
						statusLabel.setText(innergetTranslate("completed"));
					}
					else{
						statusLabel.setText(innergetTranslate("completedAndRefresh"));
					}
				}
			}

	    });
	}

	public void OnHandleFile(String strCmd, String filename)
	{
		Display.getDefault().asyncExec(new Runnable(){

			public void run()
			{
				if (!statusLabel.isDisposed())
				{
					// Builds "file" + colon + translated command + "ing" text. strCmd is itself
					// used as a translation key, for example "copyCmd".
					statusLabel.setText(filename + innergetTranslate("colon") + innergetTranslate(strCmd)+ innergetTranslate("ing"));
				}
			}

	    });

	}

	/**
	 * Posts the start of file counting to the status line and tray tooltip. When stopSignal is
	 * set, the pause text is shown instead.
	 */
	public void OnBeginEstimate(boolean stopSignal)
	{				
		Display.getDefault().asyncExec(new Runnable(){

			public void run()
			{				
				if (stopSignal)
				{
					if (!statusLabel.isDisposed())
					{
						statusLabel.setText(innergetTranslate("WillPause"));
					}
					iconTray.setTipText(innergetTranslate("WillPause"),false);	
				}
				else
				{
					if (!statusLabel.isDisposed())
					{
						statusLabel.setText(innergetTranslate("BeginCountingFile"));
					}
					iconTray.setTipText(innergetTranslate("BeginCountingFile"),false);	
				}			
			}

	    });		
	}		

	/**
	 * Posts the end of file counting, or the pause text when stopSignal is set.
	 */
	public void OnEndEstimate(boolean stopSignal)
	{		
		Display.getDefault().asyncExec(new Runnable(){

			public void run()
			{				
				if (stopSignal)
				{
					if (!statusLabel.isDisposed())
					{
						statusLabel.setText(innergetTranslate("WillPause"));
					}
					iconTray.setTipText(innergetTranslate("WillPause"),false);
				}
				else
				{
					if (!statusLabel.isDisposed())
					{
						statusLabel.setText(innergetTranslate("EndCountingFile"));	
					}
					iconTray.setTipText(innergetTranslate("EndCountingFile"),false);
				}
			}

	    });			
	}	

	/**
	 * Starts one SearchThread, used both for searching and for indexing. strFilename and
	 * strFileTime name a row to reselect when the results arrive; empty strings select none.
	 */
	private static void StartIndexThread(String strSearchKey,int iOption, String sortField, 
			boolean bAsc, FilterDlgData filterDlgData,String strFilename,String strFileTime)
	{
		// In modes other than "0", every include folder of every enabled index must be an existing
		// directory. The first one that is not shows an error, and no thread starts.
		if(!"0".equals(configclass.getInstance("config.xml").getIndexAgent()))
		{		
	   	   for (int i = 0; i < _sf.getIndexNumber(); i++)
	   	   {
	   		   if (_sf.isEnable(i))
	   		   {	
	   			   String strIncludeFolders = _sf.getIncludeFolder(i);
	   			   String[] dirIncludeIndex = strIncludeFolders.split(";");	     			   
	   			   for (int j = 0; j < dirIncludeIndex.length; j++)
	   			   {
	   				   File file = new File(dirIncludeIndex[j]);

	   				   String strMsg = "";    				   
	   				   if (!file.isDirectory()) 
	   					   strMsg = dirIncludeIndex[j] + "\r\n" + innergetTranslate("ErrInSearchFolder");  

	   				   if (!strMsg.isEmpty())
	   				   {
	   					   strMsg = innergetTranslate("error")  + "\r\n" + strMsg + "\r\n" + innergetTranslate("UseOptionDlg");
	   					   UtilityClass.ErrMsgFromShell(shlmain, strMsg);	   					   
	   					   return;
	   				   }
	   			   }    				   
	   		   }
	   	   	}
		}	

		// The running thread is told to stop and joined for a bounded time, and then the flag is
		// cleared for the new one. This order keeps the new thread from inheriting a stop request.
		mainUI.StopOtherCreateIndexThread();
		mainUI.SetStopSignal(false);
		SearchThread aThread = new SearchThread();
	   	aThread.configure(mainUI, _sf, strSearchKey, iOption, bSearchContents, UtilityClass._threadCreateIndexThreadOrSearch,strFilename,strFileTime);
	   	aThread.setSort(sortField, bAsc);
	   	aThread.setFilter(filterDlgData);
	   	// Stored before start() so that the thread's own end callbacks always find it recorded as
	   	// the latest.
	   	lastStartedThread = aThread;
	   	aThread.start();
	}

    /**
     * Sets the stop flag, then finds the first live thread named as a search/index thread or as a
     * file-monitor thread and waits up to UtilityClass.TIMEOUT_FORINDEXTHREAD for it. Only that
     * one thread is joined. When called on the UI thread, the window does not repaint during the
     * wait. Failures are logged.
     */
    public void StopOtherCreateIndexThread()
    {
    	if (UtilityClass.DebugMode) System.out.println("StopOtherCreateIndexThread");
    	mainUI.SetStopSignal(true);
    	try{	    		
            final int threadCnt = Thread.activeCount();
            Thread [] threadArray = new Thread[threadCnt];
            Thread.enumerate(threadArray);
        	for (int i = 0; i<threadCnt; i++)
	        {
	        	if ((UtilityClass._threadCreateIndexThreadOrSearch.equals(threadArray[i].getName())) ||
	        		(UtilityClass._threadMonitorFileHandle.equals(threadArray[i].getName())))
	        	{
	        		threadArray[i].join(UtilityClass.TIMEOUT_FORINDEXTHREAD);//wait for returning within TIMEOUT_FORINDEXTHREAD msec
	        		break;
	        	}
	        }
    	}catch (Exception e) {
    		UtilityClass.OutputLogFile("error in stop the previous index creating thread.");
		}
    }

	/**
	 * Copies the selected rows to a chosen folder on a copyFilesThread. Each row's getText() is
	 * its column-0 text, the file path.
	 */
	private static void onClickCopyButton()
	{
		TableItem[] curTableItem = myPageableTable.getTable().getSelection();
		if (curTableItem == null || curTableItem.length == 0)
		{	
			AlertMsg(innergetTranslate("noselection"), SWT.OK);
			return;
		}

		String[] srcfilelist= new String[curTableItem.length];
	    for(int i = 0; i < curTableItem.length; i ++) 
	    {
	    	srcfilelist[i] = curTableItem[i].getText();
	    }

	    // open() returns null when the dialog is cancelled, and that null is passed on to the
	    // thread as the destination.
	    final DirectoryDialog dirDlg = new DirectoryDialog(shlmain);
	    final String destfolder = dirDlg.open();

		copyFilesThread copyThread = new copyFilesThread();
		copyThread.init(mainUI, srcfilelist, destfolder,true);
		copyThread.start();			
	}

	/**
	 * Same as the copy handler, except that the last init argument is false, which the move button
	 * uses.
	 */
	private static void onClickMoveButton()
	{
		TableItem[] curTableItem = myPageableTable.getTable().getSelection();
		if (curTableItem == null || curTableItem.length == 0)
		{	
			AlertMsg(innergetTranslate("noselection"), SWT.OK);
			return;
		}

		String[] srcfilelist= new String[curTableItem.length];
	    for(int i = 0; i < curTableItem.length; i ++) 
	    {
	    	srcfilelist[i] = curTableItem[i].getText();
	    }

	    final DirectoryDialog dirDlg = new DirectoryDialog(shlmain);
	    final String destfolder = dirDlg.open();

		copyFilesThread copyThread = new copyFilesThread();
		copyThread.init(mainUI, srcfilelist, destfolder,false);
		copyThread.start();
	}

	private static void onClickDeleteButton()
	{
		TableItem[] curTableItem = myPageableTable.getTable().getSelection();
		if (curTableItem == null || curTableItem.length == 0)
		{	
			AlertMsg(innergetTranslate("noselection"), SWT.OK);
			return;
		}

		// Asks for confirmation before any path is collected. Cancel leaves the files alone.
		int iDelete = AlertMsg(innergetTranslate("onDeleteFiles"), SWT.OK|SWT.CANCEL);	        
	    if (SWT.CANCEL == iDelete) return;//user want to cancel

		String[] srcfilelist= new String[curTableItem.length];
	    for(int i = 0; i < curTableItem.length; i ++) 
	    {
	    	srcfilelist[i] = curTableItem[i].getText();
	    }

		deleteFilesThread deleteThread = new deleteFilesThread();
		deleteThread.init(mainUI, srcfilelist);
		deleteThread.start();

	}

	/**
	 * Shows an information box with the given button style and returns the SWT id of the button
	 * pressed, such as SWT.OK or SWT.CANCEL.
	 */
	private static int  AlertMsg(String strAlert, int style)
	{
        MessageBox messageBox = new MessageBox(shlmain, style | SWT.ICON_INFORMATION);
        messageBox.setMessage(strAlert);
		return messageBox.open();
	}

	/**
	 * Enables the manual update button only outside mode "0". There it is enabled for a program
	 * that is not a tray program, or for a tray program in MANUAL resident mode; for example, a
	 * tray program in SERVICE mode leaves it disabled.
	 */
	private static void setButtonIndexUpdateNowEnable()
	{
		if (btnManualUpdateNow == null || btnManualUpdateNow.isDisposed())
			return;

		boolean bMode = false;
		String agent = configclass.getInstance("config.xml").getIndexAgent();
		if(!"0".equals(agent)){
			if (!"1".equals(configclass.getInstance("config.xml").getIsTrayProgram()))
			{
				bMode = true;
			}
			else if ("1".equals(configclass.getInstance("config.xml").getIsTrayProgram())
					&& configclass.getInstance("config.xml").getResidentMode() == UtilityClass.TimeMode.MANUAL.ordinal())//manual index update mode
			{
				bMode = true;
			}
		}
		btnManualUpdateNow.setEnabled(bMode);
	}

	/**
	 * Keeps a stored x inside the screen. A value of 0 or less, or one within minValue of the
	 * right edge, becomes minValue. On a 1920-pixel screen with minValue 50: x = -10 gives 50, x =
	 * 1900 gives 50, and x = 300 stays 300.
	 */
	private static int ValiadateX(int x, int minValue)
	{
		int newX = (x > 0)?x:minValue;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		newX = (newX>=(screenSize.width - minValue))?minValue:newX;
		return newX;
	}

	/**
	 * Same rule as ValiadateX, applied to y against the screen height.
	 */
	private static int ValiadateY(int y, int minValue)
	{
		int newY = (y > 0)?y:minValue;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		newY = (newY>=(screenSize.height - minValue))?minValue:newY;
		return newY;
	}

	/**
	 * Create contents of the window.
	 */
	private static void CreateContents(Display display) {
		// The stored size is "width:height" or "width:height:x:y". Two fields set only the size,
		// four fields also set a screen-checked position, and a three-field value leaves the size
		// set in main.
		String strSize = configclass.getInstance("config.xml")
				.getDisplaySize();
		String[] size = strSize.split(":");
		if (size.length >= 2) {
			int width = Integer.valueOf(size[0]);
			int height = Integer.valueOf(size[1]);

			if (size.length == 2) {
				shlmain.setSize(width, height);
			} else if (size.length == 4) {
				int x = Integer.valueOf(size[2]);
				int y = Integer.valueOf(size[3]);
				x = ValiadateX(x, 50);
				y = ValiadateY(y, 50);
				shlmain.setSize(width, height);
				shlmain.setBounds(x, y, width, height);
			}
		} else {
			// Without a stored size, the DPI-scaled default of 1066 by 764 is used.
			shlmain.setSize(UtilityClass.scaleForDpi(1066),
					UtilityClass.scaleForDpi(764));
		}

		// The title names the mode: "1" agent, "0" client, anything else neither.
		String strTitle;
		if ("1".equals(configclass.getInstance("config.xml")
				.getIndexAgent())) {
			strTitle = innergetTranslate("Title")
					+ innergetTranslate("Version")
					+ innergetTranslate("TitleAgent");
		} else if ("0".equals(configclass.getInstance("config.xml")
				.getIndexAgent())) {
			strTitle = innergetTranslate("Title")
					+ innergetTranslate("Version")
					+ innergetTranslate("TitleClient");
		} else {
			strTitle = innergetTranslate("Title")
					+ innergetTranslate("Version");
		}

		if (mainUI.Licjudge() == UtilityClass.INIT_STATE.TRIAL_PERIOD) {
			strTitle += " : " + innergetTranslate("Trying");
		} else if (mainUI.Licjudge() == UtilityClass.INIT_STATE.VALID_LICENSE) {
			strTitle += " : " + innergetTranslate("ValidLic");
		}

		shlmain.setText(strTitle);

		// The second close event of a quick pair ends the program. In non-tray mode the close also
		// stops workers, removes the keyboard hook and frees the single-instance port, so that a
		// new start can bind it.
		shlmain.addListener(SWT.Close, new Listener() {
			public void handleEvent(Event event) {
				// two close events in quick succession exit the application
				if (event.time - WM_CLOSEEventTime < 10) {
					mainUI.exit();
				}
				WM_CLOSEEventTime = event.time;

				if (!"1".equals(configclass.getInstance(
						"config.xml").getIsTrayProgram())) {
					mainUI.SetStopSignal(true);
					UtilityClass.KeyboardHookUnInstall();
					try {
						if (socket != null) {
							socket.close();
							socket = null;
						}
					} catch (Exception ee) {
						UtilityClass.OutputLogFile("socket close error:"
								+ ee.getMessage());
					}
				}
			}
		});

		mainComposite = new Composite(shlmain, SWT.None);
		mainComposite.setLayout(new FillLayout());
		// Sash width 0 leaves nothing to drag, so only the resize listeners size the top bar.
		mainSash = new SashForm(mainComposite, SWT.VERTICAL);
		mainSash.setSashWidth(0);
		// Keeps the top pane at barHeight pixels whenever the sash resizes. With a barHeight of 50
		// and a total of 700 the weights become {50, 650}. The check skips sizes at or below
		// barHeight, which would give a zero or negative weight.
		mainSash.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				int totalHeight = mainSash.getClientArea().height;
				if (totalHeight > UtilityClass.barHeight) {
					mainSash.setWeights(new int[] { UtilityClass.barHeight,
							totalHeight - UtilityClass.barHeight });
				}
			}
		});

		upperBtnComp = new Composite(mainSash, SWT.NONE);
		upperBtnComp.addMouseMoveListener(new MouseMoveListener() {
			public void mouseMove(MouseEvent e) {
			}
		});

		// The same listener sits on the top bar, the results composite and the bottom pane, so a
		// size change in any of them reapplies the bar height.
		upperBtnComp.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				int totalHeight = mainSash.getClientArea().height;
				if (totalHeight > UtilityClass.barHeight) {
					mainSash.setWeights(new int[] { UtilityClass.barHeight,
							totalHeight - UtilityClass.barHeight });
				}
			}
		});

		GridLayout upperLayout = new GridLayout();
		upperLayout.marginWidth = 0;
		upperLayout.marginHeight = 0;
		upperLayout.horizontalSpacing = 0;
		// Fifteen columns in two rows. Row one holds the logo (spanning two rows), two radio
		// buttons with their labels, the file action bar, a wide filler, six empty labels and the
		// two-column buy label: 1+4+1+1+6+2 = 15. Row two holds the search text (4), the synonym
		// link (8), the notice icon and the menu label, plus the logo column.
		upperLayout.numColumns = 15;
		upperBtnComp.setLayout(upperLayout);

		logo = new gif(upperBtnComp, SWT.NONE);
		GridData gd_logo = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 1, 2);
		gd_logo.widthHint = UtilityClass.scaleForDpi(92);
		logo.setLayoutData(gd_logo);
		logo.setToolTipText(innergetTranslate("MainHomePage"));

		final Cursor cursor = new Cursor(Display.getCurrent(), SWT.CURSOR_HAND);
		// A click launches the home page whose address is the translated "MainHomePage" text.
		logo.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				Program.launch(innergetTranslate("MainHomePage"));
			}
		});
		logo.addMouseTrackListener(new MouseTrackAdapter() {
			public void mouseEnter(MouseEvent e) {
				logo.setCursor(cursor);
			}
		});

		logo.setImage(logoImage);

		RdoSearchContent = new Button(upperBtnComp, SWT.RADIO);

		GridData gd_RdoSearchContent = new GridData(SWT.LEFT, SWT.CENTER,
				false, false, 1, 1);
		gd_RdoSearchContent.widthHint = UtilityClass.scaleForDpi(17);
		RdoSearchContent.setLayoutData(gd_RdoSearchContent);
		// SWT sends a selection event to the radio being cleared as well as to the one being set.
		// Both handlers read RdoSearchContent, so either event yields the same mode, and
		// SearchModeChange is passed true to rerun the search.
		RdoSearchContent.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (RdoSearchContent.getSelection()) {
					bSearchContents = true;
				} else {
					bSearchContents = false;
				}

				SearchModeChange(bSearchContents, true);
			}
		});

		lblSearchContent = new Label(upperBtnComp, SWT.NONE);

		GridData gd_lblSearchContent = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 1, 1);
		gd_lblSearchContent.widthHint = UtilityClass.scaleForDpi(120);
		lblSearchContent.setLayoutData(gd_lblSearchContent);
		lblSearchContent.setText(innergetTranslate("RdoSearchContent"));

		RdoSeachFilename = new Button(upperBtnComp, SWT.RADIO);
		GridData gd_RdoSeachFilename = new GridData(SWT.LEFT, SWT.CENTER,
				false, false, 1, 1);
		gd_RdoSeachFilename.widthHint = UtilityClass.scaleForDpi(17);
		RdoSeachFilename.setLayoutData(gd_RdoSeachFilename);
		RdoSeachFilename.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (RdoSearchContent.getSelection()) {
					bSearchContents = true;
				} else {
					bSearchContents = false;
				}
				SearchModeChange(bSearchContents, true);
			}
		});

		lblSearchFilename = new Label(upperBtnComp, SWT.NONE);

		GridData gd_lblSearchFilename = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 1, 1);
		gd_lblSearchFilename.widthHint = UtilityClass.scaleForDpi(140);
		lblSearchFilename.setLayoutData(gd_lblSearchFilename);
		lblSearchFilename.setText(innergetTranslate("RdoSearchFilename"));

		// The labels next to the radios also switch the mode, setting both radios by hand because
		// a label click does not touch them.
		lblSearchContent.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {

				RdoSearchContent.setSelection(true);
				RdoSeachFilename.setSelection(false);
				bSearchContents = true;
				SearchModeChange(bSearchContents, true);
			}
		});

		lblSearchFilename.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {

				// only clicks on the left part of the label switch the mode
				if (e.x < 80) {
					RdoSeachFilename.setSelection(true);
					RdoSearchContent.setSelection(false);
					bSearchContents = false;

					SearchModeChange(bSearchContents, true);
				}
			}
		});

		// Must come before setButtonIndexUpdateNowEnable, which returns early while
		// btnManualUpdateNow is still null.
		AddFileActionBar(upperBtnComp);
		setButtonIndexUpdateNowEnable();

		// This filler grabs the spare width, which pushes the buy label to the right edge.
		Label lbl = new Label(upperBtnComp, SWT.NONE);

		GridData gd_lbl = new GridData(SWT.LEFT, SWT.CENTER, true, true, 1,
				1);
		gd_lbl.widthHint = UtilityClass.scaleForDpi(500);
		lbl.setLayoutData(gd_lbl);
		// The six empty labels only fill grid cells so that the first row reaches fifteen columns.
		new Label(upperBtnComp, SWT.NONE);
		new Label(upperBtnComp, SWT.NONE);
		new Label(upperBtnComp, SWT.NONE);
		new Label(upperBtnComp, SWT.NONE);
		new Label(upperBtnComp, SWT.NONE);
		new Label(upperBtnComp, SWT.NONE);

		lblBuynow = new CLabel(upperBtnComp, SWT.CENTER);
		final GridData gd_lblBuynow = new GridData(SWT.RIGHT, SWT.CENTER, false,
				false, 2, 1);
		gd_lblBuynow.heightHint = UtilityClass.scaleForDpi(30);
		gd_lblBuynow.widthHint = UtilityClass.scaleForDpi(170);
		lblBuynow.setLayoutData(gd_lblBuynow);
		// Remembers the label's original background before SetlabelBuyNowAppear recolors it.
		defaultBKColor = lblBuynow.getBackground();
		SetlabelBuyNowAppear(false);

		/*
		 * mouse enter/exit event
		 */
		lblBuynow.addMouseTrackListener(new MouseTrackAdapter() {
			public void mouseEnter(MouseEvent e) {
				SetlabelBuyNowAppear(true);
			}

			public void mouseExit(MouseEvent e) {
				SetlabelBuyNowAppear(false);
			}
		});

		// The click launches the address held in the tooltip; SetlabelBuyNowAppear sets it to the
		// register or buy address.
		lblBuynow.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				String strToolTip = lblBuynow.getToolTipText();
				Program.launch(strToolTip);
			}
		});

		GridData gd_txtSearchString = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 4, 1);
		gd_txtSearchString.widthHint = UtilityClass.scaleForDpi(400);

		compositeText = new CompositeSearchText(mainUI, upperBtnComp,
				gd_txtSearchString, display);
		txtSearchString = compositeText.GetTextControl();

		btnSearch = compositeText.GetlblSearch();

		// The file-filter label starts disabled.
		compositeText.GetlblFileFilter().setEnabled(false);

		txtSearchString.setMessage(innergetTranslate("TextInit"));
		txtSearchString.setToolTipText(innergetTranslate("TextInit"));
		txtSearchString.redraw();
		txtSearchString.setEditable(true);

		lkSynonym = new SynonymLink(upperBtnComp, SWT.NONE, txtSearchString);
		GridData gd_lkSynonym = new GridData(SWT.FILL, SWT.CENTER,
				true, false, 8, 1);
		// The synonym link is given room for two lines of its font, measured with a GC that is
		// disposed right after.
		GC gc = new GC(lkSynonym);
		gd_lkSynonym.heightHint = gc.getFontMetrics().getHeight() * 2;
		gc.dispose();
		lkSynonym.setLayoutData(gd_lkSynonym);

		ClblNotify = new CLabel(upperBtnComp, SWT.RIGHT);

		ClblNotify.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {

				// Shows the startup news if there was any. Otherwise it reads the configured
				// notify file as UTF-8 and shows the NoNews text for an empty file; a read error
				// leaves the dialog without text. news.readcomplete runs after the dialog closes.
				NotifyDialog notifyDlg = new NotifyDialog(shlmain);

				String strFile = getSearchleftPic(false);
				notifyDlg.setLogoFile(strFile);
				if (message.isEmpty()) {
					try {
						String strFilename = configclass.getInstance(
								"config.xml").getNotifyFile();
						File file = new File(strFilename);
						String strMsg = FileUtils.readFileToString(file,
								"UTF-8");
						if (strMsg.isEmpty()) {
							strMsg = innergetTranslate("NoNews");
						}
						notifyDlg.setMessage(strMsg);
					} catch (Exception ee) {
						// nothing next to do.
						System.out.println("error in getting notification message");
					}
				} else {
					notifyDlg.setMessage(message);
				}
				notifyDlg.open();

				news.readcomplete();
			}
		});

		GridData gdnotifyGridData = new GridData(SWT.RIGHT, SWT.CENTER, true,
				true, 1, 1);
		gdnotifyGridData.widthHint = UtilityClass.scaleForDpi(30);
		ClblNotify.setLayoutData(gdnotifyGridData);
		// An empty message selects the plain notice icons, otherwise the second pair is used.
		// Hovering switches to the B variant of the same pair.
		if (message.isEmpty()) {
			ClblNotify.setImage(imgNotification1);
		} else {
			ClblNotify.setImage(imgNotification2);
		}
		ClblNotify.setToolTipText(innergetTranslate("NotiFication"));
		ClblNotify.addMouseTrackListener(new MouseTrackAdapter() {
			public void mouseEnter(MouseEvent e) {
				ClblNotify.setCursor(cursor);
				if (message.isEmpty()) {
					ClblNotify.setImage(imgNotification1B);
				} else {
					ClblNotify.setImage(imgNotification2B);
				}
				System.out.println("mouse enter lable notify");
			}

			public void mouseExit(MouseEvent e) {
				if (message.isEmpty()) {
					ClblNotify.setImage(imgNotification1);
				} else {
					ClblNotify.setImage(imgNotification2);
				}
				System.out.println("mouse exit lable notify");
			}
		});

		final CLabel lblOtherMenu = new CLabel(upperBtnComp, SWT.CENTER);

		lblOtherMenu.addMouseTrackListener(new MouseTrackAdapter() {
			public void mouseEnter(MouseEvent e) {
				lblOtherMenu.setBackground(ColorManager.GethighlightColor());
			}

			public void mouseExit(MouseEvent e) {
				lblOtherMenu.setBackground(ColorManager.GetbkColor());
			}
		});

		// Each click disposes the last menu and builds a new one, so item texts, visibility and
		// enabled states follow the current mode, license and running state. The index-filter and
		// re-index items exist only outside mode "0".
		lblOtherMenu.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent ee) {
				// Items are disposed first. Disposing popMnuOther afterwards also disposes any
				// item not released by name, such as the stop and register items.
				if (mntmStatus != null) {
					mntmStatus.dispose();
				}
				if (!"0".equals(configclass.getInstance(
						"config.xml").getIndexAgent())) {
					if (mntIfilterStatus != null) {
						mntIfilterStatus.dispose();
					}
				}

				if (mntmOption != null) {
					mntmOption.dispose();
				}
				if (mntmInternetOption != null) {
					mntmInternetOption.dispose();
				}
				if (!"0".equals(configclass.getInstance(
						"config.xml").getIndexAgent())) {
					if (mntmReIndex != null) {
						mntmReIndex.dispose();
					}
				}
				if (mntmHelp != null) {
					mntmHelp.dispose();
				}
				if (mntmExit != null) {
					mntmExit.dispose();
				}
				if (popMnuOther != null) {
					popMnuOther.dispose();
				}

				popMnuOther = new Menu(lblOtherMenu);
				lblOtherMenu.setMenu(popMnuOther);

				mntmOption = new MenuItem(popMnuOther, SWT.NONE);

				mntmOption.setText(innergetTranslate("othermenu_option"));
				mntmOption.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						// A cancelled dialog changes nothing. After a confirmed one the tray
						// setting is applied again and the monitoring status is shown.
						if (!ShowOptionDlg(false)) {
							return;
						}

						Iconize();

						if (!"0".equals(configclass.getInstance(
								"config.xml").getIndexAgent())) {

							if ("1"
									.equals(configclass.getInstance(
											"config.xml")
											.getIsTrayProgram())) {
								iconTray.StartMonitorFolders();
								statusLabel.setText(innergetTranslate("IconMsgEndMonitor"));
							} else {
								statusLabel.setText(innergetTranslate("IconMsgEndUnMonitor"));
							}
						}
					}
				});

				mntmInternetOption = new MenuItem(popMnuOther, SWT.NONE);

				mntmInternetOption.setText(innergetTranslate("menu_ProxyOption"));
				mntmInternetOption.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						ProxyDlg dlg = new ProxyDlg(shlmain);
						dlg.open();
					}
				});

				mntmStatus = new MenuItem(popMnuOther, SWT.NONE);

				mntmStatus.setText(innergetTranslate("TrayMenuStatus"));
				mntmStatus.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						UIGen.showIndexInfo();
					}
				});

				if (!"0".equals(configclass.getInstance(
						"config.xml").getIndexAgent())) {
					mntIfilterStatus = new MenuItem(popMnuOther, SWT.NONE);

					mntIfilterStatus
							.setText(innergetTranslate("TrayMenuIFilterStatus"));
					mntIfilterStatus.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							try {
								// Starts the external filter-status program through cmd. Failures
								// are only logged.
								String strCmd = "cmd /c start "
										+ UtilityClass._IFilterExe;
								Runtime.getRuntime().exec(strCmd);
							} catch (Exception ee) {
								UtilityClass.OutputLogFile(ee.getMessage());
							}
						}
					});

				}
				new MenuItem(popMnuOther, SWT.SEPARATOR);

				if (!"0".equals(configclass.getInstance(
						"config.xml").getIndexAgent())) {
					mntmReIndex = new MenuItem(popMnuOther, SWT.NONE);

					mntmReIndex
							.setText(innergetTranslate("TrayRecreateIndex"));
					mntmReIndex.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {

							mainUI.CreateIndexData(true, true);
						}
					});

				}
				mntmStop = new MenuItem(popMnuOther, SWT.NONE);

				mntmStop.setText(innergetTranslate("TrayMenuStop"));
				mntmStop.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						mainUI.SetStopSignal(true);
					}
				});

				new MenuItem(popMnuOther, SWT.SEPARATOR);

				mntRegisterorNot = new MenuItem(popMnuOther, SWT.NONE);

				String strRegisterorNot;
				if (mainUI.Licjudge() == UtilityClass.INIT_STATE.VALID_LICENSE) {
					strRegisterorNot = "DeRegister";
				} else {
					strRegisterorNot = "Validate";
				}
				mntRegisterorNot.setText(innergetTranslate(strRegisterorNot));

				mntRegisterorNot.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						mainUI.RegisterOrNot();
					}
				});

				new MenuItem(popMnuOther, SWT.SEPARATOR);

				mntmHelp = new MenuItem(popMnuOther, SWT.NONE);

				mntmHelp.setText(innergetTranslate("othermenu_Help"));
				mntmHelp.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						mainUI.AboutMe();
					}
				});
				new MenuItem(popMnuOther, SWT.SEPARATOR);
				mntmExit = new MenuItem(popMnuOther, SWT.NONE);

				mntmExit.setText(innergetTranslate("TrayMenuExit"));
				mntmExit.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						mainUI.exit();

					}
				});

				// stop() true means no search or index thread is marked as running, so re-indexing
				// is offered and Stop is disabled; otherwise the reverse.
				if (mainUI.stop()) {
					if (!"0".equals(configclass.getInstance(
							"config.xml").getIndexAgent())) {
						mntmReIndex.setEnabled(true);
					}
					mntmStop.setEnabled(false);
				} else {
					if (!"0".equals(configclass.getInstance(
							"config.xml").getIndexAgent())) {
						mntmReIndex.setEnabled(false);
					}
					mntmStop.setEnabled(true);
				}

				popMnuOther.setVisible(true);
			}
		});

		GridData gd_lblOtherMenu = new GridData(SWT.RIGHT, SWT.CENTER, false, false,
				1, 1);
		gd_lblOtherMenu.widthHint = UtilityClass.scaleForDpi(102);
		lblOtherMenu.setLayoutData(gd_lblOtherMenu);
		lblOtherMenu.setText(innergetTranslate("IndexSaveDir"));

		// Packs the first row so that its measured height is known before the lower composites are
		// added.
		upperBtnComp.pack();

		leftrightComp = new Composite(mainSash, SWT.None);
		leftrightComp.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				int totalHeight = mainSash.getClientArea().height;
				if (totalHeight > UtilityClass.barHeight) {
					mainSash.setWeights(new int[] { UtilityClass.barHeight,
							totalHeight - UtilityClass.barHeight });
				}
			}
		});

		leftrightComp.setLayout(new FillLayout());

		sash = new SashForm(leftrightComp, SWT.HORIZONTAL | SWT.BORDER);
		sash.setSashWidth(2);

		leftPaneComp = new Composite(sash, SWT.NONE);

		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.numColumns = 3;
		layout.verticalSpacing = 0;
		leftPaneComp.setLayout(layout);

		AddSortToolbar(leftPaneComp);
		// A page size of 1 is only the start value. Each page load in the loader sets the page
		// size to UtilityClass.PageSize.
		int pageSize = 1;
		myPageableTable = new MyPageableTable(leftPaneComp, SWT.NONE,
				SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.CHECK | SWT.MULTI, pageSize);
		// Fixes the locale used by the pagination widget.
		myPageableTable.setLocale(Locale.JAPANESE);
		myPageableTable.Init();

		GridData gd_table = new GridData(SWT.FILL, SWT.FILL, true, true, 5, 1);
		gd_table.heightHint = UtilityClass.scaleForDpi(590);
		myPageableTable.setLayoutData(gd_table);

		TableViewer viewer = myPageableTable.getViewer();
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		// Three columns: 0 file path (fileID), 1 description and 2 time. Other methods rely on
		// this order when they read getText(0), getText(1) and getText(2).
		createColumns(viewer);

		// Routes a row selection to the view that is active. In content mode the data provider's
		// view type chooses line view, full text, preview or abstract; in file-name mode the full
		// text is always shown.
		SelectionAdapter tableAdapter = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Guards against a disposed table and against empty or blank selections before any
				// column is read.
				if (myPageableTable.getTable().getInnerTable().isDisposed()) {
					return;
				}
				TableItem[] curTableItem = myPageableTable.getTable()
						.getSelection();
				if (curTableItem == null) {
					return;
				}
				if (curTableItem.length == 0) {
					return;
				}
				if (curTableItem[0] == null) {
					return;
				}
				if (curTableItem[0].getText().isEmpty()) {
					return;
				}

				if (bSearchContents) {
					UtilityClass.OutputLogFile("mouse selected");
					if (txthitDetails.GetDataProvider().getStatus() == UtilityClass.ViewType.LineView) {
						mainUI.OnclickIcon(curTableItem[0].getText(0),
								curTableItem[0].getText(2));
					} else if (txthitDetails.GetDataProvider().getStatus() == UtilityClass.ViewType.FullTextView) {
						mainUI.OnclickFileText(curTableItem[0].getText(0),
								curTableItem[0].getText(2));
					} else if (txthitDetails.GetDataProvider().getStatus() == UtilityClass.ViewType.PreviewView) {
						mainUI.OnclickPDFPreview(curTableItem[0].getText(0));
					} else {
						mainUI.OnOpenAbstractText(curTableItem[0].getText(0),
								curTableItem[0].getText(2));

					}

				} else {
					mainUI.OnclickFileText(curTableItem[0].getText(0),
							curTableItem[0].getText(2));
				}

				// Afterwards the status line shows how many rows are selected.
				int iItemCnt = myPageableTable.getTable().getSelection().length;

				if (!statusLabel.isDisposed()) {
					statusLabel.setText(iItemCnt + innergetTranslate("fileselected"));
				}
			}
		};
		myPageableTable.getTable().getInnerTable()
				.addSelectionListener(tableAdapter);

		// Registers this instance as the state monitor of SearchIndexer and as the listener of the
		// table.
		SearchIndexer.setStateMonitor(mainUI);
		myPageableTable.getTable().setInterface(mainUI);

		mainUI.createPopupMenu();

		rightPaneComp = new Composite(sash, SWT.NONE);
		GridLayout rightLayout = new GridLayout();
		rightLayout.marginHeight = 0;
		rightLayout.verticalSpacing = 0;
		rightLayout.numColumns = 5;
		rightLayout.marginWidth = 0;
		rightPaneComp.setLayout(rightLayout);

		// Line numbers apply to the full-text view only. Toggling redraws the text only when the
		// selected file is the one on display.
		ChkShowlineNo = new Button(rightPaneComp, SWT.CHECK);
		GridData gd_ChkShowlineNo = new GridData(SWT.LEFT, SWT.CENTER, true,
				false, 1, 1);
		gd_ChkShowlineNo.widthHint = UtilityClass.scaleForDpi(220);
		ChkShowlineNo.setLayoutData(gd_ChkShowlineNo);
		ChkShowlineNo.setText(innergetTranslate("ShowLineNo"));
		ChkShowlineNo.setEnabled(false);
		ChkShowlineNo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				TableItem[] curTableItem = myPageableTable.getTable()
						.getSelection();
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
					MessageBox messageBox = new MessageBox(shlmain,
							SWT.OK | SWT.ICON_INFORMATION);

					messageBox.setText(innergetTranslate("ErrorInfo"));

					messageBox.setMessage(innergetTranslate("MustSelectFile"));
					messageBox.open();

					// Without a valid selection the check is flipped back, so it keeps the state
					// it had before the click.
					ChkShowlineNo.setSelection(!ChkShowlineNo.getSelection());
					return;
				}

				try {
					if (curTableItem[0].getText().equals(
							txthitDetails.GetDataProvider().getFilename())) {
						textView();
					}

				} catch (Exception ee) {
					UtilityClass.OutputLogFile(ee.getMessage());
				}
			}
		});

		// Font name and size controls stay hidden until a text view is active (see
		// TextModeChange). The names come from the AWT graphics environment.
		cbmFontName = new Combo(rightPaneComp, SWT.NONE);
		cbmFontName.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false,
				false, 1, 1));
		GraphicsEnvironment graphicsEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();

		String[] fontFamilyNames = graphicsEnv.getAvailableFontFamilyNames();
		for (String strFontName : fontFamilyNames) {
			cbmFontName.add(strFontName);
		}

		cbmFontName.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				txthitDetails.setFont(cbmFontName.getText(),
						spinnerFontsize.getSelection());

			}
		});
		cbmFontName.setVisible(false);

		spinnerFontsize = new Spinner(rightPaneComp, SWT.NONE);
		spinnerFontsize.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false,
				false, 1, 1));
		// Font sizes are limited to 6 through 50 points.
		spinnerFontsize.setMaximum(50);
		spinnerFontsize.setMinimum(6);
		spinnerFontsize.setVisible(false);

		AddNextPrevBar(rightPaneComp);

		// The stack holds txthitDetails and browser. browser is on top until a text view is
		// chosen.
		rightPaneStackComp = new Composite(rightPaneComp, SWT.NONE);
		stackLayout = new StackLayout();
		rightPaneStackComp.setLayout(stackLayout);
		TextScrollDataProvider provider = new TextScrollDataProvider(mainUI);
		txthitDetails = new MyText(rightPaneStackComp, SWT.H_SCROLL
				| SWT.V_SCROLL | SWT.MULTI | SWT.WRAP, mainUI, provider);
		GridData gd_rightPaneStack = new GridData(SWT.FILL, SWT.FILL, true, true, 5, 1);
		gd_rightPaneStack.heightHint = UtilityClass.scaleForDpi(177);
		rightPaneStackComp.setLayoutData(gd_rightPaneStack);
		browser = new PreviewBrowser(rightPaneStackComp, 8);

		// Theme 0 loads the home page. Any other theme shows an empty page with a fixed background
		// color.
		int iColorTheme = configclass.getInstance("config.xml")
				.getColorTheme();
		if (iColorTheme == 0) {
			browser.loadUrl(innergetTranslate("MainHomePage"));
		} else {
			String html = "<HTML><HEAD></HEAD><BODY  style=\"background-color:#252526;\"></BODY></HTML>";

			browser.setText(html);
		}

		browser.initMenu(mainUI);
		stackLayout.topControl = browser;

		// With only CTRL held and key code 97, the whole text is selected.
		txthitDetails.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.stateMask == SWT.CTRL && e.keyCode == 97) {
					txthitDetails.selectAll();
				}
			}
		});
		txthitDetails.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				// right click on a PDF text keeps the clicked line
				if (e.button == 3) {

					if (txthitDetails.GetDataProvider().getFilename()
							.toLowerCase().endsWith(".pdf")) {
						try {
							Point pt = new Point(e.x, e.y);
							int offset = txthitDetails.getOffsetAtLocation(pt);
							int line = txthitDetails.getLineAtOffset(offset);
							String strLine = txthitDetails.getLine(line);
							System.out.println(strLine);
							// The clicked line text is kept as the widget's data, and an empty
							// string is kept when the offset lookup throws.
							txthitDetails.setData(strLine);
						} catch (Exception ee) {
							System.out.println("not correct offset"
									+ ee.getMessage());
							txthitDetails.setData("");
						}
					}
				}
			}

		});

		// Without a stored font name, the widget's current font family is shown.
		String fontName = configclass.getInstance("config.xml")
				.getFontName();
		if (fontName.equals("")) {
			FontData[] fd = txthitDetails.getFont().getFontData();
			fontName = fd[0].getName();
		}
		cbmFontName.setText(fontName);

		int iFontsize = txthitDetails.getFontsize();
		spinnerFontsize.setSelection(iFontsize);
		spinnerFontsize.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				txthitDetails.setFont(cbmFontName.getText(),
						spinnerFontsize.getSelection());
			}
		});

		// The saved weight must be exactly two ':'-separated numbers; otherwise {3, 1} is used. A
		// non-numeric part makes Integer.valueOf throw.
		String strWeight = configclass.getInstance("config.xml")
				.getWeight();
		String[] strRatio = strWeight.split(":");
		if (strRatio != null && strRatio.length == 2) {
			savedSashWeights = new int[] { Integer.valueOf(strRatio[0]),
					Integer.valueOf(strRatio[1]) };
		} else {
			savedSashWeights = new int[] { 3, 1 };
		}
		// {0, 1} collapses the left results pane for the home view. showSplitLayout applies
		// savedSashWeights at the first search.
		sash.setWeights(new int[] { 0, 1 });

		mainUI.createTextPopupMenu();

		// bottom pane status bar
		bottomPaneComp = new Composite(rightPaneComp, SWT.None);
		// The bottom status pane spans all five columns of the right pane.
		bottomPaneComp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 5, 1));

		GridLayout bottomlayout = new GridLayout();
		bottomlayout.marginTop = -1;// pull the bar up by one pixel
		bottomlayout.verticalSpacing = 0;
		bottomlayout.marginWidth = 0;
		bottomlayout.marginHeight = 0;

		bottomlayout.numColumns = 4;
		bottomPaneComp.setLayout(bottomlayout);

		bottomPaneComp.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				int totalHeight = mainSash.getClientArea().height;
				if (totalHeight > UtilityClass.barHeight) {
					mainSash.setWeights(new int[] { UtilityClass.barHeight,
							totalHeight - UtilityClass.barHeight });
				}
			}
		});

		// All status text from the callbacks goes to the pagination label of the table.
		statusLabel = myPageableTable.getPagenationLabel();

		// Global status area for the home view: a hidden progress bar and a label.
		// updateGlobalStatus fills them until the first search.
		globalStatusComp = new Composite(bottomPaneComp, SWT.None);
		GridData gd_globalStatus = new GridData(SWT.LEFT, SWT.CENTER, true,
				false, 1, 1);
		globalStatusComp.setLayoutData(gd_globalStatus);
		GridLayout globalStatusLayout = new GridLayout(2, false);
		globalStatusLayout.marginWidth = 0;
		globalStatusLayout.marginHeight = 0;
		globalStatusComp.setLayout(globalStatusLayout);
		globalProgressBar = new MyProgress(globalStatusComp, SWT.SMOOTH);
		GridData gd_globalProgress = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 1, 1);
		gd_globalProgress.widthHint = UtilityClass.scaleForDpi(100);
		gd_globalProgress.heightHint = UtilityClass.scaleForDpi(12);

		globalProgressBar.setLayoutData(gd_globalProgress);
		globalProgressBar.setVisible(false);
		globalStatusLabel = new Label(globalStatusComp, SWT.SHADOW_IN);
		GridData gd_globalLabel = new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1);
		gd_globalLabel.widthHint = UtilityClass.scaleForDpi(400);
		globalStatusLabel.setLayoutData(gd_globalLabel);

		globalStatusLabel.setBackground(Display.getCurrent().getSystemColor(
				SWT.COLOR_WIDGET_BACKGROUND));

		globalStatusComp.setVisible(true);

		AddBottomBar(bottomPaneComp);

		// From here on the window can be shown by DoubleClickCtrl and showWindow.
		bIsShowable = true;

		// Colors every control, recursively, with the theme colors.
		setControlColor(shlmain, ColorManager.GettextColor(),
				ColorManager.GetbkColor());
	}

    /**
     * Repaints the buy label for hover (isFocus true) or rest. A valid license shows the register
     * text, register images and register address; any other state shows the buy text, buy images
     * and buy address. The tooltip holds the address that a click launches.
     */
    static void SetlabelBuyNowAppear(Boolean isFocus) {

        if (isFocus)
            lblBuynow.setBackground(ColorManager.GethighlightColor());
        else
            lblBuynow.setBackground(ColorManager.GetbkColor());

        if (mainUI.Licjudge() == UtilityClass.INIT_STATE.VALID_LICENSE) {

            lblBuynow.setText(innergetTranslate("RegisterHere"));
            if (isFocus)
                lblBuynow.setImage(imgRegister);
            else
                lblBuynow.setImage(imgRegisterFocus);
            lblBuynow.setToolTipText(innergetTranslate("RegisterURL"));
        } else {
            lblBuynow.setText(innergetTranslate("BuyHere"));
            if (isFocus)
                lblBuynow.setImage(imgBuynow);
            else
                lblBuynow.setImage(imgBuynowFocus);
            lblBuynow.setToolTipText(innergetTranslate("onlinebuy"));
        }
    }

    /**
     * Clears the search text, result table, text view and preview. It then goes through
     * OnFilterSearch with no files, which empties pathFilter and calls Search, and Search returns
     * at once because the text is now empty.
     */
    public void clearSearchResult() {

        if (txtSearchString != null && !txtSearchString.isDisposed()) {
            txtSearchString.SetTextHidePulldow("");
        }

        if (myPageableTable != null && !myPageableTable.isDisposed()) {
            myPageableTable.getTable().removeAll();
        }

        if (txthitDetails != null && !txthitDetails.isDisposed()) {

            txthitDetails.Clear();
        }
        if (browser != null && !browser.isDisposed()) {
            browser.setText("");
        }

        String strs[] = new String[0];

        OnFilterSearch(strs);
    }

    /**
     * Walks the control tree depth first and gives every control the same foreground and
     * background.
     */
    public static void setControlColor(Control parent, Color textColor, Color bkColor) {
        if ((parent instanceof Composite)) {
            Control[] children = ((Composite) parent).getChildren();
            parent.setBackground(bkColor);
            parent.setForeground(textColor);

            for (Control child : children) {
                parent.setBackground(bkColor);
                parent.setForeground(textColor);
                setControlColor(child, textColor, bkColor);
            }
        } else {
            parent.setBackground(bkColor);
            parent.setForeground(textColor);
        }
    }

    /**
     * Builds the three result columns, each 150 pixels wide, resizable and movable. Their label
     * providers cast every row to MySummaryData.
     */
    private static void createColumns(final TableViewer viewer) {
        viewer.getTable().setToolTipText("");

        TableViewerColumn col = createTableViewerColumn(viewer, innergetTranslate("TableColumnName"), 150);

        col.setLabelProvider(new ColumnLabelProvider() {

            @Override
            public String getText(Object element) {

                MySummaryData summary = (MySummaryData) element;
                return summary.fileID;
            }
        });

        col = createTableViewerColumn(viewer, innergetTranslate("TableColumnDesc"), 150);
        col.setLabelProvider(new ColumnLabelProvider() {

            @Override
            public String getText(Object element) {
                MySummaryData summary = (MySummaryData) element;
                return summary.description;
            }
        });

        col = createTableViewerColumn(viewer, innergetTranslate("TableColumnFileInfo"), 150);
        col.setLabelProvider(new ColumnLabelProvider() {

            @Override
            public String getText(Object element) {
                MySummaryData summary = (MySummaryData) element;
                return summary.time;
            }
        });
    }

    /**
     * Adds one column with the given header and width, resizable and movable.
     */
    private static TableViewerColumn createTableViewerColumn(TableViewer viewer, String title, int bound) {
        final TableViewerColumn viewerColumn = new TableViewerColumn(viewer, SWT.NONE);

        final TableColumn column = viewerColumn.getColumn();
        column.setText(title);
        column.setWidth(bound);
        column.setResizable(true);
        column.setMoveable(true);
        return viewerColumn;
    }

    /**
     * Find-next and find-previous buttons step through matches in txthitDetails. SearchModeChange
     * and TextModeChange turn them on and off.
     */
    private static void AddNextPrevBar(Composite comp) {

        NextPrevBar = new ToolBar(comp, SWT.FLAT | SWT.RIGHT);

        btnFindNext = new ToolItem(NextPrevBar, SWT.PUSH);
        btnFindNext.setImage(imgFindNextKey);
        btnFindNext.setToolTipText(innergetTranslate("FindNext"));
        btnFindNext.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                txthitDetails.findNext();
            }
        });

        btnFindPrev = new ToolItem(NextPrevBar, SWT.PUSH);
        btnFindPrev.setImage(imgFindPrevKey);
        btnFindPrev.setToolTipText(innergetTranslate("FindPrev"));
        btnFindPrev.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                txthitDetails.findPrev();
            }
        });
    }

    /**
     * Open, copy, move, delete and manual-update buttons for the selected result rows. Copy, move
     * and delete are disabled in file-name mode by SearchModeChange.
     */
    private static void AddFileActionBar(Composite comp) {

        FileActionBar = new ToolBar(comp, SWT.FLAT | SWT.RIGHT);
        FileActionBar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));

        btnOpen = new ToolItem(FileActionBar, SWT.PUSH);
        btnOpen.setText(innergetTranslate("OpenFile"));
        btnOpen.setImage(imgFileOpen);
        btnOpen.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {

                OpenCurFile(false);
            }
        });

        btnCopy = new ToolItem(FileActionBar, SWT.PUSH);
        btnCopy.setText(innergetTranslate("Copyto"));
        btnCopy.setImage(imgFileCopy);
        btnCopy.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                onClickCopyButton();
            }
        });

        btnMove = new ToolItem(FileActionBar, SWT.PUSH);
        btnMove.setText(innergetTranslate("Moveto"));
        btnMove.setImage(imgFileMove);
        btnMove.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                onClickMoveButton();
            }
        });

        btnDelete = new ToolItem(FileActionBar, SWT.PUSH);
        btnDelete.setText(innergetTranslate("Delete"));
        btnDelete.setImage(imgFileDelete);
        btnDelete.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                onClickDeleteButton();
            }
        });

        btnManualUpdateNow = new ToolItem(FileActionBar, SWT.PUSH);
        btnManualUpdateNow.setText(innergetTranslate("IndexManualButton"));
        btnManualUpdateNow.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {

                // a resident tray program in manual mode is signalled; otherwise update here
                if ("1".equals(configclass.getInstance("config.xml").getIsTrayProgram())
                        && configclass.getInstance("config.xml").getResidentMode() == UtilityClass.TimeMode.MANUAL.ordinal()) {
                    UtilityClass._runSignal = true;
                } else {
                    // Otherwise a non-real-time update runs on its own thread and reports through
                    // the update callbacks.
                    NonRealTimeIndexUpdateThread updateThread = new NonRealTimeIndexUpdateThread();
                    searchOption = UtilityClass.SearchOptionNonRealTimeIndexUpdate;
                    updateThread.init(mainUI, searchOption);
                    updateThread.start();
                }
            }
        });

    }

    /**
     * Four check items whose positions matter: 0 preview, 1 text, 2 abstract and 3 line view.
     * bottomToolState and selectPreviewItem select by these indexes, and the bar stays hidden
     * until the first search.
     */
    private static void AddBottomBar(Composite bottomPaneComp) {
        BottomBar = new ToolBar(bottomPaneComp, SWT.FLAT | SWT.RIGHT);
        BottomBar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 1));

        PDFPreViewItem = new ToolItem(BottomBar, SWT.CHECK);

        PDFPreViewItem.setText(innergetTranslate("PDFPreview"));
        PDFPreViewItem.setToolTipText(innergetTranslate("PDFPreviewTooltip"));
        PDFPreViewItem.setImage(imgPDFPreview);
        PDFPreViewItem.addListener(SWT.Selection, new Listener() {

            @Override
            public void handleEvent(Event event) {
                PDFView();
            }

        });

        txtViewItem = new ToolItem(BottomBar, SWT.CHECK);

        txtViewItem.setText(innergetTranslate("TextView"));
        txtViewItem.setToolTipText(innergetTranslate("TextViewTooltip"));
        txtViewItem.setImage(imgTextView);
        txtViewItem.addListener(SWT.Selection, new Listener() {

            @Override
            public void handleEvent(Event event) {

                textView();
            }

        });

        abstractViewItem = new ToolItem(BottomBar, SWT.CHECK);

        abstractViewItem.setText(innergetTranslate("AbstractView"));
        abstractViewItem.setToolTipText(innergetTranslate("AbstractViewTooltip"));
        abstractViewItem.setImage(imgAbstractView);
        abstractViewItem.addListener(SWT.Selection, new Listener() {

            @Override
            public void handleEvent(Event event) {
                // The abstract and line views need a content search. In file-name mode the click
                // only clears the check again.
                if (bSearchContents)
                    abstractView();
                else
                    abstractViewItem.setSelection(false);
            }

        });

        lineViewItem = new ToolItem(BottomBar, SWT.CHECK);
        lineViewItem.setText(innergetTranslate("LineView"));
        lineViewItem.setToolTipText(innergetTranslate("LineViewTooltip"));
        lineViewItem.setImage(imgLineView);
        lineViewItem.addListener(SWT.Selection, new Listener() {

            @Override
            public void handleEvent(Event event) {
                if (bSearchContents)
                    lineView();
                else
                    lineViewItem.setSelection(false);
            }

        });

        Label lbl = new Label(bottomPaneComp, SWT.NONE);

        GridData gd_lbl = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gd_lbl.widthHint = UtilityClass.scaleForDpi(12);
        lbl.setLayoutData(gd_lbl);

        BottomBar.setVisible(false);
    }

    /**
     * Rebuilds the index combo from the enabled indexes and reselects the current one. With A
     * enabled, B disabled and C enabled and current, the entries are A and C, and C is selected at
     * position 1. It then syncs _sf to the selection and fits the toolbar separator to the combo.
     */
    private static void initIndexCombox() {
        if (comboIndex == null || comboIndex.isDisposed()) {
            return;
        }
        comboIndex.removeAll();
        String strCurIndex = _sf.getCurrentIndexName();

        int j = 0, cur = 0;
        for (int i = 0; i < _sf.getIndexNumber(); i++) {
            // j counts combo positions, which differ from _sf positions because disabled indexes
            // are skipped.
            if (_sf.isEnable(i)) {

                String strIndex = _sf.getIndexName(i);
                String strFolderInfo = _sf.getTooltipString(i, UtilityClass.MaxLenIndexFolder);
                comboIndex.add(strIndex + ":" + strFolderInfo);
                if (strCurIndex.equals(strIndex)) {

                    cur = j;
                    if (UtilityClass.DebugMode)
                        System.out.println("sf.current = " + i);
                }
                j++;
            }
        }

        comboIndex.select(cur);

        OnCombIndexSelectChange();

        String tooltip = _sf.getTooltipString(_sf.getCurrentIndex());

        comboIndex.setToolTipText(tooltip);

        comboIndex.pack();

        // A toolbar can host a control only through a SEPARATOR item whose width matches that
        // control.
        sep.setWidth(comboIndex.getSize().x);
        sep.setControl(comboIndex);
    }

    /**
     * Builds the recent-search and sort toolbar, the filter toolbar with its index combo, and the
     * row-height spinner. The sort items start disabled until a search returns more than one row.
     */
    private static void AddSortToolbar(Composite leftPaneComp) {
        ToolBar toolbarSort = new ToolBar(leftPaneComp, SWT.NONE);

        itemRecentFile = new ToolItem(toolbarSort, SWT.NONE);
        itemRecentFile.setImage(imgTB_History);
        itemRecentFile.setToolTipText(innergetTranslate("RecentFile"));
        itemRecentFile.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                mainUI.openRecentFileDlg();
            }
        });

        itemA2Z = new ToolItem(toolbarSort, SWT.CHECK);
        itemA2Z.setImage(imgTB_A2Z);
        itemA2Z.setToolTipText(innergetTranslate("SortbyFileAsc"));
        itemA2Z.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                mainUI.SortMenu(strMenuSortbyFileAsc);
            }
        });

        itemZ2A = new ToolItem(toolbarSort, SWT.CHECK);
        itemZ2A.setImage(imgTB_Z2A);
        itemZ2A.setToolTipText(innergetTranslate("SortbyFileDesc"));
        itemZ2A.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                mainUI.SortMenu(strMenuSortbyFileDesc);
            }
        });

        itemTypeSortAsc = new ToolItem(toolbarSort, SWT.CHECK);
        itemTypeSortAsc.setImage(imgTB_ABCSortAsc);
        itemTypeSortAsc.setToolTipText(innergetTranslate("SortbyTypeAsc"));
        itemTypeSortAsc.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                mainUI.SortMenu(strMenuSortbyTypeAsc);
            }
        });

        itemTypeSortDesc = new ToolItem(toolbarSort, SWT.CHECK);
        itemTypeSortDesc.setImage(imgTB_ABCSortDesc);
        itemTypeSortDesc.setToolTipText(innergetTranslate("SortbyTypeDesc"));
        itemTypeSortDesc.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                mainUI.SortMenu(strMenuSortbyTypeDesc);
            }
        });

        itemTimeUp = new ToolItem(toolbarSort, SWT.CHECK);
        itemTimeUp.setImage(imgTB_ClockWise);
        itemTimeUp.setToolTipText(innergetTranslate("SortbyTimeAscending"));
        itemTimeUp.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                mainUI.SortMenu(strMenuSortbyTimeAscending);
            }
        });

        itemTimeDown = new ToolItem(toolbarSort, SWT.CHECK);
        itemTimeDown.setImage(imgTB_AntiClockWise);
        itemTimeDown.setToolTipText(innergetTranslate("SortbyTimeDescending"));
        itemTimeDown.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                mainUI.SortMenu(strMenuSortbyTimeDescending);
            }
        });

        separatorItem = new ToolItem(toolbarSort, SWT.CENTER | SWT.SEPARATOR);
        separatorItem.setWidth(4);

        filterToolbar = new ToolBar(leftPaneComp, SWT.NONE);
        itemFilter = new ToolItem(filterToolbar, SWT.CHECK);
        itemFilter.setImage(imgTB_Filter);
        itemFilter.setToolTipText(innergetTranslate("Filter"));
        itemFilter.addListener(SWT.Selection, new Listener() {
            @Override
            public void handleEvent(Event event) {
                mainUI.FilterMenu();
            }
        });

        itemClear = new ToolItem(filterToolbar, SWT.NONE);
        itemClear.setImage(imgTB_Rubber);
        itemClear.setToolTipText(innergetTranslate("Reset"));
        // The reset item is enabled only while a filter is active (see FilterMenu).
        itemClear.setEnabled(false);

        itemClear.addListener(SWT.Selection, new Listener() {
            @Override
            public void handleEvent(Event event) {
                mainUI.ClearFilter(true);
            }
        });

        sep = new ToolItem(filterToolbar, SWT.SEPARATOR);

        comboIndex = new Combo(filterToolbar, SWT.NONE);

        initIndexCombox();

        comboIndex.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                OnCombIndexSelectChange();
            }
        });

        // Row heights from 5 to 150 pixels, applied to the inner table on each change.
        tableHeightSpin = new Spinner(leftPaneComp, SWT.NONE);
        tableHeightSpin.setMinimum(5);
        tableHeightSpin.setMaximum(150);
        tableHeightSpin.setSelection(UtilityClass.tableHeight);
        tableHeightSpin.setToolTipText(innergetTranslate("barHeightTip"));

        tableHeightSpin.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {

                if (UtilityClass.DebugMode)
                    System.out.println("tableHeight = " + tableHeightSpin.getSelection());
                UtilityClass.tableHeight = tableHeightSpin.getSelection();

                if (mainUI.myPageableTable != null) {

                    Table myTable = mainUI.myPageableTable.getTable().getInnerTable();

                    SearchFilterBar.setTableItemHeight(myTable, UtilityClass.tableHeight);
                }
            }

        });

        // Disabled here because there is nothing to sort yet.
        EnableSortToolbar(false);
    }

    /**
     * Makes the index named in the combo the current index of _sf and refreshes the tooltip. When
     * no name matches, the current index stays unchanged.
     */
    static void OnCombIndexSelectChange() {

        if (UtilityClass.DebugMode)
            System.out.println("combIndex.SelectionListening");

        // Combo entries are "indexName:folderInfo", so the text before the first ':' is the index
        // name. For "Docs:C:\\a" split gives ["Docs", "C", "\\a"] and strParts[0] is "Docs". An index
        // name that itself contains ':' would never match.
        String strItem = comboIndex.getText();
        String[] strParts = strItem.split(":");
        for (int i = 0; i < _sf.getIndexNumber(); i++) {
            if (strParts[0].equals(_sf.getIndexName(i))) {
                _sf.setCurrentIndex(i);
                break;
            }
        }

        String tooltip = _sf.getTooltipString(_sf.getCurrentIndex());

        comboIndex.setToolTipText(tooltip);

    }

    /**
     * Enables the controls that need a content search (copy, move, delete, find and the line and
     * abstract views) only in content mode. It then resets the filter and, when bSearch is true,
     * searches again.
     */
    static void SearchModeChange(boolean bContentSearch, boolean bSearch) {

        btnCopy.setEnabled(bContentSearch);
        btnMove.setEnabled(bContentSearch);
        btnDelete.setEnabled(bContentSearch);

        btnFindNext.setEnabled(bContentSearch);
        btnFindPrev.setEnabled(bContentSearch);

        lineViewItem.setEnabled(bContentSearch);
        abstractViewItem.setEnabled(bContentSearch);

        mainUI.ClearFilter(bSearch);
    }

    /**
     * Saves the window state into config.xml and writes it.
     */
    private static void SaveWindowsStatebeforeShellDispose() {

        if (shlmain == null || shlmain.isDisposed() || sash == null || sash.isDisposed())
            return;

        if (UtilityClass.DebugMode)
            System.out.println("save ratio");
        int weight[];
        // Before the first search the sash shows {0, 1}, so the weights kept for the split are
        // saved instead. Weights {3, 1} are written as "3:1", and bounds as "width:height:x:y",
        // the formats CreateContents reads.
        weight = bFirstSearchDone ? sash.getWeights() : savedSashWeights;
        String strWeight = String.valueOf(weight[0]) + ":" + String.valueOf(weight[1]);
        configclass.getInstance("config.xml").setWeight(strWeight);

        Rectangle rect = shlmain.getBounds();

        String strRect = String.valueOf(rect.width) + ":" + String.valueOf(rect.height) + ":" + String.valueOf(rect.x) + ":"
                + String.valueOf(rect.y);

        configclass.getInstance("config.xml").setDisplaySize(strRect);

        configclass.getInstance("config.xml").setSearchFolder(_sf);

        configclass.getInstance("config.xml").Save();

        // Colors are released only after the settings are written.
        ColorManager.Dispose();
    }

	/**
	 * Shuts the program down. A tray program leaves through the tray code. Otherwise workers are
	 * stopped, the keyboard hook is removed, the shell is disposed and the single-instance socket
	 * is closed. Both paths then write the recent list, stop a started HTTP server and close the
	 * logs.
	 */
	@Override
	public void exit()
	{
		if (_ShakeMouseDetector != null)
			_ShakeMouseDetector.end();

		boolean isTrayApp = "1".equals(configclass.getInstance("config.xml").getIsTrayProgram());
		if (isTrayApp == true)
		{
			iconTray.exitIconTray(true);
		}
		else
		{
			mainUI.StopOtherCreateIndexThread();
			UtilityClass.KeyboardHookUnInstall();

			if ((shlmain != null) && (shlmain.isDisposed() == false))
			{
				shlmain.dispose();
				// Setting shlmain to null also ends the event loop in main.
				shlmain = null;
			}

			try
			{
				if (socket != null)
				{
					socket.close();
					socket = null; 
				}
			} catch (Exception e)
			{
				UtilityClass.OutputLogFile("socket close error" + e.getMessage());
			}
		}		

		if (recentList != null)
			recentList.WriteFile();

		if("STARTED".equals(HttpServer.getHttpServerStatus()))HttpServer.HttpServerStop();

		mainUI.CloseLogFile();

	}

	/**
	 * Deletes hook.log if it exists and drops the logger and unhandled-file-list instances.
	 */
	@Override
	public void CloseLogFile() {

		File file = new File("hook.log");
		if (file.exists())
		{
			file.delete();
		}

		loggerWrapper.DeleteInstance();
		UnhandledFileListWrapper.DeleteInstance();

	}

	/**
	 * Index data counts as present only when the newest index folder time is set (not -1) and both
	 * <indexDir>/<time>/<current index name> and its subIndex subfolder are directories. For
	 * D:\idx, time 12345 and index Docs, both D:\idx\12345\Docs and D:\idx\12345\Docs\subIndex
	 * must exist.
	 */
	private static boolean indexDataExist() {
		boolean bRet = true;
		long lCreatedDate = configclass.getInstance("config.xml").getNewestDataIndexFolderLong();
		if (lCreatedDate == -1)
		{
			bRet = false;
		}
		else
		{
			String strIndexFolder = UtilityClass.getFullname(configclass.getInstance("config.xml").getIndexDir(), String.valueOf(lCreatedDate));
			strIndexFolder = UtilityClass.getFullname(strIndexFolder, _sf.getCurrentIndexName());

			String strSubIndexFolder = UtilityClass.getFullname(strIndexFolder, "subIndex");
			File file = new File(strIndexFolder);
			File subFile = new File(strSubIndexFolder);
			if (!file.exists() || !file.isDirectory() || !subFile.exists() || !subFile.isDirectory())
			{
				bRet = false;
			}
		}

		return bRet;
	}

	@Override
	public void AboutMe() {
		AboutDialog aboutmeDlg = new AboutDialog(shlmain);
		aboutmeDlg.show();
	}

	/**
	 * With a valid license it offers to remove it. A result of "1" or "0" counts as removed: the
	 * .cert file is deleted, the stored value becomes "none" and the title returns to the trial
	 * text. Without a valid license the register dialog opens. The buy label is repainted in every
	 * case.
	 */
	@Override
	public void RegisterOrNot() {
		if (mainUI.Licjudge() == UtilityClass.INIT_STATE.VALID_LICENSE)
		{
			MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK | SWT.CANCEL);
			messageBox.setText(innergetTranslate("Info"));
			messageBox.setMessage(innergetTranslate("WantRemoveLic"));
			if (SWT.OK == messageBox.open()) {
				String strRet = Certificate.RemoveRegisterCert(configclass.getInstance("config.xml").getl());

				if ("1".equals(strRet) || "0".equals(strRet)) 
						{
							MessageBox messageBox2 = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
							messageBox2.setText(innergetTranslate("Info"));
							messageBox2.setMessage(innergetTranslate("RemovedLic"));
							messageBox2.open();
							File file = new File(".cert");
							if (file.isFile() && file.exists()) {
								file.delete();
								}
							configclass.getInstance("config.xml").setl("none");
							configclass.getInstance("config.xml").Save();

							SetMainWindowTitle(true);
						}
						else if("100".equals(strRet))// offline
							{
								MessageBox messageBox2 = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
								messageBox2.setText(innergetTranslate("Info"));
								messageBox2.setMessage(innergetTranslate("OfflineError"));
								messageBox2.open();
							}
								else{
									MessageBox messageBox2 = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
									messageBox2.setText(innergetTranslate("Info"));
									messageBox2.setMessage(innergetTranslate("GeneralError"));
									messageBox2.open();
									}

			}
		}
		else 
		{
			RegisterDialog licdlg = new RegisterDialog(shlmain);
			boolean bret = licdlg.showRegisterDialog();
			if (bret)
			{
				SetMainWindowTitle(false);
			}
		}

		SetlabelBuyNowAppear(false);

	}

	/**
	 * Sets the window title from the mode and from isTrialVer, which chooses the trial text or the
	 * valid-license text.
	 */
	private static void SetMainWindowTitle(boolean isTrialVer)
	{
		String strTitle;
		if("1".equals(configclass.getInstance("config.xml").getIndexAgent()))
			strTitle = innergetTranslate("Title") + innergetTranslate("Version") + innergetTranslate("TitleAgent");
		else if("0".equals(configclass.getInstance("config.xml").getIndexAgent()))
			strTitle = innergetTranslate("Title") + innergetTranslate("Version") + innergetTranslate("TitleClient");
		else
			strTitle = innergetTranslate("Title") + innergetTranslate("Version");

		if (isTrialVer == true)
			strTitle += " : " + innergetTranslate("Trying");
		else	
			strTitle += " : " + innergetTranslate("ValidLic");

		shlmain.setText(strTitle);
	}

	/**
	 * File-name search. The text is lowercased, and an OnlySearch thread is started sorted by file
	 * date, descending when ListOrderIndex is 0. It does not check the mode itself;
	 * SearchTextChange calls it only in file-name mode.
	 */
	public static void SearchFileName(String strSearchText)
	{
		strSearchText = strSearchText.toLowerCase();
		if (UtilityClass.DebugMode)
			System.out.println("+++++++++++++++SearchFileName: searchText(" + strSearchText + ")");
		// Starts the logo animation at once; StartIndexThread clears the flag again before its
		// thread starts.
		mainUI.SetStopSignal(false);

		//在搜索线程中调用时，界面控件的更新交给UI线程执行
		if (UtilityClass._threadCreateIndexThreadOrSearch.equals(Thread.currentThread().getName()))
		{
			Display.getDefault().asyncExec(new Runnable() 
			{
				@Override
				public void run() {
					showSplitLayout();
					SetSearchBtnText(false);
					myPageableTable.getTable().removeAll();
					txthitDetails.Clear();
					ChkShowlineNo.setVisible(true);
					ChkShowlineNo.setEnabled(false);
					spinnerFontsize.setVisible(false);
					cbmFontName.setVisible(false);
				}
			});
		}
		else
		{
			showSplitLayout();
			SetSearchBtnText(false);
			myPageableTable.getTable().removeAll();
			txthitDetails.Clear();
			ChkShowlineNo.setVisible(true);
			ChkShowlineNo.setEnabled(false);
			spinnerFontsize.setVisible(false);
			cbmFontName.setVisible(false);
		}

		boolean bAsc = true;
		if (UtilityClass.ListOrderIndex == 0)
			bAsc = false;
		searchOption = UtilityClass.SearchOptionOnlySearch;
		if (UtilityClass.DebugMode)
			System.out.println("search thread is starting...");
			StartIndexThread(strSearchText, searchOption, "filedate", bAsc, filterDlgData, "", "");
	}

	/**
	 * Runs once, at the first search: shows the results pane with the saved weights, hides the
	 * home-view status area and shows the view buttons.
	 */
	private static void showSplitLayout()
	{
		if (!bFirstSearchDone )
		{
			bFirstSearchDone	=	true;
			sash.setWeights(savedSashWeights);
			sash.layout(true, true);	
			setGlobalStatusVisible(false);
			if(BottomBar != null && !BottomBar.isDisposed()){
				BottomBar.setVisible(true);
			}
		}
	}

	/**
	 * Content or file-name search started from the text box. It returns at once on empty text.
	 * Otherwise it checks the folders and index data, may offer an index build or update,
	 * normalizes the query, clears the views and starts a thread with the current filter and path
	 * filter.
	 */
	public static void Search() {
		if ((null == txtSearchString.getText()) || (txtSearchString.getText().isEmpty()))
		{
			return;
		}
		// The inner table is told about the new query before any check, so it runs even when a
		// later check stops the search.
		myPageableTable.getTable().getInnerTable().onSearch(txtSearchString.getText());
		showSplitLayout();
		UtilityClass.OutputLogFile("Start validateSearchFolder : current time:" + System.currentTimeMillis());
		// Each check shows its own message, and the index-folder check also opens the options,
		// before returning false.
		if (!ValidateSearchFolder())	return;
		if (!ValidateIndexDataFolder())	return;

		if (!indexDataExist())//构造索引/更新索引
		{
			MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK | SWT.CANCEL);
			messageBox.setText(innergetTranslate("Info"));
			messageBox.setMessage(innergetTranslate("NoIndexData"));
			if (SWT.OK != messageBox.open()) 
			{
				return;	// remain search button name and no index create thread run
			}
			// Without index data the user may build it: SearchOptionIndexCurrentGroup indexes the
			// current group instead of only searching.
			searchOption = UtilityClass.SearchOptionIndexCurrentGroup;
		}
		else
		{
			searchOption = UtilityClass.SearchOptionOnlySearch;
		}

		// Only content searches are added to the history and may show synonyms, when the synonym
		// option is "1".
		if (bSearchContents == true)
		{
			txtSearchString.AddHistoryWords(txtSearchString.getText().trim());
			//获得同义词的列表
			System.out.println("search synonyms...");
			if ("1".equals(configclass.getInstance("config.xml").getSynonymOption()))
				lkSynonym.displaySynonyms(txtSearchString.getText());
		}

		String strAdjusted = UtilityClass.AdjustSearchString(txtSearchString.getText());
		// History popups are suppressed while the adjusted text is written back, so a programmatic
		// change does not open the list.
		txtSearchString.noShowHistoryList(true);
		txtSearchString.setText(strAdjusted);
		txtSearchString.noShowHistoryList(false);

		//更换Search按钮的名字(内部变化)
		SetSearchBtnText(false);
		// searchKey is derived from the adjusted text; the viewers use it later for highlighting.
		searchKey = UtilityClass.getSearchKey(txtSearchString.getText(), bSearchContents);

		//判断索引是否需要建立：如果需要建立，是否需要先弹出对话框（询问用户是否执行索引）
		if (searchOption != UtilityClass.SearchOptionIndexCurrentGroup)
		{
			// Outside tray mode, and unless the user chose never to be asked, mode "0" just
			// searches while other modes ask whether to update the index first.
			if (!("1".equals(configclass.getInstance("config.xml").getIsTrayProgram()))
					&& (configclass.getInstance("config.xml").getNotBotherMe() != true))
			{
				if("0".equals(configclass.getInstance("config.xml").getIndexAgent()))
					searchOption = UtilityClass.SearchOptionOnlySearch;
				else
				{
					ConfirmingIndexDataDlg dlg = new ConfirmingIndexDataDlg(shlmain);
					long lCreatedDate = configclass.getInstance("config.xml").getNewestDataIndexFolderLong();
					int msgRet = dlg.open(lCreatedDate);

					// Dialog result 1 searches only, 2 searches only and stops asking, 3 starts a
					// non-real-time update instead of a search, and anything else cancels and
					// restores the search button.
					if (msgRet == 1)
					{	//不更新，直接只搜索
						searchOption = UtilityClass.SearchOptionOnlySearch;
					}
					else if (msgRet == 2)
					{	//以后永远不再提示，而且直接只搜索
						searchOption = UtilityClass.SearchOptionOnlySearch;
						configclass cfg = configclass.getInstance("config.xml");
						cfg.setNotBotherMe(true);
					}
					else if (msgRet == 3)
					{	//开启一个线程，进行索引的更新
						searchOption = UtilityClass.SearchOptionNonRealTimeIndexUpdate;
						NonRealTimeIndexUpdateThread updateThread = new NonRealTimeIndexUpdateThread();
						updateThread.init(mainUI, searchOption);
						updateThread.start();
						return;
					}
				else 
					{
					//把原来的Search按钮名字修改回来
					mainUI.SetStopSignal(true);
					SetSearchBtnText(true);
					return;
					}
				}
			}
			else
			{
					searchOption = UtilityClass.SearchOptionOnlySearch;
			}
		}

		// Old results and text-view controls are cleared only once a thread is certain to start.
		myPageableTable.getTable().removeAll();
		txthitDetails.Clear();
		ChkShowlineNo.setVisible(true);
		ChkShowlineNo.setEnabled(false);
		spinnerFontsize.setVisible(false);
		cbmFontName.setVisible(false);

		boolean bAsc = true;
		if (UtilityClass.ListOrderIndex == 0)
			bAsc = false;

		UtilityClass.OutputLogFile("search thread start : current time:" + System.currentTimeMillis());

		// The filter object is created lazily and always gets the current path filter before the
		// thread starts.
		if(filterDlgData==null)
		{
			filterDlgData = new FilterDlgData();
			filterDlgData.init();
		}
		filterDlgData.setPathFilter(mainUI.pathFilter);
		StartIndexThread(searchKey, searchOption, "filedate", bAsc, filterDlgData, "", "");
	}

	/**
	 * Loads keyboard, sort order and recent-file settings and starts the mouse-shake detector.
	 * Must run after InitConfig, because it uses mainUI.
	 */
	private static void InitBizObjects()
	{
		UtilityClass.keyboardMonitorEnable = configclass.getInstance("config.xml").getKeyboardMonitorEnable();
		// A stored order that is not a number makes Integer.valueOf throw.
		UtilityClass.ListOrderIndex = Integer.valueOf(configclass.getInstance("config.xml").getListOrder());

		// In mode "0" progress is forced to "100", so CreateIndexData and Iconize never start an
		// index build there.
		if ("0".equals(configclass.getInstance("config.xml").getIndexAgent())
				&& !"100".equals(configclass.getInstance("config.xml").getProgress()))
		{
			configclass.getInstance("config.xml").setProgress("100");
		}

		//初始化鼠标监视模块
		_ShakeMouseDetector = new ShakeMouseDetector(Display.getDefault(), mainUI);

		//获得最近被用来打开的文件的列表
		recentList = new RecentList();
		recentList.ReadFromFile();
	}

	public static IndexInfoPresenter getUIGeneral()
	{
		return UIGen;
	}

	/**
	 * Asks for the language only while the index folder is still "none", and stores the choice as
	 * a numeric language code.
	 */
	private static void InitLanguage()
	{
		if ("none".equals(configclass.getInstance("config.xml").getIndexDir()))
		{	//索引路径尚未设定时，才需要去选择语言
			String strInitLang = configclass.getInstance("config.xml").getLang();
			LanguageDialog langDlg = new LanguageDialog(shlmain, strInitLang);
			String strLang = langDlg.show();
			// langDlg.show() must not return null, or this line throws. Unrecognized names fall
			// back to code 2, the same as English.
			if (strLang.equalsIgnoreCase("Japanese"))
				configclass.getInstance("config.xml").setLang(1);
			else if (strLang.equalsIgnoreCase("English"))
				configclass.getInstance("config.xml").setLang(2);
			else if (strLang.equalsIgnoreCase("Chinese Simplified"))
				configclass.getInstance("config.xml").setLang(0);
			else if (strLang.equalsIgnoreCase("Chinese Traditional"))
				configclass.getInstance("config.xml").setLang(3);
			else//default language
				configclass.getInstance("config.xml").setLang(2);
		}
	}

	/**
	 * Both trial states show the license dialog on a temporary shell. Leaving it without accepting
	 * returns false and the program exits; a valid license skips the dialog.
	 */
	private static boolean ShowRegisterNoticeDlg(Display display)
	{
		Shell parent = new Shell(display);

		UtilityClass.INIT_STATE state = mainUI.Licjudge();
		if (state == UtilityClass.INIT_STATE.TRIAL_PERIOD)
		{
			LicenseDialog dlg = new LicenseDialog(parent, configclass.getInstance("config.xml").dl4t());
			boolean bSet = dlg.showDialog();
			if (!bSet)
			{
				parent.close();
				return false;
			}
		}
		else if (state == UtilityClass.INIT_STATE.TRIAL_OVERDUE)
		{
			LicenseDialog dlg = new LicenseDialog(parent, configclass.getInstance("config.xml").dl4t());
			boolean bSet = dlg.showDialog();
			if (!bSet)
			{
				parent.close();
				return false;
			}
		}

		parent.close();
		return true;
	}

	/**
	 * Marks each entry of the dialog's folder set as changed (1) unless some entry of the current
	 * set has the same enable flag, dirty flag, name, include folders and exclude folders,
	 * ignoring case; such an entry is marked 0. An index whose include folders changed from C:\a
	 * to C:\b stays marked 1.
	 */
	private static void UpdateSearchFolder(searchFolder optionDlgFS, searchFolder mainFS)
	{
		String strIndex = "";
		String strInclude = "";
		String strExclude = "";
		int iCnt = optionDlgFS.getIndexNumber();
		int iSFCnt = mainFS.getIndexNumber();

		for (int i = 0; i < iCnt; ++i)
		{
			strIndex = optionDlgFS.getIndexName(i);
			strInclude = optionDlgFS.getIncludeFolder(i);
			strExclude = optionDlgFS.getExcludeFolder(i);
			optionDlgFS.setChanged(i, 1);

			for (int j = 0; j < iSFCnt; ++j)
			{
				String strMainSFIndex = mainFS.getIndexName(j);
				String strMainSFInclude = mainFS.getIncludeFolder(j);
				String strMainSFExclude = mainFS.getExcludeFolder(j);

				if (optionDlgFS.isEnable(i) == mainFS.isEnable(j)
					&& optionDlgFS.getDirty(i) == mainFS.getDirty(j)
					&& strIndex.equalsIgnoreCase(strMainSFIndex)
					&& strInclude.equalsIgnoreCase(strMainSFInclude)
					&& strExclude.equalsIgnoreCase(strMainSFExclude))
				{
					optionDlgFS.setChanged(i, 0);
					break;
				}
			}
		}
	}

	// UI control 

	static boolean ShowOptionDlg(boolean bInit)
    {
		// Opens the option dialog on a copy of the folder settings and applies the result. The old
		// values are kept first, so changes can be detected afterwards. Returns false only when
		// the dialog is cancelled.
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

		SearchSettingsDialog optionDlg = new SearchSettingsDialog(shlmain,sfOptionDlg);        	
        // bInit is true on first run, when main calls this before the window contents exist.
        optionDlg.openDialog(bInit);

        // do not referesh when canceled
        if (optionDlg.isCancelled())
        {
        	return false;
        }      

        setControlColor(shlmain,ColorManager.GettextColor(),ColorManager.GetbkColor());
        // Outside the first run the current search reruns (Search returns at once on empty text)
        // and the preview pane reloads for the chosen theme.
        if (!bInit)
        {
        	Search();  

        	int iColorTheme = configclass.getInstance("config.xml").getColorTheme();
        	if (iColorTheme == 0) 
        	{
        		browser.loadUrl(innergetTranslate("MainHomePage"));        		
        	}
        	else
        	{
        		String html = "<HTML><HEAD></HEAD><BODY  style=\"background-color:#252526;\"></BODY></HTML>";        		
        		browser.setText(html);
        	}
        }

        setButtonIndexUpdateNowEnable();

        // The change flags are computed against the old _sf before the dialog's set replaces it.
        UpdateSearchFolder(sfOptionDlg,_sf);
        _sf = sfOptionDlg;
        UIGen.setCurrentIndex(_sf);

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

        Rectangle rectangle = shlmain.getBounds();
        // Shrinking the shell by one pixel causes a resize, and the controlResized listeners then
        // reapply the bar height.
        shlmain.setBounds(rectangle.x, rectangle.y, rectangle.width - 1, rectangle.height - 1);       

		boolean bSearchFolder = false;

		{
			// agent or desktop
			if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent()))
			{
				// Only modes other than "0" track folder changes; in mode "0" bSearchFolder stays
				// false.
				bSearchFolder = _sf.isChanged();
			}			
		}

		// A change to the index folder, the folder list, the excluded types or the object
		// extensions invalidates the current results. The search UI is cleared and progress is
		// reset: "0" marks a pending build in modes other than "0", and "100" leaves mode "0"
		// idle.
		if (  (!oldindexDir.equalsIgnoreCase(configclass.getInstance("config.xml").getIndexDir())) || 
                bSearchFolder ||
        		(!oldExcludeFile.equalsIgnoreCase(configclass.getInstance("config.xml").getExcludedFileType())) || 
        		(!oldFileObjExt.equalsIgnoreCase(configclass.getInstance("config.xml").getObjectFileExt())))
        {
			if (txtSearchString != null && !txtSearchString.isDisposed())
			{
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
				configclass.getInstance("config.xml").setProgress("0");
			}
			else
			{
				configclass.getInstance("config.xml").setProgress("100");
			}

            configclass.getInstance("config.xml").setLastTimeReturnVal(0);

            // After the first run the rebuild choice depends on the change: file-type changes
            // force a full rebuild, folder-list changes an update, a new index folder a full
            // rebuild after confirmation, and any other change an update.
            if (!bInit) 
            {
                // agent or desktop
        		if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent()))        		
        		{
        			if ((oldExcludeFile.equalsIgnoreCase(configclass.getInstance("config.xml").getExcludedFileType())) &&
                        (oldFileObjExt.equalsIgnoreCase(configclass.getInstance("config.xml").getObjectFileExt())))
        		    {        		    	
        			   if (bSearchFolder)
        			   {		        			           		        			   
                           MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
        	               messageBox.setText(innergetTranslate("Info"));
        	               String folder = _sf.ToString(true);
        	               String strMsg = String.format(innergetTranslate("CreateIndexDataOptionWarningFolder"),folder);
        	               messageBox.setMessage(strMsg);
        	               messageBox.open();

        	               mainUI.CreateIndexData(false,false);		        		       
        			   }
        			   else if (!oldindexDir.equalsIgnoreCase(configclass.getInstance("config.xml").getIndexDir()))
        			   {        		    		
		        		  MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK | SWT.CANCEL);
		        		  messageBox.setText(innergetTranslate("Info"));
		        		  messageBox.setMessage(innergetTranslate("CreateIndexDataOptionWarningIndexData"));
		        		  if (SWT.OK == messageBox.open()) 
		                  {
        		    		    mainUI.CreateIndexData(true,false);
        		    		}
        		    		else
        		    		{
        		    			configclass.getInstance("config.xml").setProgress("100");
        		    		}
		        		  // The volume of the index drive is recorded whether or not the user
		        		  // accepted the rebuild.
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
        		(!oldFileObjExt.equalsIgnoreCase(configclass.getInstance("config.xml").getObjectFileExt())) ||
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
			configclass.getInstance("config.xml").Save();
		 }                       

         // this is common to windows7 and windows8
			String strShortSimplePath = "Startup";
			String strStartupPath = UtilityClass.getUserStartupPath(strShortSimplePath);

			// this is for windows 8
			String strShortLinkWin8Path = UtilityClass.getWin8ShortcutPath();

          // A tray program gets startup shortcuts so that it starts with the session. Otherwise
          // the shortcuts are deleted, and the second one is touched only when its path is known.
          if ("1".equals(configclass.getInstance("config.xml").getIsTrayProgram()))
          {                             	    
        	    UtilityClass.createShortCut(strStartupPath,"search.ico");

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

          UtilityClass.windowsService();

            return true;
    }

	  /**
	   * Chooses the translation key of the logo animation by mode, with the same "0", "1" and
	   * other split as getSearchleftPic.
	   */
	  static String getGif()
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
			// The flag is written at once on the calling thread, so workers see it before the
			// posted logo update runs.
			AsynStop = stop;	
		    // Index 2 of the stack trace is the caller of this method; its name is printed only in
		    // debug mode.
		    String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
		    if (UtilityClass.DebugMode)
		    {
		        System.out.println("stop = " + stop + ", methodName = " + methodName);
		    }		    			 			  

			Display.getDefault().asyncExec(new Runnable() 
	    	{
				@Override
				public void run() 
				{		
					// The posted update is skipped once the shell is gone, since it may run after
					// shutdown began.
					if ( shlmain == null || shlmain.isDisposed() ) return;	

		           if (stop)
		           {
		        	   logo.stopThread();
		           }
		           else
		           {
		        	   // Starting work releases the old animation and loads the gif for the
		        	   // current mode from the class resources.
		        	   String strGif = getGif();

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
    * Runs only when no index is defined. If the old folder settings convert into one index, the
    * newest index folder is moved to <indexDir>/<now in millis>/<translated migratedIndex name>.
    * Errors are logged.
    */
   private static void migrateIndexData()
   {
       try
       {
               if ( configclass.getInstance("config.xml").convertOldSearchFolder(_sf,innergetTranslate("migratedIndex")) )
               {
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
           UtilityClass.OutputLogFile(" migrateIndexData: " + e.getMessage());                           
       }  	  
   }

   /**
    * Loads and applies config.xml and creates mainUI, _sf and UIGen. It also reads display
    * settings, starts the certificate and news modules and starts the HTTP server. Any exception
    * is printed and shown in a message box, and startup goes on.
    */
   private static void InitConfig()
   {   	       
       try 
       {        	   
    	   UtilityClass.verType = UtilityClass.verType_SearchStd;

		   File file = new File("config.xml");

		   boolean configValid = true;
		    // A config.xml that is missing or shorter than 10 bytes is restored from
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
            InitLanguage();   

            // backward compatible for old version
            if ( _sf.getIndexNumber() == 0)
            {
                    migrateIndexData();
            }  

            UIGen = new IndexInfoPresenter();
            UIGen.setIndex(_sf);

            int itableHeight = configclass.getInstance("config.xml").getConfigyTableHeight();
            // A stored table height of 0 is replaced by a height measured from the shell font.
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
            HttpServer.HttpServerInit("public", "/public",0);
            HttpServer.HttpServerStart();
            configclass.getInstance("config.xml").setHttpPort(HttpServer.getHttpServerPort());

       }
       catch (Exception e)
       {
    	       e.printStackTrace();    	      
	       UtilityClass.ErrMsgFromShell(shlmain,"Exception happened in reading the config.xml," +
      		   e.getLocalizedMessage());	 	  
       }       
 }  

 /**
  * Measures a row height for four text lines: "file" in a font one point larger, plus three lines
  * in the normal font, plus 4 pixels of padding. Heights of 17, 16, 16 and 16 give 69. Both fonts
  * and the GC are disposed before it returns.
  */
 private static int CalculateTableHeight()
 {
    	GC gc = new GC(shlmain);

    	FontData[] fd = gc.getFont().getFontData();
    	float oldFontHeight = fd[0].height;
    	fd[0].height += 1;
    	Font largerFont = new Font(Display.getDefault(), fd);
    	gc.setFont(largerFont);
    	Point p1 = gc.textExtent("file");
    	largerFont.dispose();

    	fd[0].height = oldFontHeight;
    	Font normalFont =  new Font(Display.getDefault(), fd);
    	gc.setFont(normalFont);

    	Point p2 = gc.textExtent("des1");
    	Point p3 = gc.textExtent("des2");
    	Point p4 = gc.textExtent("path");
    	gc.dispose();
    	normalFont.dispose();

    	int iPadding = 4;
    	return  (p1.y + p2.y + p3.y + p4.y + iPadding);    	
 }

 // return license information 
 @Override
 public UtilityClass.INIT_STATE Licjudge()
  {
    	// A test build always reports TRIAL_PERIOD.
    	if (UtilityClass.bIsTestVer) return UtilityClass.INIT_STATE.TRIAL_PERIOD;    	

    	String strLic = configclass.getInstance("config.xml").getl();
    	// A non-empty stored value from getl() that passes checkCertificate gives VALID_LICENSE.
    	// Otherwise a negative dl4t() value gives TRIAL_OVERDUE and any other value gives
    	// TRIAL_PERIOD.
    	if ((!strLic.isEmpty()) && checkCertificate(strLic))
    	{    		
    		return UtilityClass.INIT_STATE.VALID_LICENSE;
    	}    	

    	long overdays = configclass.getInstance("config.xml").dl4t();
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
  * Any exception from certificate validation counts as invalid.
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

 /**
  * Shows the abstract (highlighted text ranges) of a file in content mode. The AND and OR words
  * are stripped from the key first: "foo AND bar OR baz" becomes "foo bar baz". With no key, or in
  * file-name mode, nothing is shown.
  */
 public void OnOpenAbstractText(String fileId,String fileTime)
 {
   try
   {     	

    	// time consuming 
    	if (bSearchContents && !searchKey.isEmpty())
    	{
    		String strNoAnd = searchKey.replace(" AND", "");
        	String strHighlightKey =  strNoAnd.replace(" OR", "");    	
			UtilityClass.OutputLogFile("ShowSelectedTextRanges_thread");
    		txthitDetails.ShowSelectedTextRanges_thread(fileId,m_queryRegString,-1,_sf,strHighlightKey,fileTime,bSearchContents);
    	}

   }
   catch (Exception e)
   {
	   UtilityClass.OutputLogFile("OnOpenAbstractText:" + e.getMessage()); 
   }   	
 }


  /**
   * Asks the matching preview object whether an earlier page exists. Only pdf, xls/xlsx, ppt and
   * pptx page; any other extension, an empty name or a missing preview returns false.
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
   * Same dispatch as hasPrevious, asking for a later page.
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
   * Shows the previous page HTML of the matching preview in browser. Exceptions are swallowed, so
   * a failed page turn leaves the current page.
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
	       		   browser.showUrl(strHtml,strfile);
	       	   }        	
	       }        
	       else if ("xls".equalsIgnoreCase(strExt) || "xlsx".equalsIgnoreCase(strExt) )
	        {
	       	   if (ep != null)
	       	   {
	       		   String strHtml = ep.Previous(strfile);	       			       		   
	       		   browser.showUrl(strHtml,strfile);
	       	   }
	        }
	       else if ("ppt".equalsIgnoreCase(strExt))
	       {     
	       	   if (pt != null)
	       	   {
	       		   String strHtml = pt.Previous(strfile);	       	
	       		   browser.showUrl(strHtml,strfile);
	       	   }
	       } 
	      else if ("pptx".equalsIgnoreCase(strExt))
	      {     
	      	   if (ptx != null)
	      	   {
	      		   String strHtml = ptx.Previous(strfile);	      		   
	      		   browser.showUrl(strHtml,strfile);
	      	   }
	      }   

	  }
	  catch (Exception e)
	  {		  
	  }

  }

/**
 * Same as BrowsePrevious but moves forward.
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
	       		   browser.showUrl(strHtml,strfile);
	       	   }        	
	       }        
	       else if ("xls".equalsIgnoreCase(strExt) || "xlsx".equalsIgnoreCase(strExt) )
	        {
	       	   if (ep != null)
	       	   {
	       		   String strHtml = ep.Next(strfile);         	    
	       		   browser.showUrl(strHtml,strfile);
	       	   }
	        }
	       else if ("ppt".equalsIgnoreCase(strExt))
	       {     
	       	   if (pt != null)
	       	   {
	       		   String strHtml = pt.Next(strfile);	       	
	       		   browser.showUrl(strHtml,strfile);
	       	   }
	       } 
	      else if ("pptx".equalsIgnoreCase(strExt))
	      {     
	      	   if (ptx != null)
	      	   {
	      		   String strHtml = ptx.Next(strfile);	      		   
	      		   browser.showUrl(strHtml,strfile);
	      	   }
	      }   

	  }
	  catch (Exception e)
	  {		  
	  }
 }  

 /**
  * Switches the data provider to the preview view and renders the file by extension. pdf,
  * xls/xlsx, doc, docx, odt, ppt and pptx each get a fresh preview object, which replaces the one
  * the paging methods use. txt and htm/html load the file itself, and any other type shows the
  * unsupported text. An exception shows the preview error text.
  */
 public void OnclickPDFPreview(String fileId)
 {
	 UtilityClass.OutputLogFile("Show Preview -start");
 	try
 	{
 		  String strExt = UtilityClass.getFileExtension(fileId);

              txthitDetails.GetDataProvider().TextModeChanged(UtilityClass.ViewType.PreviewView);

              if ( "pdf".equalsIgnoreCase(strExt))
              {         
                   pd = new PDFPreview();                                              
                   String strHtml = pd.previewFile(fileId);  

                   browser.showUrl(strHtml,fileId);                   
              }
              else if ("xls".equalsIgnoreCase(strExt) || "xlsx".equalsIgnoreCase(strExt) )
              {       	  
                   ep = new ExcelPreview();          

                   String strHtml = ep.previewFile(fileId);               
                   browser.showUrl(strHtml,fileId);
              }
              else if ("doc".equalsIgnoreCase(strExt))
              {       	  
            	   wd = new DocPreview();          

                   String strHtml = wd.previewFile(fileId);               
                   browser.showUrl(strHtml,fileId);
              }
              else if ("docx".equalsIgnoreCase(strExt))
              {
                   wdx = new DocxPreview();
                   browser.showUrl(wdx.previewFile(fileId),fileId);
              }
              else if ("odt".equalsIgnoreCase(strExt))
              {
                   od = new OdtPreview();
                   browser.showUrl(od.previewFile(fileId),fileId);
              }
              else if ("ppt".equalsIgnoreCase(strExt))
              {       	  
            	   pt = new PPTPreview();          
                   String strHtml = pt.previewFile(fileId);               
                   browser.showUrl(strHtml,fileId);
              }     
              else if ("pptx".equalsIgnoreCase(strExt))
              {       	  
            	   ptx = new PPTXPreview();          

                   String strHtml = ptx.previewFile(fileId);               
                   browser.showUrl(strHtml,fileId);
              }  
              else if ("txt".equalsIgnoreCase(strExt))
              {       	                        
            	   browser.showUrl(fileId,fileId);              	   
              }  
              else if ("htm".equalsIgnoreCase(strExt) || "html".equalsIgnoreCase(strExt))
              {       	                        
            	   browser.showUrl(fileId,fileId);              	   
              }     
              else
              {
            	  browser.showHtml(innergetTranslate("NotsupportedFormat"),fileId);                	   
              }
 	}       
     catch (Exception e)
     {
     	 browser.showHtml(innergetTranslate("ErrorInPreview"),fileId);
  	   UtilityClass.OutputLogFile("OnclickFileText:" + e.getMessage()); 
     }	  
 }

	// show the full text of the clicked file
	public void OnclickFileText(String fileId,String fileTime) {

		UtilityClass.OutputLogFile("OnclickFileText-start");
		try{			
			// Content mode with a key shows the full text with the stripped key highlighted.
			if(bSearchContents && !searchKey.isEmpty() ) {//contents search
				String keyWithoutAnd=searchKey.replace(" AND", "");
				String bareKey=keyWithoutAnd.replace(" OR", "");								
				txthitDetails.setShowLineNo(ChkShowlineNo.getSelection());	
				UtilityClass.OutputLogFile("OnclickFileText-setShowLineNO");
				txthitDetails.ShowFullText_thread(fileId, m_queryRegString, -1,_sf, bareKey,fileTime,bSearchContents);
			}
			// In file-name mode the full text is shown without highlighting, and only when the row
			// has a description and the index config can be prepared. Content mode always stops
			// here.
			if(bSearchContents || !FileCanbeTexted())return;			
			SearchIndexer searchBiz=new SearchIndexer();
			if(!searchBiz.prepareConfig(0, _sf, _sf.getCurrentIndexName())) return;
			txthitDetails.setShowLineNo(ChkShowlineNo.getSelection());				
			txthitDetails.ShowFullText_thread(fileId, m_queryRegString, -1,_sf, "",fileTime,bSearchContents);
		}catch(Exception e) {			
			UtilityClass.OutputLogFile("OnclickFileText:"+e.getMessage());			
		}
	}

	/**
	 * Shows only the lines that match the stripped key. It needs content mode and a non-empty key.
	 */
	public void OnclickIcon(String filename,String fileTime) {		

		try{
			if(bSearchContents && !searchKey.isEmpty() ) {
				String keyWithoutAnd=searchKey.replace(" AND", "");
				String bareKey=keyWithoutAnd.replace(" OR", "");
				txthitDetails.ShowMatchedLines_thread(filename,  m_queryRegString,_sf, bareKey,fileTime);
			}
		}catch(Exception e) {			
			UtilityClass.OutputLogFile("OnclickIcon:"+e.getMessage());			
		}
	}

	/**
	 * Replaces the path filter with the given files (an empty array clears it), updates the filter
	 * label, stores the list in filterDlgData and searches again.
	 */
	public void OnFilterSearch(String[] files) {
		pathFilter= new ArrayList<String>();
		if(files.length>0) {
			Collections.addAll(pathFilter, files);
		}		
		compositeText.UpdateFileFitlerLabel(pathFilter.size());
		if(filterDlgData==null) {
			filterDlgData=new FilterDlgData();
			filterDlgData.init();
		}
		filterDlgData.setPathFilter(pathFilter);
		Search();		
	}

	/**
	 * Posts a directory-indexing message. A stop shows the pause text and hides the global
	 * progress bar (-1); otherwise the bar shows 0.
	 */
	public void OnBeforeCreateDirIndex(String strDir,String strFilterDir,boolean isStop ) {	
		Display.getDefault().asyncExec(   
			new Runnable() {   
		    	public void run() {    
		    		if (isStop ){
				        if(!statusLabel.isDisposed())
				        	statusLabel.setText(innergetTranslate("WillPause")+strDir);
				        iconTray.setTipText(innergetTranslate("WillPause")+strDir,false);
				        updateGlobalStatus(innergetTranslate("WillPause")+strDir,-1);
		    		}        
		    		else {
				        if(!statusLabel.isDisposed())
				        	statusLabel.setText(strDir+innergetTranslate("IndexCreating"));
				        iconTray.setTipText(strDir+innergetTranslate("IndexCreating"),true);
				        iconTray.setTipText(strDir+innergetTranslate("IndexCreating"),false);
				        updateGlobalStatus(strDir+innergetTranslate("IndexCreating"),0);		        
		    		}
		    	}   
		    }   
		);		
	}

	/**
	 * Posts the start of a directory search. A stop shows the pause text; otherwise the result
	 * area gets the indeterminate separator style.
	 */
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
			    	if(!myPageableTable.getProgressBar().isDisposed())
			    		myPageableTable.getResultComposite().setSeparatorStyle(SWT.INDETERMINATE);
		    	}
		    }   
		});			
	}

	/**
	 * A mouse shake brings back a tray program whose window is hidden.
	 */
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
	 * true only for a selected row in content mode whose key is a single term (no space, not just
	 * two quotes) and whose file is pdf, doc, docx, ppt, pptx, xls or xlsx. This decides whether
	 * item 3 of the table's context menu is enabled. "report" with a.pdf gives true; "a b" gives
	 * false.
	 */
	boolean isOpenandSearchState() {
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

	/**
	 * Opens the file with the current key and mode, then records it in the recent list. Errors are
	 * logged.
	 */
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
			// syncExec makes the worker wait until the label shows "found" plus the file; the
			// method always returns true.
			Display.getDefault().syncExec(new Runnable() {
			    public void run(){
			    	Label pageLabel=myPageableTable.getPagenationLabel();
			    	if(pageLabel!=null && !pageLabel.isDisposed())
			    		pageLabel.setText(innergetTranslate("found")+sSummaryData.fileID);			    	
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
		if (Thread.currentThread() == lastStartedThread)
			SetStopSignal(true);
	}

	/**
	 * Both states enable the button. true shows the Search tooltip for an idle search, false the
	 * Pause tooltip while a thread runs.
	 */
	static void SetSearchBtnText(boolean bEnd) {		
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

	/**
	 * Reports an initialization error: the key is translated, work is marked stopped, and the text
	 * appears in the status line and in a message box.
	 */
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

	/**
	 * The message is built on the calling thread and only set on the UI thread.
	 */
	public void onCreateCurrentImage(String filename) {
		final String message=innergetTranslate("CreateCurrentImage")+filename;
		Display.getDefault().asyncExec(new Runnable() {
		    public void run() {
		    	if(!statusLabel.isDisposed())
		    		statusLabel.setText(message);
		    }
		});
	}

	public void OnBeginNonRealItemIndexing() {
		final String message=innergetTranslate("BeginNonRealTimeIndexing");
		Display.getDefault().asyncExec(new Runnable() {
		    public void run() {
		    	if(!statusLabel.isDisposed())
		    		statusLabel.setText(message);
		    }
		});
	}

	public void OnCreateSnapshot(String filename) {
		final String message=innergetTranslate("ReadingFile")+filename;
		Display.getDefault().asyncExec(new Runnable() {
		    public void run() {
		    	if(!statusLabel.isDisposed())
		    		statusLabel.setText(message);
		    }
		});
	}

	// clear the result view and search again with the current key
	private void RefreshSearchResult(boolean bstop) {
		// syncExec makes the caller wait until the old results are cleared.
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
		// The search is started again only if not stopped, with a key that is neither blank nor
		// the placeholder text; otherwise work is marked stopped.
		if(!bstop && !searchKey.trim().isEmpty() && !innergetTranslate("TextInit").equals(searchKey)) {
			searchOption=UtilityClass.SearchOptionOnlySearch;
			boolean bAsc = UtilityClass.ListOrderIndex==0?false:true;
			StartIndexThread(searchKey,searchOption,"filedate",bAsc,filterDlgData,"","");
		}
		else {
			SetStopSignal(true);
		}
	}

	/**
	 * Records the current time as the newest index folder time, which indexDataExist and the
	 * update prompt then use, and refreshes the results.
	 */
	public void OnCompleteNonRealTimeUpdateIndex(UtilityClass.TimeMode mode,boolean stopSignal) {
		long createTime=new Date().getTime();
		configclass.getInstance("config.xml").setNewestDataIndexFolderLong(createTime);
		RefreshSearchResult(stopSignal);
	}

	/**
	 * Posts the end of an index update. With index targets it shows the pause or complete text and
	 * progress. If automatic shutdown is on and the update ran in SPECIFIED_TIME mode, the config
	 * is saved and a countdown dialog shuts the computer down once it times out.
	 */
	public void OnCompleteUpdateIndex(UtilityClass.TimeMode mode,boolean stopSignal,boolean hasIndexTarget) {
		final UtilityClass.TimeMode timeMode=mode;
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
		    	if(configclass.getInstance("config.xml").getAutoShutdown() && timeMode==UtilityClass.TimeMode.SPECIFIED_TIME) {
		    		if(UtilityClass.DebugMode)System.out.println("counting down to shutdown the computer................");
		    		configclass.getInstance("config.xml").Save();
		    		CountdownDialog shutdownDlg=new CountdownDialog(shlmain);
		    		shutdownDlg.showCountdown();
		    		if(shutdownDlg.isTimedOut()) {
		    			UtilityClass.shutdown();
		    			if(UtilityClass.DebugMode)System.out.println("counting down now................");
		    		}
		    	}
		    }
		});
	}

	/**
	 * Hides the progress bar and ignores cancelled searches (returns false). Otherwise it stores
	 * the query and fills the table. In file-name mode it returns false when the query no longer
	 * equals searchKey, meaning the user typed on.
	 */
	public boolean OnSearchFinished(String queryRegString,List<MySummaryData> resultList,long time,boolean cancel,String strFilename,String strFileTime) {
		Display.getDefault().asyncExec(new Runnable() {
		    public void run() {
		    	if(!myPageableTable.getProgressBar().isDisposed())
		    		myPageableTable.getProgressBar().setVisible(false);
		    }
		});
		if(cancel) {
			if(UtilityClass.DebugMode)System.out.println("OnSearchFinished: cancelled = true, key="+queryRegString);
			return false;
		}
		m_queryRegString=queryRegString;
		_OnSearchFinished(resultList,time,strFilename,strFileTime);
		if(UtilityClass.DebugMode)System.out.println("m_queryRegString="+m_queryRegString+" searchKey="+searchKey);
		if(UtilityClass.DebugMode)System.out.println("OnSearchFinished: cancelled = false, key="+queryRegString);
		if(!bSearchContents && !queryRegString.equals(searchKey))
			return false;
		return true;
	}

	/**
	 * Enables or disables every sort item together.
	 */
	static void EnableSortToolbar(boolean b) {
		itemA2Z.setEnabled(b);
		itemZ2A.setEnabled(b);
		itemTimeDown.setEnabled(b);
		itemTimeUp.setEnabled(b);
		itemTypeSortAsc.setEnabled(b);
		itemTypeSortDesc.setEnabled(b);		
		separatorItem.setEnabled(b);
	}
	/**
	 * Checks or unchecks every sort item together.
	 */
	private static void SelectSortToolbar(boolean b) {
		itemA2Z.setSelection(b);
		itemZ2A.setSelection(b);
		itemTimeDown.setSelection(b);
		itemTimeUp.setSelection(b);
		itemTypeSortAsc.setSelection(b);
		itemTypeSortDesc.setSelection(b);
		separatorItem.setSelection(b);
	}

	/**
	 * Installs a page loader over the full result list, then opens the page holding the row to
	 * reselect. Each load copies rows pageNo*pageSize up to the end of the page or the list. With
	 * PageSize 20, a match at index 45 opens page 2 and selects row 5; no match opens page 0
	 * without a selection.
	 */
	void AsynPopulateTable(final List<MySummaryData> searchresult,String strFilename,String strFileTime) {
	 		final List<MySummaryData> result=searchresult;
	 		myPageableTable.setPageLoader(new PageResultLoaderList<MySummaryData>(searchresult){
				public PageResult<MySummaryData> loadPage(PageableController pageable){
	 				if(UtilityClass.DebugMode)System.out.println("set pageloader...");
					int pageNo=pageable.getCurrentPage();
					int pageSize = UtilityClass.PageSize; 
					pageable.setPageSize(pageSize);
					if(UtilityClass.DebugMode)System.out.println("current page:"+pageNo);					
					List<MySummaryData> list=new  ArrayList<MySummaryData>();
					for (int i = pageNo*pageSize; i < Math.min((pageNo*pageSize + pageSize), result.size()); i++) {						
						MySummaryData entry = result.get(i);
						list.add(entry);
					}					
					PageResult<MySummaryData> pageResult = new PageResult<MySummaryData>(list, result.size());
					return pageResult;
				}
			});
	 		boolean bfound=false;
	 		int pageNo=0;
	 		int i=0;
			int irow=0;
	 		if(!strFilename.isEmpty()) {
	 			for(;i<result.size();i++) {
	 				MySummaryData data = result.get(i);
	 				if(data.fileID.equals(strFilename)&&data.time.equals(strFileTime)) {
	 					bfound=true;
	 					break;
	 				}
	 			}	 	
	 			if(bfound) {
	 				pageNo=i/UtilityClass.PageSize;
	 				irow=i%UtilityClass.PageSize;	 			
	 			}	 				
	 		}

			myPageableTable.setCurrentPage(pageNo);
			myPageableTable.refreshPage();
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
	 * Empties the table for a new run: the count becomes 0, the logo animates, the button shows
	 * Pause, and the sort items are disabled.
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
	/**
	 * Computes the elapsed seconds (1530 ms gives 1.53) for the status text, marks work stopped
	 * only if this is the latest thread, and fills the table on the UI thread. Sorting is enabled
	 * only for more than one row.
	 */
	private void _OnSearchFinished(List<MySummaryData> resultlist,long millis,String strSelectedFile,String strSelectedFileTime) {
		nCount = resultlist.size();
		final List<MySummaryData> result=resultlist;
		final String strFilename=strSelectedFile;
		final String _strFileTime=strSelectedFileTime;
		long diff = millis;
		double time=(double)diff/1000; // milli to sec
		if(UtilityClass.DebugMode)System.out.println("search takes " + time);
		final String strTime = String.format(innergetTranslate("StatusSec"), time);
		if (Thread.currentThread() == lastStartedThread)
			SetStopSignal(true);
		Display.getDefault().syncExec(new Runnable() {
		    public void run() {		 	    	
				SetSearchBtnText(true);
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
		// The runnable reads the name from the parameter, so a later call that overwrites the field
		// before this asyncExec runs does not change the file shown with this percentage.
		sFilename=filename;
		int iCur=iCurrentNO; int iTotal=iTotalFileNo;
		Display.getDefault().asyncExec(   
		new Runnable() {   
		    public void run() {     
		    	if (isStop) {
			        if((!statusLabel.isDisposed()))
			        	statusLabel.setText(innergetTranslate("WillPause"));
			        iconTray.setTipText(innergetTranslate("WillPause"),false);
			        mainUI.onCancelIndexing();
			        updateGlobalStatus(innergetTranslate("WillPause"),-1);
		    	}
		    	else {		    		
		    		// An empty total counts as done. 30 of 120 gives 0.25, formatted as "25%" with
		    		// 25 on the progress bars, and ratios above 1 are capped.
		    		double ratio=iTotal==0?1.0:(double)iCur/iTotal;
		    		if(ratio>1)ratio=1.00;
		    		String actualResult=MessageFormat.format("{0,number,percent}", ratio);
		    		if(UtilityClass.DebugMode)System.out.println("iCur="+iCur+" iTotal="+iTotal+"ratio="+actualResult);
			    		String strProgress=actualResult+innergetTranslate("IconProgress");
			    		if(!statusLabel.isDisposed())
			    			statusLabel.setText(strProgress +" "+ filename+innergetTranslate("IndexCreating"));		    		
			    		if(!myPageableTable.getProgressBar().isDisposed())
			    			myPageableTable.getProgressBar().setSelection((int)(ratio*100));
			    		updateGlobalStatus(strProgress +" "+ filename+innergetTranslate("IndexCreating"),(int)(ratio*100));
		    	}    	

		    }   
		});		
	}

	/**
	 * The runnable reads the sFilename field when it runs, so it shows the name from the most
	 * recent call that set the field.
	 */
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

	@Override
	public void OnEndCreatedFileIndex(String filename, int iTotalFileNo, int iCurrentNo, boolean stopSignal) {
		sFilename = filename;
		double iTotal = iTotalFileNo;
		double iCur = iCurrentNo;
		boolean isStop = stopSignal;
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				if (isStop) // stopped
				{
					if (!statusLabel.isDisposed()) {
						statusLabel.setText(innergetTranslate("WillPause"));
					}
					iconTray.setTipText(innergetTranslate("WillPause"), false);
					mainUI.onCancelIndexing();
				} else {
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
						statusLabel.setText(strProgress + " " + filename + innergetTranslate("IndexCreated"));
					}
					// progressbar
					if (!myPageableTable.getProgressBar().isDisposed()) {
						myPageableTable.getProgressBar().setSelection((int) (ratio * 100));
					}
					updateGlobalStatus(strProgress + " " + filename + innergetTranslate("IndexCreated"),
							(int) (ratio * 100));
				}
			}
		});
	}

	/**
	 * Fills the progress bar to 100 when indexing is cancelled.
	 */
	void onCancelIndexing() {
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
		// syncExec makes the indexing thread wait until the result is saved and shown.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				int bSkip = 0;
				if (UtilityClass.DebugMode) {
					System.out.println("OnCreateDirIndexFinished run syncExec");
				}
				mainUI.SetStopSignal(true);
				SetSearchBtnText(true);
				// Return value 1 means the build was cancelled: progress returns to "0" so that it
				// resumes later.
				if (iret == 1) // cancel file index
				{
					if (UtilityClass.DebugMode) {
						System.out.println("OnCreateDirIndexFinished run syncExec progress 0");
					}
					configclass.getInstance("config.xml").setProgress("0");

					if (shlmain != null && !shlmain.isDisposed()) {
						MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
						messageBox.setText(innergetTranslate("Info"));
						messageBox.setMessage(innergetTranslate("MdmTool_FileCancelled"));
						messageBox.open();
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
	 * true when there is no mouse-shake detector or it has ended, which other code treats as the
	 * program exiting.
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
		// Context menu of the result table. Creation order fixes the indexes used in the Show
		// listener: 0 copy path, 1 open folder, 2 open, 3 open with search, 4 share, 5 lines, 6
		// text, 7 abstract, 8 separator, 9-14 the six sorts, 15 separator, 16 filter, 17
		// separator, 18 export, 19 select all, 20 header.
		final Menu menu = new Menu(myPageableTable.getTable().getInnerTable());
		menu.addListener(SWT.Show, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// On every show an empty table disables all items. Otherwise file-name mode
				// disables lines and abstract and allows text only for rows with a description. A
				// single row disables the six sorts, and item 3 needs isOpenandSearchState.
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

					if (myPageableTable.getTable().getItems().length == 1) {
						menu.getItem(9).setEnabled(false);
						menu.getItem(10).setEnabled(false);
						menu.getItem(11).setEnabled(false);
						menu.getItem(12).setEnabled(false);
						menu.getItem(13).setEnabled(false);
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
					Object[] paths = { curTableItem[0].getText() };
					UtilityClass.copyPathtoClipboard(paths);
				}
			}
		});
		MnuItemCopyPath.setText(innergetTranslate("FilenameCopy"));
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
						if (filename.toLowerCase().endsWith(".pst")) {
							fileDesc = " - " + myPageableTable.getTable().getInnerTable().getItem(i).getText(1);
						}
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
					File tempFile = File.createTempFile("temp", ".txt");
					FileUtils.writeStringToFile(tempFile, strLine);
					String tempfilename = tempFile.getCanonicalPath();
					Program.launch(tempfilename);
					tempFile.deleteOnExit();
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
	 * Checks one view button and shows the matching pane: index 0 brings browser to the top, and
	 * any other index brings txthitDetails.
	 */
	static void bottomToolState(int iCmd) {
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

	private static void ResetButtonBtnState() {
		for (ToolItem item : BottomBar.getItems()) {
			item.setSelection(false);
		}
	}

	/**
	 * Shows the abstract of the selected row, or asks for a selection and unchecks every view
	 * button.
	 */
	static void abstractView() {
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
			ResetButtonBtnState();
		} else {
			mainUI.OnOpenAbstractText(curTableItem[0].getText(0), curTableItem[0].getText(2));
		}
	}

	/**
	 * Opens the preview of the selected row and records it in the recent list.
	 */
	private static void PDFView()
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
			mainUI.OnclickPDFPreview(curTableItem[0].getText(0));
			recentList.Add(curTableItem[0].getText(0),curTableItem[0].getText(2),txtSearchString.getText(),
					_sf.getCurrentIndexName(),
					bSearchContents?"1":"0",
					true);
		}	
	}
	/**
	 * Opens the full text of the selected row and records it in the recent list.
	 */
	static void textView()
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

	/**
	 * Works only in content search. It shows the matching lines of the selected row and records it
	 * in the recent list.
	 */
	static void lineView()
	{	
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

	/**
	 * Copies the selected file into the HTTP server's public folder, starts the server if needed
	 * and shows a link message that is also copied to the clipboard. The copy runs on its own
	 * thread, so the message may appear before the file is in place.
	 */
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
			copyFilesThread copyThread = new copyFilesThread();
			String[] strlist = new String[1];
			strlist[0] = curTableItem[0].getText(0);
			copyThread.init(mainUI, strlist, HttpServer.getPublicFolder(), true);
			copyThread.start();

			if (HttpServer.getHttpServerStatus() != "STARTED") {
				HttpServer.HttpServerStart();
			}

			String strMsg = String.format(innergetTranslate("FileSharedMsg"),curTableItem[0].getText(0),HttpServer.getHttpServerlink() + "/" + UtilityClass.getFilename(curTableItem[0].getText(0)));
			MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
			messageBox.setText(innergetTranslate("Info"));
			messageBox.setMessage(strMsg);
			UtilityClass.Copy2ClipBoard(strMsg);
			messageBox.open();
		}
	}

	/**
	 * Opens the selected file externally; bSearch is passed on to UtilityClass.openFile.
	 */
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
	 * true when a row is selected and its description column (1) is non-empty. The context menu
	 * and file-name text view use it.
	 */
	boolean FileCanbeTexted()
	{
		boolean bCanTextable = false ;
		if (myPageableTable != null)
		{
	        TableItem[] curTableItem= myPageableTable.getTable().getSelection();

	        if ((curTableItem != null) && (curTableItem.length != 0) && (curTableItem[0] != null )&&(!curTableItem[0].getText().isEmpty()))
		    {
	        	String desc = curTableItem[0].getText(1);
	        	if (!desc.isEmpty())
	        	{
	        		bCanTextable = true;
	        	}
		    }
	    }
		return bCanTextable;
	}

	/**
	 * Checks only the toolbar item matching the sort command, after clearing all the others.
	 */
	private void SetSortMenuItemState(String strMenu)
	{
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

	/**
	 * Reruns a search from the recent list: it restores the mode, selects the index, sets the text
	 * and starts a search that reselects the recorded file and date.
	 */
	void openRecentFileDlg()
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
		// index stops at the first entry containing "name:" or at the last entry when none
		// matches, which is why the match is tested again below.
		for (String item:comboIndex.getItems())
		{
			index++;
			int indexfound=item.indexOf(rfd.indexName+":");
			if (indexfound>=0)
				break;
		}
		if (index ==-1 || comboIndex.getItem(index).indexOf(rfd.indexName+":") < 0)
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
        if (UtilityClass.ListOrderIndex==0)
        {
        	bAsc=false;
        }
        StartIndexThread(rfd.searchKey,searchOption,"filedate",bAsc,filterDlgData,rfd.filename,rfd.fileDate);
	}

	/**
	 * Maps the sort command to a field and direction, marks its toolbar item and reruns the
	 * current key. An unknown command sorts by file date, descending.
	 */
	void SortMenu(String strMenu )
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
	 * Resets the filter settings, creating them if needed, and unchecks the filter button.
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

	/**
	 * Opens the filter dialog for the current index's folders. On OK it applies the choices with
	 * the current path filter and searches again. The reset button and filter check then follow
	 * whether any file, time or folder filter is on.
	 */
	void FilterMenu()
	{
		if (filterDlgData==null)
		{
			filterDlgData= new FilterDlgData();
			filterDlgData.init();
		}
		FilterDlg dlg = new FilterDlg(shlmain,filterDlgData);
		if (dlg.open(_sf.getIncludeFolder(_sf.getCurrentIndex()),_sf.getExcludeFolder(_sf.getCurrentIndex())))
		{
			filterDlgData.Set(dlg.getDlgFilters());
			filterDlgData.setPathFilter(pathFilter);
			Search();
		}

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

	/**
	 * Clears the filter and sort checks, resets the filter while keeping the path filter, and
	 * searches again when asked.
	 */
	void ClearFilter(boolean search)
	{
		itemFilter.setSelection(false);
		SelectSortToolbar(false);
		if (filterDlgData!=null)
		{
			filterDlgData.init();
			filterDlgData.setPathFilter(pathFilter);
		}
		if (search)
			Search();
	}

	static String innergetTranslate(String strKey)
	{
		return Mytranslator.getInstance().getTranslate(strKey);
	}
	private static boolean isHomepageView()
	{
		return !bFirstSearchDone;
	}
	/**
	 * Hides or shows the home-view status area. A hidden area is excluded from the grid with zero
	 * width so that the bottom bar takes the space.
	 */
	private static void setGlobalStatusVisible(boolean show)
	{
		if (globalStatusComp != null && !globalStatusComp.isDisposed())
		{
			globalStatusComp.setVisible(show);
			GridData gd = (GridData)globalStatusComp.getLayoutData();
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
	/**
	 * Home-view progress, ignored after the first search. A negative progress hides the bar, while
	 * 0 to 100 shows it at that value. The area is laid out again only when the bar's visibility
	 * changed.
	 */
	static void updateGlobalStatus(String message, int progress)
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

	/**
	 * Posts the smooth separator style to the result area when a directory index build begins.
	 */
	@Override
	public void OnBeginCreateDirIndex()
	{
		Display.getDefault().asyncExec( new Runnable() {
			public void run(){				
				if (!myPageableTable.getProgressBar().isDisposed())
					myPageableTable.getResultComposite().setSeparatorStyle(SWT.SMOOTH);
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
					// A window that is already visible is minimized and restored, so that it comes
					// to the front. The text is selected unless it is the placeholder.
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
		// Saved later as the stop file when the build finishes.
		m_errFilename=filename;
		System.out.println("+++stopped at"+filename);
	}

	@Override
	public void TextModeChange(UtilityClass.ViewType status)
	{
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
				if (!bSearchContents)
				{
					NextPrevBar.setVisible(false);

				}
			}
		});

	}

	/**
	 * Finds the page number that holds a line of a file in the current index, or returns 1 when
	 * the index config cannot be prepared.
	 */
	@Override
	public int GetPageNobyLineNo(int lineNo, String filename)
	{
		SearchIndexer searchBiz= new SearchIndexer();
		if (!searchBiz.prepareConfig(0,_sf,_sf.getCurrentIndexName()))
		{
			return 1;
		}
		return searchBiz.findPageNumber(lineNo, filename);
	}
	/**
	 * The jump-to-page menu is offered only for rows whose description starts with
	 * "PageInfoExtracted".
	 */
	@Override
	public boolean EnableRightMenuJumpPDFPage()
	{
		boolean bRet = false;
		TableItem[] curTableItem= myPageableTable.getTable().getSelection();
		if ((curTableItem != null) && (curTableItem.length != 0) && (curTableItem[0] != null )&&(!curTableItem[0].getText().isEmpty()))
	    {
			String desc = curTableItem[0].getText(1);
			if (desc.startsWith("PageInfoExtracted"))
			{
				bRet = true;
			}
	    }
		return bRet;
	}

	/**
	 * Appends the text with AND and searches: "budget" plus "draft" becomes "budget AND draft".
	 */
	@Override
	public void AddtoSearch(String strText)
	{
		txtSearchString.noShowHistoryList(true);
		txtSearchString.setText(txtSearchString.getText()+" AND "+strText);
		txtSearchString.noShowHistoryList(false);
		Search();
	}

	/**
	 * Replaces the search text and searches.
	 */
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
		// Runs without a window. The result of the removal is ignored, and the local registration
		// is cleared in any case.
		configclass conf=configclass.getInstance("config.xml");
		String str=conf.getl();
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

	/**
	 * Adds or removes the path of a checked row in the path filter, updates the filter label and
	 * shows a short notice. The search is not rerun.
	 */
	@Override
	public void onTableItemChecked(boolean checked, String filename) {
		if (checked)
		{
			pathFilter.add(filename);
		}
		else
			pathFilter.remove(filename);
		compositeText.UpdateFileFitlerLabel(pathFilter.size());

		NotifyFileSelected notice;
		notice = new NotifyFileSelected(shlmain);
		notice.open(String.format(innergetTranslate("FilterChange"),filename,checked?innergetTranslate("FilterAdd"):innergetTranslate("FilterRemove")));
	}

    public static void setSearchKey(String txt) {
        searchKey = txt;
    }

    /**
     * File-name search that does nothing in content mode. From a worker thread the UI steps are
     * posted; otherwise they run directly. It then starts an OnlySearch thread sorted by file
     * date.
     */
    public static void searchFileName(String text) {

        if (bSearchContents) {
            return;
        }
        text = text.toLowerCase();

        if (UtilityClass.DebugMode) {
            System.out.println("+++++++++++++++SearchFileName: searchText(" + text + ")");
        }
        mainUI.setStopSignal(false);

        if (UtilityClass._threadCreateIndexThreadOrSearch.equals(Thread.currentThread().getName())) {
            Display.getDefault().asyncExec(MainUI::ensureSearchShown);
            Display.getDefault().asyncExec(new ResetUiTask());
        } else {
            ensureSearchShown();
            // リストを初期化し、検索ボタンの画面表示を切り替える
            setSearchButtonState(false);
            myPageableTable.getTable().removeAll();
            txthitDetails.Clear();

            ChkShowlineNo.setVisible(true);
            ChkShowlineNo.setEnabled(false);
            spinnerFontsize.setVisible(false);
            cbmFontName.setVisible(false);

        }

        // UtilityClass.ListOrderIndex is stored as 0 or non-zero; any non-zero value selects the reverse order
        // flag.
        boolean ascending = UtilityClass.ListOrderIndex != 0;

        searchOption = UtilityClass.SearchOptionOnlySearch;
        if (UtilityClass.DebugMode) {
            System.out.println("search thread is starting...");
        }
        startSearchThread(text, searchOption, "filedate", ascending, filterDlgData, "", "");
    }

    public final searchFolder getFolderList() {
        return _sf;
    }

    /**
     * Same choice of logo image key as getSearchleftPic: "0" client, "1" agent, anything else
     * desktop, with the touched variant on request.
     */
    static String getSidebarImageName(boolean isTouched) {

        String imageName;
        if ("0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
            if (isTouched) {
                imageName = lookupText("clientleftTouched");
            } else {
                imageName = lookupText("clientleft");
            }
        } else {
            if ("1".equals(configclass.getInstance("config.xml").getIndexAgent())) {
                if (isTouched) {
                    imageName = lookupText("agentleftTouched");
                } else {
                    imageName = lookupText("agentleft");
                }
            } else {

                if (isTouched) {
                    imageName = lookupText("desktopleftTouched");
                } else {
                    imageName = lookupText("desktopleft");
                }
            }
        }
        return imageName;
    }

    public final InterfaceAsynSearchDisplayEvent getProgressListener() {
        return mainUI;
    }

    /**
     * Posts a FolderChangedNotifier built from this instance, the title and the message to the UI
     * thread.
     */
    public final void showMessage(final String title, final String message) {
        Display.getDefault().asyncExec(new FolderChangedNotifier(this, title, message));
    }

    /**
     * Posts a DiskChangedNotifier for this instance to the UI thread.
     */
    public final void onIndexUpdated() {
        Display.getDefault().asyncExec(new DiskChangedNotifier(this));

    }

    /**
     * Posts an IndexDeletedStatusTask with the path and flag to the UI thread.
     */
    public final void onFolderStatus(final String path, final boolean folderSearch) {

        Display.getDefault().asyncExec(new IndexDeletedStatusTask(this, folderSearch, path));
    }

    // Trayアイコンのオン/オフの切換を行う
    static void applyTrayMode() {

        // Creates the tray icon and shell listener once for a tray program and starts indexing
        // outside mode "0". Otherwise it removes the icon and resumes an unfinished build, with
        // the same option rules as Iconize.
        boolean tray = "1".equals(configclass.getInstance("config.xml").getIsTrayProgram());

        if (tray) {

            if (trayItem == null || trayItem.isDisposed()) {

                trayItem = iconTray.InitIconTray(
                        mainUI,
                        shlmain,
                        UIGen);

                if (trayItem != null) {
                    iconshellAdapter = new IconShellAdapter();
                    iconshellAdapter.init(shlmain, mainUI);
                    shlmain.addShellListener(iconshellAdapter);
                    shlmain.setMinimized(true);

                    if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
                        mainUI.createIndex(false, true);
                    }
                }
            }
        } else {

            if ((trayItem != null) && !trayItem.isDisposed()) {
                iconTray.exitIconTray(false);
                shlmain.removeShellListener(iconshellAdapter);
                iconshellAdapter = null;
                trayItem = null;
            }

            if (!"100".equals(configclass.getInstance("config.xml").getProgress())) {
                if (configclass.getInstance("config.xml").getLastTimeReturnVal() != 0) {

                    // 起動時に検索もしくはインデクシングを行う
                    String selectOption = configclass.getInstance("config.xml").getSearchOption();
                    int startupOption = Integer.valueOf(selectOption).intValue();
                    if ((startupOption == UtilityClass.SearchOptionResumeIndexByCompareSnapshot) || (startupOption == UtilityClass.SearchOptionNonRealTimeIndexUpdate) || (startupOption == UtilityClass.SearchOptionRealTimeIndexUpdate)) {
                        searchOption = UtilityClass.SearchOptionResumeIndexByCompareSnapshot;
                        if (UtilityClass.DebugMode) {
                            System.out.println("searchoption = " + searchOption);
                        }
                        NonRealTimeIndexUpdateThread updateThread = new NonRealTimeIndexUpdateThread();
                        updateThread.init(
                                mainUI,
                                searchOption);
                        updateThread.start();
                    } else {
                        searchOption = UtilityClass.SearchOptionResumeIndexByFolder;
                        if (UtilityClass.DebugMode) {
                            System.out.println("searchoption = " + searchOption);
                        }

                        startSearchThread(
                                "dummy",
                                searchOption,
                                "filedate",
                                false,
                                filterDlgData,
                                "",
                                "");

                    }
                }
            }
        }
    }

    /**
     * Same rules as ValidateIndexDataFolder: isWritable 1 accepts, 0 defers to
     * SearchIndexer.checkIndexDrive, and other values report missing write access. A failure
     * clears the folder and opens the settings.
     */
    private static boolean checkWriteAccess() {

        boolean ret = true;
        String indexDir = configclass.getInstance("config.xml").getIndexDir();
        // インデックス保存先ディレクトリの書き込み権限のチェック
        int access = UtilityClass.isWritable(indexDir);
        if (access == 0) {
            if (!SearchIndexer.checkIndexDrive()) {
                ret = false;
            } else {
                ret = true;
            }
        } else if (access != 1) {
            MessageBox messageWindow = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
            messageWindow.setText(lookupText("Info"));
            messageWindow.setMessage(lookupText("NeedWriteAccessRight") + indexDir);
            messageWindow.open();
            ret = false;
        }

        if (!ret) {
            configclass.getInstance("config.xml").setIndexDir("");
            showSettings(false);
        }

        return ret;

    }

    /**
     * Checks that the include folders of the current index are readable. It lists every one that
     * is not, then opens the settings and returns false.
     */
    private static boolean validateFolders() {

        boolean ret = true;
        String[] folders = null;
        String strInvalidFolder = "";
        int currentIndex = _sf.getCurrentIndex();
        String strInSearchFolder = _sf.getIncludeFolder(currentIndex);
        if (strInSearchFolder.contains(";")) {
            folders = strInSearchFolder.split(";");
            for (String f : folders) {
                int readable = UtilityClass.isReadable(f);
                if (readable != 1) {
                    strInvalidFolder = strInvalidFolder + System.getProperty("line.separator") + f;
                }
            }

        } else {

            int readable = UtilityClass.isReadable(strInSearchFolder);
            if (readable != 1) {
                strInvalidFolder = strInvalidFolder + System.getProperty("line.separator") + strInSearchFolder;
            }
        }

        if (!strInvalidFolder.isEmpty()) {
            // ディレクトリなし
            ret = false;
            MessageBox messageWindow = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
            messageWindow.setText(lookupText("Info"));
            messageWindow.setMessage(lookupText("NoFolder") + System.getProperty("line.separator") + strInvalidFolder);
            messageWindow.open();
            showSettings(false);
        }
        return ret;
    }

    /**
     * Starts or resumes index creation with the same checks, confirmation and option choice as
     * CreateIndexData. The chosen option goes to startSearchThread after monitoring ends and the
     * search state is reset.
     */
    public final void createIndex(boolean createAllIndex, boolean showWarning) {

        if ("100".equals(configclass.getInstance("config.xml").getProgress())
                && (createAllIndex == false)) {
            return;
        }

        boolean doIt = true;

        if (!validateFolders()) {
            return;
        }

        if (!checkWriteAccess()) {
            return;
        }

        // プログラムがインストールされているフォルダの書き込み権限のチェック
        try {
            String program_path = new File(".").getCanonicalPath();
            int access = UtilityClass.isWritable(program_path);
            if (access != 1) {
                MessageBox messageWindow = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
                messageWindow.setText(lookupText("Info"));
                messageWindow.setMessage(lookupText("NeedWriteAccessRight") + program_path);
                messageWindow.open();
                return;

            }
        } catch (Exception ex) {
        }

        if (showWarning) {
            if (configclass.getInstance("config.xml").getStopFile().isEmpty()) {
                if (configclass.getInstance("config.xml").getResidentMode() != UtilityClass.TimeMode.MANUAL.ordinal()) {
                    MessageBox messageWindow = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK | SWT.CANCEL);
                    messageWindow.setText(lookupText("Info"));
                    messageWindow.setMessage(lookupText("ConfirmCreateIndexData"));
                    int res = messageWindow.open();
                    if (SWT.CANCEL == res) {
                        configclass.getInstance("config.xml").setProgress("100");
                        doIt = false;
                    }
                }

            }
        }

        if (doIt) {
            if (!"100".equals(configclass.getInstance("config.xml").getProgress()) || (createAllIndex == true)) {
                if (createAllIndex == true) {
                    searchOption = UtilityClass.SearchOptionAllReindex;
                } else {
                    if (configclass.getInstance("config.xml").getLastTimeReturnVal() != 0) {
                        searchOption = UtilityClass.SearchOptionResumeIndexByFolder;
                    } else {
                        searchOption = UtilityClass.SearchOptionReUpdate;
                    }
                }

                iconTray.EndMonitorFolders();
                resetSearch();

                startSearchThread(
                        "dummy",
                        searchOption,
                        "filedate",
                        false,
                        filterDlgData,
                        "",
                        "");
            } else {
                mainUI.setStopSignal(true);
            }

        }
    }

    /**
     * After a copy, move or delete thread: opens the destination unless it was a delete, blocks on
     * a message unless it was a copy, then posts the completion status.
     */
    public final void onFileCommandFinished(final String option, final String path) {
        if (!option.equals("deleteCmd")) {

            try {
                Runtime runtime = Runtime.getRuntime();
                runtime.exec(new String[] { "explorer", path });
            } catch (Exception ex) {
                UtilityClass.OutputLogFile(ex.getMessage());
            }
        }

        if (!option.equals("copyCmd")) {
            Display.getDefault().syncExec(() -> {
                MessageBox box = new MessageBox(new Shell(Display.getDefault()), SWT.OK | SWT.ICON_INFORMATION);
                box.setMessage(innergetTranslate("UpdateIndexAndSearch"));
                box.open();
            });
        }
        Display.getDefault().asyncExec(new CompletionStatusTask(this, option));
    }

    /**
     * Posts a progress label for the found file and folder.
     */
    public final void onFileFound(final String filename, final String folder) {

        Display.getDefault().asyncExec(new ProgressLabelTask(this, folder, filename));
    }

    /**
     * Posts a StatusUpdateTask with the status flag.
     */
    public final void setStatus(final boolean status) {

        Display.getDefault().asyncExec(new StatusUpdateTask(this, status));
    }

    /**
     * Posts the counting or pause status.
     */
    public final void showCountingStatus(final boolean pausing) {

        Display.getDefault().asyncExec(new CountingStatusUpdater(this, pausing));
    }

    static void startSearchThread(
            final String searchKey,
            final int option,
            String sortKey,
            final boolean ascending,
            final FilterDlgData filter,
            final String selectedFile,
            final String selectedFileTime) {

        // 検索フォルダに無効なフォルダが含まれていないかチェックする
        // The folder check is skipped in mode "0", the only mode that never indexes local folders
        // itself.
        if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
            for (int index = 0; index < _sf.getIndexNumber(); index++) {
                if (_sf.isEnable(index)) {
                    String strInSearchFolder = _sf.getIncludeFolder(index);
                    String[] searchFolders = strInSearchFolder.split(";");
                    for (int i = 0; i < searchFolders.length; i++) {
                        File folder = new File(searchFolders[i]);
                        String invalidFolder = "";

                        if (!folder.isDirectory()) {
                            invalidFolder = searchFolders[i] + "\r\n" + lookupText("ErrInSearchFolder");
                        }

                        if (!invalidFolder.isEmpty()) {
                            String message = lookupText("error") + "\r\n" + invalidFolder + "\r\n" + lookupText("UseOptionDlg");
                            UtilityClass.ErrMsgFromShell(shlmain, message);
                            return;
                        }
                    }
                }
            }
        }

        // 自分以外の目次作成スレッドが有る場合は、それをストップする
        mainUI.stopOtherSearchThreads();

        // 終了フラグをリセット
        mainUI.setStopSignal(false);

        // 検索スレッドの開始
        SearchThread searchThread = new SearchThread();
        searchThread.configure(
                mainUI,
                _sf,
                searchKey,
                option,
                bSearchContents,
                UtilityClass._threadCreateIndexThreadOrSearch,
                selectedFile,
                selectedFileTime);

        // Sort and filter are set before start(), as the thread reads them once it runs.
        searchThread.setSort(sortKey, ascending);
        searchThread.setFilter(filter);

        searchThread.start();
    }

    /**
     * When called on the UI thread the window freezes for up to the join timeout.
     */
    public final void stopOtherSearchThreads() {

        if (UtilityClass.DebugMode) {
            System.out.println("StopOtherCreateIndexThread");
        }

        mainUI.setStopSignal(true);

        try {
            int threadCount = Thread.activeCount();
            Thread[] threads = new Thread[threadCount];
            int found = Thread.enumerate(threads);

            // Only the first search or index thread found is joined, and only for
            // UtilityClass.TIMEOUT_FORINDEXTHREAD. After the timeout the new thread may start while the old one is
            // still finishing.
            for (int i = 0; i < found; i++) {
                if (UtilityClass._threadCreateIndexThreadOrSearch.equals(threads[i].getName())) {
                    threads[i].join(UtilityClass.TIMEOUT_FORINDEXTHREAD);
                    return;
                }
                if (UtilityClass._threadMonitorFileHandle.equals(threads[i].getName())) {
                    threads[i].join(UtilityClass.TIMEOUT_FORINDEXTHREAD);
                    return;
                }
            }

        } catch (Exception ex) {
            UtilityClass.OutputLogFile("error in stop the previous index creating thread.");
        }

    }

    /**
     * Shows an information box with the given buttons and returns the SWT id of the button
     * pressed.
     */
    private static int showConfirm(String message, int buttons) {

        MessageBox messageWindow = new MessageBox(shlmain, buttons | SWT.ICON_INFORMATION);
        int res;
        messageWindow.setMessage(message);
        res = messageWindow.open();

        return res;
    }

    /**
     * Same truth table as setButtonIndexUpdateNowEnable: disabled in mode "0", enabled for a
     * program that is not a tray program, and enabled for a tray program only in MANUAL resident
     * mode.
     */
    private static void updateIndexButton() {
        if ((btnManualUpdateNow != null) && !btnManualUpdateNow.isDisposed()) {
            boolean enabled = false;

            if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
                if ("1".equals(configclass.getInstance("config.xml").getIsTrayProgram())) {
                    if ("1".equals(configclass.getInstance("config.xml").getIsTrayProgram())) {
                        if (configclass.getInstance("config.xml").getResidentMode() == UtilityClass.TimeMode.MANUAL.ordinal()) {
                            enabled = true;
                        }
                    }
                } else {
                    enabled = true;
                }
            }
            btnManualUpdateNow.setEnabled(enabled);
        }
    }

    /**
     * Repaints the buy label for hover state. A license state of 1 from getLicenseState shows the
     * register text and address; any other state shows the buy text and address.
     */
    private static void updateBuyLabel(Boolean image) {

        if (image) {
            MainUI.lblBuynow.setBackground(ColorManager.GethighlightColor());
        } else {
            MainUI.lblBuynow.setBackground(ColorManager.GetbkColor());
        }

        if (mainUI.getLicenseState() == 1) {
            lblBuynow.setText(lookupText("RegisterHere"));
            if (image) {
                MainUI.lblBuynow.setImage(MainUI.imgRegister);
            } else {
                MainUI.lblBuynow.setImage(MainUI.imgRegisterFocus);
            }
            lblBuynow.setToolTipText(lookupText("RegisterURL"));
        } else {
            lblBuynow.setText(lookupText("BuyHere"));
            if (image) {
                MainUI.lblBuynow.setImage(MainUI.imgBuynow);
            } else {
                MainUI.lblBuynow.setImage(MainUI.imgBuynowFocus);
            }
            lblBuynow.setToolTipText(lookupText("onlinebuy"));
        }
    }

    /**
     * Clears the text, table, text view and preview, then clears the path filter. runSearch
     * returns at once on the now-empty text.
     */
    public final void clearResults() {

        if (txtSearchString != null && !txtSearchString.isDisposed()) {
            txtSearchString.SetTextHidePulldow("");
        }

        if (myPageableTable != null && !myPageableTable.isDisposed()) {
            myPageableTable.getTable().removeAll();
        }

        if (txthitDetails != null && !txthitDetails.isDisposed()) {
            txthitDetails.Clear();
        }

        if (browser != null && !browser.isDisposed()) {
            browser.setText("");
        }

        applyFolderFilter(new String[] {});
    }

    /**
     * Gives every control in the tree the same colors, depth first.
     */
    private static void applyColors(Control control, Color foreground, Color background) {

        if (control instanceof Composite) {
            Control[] children = ((Composite) control).getChildren();
            control.setBackground(background);
            control.setForeground(foreground);
            for (Control child : children) {
                control.setBackground(background);
                control.setForeground(foreground);

                applyColors(child, foreground, background);
            }
        } else {
            control.setBackground(background);
            control.setForeground(foreground);
        }
    }

    /**
     * Adds a resizable, movable result column with the given header.
     */
    private static TableViewerColumn addColumn(TableViewer viewer, String header, int width) {
        TableViewerColumn col = new TableViewerColumn(viewer, SWT.NONE);
        TableColumn column = col.getColumn();
        column.setText(header);
        column.setWidth(150);
        column.setResizable(true);
        column.setMoveable(true);

        return col;
    }

    /**
     * Only enabled index entries are listed, so combo positions differ from searchFolder positions.
     * The counter c tracks the combo position used to reselect the current entry; if the current
     * name is not found, position 0 is chosen.
     */
    private static void refreshIndexCombo() {

        if ((comboIndex == null) || comboIndex.isDisposed()) {
            return;
        }

        comboIndex.removeAll();
        String current = _sf.getCurrentIndexName();
        int position = 0;
        int selected = 0;
        for (int i = 0; i < _sf.getIndexNumber(); i++) {
            if (_sf.isEnable(i)) {
                String shortName = _sf.getIndexName(i);
                String longName = _sf.getTooltipString(i, UtilityClass.MaxLenIndexFolder);
                comboIndex.add(shortName + ":" + longName);
                if (current.equals(shortName)) {
                    selected = position;
                    if (UtilityClass.DebugMode) {
                        System.out.println("sf.current = " + i);
                    }
                }

                position = position + 1;
            }
        }

        comboIndex.select(selected);
        selectIndexCombo();

        String tooltip = _sf.getTooltipString(_sf.getCurrentIndex());

        comboIndex.setToolTipText(tooltip);
        comboIndex.pack();
        // The separator item hosts the combo and must be exactly as wide as the packed combo.
        sep.setWidth(comboIndex.getSize().x);
        sep.setControl(comboIndex);
    }

    /**
     * Sets the current index of _sf from the combo text before its first ':', then refreshes the
     * tooltip. When nothing matches, the current index stays.
     */
    static void selectIndexCombo() {
        if (UtilityClass.DebugMode) {
            System.out.println("combIndex.SelectionListening");
        }

        String[] nameParts = comboIndex.getText().split(":");
        for (int i = 0; i < _sf.getIndexNumber(); i++) {
            if (nameParts[0].equals(_sf.getIndexName(i))) {
                _sf.setCurrentIndex(i);
                break;
            }
        }

        String fullName = _sf.getTooltipString(_sf.getCurrentIndex());
        comboIndex.setToolTipText(fullName);
    }

    /**
     * Enables the controls that need content search, then resets the filter and reruns the search
     * when refresh is true.
     */
    private static void setSearchControlsEnabled(boolean isEnabled, boolean refresh) {

        btnCopy.setEnabled(isEnabled);
        btnMove.setEnabled(isEnabled);
        btnDelete.setEnabled(isEnabled);
        btnFindNext.setEnabled(isEnabled);
        btnFindPrev.setEnabled(isEnabled);
        lineViewItem.setEnabled(isEnabled);
        abstractViewItem.setEnabled(isEnabled);
        mainUI.resetFilter(refresh);
    }

    /**
     * Deletes hook.log and drops the logger and unhandled-file-list instances.
     */
    public final void cleanup() {

        File logFile = new File("hook.log");
        if (logFile.exists()) {
            logFile.delete();
        }

        loggerWrapper.DeleteInstance();

        UnhandledFileListWrapper.DeleteInstance();
    }

    public final void showAbout() {

        AboutDialog dialog = new AboutDialog(shlmain);

        dialog.show();
    }

    /**
     * With a license state of 1 it offers removal and handles the outcomes: "1" or "0" means
     * removed, "100" means offline, and anything else is an error. Otherwise it opens the register
     * dialog. The buy label is repainted either way.
     */
    public final void manageLicense() {

        int license = mainUI.getLicenseState();

        if (license == 1) {
            // ライセンス登録されている場合、ライセンスを抹消する
            MessageBox dialog = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK | SWT.CANCEL);
            dialog.setText(lookupText("Info"));
            dialog.setMessage(lookupText("WantRemoveLic"));
            int res = dialog.open();
            if (res == SWT.OK) {
                configclass.getInstance("config.xml");
                String key = configclass.getInstance("config.xml").getl();
                String result = Certificate.RemoveRegisterCert(key);
                if ("1".equals(result) || "0".equals(result)) {
                    MessageBox alert = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
                    alert.setText(lookupText("Info"));
                    alert.setMessage(lookupText("RemovedLic"));
                    alert.open();

                    File certFile = new File(".cert");
                    if (certFile.isFile() && certFile.exists()) {
                        certFile.delete();
                    }

                    configclass.getInstance("config.xml");
                    configclass.getInstance("config.xml").setl("none");
                    configclass.getInstance("config.xml").Save();
                    updateTitle(true);

                } else if ("100".equals(result)) {
                    MessageBox alert = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
                    alert.setText(lookupText("Info"));
                    alert.setMessage(lookupText("OfflineError"));
                    alert.open();
                } else {
                    MessageBox alert = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
                    alert.setText(lookupText("Info"));
                    alert.setMessage(lookupText("GeneralError"));
                    alert.open();
                }
            }

        } else {
            RegisterDialog rgDlg = new RegisterDialog(shlmain);

            boolean registered = rgDlg.showRegisterDialog();

            if (registered) {
                updateTitle(false);
            }
        }

        MainUI.updateBuyLabel(false);

    }

    /**
     * Builds the title from the mode; remove true appends the trial text and false the
     * valid-license text.
     */
    private static void updateTitle(boolean remove) {
        // ----タイトルの設定-------
        String title = "";
        configclass.getInstance("config.xml");
        if ("1".equals(configclass.getInstance("config.xml").getIndexAgent())) {
            title = lookupText("Title") + lookupText("Version") + lookupText("TitleAgent");
        } else {
            configclass.getInstance("config.xml");
            if ("0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
                title = lookupText("Title") + lookupText("Version") + lookupText("TitleClient");
            } else {
                title = lookupText("Title") + lookupText("Version");
            }
        }

        if (remove) {
            title = title + " : " + lookupText("Trying");
        } else {
            title = title + " : " + lookupText("ValidLic");
        }

        shlmain.setText(title);
    }

    /**
     * Applies the saved split, hides the home status and shows the view buttons, once at the first
     * search.
     */
    private static void ensureSearchShown() {

        if (!bFirstSearchDone) {
            bFirstSearchDone = true;
            sash.setWeights(savedSashWeights);
            sash.layout(true, true);
            setPanelVisible(false);
            if (BottomBar != null && !BottomBar.isDisposed()) {
                BottomBar.setVisible(true);
            }
        }
    }

    /**
     * Content or file-name search from the text box, with the same steps as Search. It returns on
     * empty text, checks the folders and index data, may offer a build or update, normalizes the
     * query, clears the views and starts a thread with the filter and path filter.
     */
    public static void runSearch() {

        if ((txtSearchString.getText() == null) || txtSearchString.getText().isEmpty()) {
            return;
        }

        ensureSearchShown();

        UtilityClass.OutputLogFile("Start validateSearchFolder : current time:" + System.currentTimeMillis());

        if (!validateFolders()) {
            return;
        }

        if (!checkWriteAccess()) {
            return;
        }
        boolean isValid = true;

        long configTime = configclass.getInstance("config.xml").getNewestDataIndexFolderLong();
        // A newest time of -1, or a missing index or subIndex folder, means no index data for the
        // current index.
        if (configTime != -1) {
            String dataDir = UtilityClass.getFullname(configclass.getInstance("config.xml").getIndexDir(), String.valueOf(configTime));
            String indexDir = UtilityClass.getFullname(dataDir, _sf.getCurrentIndexName());
            String subIndexDir = UtilityClass.getFullname(indexDir, "subIndex");
            File indexFolder = new File(indexDir);
            File subIndexFolder = new File(subIndexDir);
            if (!indexFolder.exists() || !indexFolder.isDirectory() || !subIndexFolder.exists() || !subIndexFolder.isDirectory()) {
                isValid = false;
            }
        } else {
            isValid = false;
        }

        if (isValid == false) {
            MessageBox messageWindow = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK | SWT.CANCEL);
            messageWindow.setText(lookupText("Info"));
            messageWindow.setMessage(lookupText("NoIndexData"));
            int selectedValue = messageWindow.open();
            if (SWT.OK != selectedValue) {
                return;
            }
            searchOption = UtilityClass.SearchOptionIndexCurrentGroup;
        } else {
            searchOption = UtilityClass.SearchOptionOnlySearch;
        }

        if (bSearchContents) {
            txtSearchString.AddHistoryWords(txtSearchString.getText().trim());
            System.out.println("search synonyms...");
            if ("1".equals(configclass.getInstance("config.xml").getSynonymOption())) {
                lkSynonym.displaySynonyms(txtSearchString.getText());
            }

        }

        String keyword = UtilityClass.AdjustSearchString(txtSearchString.getText());
        txtSearchString.noShowHistoryList(true);
        txtSearchString.setText(keyword);
        txtSearchString.noShowHistoryList(false);

        setSearchButtonState(false);

        searchKey = UtilityClass.getSearchKey(txtSearchString.getText(), bSearchContents);

        // Only outside tray mode, while asking is still allowed and outside mode "0", does the
        // update dialog appear; every other case just searches.
        if (searchOption != UtilityClass.SearchOptionIndexCurrentGroup) {

            if (!"1".equals(configclass.getInstance("config.xml").getIsTrayProgram())) {
                if (!configclass.getInstance("config.xml").getNotBotherMe()) {
                    if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
                        ConfirmingIndexDataDlg dialog = new ConfirmingIndexDataDlg(shlmain);
                        int result = dialog.open(configclass.getInstance("config.xml").getNewestDataIndexFolderLong());
                        // 1 searches only, 2 searches only and stops asking, 3 runs a
                        // non-real-time update instead, and any other result cancels.
                        if (result == 1) {
                            searchOption = UtilityClass.SearchOptionOnlySearch;
                        } else if (result == 2) {
                            searchOption = UtilityClass.SearchOptionOnlySearch;
                            configclass.getInstance("config.xml").setNotBotherMe(true);

                        } else if (result == 3) {
                            searchOption = UtilityClass.SearchOptionNonRealTimeIndexUpdate;
                            NonRealTimeIndexUpdateThread scThread = new NonRealTimeIndexUpdateThread();
                            scThread.init(
                                    mainUI,
                                    searchOption);
                            scThread.start();
                            return;
                        } else {
                            mainUI.setStopSignal(true);
                            setSearchButtonState(true);
                            return;
                        }
                    } else {
                        searchOption = UtilityClass.SearchOptionOnlySearch;
                    }
                } else {
                    searchOption = UtilityClass.SearchOptionOnlySearch;
                }
            } else {
                searchOption = UtilityClass.SearchOptionOnlySearch;
            }

        }

        // 前回の中身をリセットする
        myPageableTable.getTable().removeAll();
        txthitDetails.Clear();

        ChkShowlineNo.setVisible(true);
        ChkShowlineNo.setEnabled(false);
        spinnerFontsize.setVisible(false);
        cbmFontName.setVisible(false);

        boolean ascending = UtilityClass.ListOrderIndex != 0;

        UtilityClass.OutputLogFile("search thread start : current time:" + System.currentTimeMillis());
        if (filterDlgData == null) {
            filterDlgData = new FilterDlgData();
            filterDlgData.init();
        }

        filterDlgData.setPathFilter(mainUI.pathFilter);

        // 検索開始
        startSearchThread(
                searchKey,
                searchOption,
                "filedate",
                ascending,
                filterDlgData,
                "",
                "");
    }

    /**
     * Opens the settings on a copy of the folder settings. It then compares old and new values to
     * decide on clearing results, rebuilding the index, saving config.xml and managing startup
     * shortcuts. Returns false only on cancel.
     */
    private static boolean showSettings(boolean isInitial) {

        // 初期値を保存
        String oldIndexDir = configclass.getInstance("config.xml").getIndexDir();
        String oldExcludedFileType = configclass.getInstance("config.xml").getExcludedFileType();
        String oldIsTrayProgram = configclass.getInstance("config.xml").getIsTrayProgram();
        String oldMainScreenHotkey = configclass.getInstance("config.xml").getMainScreenHotkey();
        int oldKeyboardMonitorEnable = configclass.getInstance("config.xml").getKeyboardMonitorEnable();
        boolean oldAutoShutdown = configclass.getInstance("config.xml").getAutoShutdown();
        String oldListOrder = configclass.getInstance("config.xml").getListOrder();
        String oldObjectFileExt = configclass.getInstance("config.xml").getObjectFileExt();
        int oldAbstractDisplayLines = configclass.getInstance("config.xml").getAbstractDisplayLines();
        String oldIsFixedKeyword = configclass.getInstance("config.xml").getIsFixedKeyword();
        long oldIndexCreateInterval = configclass.getInstance("config.xml").getIndexCreateInterval();
        long oldScheduledTime = configclass.getInstance("config.xml").getScheduledTime();
        int oldResidentMode = configclass.getInstance("config.xml").getResidentMode();

        // 検索フォルダの初期値を保存
        searchFolder tempFolder = new searchFolder();
        configclass.getInstance("config.xml").getSearchFolder(tempFolder);

        SearchSettingsDialog settingsDialog = new SearchSettingsDialog(shlmain, tempFolder);
        settingsDialog.openDialog(isInitial);

        boolean cancelled = settingsDialog.isCancelled();
        if (cancelled) {
            return false;
        }
        applyColors(shlmain, ColorManager.GettextColor(), ColorManager.GetbkColor());

        if (!isInitial) {

            runSearch();
            int colorTheme = configclass.getInstance("config.xml").getColorTheme();

            if (colorTheme == 0) {
                browser.loadUrl(lookupText("MainHomePage"));
            } else {
                String initialHtml = "<HTML><HEAD></HEAD><BODY  style=\"background-color:#252526;\"></BODY></HTML>";
                browser.setText(initialHtml);
            }

        }
        updateIndexButton();
        searchFolder sf_cur = _sf;
        searchFolder sf_new = tempFolder;
        int newCount = sf_new.getIndexNumber();
        int curCount = sf_cur.getIndexNumber();

        // 既存の設定と一致しないエントリを dirty にする
        for (int i = 0; i < newCount; i++) {
            String name_new = sf_new.getIndexName(i);
            String include_new = sf_new.getIncludeFolder(i);
            String exclude_new = sf_new.getExcludeFolder(i);

            sf_new.setChanged(i, 1);
            for (int idx = 0; idx < curCount; idx++) {
                String name_cur = sf_cur.getIndexName(idx);
                String include_cur = sf_cur.getIncludeFolder(idx);
                String exclude_cur = sf_cur.getExcludeFolder(idx);

                if (sf_new.isEnable(i) == sf_cur.isEnable(idx)
                        && sf_new.getDirty(i) == sf_cur.getDirty(idx)
                        && name_new.equalsIgnoreCase(name_cur)
                        && include_new.equalsIgnoreCase(include_cur)
                        && exclude_new.equalsIgnoreCase(exclude_cur)) {
                    sf_new.setChanged(i, 0);
                    break;
                }
            }
        }

        _sf = tempFolder;
        UIGen.setCurrentIndex(_sf);

        UtilityClass.OutputLogFile("sf info:");
        for (int i = 0; i < _sf.getIndexNumber(); i++) {
            UtilityClass.OutputLogFile("item(" + i + "):\u7e32\u0080" + _sf.getIndexName(i) + " dirty:" + _sf.getDirty(i));
        }

        refreshIndexCombo();

        if (rightPaneComp != null) {
            rightPaneComp.pack();
        }

        if (leftrightComp != null) {
            leftrightComp.pack();
        }

        if (mainComposite != null) {
            mainComposite.pack();
        }

        Rectangle rectangle = shlmain.getBounds();
        // Shrinking by one pixel causes a resize, and the sash listeners reapply their weights.
        shlmain.setBounds(rectangle.x, rectangle.y, rectangle.width - 1, rectangle.height - 1);

        boolean listChanged;
        if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
            listChanged = _sf.isChanged();
        } else {
            listChanged = false;
        }

        // The block is left early when the index folder, folder list, excluded types and object
        // extensions are all unchanged. Otherwise results are cleared and progress is reset before
        // the rebuild choice.
        checkIndex: {
            if (oldIndexDir.equalsIgnoreCase(configclass.getInstance("config.xml").getIndexDir()) && !listChanged) {
                if (oldExcludedFileType.equalsIgnoreCase(configclass.getInstance("config.xml").getExcludedFileType())) {
                    if (oldObjectFileExt.equalsIgnoreCase(configclass.getInstance("config.xml").getObjectFileExt())) {
                        break checkIndex;
                    }
                }
            }

            if (txtSearchString != null && !txtSearchString.isDisposed()) {
                txtSearchString.noShowHistoryList(true);
                txtSearchString.setText("");
                txtSearchString.noShowHistoryList(false);
                // 前回の中身をリセットする
                myPageableTable.getTable().removeAll();
                txthitDetails.Clear();
                statusLabel.setText("");
            }

            if ((btnSearch != null) && !btnSearch.isDisposed()) {
                btnSearch.setEnabled(false);
            }

            if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent())) {

                configclass.getInstance("config.xml").setProgress("0");

            } else {
                configclass.getInstance("config.xml").setProgress("100");
            }

            configclass.getInstance("config.xml").setLastTimeReturnVal(0);

            // 初期設定でない場合に限り、作成オプションの警告を行う
            if (!isInitial) {

                if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
                    if (oldExcludedFileType.equalsIgnoreCase(configclass.getInstance("config.xml").getExcludedFileType())) {
                        if (oldObjectFileExt.equalsIgnoreCase(configclass.getInstance("config.xml").getObjectFileExt())) {

                            if (listChanged) {
                                MessageBox messageWindow = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
                                messageWindow.setText(lookupText("Info"));
                                String folder = _sf.ToString(true);
                                messageWindow.setMessage(String.format(lookupText("CreateIndexDataOptionWarningFolder"), folder));
                                messageWindow.open();
                                mainUI.createIndex(false, false);
                                break checkIndex;
                            }

                            if (!oldIndexDir.equalsIgnoreCase(configclass.getInstance("config.xml").getIndexDir())) {
                                MessageBox messageWindow = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK | SWT.CANCEL);
                                messageWindow.setText(lookupText("Info"));
                                messageWindow.setMessage(lookupText("CreateIndexDataOptionWarningIndexData"));
                                int selectedValue = messageWindow.open();
                                if (SWT.OK == selectedValue) {
                                    mainUI.createIndex(true, false);
                                } else {
                                    configclass.getInstance("config.xml").setProgress("100");

                                }

                                HardDiskMap.saveIndexHDVolume();
                                break checkIndex;
                            }

                            MessageBox messageWindow = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
                            messageWindow.setText(lookupText("Info"));
                            messageWindow.setMessage(lookupText("CreateIndexDataOptionWarning"));
                            messageWindow.open();
                            mainUI.createIndex(false, false);
                            break checkIndex;
                        }
                    }

                    MessageBox messageWindow = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
                    messageWindow.setText(lookupText("Info"));

                    messageWindow.setMessage(lookupText("CreateIndexDataOptionWarning"));
                    messageWindow.open();

                    mainUI.createIndex(true, false);
                }
            }
        }

        // 設定が変わっていれば保存する
        // config.xml is written only if at least one tracked setting differs from its value before
        // the dialog.
        checkSave: {
            if (oldIsTrayProgram.equals(configclass.getInstance("config.xml").getIsTrayProgram())) {
                if (oldIndexDir.equalsIgnoreCase(configclass.getInstance("config.xml").getIndexDir()) && !listChanged) {
                    if (oldExcludedFileType.equalsIgnoreCase(configclass.getInstance("config.xml").getExcludedFileType())
                            && oldObjectFileExt.equalsIgnoreCase(configclass.getInstance("config.xml").getObjectFileExt())) {
                        if (oldMainScreenHotkey.equalsIgnoreCase(configclass.getInstance("config.xml").getMainScreenHotkey())) {
                            if (oldListOrder.equals(configclass.getInstance("config.xml").getListOrder())) {
                                if (oldAbstractDisplayLines == configclass.getInstance("config.xml").getAbstractDisplayLines()) {
                                    if (oldIsFixedKeyword.equalsIgnoreCase(configclass.getInstance("config.xml").getIsFixedKeyword())) {
                                        if (oldIndexCreateInterval == configclass.getInstance("config.xml").getIndexCreateInterval()) {
                                            if (oldScheduledTime == configclass.getInstance("config.xml").getScheduledTime()) {
                                                if (oldResidentMode == configclass.getInstance("config.xml").getResidentMode()) {
                                                    if (oldKeyboardMonitorEnable == configclass.getInstance("config.xml").getKeyboardMonitorEnable()) {
                                                        if (oldAutoShutdown == configclass.getInstance("config.xml").getAutoShutdown()) {
                                                            break checkSave;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            configclass.getInstance("config.xml").Save();
        }

        // A tray program gets startup shortcuts; other programs have them deleted, and the second
        // one only when its path is known.
        final String userStartupLink = UtilityClass.getUserStartupPath("Startup");
        final String allUsersStartupLink = UtilityClass.getWin8ShortcutPath();

        if ("1".equals(configclass.getInstance("config.xml").getIsTrayProgram())) {
            UtilityClass.createShortCut(userStartupLink, "search.ico");

            if (!allUsersStartupLink.isEmpty()) {
                UtilityClass.createShortCut(allUsersStartupLink, "searchWin8.PNG");
            }

            if (UtilityClass.DebugMode) {
                System.out.println("tray program, create shortcut");
            }
        } else {
            UtilityClass.deleteFile(userStartupLink);

            if (!allUsersStartupLink.isEmpty()) {
                UtilityClass.deleteFile(allUsersStartupLink);
            }

            if (UtilityClass.DebugMode) {
                System.out.println("not tray program, delete shortcut");
            }

        }

        UtilityClass.windowsService();

        return true;
    }

    /**
     * Sets the shared stop flag at once and posts a ResourceReloadTask to the UI thread. The
     * caller's method name is printed in debug mode.
     */
    public final void setStopSignal(final boolean stopFlag) {

        try {
            MainUI.AsynStop = stopFlag;

            String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();

            if (UtilityClass.DebugMode) {
                System.out.println("stop = " + stopFlag + ", methodName = " + methodName);
            }

            Display.getDefault().asyncExec(new ResourceReloadTask(this, stopFlag));

        } catch (Exception ex) {
            ex.printStackTrace();
            UtilityClass.OutputLogFile("SetStopSignal:" + ex.getMessage());

        }

    }

    /**
     * Returns 1 for a stored value from getl() that passes checkLicense. Otherwise it returns 3
     * for a negative dl4t() value and 2 for any other value.
     */
    public final int getLicenseState() {
        int ret = -1;

        // ライセンスキーを読み込む
        configclass.getInstance("config.xml");
        String key = configclass.getInstance("config.xml").getl();
        if (!key.isEmpty()) {
            if (checkLicense(key)) {
                ret = 1;
            }
        }

        if (ret != 1) {

            long limit = configclass.getInstance("config.xml").dl4t();

            if (limit < 0) {
                ret = 3;
            } else {
                ret = 2;
            }
        }

        return ret;

    }

    /**
     * Any exception during validation counts as not valid.
     */
    private static boolean checkLicense(String key) {

        boolean result = false;
        try {
            result = Certificate.ValidateCertificate(key);
        } catch (Exception ex) {
            if (UtilityClass.DebugMode) {
                System.out.println(ex.getMessage());
            }

        }
        return result;

    }

    /**
     * Shows the highlighted text ranges of a file, only in content mode with a key; the AND and OR
     * words are removed from the key first.
     */
    public final void onOpenAbstractText(String fileId, String fileTime) {

        try {
            if (!bSearchContents || searchKey.isEmpty()) {
                return;
            }

            String key = searchKey.replace(" AND", "");
            key = key.replace(" OR", "");

            UtilityClass.OutputLogFile("ShowSelectedTextRanges_thread");
            txthitDetails.ShowSelectedTextRanges_thread(fileId, m_queryRegString, -1,
                    _sf, key, fileTime, bSearchContents);
        } catch (Exception ex) {
            UtilityClass.OutputLogFile("OnOpenAbstractText:" + ex.getMessage());

        }

    }

    /**
     * Shows the previous page of the matching pdf, spreadsheet or slide preview. A missing preview
     * returns quietly, and errors are swallowed.
     */
    public final void showPreviousPage(String filename) {

        String extension = UtilityClass.getFileExtension(filename);
        String content = "";

        try {
            // PDF
            if ("pdf".equalsIgnoreCase(extension)) {
                if (pd == null) {
                    return;
                }
                content = pd.Previous(filename);
                browser.showUrl(content, filename);
            } else if ("xls".equalsIgnoreCase(extension) || "xlsx".equalsIgnoreCase(extension)) {
                if (ep == null) {
                    return;
                }
                content = ep.Previous(filename);
                browser.showUrl(content, filename);

            } else if ("ppt".equalsIgnoreCase(extension)) {
                if (this.pt == null) {
                    return;
                }
                content = this.pt.Previous(filename);
                browser.showUrl(content, filename);

            } else if ("pptx".equalsIgnoreCase(extension)) {
                if (ptx == null) {
                    return;
                }
                content = ptx.Previous(filename);
                browser.showUrl(content, filename);

            }

        } catch (Exception ex) {

        }
    }

    /**
     * Shows the next page of the matching preview, with the same rules as showPreviousPage.
     */
    public final void showNextPage(String filename) {
        String extension = UtilityClass.getFileExtension(filename);

        String content = "";

        try {
            // PDF
            if ("pdf".equalsIgnoreCase(extension)) {
                if (pd == null) {
                    return;
                }
                content = pd.Next(filename);
                browser.showUrl(content, filename);
            } else if ("xls".equalsIgnoreCase(extension) || "xlsx".equalsIgnoreCase(extension)) {
                if (ep == null) {
                    return;
                }
                content = ep.Next(filename);
                browser.showUrl(content, filename);

            } else if ("ppt".equalsIgnoreCase(extension)) {
                if (this.pt == null) {
                    return;
                }
                content = this.pt.Next(filename);
                browser.showUrl(content, filename);

            } else if ("pptx".equalsIgnoreCase(extension)) {
                if (ptx == null) {
                    return;
                }
                content = ptx.Next(filename);
                browser.showUrl(content, filename);

            }

        } catch (Exception ex) {

        }
    }

    /**
     * Switches to the preview view and renders by extension: pdf, xls/xlsx, doc, ppt and pptx
     * through fresh preview objects, and txt and htm/html directly. Every other extension shows
     * the unsupported-format text, and an exception shows the preview error text.
     */
    public final void openPreview(String filename) {

        UtilityClass.OutputLogFile("Show Preview -start");
        String content;

        try {
            String extension = UtilityClass.getFileExtension(filename);
            txthitDetails.GetDataProvider().TextModeChanged(UtilityClass.ViewType.PreviewView);
            // PDF
            if ("pdf".equalsIgnoreCase(extension)) {
                pd = new PDFPreview();
                content = pd.previewFile(filename);
                browser.showUrl(content, filename);
            } else if ("xls".equalsIgnoreCase(extension) || "xlsx".equalsIgnoreCase(extension)) {

                ep = new ExcelPreview();
                content = ep.previewFile(filename);
                browser.showUrl(content, filename);

            } else if ("doc".equalsIgnoreCase(extension)) {
                wd = new DocPreview();

                content = wd.previewFile(filename);
                browser.showUrl(content, filename);
            } else if ("ppt".equalsIgnoreCase(extension)) {
                this.pt = new PPTPreview();
                content = this.pt.previewFile(filename);
                browser.showUrl(content, filename);
            } else if ("pptx".equalsIgnoreCase(extension)) {
                ptx = new PPTXPreview();
                content = ptx.previewFile(filename);
                browser.showUrl(content, filename);
            } else if ("txt".equalsIgnoreCase(extension)) {
                browser.showUrl(filename, filename);
            } else if ("htm".equalsIgnoreCase(extension)
                    || "html".equalsIgnoreCase(extension)) {
                browser.showUrl(filename, filename);
            } else {
                browser.showHtml(lookupText("NotsupportedFormat"), filename);
            }

        } catch (Exception ex) {
            browser.showHtml(lookupText("ErrorInPreview"), filename);
            UtilityClass.OutputLogFile("OnclickFileText:" + ex.getMessage());
        }

    }

    /**
     * Content mode with a key shows the full text with the stripped key highlighted. File-name
     * mode shows the unhighlighted full text when the selected row has a description.
     */
    public final void onClickFileText(String fileId, String fileTime) {

        UtilityClass.OutputLogFile("OnclickFileText-start");

        try {

            if (bSearchContents && !searchKey.isEmpty()) {

                String key = searchKey.replace(" AND", "");
                key = key.replace(" OR", "");

                txthitDetails.setShowLineNo(ChkShowlineNo.getSelection());

                UtilityClass.OutputLogFile("OnclickFileText-setShowLineNO");

                txthitDetails.ShowFullText_thread(fileId, m_queryRegString, -1,
                        _sf, key, fileTime, bSearchContents);

            }

            if (!bSearchContents && hasSelectedFile()) {
                SearchIndexer indexer = new SearchIndexer();
                indexer.prepareConfig(0, _sf, _sf.getCurrentIndexName());

                txthitDetails.setShowLineNo(ChkShowlineNo.getSelection());
                txthitDetails.ShowFullText_thread(fileId, m_queryRegString, -1,
                        _sf, "", fileTime, bSearchContents);
            }

        } catch (Exception ex) {
            UtilityClass.OutputLogFile("OnclickFileText:" + ex.getMessage());
        }

    }

    /**
     * Shows only the lines that match the stripped key, in content mode with a key.
     */
    public final void onClickIcon(String fileId, String fileTime) {
        try {

            if (bSearchContents && !searchKey.isEmpty()) {

                String key = searchKey.replace(" AND", "");
                key = key.replace(" OR", "");

                txthitDetails.ShowMatchedLines_thread(fileId, m_queryRegString, _sf, key, fileTime);

            }
        } catch (Exception ex) {
            UtilityClass.OutputLogFile("OnclickIcon:" + ex.getMessage());
        }
    }

    // フィルターの指定が行われた場合
    public final void applyFolderFilter(String[] folders) {
        // Replaces the path filter with the given folders, updates the label, stores it in the
        // filter and reruns the search.
        pathFilter = new ArrayList();

        if (folders.length > 0) {
            Collections.addAll(pathFilter, folders);
        }

        compositeText.UpdateFileFitlerLabel(pathFilter.size());

        if (filterDlgData == null) {
            filterDlgData = new FilterDlgData();
            filterDlgData.init();
        }

        filterDlgData.setPathFilter(pathFilter);

        runSearch();
    }

    /**
     * Posts the directory status, or the pause text when paused.
     */
    public final void onSearchStatus(final String dirName, final boolean paused) {
        Display.getDefault().asyncExec(new PauseOrIndexStatusTask(this, paused, dirName));
    }

    /**
     * Posts the search-start or pause status.
     */
    public final void onSearchStarted(final boolean paused) {

        Display.getDefault().asyncExec(new PauseOrStopTask(this, paused));
    }

    /**
     * Shows the window of a tray program that is hidden.
     */
    public final void showIfHidden() {

        if ("1".equals(configclass.getInstance("config.xml").getIsTrayProgram()) && (shlmain != null) && !shlmain.isVisible()) {
            mainUI.showWindow();
        }
    }

    // 選択したファイルアイテムの数を表示する
    public final void updateSelectionCount() {
        int count = myPageableTable.getTable().getSelection().length;
        if (!statusLabel.isDisposed()) {
            statusLabel.setText(String.valueOf(count) + lookupText("fileselected"));
        }
    }

    public final void onClickFileDetail(String fileId, String fileTime, final boolean isSearch) {
        try {
            UtilityClass.openFile(bSearchContents, searchKey,
                    fileId, isSearch);

            recentList.Add(
                    fileId,
                    fileTime,
                    txtSearchString.getText(),
                    _sf.getCurrentIndexName(),
                    bSearchContents ? "1" : "0",
                    true);

        } catch (Exception ex) {
            UtilityClass.OutputLogFile("OnclickFileDetail:" + ex.getMessage());

        }
    }

    /**
     * The worker waits until the found entry has been shown, and always gets true back.
     */
    public final boolean addEntry(MySummaryData entry) {
        Display.getDefault().syncExec(new FoundItemStatusTask(this, entry));
        return true;
    }

    public final boolean isStopped() {
        return AsynStop;
    }

    /**
     * Clears the stop flag directly, without the logo update that setStopSignal posts.
     */
    public final void clearStopSignal(boolean status) {
        AsynStop = false;
    }

    // 検索Buttonの画面表示の切替
    static void setSearchButtonState(boolean searching) {

        if (searching) {
            if (!btnSearch.isDisposed()) {
                btnSearch.setToolTipText(lookupText("Search"));
                btnSearch.setEnabled(true);
            }
        } else {
            if (!btnSearch.isDisposed()) {
                btnSearch.setToolTipText(lookupText("Pause"));
                btnSearch.setEnabled(true);
            }
        }
    }

    public final void onCreateImage(final String path) {
        String message = lookupText("CreateCurrentImage") + path;
        Display.getDefault().asyncExec(new SetStatusLabelTask(this, message));
    }

    public final void onBeginNonRealTimeIndexing() {
        String message = lookupText("BeginNonRealTimeIndexing");
        Display.getDefault().asyncExec(new SetStatusMessageTask(this, message));
    }

    public final void onReadingFile(final String path) {
        String message = lookupText("ReadingFile") + path;
        Display.getDefault().asyncExec(new SetStatusTextTask(this, message));
    }

    /**
     * Clears the old results on the UI thread and waits for that, then reruns the search unless
     * stopped, blank or equal to the placeholder; otherwise it marks work stopped.
     */
    private void restartSearch(final boolean stopped) {

        Display.getDefault().syncExec(new ClearListTask(this));

        if (!stopped && !searchKey.trim().isEmpty() && !lookupText("TextInit").equals(searchKey)) {
            searchOption = UtilityClass.SearchOptionOnlySearch;
            boolean ascending = UtilityClass.ListOrderIndex != 0;
            startSearchThread(
                    searchKey,
                    searchOption,
                    "filedate",
                    ascending,
                    filterDlgData,
                    "",
                    "");
            return;
        }
        setStopSignal(true);
    }

    /**
     * Records the current time as the newest index folder time, then refreshes the results.
     */
    public final void onIndexFinished(final int mode, final boolean stopSignal) {

        Date now = new Date();

        long currentTime = now.getTime();

        configclass.getInstance("config.xml").setNewestDataIndexFolderLong(currentTime);

        restartSearch(stopSignal);
    }

    /**
     * Posts the end-of-update handling with its target, stop and mode flags.
     */
    public final void onCreateIndexFinished(final int mode, final boolean stopSignal, final boolean hasIndexTarget) {
        Display.getDefault().asyncExec(new IndexCompletedTask(this, hasIndexTarget, stopSignal, mode));
    }

    /**
     * Hides the progress bar and returns false for a cancelled search. Otherwise it stores the
     * query and the count, marks work stopped, fills the table on the UI thread with the time
     * text, and returns false in file-name mode when the query differs from searchKey.
     */
    public final boolean onSearchFinished(final String queryRegString, List resultList, final long elapsedMillis, final boolean cancelled, final String selectedFile, final String selectedFileTime) {

        Display.getDefault().asyncExec(() -> {
            if (!myPageableTable.getProgressBar().isDisposed()) {
                myPageableTable.getProgressBar().setVisible(false);
            }
        });

        // 中止された場合
        if (cancelled) {
            if (UtilityClass.DebugMode) {
                System.out.println("OnSearchFinished: cancelled = true, key=" + queryRegString);
            }
            return false;
        }

        m_queryRegString = queryRegString;

        nCount = resultList.size();

        double seconds = elapsedMillis / 1000D;
        if (UtilityClass.DebugMode) {
            System.out.println("search takes " + seconds);
        }

        final String status = String.format(lookupText("StatusSec"), seconds);

        this.setStopSignal(true);

        Display.getDefault().syncExec(new IndexStartTask(this, status, resultList, selectedFile, selectedFileTime));

        if (UtilityClass.DebugMode) {
            System.out.println("m_queryRegString=" + m_queryRegString + " searchKey=" + searchKey);
        }

        if (UtilityClass.DebugMode) {
            System.out.println("OnSearchFinished: cancelled = false, key=" + queryRegString);
        }

        if (!bSearchContents && !queryRegString.equals(searchKey)) {
            return false;
        }
        return true;

    }

    // ソートボタン等の活性化
    static void setSortItemsEnabled(boolean isEnabled) {
        itemA2Z.setEnabled(isEnabled);
        itemZ2A.setEnabled(isEnabled);
        itemTimeDown.setEnabled(isEnabled);
        itemTimeUp.setEnabled(isEnabled);
        itemTypeSortAsc.setEnabled(isEnabled);
        itemTypeSortDesc.setEnabled(isEnabled);
        separatorItem.setEnabled(isEnabled);
    }

    /**
     * Unchecks every sort item.
     */
    static void resetSortSelection(boolean isSelected) {
        itemA2Z.setSelection(false);
        itemZ2A.setSelection(false);
        itemTimeDown.setSelection(false);
        itemTimeUp.setSelection(false);
        itemTypeSortAsc.setSelection(false);
        itemTypeSortDesc.setSelection(false);
        separatorItem.setSelection(false);

    }

    /**
     * Installs a loader over the entries and opens the page with the matching file and time. With
     * PageSize 20, a match at index 45 opens page 2 and selects row 5; no match opens page 0.
     */
    private void highlightRow(List fileEntries, final String fileId, final String fileTime) {

        myPageableTable.setPageLoader(new PagedItemLoader(this, fileEntries, fileEntries));

        int idx = 0;
        int targetPage = 0;
        int targetRow = 0;
        boolean found = false;

        if (!fileId.isEmpty()) {
            for (; idx < fileEntries.size(); idx++) {
                MySummaryData entry = (MySummaryData) fileEntries.get(idx);
                if (entry.fileID.equals(fileId) && entry.time.equals(fileTime)) {
                    found = true;
                    break;
                }
            }

            if (found) {
                targetPage = idx / UtilityClass.PageSize;
                targetRow = idx % UtilityClass.PageSize;
            }

        }

        myPageableTable.setCurrentPage(targetPage);
        myPageableTable.refreshPage();
        if (found) {
            myPageableTable.getTable().getInnerTable().setSelection(targetRow);
            System.out.println("highlight " + " found:" + (targetRow));
        } else {
            System.out.println("highlight row : not found" + fileId);
        }

        if (!statusLabel.isDisposed()) {

            if (UtilityClass.DebugMode) {
                System.out.println("statusLabel.setData");
            }

            statusLabel.setData("time", "");

        }

    }

    /**
     * The path is stored in sFilename and is not passed to the task.
     */
    public final void onProgress(final String path, final int total, final int done, final boolean paused) {
        this.sFilename = path;
        Display.getDefault().asyncExec(new IndexProgressTask(this, paused, total, done));
    }

    /**
     * Stores the path in sFilename, then posts the skipped-file status.
     */
    public final void onCurrentFile(final String path) {
        this.sFilename = path;
        Display.getDefault().asyncExec(new IndexSkippedTask(this));
    }

    /**
     * Stores the path in sFilename, then posts the directory progress.
     */
    public final void onSubProgress(final String path, final int total, final int done, final boolean paused) {
        this.sFilename = path;
        Display.getDefault().asyncExec(new DirIndexProgressTask(this, paused, total, done));
    }

    public final void onCreateDirIndexFinished(final int dirCount) {

        if (UtilityClass.DebugMode) {
            System.out.println("OnCreateDirIndexFinished");
        }

        // The indexing thread waits until the finish handling has run on the UI thread.
        Display.getDefault().syncExec(new IndexFinishedTask(this, dirCount));
    }

    /**
     * true when there is no mouse-shake detector or it has ended.
     */
    public static boolean isIdle() {
        if (_ShakeMouseDetector != null && !_ShakeMouseDetector.getIsEnd()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Unchecks every view button at the bottom.
     */
    static void deselectPreviewItems() {
        for (ToolItem item : BottomBar.getItems()) {
            item.setSelection(false);
        }
    }

    /**
     * true when a row is selected and its description column is non-empty.
     */
    static boolean hasSelectedFile() {

        boolean ret = false;

        TableItem[] selected;
        String desc;
        if (myPageableTable != null) {
            selected = myPageableTable.getTable().getSelection();
            if (selected != null
                    && selected.length != 0
                    && (selected[0] != null)
                    && !selected[0].getText().isEmpty()) {
                desc = selected[0].getText(1);
                if (!desc.isEmpty()) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Resets the filter, marks work running with the Pause tooltip, disables sorting and empties
     * the table, ready for a new thread.
     */
    static void resetSearch() {
        if (filterDlgData == null) {
            filterDlgData = new FilterDlgData();
        }
        filterDlgData.init();

        if (itemFilter != null) {
            itemFilter.setSelection(false);
        }

        nCount = 0;

        mainUI.setStopSignal(false);
        setSearchButtonState(false);
        setSortItemsEnabled(false);
        mainUI.highlightRow(new ArrayList(), "", "");
    }

    /**
     * Clears the filter and sort checks, resets the filter while keeping the path filter, and
     * reruns the search when refresh is true.
     */
    final void resetFilter(boolean refresh) {

        itemFilter.setSelection(false);
        resetSortSelection(false);

        if (filterDlgData != null) {
            filterDlgData.init();
            filterDlgData.setPathFilter(pathFilter);
        }

        if (refresh) {
            runSearch();
        }

    }

    /**
     * Returns the text for the key from the translator, which loads the language file once.
     */
    private static String lookupText(String key) {
        return Mytranslator.getInstance().getTranslate(key);
    }

    /**
     * Hides or shows the home-view status area. When hidden it is excluded from the grid with zero
     * width.
     */
    static void setPanelVisible(boolean show) {

        if ((globalStatusComp != null) && !globalStatusComp.isDisposed()) {
            globalStatusComp.setVisible(show);
            GridData gd = (GridData) globalStatusComp.getLayoutData();
            gd.exclude = !show;

            if (!show) {
                gd.widthHint = 0;
                gd.grabExcessHorizontalSpace = false;
            } else {
                gd.widthHint = SWT.DEFAULT;
                gd.grabExcessHorizontalSpace = true;
            }

            if ((bottomPaneComp != null) && !bottomPaneComp.isDisposed()) {
                bottomPaneComp.layout(true, true);
            }
        }

    }

    /**
     * Applies the smooth separator style, as at the start of a directory build.
     */
    public final void onResultsChanged() {
        OnBeginCreateDirIndex();

    }

    /**
     * Ignored until the window contents exist; otherwise it posts an ActivateWindowRunnable to the
     * UI thread.
     */
    public final void showWindow() {
        if (!bIsShowable) {
            return;
        }

        Display.getDefault().asyncExec(new ActivateWindowRunnable(this));
    }

    /**
     * Kept as the stop file when the build finishes.
     */
    public final void setStoppedAt(String filename) {

        m_errFilename = filename;
        System.out.println("+++stopped at" + filename);
    }

    /**
     * Posts a ViewModeUpdater for the mode to the UI thread.
     */
    public final void setViewMode(final UtilityClass.ViewType mode) {

        Display.getDefault().asyncExec(new ViewModeUpdater(this, mode));
    }

    /**
     * Finds the page that holds a line of a file in the current index.
     */
    public final int queryIndex(int lineNo, String filename) {

        SearchIndexer indexer = new SearchIndexer();
        indexer.prepareConfig(0, _sf, _sf.getCurrentIndexName());

        return indexer.findPageNumber(lineNo, filename);

    }

    /**
     * true when the selected row's description starts with "PageInfoExtracted".
     */
    public final boolean isPageInfoSelected() {
        TableItem[] selected = myPageableTable.getTable().getSelection();
        if (selected != null && selected.length != 0 && (selected[0] != null) && !selected[0].getText().isEmpty()) {
            String desc = selected[0].getText(1);
            if (desc.startsWith("PageInfoExtracted")) {
                return true;
            }
        }
        return false;

    }

    /**
     * Appends the text with AND and reruns the search.
     */
    public final void appendKeyword(String txt) {

        txtSearchString.noShowHistoryList(true);
        txtSearchString.setText(txtSearchString.getText() + " AND " + txt);
        txtSearchString.noShowHistoryList(false);
        runSearch();

    }

    /**
     * Replaces the search text and reruns the search.
     */
    public final void searchKeyword(String txt) {

        txtSearchString.noShowHistoryList(true);
        txtSearchString.setText(txt);
        txtSearchString.noShowHistoryList(false);
        runSearch();

    }

    public final boolean isContentSearch() {

        return bSearchContents;
    }

    public final ArrayList getSelectedFolders() {
        return pathFilter;
    }

    /**
     * Adds or removes the checked path, updates the filter label and shows a notice, without
     * searching again.
     */
    public final void updateFolderFilter(boolean checked, String filename) {

        if (checked) {
            pathFilter.add(filename);
        } else {
            pathFilter.remove(filename);
        }

        compositeText.UpdateFileFitlerLabel(pathFilter.size());

        NotifyFileSelected noticeDialog = new NotifyFileSelected(shlmain);

        noticeDialog.open(String.format(lookupText("FilterChange"), filename, checked ? lookupText("FilterAdd") : lookupText("FilterRemove")));
    }

    /**
     * Loads the same images as initResource from the class resources and sets the color theme. A
     * missing resource stops loading at that image, and the error is logged.
     */
    private void initResources(Display display) {
        try {
            InputStream stream = getClass().getResource("buy.gif").openStream();
            imgBuynow = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("register.gif").openStream();
            imgRegister = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("buyFocus.gif").openStream();
            imgBuynowFocus = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("registerFocus.gif").openStream();
            imgRegisterFocus = new Image(display, stream);
            stream.close();
            String leftName = getSidebarImageName(false);
            String leftTouchedName = getSidebarImageName(true);
            stream = getClass().getResource(leftName).openStream();
            logoImage = new Image(display, stream);
            stream.close();
            stream = getClass().getResource(leftTouchedName).openStream();
            logoImageTouched = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("History.gif").openStream();
            imgTB_History = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("AZ1.gif").openStream();
            imgTB_A2Z = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("ZA1.gif").openStream();
            imgTB_Z2A = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("ABCS1.gif").openStream();
            imgTB_ABCSortAsc = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("ABCS2.gif").openStream();
            imgTB_ABCSortDesc = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("ClockWise1.gif").openStream();
            imgTB_ClockWise = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("ClockWise2.gif").openStream();
            imgTB_AntiClockWise = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("Filter.gif").openStream();
            imgTB_Filter = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("Rubber.gif").openStream();
            imgTB_Rubber = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("deletefile.gif").openStream();
            imgFileDelete = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("copyfile.gif").openStream();
            imgFileCopy = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("movefile.gif").openStream();
            imgFileMove = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("openfile.gif").openStream();
            imgFileOpen = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("Preview.gif").openStream();
            imgPDFPreview = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("Text.gif").openStream();
            imgTextView = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("Abstract.gif").openStream();
            imgAbstractView = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("Line.gif").openStream();
            imgLineView = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("NextKey.gif").openStream();
            imgFindNextKey = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("PrevKey.gif").openStream();
            imgFindPrevKey = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("Notice.gif").openStream();
            imgNotification1 = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("NoticeB.gif").openStream();
            imgNotification1B = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("Notice2.gif").openStream();
            imgNotification2 = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("Notice2B.gif").openStream();
            imgNotification2B = new Image(display, stream);
            stream.close();
            ColorManager.setColorTheme(configclass.getInstance("config.xml").getColorTheme());
        } catch (Exception ex) {
            UtilityClass.OutputLogFile("initResource:" + ex.getMessage());
        }
    }

    // 分割比率とウインドウ位置を保存する
    static void saveLayout() {
        // Saves the sash weights as "a:b", the bounds as "width:height:x:y" and the folder
        // settings, then writes config.xml. The weights are always read from the sash, including
        // the {0, 1} it shows before the first search.
        if (shlmain != null && !shlmain.isDisposed() && sash != null && !sash.isDisposed()) {
            if (UtilityClass.DebugMode) {
                System.out.println("save ratio");
            }
            int[] weights = sash.getWeights();
            String ratio = String.valueOf(weights[0]) + ":" + String.valueOf(weights[1]);
            configclass.getInstance("config.xml").setWeight(ratio);
            Rectangle bounds = shlmain.getBounds();
            String windowBounds = String.valueOf(bounds.width) + ":" + String.valueOf(bounds.height) + ":"
                    + String.valueOf(bounds.x) + ":" + String.valueOf(bounds.y);
            configclass.getInstance("config.xml").setDisplaySize(windowBounds);
            configclass.getInstance("config.xml").setSearchFolder(_sf);
            configclass.getInstance("config.xml").Save();
            ColorManager.Dispose();
        }
    }

    /**
     * true for a null or empty selection, a null first item or a first item with blank text.
     */
    private static boolean isSelectionEmpty(TableItem[] items) {
        if (items == null) {
            return true;
        } else if (items.length == 0) {
            return true;
        } else if (items[0] == null) {
            return true;
        } else if (items[0].getText().isEmpty()) {
            return true;
        }
        return false;
    }

    private static void showMustSelectFile() {
        MessageBox box = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
        box.setText(lookupText("ErrorInfo"));
        box.setMessage(lookupText("MustSelectFile"));
        box.open();
    }

    /**
     * Shows the full text of the selected row and records it, or asks for a selection and unchecks
     * the view buttons.
     */
    static void showSelectedFileText() {
        TableItem[] items = myPageableTable.getTable().getSelection();
        if (isSelectionEmpty(items)) {
            showMustSelectFile();
            deselectPreviewItems();
            return;
        }
        mainUI.onClickFileText(items[0].getText(0), items[0].getText(2));
        recentList.Add(items[0].getText(0), items[0].getText(2), txtSearchString.getText(), _sf.getCurrentIndexName(), bSearchContents ? "1" : "0", true);
    }

    /**
     * Opens the selected file externally, or asks for a selection.
     */
    static void showSelectedFileDetail(boolean isSearch) {
        TableItem[] items = myPageableTable.getTable().getSelection();
        if (isSelectionEmpty(items)) {
            showMustSelectFile();
            return;
        }
        mainUI.onClickFileDetail(items[0].getText(0), items[0].getText(2), isSearch);
    }

    /**
     * Copies the selected rows to a chosen folder on a thread. A cancelled dialog passes null as
     * the folder.
     */
    static void copySelectedFiles() {
        TableItem[] items = myPageableTable.getTable().getSelection();
        if (items != null && items.length != 0) {
            String[] files = new String[items.length];
            for (int i = 0; i < items.length; i++) {
                files[i] = items[i].getText();
            }
            DirectoryDialog dialog = new DirectoryDialog(shlmain);
            String dir = dialog.open();
            copyFilesThread copyThread = new copyFilesThread();
            copyThread.init(mainUI, files, dir, true);
            copyThread.start();
            return;
        }
        showConfirm(lookupText("noselection"), SWT.OK);
    }

    /**
     * Moves the selected rows on a thread; the false flag selects move.
     */
    static void moveSelectedFiles() {
        TableItem[] items = myPageableTable.getTable().getSelection();
        if (items != null && items.length != 0) {
            String[] files = new String[items.length];
            for (int i = 0; i < items.length; i++) {
                files[i] = items[i].getText();
            }
            DirectoryDialog dialog = new DirectoryDialog(shlmain);
            String dir = dialog.open();
            copyFilesThread moveThread = new copyFilesThread();
            moveThread.init(mainUI, files, dir, false);
            moveThread.start();
            return;
        }
        showConfirm(lookupText("noselection"), SWT.OK);
    }

    /**
     * Deletes the selected rows on a thread after confirmation. Without a selection it shows the
     * no-selection message.
     */
    static void deleteSelectedFiles() {
        TableItem[] items = myPageableTable.getTable().getSelection();
        if (items != null && items.length != 0) {
            if (SWT.CANCEL != showConfirm(lookupText("onDeleteFiles"), SWT.OK | SWT.CANCEL)) {
                String[] files = new String[items.length];
                for (int i = 0; i < items.length; i++) {
                    files[i] = items[i].getText();
                }
                deleteFilesThread deleteThread = new deleteFilesThread();
                deleteThread.init(mainUI, files);
                deleteThread.start();
            }
        } else {
            showConfirm(lookupText("noselection"), SWT.OK);
        }
    }

    /**
     * Opens the preview of the selected row and records it in the recent list.
     */
    static void previewSelectedFile() {
        TableItem[] items = myPageableTable.getTable().getSelection();
        if (isSelectionEmpty(items)) {
            showMustSelectFile();
            deselectPreviewItems();
            return;
        }
        mainUI.openPreview(items[0].getText(0));
        recentList.Add(items[0].getText(0), items[0].getText(2), txtSearchString.getText(), _sf.getCurrentIndexName(), bSearchContents ? "1" : "0", true);
    }

    /**
     * Shows the abstract of the selected row.
     */
    static void showSelectedAbstract() {
        TableItem[] items = myPageableTable.getTable().getSelection();
        if (isSelectionEmpty(items)) {
            showMustSelectFile();
            deselectPreviewItems();
            return;
        }
        mainUI.onOpenAbstractText(items[0].getText(0), items[0].getText(2));
    }

    /**
     * Works only in content mode. It shows the matching lines of the selected row and records it
     * in the recent list.
     */
    static void showSelectedLines() {
        if (bSearchContents) {
            TableItem[] items = myPageableTable.getTable().getSelection();
            if (isSelectionEmpty(items)) {
                showMustSelectFile();
                deselectPreviewItems();
                return;
            }
            mainUI.onClickIcon(items[0].getText(0), items[0].getText(2));
            recentList.Add(items[0].getText(0), items[0].getText(2), txtSearchString.getText(), _sf.getCurrentIndexName(), bSearchContents ? "1" : "0", true);
        }
    }

    /**
     * Reruns a recent search: it restores the mode and index, sets the text, resets the state and
     * starts a search that reselects the recorded file. When the recorded index is not in the
     * combo, only the mode changes.
     */
    void openRecentSearch() {
        RecentFileListDlg dialog = new RecentFileListDlg(shlmain, recentList);
        RecentFileData entry = dialog.open();
        if (entry != null) {
            if (entry.isContentSearch.equals(lookupText("RdoSearchContent"))) {
                RdoSearchContent.setSelection(true);
                RdoSeachFilename.setSelection(false);
                bSearchContents = true;
            } else {
                RdoSearchContent.setSelection(false);
                RdoSeachFilename.setSelection(true);
                bSearchContents = false;
            }
            setSearchControlsEnabled(bSearchContents, false);
            int index = -1;
            String[] items = comboIndex.getItems();
            for (int i = 0; i < items.length; i++) {
                if (items[i].indexOf(entry.indexName + ":") >= 0) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                comboIndex.select(index);
                selectIndexCombo();
                txtSearchString.noShowHistoryList(true);
                txtSearchString.setText(entry.searchKey);
                searchKey = UtilityClass.getSearchKey(txtSearchString.getText(), bSearchContents);
                txtSearchString.noShowHistoryList(false);
                searchOption = UtilityClass.SearchOptionOnlySearch;
                resetSearch();
                boolean ascending = UtilityClass.ListOrderIndex != 0;
                startSearchThread(entry.searchKey, searchOption, "filedate", ascending, filterDlgData, entry.filename, entry.fileDate);
            }
        }
    }

    /**
     * Maps the sort command to a field and direction, marks its toolbar item and reruns the
     * current key. An unknown command sorts by file date, descending.
     */
    void sortResults(String sortType) {
        searchOption = UtilityClass.SearchOptionOnlySearch;
        String sortKey = "filedate";
        boolean ascending = false;
        if (strMenuSortbyFileDesc.equals(sortType)) {
            sortKey = "shortname";
            ascending = false;
        } else if (strMenuSortbyFileAsc.equals(sortType)) {
            sortKey = "shortname";
            ascending = true;
        } else if (strMenuSortbyTypeDesc.equalsIgnoreCase(sortType)) {
            sortKey = "extension";
            ascending = false;
        } else if (strMenuSortbyTypeAsc.equalsIgnoreCase(sortType)) {
            sortKey = "extension";
            ascending = true;
        } else if (strMenuSortbyTimeDescending.equalsIgnoreCase(sortType)) {
            sortKey = "filedate";
            ascending = false;
        } else if (strMenuSortbyTimeAscending.equalsIgnoreCase(sortType)) {
            sortKey = "filedate";
            ascending = true;
        }
        resetSortSelection(false);
        if (strMenuSortbyFileDesc.equals(sortType)) {
            itemZ2A.setSelection(true);
        } else if (strMenuSortbyFileAsc.equals(sortType)) {
            itemA2Z.setSelection(true);
        } else if (strMenuSortbyTypeDesc.equalsIgnoreCase(sortType)) {
            itemTypeSortDesc.setSelection(true);
        } else if (strMenuSortbyTypeAsc.equalsIgnoreCase(sortType)) {
            itemTypeSortAsc.setSelection(true);
        } else if (strMenuSortbyTimeDescending.equalsIgnoreCase(sortType)) {
            itemTimeDown.setSelection(true);
        } else if (strMenuSortbyTimeAscending.equalsIgnoreCase(sortType)) {
            itemTimeUp.setSelection(true);
        }
        startSearchThread(searchKey, searchOption, sortKey, ascending, filterDlgData, "", "");
        if (UtilityClass.DebugMode) {
            System.out.println("sort menu");
        }
    }

    void showFilterDialog() {
        if (filterDlgData == null) {
            filterDlgData = new FilterDlgData();
            filterDlgData.init();
        }
        FilterDlg filterDialog = new FilterDlg(shlmain, filterDlgData);
        // The filter settings are copied field by field into the existing filter object rather
        // than replacing it, so other holders of filterDlgData see the change.
        if (filterDialog.open(_sf.getIncludeFolder(_sf.getCurrentIndex()), _sf.getExcludeFolder(_sf.getCurrentIndex()))) {
            FilterDlgData target = filterDlgData;
            FilterDlgData result = filterDialog.getDlgFilters();
            target.chkFileFilter = result.chkFileFilter;
            target.chkPDF = result.chkPDF;
            target.chkDoc = result.chkDoc;
            target.chkXls = result.chkXls;
            target.chkPPT = result.chkPPT;
            target.chkTxt = result.chkTxt;
            target.chkhtmhtml = result.chkhtmhtml;
            target.chkrtf = result.chkrtf;
            target.includeXml = result.includeXml;
            target.chkcsv = result.chkcsv;
            target.includeMail = result.includeMail;
            target.includeImage = result.includeImage;
            target.includeArchive = result.includeArchive;
            target.chkOther = result.chkOther;
            target.txtFileType = result.txtFileType;
            target.chkTimeFilter = result.chkTimeFilter;
            target.dateFrom = result.dateFrom;
            target.dateTo = result.dateTo;
            target.dateType = result.dateType;
            target.lastDays = result.lastDays;
            target.lastMonths = result.lastMonths;
            target.lastYears = result.lastYears;
            target.filterBySize = result.filterBySize;
            target.minSize = result.minSize;
            target.maxSize = result.maxSize;
            target.sizeUnit = result.sizeUnit;
            filterDlgData.setPathFilter(pathFilter);
            runSearch();
        }
        // The reset button and filter check are on only while a file-type, time or size filter is
        // active.
        if (!filterDlgData.chkFileFilter && !filterDlgData.chkTimeFilter && !filterDlgData.filterBySize) {
            itemClear.setEnabled(false);
            itemFilter.setSelection(false);
            return;
        }
        itemClear.setEnabled(true);
        resetSortSelection(false);
        itemFilter.setSelection(true);
    }

    /**
     * Returns the translated mode name: "0" client, "1" agent, and any other value desktop.
     */
    static String getModeName() {
        String modeName;
        if ("0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
            modeName = lookupText("client");
        } else {
            if ("1".equals(configclass.getInstance("config.xml").getIndexAgent())) {
                modeName = lookupText("agent");
            } else {
                modeName = lookupText("desktop");
            }
        }
        return modeName;
    }

    /**
     * Home-view progress before the first search only. A negative percent hides the bar, and the
     * area is laid out again only when the bar's visibility changes.
     */
    static void showProgress(String text, int percent) {
        if (!bFirstSearchDone) {
            if (globalStatusComp == null || globalStatusComp.isDisposed()) {
                return;
            }
            if (!globalStatusComp.isVisible()) {
                setPanelVisible(true);
            }
            if (globalStatusLabel != null && !globalStatusLabel.isDisposed()) {
                globalStatusLabel.setText(text);
            }
            if (globalProgressBar != null && !globalProgressBar.isDisposed()) {
                boolean visible = globalProgressBar.isVisible();
                if (percent < 0) {
                    globalProgressBar.setVisible(false);
                } else {
                    globalProgressBar.setVisible(true);
                    globalProgressBar.setSelection(percent);
                }
                if (visible != globalProgressBar.isVisible()) {
                    globalStatusComp.layout(true);
                }
            }
        }
    }

    /**
     * Fills the table progress bar.
     */
    void completeProgress() {
        if (!myPageableTable.getProgressBar().isDisposed()) {
            myPageableTable.getProgressBar().setSelection(100);
        }
    }

    // 選択ファイルが検索語のハイライト表示に対応しているか
    boolean canShowHighlight() {
        // true only for a selected row in content mode whose key is a single term (no space, not
        // just two quotes) and whose file is pdf, doc, docx, ppt, pptx, xls or xlsx.
        TableItem[] items = myPageableTable.getTable().getSelection();
        boolean result = !isSelectionEmpty(items);
        if (result) {
            result = false;
            String filename = items[0].getText(0);
            if (bSearchContents && searchKey != null && !searchKey.contains(" ") && !searchKey.equals("\"\"")) {
                String key = searchKey;
                if (key.startsWith("\"") && key.endsWith("\"")) {
                    searchKey.substring(1, searchKey.length() - 1);
                }
                if (UtilityClass.isType(filename, "pdf") || UtilityClass.isType(filename, "doc") || UtilityClass.isType(filename, "docx") || UtilityClass.isType(filename, "ppt")
                        || UtilityClass.isType(filename, "pptx") || UtilityClass.isType(filename, "xls") || UtilityClass.isType(filename, "xlsx")) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Copies the selected file to the public folder, starts the HTTP server if it is not
     * "STARTED", and shows a link message that is also put on the clipboard.
     */
    static void shareSelectedFile() {
        TableItem[] items = myPageableTable.getTable().getSelection();
        if (isSelectionEmpty(items)) {
            showMustSelectFile();
            return;
        }
        copyFilesThread copyThread = new copyFilesThread();
        String[] files = { items[0].getText(0) };
        copyThread.init(mainUI, files, HttpServer.getPublicFolder(), true);
        copyThread.start();
        if (!"STARTED".equals(HttpServer.getHttpServerStatus())) {
            HttpServer.HttpServerStart();
        }
        String message = String.format(lookupText("FileSharedMsg"), items[0].getText(0),
                HttpServer.getHttpServerlink() + "/" + UtilityClass.getFilename(items[0].getText(0)));
        MessageBox box = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
        box.setText(lookupText("Info"));
        box.setMessage(message);
        UtilityClass.Copy2ClipBoard(message);
        box.open();
    }

    /**
     * Checks one view button and brings browser to the top for index 0, or txthitDetails for any
     * other index.
     */
    static void selectPreviewItem(int index) {
        deselectPreviewItems();
        BottomBar.getItem(index).setSelection(true);
        if (stackLayout != null) {
            if (index == 0) {
                stackLayout.topControl = browser;
            } else {
                stackLayout.topControl = txthitDetails;
            }
        }
        rightPaneStackComp.layout();
    }
}
