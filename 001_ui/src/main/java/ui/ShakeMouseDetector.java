package ui;

import java.awt.Point;

import org.eclipse.swt.widgets.Display;

/**
 * Watches the mouse pointer while the program runs: every 150 ms a ShakeDetector samples it and
 * calls target.OnMouseShaked() on a shake, until end().
 */
public class ShakeMouseDetector {

	ShakeMouseEventInter target;
	/**
	 * volatile, so a call to end() from any thread is seen by the timer task.
	 */
	private volatile boolean isEnd = false;

	public ShakeMouseDetector(Display display, ShakeMouseEventInter mainUI) {
		target = mainUI;
		// ShakeDetector gets five pointer samples, all starting at (0,0).
		Point[] history = new Point[5];
		for (int i = 0; i < history.length; i++)
			history[i] = new Point(0, 0);
		// timerExec runs the first check on the UI thread after 150 ms.
		display.timerExec(150, new ShakeDetector(this, history, display));
	}

	public void end() {
		isEnd = true;
	}

	public boolean getIsEnd() {
		return isEnd;
	}
}
