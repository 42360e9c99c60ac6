/*
 * Starts or stops a MyFileAlterationMonitor on its own thread. init must be called before start()
 * to pass in the monitor and the direction. A stop request calls stop and returns at once. A start
 * request first joins any live thread that already has the monitor-thread name, then takes that
 * name itself, so successive start threads run their monitors one after another.
 */
package ui;

public class FolderMonitorThread extends Thread {

	MyFileAlterationMonitor _monitor = null;
	boolean _bStart = true;
	public  void init(MyFileAlterationMonitor monitor, boolean bStart)
	{
		_monitor = monitor;
		_bStart = bStart;
	}
	@Override
	public void run()
	{
		try
		{
			if(UtilityClass.DebugMode) System.out.println("Before OnlyOneInstance()");
			
			// The stop path runs before the wait and before renaming, so a stop thread never
			// blocks, and later start threads never wait on it.
			if(_monitor != null && !_bStart)
			{
				if(UtilityClass.DebugMode) System.out.println("call monitor.stop");
				_monitor.stop();
				return;
			}
			
			OnlyOneInstance();
			
			if(UtilityClass.DebugMode) System.out.println("After OnlyOneInstance()");
			
			// The name is taken only after the wait, so OnlyOneInstance cannot find this thread
			// itself.
			this.setName(UtilityClass._threadMonitorFolder);

			if (_monitor != null) 
			{		
				if(_bStart)
				{
					if(UtilityClass.DebugMode) System.out.println("run();start");
					_monitor.start(); 
				}
				else
				{
					if(UtilityClass.DebugMode) System.out.println("run();stop");
				}

			}
		}
		catch(Exception e)
		{
			UtilityClass.OutputLogFile("monitor start error" + e.getMessage());
		}

	}
	
	// Waits for a previously started monitor thread to finish before this one takes over.
	private void OnlyOneInstance()
	{
		try
		{
			// The array is sized from activeCount at this moment. Only the first thread with the
			// monitor name is joined, and an interrupted wait is logged before the monitor still
			// starts.
			int threadCnt = Thread.activeCount();
			{
				Thread[] threadArray = new Thread[threadCnt];
				Thread.enumerate(threadArray);
				for (int i = 0; i < threadCnt; i++) {
					if(UtilityClass.DebugMode) System.out.println("onlyOneinstance: " + threadCnt + "-"+ i + ":" + threadArray[i].getName());
					if (UtilityClass._threadMonitorFolder.equals(threadArray[i].getName())) {
						threadArray[i].join();
						break;
					}
				}
			}
		}
		catch(Exception e)
		{
			UtilityClass.OutputLogFile("error in stop the previous index creating thread.");
		}
	}
}
