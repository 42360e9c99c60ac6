/*
 * SWT browser used for previews. It records the real path of the shown document in the static
 * currentUrl, which the context menu reads to decide whether page navigation is available, and it
 * builds that menu with page and zoom items.
 */
package ui;

import Interface.Mytranslator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public final class PreviewBrowser extends Browser {

	/**
	 * Static, so zoomLevel and zoomStep are shared by every PreviewBrowser instance.
	 */
	static double zoomLevel = 1.0D;
	static double zoomStep = 0.8D;

	static String currentUrl = "";
	MainUI owner;

	/**
	 * An empty override lets Browser be subclassed; SWT's default check rejects subclasses of its
	 * widgets.
	 */
	@Override
	protected final void checkSubclass() {
	}

	public PreviewBrowser(Composite parent, int style) {
		// 忽略传入的style，固定使用样式8
		super(parent, 8);
	}

	public final void showHtml(String content, String url) {
		setText(content);
		currentUrl = url;
	}

	public final void showUrl(String url, String realPath) {
		setUrl(url);
		currentUrl = realPath;
	}

	public final void loadUrl(String url) {
		String token = "?";
		if (url.contains("?"))
			token = "&";
		// A timestamp parameter keeps each request distinct, e.g. page becomes page?_t=<millis>
		// and page?a=1 becomes page?a=1&_t=<millis>.
		setUrl(url + token + "_t=" + System.currentTimeMillis());
		currentUrl = "";
	}

	public final void initMenu(MainUI owner) {
		// The previous and next items must stay at index 0 and 1, because MenuEnableListener2
		// reads them by position; owner is set only here, so the menu needs initMenu before it is
		// shown.
		Menu menu = new Menu(this);
		menu.addListener(SWT.Show, new MenuEnableListener2(this, menu));
		setMenu(menu);

		this.owner = owner;
		MenuItem prevPage = new MenuItem(menu, SWT.NONE);
		prevPage.addSelectionListener(new PrevPageListener(this));
		prevPage.setText(Mytranslator.getInstance().getTranslate("PreviousPage"));

		MenuItem nextPage = new MenuItem(menu, SWT.NONE);
		nextPage.addSelectionListener(new NextPageListener(this));
		nextPage.setText(Mytranslator.getInstance().getTranslate("NextPage"));

		new MenuItem(menu, SWT.SEPARATOR);
		MenuItem zoomIn = new MenuItem(menu, SWT.NONE);
		zoomIn.addSelectionListener(new ZoomInListener(this));
		zoomIn.setText(Mytranslator.getInstance().getTranslate("zoomIn"));

		MenuItem zoomOut = new MenuItem(menu, SWT.NONE);
		zoomOut.addSelectionListener(new ZoomOutListener(this));
		zoomOut.setText(Mytranslator.getInstance().getTranslate("zoomOut"));

		addLocationListener(new BrowserLocationListener(this));
	}
}
