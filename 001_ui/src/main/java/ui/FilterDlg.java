/*
 * Shows a modal filter dialog that edits a FilterDlgData object: file-type checkboxes with a
 * free-text "other" field, a start/end date range, and a folder filter. open builds every widget,
 * copies the data into the controls with DialogDataExchange(true), and sets which controls are
 * enabled. It then runs the SWT event loop until OK or Cancel closes the shell. Only OK copies the
 * controls back into the same FilterDlgData instance, so callers read the result through
 * getDlgFilters after open returns true. Reset reinitialises that shared object and reloads the
 * controls from it.
 */
package ui;

import Interface.Mytranslator;

import biz.FilterDlgData;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The widget fields below are created only inside open. Any method that touches them must
 * therefore run after open has built the controls.
 */
public class FilterDlg extends Dialog {
	
	Object result;
	private Shell shlFilterDlg;
	/**
	 * Result of the current open call. open sets it to false and only the OK handler sets it to
	 * true, so closing by Cancel also returns false.
	 */
	private boolean bRet;
	/**
	 * The caller's object, kept by reference rather than copied. OK writes into it in place. Reset
	 * creates a new instance only when it is null.
	 */
	private FilterDlgData returnData = null;
	private Button chkXls;
	private Button chkXlsx;
	private Button chkDoc;
	private Button chkDocx;
	private Button chkPPT;
	private Button chkPPTx;
	private Button chkWri;
	private Button chkPDF;
	private Button chkTxt;
	private Button chkcsv;
	private Button chkhtmhtml;
	private Button chkrtf;
	private Button chkOther;
	private Button chkFileFilter;
	private Button chkTimeFilter;
	private Text txtFileType;
	private DateTime startDateTime;
	private DateTime endDateTime;
	private Label lblStart;
	private Label lblEnd;
	private Button chkFolderFilter;
	private Button BtnfolderSetting;
	private Text txtFolder;
	private Text txtFolderFilter;

	/**
	 * SWT.NONE passes no extra style to the Dialog base class. The data object is not read here;
	 * it is read once the controls exist.
	 */
	public FilterDlg(Shell parent, FilterDlgData data) {
		super(parent, SWT.NONE);
		returnData = data;
	}
	
	/**
	 * Returns the same object the OK handler wrote into. It is null if the dialog was built with
	 * null and Reset was never pressed.
	 */
	public FilterDlgData getDlgFilters()
	{
		return returnData;
	}
	
