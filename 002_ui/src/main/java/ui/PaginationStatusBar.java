package ui;

import Interface.Mytranslator;

import java.util.Locale;

import org.eclipse.nebula.widgets.pagination.AbstractPageControllerComposite;
import org.eclipse.nebula.widgets.pagination.PageableController;
import org.eclipse.nebula.widgets.pagination.PaginationHelper;
import org.eclipse.nebula.widgets.pagination.Resources;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Spinner;

/**
 * Status line plus previous, page and next links for a pageable controller. It also owns the
 * page-size spinner.
 */
public final class PaginationStatusBar extends AbstractPageControllerComposite
  implements SelectionListener
{
  private Label statusLabel;
  private Link previousLink;
  private Link nextLink;
  private Link pageLinks;
  private MyProgress separator;
  Spinner pageSizeSpinner;
  private static final RGB errorColor = new RGB(255, 0, 0);

  public final Label getStatusLabel()
  {
    return this.statusLabel;
  }

  public final MyProgress getSeparator()
  {
    return this.separator;
  }

  /**
   * The style argument is ignored; 0 is always passed to the superclass.
   */
  public PaginationStatusBar(Composite paramComposite, int paramInt, PageableController paramPageableController)
  {
    super(paramComposite, 0, paramPageableController);
  }

  /**
   * Shows either the empty-result text or a one-based range of rows. The next and previous links
   * are enabled from the controller in both cases.
   */
  public final void refreshStatus(PageableController paramPageableController) {
    String str = "";
    if (UtilityClass.DebugMode) {
      System.out.println("----refreshEnabled");
    }

    long l = paramPageableController.getTotalElements();
    if (l == 0L)
    {
      str = "0" + Mytranslator.getInstance().getTranslate("StatusTip1");
      this.pageSizeSpinner.setEnabled(false);
      this.statusLabel.setText(str);
    }
    else {
      // Example: offset 20, page size 10, total 25 gives 21 and 30. The end is capped to 25 below.
      int i = paramPageableController.getPageOffset() + 1;
      int j = i + paramPageableController.getPageSize() - 1;
      long k = paramPageableController.getTotalElements();
      if (j > k) {
        // The cast is safe here because j is already larger than k, so k fits in an int.
        j = (int)k;
      }
      if (UtilityClass.DebugMode) {
        System.out.println("status will be updated");
      }

      str = String.format(Mytranslator.getInstance().getTranslate("StatusTip2"), new Object[] { Integer.valueOf(i), Integer.valueOf(j), Long.valueOf(l) });
      String str1;
      // An optional timing text stored on the label under "time" is appended after the range.
      if (((str1 = (String)this.statusLabel.getData("time")) != null) && (!str1.isEmpty())) {
        str = str + " " + str1;
      }
      this.pageSizeSpinner.setEnabled(true);
      this.statusLabel.setText(str);
    }

    this.nextLink.setEnabled(paramPageableController.hasNextPage());
    this.previousLink.setEnabled(paramPageableController.hasPreviousPage());
  }

  protected final void createUI(Composite paramComposite)
  {
    GridLayout localGridLayout1 = new GridLayout(2, false);
    localGridLayout1.marginWidth = 0;
    localGridLayout1.marginHeight = 0;
    setLayout(localGridLayout1);

    // The separator is created on the parent composite, not on this one, so it spans both columns
    // there.
    this.separator = new MyProgress(paramComposite, 65536);
    GridData localGridData1 = new GridData();
    localGridData1.horizontalAlignment = 4;
    localGridData1.horizontalSpan = 2;
    localGridData1.heightHint = 2;
    this.separator.setLayoutData(localGridData1);

    Composite localComposite1 = createComposite(paramComposite, 0);
    localComposite1.setLayoutData(new GridData(768));
    GridLayout localGridLayout2 = new GridLayout();
    localGridLayout2.marginHeight = 0;
    localComposite1.setLayout(localGridLayout2);
    this.statusLabel = new Label(localComposite1, 0);
    this.statusLabel.setLayoutData(new GridData(768));

    Composite localComposite2 = createComposite(paramComposite, 0);
    localComposite2.setLayoutData(new GridData(131072, 16777216, false, false, 1, 1));
    GridLayout localGridLayout3 = new GridLayout(5, false);
    localGridLayout3.marginHeight = 0;
    localComposite2.setLayout(localGridLayout3);

    this.pageSizeSpinner = new Spinner(localComposite2, 2048);
    // The page size is kept between 2 and 200. The default is assumed to fall in this range.
    this.pageSizeSpinner.setMinimum(2);
    this.pageSizeSpinner.setMaximum(200);

    this.pageSizeSpinner.setSelection(UtilityClass.defaultPageSize);
    this.pageSizeSpinner.addSelectionListener(new PageSizeListener(this));

    this.previousLink = createLink(localComposite2, 0);
    setLinkText(this.previousLink, Resources.getText("PaginationRenderer.previous", getLocale()));
    this.previousLink.setLayoutData(new GridData(16384));
    this.previousLink.addSelectionListener(this);

    this.pageLinks = createLink(localComposite2, 0);
    // The page-number links are drawn in red through the shared Resources color cache.
    this.pageLinks.setForeground(Resources.getColor(errorColor));

    GridData localGridData2 = new GridData(16777216, 16777216, false, false, 1, 1);
    localGridData2.widthHint = UtilityClass.scaleForDpi(250);
    this.pageLinks.setLayoutData(localGridData2);
    this.pageLinks.addSelectionListener(this);

    this.nextLink = createLink(localComposite2, 0);
    setLinkText(this.nextLink, Resources.getText("PaginationRenderer.next", getLocale()));
    this.nextLink.setLayoutData(new GridData(131072));
    this.nextLink.addSelectionListener(this);
  }

  /**
   * If the current separator already has any of the requested style bits, it is only made visible.
   * Otherwise it is rebuilt, because style cannot change after creation.
   */
  public final void setSeparatorStyle(int paramInt)
  {
    int i;
    if (((i = this.separator.getStyle()) & paramInt) != 0) {
      if (!this.separator.isVisible()) {
        this.separator.setVisible(true);
      }
    } else {
      GridData localGridData = (GridData)this.separator.getLayoutData();
      MyProgress localPaginationBar = new MyProgress(this.separator.getParent(), paramInt);
      localPaginationBar.setLayoutData(localGridData);
      // The new separator takes the old one's layout data and position before the old one is
      // disposed, so the layout order is kept.
      localPaginationBar.moveAbove(this.separator);
      this.separator.dispose();
      this.separator = localPaginationBar;
      this.separator.getParent().layout(true);
    }
  }

  public final void widgetDefaultSelected(SelectionEvent paramSelectionEvent) {
  }

  public final void widgetSelected(SelectionEvent paramSelectionEvent) {
    Link localLink = (Link)paramSelectionEvent.getSource();

    int i = 0;
    // Previous and next move one page relative to the current page. For page links, the href holds
    // the zero-based index.
    if (localLink == this.previousLink)
      i = getController().getCurrentPage() - 1;
    
    else if (localLink == this.nextLink)
      i = getController().getCurrentPage() + 1;
    
    else if (localLink == this.pageLinks) {
      // An href that is not a number would throw here. Links built in this class always carry
      // digits.
      i = Integer.parseInt(paramSelectionEvent.text);
    }
    // A source that matches none of the links sends the controller to page 0.
    getController().setCurrentPage(i);
  }

  public final void pageIndexChanged(int paramInt1, int paramInt2, PageableController paramPageableController) {
    // Asks for up to 10 page indexes around the current page. -1 entries mark gaps.
    int[] arrayOfInt = PaginationHelper.getPageIndexes(paramPageableController.getCurrentPage(), paramPageableController.getTotalPages(), 10);

    this.pageLinks.setText(buildPageLinks(arrayOfInt, paramInt2));
    refreshStatus(paramPageableController);
  }

  /**
   * The current page becomes plain text and the others become links. For example, index 4 becomes
   * <a href="4" >5</a>: zero-based href, one-based label.
   */
  private String buildPageLinks(int[] paramArrayOfInt, int paramInt)
  {
    StringBuilder localStringBuilder = new StringBuilder();

    for (int i = 0; i < paramArrayOfInt.length; i++) {
      int j = paramArrayOfInt[i];

      if (i > 0) {
        localStringBuilder.append(' ');
      }
      // -1 means a gap in the page sequence, and it is shown as the localized separator text.
      if (j == -1)
      {
        localStringBuilder.append(Resources.getText("PaginationRenderer.separator", getLocale()));
      }
      else if (j == paramInt)
        localStringBuilder.append(String.valueOf(j + 1));
      else {
        appendLink(String.valueOf(j), String.valueOf(j + 1), localStringBuilder);
      }
    }

    return localStringBuilder.toString();
  }

  public final void pageSizeChanged(int paramInt1, int paramInt2, PageableController paramPageableController)
  {
    if (UtilityClass.DebugMode)
      System.out.println("pageSizeChanged");
  }

  public final void totalElementsChanged(long paramLong1, long paramLong2, PageableController paramPageableController) {
    int[] arrayOfInt = PaginationHelper.getPageIndexes(paramPageableController.getCurrentPage(), paramPageableController.getTotalPages(), 10);

    // After the total changes, page 0 is passed as the current page, so the first page is drawn
    // unlinked.
    this.pageLinks.setText(buildPageLinks(arrayOfInt, 0));
    refreshStatus(paramPageableController);
  }

  public final void sortChanged(String paramString1, String paramString2, int paramInt1, int paramInt2, PageableController paramPageableController)
  {
  }

  private static Composite createComposite(Composite paramComposite, int paramInt)
  {
    // The style argument is ignored, and plain style 0 is always used.
    return new Composite(paramComposite, 0);
  }

  private static Link createLink(Composite paramComposite, int paramInt) {
    // The style argument is ignored, and plain style 0 is always used.
    return new Link(paramComposite, 0);
  }

  private void setLinkText(Link paramLink, String paramString) {
    StringBuilder localStringBuilder = new StringBuilder();
    appendLink(paramString, paramString, localStringBuilder);
    paramLink.setText(localStringBuilder.toString());
    if (UtilityClass.DebugMode) {
      System.out.println(localStringBuilder.toString());
    }
  }

  private static void appendLink(String paramString1, String paramString2, StringBuilder paramStringBuilder)
  {
    paramStringBuilder.append("<a href=\"");
    paramStringBuilder.append(paramString1);

    paramStringBuilder.append("\" >");
    paramStringBuilder.append(paramString2);
    paramStringBuilder.append("</a>");
  }

  /**
   * Locale change re-renders both navigation links and resets the status text from the helper,
   * replacing any custom range text.
   */
  public final void setLocale(Locale paramLocale)
  {
    super.setLocale(paramLocale);
    setLinkText(this.previousLink, Resources.getText("PaginationRenderer.previous", getLocale()));
    setLinkText(this.nextLink, Resources.getText("PaginationRenderer.next", getLocale()));
    this.statusLabel.setText(PaginationHelper.getResultsText(getController(), getLocale()));
  }
}
