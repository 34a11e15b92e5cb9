package com.velvedex.topoviz.webtop;

import com.velvedex.av.common.AVException;
import com.velvedex.av.common.DataFeedIfc;
import com.velvedex.av.common.DataFeedListenerIfc;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 
 * This class obtains alarm status data for a single dynamic map from the Webtop
 * server. The optional parameter can be used to specify a session id which can
 * be used to re-instate a session which was established via Webtop. If it is
 * specified then it is added to the HTTP connection Cookie which makes it look
 * as though it came from a client with a matching session id.
 */
public class WebtopEntityStateFeeder implements DataFeedIfc
{
	/**
	 * Iterated by the polling thread while add and remove run on other threads; a
	 * copy-on-write list lets each iteration work on a stable snapshot.
	 */
	private List m_DataFeedListeners;

	private String m_SessionId = null;

	private String m_MapStateURL;

	private String m_MapName;

	private int m_UpdatePeriod;

	private FeederThread m_FeederThread;

	public static final int NUM_RETRIES = 3;

	public WebtopEntityStateFeeder(String mapStateURL, String mapName,
			int updatePeriod)
	{
		m_DataFeedListeners = new CopyOnWriteArrayList();
		m_MapStateURL = mapStateURL;
		m_MapName = mapName;
		m_UpdatePeriod = updatePeriod;
	}

	/**
	 * Use this constructor if you want to pick up a Webtop session id which came
	 * from another source.
	 * 
	 * @param mapStateURL
	 * @param mapName
	 * @param updatePeriod
	 * @param sessionId
	 */
	public WebtopEntityStateFeeder(String mapStateURL, String mapName,
			int updatePeriod, String sessionId)
	{
		this(mapStateURL, mapName, updatePeriod);

		m_SessionId = sessionId;
	}

	public void addDataFeedListener(DataFeedListenerIfc l)
	{
		m_DataFeedListeners.add(l);
	}

	public void removeDataFeedListener(DataFeedListenerIfc l)
	{
		m_DataFeedListeners.remove(l);
	}

	protected void setIsAdjustingToListeners(long when, boolean isAdjusting)
	{
		DataFeedListenerIfc listener = null;
		Iterator iter = m_DataFeedListeners.iterator();
		while (iter.hasNext())
		{
			listener = (DataFeedListenerIfc) iter.next();

			listener.setIsAdjusting(isAdjusting);
		}
	}

	protected void sendNewDataReceivedToListeners(String entityId, Map map)
	{
		DataFeedListenerIfc listener = null;
		Iterator iter = m_DataFeedListeners.iterator();
		while (iter.hasNext())
		{
			listener = (DataFeedListenerIfc) iter.next();

			listener.newDataReceived(this, entityId, map);
		}

	}

	/**
	 * @param entityState
	 * @return Map
	 */
	private static Map parseEntityStatusLine(String entityState)
	{
		// Only the three summary values are stored; the per-level counts are parsed just to check
		// that they are integers.
		Map entityMap = new HashMap();

		/*
		 * Sample entityState string : <max severity>,<min severity>,alarm
		 * count,<severity level[1]>..<severity level[n]>
		 * 
		 * 2,1,10,0,0,3,5,2
		 * 
		 * In above example there are 5 severity levels. <max
		 * severity> = 2, <min severity> = 1 <alarm count> = 10 (i.e. <severity
		 * level[1]>+<severity level[2]>+.....+<severity level[n]> = 10) Severity
		 * level[1] = 0 , Severity level[2] = 0 , Severity level[3] = 3 etc...
		 */

		String value = "";

		StringTokenizer st = new StringTokenizer(entityState, ",");

		int tokens = st.countTokens();

		// The minimum tokens allowed are <max severity>,<min severity>,alarm count
		// and 1 severity level[1]
		if (tokens < 4)
		{
			// Too few fields gives an empty map with no "ErrorMessage" key, so listeners see
			// neither severity nor error.
			return entityMap;
		}

		// The array size is fixed from countTokens, so every token after the first three fits. For
		// "2,1,10,0,0,3,5,2" it holds 5 levels.
		int[] severityLevels = new int[tokens - 3];

		try
		{
			int maxSeverity = Integer.parseInt((String) st.nextElement());
			int minSeverity = Integer.parseInt((String) st.nextElement());
			int alarmCount = Integer.parseInt((String) st.nextElement());

			int count = 0;
			while (st.hasMoreElements())
			{
				value = (String) st.nextElement();

				severityLevels[count] = Integer.parseInt(value);
				count++;
			}

			entityMap.put("MaxSeverity", new Integer(maxSeverity));
			entityMap.put("MinSeverity", new Integer(minSeverity));
			entityMap.put("Metric", new Integer(alarmCount));
		}
		catch (Exception e)
		{
			// A non-numeric field leaves only "ErrorMessage" in the map, with no MaxSeverity, so
			// that entity gets no severity update.
			entityMap.put("ErrorMessage", e.getMessage());
			System.err.println("Invalid status update received : "
					+ e.getMessage());
		}

		return entityMap;
	}

