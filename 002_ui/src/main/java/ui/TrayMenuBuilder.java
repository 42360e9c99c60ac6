package ui;

import biz.ConfigStore;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Rebuilds the tray popup menu from scratch on each mouse press, so item texts and enabled states
 * match the current state.
 */
final class TrayMenuBuilder extends MouseAdapter {
    private CLabel label;

    TrayMenuBuilder(CLabel label) {
        this.label = label;
    }

    @Override
    public final void mouseDown(MouseEvent event0) {
        if (MainUI.statusItem != null) {
            MainUI.statusItem.dispose();
        }

        // Filter and recreate items exist only when the config value is not "0", so their disposal
        // is guarded by the same check.
        ConfigStore.load("config.xml");
        if (!"0".equals(ConfigStore.getValue()) && MainUI.filterStatusItem != null) {
            MainUI.filterStatusItem.dispose();
        }

        if (MainUI.optionItem != null) {
            MainUI.optionItem.dispose();
        }

        if (MainUI.proxyItem != null) {
            MainUI.proxyItem.dispose();
        }

        ConfigStore.load("config.xml");
        if (!"0".equals(ConfigStore.getValue()) && MainUI.recreateItem != null) {
            MainUI.recreateItem.dispose();
        }

        if (MainUI.helpItem != null) {
            MainUI.helpItem.dispose();
        }

        if (MainUI.exitItem != null) {
            MainUI.exitItem.dispose();
        }

        if (MainUI.popupMenu != null) {
            MainUI.popupMenu.dispose();
        }

        // The menu is parented to the label and attached to it, so it pops up over the label.
        MainUI.popupMenu = new Menu(label);
        label.setMenu(MainUI.popupMenu);
        MainUI.optionItem = new MenuItem(MainUI.popupMenu, SWT.NONE);
        MainUI.optionItem.setText(MainUI.localize("othermenu_option"));
        MainUI.optionItem.addSelectionListener(new MonitorToggleListener(this));
        MainUI.proxyItem = new MenuItem(MainUI.popupMenu, SWT.NONE);
        MainUI.proxyItem.setText(MainUI.localize("menu_ProxyOption"));
        MainUI.proxyItem.addSelectionListener(new ProxyOptionListener(this));
        MainUI.statusItem = new MenuItem(MainUI.popupMenu, SWT.NONE);
        MainUI.statusItem.setText(MainUI.localize("TrayMenuStatus"));
        MainUI.statusItem.addSelectionListener(new StatusListener(this));
        ConfigStore.load("config.xml");
        if (!"0".equals(ConfigStore.getValue())) {
            MainUI.filterStatusItem = new MenuItem(MainUI.popupMenu, SWT.NONE);
            MainUI.filterStatusItem.setText(MainUI.localize("TrayMenuIFilterStatus"));
            MainUI.filterStatusItem.addSelectionListener(new FilterStatusListener(this));
        }

        // Separators are not kept in fields; disposing the menu disposes them along with it.
        new MenuItem(MainUI.popupMenu, SWT.SEPARATOR);
        ConfigStore.load("config.xml");
        if (!"0".equals(ConfigStore.getValue())) {
            MainUI.recreateItem = new MenuItem(MainUI.popupMenu, SWT.NONE);
            MainUI.recreateItem.setText(MainUI.localize("TrayRecreateIndex"));
            MainUI.recreateItem.addSelectionListener(new RecreateIndexListener(this));
        }

        MainUI.stopItem = new MenuItem(MainUI.popupMenu, SWT.NONE);
        MainUI.stopItem.setText(MainUI.localize("TrayMenuStop"));
        MainUI.stopItem.addSelectionListener(new StopListener(this));
        new MenuItem(MainUI.popupMenu, SWT.SEPARATOR);
        MainUI.validateItem = new MenuItem(MainUI.popupMenu, SWT.NONE);
        // Status 1 shows the deregister entry and any other status shows validate.
        String statusKey;
        if (MainUI.instance.getStatus() == 1) {
            statusKey = "DeRegister";
        } else {
            statusKey = "Validate";
        }
        MainUI.validateItem.setText(MainUI.localize(statusKey));
        MainUI.validateItem.addSelectionListener(new ValidateListener(this));
        new MenuItem(MainUI.popupMenu, SWT.SEPARATOR);
        MainUI.helpItem = new MenuItem(MainUI.popupMenu, SWT.NONE);
        MainUI.helpItem.setText(MainUI.localize("othermenu_Help"));
        MainUI.helpItem.addSelectionListener(new HelpListener(this));
        new MenuItem(MainUI.popupMenu, SWT.SEPARATOR);
        MainUI.exitItem = new MenuItem(MainUI.popupMenu, SWT.NONE);
        MainUI.exitItem.setText(MainUI.localize("TrayMenuExit"));
        MainUI.exitItem.addSelectionListener(new ExitListener(this));
        // recreateItem is only touched under the same config check that created it; without that
        // check it would be null here when the value is "0".
        if (MainUI.instance.isMonitoring()) {
            ConfigStore.load("config.xml");
            if (!"0".equals(ConfigStore.getValue())) {
                MainUI.recreateItem.setEnabled(true);
            }

            MainUI.stopItem.setEnabled(false);
        } else {
            ConfigStore.load("config.xml");
            if (!"0".equals(ConfigStore.getValue())) {
                MainUI.recreateItem.setEnabled(false);
            }

            MainUI.stopItem.setEnabled(true);
        }

        // Shows the menu right away instead of waiting for a second click.
        MainUI.popupMenu.setVisible(true);
    }
}
