/*
 * Modal dialog that lets the user tick file extensions and type an extra file type, reading and
 * writing the choices in a FilterDlgData object supplied by the caller. open builds the controls
 * and centres the shell over its parent. It then loads the data into the controls with
 * DialogDataExchange(true) and waits in an event loop until the shell is disposed. Only the OK
 * handler copies the controls back into that same object and makes open return true. Reset runs
 * init on the object and reloads the controls from it.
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
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class FileTypeSelectDlg extends Dialog {

	Object result;
	private Shell shlFilterDlg;
	/**
	 * Result of open. It is false until the OK handler sets it and is cleared at the start of
	 * every open call, so an earlier OK does not carry over.
	 */
	private boolean bRet;
	
	/**
	 * Shared with the caller: getDlgFilters returns this same reference, and OK writes into it in
	 * place. While it is null, data exchange does nothing until Reset creates one.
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
	private Text txtFileType;
	
	/**
	 * @wbp.parser.constructor
	 * @wbp.eval.method.parameter data null
	 */
	public FileTypeSelectDlg(Shell parent, FilterDlgData data, int style) {
		super(parent, style);
		returnData = data;
	}

	/**
	 * @wbp.eval.method.parameter data null
	 */
	public FileTypeSelectDlg(Shell parent, FilterDlgData data) {
		super(parent, SWT.NONE);
		returnData = data;
	}

	public FilterDlgData getDlgFilters() {
		return returnData;
	}
	
	/**
	 * true copies the data object's fields into the check boxes and text field, and false copies
	 * them back. Both directions are skipped when there is no data object.
	 */
	private void DialogDataExchange(boolean toDialog){
		if (toDialog){
			if (returnData != null){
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
			}
		} else {
			if (returnData != null){
				returnData.chkXlsx=chkXlsx.getSelection();
				returnData.chkXls =chkXls.getSelection();
				returnData.chkDocx=chkDocx.getSelection();
				returnData.chkDoc =chkDoc.getSelection();
				returnData.chkPPTx=chkPPTx.getSelection();
				returnData.chkPPT =chkPPT.getSelection();
				returnData.chkWri =chkWri.getSelection();
				returnData.chkPDF =chkPDF.getSelection();
				returnData.chkTxt =chkTxt.getSelection();
				returnData.chkcsv =chkcsv.getSelection();
				returnData.chkhtmhtml=chkhtmhtml.getSelection();
				returnData.chkrtf =chkrtf.getSelection();
				returnData.chkOther=chkOther.getSelection();
				returnData.txtFileType=txtFileType.getText();
				// the placeholder hint text counts as no file type
				String initFileType= Mytranslator.getInstance().getTranslate("FilterDlgTxtFileTypeInit");
				if(initFileType.equals(returnData.txtFileType)) {
					returnData.txtFileType="";
				}
			}
		}
	}
	
	private void resetDlgItems(){
		// A dialog built with null data gets a fresh FilterDlgData here, which getDlgFilters then
		// returns. init runs on it before its fields are pushed into the controls.
		if (returnData == null) returnData = new FilterDlgData();
		returnData.init();
		DialogDataExchange(true);
	}

	private void InitControlsState(){
		// setMessage shows the translated hint while the field is empty and does not change the
		// field's text.
		txtFileType.setMessage(Mytranslator.getInstance().getTranslate("FilterDlgTxtFileTypeInit"));
	}
	
	/** Open the dialog.
	 *  @return true if the dialog was closed with OK
	 */

	public boolean open() {
		bRet = false;
	
		String strCaption = Mytranslator.getInstance().getTranslate("FileSelectDlg");
		Shell parent = getParent();
		shlFilterDlg = new Shell(parent, SWT.APPLICATION_MODAL | SWT.TITLE);
		shlFilterDlg.setText(strCaption);
		shlFilterDlg.setSize(UtilityClass.scaleForDpi(562), UtilityClass.scaleForDpi(283));
		Point parentPt = parent.getSize();
		Point parentLoc = parent.getLocation();
		Point shellPt = shlFilterDlg.getSize();
		// If the scaled size is 562x283 and the parent is 800x600 at (100,50), x = 100+400-281 =
		// 219 and y = 50+300-141 = 209.
		shlFilterDlg.setLocation(parentLoc.x+parentPt.x/2 - shellPt.x/2, parentLoc.y+parentPt.y/2 - shellPt.y/2);
		
		Button btnCancel = new Button(shlFilterDlg, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				bRet = false;
				shlFilterDlg.close();
			}
		});
		btnCancel.setBounds(446, 207, 100, 30);
		btnCancel.setText(Mytranslator.getInstance().getTranslate("Cancel"));
		
		chkXls = new Button(shlFilterDlg, SWT.CHECK);
		chkXls.setBounds(10,22,108,30);
		chkXls.setText("*.xls");
		
		chkDoc = new Button(shlFilterDlg, SWT.CHECK);
		chkDoc.setText("*.doc");
		chkDoc.setBounds(10,59,108,30);
		
		chkPPT = new Button(shlFilterDlg, SWT.CHECK);
		chkPPT.setText("*.ppt");
		chkPPT.setBounds(10,95,108,30);
		
		chkXlsx = new Button(shlFilterDlg, SWT.CHECK);
		chkXlsx.setText("*.xlsx");
		chkXlsx.setBounds(141, 22, 108, 30);
		
		chkDocx = new Button(shlFilterDlg, SWT.CHECK);
		chkDocx.setText("*.docx");
		chkDocx.setBounds(141, 59, 108, 30);

		chkPPTx = new Button(shlFilterDlg, SWT.CHECK);
		chkPPTx.setText("*.pptx");
		chkPPTx.setBounds(141, 95, 108, 30);
		
		chkWri = new Button(shlFilterDlg, SWT.CHECK);
		chkWri.setText("*.wri");
		chkWri.setBounds(255,22,108,30);
		
		chkPDF = new Button(shlFilterDlg, SWT.CHECK);
		chkPDF.setText("*.pdf");
		chkPDF.setBounds(255,59,108,30);
		
		chkTxt = new Button(shlFilterDlg, SWT.CHECK);
		chkTxt.setText("*.txt");
		chkTxt.setBounds(255,95,108,30);
		
		chkcsv = new Button(shlFilterDlg, SWT.CHECK);
		chkcsv.setText("*.csv");
		chkcsv.setBounds(384,22,137,30);
		
		chkhtmhtml = new Button(shlFilterDlg, SWT.CHECK);
		chkhtmhtml.setText("*.htm;*.html");
		chkhtmhtml.setBounds(384,59,137,30);
		
		chkrtf = new Button(shlFilterDlg, SWT.CHECK);
		chkrtf.setText("*.rtf");
		chkrtf.setBounds(384,95,137,30);
		
		chkOther = new Button(shlFilterDlg, SWT.CHECK);
		chkOther.setText("other");
		chkOther.setBounds(10,130,94,30);
		
		txtFileType = new Text(shlFilterDlg, SWT.BORDER);
		// Text starts grey. The first key press turns it black, and nothing in this dialog sets it
		// back to grey, not even Reset.
		txtFileType.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));
		txtFileType.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				txtFileType.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
				
			}
			@Override
			public void keyReleased(KeyEvent e) {
				// After each key release the other box follows the field: ticked when anything is
				// typed, cleared when the field is emptied. Ticking other by hand does not touch
				// the text.
				if(txtFileType.getText().isEmpty()) {
					chkOther.setSelection(false);
				} else {
					chkOther.setSelection(true);
				}
			}
		});
		txtFileType.setBounds(110,130,411,30);
		
		Button btnOK = new Button(shlFilterDlg, SWT.NONE);
		btnOK.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The controls are read before close, because closing the shell disposes them and
				// their values can no longer be read.
				DialogDataExchange(false);
				bRet = true;
				shlFilterDlg.close();
			}
		});
		btnOK.setText("OK");
		btnOK.setBounds(331, 207, 100, 30);

		Button btnClear = new Button(shlFilterDlg, SWT.NONE);
		btnClear.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
 				// Because Reset works through the data object, the caller's object has already
 				// changed even if Cancel follows.
 				resetDlgItems();		
 				InitControlsState();
			}
		});
		btnClear.setText(Mytranslator.getInstance().getTranslate("Reset"));
		btnClear.setBounds(218, 207, 100, 30);

		shlFilterDlg.open();
		// Loading runs only after every control exists. InitControlsState then puts the hint on
		// the file type field.
		DialogDataExchange(true);
		InitControlsState();
		
		Display display = parent.getDisplay();
		// Blocks until OK or Cancel closes the shell, and only then returns bRet.
		while (!shlFilterDlg.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		
		return bRet;
	}
}
