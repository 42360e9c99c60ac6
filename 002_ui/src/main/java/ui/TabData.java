package ui;

import Interface.Mytranslator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * One tab page of SearchPathDialog: index name, include folders (';'-separated), exclude folders,
 * the contents and scope options, and a folder tree whose check boxes add or remove folders from
 * the include list.
 */
final class TabData
{
	Text nameText;
	Text pathText;
	Text masksText;
	Button skipContentsButton;
	Button scopeButton;
	private Tree tree;
	private SearchPathDialog owner;

	/**
	 * Builds the page into the tab folder and sets it as the control of item. indexContents shows
	 * inverted on the skip box, and only scope 1 ticks the subfolder box.
	 */
	TabData(SearchPathDialog owner, CTabItem item, String name, String path, String masks,
		boolean indexContents, int scope)
	{
		this.owner = owner;
		Composite page = new Composite(owner.tabFolder, SWT.NONE);
		page.setLayout(new GridLayout(2, false));
		nameText = addText(page, "IndexName", name);
		// The tab shows the index name.
		nameText.addListener(SWT.Modify, e -> item.setText(nameText.getText()));
		// The Modify listener fires only on later edits, so the tab text is set once here.
		item.setText(nameText.getText());
		pathText = addText(page, "SpecIncludeFolder", path);
		masksText = addText(page, "ExcludeFolder", masks);
		skipContentsButton = new Button(page, SWT.CHECK);
		skipContentsButton.setText(Mytranslator.getInstance().getTranslate("SkipContents"));
		// The box asks to skip, so it is checked when contents are not indexed.
		skipContentsButton.setSelection(!indexContents);
		skipContentsButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		scopeButton = new Button(page, SWT.CHECK);
		scopeButton.setText(Mytranslator.getInstance().getTranslate("IncludeSubfolders"));
		scopeButton.setSelection(scope == 1);
		scopeButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		tree = new Tree(page, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL);
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		// Sub-folders are listed only on first expansion, so drives are not walked up front.
		tree.addListener(SWT.Expand, e -> fill((TreeItem)e.item));
		tree.addListener(SWT.Selection, e -> {
			if (e.detail == SWT.CHECK)
			{
				TreeItem ti = (TreeItem)e.item;
				owner.setChildrenChecked(ti, ti.getChecked());
				ArrayList<String> paths = getPaths();
				String folder = ((File)ti.getData()).getPath();
				// Removed before any add, so a checked folder appears once and an unchecked one
				// not at all. remove drops the first match only.
				paths.remove(folder);
				if (ti.getChecked())
					paths.add(folder);
				pathText.setText(String.join(";", paths));
			}
		});
		// Built after pathText is filled, since addItem checks the folders listed there.
		updateTree();
		item.setControl(page);
	}

	private Text addText(Composite page, String key, String value)
	{
		new Label(page, SWT.NONE).setText(Mytranslator.getInstance().getTranslate(key));
		Text text = new Text(page, SWT.BORDER);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		text.setText(value == null ? "" : value);
		return text;
	}

	private ArrayList<String> getPaths()
	{
		// Empty text splits to [""], and remove("") leaves an empty list. "a;;b" gives a, "", b;
		// each remove call drops just one "".
		ArrayList<String> paths = new ArrayList<String>(Arrays.asList(pathText.getText().split(";")));
		paths.remove("");
		return paths;
	}

	private void addItem(TreeItem parent, File folder)
	{
		TreeItem ti = parent == null ? new TreeItem(tree, SWT.NONE) : new TreeItem(parent, SWT.NONE);
		ti.setText(parent == null ? folder.getPath() : folder.getName());
		ti.setData(folder);
		// Checked when listed or when the parent is checked, so the children of a checked folder
		// show checked.
		ti.setChecked(getPaths().contains(folder.getPath()) || (parent != null && parent.getChecked()));
		// Placeholder without data, replaced by the sub-folders when the item is expanded.
		new TreeItem(ti, SWT.NONE);
	}

	private void fill(TreeItem ti)
	{
		// Only the data-less placeholder marks an unfilled item; any other content means the item
		// was already filled.
		if (ti.getItemCount() != 1 || ti.getItem(0).getData() != null)
			return;
		ti.getItem(0).dispose();
		File[] kids = ((File)ti.getData()).listFiles(File::isDirectory);
		// listFiles gives null for a folder it cannot read. The placeholder is already gone, so
		// the item stays empty.
		if (kids == null)
			return;
		// File compares by path, so sub-folders show in path order.
		Arrays.sort(kids);
		for (File kid : kids)
			addItem(ti, kid);
	}

	/** Rebuilds the folder tree from the drive roots, checking the folders of the include list. */
	void updateTree()
	{
		tree.removeAll();
		for (File root : File.listRoots())
			addItem(null, root);
	}
}
