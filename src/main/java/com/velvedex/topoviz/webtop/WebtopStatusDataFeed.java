package com.velvedex.topoviz.webtop;

import com.velvedex.av.common.AVException;
import com.velvedex.av.common.DataFeedIfc;
import com.velvedex.av.common.DataFeedListenerIfc;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * Controls the feed of alert status data from the Webtop server.
 * 
 */
public class WebtopStatusDataFeed
{
	private static final String WEBTOP_MAP_STATE = "/WebtopMapState";

	private String m_ContextPath;

	private DataFeedIfc m_DataFeed;

	private int m_UpdatePeriod;

	private HashSet m_Listeners = new HashSet();

	private DataFeedProxyLister m_ProxyListener;

	public WebtopStatusDataFeed(String contextPath)
	{
		m_ContextPath = contextPath;
	}

	/**
	 * Sets the rate at which status updates are populated to all subscribers
	 * 
	 * @param updatePeriod
	 *            in seconds
	 */
	public void setUpdatePeriod(int updatePeriod)
	{
		m_UpdatePeriod = updatePeriod;
	}

	public synchronized void addListener(WebtopStatusDataFeedListener l)
	{
		m_Listeners.add(l);
	}

	public synchronized void removeListener(WebtopStatusDataFeedListener l)
	{
		m_Listeners.remove(l);
	}

	public synchronized void clearListeners()
	{
		m_Listeners.clear();
	}

	/**
	 * Attempts to establish a session with the Webtop server for the specified
	 * map name. The Webtop session is anonymous and should only be used if
	 * anonymous access has been provided on the Webtop maps
	 * 
	 * @param mapName
	 */
	public synchronized void startFeed(String mapName)
			throws WebtopStatusDataFeedException
	{
		// Any running feed is stopped first, so one instance drives at most one map at a time.
		stopFeeding();

		WebtopEntityStateFeeder feeder = new WebtopEntityStateFeeder(
				m_ContextPath + WEBTOP_MAP_STATE, mapName, m_UpdatePeriod);

		try
		{
			// The thread is started before the proxy listener is added, so updates from the first
			// poll can be missed.
			feeder.startFeeding();

			feeder.addDataFeedListener(getProxyListener());

			// The feed is stored only on success; if startFeeding throws, isFeeding stays false.
			m_DataFeed = feeder;
		}
		catch (AVException e)
		{
			throw new WebtopStatusDataFeedException(e);
		}
	}

	/**
	 * Attempts to establish a session with the Webtop server for the specified
	 * map name, re-using the session identified by the supplied session id.
	 * 
	 * @param mapName
	 * @param webtopSessionId
	 */
	public synchronized void startFeed(String mapName, String webtopSessionId)
			throws WebtopStatusDataFeedException
	{
		stopFeeding();

		WebtopEntityStateFeeder feeder = new WebtopEntityStateFeeder(
				m_ContextPath + WEBTOP_MAP_STATE, mapName, m_UpdatePeriod,
				webtopSessionId);

		try
		{

			feeder.startFeeding();

			feeder.addDataFeedListener(getProxyListener());

			m_DataFeed = feeder;
		}
		catch (AVException e)
		{
			throw new WebtopStatusDataFeedException(e);
		}
	}

	public synchronized boolean isFeeding()
	{
		return m_DataFeed != null;
	}

	/*
	 * Stops polling for new updates
	 */
	public synchronized void stopFeeding()
	{
		if (isFeeding())
		{
			m_DataFeed.stopFeeding();

			// The same proxy instance is shared across feeds, so removing it here only detaches it
			// from this feed.
			m_DataFeed.removeDataFeedListener(getProxyListener());

			m_DataFeed = null;
		}
	}

	private DataFeedProxyLister getProxyListener()
	{
		if (m_ProxyListener == null)
		{
			m_ProxyListener = new DataFeedProxyLister();
		}

		return m_ProxyListener;
	}

	/**
	 * Passes the max severity to the list of listeners
	 * 
	 * @param entityId
	 * @param severity
	 */
	private synchronized void fireDataReceived(String entityId, int severity)
	{
		WebtopStatusDataFeedListener l;
		Iterator listeners = m_Listeners.iterator();
		while (listeners.hasNext())
		{
			l = (WebtopStatusDataFeedListener) listeners.next();

			l.severityUpdate(entityId, severity);
		}
	}

	/**
	 * Passes to the list of listeners
	 * 
	 * @param isAdjusting
	 */
	private synchronized void fireIsAdjusting(boolean isAdjusting)
	{
		WebtopStatusDataFeedListener l;
		Iterator listeners = m_Listeners.iterator();
		while (listeners.hasNext())
		{
			l = (WebtopStatusDataFeedListener) listeners.next();

			l.isAdjusting(isAdjusting);
		}
	}

	/**
	 * 
	 * Private inner class to proxy the DataFeed listening for the Webtop data
	 * feed. This is necessary so we do not expose to the outside world the
	 * WebtopEntityStateFeeder API.
	 */
	private class DataFeedProxyLister implements DataFeedListenerIfc
	{
		/**
		 * Entries that carry no MaxSeverity, such as parse errors or too few fields, are dropped
		 * without telling listeners.
		 */
		public void newDataReceived(DataFeedIfc source, String entityId, Map map)
		{
			// Strip trailing backslash
			if (entityId.endsWith("\\"))
			{
				// Removes one trailing '\' so listeners get the bare entity id.
				entityId = entityId.substring(0, entityId.length() - 1);
			}

			Object maxObj = map.get("MaxSeverity");
			if (maxObj != null)
			{
				int maxSeverity = ((Integer) maxObj).intValue();

				fireDataReceived(entityId, maxSeverity);
			}

		}

		public void setIsAdjusting(boolean isAdjusting)
		{
			fireIsAdjusting(isAdjusting);
		}
	}
}
