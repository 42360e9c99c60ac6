/*
 * Runnable for the SWT UI thread that does nothing once the main shell is gone. Otherwise it stops
 * the logo's thread when visible is true, or else releases the logo's resources and reloads the
 * GIF named by MainUI.getGif from the class path.
 */
package ui;

final class ResourceReloadTask implements Runnable
{
	private boolean visible;
	
	ResourceReloadTask(MainUI owner, boolean visible)
	{
		this.visible = visible;
	}
			
	public void run() 
	{
        if (MainUI.shlmain == null || MainUI.shlmain.isDisposed())
        	return;
		if (visible)
		{
			MainUI.logo.stopThread();
		}
		else
		{
			String picName = MainUI.getGif();
			// 重新加载图片使窗体重绘
			MainUI.logo.ResourceRelease();
			MainUI.logo.setGifImage(MainUI.mainUI.getClass().getResourceAsStream(picName));
		}
	}
}
