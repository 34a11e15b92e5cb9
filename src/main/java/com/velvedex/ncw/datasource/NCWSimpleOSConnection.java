/*
 * Holds what every server connector shares: the server definition, credentials, the JDBC
 * Connection, a timeout in seconds and the request workers that run queries and updates. A
 * subclass sets the definition and credentials and builds connection properties and a URL from
 * them. It then stores the Connection with setConnection and calls initWorkers, so each worker
 * gets that Connection and the current timeout. SQL errors go through handleSQLException, which
 * calls the subclass's handleConnectionFailed for messages starting with JZ006, and through
 * handleConnectingException, which reports login and connect failures.
 */
package com.velvedex.ncw.datasource;

import com.velvedex.ncw.datasource.definition.NCWOSDefinition;
import com.velvedex.wave.utility.Utility;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 *
 * Contains common methods and variables for all ObjectServer connectors.<p>
 * 
 * This superclass needs to be used for all other specialized connectors for this OS.<p>
 *
 * These connectors are used by clients to access the ObjectServer.<p>
 * There are various subclasses of this class depending on the specific action
 * required of the ObjectServer. For example, the 'send update' operation needs
 * the support of a NCWSimpleSQLUpdateConnectionRequestWorker.
 * 
 * Each client must instantiate the correct requestworker. Once it has a reference
 * to it, it can send a request to it and receive a result synchronously.<p>
 * 
 */
public abstract class NCWSimpleOSConnection {

	/**
	 * Starts as a fresh default object, so getCredentials does not return null before
	 * setCredentials is called.
	 */
	protected NCWDataSourceCredentials _credentials = new NCWDataSourceCredentials(
			);
	protected NCWOSDefinition _osDefinition = null;
	/**
	 * ObjectServer datasource connection.
	 */
	protected Connection _connection = null;

	/**
	 * Default of 30 seconds; only values above 4 replace it.
	 */
	int _connectionTimeout = 30;

	/**
	 * The workers stay null until initWorkers runs.
	 */
	protected NCWSimpleSQLQueryConnectionRequestWorker _sQLQueryConnectionRequestWorker = null;
	protected NCWMonitorBoxQueryConnectionRequestWorker _monitorBoxQueryConnectionRequestWorker = null;
	protected NCWSimpleSQLUpdateConnectionRequestWorker _sQLUpdateConnectionRequestWorker = null;
	protected NCWConnectionMetaDataWorker _connectionMetaDataWorker = null;

	public NCWSimpleOSConnection() {
	}

	public int getConnectionTimeout() {

		return _connectionTimeout;
	}

	/**
	 * This is the timeout in seconds before the worker decides to drop the connection.<p>
	 * Values of 4 or less are ignored.
	 * 
	 * @param seconds
	 *                          int timeout in seconds before request is dropped.
	 */
	public void setConnectionTimeout(int seconds) {

		// For example, 4 leaves the timeout unchanged while 5 sets it to 5.
		if (seconds > 4) {
			_connectionTimeout = seconds;
		}
	}

	protected NCWSimpleSQLUpdateConnectionRequestWorker getSQLUpdateConnectionRequestWorker() {

		return _sQLUpdateConnectionRequestWorker;
	}

	protected void setSQLUpdateConnectionRequestWorker(
			NCWSimpleSQLUpdateConnectionRequestWorker _sQLUpdateConnectionRequestWorker) {

		this._sQLUpdateConnectionRequestWorker = _sQLUpdateConnectionRequestWorker;
	}

	protected NCWSimpleSQLQueryConnectionRequestWorker getSQLQueryConnectionRequestWorker() {

		return _sQLQueryConnectionRequestWorker;
	}

	protected void setSQLQueryConnectionRequestWorker(
			NCWSimpleSQLQueryConnectionRequestWorker _sQLQueryConnectionRequestWorker) {

		this._sQLQueryConnectionRequestWorker = _sQLQueryConnectionRequestWorker;
	}

	protected void setMonitorBoxQueryConnectionRequestWorker(
			NCWMonitorBoxQueryConnectionRequestWorker _monitorBoxQueryConnectionRequestWorker) {

		this._monitorBoxQueryConnectionRequestWorker = _monitorBoxQueryConnectionRequestWorker;
	}

	protected NCWMonitorBoxQueryConnectionRequestWorker getMonitorBoxQueryConnectionRequestWorker() {

		return _monitorBoxQueryConnectionRequestWorker;
	}

	protected NCWConnectionMetaDataWorker getConnectionMetaDataWorker() {

		return _connectionMetaDataWorker;
	}

	protected void setConnectionMetaDataWorker(
			NCWConnectionMetaDataWorker _connectionMetaDataWorker) {

		this._connectionMetaDataWorker = _connectionMetaDataWorker;
	}

	/**
	 * Must run after setConnection and setConnectionTimeout, because each worker receives the
	 * Connection reference and the timeout value at this moment. A later call to either setter on
	 * this object does not reach workers already built. The metadata worker is not created here.
	 */
	protected void initWorkers() {

		setSQLQueryConnectionRequestWorker(new NCWSimpleSQLQueryConnectionRequestWorker(
				));
		getSQLQueryConnectionRequestWorker().setConnection(getConnection());
		getSQLQueryConnectionRequestWorker().setConnectionTimeout(
				getConnectionTimeout());

		setSQLUpdateConnectionRequestWorker(new NCWSimpleSQLUpdateConnectionRequestWorker(
				));
		getSQLUpdateConnectionRequestWorker().setConnection(getConnection());
		getSQLUpdateConnectionRequestWorker().setConnectionTimeout(
				getConnectionTimeout());

		setMonitorBoxQueryConnectionRequestWorker(new NCWMonitorBoxQueryConnectionRequestWorker(
				));
		getMonitorBoxQueryConnectionRequestWorker().setConnection(
				getConnection());
		getMonitorBoxQueryConnectionRequestWorker().setConnectionTimeout(
				getConnectionTimeout());
	}

