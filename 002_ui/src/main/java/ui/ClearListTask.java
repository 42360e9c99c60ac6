package ui;

final class ClearListTask implements Runnable
{
	ClearListTask(MainUI owner)
	{
		;
	}
	
	public void run() 
	{
				// Only clears results when a search key is set; the line-number button stays
				// visible but disabled.
				if(!MainUI.searchKey.isEmpty()){
					MainUI.resultTable.getTable().clearAll();
					MainUI.contentView.clear();
					MainUI.showLineNoButton.setVisible(true);
					MainUI.showLineNoButton.setEnabled(false);
					MainUI.fontSizeSpinner.setVisible(false);
					MainUI.fontCombo.setVisible(false);
				}

	}
}
