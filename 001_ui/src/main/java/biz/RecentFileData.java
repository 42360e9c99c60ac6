package biz;

/**
 * One entry of the recent list: the file opened, its date, the search text, the index name and
 * the search mode as the translated label of the mode's radio button.
 */
public class RecentFileData {
	public String filename;
	public String fileDate;
	public String searchKey;
	public String indexName;
	/**
	 * Holds a translated label, such as the content-search radio text, not "1" or "0".
	 */
	public String isContentSearch;
}
