/*
 * Pools JDBC connections to one or more database URLs and hands them out to threads running at the
 * same time, and can bind one connection to a thread for the length of a transaction. Callers take
 * a connection with getConnection and give it back with doneWith. getConnection reuses an idle
 * connection from availableConnectionBag. It waits on connectionMutex while maxConnections are
 * open or another open is pending, and otherwise opens a new connection through
 * getNewJDBCConnection, which tries the registered databases in order. allConnectionsBag tracks
 * every open connection, so the number in use is the difference between the two bags, and
 * invalidateConnection drops failed connections and may clear the whole idle pool. When a
 * database's properties ask for transactions, createStatement pins a connection to the thread in
 * threadsToConnectionsInUse until commitForConnection or rollbackForConnection releases it.
 */
package com.velvedex.common.datasource;

import com.velvedex.common.config.GenericConfigRepository;
import com.velvedex.common.util.BasicPublisher;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.NetcoolException;
import com.velvedex.common.util.Queue;
import com.velvedex.common.util.Subscriber;
import com.velvedex.common.util.TimedExecutor;
import com.velvedex.common.util.TransBlock;
import com.velvedex.common.util.Utils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * Description:
 *  Maintains a number of open database connections internally as well as
 *  publishing JDBC connections.  The class can be shared between
 *  tasks to perform operations in separate threads.
 */
public class JDBCVirtualConnection
{
	/**
	 * Idle connections ready to hand out: getConnection takes from the front and doneWith appends
	 * at the back, so idle connections are reused in rotation. Changed under connectionMutex.
	 */
	volatile Queue availableConnectionBag = new Queue();
	/**
	 * Every connection opened and not yet dropped, idle or in use. Its size against maxConnections
	 * decides whether getConnection may open another, and when it reaches zero the pool is marked
	 * disconnected.
	 */
	volatile Vector allConnectionsBag = new Vector();
	/**
	 * Caps both the number of open connections and the number of idle ones that doneWith keeps.
	 * The constructor always overwrites this default.
	 */
	int maxConnections = 5; // default
	/**
	 * Monitor for both bags and the pending flag. Waiters in getConnection sleep on it, and each
	 * return, removal or finished open calls notifyAll so they check again.
	 */
	volatile Object connectionMutex = new Object();
	/**
	 * Set by removeFromConnectionsBag when the last tracked connection is dropped; the next
	 * successful open clears it and notifies the re-establishment subscribers.
	 */
	volatile boolean disconnected = false;
	/**
	 * True while one thread is opening a new connection outside the mutex; other callers wait
	 * instead of opening in parallel.
	 */
	volatile boolean connectionPending = false;
	/**
	 * Milliseconds that getConnection(Connection) waits for a specific in-use connection to come
	 * back before it gives up.
	 */
	static final int MAX_WAIT_TIME = 60000;

    //subscribers are notified when a connection is opened again after
    //all connections had been lost.
	BasicPublisher connectionReestablishmentPublisher = new BasicPublisher();

    /**
     * The accessors below only store these flags and hand them back; nothing else in this class
     * reads them.
     */
    boolean dontTrySetQuery = false;
    boolean dontTryJDBC20API = false;
    
    static {
	    //set up the java.sql.DriverManager login timeout
	    int timeout = (TimedExecutor.getDefaultTimeoutMs() / 1000) - 1;
	    Debug.log("JDBCVirtualConnection static login timeout: " + timeout);
	    // A failure here is only logged, so the class still loads and the driver timeout keeps its
	    // previous value.
	    try {
		    DriverManager.setLoginTimeout(timeout);
	    } catch (Exception e) {
		    Debug.printStackTrace(e);
		    Debug.log("DB Login Timeout: " + e.getMessage());
	    }
    }
    
    /**
     * Reflects the ODBC_1.0 property of the database that getNewJDBCConnection tried most
     * recently.
     */
    public boolean isUsingJdbcOdbc() {
        return usingJdbcOdbc;
    }
    
    /**
     * Despite the parameter name, the value is stored as given: true means the query timeout is
     * not supported.
     */
    void setDoesNotSupportQueryTimeout(boolean trySetQuery){
        dontTrySetQuery = trySetQuery;
    }
    boolean getDoesNotSupportQueryTimeout(){
        return dontTrySetQuery;
    }
    
    public void setDoesNotSupportJDBC20API(boolean dontTryJDBC){
        dontTryJDBC20API = dontTryJDBC;
    }
    public boolean getDoesNotSupportJDBC20API(){
        return dontTryJDBC20API;
    }
    
