package biz;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The search filter: file-type check boxes with free types, a date range (months 0-11 as in SWT
 * DateTime), a folder filter and the checked paths the search is restricted to. Edited by
 * FilterDlg and FileTypeSelectDlg, read by SearchIndexer.search2.
 */
public class FilterDlgData {
	public boolean chkFileFilter, chkTimeFilter, chkFolderFilter;
	public boolean chkDoc, chkDocx, chkXls, chkXlsx, chkPPT, chkPPTx, chkPDF, chkTxt, chkWri, chkcsv, chkhtmhtml, chkrtf, chkOther;
	public String txtFileType = "";
	public int startDateTime_Y, startDateTime_M, startDateTime_D;
	public int endDateTime_Y, endDateTime_M, endDateTime_D;
	/** txtFolder is the text shown in the dialog; txtFolderFilter is the bare folder path. */
	public String txtFolder = "", txtFolderFilter = "";
	/** The checked files or folders (setPathFilter). */
	public String[] paths = null;
	/** Set when the file-type dialog was confirmed. */
	public boolean changed = false;
	// filter dialog fields with no counterpart above
	public boolean includeXml, includeMail, includeImage, includeArchive, filterBySize;
	public Date dateFrom, dateTo;
	public int dateType, lastDays, lastMonths, lastYears, sizeUnit;
	public long minSize, maxSize;

	public void init() {
		chkFileFilter = chkTimeFilter = chkFolderFilter = false;
		chkDoc = chkDocx = chkXls = chkXlsx = chkPPT = chkPPTx = chkPDF = chkTxt = chkWri = chkcsv = chkhtmhtml = chkrtf = chkOther = false;
		txtFileType = "";
		Calendar c = Calendar.getInstance();
		startDateTime_Y = endDateTime_Y = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, as SWT DateTime does, so January is 0.
		startDateTime_M = endDateTime_M = c.get(Calendar.MONTH);
		startDateTime_D = endDateTime_D = c.get(Calendar.DAY_OF_MONTH);
		txtFolder = txtFolderFilter = "";
		changed = false;
	}

	/**
	 * Copies only the dialog fields; paths, changed and the extra filter fields (sizes, dateFrom,
	 * dateTo and so on) keep their own values.
	 */
	public void Set(FilterDlgData d) {
		chkFileFilter = d.chkFileFilter; chkTimeFilter = d.chkTimeFilter; chkFolderFilter = d.chkFolderFilter;
		chkDoc = d.chkDoc; chkDocx = d.chkDocx; chkXls = d.chkXls; chkXlsx = d.chkXlsx; chkPPT = d.chkPPT; chkPPTx = d.chkPPTx;
		chkPDF = d.chkPDF; chkTxt = d.chkTxt; chkWri = d.chkWri; chkcsv = d.chkcsv; chkhtmhtml = d.chkhtmhtml; chkrtf = d.chkrtf;
		chkOther = d.chkOther; txtFileType = d.txtFileType;
		startDateTime_Y = d.startDateTime_Y; startDateTime_M = d.startDateTime_M; startDateTime_D = d.startDateTime_D;
		endDateTime_Y = d.endDateTime_Y; endDateTime_M = d.endDateTime_M; endDateTime_D = d.endDateTime_D;
		txtFolder = d.txtFolder; txtFolderFilter = d.txtFolderFilter;
	}

	public void setPathFilter(ArrayList<String> list) {
		// A null list leaves paths null, not an empty array.
		paths = list == null ? null : list.toArray(new String[0]);
	}

	/** Start of the start day, in ms. */
	public Long getStartDate() {
		Calendar c = Calendar.getInstance();
		// clear() drops the current time of day, so the result is local midnight at the start of
		// the start day.
		c.clear();
		c.set(startDateTime_Y, startDateTime_M, startDateTime_D);
		return c.getTimeInMillis();
	}

	/** Last ms of the end day. */
	public Long getEndDate() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(endDateTime_Y, endDateTime_M, endDateTime_D);
		// Stepping to the next midnight and subtracting 1 gives 23:59:59.999 of the end day; add()
		// rolls the month and year over, so 31 Dec becomes 1 Jan.
		c.add(Calendar.DAY_OF_MONTH, 1);
		return c.getTimeInMillis() - 1;
	}

	/** The checked types as "*.ext" entries joined by ';', followed by the free types. */
	public String toTypeString() {
		StringBuilder sb = new StringBuilder();
		for (String e : getExtensions())
			sb.append("*.").append(e).append(";");
		// Drops the trailing ';', giving e.g. "*.doc;*.pdf"; with no extensions the result is "".
		return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
	}

	/** The checked extensions, lower case without the dot, then those typed in txtFileType. */
	public ArrayList<String> getExtensions() {
		ArrayList<String> list = new ArrayList<String>();
		// flags and exts are parallel arrays and must stay in step. chkhtmhtml appears twice, so
		// one box yields both html and htm.
		boolean[] flags = { chkDocx, chkXlsx, chkPPTx, chkXls, chkDoc, chkPPT, chkWri, chkPDF, chkTxt, chkcsv, chkhtmhtml, chkhtmhtml, chkrtf };
		String[] exts = { "docx", "xlsx", "pptx", "xls", "doc", "ppt", "wri", "pdf", "txt", "csv", "html", "htm", "rtf" };
		for (int i = 0; i < exts.length; i++)
			if (flags[i])
				list.add(exts[i]);
		if (chkOther && txtFileType != null)
			for (String t : txtFileType.toLowerCase().split(";")) {
				t = t.trim();
				// Keeps what follows the last dot, so "*.JPG" and ".jpg" both become "jpg". A bare
				// "*" and types that are already listed are skipped.
				t = t.substring(t.lastIndexOf('.') + 1);
				if (!t.isEmpty() && !t.equals("*") && !list.contains(t))
					list.add(t);
			}
		return list;
	}
}
