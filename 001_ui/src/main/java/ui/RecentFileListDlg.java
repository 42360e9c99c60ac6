package ui;

import Interface.Mytranslator;

import biz.RecentFileData;
import biz.RecentList;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Modal list of the recently opened files. open() returns the chosen entry, or null when the
 * dialog is closed without a choice. Each row's data is the file's full path; the columns are
 * name, date, folder, search text, index and search mode, the order the selection listeners copy
 * them in.
 */
public class RecentFileListDlg extends Dialog {

	Shell shell;
	Table table;
	RecentFileData selected;
	private RecentList recentList;

	public RecentFileListDlg(Shell parent, RecentList list) {
		super(parent, SWT.NONE);
		recentList = list;
	}

	public RecentFileData open() {
		// Reset on every open, so closing without a choice returns null rather than an earlier
		// choice.
		selected = null;
		Shell parent = getParent();
		shell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.TITLE | SWT.CLOSE | SWT.RESIZE);
		shell.setText(Mytranslator.getInstance().getTranslate("RecentFile"));
		shell.setLayout(new GridLayout(2, false));

		table = new Table(shell, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		String[] headers = { "TableColumnName", "UpdatedDate", "FilterFolder", "Search", "IndexName", "Mode" };
		for (String header : headers) {
			TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(Mytranslator.getInstance().getTranslate(header));
			column.setWidth(UtilityClass.scaleForDpi(120));
		}
		for (RecentFileData rfd : recentList.getList()) {
			File file = new File(rfd.filename);
			TableItem item = new TableItem(table, SWT.NONE);
			// The values follow the order of headers. getParent() is null for a bare file name,
			// which shows as "".
			item.setText(new String[] { file.getName(), rfd.fileDate, file.getParent() == null ? "" : file.getParent(),
					rfd.searchKey, rfd.indexName, rfd.isContentSearch });
			// The full path is kept here because column 0 shows only the name.
			item.setData(rfd.filename);
		}
		table.addMouseListener(new TableDoubleClickListener(this));
		table.addKeyListener(new TableKeyEnterListener(this));

		Button btnOpen = new Button(shell, SWT.NONE);
		btnOpen.setText(Mytranslator.getInstance().getTranslate("OpenFile"));
		btnOpen.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false));
		btnOpen.addSelectionListener(new OpenSelectedListener(this));
		// Enter anywhere in the dialog presses Open.
		shell.setDefaultButton(btnOpen);

		Button btnCancel = new Button(shell, SWT.NONE);
		btnCancel.setText(Mytranslator.getInstance().getTranslate("Cancel"));
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shell.close();
			}
		});

		shell.setSize(UtilityClass.scaleForDpi(760), UtilityClass.scaleForDpi(400));
		Point parentPt = parent.getSize();
		Point parentLoc = parent.getLocation();
		Point shellPt = shell.getSize();
		// Centres the dialog over its parent. For example, a parent at x=100 and 1000 wide with a
		// 760-wide dialog gives 100+500-380=220.
		shell.setLocation(parentLoc.x + parentPt.x / 2 - shellPt.x / 2, parentLoc.y + parentPt.y / 2 - shellPt.y / 2);
		shell.open();
		Display display = parent.getDisplay();
		// Modal loop: open() returns only after the shell is disposed, by which time the listeners
		// have set selected.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return selected;
	}
}
