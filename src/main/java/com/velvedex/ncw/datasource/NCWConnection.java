/*
 * Keeps one JDBC connection to an object server up, reports on it and serializes work over it.
 * bringUp and handleConnectionFailed set the connecting flag and start an NCWBringUpWorker with
 * this object. doBringUp retries connecting until it succeeds, then prepares workers, the metadata
 * cache and the version text, and starts the poller. poll, the hook given to the poller, sends a
 * heartbeat query only when the last recorded access is older than the heartbeat time. Queries and
 * updates share one mutex and record their access time, and connection changes go to registered
 * listeners through fireConnectionEvent.
 */
package com.velvedex.ncw.datasource;

import com.velvedex.ncoweb.nova.Nova;
import com.velvedex.ncw.NCWObject;
import com.velvedex.ncw.NCWReport;
import com.velvedex.ncw.NCWReportRequest;
import com.velvedex.ncw.NCWSimpleReport;
import com.velvedex.ncw.datasource.config.NCWDataSourceConfig;
import com.velvedex.ncw.datasource.db.NCWDatabaseMetaData;
import com.velvedex.ncw.datasource.db.NCWFieldAddress;
import com.velvedex.ncw.datasource.db.NCWFieldDes;
import com.velvedex.ncw.datasource.db.NCWTableReference;
import com.velvedex.ncw.datasource.definition.NCWOSDefinition;
import com.velvedex.ncw.utility.NCWBringUpWorker;
import com.velvedex.ncw.utility.NCWBringUpable;
import com.velvedex.ncw.utility.NCWPollable;
import com.velvedex.ncw.utility.NCWPoller;
import com.velvedex.ncw.utility.NCWTimeProvider;
import com.velvedex.wave.utility.Utility;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

