package com.velvedex.response.action;

import com.velvedex.common.util.Debug;
import com.velvedex.response.common.DebugIfc;

import java.io.Serializable;

/**
 * EscalationInfo holds the escalation number and guards an escalation
 * so only one thread works on it at a time.
 */

public class EscalationInfo extends ActionResultHolder implements Serializable, DebugIfc
{
	static final long serialVersionUID = -9122000590564930446L;
	protected int escalationNum;
	volatile Thread currentThreadInEscalation;
	volatile Object mutex;

	public EscalationInfo(int escalationNum)
	{
		this.escalationNum = escalationNum;
	}

	/**
	 * The first caller takes the lock without waiting and creates the mutex. The check and the
	 * assignment are done together while holding this object's monitor.
	 */
	public void getLockForEscalation() throws Exception
	{
		synchronized (this)
		{
			if (currentThreadInEscalation == null)
			{
				currentThreadInEscalation = Thread.currentThread();
				mutex = new Object();
				return;
			}
		}

		synchronized (mutex)
		{
			while (!takeLockIfFree())
			{
				Debug.log(Thread.currentThread() + " waiting for " + currentThreadInEscalation + " for Escalation #" + escalationNum);
				try
				{
					// Waits at most 10 seconds at a time before checking the owner again, so a
					// missed notify only delays the wait. Interrupts are ignored.
					mutex.wait(10 * 1000);
				}
				catch (InterruptedException e)
				{
					// do nothing
				}
			}
		}
	}

	private synchronized boolean takeLockIfFree()
	{
		if (currentThreadInEscalation == null || currentThreadInEscalation.equals(Thread.currentThread()))
		{
			currentThreadInEscalation = Thread.currentThread();
			return true;
		}
		return false;
	}

	/**
	 * Any thread can release the lock. All waiters are woken so they check the owner again.
	 */
	public void releaseLockForEscalation()
	{
		currentThreadInEscalation = null;
		if (mutex != null)
		{
			synchronized (mutex)
			{
				mutex.notifyAll();
			}
		}
	}

	public int getEscalationNum()
	{
		return escalationNum;
	}

	public String toString()
	{
		return getEscalationNum()+ "";
	}
}
