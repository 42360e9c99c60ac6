/*
 * Runs each time the preview browser's context menu is shown. It enables the first two items,
 * previous page and next page, only when a supported document is being previewed and its pager
 * reports another page in that direction.
 */
package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

// 预览浏览器窗口中右击菜单监听器
final class MenuEnableListener2 implements Listener {
	private Menu menu;
	private PreviewBrowser browser;

	MenuEnableListener2(PreviewBrowser browser, Menu menu) {
		this.browser = browser;
		this.menu = menu;
	}

	@Override
	public final void handleEvent(Event event) {
		MenuItem previous = this.menu.getItem(0);
		MainUI mainUI = this.browser.owner;
		// currentUrl is static state shared by all PreviewBrowser instances; loadUrl clears it, so
		// after a loadUrl both items are disabled.
		String previewPath = PreviewBrowser.currentUrl;
		String ext = UtilityClass.getFileExtension(previewPath);
		boolean enable = !previewPath.isEmpty();
		if (enable) {
			// The extension is compared case-insensitively: pdf uses pd, xls and xlsx share ep,
			// ppt uses pt and pptx uses ptx, and a null field disables the item.
			if ("pdf".equalsIgnoreCase(ext))
				enable = mainUI.pd != null ? mainUI.pd.hasPrevious() : false;
			else if ("xls".equalsIgnoreCase(ext) || "xlsx".equalsIgnoreCase(ext))
				enable = mainUI.ep != null ? mainUI.ep.hasPrevious() : false;
			else if ("ppt".equalsIgnoreCase(ext))
				enable = mainUI.pt != null ? mainUI.pt.hasPrevious() : false;
			else if ("pptx".equalsIgnoreCase(ext))
				enable = mainUI.ptx != null ? mainUI.ptx.hasPrevious() : false;
			else {
				// Any other extension, e.g. a .docx preview, leaves the item disabled.
				enable = false;
			}
		}
		previous.setEnabled(enable);

		MenuItem next = this.menu.getItem(1);

		// The same checks are repeated with hasNext for item 1.
		mainUI = this.browser.owner;
		previewPath = PreviewBrowser.currentUrl;

		ext = UtilityClass.getFileExtension(previewPath);
		enable = !previewPath.isEmpty();
		if (enable) {
			if ("pdf".equalsIgnoreCase(ext))
				enable = mainUI.pd != null ? mainUI.pd.hasNext() : false;
			else if ("xls".equalsIgnoreCase(ext) || "xlsx".equalsIgnoreCase(ext))
				enable = mainUI.ep != null ? mainUI.ep.hasNext() : false;
			else if ("ppt".equalsIgnoreCase(ext))
				enable = mainUI.pt != null ? mainUI.pt.hasNext() : false;
			else if ("pptx".equalsIgnoreCase(ext))
				enable = mainUI.ptx != null ? mainUI.ptx.hasNext() : false;
			else {
				enable = false;
			}
		}
		next.setEnabled(enable);
	}
}
