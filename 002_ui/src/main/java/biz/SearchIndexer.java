/*
 * Indexes directory trees and PST mail archives into a Lucene main index, plus two secondary
 * indexes under the same folder: per-line documents in subIndex and page start lines in subIndex2.
 * It also searches those indexes. startIndexing resolves the index folder from config and opens
 * the static writers. runIndexing then counts items with scanDirectory, walks each root through
 * indexPath and indexItem, and closes the writers, after which finishIndexing saves resume state
 * to config. The writers, analyzers and the stateMonitor listener are static, so every instance
 * shares them, and stateMonitor must be set through setStateMonitor first because nearly every
 * method calls its stop(). search2 builds a filtered, sorted query on the main index, while
 * findPageNumber, getLineContents and searchFileLines read the secondary indexes.
 */
package biz;

import com.pff.PSTAttachment;
import com.pff.PSTFile;
import com.pff.PSTFolder;
import com.pff.PSTMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.Field.Store;
import org.apache.lucene.document.IntField;
import org.apache.lucene.document.LongField;
import org.apache.lucene.document.NumericDocValuesField;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.MultiFields;
import org.apache.lucene.index.Term;
import org.apache.lucene.queries.TermFilter;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanClause.Occur;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Filter;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.NumericRangeQuery;
import org.apache.lucene.search.PrefixQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.SortField.Type;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.TopFieldDocs;
import org.apache.lucene.search.WildcardQuery;
import org.apache.lucene.search.spans.SpanNearQuery;
import org.apache.lucene.search.spans.SpanQuery;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Bits;
import org.apache.lucene.util.BytesRef;
import org.apache.tika.metadata.Metadata;
import org.apache.tika.metadata.TikaCoreProperties;

import ui.MySummaryData;
import ui.UtilityClass;
import ui.LineHit;
import ui.InterfaceAsynSearchDisplayEvent;

/**
 * Builds and searches the Lucene indexes: traverses configured directories (including PST
 * subfolders), skips excluded paths, supports resume/stop modes, and splits the extracted text
 * into line- and page-level secondary indexes. It also stores sortable metadata (date, size,
 * extension) and can remove the documents of a file. The search flow builds a Lucene query from
 * user input (wildcards/near syntax), applies filters (date, extension, folder, selected paths),
 * and reports the results to the listener.
 */
public final class SearchIndexer {
	/**
	 * Set when the caller requests the running indexing or search to stop.
	 */
	private boolean stopRequested = false;
	/**
	 * Key of the item at which indexing met the skip or stop marker: the canonical path for a
	 * file, or the delivery time in milliseconds as a string for a PST message. finishIndexing
	 * stores it as the stop file only when it is non-empty.
	 */
	private String lastKey = "";

	/**
	 * Resolved by prepareConfig or startIndexing as indexDir, then createdTime, then indexName,
	 * joined by UtilityClass.getFullname. Every reader and writer opens this folder or its
	 * subIndex and subIndex2 subfolders, so one of those two methods must run before any indexing
	 * or search.
	 */
	private String indexPath;
	/**
	 * Root index directory read from config, and the first part of indexPath.
	 */
	private String sourcePath;
	/**
	 * Milliseconds value that names the data folder. It comes from the newest data folder in
	 * config, or from the current time when startIndexing finds no valid one.
	 */
	private long createdTime;

	/**
	 * Static writer for the page index in subIndex2, shared by all instances and opened by
	 * openIndexWriters.
	 */
	private static IndexWriter pageWriter = null;
	/**
	 * Cap on hits for search2 and getIndexedFileDate, replaced from config whenever paths are
	 * resolved.
	 */
	private int maxHits = 5000; 
	/**
	 * Cap on hits for searches of the line and page indexes.
	 */
	private int maxDocs = 567860;
	/**
	 * Excluded-type filter from config. It is passed to UtilityClass.checkFilter both when
	 * deciding what to index and when dropping search results.
	 */
	private String excludePath = "";
	/**
	 * Analyzer of the main writer, closed and replaced each time openIndexWriters runs.
	 */
	private static TextAnalyzer analyzer = null;
	/**
	 * Total of items counted by scanDirectory, handed to indexItem and the listener as the
	 * expected file count.
	 */
	private int itemCount;
	/**
	 * Progress counter handed to indexItem as the finished count. indexPath increments it after
	 * each plain file and each message that has a delivery time.
	 */
	private int messageCount;
	/**
	 * Reused for every search: search2 clears it first and passes it to OnSearchFinished.
	 */
	private List<MySummaryData> results = new ArrayList<MySummaryData>();

	/**
	 * Mode chosen by startIndexing. The resume and continue values turn on skipping up to the stop
	 * point, and finishIndexing saves the value back to config.
	 */
	private int searchOption;
	/**
	 * Key saved by a previous run, compared exactly against each path or delivery time in
	 * isStopFile.
	 */
	private String stopFile;
	/**
	 * Skip flag from config. When it is 1, the stop item itself is skipped and indexing resumes
	 * with the item after it; any other value resumes at the stop item.
	 */
	private int stopMode;
	/**
	 * Set once the item matching stopFile has been seen in resume mode.
	 */
	private boolean stopFileFound = false;
	/**
	 * True once the resume point is reached; it stays true, so every later item is indexed.
	 */
	private boolean resumeStart = false;
	/**
	 * Static listener shared by all instances: it receives progress and results and is asked
	 * through stop() whether to abort.
	 */
	private static InterfaceAsynSearchDisplayEvent stateMonitor;
	/**
	 * Running total used only by countPstItems and countFolderItems.
	 */
	private int contentTotal;
	public final boolean getStopFileFound() {
		return stopFileFound;
	}

	public final void setStopFileFound(boolean val) {
		stopFileFound = val;
	}

	public final boolean getResumeStart() {
		return resumeStart;
	}

	public final void setResumeStart(boolean val) {
		resumeStart = val;
	}

	/**
	 * Nothing in this class clears the flag, so once it is set every loop on this instance ends at
	 * its next stop check.
	 */
	public final void requestStop() {
		stopRequested = true;
	}

	/**
	 * Running line number within the current document, reset by writeLines. It becomes the lineno
	 * of each non-blank line in subIndex.
	 */
	private int lineCount;

	/**
	 * Resolves the same paths as startIndexing but for search-only use. It does not check the
	 * index drive or open writers, and it sets searchOption so no resume logic runs. Failures are
	 * only logged and true is still returned, which leaves indexPath as it was if config could not
	 * be read.
	 */
	public boolean prepareConfig(int IndexState, searchFolder folderlist,
			String indexName)
	{
		try
		{
			lastKey = "";
			// Unlike startIndexing, a negative createdTime is only logged here and still becomes
			// part of the folder path.
			createdTime = (configclass.getInstance("config.xml")
					.getNewestDataIndexFolderLong());
			if (createdTime < 0)
			{
				if (UtilityClass.DebugMode)
				{
					System.out.println("invalid parameter: lcreated < 0");
				}
			}
			maxHits = configclass.getInstance("config.xml")
					.getMaxHits();
			excludePath = configclass.getInstance("config.xml")
					.getExcludedFileType();
			sourcePath = configclass.getInstance("config.xml")
					.getIndexDir();
			indexPath = UtilityClass.getFullname(sourcePath,
					String.valueOf(createdTime));
			indexPath = UtilityClass.getFullname(indexPath, indexName);
			searchOption = UtilityClass.SearchOptionOnlySearch;
		}
		catch (Exception e)
		{
			UtilityClass.OutputLogFile(e.getMessage());
			if (UtilityClass.DebugMode)
			{
				System.out.println(e.getMessage());
			}
		}
		return true;
	}

	/**
	 * Writers open only in resume or continue mode or for a non-zero option. Option 0 leaves them
	 * as they were. This returns false when the index drive check fails or the writers cannot open.
	 */
	public boolean startIndexing(int IndexState, searchFolder folderlist,
			String indexName)
	{
		// Any exception on the way, including one passed on from openIndexWriters, is logged and
		// makes this method return false.
		try
		{
			lastKey = "";

			// The drive check may rewrite indexDir in config, so it must run before indexDir is
			// read below.
			if (!checkIndexDrive())
			{
				return false;
			}

			createdTime = (configclass.getInstance("config.xml")
					.getNewestDataIndexFolderLong());
			if (createdTime < 0)
			{
				if (UtilityClass.DebugMode)
				{
					System.out.println("invalid parameter: lcreated < 0");
				}
				// no index data folder yet: a new one is named by its creation time
				createdTime = new Date().getTime();
			}
			maxHits = configclass.getInstance("config.xml")
					.getMaxHits();
			excludePath = configclass.getInstance("config.xml")
					.getExcludedFileType();
			sourcePath = configclass.getInstance("config.xml")
					.getIndexDir();
			indexPath = UtilityClass.getFullname(sourcePath, String.valueOf(createdTime));
			indexPath = UtilityClass.getFullname(indexPath, indexName);
			searchOption = IndexState;

			// In resume or continue mode the skip flag and the stop key are loaded before the
			// writers open, so checkResumePoint has them during the walk.
			if (searchOption == UtilityClass.SEARCH_OPTION_RESUME
					|| searchOption == UtilityClass.SEARCH_OPTION_CONTINUE)
			{
				// continue index from the incompleted status
				stopMode = configclass
						.getInstance("config.xml").getSkipFlag();
				stopFile = configclass.getInstance("config.xml")
						.getStopFile();
				if (UtilityClass.DebugMode)
				{
					System.out.println("stopfile=" + stopFile + " stopPST="
							+ (String) null);
				}
				openIndexWriters();

			}
			else if (searchOption != UtilityClass.SearchOptionOnlySearch)// create index and run in test
				// environment
			{
				UtilityClass.OutputLogFile("service test searchOption" + searchOption);
				openIndexWriters();
			}
		}
		catch (Exception e)
		{
			UtilityClass.OutputLogFile(e.getMessage());
			if (UtilityClass.DebugMode)
			{
				System.out.println(e.getMessage());
			}
			return false;
		}
		return true;
	}

	private static IndexWriter subWriter = null;
	private static TextAnalyzer subAnalyzer = null;
	private static TextAnalyzer pageAnalyzer = null;

