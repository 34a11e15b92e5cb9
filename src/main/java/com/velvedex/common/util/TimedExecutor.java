/*
 * Runs a TransBlock on a pooled worker thread and waits no longer than a timeout for it to finish.
 * execute takes a parked runner from the shared stack or starts a new one, hands it the block
 * under consumerMutex, then waits on producerMutex until the runner signals completion. An
 * exception thrown by the block is rethrown to the caller. On timeout the runner is told to stop
 * and is not pushed back onto the stack.
 */
package com.velvedex.common.util;

import com.velvedex.common.config.GenericConfigRepository;

import java.util.Stack;

public class TimedExecutor
{
	static int defaultTimeout;

	static
	{
		// Passes 20000 ms as the fallback value for the lookup.
		defaultTimeout = GenericConfigRepository.getIntegerProperty( "server.props", "server.timeout", 20000 );
	}

	public static int getDefaultTimeoutMs()
	{
		return defaultTimeout;
	}

	/**
	 * Holds idle runners; getRunner pops under its lock, and a new thread is started only when it
	 * is empty.
	 */
	static Stack transBlockRunners = new Stack();

	static TransBlockRunner getRunner()
	{
		TransBlockRunner tbr = null;
		synchronized( transBlockRunners )
		{
			if( !transBlockRunners.isEmpty() )
				tbr = ( TransBlockRunner )transBlockRunners.pop();
		}
		if( tbr != null )
			return tbr;

		tbr = new TransBlockRunner();
		tbr.start();

		return tbr;

	}
	static void doneWithRunner( TransBlockRunner tbr )
	{
		transBlockRunners.push( tbr );

	}

	static class TransBlockRunner extends Thread
	{

		volatile Exception ex;
		volatile Object consumerMutex = new Object();
		volatile Object producerMutex = new Object();
		volatile boolean timedOut;
		volatile boolean done;
		volatile TransBlock tb;
		static int numTbRunners = 0;
		volatile boolean keepRunning = true;

		TransBlockRunner()
		{
			super( "TransBlockRunner " + numTbRunners++ );
			clear();

		}
		void clear()
		{
			// timedOut starts true and only the runner clears it, so a wait that ends without the
			// runner finishing reads as a timeout.
			timedOut = true;
			done = false;
			ex = null;
			tb = null;
		}
		// returns true if timed out and didn't finish
		boolean execBlock( com.velvedex.common.util.TransBlock tb, int timeoutMs )
		{
			synchronized( consumerMutex )
			{
				clear();
				this.tb = tb;
				consumerMutex.notify();

			}
			synchronized( producerMutex )
			{
				// If done is already set, the runner finished and notified before this lock was
				// taken; waiting now would block for the whole timeout.
				if( done ) return timedOut;
				try
				{
					producerMutex.wait( timeoutMs );
				}
				catch( InterruptedException ie )
				{

				}
				this.tb = null; // this will cause the consumer to go back to waiting
				if( !timedOut )
				{
					return false;
				}
				return true;

			}
		}
		Exception getException()
		{
			return ex;
		}

		boolean hasTimedOut()
		{
			return timedOut;
		}

		void stopRunning()
		{
			keepRunning = false;
			synchronized( consumerMutex )
			{
				consumerMutex.notify();

			}

		}
		public void run()
		{
			while( keepRunning )
			{
				synchronized( consumerMutex )
				{
					// The loop re-checks after each wakeup; stopRunning wakes it with keepRunning
					// false so the thread can exit.
					while( tb == null && keepRunning )
					{
						try
						{
							consumerMutex.wait();
						}
						catch( InterruptedException ie )
						{

						}
					}

				}
				try
				{
					tb.doit();
					done = true;
					timedOut = false;
					tb = null;
					synchronized( producerMutex )
					{
						producerMutex.notify();
					}
				}
				catch( Exception e )
				{
					ex = e;
					done = true;
					timedOut = false;
					tb = null;
					synchronized( producerMutex )
					{
						producerMutex.notify();
					}

				}

			}

		}

	}

	public static void execute( com.velvedex.common.util.TransBlock tb ) throws Exception
	{
		execute( tb, defaultTimeout );
	}

	public static void execute( com.velvedex.common.util.TransBlock tb, int timeout ) throws Exception
	{

		TransBlockRunner tbr = getRunner();
		// With a 20000 ms timeout and a block needing 25 s, this returns true.
		boolean timedOut = tbr.execBlock( tb, timeout );

		Exception e = tbr.getException();
		if( e != null )
		{
			doneWithRunner( tbr );
			throw e;
		}
		if( timedOut == true )
		{
			Debug.println( "TimedExecutor: TransBlock " + tb.getDescription() + " timed out." );
			tbr.stopRunning();
			tb.timeoutOccurred();
			// a stopped runner must not be handed out again
			return;

		}
		doneWithRunner( tbr );

	}
}
