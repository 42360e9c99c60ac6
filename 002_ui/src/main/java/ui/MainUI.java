package ui;

import biz.ConfigStore;
import biz.DocPreview;
import biz.ExcelPreview;
import biz.FileFilter;
import biz.FolderList;
import biz.HookManager;
import biz.HttpServer;
import biz.LicenseChecker;
import biz.NoticeFetcher;
import biz.PDFPreview;
import biz.PPTPreview;
import biz.PPTXPreview;
import biz.PageBuffer;
import biz.SearchHistoryEntry;
import biz.SearchIndexer;
import biz.ServiceManager;
import biz.UsageTracker;

import i18n.Messages;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TrayItem;

public class MainUI implements ProgressListener, FolderSource, MainHost, IndexUpdater, IndexHost, SearchHost {

    static SashForm mainSash;

    static ResultTable resultTable;
    static HighlightTextArea contentView;

    static SearchDialog searchBox;
    private static ControlGroup searchPanel;

    private static boolean stopFlag = true;
    static boolean contentSearch = true;
    static Label statusLabel;
    static Composite optionPanel;
    static Label pathLabel;
    static PaginationBar progressBar;
    String currentFile;
    static String searchKey = "";
    public static Label searchToggle;
    static int resultCount;

    private static Composite leftPanel;
    private static Composite rightTopPanel;
    static Composite viewHost;
    private static Composite sidePanel;
    private static Composite rightPanel;
    private static Composite rootPanel;
    private static Composite bottomPanel;

    static SashForm previewSash;
    private static boolean ready = false;

    static Button showLineNoButton;
    static Shell mainShell;
    static MainUI instance = null;
    static IndexInfoPresenter indexManager;
    static int searchOption;

    private static MinimizeListener shellListener = null;
    private static TrayItem trayItem = null;

    public static ServerSocket instanceSocket = null;
    static FolderList indexList;
    static String sortTimeAsc = "SortbyTimeAscending";
    static String sortTimeDesc = "SortbyTimeDescending";
    static String sortTypeAsc = "SortbyTypeAsc";
    static String sortTypeDesc = "SortbyTypeDesc";
    static String sortFileDesc = "SortbyFileDesc";
    static String sortFileAsc = "SortbyFileAsc";

    static FileFilter searchTask = null;

    static Menu popupMenu;

    static MenuItem menuItem1;
    static MenuItem menuItem2;
    static MenuItem menuItem3;
    static MenuItem menuItem4;
    static MenuItem menuItem5;
    static MenuItem menuItem6;
    static MenuItem menuItem7;
    static MenuItem menuItem8;
    static MenuItem menuItem9;
    static CLabel buyLabel;
    static CLabel notifyLabel;
    static ToolBar previewToolBar;
    private static ToolBar searchToolBar;

    ArrayList selectedFolders = new ArrayList();

    PDFPreview pdfPreview = null;
    ExcelPreview excelPreview = null;
    private DocPreview docPreview = null;
    PPTPreview pptPreview = null;
    PPTXPreview pptxPreview = null;

    private static Label contentRadioLabel;
    private static Label filenameRadioLabel;

    static HomeLinkLabel homeLink;

    static ToolItem resetItem;
    static ToolItem filterItem;
    private static ToolItem spacerItem;
    static ToolItem sortTimeDescItem;
    static ToolItem sortTimeAscItem;
    static ToolItem sortTypeAscItem;
    static ToolItem sortTypeDescItem;
    static ToolItem sortFileDescItem;
    static ToolItem sortFileAscItem;
    private static ToolItem recentItem;

    static Combo indexCombo;
    static Spinner barHeightSpinner;

    private static ToolItem indexComboItem;
    private static ToolBar filterToolBar;
    private String queryRegString = "";
    private static ToolItem indexManualItem = null;
    private static ToolItem deleteItem;
    private static ToolItem openFileItem;
    private static ToolItem copyItem;
    private static ToolItem moveItem;

    static Spinner fontSizeSpinner;
    static Combo fontCombo;

    String stoppedAt = "";
    static ToolItem findNextItem;
    static ToolItem findPrevItem;
    static ToolBar findToolBar;

    private static Image buyImage = null;
    private static Image buyFocusImage = null;
    private static Image registerImage = null;
    private static Image registerFocusImage = null;
    private static Image leftTouchedImage = null;
    private static Image leftImage;
    private static Image historyImage;
    private static Image sortFileAscImage;
    private static Image sortFileDescImage;
    private static Image sortTypeAscImage;
    private static Image sortTypeDescImage;
    private static Image sortTimeAscImage;
    private static Image sortTimeDescImage;
    private static Image filterImage;
    private static Image resetImage;
    private static Image deleteImage;
    private static Image openFileImage;
    private static Image moveImage;
    private static Image copyImage;
    private static Image previewImage;
    private static Image textImage;
    private static Image abstractImage;
    private static Image lineImage;
    private static Image nextKeyImage;
    private static Image prevKeyImage;
    static Image noticeImage;
    static Image noticeAltImage;
    static Image notice2Image;
    static Image notice2AltImage;

    private static IdleMonitor idleState;
    static String notifyText = "";
    static NoticeFetcher noticeFetcher;

    static int count = 0;
    static ToolItem abstractItem;
    private static ToolItem pdfItem;
    private static ToolItem textItem;
    static ToolItem lineItem;
    static Button filenameRadio;
    static Button contentRadio;
    static UsageTracker usageTracker = null;

    static PreviewBrowser previewBrowser;
    static StackLayout previewStack;
    private static SynonymLink synonymLink;
    static boolean layoutDone = false;

    private static int[] defaultWeights = { 3, 1 };

    public static void setSearchKey(String txt) {
        searchKey = txt;
    }

    public static void searchFileName(String text) {

        // Only runs for file-name searches; content searches go through runSearch.
        if (contentSearch) {
            return;
        }
        text = text.toLowerCase();

        if (Utils.debug) {
            System.out.println("+++++++++++++++SearchFileName: searchText(" + text + ")");
        }
        ensureSearchShown();
        instance.setStopSignal(false);

        // On the search worker thread, widgets cannot be touched directly, so the reset is posted
        // to the UI thread. On the UI thread it is done inline.
        if (Utils.searchThreadName.equals(Thread.currentThread().getName())) {
            Display.getDefault().asyncExec(new ResetResultViewTask());
        } else {
            // リストを初期化し、検索ボタンの画面表示を切り替える
            setSearchButtonState(false);
            resultTable.getTableView().clear();
            contentView.clear();

            showLineNoButton.setVisible(true);
            showLineNoButton.setEnabled(false);
            fontSizeSpinner.setVisible(false);
            fontCombo.setVisible(false);

        }

        // Utils.sortOrder is stored as 0 or non-zero; any non-zero value selects the reverse order
        // flag.
        boolean order = Utils.sortOrder != 0;

        searchOption = 0;
        if (Utils.debug) {
            System.out.println("search thread is starting...");
        }
        startSearchThread(text, searchOption, "filedate", order, searchTask, "", "");
    }

    @Override
    public final FolderList getFolderList() {
        return indexList;
    }

    static String getSidebarImageName(boolean isTouched) {

        String imageName;
        ConfigStore.getInstance("config.xml");
        if ("0".equals(ConfigStore.getMainMode())) {
            if (isTouched) {
                imageName = lookupText("clientleftTouched");
            } else {
                imageName = lookupText("clientleft");
            }
        } else {
            ConfigStore.getInstance("config.xml");
            if ("1".equals(ConfigStore.getMainMode())) {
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

    @Override
    public final ProgressListener getProgressListener() {
        return instance;
    }

    private static void disposeImage(Image img) {

        if ((img != null) && !img.isDisposed()) {
            img.dispose();
        }
    }

    public static void main(String[] args) {

        if (args.length > 0 && "_UnRegister".equals(args[0])) {

            ConfigStore conf = ConfigStore.getInstance("config.xml");
            String key = ConfigStore.getLicenseKey();
            LicenseChecker.setServer(ConfigStore.getLicenseServer());
            LicenseChecker.unregister(key);

            File certFile = new File(".cert");
            if (certFile.isFile() && certFile.exists()) {
                certFile.delete();
            }

            ConfigStore.setLicenseKey("none");
            conf.save();

            return;
        }

        // ウインドをつくる
        Display display = new Display();
        mainShell = new Shell(display);
        mainShell.setSize(Utils.scale(1066), Utils.scale(764));
        mainShell.setLayout(new FillLayout());

        try {
            Utils.currentSetting = Utils.defaultSetting;

            // config.xmlが無いか壊れている場合は config.xml.tmp から戻す
            final String conFName = "config.xml";
            File con = new File(conFName);

            boolean property = true;
            if (!con.exists()) {
                property = false;
            } else {
                long length = con.length();
                // A file shorter than 10 bytes is treated as damaged, like a missing one, and is
                // replaced by config.xml.tmp when that file exists. If neither holds usable data,
                // loading continues with whatever config.xml holds.
                if (length < 10) {
                    property = false;
                }
            }

            if (property == false) {
                File tmp = new File("config.xml.tmp");
                if (tmp.exists()) {
                    FileUtils.copyFile(tmp, con);
                }
            }

            // The instance and the folder list must exist before the folders are loaded, because
            // many static helpers below reach both through the static fields.
            instance = new MainUI();
            indexList = new FolderList();
            ConfigStore.getInstance(conFName);
            ConfigStore.getInstance(conFName);
            ConfigStore.loadFolders(indexList);
            ConfigStore.getInstance(conFName);

            // An index directory of "none" marks a first run. Only then is the user asked for a
            // language. Any answer not listed, including English, maps to language 2.
            if ("none".equals(ConfigStore.getIndexDir())) {
                ConfigStore.getInstance(conFName);
                String defLang = ConfigStore.getDefaultLanguage();
                LanguageDialog langDialog = new LanguageDialog(mainShell, defLang);

                String lang = langDialog.open();
                if (lang.equalsIgnoreCase("Japanese")) {
                    ConfigStore.getInstance(conFName);
                    ConfigStore.setLanguage(1);
                } else if (lang.equalsIgnoreCase("English")) {
                    ConfigStore.getInstance(conFName);
                    ConfigStore.setLanguage(2);
                } else if (lang.equalsIgnoreCase("Chinese Simplified")) {
                    ConfigStore.getInstance(conFName);
                    ConfigStore.setLanguage(0);
                } else if (lang.equalsIgnoreCase("Chinese Traditional")) {
                    ConfigStore.getInstance(conFName);
                    ConfigStore.setLanguage(3);
                } else {
                    ConfigStore.getInstance(conFName);
                    ConfigStore.setLanguage(2);
                }
            }

            // An empty folder list after loading triggers a one-time move of older index data into
            // a folder entry of its own.
            if (indexList.size() == 0) {
                migrateIndexData();
            }

            indexManager = new IndexInfoPresenter();
            indexManager.setFolders(indexList);
            ConfigStore.getInstance(conFName);
            int rowHeightMode = ConfigStore.getRowHeightMode();
            if (rowHeightMode == 0) {
                GC gc = new GC(mainShell);
                FontData[] fontData = gc.getFont().getFontData();
                float basePt = fontData[0].height;
                // The name line is measured one point larger than the base font. The original
                // height is kept in basePt and restored before the other three lines are measured.
                fontData[0].height += 1.0F;
                Font boldFont = new Font(Display.getDefault(), fontData);
                gc.setFont(boldFont);
                Point fsExtent = gc.textExtent("file");
                // The larger font is no longer needed once the name line has been measured, so it
                // is disposed here rather than kept until the GC is disposed.
                boldFont.dispose();
                fontData[0].height = basePt;
                gc.setFont(new Font(Display.getDefault(), fontData));
                Point dsExtent1 = gc.textExtent("des1");
                Point dsExtent2 = gc.textExtent("des2");
                Point pthExtent = gc.textExtent("path");

                gc.dispose();
                // Each result row shows four lines: a name line one point larger than the others,
                // two description lines and a path line. For example, extents of 17, 15, 15 and 15
                // pixels give 17 + 15 + 15 + 15 + 4 = 66 pixels; the 4 adds padding.
                Utils.rowHeight = fsExtent.y + dsExtent1.y + dsExtent2.y + pthExtent.y + 4;
            } else {
                ConfigStore.getInstance(conFName);
                Utils.rowHeight = ConfigStore.getRowHeight();
            }

            ConfigStore.getInstance(conFName);
            Utils.debug = ConfigStore.isDebug();

            ConfigStore.getInstance(conFName);
            Utils.pageSize = ConfigStore.getPageSize();

            ConfigStore.getInstance(conFName);
            Utils.indexDebug = ConfigStore.getIndexDebug().equals("1");

            Utils.log(Utils.getEnvironmentInfo());
            Utils.init();

            ConfigStore.getInstance(conFName);
            LicenseChecker.setServer(ConfigStore.getLicenseServer());

            noticeFetcher = new NoticeFetcher();
            notifyText = noticeFetcher.fetch();

            HttpServer.init(true);
            HttpServer.addContext("public", "/public", 0);
            HttpServer.start();

            ConfigStore.getInstance(conFName);
            ConfigStore.setHttpPort(HttpServer.getPort());
        } catch (Exception ex) {
            ex.printStackTrace();
            Utils.showError(mainShell, "Exception happened in reading the config.xml," + ex.getLocalizedMessage());
        }

        try {
            ConfigStore.getInstance("config.xml");
            // On a first run, a free loopback port is chosen by probing upward from 4001, and the
            // result is saved. The probe socket is closed again at once; the socket that holds the
            // port is opened below.
            if ("none".equals(ConfigStore.getIndexDir())) {
                // 空いているポートを探す
                int startPort = 4000;
                while (true) {
                    startPort++;
                    try {
                        instanceSocket = new ServerSocket(startPort, 10, InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }));
                        instanceSocket.close();
                        instanceSocket = null;
                        ConfigStore.getInstance("config.xml");
                        ConfigStore.setInstancePort(startPort);
                        ConfigStore.getInstance("config.xml").save();
                        break;
                    } catch (IOException ex) {
                        Utils.log("the port is used:" + startPort);
                        // The loop stops after port 55001 even if no port was free, so the saved
                        // instance port is then left unchanged.
                        if (startPort > 55000) {
                            break;
                        }
                    }
                }
            }
            ConfigStore.getInstance("config.xml");
            // This socket stays open for the process's lifetime. A second copy of the program
            // fails to bind the same port and is sent to the BindException branch below, which
            // limits the program to one running instance.
            instanceSocket = new ServerSocket(ConfigStore.getInstancePort(), 10, InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }));

        } catch (final BindException ex) {

            Utils.log(ex.getMessage());
            MessageBox messageWindow = new MessageBox(mainShell, SWT.ICON_INFORMATION | SWT.OK);
            messageWindow.setText(lookupText("Info"));
            messageWindow.setMessage(lookupText("Must1Instance"));
            messageWindow.open();

            mainShell.dispose();
            display.dispose();
            return;
        }

        catch (final Exception ex) {
            Utils.log(ex.getMessage());

        }

        boolean licResult = false;
        Shell licDlg = new Shell(display);

        // License states: 1 is a valid key, 2 is a trial with days left, 3 is an expired trial.
        // States 2 and 3 show the same dialog, and the program continues only if that dialog
        // returns true.
        int license = instance.getLicenseState();

        if (license == 2) {
            LicenseDialog trialDlg = new LicenseDialog(licDlg, ConfigStore.getInstance("config.xml").getTrialDaysLeft());
            if (!trialDlg.open()) {
                licDlg.close();
                licResult = false;
            } else {
                licDlg.close();
                licResult = true;
            }
        } else if (license == 3) {
            LicenseDialog trialDlg = new LicenseDialog(licDlg, ConfigStore.getInstance("config.xml").getTrialDaysLeft());
            if (!trialDlg.open()) {
                licDlg.close();
                licResult = false;
            } else {
                licDlg.close();
                licResult = true;
            }
        } else {
            licDlg.close();
            licResult = true;

        }