    /**
     * Connection parameters for one database URL. The pool keeps a list of these, and
     * getNewJDBCConnection tries them in the order they were registered.
     */
    class JDBCDatabaseInfo {
	    String username;
	    String password;
	    Properties props;
	    String jdbcDriver;
	    String url;
		/**
		 * Set once Class.forName has loaded the driver class, so each entry loads its driver at
		 * most once.
		 */
		boolean driverInitialized;
	    JDBCDatabaseInfo(String username, String password,
					String jdbcDriver, String url, Properties props) {
					    this.username = username;
					    this.password = password;
					    this.jdbcDriver = jdbcDriver;
					    this.url = url;
						driverInitialized = false;
					    this.props = props;
	    }
	    /**
	     * Leaves out the password, so entries can be written into log messages through
	     * Utils.enumToString.
	     */
	    public  String  toString(){
	        return  username + " at " + url;
	    }
	    /**
	     * looks for prop IMPACT_USE_TRANSACTIONS: true
	     * The JDBC Driver must support rollback features.
	     */
	    public boolean shouldUseImpactTransactions() {
		    // The match ignores case, so "true", "TRUE" or "True" turn transactions on; any other
		    // value, a missing key or null properties give false.
		    if (props != null) {
			    Object o = props.get(USE_TRANSACTIONS_PROP);
			    if (o != null) {
				    if (o.toString().toUpperCase().equals("TRUE")) {
					    return true;
				    }
			    }
		    }
		    return false;
	    }
    }
    
    /**
     * JDBCDatabaseInfo entries in failover order; addDatabase appends to this list.
     */
    Vector databases = new Vector();
    /**
     * Connection used by each thread that currently has a transaction in progress
     */
    private Map threadsToConnectionsInUse = Collections.synchronizedMap(new HashMap());
    /**
     * Key that shouldUseImpactTransactions reads from a database entry's Properties.
     */
    public static final String USE_TRANSACTIONS_PROP = "IMPACT_USE_TRANSACTIONS";

    /**
     * will this JDBC Connection use transactions, and do so on a thread by thread basis, if set to true? 
     */
    private boolean useTransactions = false;

    /**
     * Read once at class load from server.props; turns on detailed tracing in getConnection.
     */
    static final boolean DEBUG_JDBC = GenericConfigRepository.getBooleanProperty(
		    "server.props", "server.jdbc.debug", false);
    
    /**
     * Defaults to true. When set, getConnection clears the warnings of each connection before
     * handing it out.
     */
    static final boolean clearWarnings = GenericConfigRepository.getBooleanProperty(
            "server.props", "server.jdbc.clearwarnings", true);
    
    /**
     * Only appends an entry and opens nothing. A URL added later is tried only when every earlier
     * entry fails to connect.
     */
    public void addDatabase(String user, String password, String jdbcDriver, String url, Properties props)
    {
		JDBCDatabaseInfo di = new JDBCDatabaseInfo(user, password, jdbcDriver, url, props);
        databases.addElement(di);
    }
    public JDBCVirtualConnection (String user, String password, String jdbcDriver, String url, Properties props)
        throws Exception
    {
		// -1 tells the main constructor to read the limit from configuration.
		this(user, password, jdbcDriver, url, props, -1);
    }
    
    
    public JDBCVirtualConnection (String user, String password, String jdbcDriver,
            String[] aurl, Properties props)
    					throws Exception
    {
		this(user, password, jdbcDriver, aurl, props, -1);
    }


    public JDBCVirtualConnection (String user, String password, String jdbcDriver,
                String url, Properties props, int maxConnections)
            throws Exception
    {
        // Wraps the single URL in an array so that all construction goes through one path.
        this(user, password, jdbcDriver, new String[]{url}, props, maxConnections);
    }

    //this is our "real" constructor
    public JDBCVirtualConnection (String user, String password, String jdbcDriver,
            String[] aurl, Properties props, int maxConnections)
            throws Exception
    {
        // -1 is the signal to use configuration; if datasource.props has no maxsqlconnections
        // entry, the default of 5 applies.
        if (maxConnections == -1 ){
		    maxConnections = GenericConfigRepository.getIntegerProperty(
				    "datasource.props", "maxsqlconnections", 5);
        }
        
        this.maxConnections = maxConnections;
        
        // The order of the URLs is the order in which getNewJDBCConnection tries them.
        for (int i = 0; i < aurl.length; i++) {
            addDatabase(user, password, jdbcDriver, aurl[i], props);
        }
        //test the connection
        Connection con = getConnection();
        // Opening and returning one connection makes the constructor throw when no database can be
        // reached. That connection then stays idle in the pool for the first caller.
        doneWith(con);
    }
    
