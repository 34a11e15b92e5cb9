/*
 * Groups a non-empty list of data sources as read servers and joins their status reports under one
 * tree. Its five state queries return true whatever the servers' state, and incoming connection
 * events are ignored. Listeners are kept without duplicates, and fireConnectionEvent calls them in
 * the order they were added.
 */
package com.velvedex.ncw.datasource;

import com.velvedex.ncoweb.nova.Nova;
import com.velvedex.ncw.NCWReport;
import com.velvedex.ncw.NCWReportRequest;
import com.velvedex.ncw.NCWSimpleReport;
import com.velvedex.wave.utility.Utility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Models a cluster of read servers with a single view.
 */
public class
	NCWDataSourceReadCloud
	implements NCWConnectionListener, NCWConnectionEventDispatcher
	{
	protected List
		_readServers = new
		ArrayList();
	protected List
		_connectionListeners = new
		ArrayList();

	/**
	 * Null gives NullPointerException and an empty list gives IllegalArgumentException. The
	 * caller's list itself is kept, so later changes to it show here. Its elements must be
	 * NCWDataSource, or getReport fails on the cast.
	 */
	public void
		setReadServers(List
		readServers) throws
		NullPointerException, IllegalArgumentException
		{
		if (readServers == null)
			{
			throw new
				NullPointerException();
			}
		if (readServers.size() == 0)
			{
			throw new
				IllegalArgumentException();
			}
		_readServers = readServers;
		}

	public List
		getReadServers()
		{
		return _readServers;
		}

	public synchronized boolean
		isInUnavailable()
		{
		return true;
		}

	public synchronized boolean
		isInConnection_Lost()
		{
		return true;
		}

	public synchronized boolean
		isInConnection_Wait()
		{
		return true;
		}

	public synchronized boolean
		isInAvailable()
		{
		return true;
		}

	public synchronized boolean
		isInConnecting()
		{
		return true;
		}

	public void
		connectionEvent(NCWConnectionEvent
		event)
		{
		}

	public void
		removeConnectionListener(NCWConnectionListener
		connectionListener)
		{
		_connectionListeners.remove(connectionListener);
		}

	/**
	 * contains uses equals, so a listener equal to one already registered is not added again.
	 */
	public void
		addConnectionListener(NCWConnectionListener
		connectionListener)
		{
		if (!_connectionListeners.contains(connectionListener))
			{
			_connectionListeners.add(connectionListener);
			}
		}

	protected void
		fireConnectionEvent(NCWConnectionEvent
		event)
		{
		Iterator it = _connectionListeners.iterator();
		while (it.hasNext())
		{
			NCWConnectionListener cl = (NCWConnectionListener)
				it.next();
			cl.connectionEvent(event);
		}
		}

	public NCWReport
		getReport(NCWReportRequest
		request)
	{
		NCWReport report = new
			NCWSimpleReport();
		Nova novaTree = null;
		// In debug mode the root node is named after the class; otherwise a fixed label is used.
		if (Utility.debug())
		{
			novaTree = new
				Nova(this.getClass().getName());
		}
		else
		{
			novaTree = new
				Nova("MSD Read Cloud");
		}
		// Each server's report content must be a Nova, since it is cast and added as a child node
		// in list order.
		Iterator readServersIterator = _readServers.iterator();
		while (readServersIterator.hasNext())
		{
			NCWDataSource readServer = (NCWDataSource)
				readServersIterator.next();
			NCWReport result = readServer.getReport(request);
			novaTree.addNova((Nova)result.getContent());
		}
		report.setContent(novaTree);
		return (report);
	}
	}
