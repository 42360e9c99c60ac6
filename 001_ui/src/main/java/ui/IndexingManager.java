/*
 * Holds one queue created at class load and returns that same instance to every caller.
 */
package ui;

public class IndexingManager
{
	private static RealTimeFileIndexingQueue fileQueue = new RealTimeFileIndexingQueue(); 
	public static RealTimeFileIndexingQueue getFileIndexingQue()
	{
		return fileQueue;
	}
}
