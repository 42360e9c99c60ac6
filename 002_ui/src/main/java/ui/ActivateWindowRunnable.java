package ui;

// SWT异步线程执行：显示主窗体
final class ActivateWindowRunnable implements Runnable {

	ActivateWindowRunnable(MainUI owner) {
	}

	@Override
	public final void run() {
		// A hidden window is shown and restored directly.
		if (!MainUI.mainShell.isVisible()) {
			// 原来是隐藏状态
			MainUI.mainShell.setVisible(true);
			MainUI.mainShell.setMinimized(false);
			MainUI.mainShell.forceActive();

			if (MainUI.searchBox != null && (!MainUI.searchBox.isDisposed()) && !MainUI.message("TextInit").equals(MainUI.searchBox.getText())) {
				MainUI.searchBox.selectAll();
				MainUI.searchBox.setFocus();
			}
		} else {
			// 主窗口已经显示：先最小化，再恢复并激活
			MainUI.mainShell.setMinimized(true);
			MainUI.mainShell.setVisible(true);
			MainUI.mainShell.setMinimized(false);
			MainUI.mainShell.forceActive();

			// The search box is focused and selected only when it holds text other than the
			// initial prompt.
			if (MainUI.searchBox != null && (!MainUI.searchBox.isDisposed()) && !MainUI.message("TextInit").equals(MainUI.searchBox.getText())) {
				MainUI.searchBox.selectAll();
				MainUI.searchBox.setFocus();
			}
		}
	}
}
