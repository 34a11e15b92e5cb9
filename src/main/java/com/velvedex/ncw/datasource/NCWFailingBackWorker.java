package com.velvedex.ncw.datasource;

import com.velvedex.ncw.NCWObject;
import com.velvedex.ncw.NCWReport;
import com.velvedex.ncw.NCWReportRequest;
import com.velvedex.ncw.NCWSimpleReport;
import com.velvedex.wave.utility.Utility;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Waits for the configured time on its own thread, then sends one connection event to its
 * listeners.
 */
public class
	NCWFailingBackWorker
	implements
		NCWConnectionEventDispatcher
		, Runnable
		, NCWObject
	{
	/**
	 * Measured in seconds; run multiplies it by 1000 for sleep.
	 */
	protected long
		_sleepTime = 30;
	protected Set
		_connectionListeners = null;
	/** link to the thread on which the failing back worker takes place. Using
	  * this means that we should be able to easily stop the thread if
	  * and when required.
	  */
	protected Thread
		_thread = null;

	/** flag used to indicate whether the failing back worker is blocking
	  * a sleep.
	  */
	protected boolean
		_running = false;

	public boolean
		isRunning()
		{
		return _running;
		}

	public void
		setRunning(boolean
		running)
		{
		_running = running;
		}

	public NCWFailingBackWorker()
	{
		setConnectionListeners(new HashSet());
	}

	protected void
		fireConnectionEvent(NCWConnectionEvent
		connectionEvent)
	{
		Iterator it = getConnectionListeners().iterator();
		NCWConnectionListener listener = null;
		while (it.hasNext())
		{
			listener = (NCWConnectionListener)
				it.next();
			listener.connectionEvent(connectionEvent);
		}
	}

	public NCWReport
		getReport(NCWReportRequest
		request)
	{
		NCWReport report = new
			NCWSimpleReport();
		return report;
	}

	protected Thread
		getThread()
	{
		return _thread;
	}

	protected void
		setThread(Thread
		thread)
	{
		_thread = thread;
	}

	public void
		start()
	{
		// _running stays true until run ends, so only one thread is started at a time.
		if (!isRunning())
			{
			setRunning(true);
			setThread(new Thread(this));
			getThread().start();
			}
	}

	public void
		stop()
	{
		try
			{
			// Throws and prints a stack trace if start was never called, because the thread is
			// still null.
			getThread().interrupt();
			}
		catch (Exception
			e)
			{
			e.printStackTrace();
			}
	}

	public void
	 run()
	{
	 try
		 {
		 Utility.
			 monitor(1, "Failing-back MSDataSource, time for fail back to complete "+
				 getSleepTime()+" seconds.");
		 // An interrupt during the sleep ends the thread quietly, without sending the event.
		 Thread.sleep(getSleepTime()*1000);
		 fireConnectionEvent(new NCWConnectionEvent(this,
			 -105));
		 }
	 catch (InterruptedException e)
		 {
		 }
	 finally
		 {
		 setRunning(false);
		 }
	}

	protected Set
		getConnectionListeners()
	{
		return _connectionListeners;
	}

	public void
		setConnectionListeners(Set
		listeners)
	{
		_connectionListeners = listeners;
	}

  public void removeConnectionListener(NCWConnectionListener connectionListener)
  {
      getConnectionListeners().
          remove(connectionListener);
  }

  public void addConnectionListener(NCWConnectionListener connectionListener)
  {
      // Listeners are held in a Set, so adding the same one twice keeps one entry.
      getConnectionListeners().
          add(connectionListener);
  }

  public long getSleepTime()
  {
    return _sleepTime;
  }

  public void setSleepTime(long sleepTime)
  {
    _sleepTime = sleepTime;
  }
}
