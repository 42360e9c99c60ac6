/*
 * Callbacks from a text view to its owner: mode changes, mapping a line to a page, and starting or
 * extending searches.
 */
package ui;

public interface InterfaceTextEvent {
	void TextModeChange(UtilityClass.ViewType mode);
	int GetPageNobyLineNo(int lineNo, String originalFileName);
	boolean EnableRightMenuJumpPDFPage();
	void AddtoSearch(String wordToSearch);
	void NewSearch(String wordToSearch);
}
