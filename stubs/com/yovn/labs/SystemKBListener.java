// Stand-in for com.yovn.labs.SystemKBListener, a Windows keyboard-hook library that no registry
// serves. It keeps the listener members called (keyDown, keyUp) and hands the global hook on to
// the served package com.github.kwhat:jnativehook; each key reaches the listener as the Windows
// virtual-key code the callers compare (left/right Ctrl 162/163, Shift 160/161, Alt 164/165,
// Space 32). Other keys are not handed on: no caller looks at them.
package com.yovn.labs;

import java.util.logging.Level;
import java.util.logging.Logger;

import com.github.kwhat.jnativehook.GlobalScreen;
import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent;
import com.github.kwhat.jnativehook.keyboard.NativeKeyListener;

public interface SystemKBListener {
	void keyDown(int keyCode);

	void keyUp(int keyCode);

	/** The installed global hook; one at a time. */
	final class Hook implements NativeKeyListener {
		private static Hook current;
		private final SystemKBListener listener;

		public Hook(SystemKBListener listener) {
			this.listener = listener;
		}

		/** Starts delivering global key events to the listener; false if no hook can be had. */
		public static synchronized boolean install(SystemKBListener listener) {
			uninstall();
			try {
				Logger.getLogger(GlobalScreen.class.getPackage().getName()).setLevel(Level.WARNING);
				if (!GlobalScreen.isNativeHookRegistered()) {
					// Releasing the hook shuts jnativehook's dispatcher down; with none set, registering
					// makes a new one.
					GlobalScreen.setEventDispatcher(null);
					GlobalScreen.registerNativeHook();
				}
				current = new Hook(listener);
				GlobalScreen.addNativeKeyListener(current);
				return true;
			} catch (Throwable e) {
				System.out.println("keyboard hook not available: " + e.getMessage());
				return false;
			}
		}

		public static synchronized void uninstall() {
			if (current == null)
				return;
			GlobalScreen.removeNativeKeyListener(current);
			current = null;
			try {
				GlobalScreen.unregisterNativeHook();
			} catch (Throwable e) {
				System.out.println("keyboard hook not released: " + e.getMessage());
			}
		}

		@Override
		public void nativeKeyPressed(NativeKeyEvent e) {
			int vk = virtualKey(e);
			if (vk != 0)
				listener.keyDown(vk);
		}

		@Override
		public void nativeKeyReleased(NativeKeyEvent e) {
			int vk = virtualKey(e);
			if (vk != 0)
				listener.keyUp(vk);
		}

		static int virtualKey(NativeKeyEvent e) {
			int right = e.getKeyLocation() == NativeKeyEvent.KEY_LOCATION_RIGHT ? 1 : 0;
			switch (e.getKeyCode()) {
			case NativeKeyEvent.VC_SHIFT:
				return 160 + right;
			case NativeKeyEvent.VC_CONTROL:
				return 162 + right;
			case NativeKeyEvent.VC_ALT:
				return 164 + right;
			case NativeKeyEvent.VC_SPACE:
				return 32;
			default:
				return 0;
			}
		}
	}
}
