package ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.MouseInfo;
import java.awt.Point;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.github.kwhat.jnativehook.GlobalScreen;
import com.github.kwhat.jnativehook.NativeInputEvent;
import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent;
import com.yovn.labs.SystemKBListener;

import biz.configclass;

/** The Ctrl-Ctrl hot key through the global-hook listener, and the mouse-shake detection. */
class HotkeyAndShakeTest {

	private int calls;

	@AfterEach
	void tearDown() throws Exception {
		// The key state is static and shared by the tests, so each test starts with no earlier
		// Ctrl press.
		UtilityClass.lastKeyCode = 0;
		UtilityClass.lastKeyTime = 0;
		// Clearing the singleton makes the next getInstance read config.xml again, not an instance
		// whose settings a test changed.
		Field single = configclass.class.getDeclaredField("SINGLE_config");
		single.setAccessible(true);
		single.set(null, null);
	}

	/**
	 * The location tells the left Ctrl from the right one. The pair fed below is one press of
	 * each.
	 */
	private static NativeKeyEvent ctrl(int location) {
		return new NativeKeyEvent(NativeKeyEvent.NATIVE_KEY_PRESSED, 0, 0, NativeKeyEvent.VC_CONTROL,
				NativeKeyEvent.CHAR_UNDEFINED, location);
	}

	@Test
	void ctrlPressedTwiceQuicklyBringsTheWindowBack() {
		UtilityClass.keyboardMonitorEnable = 1;
		UtilityClass.keyIndex = 0; // "Ctrl"
		SystemKBListener.Hook hook = new SystemKBListener.Hook(new HotkeyKeyListener(() -> calls++));

		// A first press alone only records the key and its time.
		hook.nativeKeyPressed(ctrl(NativeKeyEvent.KEY_LOCATION_LEFT));
		assertEquals(0, calls);
		hook.nativeKeyPressed(ctrl(NativeKeyEvent.KEY_LOCATION_RIGHT));
		assertEquals(1, calls);

		// The second pair starts fresh. lastKeyTime is then moved back 1000 ms, so the second
		// press looks a second late and must not call the handler.
		UtilityClass.lastKeyCode = 0;
		hook.nativeKeyPressed(ctrl(NativeKeyEvent.KEY_LOCATION_LEFT));
		UtilityClass.lastKeyTime -= 1000;
		hook.nativeKeyPressed(ctrl(NativeKeyEvent.KEY_LOCATION_RIGHT));
		assertEquals(1, calls);
	}

	/** The global hook, removed and installed again, still hands a Ctrl pair on; removing it releases jnativehook. */
	@Test
	void ctrlPairReachesTheHandlerAfterTheHookIsInstalledAgain() throws Exception {
		UtilityClass.keyboardMonitorEnable = 1;
		UtilityClass.keyIndex = 0;
		// What the native hook calls for each key: it hands the event to jnativehook's dispatcher.
		Method dispatch = Class.forName("com.github.kwhat.jnativehook.GlobalScreen$NativeHookThread")
				.getDeclaredMethod("dispatchEvent", NativeInputEvent.class);
		// dispatchEvent is private, so it is opened by reflection to feed events as the native
		// hook would.
		dispatch.setAccessible(true);
		try {
			// Install, remove, then install again: the handler must still be reached after the
			// second install.
			UtilityClass.KeyboardHookInstall(() -> calls++);
			UtilityClass.KeyboardHookUnInstall();
			UtilityClass.KeyboardHookInstall(() -> calls++);
			dispatch.invoke(null, ctrl(NativeKeyEvent.KEY_LOCATION_LEFT));
			dispatch.invoke(null, ctrl(NativeKeyEvent.KEY_LOCATION_RIGHT));
			// The handler may run on jnativehook's dispatch thread, so this polls for up to 500 ×
			// 10 ms = 5 s.
			for (int i = 0; i < 500 && calls == 0; i++)
				Thread.sleep(10);
			assertEquals(1, calls);
		} finally {
			// The hook is removed even on failure, so no native hook outlives the test.
			UtilityClass.KeyboardHookUnInstall();
		}
		assertFalse(GlobalScreen.isNativeHookRegistered());
	}

	/** Feeds four earlier pointer positions, moves the pointer to the fifth and samples once. */
	private void sample(Display display, ShakeMouseDetector owner, int[][] points) {
		// history[0] is a fixed (0, 0). points[0..3] fill history[1..4], and points[4] becomes the
		// live pointer position.
		Point[] history = new Point[5];
		history[0] = new Point(0, 0);
		for (int i = 0; i < 4; i++)
			history[i + 1] = new Point(points[i][0], points[i][1]);
		display.setCursorLocation(points[4][0], points[4][1]);
		long end = System.currentTimeMillis() + 2000;
		// The cursor move may not show at once, so events are pumped for at most 2 s until the
		// pointer reports the new position.
		while (!MouseInfo.getPointerInfo().getLocation().equals(new Point(points[4][0], points[4][1]))
				&& System.currentTimeMillis() < end)
			display.readAndDispatch();
		new ShakeDetector(owner, history, display).run();
	}

	@Test
	void shakeIsDetectedAndAPlainMoveIsNot() {
		Display display = Display.getDefault();
		configclass.getInstance("config.xml").setKeyboardMonitorEnable(2);
		ShakeMouseDetector owner = new ShakeMouseDetector(display, () -> calls++);
		owner.end();

		// All five points go one way along the diagonal: no shake.
		sample(display, owner, new int[][] { { 100, 100 }, { 120, 120 }, { 140, 140 }, { 160, 160 }, { 180, 180 } });
		assertEquals(0, calls);
		// The pointer goes out to 140 and comes back to 110. This reversal is a shake, so exactly
		// one call.
		sample(display, owner, new int[][] { { 100, 100 }, { 120, 120 }, { 140, 140 }, { 125, 125 }, { 110, 110 } });
		assertEquals(1, calls);
	}
}