    /**
     * Registered with ImpactTransactionManager, so committing or rolling back the manager's
     * transaction releases this pool's connection for the thread. Both calls act on the calling
     * thread's entry, so they must run on the thread that started the transaction.
     */
    static class ImpactTransactionForJDBCVirtualConnection implements
			ImpactTransactionIfc {
	    JDBCVirtualConnection con;
	    ImpactTransactionForJDBCVirtualConnection(JDBCVirtualConnection con) {
	        this.con = con;
	    }
	    public void commit() throws Exception {
		    con.commitForConnection();
	    }
	    public void rollback() {
		    con.rollbackForConnection();
	    }
	    /**
	     * Only logs, because work already committed cannot be reverted through JDBC here.
	     */
	    public void undo() {
	        Debug.log("JDBC connections cannot undo operations already committed.");
	    }
    }
    
    /**
     * start a transaction in the current thread
     *
     * @return the connection which will be used for the transaction.
     * @throws SQLDataSourceException
     * @throws SQLException
     * @throws NetcoolException
     */
    private Connection startTransactionForConnection() throws SQLDataSourceException, SQLException, NetcoolException {
	    // Allows one transaction per thread: a second start before commit or rollback fails.
	    if (getConnectionForThread() != null) {
		    throw new SQLDataSourceException(
				    "Transaction already in progress for thread " + Thread.currentThread() + ".  Cannot start new one.");
	    }
	    Connection con = getConnection();
	    // Pinning the connection to the thread makes doneWith keep it out of the pool until commit
	    // or rollback.
	    threadsToConnectionsInUse.put(Thread.currentThread(), con);
        // The manager later calls commit or rollback on this adapter, which releases the pinned
        // connection.
        ImpactTransactionManager.addImpactTransactionForThread(
                new ImpactTransactionForJDBCVirtualConnection(this));
	    return con;
    }

    /**
     * @return the connection used by the transaction of the current thread, or null.
     */
    private Connection getConnectionForThread() {
        return (Connection) threadsToConnectionsInUse.get(Thread.currentThread());
    }

    /**
     * commit all transactions for this connection in this thread. 
     *
     * @throws SQLDataSourceException
     * @throws SQLException
     */
    public void commitForConnection() throws SQLDataSourceException, SQLException {
	    // If commit throws, the mapping is not removed, so the thread keeps its connection pinned
	    // and the exception propagates.
	    Connection con = getConnectionForThread();
	    if (con != null) {
            con.commit();
		    // The mapping must be removed before doneWith; otherwise doneWith treats the
		    // connection as still pinned and returns without pooling it.
		    threadsToConnectionsInUse.remove(Thread.currentThread());
            doneWith(con);
	    } else {
		    // Calling commit without a transaction on this thread is reported as a checked
		    // exception.
		    throw new SQLDataSourceException("No transaction is progress for thread " + Thread.currentThread() + ".");
	    }
    }

    /**
     * rollback all transactions on the connection for this thread.
     */
    public void rollbackForConnection() {
        Connection con = getConnectionForThread();
        if (con != null) {
            // A failed rollback is only logged; the connection is still unpinned and returned to
            // the pool.
            try {
                con.rollback();
            } catch (SQLException e) {
                Debug.printStackTrace(e);
                Debug.log("NOTE: Could not rollback JDBC transaction: " + e.getMessage());
            }
            threadsToConnectionsInUse.remove(Thread.currentThread());
            doneWith(con);
        } else {
            // Raises an Error because rollback declares no checked exceptions.
            throw new Error("No transaction is progress for thread " + Thread.currentThread() + ".");
        }
    }

    /**
     * Any exception from test, including a failure to obtain a connection, counts as invalid.
     */
    public boolean isValid() {
        try {
            test();
            return true;
        } catch (Exception e) {
        }
        return false;
    }
        
    /**
     * Borrows a connection to check it. On success the connection goes back through doneWith; on
     * failure it goes to invalidateConnection, which tests it again and may clear the pool.
     */
    void test() throws Exception {
        Connection con = getConnection();
        try {
            test(con);
        } catch (Exception e) {
            invalidateConnection(con, false);
            throw e;
        }
        doneWith(con);
    }

