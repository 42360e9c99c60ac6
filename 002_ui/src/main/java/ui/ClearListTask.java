/*
 * Runnable that, only while MainUI.searchKey is non-empty, empties the result table and hit
 * details and resets the line-number checkbox and font controls.
 */
package ui;

final class ClearListTask implements Runnable
{
	ClearListTask(MainUI owner)
	{
		;
	}
	
	public void run() 
	{
				if(!MainUI.searchKey.isEmpty()){
					MainUI.myPageableTable.getTable().removeAll();
					MainUI.txthitDetails.Clear();
					MainUI.ChkShowlineNo.setVisible(true);
					MainUI.ChkShowlineNo.setEnabled(false);
					MainUI.spinnerFontsize.setVisible(false);
					MainUI.cbmFontName.setVisible(false);
				}

	}
}
