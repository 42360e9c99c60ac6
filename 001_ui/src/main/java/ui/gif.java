package ui;

import java.io.InputStream;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Logo label that can play an animated GIF (while the program works) and return to its still
 * image.
 */
public class gif extends Label {
	private Image still;
	private Image[] frames;
	private int[] delays;
	private int frame;
	private boolean running = false;

	/**
	 * Each frame schedules the next one on the UI thread; the chain ends once running is false,
	 * the label is disposed or the frames are freed.
	 */
	private final Runnable nextFrame = new Runnable() {
		public void run() {
			if (!running || isDisposed() || frames == null)
				return;
			frame = (frame + 1) % frames.length;
			// gif.super skips the override, so still keeps the logo while the frames play.
			gif.super.setImage(frames[frame]);
			getDisplay().timerExec(delays[frame], this);
		}
	};

	public gif(Composite parent, int style) {
		super(parent, style);
	}

	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}

	/** The still image, shown whenever no animation plays. */
	public void setImage(Image image) {
		still = image;
		// While the animation plays, the image is only remembered for stopThread.
		if (!running)
			super.setImage(image);
	}

	/** Plays the frames of the GIF in the stream, each for its own delay, until stopThread. */
	public void setGifImage(InputStream in) {
		try {
			ImageData[] data = new ImageLoader().load(in);
			in.close();
			frames = new Image[data.length];
			delays = new int[data.length];
			for (int i = 0; i < data.length; i++) {
				frames[i] = new Image(getDisplay(), data[i]);
				// GIF delays are in hundredths of a second: 5 gives 50 ms, and 0 or 1 is raised to
				// a 20 ms floor.
				delays[i] = Math.max(20, data[i].delayTime * 10);
			}
			// -1 makes the first step below show frame 0.
			frame = -1;
			running = true;
			nextFrame.run();
		} catch (Exception e) {
			UtilityClass.OutputLogFile("gif:" + e.getMessage());
		}
	}

	/** Stops the animation and shows the still image again. */
	public void stopThread() {
		running = false;
		if (!isDisposed())
			super.setImage(still);
	}

	/** Stops the animation and frees its frames. */
	public void ResourceRelease() {
		stopThread();
		if (frames != null)
			for (Image image : frames)
				image.dispose();
		frames = null;
	}
}
