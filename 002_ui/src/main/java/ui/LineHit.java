package ui;

/**
 * One matching line of the line index (subIndex): its text and its line number as text.
 */
public class LineHit {
	public String lineContent;
	/**
	 * The line number is held as text, for example "12", not as an int.
	 */
	public String lineNo;
}
