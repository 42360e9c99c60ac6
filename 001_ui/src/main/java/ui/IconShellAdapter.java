/*
 * Makes minimising and closing the shell toggle its visibility instead of ending it. When the
 * shell is hidden, the adapter sets the tray tip text, installs the keyboard hook and reads the
 * hotkey index from config.xml. When it is shown again, it removes the hook. init must supply the
 * shell and the handler before any event arrives.
 */
package ui;

import Interface.Mytranslator;

import biz.configclass;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.widgets.Shell;

class IconShellAdapter extends ShellAdapter {
	private Shell shell;
	private KeyBoardEventInter keyboardHandler;
	public void init(Shell shl, KeyBoardEventInter keyBoardHandler)
	{
		shell = shl;
		keyboardHandler = keyBoardHandler;
	}
    public void shellIconified(ShellEvent e) {
        toggleDisplay();
    }

    public void shellClosed(ShellEvent e) {
        // Setting doit to false cancels the close, so the shell is hidden rather than disposed.
        e.doit = false;
        toggleDisplay();
    }
    
    private void toggleDisplay() {
		try {
			shell.setVisible(!shell.isVisible());
			if (!shell.getVisible()) {
				iconTray.setTipText(Mytranslator.getInstance().getTranslate("IconMsgWorkinInTray"), true);
				iconTray.setTipText(Mytranslator.getInstance().getTranslate("IconMsgWorkinInTray"), false);
				UtilityClass.KeyboardHookInstall(keyboardHandler);
				// A hotkey value that does not parse as an integer throws here after the hook is
				// already installed. The exception is caught and logged below.
				UtilityClass.keyIndex = Integer.parseInt(configclass.getInstance("config.xml").getMainScreenHotkey()); 
			} else {
				UtilityClass.KeyboardHookUnInstall();
			}
		} catch (Exception e) {
			UtilityClass.OutputLogFile("toggledisplay:" + e.getMessage());
		}
	}   
}