    /**
     * A connection counts as usable if it is open and can create a statement; no SQL is run.
     */
    private void test(Connection con) throws Exception {
        if (con.isClosed()) {
            throw new SQLDataSourceException("Connection closed");
        }
        
        Statement st = con.createStatement();
        // assume that if we don't get an error, everything is cool
        st.close();
    }
    
    /**
     * Subscribers are told when a connection opens after every tracked connection had been
     * dropped.
     */
    public void addConnectionReestablishmentSubscriber(Subscriber sub) {
		connectionReestablishmentPublisher.addSubscriber(sub);
    }
    public void removeConnectionReestablishmentSubscriber(Subscriber sub) {
		connectionReestablishmentPublisher.removeSubscriber(sub);
    }
    private void notifyConnectionReestablishmentSubscribers() {
		// Passes this pool as the notification argument.
		connectionReestablishmentPublisher.notifySubscribers(this);
    }
    
    
    /**
     * Returns one particular connection and waits up to MAX_WAIT_TIME if it is in use. A null
     * argument falls back to any pooled connection.
     */
    Connection getConnection(Connection requestedCon) throws SQLException, SQLDataSourceException {
        if (requestedCon == null) {
            return getConnection();
        } else {
            Connection con = null;
            synchronized (connectionMutex) {
                // Fast path: the requested connection is idle, so it is taken out of the idle
                // queue at once.
                if (availableConnectionBag.contains(requestedCon)){
                    availableConnectionBag.removeElement(requestedCon);
                    con = requestedCon;
                    // A closed idle connection is dropped from tracking and reported, instead of
                    // being handed out.
                    if (requestedCon.isClosed()) {
                        removeFromConnectionsBag(requestedCon);
                        requestedCon = null;
                        throw new SQLDataSourceException("Connection requested has "
                                + "already been closed and is no longer valid.");
                    } else {
                        connectionMutex.notifyAll();
                    }
                }
            }
            if (con != null) {
                return con;
            } else if (allConnectionsBag.contains(requestedCon)){
                long init = System.currentTimeMillis();
                synchronized (connectionMutex) {
                    while(true) {
                        if (availableConnectionBag.contains(requestedCon)){
                            Connection requestedConF = requestedCon;
                            availableConnectionBag.removeElement(requestedCon);
                            connectionMutex.notifyAll();
                            return requestedConF;
                        } else {
Debug.log("JDBCVirtualConnection waiting for requested connection to become available...");
                            try {
                                connectionMutex.wait(10000);
                            } catch (InterruptedException e) {
                            }
                        }
                        long now = System.currentTimeMillis();
                        // The deadline is checked only after each wait. If 59.9 s have passed, one
                        // more 10 s round runs first, so the total can reach about 70 s.
                        if ((now - init) > MAX_WAIT_TIME) {
                            throw new SQLDataSourceException("Timed out while waiting to obtain "
                                    + "Connection necessary for request.");
                        }
                    }
                }
            } else {
                // The connection is neither idle nor tracked: this pool never opened it, or it was
                // already dropped.
                throw new SQLDataSourceException("Connection requested which was never "
                        + "openened or has already been closed.");
            }
        }
    }

    /**
     * Obtain the first available connection, open a new one if needed (if no exceptions
     * occur), or wait until one becomes available.
     */
    public Connection getConnection() throws SQLException, SQLDataSourceException {
        // Does not check for closed connections before handing one out.
        return getConnection(false);
    }
    
