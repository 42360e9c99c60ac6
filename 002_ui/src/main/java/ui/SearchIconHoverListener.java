package ui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Cursor;

/**
 * 検索アイコンマウスオーバーリスナ
 */
final class SearchIconHoverListener extends MouseTrackAdapter
{
  
  /**
   * The cursor.
   */
  private Cursor           cursor;
  
  /**
   * The filterBar.
   */
  private SearchFilterBar  filterBar;
  
  /**
   * Instantiates a new search icon hover listener.
   * @param filterBar the owning filter bar
   * @param cursor the cursor
   */
  SearchIconHoverListener(SearchFilterBar filterBar, Cursor cursor)
  {
    // Sets the shared hand cursor on the search icon when the mouse enters it. Nothing resets it
    // on exit; SWT shows a control's cursor only while the pointer is over it.
    super();
    this.filterBar = filterBar;
    this.cursor = cursor;
  }
  
  /*
   * @see org.eclipse.swt.events.MouseTrackAdapter#mouseEnter(org.eclipse.swt.events.MouseEvent)
   */
  public final void mouseEnter(MouseEvent e)
  {
    /* カーソルを指のアイコンに設定 */
    filterBar.searchLabel.setCursor(cursor);
  }
}