	/**
	 * true pushes the data object into the controls and false pulls the controls into it. Both
	 * directions do nothing when returnData is null, so with no data the controls keep the
	 * defaults set in open.
	 */
	private void DialogDataExchange(boolean toDialog)
	{
		if(toDialog)
		{
			if(returnData != null)
			{
				chkFileFilter.setSelection(returnData.chkFileFilter);
				chkXlsx.setSelection(returnData.chkXlsx);
				chkXls.setSelection(returnData.chkXls);
				chkDocx.setSelection(returnData.chkDocx);
				chkDoc.setSelection(returnData.chkDoc);
				chkPPTx.setSelection(returnData.chkPPTx);
				chkPPT.setSelection(returnData.chkPPT);
				chkWri.setSelection(returnData.chkWri);
				chkPDF.setSelection(returnData.chkPDF);
				chkTxt.setSelection(returnData.chkTxt);
				chkcsv.setSelection(returnData.chkcsv);
				chkhtmhtml.setSelection(returnData.chkhtmhtml);
				chkrtf.setSelection(returnData.chkrtf);
				chkOther.setSelection(returnData.chkOther);
				txtFileType.setText(returnData.txtFileType);
				chkTimeFilter.setSelection(returnData.chkTimeFilter);
				// SWT DateTime months are zero-based, so the stored month values use the same 0 to
				// 11 range. The date is set in one call, as setting year, month and day one by one
				// is refused when it passes an invalid date (e.g. Feb 31).
				startDateTime.setDate(returnData.startDateTime_Y, returnData.startDateTime_M, returnData.startDateTime_D);
				endDateTime.setDate(returnData.endDateTime_Y, returnData.endDateTime_M, returnData.endDateTime_D);
				chkFolderFilter.setSelection(returnData.chkFolderFilter);
				txtFolder.setText(returnData.txtFolder);
				txtFolderFilter.setText(returnData.txtFolderFilter);
			}
		}
		else
		{
			if(returnData != null)
			{
				returnData.chkFileFilter = chkFileFilter.getSelection();
				returnData.chkXlsx = chkXlsx.getSelection();
				returnData.chkXls = chkXls.getSelection();
				returnData.chkDocx = chkDocx.getSelection();
				returnData.chkDoc = chkDoc.getSelection();
				returnData.chkPPTx = chkPPTx.getSelection();
				returnData.chkPPT = chkPPT.getSelection();
				returnData.chkWri = chkWri.getSelection();
				returnData.chkPDF = chkPDF.getSelection();
				returnData.chkTxt = chkTxt.getSelection();
				returnData.chkcsv = chkcsv.getSelection();
				returnData.chkhtmhtml = chkhtmhtml.getSelection();
				returnData.chkrtf = chkrtf.getSelection();
				returnData.chkOther = chkOther.getSelection();
				returnData.txtFileType = txtFileType.getText();
				// The gray hint text in the "other" field is not a real file type. If the user
				// never typed, the field still holds the translated hint, and it is stored as "".
				String iniFileType = Mytranslator.getInstance().getTranslate("FilterDlgTxtFileTypeInit");
				if (iniFileType.equals(returnData.txtFileType)) returnData.txtFileType = "";
				returnData.chkTimeFilter = chkTimeFilter.getSelection();
				// getMonth is zero-based like setDate, so stored months round-trip unchanged.
				returnData.startDateTime_Y = startDateTime.getYear(); 
				returnData.startDateTime_M = startDateTime.getMonth(); 
				returnData.startDateTime_D = startDateTime.getDay();
				returnData.endDateTime_Y = endDateTime.getYear(); 
				returnData.endDateTime_M = endDateTime.getMonth(); 
				returnData.endDateTime_D = endDateTime.getDay();
				returnData.chkFolderFilter = chkFolderFilter.getSelection();
				returnData.txtFolder = txtFolder.getText();
				returnData.txtFolderFilter = txtFolderFilter.getText();
			}
		}
	}
	
	/**
	 * init runs on the shared object before the controls are reloaded from it. Its values
	 * therefore remain in the caller's object even if the user presses Cancel afterwards.
	 */
	private void resetDlgItems()
	{
		if(returnData == null)
		{
			returnData = new FilterDlgData();
		}
		returnData.init();
		DialogDataExchange(true);
	}
	
	/**
	 * Must run after DialogDataExchange(true), because it reads the checkbox selections and the
	 * field text that were just loaded.
	 */
	private void InitControlsState()
	{
		setFileTypeControlsState();
		setTimeControlsState();
		setFolderControlsState();
		// An empty "other" field gets the translated hint again. That hint is what keyPressed and
		// DialogDataExchange(false) compare against.
		if (txtFileType.getText().isEmpty()) txtFileType.setText(Mytranslator.getInstance().getTranslate("FilterDlgTxtFileTypeInit"));
		
	}
	
	/**
	 * Each type checkbox and the "other" field is enabled exactly when the master file-type
	 * checkbox is selected. Their own selections are left as they are.
	 */
	private void setFileTypeControlsState()
	{
		chkXlsx.setEnabled(chkFileFilter.getSelection());
		chkXls.setEnabled(chkFileFilter.getSelection());
		chkDocx.setEnabled(chkFileFilter.getSelection());
		chkDoc.setEnabled(chkFileFilter.getSelection());
		chkPPTx.setEnabled(chkFileFilter.getSelection());
		chkPPT.setEnabled(chkFileFilter.getSelection());
		chkWri.setEnabled(chkFileFilter.getSelection());
		chkPDF.setEnabled(chkFileFilter.getSelection());
		chkTxt.setEnabled(chkFileFilter.getSelection());
		chkcsv.setEnabled(chkFileFilter.getSelection());
		chkhtmhtml.setEnabled(chkFileFilter.getSelection());
		chkrtf.setEnabled(chkFileFilter.getSelection());
		chkOther.setEnabled(chkFileFilter.getSelection());
		txtFileType.setEnabled(chkFileFilter.getSelection());
	}
	
