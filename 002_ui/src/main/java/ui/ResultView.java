/*
 * Contract for a results view. It covers setting the view mode, finding a keyword's index from a
 * starting position, readiness, and showing info or error messages.
 */
package ui;

public interface ResultView {

    public abstract void setViewMode(UtilityClass.ViewType mode);

    public abstract int findIndex(int i, String keyword);

    public abstract boolean isReady();

    public abstract void showInfo(String msg);

    public abstract void showError(String msg);

}
