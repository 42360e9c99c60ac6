/*
 * Brings the main shell to the front: if it is hidden it is shown and restored, otherwise it is
 * minimized and restored, then activation is forced and the search text is selected and focused.
 */
package ui;

// SWT异步线程执行：显示主窗体
final class ActivateWindowRunnable implements Runnable {

	ActivateWindowRunnable(MainUI owner) {
	}

	@Override
	public final void run() {
		if (!MainUI.shlmain.isVisible()) {
			// 原来是隐藏状态
			MainUI.shlmain.setVisible(true);
			MainUI.shlmain.setMinimized(false);
			MainUI.shlmain.forceActive();

			// Skipped when the search box is missing, disposed, or still holds the translated
			// TextInit placeholder, so only real user input gets selected.
			if (MainUI.txtSearchString != null && (!MainUI.txtSearchString.isDisposed()) && !MainUI.innergetTranslate("TextInit").equals(MainUI.txtSearchString.getText())) {
				MainUI.txtSearchString.selectAll();
				MainUI.txtSearchString.setFocus();
			}
		} else {
			// 主窗口已经显示：先最小化，再恢复并激活
			MainUI.shlmain.setMinimized(true);
			MainUI.shlmain.setVisible(true);
			MainUI.shlmain.setMinimized(false);
			MainUI.shlmain.forceActive();

			if (MainUI.txtSearchString != null && (!MainUI.txtSearchString.isDisposed()) && !MainUI.innergetTranslate("TextInit").equals(MainUI.txtSearchString.getText())) {
				MainUI.txtSearchString.selectAll();
				MainUI.txtSearchString.setFocus();
			}
		}
	}
}