    /**
     * With checkClosed set, the first scan drops idle connections that report closed instead of
     * handing them out.
     */
    Connection getConnection(boolean checkClosed) throws SQLException, SQLDataSourceException {
        Connection con = null;

        boolean notify = false;

        if (DEBUG_JDBC) {Debug.log("JDBCVirtualConnection.getConnection(): "+Thread.currentThread());}

        synchronized(connectionMutex){
			// First pass: takes idle connections from the front until a usable one is found. With
			// checkClosed false, the first non-null connection is taken.
			while (! availableConnectionBag.isEmpty() && con == null ) {
               if (DEBUG_JDBC) {Debug.log("JDBCVirtualConnection.getConnection() about to getFront().  availableConnectionsBag.isEmpty()="+availableConnectionBag.isEmpty()+": "+Thread.currentThread());}
               con = (Connection) availableConnectionBag.getFront();
               if (DEBUG_JDBC) {Debug.log("JDBCVirtualConnection.getConnection() gotFront(): "+con+": "+Thread.currentThread());}
               
			   if (con == null) {
                   Debug.log("JDBCVirtualConnection.getConnection gotNothing from bag");
				   continue;
			   } else if (checkClosed && con.isClosed()){
                   if (DEBUG_JDBC) {Debug.log("JDBCVirtualConnection.getConnection() connection was closed: "+Thread.currentThread());}
                   removeFromConnectionsBag(con);
                   if (DEBUG_JDBC) {Debug.log("JDBCVirtualConnection.getConnection() removed from allConnectionsBag: "+Thread.currentThread());}
                   con=null;
               }
           }
           if (con==null) {
              if (DEBUG_JDBC) {Debug.log("JDBCVirtualConnection.getConnection() tmpCon still null.  About to get new connection: "+Thread.currentThread());}
				boolean havetoWait = false;
				// Waits only while opening is blocked: another thread is already opening, or the
				// open count has reached maxConnections, for example 5 of 5 open with none idle.
				if (connectionPending || (allConnectionsBag.size() >= maxConnections)) {
					havetoWait = true;
				}
				
				if (havetoWait) {
					boolean waiting = true;
					// Each round waits up to 5 s, and a notifyAll from doneWith, from invalidation
					// or from a finished open wakes it early. The loop has no overall time limit.
					while(waiting && con == null) {
						if (! availableConnectionBag.isEmpty()) {
						con = (Connection) availableConnectionBag.getFront();
					}
					// Opening is allowed again, so the thread stops waiting and falls through to
					// open a new connection.
					if (con == null && ! connectionPending && allConnectionsBag.size() < maxConnections) {
						waiting = false;
					} else if (con == null) {
						if (connectionPending) {
							Debug.log(
                                    "JDBC Connection Pool  waiting for available connection to "
                                    + Utils.enumToString(databases.elements(),",") + ".  Connection already pending...");
						} else {
							Debug.log("JDBC Connection Pool waiting for available connection to "
                                    + Utils.enumToString(databases.elements(),",") + ".  \n"
                                    + "Too many open to open new one.  Connections in use: "
                                    + getConnectionsInUse());
						}
						try {
							connectionMutex.wait(5000);
						} catch (InterruptedException e) {
						}
					}
				}
			}
			// Reaching this point with no connection means this thread opens the next connection.
			if (con == null) {
                if (DEBUG_JDBC) {Debug.log("JDBCVirtualConnection.getConnection() not pending, can get new one: "+Thread.currentThread());}
				// connectionPending is set while the mutex is held and stays set during the
				// blocking driver call, which runs outside the mutex, so other callers queue up
				// instead of opening parallel connections while doneWith and getConnection of
				// idle connections go on. It has to be cleared on both the failure and the
				// success path, or every later caller waits for good.
				connectionPending = true;
			}
		}
	}
		if (con == null) {
			try {
				// getNewJDBCConnection also adds the new connection to allConnectionsBag, so the
				// count checks above include it.
				con = getNewJDBCConnection();
			} catch(SQLDataSourceException sde) {
				Debug.log("JDBC Connection Pool recieved the following error when trying to connect to a data source: "+sde.getMessage());
				Debug.printStackTrace(sde);
				// Rethrown after logging; the finally block still clears the pending flag and
				// wakes the waiters.
				throw(sde);
			} finally {
				synchronized(connectionMutex){
					connectionPending = false;
					connectionMutex.notifyAll();
					// If the pool had lost every connection and this open succeeded, the
					// subscribers are notified once.
					if (con != null && disconnected) {
						disconnected = false;
						notify = true;
					}
				}
			}
		}

        // Runs after the mutex is released, so subscribers run without holding connectionMutex.
        if (notify) notifyConnectionReestablishmentSubscribers();

        if (clearWarnings) {
	        con.clearWarnings();
        }
        return con;
    }
    /**
     * Calculate the number of connections cuurently in use.
     * The difference between all connections created by this
     * object and the ones available is the number of the ones in use.
     *
     * @return number of connections in use
     */
    int getConnectionsInUse() {
        // For example, 5 open and 2 idle give 3 in use. The two sizes are read without the mutex.
        return allConnectionsBag.size() - availableConnectionBag.size();
    }

