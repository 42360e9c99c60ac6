/*
 * Modal license-entry dialog. showRegisterDialog builds a shell with a key field, a proxy link and
 * OK and Cancel buttons, lays them out with a FormLayout, and centres the shell on its parent. It
 * then runs its own event loop until the shell is disposed and returns the registered flag.
 * RegisterOkListener validates the key, sets that flag and closes the shell. The shell, key field
 * and flag have package access so the listeners can reach them.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import Interface.Mytranslator;

public final class RegisterDialog extends Dialog
{
	Shell shell;
	Text licenseKeyText;
	/**
	 * Stays false unless RegisterOkListener sets it after validating the certificate;
	 * showRegisterDialog returns it.
	 */
	boolean registered = false;
	
	private RegisterDialog(Shell parent, int style)
	{
		// The style argument is not used; the dialog always passes SWT.NONE.
		super(parent, SWT.NONE);
	}
	
	public RegisterDialog(Shell parent)
	{
		this(parent, SWT.NONE);
	}
	
	// 对话框被打开时被调用
	public boolean showRegisterDialog()
	{
		// 获取父窗体
		Shell parent = getParent();

		// 当前对话框类型是个小窗体
		shell = new Shell(parent, SWT.TITLE | SWT.ON_TOP | SWT.APPLICATION_MODAL);
		shell.setText(Mytranslator.getInstance().getTranslate("Register"));

		// 创建对话框中的组件、
		// OK按钮的创建:
		Button btnOk = new Button(shell, SWT.NONE);
		// The OK listener reads licenseKeyText, which is assigned a few lines below; that is
		// before any click can occur.
		btnOk.addSelectionListener(new RegisterOkListener(this));
		btnOk.setText("OK");
		
		// Label of register
		Label rl = new Label(shell, SWT.WRAP);
		rl.setText(Mytranslator.getInstance().getTranslate("Register"));
		
		licenseKeyText = new Text(shell, SWT.BORDER);
		
		Button btnCancel = new Button(shell, SWT.NONE);
		btnCancel.setText(Mytranslator.getInstance().getTranslate("Cancel"));
		btnCancel.addSelectionListener(new RegisterCancelListener(this));
		
		Link proxyText = new Link(shell, SWT.NONE);
		licenseKeyText.setMessage(Mytranslator.getInstance().getTranslate("LicenseKey"));
		String s = Mytranslator.getInstance().getTranslate("ProxySetting");
		proxyText.setText("<a>" + s + "</a>");
		proxyText.addSelectionListener(new ProxySettingListener(this));

		
		// 设置表单布局
		FormLayout formLayout = new FormLayout();
		formLayout.marginLeft = UtilityClass.scaleForDpi(10);
		formLayout.marginTop = UtilityClass.scaleForDpi(10);
		formLayout.marginRight = UtilityClass.scaleForDpi(10);
		formLayout.marginBottom = UtilityClass.scaleForDpi(10);
		shell.setLayout(formLayout);
		
		// label to first text box
		FormData fd0 = new FormData();
		// The key field sits 10 pixels to the right of the label and is vertically centred on it;
		// this gap is not DPI-scaled, unlike the margins.
		fd0.top = new FormAttachment(rl, 0, SWT.CENTER);
		fd0.left = new FormAttachment(rl, 10, SWT.RIGHT);
		licenseKeyText.setLayoutData(fd0);

		FormData lfd4 = new FormData();
		// The proxy link goes below the label with a scaled 15-pixel gap and no horizontal
		// attachment.
		lfd4.top = new FormAttachment(rl, UtilityClass.scaleForDpi(15));
		proxyText.setLayoutData(lfd4);

		
		//// 设定按钮的位置开始
		// button cancel
		FormData fd3 = new FormData();
		// Cancel is centred on the link's row and right-aligned with the key field, with a fixed
		// width of 100.
		fd3.top = new FormAttachment(proxyText, 0, SWT.CENTER);
		fd3.right = new FormAttachment(licenseKeyText, 0, SWT.RIGHT);
		fd3.width = 100;
		btnCancel.setLayoutData(fd3);
		
		// button ok
		FormData fd1 = new FormData();
		fd1.top = new FormAttachment(proxyText, 0, SWT.CENTER);
		fd1.width = 100;
		// OK sits 10 pixels left of Cancel, so both buttons line up under the key field's right
		// edge.
		fd1.right = new FormAttachment(btnCancel, -10, SWT.LEFT);
		btnOk.setLayoutData(fd1);
		
		//// 设定按钮的位置结束

		// 让当前窗体按照布局的意向自动调整大小
		shell.pack(true);

		// 让当前窗体出现在父窗体的中间位置
		Point pt = parent.getSize();
		Point location = parent.getLocation();
		Point sz = shell.getSize();
		// The shell is centred on the parent: a parent at x=100 and 800 wide with a 300-wide
		// dialog gives x = 100 + 400 - 150 = 350.
		shell.setLocation(location.x + pt.x / 2 - sz.x / 2, location.y + pt.y
				/ 2 - sz.y / 2);

		// 打开当前对话框
		shell.open();

		// 首先获取到父窗口的所在的显示器
		Display display = parent.getDisplay();
		// 只要shell没有被释放
		while (!shell.isDisposed())
		{ // 判断事件分发结果
			// This loop blocks the caller until the shell is disposed, so the return below sees
			// whatever the OK listener stored.
			if (!display.readAndDispatch())
			{ // 让当前显示器保持运行状态
				display.sleep();
			}
		}

		// 当前对话框被销毁
		return registered;
	}
	
}
