/*
 * Declares the main window's operations. They cover the monitoring flag and settings, status and
 * item refresh, index rebuilding and filtering, access to the file view and opening a file, and
 * help, validation, stop and exit.
 */
package ui;

/**
 * Main window operations that the listeners call through MainUI.mainUI.
 */
public interface MainControl {

    abstract boolean isMonitoring();

    abstract void setMonitoring(boolean exit);

    abstract biz.searchFolder getSettings();

    abstract void updateItems(int itemType, boolean clearFirst, boolean updateSubFolder);

    abstract void reload();

    abstract int getStatus();

    abstract void showHelp();

    abstract void validate();

    abstract void exit();

    abstract void stop();

    abstract void recreateIndex(boolean clearFirst, boolean showCriterea);

    abstract void applyFilter(int filterMode, boolean forceExcute);

    abstract InterfaceAsynSearchDisplayEvent getFileView();

    abstract void openFile(String filepath);
}
