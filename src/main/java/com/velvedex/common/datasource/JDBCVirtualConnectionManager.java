package com.velvedex.common.datasource;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Utils;

import java.util.Hashtable;
import java.util.Properties;

/** Manages JDBC virtual connections.  Each is supposed to wrap the valid Java SQL Connection
 *  so that this code can deal with problems such as forced disconnects on low-level communication
 *  failures.
 */
public class JDBCVirtualConnectionManager {
    static Hashtable connectionCache = new Hashtable();

    /** Returns a single JDBC virtual connection with the given parameters. */
    public static JDBCVirtualConnection getVirtualConnection(String user, String password,
	    String driver, String url) throws SQLDataSourceException {
	return getVirtualConnection(user, password, driver, url, null);
    }

    /** Returns a single JDBC virtual connection with the given parameters and properties. */
    public static JDBCVirtualConnection getVirtualConnection(String user, String password,
	    String driver, String url, Properties props) throws SQLDataSourceException {
	return getVirtualConnection(user, password, driver, new String[] { url }, props);
    }

    /** Factory method that always returns the same connection for a particular tuple
     *  of user/password/urls/props. */
    public static synchronized JDBCVirtualConnection getVirtualConnection(String user, String password,
	    String driver, String[] urls, Properties props) throws SQLDataSourceException {
	// The key is the plain concatenation of urls, user, password and props, so one identical tuple
	// maps to one shared virtual connection; the driver is not part of the key, so a second call
	// with another driver gets the first connection.
	String key = new StringBuffer().append(Utils.objectToString(urls)).append(user)
		.append(password).append(Utils.objectToString(props)).toString();

	// Lookup and insert happen under the class lock, so two threads asking for the same tuple
	// never build two connections.
	JDBCVirtualConnection jvc = (JDBCVirtualConnection) (connectionCache.get(key));

	if (jvc == null) {
	    try {
		jvc = new JDBCVirtualConnection(user, password, driver, urls, props);
	    } catch (Exception e) {
		// A failed construction is not cached, so the next call with the same tuple tries to
		// connect again.
		Debug.printStackTrace(e);
		throw new SQLDataSourceException(new StringBuffer().append("Could not connect to databases: ")
			.append(Utils.objectToString(urls)).append(" as user ").append(user).append(".").toString());
	    }
	    // Entries are never removed, so a cached connection lives as long as the class.
	    connectionCache.put(key, jvc);
	}
	return jvc;
    }

    /** Simple main to test a few things out. */
    static public void main(String[] args) throws Exception {
	Debug.start();
	try {
	    String driver = "com.sybase.jdbc.SybDriver";
	    String url = "jdbc:sybase:Tds:dbhost.example:4100";
	    String pass = "PASSWORD_PLACEHOLDER";

	    JDBCVirtualConnection vcon = getVirtualConnection("gateway", pass, driver, new String[] { url },
		    new java.util.Properties());
	    JDBCVirtualStatement vstmt = vcon.createStatement();

	    Debug.println(new StringBuffer().append("MAIN ").append(Thread.currentThread()).append(" doing query...").toString());
	    vstmt.executeQuery("select max(StateChange) from alerts.status;");
	    Debug.println(new StringBuffer().append("MAIN ").append(Thread.currentThread()).append(" after query...").toString());
	    vstmt.close();
	} catch (Exception e) {
	    Debug.println("Exception in top");
	    e.printStackTrace();
	}
	// Exits with status 1 even when the query succeeded.
	System.exit(1);
    }
}
