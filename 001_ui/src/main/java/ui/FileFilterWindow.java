/*
 * Shows an always-on-top window listing the file filter strings it gets from the
 * InterfaceTableEvent passed to open. The user can remove one entry or all of them, and OK hands
 * the remaining entries back through OnFilterSearch. open stays in its own event loop until the
 * shell is disposed. The list, the remove button and the event interface are set during that call
 * and read by the button handlers, so removeItem, removeAll and initList only work once open has
 * created the list.
 */
package ui;

import Interface.Mytranslator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

public class FileFilterWindow {

	protected Shell shell;
	private List list;
	private InterfaceTableEvent _TableEvent;
	private Button btnRemove;
	
	public void removeItem(String item) {
		// SWT's List.remove(String) rejects a string that is not in the list, so the index check
		// turns a missing item into a no-op.
		if(list.indexOf(item) >= 0) {
			list.remove(item);
		}
	}
	
	public void removeAll() {
		if(list.getItemCount() > 0) {
			list.removeAll();
		}
	}
	
	void initList() {
		list.removeAll();
		// Clearing first makes repeated calls reload the list instead of appending to it.
		java.util.List<String> filelist = _TableEvent.getFileFilterList();
		if(filelist.size() > 0) {
			for(String item: filelist) {
				list.add(item);
			}
		}
	}

	private void Centerize() {
		Monitor primary = Display.getDefault().getPrimaryMonitor();
		Rectangle bounds = primary.getBounds();
		Rectangle rect = shell.getBounds();
		// For a 1920x1080 primary monitor at 0,0 and a 450x233 shell, x = (1920-450)/2 = 735 and y
		// = (1080-233)/2 = 423. The shell's own bounds are read, so this must run after setSize.
		int x = bounds.x + (bounds.width - rect.width) / 2;
		int y = bounds.y + (bounds.height - rect.height) / 2;
		shell.setLocation(x, y);
	}
	
	/**
	 * Open the window.
	 */
	public void open(InterfaceTableEvent eventInterface) {
		_TableEvent = eventInterface;
		Display display = Display.getDefault();
		shell = new Shell(display, SWT.ON_TOP | SWT.TITLE);
		shell.setSize(UtilityClass.scaleForDpi(450), UtilityClass.scaleForDpi(233));
		shell.setText(Mytranslator.getInstance().getTranslate("FileFilter"));
		Centerize();
		shell.open();
		shell.layout();
		
		try {
		list = new List(shell, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
		list.setBounds(10, 10, 424, 147);
		initList();

		list.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				btnRemove.setEnabled(true);
			}
		});

		Button btnOK = new Button(shell, SWT.NONE);
		btnOK.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// OK sends every item still in the list, not just the selected ones, then closes
				// the window.
				_TableEvent.OnFilterSearch(list.getItems());
				shell.close();
			}
		});
		btnOK.setBounds(232, 169, 95, 25);
		btnOK.setText("OK");

		Button btnCancel = new Button(shell, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shell.close();
			}
		});
		btnCancel.setBounds(339, 169, 95, 25);
		btnCancel.setText(Mytranslator.getInstance().getTranslate("Cancel"));
		
		Button btnRemoveAll = new Button(shell, SWT.NONE);
		btnRemoveAll.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				removeAll();
			}
		});
		btnRemoveAll.setText(Mytranslator.getInstance().getTranslate("RemoveAll"));
		btnRemoveAll.setBounds(121, 169, 95, 25);
		
		btnRemove = new Button(shell, SWT.NONE);
		btnRemove.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// getSelectionIndex gives -1 when nothing is selected. Either way the button is
				// disabled afterwards until the next selection event enables it again.
				int indx = list.getSelectionIndex();
				if (indx >= 0) {
					list.remove(indx);
				}
				btnRemove.setEnabled(false);
			}
		});
		btnRemove.setText(Mytranslator.getInstance().getTranslate("Remove"));
		btnRemove.setBounds(10, 169, 95, 25);
		btnRemove.setEnabled(false);
		} catch(Exception e) {
			e.printStackTrace();
		}
		// Runs until a button closes the shell, so open returns only after the window is gone.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
}
