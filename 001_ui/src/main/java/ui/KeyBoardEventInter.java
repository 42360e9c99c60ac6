package ui;

/**
 * Callback of the global keyboard hook: Ctrl pressed twice brings the main window back.
 */
public interface KeyBoardEventInter {
	/**
	 * Fired once per double Ctrl press; the implementer restores the main window.
	 */
	public void DoubleClickCtrl();
}
