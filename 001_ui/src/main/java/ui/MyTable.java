/*
 * An SWT table that draws every row itself in three columns: a file-type icon with a colored
 * extension badge, the file name with a description and its full path, and the update date and
 * size. Each item holds a path in column 0 and the raw text for columns 1 and 2. The PaintItem
 * listener copies column 0 into the shared strFilename field before calling the drawing method for
 * the column, and those methods read that field. Clicks, Ctrl+A and check changes are forwarded to
 * the InterfaceTableEvent set through setInterface. AddEvents installs all listeners, including
 * the one that frees the constructor's colors on disposal.
 */
package ui;

import Interface.Mytranslator;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class MyTable extends Table {
    final int TEXT_MARGIN = 1;
    final int MAXLINES_INAROW = 4;
    final int COLUMN_MAX = 3;
    /**
     * A description longer than this many characters is split at this index over two lines; for
     * example, a 100-character description shows 80 characters on the second line and 20 on the
     * third.
     */
    final int MAXNO_INLINE = 80;

    /**
     * Path of the item currently being painted, written by the PaintItem listener just before
     * DisplayIcon, DisplayFileSubstract or DisplayFileInfo runs, so its value is only meaningful
     * during that paint call.
     */
    String strFilename = "";

    /**
     * Used directly by the listeners, pageChange and DisplayFileSubstract, so setInterface must be
     * called before any of them run.
     */
    private InterfaceTableEvent interfaceEvent;// インタフェース実装クラス

    /**
     * Each MyTable has its own colors, freed by its dispose listener.
     */
    public Color pdfcolor, wordcolor, xlscolor, htmlcolor, visiocolor, pptcolor, docucolor;

    /**
     * Widget.checkSubclass normally throws for classes outside the SWT package; leaving it empty
     * is what lets MyTable extend Table.
     */
    protected void checkSubclass() {
        // Disable the check that prevents subclassing of SWT components
    }

    public MyTable(Composite parent, int style) {
        super(parent, style);
        initTable();
        // A null device makes each Color belong to the current display; DisplayIcon picks one of
        // these as the badge fill by icon file name.
        pdfcolor = new Color(null, 234, 75, 81);
        wordcolor = new Color(null, 33, 95, 172);
        xlscolor = new Color(null, 40, 158, 72);
        htmlcolor = new Color(null, 18, 172, 243);
        visiocolor = new Color(null, 41, 82, 188);
        pptcolor = new Color(null, 239, 88, 35);
        docucolor = new Color(null, 52, 188, 186);
    }

    public void setInterface(InterfaceTableEvent tableEvent) {
        this.interfaceEvent = tableEvent;
    }

    /**
     * The page number is not used; items whose column-0 path appears in the interface's filter
     * list are checked again, and no item is ever unchecked here.
     */
    public void pageChange(int curPage) {// ページ移動をした場合
        setChecked(interfaceEvent.getFileFilterList());
    }

    public void onSearch(String keyword) {// 検索を押した場合
    }

    /**
     * For each name, only the first item whose column-0 text equals it exactly is checked; a null
     * or empty list does nothing.
     */
    private void setChecked(List<String> fileNames) {
        if (fileNames != null && fileNames.size() > 0) {
            for (String fileName : fileNames) {
                for (TableItem tableItem : getItems()) {
                    if (tableItem.getText(0).equals(fileName)) {
                        tableItem.setChecked(true);
                        break;
                    }
                }
            }
        }
    }

    private void initTable() {
    }

    /**
     * Each call adds a further set of listeners, so this is meant to be called once per table
     * after construction.
     */
    public void AddEvents() {
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // The exact comparison with SWT.CTRL means Ctrl+Shift+A does not match; SWT
                // reports letter keys as lowercase key codes, hence 'a'.
                if (e.stateMask == SWT.CTRL && e.keyCode == 'a') {
                    selectAll();
                    interfaceEvent.OnPressCtrlA();
                }
            }
        });
        addMouseListener(new MouseAdapter() {
            public void mouseDoubleClick(MouseEvent e) {
                Point pt = new Point(e.x, e.y);

                // Every visible and later row and every column is tested against the click point,
                // without stopping at the first hit; the column hit picks the callback (0 icon, 1
                // text, others detail), each given the column-0 path and the column-2 text.
                int index = getTopIndex();
                int itemCnt = getItemCount();
                for (; index < itemCnt; ++index) {
                    TableItem item = getItem(index);
                    for (int i = 0; i < getColumnCount(); i++) {
                        Rectangle rect = item.getBounds(i);
                        if (rect.contains(pt)) {
                            if (i == 0) {
                                interfaceEvent.OnclickIcon(item.getText(0), item.getText(2));
                            } else if (i == 1) {
                                interfaceEvent.OnclickFileText(item.getText(0), item.getText(2));
                            } else {
                                interfaceEvent.OnclickFileDetail(item.getText(0), item.getText(2), false);
                            }
                        }
                    }
                }
            }

            // Set by mouseDown when the press lands in the check box area, so mouseUp reads the
            // state the native table already toggled instead of toggling it a second time; a
            // release there without such a press is toggled by code.
            boolean bmousedown = false;

            @Override
            public void mouseUp(MouseEvent e) {
                TableItem item = getItem(new Point(e.x, e.y));
                // A point left of column 0's cell bounds lies in the check box area of a SWT.CHECK
                // table.
                if (item != null && item.getBounds(0).x > e.x) {
                    boolean checked = item.getChecked();
                    if (bmousedown) {
                        bmousedown = false;
                    } else {
                        checked = !checked;
                        item.setChecked(checked);
                    }
                    System.out.println("item:" + item.getText() + ((checked == true) ? " true" : " false"));
                    // The listener is told the resulting state in both branches, whether the table
                    // or this code changed it.
                    interfaceEvent.onTableItemChecked(checked, item.getText(0));
                }
                super.mouseUp(e);
            }

            @Override
            public void mouseDown(MouseEvent e) {
                TableItem item = getItem(new Point(e.x, e.y));
                if (item != null && item.getBounds(0).x > e.x) {
                    bmousedown = true;
                }
                super.mouseDown(e);
            }
        });

        addListener(SWT.MeasureItem, new Listener() {
            @Override
            public void handleEvent(Event event) {
                // Measuring column 0 sets the row height to tableHeight plus 2 pixels, leaving
                // room for the icon drawn 6 pixels down and the multi-line text.
                if (event.index == 0 && event.height != UtilityClass.tableHeight + 2) {
                    event.height = UtilityClass.tableHeight + 2;
                }
            }
        });
        addListener(SWT.EraseItem, new Listener() {
            @Override
            public void handleEvent(Event event) {
                // Clearing FOREGROUND stops SWT drawing the default text, which PaintItem draws
                // instead, and clearing HOT drops hover drawing; unselected rows keep the default
                // background.
                event.detail &= ~SWT.FOREGROUND;
                event.detail &= ~SWT.HOT;
                if ((event.detail & SWT.SELECTED) == 0)
                    return;
                Table table = (Table) event.widget;
                int clientWidth = table.getClientArea().width;

                GC gc = event.gc;
                Color oldBackground = gc.getBackground();
                gc.setBackground(ColorManager.GethighlightColor());
                // The highlight spans the whole client width rather than just the cell, so
                // selected rows look like one band; clearing SELECTED afterwards keeps the native
                // selection from being drawn over it.
                gc.fillRectangle(0, event.y, clientWidth, event.height);
                if (UtilityClass.DebugMode)
                    System.out.println("EraseItem::----height=" + event.height);
                gc.setBackground(oldBackground);
                event.detail &= ~SWT.SELECTED;
            }
        });

        addListener(SWT.PaintItem, new Listener() {
            @Override
            public void handleEvent(Event event) {
                // Each branch stores the path before drawing because the Display methods take it
                // from strFilename, not from the item.
                TableItem item = (TableItem) event.item;
                if (event.index == 0) {
                    strFilename = item.getText(0);
                    DisplayIcon(event);
                } else if (event.index == 1) {
                    strFilename = item.getText(0);
                    String desc = item.getText(event.index);
                    DisplayFileSubstract(desc, event);
                } else if (event.index == 2) {
                    strFilename = item.getText(0);
                    DisplayFileInfo(event);
                }
            }
        });
        // Frees this table's colors when it is disposed; the isDisposed checks keep a second
        // disposal from running.
        this.addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent e) {
                if (pdfcolor.isDisposed() == false)
                    pdfcolor.dispose();
                if (wordcolor.isDisposed() == false)
                    wordcolor.dispose();
                if (xlscolor.isDisposed() == false)
                    xlscolor.dispose();
                if (htmlcolor.isDisposed() == false)
                    htmlcolor.dispose();
                if (visiocolor.isDisposed() == false)
                    visiocolor.dispose();
                if (pptcolor.isDisposed() == false)
                    pptcolor.dispose();
                if (docucolor.isDisposed() == false)
                    docucolor.dispose();
            }
        });
    }

    /**
     * The extension is "dir" for directories and "nul" when there is none; the icon image is
     * loaded from a class resource on every paint, drawn 1 pixel right and 6 down, and disposed in
     * finally. Any exception, such as a missing resource making getResource return null, is logged
     * and leaves the cell partly drawn.
     */
    private void DisplayIcon(Event event) {
        File file = new File(strFilename);
        String fileExtension;
        if (file.isDirectory())
            fileExtension = "dir";
        else {
            fileExtension = UtilityClass.getFileExtension(strFilename);
            if (fileExtension.isEmpty())
                fileExtension = "nul";
        }

        String iconFile = UtilityClass.getIconfromExtension(fileExtension);
        Display display = Display.getDefault();
        Image image = null;
        try (InputStream in = this.getClass().getResource(iconFile).openStream()) {
            image = new Image(display, in);

            event.gc.drawImage(image, event.x + 1, event.y + 6);
            // The folder icon gets no badge; every other icon gets a filled strip carrying the
            // upper-case extension, whose fill color depends on the icon name, for example word
            // color for PST and pdf color for ichitaro.
            if (!iconFile.equals("newFolder.png")) {
                if (iconFile.equals("newPDF.png")) {
                    event.gc.setBackground(pdfcolor);
                    event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
                } else if (iconFile.equals("newDoc.png") || iconFile.equals("newRTF.png")) {
                    event.gc.setBackground(wordcolor);
                    event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
                } else if (iconFile.equals("newPST.png")) {
                    event.gc.setBackground(wordcolor);
                    event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
                } else if (iconFile.equals("newExcel.png") || iconFile.equals("newcsv.png")
                        || iconFile.equals("newMsg.png") || iconFile.equals("newEml.png")) {
                    event.gc.setBackground(xlscolor);
                    event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
                } else if (iconFile.equals("newHtml.png") || iconFile.equals("xps.png")) {
                    event.gc.setBackground(htmlcolor);
                    event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
                } else if (iconFile.equals("newVisio.png")) {
                    event.gc.setBackground(visiocolor);
                    event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
                } else if (iconFile.equals("newPpt.png")) {
                    event.gc.setBackground(pptcolor);
                    event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
                } else if (iconFile.equals("docuworks.png")) {
                    event.gc.setBackground(docucolor);
                    event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
                } else if (iconFile.equals("ichitaro.png")) {
                    event.gc.setBackground(pdfcolor);
                    event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
                } else {
                    event.gc.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
                    event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
                }
                try {
                    event.gc.setForeground(ColorManager.GettextColor());
                    event.gc.drawText(fileExtension.toUpperCase(), event.x + 1, event.y + 1, true);
                    // With alpha 100 out of 255 the 20-pixel strip is translucent, so the
                    // extension text drawn before it stays readable.
                    event.gc.setAlpha(100);
                    event.gc.fillRectangle(event.x + 1, event.y + 1, event.width, 20);
                } catch (SWTException e) {
                    event.gc.setForeground(ColorManager.GettextColor());
                    UtilityClass.OutputLogFile(e.getMessage());
                    event.gc.fillRectangle(event.x + 1, event.y + 1, event.width, 20);

                    event.gc.drawText(fileExtension.toUpperCase(), event.x + 1, event.y + 1, true);
                }
            }

        } catch (Exception e) {
            UtilityClass.OutputLogFile(e.getMessage());
        } finally {
            if (image != null)
                image.dispose();
        }
    }

    /**
     * With a description, the file name is drawn in a font one point larger at the top, the
     * description below it (on one or two lines) and the full path last; without one, only the
     * path is drawn, on the first line. The search key is underlined in the name or in the path,
     * never both.
     */
    private void DisplayFileSubstract(String description, Event event) {
        FontData[] fd = event.gc.getFont().getFontData();
        float oldFontHeight = fd[0].height;
        fd[0].height += 1.0f;

        // Display Header
        String onlyFilename = UtilityClass.getFilename(strFilename);
        if (!description.isEmpty()) {
            Font headerFont = new Font(Display.getDefault(), fd);
            event.gc.setFont(headerFont);
            event.gc.setForeground(ColorManager.GettextColor());
            event.gc.drawText(onlyFilename, event.x + 1, event.y + 1, true);

            if (!interfaceEvent.isSearchContent()) {
                String strKey = interfaceEvent.getSearchKey();
                if (!strKey.isEmpty()) {
                    // The key is searched in the base name without its extension, whose indices
                    // match the full name because the base name is its prefix; for "Report_v2.pdf"
                    // and key "port" the position is 2, so the underline starts after the width of
                    // "Re" and spans the width of "port".
                    int keyPos = FilenameUtils.getBaseName(onlyFilename).toLowerCase().lastIndexOf(strKey.toLowerCase());
                    if (keyPos > -1) {
                        Point beforeKey = event.gc.textExtent(onlyFilename.substring(0, keyPos));
                        Point keyExtent = event.gc.textExtent(onlyFilename.substring(keyPos, keyPos + strKey.length()));
                        event.gc.setForeground(ColorManager.GettextColor());
                        int startx = event.x + 1 + beforeKey.x;
                        int starty = event.y + 1;
                        int keyWidth = keyExtent.x;
                        int keyHeight = keyExtent.y;
                        event.gc.setLineWidth(2);
                        // A 2-pixel line drawn 2 pixels above the bottom of the key's text extent
                        // forms the underline.
                        event.gc.drawLine(startx, starty + keyHeight - 2, startx + keyWidth, starty + keyHeight - 2);
                    }
                }
            }
            headerFont.dispose();
        }
        event.gc.setForeground(ColorManager.GettextColor());
        // End Display Header

        fd[0].height = oldFontHeight;
        Font oldf = new Font(Display.getDefault(), fd);
        event.gc.setFont(oldf);

        int pathStart_x = event.x + 1;
        int pathStart_y = event.y + 1;
        if (!description.isEmpty()) {
            // A leading "PageInfoExtracted" marker is removed before the description is measured
            // against MAXNO_INLINE.
            if (description.startsWith("PageInfoExtracted"))
                description = description.substring("PageInfoExtracted".length());
            if (description.length() > MAXNO_INLINE) {// displayMaxLine
                event.gc.drawText(description.substring(0, MAXNO_INLINE), event.x + 1,
                        event.y + 2 + event.gc.getFontMetrics().getHeight(), true);
                event.gc.drawText(description.substring(MAXNO_INLINE, description.length()), event.x + 1,
                        event.y + 1 + 2 * event.gc.getFontMetrics().getHeight(), true);
                // With a font height of 15 and event.y of 100, a long description is drawn at y
                // 117 and 131 and the path at 145; a short one is drawn at 117 and the path at
                // 130.
                pathStart_y = event.y + 3 * event.gc.getFontMetrics().getHeight();
            } else {
                event.gc.drawText(description, event.x + 1, event.y + 2 + event.gc.getFontMetrics().getHeight(), true);
                pathStart_y = event.y + 2 * event.gc.getFontMetrics().getHeight();
            }
        }
        event.gc.setForeground(ColorManager.GettextColor());
        event.gc.drawText(strFilename, pathStart_x, pathStart_y, true);

        if (description.isEmpty() && !interfaceEvent.isSearchContent()) {// highlight filefilter
            String strKey = interfaceEvent.getSearchKey();
            if (!strKey.isEmpty()) {
                // The extension is cut from the path only when the last path element has a dot, so
                // a dot in a folder name is not taken as an extension; for "C:/docs/plan.txt" and
                // key "plan" the search runs on "C:/docs/plan" and finds position 8.
                int pathDot = strFilename.lastIndexOf(".");
                int nameDot = FilenameUtils.getName(strFilename).lastIndexOf(".");
                int keyPos = -1;
                if (nameDot > -1)
                    keyPos = strFilename.substring(0, pathDot).toLowerCase().lastIndexOf(strKey.toLowerCase());
                else
                    keyPos = strFilename.toLowerCase().lastIndexOf(strKey.toLowerCase());
                if (keyPos > -1) {
                    Point beforeKey = event.gc.textExtent(strFilename.substring(0, keyPos));
                    Point keyExtent = event.gc.textExtent(strFilename.substring(keyPos, keyPos + strKey.length()));
                    event.gc.setForeground(ColorManager.GettextColor());
                    int startx = pathStart_x + beforeKey.x;
                    int starty = pathStart_y;
                    int keyWidth = keyExtent.x;
                    int keyHeight = keyExtent.y;
                    event.gc.setLineWidth(2);
                    event.gc.drawLine(startx, starty + keyHeight - 2, startx + keyWidth, starty + keyHeight - 2);
                }
            }
        }
        // The font was created in this method, so it is freed here once the path and underline are
        // drawn.
        oldf.dispose();
    }

    /**
     * Column 2 text is parsed as a long and formatted as a date by UtilityClass; the translated
     * "UpdatedDate" and "Size" labels are drawn with the date and the file size on two lines, one
     * font height apart. Text that is not a number throws, and the exception is logged, leaving
     * the cell empty.
     */
    private void DisplayFileInfo(Event event) {

        try {
            File file = new File(strFilename);
            TableItem item = (TableItem) event.item;
            String strTime = item.getText(event.index);
            String strDate = UtilityClass.getDatefromLong(Long.valueOf(strTime));

            FontData[] fd = event.gc.getFont().getFontData();
            Font oldf = new Font(Display.getDefault(), fd);
            event.gc.setFont(oldf);
            event.gc.setForeground(ColorManager.GettextColor());
            event.gc.drawText(Mytranslator.getInstance().getTranslate("UpdatedDate") + strDate, event.x + 1, event.y + 1,
                    true);
            event.gc.drawText(Mytranslator.getInstance().getTranslate("Size") + UtilityClass.getFilesize(file), event.x + 1,
                    event.y + 1 + event.gc.getFontMetrics().getHeight(), true);
            oldf.dispose();
        } catch (Exception e) {
            UtilityClass.OutputLogFile(e.getMessage());
        }
    }
}
