/*
 * Builds a bordered white search row of four grid cells: a file-filter label, a SearchText field,
 * a clear label and a search label, and hands them out through getters. A click on the search
 * label runs the text control's Search, the clear label asks the owning MainUI to clear search
 * results, and the filter label opens a FileFilterWindow for that MainUI. UpdateFileFitlerLabel
 * switches the filter label between its icon with the default colours captured at construction and
 * a green badge showing a count. The three images and the hand cursor are created once in the
 * constructor and released when the row's composite is disposed.
 */
package ui;

import Interface.Mytranslator;

import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class CompositeSearchText {

	SearchText text;
	Label lblFileFilter, lblSearch, lblClear;
	MainUI mainUI;
	Composite baseComposite;
	Boolean bOriginalImage = true;
	/**
	 * Default foreground and background of the filter label, read once in the constructor and put
	 * back by UpdateFileFitlerLabel when the count is zero.
	 */
	Color lblFileFilterclr, lblFileFilterBKclr;
	/**
	 * Each image stays null if its resource fails to load, and the constructor then leaves that
	 * label without an image.
	 */
	Image searchImage = null;
	Image clearImage = null;
	Image filterImage = null;

	public SearchText GetTextControl() {
		return text;
	}

	public Label GetlblSearch() {
		return lblSearch;
	}

	public Label GetlblFileFilter() {
		return lblFileFilter;
	}

	public Label GetLabelSearchClear() {
		return lblClear;
	}

	public Composite getBaseComposite() {
		return baseComposite;
	}

	/**
	 * A count of zero restores the icon and default colours and disables the label; any other
	 * value, negative included, is shown as centred white text on dark green. For cnt 3 the label
	 * reads "3" and the tooltip is the FilterTip pattern formatted with 3. Exceptions are printed,
	 * not thrown.
	 */
	public void UpdateFileFitlerLabel(int cnt) {
		try {
			if (cnt == 0) {
				lblFileFilter.setForeground(lblFileFilterclr);
				lblFileFilter.setBackground(lblFileFilterBKclr);
				lblFileFilter.setImage(filterImage);
				lblFileFilter.setToolTipText(Mytranslator.getInstance().getTranslate("FilterTipNoFile"));
				lblFileFilter.setEnabled(false);
			} else {
				lblFileFilter.setEnabled(true);
				// The icon is removed and the text emptied first so that the label shows only the
				// number.
				lblFileFilter.setImage(null);
				lblFileFilter.setText("");
				Display display = baseComposite.getShell().getDisplay();
				lblFileFilter.setBackground(display.getSystemColor(SWT.COLOR_DARK_GREEN));
				lblFileFilter.setForeground(display.getSystemColor(SWT.COLOR_WHITE));
				lblFileFilter.setAlignment(SWT.CENTER);
				lblFileFilter.setText(Integer.toString(cnt));
				lblFileFilter.setToolTipText(
						String.format(Mytranslator.getInstance().getTranslate("FilterTip"),
								cnt));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public CompositeSearchText(MainUI owner, Composite parent, GridData gd, Display display) {
		mainUI = owner;
		baseComposite = new Composite(parent, SWT.BORDER);
		baseComposite.setLayoutData(gd);
		// Four columns of unequal width, filled in creation order: filter, text, clear, search.
		GridLayout baseCompositeGridLayout = new GridLayout(4, false);
		baseCompositeGridLayout.marginHeight = 0;
		baseCompositeGridLayout.marginWidth = 0;
		baseComposite.setLayout(baseCompositeGridLayout);
		baseComposite.setBackground(new Color(parent.getDisplay(), new RGB(255, 255, 255)));
		// INHERIT_FORCE makes every child paint with this white background.
		baseComposite.setBackgroundMode(SWT.INHERIT_FORCE);

		// One hand cursor shared by all three labels and disposed together with the composite.
		final Cursor cursor = new Cursor(Display.getCurrent(), SWT.CURSOR_HAND);

		InputStream in = null;
		// Each GIF is looked up next to this class and its stream closed once the image is built;
		// closeQuietly in finally covers a stream left open when a load throws.
		try {
			in = this.getClass().getResource("searchmag.gif").openStream();
			searchImage = new Image(parent.getDisplay(), in);
			in.close();
			in = this.getClass().getResource("SearchDelete.gif").openStream();
			clearImage = new Image(parent.getDisplay(), in);
			in.close();
			in = this.getClass().getResource("SearchFilter.gif").openStream();
			filterImage = new Image(parent.getDisplay(), in);
			in.close();
		} catch (MalformedURLException e) {
			searchImage = null;
			clearImage = null;
			filterImage = null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(in);
		}

		lblFileFilter = new Label(baseComposite, SWT.NONE);
		lblFileFilter.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		if (filterImage != null) {
			lblFileFilter.setImage(filterImage);
		}

		text = new SearchText(this, baseComposite, SWT.SINGLE);
		// init is called right after construction, with the display and shell this row belongs to.
		text.init(display, baseComposite.getShell());
		// Only the text field grabs spare width, so the three labels stay as wide as their images.
		text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		lblClear = new Label(baseComposite, SWT.NONE);
		lblClear.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		if (clearImage != null) {
			lblClear.setImage(clearImage);
		}

		lblSearch = new Label(baseComposite, SWT.NONE);
		lblSearch.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		if (searchImage != null) {
			lblSearch.setImage(searchImage);
		}

		lblSearch.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				text.Search();
			}
		});

		lblClear.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				mainUI.clearSearchResult();
			}
		});

		lblFileFilter.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				FileFilterWindow w = new FileFilterWindow();
				w.open(mainUI);
			}
		});

		// remember the default colours so the filter label can be reset when no filter is active
		lblFileFilterBKclr = lblFileFilter.getBackground();
		lblFileFilterclr = lblFileFilter.getForeground();

		lblSearch.addMouseTrackListener(new MouseTrackAdapter() {
			public void mouseEnter(MouseEvent e) {
				lblSearch.setCursor(cursor);
			}
		});

		lblClear.addMouseTrackListener(new MouseTrackAdapter() {
			public void mouseEnter(MouseEvent e) {
				lblClear.setCursor(cursor);
			}
		});

		lblFileFilter.addMouseTrackListener(new MouseTrackAdapter() {
			public void mouseEnter(MouseEvent e) {
				lblFileFilter.setCursor(cursor);
			}
		});

		// The cursor and the three images go with the row.
		baseComposite.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				cursor.dispose();
				// The null check is needed because any of the loads may have failed.
				for (Image image : new Image[] { searchImage, clearImage, filterImage })
					if (image != null)
						image.dispose();
			}
		});
	}
}
