package ui;

// 刷新查看预览模式
final class ViewModeUpdater implements Runnable {
	private ViewMode viewMode;

	ViewModeUpdater(MainUI owner, ViewMode viewMode) {
		this.viewMode = viewMode;
	}

	@Override
	public final void run() {
		// 全文视图或者行视图或者行范围视图
		if (viewMode == ViewMode.FullTextView || viewMode == ViewMode.LineView || viewMode == ViewMode.TextRangeView) {
			MainUI.refreshIndexButton.setEnabled(true);
			MainUI.selectIndexButton.setEnabled(true);

			MainUI.findToolBar.setVisible(true);
			MainUI.showLineNoButton.setVisible(true);
			MainUI.fontSizeSpinner.setVisible(true);
			MainUI.fontCombo.setVisible(true);

			if (viewMode == ViewMode.FullTextView) {
				MainUI.showLineNoButton.setEnabled(true);
				// Display modes: full text is 1, line view 3, range view 2, preview 0.
				MainUI.setDisplayMode(1);
			} else if (viewMode == ViewMode.LineView) {
				MainUI.showLineNoButton.setEnabled(false);
				MainUI.setDisplayMode(3);
			} else {
				MainUI.showLineNoButton.setEnabled(false);
				MainUI.setDisplayMode(2);
			}

		} else if (viewMode == ViewMode.PreviewView) {
			MainUI.refreshIndexButton.setEnabled(false);
			MainUI.selectIndexButton.setEnabled(false);

			MainUI.findToolBar.setVisible(false);
			MainUI.showLineNoButton.setVisible(false);
			MainUI.fontSizeSpinner.setVisible(false);
			MainUI.fontCombo.setVisible(false);

			MainUI.setDisplayMode(0);
		}

		// 如果不是内容搜索
		if (!MainUI.contentSearch) {
			MainUI.findToolBar.setVisible(false);
		}
	}
}