public class NCWConnection
extends NCWSimpleOSConnection
implements NCWRelationalDataSource, NCWConnectionEventDispatcher, NCWObject, NCWDBMetaDataProvider, NCWPollable, NCWBringUpable
{
	/**
	 * State codes whose values coincide with NCWConnectionEvent type codes and are passed to it as
	 * event types, so UNAVAILABLE (-101) arrives as CONNECTION_UP and CONNECTING (-102) as
	 * CONNECTION_DOWN.
	 */
	public static final int UNAVAILABLE = -101;
	public static final int CONNECTING = -102;
	public static final int AVAILABLE = -103;
	public static final int SHUTTINGDOWN = -104;

	protected int _state = UNAVAILABLE;
	/**
	 * Query sent by doHeartBeatConnection; the constructor sets it to the server major-version
	 * query.
	 */
	protected String _heartBeatQueryString = null;
	protected NCWPoller _poller = null;
	protected DatabaseMetaData _databaseMetaData = null;

	/**
	 * In seconds: tryToGetconnection starts with a wait of this times 1000 ms, and
	 * doConnectingSleep adds multiples of it for back-off.
	 */
	protected long _pollTime = 0;
	/**
	 * Value of getTime() at the last successful query or update; connectionIsKnownToBeAlive
	 * measures freshness from it.
	 */
	protected long _lastAccessTime = 0;

	/**
	 * Each failed connect attempt lengthens the next wait by this many poll times; 0 keeps the
	 * wait constant.
	 */
	protected int _backoffMultiplier = 0;

	/**
	 * Seconds between poller runs and the freshness window for connectionIsKnownToBeAlive; it is 0
	 * until setHeartBeatTime is called, and the setter never stores less than 10.
	 */
	protected long _heartBeatTime = 0;

	/**
	 * Listeners notified by fireConnectionEvent; the constructor installs an empty HashSet.
	 */
	protected Set _connectionListeners = null;
	private static final String OS_MAJ_VERSION_SQL_QUERY = "get prop ServerMajorRel;";
	private static final String OS_MIN_VERSION_SQL_QUERY = "get prop ServerMinorRel;";
	protected String _versionInfo = "N/A";

	/**
	 * Starts true, so isInAvailable is false and heartbeats are skipped until tryToGetconnection
	 * succeeds; bringUp and handleConnectionFailed set it true again.
	 */
	protected boolean _isConnecting = true;

	/**
	 * In this class it is only reported, not checked before queries or updates.
	 */
	protected boolean _enabled = true;

	/**
	 * Lock that serializes doUpdate, simple queries and monitor-box queries on the shared
	 * connection; heartbeats take it through doQuery.
	 */
	protected Object _connectionMutex = new Object();

	/**
	 * When true, doGetConnection instantiates the driver class itself and calls Driver.connect
	 * instead of going through DriverManager.
	 */
	protected boolean _useFastDBConnections = false;


	public NCWConnection()
	{
		setUseFastDBConnections(getUseFastDBConnectionsProperty());

		setConnectionListeners(new HashSet());


		setHeartBeatQueryString(OS_MAJ_VERSION_SQL_QUERY);

		// The poller is only wired to this object here; doConnectionUp sets its interval and
		// starts it.
		initPoller();
	}


	/**
	 * Boolean.getBoolean is true only when the system property usefastdbconnections exists and
	 * equals "true", ignoring case.
	 */
	protected boolean getUseFastDBConnectionsProperty()
	{
		return Boolean.getBoolean("usefastdbconnections");
	}


	protected boolean useFastDBConnections()
	{
		return _useFastDBConnections;
	}


	protected void setUseFastDBConnections(boolean b)
	{
		_useFastDBConnections = b;
	}


	protected Object getConnectionMutex()
	{
		return _connectionMutex;
	}


	/**
	 * Replacing the mutex while a query or update holds the old one lets the next call run
	 * concurrently with it.
	 */
	protected void setConnectionMutex(Object o)
	{
		_connectionMutex = o;
	}


	public boolean isEnabled()
	{
		return _enabled;
	}


	public void setEnabled(boolean flag)
	{
		_enabled = flag;
	}


	/**
	 * Sends a heartbeat only when connected, not reconnecting and not recently used; e.g. with
	 * last access at 1000 and heartbeat 10, a poll at 1005 does nothing and one at 1012 queries.
	 */
	public void poll()
	{
		if (isInAvailable())
		{
			if (!connectionIsKnownToBeAlive())
				doHeartBeatConnection();
		}
	}


	/**
	 * The order matters: connecting installs the metadata worker that cacheMetaDataResults uses
	 * and clears the connecting flag that loadVersionInfo's isInAvailable check needs, and the
	 * poller starts only after all of them. The first step does not return until a connection is
	 * made.
	 */
	public void doBringUp()
	{
		doConnectingToObjectServer();
		initWorkers();
		cacheMetaDataResults();
		loadVersionInfo();
		doConnectionUp();
	}


	protected void initWorkers()
	{
		super.initWorkers();
	}


	/**
	 * The poll interval is heartbeat seconds times 1000 ms, e.g. 30 gives 30000, or 0 if
	 * setHeartBeatTime was never called; the UNAVAILABLE code (-101) reaches listeners as
	 * CONNECTION_UP.
	 */
	protected void doConnectionUp()
	{
		Object reaso = null;
		getPoller().setSleepTime(getHeartBeatTime() * 1000);
		getPoller().start();
		fireConnectionEvent(new NCWConnectionEvent(this, UNAVAILABLE));
	}


	public DatabaseMetaData getMetaData()
	{
		return getConnectionMetaDataWorker().getMetaData();
	}


	protected void initPoller()
	{
		NCWPoller p = new NCWPoller();
		p.setPollable(this);
		setPoller(p);
	}


	/**
	 * Called after each successful connect, so every reconnection replaces the metadata worker
	 * with a fresh one bound to this connection.
	 */
	protected void generateMetaData()
	{
		NCWDatabaseMetaData m = new NCWDatabaseMetaData();
		NCWConnectionMetaDataWorker w = new NCWConnectionMetaDataWorker();

		m.setNCWConnection(this);
		w.setDatabaseMetaData(m);
		setConnectionMetaDataWorker(w);
	}


	public long getHeartBeatTime()
	{
		return _heartBeatTime;
	}


	/**
	 * Clamps to at least 10: e.g. 5 becomes 10, while 30 stays 30.
	 */
	public void setHeartBeatTime(long time)
	{
		if (time < 10)
			_heartBeatTime = 10;
		else
			_heartBeatTime = time;
	}


	protected String getHeartBeatQueryString()
	{
		return _heartBeatQueryString;
	}


	protected void setHeartBeatQueryString(String s)
	{
		_heartBeatQueryString = s;
	}


	/**
	 * Skipped while reconnecting. A SQLException has already passed through
	 * handleQueryRequestFailure inside handleSimpleSQLQuery before its wrapped form is printed
	 * here.
	 */
	protected void doHeartBeatConnection()
	{
		Object reaso = null;
		if (!isInConnecting())
		{
			NCWSimpleSQLQueryRequest req = new NCWSimpleSQLQueryRequest(getHeartBeatQueryString());

			try
			{
				doQuery(req);
			}
			catch (Exception e)
			{
				Utility.printStackTrace(e);
			}
		}
	}


	/**
	 * Listeners run synchronously on the calling thread in the set's iteration order, which is
	 * unordered for the default HashSet. An exception from one listener stops the rest, and adding
	 * or removing a listener inside connectionEvent makes the HashSet iterator throw
	 * ConcurrentModificationException.
	 */
	protected void fireConnectionEvent(NCWConnectionEvent e)
	{
		Object reas = null;
		Set nn = getConnectionListeners();
		Iterator it = nn.iterator();
		for (; it.hasNext(); )
		{
			NCWConnectionListener l = (NCWConnectionListener) it.next();
			l.connectionEvent(e);
		}
	}


	public long getPollTime()
	{
		return _pollTime;
	}


	public void setPollTime(long time)
	{
		_pollTime = time;
	}


	public void setCredentials(NCWDataSourceCredentials creds)
	{
		super.setCredentials(creds);
	}


	public NCWDataSourceCredentials getCredentials()
	{
		return super.getCredentials();
	}


	protected void handleSQLException(SQLException e)
	{
		super.handleSQLException(e);
	}


	/**
	 * Errors loading the driver are only printed, and the blocking retry loop runs regardless; the
	 * metadata worker is rebuilt once the loop returns.
	 */
	protected Connection getConnection(String source, Properties connProps, String driver)
	{
		Object reaso = null;

		Connection conn = null;

		try
		{
			Class.forName(driver);
		}
		catch (Throwable e)
		{
			Utility.printStackTrace(e);
		}

		conn = tryToGetconnection(source, connProps);

		generateMetaData();

		return conn;
	}


	public void setOSDefinition(NCWOSDefinition ncwosm)
	throws NullPointerException
	{
		super.setOSDefinition(ncwosm);
	}


	public NCWOSDefinition getOSDefinition()
	{
		return super.getOSDefinition();
	}


	public String getKey()
	{
		return getConnectionUrl();
	}


	/**
	 * True only when not reconnecting and a connection object is held; it does not test the
	 * connection on the server.
	 */
	public synchronized boolean isInAvailable()
	{
		if (!isInConnecting())
		{
			if (getConnection() != null)
			{
				return true;
			}
		}

		return false;
	}


	public synchronized boolean isInConnecting()
	{
		return _isConnecting;
	}


	/**
	 * Status is 0 on success and 1 on SQLException; other throwables are printed and the response
	 * keeps its default status. The access time moves only on success, which postpones the next
	 * heartbeat.
	 */
	protected NCWUpdateResponse handleSimpleSQLUpdate(NCWUpdateRequest req)

	{
		NCWUpdateResponse response = new NCWUpdateResponse();

		String s = ((NCWSimpleSQLUpdateRequest) req).getSQL();

		try
		{
			getSQLUpdateConnectionRequestWorker().doUpdate(s);
			setLastAccessTime(getTime());
			response.setStatus(0);
		}
		catch (SQLException e)
		{
			logExceptionDiagnostic(1, e, "(SQLException)", s);
			handleUpdateRequestFailure(e, response);
		}
		catch (Throwable e)
		{
			Utility.printStackTrace(e);
		}

		return response;
	}


	/**
	 * Runs under the connection mutex, so it never overlaps a simple or monitor-box query made
	 * through this object.
	 */
	public NCWUpdateResponse doUpdate(NCWUpdateRequest request)
	throws NCWDataSourceException
	{
		Object reason = null;

		NCWUpdateResponse response = null;
		synchronized (getConnectionMutex())
		{
			response = handleSimpleSQLUpdate(request);
		}
		return response;
	}


	/**
	 * setLoginTimeout is a JVM-wide DriverManager setting, so it also affects other DriverManager
	 * logins. Driver.connect returns null for a URL the driver does not accept, which
	 * tryToGetconnection treats as a failed attempt.
	 */
	protected Connection doGetConnection(String url, Properties props)
	throws SQLException
	{
		Object reason = null;

		DriverManager.setLoginTimeout(getConnectionTimeout());

		Driver d = null;
		java.sql.Connection c = null;

		if (useFastDBConnections())
		{
			try
			{
				d = (Driver)Class.forName(getDriverName()).newInstance();
			}
			catch (Throwable e)
			{
				Utility.printStackTrace(e);
			}
			c = d.connect(url, props);
		}
		else
		{
			c = DriverManager.getConnection(url, props);
		}
		return c;
	}


	/**
	 * Opens a separate connection with the given credentials in a single attempt, without retry;
	 * on SQLException it returns null after handleConnectingException.
	 */
	protected Connection getConnectionAsUser(NCWDataSourceCredentials credentials)
	{
		Properties connProps = getOSConnectionProperties(credentials);
		String url = getConnectionUrl();
		Connection c = null;

		try
		{
			c = doGetConnection(url, connProps);
		}
		catch (SQLException e)
		{
			handleConnectingException(e);
		}

		return c;
	}


	protected void spamTheDevWithANastyMessage()
	{
		try
		{
			throw new Exception("This is a DODGY HACK PLEASE DONT USE THIS METHOD");
		}
		catch (Exception e)
		{}
	}


	/**
	 * Type 0 goes to the simple SQL path and 1 to the monitor-box path; any other type returns
	 * null.
	 */
	public NCWResult doQuery(NCWQueryRequest req)
	throws NCWDataSourceException, NCWUnknownQueryTypeException
	{
		NCWResult result = null;
		switch (req.getQueryType())
		{
			case 0:
				result = handleSimpleSQLQuery(req);
				break;
			case 1:
				result = handleMonitorBoxSQLQuery(req);
				break;
		}

		return result;
	}


	/**
	 * The query and the access-time update happen together under the mutex. On SQLException the
	 * result is still null, so handleQueryRequestFailure only runs handleSQLException before the
	 * wrapped exception, naming the key and SQL, is thrown. A NullPointerException is logged and
	 * null is returned instead. The catch blocks cast req to NCWSimpleSQLQueryRequest for the SQL
	 * text.
	 */
	protected NCWResult handleSimpleSQLQuery(NCWQueryRequest req)
	throws NCWDataSourceException
	{
		NCWResult result = null;
		try
		{
			synchronized (getConnectionMutex())
			{
				result = getSQLQueryConnectionRequestWorker().doQuery(req);
				setLastAccessTime(getTime());
			}
		}

		catch (SQLException e)
		{
			logExceptionDiagnostic(1, e, "(SQLException)", ((NCWSimpleSQLQueryRequest) req).getSQL());
			handleQueryRequestFailure(e, result);
			throw new NCWDataSourceException("(" + getKey() + ")Connection Failure executing query: " + ((NCWSimpleSQLQueryRequest) req).getSQL());
		}
		catch (NCWDataSourceException e)
		{
			logExceptionDiagnostic(1, e, "(NCWDataSourceException)", ((NCWSimpleSQLQueryRequest) req).getSQL());
			Utility.printStackTrace(e);
			throw e;
		}
		catch (NullPointerException e)
		{
			logExceptionDiagnostic(1, e, "(NullPointerException)", ((NCWSimpleSQLQueryRequest) req).getSQL());
			Utility.printStackTrace(e);
		}
		catch (Exception e)
		{
			logExceptionDiagnostic(1, e, "(Exception)", ((NCWSimpleSQLQueryRequest) req).getSQL());
			throw new NCWDataSourceException("(" + getKey() + ")Connection Failure executing query: " +
											 ((NCWSimpleSQLQueryRequest) req).getSQL());
		}
		return result;
	}


	/**
	 * Logs at the given level with the description, the SQL and the connection key; the throwable
	 * itself is not part of the message.
	 */
	protected void logExceptionDiagnostic(int monitLevel, Throwable e, String desc, String sql)
	{
		Utility.monitor(monitLevel, desc + " with request: " + sql + " in connection: " + getKey() );
	}


	protected void handleUpdateRequestFailure(SQLException e, NCWUpdateResponse response)
	{
		handleSQLException(e);
		if (response != null)
		{
			response.setStatus(1);
		}
	}


	protected void handleQueryRequestFailure(SQLException e, NCWResult result)
	{
		handleSQLException(e);
		if (result != null)
		{
			result.setStatus(1);
		}
	}


	/**
	 * Unlike the simple path, failures skip logExceptionDiagnostic, and the wrapped message omits
	 * the key and SQL; the access time is updated outside the mutex, also after a swallowed
	 * NullPointerException.
	 */
	protected NCWResult handleMonitorBoxSQLQuery(NCWQueryRequest req)
	throws NCWDataSourceException
	{
		NCWResult result = null;

		try
		{
			synchronized (getConnectionMutex())
			{
				result = getMonitorBoxQueryConnectionRequestWorker().doQuery(req);
			}
		}
		catch (SQLException e)
		{
			handleQueryRequestFailure(e, result);
			throw new NCWDataSourceException("Connection Failure");
		}
		catch (NCWDataSourceException e)
		{
			Utility.printStackTrace(e);
			throw e;
		}
		catch (NullPointerException e)
		{
			Utility.printStackTrace(e);
		}

		setLastAccessTime(getTime());

		return result;
	}


	protected void setLastAccessTime(long time)
	{
		_lastAccessTime = time;
	}


	protected long getLastAccessTime()
	{
		return _lastAccessTime;
	}


	/**
	 * Alive while now < last access + heartbeat time; e.g. a last access of 100 with heartbeat 10
	 * counts as alive up to 109.
	 */
	protected boolean connectionIsKnownToBeAlive()
	{
		return getTime() < (getLastAccessTime() + getHeartBeatTime());
	}


	/**
	 * Stopping the poller and setting the connecting flag first keeps heartbeats and isInAvailable
	 * from treating the failed connection as usable while the bring-up worker runs. The CONNECTING
	 * code (-102) reaches listeners as CONNECTION_DOWN.
	 */
	protected void handleConnectionFailed()
	{
		Utility.monitor(1, "Connection to ( " + getConnectionUrl() + " ) has failed.");

		getPoller().stop();
		_isConnecting = true;

		fireConnectionEvent(new NCWConnectionEvent(this, CONNECTING));

		NCWBringUpWorker w = new NCWBringUpWorker();
		w.setBringUpable(this);
		w.start();
	}


	protected long getTime()
	{
		return NCWTimeProvider.getInstance().getCurrentTime();
	}


	/**
	 * The connecting flag is set before the worker thread starts, so isInAvailable reports false
	 * from the moment this returns.
	 */
	public void bringUp()
	{
		_isConnecting = true;

		NCWBringUpWorker w = new NCWBringUpWorker();
		w.setBringUpable(this);
		w.start();
	}


	protected void cacheMetaDataResults()
	{
		getConnectionMetaDataWorker().cacheMetaDataResults();
	}


	public void shutDown()
	{
		;
	}


	public int getBackoffMultiplier()
	{
		return _backoffMultiplier;
	}


	public void setBackoffMultiplier(int multiplier)
	{
		_backoffMultiplier = multiplier;
	}


	/**
	 * Uses the stored credentials and blocks in getConnection's retry loop; the connection is
	 * stored only once a non-null one comes back.
	 */
	protected void doConnectingToObjectServer()
	{
		Properties p = getOSConnectionProperties(getCredentials());
		String driver = getDriverName();
		String url = getConnectionUrl();

		Utility.monitor(1, "Connecting to " + url);

		setConnection(getConnection(url, p, driver));

		Utility.monitor(0, "Connection " + url + " is now online..");
	}


	/**
	 * No attempt limit: the calling thread stays here until a non-null connection is returned,
	 * firing TRY_CONNECT_FAILED and sleeping after each failure. The connecting flag is cleared
	 * only on success. The wait starts at poll time times 1000 ms, so a poll time of 0 with
	 * multiplier 0 retries without pause.
	 */
	protected Connection tryToGetconnection(String url, Properties props)
	{
		Connection conn = null;

		boolean made = false;

		long retrytime = getPollTime() * 1000;

		while (!made)
		{
			try
			{
				conn = doGetConnection(url, props);
			}
			catch (SQLException e)
			{
				handleConnectingException(e);
			}

			made = conn != null;
			if (!made)
			{
				fireConnectionEvent(new NCWConnectionEvent(this, NCWConnectionEvent.TRY_CONNECT_FAILED));
				retrytime = doConnectingSleep(retrytime);
			}
		}

		_isConnecting = false;

		return conn;
	}


	/**
	 * Returns the next wait; e.g. poll time 5 and multiplier 2 give 5000, then 15000, then 25000
	 * ms. An interrupt is printed and the wait carries on, so interrupting does not end
	 * reconnection.
	 */
	protected long doConnectingSleep(long retrytime)
	{
		try
		{
			Thread.currentThread().sleep(retrytime);
		}
		catch (InterruptedException ex)
		{
			ex.printStackTrace();
		}

		doVisibleSleep(retrytime);

		// back off: each retry waits longer by multiplier * poll time
		return retrytime + (getBackoffMultiplier() * (getPollTime() * 1000));
	}


	/**
	 * Waits in whole one-second sleeps and drops any fraction; e.g. 2500 ms gives two sleeps.
	 */
	protected void doVisibleSleep(long retrytime)
	{
		Utility.monitor(2, "Trying reconnect to " + getConnectionUrl() + " in " + (retrytime / 1000) + " seconds.");

		int sleepsecs = (int) (retrytime / 1000);
		for (int i = 0; i < sleepsecs; i++)
		{
			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
				Utility.printStackTrace(e);
			}
		}
	}


	public String getName()
	{


		return null;
	}


	/**
	 * Authenticated only if the connection opens and also closes without SQLException, because the
	 * flag is set after close.
	 */
	public NCWAuthenticationResponse authenticate(NCWDataSourceCredentials credentials)
	{
		NCWAuthenticationResponse response = new NCWAuthenticationResponse();
		Object reason = null;

		response.setAuthenticated(false);

		Connection c = null;
		try
		{
			c = getConnectionAsUser(credentials);
			if (c != null)
			{

				c.close();

				response.setAuthenticated(true);
			}
		}
		catch (SQLException e)
		{
			handleConnectingException(e);
		}

		return response;
	}


	public NCWDataSourceConfig getConfig()
	{


		return null;
	}


	protected Set getConnectionListeners()
	{
		return _connectionListeners;
	}


	public void setConnectionListeners(Set s)
	{
		_connectionListeners = s;
	}


	public void removeConnectionListener(NCWConnectionListener c)
	{
		getConnectionListeners().remove(c);
	}


	public void addConnectionListener(NCWConnectionListener c)
	{
		getConnectionListeners().add(c);
	}


	public NCWDataSourceConfig getDataSourceConfig()
	{


		return null;
	}


	/**
	 * In debug mode the node is named after the concrete class, otherwise it gets a fixed label;
	 * host and port are blank until an object-server definition is set. The returned report wraps
	 * this node with a creation time.
	 */
	public NCWReport getReport(NCWReportRequest req)
	{
		NCWSimpleReport rep = new NCWSimpleReport();
		Object reason = null;
		Nova o = null;
		if (Utility.debug())
		{
			o = new Nova(getClass().getName());
		}
		else
		{
			o = new Nova("ObjectServer connection");
		}
		o.setProperty("Is available", new Boolean(isInAvailable()));
		o.setProperty("Enabled", isEnabled() ? "true" : "false");
		o.setProperty("Version", getVersionInfo());
		if (_osDefinition != null)
		{
			o.setProperty("Host", getOSDefinition().getHost());
			o.setProperty("Port", "" + getOSDefinition().getPort());
		}
		else
		{
			o.setProperty("Host", "");
			o.setProperty("Port", "");
		}
		o.setProperty("Driver", getDriverName());
		rep.setContent(o);
		return rep;
	}


	protected NCWPoller getPoller()
	{
		return _poller;
	}


	protected void setPoller(NCWPoller p)
	{
		_poller = p;
	}


	/**
	 * These four lookups delegate to the metadata worker that generateMetaData installs on each
	 * successful connect.
	 */
	public NCWFieldDes getFieldDescriptor(NCWFieldAddress addr)
	throws NullPointerException, IllegalArgumentException
	{
		return getConnectionMetaDataWorker().getFieldDescriptor(addr);
	}


	public NCWFieldDes[] getFieldDescriptors(NCWTableReference ref)
	throws NullPointerException, IllegalArgumentException
	{
		return getConnectionMetaDataWorker().getFieldDescriptors(ref);
	}


	public boolean fieldExists(NCWFieldAddress addr)
	{
		return getConnectionMetaDataWorker().fieldExists(addr);
	}


	public String[] getFieldNames(NCWTableReference ref)
	throws NullPointerException, IllegalArgumentException, NCWDataSourceException
	{
		return getConnectionMetaDataWorker().getFieldNames(ref);
	}


	/**
	 * Runs only when available. The first row of each query supplies its second-to-last column,
	 * joined as major.minor, e.g. 7 and 2 give "7.2". If the major query returns no rows but the
	 * minor does, the text becomes "N/A.2". Any failure leaves the previous value, initially
	 * "N/A".
	 */
	protected void loadVersionInfo()
	{
		if (isInAvailable())
		{
			try
			{
				String s = "N/A";

				NCWSimpleSQLQueryResult r = (NCWSimpleSQLQueryResult) doQuery(new NCWSimpleSQLQueryRequest(OS_MAJ_VERSION_SQL_QUERY));
				NCWSimpleSQLQueryResult r1 = (NCWSimpleSQLQueryResult) doQuery(new NCWSimpleSQLQueryRequest(OS_MIN_VERSION_SQL_QUERY));
				Iterator it = r.getResultsList().iterator();
				if (it.hasNext())
				{
					Object[] row = (Object[]) it.next();
					s = "" + row[row.length - 2];
				}
				it = r1.getResultsList().iterator();
				if (it.hasNext())
				{
					Object[] row = (Object[]) it.next();
					s += "." + row[row.length - 2];
				}

				setVersionInfo(s);
			}
			catch (Throwable t)
			{
				Utility.printStackTrace(t);
			}
		}
	}


	protected void setVersionInfo(String s)
	{
		_versionInfo = s;
	}


	public String getVersionInfo()
	{
		return _versionInfo;
	}
}
