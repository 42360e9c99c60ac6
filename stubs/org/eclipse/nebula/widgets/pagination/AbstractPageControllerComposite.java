/*
 * Stand-in for the Eclipse Nebula pagination widget (served by no package registry): a small
 * replacement with only the members this program calls.
 */
package org.eclipse.nebula.widgets.pagination;

import java.util.Locale;

import org.eclipse.swt.widgets.Composite;

/**
 * Base of a composite that shows and drives a PageableController: the subclass builds its widgets
 * in createUI, called from this constructor, and is then registered as the controller's listener.
 */
public abstract class AbstractPageControllerComposite extends Composite implements IPageChangedListener {
	private final PageableController controller;
	private Locale locale;

	public AbstractPageControllerComposite(Composite parent, int style, PageableController controller) {
		super(parent, style);
		this.controller = controller;
		this.locale = controller.getLocale();
		createUI(this);
		controller.addPageChangedListener(this);
	}

	protected abstract void createUI(Composite parent);

	public PageableController getController() {
		return controller;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public void localeChanged(Locale oldLocale, Locale newLocale, PageableController controller) {
		setLocale(newLocale);
	}

	@Override
	public void dispose() {
		controller.removePageChangedListener(this);
		super.dispose();
	}
}
