/*
 * Rebuilds the tray label's popup menu on every mouse-down and then shows it. Items that are only
 * created when the index agent is not "0" (the IFilter status and re-index items) are disposed and
 * rebuilt under that same check. The menu items live in static MainUI fields, and each item's
 * listener forwards to MainUI.
 */
package ui;

import biz.configclass;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

final class TrayMenuBuilder extends MouseAdapter {
    private CLabel label;

    TrayMenuBuilder(CLabel label) {
        this.label = label;
    }

    @Override
    public final void mouseDown(MouseEvent event) {
        // Each earlier item is disposed before a new one is built. Disposing popMnuOther also
        // disposes the items not listed here, such as Stop, Register and the separators.
        if (MainUI.mntmStatus != null) {
            MainUI.mntmStatus.dispose();
        }

        if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent()) && MainUI.mntIfilterStatus != null) {
            MainUI.mntIfilterStatus.dispose();
        }

        if (MainUI.mntmOption != null) {
            MainUI.mntmOption.dispose();
        }

        if (MainUI.mntmInternetOption != null) {
            MainUI.mntmInternetOption.dispose();
        }

        if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent()) && MainUI.mntmReIndex != null) {
            MainUI.mntmReIndex.dispose();
        }

        if (MainUI.mntmHelp != null) {
            MainUI.mntmHelp.dispose();
        }

        if (MainUI.mntmExit != null) {
            MainUI.mntmExit.dispose();
        }

        if (MainUI.popMnuOther != null) {
            MainUI.popMnuOther.dispose();
        }

        // A fresh menu means the translated texts and the license-dependent Register item reflect
        // the state at the moment of the click.
        MainUI.popMnuOther = new Menu(label);
        label.setMenu(MainUI.popMnuOther);
        MainUI.mntmOption = new MenuItem(MainUI.popMnuOther, SWT.NONE);
        MainUI.mntmOption.setText(MainUI.innergetTranslate("othermenu_option"));
        MainUI.mntmOption.addSelectionListener(new MonitorToggleListener(this));
        MainUI.mntmInternetOption = new MenuItem(MainUI.popMnuOther, SWT.NONE);
        MainUI.mntmInternetOption.setText(MainUI.innergetTranslate("menu_ProxyOption"));
        MainUI.mntmInternetOption.addSelectionListener(new ProxyOptionListener(this));
        MainUI.mntmStatus = new MenuItem(MainUI.popMnuOther, SWT.NONE);
        MainUI.mntmStatus.setText(MainUI.innergetTranslate("TrayMenuStatus"));
        MainUI.mntmStatus.addSelectionListener(new StatusListener(this));
        // The IFilter status item is added only when the index agent is not "0", matching the
        // dispose check above.
        if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
            MainUI.mntIfilterStatus = new MenuItem(MainUI.popMnuOther, SWT.NONE);
            MainUI.mntIfilterStatus.setText(MainUI.innergetTranslate("TrayMenuIFilterStatus"));
            MainUI.mntIfilterStatus.addSelectionListener(new FilterStatusListener(this));
        }

        // Separators group the menu: options and status, then indexing and stop, then
        // registration, then help, then exit.
        new MenuItem(MainUI.popMnuOther, SWT.SEPARATOR);
        if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
            MainUI.mntmReIndex = new MenuItem(MainUI.popMnuOther, SWT.NONE);
            MainUI.mntmReIndex.setText(MainUI.innergetTranslate("TrayRecreateIndex"));
            MainUI.mntmReIndex.addSelectionListener(new RecreateIndexListener(this));
        }

        MainUI.mntmStop = new MenuItem(MainUI.popMnuOther, SWT.NONE);
        MainUI.mntmStop.setText(MainUI.innergetTranslate("TrayMenuStop"));
        MainUI.mntmStop.addSelectionListener(new StopListener(this));
        new MenuItem(MainUI.popMnuOther, SWT.SEPARATOR);
        MainUI.mntRegisterorNot = new MenuItem(MainUI.popMnuOther, SWT.NONE);
        String statusKey;
        // The item reads "DeRegister" when the license state is VALID_LICENSE, and "Validate" in
        // every other state.
        if (MainUI.mainUI.Licjudge() == UtilityClass.INIT_STATE.VALID_LICENSE) {
            statusKey = "DeRegister";
        } else {
            statusKey = "Validate";
        }
        MainUI.mntRegisterorNot.setText(MainUI.innergetTranslate(statusKey));
        MainUI.mntRegisterorNot.addSelectionListener(new ValidateListener(this));
        new MenuItem(MainUI.popMnuOther, SWT.SEPARATOR);
        MainUI.mntmHelp = new MenuItem(MainUI.popMnuOther, SWT.NONE);
        MainUI.mntmHelp.setText(MainUI.innergetTranslate("othermenu_Help"));
        MainUI.mntmHelp.addSelectionListener(new HelpListener(this));
        new MenuItem(MainUI.popMnuOther, SWT.SEPARATOR);
        MainUI.mntmExit = new MenuItem(MainUI.popMnuOther, SWT.NONE);
        MainUI.mntmExit.setText(MainUI.innergetTranslate("TrayMenuExit"));
        MainUI.mntmExit.addSelectionListener(new ExitListener(this));
        // mntmReIndex is only touched under the same config check that created it; without that
        // check it would be null here when the value is "0".
        if (MainUI.mainUI.stop()) {
            if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
                MainUI.mntmReIndex.setEnabled(true);
            }

            MainUI.mntmStop.setEnabled(false);
        } else {
            if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
                MainUI.mntmReIndex.setEnabled(false);
            }

            MainUI.mntmStop.setEnabled(true);
        }

        // setVisible(true) pops the menu up on each mouse-down, whichever button was pressed.
        MainUI.popMnuOther.setVisible(true);
    }
}
