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
        // Skips work once the main window is gone, as this runs after a delayed dispatch.
        if (MainUI.mainShell == null || MainUI.mainShell.isDisposed())
        	return;
		if (visible)
		{
			MainUI.homeLink.restoreDefault();
		}
		else
		{
			String picName = MainUI.getProdImgName();
			// 重新加载图片使窗体重绘
			MainUI.homeLink.clearImage();
			// Reloads the product image from resources, forcing a repaint.
			MainUI.homeLink.loadImage(MainUI.instance.getClass().getResourceAsStream(picName));
		}
	}
}
