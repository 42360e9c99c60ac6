/*
 * Runnable that resets the search view: the search button text, an empty result table, cleared hit
 * details, a shown but disabled line-number checkbox, and hidden font controls.
 */
package ui;

final class ResetUiTask implements Runnable {

	public final void run() {
		MainUI.SetSearchBtnText(false);
		MainUI.myPageableTable.getTable().removeAll();
		MainUI.txthitDetails.Clear();
		MainUI.ChkShowlineNo.setVisible(true);
		MainUI.ChkShowlineNo.setEnabled(false);
		MainUI.spinnerFontsize.setVisible(false);
		MainUI.cbmFontName.setVisible(false);
	}
}