    /**
     * Return the connection to the available pool
     */
    public void doneWith(final Connection con) {
        if (useTransactions) {
            // Skips the return when the connection is pinned to the calling thread's transaction,
            // or when it is null while one is pinned. Such a connection goes back only through
            // commitForConnection or rollbackForConnection.
            if (getConnectionForThread() != null && (con == null || getConnectionForThread() == con)) {
                //should we commit the connection, or at least set the thread into a safe mode?
                return;
            }
        }

        // A null connection is only reported with a stack trace, and processing continues.
        if (con == null) Debug.printStackTrace(new NetcoolException("Attempt to add null connection back into bag!"));

        boolean close = false;
        synchronized(connectionMutex){
            // Idle connections are capped at maxConnections. A surplus return is dropped from
            // tracking and closed instead of queued.
            if (availableConnectionBag.size() >= maxConnections) {
                Debug.log("JDBC Connection Pool doneWith has too many connections: "+availableConnectionBag.size()+". \nConnection "+con+" will be closed.");
                allConnectionsBag.removeElement(con);
                close = true;
            } else {
                availableConnectionBag.addBack(con);
                connectionMutex.notifyAll();
            }
        }
        // Closes outside the mutex, so a slow driver close does not hold up other callers.
        if (close) {
            try {
                con.close();
            } catch(SQLException sqle) {
                Debug.printStackTrace(sqle);
                Debug.log("JDBC Connection Pool Warning: cannot closed JDBC Connection: "+con+": \nThe reason was: "+sqle.getMessage());
            }
        }
    }

    /**
     * Tests the Connection passed in. If the test fails
     * the next available connection is tested too, and if that
     * one fails as well the whole pool is cleared.
     *
     * @param noTest if true, test is not done before connection is removed
     */
    void invalidateConnection(final Connection badCon, boolean noTest) {

        // With noTest, the connection is treated as bad without a check.
        boolean invalidated = false;
        if (noTest) {
            invalidated = true;
        } else {
            try {
                // Any exception raised through TimedExecutor while testing marks the connection
                // bad.
                TimedExecutor.execute(new TransBlock() {
                    public void doit() throws Exception {
                        test(badCon);
                    }
                });
            } catch (Exception e) {
				Debug.log("JDBC Connection Pool contains a bad connection: \n\tConnection:\t"
				   + badCon + "\n\tReason:\t" + e.getMessage());
				invalidated = true;
            }
        }

        
        if (invalidated) {
			// Removed from allConnectionsBag so its slot can be opened again, and from the idle
			// queue in case it sits there. Waiters are woken because the open count dropped.
			removeFromConnectionsBag(badCon);
			synchronized (connectionMutex) {
                availableConnectionBag.removeElement(badCon);
                connectionMutex.notifyAll();
            }
            try {
                TimedExecutor.execute(new TransBlock() {
                    public void doit() throws Exception {
                        badCon.close();
                    }
                });
            } catch (Exception e) {
                Debug.log("Could not close invalid JDBC Connection: \n\tReason:\t"
                        + e.getMessage());
				Debug.printStackTrace(e);
            }

            // After one failure, one more idle connection is sampled; if it also fails, the
            // failure is treated as pool-wide.
            final Connection suspectConnection;

            synchronized(connectionMutex) {
                // check to see if there are more in the queue.
                if (availableConnectionBag.isEmpty()) {
                    // no more connections in the list so return.
                    return;
                } else {
					// Taken out of the idle queue for testing; it goes back through doneWith if it
					// passes.
					suspectConnection =  (Connection) availableConnectionBag.getFront();
                }
            }
            
            if (suspectConnection == null) return;

            boolean sweepNeeded = false;
            try {
                TimedExecutor.execute(new TransBlock() {
                    public void doit() throws Exception {
                        test(suspectConnection);
                    }
                });
            } catch (Exception e) {
				Debug.log("JDBC Connection Pool contains multiple bad connections: "
					+ " The pool will now be cleared");
				sweepNeeded = true;
            }

            if (sweepNeeded) {

                
				removeFromConnectionsBag(suspectConnection);
                synchronized (connectionMutex) {
                    availableConnectionBag.removeElement(suspectConnection);
                    connectionMutex.notifyAll();
                }
                try {
                    TimedExecutor.execute(new TransBlock() {
                        public void doit() throws Exception {
                            suspectConnection.close();
                        }
                    });
                } catch (Exception e) {
                    Debug.log("Could not close invalid JDBC Connection: \n\tReason"
                            + e.getMessage());
                    Debug.printStackTrace(e);
                }
                
                // Closes and drops every remaining idle connection while holding the mutex.
                // Connections currently handed out stay in allConnectionsBag. If this empties the
                // tracked set, disconnected is set and the next open notifies subscribers.
                synchronized(connectionMutex) {
                    while (! availableConnectionBag.isEmpty()) { // while available connections not empty
                        final Connection clearCon = (Connection) availableConnectionBag.getFront();
                        removeFromConnectionsBag(clearCon);
                        
                        try {
                            TimedExecutor.execute(new TransBlock() {
                                public void doit() throws Exception {
                                    clearCon.close();
                                }
                            });
                        } catch (Exception e) {
                            Debug.log("Could not close invalid JDBC Connection: "
                                    + e.getMessage());
                            Debug.printStackTrace(e);
                        }
                        
                    }
				    Debug.log(" The JDBC Connection Pool has been successfully cleared");
                }

            } else {
                Debug.log("The JDBC Connection Pool was tested and is still valid.");

                // The sampled connection passed, so only the first one was bad and this one
                // returns to the pool.
                doneWith(suspectConnection);
            }
        } else {
			Debug.log("JDBC Connection Pool: \n\tConnection" + badCon
				+ " was tested and is still valid. Not removing.");
			// The suspect connection passed its retest, so it goes back to the pool.
			doneWith(badCon);
        }
    }
    /**
     * Called both inside and outside connectionMutex; allConnectionsBag is a Vector, whose own
     * methods synchronize. Emptying it sets disconnected.
     */
    private void removeFromConnectionsBag(Connection con) {
		allConnectionsBag.removeElement(con);
		if (allConnectionsBag.size() == 0) disconnected = true;
    }
    private void addNewConnectionToBag(Connection con) throws SQLException,
		SQLDataSourceException {
		allConnectionsBag.addElement(con);
    }

