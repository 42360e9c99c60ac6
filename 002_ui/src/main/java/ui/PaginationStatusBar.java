/*
 * Displays the state of a Nebula pagination controller and lets the user change pages. createUI
 * builds a thin progress separator, a status label and a navigation row with a page-size spinner,
 * previous link, page-number links and next link. The controller callbacks pageIndexChanged and
 * totalElementsChanged rebuild the page links and call refreshStatus. refreshStatus writes the
 * result-range text and enables or disables the navigation. A link click is turned into a page
 * number in widgetSelected and handed back to the controller.
 */
package ui;

import Interface.Mytranslator;

import java.util.Locale;

import org.eclipse.nebula.widgets.pagination.AbstractPageControllerComposite;
import org.eclipse.nebula.widgets.pagination.PageableController;
import org.eclipse.nebula.widgets.pagination.PaginationHelper;
import org.eclipse.nebula.widgets.pagination.Resources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Spinner;

public final class PaginationStatusBar extends AbstractPageControllerComposite
  implements SelectionListener
{
  private Label statusLabel;
  private Link previousLink;
  private Link nextLink;
  private Link pageLinks;
  /**
   * Can be replaced by setSeparatorStyle, so callers should fetch it through getSeparator each
   * time rather than keep a reference.
   */
  private MyProgress separator;
  /**
   * Package-visible; it is enabled only while there are results.
   */
  Spinner pageSizeSpinner;
  /**
   * Used as the foreground of the page-number links.
   */
  private static final RGB errorColor = new RGB(255, 0, 0);

  public final Label getStatusLabel()
  {
    return this.statusLabel;
  }

  public final MyProgress getSeparator()
  {
    return this.separator;
  }

  public PaginationStatusBar(Composite parent, int style, PageableController controller)
  {
    // The style argument is not used; 0 is passed to the superclass.
    super(parent, 0, controller);
  }

  public final void refreshStatus(PageableController controller) {
    String statusText = "";
    if (UtilityClass.DebugMode) {
      System.out.println("----refreshEnabled");
    }

    // With no results, the status shows "0" plus the StatusTip1 text and page-size changes are
    // blocked.
    long totalElements = controller.getTotalElements();
    if (totalElements == 0L)
    {
      statusText = "0" + Mytranslator.getInstance().getTranslate("StatusTip1");
      this.pageSizeSpinner.setEnabled(false);
      this.statusLabel.setText(statusText);
    }
    else {
      // The page offset is zero-based, so the range is shown one-based. Example: offset 20, page
      // size 10 and total 25 give first 21 and last 30, and last is then clamped to 25.
      int first = controller.getPageOffset() + 1;
      int last = first + controller.getPageSize() - 1;
      long total = controller.getTotalElements();
      if (last > total) {
        // The cast is safe here because last is already larger than total, so total fits in an int.
        last = (int)total;
      }
      if (UtilityClass.DebugMode) {
        System.out.println("status will be updated");
      }

      // StatusTip2 receives first, last and total, in that order.
      statusText = String.format(Mytranslator.getInstance().getTranslate("StatusTip2"), new Object[] { Integer.valueOf(first), Integer.valueOf(last), Long.valueOf(totalElements) });
      String timeText;
      // Optional text stored on the label under the "time" key is appended after a space when
      // present and non-empty.
      if (((timeText = (String)this.statusLabel.getData("time")) != null) && (!timeText.isEmpty())) {
        statusText = statusText + " " + timeText;
      }
      this.pageSizeSpinner.setEnabled(true);
      this.statusLabel.setText(statusText);
    }

    // Runs in both branches, so the previous and next links always match the controller's current
    // page.
    this.nextLink.setEnabled(controller.hasNextPage());
    this.previousLink.setEnabled(controller.hasPreviousPage());
  }

  protected final void createUI(Composite parent)
  {
    // Two columns: the status area on the left and navigation on the right, with the separator
    // spanning both above them.
    GridLayout layout = new GridLayout(2, false);
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    setLayout(layout);

    // Created on the parent passed in, with a 2-pixel height hint.
    this.separator = new MyProgress(parent, SWT.SMOOTH);
    GridData separatorData = new GridData();
    separatorData.horizontalAlignment = SWT.FILL;
    separatorData.horizontalSpan = 2;
    separatorData.heightHint = 2;
    this.separator.setLayoutData(separatorData);

    Composite statusArea = createComposite(parent, 0);
    statusArea.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    GridLayout statusLayout = new GridLayout();
    statusLayout.marginHeight = 0;
    statusArea.setLayout(statusLayout);
    this.statusLabel = new Label(statusArea, 0);
    this.statusLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    Composite navigationArea = createComposite(parent, 0);
    navigationArea.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
    GridLayout navigationLayout = new GridLayout(5, false);
    navigationLayout.marginHeight = 0;
    navigationArea.setLayout(navigationLayout);

    this.pageSizeSpinner = new Spinner(navigationArea, SWT.BORDER);
    // The page size is limited to 2..200 and starts at UtilityClass.defaultPageSize.
    this.pageSizeSpinner.setMinimum(2);
    this.pageSizeSpinner.setMaximum(200);

    this.pageSizeSpinner.setSelection(UtilityClass.defaultPageSize);
    this.pageSizeSpinner.addSelectionListener(new PageSizeListener(this));

    this.previousLink = createLink(navigationArea, 0);
    setLinkText(this.previousLink, Resources.getText("PaginationRenderer.previous", getLocale()));
    // 16384 is SWT.BEGINNING, so the previous link aligns left; the next link below uses 131072,
    // SWT.END.
    this.previousLink.setLayoutData(new GridData(16384));
    this.previousLink.addSelectionListener(this);

    this.pageLinks = createLink(navigationArea, 0);
    this.pageLinks.setForeground(Resources.getColor(errorColor));

    GridData pageLinksData = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
    // Fixed width, scaled for screen DPI, reserved for a row of up to ten page numbers.
    pageLinksData.widthHint = UtilityClass.scaleForDpi(250);
    this.pageLinks.setLayoutData(pageLinksData);
    this.pageLinks.addSelectionListener(this);

    this.nextLink = createLink(navigationArea, 0);
    setLinkText(this.nextLink, Resources.getText("PaginationRenderer.next", getLocale()));
    this.nextLink.setLayoutData(new GridData(131072));
    this.nextLink.addSelectionListener(this);
  }

  /**
   * If the current separator already has any bit of the requested style, it is just made visible.
   * Otherwise a new MyProgress with that style takes over the old one's layout data and position,
   * the old one is disposed, and the parent is laid out again.
   */
  public final void setSeparatorStyle(int style)
  {
    int currentStyle;
    if (((currentStyle = this.separator.getStyle()) & style) != 0) {
      if (!this.separator.isVisible()) {
        this.separator.setVisible(true);
      }
    } else {
      GridData layoutData = (GridData)this.separator.getLayoutData();
      MyProgress newSeparator = new MyProgress(this.separator.getParent(), style);
      newSeparator.setLayoutData(layoutData);
      newSeparator.moveAbove(this.separator);
      this.separator.dispose();
      this.separator = newSeparator;
      this.separator.getParent().layout(true);
    }
  }

  public final void widgetDefaultSelected(SelectionEvent e) {
  }

  /**
   * Page-number hrefs carry zero-based indexes, so e.text parses directly to a page. A source that
   * is none of the three links falls through to page 0.
   */
  public final void widgetSelected(SelectionEvent e) {
    Link link = (Link)e.getSource();

    int page = 0;
    if (link == this.previousLink)
      page = getController().getCurrentPage() - 1;
    
    else if (link == this.nextLink)
      page = getController().getCurrentPage() + 1;
    
    else if (link == this.pageLinks) {
      page = Integer.parseInt(e.text);
    }
    getController().setCurrentPage(page);
  }

  public final void pageIndexChanged(int oldPageIndex, int newPageIndex, PageableController controller) {
    // Asks for up to 10 page indexes around the current page; an entry of -1 is rendered as
    // separator text.
    int[] pageIndexes = PaginationHelper.getPageIndexes(controller.getCurrentPage(), controller.getTotalPages(), 10);

    this.pageLinks.setText(buildPageLinks(pageIndexes, newPageIndex));
    refreshStatus(controller);
  }

  /**
   * Builds Link markup with the current page as plain text and every other page as a link.
   * Example: indexes [0,1,2] with current 1 give <a href="0" >1</a> 2 <a href="2" >3</a>.
   */
  private String buildPageLinks(int[] pageIndexes, int currentPage)
  {
    StringBuilder links = new StringBuilder();

    for (int i = 0; i < pageIndexes.length; i++) {
      int pageIndex = pageIndexes[i];

      if (i > 0) {
        links.append(' ');
      }
      if (pageIndex == -1)
      {
        links.append(Resources.getText("PaginationRenderer.separator", getLocale()));
      }
      else if (pageIndex == currentPage)
        links.append(String.valueOf(pageIndex + 1));
      else {
        appendLink(String.valueOf(pageIndex), String.valueOf(pageIndex + 1), links);
      }
    }

    return links.toString();
  }

  public final void pageSizeChanged(int oldPageSize, int newPageSize, PageableController controller)
  {
    if (UtilityClass.DebugMode)
      System.out.println("pageSizeChanged");
  }

  public final void totalElementsChanged(long oldTotalElements, long newTotalElements, PageableController controller) {
    int[] pageIndexes = PaginationHelper.getPageIndexes(controller.getCurrentPage(), controller.getTotalPages(), 10);

    // Passes 0 as the current page, so after a total change the first page's number is the
    // unlinked one.
    this.pageLinks.setText(buildPageLinks(pageIndexes, 0));
    refreshStatus(controller);
  }

  public final void sortChanged(String oldPropertyName, String propertyName, int oldSortDirection, int sortDirection, PageableController controller)
  {
  }

  private static Composite createComposite(Composite parent, int style)
  {
    // The style argument is not used; 0 is always passed.
    return new Composite(parent, 0);
  }

  private static Link createLink(Composite parent, int style) {
    return new Link(parent, 0);
  }

  private void setLinkText(Link link, String text) {
    StringBuilder linkText = new StringBuilder();
    // The href and the visible label are the same text.
    appendLink(text, text, linkText);
    link.setText(linkText.toString());
    if (UtilityClass.DebugMode) {
      System.out.println(linkText.toString());
    }
  }

  /**
   * Produces <a href="href" >label</a>; href is not escaped, so it must not contain a double
   * quote.
   */
  private static void appendLink(String href, String label, StringBuilder builder)
  {
    builder.append("<a href=\"");
    builder.append(href);

    builder.append("\" >");
    builder.append(label);
    builder.append("</a>");
  }

  public final void setLocale(Locale locale)
  {
    super.setLocale(locale);
    setLinkText(this.previousLink, Resources.getText("PaginationRenderer.previous", getLocale()));
    setLinkText(this.nextLink, Resources.getText("PaginationRenderer.next", getLocale()));
    // Replaces any range or time text written by refreshStatus with the helper's results text
    // until the next refresh.
    this.statusLabel.setText(PaginationHelper.getResultsText(getController(), getLocale()));
  }
}
