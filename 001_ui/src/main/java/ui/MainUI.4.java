package ui;
import biz.configclass;
import biz.searchFolder;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class MainUI implements InterfaceAsynSearchDisplayEvent, InterfaceTableEvent, InterfaceTextEvent, KeyBoardEventInter,
        ShakeMouseEventInter, InterfaceUI {

    private static MyPageableTable myPageableTable;
    private static MyText txthitDetails;
    private static SearchText txtSearchString;
    private static boolean bSearchContents = true;

    private static SashForm sash;
    private static Shell shlmain;

    private static MainUI mainUI = null;
    private static int searchOption;
    private static searchFolder _sf;
    private static String strMenuSortbyTimeAscending = "SortbyTimeAscending";
    private static String strMenuSortbyTimeDescending = "SortbyTimeDescending";
    private static String strMenuSortbyTypeAsc = "SortbyTypeAsc";
    private static String strMenuSortbyTypeDesc = "SortbyTypeDesc";
    private static String strMenuSortbyFileDesc = "SortbyFileDesc";
    private static String strMenuSortbyFileAsc = "SortbyFileAsc";
    private static CLabel lblBuynow;

    private static ToolBar BottomBar;
    private static ToolBar FileActionBar;
    private static ToolItem itemClear;
    private static ToolItem itemFilter;
    private static ToolItem separatorItem;
    private static ToolItem itemTimeDown;
    private static ToolItem itemTimeUp;
    private static ToolItem itemTypeSortAsc;
    private static ToolItem itemTypeSortDesc;
    private static ToolItem itemZ2A;
    private static ToolItem itemA2Z;
    private static ToolItem itemRecentFile;
    private static Combo comboIndex;
    private static Spinner tableHeightSpin;
    private static ToolItem sep;
    private static ToolBar filterToolbar;

    private static ToolItem btnManualUpdateNow = null;

    private static ToolItem btnDelete;
    private static ToolItem btnOpen;
    private static ToolItem btnCopy;
    private static ToolItem btnMove;
    private static ToolItem btnFindNext;
    private static ToolItem btnFindPrev;
    private static ToolBar NextPrevBar;

    private static Image imgBuynow = null;
    private static Image imgBuynowFocus = null;
    private static Image imgRegister = null;
    private static Image imgRegisterFocus = null;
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
    private static ToolItem abstractViewItem;
    private static ToolItem PDFPreViewItem;
    private static ToolItem txtViewItem;
    private static ToolItem lineViewItem;

    private static MyBrowser browser;


    /**
     * Refreshes the buy/register label for the hover state. It needs lblBuynow, the images and
     * mainUI set up first; a null isFocus throws on unboxing.
     */
    private static void SetlabelBuyNowAppear(Boolean isFocus) {

        if (isFocus)
            lblBuynow.setBackground(ColorManager.GethighlightColor());
        else
            lblBuynow.setBackground(ColorManager.GetbkColor());

        // Register wording is shown when Licjudge reports VALID_LICENSE, buy wording otherwise;
        // the background follows isFocus either way.
        if (mainUI.Licjudge() == UtilityClass.INIT_STATE.VALID_LICENSE) {

            lblBuynow.setText(innergetTranslate("RegisterHere"));
            // Focus shows imgRegister and no focus shows imgRegisterFocus, so the image names run
            // opposite to the focus state they appear in.
            if (isFocus)
                lblBuynow.setImage(imgRegister);
            else
                lblBuynow.setImage(imgRegisterFocus);
            lblBuynow.setToolTipText(innergetTranslate("RegisterURL"));
        } else {
            lblBuynow.setText(innergetTranslate("BuyHere"));
            // The same inverted pairing applies here: focus shows imgBuynow and no focus shows
            // imgBuynowFocus.
            if (isFocus)
                lblBuynow.setImage(imgBuynow);
            else
                lblBuynow.setImage(imgBuynowFocus);
            lblBuynow.setToolTipText(innergetTranslate("onlinebuy"));
        }
    }

    /**
     * Empties the search box, table, hit details and browser, skipping any that are null or
     * disposed. It then runs the filter with no terms so the filter state resets too.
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
     * Recursively applies the colours to a control and all its descendants. The parent is coloured
     * before its children are visited.
     */
    public static void setControlColor(Control parent, Color textColor, Color bkColor) {
        if ((parent instanceof Composite)) {
            Control[] ctrl = ((Composite) parent).getChildren();
            parent.setBackground(bkColor);
            parent.setForeground(textColor);

            for (Control aControl : ctrl) {
                parent.setBackground(bkColor);
                parent.setForeground(textColor);
                setControlColor(aControl, textColor, bkColor);
            }
        } else {
            parent.setBackground(bkColor);
            parent.setForeground(textColor);
        }
    }

    /**
     * Adds three columns showing fileID, description and time. Every row element must be a
     * MySummaryData or the cast fails.
     */
    private static void createColumns(final TableViewer viewer) {
        viewer.getTable().setToolTipText("");

        TableViewerColumn col = createTableViewerColumn(viewer, innergetTranslate("TableColumnName"), 150);

        col.setLabelProvider(new ColumnLabelProvider() {

            @Override
            public String getText(Object element) {

                MySummaryData p = (MySummaryData) element;
                return p.fileID;
            }
        });

        col = createTableViewerColumn(viewer, innergetTranslate("TableColumnDesc"), 150);
        col.setLabelProvider(new ColumnLabelProvider() {

            @Override
            public String getText(Object element) {
                MySummaryData p = (MySummaryData) element;
                return p.description;
            }
        });

        col = createTableViewerColumn(viewer, innergetTranslate("TableColumnFileInfo"), 150);
        col.setLabelProvider(new ColumnLabelProvider() {

            @Override
            public String getText(Object element) {
                MySummaryData p = (MySummaryData) element;
                return p.time;
            }
        });
    }

    /**
     * Columns can be resized and reordered by the user; bound is the starting width in pixels.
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

    private static void AddNextPrevBar(Composite comp) {

        NextPrevBar = new ToolBar(comp, SWT.FLAT | SWT.RIGHT);

        btnFindNext = new ToolItem(NextPrevBar, SWT.PUSH);
        btnFindNext.setImage(imgFindNextKey);
        btnFindNext.setToolTipText(innergetTranslate("FindNext"));
        btnFindNext.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Assumes txthitDetails is already created; it is not null-checked.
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
                    // Only a flag is set here; the tray process is expected to notice it and do
                    // the update, so no thread starts in this process.
                    UtilityClass._runSignal = true;
                } else {
                    NonRealTimeIndexUpdateThread updateThread = new NonRealTimeIndexUpdateThread();
                    // searchOption is static and shared, so this overwrites the option for the
                    // whole window before the thread gets it.
                    searchOption = UtilityClass.SearchOptionNonRealTimeIndexUpdate;
                    updateThread.init(mainUI, searchOption);
                    updateThread.start();
                }
            }
        });

    }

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
                // Abstract view only applies to content searches; in file-name mode the check
                // toggle is undone at once.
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
                // The same rule holds for line view: it is only available for content searches.
                if (bSearchContents)
                    lineView();
                else
                    lineViewItem.setSelection(false);
            }

        });

        Label lbl = new Label(bottomPaneComp, SWT.NONE);

        GridData gd_lbl = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        // The 12-unit spacer is scaled for DPI, so it gets wider on high-DPI screens.
        gd_lbl.widthHint = UtilityClass.scaleForDpi(12);
        lbl.setLayoutData(gd_lbl);

        // The view toggles are built hidden and shown elsewhere when needed.
        BottomBar.setVisible(false);
    }

    /**
     * Rebuilds the index combo from _sf. It returns early when the combo is absent or disposed, so
     * it is safe to call before the toolbar exists or after shutdown.
     */
    private static void initIndexCombox() {
        if (comboIndex == null || comboIndex.isDisposed()) {
            return;
        }
        comboIndex.removeAll();
        String strCurIndex = _sf.getCurrentIndexName();

        // i walks every index while j counts only the enabled ones, because the combo holds only
        // enabled indexes. If indexes 0 and 2 are enabled and 2 is current, cur becomes 1.
        int j = 0, cur = 0;
        for (int i = 0; i < _sf.getIndexNumber(); i++) {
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

        // cur stays 0 when the current index is disabled or not found, so the first enabled entry
        // is selected.
        comboIndex.select(cur);

        // select() does not raise a selection event, so the change handler is called directly to
        // make _sf follow the combo.
        OnCombIndexSelectChange();

        String tooltip = _sf.getTooltipString(_sf.getCurrentIndex());

        comboIndex.setToolTipText(tooltip);

        comboIndex.pack();

        // The separator item hosts the combo. Its width must match the packed combo before
        // setControl, or the combo is clipped or leaves a gap.
        sep.setWidth(comboIndex.getSize().x);
        sep.setControl(comboIndex);
    }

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
        // Reset starts disabled.
        itemClear.setEnabled(false);

        itemClear.addListener(SWT.Selection, new Listener() {
            @Override
            public void handleEvent(Event event) {
                mainUI.ClearFilter(true);
            }
        });

        sep = new ToolItem(filterToolbar, SWT.SEPARATOR);

        comboIndex = new Combo(filterToolbar, SWT.NONE);

        // The combo is filled before its selection listener is added, and initIndexCombox calls
        // the change handler itself for the initial pick.
        initIndexCombox();

        comboIndex.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                OnCombIndexSelectChange();
            }
        });

        // Row height is limited to 5..150. The stored UtilityClass.tableHeight is passed to the
        // spinner before the limits are checked.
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

                    // Row height is applied to the inner table at once through the reflection
                    // helper, and it is also stored globally for tables built later.
                    ReflectTableSetRowHeight.setItemHeight(myTable, UtilityClass.tableHeight);
                }
            }

        });

        // Sort buttons start disabled.
        EnableSortToolbar(false);
    }

    private static void OnCombIndexSelectChange() {

        if (UtilityClass.DebugMode)
            System.out.println("combIndex.SelectionListening");

        // Combo entries are "indexName:folderInfo", so the text before the first ':' is the index
        // name. For "Docs:C:\\a" split gives ["Docs", "C", "\\a"] and strr[0] is "Docs". An index
        // name that itself contains ':' would never match.
        String str = comboIndex.getText();
        String[] strr = str.split(":");
        // Only the first index with a matching name becomes current; if none matches, the current
        // index stays as it was.
        for (int i = 0; i < _sf.getIndexNumber(); i++) {
            if (strr[0].equals(_sf.getIndexName(i))) {
                _sf.setCurrentIndex(i);
                break;
            }
        }

        String tooltip = _sf.getTooltipString(_sf.getCurrentIndex());

        comboIndex.setToolTipText(tooltip);

    }

    /**
     * Copy, move, delete, find and the line/abstract views are enabled only in content mode.
     * bSearch is passed on to ClearFilter.
     */
    private static void SearchModeChange(boolean bContentSearch, boolean bSearch) {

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
     * Saves sash weights, window bounds and folders to config.xml and then releases colours. It
     * must run while the shell and sash still exist, which is why disposed widgets make it return
     * early.
     */
    private static void SaveWindowsStatebeforeShellDispose() {

        if (shlmain == null || shlmain.isDisposed() || sash == null || sash.isDisposed())
            return;

        if (UtilityClass.DebugMode)
            System.out.println("save ratio");
        int weight[];
        weight = sash.getWeights();
        // Weights are stored as "a:b", for example "300:700". This assumes the sash has exactly
        // two children.
        String strWeight = String.valueOf(weight[0]) + ":" + String.valueOf(weight[1]);
        configclass.getInstance("config.xml").setWeight(strWeight);

        Rectangle rect = shlmain.getBounds();

        // Bounds are stored in the order width:height:x:y, for example "800:600:100:50".
        String strRect = String.valueOf(rect.width) + ":" + String.valueOf(rect.height) + ":" + String.valueOf(rect.x) + ":"
                + String.valueOf(rect.y);

        configclass.getInstance("config.xml").setDisplaySize(strRect);

        configclass.getInstance("config.xml").setSearchFolder(_sf);

        configclass.getInstance("config.xml").Save();

        // Colours are released only after the settings are saved.
        ColorManager.Dispose();
    }

}