	/**
	 * Closes whatever is open, then opens three writers on indexPath: the main index at the folder
	 * itself, line documents in subIndex and page documents in subIndex2, each with its own
	 * TextAnalyzer. TextAnalyzer.configure is static and is called again after each construction
	 * with the lemmatization option. A default IndexWriterConfig in Lucene opens with
	 * CREATE_OR_APPEND, so existing indexes are extended rather than replaced.
	 */
	private void openIndexWriters() throws IOException
	{
		if (analyzer != null)
		{
			analyzer.close();
			analyzer = null;
		}
		analyzer = new TextAnalyzer();
		TextAnalyzer.configure(
				configclass.getInstance("config.xml")
						.getLemminationOption());
		IndexWriterConfig iwc = new IndexWriterConfig(analyzer);
		// Lucene allows one writer per directory, so an old writer still holding the folder lock
		// would make the new IndexWriter fail.
		if (writer != null)
		{
			UtilityClass.OutputLogFile("close indexWriter");
			writer.close();
			writer = null;
		}
		FSDirectory dir;
		if (UtilityClass.DebugMode)
		{
			System.out.println("Create IndexWriter:" + indexPath);
		}
		try
		{
			// If the main writer fails to open, the failure is logged and passed on, so the
			// sub-writers do not open and startIndexing reports it.
			dir = FSDirectory.open(Paths.get(indexPath));
			writer = new IndexWriter(dir, iwc);
			UtilityClass.OutputLogFile("creating indexWriter " + writer);

		}
		catch (Exception e)
		{
			UtilityClass.OutputLogFile("failed in open folder: " + indexPath + " err:"
					+ e.getMessage());
			throw e;
		}

		// create index for lines
		if (subAnalyzer != null)
		{
			subAnalyzer.close();
		}
		subAnalyzer = new TextAnalyzer();
		TextAnalyzer.configure(
				configclass.getInstance("config.xml")
						.getLemminationOption());

		// page index for non-pst file
		if (pageAnalyzer != null)
		{
			pageAnalyzer.close();
		}
		pageAnalyzer = new TextAnalyzer();
		TextAnalyzer.configure(
				configclass.getInstance("config.xml")
						.getLemminationOption());

		IndexWriterConfig subiwc = new IndexWriterConfig(subAnalyzer);
		IndexWriterConfig pageIwc = new IndexWriterConfig(pageAnalyzer);
		FSDirectory subDir;
		// Both sub-writers are closed before reopening, for the same lock reason as the main
		// writer.
		if (subWriter != null)
		{
			subWriter.close();
		}
		if (pageWriter != null)
		{
			pageWriter.close();
		}
		if (UtilityClass.DebugMode)
		{
			System.out
					.println("Create IndexWriter:" + indexPath + "\\subIndex");
		}
		// These folder names must match the ones opened by getLineContents, searchFileLines and
		// findPageNumber.
		subDir = FSDirectory.open(Paths.get(indexPath + File.separator + "subIndex"));
		subWriter = new IndexWriter(subDir, subiwc);

		FSDirectory pageDir = FSDirectory.open(Paths.get(indexPath + File.separator + "subIndex2"));
		pageWriter = new IndexWriter(pageDir, pageIwc);

	}

	private static IndexWriter writer = null;

	/**
	 * Closes and clears all three writers and their analyzers. Closing a writer commits its
	 * pending documents and deletions, so nothing added since the last commit is visible to new
	 * readers until this runs. Being static, it affects every instance.
	 */
	public static void closeWriters()
	{
		try
		{
			if (writer != null)
			{
				writer.close();
				writer = null;
			}
			if (analyzer != null)
			{
				analyzer.close();
				analyzer = null;
			}
			if (subWriter != null)
			{
				subWriter.close();
				subWriter = null;
			}
			if (subAnalyzer != null)
			{
				subAnalyzer.close();
				subAnalyzer = null;
			}
			if (pageWriter != null)
			{
				pageWriter.close();
				pageWriter = null;
			}
			if (pageAnalyzer != null)
			{
				pageAnalyzer.close();
				pageAnalyzer = null;
			}
		}
		catch (Exception e)
		{
			UtilityClass.OutputLogFile(e.getMessage());
		}
	}

	/**
	 * 
	 * @param currentFile
	 *            file path; or for pst, the message delivery time
	 * @return whether indexing has reached the resume point
	 */
	private boolean checkResumePoint(String currentFile)
	{
		// Only resume and continue modes with getSkipAll true look for the stop point; any other
		// case returns resumeStart unchanged. Example with stopMode 1: the call for the stop item
		// sets stopFileFound but returns false, so that item is skipped, and the next call sets
		// and returns resumeStart true. With any other stopMode the stop item itself returns true.
		if (searchOption == UtilityClass.SEARCH_OPTION_RESUME
				|| searchOption == UtilityClass.SEARCH_OPTION_CONTINUE)
		{
			int status = configclass
					.getInstance("config.xml").getSkipAll() ? 1 : 0;
			if (status != 0)
			{
				if (stopFileFound)// already find the stoppoint
				{
					resumeStart = true;
				}
				else
				{
					stopFileFound = isStopFile(currentFile);
					if (stopFileFound)
					{
						if (stopMode != 1)
						{
							resumeStart = true;
						}
					}
				}
			}
		}
		return resumeStart;
	}

	/**
	 * Exact, case-sensitive comparison. Any exception, such as stopFile being null, is logged and
	 * counts as no match.
	 */
	private boolean isStopFile(String currentFile)
	{
		try
		{
			if (stopFile.equals(currentFile))
			{
				if (UtilityClass.DebugMode)
				{
					System.out.println("found the stopped file:" + currentFile);
				}
				return true;
			}
			return false;
		}
		catch (Exception e)
		{
			UtilityClass.OutputLogFile(e.getMessage());
			return false;
		}
	}

	/**
	 * 
	 * @param path
	 *            directory path, or for pst, the path of the pst file
	 * @param pstFolder
	 *            the pst folder to index when bPST is set
	 * @param excludes
	 *            excluded paths
	 * @param bPST
	 * @return non-zero when indexing stopped
	 */
	private int indexPath(String path, PSTFolder pstFolder, String[] excludes,
			boolean bPST)
	{
		// Two modes share this recursion. For a directory it checks the resume point, then visits
		// each child: a subdirectory not in excludes gets a folder document and is walked, a .pst
		// file is opened and walked in PST mode, and any other file goes to indexItem. In PST mode
		// subfolders are walked before the folder's own messages. The first non-zero result from a
		// child ends the walk and is returned upward; exceptions are logged and give 0.
		try
		{
			File f;
			UtilityClass.OutputLogFile("createIndex4Folder:" + path);
			f = new File(path);
			if (!bPST)
			{
				// A root that is missing or not a directory is logged and treated as finished, not
				// as stopped.
				if (!f.exists() || !f.isDirectory())
				{
					UtilityClass.OutputLogFile("Parameter is not a directory");
					return 0;
				}
			}

			// Checked once per folder; indexItem repeats the check for each item.
			if (!this.stopRequested && !stateMonitor.stop())
			{
				if (bPST)
				{
					if (pstFolder.hasSubfolders())
					{
						Vector<PSTFolder> folders = pstFolder.getSubFolders();
						for (PSTFolder folder : folders)
						{
							// PST folders are walked with null excludes, since excluded paths
							// apply only to the file system.
							int stopped = indexPath(path, folder, null, true);
							if (stopped != 0)
							{
								return stopped;
							}
						}
					}
					// getNextChild works as a cursor over the folder's items. Messages without a
					// delivery time are neither indexed nor counted, because that time is their
					// key in the line index and for resuming.
					if (pstFolder.getContentCount() > 0)
					{
						PSTMessage messageItem = (PSTMessage) pstFolder
								.getNextChild();
						while (messageItem != null)
						{
							if (messageItem.getMessageDeliveryTime() != null)
							{
								int stopped = indexItem(f, messageItem,
										itemCount, messageCount);
								if (stopped != 0)
								{
									return stopped;
								}
								messageCount++;
							}
							messageItem = (PSTMessage) pstFolder.getNextChild();
						}
					}
				}
				else
				{
					// The directory's own path is checked as a possible stop point before its
					// children.
					this.stopFileFound = checkResumePoint(path);// check whether
																// this file is
																// the file that
																// we stopped at
																// previous scan
					File[] fileArray = f.listFiles();
					if (fileArray != null)
					{
						for (int i = 0; i < fileArray.length; i++)
						{
							// Each subdirectory gets a folder document before it is walked. A stop
							// request met while indexing that entry is still caught by the stop
							// check at the start of the recursive call.
							if (fileArray[i].isDirectory())
							{
								// Recurse only if directory is not in
								// excluded(list)
								if (!UtilityClass.isInPaths(fileArray[i].getAbsolutePath(), excludes))
								{
									// Index the folder itself
									indexItem(fileArray[i], null, itemCount, messageCount);
									// Then recurse into the directory
									int stopped = indexPath(fileArray[i].getAbsolutePath(), null, excludes, false);
									if (stopped != 0)
									{
										return stopped;
									}
								}
							}
							else// not directory
							{
								int stopped = 0;
								// The extension is taken from the canonical path, so a link named
								// differently from its target is judged by the target's name.
								if ("pst".equalsIgnoreCase(UtilityClass.getFileExtension(fileArray[i].getCanonicalPath())))
								{
									// an unreadable pst file is logged and skipped, and the rest of
									// the directory goes on
									try
									{
										// An unreadable archive is logged, stopped stays 0 and the
										// walk goes on with the next file.
										PSTFile pstFile = new PSTFile(
												fileArray[i]);
										stopped = indexPath(
												fileArray[i].getAbsolutePath(),
												pstFile.getRootFolder(), null, true);
										pstFile.getFileHandle().close();
									}
									catch (Exception e)
									{
										UtilityClass.OutputLogFile(e.getMessage());
									}
								}
								else
								{
									stopped = indexItem(fileArray[i], null, itemCount, messageCount);										
								}
								if (stopped != 0)
								{
									return stopped;
								}
								// A PST file counts as one item here, whatever number of messages
								// it held.
								messageCount++;
							}
						}
					}
				}
			}
			else
			{
				// A stop requested before the folder is entered makes the whole walk return 1.
				return 1;// stop everything
			}
		}
		catch (Exception e)
		{
			UtilityClass.OutputLogFile(e.getMessage());
		}
		return 0;
	}

	/**
	 * Builds the searchable text of a message's attachments. For each attachment it picks the long
	 * filename, or the short one when the long is empty, and asks shouldIndexFile with the
	 * message's delivery time. Only on result 3 does it copy the stream to a temporary file,
	 * extract its text and append a header such as Attachment[2]:report.pdf followed by that text.
	 * A null item gives an empty string, and any exception ends the loop with the text gathered so
	 * far.
	 */
	private String extractAttachments(PSTMessage item)
	{
		String result = "";
		if (item == null)
		{
			return result;
		}
		try
		{
			int numberOfAttachments = item.getNumberOfAttachments();
			for (int x = 0; x < numberOfAttachments; x++)
			{
				PSTAttachment attachment = item.getAttachment(x);
				InputStream attachmentStream = attachment
						.getFileInputStream();
				// both long and short filenames can be used for attachments
				String filename = attachment.getLongFilename();
				if (filename.isEmpty())
				{
					filename = attachment.getFilename();
				}
				// In resume modes this call also runs the resume-point check with the message's
				// delivery time as key.
				int shouldIndex = shouldIndexFile(new File(filename), true,
						"" + item.getMessageDeliveryTime().getTime());
				if (3 == shouldIndex)
				{
					// The copy goes to the current working directory. getName drops any directory
					// part, so an attachment named a/b/x.doc is written as x.doc.
					String localName = FilenameUtils.getName(filename);
					FileOutputStream out = new FileOutputStream(localName);
					int bufferSize = 8176;
					byte[] buffer = new byte[bufferSize];
					// IOUtils.read fills the buffer unless the stream ends, so a read of less than
					// a full buffer is the last one.
					int count = IOUtils.read(attachmentStream, buffer);
					// A read that fills the whole buffer is written as is; the loop ends at the
					// first short read.
					while (count == bufferSize)
					{
						out.write(buffer);
						count = IOUtils.read(attachmentStream, buffer);
					}
					// The final part is copied into an exact-size array so only count bytes are
					// written. For example, count 100 writes 100 bytes, and count 0 writes
					// nothing.
					if (count > 0)
					{
						byte[] endBuffer = new byte[count];
						System.arraycopy(buffer, 0, endBuffer, 0, count);
						out.write(endBuffer);
					}
					out.close();
					attachmentStream.close();

					StringBuffer sb = new StringBuffer();
					sb.append("Attachment[");
					sb.append(String.valueOf(x + 1));
					sb.append("]:");
					sb.append(filename);
					sb.append(System.getProperty("line.separator"));
					// TextExtractor reads the temporary copy, so the copy must be closed first, as
					// the steps above do.
					sb.append(TextExtractor.extractText(localName));
					// the text of each indexed attachment is added to the result
					result += sb.toString();
					// The temporary copy is removed without raising an error if deletion fails.
					FileUtils.deleteQuietly(new File(localName));
				}
				else
				{
					// Attachments that are not indexed still have their stream closed.
					attachmentStream.close();
				}
			}

		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}
		return result;
	} // extractAttachments

