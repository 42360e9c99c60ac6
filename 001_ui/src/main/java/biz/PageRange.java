package biz;

/**
 * A range of line (or highlight) indexes, both ends included; -1..-1 is empty.
 */
public class PageRange {
	public int start;
	/**
	 * An end below start means empty; a fresh text range starts as 0..-1.
	 */
	public int end;

	public PageRange(int start, int end) {
		this.start = start;
		this.end = end;
	}
}