	private void setTimeControlsState()
	{
		startDateTime.setEnabled(chkTimeFilter.getSelection());
		endDateTime.setEnabled(chkTimeFilter.getSelection());
		lblStart.setEnabled(chkTimeFilter.getSelection());
		lblEnd.setEnabled(chkTimeFilter.getSelection());
	}
	
	/**
	 * Only the button and the visible description field follow the checkbox. txtFolderFilter stays
	 * hidden and is not toggled.
	 */
	private void setFolderControlsState()
	{
		BtnfolderSetting.setEnabled(chkFolderFilter.getSelection());
		txtFolder.setEnabled(chkFolderFilter.getSelection());
	}
	
	/**
	 * Open the dialog.
	 * 
	 * @param curIncludeFolder
	 * @param curExcludeFolder
	 * @return the result
	 */
	public boolean open(String curIncludeFolder, String curExcludeFolder) {

		// Cleared on every call so a reused dialog does not report an earlier OK.
		bRet = false;

		// With no include folder the dialog is never built and open returns false.
		if(curIncludeFolder.isEmpty())
		{
			return bRet;
		}
		
		String curSFTooltip = UtilityClass.tooltip(curIncludeFolder, curExcludeFolder);
		// Only the first of the ';'-separated folders is used, as the start path of the directory
		// chooser. For example, "C:\a;D:\b" gives "C:\a".
		String[] includeFolders = curIncludeFolder.split(";");
		final String firstFolder = includeFolders[0];

		String strCaption = Mytranslator.getInstance().getTranslate("FilterDlgCaption");
		
		Shell parent = getParent();
		shlFilterDlg = new Shell(parent, SWT.APPLICATION_MODAL | SWT.TITLE);
		shlFilterDlg.setText(strCaption);
		// The shell size goes through scaleForDpi, while the child bounds below are fixed pixel
		// values.
		shlFilterDlg.setSize(UtilityClass.scaleForDpi(562), UtilityClass.scaleForDpi(439));
		
		Point parentPt =  parent.getSize();
		Point parentLoc = parent.getLocation();
		Point shellPt = shlFilterDlg.getSize();
		// Centres the dialog on the parent. For a parent at x 100 with width 800 and a shell width
		// of 562, x = 100 + 400 - 281 = 219.
		shlFilterDlg.setLocation(parentLoc.x + parentPt.x/2 - shellPt.x/2,parentLoc.y + parentPt.y/2 - shellPt.y/2 );
		
		chkFileFilter = new Button(shlFilterDlg, SWT.CHECK);
		chkFileFilter.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setFileTypeControlsState();
			}
		});
		chkFileFilter.setBounds(10, 10, 260, 30);
		chkFileFilter.setText(Mytranslator.getInstance().getTranslate("FileTypeFilter"));
		
		Button btnCancel = new Button(shlFilterDlg, SWT.NONE);
		// Closes without DialogDataExchange(false), so edits made in the controls are discarded.
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				bRet = false;
				shlFilterDlg.close();
			}
		});
		btnCancel.setBounds(469, 366, 77, 30);
		btnCancel.setText(Mytranslator.getInstance().getTranslate("Cancel"));
		
		Group fileTypeGroup = new Group(shlFilterDlg, SWT.NONE);
		fileTypeGroup.setBounds(15, 20, 531, 166);
		
		chkXls = new Button(fileTypeGroup, SWT.CHECK);
		chkXls.setBounds(10, 22, 108, 30);
		chkXls.setText("*.xls");
		
		chkDoc = new Button(fileTypeGroup, SWT.CHECK);
		chkDoc.setText("*.doc");
		chkDoc.setBounds(10, 59, 108, 30);
		
		chkPPT = new Button(fileTypeGroup, SWT.CHECK);
		chkPPT.setText("*.ppt");
		chkPPT.setBounds(10, 95, 108, 30);
		
		chkXlsx = new Button(fileTypeGroup, SWT.CHECK);
		chkXlsx.setText("*.xlsx");
		chkXlsx.setBounds(141, 22, 108, 30);
		
		chkDocx = new Button(fileTypeGroup, SWT.CHECK);
		chkDocx.setText("*.docx");
		chkDocx.setBounds(141, 59, 108, 30);
		
		chkPPTx = new Button(fileTypeGroup, SWT.CHECK);
		chkPPTx.setText("*.pptx");
		chkPPTx.setBounds(141, 95, 108, 30);
		
		chkWri = new Button(fileTypeGroup, SWT.CHECK);
		chkWri.setText("*.wri");
		chkWri.setBounds(255, 22, 108, 30);
		
		chkPDF = new Button(fileTypeGroup, SWT.CHECK);
		chkPDF.setText("*.pdf");
		chkPDF.setBounds(255, 59, 108, 30);
		
		chkTxt = new Button(fileTypeGroup, SWT.CHECK);
		chkTxt.setText("*.txt");
		chkTxt.setBounds(255, 95, 108, 30);
		
		chkcsv = new Button(fileTypeGroup, SWT.CHECK);
		chkcsv.setText("*.csv");
		chkcsv.setBounds(384, 22, 137, 30);
		
		chkhtmhtml = new Button(fileTypeGroup, SWT.CHECK);
		chkhtmhtml.setText("*.htm;*.html");
		chkhtmhtml.setBounds(384, 59, 137, 30);
		
		chkrtf = new Button(fileTypeGroup, SWT.CHECK);
		chkrtf.setText("*.rtf");
		chkrtf.setBounds(384, 95, 137, 30);
		
		chkOther = new Button(fileTypeGroup, SWT.CHECK);
		chkOther.setText("other");
		chkOther.setBounds(10, 130, 94, 30);
		
		txtFileType = new Text(fileTypeGroup, SWT.BORDER);
		// Gray marks the hint text. keyPressed switches the colour to black once the user types.
		txtFileType.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));
		txtFileType.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// On the first key the hint is cleared so the typed character is not appended to
				// it.
				if (Mytranslator.getInstance().getTranslate("FilterDlgTxtFileTypeInit").equals(txtFileType.getText())) txtFileType.setText("");
				txtFileType.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
			}
			
			@Override
			public void keyReleased(KeyEvent e) {
			    // Typing a type auto-selects "other" and the master checkbox. Clearing the field
			    // deselects "other", and also deselects the master when no type checkbox remains
			    // selected. Programmatic setSelection sends no selection event, so the enabled
			    // state of the type controls is not recomputed here.
			    if(txtFileType.getText().isEmpty())
			    {
			    	chkOther.setSelection(false);
					if(!chkrtf.getSelection() && !chkhtmhtml.getSelection() 
							&& !chkcsv.getSelection() && !chkTxt.getSelection() 
							&& !chkPDF.getSelection() && !chkWri.getSelection() 
							&& !chkPPTx.getSelection() && !chkPPT.getSelection() 
							&& !chkDocx.getSelection() && !chkDoc.getSelection() 
							&& !chkXlsx.getSelection() && !chkXls.getSelection() 
							&& !chkOther.getSelection()
						)
					{
						chkFileFilter.setSelection(false);
					}
			    }
			    else
			    {
			    	chkOther.setSelection(true);
			    	chkFileFilter.setSelection(true);
			    }
			}
		});
		txtFileType.setBounds(110, 130, 411, 30);
		
		chkTimeFilter = new Button(shlFilterDlg, SWT.CHECK);
		chkTimeFilter.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setTimeControlsState();
			}
		});
		chkTimeFilter.setText(Mytranslator.getInstance().getTranslate("TimeFilter"));
		chkTimeFilter.setBounds(10, 186, 260, 30);
		
		Group timeGroup = new Group(shlFilterDlg, SWT.NONE);
		timeGroup.setBounds(15, 199, 531, 74);
		
		lblStart = new Label(timeGroup, SWT.CENTER);
		lblStart.setText(Mytranslator.getInstance().getTranslate("StartDate"));
		lblStart.setBounds(16, 29, 73, 30);
		
		lblEnd = new Label(timeGroup, 512);
		lblEnd.setText(Mytranslator.getInstance().getTranslate("EndDate"));
		lblEnd.setBounds(282, 29, 86, 30);
		
		startDateTime = new DateTime(timeGroup, SWT.DATE | SWT.DROP_DOWN);
		// This date remains only when returnData is null. Otherwise DialogDataExchange(true) after
		// shlFilterDlg.open() overwrites it.
		startDateTime.setDate(1946, 1, 14);
		startDateTime.setBounds(95, 29, 151, 30);
		
		endDateTime = new DateTime(timeGroup, SWT.DATE | SWT.DROP_DOWN);
		endDateTime.setBounds(385, 29, 120, 30);
		
		Button btnOK = new Button(shlFilterDlg, SWT.NONE);
		btnOK.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The controls are read before close, because closing the shell disposes its
				// widgets and their values can no longer be read afterwards.
				DialogDataExchange(false);
				bRet = true;
				shlFilterDlg.close();
			}
		});
		btnOK.setText("OK");
		btnOK.setBounds(377, 366, 77, 30);
		
		Button btnClear = new Button(shlFilterDlg, SWT.NONE);
		btnClear.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Reload the data first, then recompute the enabled states and the hint from the
				// reloaded values.
				resetDlgItems();
				InitControlsState();
			}
		});
		btnClear.setText(Mytranslator.getInstance().getTranslate("Reset"));
		btnClear.setBounds(287, 366, 77, 30);
		
		Group folderGroup = new Group(shlFilterDlg, SWT.NONE);
		folderGroup.setBounds(15, 279, 531, 76);
		
		BtnfolderSetting = new Button(folderGroup, SWT.NONE);
		BtnfolderSetting.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dialog = new DirectoryDialog(shlFilterDlg);
				dialog.setMessage(Mytranslator.getInstance().getTranslate("CurrentFolder")+curSFTooltip);
				dialog.setFilterPath(firstFolder);
	            // open returns null when the chooser is cancelled, and both text fields are then
	            // left unchanged.
	            String selectedfolder = dialog.open();
	            if(selectedfolder != null)
	            {
	            	// The raw path goes to the hidden field, which DialogDataExchange stores as
	            	// txtFolderFilter. The visible field only shows a description that combines
	            	// the current folders and the chosen folder.
	            	txtFolderFilter.setText(selectedfolder);
	            	txtFolder.setText(Mytranslator.getInstance().getTranslate("CurrentFolder")+curSFTooltip + "\n\r" + Mytranslator.getInstance().getTranslate("FilterFolder") + selectedfolder);
	            }
			}
		});

		BtnfolderSetting.setText(Mytranslator.getInstance().getTranslate("FilterFolderBtn"));
		BtnfolderSetting.setBounds(10, 30, 128, 34);
		
		// Hidden and placed at the same bounds as txtFolder. It only carries the selected path
		// between the chooser and the data object.
		txtFolderFilter = new Text(folderGroup, SWT.BORDER | SWT.MULTI);
		txtFolderFilter.setVisible(false);
		txtFolderFilter.setBounds(161, 22, 360, 44);
		
		txtFolder = new Text(folderGroup, SWT.BORDER | SWT.MULTI);
		txtFolder.setEditable(false);
		txtFolder.setBounds(161, 22, 360, 44);
		
		chkFolderFilter = new Button(folderGroup, SWT.CHECK);
		chkFolderFilter.setBounds(0, 0, 260, 22);
		chkFolderFilter.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setFolderControlsState();
			}
		});
		chkFolderFilter.setText(Mytranslator.getInstance().getTranslate("FilterFolderGrp"));
		
		shlFilterDlg.open();
		// The data is loaded only after the shell is open and before the enabled states are set.
		// InitControlsState then sees the loaded checkbox values and text.
		DialogDataExchange(true);
		InitControlsState();
		
		Display display = parent.getDisplay();
		// Blocks until OK or Cancel disposes the shell, then returns the flag those handlers set.
		while (!shlFilterDlg.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		
		return bRet;

	}
}
