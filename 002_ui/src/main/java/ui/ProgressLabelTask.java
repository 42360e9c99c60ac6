/*
 * Runnable for the SWT UI thread that shows the prefix, a translated colon, the translated key and
 * the translated "ing" text in the status label, unless it is disposed.
 */
package ui;

// 带有进度内容显示的状态栏文本消息设置
final class ProgressLabelTask implements Runnable
{
	private String prefix;
	private String key;
	
	ProgressLabelTask(MainUI owner, String prefix, String key)
	{
		this.prefix = prefix;
		this.key = key;
	}
	
	public void run()
	{
		if (!MainUI.statusLabel.isDisposed())
			MainUI.statusLabel.setText(prefix + MainUI.innergetTranslate("colon")+ MainUI.innergetTranslate(key)+ MainUI.innergetTranslate("ing"));
	}
}
