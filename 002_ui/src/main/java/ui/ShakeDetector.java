/*
 * A Runnable that the display timer runs every 150 ms until owner.getIsEnd() returns true. When
 * the hot-key setting is 2, each run shifts the shared five-point history left and stores the
 * pointer's current location at the end. It then checks whether the five points lie on a roughly
 * straight path and whether the distance from the oldest point grows and then shrinks, which marks
 * a turn back along that path. When both hold, owner.target.OnMouseShaked() is called. The array
 * must hold five points before the first run, since slots 0 to 3 are read after the shift.
 */
package ui;

import java.awt.MouseInfo;
import java.awt.Point;

import org.eclipse.swt.widgets.Display;

import biz.configclass;

/**
 * Description : mouse shake detector<br>
 */
final class ShakeDetector implements Runnable {

	private Point[] history;
	private Display display;
	private ShakeMouseDetector owner;

	ShakeDetector(ShakeMouseDetector owner, Point[] history, Display display) {
		this.owner = owner;
		this.history = history;
		this.display = display;
	}

	@Override
	public final void run() {
		// Sampling happens only when the hot-key setting is 2 (mouse shake), but the timer
		// reschedules itself either way.
		if (configclass.getInstance("config.xml").getKeyboardMonitorEnable() == 2) {
			Point currentMouseLoc = MouseInfo.getPointerInfo().getLocation();
			history[0] = history[1];
			history[1] = history[2];
			history[2] = history[3];
			history[3] = history[4];
			history[4] = currentMouseLoc;

			// consecutive x coordinates all differ
			if (history[1].x != history[0].x && history[2].x != history[1].x && history[3].x != history[2].x && history[4].x != history[3].x)
			{
				// The x check above keeps each divisor nonzero, so every slope is finite.
				float slope0 = (float)(history[1].y - history[0].y) / (float)(history[1].x - history[0].x);
				float slope1 = (float)(history[2].y - history[1].y) / (float)(history[2].x - history[1].x);
				float slope2 = (float)(history[3].y - history[2].y) / (float)(history[3].x - history[2].x);
				float slope3 = (float)(history[4].y - history[3].y) / (float)(history[4].x - history[3].x);

				// Squared distance from the oldest point; the square root is not needed because
				// only comparisons follow.
				int position_0t1 = ((history[1].y - history[0].y) * (history[1].y - history[0].y))
									+ ((history[1].x - history[0].x) * (history[1].x - history[0].x));
				int position_0t2 = ((history[2].y - history[0].y) * (history[2].y - history[0].y))
									+ ((history[2].x - history[0].x) * (history[2].x - history[0].x));
				int position_0t3 = ((history[3].y - history[0].y) * (history[3].y - history[0].y))
									+ ((history[3].x - history[0].x) * (history[3].x - history[0].x));
				int position_0t4 = ((history[4].y - history[0].y) * (history[4].y - history[0].y))
									+ ((history[4].x - history[0].x) * (history[4].x - history[0].x));

				// consecutive slopes differ by at most 1
				if (Math.abs(slope1 - slope0) <= 1 && Math.abs(slope2 - slope1) <= 1 && Math.abs(slope3 - slope2) <= 1)
				{
					// Example: x values 0, 10, 20, 15, 5 at one height give squared distances 100,
					// 400, 225 and 25. The distance rises from point 1 to 2 and falls at 3, so a
					// shake is reported.
					if (position_0t2 > position_0t1)
					{
						if (position_0t3 < position_0t2) // vertex
						{
							if(UtilityClass.DebugMode) System.out.println("shaked, shaked");
							owner.target.OnMouseShaked();
						}
						else if (position_0t4 < position_0t3) // vertex
						{
							if(UtilityClass.DebugMode) System.out.println("shaked, shaked");
							owner.target.OnMouseShaked();
						}
					}
					else if (position_0t2 < position_0t1) // vertex
					{
						if(UtilityClass.DebugMode) System.out.println("shaked, shaked");
						owner.target.OnMouseShaked();
					}
				}
			}
		}
		if (!owner.getIsEnd()) {
			// Reschedules on the UI thread this run already uses, which SWT requires for
			// timerExec.
			display.timerExec(150, this);
		}
	}
}
