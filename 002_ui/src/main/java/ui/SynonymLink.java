/*
 * Link widget that turns a search query into keywords and shows each keyword's synonyms as
 * clickable links. Each link's href is "keyword,synonym", and clicks are handled by
 * SynonymClickListener. A total cap of synonyms is shared evenly among the keywords.
 */
package ui;

import Interface.Mytranslator;
import biz.IndexingService;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;

public final class SynonymLink extends Link {
	/**
	 * Split by integer division: 3 keywords get 6 links each. With more than 20 keywords the share
	 * is 0, so only the keyword headers appear.
	 */
	private int maxSynonyms = 20;
	InterfaceSearchTextChange provider;

	public SynonymLink(final Composite parent, final int style, final InterfaceSearchTextChange provider) {

		super(parent, 0);
		this.provider = provider;
		this.addListener(SWT.Selection, new SynonymClickListener(this));
	}

	/**
	 * Empty override so SWT allows Link to be subclassed; the default check throws for subclasses.
	 */
	protected final void checkSubclass() {
	}

	public final void displaySynonyms(String query) {
		System.out.println("[Synonym] DisplaySynonym called with: " + query);
		
		// Full-width spaces and the AND/OR/NOT operators become plain spaces, so only the search
		// terms remain.
		String str = query.replace("　", " ");
		str = str.replace(" AND ", " ");
		str = str.replace(" OR ", " ");
		str = str.replace(" NOT ", " ");
		str = str.replace("NOT ", " ");
		str = str.trim();

		// Consecutive spaces yield empty keywords, which are still looked up and still reduce each
		// keyword's share.
		String[] keywords = str.split(" ");
		System.out.println("[Synonym] Split into " + keywords.length + " keywords");
		StringBuffer linkText = new StringBuffer();

		for (String keyword : keywords) {
			System.out.println("[Synonym] Looking up synonym for: " + keyword);
			int share = this.maxSynonyms / keywords.length;
			
			List<String> synonyms = IndexingService.instance.getSynonyms(keyword);
			System.out.println("[Synonym] Got result: " + (synonyms == null ? "null" : synonyms.toString()));
			if ((synonyms != null) && (synonyms.size() != 0)) {
				linkText.append(String.format(Mytranslator.getInstance().getTranslate("Synonym"), new Object[] { keyword }));
				for (String synonym : synonyms) {
					if (--share >= 0) {
						linkText.append("<A " + " href=\"" + keyword + "," + synonym + "\">");
						linkText.append(synonym);
						// Only the link that uses up the share drops the trailing ", "; a list
						// shorter than the share keeps it on its last link.
						if (share == 0) {
							linkText.append("</A>");
						} else {
							linkText.append("</A>, ");
						}
					} else {
						break;
					}
				}
			}
		}
		System.out.println("[Synonym] Final link text: " + linkText.toString());
		setText(linkText.toString());
		// The text length changes, so the parent is laid out again to resize the link.
		getParent().layout(true);
		redraw();
		System.out.println("[Synonym] UI updated");
	}
}
