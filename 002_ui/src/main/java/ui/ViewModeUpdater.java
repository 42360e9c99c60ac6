/*
 * Shows or hides the search navigation and text display controls to match the chosen view type,
 * then hides the navigation bar again whenever the last search was not a content search.
 */
package ui;

// 刷新查看预览模式
final class ViewModeUpdater implements Runnable {
	private UtilityClass.ViewType viewMode;

	ViewModeUpdater(MainUI owner, UtilityClass.ViewType viewMode) {
		this.viewMode = viewMode;
	}

	@Override
	public final void run() {
		// 全文视图或者行视图或者行范围视图
		if (viewMode == UtilityClass.ViewType.FullTextView || viewMode == UtilityClass.ViewType.LineView || viewMode == UtilityClass.ViewType.TextRangeView) {
			MainUI.btnFindNext.setEnabled(true);
			MainUI.btnFindPrev.setEnabled(true);

			MainUI.NextPrevBar.setVisible(true);
			MainUI.ChkShowlineNo.setVisible(true);
			MainUI.spinnerFontsize.setVisible(true);
			MainUI.cbmFontName.setVisible(true);

			// Only the full text view allows line numbers, and each view passes its own code to
			// bottomToolState: 1 for full text, 3 for line, 2 for range and 0 for preview.
			if (viewMode == UtilityClass.ViewType.FullTextView) {
				MainUI.ChkShowlineNo.setEnabled(true);
				MainUI.bottomToolState(1);
			} else if (viewMode == UtilityClass.ViewType.LineView) {
				MainUI.ChkShowlineNo.setEnabled(false);
				MainUI.bottomToolState(3);
			} else {
				MainUI.ChkShowlineNo.setEnabled(false);
				MainUI.bottomToolState(2);
			}

		} else if (viewMode == UtilityClass.ViewType.PreviewView) {
			MainUI.btnFindNext.setEnabled(false);
			MainUI.btnFindPrev.setEnabled(false);

			MainUI.NextPrevBar.setVisible(false);
			MainUI.ChkShowlineNo.setVisible(false);
			MainUI.spinnerFontsize.setVisible(false);
			MainUI.cbmFontName.setVisible(false);

			MainUI.bottomToolState(0);
		}

		// 如果不是内容搜索
		if (!MainUI.bSearchContents) {
			MainUI.NextPrevBar.setVisible(false);
		}
	}
}