    /**
     * Tries each registered database in order and stops at the first that connects. A missing or
     * unloadable driver class throws at once instead of moving on to the next entry.
     */
    private Connection getNewJDBCConnection()
            throws SQLDataSourceException
	{
        Connection con = null;
        Throwable lastException = null;

        Enumeration e = databases.elements();
        
        boolean shouldUseImpactTransactions = false;
        
        while(con == null && e.hasMoreElements()) {
			JDBCDatabaseInfo db = (JDBCDatabaseInfo) e.nextElement();
			String user = db.username;
			String password = db.password;
			String jdbcDriver = db.jdbcDriver;
			String url = db.url;

			if (! db.driverInitialized) {
				if (jdbcDriver == null) {
					throw new SQLDataSourceException(
                            "JDBC driver not set for " + this);
				}
				try{
					Class.forName(jdbcDriver);
				} catch (ClassNotFoundException exc) {
					throw new SQLDataSourceException(
                            "Could not load JDBC driver for " + this + ": " + jdbcDriver);
				}
				db.driverInitialized = true;
			}

			Properties props = db.props;
			// null means no properties
			if (props == null) {
				// In this case a fresh Properties is built on each attempt, with two extra
				// settings for one specific driver class.
				props = new Properties();

				if (jdbcDriver.equals("com.sybase.jdbc2.jdbc.SybDriver")) {
					props.put("REPEAT_READ", "false");
					props.put("USE_METADATA", "false");
				}
			}
			// When the entry has its own Properties, user and password are written into that same
			// object, so they stay on the entry across attempts.
			props.put("user", user);
					
			// A null password is sent as an empty string.
			if (password != null) {
				props.put("password", password);
			} else {
				props.put("password", "");
			}
                
            //set whether we use JDBC-ODBC bridge
            usingJdbcOdbc = new Boolean(props.getProperty("ODBC_1.0", "false")).booleanValue();
            
            try {
				if (DEBUG_JDBC) Debug.log("JDBCVirtualConnection.getConnection() to DriverManager.getConnection()");
                // On success the connection is tracked in allConnectionsBag before it is returned.
                con = DriverManager.getConnection(url, props);
				if (DEBUG_JDBC) Debug.log("JDBCVirtualConnection.getConnection() returned from DriverManager.getConnection()");
				addNewConnectionToBag(con);
                Debug.log("Connecting to SQL database: " + url);
            } catch (Exception exc) {
                Debug.log("JDBC Connection Pool recieved error trying to connect to data source at : "+url);
                // A failure is remembered and followed by a 2 s pause before the next entry. The
                // pause also runs after the last entry; an interrupt only cuts it short.
                lastException = exc;
                try {
					Debug.log("JDBC Connection Pool waiting to retry connect: " + lastException.getMessage());
					Thread.sleep(2000);
				} catch (InterruptedException ie) { }
            }
            
            // Runs after every attempt, so the flag comes from the last entry tried, which is the
            // one that connected when con is set.
            shouldUseImpactTransactions = db.shouldUseImpactTransactions();
        }
        
        if (con == null) {
			// Only the last failure is reported; earlier ones were only logged.
			throw new SQLDataSourceException("Could not connect to SQL database as " +
                    Utils.enumToString(databases.elements())
                    + ": " + lastException.getMessage());
        }
        
        if (shouldUseImpactTransactions) {
	        // Nothing in this class sets useTransactions back to false. Once any connection comes
	        // from a database with IMPACT_USE_TRANSACTIONS, createStatement uses the per-thread
	        // path.
	        useTransactions = true;
        }
        return con;
    }
        