	protected abstract void handleConnectionFailed();

	protected void handleSQLException(SQLException e) {

		// JZ006: JZ006: JZ006: Caught IOException: java.net.SocketException: Software caused connection abort: recv failed
		// JZ006: Caught IOException: java.net.SocketException: Connection reset

		String msg = e.getMessage();

		// A null message goes to the stack trace branch, as does any message not beginning with
		// JZ006.
		if (msg != null && msg.startsWith("JZ006")) {
			handleConnectionFailed();
		} else
			com.velvedex.wave.utility.Utility.printStackTrace(e);
	}

	public void setOSDefinition(NCWOSDefinition OSDefinition)
			throws NullPointerException {

		// Once set, the definition can never be put back to null, which addRemoteHostProps and
		// getConnectionUrl rely on when they read the host and port.
		if (OSDefinition == null) {
			throw new NullPointerException();
		}

		this._osDefinition = OSDefinition;
	}

	public NCWOSDefinition getOSDefinition() {

		return _osDefinition;
	}

	public void setCredentials(NCWDataSourceCredentials credentails) {

		assert (credentails != null);

		this._credentials = credentails;
	}

	public NCWDataSourceCredentials getCredentials() {

		return _credentials;
	}

	/**
	 * Lets four hooks fill one Properties object: host and port first, then user and password from
	 * the given credentials, then the application name, then local host details. Each hook writes
	 * different keys, so a subclass can override one without affecting the others. The definition
	 * must already be set.
	 */
	protected java.util.Properties getOSConnectionProperties(
			NCWDataSourceCredentials cred) {

		Properties props = new Properties();

		addRemoteHostProps(props);
		addCredentialsProps(props, cred);
		addApplicationProps(props);
		addLocalInfoProps(props);

		return props;
	}

	protected void addApplicationProps(java.util.Properties props) {

		// Reads the stored credentials from getCredentials, not the credentials passed to
		// getOSConnectionProperties, so the two can differ if a caller passes another object.
		if (getCredentials().isEncrypted() == true)
			props.setProperty("APPLICATIONNAME", "JJELD");
		else
			props.setProperty("APPLICATIONNAME", "WEBTOP");
	}

	protected Connection getConnection() {

		return _connection;
	}

	protected void setConnection(Connection con) {

		this._connection = con;
	}

	protected void handleConnectingException(SQLException e) {

		String err_msg = e.getMessage();

		// An exact match on Loginfail and the JZ00L prefix both report a bad user name or password
		// at monitor level 1, naming the URL. The exact connection refused message reports that
		// the server could not be reached, and any other message is passed on unchanged.
		if ("Loginfail".equals(err_msg))
			com.velvedex.wave.utility.Utility.monitor(
					1,
					"BAD USERNAME/PASSWORD for " + getConnectionUrl());
		else {
			if (err_msg != null) {
				if (err_msg.startsWith("JZ00L: Login failed.")) {

					com.velvedex.wave.utility.Utility.monitor(
							1,
							"BAD USERNAME/PASSWORD for " + getConnectionUrl());
				} else if ("JZ006: Caught IOException: java.net.ConnectException: Connection refused"
						.equals(err_msg))
					com.velvedex.wave.utility.Utility
							.monitor(
									1,
									"Unable to connect to ObjectServer "
											+ getConnectionUrl());
				else
					com.velvedex.wave.utility.Utility
							.monitor(
									1,
									err_msg);
			} else
				com.velvedex.wave.utility.Utility.monitor(1, err_msg);
		}
	}

	protected void addLocalInfoProps(java.util.Properties props) {

		java.lang.String hostname = null;

		// TDS is set on every call, while HOSTNAME is added only when the local host lookup
		// succeeds.
		props.setProperty("TDS", "5.0");

		try {
			hostname = java.net.InetAddress.getLocalHost().getHostName();

			props.setProperty("HOSTNAME", hostname);
		} catch (UnknownHostException unhe) {
			// On failure the stack trace is printed and HOSTNAME is left out; no exception reaches
			// the caller.
			com.velvedex.wave.utility.Utility.printStackTrace(unhe);
		}
	}

	protected void addCredentialsProps(java.util.Properties props,
			NCWDataSourceCredentials cred) {

		// Properties extends Hashtable, so a null user name or password here throws
		// NullPointerException.
		props.setProperty("user", cred.getUserName());
		props.setProperty("password", cred.getPassword());
	}

	protected void addRemoteHostProps(java.util.Properties props) {

		// The port is stored as text, so 4100 becomes "4100".
		props.setProperty("host", getOSDefinition().getHost());
		props.setProperty("port", java.lang.Integer.toString(getOSDefinition()
				.getPort()));
	}

	protected java.lang.String getDriverName() {

		java.lang.String s = "com.sybase.jdbc2.jdbc.SybDriver";

		return s;
	}

	protected String getConnectionUrl() {

		// For host db1 and port 4100 this yields the fixed driver prefix followed by db1:4100.
		java.lang.String s = "jdbc:sybase:Tds:" + getOSDefinition().getHost()
				+ ":"
				+ java.lang.Integer.toString(getOSDefinition().getPort());

		return s;
	}
}
