package ui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Cursor;

/**
 * 削除アイコンマウスオーバーリスナ
 */
final class DeleteIconHoverListener extends MouseTrackAdapter
{
  
  /**
   * The cursor.
   */
  private Cursor           cursor;
  
  /**
   * The outer.
   */
  private SearchFilterBar  outer;
  
  /**
   * Instantiates a new delete icon hover listener.
   * @param outer the owning filter bar
   * @param cursor the cursor
   */
  DeleteIconHoverListener(SearchFilterBar outer, Cursor cursor)
  {
    // Sets the shared hand cursor on the delete icon when the mouse enters it. Nothing resets it
    // on exit; SWT shows a control's cursor only while the pointer is over it.
    super();
    this.outer = outer;
    this.cursor = cursor;
  }
  
  /*
   * @see org.eclipse.swt.events.MouseTrackAdapter#mouseEnter(org.eclipse.swt.events.MouseEvent)
   */
  public final void mouseEnter(MouseEvent e)
  {
    /* カーソルを指のアイコンに設定 */
    outer.deleteLabel.setCursor(cursor);
  }
}