    /**
     * Without transactions, the statement gets only this pool; with transactions, it is bound to
     * the single connection chosen here.
     */
    public JDBCVirtualStatement createStatement() throws SQLDataSourceException {
        //TODO: move transaction logic to JDBCVirtualStatement 
        if (useTransactions) {
            // Reuses the connection already pinned to this thread, if there is one.
            Connection connection = getConnectionForThread();
            if (connection == null) {
                //TODO: refactor into method call
                Debug.log("JDBCVirtualConnection starting new connection for transaction.");
                // Inside a manager transaction the connection is pinned to the thread; outside
                // one, an ordinary pool connection is used and is not pinned.
                if (ImpactTransactionManager.isInTransaction()) {
                    try {
                        connection = startTransactionForConnection();
                    } catch (Exception e) {
                        Debug.printStackTrace(e);
                        throw new SQLDataSourceException("Could not start transaction for connection: " + e.getMessage());
                    }
                } else {
                    try {
                        connection = getConnection();
                    } catch (Exception e) {
                        Debug.printStackTrace(e);
                        throw new SQLDataSourceException("Could not get connection: " + e.getMessage());
                    }
                }
            }
            try {
                if (ImpactTransactionManager.isInTransaction()) {
                    // Autocommit is switched off only inside an ImpactTransactionManager
                    // transaction, so statements outside a transaction on the same pooled
                    // connection commit right away. If setting it fails, the connection is closed
                    // and dropped from the pool.
                    connection.setAutoCommit(false);
                } else {
                    connection.setAutoCommit(true);
                }
            } catch (SQLException e) {
                Debug.printStackTrace(e);
                String message = "Could not set autocommit for JDBC connection: " + connection;
                Debug.log(message);
                //clean up our mess
                if (getConnectionForThread() == connection) {
                    // Unpins the connection so that a later start on this thread is not refused.
                    threadsToConnectionsInUse.remove(Thread.currentThread());
                }
                synchronized (connectionMutex) {
                    // The connection is dropped from tracking so its slot can be reopened, and
                    // waiters are woken.
                    removeFromConnectionsBag(connection);
                    connectionMutex.notifyAll();
                }
                try {
                    connection.close();
                } catch (SQLException e1) {
                    Debug.printStackTrace(e1);
                    Debug.log("Warning: cannot close JDBC Connection: "
                            + connection + ": " + e1.getMessage());
                }
                throw new SQLDataSourceException(message);
            }
            // The statement receives the connection chosen above, pinned or not.
            return new JDBCVirtualStatement(this, connection);
        } else {
            return new JDBCVirtualStatement(this);
        }
    }
    
    public DatabaseMetaData
    	getMetaData()
					throws SQLException,
    				SQLDataSourceException
    {
		// Borrows a connection only long enough to fetch the metadata object.
		Connection con = getConnection();
		DatabaseMetaData metaData = con.getMetaData();

		doneWith(con);
        
        return metaData;
    }
        
    /**
     * No-op: pooled connections stay open.
     */
    public void close() {
    }
        
    /**
     * No-op: statements need no return to this pool.
     */
    public void returnStatement(JDBCVirtualStatement aThis) {
    }
    
    public boolean isClosed() {
        // Runs a full test, so it borrows a connection and may open a new one.
        return ! isValid();
    }
    
    
    /**
     * Written by getNewJDBCConnection on each attempt and read by isUsingJdbcOdbc.
     */
    private boolean usingJdbcOdbc = false;
    
    public String toString() {
        // The identity hash tells apart pools that use the same URLs in log output.
        return Utils.enumToString(databases.elements(),",")+" #"+System.identityHashCode(this);
    }
}
