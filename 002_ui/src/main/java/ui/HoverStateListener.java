/*
 * Mouse-track handler that turns the buy-now label's appearance on when the pointer enters and off
 * when it leaves.
 */
package ui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;

final class HoverStateListener extends MouseTrackAdapter
{				
	// 鼠标移入时高亮
	public void mouseEnter(MouseEvent event) 
	{
		MainUI.SetlabelBuyNowAppear(true);
	}
			
	// 鼠标移出时恢复
	public void mouseExit(MouseEvent event)
	{
		MainUI.SetlabelBuyNowAppear(false);
	}
	
}
