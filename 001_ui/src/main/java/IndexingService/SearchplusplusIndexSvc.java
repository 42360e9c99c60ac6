/*
 * A background service that watches the folders listed in config.xml and indexes changes on a
 * timer. run() starts one folder monitor for each include path and records its watch id. It then
 * registers an IndexEventHandler with SearchIndexer and, until stop() clears isRunning, sleeps
 * Interval ms and processes the real-time queue. All monitors are ended on a normal exit and after
 * an exception.
 */
package IndexingService;

import biz.FolderMonitorManager;
import biz.SearchIndexer;
import biz.configclass;
import biz.searchFolder;

import ui.IndexingManager;
import ui.UtilityClass;

public class SearchplusplusIndexSvc implements Runnable{
    /**
     * Volatile so that stop() called from another thread is seen by the loop in run().
     */
    private volatile boolean isRunning = false;
    /**
     * Milliseconds between queue passes; after stop() the loop can still take up to one sleep plus
     * one queue pass to finish.
     */
    private int Interval = 20000;

    public void run() {
        try {
        	isRunning = true;
        	searchFolder sf = new searchFolder();
            configclass.getInstance("config.xml").getSearchFolder(sf);
            
            String strAllIncludePath = sf.getAllIncludePath();
            // "C:\a;;D:\b" gives an empty middle entry, which the check below skips.
            String [] strIncludeList = strAllIncludePath.split(";");
            for( int i=0; i<strIncludeList.length; i++) {
            	if( strIncludeList[i] == null || strIncludeList[i].trim().isEmpty() )
            		continue;
            	
            	if( UtilityClass.DebugMode)
            		System.out.println(strIncludeList[i]);
                int nWatch = FolderMonitorManager.startMonitorFolder(strIncludeList[i]);
                FolderMonitorManager.getWatchList().add(nWatch);
            }
         
        	IndexEventHandler ahandler = new IndexEventHandler();
        	SearchIndexer.setStateMonitor(ahandler);
        	UtilityClass.OutputLogFile("monitoring the folder", true);
        	// The loop sleeps before its first pass, so the first queue run happens about 20
        	// seconds after start.
        	while( isRunning ){
        		Thread.sleep(Interval);
        	
        		// The flag is raised only while the queue is being processed.
        		UtilityClass._ServiceIndexing = true;
        		IndexingManager.getFileIndexingQue().QueHandlerRealTime(sf);
        		UtilityClass._ServiceIndexing = false;
        	}

         
        	UtilityClass.OutputLogFile("end monitoring the folder", true);
        	FolderMonitorManager.EndMonitorFolders(null);
        }catch ( Exception e) {
           
            e.printStackTrace();
            // The watches started above end with the service.
            UtilityClass._ServiceIndexing = false;
            FolderMonitorManager.EndMonitorFolders(null);
        }
    }

    /**
     * Runs the service in the working directory (config.xml) until the process ends.
     */
    public static void main(String[] args) {
        new SearchplusplusIndexSvc().run();
    }

    //Stop monitoring
    public void stop() {
            // Only clears the flag; a sleep or queue pass already under way runs to the end.
            isRunning = false;
        
    }
}