        // A refused license shuts down through exit(), which also stops the tracker and HTTP
        // server started earlier, before the display is disposed.
        if (!licResult) {
            instance.exit();

            display.dispose();
            return;
        }

        ConfigStore.getInstance("config.xml");
        Utils.encodingMode = ConfigStore.getEncodingMode();

        ConfigStore.getInstance("config.xml");
        Utils.sortOrder = Integer.valueOf(ConfigStore.getSortOrder());

        ConfigStore.getInstance("config.xml");
        // In mode "0" the indexing state is forced to "100". Elsewhere, "100" is treated as
        // "nothing to index", so this mode never starts indexing on its own.
        if ("0".equals(ConfigStore.getMainMode())) {
            ConfigStore.getInstance("config.xml");
            if (!"100".equals(ConfigStore.getIndexingState())) {
                ConfigStore.getInstance("config.xml");
                ConfigStore.setIndexingState("100");
            }
        }

        idleState = new IdleMonitor(Display.getDefault(), instance);
        usageTracker = new UsageTracker();
        usageTracker.start();

        instance.initResources(Display.getDefault());

        // 画面の解像度が100を超え、設定が空の場合は "1" にする
        ConfigStore.getInstance("config.xml");
        String dpiMode = ConfigStore.getDpiMode();

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        int dpi = toolkit.getScreenResolution();

        // High-DPI screens (above 100 dpi) with no saved preference are switched to mode 1 once.
        // That makes the taller search area below the default.
        if ((dpi > 100) && (dpiMode.isEmpty())) {
            ConfigStore.getInstance("config.xml");
            ConfigStore.setDpiMode(1);
            dpiMode = "1";
        }

        ConfigStore.getInstance("config.xml");
        if (ConfigStore.getSearchAreaHeight().isEmpty()) {
            if (dpiMode.equals("1")) {
                Utils.searchAreaHeight = Utils.largeSearchAreaHeight;
                ConfigStore.getInstance("config.xml");
                ConfigStore.setSearchAreaHeight(Utils.searchAreaHeight);
            } else {
                Utils.searchAreaHeight = Utils.defaultSearchAreaHeight;
            }
        } else {
            ConfigStore.getInstance("config.xml");
            Utils.searchAreaHeight = Integer.valueOf(ConfigStore.getSearchAreaHeight());
        }

        boolean showWizard = true;
        ConfigStore.getInstance("config.xml");
        String awakeMode = ConfigStore.getIndexDir();

        // Without an index directory the settings dialog must be completed first. Cancelling it
        // returns false, and the program exits without building the window.
        if ("none".equals(awakeMode) || awakeMode.trim().isEmpty()) {
            showWizard = showSettings(true);
        } else {
            showWizard = true;
        }

