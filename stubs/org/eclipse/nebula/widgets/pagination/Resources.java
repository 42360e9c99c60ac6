/*
 * Stand-in for the Eclipse Nebula pagination widget (served by no package registry): a small
 * replacement with only the members this program calls.
 */
package org.eclipse.nebula.widgets.pagination;

import java.util.Locale;
import java.util.ResourceBundle;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * Texts from resources*.properties beside this class, and colours shared through JFace's colour
 * registry.
 */
public class Resources {
	public static final String BUNDLE_NAME = "org.eclipse.nebula.widgets.pagination.resources";

	public static String getText(String key, Locale locale) {
		return ResourceBundle.getBundle(BUNDLE_NAME, locale).getString(key);
	}

	public static Color getColor(RGB rgb) {
		ColorRegistry registry = JFaceResources.getColorRegistry();
		String key = "pagination_" + rgb.toString();
		if (!registry.hasValueFor(key))
			registry.put(key, rgb);
		return registry.get(key);
	}
}