	/**
	 * Reads a URL which we are guaranteed the response is a string. Typically
	 * used for reading a URL which has CGI parameters so we are only loading a
	 * single string.
	 * 
	 * @param strURL
	 * @param sessionId
	 *            optional session id - will be used to set JSESSIONID cookie
	 *            for the connection.
	 * 
	 * @return String
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	private static String readURL(String strURL, String sessionId)
			throws IOException
	{
		StringBuffer resultData = new StringBuffer();
		URL URLtoRead = new URL(strURL);
		URLConnection uConn;
		DataInputStream urlstream;
		String line;
		boolean done = false;

		uConn = URLtoRead.openConnection();
		uConn.setUseCaches(false);

		// Construct session in order to identify the user if a session id has
		// been provided.
		if (sessionId != null)
		{
			// Sending the id as a JSESSIONID cookie lets the request join an existing Webtop
			// servlet session.
			uConn.setRequestProperty("Cookie", "JSESSIONID=" + sessionId);
		}

		urlstream = new DataInputStream(uConn.getInputStream());

		// Every line gets a trailing newline, so the caller's tokenizer can split entries on "\n"
		// as well as "|".
		while (!done)
		{
			line = urlstream.readLine();
			if (line == null)
			{
				done = true;
			}
			else
			{
				resultData.append(line);
				resultData.append("\n");
			}
		}

		urlstream.close();

		return resultData.toString();
	}

	/**
	 * Starts the separate thread which will periodically poll for updates to
	 * the alarm state
	 */
	public synchronized void startFeeding() throws AVException
	{
		// Only one polling thread per feeder; a second start fails until stopFeeding has run.
		if (m_FeederThread != null)
		{
			throw new AVException("WebtopEntityStateFeeder already feeding.");
		}

		m_FeederThread = new FeederThread();
		m_FeederThread.start();
	}

	/**
	 * Stops the polling thread
	 */
	public synchronized void stopFeeding()
	{
		// Throws NullPointerException if feeding was never started. The thread only notices the
		// flag once its current sleep ends.
		m_FeederThread.stopPolling();
		m_FeederThread = null;
	}

	public String toString()
	{
		return "WebtopEntityStateFeeder " + System.identityHashCode(this)
				+ " for " + m_MapName + "  period: " + m_UpdatePeriod;
	}

	/**
	 * Processes updates to de-compose into the data and forward on to the
	 * listeners as a map.
	 * 
	 */
	class FeederThread extends Thread
	{
		/**
		 * Not volatile, so the change made by stopPolling from another thread may not be seen
		 * promptly.
		 */
		private boolean stopped = false;

		public void run()
		{
			int readAttemptCount = 0;
			int parseAttemptCount = 0;
			boolean tryFailure;
			String urlResponse;

			while (!stopped)
			{
				urlResponse = null;
				tryFailure = false;

				try
				{
					urlResponse = readURL(m_MapStateURL + "?mapName="
							+ URLEncoder.encode(m_MapName, "UTF-8"), m_SessionId);
					// The counter counts consecutive failures only; a good read resets it.
					readAttemptCount = 0;
				}
				catch (IOException e3)
				{
					readAttemptCount++;
					tryFailure = true;

					// Polling stops after NUM_RETRIES (3) failed reads in a row, roughly three
					// update periods.
					if (readAttemptCount == NUM_RETRIES)
					{
						stopped = true;

						System.err
								.println("Error reading alert status updates from URL: "
										+ m_MapStateURL
										+ " : "
										+ e3.getMessage());
					}
				}

				if (!tryFailure)
				{
					// A reply starting with "not auth" ends polling for good; it is not retried.
					if (urlResponse.startsWith("not auth"))
					{
						// We have not been authorised to view the status
						// updates so no more processing.
						stopped = true;

						System.out
								.println("Not authorised to receive alert status updates from Webtop : "
										+ urlResponse);
					}
					else if (urlResponse.indexOf("Inaccessible Map") != -1)
					{
						stopped = true;

						System.out
								.println("Unable to access alert status map.");
					}
					else
					{
						// Read string from offset position
						String strUpdate = urlResponse.substring(urlResponse
								.indexOf("|") + 1);

						String Node;
						String statusString;

						// Listeners get true before the batch and false after it. If parsing
						// throws, false is never sent for that batch.
						setIsAdjustingToListeners(0L, true);
						try
						{
							StringTokenizer st = new StringTokenizer(strUpdate, "|\n");
							int delimOffset;

							while (st.hasMoreTokens())
							{
								String szBuff = st.nextToken();
								// Each entry looks like "<node>\...:<status>". An entry with no
								// '\' makes substring throw, which counts as a parse failure.
								delimOffset = szBuff.indexOf('\\');
								Node = szBuff.substring(0, delimOffset);

								// The ':' is looked for from the backslash onward, so colons
								// inside the node name are not taken as the separator.
								delimOffset = szBuff.indexOf(':', delimOffset);

								statusString = szBuff.substring(delimOffset + 1);
								Map map = parseEntityStatusLine(statusString);
								sendNewDataReceivedToListeners(Node, map);
							}

							parseAttemptCount=0;
							setIsAdjustingToListeners(0L, false);

						}
						catch (Exception e3)
						{
							parseAttemptCount++;
							if (parseAttemptCount == NUM_RETRIES)
							{
								stopped = true;

								System.err
										.println("Error parsing alert status updates from URL: "
												+ m_MapStateURL
												+ " : "
												+ e3
														.getMessage());
							}                          
						}

					}
				}

				try
				{
					// The period is in seconds. A period of 0 means the loop polls with no delay.
					sleep(m_UpdatePeriod * 1000);
				}
				catch (Exception e)
				{
					// An interrupt only logs a message; the loop keeps going unless stopped is
					// set.
					System.err.println("Alert status updates terminated.");
				}
			}
		}

		protected void setIsAdjustingToListeners(long when, boolean isAdjusting)
		{
			DataFeedListenerIfc listener = null;
			Iterator iter = m_DataFeedListeners.iterator();
			while (iter.hasNext())
			{
				listener = (DataFeedListenerIfc) iter.next();

				listener.setIsAdjusting(isAdjusting);
			}
		}

		void stopPolling()
		{
			stopped = true;
		}

	}
}
