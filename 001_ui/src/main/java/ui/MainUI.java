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

public class MainUI  implements InterfaceAsynSearchDisplayEvent, InterfaceTableEvent,InterfaceTextEvent,KeyBoardEventInter,ShakeMouseEventInter,InterfaceUI
{
	private static SashForm mainSash; 
    private static MyPageableTable  myPageableTable; 
    private static MyText txthitDetails; 
    private static SearchText  txtSearchString;
    
    private static CompositeSearchText compositeText;
   
    private static boolean AsynStop = true; 
    private static boolean  bSearchContents = true;
    private static Label statusLabel;
    private static Composite globalStatusComp;
    private static Label globalStatusLabel;
    private static MyProgress  globalProgressBar;
    private String sFilename;
    private  static String searchKey = "";
    public static Label    btnSearch;
    private  static int nCount = 0;
	private static Composite upperBtnComp ;
	private static Composite rightPaneComp ;
	private static Composite rightPaneStackComp ;
	private static Composite leftPaneComp;
	private static Composite leftrightComp;
	private static Composite mainComposite ;
	private static Composite bottomPaneComp;
	
	
	 private  static SashForm  sash; 
	 private  static boolean  bIsShowable = false ;
	 private  static Button  ChkShowlineNo ;
	 
	 
    private static Shell  shlmain;
    private static MainUI  mainUI=null;
    private static UIGeneral   UIGen;
    private static int  searchOption;
    private  static IconShellAdapter   iconshellAdapter = null;
    private static TrayItem  trayItem = null;
    
    public static ServerSocket socket = null ;
    private static searchFolder _sf;
    private static String strMenuRecentFile = "RecentFile";
    private static String strMenuSortbyTimeAscending = "SortbyTimeAscending";
    private static String strMenuSortbyTimeDescending = "SortbyTimeDescending";
    private static String strMenuSortbyTypeAsc = "SortbyTypeAsc";
    private static String strMenuSortbyTypeDesc = "SortbyTypeDesc";
    private static String strMenuSortbyFileDesc = "SortbyFileDesc";
    private static String strMenuSortbyFileAsc = "SortbyFileAsc";

    public ServerSocket getSocket()
    {
    	return socket;
    }
    
    private static FilterDlgData filterDlgData = null;
   
	 
    //main menu
    private static Menu popMnuOther;
    private  static MenuItem mntmStatus;
    private  static MenuItem mntIfilterStatus;
    private  static MenuItem mntmOption;
    private  static MenuItem mntmInternetOption;
    private  static MenuItem mntmHelp;
    private  static MenuItem mntmReIndex;
    private  static MenuItem mntmStop;
    private  static MenuItem mntRegisterorNot;
    private  static MenuItem mntmExit;
    
    
    private  static CLabel lblBuynow;
    private  static CLabel ClblNotify;
	private  static ToolBar BottomBar;   
	private  static ToolBar FileActionBar;
    
    
    private  ArrayList<String> pathFilter = new ArrayList<String>();
    
    
    PDFPreview pd = null;
    ExcelPreview ep = null;
    DocPreview wd = null;
    DocxPreview wdx = null;
    PPTPreview pt = null;
    PPTXPreview ptx = null;
    OdtPreview od = null;
    
	private static Label lblNewLabel;
	private static Label lblNewLabel_1;
	private  static gif logo;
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
	private static Combo comboIndex ;
	
	  private static Spinner tableHeightSpin  ;
	  private static ToolItem sep ;
	  private static ToolBar filterToolbar;
	  private String m_queryRegString = "";
	  private static ToolItem btnManualUpdateNow = null;
	  private static ToolItem btnDelete;
	  private static ToolItem btnOpen;
	  private static ToolItem btnCopy;
	  private static ToolItem btnMove;
	  private static Spinner spinnerFontsize;
	  private static Combo cbmFontName;
	 
	  private String m_errFilename = "";


	  private static ToolItem btnFindNext;
	  private static ToolItem btnFindPrev;
	  private static ToolBar NextPrevBar;
	  
	  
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

	  
	  private static  String message = "";
	  private static Notification news;

	  
   static int WM_CLOSEEventTime =0;
  
   private static ToolItem abstractViewItem;
    
   private static ToolItem PDFPreViewItem;
 