        if (showWizard) {

            buildUi(display);
            mainShell.open();
            // Once the shell is open and laid out, the real height of the search area is known. If
            // it exceeds the stored height, the sash weights are reset so the search controls are
            // not cut off.
            int leftHeight = Utils.searchAreaMargin + searchBox.getBounds().height + searchPanel.lastRow.getLocation().y;
            int totalHeight = mainSash.getClientArea().height;

            if (leftHeight > Utils.searchAreaHeight) {
                Utils.searchAreaHeight = leftHeight;
                mainSash.setWeights(new int[] { Utils.searchAreaHeight, totalHeight - Utils.searchAreaHeight });
            }

            mainShell.addDisposeListener(new ShellDisposeHandler());

            Utils.onWindowOpened();

            applyTrayMode();

            ConfigStore.getInstance("config.xml");
            if (!"0".equals(ConfigStore.getMainMode())) {

                if (!statusLabel.isDisposed()) {
                    ConfigStore.getInstance("config.xml");
                    if ("1".equals(ConfigStore.getTrayMode())) {
                        ConfigStore.getInstance("config.xml");
                        if ("100".equals(ConfigStore.getIndexingState())) {
                            Monitor2.showMonitoring();
                            statusLabel.setText(lookupText("IconMsgEndMonitor"));
                        } else {
                            statusLabel.setText(lookupText("IconMsgEndUnMonitor"));
                        }
                    } else {
                        statusLabel.setText(lookupText("IconMsgEndUnMonitor"));
                    }
                } else {
                    statusLabel.setText(lookupText("IconMsgEndUnMonitor"));
                }
            }

            // The standard SWT event loop. It runs until exit() disposes the shell and sets
            // mainShell to null.
            while (mainShell != null && !mainShell.isDisposed()) {

                if (!display.readAndDispatch()) {
                    display.sleep();
                }
            }

            instance.exit();

            if (Utils.debug) {
                System.out.println("before disposeResource");
            }

            // resource dispose must be before disp dispose
            disposeImage(buyImage);
            disposeImage(buyFocusImage);
            disposeImage(registerImage);
            disposeImage(registerFocusImage);
            disposeImage(leftImage);
            disposeImage(leftTouchedImage);
            disposeImage(historyImage);
            disposeImage(sortFileAscImage);
            disposeImage(sortFileDescImage);
            disposeImage(sortTypeAscImage);
            disposeImage(sortTypeDescImage);
            disposeImage(sortTimeAscImage);
            disposeImage(sortTimeDescImage);
            disposeImage(filterImage);
            disposeImage(resetImage);
            disposeImage(deleteImage);
            disposeImage(openFileImage);
            disposeImage(copyImage);
            disposeImage(moveImage);

            disposeImage(previewImage);
            disposeImage(textImage);
            disposeImage(abstractImage);
            disposeImage(lineImage);
            disposeImage(nextKeyImage);
            disposeImage(prevKeyImage);
            disposeImage(noticeImage);
            disposeImage(notice2Image);
            disposeImage(noticeAltImage);
            disposeImage(notice2AltImage);

            display.dispose();
        } else {
            instance.exit();
            display.dispose();
        }
    }

    @Override
    public final void showMessage(final String title, final String message) {
        Display.getDefault().asyncExec(new MessageTask(this, title, message));
    }

    @Override
    public final void onIndexUpdated() {
        Display.getDefault().asyncExec(new IndexUpdatedTask(this));

    }

    @Override
    public final void onFolderStatus(final String path, final boolean folderSearch) {

        Display.getDefault().asyncExec(new FolderStatusTask(this, folderSearch, path));
    }

    // Trayアイコンのオン/オフの切換を行う
    static void applyTrayMode() {

        ConfigStore.getInstance("config.xml");
        boolean tray = "1".equals(ConfigStore.getTrayMode());

        if (tray) {

            if (trayItem == null || trayItem.isDisposed()) {

                trayItem = Monitor2.createTrayItem(
                        instance,
                        mainShell,
                        indexManager);

                if (trayItem != null) {
                    shellListener = new MinimizeListener();
                    shellListener.attach(mainShell, instance);
                    mainShell.addShellListener(shellListener);
                    mainShell.setMinimized(true);

                    ConfigStore.getInstance("config.xml");
                    if (!"0".equals(ConfigStore.getMainMode())) {
                        instance.createIndex(false, true);
                    }
                }
            }
        } else {

            // Switching tray mode off removes the icon and its shell listener. The next enable
            // creates them fresh, because trayItem is set to null.
            if ((trayItem != null) && !trayItem.isDisposed()) {
                Monitor2.removeTray(false);
                mainShell.removeShellListener(shellListener);
                shellListener = null;
                trayItem = null;
            }

            ConfigStore.getInstance("config.xml");
            // Without the tray, a pending index (state not "100") with a non-zero interval is
            // built at startup. Startup, create-current and startup-update options run a full
            // indexing thread; any other option runs an update through the search thread.
            if (!"100".equals(ConfigStore.getIndexingState())) {
                ConfigStore.getInstance("config.xml");
                if (ConfigStore.getIndexInterval() != 0) {

                    // 起動時に検索もしくはインデクシングを行う
                    ConfigStore.getInstance("config.xml");
                    String selectOption = ConfigStore.getStartupOption();
                    // Integer.valueOf throws NumberFormatException if the stored startup option is
                    // not a number.
                    int soption = Integer.valueOf(selectOption).intValue();
                    if ((soption == Utils.OPTION_STARTUP) || (soption == Utils.OPTION_CREATE_CURRENT) || (soption == Utils.OPTION_STARTUP_UPDATE)) {
                        searchOption = Utils.OPTION_STARTUP;
                        if (Utils.debug) {
                            System.out.println("searchoption = " + searchOption);
                        }
                        IndexingThread scThread = new IndexingThread();
                        scThread.init(
                                instance,
                                searchOption);
                        scThread.start();
                    } else {
                        searchOption = Utils.OPTION_UPDATE;
                        if (Utils.debug) {
                            System.out.println("searchoption = " + searchOption);
                        }

                        startSearchThread(
                                "dummy",
                                searchOption,
                                "filedate",
                                false,
                                searchTask,
                                "",
                                "");

                    }
                }
            }
        }
    }

    /**
     * Returns false when the index directory cannot be used. In that case the directory setting is
     * cleared and the settings dialog is shown so the user can pick another. A check result of 1
     * means writable; 0 falls back to SearchIndexer's own check.
     */
    private static boolean checkWriteAccess() {

        boolean ret = true;
        ConfigStore.getInstance("config.xml");
        String indexDir = ConfigStore.getIndexDir();
        // インデックス保存先ディレクトリの書き込み権限のチェック
        int rt = Utils.checkWritable(indexDir);
        if (rt == 0) {
            if (!SearchIndexer.canWriteFallback()) {
                ret = false;
            } else {
                ret = true;
            }
        } else if (rt != 1) {
            MessageBox messageWindow = new MessageBox(mainShell, SWT.ICON_INFORMATION | SWT.OK);
            messageWindow.setText(lookupText("Info"));
            messageWindow.setMessage(lookupText("NeedWriteAccessRight") + indexDir);
            messageWindow.open();
            ret = false;
        }

        if (!ret) {
            ConfigStore.getInstance("config.xml");
            ConfigStore.setIndexDir("");
            showSettings(false);
        }

        return ret;

    }

    /**
     * Checks every folder of the current index entry, which may hold several paths separated by
     * ";". All invalid paths are listed in one message rather than stopping at the first.
     */
    private static boolean validateFolders() {

        boolean ret = true;
        String[] ff = null;
        String strInvalidFolder = "";
        int sfp = indexList.getCurrent();
        String strInSearchFolder = indexList.getFolders(sfp);
        if (strInSearchFolder.contains(";")) {
            ff = strInSearchFolder.split(";");
            for (String f : ff) {
                int r = Utils.checkFolder(f);
                if (r != 1) {
                    strInvalidFolder = strInvalidFolder + System.getProperty("line.separator") + f;
                }
            }

        } else {

            int r = Utils.checkFolder(strInSearchFolder);
            if (r != 1) {
                strInvalidFolder = strInvalidFolder + System.getProperty("line.separator") + strInSearchFolder;
            }
        }

        if (!strInvalidFolder.isEmpty()) {
            // ディレクトリなし
            ret = false;
            MessageBox messageWindow = new MessageBox(mainShell, SWT.ICON_INFORMATION | SWT.OK);
            messageWindow.setText(lookupText("Info"));
            messageWindow.setMessage(lookupText("NoFolder") + System.getProperty("line.separator") + strInvalidFolder);
            messageWindow.open();
            showSettings(false);
        }
        return ret;
    }

    @Override
    public final void createIndex(boolean createAllIndex, boolean showWarning) {

        // State "100" means indexing is already complete. Only a forced full rebuild
        // (createAllIndex) goes past that.
        ConfigStore.getInstance("config.xml");
        if ("100".equals(ConfigStore.getIndexingState())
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
            // The program folder must also be writable, which indexing seems to need. A failure to
            // resolve the path is ignored, and indexing proceeds.
            String program_path = new File(".").getCanonicalPath();
            int rt = Utils.checkWritable(program_path);
            if (rt != 1) {
                MessageBox messageWindow = new MessageBox(mainShell, SWT.ICON_INFORMATION | SWT.OK);
                messageWindow.setText(lookupText("Info"));
                messageWindow.setMessage(lookupText("NeedWriteAccessRight") + program_path);
                messageWindow.open();
                return;

            }
        } catch (Exception ex2) {
        }

        if (showWarning) {
            ConfigStore.getInstance("config.xml");
            // The confirmation is only shown before the very first index (no last-index info) and
            // not in index mode 2. Cancelling marks indexing as done so the prompt does not return
            // on every start.
            if (ConfigStore.getLastIndexInfo().isEmpty()) {
                ConfigStore.getInstance("config.xml");
                if (ConfigStore.getIndexMode() != 2) {
                    MessageBox messageWindow = new MessageBox(mainShell, SWT.ICON_INFORMATION | SWT.OK | SWT.CANCEL);
                    messageWindow.setText(lookupText("Info"));
                    messageWindow.setMessage(lookupText("ConfirmCreateIndexData"));
                    int res = messageWindow.open();
                    if (SWT.CANCEL == res) {
                        ConfigStore.getInstance("config.xml");
                        ConfigStore.setIndexingState("100");
                        doIt = false;
                    }
                }

            }
        }

        if (doIt) {
            ConfigStore.getInstance("config.xml");
            // An incremental update is chosen when an interval is set; with interval 0 the whole
            // index is rebuilt.
            if (!"100".equals(ConfigStore.getIndexingState()) || (createAllIndex == true)) {
                if (createAllIndex == true) {
                    searchOption = Utils.OPTION_CREATE_ALL;
                } else {
                    ConfigStore.getInstance("config.xml");
                    if (ConfigStore.getIndexInterval() != 0) {
                        searchOption = Utils.OPTION_UPDATE;
                    } else {
                        searchOption = Utils.OPTION_REBUILD;
                    }
                }

                // The monitor state and the filter are reset before indexing so stale results are
                // not shown against the rebuilt index.
                Monitor2.resetState();
                resetSearch();

                startSearchThread(
                        "dummy",
                        searchOption,
                        "filedate",
                        false,
                        searchTask,
                        "",
                        "");
            } else {
                instance.setStopSignal(true);
            }

        }
    }

    @Override
    public final void onFileCommandFinished(final String option, final String path) {
        // Copy and move finish by opening the target folder in Explorer; delete does not.
        if (!option.equals("deleteCmd")) {

            try {
                Runtime rt = Runtime.getRuntime();
                rt.exec(new String[] { "explorer", path });
            } catch (Exception ex) {
                Utils.log(ex.getMessage());
            }
        }

        // For every command except copy, the UI is prepared synchronously, because the file list
        // it shows may now be stale. The completion task is then queued.
        if (!option.equals("copyCmd")) {
            Display.getDefault().syncExec(new FileCommandPrepareTask(this));
        }
        Display.getDefault().asyncExec(new FileCommandDoneTask(this, option));
    }

    @Override
    public final void onFileFound(final String filename, final String folder) {

        Display.getDefault().asyncExec(new FileEntryTask(this, folder, filename));
    }

    @Override
    public final void setStatus(final boolean status) {

        Display.getDefault().asyncExec(new StatusTask(this, status));
    }

    @Override
    public final void setButtonsEnabled(final boolean butterEnabled) {

        Display.getDefault().asyncExec(new ButtonStateTask(this, butterEnabled));
    }

    /**
     * Entry point for every search or indexing run. Folder validity is checked first, then any
     * running search or index thread is stopped, and only then is the stop flag cleared for the
     * new thread.
     */
    static void startSearchThread(
            final String searchKey,
            final int searchOptionRef,
            String sortKey,
            final boolean order,
            final FileFilter searchTask,
            final String includePaths,
            final String excludePaths) {

        // 検索フォルダに無効なフォルダが含まれていないかチェックする
        ConfigStore.getInstance("config.xml");
        // The folder check is skipped in mode "0", the only mode that never indexes local folders
        // itself.
        if (!"0".equals(ConfigStore.getMainMode())) {
            for (int sf = 0; sf < indexList.size(); sf++) {
                if (indexList.isEnabled(sf)) {
                    String strInSearchFolder = indexList.getFolders(sf);
                    String[] searchFolders = strInSearchFolder.split(";");
                    for (int i = 0; i < searchFolders.length; i++) {
                        File fi = new File(searchFolders[i]);
                        String invalidFolder = "";

                        if (!fi.isDirectory()) {
                            invalidFolder = searchFolders[i] + "\r\n" + lookupText("ErrInSearchFolder");
                        }

                        if (!invalidFolder.isEmpty()) {
                            String Message = lookupText("error") + "\r\n" + invalidFolder + "\r\n" + lookupText("UseOptionDlg");
                            Utils.showError(mainShell, Message);
                            return;
                        }
                    }
                }
            }
        }

        // 自分以外の目次作成スレッドが有る場合は、それをストップする
        instance.stopOtherSearchThreads();

        // 終了フラグをリセット
        instance.setStopSignal(false);

        // 検索スレッドの開始
        SearchThread st = new SearchThread();
        st.configure(
                instance,
                indexList,
                searchKey,
                searchOptionRef,
                contentSearch,
                Utils.searchThreadName,
                includePaths,
                excludePaths);

        st.setSort(sortKey, order);
        st.setFilter(searchTask);

        st.start();
    }

    @Override
    public final void stopOtherSearchThreads() {

        if (Utils.debug) {
            System.out.println("StopOtherCreateIndexThread");
        }

        instance.setStopSignal(true);

        try {
            // The thread array is sized from activeCount, which is only an estimate. enumerate
            // fills at most that many slots, and its return value, not the array length, bounds
            // the loop.
            int ptcnt = Thread.activeCount();
            Thread[] ts = new Thread[ptcnt];
            int rt = Thread.enumerate(ts);

            // Only the first search or index thread found is joined, and only for
            // Utils.joinTimeout. After the timeout the new thread may start while the old one is
            // still finishing.
            for (int i = 0; i < rt; i++) {
                if (Utils.searchThreadName.equals(ts[i].getName())) {
                    ts[i].join(Utils.joinTimeout);
                    return;
                }
                if (Utils.indexThreadName.equals(ts[i].getName())) {
                    ts[i].join(Utils.joinTimeout);
                    return;
                }
            }

        } catch (Exception ex) {
            Utils.log("error in stop the previous index creating thread.");
        }

    }

    private static int showConfirm(String message, int buttons) {

        MessageBox messageWindow = new MessageBox(mainShell, buttons | SWT.ICON_INFORMATION);
        int res;
        messageWindow.setMessage(message);
        res = messageWindow.open();

        return res;
    }

    /**
     * The manual index button is enabled only outside mode "0": always when the tray is off, and
     * only in index mode 2 when it is on.
     */
    private static void updateIndexButton() {
        if ((indexManualItem != null) && !indexManualItem.isDisposed()) {
            boolean cf = false;

            ConfigStore.getInstance("config.xml");
            if (!"0".equals(ConfigStore.getMainMode())) {
                ConfigStore.getInstance("config.xml");
                if ("1".equals(ConfigStore.getTrayMode())) {
                    ConfigStore.getInstance("config.xml");
                    if ("1".equals(ConfigStore.getTrayMode())) {
                        ConfigStore.getInstance("config.xml");
                        if (ConfigStore.getIndexMode() == 2) {
                            cf = true;
                        }
                    }
                } else {
                    cf = true;
                }
            }
            indexManualItem.setEnabled(cf);
        }
    }

    private static void buildUi(Display disp) {

        // 前回のウインドウサイズ取得、設定
        ConfigStore.getInstance("config.xml");
        String size = ConfigStore.getWindowBounds();
        // Saved window bounds use "width:height" or "width:height:x:y". For example,
        // "1066:764:120:80" restores a 1066×764 window at (120, 80).
        String[] sizes = size.split(":");
        if (sizes != null) {
            int width = Integer.valueOf(sizes[0]);
            int height = Integer.valueOf(sizes[1]);

            if (sizes.length == 2) {
                // by size only
                mainShell.setSize(width, height);
            } else if (sizes.length == 4) {
                int sx = Integer.valueOf(sizes[2]);
                int sy = Integer.valueOf(sizes[3]);

                // A saved x or y that is not positive, or that lies within 50 pixels of the
                // screen's right or bottom edge, is replaced by 50. This keeps the window
                // reachable after a screen change.
                int rbx = 50;

                if (sx > 0) {
                    rbx = sx;
                }
                if (rbx >= Toolkit.getDefaultToolkit().getScreenSize().width - 50) {
                    rbx = 50;
                }

                int rby = 50;

                if (sy > 0) {
                    rby = sy;
                }
                if (rby >= Toolkit.getDefaultToolkit().getScreenSize().height - 50) {
                    rby = 50;
                }

                mainShell.setSize(width, height);
                mainShell.setBounds(rbx, rby, width, height);
            }
        } else {
            mainShell.setSize(Utils.scale(1066), Utils.scale(764));
        }

        // ----タイトルの設定-------
        String title = "";
        ConfigStore.getInstance("config.xml");
        if ("1".equals(ConfigStore.getMainMode())) {
            title = lookupText("Title") + lookupText("Version") + lookupText("TitleAgent");
        } else {
            ConfigStore.getInstance("config.xml");
            if ("0".equals(ConfigStore.getMainMode())) {
                title = lookupText("Title") + lookupText("Version") + lookupText("TitleClient");
            } else {
                title = lookupText("Title") + lookupText("Version");
            }
        }

        if (instance.getLicenseState() == 2) {
            title = title + " : " + lookupText("Trying");
        } else if (instance.getLicenseState() == 1) {
            title = title + " : " + lookupText("ValidLic");
        }

        mainShell.setText(title);
        mainShell.addListener(SWT.Close, new ShellCloseHandler());
        rootPanel = new Composite(mainShell, SWT.NONE);
        rootPanel.setLayout(new FillLayout());
        mainSash = new SashForm(rootPanel, SWT.VERTICAL);
        // A sash width of 0 hides the divider, so the user cannot drag the search area. Its size
        // is set only through setWeights.
        mainSash.setSashWidth(0);
        mainSash.addControlListener(new MainSashResizeHandler());
        leftPanel = new Composite(mainSash, SWT.NONE);
        leftPanel.addMouseMoveListener(new LeftPanelMouseMoveHandler());
        leftPanel.addControlListener(new LeftPanelResizeHandler());
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.horizontalSpacing = 0;
        // The top area is a 15-column grid; the column and row spans below depend on this count.
        // The six empty labels fill otherwise unused cells.
        layout.numColumns = 15;
        leftPanel.setLayout(layout);

        homeLink = new HomeLinkLabel(leftPanel, SWT.NONE);

        GridData data = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 2);
        data.widthHint = Utils.scale(92);
        homeLink.setLayoutData(data);
        homeLink.setToolTipText(lookupText("MainHomePage"));
        final Cursor cursor = new Cursor(Display.getCurrent(), SWT.CURSOR_HAND);
        homeLink.addMouseListener(new HomeLinkClickHandler());
        homeLink.addMouseTrackListener(new HomeLinkHoverHandler(cursor));
        homeLink.setLogo(leftImage);

        contentRadio = new Button(leftPanel, SWT.RADIO);
        data = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        data.widthHint = Utils.scale(17);

        contentRadio.setLayoutData(data);
        contentRadio.addSelectionListener(new ContentRadioHandler());
        contentRadioLabel = new Label(leftPanel, SWT.NONE);
        data = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        data.widthHint = Utils.scale(120);

        contentRadioLabel.setLayoutData(data);
        contentRadioLabel.setText(lookupText("RdoSearchContent"));
        filenameRadio = new Button(leftPanel, SWT.RADIO);
        data = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        data.widthHint = Utils.scale(17);

        filenameRadio.setLayoutData(data);
        filenameRadio.addSelectionListener(new FilenameRadioHandler());
        filenameRadioLabel = new Label(leftPanel, SWT.NONE);
        data = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        data.widthHint = Utils.scale(140);
        filenameRadioLabel.setLayoutData(data);
        filenameRadioLabel.setText(lookupText("RdoSearchFilename"));
        contentRadioLabel.addMouseListener(new ContentLabelClickHandler());
        filenameRadioLabel.addMouseListener(new FilenameLabelClickHandler());
        searchToolBar = new ToolBar(leftPanel, SWT.FLAT | SWT.RIGHT);
        searchToolBar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
        openFileItem = new ToolItem(searchToolBar, SWT.PUSH);

        openFileItem.setText(lookupText("OpenFile"));
        openFileItem.setImage(openFileImage);
        openFileItem.addSelectionListener(new OpenFileHandler());
        copyItem = new ToolItem(searchToolBar, SWT.PUSH);
        copyItem.setText(lookupText("Copyto"));
        copyItem.setImage(copyImage);
        copyItem.addSelectionListener(new CopyFilesHandler());
        moveItem = new ToolItem(searchToolBar, SWT.PUSH);
        moveItem.setText(lookupText("Moveto"));
        moveItem.setImage(moveImage);
        moveItem.addSelectionListener(new MoveFilesHandler());
        deleteItem = new ToolItem(searchToolBar, SWT.PUSH);
        deleteItem.setText(lookupText("Delete"));
        deleteItem.setImage(deleteImage);
        deleteItem.addSelectionListener(new DeleteFilesHandler());
        indexManualItem = new ToolItem(searchToolBar, SWT.PUSH);
        indexManualItem.setText(lookupText("IndexManualButton"));
        indexManualItem.addSelectionListener(new ManualIndexHandler());
        updateIndexButton();
        Label emptyLabel = new Label(leftPanel, SWT.NONE);
        data = new GridData(SWT.LEFT, SWT.CENTER, true, true, 1, 1);
        data.widthHint = Utils.scale(500);
        emptyLabel.setLayoutData(data);
        new Label(leftPanel, SWT.NONE);
        new Label(leftPanel, SWT.NONE);
        new Label(leftPanel, SWT.NONE);
        new Label(leftPanel, SWT.NONE);
        new Label(leftPanel, SWT.NONE);
        new Label(leftPanel, SWT.NONE);
        buyLabel = new CLabel(leftPanel, SWT.CENTER);
        data = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 2, 1);
        data.heightHint = Utils.scale(30);
        data.widthHint = Utils.scale(170);
        buyLabel.setLayoutData(data);
        buyLabel.getBackground();
        MainUI.updateBuyLabel(false);
        buyLabel.addMouseTrackListener(new BuyLabelHoverHandler());
        buyLabel.addMouseListener(new BuyLabelClickHandler());

        data = new GridData(SWT.LEFT, SWT.CENTER, false, false, 4, 1);
        data.widthHint = Utils.scale(400);
        searchPanel = new ControlGroup(instance, leftPanel, data, disp);
        searchBox = searchPanel.searchBox;
        searchToggle = searchPanel.searchToggle;

        searchPanel.searchButton.setEnabled(false);
        searchBox.setMessage(lookupText("TextInit"));
        searchBox.setToolTipText(lookupText("TextInit"));
        searchBox.redraw();
        searchBox.setEditable(true);
        synonymLink = new SynonymLink(leftPanel, SWT.NONE, searchBox);

        data = new GridData(SWT.FILL, SWT.CENTER, true, false, 8, 1);
        GC gc = new GC(synonymLink);
        data.heightHint = gc.getFontMetrics().getHeight() * 2;
        gc.dispose();

        synonymLink.setLayoutData(data);

        notifyLabel = new CLabel(leftPanel, SWT.RIGHT);
        notifyLabel.addMouseListener(new NoticeClickHandler());
        data = new GridData(SWT.RIGHT, SWT.CENTER, true, true, 1, 1);
        data.widthHint = Utils.scale(30);

        notifyLabel.setLayoutData(data);
        if (notifyText.isEmpty()) {
            notifyLabel.setImage(noticeImage);
        } else {
            notifyLabel.setImage(notice2Image);
        }
        notifyLabel.setToolTipText(lookupText("NotiFication"));
        notifyLabel.addMouseTrackListener(new NoticeHoverHandler(cursor));

        CLabel manual = new CLabel(leftPanel, SWT.CENTER);
        manual.addMouseTrackListener(new IndexDirHoverHandler(manual));
        manual.addMouseListener(new IndexDirClickHandler(manual));
        data = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
        data.widthHint = Utils.scale(102);

        manual.setLayoutData(data);
        manual.setText(lookupText("IndexSaveDir"));

        leftPanel.pack();

        // 結果サイドバーと検索結果エリア
        rightPanel = new Composite(mainSash, SWT.NONE);
        rightPanel.addControlListener(new RightPanelResizeHandler());

        FillLayout rightPanelL = new FillLayout();
        rightPanel.setLayout(rightPanelL);
        previewSash = new SashForm(rightPanel, SWT.HORIZONTAL | SWT.BORDER);
        previewSash.setSashWidth(2);

        sidePanel = new Composite(previewSash, SWT.NONE);
        GridLayout sidePanelLayout = new GridLayout();
        sidePanelLayout.marginHeight = 0;
        sidePanelLayout.numColumns = 3;
        sidePanelLayout.verticalSpacing = 0;
        sidePanel.setLayout(sidePanelLayout);

        ToolBar tb1 = new ToolBar(sidePanel, SWT.NONE);
        recentItem = new ToolItem(tb1, SWT.NONE);
        recentItem.setImage(historyImage);

        recentItem.setToolTipText(lookupText("RecentFile"));
        recentItem.addListener(SWT.Selection, new RecentFileHandler());
        sortFileAscItem = new ToolItem(tb1, SWT.CHECK);

        sortFileAscItem.setImage(sortFileAscImage);
        sortFileAscItem.setToolTipText(lookupText("SortbyFileAsc"));
        sortFileAscItem.addListener(SWT.Selection, new SortFileAscHandler());

        sortFileDescItem = new ToolItem(tb1, SWT.CHECK);

        sortFileDescItem.setImage(sortFileDescImage);
        sortFileDescItem.setToolTipText(lookupText("SortbyFileDesc"));
        sortFileDescItem.addListener(SWT.Selection, new SortFileDescHandler());

        sortTypeAscItem = new ToolItem(tb1, SWT.CHECK);

        sortTypeAscItem.setImage(sortTypeAscImage);
        sortTypeAscItem.setToolTipText(lookupText("SortbyTypeAsc"));
        sortTypeAscItem.addListener(SWT.Selection, new SortTypeAscHandler());

        sortTypeDescItem = new ToolItem(tb1, SWT.CHECK);

        sortTypeDescItem.setImage(sortTypeDescImage);
        sortTypeDescItem.setToolTipText(lookupText("SortbyTypeDesc"));
        sortTypeDescItem.addListener(SWT.Selection, new SortTypeDescHandler());

        sortTimeAscItem = new ToolItem(tb1, SWT.CHECK);

        sortTimeAscItem.setImage(sortTimeAscImage);
        sortTimeAscItem.setToolTipText(lookupText("SortbyTimeAscending"));
        sortTimeAscItem.addListener(SWT.Selection, new SortTimeAscHandler());

        sortTimeDescItem = new ToolItem(tb1, SWT.CHECK);

        sortTimeDescItem.setImage(sortTimeDescImage);
        sortTimeDescItem.setToolTipText(lookupText("SortbyTimeDescending"));
        sortTimeDescItem.addListener(SWT.Selection, new SortTimeDescHandler());

        spacerItem = new ToolItem(tb1, SWT.SEPARATOR | SWT.CENTER);
        spacerItem.setWidth(4);
        filterToolBar = new ToolBar(sidePanel, SWT.NONE);

        filterItem = new ToolItem(filterToolBar, SWT.CHECK);
        filterItem.setImage(filterImage);
        filterItem.setToolTipText(lookupText("Filter"));
        filterItem.addListener(SWT.Selection, new FilterHandler());
        resetItem = new ToolItem(filterToolBar, SWT.NONE);
        resetItem.setImage(resetImage);
        resetItem.setToolTipText(lookupText("Reset"));
        resetItem.setEnabled(false);
        resetItem.addListener(SWT.Selection, new ResetFilterHandler());
        indexComboItem = new ToolItem(filterToolBar, SWT.SEPARATOR);
        indexCombo = new Combo(filterToolBar, SWT.NONE);
        // refreshIndexCombo needs indexComboItem, created just above, to size the toolbar slot;
        // the combo must also exist before it is filled.
        refreshIndexCombo();
        indexCombo.addSelectionListener(new IndexComboHandler());
        barHeightSpinner = new Spinner(sidePanel, SWT.NONE);
        barHeightSpinner.setMinimum(5);
        barHeightSpinner.setMaximum(150);
        barHeightSpinner.setSelection(Utils.rowHeight);
        barHeightSpinner.setToolTipText(lookupText("barHeightTip"));
        barHeightSpinner.addSelectionListener(new BarHeightHandler());

        // Sort buttons stay disabled until a search has results to sort.
        setSortItemsEnabled(false);

        resultTable = new ResultTable(sidePanel, SWT.NONE, SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.CHECK | SWT.MULTI, 1);
        resultTable.setLocale(Locale.JAPANESE);
        resultTable.setup();

        data = new GridData(SWT.FILL, SWT.FILL, true, true, 5, 1);
        data.heightHint = Utils.scale(590);
        resultTable.setLayoutData(data);
        final TableViewer tableViewer = resultTable.getViewer();
        tableViewer.setContentProvider(ArrayContentProvider.getInstance());
        tableViewer.getTable().setToolTipText("");
        TableViewerColumn col = addColumn(tableViewer, lookupText("TableColumnName"), 150);

        col.setLabelProvider(new NameLabelProvider());

        col = addColumn(tableViewer, lookupText("TableColumnDesc"), 150);
        col.setLabelProvider(new DescriptionLabelProvider());
        col = addColumn(tableViewer, lookupText("TableColumnFileInfo"), 150);
        col.setLabelProvider(new FileInfoLabelProvider());

        ResultSelectionHandler selectionListener = new ResultSelectionHandler();
        resultTable.getTableView().getTable().addSelectionListener(selectionListener);

        SearchIndexer.setStateMonitor(instance);
        resultTable.getTableView().setHost(instance);
        Menu menu = new Menu(resultTable.getTableView().getTable());
        menu.addListener(SWT.Show, new PopupMenuShowHandler(instance, menu));

        MenuItem copyNameItem = new MenuItem(menu, SWT.PUSH);

        copyNameItem.addSelectionListener(new CopyFilenameHandler(instance));
        copyNameItem.setText(lookupText("FilenameCopy"));
        resultTable.getTableView().getTable().setMenu(menu);
        MenuItem openFolderItem = new MenuItem(menu, SWT.NONE);
        openFolderItem.addSelectionListener(new OpenFolderHandler(instance));
        openFolderItem.setText(lookupText("OpenFolder"));
        MenuItem openExternalItem = new MenuItem(menu, SWT.NONE);
        openExternalItem.addSelectionListener(new OpenExternalHandler(instance));
        openExternalItem.setText(lookupText("FileOpenExternal"));
        MenuItem openExternalAltItem = new MenuItem(menu, SWT.NONE);
        openExternalAltItem.addSelectionListener(new OpenExternalAltHandler(instance));
        openExternalAltItem.setText(lookupText("FileOpenExternal2"));
        MenuItem shareItem = new MenuItem(menu, SWT.NONE);
        shareItem.addSelectionListener(new ShareFileHandler(instance));
        shareItem.setText(lookupText("ShareFile"));

        MenuItem searchLineItem = new MenuItem(menu, SWT.NONE);
        searchLineItem.addSelectionListener(new SearchLineHandler(instance));
        searchLineItem.setText(lookupText("SearchLine"));
        MenuItem openTextItem = new MenuItem(menu, SWT.NONE);

        openTextItem.addSelectionListener(new OpenTextHandler(instance));
        openTextItem.setText(lookupText("Opentext"));
        MenuItem highlightItem = new MenuItem(menu, SWT.NONE);
        highlightItem.addSelectionListener(new HighlightKeyHandler(instance));
        highlightItem.setText(lookupText("DisplayHighlighKey"));
        new MenuItem(menu, SWT.SEPARATOR);
        MenuItem sortItem = new MenuItem(menu, SWT.NONE);
        sortItem.addSelectionListener(new SortFileAscMenuHandler(instance));
        sortItem.setText(lookupText("SortbyFileAsc"));
        sortItem = new MenuItem(menu, SWT.NONE);
        sortItem.addSelectionListener(new SortFileDescMenuHandler(instance));
        sortItem.setText(lookupText("SortbyFileDesc"));
        sortItem = new MenuItem(menu, SWT.NONE);
        sortItem.addSelectionListener(new SortTypeAscMenuHandler(instance));
        sortItem.setText(lookupText("SortbyTypeAsc"));
        sortItem = new MenuItem(menu, SWT.NONE);
        sortItem.addSelectionListener(new SortTypeDescMenuHandler(instance));
        sortItem.setText(lookupText("SortbyTypeDesc"));
        sortItem = new MenuItem(menu, SWT.NONE);
        sortItem.addSelectionListener(new SortTimeAscMenuHandler(instance));
        sortItem.setText(lookupText("SortbyTimeAscending"));
        sortItem = new MenuItem(menu, SWT.NONE);
        sortItem.addSelectionListener(new SortTimeDescMenuHandler(instance));
        sortItem.setText(lookupText("SortbyTimeDescending"));
        new MenuItem(menu, SWT.SEPARATOR);
        MenuItem filterMenuItem = new MenuItem(menu, SWT.NONE);
        filterMenuItem.addSelectionListener(new FilterMenuHandler(instance));
        filterMenuItem.setText(lookupText("Filter"));
        new MenuItem(menu, SWT.SEPARATOR);
        MenuItem exportItem = new MenuItem(menu, SWT.NONE);
        exportItem.setText(lookupText("Export2Txt"));
        exportItem.addSelectionListener(new ExportTextHandler(instance));
        MenuItem selectAllItem = new MenuItem(menu, SWT.NONE);
        selectAllItem.setText(lookupText("SelectAll"));
        selectAllItem.addSelectionListener(new SelectAllHandler(instance));
        MenuItem tableHeaderItem = new MenuItem(menu, SWT.NONE);
        tableHeaderItem.setText(lookupText("ShowTableHeader"));
        tableHeaderItem.addSelectionListener(new ShowTableHeaderHandler(instance));

        // 右側の上部パネル
        rightTopPanel = new Composite(previewSash, SWT.NONE);
        final GridLayout gridLayout = new GridLayout();
        gridLayout.marginHeight = 0;
        gridLayout.verticalSpacing = 0;
        gridLayout.numColumns = 5;
        gridLayout.marginWidth = 0;
        rightTopPanel.setLayout(gridLayout);

        showLineNoButton = new Button(rightTopPanel, SWT.CHECK);
        data = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
        data.widthHint = Utils.scale(220);
        showLineNoButton.setLayoutData(data);
        showLineNoButton.setText(lookupText("ShowLineNo"));
        showLineNoButton.setEnabled(false);
        showLineNoButton.addSelectionListener(new ShowLineNoHandler());
        fontCombo = new Combo(rightTopPanel, SWT.NONE);
        fontCombo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));

        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] fontNames = ge.getAvailableFontFamilyNames();
        for (String name : fontNames) {
            fontCombo.add(name);
        }
        fontCombo.addSelectionListener(new FontNameHandler());
        fontCombo.setVisible(false);
        fontSizeSpinner = new Spinner(rightTopPanel, SWT.NONE);
        fontSizeSpinner.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
        fontSizeSpinner.setMaximum(50);
        fontSizeSpinner.setMinimum(6);
        fontSizeSpinner.setVisible(false);
        findToolBar = new ToolBar(rightTopPanel, SWT.FLAT | SWT.RIGHT);
        findNextItem = new ToolItem(findToolBar, SWT.PUSH);

        findNextItem.setImage(nextKeyImage);
        findNextItem.setToolTipText(lookupText("FindNext"));
        findNextItem.addSelectionListener(new FindNextHandler());
        findPrevItem = new ToolItem(findToolBar, SWT.PUSH);
        findPrevItem.setImage(prevKeyImage);
        findPrevItem.setToolTipText(lookupText("FindPrev"));
        findPrevItem.addSelectionListener(new FindPrevHandler());

        viewHost = new Composite(rightTopPanel, SWT.NONE);
        previewStack = new StackLayout();
        viewHost.setLayout(previewStack);

        final PageBuffer pageBuffer = new PageBuffer(instance);

        contentView = new HighlightTextArea(viewHost, SWT.WRAP | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL, instance, pageBuffer);

        data = new GridData(SWT.FILL, SWT.FILL, true, true, 5, 1);
        data.heightHint = Utils.scale(177);
        viewHost.setLayoutData(data);

        previewBrowser = new PreviewBrowser(viewHost, SWT.READ_ONLY);
        ConfigStore.getInstance("config.xml");
        int preview = ConfigStore.getTheme();

        if (preview == 0) {
            previewBrowser.showHomePage(lookupText("MainHomePage"));
        } else {
            String initialHtml = "<HTML><HEAD></HEAD><BODY  style=\"background-color:#252526;\"></BODY></HTML>";
            previewBrowser.setText(initialHtml);
        }

        previewBrowser.setHost(instance);
        previewStack.topControl = previewBrowser;

        contentView.addKeyListener(new ContentKeyHandler());

        contentView.addMouseListener(new ContentMouseHandler());

        ConfigStore.getInstance("config.xml");
        String fontName = ConfigStore.getFontName();

        if (fontName.equals("")) {
            FontData[] fd = contentView.getFont().getFontData();
            fontName = fd[0].getName();
        }

        fontCombo.setText(fontName);

        // The font size value from the view is used as-is for the spinner, within the 6 to 50
        // range set above.
        int fontSizePtX4 = contentView.getFontSize();
        fontSizeSpinner.setSelection(fontSizePtX4);
        fontSizeSpinner.addModifyListener(new FontSizeHandler());

        ConfigStore.getInstance("config.xml");
        String weightStr = ConfigStore.getPreviewWeights();
        // Preview weights are stored as "a:b". Any other shape falls back to 3:1. The values are
        // kept in defaultWeights and applied only when the first search is shown; until then the
        // result side is collapsed to weight 0.
        String[] w = weightStr.split(":");

        if (w == null || w.length != 2) {
            defaultWeights = new int[] { 3, 1 };
        } else {
            defaultWeights = new int[] { Integer.valueOf(w[0]), Integer.valueOf(w[1]) };
        }

        previewSash.setWeights(new int[] { 0, 1 });

        bottomPanel = new Composite(rightTopPanel, SWT.NONE);
        data = new GridData(SWT.FILL, SWT.CENTER, true, false, 5, 1);
        bottomPanel.setLayoutData(data);
        GridLayout lt = new GridLayout();
        lt.marginTop = -1;
        lt.verticalSpacing = 0;
        lt.marginWidth = 0;
        lt.marginHeight = 0;
        lt.numColumns = 4;
        bottomPanel.setLayout(lt);
        bottomPanel.addControlListener(new BottomPanelResizeHandler());

        statusLabel = resultTable.getStatusLabel();

        optionPanel = new Composite(bottomPanel, SWT.NONE);
        data = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
        optionPanel.setLayoutData(data);
        GridLayout layout1 = new GridLayout(2, false);
        layout1.marginWidth = 0;
        layout1.marginHeight = 0;
        optionPanel.setLayout(layout1);

        progressBar = new PaginationBar(optionPanel, SWT.SMOOTH);
        data = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        data.widthHint = Utils.scale(100);
        data.heightHint = Utils.scale(12);
        progressBar.setLayoutData(data);
        progressBar.setVisible(false);

        pathLabel = new Label(optionPanel, SWT.SINGLE);
        data = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        data.widthHint = Utils.scale(400);
        pathLabel.setLayoutData(data);
        pathLabel.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
        optionPanel.setVisible(true);
        previewToolBar = new ToolBar(bottomPanel, SWT.FLAT | SWT.RIGHT);
        previewToolBar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 1));

        pdfItem = new ToolItem(previewToolBar, SWT.CHECK);
        pdfItem.setText(lookupText("PDFPreview"));
        pdfItem.setToolTipText(lookupText("PDFPreviewTooltip"));
        pdfItem.setImage(previewImage);
        pdfItem.addListener(SWT.Selection, new PreviewItemHandler());

        textItem = new ToolItem(previewToolBar, SWT.CHECK);
        textItem.setText(lookupText("TextView"));
        textItem.setToolTipText(lookupText("TextViewTooltip"));
        textItem.setImage(textImage);
        textItem.addListener(SWT.Selection, new TextViewHandler());

        abstractItem = new ToolItem(previewToolBar, SWT.CHECK);
        abstractItem.setText(lookupText("AbstractView"));
        abstractItem.setToolTipText(lookupText("AbstractViewTooltip"));
        abstractItem.setImage(abstractImage);
        abstractItem.addListener(SWT.Selection, new AbstractViewHandler());

        lineItem = new ToolItem(previewToolBar, SWT.CHECK);
        lineItem.setText(lookupText("LineView"));
        lineItem.setToolTipText(lookupText("LineViewTooltip"));
        lineItem.setImage(lineImage);
        lineItem.addListener(SWT.Selection, new LineViewHandler());
        emptyLabel = new Label(bottomPanel, SWT.NONE);
        data = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        data.widthHint = Utils.scale(12);

        emptyLabel.setLayoutData(data);

        previewToolBar.setVisible(false);

        // From here on, showWindow may post its task; before this point the widgets it needs do
        // not exist.
        MainUI.ready = true;

        applyColors(mainShell, ColorPallet.getForeground(), ColorPallet.getBackground());
    }

    /**
     * The argument reflects the hover state and selects the highlight background. A registered
     * license (state 1) shows the register text, image and tooltip; every other state shows the
     * buy variants.
     */
    private static void updateBuyLabel(Boolean image) {

        if (image) {
            MainUI.buyLabel.setBackground(ColorPallet.getHighlight());
        } else {
            MainUI.buyLabel.setBackground(ColorPallet.getBackground());
        }

        if (instance.getLicenseState() == 1) {
            buyLabel.setText(lookupText("RegisterHere"));
            if (image) {
                MainUI.buyLabel.setImage(MainUI.registerImage);
            } else {
                MainUI.buyLabel.setImage(MainUI.registerFocusImage);
            }
            buyLabel.setToolTipText(lookupText("RegisterURL"));
        } else {
            buyLabel.setText(lookupText("BuyHere"));
            if (image) {
                MainUI.buyLabel.setImage(MainUI.buyImage);
            } else {
                MainUI.buyLabel.setImage(MainUI.buyFocusImage);
            }
            buyLabel.setToolTipText(lookupText("onlinebuy"));
        }
    }

    /**
     * Each widget is checked for disposal so this can run during shutdown. Applying an empty
     * folder filter at the end also starts a new search through runSearch, which returns at once
     * when the search box is empty.
     */
    public final void clearResults() {

        if (searchBox != null && !searchBox.isDisposed()) {
            searchBox.setKeyword("");
        }

        if (resultTable != null && !resultTable.isDisposed()) {
            resultTable.getTableView().clear();
        }

        if (contentView != null && !contentView.isDisposed()) {
            contentView.clear();
        }

        if (previewBrowser != null && !previewBrowser.isDisposed()) {
            previewBrowser.setText("");
        }

        applyFolderFilter(new String[] {});
    }

    /**
     * Walks the whole widget tree recursively, so a theme change reaches every nested control.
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

    private static TableViewerColumn addColumn(TableViewer Viewer, String header, int width) {
        TableViewerColumn col = new TableViewerColumn(Viewer, SWT.NONE);
        TableColumn column = col.getColumn();
        column.setText(header);
        column.setWidth(150);
        column.setResizable(true);
        column.setMoveable(true);

        return col;
    }

    /**
     * Only enabled index entries are listed, so combo positions differ from FolderList positions.
     * The counter c tracks the combo position used to reselect the current entry; if the current
     * name is not found, position 0 is chosen.
     */
    private static void refreshIndexCombo() {

        if ((indexCombo == null) || indexCombo.isDisposed()) {
            return;
        }

        indexCombo.removeAll();
        String current = indexList.getCurrentName();
        int c = 0;
        int index = 0;
        for (int i = 0; i < indexList.size(); i++) {
            if (indexList.isEnabled(i)) {
                String shortName = indexList.getName(i);
                int nameFormat = Utils.nameFormat;
                String longName = indexList.getDisplayName(i);
                indexCombo.add(shortName + ":" + longName);
                if (current.equals(shortName)) {
                    index = c;
                    if (Utils.debug) {
                        System.out.println("sf.current = " + i);
                    }
                }

                c = c + 1;
            }
        }

        indexCombo.select(index);
        selectIndexCombo();

        String name = indexList.getFullPath(indexList.getCurrent());

        indexCombo.setToolTipText(name);
        indexCombo.pack();
        indexComboItem.setWidth(indexCombo.getSize().x);
        indexComboItem.setControl(indexCombo);
    }

    static void selectIndexCombo() {
        if (Utils.debug) {
            System.out.println("combIndex.SelectionListening");
        }

        // Combo items read "name:display name". Only the part before the first ":" is compared
        // with the entry names, so a name containing ":" would not match.
        String[] folders = indexCombo.getText().split(":");
        for (int i = 0; i < indexList.size(); i++) {
            if (folders[0].equals(indexList.getName(i))) {
                indexList.select(i);
                break;
            }
        }

        String fullName = indexList.getFullPath(indexList.getCurrent());
        indexCombo.setToolTipText(fullName);
    }

    /**
     * File actions and the find, line and abstract views only apply to content search. Changing
     * the mode also resets the filter and, when refresh is set, runs the search again.
     */
    private static void setSearchControlsEnabled(boolean isEnabled, boolean refresh) {

        copyItem.setEnabled(isEnabled);
        moveItem.setEnabled(isEnabled);
        deleteItem.setEnabled(isEnabled);
        findNextItem.setEnabled(isEnabled);
        findPrevItem.setEnabled(isEnabled);
        lineItem.setEnabled(isEnabled);
        abstractItem.setEnabled(isEnabled);
        instance.resetFilter(refresh);
    }

    @Override
    public final void exit() {

        if (idleState != null) {
            idleState.stopped = true;
        }

        ConfigStore.getInstance("config.xml");
        boolean hideIcon = "1".equals(ConfigStore.getTrayMode());

        // In tray mode, closing only removes the tray icon. The worker threads, the shell and the
        // instance socket are left in place, whereas the branch below tears all three down.
        if (hideIcon) {
            Monitor2.removeTray(true);
        } else {
            instance.stopOtherSearchThreads();

            Utils.shutdown();

            // ウィンドウの終了
            if (mainShell != null && !mainShell.isDisposed()) {
                mainShell.dispose();
                mainShell = null;
            }

            try {
                if (instanceSocket != null) {
                    instanceSocket.close();
                    instanceSocket = null;
                }
            } catch (Exception ex) {
                Utils.log("socket close error" + ex.getMessage());
            }
        }

        if (usageTracker != null) {
            usageTracker.stop();
        }

        // The HTTP server is stopped only if it reports "STARTED"; other states are left
        // untouched.
        String httpStatus = HttpServer.getStatus();

        if ("STARTED".equals(httpStatus)) {
            HttpServer.stop();
        }

        instance.cleanup();
    }

    @Override
    public final void cleanup() {

        File logFile = new File("hook.log");
        if (logFile.exists()) {
            logFile.delete();
        }

        HookManager.release();

        ServiceManager.release();
    }

    @Override
    public final void showAbout() {

        AboutDialog aDlg = new AboutDialog(mainShell);

        aDlg.open();
    }

    @Override
    public final void manageLicense() {

        int license = instance.getLicenseState();

        // A registered license can be removed here. Server replies "1" and "0" count as success,
        // "100" means the server could not be reached, and anything else is a general error. The
        // local .cert file and key are removed only on success.
        if (license == 1) {
            // ライセンス登録されている場合、ライセンスを抹消する
            MessageBox dialog = new MessageBox(mainShell, SWT.ICON_INFORMATION | SWT.OK | SWT.CANCEL);
            dialog.setText(lookupText("Info"));
            dialog.setMessage(lookupText("WantRemoveLic"));
            int res = dialog.open();
            if (res == SWT.OK) {
                ConfigStore.getInstance("config.xml");
                String key = ConfigStore.getLicenseKey();
                String result = LicenseChecker.unregister(key);
                if ("1".equals(result) || "0".equals(result)) {
                    MessageBox alert = new MessageBox(mainShell, SWT.ICON_INFORMATION | SWT.OK);
                    alert.setText(lookupText("Info"));
                    alert.setMessage(lookupText("RemovedLic"));
                    alert.open();

                    File certFile = new File(".cert");
                    if (certFile.isFile() && certFile.exists()) {
                        certFile.delete();
                    }

                    ConfigStore.getInstance("config.xml");
                    ConfigStore.setLicenseKey("none");
                    ConfigStore.getInstance("config.xml").save();
                    updateTitle(true);

                } else if ("100".equals(result)) {
                    MessageBox alert = new MessageBox(mainShell, SWT.ICON_INFORMATION | SWT.OK);
                    alert.setText(lookupText("Info"));
                    alert.setMessage(lookupText("OfflineError"));
                    alert.open();
                } else {
                    MessageBox alert = new MessageBox(mainShell, SWT.ICON_INFORMATION | SWT.OK);
                    alert.setText(lookupText("Info"));
                    alert.setMessage(lookupText("GeneralError"));
                    alert.open();
                }
            }

        } else {
            RegisterDialog rgDlg = new RegisterDialog(mainShell);

            boolean registered = rgDlg.open();

            if (registered) {
                updateTitle(false);
            }
        }

        MainUI.updateBuyLabel(false);

    }

    private static void updateTitle(boolean remove) {
        // ----タイトルの設定-------
        String title = "";
        ConfigStore.getInstance("config.xml");
        if ("1".equals(ConfigStore.getMainMode())) {
            title = lookupText("Title") + lookupText("Version") + lookupText("TitleAgent");
        } else {
            ConfigStore.getInstance("config.xml");
            if ("0".equals(ConfigStore.getMainMode())) {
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

        mainShell.setText(title);
    }

    /**
     * Runs its body once per session. On the first search it restores the saved split, hides the
     * progress panel and shows the preview toolbar.
     */
    private static void ensureSearchShown() {

        if (!layoutDone) {
            layoutDone = true;
            previewSash.setWeights(defaultWeights);
            previewSash.layout(true, true);
            setPanelVisible(false);
            if (previewToolBar != null && !previewToolBar.isDisposed()) {
                previewToolBar.setVisible(true);
            }
        }
    }

    public static void runSearch() {

        // An empty box starts nothing. This also makes clearResults and applyFolderFilter safe to
        // call on an empty box.
        if ((searchBox.getText() == null) || searchBox.getText().isEmpty()) {
            return;
        }
        searchBox.getText();

        ensureSearchShown();

        Utils.log("Start validateSearchFolder : current time:" + System.currentTimeMillis());

        if (!validateFolders()) {
            return;
        }

        if (!checkWriteAccess()) {
            return;
        }
        boolean isValid = true;

        // A usable index needs both <indexDir>/<timestamp>/<current entry> and its subIndex
        // folder. A timestamp of -1 means no index was ever built.
        long configTime = ConfigStore.getInstance("config.xml").getIndexTimestamp();
        if (configTime != -1) {
            ConfigStore.getInstance("config.xml");
            String chefDir = Utils.joinPath(ConfigStore.getIndexDir(), String.valueOf(configTime));
            String subDir = Utils.joinPath(chefDir, indexList.getCurrentName());
            String subIndexDir = Utils.joinPath(subDir, "subIndex");
            File indexStart = new File(subDir);
            File chefStart = new File(subIndexDir);
            if (!indexStart.exists() || !indexStart.isDirectory() || !chefStart.exists() || !chefStart.isDirectory()) {
                isValid = false;
            }
        } else {
            isValid = false;
        }

        if (isValid == false) {
            MessageBox messageWindow = new MessageBox(mainShell, SWT.ICON_INFORMATION | SWT.OK | SWT.CANCEL);
            messageWindow.setText(lookupText("Info"));
            messageWindow.setMessage(lookupText("NoIndexData"));
            int selectedValue = messageWindow.open();
            if (SWT.OK != selectedValue) {
                return;
            }
            // If the user agrees to build the missing index, the search thread is started in
            // create-missing mode instead of a plain search.
            searchOption = Utils.OPTION_CREATE_MISSING;
        } else {
            searchOption = 0;
        }

        if (contentSearch) {
            searchBox.addHistory(searchBox.getText().trim());
            System.out.println("search synonyms...");
            ConfigStore.getInstance("config.xml");
            if ("1".equals(ConfigStore.getSynonymSearch())) {
                synonymLink.showSynonyms(searchBox.getText());
            }

        }

        String keyword = Utils.normalizeKeyword(searchBox.getText());
        // Silent mode stops the box from reacting to its own text change while the normalized
        // keyword is written back.
        searchBox.setSilent(true);
        searchBox.setText(keyword);
        searchBox.setSilent(false);

        setSearchButtonState(false);

        searchKey = Utils.buildSearchKey(searchBox.getText(), contentSearch);

        // The stale-index prompt is skipped when searchOption is 2. It is shown only with the tray
        // off, the check not skipped, and outside mode "0". Answer 1 searches, 2 searches and
        // stops asking, 3 rebuilds the current index instead of searching, and anything else
        // cancels.
        if (searchOption != 2) {

            ConfigStore.getInstance("config.xml");
            if (!"1".equals(ConfigStore.getTrayMode())) {
                ConfigStore.getInstance("config.xml");
                if (!ConfigStore.isSkipIndexCheck()) {
                    ConfigStore.getInstance("config.xml");
                    if (!"0".equals(ConfigStore.getMainMode())) {
                        ConfirmDialog dialog = new ConfirmDialog(mainShell);
                        int result = dialog.open(ConfigStore.getInstance("config.xml").getIndexTimestamp());
                        if (result == 1) {
                            searchOption = 0;
                        } else if (result == 2) {
                            searchOption = 0;
                            ConfigStore.getInstance("config.xml");
                            ConfigStore.setSkipIndexCheck(true);

                        } else if (result == 3) {
                            searchOption = Utils.OPTION_CREATE_CURRENT;
                            IndexingThread scThread = new IndexingThread();
                            scThread.init(
                                    instance,
                                    searchOption);
                            scThread.start();
                            return;
                        } else {
                            instance.setStopSignal(true);
                            setSearchButtonState(true);
                            return;
                        }
                    } else {
                        searchOption = 0;
                    }
                } else {
                    searchOption = 0;
                }
            } else {
                searchOption = 0;
            }

        }

        // 前回の中身をリセットする
        resultTable.getTableView().clear();
        contentView.clear();

        showLineNoButton.setVisible(true);
        showLineNoButton.setEnabled(false);
        fontSizeSpinner.setVisible(false);
        fontCombo.setVisible(false);

        boolean descending = Utils.sortOrder != 0;

        Utils.log("search thread start : current time:" + System.currentTimeMillis());
        // The filter is created on first use and always gets the current folder selection before
        // the thread starts.
        if (searchTask == null) {
            searchTask = new FileFilter();
            searchTask.reset();
        }

        searchTask.setFolders(instance.selectedFolders);

        // 検索開始
        startSearchThread(
                searchKey,
                searchOption,
                "filedate",
                descending,
                searchTask,
                "",
                "");
    }

    /**
     * Returns false only when the dialog is cancelled. The values read before opening it are
     * compared afterwards to decide whether the index must be rebuilt and whether config must be
     * saved.
     */
    private static boolean showSettings(boolean isInitial) {

        // 初期値を保存
        ConfigStore.getInstance("config.xml");
        String awakeBeforeInput = ConfigStore.getIndexDir();
        ConfigStore.getInstance("config.xml");
        String server2ndInput = ConfigStore.getSecondaryServer();
        ConfigStore.getInstance("config.xml");
        String hotkeyInput = ConfigStore.getTrayMode();
        ConfigStore.getInstance("config.xml");
        String devInput2 = ConfigStore.getIndexSchedule();
        ConfigStore.getInstance("config.xml");
        int leftAngleBar = ConfigStore.getEncodingMode();
        ConfigStore.getInstance("config.xml");
        boolean emojiDisplay = ConfigStore.isEmojiDisplay();
        ConfigStore.getInstance("config.xml");
        String sortedGrid = ConfigStore.getSortOrder();
        ConfigStore.getInstance("config.xml");
        String diffable = ConfigStore.getDiffMode();
        ConfigStore.getInstance("config.xml");
        int hotkeyInput2 = ConfigStore.getHotkey();
        ConfigStore.getInstance("config.xml");
        String hotkeyInput4 = ConfigStore.getHotkeyText();
        ConfigStore.getInstance("config.xml");
        long timerThreadInt2 = ConfigStore.getTimerInterval();
        ConfigStore.getInstance("config.xml");
        long lastEncordingTime = ConfigStore.getLastEncodingTime();
        ConfigStore.getInstance("config.xml");
        int hotkeyInput3 = ConfigStore.getIndexMode();

        // 検索フォルダの初期値を保存
        FolderList tempFolder = new FolderList();
        ConfigStore.getInstance("config.xml");
        ConfigStore.loadFolders(tempFolder);

        SearchSettingsDialog env = new SearchSettingsDialog(mainShell, tempFolder);
        env.setInitial(isInitial);

        boolean cancelled = env.open();
        if (cancelled) {
            return false;
        }
        applyColors(mainShell, ColorPallet.getForeground(), ColorPallet.getBackground());

        if (!isInitial) {

            runSearch();
            ConfigStore.getInstance("config.xml");
            int preview = ConfigStore.getTheme();

            if (preview == 0) {
                previewBrowser.showHomePage(lookupText("MainHomePage"));
            } else {
                String initialHtml = "<HTML><HEAD></HEAD><BODY  style=\"background-color:#252526;\"></BODY></HTML>";
                previewBrowser.setText(initialHtml);
            }

        }
        updateIndexButton();
        FolderList sf_cur = indexList;
        FolderList sf_new = tempFolder;
        int sfc = sf_new.size();
        int c = sf_cur.size();

        // 既存の設定と一致しないエントリを dirty にする
        for (int i = 0; i < sfc; i++) {
            String fn_new = sf_new.getName(i);
            String fp_new = sf_new.getFolders(i);
            String encryptType4_new = sf_new.getOption(i);

            sf_new.setDirty(i, 1);
            for (int idx = 0; idx < c; idx++) {
                String fn_cur = sf_cur.getName(idx);
                String fp_cur = sf_cur.getFolders(idx);
                String encryptType4_cur = sf_cur.getOption(idx);

                if (sf_new.isEnabled(i) == sf_cur.isEnabled(idx)
                        && sf_new.getDirty(i) == sf_cur.getDirty(idx)
                        && fn_new.equalsIgnoreCase(fn_cur)
                        && fp_new.equalsIgnoreCase(fp_cur)
                        && encryptType4_new.equalsIgnoreCase(encryptType4_cur)) {
                    sf_new.setDirty(i, 0);
                    break;
                }
            }
        }

        indexList = tempFolder;
        indexManager.updateFolders(indexList);

        Utils.log("sf info:");
        for (int i = 0; i < indexList.size(); i++) {
            Utils.log("item(" + i + "):\u7e32\u0080" + indexList.getName(i) + " dirty:" + indexList.getDirty(i));
        }

        refreshIndexCombo();

        if (rightTopPanel != null) {
            rightTopPanel.pack();
        }

        if (rightPanel != null) {
            rightPanel.pack();
        }

        if (rootPanel != null) {
            rootPanel.pack();
        }

        Rectangle rectangle = mainShell.getBounds();
        // Shrinking the shell by one pixel forces a full relayout after the panels are packed.
        mainShell.setBounds(rectangle.x, rectangle.y, rectangle.width - 1, rectangle.height - 1);

        boolean listChanged;
        ConfigStore.getInstance("config.xml");
        // Folder changes never require reindexing in mode "0", so listChanged is forced to false
        // there.
        if (!"0".equals(ConfigStore.getMainMode())) {
            listChanged = indexList.hasDirty();
        } else {
            listChanged = false;
        }

        ConfigStore.getInstance("config.xml");
        // Leaving this block early means the index settings are unchanged. Otherwise the search
        // state is cleared, indexing is marked pending (or done in mode "0"), and outside the
        // first setup the user is told which rebuild follows.
        checkIndex: {
            if (awakeBeforeInput.equalsIgnoreCase(ConfigStore.getIndexDir()) && !listChanged) {
                ConfigStore.getInstance("config.xml");
                if (server2ndInput.equalsIgnoreCase(ConfigStore.getSecondaryServer())) {
                    ConfigStore.getInstance("config.xml");
                    if (diffable.equalsIgnoreCase(ConfigStore.getDiffMode())) {
                        break checkIndex;
                    }
                }
            }

            if (searchBox != null && !searchBox.isDisposed()) {
                searchBox.setSilent(true);
                searchBox.setText("");
                searchBox.setSilent(false);
                // 前回の中身をリセットする
                resultTable.getTableView().clear();
                contentView.clear();
                statusLabel.setText("");
            }

            if ((searchToggle != null) && !searchToggle.isDisposed()) {
                searchToggle.setEnabled(false);
            }

            ConfigStore.getInstance("config.xml");
            if (!"0".equals(ConfigStore.getMainMode())) {

                ConfigStore.getInstance("config.xml");
                ConfigStore.setIndexingState("0");

            } else {
                ConfigStore.getInstance("config.xml");
                ConfigStore.setIndexingState("100");
            }

            ConfigStore.getInstance("config.xml");
            ConfigStore.setIndexStatus(0);

            // 初期設定でない場合に限り、作成オプションの警告を行う
            if (!isInitial) {

                ConfigStore.getInstance("config.xml");
                if (!"0".equals(ConfigStore.getMainMode())) {
                    ConfigStore.getInstance("config.xml");
                    if (server2ndInput.equalsIgnoreCase(ConfigStore.getSecondaryServer())) {
                        ConfigStore.getInstance("config.xml");
                        if (diffable.equalsIgnoreCase(ConfigStore.getDiffMode())) {

                            // Changed folders only trigger an update for the dirty entries. A
                            // changed index directory asks before a full rebuild, and declining
                            // marks indexing as done.
                            if (listChanged) {
                                MessageBox messageWindow = new MessageBox(mainShell, SWT.ICON_INFORMATION | SWT.OK);
                                messageWindow.setText(lookupText("Info"));
                                String folder = indexList.getDirtyFolders(true);
                                messageWindow.setMessage(String.format(lookupText("CreateIndexDataOptionWarningFolder"), folder));
                                messageWindow.open();
                                instance.createIndex(false, false);
                                break checkIndex;
                            }

                            ConfigStore.getInstance("config.xml");
                            if (!awakeBeforeInput.equalsIgnoreCase(ConfigStore.getIndexDir())) {
                                MessageBox messageWindow = new MessageBox(mainShell, SWT.ICON_INFORMATION | SWT.OK | SWT.CANCEL);
                                messageWindow.setText(lookupText("Info"));
                                messageWindow.setMessage(lookupText("CreateIndexDataOptionWarningIndexData"));
                                int selectedValue = messageWindow.open();
                                if (SWT.OK == selectedValue) {
                                    instance.createIndex(true, false);
                                } else {
                                    ConfigStore.getInstance("config.xml");
                                    ConfigStore.setIndexingState("100");

                                }

                                IndexingService.manager.refresh();
                                break checkIndex;
                            }

                            MessageBox messageWindow = new MessageBox(mainShell, SWT.ICON_INFORMATION | SWT.OK);
                            messageWindow.setText(lookupText("Info"));
                            messageWindow.setMessage(lookupText("CreateIndexDataOptionWarning"));
                            messageWindow.open();
                            instance.createIndex(false, false);
                            break checkIndex;
                        }
                    }

                    // Reached when the secondary server or diff mode changed. Both make the
                    // existing index unusable, so a full rebuild is started.
                    MessageBox messageWindow = new MessageBox(mainShell, SWT.ICON_INFORMATION | SWT.OK);
                    messageWindow.setText(lookupText("Info"));

                    messageWindow.setMessage(lookupText("CreateIndexDataOptionWarning"));
                    messageWindow.open();

                    instance.createIndex(true, false);
                }
            }
        }

        // 設定が変わっていれば保存する
        ConfigStore.getInstance("config.xml");
        // config.xml is written only if at least one tracked setting differs from its value before
        // the dialog.
        checkSave: {
            if (hotkeyInput.equals(ConfigStore.getTrayMode())) {
                ConfigStore.getInstance("config.xml");
                if (awakeBeforeInput.equalsIgnoreCase(ConfigStore.getIndexDir()) && !listChanged) {
                    ConfigStore.getInstance("config.xml");
                    if (server2ndInput.equalsIgnoreCase(ConfigStore.getSecondaryServer())) {
                        ConfigStore.getInstance("config.xml");
                        if (devInput2.equalsIgnoreCase(ConfigStore.getIndexSchedule())) {
                            ConfigStore.getInstance("config.xml");
                            if (sortedGrid.equals(ConfigStore.getSortOrder())) {
                                ConfigStore.getInstance("config.xml");
                                if (hotkeyInput2 == ConfigStore.getHotkey()) {
                                    ConfigStore.getInstance("config.xml");
                                    if (hotkeyInput4.equalsIgnoreCase(ConfigStore.getHotkeyText())) {
                                        ConfigStore.getInstance("config.xml");
                                        if (timerThreadInt2 == ConfigStore.getTimerInterval()) {
                                            ConfigStore.getInstance("config.xml");
                                            if (lastEncordingTime == ConfigStore.getLastEncodingTime()) {
                                                ConfigStore.getInstance("config.xml");
                                                if (hotkeyInput3 == ConfigStore.getIndexMode()) {
                                                    ConfigStore.getInstance("config.xml");
                                                    if (leftAngleBar == ConfigStore.getEncodingMode()) {
                                                        ConfigStore.getInstance("config.xml");
                                                        if (emojiDisplay == ConfigStore.isEmojiDisplay()) {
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
            ConfigStore.getInstance("config.xml").save();
        }

        final String programFolder = "Startup";
        final String programLnkFile = Utils.getSpecialFolder("Startup");
        final String programAllLnkFile = Utils.getCommonStartupFolder();

        ConfigStore.getInstance("config.xml");
        // In tray mode, startup shortcuts are created for the user and, when a common startup
        // folder exists, for all users. Otherwise both are removed.
        if ("1".equals(ConfigStore.getTrayMode())) {
            Utils.createShortcut(programLnkFile, "search.ico");

            if (!programAllLnkFile.isEmpty()) {
                Utils.createShortcut(programAllLnkFile, "searchWin8.PNG");
            }

            if (Utils.debug) {
                System.out.println("tray program, create shortcut");
            }
        } else {
            Utils.deleteShortcut(programLnkFile);

            if (!programAllLnkFile.isEmpty()) {
                Utils.deleteShortcut(programAllLnkFile);
            }

            if (Utils.debug) {
                System.out.println("not tray program, delete shortcut");
            }

        }

        Utils.applySettings();

        return true;
    }

    @Override
    public final void setStopSignal(final boolean stopFlag) {

        try {
            MainUI.stopFlag = stopFlag;

            // Stack index 2 is the caller of this method, logged to trace who raised or cleared
            // the stop flag.
            String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();

            if (Utils.debug) {
                System.out.println("stop = " + stopFlag + ", methodName = " + methodName);
            }

            // The flag itself is set at once for worker threads that poll it. The matching UI
            // change is posted to the UI thread.
            Display.getDefault().asyncExec(new StopSignalTask(this, stopFlag));

        } catch (Exception ex) {
            ex.printStackTrace();
            Utils.log("SetStopSignal:" + ex.getMessage());

        }

    }

    private static void migrateIndexData() {
        try {
            // Folders from an older layout are turned into one entry named after the
            // "migratedIndex" text. The old index folder is then moved under a new timestamp
            // folder with that entry's name. Failures are only logged.
            if (ConfigStore.getInstance("config.xml").migrateFolders(indexList, lookupText("migratedIndex"))) {
                ConfigStore.getInstance("config.xml").save();
                // indexフォルダをmigratedIndexに移す
                ConfigStore.getInstance("config.xml");
                String srcDir = Utils.joinPath(ConfigStore.getIndexDir(), String.valueOf(ConfigStore.getInstance("config.xml").getIndexTimestamp()));

                Date day = new Date();
                long dayTime = day.getTime();
                ConfigStore.getInstance("config.xml");
                String destDir = ConfigStore.getIndexDir();
                destDir = Utils.joinPath(destDir, String.valueOf(dayTime));
                destDir = Utils.joinPath(destDir, lookupText("migratedIndex"));

                FileUtils.moveDirectory(new File(srcDir), new File(destDir));
            }
        } catch (Exception ex) {
            Utils.log(" migrateIndexData: " + ex.getMessage());
        }
    }

    @Override
    public final int getLicenseState() {
        // Returns 1 for a valid key, 2 for a trial with days left (0 included), and 3 for an
        // expired trial. Any failed key check falls through to the trial check.
        int ret = -1;

        // ライセンスキーを読み込む
        ConfigStore.getInstance("config.xml");
        String key = ConfigStore.getLicenseKey();
        if (!key.isEmpty()) {
            if (checkLicense(key)) {
                ret = 1;
            }
        }

        if (ret != 1) {

            long limit = ConfigStore.getInstance("config.xml").getTrialDaysLeft();

            if (limit < 0) {
                ret = 3;
            } else {
                ret = 2;
            }
        }

        return ret;

    }

    /**
     * Any exception from the license server is treated as an invalid key.
     */
    private static boolean checkLicense(String key) {

        boolean result = false;
        try {
            result = LicenseChecker.isValid(key);
        } catch (Exception ex) {
            if (Utils.debug) {
                System.out.println(ex.getMessage());
            }

        }
        return result;

    }

    public final void onOpenAbstractText(String listIndex, String filename) {

        try {
            if (!contentSearch || searchKey.isEmpty()) {
                return;
            }

            // The " AND" and " OR" operators are removed so only the terms remain for
            // highlighting.
            String key = searchKey.replace(" AND", "");
            key = key.replace(" OR", "");

            Utils.log("ShowSelectedTextRanges_thread");
            contentView.showAbstract(listIndex, queryRegString, -1,
                    indexList, key, filename, contentSearch);
        } catch (Exception ex) {
            Utils.log("OnOpenAbstractText:" + ex.getMessage());

        }

    }

    public final void showPreviewFile(String abstractText) {

        String extension = Utils.getExtension(abstractText);
        final String name = abstractText;
        String content = "";

        // Text previews need a preview object created earlier by openPreview for the same type. If
        // none exists, nothing is shown. Errors are ignored so the current view is kept.
        try {
            // PDF
            if ("pdf".equalsIgnoreCase(extension)) {
                if (pdfPreview == null) {
                    return;
                }
                content = pdfPreview.getTextPreview(abstractText);
                previewBrowser.showContent(content, name);
            } else if ("xls".equalsIgnoreCase(extension) || "xlsx".equalsIgnoreCase(extension)) {
                if (excelPreview == null) {
                    return;
                }
                content = excelPreview.getTextPreview(abstractText);
                previewBrowser.showContent(content, name);

            } else if ("ppt".equalsIgnoreCase(extension)) {
                if (this.pptPreview == null) {
                    return;
                }
                content = this.pptPreview.getTextPreview();
                previewBrowser.showContent(content, name);

            } else if ("pptx".equalsIgnoreCase(extension)) {
                if (pptxPreview == null) {
                    return;
                }
                content = pptxPreview.getTextPreview();
                previewBrowser.showContent(content, name);

            }

        } catch (Exception ex) {

        }
    }

    public final void showPreviewAbstract(String abstractText) {
        String extension = Utils.getExtension(abstractText);
        final String name = abstractText;

        String content = "";

        try {
            // PDF
            if ("pdf".equalsIgnoreCase(extension)) {
                if (pdfPreview == null) {
                    return;
                }
                content = pdfPreview.getAbstractPreview(abstractText);
                previewBrowser.showContent(content, name);
            } else if ("xls".equalsIgnoreCase(extension) || "xlsx".equalsIgnoreCase(extension)) {
                if (excelPreview == null) {
                    return;
                }
                content = excelPreview.getAbstractPreview(name);
                previewBrowser.showContent(content, name);

            } else if ("ppt".equalsIgnoreCase(extension)) {
                if (this.pptPreview == null) {
                    return;
                }
                content = this.pptPreview.getAbstractPreview();
                previewBrowser.showContent(content, name);

            } else if ("pptx".equalsIgnoreCase(extension)) {
                if (pptxPreview == null) {
                    return;
                }
                content = pptxPreview.getAbstractPreview();
                previewBrowser.showContent(content, name);

            }

        } catch (Exception ex) {

        }
    }

    public final void openPreview(String filename) {

        Utils.log("Show Preview -start");
        String content;

        try {
            String extension = Utils.getExtension(filename);
            // The view is switched to preview mode before loading, so even an unsupported format
            // or an error message appears in the preview area.
            contentView.getModeSwitch().setMode(ViewMode.PreviewView);
            // PDF
            if ("pdf".equalsIgnoreCase(extension)) {
                pdfPreview = new PDFPreview();
                content = pdfPreview.createPreview(filename);
                previewBrowser.showContent(content, filename);
            } else if ("xls".equalsIgnoreCase(extension) || "xlsx".equalsIgnoreCase(extension)) {

                excelPreview = new ExcelPreview();
                content = excelPreview.createPreview(filename);
                previewBrowser.showContent(content, filename);

            } else if ("doc".equalsIgnoreCase(extension)) {
                docPreview = new DocPreview();

                content = DocPreview.createPreview(filename);
                previewBrowser.showContent(content, filename);
            } else if ("ppt".equalsIgnoreCase(extension)) {
                this.pptPreview = new PPTPreview();
                content = this.pptPreview.createPreview(filename);
                previewBrowser.showContent(content, filename);
            } else if ("pptx".equalsIgnoreCase(extension)) {
                pptxPreview = new PPTXPreview();
                content = pptxPreview.createPreview(filename);
                previewBrowser.showContent(content, filename);
            } else if ("txt".equalsIgnoreCase(extension)) {
                previewBrowser.showContent(filename, filename);
            } else if ("htm".equalsIgnoreCase(extension)
                    || "html".equalsIgnoreCase(extension)) {
                previewBrowser.showContent(filename, filename);
            } else {
                previewBrowser.showMessage(lookupText("NotsupportedFormat"), filename);
            }

        } catch (Exception ex) {
            previewBrowser.showMessage(lookupText("ErrorInPreview"), filename);
            Utils.log("OnclickFileText:" + ex.getMessage());
        }

    }

    @Override
    public final void onClickFileText(String folder, String filename) {

        Utils.log("OnclickFileText-start");

        try {

            if (contentSearch && !searchKey.isEmpty()) {

                String key = searchKey.replace(" AND", "");
                key = key.replace(" OR", "");

                contentView.setShowLineNo(showLineNoButton.getSelection());

                Utils.log("OnclickFileText-setShowLineNO");

                contentView.showText(folder, queryRegString, -1,
                        indexList, key, filename, contentSearch);

            }

            // File-name search results carry no keyword, so the text is shown unhighlighted from
            // the current index.
            if (!contentSearch && hasSelectedFile()) {
                SearchIndexer e4 = new SearchIndexer();
                e4.open(0, indexList, indexList.getCurrentName());

                contentView.setShowLineNo(showLineNoButton.getSelection());
                contentView.showText(folder, queryRegString, -1,
                        indexList, "", filename, contentSearch);
            }

        } catch (Exception ex) {
            Utils.log("OnclickFileText:" + ex.getMessage());
        }

    }

    @Override
    public final void onClickIcon(String folder, String filename) {
        try {

            if (contentSearch && !searchKey.isEmpty()) {

                String key = searchKey.replace(" AND", "");
                key = key.replace(" OR", "");

                contentView.showLines(folder, queryRegString, indexList, key, filename);

            }
        } catch (Exception ex) {
            Utils.log("OnclickIcon:" + ex.getMessage());
        }
    }

    // フィルターの指定が行われた場合
    @Override
    public final void applyFolderFilter(String[] folders) {
        // A fresh list replaces the old one, so the filter count and the search both start from
        // exactly the folders given.
        selectedFolders = new ArrayList();

        if (folders.length > 0) {
            Collections.addAll(selectedFolders, folders);
        }

        searchPanel.setFilterCount(selectedFolders.size());

        if (searchTask == null) {
            searchTask = new FileFilter();
            searchTask.reset();
        }

        searchTask.setFolders(selectedFolders);

        runSearch();
    }

    @Override
    public final void onSearchStatus(final String status, final boolean searchSetting) {
        Display.getDefault().asyncExec(new SearchStatusTask(this, searchSetting, status));
    }

    @Override
    public final void onSearchStarted(final boolean searchStart) {

        Display.getDefault().asyncExec(new SearchStartTask(this, searchStart));
    }

    @Override
    public final void showIfHidden() {

        ConfigStore.getInstance("config.xml");
        if ("1".equals(ConfigStore.getTrayMode()) && (mainShell != null) && !mainShell.isVisible()) {
            instance.showWindow();
        }
    }

    // 選択したファイルアイテムの数を表示する
    @Override
    public final void updateSelectionCount() {
        int count = resultTable.getTableView().getSelection().length;
        if (!statusLabel.isDisposed()) {
            statusLabel.setText(String.valueOf(count) + lookupText("fileselected"));
        }
    }

    @Override
    public final void onClickFileDetail(String folderName, String fileName, final boolean isLast) {
        try {
            Utils.openFileDetail(contentSearch, searchKey,
                    folderName, isLast);

            usageTracker.record(
                    folderName,
                    fileName,
                    searchBox.getText(),
                    indexList.getCurrentName(),
                    contentSearch ? "1" : "0",
                    true);

        } catch (Exception ex) {
            Utils.log("OnclickFileDetail:" + ex.getMessage());

        }
    }

    @Override
    public final boolean addEntry(FileEntry entry) {
        // Runs synchronously so the worker thread waits until the entry is in the table; the
        // return value is always true.
        Display.getDefault().syncExec(new AddEntryTask(this, entry));
        return true;
    }

    @Override
    public final boolean isStopped() {
        return stopFlag;
    }

    @Override
    public final void clearStopSignal(boolean status) {
        // The status argument is ignored; the flag is always cleared.
        stopFlag = false;
    }

    @Override
    public final void stop() {
        setStopSignal(true);
    }

    // 検索Buttonの画面表示の切替
    static void setSearchButtonState(boolean searching) {

        if (searching) {
            if (!searchToggle.isDisposed()) {
                searchToggle.setToolTipText(lookupText("Search"));
                searchToggle.setEnabled(true);
            }
        } else {
            if (!searchToggle.isDisposed()) {
                searchToggle.setToolTipText(lookupText("Pause"));
                searchToggle.setEnabled(true);
            }
        }
    }

    @Override
    public final void onCreateImage(final String path) {
        String message = lookupText("CreateCurrentImage") + path;
        Display.getDefault().asyncExec(new CreateImageStatusTask(this, message));
    }

    @Override
    public final void onBeginNonRealTimeIndexing() {
        String message = lookupText("BeginNonRealTimeIndexing");
        Display.getDefault().asyncExec(new IndexingStatusTask(this, message));
    }

    @Override
    public final void onReadingFile(final String path) {
        String message = lookupText("ReadingFile") + path;
        Display.getDefault().asyncExec(new ReadingFileStatusTask(this, message));
    }

    private void restartSearch(final boolean isBack) {

        Display.getDefault().syncExec(new IndexFinishedTask(this));

        // After indexing, the last search is repeated unless it was cancelled, the key is empty,
        // or the key is only the placeholder text. Otherwise the stop flag is raised.
        if (!isBack && !searchKey.trim().isEmpty() && !lookupText("TextInit").equals(searchKey)) {
            searchOption = 0;
            boolean descending = Utils.sortOrder != 0;
            startSearchThread(
                    searchKey,
                    searchOption,
                    "filedate",
                    descending,
                    searchTask,
                    "",
                    "");
            return;
        }
        setStopSignal(true);
    }

    @Override
    public final void onIndexFinished(final int searchResult, final boolean isOk) {
        boolean dummy = isOk;

        Date now = new Date();

        long currentTime = now.getTime();

        ConfigStore.getInstance("config.xml").setLastIndexTime(currentTime);

        restartSearch(dummy);
    }

    @Override
    public final void onCreateIndexFinished(final int dirCount, final boolean isSucceeded, final boolean isBack) {
        Display.getDefault().asyncExec(new CreateIndexFinishedTask(this, isBack, isSucceeded, dirCount));
    }

    @Override
    public final boolean onSearchFinished(final String regEx, List fileEntries, final long elapsedSec, final boolean isBack, final String segOption, final String searchOptionStr) {

        // The finish task is queued in every case, including cancellation, so the UI leaves its
        // searching state.
        Display.getDefault().asyncExec(new SearchFinishedTask(this));

        // 中止された場合
        if (isBack) {
            if (Utils.debug) {
                System.out.println("OnSearchFinished: cancelled = true, key=" + regEx);
            }
            return false;
        }

        queryRegString = regEx;

        resultCount = fileEntries.size();

        // The elapsed value is treated as milliseconds and shown in seconds; for example, 2500
        // gives 2.5.
        double mSec = elapsedSec / 1000D;
        if (Utils.debug) {
            System.out.println("search takes " + mSec);
        }

        final String status = String.format(lookupText("StatusSec"), mSec);

        // The stop flag is raised before the results are shown synchronously, so the UI task sees
        // a finished search.
        this.setStopSignal(true);

        Display.getDefault().syncExec(new ShowResultsTask(this, status, fileEntries, segOption, searchOptionStr));

        if (Utils.debug) {
            System.out.println("m_queryRegString=" + queryRegString + " searchKey=" + searchKey);
        }

        if (Utils.debug) {
            System.out.println("OnSearchFinished: cancelled = false, key=" + regEx);
        }

        // For file-name searches, false tells the caller that the result belongs to an older key
        // than the one now set.
        if (!contentSearch && !regEx.equals(searchKey)) {
            return false;
        }
        return true;

    }

    // ソートボタン等の活性化
    static void setSortItemsEnabled(boolean isEnabled) {
        sortFileAscItem.setEnabled(isEnabled);
        sortFileDescItem.setEnabled(isEnabled);
        sortTimeDescItem.setEnabled(isEnabled);
        sortTimeAscItem.setEnabled(isEnabled);
        sortTypeAscItem.setEnabled(isEnabled);
        sortTypeDescItem.setEnabled(isEnabled);
        spacerItem.setEnabled(isEnabled);
    }

    static void resetSortSelection(boolean isSelected) {
        sortFileAscItem.setSelection(false);
        sortFileDescItem.setSelection(false);
        sortTimeDescItem.setSelection(false);
        sortTimeAscItem.setSelection(false);
        sortTypeAscItem.setSelection(false);
        sortTypeDescItem.setSelection(false);
        spacerItem.setSelection(false);

    }

    private void highlightRow(List fileEntries, final String fileName, final String folderName) {

        // The page loader is given the new list before the current page is set, so the refresh
        // below reads the new entries rather than the previous result set.
        resultTable.setPageLoader(new ResultPageLoader(this, fileEntries, fileEntries));

        int idx = 0;
        int targetPage = 0;
        int targetRow = 0;
        boolean found = false;

        // An empty file name skips the lookup, so the table resets to page 0 with nothing
        // selected. resetSearch relies on this by passing an empty list and empty names.
        if (!fileName.isEmpty()) {
            for (; idx < fileEntries.size(); idx++) {
                FileEntry entry = (FileEntry) fileEntries.get(idx);
                if (entry.fileName.equals(fileName) && entry.folderName.equals(folderName)) {
                    found = true;
                    break;
                }
            }

            if (found) {
                // The match's position in the full list is split into a page and a row within that
                // page. With pageSize 20, entry 57 is on page 2 (57 / 20), row 17 (57 % 20).
                targetPage = idx / Utils.pageSize;
                targetRow = idx % Utils.pageSize;
            }

        }

        // The page is set and refreshed before the row is selected. Row indices are relative to
        // the page shown, so selecting first would mark a row on the old page.
        resultTable.setCurrentPage(targetPage);
        resultTable.refreshPage();
        if (found) {
            resultTable.getTableView().getTable().setSelection(targetRow);
            System.out.println("highlight " + " found:" + (targetRow));
        } else {
            System.out.println("highlight row : not found" + fileName);
        }

        if (!statusLabel.isDisposed()) {

            if (Utils.debug) {
                System.out.println("statusLabel.setData");
            }

            statusLabel.setData("time", "");

        }

    }

    @Override
    public final void onProgress(final String path, final int x, final int y, final boolean append) {
        this.currentFile = path;
        Display.getDefault().asyncExec(new ProgressTask(this, append, x, y));
    }

    @Override
    public final void onCurrentFile(final String path) {
        this.currentFile = path;
        Display.getDefault().asyncExec(new CurrentFileTask(this));
    }

    @Override
    public final void onSubProgress(final String path, final int x, final int y, final boolean append) {
        this.currentFile = path;
        Display.getDefault().asyncExec(new SubProgressTask(this, append, x, y));
    }

    @Override
    public final void onCreateDirIndexFinished(final int dirCount) {

        if (Utils.debug) {
            System.out.println("OnCreateDirIndexFinished");
        }

        Display.getDefault().syncExec(new DirIndexFinishedTask(this, dirCount));
    }

    /**
     * Returns true when no idle monitor exists or it has been stopped.
     */
    public static boolean isIdle() {
        if (idleState != null && !idleState.stopped) {
            return false;
        } else {
            return true;
        }
    }

    static void deselectPreviewItems() {
        for (ToolItem item : previewToolBar.getItems()) {
            item.setSelection(false);
        }
    }

    static boolean hasSelectedFile() {

        boolean ret = false;

        TableItem[] selected;
        String folderName;
        if (resultTable != null) {
            selected = resultTable.getTableView().getSelection();
            if (selected != null
                    && selected.length != 0
                    && (selected[0] != null)
                    && !selected[0].getText().isEmpty()) {
                folderName = selected[0].getText(1);
                if (!folderName.isEmpty()) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Clears the filter, result count and table and marks a search as started. It runs before a
     * new indexing or history search so old rows do not stay visible.
     */
    static void resetSearch() {
        if (searchTask == null) {
            searchTask = new FileFilter();
        }
        searchTask.reset();

        if (filterItem != null) {
            filterItem.setSelection(false);
        }

        resultCount = 0;

        instance.setStopSignal(false);
        setSearchButtonState(false);
        setSortItemsEnabled(false);
        instance.highlightRow(new ArrayList(), "", "");
    }

    final void resetFilter(boolean refresh) {

        filterItem.setSelection(false);
        resetSortSelection(false);

        if (searchTask != null) {
            searchTask.reset();
            searchTask.setFolders(selectedFolders);
        }

        if (refresh) {
            runSearch();
        }

    }

    /**
     * Loads the message bundle on every call before returning the text for the key.
     */
    private static String lookupText(String key) {
        Messages.load();
        return Messages.get(key);
    }

    /**
     * Hiding also excludes the panel from the grid layout and drops its width. Otherwise the
     * hidden panel would keep its space in the bottom row.
     */
    static void setPanelVisible(boolean show) {

        if ((optionPanel != null) && !optionPanel.isDisposed()) {
            optionPanel.setVisible(show);
            GridData gd = (GridData) optionPanel.getLayoutData();
            gd.exclude = !show;

            if (!show) {
                gd.widthHint = 0;
                gd.grabExcessHorizontalSpace = false;
            } else {
                gd.widthHint = SWT.DEFAULT;
                gd.grabExcessHorizontalSpace = true;
            }

            if ((bottomPanel != null) && !bottomPanel.isDisposed()) {
                bottomPanel.layout(true, true);
            }
        }

    }

    @Override
    public final void onResultsChanged() {
        Display.getDefault().asyncExec(new ResultsChangedTask(this));

    }

    @Override
    public final void showWindow() {
        if (!ready) {
            return;
        }

        Display.getDefault().asyncExec(new ShowWindowTask(this));
    }

    @Override
    public final void setStoppedAt(String filename) {

        stoppedAt = filename;
        System.out.println("+++stopped at" + filename);
    }

    @Override
    public final void setViewMode(final ViewMode mode) {

        Display.getDefault().asyncExec(new ViewModeTask(this, mode));
    }

    /**
     * Opens its own indexer on the current entry for each lookup, separate from any running
     * search.
     */
    @Override
    public final int queryIndex(int fileId, String filePath) {

        SearchIndexer indexerTemp = new SearchIndexer();
        indexerTemp.open(0, indexList, indexList.getCurrentName());

        return indexerTemp.lookup(fileId, filePath);

    }

    @Override
    public final boolean isPageInfoSelected() {
        TableItem[] selected = resultTable.getTableView().getSelection();
        if (selected != null && selected.length != 0 && (selected[0] != null) && !selected[0].getText().isEmpty()) {
            String folderName = selected[0].getText(1);
            // Rows whose second column starts with "PageInfoExtracted" are page-info entries
            // rather than files.
            if (folderName.startsWith("PageInfoExtracted")) {
                return true;
            }
        }
        return false;

    }

    @Override
    public final void appendKeyword(String txt) {

        searchBox.setSilent(true);
        searchBox.setText(searchBox.getText() + " AND " + txt);
        searchBox.setSilent(false);
        runSearch();

    }

    @Override
    public final void searchKeyword(String txt) {

        searchBox.setSilent(true);
        searchBox.setText(txt);
        searchBox.setSilent(false);
        runSearch();

    }

    @Override
    public final boolean isContentSearch() {

        return contentSearch;
    }

    @Override
    public final String getSearchKey() {
        return searchKey;
    }

    @Override
    public final ArrayList getSelectedFolders() {
        return selectedFolders;
    }

    @Override
    public final void updateFolderFilter(boolean isSelected, String folder) {

        if (isSelected) {
            selectedFolders.add(folder);
        } else {
            selectedFolders.remove(folder);
        }

        searchPanel.setFilterCount(selectedFolders.size());

        NoticeDialog noticeDialog = new NoticeDialog(mainShell);

        noticeDialog.show(String.format(lookupText("FilterChange"), folder, isSelected ? lookupText("FilterAdd") : lookupText("FilterRemove")));
    }

    /**
     * All images are read from resources next to this class. An error stops loading at that point,
     * leaving the later images null, which disposeImage and the widgets must tolerate.
     */
    private void initResources(Display display) {
        try {
            System.getProperty("os.name");
            InputStream stream = getClass().getResource("buy.gif").openStream();
            buyImage = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("register.gif").openStream();
            registerImage = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("buyFocus.gif").openStream();
            buyFocusImage = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("registerFocus.gif").openStream();
            registerFocusImage = new Image(display, stream);
            stream.close();
            String leftName = getSidebarImageName(false);
            String leftTouchedName = getSidebarImageName(true);
            stream = getClass().getResource(leftName).openStream();
            leftImage = new Image(display, stream);
            stream.close();
            stream = getClass().getResource(leftTouchedName).openStream();
            leftTouchedImage = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("History.gif").openStream();
            historyImage = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("AZ1.gif").openStream();
            sortFileAscImage = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("ZA1.gif").openStream();
            sortFileDescImage = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("ABCS1.gif").openStream();
            sortTypeAscImage = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("ABCS2.gif").openStream();
            sortTypeDescImage = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("ClockWise1.gif").openStream();
            sortTimeAscImage = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("ClockWise2.gif").openStream();
            sortTimeDescImage = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("Filter.gif").openStream();
            filterImage = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("Rubber.gif").openStream();
            resetImage = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("deletefile.gif").openStream();
            deleteImage = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("copyfile.gif").openStream();
            copyImage = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("movefile.gif").openStream();
            moveImage = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("openfile.gif").openStream();
            openFileImage = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("Preview.gif").openStream();
            previewImage = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("Text.gif").openStream();
            textImage = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("Abstract.gif").openStream();
            abstractImage = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("Line.gif").openStream();
            lineImage = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("NextKey.gif").openStream();
            nextKeyImage = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("PrevKey.gif").openStream();
            prevKeyImage = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("Notice.gif").openStream();
            noticeImage = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("NoticeB.gif").openStream();
            noticeAltImage = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("Notice2.gif").openStream();
            notice2Image = new Image(display, stream);
            stream.close();
            stream = getClass().getResource("Notice2B.gif").openStream();
            notice2AltImage = new Image(display, stream);
            stream.close();
            ConfigStore.getInstance("config.xml");
            ColorPallet.setTheme(ConfigStore.getTheme());
        } catch (Exception ex) {
            Utils.log("initResource:" + ex.getMessage());
        }
    }

    // 分割比率とウインドウ位置を保存する
    static void saveLayout() {
        if (mainShell != null && !mainShell.isDisposed() && previewSash != null && !previewSash.isDisposed()) {
            if (Utils.debug) {
                System.out.println("save ratio");
            }
            int[] weights = previewSash.getWeights();
            String ratio = String.valueOf(weights[0]) + ":" + String.valueOf(weights[1]);
            ConfigStore.getInstance("config.xml");
            ConfigStore.setPreviewWeights(ratio);
            Rectangle bounds = mainShell.getBounds();
            String windowBounds = String.valueOf(bounds.width) + ":" + String.valueOf(bounds.height) + ":"
                    + String.valueOf(bounds.x) + ":" + String.valueOf(bounds.y);
            ConfigStore.getInstance("config.xml");
            ConfigStore.setWindowBounds(windowBounds);
            ConfigStore.getInstance("config.xml").saveFolders(indexList);
            ConfigStore.getInstance("config.xml").save();
            ColorPallet.save();
        }
    }

    /**
     * A selection counts as empty when it is null, has no items, or its first row is null or has
     * no text.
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
        MessageBox box = new MessageBox(mainShell, SWT.ICON_INFORMATION | SWT.OK);
        box.setText(lookupText("ErrorInfo"));
        box.setMessage(lookupText("MustSelectFile"));
        box.open();
    }

    static void showSelectedFileText() {
        TableItem[] items = resultTable.getTableView().getSelection();
        if (isSelectionEmpty(items)) {
            showMustSelectFile();
            deselectPreviewItems();
            return;
        }
        instance.onClickFileText(items[0].getText(0), items[0].getText(2));
        usageTracker.record(items[0].getText(0), items[0].getText(2), searchBox.getText(), indexList.getCurrentName(), contentSearch ? "1" : "0", true);
    }

    static void showSelectedFileDetail(boolean isLast) {
        TableItem[] items = resultTable.getTableView().getSelection();
        if (isSelectionEmpty(items)) {
            showMustSelectFile();
            return;
        }
        instance.onClickFileDetail(items[0].getText(0), items[0].getText(2), isLast);
    }

    /**
     * Column 0 of each selected row is taken as the file path. The directory dialog result, which
     * is null when cancelled, is passed to the copy thread unchanged.
     */
    static void copySelectedFiles() {
        TableItem[] items = resultTable.getTableView().getSelection();
        if (items != null && items.length != 0) {
            String[] files = new String[items.length];
            for (int i = 0; i < items.length; i++) {
                files[i] = items[i].getText();
            }
            DirectoryDialog dialog = new DirectoryDialog(mainShell);
            String dir = dialog.open();
            FileCopyThread copyThread = new FileCopyThread();
            copyThread.init(instance, files, dir, true);
            copyThread.start();
            return;
        }
        showConfirm(lookupText("noselection"), SWT.OK);
    }

    static void moveSelectedFiles() {
        TableItem[] items = resultTable.getTableView().getSelection();
        if (items != null && items.length != 0) {
            String[] files = new String[items.length];
            for (int i = 0; i < items.length; i++) {
                files[i] = items[i].getText();
            }
            DirectoryDialog dialog = new DirectoryDialog(mainShell);
            String dir = dialog.open();
            FileCopyThread moveThread = new FileCopyThread();
            moveThread.init(instance, files, dir, false);
            moveThread.start();
            return;
        }
        showConfirm(lookupText("noselection"), SWT.OK);
    }

    static void deleteSelectedFiles() {
        TableItem[] items = resultTable.getTableView().getSelection();
        if (items != null && items.length != 0) {
            // Files are deleted unless the confirmation returns Cancel.
            if (SWT.CANCEL != showConfirm(lookupText("onDeleteFiles"), SWT.OK | SWT.CANCEL)) {
                String[] files = new String[items.length];
                for (int i = 0; i < items.length; i++) {
                    files[i] = items[i].getText();
                }
                FileDeleteThread deleteThread = new FileDeleteThread();
                deleteThread.init(instance, files);
                deleteThread.start();
            }
        } else {
            showConfirm(lookupText("noselection"), SWT.OK);
        }
    }

    static void previewSelectedFile() {
        TableItem[] items = resultTable.getTableView().getSelection();
        if (isSelectionEmpty(items)) {
            showMustSelectFile();
            deselectPreviewItems();
            return;
        }
        instance.openPreview(items[0].getText(0));
        usageTracker.record(items[0].getText(0), items[0].getText(2), searchBox.getText(), indexList.getCurrentName(), contentSearch ? "1" : "0", true);
    }

    static void showSelectedAbstract() {
        TableItem[] items = resultTable.getTableView().getSelection();
        if (isSelectionEmpty(items)) {
            showMustSelectFile();
            deselectPreviewItems();
            return;
        }
        instance.onOpenAbstractText(items[0].getText(0), items[0].getText(2));
    }

    static void showSelectedLines() {
        if (contentSearch) {
            TableItem[] items = resultTable.getTableView().getSelection();
            if (isSelectionEmpty(items)) {
                showMustSelectFile();
                deselectPreviewItems();
                return;
            }
            instance.onClickIcon(items[0].getText(0), items[0].getText(2));
            usageTracker.record(items[0].getText(0), items[0].getText(2), searchBox.getText(), indexList.getCurrentName(), contentSearch ? "1" : "0", true);
        }
    }

    void openRecentSearch() {
        RecentSearchDialog dialog = new RecentSearchDialog(mainShell, usageTracker);
        SearchHistoryEntry entry = dialog.open();
        if (entry != null) {
            // History entries store the search type as localized text, so they match only under
            // the language that recorded them.
            if (entry.searchType.equals(lookupText("RdoSearchContent"))) {
                contentRadio.setSelection(true);
                filenameRadio.setSelection(false);
                contentSearch = true;
            } else {
                contentRadio.setSelection(false);
                filenameRadio.setSelection(true);
                contentSearch = false;
            }
            setSearchControlsEnabled(contentSearch, false);
            int index = -1;
            String[] items = indexCombo.getItems();
            for (int i = 0; i < items.length; i++) {
                // The history index is found by "name:" inside the combo text. If it is no longer
                // listed, nothing happens.
                if (items[i].indexOf(entry.indexName + ":") >= 0) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                indexCombo.select(index);
                selectIndexCombo();
                searchBox.setSilent(true);
                searchBox.setText(entry.keyword);
                searchKey = Utils.buildSearchKey(searchBox.getText(), contentSearch);
                searchBox.setSilent(false);
                searchOption = 0;
                resetSearch();
                boolean order = Utils.sortOrder != 0;
                startSearchThread(entry.keyword, searchOption, "filedate", order, searchTask, entry.includePaths, entry.excludePaths);
            }
        }
    }

    /**
     * Unknown sort types fall back to newest-first by date. Each sort reruns the search with the
     * current key and filter.
     */
    void sortResults(String sortType) {
        searchOption = 0;
        String sortKey = "filedate";
        boolean ascending = false;
        if (sortFileDesc.equals(sortType)) {
            sortKey = "shortname";
            ascending = false;
        } else if (sortFileAsc.equals(sortType)) {
            sortKey = "shortname";
            ascending = true;
        } else if (sortTypeDesc.equalsIgnoreCase(sortType)) {
            sortKey = "extension";
            ascending = false;
        } else if (sortTypeAsc.equalsIgnoreCase(sortType)) {
            sortKey = "extension";
            ascending = true;
        } else if (sortTimeDesc.equalsIgnoreCase(sortType)) {
            sortKey = "filedate";
            ascending = false;
        } else if (sortTimeAsc.equalsIgnoreCase(sortType)) {
            sortKey = "filedate";
            ascending = true;
        }
        resetSortSelection(false);
        if (sortFileDesc.equals(sortType)) {
            sortFileDescItem.setSelection(true);
        } else if (sortFileAsc.equals(sortType)) {
            sortFileAscItem.setSelection(true);
        } else if (sortTypeDesc.equalsIgnoreCase(sortType)) {
            sortTypeDescItem.setSelection(true);
        } else if (sortTypeAsc.equalsIgnoreCase(sortType)) {
            sortTypeAscItem.setSelection(true);
        } else if (sortTimeDesc.equalsIgnoreCase(sortType)) {
            sortTimeDescItem.setSelection(true);
        } else if (sortTimeAsc.equalsIgnoreCase(sortType)) {
            sortTimeAscItem.setSelection(true);
        }
        startSearchThread(searchKey, searchOption, sortKey, ascending, searchTask, "", "");
        if (Utils.debug) {
            System.out.println("sort menu");
        }
    }

    void showFilterDialog() {
        if (searchTask == null) {
            searchTask = new FileFilter();
            searchTask.reset();
        }
        FilterDialog filterDialog = new FilterDialog(mainShell, searchTask);
        // The filter settings are copied field by field into the existing filter object rather
        // than replacing it, so other holders of searchTask see the change.
        if (filterDialog.open(indexList.getFolders(indexList.getCurrent()), indexList.getOption(indexList.getCurrent()))) {
            FileFilter target = searchTask;
            FileFilter result = filterDialog.getFilter();
            target.filterByType = result.filterByType;
            target.includePdf = result.includePdf;
            target.includeWord = result.includeWord;
            target.includeExcel = result.includeExcel;
            target.includePowerPoint = result.includePowerPoint;
            target.includeText = result.includeText;
            target.includeHtml = result.includeHtml;
            target.includeRtf = result.includeRtf;
            target.includeXml = result.includeXml;
            target.includeCsv = result.includeCsv;
            target.includeMail = result.includeMail;
            target.includeImage = result.includeImage;
            target.includeArchive = result.includeArchive;
            target.includeOther = result.includeOther;
            target.extensions = result.extensions;
            target.filterByDate = result.filterByDate;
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
            searchTask.setFolders(selectedFolders);
            runSearch();
        }
        // The reset button and filter toggle show whether any type, date or size filter is active,
        // even after the dialog is cancelled.
        if (!searchTask.filterByType && !searchTask.filterByDate && !searchTask.filterBySize) {
            resetItem.setEnabled(false);
            filterItem.setSelection(false);
            return;
        }
        resetItem.setEnabled(true);
        resetSortSelection(false);
        filterItem.setSelection(true);
    }

    static String getModeName() {
        String modeName;
        ConfigStore.getInstance("config.xml");
        if ("0".equals(ConfigStore.getMainMode())) {
            modeName = lookupText("client");
        } else {
            ConfigStore.getInstance("config.xml");
            if ("1".equals(ConfigStore.getMainMode())) {
                modeName = lookupText("agent");
            } else {
                modeName = lookupText("desktop");
            }
        }
        return modeName;
    }

    static void showProgress(String text, int percent) {
        // Progress is shown only before the first search has switched the layout; afterwards the
        // bottom panel belongs to the preview toolbar. A negative percent hides the bar.
        if (!layoutDone) {
            if (optionPanel == null || optionPanel.isDisposed()) {
                return;
            }
            if (!optionPanel.isVisible()) {
                setPanelVisible(true);
            }
            if (pathLabel != null && !pathLabel.isDisposed()) {
                pathLabel.setText(text);
            }
            if (progressBar != null && !progressBar.isDisposed()) {
                boolean visible = progressBar.isVisible();
                if (percent < 0) {
                    progressBar.setVisible(false);
                } else {
                    progressBar.setVisible(true);
                    progressBar.setSelection(percent);
                }
                // The panel is laid out again only when the bar's visibility changed, since only
                // that changes its size.
                if (visible != progressBar.isVisible()) {
                    optionPanel.layout(true);
                }
            }
        }
    }

    void completeProgress() {
        if (!resultTable.getProgressBar().isDisposed()) {
            resultTable.getProgressBar().setSelection(100);
        }
    }

    // 選択ファイルが検索語のハイライト表示に対応しているか
    boolean canShowHighlight() {
        TableItem[] items = resultTable.getTableView().getSelection();
        boolean result = !isSelectionEmpty(items);
        if (result) {
            result = false;
            String text = items[0].getText(0);
            // Highlighting is offered only for single-term content searches on Office and PDF
            // files; a key with a space or an empty quoted key is excluded.
            if (contentSearch && searchKey != null && !searchKey.contains(" ") && !searchKey.equals("\"\"")) {
                String key = searchKey;
                if (key.startsWith("\"") && key.endsWith("\"")) {
                    searchKey.substring(1, searchKey.length() - 1);
                }
                if (Utils.hasExtension(text, "pdf") || Utils.hasExtension(text, "doc") || Utils.hasExtension(text, "docx") || Utils.hasExtension(text, "ppt")
                        || Utils.hasExtension(text, "pptx") || Utils.hasExtension(text, "xls") || Utils.hasExtension(text, "xlsx")) {
                    result = true;
                }
            }
        }
        return result;
    }

    static void shareSelectedFile() {
        TableItem[] items = resultTable.getTableView().getSelection();
        if (isSelectionEmpty(items)) {
            showMustSelectFile();
            return;
        }
        FileCopyThread copyThread = new FileCopyThread();
        String[] files = { items[0].getText(0) };
        // The file is copied into the HTTP share folder in the background. The server is started
        // if needed, and the share link is put on the clipboard before the dialog opens.
        copyThread.init(instance, files, HttpServer.getShareDir(), true);
        copyThread.start();
        if (!"STARTED".equals(HttpServer.getStatus())) {
            HttpServer.start();
        }
        String message = String.format(lookupText("FileSharedMsg"), items[0].getText(0),
                HttpServer.getBaseUrl() + "/" + Utils.getFileName(items[0].getText(0)));
        MessageBox box = new MessageBox(mainShell, SWT.ICON_INFORMATION | SWT.OK);
        box.setText(lookupText("Info"));
        box.setMessage(message);
        Utils.copyToClipboard(message);
        box.open();
    }

    /**
     * Item 0 shows the browser preview; every other item shows the text view.
     */
    static void selectPreviewItem(int index) {
        deselectPreviewItems();
        previewToolBar.getItem(index).setSelection(true);
        if (previewStack != null) {
            if (index == 0) {
                previewStack.topControl = previewBrowser;
            } else {
                previewStack.topControl = contentView;
            }
        }
        viewHost.layout();
    }
}
