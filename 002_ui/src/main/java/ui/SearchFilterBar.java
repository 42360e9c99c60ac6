package ui;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;

import Interface.Mytranslator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;

/**
 * The Class SearchFilterBar.
 */
public class SearchFilterBar
{
  
  /**
   * The panel.
   */
  Composite            panel;
  
  /**
   * The main ui.
   */
  MainUI               mainUi;
  
  /**
   * The filter label.
   */
  Label                filterLabel;
  
  /**
   * The search text.
   */
  SearchText           searchText;
  
  /**
   * The delete icon.
   */
  Label                deleteLabel;
  
  /**
   * The search label.
   */
  Label                searchLabel;
  
  /**
   * The search icon.
   */
  private Image        searchIcon   = null;
  
  /**
   * The delete image.
   */
  private Image        deleteIcon   = null;
  
  /**
   * The filter image.
   */
  private Image        filterIcon   = null;
  /**
   * The filter background color.
   */
  private Color        background;
  /**
   * The filter foreground color.
   */
  private Color        foreground;
  
  /**
   * Instantiates a new search filter bar.
   * @param ui the ui
   * @param parent the parent
   * @param gd the gd
   */
  public SearchFilterBar(MainUI ui, Composite parent, GridData gd, Display display)
  {
    mainUi = ui;
    panel = new Composite(parent, SWT.BORDER);
    panel.setLayoutData(gd);
    // Four columns hold the filter icon, the text field, the delete icon and the search icon,
    // created in that order; adding or reordering children shifts the columns.
    GridLayout layout = new GridLayout(4, false);
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    panel.setLayout(layout);
    Color white = new Color(parent.getDisplay(), new RGB(255, 255, 255));
    panel.setBackground(white);
    // INHERIT_FORCE makes the child labels and the text field take the white panel background.
    panel.setBackgroundMode(SWT.INHERIT_FORCE);
    
    // One hand cursor is shared by all three hover listeners.
    Cursor cursor = new Cursor(Display.getCurrent(), SWT.CURSOR_HAND);
    try
    {
      // A missing resource makes getResource return null, so openStream throws. The generic catch
      // then prints it and leaves the icons not yet loaded as null, and the labels simply have no
      // image.
      InputStream searchStream = getClass().getResource("searchmag.gif").openStream();
      searchIcon = new Image(parent.getDisplay(), searchStream);
      searchStream.close();
      InputStream deleteStream = getClass().getResource("SearchDelete.gif").openStream();
      deleteIcon = new Image(parent.getDisplay(), deleteStream);
      deleteStream.close();
      
      InputStream filterStream = getClass().getResource("SearchFilter.gif").openStream();
      filterIcon = new Image(parent.getDisplay(), filterStream);
      filterStream.close();
    }
    catch (MalformedURLException eu)
    {
      searchIcon = null;
      deleteIcon = null;
      filterIcon = null;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
    filterLabel = new Label(panel, SWT.NONE);
    filterLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
    if(filterIcon != null)
    {
      filterLabel.setImage(filterIcon);
    }
    
    // This bar is no CompositeSearchText, so its box has no owner bar whose labels it updates.
    searchText = new SearchText(null, panel, SWT.SINGLE);
    searchText.init(display, panel.getShell());
    GridData wdata = new GridData(SWT.FILL, SWT.FILL, true, true);
    searchText.setLayoutData(wdata);
    
    deleteLabel = new Label(panel, SWT.NONE);
    deleteLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
    if(deleteIcon != null)
    {
      deleteLabel.setImage(deleteIcon);
    }
    
    searchLabel = new Label(panel, SWT.NONE);
    searchLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
    if(searchIcon != null)
    {
      searchLabel.setImage(searchIcon);
    }
    
    searchLabel.addMouseListener(new SearchIconClickListener(this));
    
    deleteLabel.addMouseListener(new DeleteIconClickListener(this));
    
    filterLabel.addMouseListener(new FilterIconClickListener(this));
    
    // Captures the default colors before any count is shown, so that a count of 0 can restore
    // them.
    this.background = filterLabel.getBackground();
    this.foreground = filterLabel.getForeground();
    
    searchLabel.addMouseTrackListener(new SearchIconHoverListener(this, cursor));
    
    deleteLabel.addMouseTrackListener(new DeleteIconHoverListener(this, cursor));
    
    filterLabel.addMouseTrackListener(new FilterIconHoverListener(this, cursor));
    
    // The colour, the cursor and the icons made here go with the panel.
    panel.addListener(SWT.Dispose, e -> {
      white.dispose();
      cursor.dispose();
      for (Image icon : new Image[] {searchIcon, deleteIcon, filterIcon})
        if (icon != null)
          icon.dispose();
    });
  }
  
  /**
   * Sets the filter count.
   * @param count the new filter count
   */
  public final void setFilterCount(int count)
  {
    try
    {
      // A count of 0 restores the icon and default colors and disables the label. Any other count
      // replaces the icon with the number on dark green.
      if(count==0)
      {
        filterLabel.setForeground(foreground);
        filterLabel.setBackground(background);
        filterLabel.setImage(filterIcon);
        filterLabel.setToolTipText(Mytranslator.getInstance().getTranslate("FilterTipNoFile"));
        filterLabel.setEnabled(false);
        return;
      }
      
      filterLabel.setEnabled(true);
      filterLabel.setImage(null);
      filterLabel.setText("");
      Display d = panel.getShell().getDisplay();
      filterLabel.setBackground(d.getSystemColor(SWT.COLOR_DARK_GREEN));
      filterLabel.setForeground(d.getSystemColor(SWT.COLOR_WHITE));
      filterLabel.setAlignment(SWT.CENTER);
      filterLabel.setText(Integer.toString(count));
      filterLabel.setToolTipText(String.format(Mytranslator.getInstance().getTranslate("FilterTip") , count));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * セットテーブルアイテムハイト
   * @param table the table
   * @param height the height
   */
  static void setTableItemHeight(Table table, int height)
  {
    try
    {
      // The methods declared by Table itself are searched, whatever subclass the table is.
      Method[] methods = Table.class
              .getDeclaredMethods();
      
      /* 対象メソッド引数型を設定 */
      String[] parameterTypes = {"int"};
      
      /* 対象メソッド名を設定 */
      String methodName = "setItemHeight";
      Method methodSetItemHeight = null;
      Method[] methodList = methods;
      int methodcount = methods.length;
      // Picks the first setItemHeight that takes exactly one parameter of type int. If none
      // matches, the call is silently skipped.
      outer:for (int j = 0; j < methodcount; j++)
      {
        Method aMethod = methodList[j];
        if (aMethod.getName().equals(methodName))
        {
          /* Check the parameter types */
          if (aMethod.getParameterTypes().length == 1)
          {
            // Runs once; the index b always matches parameterTypes, which has a single entry.
            for (int b = 0; b <= 0; b++)
            {
              if(UtilityClass.DebugMode)System.out.println("class name:" + aMethod.getParameterTypes()[0].getName());
              if (!parameterTypes[b].equalsIgnoreCase(aMethod.getParameterTypes()[b].getName()))
              {
                continue outer;
              }
            }
            methodSetItemHeight = aMethod;
            break outer;
          }
        }
      }
      /* If a setItemHeight method is found. */
      if(methodSetItemHeight!=null)
      {
        /* ------------- setItemHeight(int) method call. ------------- */
        /*
         * Temporary change the access flag of the setItemHeight method.
         */
        boolean oldAccessFlag = methodSetItemHeight.isAccessible();
        // The method may be non-public, so access is opened for the call and restored afterwards.
        // If invoke throws, the restore is skipped.
        methodSetItemHeight.setAccessible(true);
        /* Call the setItemHeight() method by the reflection. */
        methodSetItemHeight.invoke(table, height);
        if(UtilityClass.DebugMode)System.out.println("setItemHeight is called.");
        /* Return the access flag. */
        methodSetItemHeight.setAccessible(oldAccessFlag);
        /* ----------------------------------------------------------- */
        
      }
    }
    catch (SecurityException e1)
    {
      e1.printStackTrace();
    }
    catch (IllegalArgumentException e2)
    {
      e2.printStackTrace();
    }
    catch (IllegalAccessException e3)
    {
      e3.printStackTrace();
    }
    catch (InvocationTargetException e4)
    {
      e4.printStackTrace();
    }
  }
}
