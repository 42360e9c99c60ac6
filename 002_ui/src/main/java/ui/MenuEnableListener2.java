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
		// Previous page is enabled only for a non-empty path with a pdf, xls, xlsx, ppt or pptx
		// extension whose preview exists and has an earlier page.
		MenuItem previous = this.menu.getItem(0);
		MainUI owner = this.browser.owner;
		String previewPath = PreviewBrowser.currentUrl;
		MainUI mainUI = owner;
		String ext = Helpers.getExtension(previewPath);
		// An empty current path disables the item regardless of extension.
		boolean enable = previewPath.isEmpty() ? false : true;
		if (enable) {
			if ("pdf".equalsIgnoreCase(ext))
				enable = mainUI.pdfPreview != null ? mainUI.pdfPreview.hasPreviousPage() : false;
			else if ("xls".equalsIgnoreCase(ext) || "xlsx".equalsIgnoreCase(ext))
				enable = mainUI.excelPreview != null ? mainUI.excelPreview.hasPreviousPage() : false;
			else if ("ppt".equalsIgnoreCase(ext))
				enable = mainUI.pptPreview != null ? mainUI.pptPreview.hasPreviousPage() : false;
			else if ("pptx".equalsIgnoreCase(ext))
				enable = mainUI.pptxPreview != null ? mainUI.pptxPreview.hasPreviousPage() : false;
			else {
				// Any other extension disables paging.
				enable = false;
			}
		}
		previous.setEnabled(enable);

		// Next page repeats the same checks against each preview's next-page state.
		MenuItem next = this.menu.getItem(1);

		owner = this.browser.owner;
		previewPath = PreviewBrowser.currentUrl;
		mainUI = owner;

		ext = Helpers.getExtension(previewPath);
		enable = previewPath.isEmpty() ? false : true;
		if (enable) {
			if ("pdf".equalsIgnoreCase(ext))
				enable = mainUI.pdfPreview != null ? mainUI.pdfPreview.hasNextPage() : false;
			else if ("xls".equalsIgnoreCase(ext) || "xlsx".equalsIgnoreCase(ext))
				enable = mainUI.excelPreview != null ? mainUI.excelPreview.hasNextPage() : false;
			else if ("ppt".equalsIgnoreCase(ext))
				enable = mainUI.pptPreview != null ? mainUI.pptPreview.hasNextPage() : false;
			else if ("pptx".equalsIgnoreCase(ext))
				enable = mainUI.pptxPreview != null ? mainUI.pptxPreview.hasNextPage() : false;
			else {
				enable = false;
			}
		}
		next.setEnabled(enable);
	}
}