   private static ToolItem txtViewItem;
   private static ToolItem lineViewItem;
   
   
   private static  Button RdoSeachFilename;
   private static  Button RdoSearchContent ;
   
   
   private static RecentList	 recentList = null;
   private static  MyBrowser browser;
    private static  StackLayout  stackLayout;
    
    private static MySynonymLink lkSynonym;
    
    private static boolean bFirstSearchDone = false;
    private static int[] savedSashWeights = {3, 1};
    
    public static  void    SetsearchKey(String string)
    {

    	searchKey = string;
    }
    
   
    public static void  SearchTextChange(String strSearchText)
    {

		// Typing triggers a live search only in file name mode. Content search is not started from
		// here.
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
    private static String  getSearchleftPic(boolean bTouched)
    {
    	String strPic;
    	// The agent mode "0", "1" or any other value selects the left logo translation key. Each
    	// mode has a touched and an untouched variant.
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
     * This loads every toolbar and notification image from class resources. It then applies the
     * configured colour theme.
     */
    private  void initResource(Display  display)
	{ 
    	// All loading shares one try block, so a single missing resource stops the rest. The
    	// images after it stay null and the colour theme is not applied.
    	try
    	{
    	getOSString();
	    	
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
		
		int iColorTheme = configclass.getInstance("config.xml").getColorTheme();
		ColorManager.setColorTheme(iColorTheme);
    	
    	}
    	catch(Exception e)
    	{
    		UtilityClass.OutputLogFile("initResource:" + e.getMessage());
    		
    	}
    }
    
    /**
     * The null and disposed check lets this be called for images that failed to load or were
     * already released.
     */
    private static void disposeImage(Image img)
    {
    	if (img != null && img.isDisposed() != true) 
    	{
    	    img.dispose();
    	    // This only clears the local parameter. The static field still refers to the now
    	    // disposed image.
    	    img = null;
    	  }
    }
     /**
      * This releases the native handles of the images created in initResource. It must run before
      * the display is disposed.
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
	  public  static void  InitDisplayMode()
	{
	
		   String isTabletMode = configclass.getInstance("config.xml").getTabletVer();
		   int resolution = Toolkit.getDefaultToolkit().getScreenResolution();
			// On a screen with more than 100 DPI, tablet mode is enabled only when no tablet
			// setting has been stored yet. An explicit stored value, including "0", is left alone.
			if(resolution >100 && isTabletMode.isEmpty())
			{ 
				// high-DPI screen: switch to tablet mode
				configclass.getInstance("config.xml").setTabletVer(1);
				isTabletMode = "1";
			}
			
		   // An empty stored bar height means nothing has been chosen yet. Tablet mode then uses
		   // the high bar and persists it, while normal mode uses the normal bar without saving
		   // it.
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
			   // A non-empty stored bar height must parse as an integer, otherwise Integer.valueOf
			   // throws NumberFormatException.
			   UtilityClass.barHeight  = Integer.valueOf(configclass.getInstance("config.xml").getbarHeight());
		   }
		   
	}
	 public static void main(final String[] args) {
		 
		 // With "_UnRegister" as the first argument, the program only runs the unregister export
		 // and exits without creating a display.
		 if(args.length>0 && "_UnRegister".equals(args[0]))
		 {
			 ExportRemoveRegisterCert();
			 return ;
		 }
		
		
		 Display display = new Display();
	     
	     shlmain= new Shell(display);
	     
		 shlmain.setSize(UtilityClass.scaleForDpi(1066), UtilityClass.scaleForDpi(764));
		 shlmain.setLayout(new FillLayout());
		
		 
		 InitConfig();
		 
		 
		 try {
				 if("none".equals( configclass.getInstance("config.xml").getIndexDir()) )
				 {
					 // find a free local port and store it in the config
					int iFreePort = 4000;
					while(true)
					{
						// The first port tried is 4001, because the counter is incremented before
						// use. An IOException means the port is taken, so the loop moves on to the
						// next number.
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
							// The loop gives up once the port passes 55000. In that case no port
							// is saved, and the bind below uses whatever port the config already
							// holds.
							if(iFreePort	>55000)
							{
								break;
							}
							
						}
					}
				 }
				 
				 // This socket stays open for the whole run and acts as a single-instance guard. A
				 // second copy that binds the same loopback port gets a BindException and exits.
				 socket = new ServerSocket(
				         configclass.getInstance("config.xml").getPort(), 10, 
				         InetAddress.getByAddress(new byte[] { 127,0,0,1 }));
			     
			 }
		 catch( BindException  b)
		 {
			 UtilityClass.OutputLogFile(b.getMessage());
			 MessageBox  messageBox = new MessageBox(shlmain,SWT.ICON_INFORMATION | SWT.OK);
			 messageBox.setText(innergetTranslate("Info"));
			 messageBox.setMessage(innergetTranslate("Must1Instance"));
			 messageBox.open();
		     shlmain.dispose();
		     display.dispose();
		     return ;
		 }
		 catch( Exception c)
	     {
			
			 UtilityClass.OutputLogFile(c.getMessage());
	     }
		     
   
		 // If the register notice dialog returns false, startup is abandoned before the business
		 // objects or resources are initialised.
		 if(ShowRegisterNoticeDlg(display) == false)
	     {
			 mainUI.exit();
	    	display.dispose();
	         return;
	     }
		 // Business objects must exist before the resources are loaded and the contents are
		 // created.
		 InitBizObjects();
		 mainUI.initResource(Display.getDefault());
		 
		 InitDisplayMode();
		 /*
		  * if index folder not being set no matter normal client, or tray agent,
		  * we will show dlg.
		  */
		 String strIndexFolder = configclass.getInstance("config.xml").getIndexDir();
		 // The option dialog is shown only when no index folder is set ("none" or blank).
		 // Cancelling it ends the program.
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
		 

	   // The required top bar height is the configured margin, plus the search text height, plus
	   // the vertical offset of its base composite. It is only known after the shell is open and
	   // laid out.
	   int barHeight =  UtilityClass.barMargin+  txtSearchString.getBounds().height + compositeText.getBaseComposite().getLocation().y;
	    int totalHeigh =  mainSash.getClientArea().height;
	    
	    // The top bar only ever grows here. For example, if the content needs 60 and barHeight is
	    // 50, the sash weights become {60, total - 60}, which gives the top pane exactly 60 pixels
	    // out of the client height.
	    if(barHeight >UtilityClass.barHeight)
	    {
	    	UtilityClass.barHeight = barHeight;
	    	mainSash.setWeights( new int[]{ UtilityClass.barHeight, totalHeigh-UtilityClass.barHeight});
	    }
	 
		// The window state is saved while the shell is being disposed, because the widgets are
		// still readable at that point.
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
		 Iconize();
		 // In any agent mode other than "0", monitoring starts only for the tray program when the
		 // stored progress is exactly "100". Otherwise the status label reports that monitoring
		 // has not started.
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
		 // This is the standard SWT event loop. It sleeps when there is no pending event and ends
		 // when the main shell is disposed.
		 while(shlmain != null && shlmain.isDisposed() == false)
		 {
			 if( display.readAndDispatch() == false)
			 {
				 display.sleep();
			 }
		 }
		 // Cleanup order after the loop is: exit the UI, then dispose the images, then dispose the
		 // display last.
		 mainUI.exit();
		 if(UtilityClass.DebugMode== true)
		 System.out.println("before disposeResource");
    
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
    	 final String oldF = oldFolder;
    	 final String newF = newFolder;
    
     
    	 Display.getDefault().asyncExec(new Runnable() {
    			@Override
    			public void run()
    			{
    				MessageBox  messageBox = new MessageBox(shlmain,SWT.ICON_INFORMATION | SWT.OK);
    				messageBox.setText(innergetTranslate("Info"));
    				String str = String.format(innergetTranslate("IndexFolderChanged"), oldF, newF);
    				messageBox.setMessage(str);
    				messageBox.open();
    				
    			}
    			
    	});
    		
    	 
     }
     @Override
     public void NotifyDiskChange(final  String strFolder)
     {
    	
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
		final	String _filename = filename;


		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run()
			{
				
				// A stop signal shows the pause message instead of the deleted file name. The
				// iTotal and iCur arguments are not used here.
				if(stopSignal == true)
				{
				
						if(!statusLabel.isDisposed())
							statusLabel.setText(innergetTranslate("WillPause"));
					
					iconTray.setTipText(innergetTranslate("WillPause"), false);
				}
				else
				{ 
					if(!statusLabel.isDisposed())
						statusLabel.setText(_filename + innergetTranslate("IndexDeleted"));
					iconTray.setTipText(innergetTranslate("IndexDeleted"), false);
				}
			}
		});
	
	}
	 
}
