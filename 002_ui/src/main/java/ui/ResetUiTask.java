package ui;

final class ResetUiTask implements Runnable {

	public final void run() {
		MainUI.setSearchButtonState(false);
		MainUI.resultTable.getTable().clear();
		MainUI.contentView.clear();
		// The line-number button stays visible but disabled, while the font controls are hidden
		// until content is shown again.
		MainUI.showLineNoButton.setVisible(true);
		MainUI.showLineNoButton.setEnabled(false);
		MainUI.fontSizeSpinner.setVisible(false);
		MainUI.fontCombo.setVisible(false);
	}
}
