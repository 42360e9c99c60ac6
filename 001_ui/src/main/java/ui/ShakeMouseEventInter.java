package ui;

/**
 * Callback of the mouse-shake detector.
 */
public interface ShakeMouseEventInter {
	/**
	 * Called by ShakeDetector when it sees a shake, until end().
	 */
	public void OnMouseShaked();
}