	// returns 1 to skip the file, 2 when it is too big, 3 to index its content
	private int shouldIndexFile(File file, boolean bPST,
			String messageDeliveryTime)
	{
		// Checks run in this order: include pattern and exclude filter for files only, then the
		// program's own log names, then maximum size, then the resume point. For example, with
		// maxFileSize 1000 a 2500-byte file returns 2, and indexItem then stores its metadata
		// without content. An exception is printed and the result reached so far is returned,
		// which is 3 unless checkFilter already set it.
		int result = 3;
		try
		{
			// 1-non pst file, check the include path filter
			if (!bPST)
			{
				// An empty include pattern accepts every file; otherwise the canonical path must
				// match it.
				String includePath = configclass
						.getInstance("config.xml")
						.getObjectFileExt();
				if (!includePath.isEmpty()
						&& !UtilityClass.matchesPattern(file.getCanonicalPath(),
								includePath))
				{
					return 1;
				}
				// 2-check the exclude path file.
				result = UtilityClass.checkFilter(file.getCanonicalPath(),
						excludePath,
						configclass
								.getInstance("config.xml")
								.getIndexDir(),
						false);
				// Any value other than 1 from checkFilter becomes the returned result unless a
				// later check returns first.
				if (1 == result)// if it is
				// excluded, we
				// can directlly
				// exit
				{
					return result;
				}
			}

			// 3-if it is an excluded file, we don't need to index it.
			String fileName = file.getName();

			// Names are compared exactly, so the program's own log files are never indexed.
			if (UtilityClass.EXCLUDED_FILE.equals(fileName)
					|| "hook.log".equals(fileName)
					|| "unhandledFile.log".equals(fileName))
			{
				return 1;
			}

			// 6-dont index files bigger than the max size;
			// pst messages skip the size checking.
			if (bPST && fileName.toLowerCase().endsWith("pst"))
			{
				// do nothing
			}

			else if (configclass
					.getInstance("config.xml").getMaxFileSize() > 0)
			{
				// File.length gives 0 for an empty or missing file, so those pass the size check;
				// only a length above the limit returns 2. A PST message passes the PST file
				// itself here, which skips the check.
				boolean bSkip = true;
				if (file.length() > 0)
				{
					if (file.length() > configclass.getInstance(
							"config.xml").getMaxFileSize())
					{
						bSkip = false;
						result = 2;
					}
				}
				if (!bSkip)
				{
					return result;
				}
			}

			// Until the resume point is reached, each item in resume mode is logged and skipped. A
			// message uses its delivery time as the key and a file uses its canonical path.
			if (searchOption == UtilityClass.SEARCH_OPTION_RESUME
					|| searchOption == UtilityClass.SEARCH_OPTION_CONTINUE)
			{
				// skip files until the resume point is reached
				if (!resumeStart)
				{
					resumeStart = checkResumePoint(
							(bPST) ? messageDeliveryTime : file
								.getCanonicalPath());
					if (!resumeStart)
					{
						UtilityClass.OutputLogFile("skip:" + file.getCanonicalPath());
						return 1;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 
	 * @param file
	 * @return 最晚索引的邮件时间
	 */
	private long getIndexedFileDate(File file)
	{
		// Opens a fresh reader, so only committed documents are seen. It finds documents whose
		// fileno equals the canonical path and sorts them by filedate in descending order, which
		// needs the NumericDocValuesField that indexItem adds. For a PST every message document
		// has the archive path as its fileno, so the first hit is the newest indexed message. No
		// hit or any error gives 0.
		long fileDate = 0;

		try
		{
			FSDirectory dir = FSDirectory
					.open(Paths.get(indexPath));
			DirectoryReader indexReader = DirectoryReader.open(dir);
			IndexSearcher searcher = new IndexSearcher(indexReader);
			Term t = new Term("fileno", file.getCanonicalPath());
			Query query = new TermQuery(t); // 以精确文本查询

			// 按日期降序排列
			SortField sortField = new SortField("filedate", SortField.Type.LONG, true);
			Sort sort = new Sort(sortField);
			TopFieldDocs result = searcher.search(query, this.maxHits, sort);

			if (result.scoreDocs.length == 0)
			{
				indexReader.close();
				dir.close();
				return 0;
			}

			ScoreDoc scoreDoc = result.scoreDocs[0];
			Document firstHit = searcher.doc(scoreDoc.doc);

			// The stored value is the decimal string of the long that was indexed.
			fileDate = Long.valueOf(firstHit.get("filedate"));

			indexReader.close();
			dir.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return fileDate;
	}

	/**
	 * Updates an archive in place by indexing only messages delivered after the newest one already
	 * indexed. For example, if the newest indexed time is 5000, a message at 5000 is left alone
	 * and one at 5001 is added. The counts are passed through for progress only. Errors are
	 * printed and 0 is always returned.
	 */
	public int indexPst(File file, int fileCount, int finished)
	{
		try
		{
			// 根据历史索引查找PST内最晚创建的消息，用于重新建立索引
			long latestMailDate = getIndexedFileDate(file);
			PSTFile pstFile = new PSTFile(file.getCanonicalPath());
			indexFolderMessages(file, pstFile.getRootFolder(), latestMailDate, fileCount, finished);
			pstFile.getFileHandle().close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * 
	 * @param file
	 * @param pstFolder
	 * @param latestMailDate
	 *            最后一次索引此PST内的最新邮件的日期
	 */
	private void indexFolderMessages(File file, PSTFolder pstFolder,
			long latestMailDate, int fileCount, int finished)
	{
		// Walks subfolders before the folder's own messages, as indexPath does. indexItem's result
		// is not checked, so after a stop request each remaining message returns at once instead
		// of ending the walk. An exception ends the walk of the current folder only.
		try
		{
			if (pstFolder.hasSubfolders())
			{
				Vector<PSTFolder> pstSubFolders = pstFolder
						.getSubFolders();
				for (PSTFolder folder : pstSubFolders)
				{
					indexFolderMessages(file, folder, latestMailDate, fileCount,
							finished);
				}
			}
			if (pstFolder.getContentCount() > 0)
			{
				PSTMessage item = (PSTMessage) pstFolder
						.getNextChild();
				while (item != null)
				{
					Date deliveryDate = item.getMessageDeliveryTime();
					if (deliveryDate != null)
					{
						// 上次索引中已经包含最晚的邮件，只需继续搜索比当前日期更新的邮件
						if (latestMailDate < deliveryDate.getTime())
						{
							indexItem(file, item, fileCount,
									finished);
						}
					}
					item = (PSTMessage) pstFolder
							.getNextChild();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param file
	 *            file or folder; for a message, the pst file
	 * @param item
	 *            the pst message, or null for a file
	 * @return 1 when stopped, -1 on the skip marker, otherwise 0
	 */
	public int indexItem(File file, PSTMessage item, int fileCount,
			int finished)
	{
		// A directory gets a metadata-only document: date, path, size, names and extension, with
		// no content and no line entries. A file or message is first passed through
		// shouldIndexFile and its content is extracted only on result 3. It then gets the full
		// document in the main index, its lines in subIndex and, for files with page info, page
		// entries in subIndex2. It returns 1 on stop, -1 on the skip marker and 0 otherwise,
		// including for skipped items, exceptions and OutOfMemoryError.
		try
		{
			boolean bPSTfile = (item == null) ? false : true;
			// quick check
			if (stopRequested || this.stateMonitor.stop())
			{
				// The listener receives the key of the item where indexing stopped, in the same
				// form used for resuming: delivery milliseconds or canonical path.
				stateMonitor
						.NotifyStopAtFile((bPSTfile) ? Long.toString(item
								.getMessageDeliveryTime().getTime()) : file
								.getCanonicalPath());
				System.out.println("notifyStopped, bPSTfile = " + bPSTfile);
				return 1;
			}
			if (!bPSTfile && file.isDirectory())
			{
				// index folder, only index the short name of folder
				if (UtilityClass.DebugMode)
				{
					System.out.println("indexing directory => "
							+ file.getCanonicalPath());
				}
				Document doc = new Document();
				// The filedate written here is what getIndexedFileDate and the date filter and
				// sort of search2 read.
				long fd = UtilityClass.getFileDate(file);
				doc.add(new LongField("filedate", fd, Store.YES));
				// One name carries both a LongField, for range queries and the stored value, and a
				// NumericDocValuesField, for sorting.
				doc.add(new NumericDocValuesField("filedate", fd));
				doc.add(new StringField("fileno", file.getCanonicalPath(),
						Store.YES));

				long fileSize = file.length();
				doc.add(new LongField("filesize", fileSize, Store.YES));

				// Stored in lower case as one untokenized term, with sorted doc values so search2
				// can sort by it.
				String sName = file.getName().toLowerCase();
				doc.add(new StringField("shortname", sName, Field.Store.NO));
				doc.add(new SortedDocValuesField("shortname", new BytesRef(
						sName))); // 添加排序时文件名
				// One untokenized term holding the lower-cased name without its last extension;
				// for example Report.Final.pdf gives report.final. search2 matches its name
				// queries against this term.
				doc.add(new StringField("BaseNameTokenized", FilenameUtils
						.getBaseName(sName).toLowerCase(), Field.Store.NO));

				// create sorted doc value
				String sExtension = UtilityClass.getFileExtension(sName).toLowerCase();
				doc.add(new StringField("extension", sExtension, Field.Store.NO));
				doc.add(new SortedDocValuesField("extension", new BytesRef(
						sExtension))); // 扩展名

				// Added without a commit; readers see it after a commit or closeWriters.
				writer.addDocument(doc);

				this.stateMonitor.OnEndCreatedFileIndex(file.getCanonicalPath(),
						fileCount, finished,
						stopRequested || stateMonitor.stop());
			}
			else
			{
				// For a message the delivery time is passed as the resume key.
				int shouldindex = shouldIndexFile(file, bPSTfile,
						(bPSTfile) ? Long.toString(item
								.getMessageDeliveryTime().getTime()) : "");
				// A skipped item returns 0 so the walk goes on with the next one.
				if (1 == shouldindex)
				{
					return 0;
				}

				String fno = file.getCanonicalPath();
				// For a message the shown name has the form path - Subject: ... To: ... Date: ...,
				// built from the message header.
				String displayName = fno;
				if (item != null)
				{
					StringBuilder sb = new StringBuilder();
					sb.append(fno);
					sb.append(" - ");
					sb.append("Subject: " + item.getSubject() + " To: "
							+ item.getDisplayTo() + " Date: "
							+ item.getMessageDeliveryTime().toString());
					displayName = sb.toString();
				}
				// 索引时记录的文件名
				UtilityClass.OutputLogFile("creating index:" + displayName + ", SearchOption="
						+ searchOption);
				this.stateMonitor.OnBeginCreatedFileIndex(displayName, fileCount, finished,
						stopRequested || stateMonitor.stop());

				String content = "";

				// Result 2, too big, leaves content empty, so the document keeps its metadata and
				// summary but cannot match content queries.
				if (!file.isDirectory() && shouldindex == 3)
				{
					if (bPSTfile)
					{
						// message header, body and attachments
						StringBuffer buffer = new StringBuffer();
						buffer.append("[Subject]: ");
						buffer.append(item.getSubject());
						buffer.append(System.getProperty("line.separator"));
						buffer.append("[To]: ");
						buffer.append(item.getDisplayTo());
						buffer.append(System.getProperty("line.separator"));
						buffer.append("[Date]: ");
						buffer.append(item.getMessageDeliveryTime().toString());
						buffer.append(System.getProperty("line.separator"));
						buffer.append("[Body]: ");
						buffer.append(item.getBody());
						buffer.append(System.getProperty("line.separator"));
						buffer.append(extractAttachments(item));
						content = buffer.toString();
					}
					else
					{
						// if it is not the above case, try to index the file
						// content.
						content = TextExtractor.extractText(fno);
					}
				}

				// The skip marker from TextExtractor ends the whole walk: -1 travels up through
				// indexPath to runIndexing, which closes the writers and calls finishIndexing to
				// save lastKey.
				if (UtilityClass.SKIP_MARKER.equals(content))
				{
					lastKey = item == null ? file.getCanonicalPath() : Long
							.toString(item.getMessageDeliveryTime().getTime());

					return -1;
				}
				// 表示索引或撤销已经停止了
				if (UtilityClass.STOP_MARKER.equals(content))
				{
					// 停止前的文件记录
					lastKey = item == null ? file.getCanonicalPath() : Long
							.toString(item.getMessageDeliveryTime().getTime());

					// After the stop marker nothing is indexed for this item and 0 is returned, so
					// the caller does not treat it as a stop by itself.
					this.stateMonitor.NotifyStopAtFile(lastKey);
					this.stateMonitor.OnSkipCreatingFileIndex(lastKey);

					return 0;
				}

				Document doc = new Document();
				// An empty text adds no contents field, so such items are found only by name and
				// filters.
				if (!content.isEmpty())
				{
					doc.add(new TextField("contents", content, Field.Store.NO));
				}

				// A message is dated by its delivery time, and the same value forms its key in the
				// line index.
				long fileDate;
				if (bPSTfile)
				{
					fileDate = item.getMessageDeliveryTime().getTime();
				}
				else
				{
					// prefer the modified, then the created date of the
					// extracted metadata
					long fileTime = UtilityClass.getFileDate(file);
					// The metadata read here belongs to the last TextExtractor.extractText call. A
					// file's own modified date wins over its created date, and the file system
					// date is used when neither exists.
					Metadata metadata = TextExtractor.getMetadata();
					if (metadata != null)
					{
						Date created = metadata.getDate(TikaCoreProperties.CREATED);
						Date modified = metadata.getDate(TikaCoreProperties.MODIFIED);
						if (modified != null)
						{
							System.out.println("return modifydate : "
									+ modified.getTime());
							fileDate = modified.getTime();
						}
						else if (created != null)
						{
							System.out.println("return created date : "
									+ created.getTime());
							fileDate = created.getTime();
						}
						else
						{
							fileDate = fileTime;
						}
					}
					else
					{
						fileDate = fileTime;
					}
				}
				doc.add(new LongField("filedate", fileDate, Store.YES));
				doc.add(new NumericDocValuesField("filedate", fileDate));// 使用普通排序
				doc.add(new StringField("fileno", fno, Store.YES));
				// A message uses its size inside the archive, and a file uses its length on disk.
				long fileSize = bPSTfile ? item.getMessageSize() : file
						.length();
				doc.add(new LongField("filesize", fileSize, Store.YES));

				String substr;
				// The stored summary of a message is built from its header and body only, without
				// attachment text.
				if (bPSTfile)
				{
					// 用于显示*.PST的当前消息信息
					StringBuffer buffer = new StringBuffer();
					buffer.append("[Subject]: ");
					buffer.append(item.getSubject());
					buffer.append(System.getProperty("line.separator"));
					buffer.append("[To]: ");
					buffer.append(item.getDisplayTo());
					buffer.append(System.getProperty("line.separator"));
					buffer.append("[Date]: ");
					buffer.append(item.getMessageDeliveryTime().toString());
					buffer.append(System.getProperty("line.separator"));
					buffer.append("[Body]: ");
					buffer.append(item.getBody());
					buffer.append(System.getProperty("line.separator"));
					substr = normalizeText(buffer).toString();
				}
				else
				{
					// non-pst file: page info marker followed by the content
					// summary
					String pageInfo = "";
					// When the extractor reports page info, the stored summary begins with the
					// literal PageInfoExtracted.
					if (TextExtractor.hasPageInfo())
					{
						pageInfo = "PageInfoExtracted";
					}

					substr = pageInfo
							+ normalizeText(new StringBuffer(content))
									.toString();
				}

				// Stored as a single untokenized value, so it is for display: search2 returns it
				// as the entry description.
				doc.add(new StringField("filesubstract", substr, Store.YES));

				String fna = file.getName().toLowerCase();
				doc.add(new StringField("shortname", fna, Field.Store.NO));
				doc.add(new SortedDocValuesField("shortname", new BytesRef(fna))); // 添加排序时文件名
				// getBaseName drops directories as well as the last extension, so taking it from
				// the full path gives the same value as taking it from the name.
				doc.add(new StringField("BaseNameTokenized", FilenameUtils
						.getBaseName(fno).toLowerCase(), Field.Store.NO));

				// create sorted doc value
				String extension = "pst";
				// Messages always get the extension pst, so the extension filter groups them with
				// their archive.
				if (!bPSTfile)
				{
					extension = UtilityClass.getFileExtension(fno).toLowerCase();
				}
				doc.add(new StringField("extension", extension, Field.Store.NO));
				doc.add(new SortedDocValuesField("extension", new BytesRef(
						extension)));

				// The same content then goes to the line index under a key. For a message the key
				// is the archive path, a backslash and the delivery time, for example
				// C:\m.pst\1234. For a file the key is its path.
				writer.addDocument(doc);

				// Lines from a pst message are keyed by the pst path, a backslash and the delivery
				// time in millis. getLineContents and searchFileLines rebuild the same key from
				// fno and messageTime, and deleteIndexForFile uses the "fno\" prefix to remove
				// them.
				if (fno.toLowerCase().endsWith(".pst"))
				{
					// pst file store the message to subindex
					this.writeLines(new StringBuffer(content),
							fno + "\\" + fileDate);
				}
				else
				{
					this.writeLines(new StringBuffer(content), fno);

					// 索引页号
					if (TextExtractor.hasPageInfo())
					{
						// Each page element is cast to Integer by indexPages as that page's line
						// count.
						ArrayList pages = TextExtractor.getPages();
						indexPages(pages, fno);
					}
				}
			}

		}
		catch (Exception e)
		{
			UtilityClass.OutputLogFile(e.getMessage());
			e.printStackTrace();
			return 0;
		}
		catch (OutOfMemoryError err)
		{
			// Out of memory on one item is printed and 0 returned, so the walk continues with the
			// next item.
			err.printStackTrace();
			return 0;
		}
		return 0;
	}

	/**
	 * 
	 * @param file
	 * @param fileCount
	 * @param finished
	 * @param bPST
	 *            also delete the documents below the given path
	 */
	public void deleteIndexForFile(File file, int fileCount, int finished,
			boolean bPST)
	{
		// Needs open writers, so startIndexing must have opened them. In the main index an exact
		// fileno match removes a file or an archive's message documents, since those use the
		// archive path. With bPST a prefix on the path plus a backslash also removes keyed
		// entries. The main index is committed first, then the line index. Page deletions happen
		// only for non-PST files and are not committed here, so they take effect when pageWriter
		// commits or closes. Errors are logged, and nothing runs if a stop was already requested.
		if (!stopRequested && !this.stateMonitor.stop())
		{
			try
			{
				String fno = UtilityClass.canonicalName(file);
				// The prefix of the path plus a backslash matches message line keys such as
				// C:\m.pst\123 but not another file such as C:\m.pst2.
				if (bPST)
				{
					// [pst]
					PrefixQuery prefixQuery = new PrefixQuery(new Term(
							"fileno",
							fno + "\\"));
					writer.deleteDocuments(new Query[]
					{ prefixQuery });

					// [pst folder name]
					Term term = new Term("fileno", fno);
					writer.deleteDocuments(new Term[]
					{ term });

				}
				else
				{
					Term term = new Term("fileno", fno);

					writer.deleteDocuments(new Term[]
					{ term });

				}
				// The commit makes the deletion durable and visible to readers opened afterwards,
				// such as the one in search2.
				writer.commit();

				// delete sub index
				if (!stopRequested && !this.stateMonitor.stop())
				{
					// A stop between the two steps leaves the main index already committed while
					// the line index keeps its entries.
					try
					{
						if (bPST)
						{
							// [pst]
							PrefixQuery prefixQuery = new PrefixQuery(new Term(
									"fileno",
									fno + "\\"));
							subWriter.deleteDocuments(new Query[]
							{ prefixQuery });

							// [pst folder name]
							Term term = new Term("fileno", fno);
							subWriter.deleteDocuments(new Term[]
							{ term });

						}
						else
						{
							Term term = new Term("fileno", fno);

							subWriter.deleteDocuments(new Term[]
							{ term });
							pageWriter.deleteDocuments(new Term[]
							{ term });

						}
						subWriter.commit();
					}
					catch (Exception e)
					{
						UtilityClass.OutputLogFile(e.getMessage());
					}
				}
				// The listener is told the result, with the current stop state, even when one of
				// the deletions failed.
				this.stateMonitor.OnDeleteIndexFile(fno,
						stopRequested || stateMonitor.stop(), fileCount, finished);
			}

			catch (Exception e)
			{
				UtilityClass.OutputLogFile(e.getMessage());
				if (UtilityClass.DebugMode)
				{
					System.out.println("exception: deleteIndex4File: "
							+ e.getMessage());
				}
			}
		}
	}

	/**
	 * 
	 * @param drives
	 * @param excludePaths
	 * @param folderNumber
	 *            number of the folder group in the index list
	 * @return
	 * @throws InterruptedException
	 */
	public int runIndexing(String drives, String excludePaths, int folderNumber)
			throws InterruptedException
	{
		// Runs two passes over the ;-separated roots. The first counts items with scanDirectory
		// for progress, and the second indexes each root: the root gets a folder document, then
		// indexPath walks it. The writers are then closed. The return value is 0 when finished, 1
		// on stop and -1 on the skip marker; only -1 leads to finishIndexing here.
		this.stateMonitor.OnBeforeCreateDirIndex(drives, "",
				stopRequested || stateMonitor.stop());// indicate the start of thread

		// For example, C:\docs;D:\mail gives two roots, walked in that order.
		String[] drivesArray = drives.split(";");
		String[] excludesArray = null;
		// A null or empty exclude list becomes null, which UtilityClass.isInPaths receives as is.
		if (excludePaths != null && excludePaths.length() != 0)
		{
			excludesArray = excludePaths.split(";");
		}

		stateMonitor.OnBeginEstimate(stopRequested || stateMonitor.stop());

		// init
		itemCount = 0;
		int bStopped = 0;

		// loop of drives
		for (int i = 0; i < drivesArray.length; i++)
		{
			String folderPath = drivesArray[i];
			// First we need to count of files and folders to be indexed.
			boolean bEndScan = scanDirectory(folderPath, excludesArray);
			// A stop during counting ends the first pass. The second pass still starts, and its
			// first stop check returns at once.
			if (!bEndScan)
			{
				break;
			}
		}
		stateMonitor.OnEndEstimate(stopRequested || stateMonitor.stop());// notify the interface
		// that scanning thread is completed.

		int totalItems = itemCount;

		// reset
		messageCount = 0;
		// messageCount was reset just above, so progress counts from 0 against the total just
		// found.
		if (UtilityClass.DebugMode)
		{
			System.out.println("searchoption = " + searchOption
					+ "bResumeStart = " + resumeStart);
		}

		// notify the listener before indexing starts
		if (stateMonitor != null)
		{
			stateMonitor.OnBeginCreateDirIndex();
		}

		for (int i = 0; i < drivesArray.length; i++)
		{
			String folderPath = drivesArray[i];
			File f = new File(folderPath);

			// recursively create index for a folder. provide the folders and
			// index writer
			int stopped = 0;
			// The root itself gets a folder document before its contents.
			this.indexItem(f, null, itemCount, messageCount);
			stopped = indexPath(folderPath, null, excludesArray, false);

			if (stopped != 0)
			{
				bStopped = stopped;
				break;
			}
		}
		UtilityClass.OutputLogFile("IndexWriter closing...");// log the index number
		// Closing commits all three indexes, and it must come before finishIndexing, which may end
		// the process.
		closeWriters();

		// A stop (1) is returned to the caller as is; only the skip marker's -1 is handled here.
		if (bStopped < 0)
		{
			finishIndexing(bStopped, folderNumber);
		}
		return bStopped;
	}

	/**
	 * Update config and exit the application when bStopped is -1
	 * 
	 * @param bStopped
	 * @param folderNumber
	 * @throws InterruptedException
	 */
	public void finishIndexing(int bStopped, int folderNumber)
			throws InterruptedException
	{

		// scanning
		// finished
		configclass.getInstance("config.xml")
				.setProgress("0");

		// Writes the outcome to config. -1 records return value 0, and if the stored error code is
		// 4 and exiting is allowed, it shows the out-of-memory message and ends the process. Any
		// other value records 1. It then saves the search option, the stop key and the error
		// index, and a -1 run ends the process after saving.
		if (bStopped == -1)// -1 stands for errors happened, will reset the
		// point status as last successful point
		{
			// The error code is read before this method overwrites it below.
			int errCode = configclass
					.getInstance("config.xml").getErrFileIndex();
			if (4 == errCode)// out of memory
			{
				if (UtilityClass.ALLOW_EXIT)
				{
					// update progress bar to 100% when we exit the program
					configclass.getInstance("config.xml")
							.setProgress("100");
					configclass.getInstance("config.xml").Save();
					UtilityClass.showMessage(
							"Out of memory err: failed in creating index, please increase the mem max Value",
							true);
					Thread.sleep(200);
					System.exit(1);
				}
			}
			configclass.getInstance("config.xml")
					.setLastTimeReturnVal(0);
		}
		else
		{
			configclass.getInstance("config.xml")
					.setLastTimeReturnVal(1);
		}

		configclass.getInstance("config.xml").setSearchOption(
				searchOption);

		// The value set here is replaced by bStopped before Save, so the saved error index is
		// bStopped.
		configclass.getInstance("config.xml").setErrFileIndex(folderNumber);

		// add the last key 記錄停止時掃描的最後的文件
		if (!this.lastKey.isEmpty())
		{
			configclass.getInstance("config.xml").setStopFile(
					this.lastKey);
		}

		configclass.getInstance("config.xml").setErrFileIndex(
				bStopped);
		configclass.getInstance("config.xml").Save();

		// exit after an error
		if (bStopped == -1)
		{
			UtilityClass.notifyExit();
			Thread.sleep(100);

			System.exit(1);
		}

	}

	/**
	 * Counts every item in all folders of an archive. Unlike indexing it also counts messages
	 * without a delivery time, so the estimate can be higher than the number indexed. A file that
	 * cannot be opened counts as 0.
	 */
	private int countPstItems(File file)
	{
		contentTotal = 0;
		try
		{
			PSTFile pstFile = new PSTFile(file.getAbsolutePath());
			countFolderItems(pstFile.getRootFolder());
			pstFile.getFileHandle().close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return contentTotal;
	}

	/**
	 * Counts subfolders first, then the folder's own items. An exception is ignored, leaving the
	 * total at what was added before it.
	 */
	private void countFolderItems(PSTFolder pstFolder)
	{
		try
		{
			if (pstFolder.hasSubfolders())
			{
				Vector<PSTFolder> pstSubFolders = pstFolder
						.getSubFolders();
				for (PSTFolder folder : pstSubFolders)
				{
					countFolderItems(folder);
				}
			}

			contentTotal += pstFolder.getContentCount();

		}
		catch (Exception e)
		{
		}
		return;
	}

	// scan the current path
	private boolean scanDirectory(String folderPath, String[] excludesArray)
	{
		// Adds the number of files below folderPath to itemCount, counting each PST file as its
		// item count. Directories themselves are not counted. For example, a folder with two files
		// and a 30-item PST, plus a subfolder with one file, adds 33. It returns false only when a
		// stop is requested; a missing path returns true so the count goes on.
		try
		{
			File f = new File(folderPath);
			if (!f.exists() || !f.isDirectory())
			{
				return true;
			}

			if (this.stopRequested || this.stateMonitor.stop())
			{
				return false;
			}

			int localItemCount = 0;
			File[] list = f.listFiles();
			if (list != null)
			{
				for (int i = 0; i < list.length; i++)
				{
					if (list[i].isDirectory())
					{
						// check excluded directory
						if (!UtilityClass.isInPaths(list[i].getAbsolutePath(), excludesArray))
						{
							boolean bRet = scanDirectory(
									list[i].getAbsolutePath(), excludesArray);

							if (!bRet)
							{
								return false;
							}
						}
					}
					else
					// Normal file
					{
						if (list[i].getCanonicalPath().toLowerCase()
								.endsWith(".pst"))
						{
							int itemCnt = countPstItems(list[i]);
							localItemCount += itemCnt;

						}
						else
						{
							localItemCount++;
						}

					} // end of normal file
				}
			}
			// A level's own count is added after its subfolders, so a stop inside a subfolder
			// returns before this level's count is added.
			itemCount = itemCount + localItemCount;
		}
		catch (Exception e)
		{
			UtilityClass.OutputLogFile(e.getMessage());
		}

		return true;
	}

	// single-line summary of at most 180 characters followed by "..."
	private static StringBuffer normalizeText(StringBuffer content)
	{
		// Builds the one-line summary: it takes at most the first 180 characters, turns line
		// breaks and tabs into spaces, collapses runs of spaces and always appends three dots. For
		// example, "a\r\nb  c" becomes "a b c...".
		String text = content.toString();
		StringBuffer flattened;
		if (text.length() <= 180)
		{
			flattened = new StringBuffer(text.replaceAll("\\r\\n|\\r|\\n|\\t", " "));
		}
		else
		{
			flattened = new StringBuffer(text.substring(0, 180).replaceAll("\\r\\n|\\r|\\n|\\t", " "));
		}
		StringBuffer collapsed = new StringBuffer(flattened.toString().replaceAll(" +", " "));
		if (collapsed.length() <= 180)
		{
			return collapsed.append("...");
		}
		return new StringBuffer(collapsed.substring(0, 180)).append("...");
	}

	/**
	 * 写索引
	 * 
	 * @param sb
	 * @param fno
	 */
	private void writeLines(StringBuffer sb, String fno) throws IOException
	{
		// Splits content into chunks that end right after a line break and passes each to
		// indexLines, so a line is never cut between chunks. lineCount is reset here, so numbering
		// starts at 1 for each file or message.
		int start = 0;

		// 检查配置是否改变，重新调整缓冲区大小
		int linesPerBlock = configclass.getInstance("config.xml")
				.getMaxLine();
		// UtilityClass.chunkSize is static, so shrinking it affects all later calls. Example:
		// chunkSize 100000 and maxLine 50 gives 50000 < 200000, so chunkSize becomes 25000. After
		// that maxLine*1000 equals 2*chunkSize and the size is not shrunk again.
		if (linesPerBlock != 0 && linesPerBlock * 1000 < 2 * UtilityClass.chunkSize)
		{
			UtilityClass.chunkSize = linesPerBlock * 500;
		}

		// Example: with chunkSize 10 and 25 characters with line breaks at 4, 12 and 20, the
		// search from 10 finds 12, giving the chunk from 0 to 13. The next search from 23 finds
		// nothing, so the last call indexes from 13 to 25.
		int searchFrom = UtilityClass.chunkSize;
		int index;
		lineCount = 0;

		// split into chunks ending at the first line break after chunkSize
		while (start >= 0 && (index = sb.indexOf("\n", searchFrom)) >= 0)
		{
			// The end includes the line break, so the next chunk starts on a fresh line.
			int end = index + 1; // include \n
			indexLines(fno, sb, start, end);
			start = end;
			searchFrom = start + UtilityClass.chunkSize;
		}

		// 索引最后一行
		indexLines(fno, sb, start, sb.length());
	}

	private void indexLines(String fno, StringBuffer sb, int start, int end) throws IOException
	{
		String lines = sb.substring(start, end);
		String[] lineArray = lines.split("\r\n|\n|\r"); // 事先转换不同操作系统的行
		for (int i = 0; i < lineArray.length; i++)
		{
			String line = lineArray[i];
			if (!line.trim().isEmpty())
			{
				lineCount++;

				Document doc = new Document();
				doc.add(new IntField("lineno", lineCount, Store.YES));
				// The doc values are what lets searchFileLines sort hits by lineno.
				doc.add(new NumericDocValuesField("lineno", lineCount)); // numeric
																			// doc
																			// value
																			// for
																			// sorting
				doc.add(new TextField("linecontent", line, Store.YES));
				// The key is not stored: it is used only to filter and delete by exact value.
				doc.add(new StringField("fileno", fno, Store.NO));

				subWriter.addDocument(doc);
			}
		}
	}

	private static void indexPages(ArrayList list, String fno) throws IOException
	{
		String content = list.toString();
		if (content.isEmpty())
		{
			return;
		}

		// Page numbers and start lines both start at 1.
		int startLineNo = 1;
		int pageno = 1;

		// 添加文档信息
		Document doc = new Document();

		doc.add(new StringField("fileno", fno, Store.NO));
		doc.add(new IntField("pageno", pageno, Store.YES));
		doc.add(new NumericDocValuesField("pageno", pageno)); // numeric doc
																 // value for
																 // sorting
		doc.add(new IntField("startlineno", startLineNo, Store.YES));

		pageWriter.addDocument(doc);

		// Loops once per list element, so it always writes one more page document than there are
		// counts.
		while (pageno <= list.size())
		{
			doc = new Document();
			doc.add(new StringField("fileno", fno, Store.NO));
			doc.add(new IntField("pageno", pageno + 1, Store.YES));
			int linecount = (Integer) list.get(pageno - 1);
			startLineNo += linecount; // 记录每一页的开始行号
			doc.add(new IntField("startlineno", startLineNo, Store.YES));
			pageWriter.addDocument(doc);
			pageno++;
		}

		// The list passed in is emptied after use.
		list.clear();
	}

	/**
	 * Two modes. With isFilter false it matches the search string as a name wildcard, so rep
	 * becomes *rep* and matches the base name q3 report. With isFilter true it runs a NEAR span
	 * query, or else a parsed query on contents. Both then add the optional date, extension,
	 * folder and selected-path filters as required clauses and sort by sortfield. Hits go to the
	 * listener one at a time, and the listener's OnSearchFinished value is returned. A parse or
	 * I/O error is logged and the results gathered so far are still reported.
	 */
	public boolean search2(String searchString, String sortfield,
			boolean isAscending, FilterDlgData fileFilter, boolean isFilter,
			String selectedFile, String selectedFileTime) throws IOException
	{
		Query mainQuery = null;
		Query parsedQuery = null;
		DirectoryReader indexReader = null;
		FSDirectory directory = null;
		TextAnalyzer textAnalyzer = null;
		long startTime = System.currentTimeMillis();
		int hits = 0;
		String parsedString = "";
		results.clear();

		try
		{
			UtilityClass.OutputLogFile("Search key:" + searchString);
			this.stateMonitor.OnBeforeSearchDirIndex("", stopRequested
					|| stateMonitor.stop());// indicate the start of thread
			UtilityClass.OutputLogFile("inside thread - searchBiz::OnBeforeSearchDirIndex() : current time:" + System.currentTimeMillis());
			directory = FSDirectory
					.open(Paths.get(indexPath));
			indexReader = DirectoryReader.open(directory);
			IndexSearcher searcher = new IndexSearcher(indexReader);
			UtilityClass.OutputLogFile("inside thread - searchBiz::open() : current time:" + System.currentTimeMillis());
			// With isFilter false the search string is a name pattern, not a content query.
			if (!isFilter)// searchString is the file name when search with [*
			// search in this folder] in the menu or hyperlink
			{
				Query wildQuery = null;
				textAnalyzer = new TextAnalyzer();

				// The highlight string stays the text as typed, without the added wildcards.
				parsedString = searchString;
				// search in this folder only used shortname with wildcard
				// shortname field is StringField type
				if (searchString.startsWith("*") == false)
				{
					searchString = "*" + searchString;
				}
				if (searchString.endsWith("*") == false)
				{
					searchString = searchString + "*";
				}
				if (UtilityClass.DebugMode)
				{
					System.out.println("searchString = " + searchString);
				}
				// Lower-cased to match the stored base names. The leading * makes Lucene enumerate
				// the whole term list of the field.
				Term term = new Term("BaseNameTokenized", searchString.toLowerCase());

				wildQuery = new WildcardQuery(term);

				mainQuery = new BooleanQuery();
				((BooleanQuery) mainQuery).add(wildQuery, Occur.MUST);

				// search according to filter by user definition in the filter
				// combobox
				if (fileFilter != null)
				{
					// Both ends are inclusive and compared in milliseconds against filedate.
					if (fileFilter.chkTimeFilter)
					{
						Query dateQuery = NumericRangeQuery
								.newLongRange("filedate",
										fileFilter.getStartDate(),
										fileFilter.getEndDate(), true, true);
						((BooleanQuery) mainQuery).add(dateQuery, Occur.MUST);
					}

					if (fileFilter.chkFileFilter)
					{
						// At least one extension must match. An empty extension list leaves a
						// clause that matches nothing, so the search returns no hits.
						BooleanQuery extentQuery = new BooleanQuery();// constructs
																		// an
																		// empty
																		// Boolean
																		// query.
						extentQuery.setMinimumNumberShouldMatch(1);
						ArrayList<String> extensions = fileFilter
								.getExtensions();

						Iterator<String> extensionIterator = extensions
								.iterator();
						while (extensionIterator.hasNext())
						{
							String sField = extensionIterator.next();
							Term sTerm = new Term("extension", sField);
							extentQuery.add(new TermQuery(sTerm), Occur.SHOULD);
						}
						((BooleanQuery) mainQuery)
								.add(extentQuery, Occur.MUST);
					}

					// if search in this folder or sub folders
					if (fileFilter.chkFolderFilter)
					{
						BooleanQuery folderQuery = new BooleanQuery();

						// The folder is matched as a path prefix on fileno, so subfolders are
						// included.
						String folder = fileFilter.txtFolderFilter;
						if (!folder.isEmpty())
						{
							String sField = "";
							// WildcardQuery treats a backslash as an escape, so each one is
							// doubled. C:\docs gives C:\\docs\\* and matches C:\docs\a.txt but not
							// C:\docs2\a.txt, while C:\ gives C:\\*. On systems whose separator is
							// / the separator is added unchanged.
							if (folder.endsWith("\\"))// for c:\ case
							{
								sField = folder.replace("\\", "\\\\") + "*";
							}
							else
							{
								sField = folder.replace("\\", "\\\\") + File.separator.replace("\\", "\\\\") + "*";
							}
							WildcardQuery wQuery = new WildcardQuery(new Term(
									"fileno", sField));

							folderQuery.add(wQuery, Occur.SHOULD);
						}
						((BooleanQuery) mainQuery)
								.add(folderQuery, Occur.MUST);
					}

					// Each selected file must match fileno exactly, and each folder matches as a
					// prefix as above. A hit needs to match any one of them. If no path produces a
					// clause, the required clause matches nothing.
					if (fileFilter.paths != null
							&& fileFilter.paths.length > 0)
					{
						BooleanQuery folderQuery = new BooleanQuery();

						ArrayList<String> folders = new ArrayList<String>();
						ArrayList<String> files = new ArrayList<String>();
						if (fileFilter.paths != null)
						{
							String[] paths = fileFilter.paths;
							for (String path : paths)
							{
								// isDirectory checks the disk at search time, so a folder that no
								// longer exists is treated as a file path.
								File file = new File(path);
								if (file.isDirectory())
								{
									folders.add(path);
								}
								else
								{
									files.add(path);
								}
							}
						}

						Iterator<String> fileIterator = files
								.iterator();
						while (fileIterator.hasNext())
						{
							Term fileTerm = new Term("fileno",
									fileIterator.next());
							Query query = new TermQuery(fileTerm);
							folderQuery.add(query, Occur.SHOULD);
						}

						Iterator<String> folderIterator = folders
								.iterator();
						while (folderIterator.hasNext())
						{
							String folder = folderIterator.next();
							if (!folder.isEmpty())
							{
								String sField = "";
								if (folder.endsWith("\\"))// for c:\ case
								{
									sField = folder.replace("\\", "\\\\") + "*";
								}
								else
								{
									sField = folder.replace("\\", "\\\\")
											+ File.separator.replace("\\", "\\\\") + "*";
								}
								WildcardQuery wQuery = new WildcardQuery(
										new Term("fileno", sField));

								folderQuery.add(wQuery, Occur.SHOULD);
							}
						}
						((BooleanQuery) mainQuery)
								.add(folderQuery, Occur.MUST);
					}

				}
			}
			else
			// regular advanced search, Built-in search
			{
				// When getNearDistance does not return -1, the two span terms come from
				// UtilityClass.NEAR_LEFT and NEAR_RIGHT, and they must occur in that order within
				// dist positions in contents.
				int dist = UtilityClass.getNearDistance(searchString);
				if (-1 != dist)
				{
					SpanQuery q1 = IndexingService.service.spanTerm(
							"contents", UtilityClass.NEAR_LEFT);
					SpanQuery q2 = IndexingService.service.spanTerm(
							"contents", UtilityClass.NEAR_RIGHT);
					parsedQuery = new SpanNearQuery(new SpanQuery[]
					{ q1, q2 }, dist, true);
					// A highlight pattern is built only when the expression splits into exactly
					// three tokens on single spaces, with one pair of outer quotes stripped from
					// the first and third. For example, "alpha" x "beta" gives
					// NEAR_MARKER|alpha|beta. Any other token count gives an empty pattern.
					String[] array = searchString.split(" ");
					if (array.length != 3)
					{
						parsedString = "";
					}
					else
					{
						// 去掉英文输入的引号
						if (array[0].startsWith("\""))
						{
							array[0] = array[0].substring(1);
						}
						if (array[0].endsWith("\""))
						{
							array[0] = array[0].substring(0,
									array[0].length() - 1);
						}
						if (array[2].startsWith("\""))
						{
							array[2] = array[2].substring(1);
						}
						if (array[2].endsWith("\""))
						{
							array[2] = array[2].substring(0,
									array[2].length() - 1);
						}
						parsedString = UtilityClass.NEAR_MARKER + "|" + array[0]
								+ "|" + array[2];
					}
				}
				else // 如果NEAR表达式不正确，也当作一般表达式
				{
					textAnalyzer = new TextAnalyzer();
					TextAnalyzer.configure(
							configclass.getInstance("config.xml")
									.getLemminationOption());
					// Parsed with the same analyzer setup as indexing, so query terms are reduced
					// the same way as indexed words.
					QueryParser parser = new QueryParser("contents",
							textAnalyzer);

					// The config decides whether terms without an explicit operator are joined by
					// AND or by OR.
					boolean isOr = configclass.getInstance("config.xml").getOrOperator();
					if (isOr)
						parser.setDefaultOperator(QueryParser.OR_OPERATOR);
					else
						parser.setDefaultOperator(QueryParser.AND_OPERATOR);

					// A ParseException here skips the search and goes to the outer catch.
					// OnSearchFinished is still called, with no results.
					parsedQuery = parser.parse(searchString);

					parsedString = buildHighlightPattern(searchString);
				}
				UtilityClass.OutputLogFile("parsed query:" + parsedString);

				// The content query and each filter below are all required clauses.
				mainQuery = new BooleanQuery();
				((BooleanQuery) mainQuery).add(parsedQuery, Occur.MUST);

				if (fileFilter != null)
				{
					if (fileFilter.chkTimeFilter)
					{
						Query dateQuery = NumericRangeQuery
								.newLongRange("filedate",
										fileFilter.getStartDate(),
										fileFilter.getEndDate(), true, true);
						((BooleanQuery) mainQuery).add(dateQuery, Occur.MUST);
					}

					if (fileFilter.chkFileFilter)
					{
						BooleanQuery extentQuery = new BooleanQuery();
						extentQuery.setMinimumNumberShouldMatch(1);
						ArrayList<String> extensions = fileFilter.getExtensions();

						Iterator<String> extensionIterator = extensions.iterator();
						while (extensionIterator.hasNext())
						{
							String sField = extensionIterator.next();
							Term sTerm = new Term("extension", sField);
							extentQuery.add(new TermQuery(sTerm), Occur.SHOULD);
						}
						((BooleanQuery) mainQuery).add(extentQuery, Occur.MUST);
					}

					if (fileFilter.chkFolderFilter)// search in this folder or sub
						// folders
					{
						BooleanQuery folderQuery = new BooleanQuery();

						String folder = fileFilter.txtFolderFilter;
						if (!folder.isEmpty())
						{
							String sField = "";
							if (folder.endsWith("\\"))// for c:\ case
							{
								sField = folder.replace("\\", "\\\\") + "*";
							}
							else
							{
								sField = folder.replace("\\", "\\\\") + File.separator.replace("\\", "\\\\") + "*";
							}
							WildcardQuery wQuery = new WildcardQuery(new Term(
									"fileno", sField));

							folderQuery.add(wQuery, Occur.SHOULD);
						}
						((BooleanQuery) mainQuery)
								.add(folderQuery, Occur.MUST);
					}

					if (fileFilter.paths != null
							&& fileFilter.paths.length > 0)
					{
						BooleanQuery folderQuery = new BooleanQuery();

						ArrayList<String> folders = new ArrayList<String>();
						ArrayList<String> files = new ArrayList<String>();
						if (fileFilter.paths != null)
						{
							String[] paths = fileFilter.paths;
							for (String path : paths)
							{
								File file = new File(path);
								if (file.isDirectory())
								{
									folders.add(path);
								}
								else
								{
									files.add(path);
								}
							}
						}

						Iterator<String> fileIterator = files
								.iterator();
						while (fileIterator.hasNext())
						{
							Term fileTerm = new Term("fileno",
									fileIterator.next());
							Query query = new TermQuery(fileTerm);
							folderQuery.add(query, Occur.SHOULD);
						}

						Iterator<String> folderIterator = folders
								.iterator();
						while (folderIterator.hasNext())
						{
							String folder = folderIterator.next();
							if (!folder.isEmpty())
							{
								String sField = "";
								if (folder.endsWith("\\"))// for c:\ case
								{
									sField = folder.replace("\\", "\\\\") + "*";
								}
								else
								{
									sField = folder.replace("\\", "\\\\")
											+ File.separator.replace("\\", "\\\\") + "*";
								}
								WildcardQuery wQuery = new WildcardQuery(
										new Term("fileno", sField));

								folderQuery.add(wQuery, Occur.SHOULD);
							}
						}
						((BooleanQuery) mainQuery)
								.add(folderQuery, Occur.MUST);
					}
				}

				if (UtilityClass.DebugMode)
				{
					System.out.println("mainQuery ="
							+ mainQuery.toString());
				}
			}

			// Only filedate sorts as a long. Every other field is read as a sorted string doc
			// value, so the caller may pass only fields indexed with SortedDocValuesField, such as
			// shortname or extension. The reverse flag is !isAscending, so isAscending false yields a
			// descending sort.
			SortField sortField = new SortField(sortfield,
					sortfield.equals("filedate") ? Type.LONG : Type.STRING,
					!isAscending);

			Sort sort = new Sort(sortField);

			UtilityClass.OutputLogFile("inside thread - before search() : current time:"+System.currentTimeMillis());
			// The hit cap applies after sorting, so only the first maxHits documents in sort order
			// are read.
			TopFieldDocs docs = searcher.search(
					mainQuery, this.maxHits, sort);
			UtilityClass.OutputLogFile("inside thread - after search() : current time:"+System.currentTimeMillis());
			ScoreDoc[] hitScoreDocs = docs.scoreDocs;
			for (int i = 0; i < hitScoreDocs.length; i++)
			{
				ScoreDoc hitScoreDoc = hitScoreDocs[i];
				Document doc = searcher.doc(hitScoreDoc.doc);

				// 如果记录路径正好是排除目录，过滤掉
				if (isFilter)
				{
					// Only content searches drop hits on excluded paths. Dropping happens after
					// the capped search, so fewer than maxHits entries can be reported.
					String fno = doc.get("fileno");

					int iFilter = UtilityClass.checkFilter(fno, excludePath,
							configclass
									.getInstance("config.xml")
									.getIndexDir(), true);
					if (1 == iFilter)
					{
						if (UtilityClass.DebugMode)
						{
							System.out.println("skip " + doc.get("fileno"));
						}
						continue;
					}
				}

				// The entry joins the results before the stop check and the listener call, so
				// results can hold entries the listener did not count.
				MySummaryData entry = new MySummaryData();
				entry.fileID = doc.get("fileno");
				entry.time = doc.get("filedate");
				entry.description = doc.get("filesubstract");
				results.add(entry);

				if (this.stopRequested || stateMonitor.stop())
				{
					break;
				}

				// hits counts only entries the listener accepted, and is used only for the log.
				if (this.stateMonitor.OnFindLineData(entry, false))
				{
					hits++;
				}

			}
			UtilityClass.OutputLogFile("Number of hits:" + hits);
		}
		catch (Exception e)
		{
			if (UtilityClass.DebugMode)
			{
				System.out.println(e.getMessage());
			}
			UtilityClass.OutputLogFile(e.getMessage());
		}
		finally
		{
			// The reader and directory are closed even after an error, so no file handles stay
			// open on the index folder.
			if (textAnalyzer != null)
			{
				textAnalyzer.close();
			}
			if (indexReader != null)
			{
				indexReader.close();
			}
			if (directory != null)
			{
				directory.close();
			}
		}

		// Calculate and set search time
		long tick = System.currentTimeMillis() - startTime;
		UtilityClass.OutputLogFile("inside thread - search finished : current time:"+System.currentTimeMillis());
		// tick covers the whole search, from opening the index to reading the last hit.
		return stateMonitor.OnSearchFinished(parsedString,
				results, tick,
				stopRequested || stateMonitor.stop(), selectedFile, selectedFileTime);// show search time, total file
	}


	
	/**
	 * Lists every live document of the main index as fileno;filedate;filesize, for example
	 * C:\a.txt;1234;56, and sorts the lines as strings, which orders them by path first. Each
	 * message of an archive shares the archive's path, so it gives its own line. A stop ends the
	 * loop and returns the partial list unsorted.
	 */
	public List listIndexedFiles()
	{
		this.stateMonitor.OnBeginNonRealItemIndexing();

		List list = new ArrayList();
		FSDirectory directory = null;
		DirectoryReader indexReader = null;

		try
		{
			directory = FSDirectory
					.open(Paths.get(indexPath));
			indexReader = DirectoryReader.open(directory);
			// Deleted documents stay in their segments until a merge, so they are skipped here.
			Bits liveDocs = MultiFields.getLiveDocs(indexReader);

			// Deleted documents stay in their segments until a merge, so the live-docs bits decide
			// which entries are still valid.
			for (int i = 0; i < indexReader.maxDoc(); i++)
			{
				if (UtilityClass.DebugMode)
				{
					System.out
							.println("indexSavingFolder, indexReader.maxDoc()="
									+ indexPath + indexReader.maxDoc());
				}
				if (this.stopRequested || this.stateMonitor.stop())
				{
					if (UtilityClass.DebugMode)
					{
						System.out.println("myinterface.stop is true");
					}
					break;
				}
				if (liveDocs != null && !liveDocs.get(i))
				{
					continue;
				}
				Document hitDoc = indexReader.document(i);
				// Folder documents have filesize too, so they appear here alongside files and
				// messages.
				list.add(hitDoc.get("fileno") + ";" + hitDoc.get("filedate")
						+ ";" + hitDoc.get("filesize"));
				this.stateMonitor.OnCreateSnapshot(hitDoc.get("fileno"));
			}
		}
		catch (Exception e)
		{
			if (UtilityClass.DebugMode)
			{
				System.out.println(e.getMessage());
			}
			UtilityClass.OutputLogFile(e.getMessage());
		}
		finally
		{
			IOUtils.closeQuietly(indexReader, directory);
		}

		// The stop state is read again after the loop, so a stop that came during reading also
		// leaves the list unsorted.
		boolean bStop = (this.stopRequested || this.stateMonitor.stop());
		if (!bStop && list.size() != 0)
		{
			if (UtilityClass.DebugMode)
			{
				System.out.println("before sorting the indexing data: filename");
			}
			Collections.sort(list);
			if (UtilityClass.DebugMode)
			{
				System.out.println("after sorting the indexing data: filename");
			}
		}
		return list;
	}
		
	/**
	 * 根据命中行号查找页号
	 * @param lineno
	 * @param fno
	 * @return
	 */
	public int findPageNumber(int lineno, String fno)
	{
		int pageno = 1;

		try
		{
			FSDirectory directory = FSDirectory
					.open(Paths.get(indexPath + File.separator + "subIndex2"));
			DirectoryReader indexReader = DirectoryReader.open(directory);
			IndexSearcher searcher = new IndexSearcher(indexReader);

			// search the last page whose start line is not after lineno
			Filter fnoFilter = new TermFilter(new Term("fileno", fno));

			Query queryStartLine = NumericRangeQuery.newIntRange("startlineno",
					1, lineno, false, true);
			SortField sortField = new SortField("pageno", SortField.Type.INT, true);
			Sort sort = new Sort(sortField); // 按页号降序排列

			// The filter keeps only entries whose unstored fileno key equals fno exactly, without
			// affecting scores.
			TopFieldDocs result = searcher.search(queryStartLine, fnoFilter,
					this.maxDocs, sort);
			if (result.scoreDocs.length > 0)
			{
				ScoreDoc scoreDoc = result.scoreDocs[0];
				Document hitDoc = searcher.doc(scoreDoc.doc);

				pageno = Integer.valueOf(hitDoc.get("pageno"));
				System.out.println("find the correct page: " + pageno);
			}
			indexReader.close();
			directory.close();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return pageno;
	}

	// returns all indexed lines of a file; for pst, messageTime is the message
	// date appended to the path
	public String[] getLineContents(String fno, String messageTime)
			throws IOException
	{
		// Returns the text of all indexed lines of one file or message, as an array in the
		// searcher's hit order. No sort is given, so that order is the searcher's relevance order
		// rather than lineno. At most maxDocs lines are returned. It returns null when the calling
		// thread is cancelled. Open and search errors propagate to the caller.
		IndexSearcher searcher = null;
		TextAnalyzer textAnalyzer = null;
		DirectoryReader indexReader = null;
		FSDirectory directory = null;
		TopDocs docs;
		ScoreDoc[] hitScoreDocs;
		String[] lines = null;

		directory = FSDirectory
				.open(Paths.get(indexPath + File.separator + "subIndex"));
		indexReader = DirectoryReader.open(directory);
		searcher = new IndexSearcher(indexReader);

		textAnalyzer = new TextAnalyzer();
		TextAnalyzer.configure(
				configclass.getInstance("config.xml")
						.getLemminationOption());

		Query query;
		// A message's lines are found under the archive path, a backslash and messageTime, the
		// same key indexItem wrote.
		if (fno.toLowerCase().endsWith(".pst"))
		{
			// PST
			query = new TermQuery(new Term("fileno", fno
					+ "\\" + messageTime));
		}
		else
		{
			query = new TermQuery(new Term("fileno", fno));
		}

		docs = searcher.search(query, this.maxDocs);

		hitScoreDocs = docs.scoreDocs;
		lines = new String[hitScoreDocs.length];

		// Cancellation is signalled by the thread's name ending in UtilityClass.CANCEL_SUFFIX. It
		// is checked before each hit, and the index is closed before returning null.
		for (int i = 0; i < hitScoreDocs.length; i++)
		{
			// 退出
			if (Thread.currentThread().getName().endsWith(UtilityClass.CANCEL_SUFFIX))
			{
				textAnalyzer.close();
				indexReader.close();
				directory.close();
				return null;
			}

			ScoreDoc hitScoreDoc = hitScoreDocs[i];
			Document doc = searcher.doc(hitScoreDoc.doc);

			LineHit line = new LineHit();
			line.lineContent = doc.get("linecontent");
			line.lineNo = doc.get("lineno");
			lines[i] = line.lineContent;

		}

		textAnalyzer.close();
		indexReader.close();
		directory.close();

		return lines;
	}

	/**
	 * 在行索引中搜索文件的命中行
	 * 
	 * @param fno
	 *            file path
	 * @param messageTime
	 *            for pst, the message date appended to the path
	 * @param searchStr
	 * @return
	 */
	public LineHit[] searchFileLines(String fno, String messageTime,
			String searchStr) throws IOException, ParseException
	{
		// Searches the line index of one file or message and returns the matching lines with their
		// numbers, in ascending line order. Unlike search2, terms without an explicit operator are
		// always joined by OR, so foo bar matches lines with either word. NEAR expressions use the
		// same span query, on linecontent. Parse and I/O errors propagate, and a cancelled thread
		// gets null.
		IndexSearcher searcher = null;
		TextAnalyzer textAnalyzer = null;
		DirectoryReader indexReader = null;
		FSDirectory directory = null;
		TopFieldDocs docs;
		ScoreDoc[] hitScoreDocs;
		LineHit[] lines = null;

		UtilityClass.OutputLogFile("searchFileIndex");

		directory = FSDirectory
				.open(Paths.get(indexPath + File.separator + "subIndex"));
		indexReader = DirectoryReader.open(directory);
		searcher = new IndexSearcher(indexReader);

		Query query = null;
		textAnalyzer = new TextAnalyzer();
		TextAnalyzer.configure(
				configclass.getInstance("config.xml")
						.getLemminationOption());

		int dist = UtilityClass.getNearDistance(searchStr);
		if (-1 != dist)
		{
			SpanQuery q1 = IndexingService.service.spanTerm("linecontent", UtilityClass.NEAR_LEFT);
			SpanQuery q2 = IndexingService.service.spanTerm("linecontent", UtilityClass.NEAR_RIGHT);
			query = new SpanNearQuery(new SpanQuery[]
			{ q1, q2 }, dist, true);
		}
		else
		{
			QueryParser parser = new QueryParser("linecontent", textAnalyzer);
			parser.setDefaultOperator(QueryParser.OR_OPERATOR);

			query = parser.parse(searchStr);
		}
		Filter fnoFilter;
		// The filter key must be built exactly as indexItem built it, or no line matches.
		if (fno.toLowerCase().endsWith(".pst"))
		{
			// PST
			fnoFilter = new TermFilter(new Term("fileno", fno + "\\" + messageTime));
		}
		else
		{
			fnoFilter = new TermFilter(new Term("fileno", fno));
		}

		UtilityClass.OutputLogFile("filename:" + fno + " size:" + UtilityClass.getFileSize(new File(fno)) + " query=" + query.toString());
		// Ascending sort on the lineno doc values written by indexLines.
		SortField sortField = new SortField("lineno", SortField.Type.INT);
		Sort sort = new Sort(sortField); // lineno排序
		UtilityClass.OutputLogFile("sort=" + sort.toString());
		// maxDocs caps the number of matching lines returned.
		docs = searcher.search(query, fnoFilter, this.maxDocs, sort);

		hitScoreDocs = docs.scoreDocs;
		lines = new LineHit[hitScoreDocs.length];
		UtilityClass.OutputLogFile("loop the search result, hit length=" + hitScoreDocs.length);

		for (int i = 0; i < hitScoreDocs.length; i++)
		{
			// 退出
			if (Thread.currentThread().getName().endsWith(UtilityClass.CANCEL_SUFFIX))
			{
				textAnalyzer.close();
				indexReader.close();
				directory.close();
				return null;
			}

			ScoreDoc hitScoreDoc = hitScoreDocs[i];
			Document doc = searcher.doc(hitScoreDoc.doc);

			LineHit line = new LineHit();
			line.lineContent = doc.get("linecontent");
			line.lineNo = doc.get("lineno");
			lines[i] = new LineHit();
			lines[i].lineContent = line.lineContent;
			lines[i].lineNo = line.lineNo;
			if (UtilityClass.DebugMode)
			{
				System.out.println("lineno:" + line.lineNo);
			}
		}

		textAnalyzer.close();
		indexReader.close();
		directory.close();

		return lines;
	}

	/**
	 * 转换中作为高亮显示的检索式
	 * 
	 * @param searchString
	 * @return
	 */
	private static String buildHighlightPattern(String searchString)
	{
		// Turns a query into a |-separated list of words for highlighting. It removes parentheses
		// and the operator words AND, NOT and OR followed by a space, splits on spaces and strips
		// outer quotes. Each word is normalized by the analyzer unless the query contains a *. For
		// example, rep* OR sales gives rep*|sales.
		TextAnalyzer textAnalyzer;
		String[] keys;
		String result = "";

		// The operators are matched in upper case with a trailing space, so lower-case and, or and
		// not stay as keys.
		keys = searchString.replace("(", "").replace(")", "").replaceAll("AND |NOT |OR ", "").split(" +");
		// With a wildcard present, keys are kept as typed so the * is not changed by
		// normalization.
		if (searchString.indexOf("*") == -1)
		{
			textAnalyzer = new TextAnalyzer();
			TextAnalyzer.configure(
					configclass.getInstance("config.xml")
							.getLemminationOption());
		}
		else
		{
			textAnalyzer = null;
		}

		for (String key : keys)
		{
			if (key.startsWith("\""))
			{
				key = key.substring(1);
			}
			if (key.endsWith("\""))
			{
				key = key.substring(0, key.length() - 1);
			}

			String word;
			if (textAnalyzer == null)
			{
				word = key;
			}
			else
			{
				word = textAnalyzer.normalize(key);
			}
			if (result.isEmpty())
			{
				result = word;
			}
			else
			{
				result += "|" + word;
			}
		}
		// 如果以空格为定界符，转换为逻辑与搜索
		String mode = configclass.getInstance("config.xml")
				.getIsFixedKeyword();
		// In mode 0, spaces left inside the pattern, such as those from normalized keys, also
		// become separators.
		if ("0".equals(mode))
		{
			result = result.replace(" ", "|");
		}

		if (textAnalyzer != null)
		{
			textAnalyzer.close();
		}

		return result;
	}

	/**
	 * Static, so it sets the listener for every instance. It must be set before indexing, deletion
	 * or search, since those call stateMonitor without a null check.
	 */
	public static void setStateMonitor(InterfaceAsynSearchDisplayEvent stateMonitor)
	{
		SearchIndexer.stateMonitor = stateMonitor;
	}

	/**
	 * Compares the drive identifier recorded in config, from getIndexDataHDSerialNo, with the
	 * volume under indexDir. With no recorded identifier it clears an existing index and returns
	 * true. On a match it returns true. Otherwise it looks for the identifier on drive letters A
	 * to Z. When found on another letter, it moves indexDir to that letter, saves config if the
	 * new folder exists, and notifies the listener, for example E:\idx becoming F:\idx. When the
	 * identifier is not found it reports a disk change and returns false.
	 */
	public static boolean checkIndexDrive()
	{
		String sourcePath = configclass
				.getInstance("config.xml")
				.getIndexDir();
		String sourceDrive = configclass.getInstance("config.xml")
				.getIndexDataHDSerialNo();

		// An empty identifier leads to the existing index being cleared, and indexing still
		// proceeds.
		if (sourceDrive.isEmpty())
		{
			// 如果没有检测到盘符，说明已经变化了，需要清空文件记录
			if (new File(sourcePath).exists())
			{
				IndexingService.service.clearIndex();
			}
			return true;
		}

		// the index folder is still on the recorded volume (any file system)
		if (sourceDrive.equalsIgnoreCase(HardDiskMap.volumeOf(sourcePath)))
		{
			return true;
		}

		char c;
		boolean found = false;
		// After a match the loop breaks with c holding the matching letter, which the code below
		// uses.
		for (c = 'A'; c <= 'Z'; c++)
		{
			String drive = IndexingService.service.driveOf(String.valueOf(c));
			if (sourceDrive.equalsIgnoreCase(drive))
			{
				found = true;
				break;
			}
		}

		if (found)
		{
			// 如果有变化，修改配置信息
			if (!String.valueOf(c).equalsIgnoreCase(sourcePath.substring(0, 1)))
			{
				// Only the first character, the drive letter, is replaced; the rest of the path is
				// kept.
				String sourcePathNew = c + sourcePath.substring(1);
				// 如果新的目录存在，可以顺利切换
				if (new File(sourcePathNew).exists())
				{
					configclass.getInstance("config.xml")
							.setIndexDir(sourcePathNew);
					configclass.getInstance("config.xml").Save();
				}

				// The listener is notified of the change even when the folder on the new letter
				// does not exist and config is left unchanged.
				stateMonitor.NotifyIndexFolderChange(sourcePath, sourcePathNew);

				return true;
			}

			return true;
		}
		else
		{
			// Returning false makes startIndexing fail before any writer opens.
			stateMonitor.NotifyDiskChange("");

			return false;
		}
	}
}
