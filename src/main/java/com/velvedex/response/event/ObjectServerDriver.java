/*
 * Reads events from the alerts.status table of an ObjectServer over JDBC and writes events back to
 * it. initialize loads per-broker settings into the driver's fields. getConnection then opens a
 * JDBC connection and wraps it in an ObjectServerConnection, whose waitForEvent and getEvent poll
 * alerts.status either by Serial (new rows only) or by StateChange (new and updated rows) and
 * queue each row as an ObjectServerEventContainer. putEvent sends containers back as inserts,
 * updates with journal entries, or deletes. The JDBC connection, metadata cache, IDUC reader and
 * first-query flags are driver fields shared by every connection the driver creates, and the
 * post-first-query task list is static. The nested equality holder and vector compare events while
 * ignoring fields that are allowed to differ.
 */
package com.velvedex.response.event;

import com.velvedex.common.datasource.JDBCVirtualConnection;
import com.velvedex.common.datasource.JDBCVirtualConnectionManager;
import com.velvedex.common.datasource.JDBCVirtualStatement;
import com.velvedex.common.datasource.SQLDataSourceException;
import com.velvedex.common.util.BasicPublisher;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Queue;
import com.velvedex.common.util.Subscriber;
import com.velvedex.common.util.TransBlock;
import com.velvedex.common.util.Utils;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.MultiStageVector;
import com.velvedex.response.common.SQLSchemaDiscoverer;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.UserParameters;
import com.velvedex.response.server.ServiceManager;
import com.velvedex.response.trigger.EventContainer;
import com.objectspace.jgl.HashSet;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

/**
 * initialize must run before getConnection, since the connection constructor reads eventBrokerName
 * and every query reads the polling, restriction and login settings set there.
 */
public class ObjectServerDriver implements EventFeedDriver, DebugIfc {


    /**
     * Most recently opened JDBC connection. Every ObjectServerConnection method reads and writes
     * this one driver field, and getConnection and reopen replace it.
     */
    private JDBCVirtualConnection con;

    /**
     * Connection properties handed to the JDBC layer. They hold only APPLICATIONNAME and HOSTNAME,
     * filled in by initialize, not the properties passed to initialize.
     */
    private Properties props;

    /**
     * ObjectServer URLs given both to the connection manager and to schema discovery.
     */
    private String[] urls;

    private String osuser, ospassword;

    /**
     * restriction is the raw objectserver.restriction clause. restrictionAppend is that clause
     * prefixed with " AND ", or empty when no restriction is set, so it can follow any where
     * condition.
     */
    private String restriction, eventBrokerName, restrictionAppend;

    /**
     * restrictionAppend cut at its first ORDER BY, used by the count and max queries of careful
     * mode. For example, " AND Severity > 3 order by Node" becomes " AND Severity > 3 ".
     */
    String restrictionAppendWithoutOrderBy;

    /**
     * JDBC driver class name, used both for connections and for schema discovery.
     */
    private String jdbcDriver = "com.sybase.jdbc2.jdbc.SybDriver";

    /**
     * When false, only rows with a Serial above lastSerial are read. When true, rows are selected
     * by StateChange, so updated rows come back as well.
     */
    private boolean getUpdates;

    /**
     * Metadata and its column count (next field) are taken from the first query's result set and
     * reused for every later one. reopen clears this so the next read takes them again.
     */
    private ResultSetMetaData metaData;

    private int columnCount;

    /**
     * Milliseconds between polls, from objectserver.polltime. An unparsable value falls back to
     * DEFAULT_POLL_TIME.
     */
    private int pollTime;

    /**
     * StateChange reached by the previous read, compared in readEvents to detect a read that made
     * no progress. It is shared by all connections of this driver.
     */
    private int oldHighestStateChange = 0;

    /**
     * Set at the end of the first read that completes its row loop. Until then, every read event
     * gets ReceivedWhileImpactDown = 1.
     */
    private boolean finishedFirstQuery = false;

    /**
     * Set once the post-first-query tasks have run successfully, just before the second query is
     * sent.
     */
    private boolean finishedSecondQuery = false;

    private static final int DEFAULT_POLL_TIME = 3000;

    /**
     * Enables bindToIDUC. The reader below is created by the first connection that binds, and
     * later connections re-initialize it with the current JDBC connection.
     */
    private boolean useIduc;

    private IDUCReader iducReader;

    /**
     * Builds and runs the insert, update and delete statements used by putEvent.
     */
    private ObjectServerSQLHandler sqlHandler;

    /**
     * User id written into every journal row and into its Entry key.
     */
    private final static int OMNIBUS_USERID = 0;

    private final static String IDENTIFIER = "Identifier";

    private final static String ALERTS_TABLE = "alerts.status";

    /**
     * When true, each new or replaced event is logged with its Serial and StateChange.
     */
    private final boolean DEBUG_OSD = ConfigRepository.getBooleanProperty( "server.props", "eventbroker.debug", false);


    // when true, limits how many events are read from the ObjectServer in one query
    boolean carefulMode = false;

    /**
     * Largest row count careful mode lets one StateChange query return, from
     * objectserver.maxtoreadperquery (default 1000). It is only set when careful mode is on.
     */
    int maxToReadInOneShot;

    /**
     * Read from objectserver.partialreadpausedivisor in careful mode, default 5. A value that does
     * not parse also gives 5.
     */
    int divisorForPartialReadPause = 5;


    /**
     * Values stored in ReceivedWhileImpactDown: 1 for rows read by the first query, 0 for rows
     * read afterwards.
     */
    private Integer unityInt = new Integer(1);

    private Integer zeroInt = new Integer(0);


    // tasks run once, just before the query that follows the first one
    private static ArrayList postFirstQueryTasks = new ArrayList();


    /**
     * The task list is static, so tasks added here are shared by all drivers. The first driver to
     * send its second query runs them and then clears the list, so a block added later runs only
     * if some driver has not yet reached its second query.
     */
    public static void addPostFirstQueryTask(TransBlock t) {

        postFirstQueryTasks.add(t);

    }


    /**
     * Reads every setting from props under the prefix <product name>.<lowercased broker name>. For
     * a broker named Main, the user key is <product name>.main.objectserver.user. Defaults come
     * from Util.
     */
    public void initialize(String eventBrokerName, String urls[], Properties props) throws Exception {

        this.eventBrokerName = eventBrokerName;

        String inPrefix = Util.getProductName() + "." + this.eventBrokerName.toLowerCase() + ".";

        osuser = props.getProperty(inPrefix + "objectserver.user", Util.getDefaultOSUsername());

        ospassword = props.getProperty(inPrefix + "objectserver.password", Util.getDefaultOSPassword());


        String appName = "IMPACT";

        // The mode is upper-cased before comparing. Any value other than TRUE or FALSE, including
        // the default DEFAULT, selects the default application name, and an explicit
        // objectserver.appname overrides all three.
        String securemode = props.getProperty(inPrefix + "objectserver.securemode", "DEFAULT").toUpperCase();

        if (securemode.equals("TRUE")) {

            appName = props.getProperty(inPrefix + "objectserver.appname",
                    Util.getDefaultSecureOSAppname());

        } else if (securemode.equals("FALSE")) {

            appName = props.getProperty(inPrefix + "objectserver.appname",
                    Util.getNonSecureModeOSAppname());

        } else {

            appName = props.getProperty(inPrefix + "objectserver.appname",
                    Util.getDefaultOSAppname());

        }

        // A non-numeric poll time such as "3s" throws NumberFormatException and leaves pollTime at
        // 3000.
        String polltimestr = props.getProperty(inPrefix + "objectserver.polltime",
                new String("3000"));

        try {

            pollTime = Integer.valueOf(polltimestr).intValue();

        } catch (NumberFormatException nfe) {

            pollTime = DEFAULT_POLL_TIME;

        }

        // Boolean.valueOf yields true only for "true" in any case, so a missing or misspelled
        // value leaves updates (and IDUC below) off.
        getUpdates = Boolean.valueOf(props.getProperty(inPrefix + "objectserver.getupdates",
                "" + new Boolean(false))).booleanValue();

        restriction = props.getProperty(inPrefix + "objectserver.restriction", "");

        useIduc = Boolean.valueOf(props.getProperty(inPrefix + "objectserver.useiduc",
                "" + new Boolean(false))).booleanValue();

        // The leading AND lets the restriction follow the Serial or StateChange condition:
        // restriction Severity > 3 gives " AND Severity > 3".
        if (!restriction.equals(""))
            restrictionAppend = " AND " + restriction; else
            restrictionAppend = "";

        // The search runs on an upper-cased copy, but the cut is made on the original text, so the
        // kept part keeps its case. Only the first ORDER BY is found.
        int orderByPos = restrictionAppend.toUpperCase().indexOf("ORDER BY");

        if (orderByPos != -1) {

            restrictionAppendWithoutOrderBy = restrictionAppend.substring(0, orderByPos);

            Debug.println("ObjectServerDriver restriction clause without order by: " +
                    restrictionAppendWithoutOrderBy);

        } else {

            restrictionAppendWithoutOrderBy = restrictionAppend;

        }

        // Careful mode is on unless regulatefeed is set to something other than true. It only
        // affects the StateChange path of readEvents.
        carefulMode = Boolean.valueOf(props.getProperty(inPrefix + "objectserver.regulatefeed", "true")).booleanValue();

        if (carefulMode) {

            String maxToReadInOneShotString = props.getProperty(inPrefix + "objectserver.maxtoreadperquery", "1000");

            try {

                maxToReadInOneShot = Integer.valueOf(maxToReadInOneShotString).intValue();

            } catch (NumberFormatException nfe) {

                maxToReadInOneShot = 1000;

            }

            ServiceManager.logMessage(eventBrokerName, ("Running in RegulateFeed mode.  Max to read per query: " + maxToReadInOneShot));

            String divisorForPartialReadPauseString = props.getProperty(inPrefix +
                    "objectserver.partialreadpausedivisor", "5");

            try {

                divisorForPartialReadPause = Integer.valueOf(divisorForPartialReadPauseString).intValue();

            } catch (NumberFormatException nfe) {

                divisorForPartialReadPause = 5;

            }

        }

        this.urls = urls;

        // A fresh Properties object, so the JDBC layer sees only the application and host names,
        // not the settings read above.
        this.props = new Properties();

        this.props.put("APPLICATIONNAME", appName);

        this.props.put("HOSTNAME", Util.getOurHostname());

        sqlHandler = new ObjectServerSQLHandler();

    }


    /**
     * Opens a connection through the virtual connection manager with the configured user,
     * password, driver class and URLs. A data source failure becomes an
     * ObjectServerDriverException carrying its message.
     */
    protected JDBCVirtualConnection getJDBCConnection() throws ObjectServerDriverException {

        Debug.log("ObjectServerDriver.getJDBCConnection()");

        ServiceManager.logMessage(eventBrokerName, "Connecting to ObjectServer...");

        try {

            return JDBCVirtualConnectionManager.getVirtualConnection(osuser, ospassword, jdbcDriver,
                    urls, props);

        } catch (SQLDataSourceException sqe) {

            throw new ObjectServerDriverException("Could not establish connection with ObjectServer: " +
                    sqe.getMessage());

        }

    }


    /**
     * Connects to the ObjectServer and returns a new connection wrapping it.
     **/
    public EventFeedConnection getConnection() throws Exception {

        Debug.log("ObjectServerDriver.getConnection: " + Utils.objectToString(urls));

        // Replaces the shared connection, which existing ObjectServerConnection instances also use
        // from now on.
        con = getJDBCConnection();

        Debug.log("ObjectServerDriver.got connection: " + con);

        return new ObjectServerConnection(con);

    }


    /**
     * A connection to the ObjectServer.  It polls alerts.status either for new rows (by Serial) or,
     * when getUpdates is set, for new and updated rows (by StateChange), and writes events back.
     **/
    public class ObjectServerConnection implements EventFeedConnection {

        /**
         * Serial of the last row delivered in Serial mode. -1 means not yet known, and the first
         * read then starts from the current maximum, so older rows are skipped.
         */
        int lastSerial = -1;

        /**
         * Lower bound for StateChange queries. -1 means unknown and makes getHighestStateChange
         * query the table. lastHighestStateChange keeps the value before the latest change, and
         * getStatus reports it.
         */
        int highestStateChange = -1;

        int lastHighestStateChange = -1;

        /**
         * Set before the IDUC reader is set up, so a failed attempt is not repeated on this
         * connection.
         */
        boolean boundToIDUC = false;

        /**
         * Events waiting for getEvent. readEvents and the IDUC delete subscriber add to the back,
         * popOneEvent takes from the front, and waitForEvent also uses this queue as the monitor
         * for its wait.
         */
        volatile Queue eventContainerQueue = new Queue();

        /**
         * Parents whose waits releaseWaiter has asked to stop. waitForEvent removes its parent's
         * entry when it sees it.
         */
        volatile Hashtable stopWaitingOn = new Hashtable();

        /**
         * Text of the most recently built query, kept so it can be logged.
         */
        String objectServerQuery;

        volatile boolean okToRun = true;

        /**
         * alerts.status schema, discovered on first need by getSchemaForTable and reused
         * afterwards.
         */
        UserParameters schemaForInserts;

        /**
         * Column names of alerts.status as keys. updateEvent uses it to skip modified fields that
         * are not columns, and close clears it.
         */
        Hashtable fieldsH;

        /**
         * Events already queued by recent reads. readEvents pushes a new stage before each read
         * and does not queue a row the buffer already contains, so a row returned again unchanged
         * is not queued twice.
         */
        MultiStageVector readEventBuffer = new MultiStageVector(3);

        EventUpdateMultiStageVector updatedEventBuffer = new EventUpdateMultiStageVector(4);

        /**
         * Notifies status subscribers, with getStatus as the data, whenever readEvents moves the
         * StateChange bound.
         */
        BasicPublisher serviceStatePublisher = new BasicPublisher();

        /**
         * Time of the last poll in milliseconds. -1 makes waitForEvent poll at once without
         * sleeping.
         */
        long lastPoll = -1;

        boolean readEventBufferContains = false;

        String fieldSelectionClause;

        /**
         * With replaceReinserts, maps each queued event's Identifier to its queued container, so a
         * newer row with the same Identifier takes that container's place instead of being queued
         * again.
         */
        Hashtable identifierToEventInQueue = new Hashtable();

        boolean replaceReinserts;

        /**
         * Result of the previous readEvents call: true when it read only part of a StateChange
         * range.
         */
        boolean readPartialLastQuery = false;


        /**
         * Constructor
         **/
        public ObjectServerConnection(JDBCVirtualConnection con) {

            // Settings come from the broker's own .props file. eventbroker.objectserver.fields
            // (default *) is the select list, getallevents starts both bounds at 0, and
            // replacereinserts enables in-queue replacement.
            String lowerCaseBrokerName = eventBrokerName.toLowerCase();

            fieldSelectionClause = ConfigRepository.getProperty(lowerCaseBrokerName + ".props",
                    "eventbroker.objectserver.fields",
                    "*");

            boolean getAllEvents = ConfigRepository.getBooleanProperty(lowerCaseBrokerName + ".props",
                    lowerCaseBrokerName + "." + "objectserver.getallevents",
                    false);

            replaceReinserts = ConfigRepository.getBooleanProperty(lowerCaseBrokerName + ".props",
                    "objectserver.replacereinserts",
                    false);

            // With both bounds at 0, the first read uses Serial > 0 or StateChange >= 0 and so
            // starts from the oldest rows instead of the current maximum.
            if (getAllEvents) {

                lastSerial = 0;

                highestStateChange = 0;

            }

        }


        /**
         * Binds to an IDUC reader once, so that deletes are queued like other events.
         */
        private void bindToIDUC() {

            // Called on every waitForEvent but acts only once per connection. The delete
            // subscriber is registered only when the reader is created, so deletes keep going to
            // the queue of the connection that created it, while later connections only
            // re-initialize the reader.
            if (useIduc && !boundToIDUC) {

                try {

                    boundToIDUC = true;

                    if (iducReader != null) {

                        iducReader.initialize(con);

                    } else {

                        iducReader = new IDUCReader(con);

                        iducReader.addDeleteSubscriber(new EventSubscriber() {
                                public void receiveEvent(EventContainer ec) {

                                    eventContainerQueue.addBack(ec);

                                }

                            });

                    }

                } catch (Exception e) {

                    // The failure is only logged. Polling still delivers inserts and updates, but
                    // no deletes arrive through the queue.
                    Debug.log("Could not get IDUC connection.  Will not receive deletes.  Please verify that you are connecting to an ObjectServer capable of sending IDUC feeds to Impact: " +
                            e.getMessage());

                }

            }

        }


        /**
         * @param status may be an ObjectServerConnectionStatus object, or may be a String that can be used to
         *               reconstruct one.
         **/
        public void setStatus(Object status) throws ObjectServerDriverException {

            // Restores the StateChange bound from a saved status, such as one built by getStatus,
            // so the next StateChange query resumes there. Any object other than a String must be
            // an ObjectServerConnectionStatus, or the cast fails.
            ObjectServerConnectionStatus actualStatus = null;

            if (status instanceof String) {

                actualStatus = ObjectServerConnectionStatus.fromString((String) status);

            } else {

                actualStatus = (ObjectServerConnectionStatus) status;

            }

            setHighestStateChange(actualStatus.getHighestStateChange());

        }


        /**
         * Reloads the field selection and reconnects if the connection is closed.
         */
        public void reopen() throws ObjectServerDriverException {

            // Re-reads the field list and clears the shared metadata so the next read picks up the
            // new columns. A new connection is opened only when the current one is closed.
            fieldSelectionClause = ConfigRepository.getProperty(eventBrokerName.toLowerCase() + ".props",
                    "eventbroker.objectserver.fields", "*");

            metaData = null;


            boolean con_in_use = false;

            if (!(con.isClosed())) con_in_use = true;

            if (!con_in_use)
                con = getJDBCConnection();

        }


        /**
         * Closes the underlying connection.
         **/
        public void close() {

            // Clearing fieldsH makes updateEvent rebuild its column cache. The connection closed
            // here is the driver's shared one.
            fieldsH = null;
            con.close();

        }


        /**
         * Returns the highest Serial in alerts.status, or -1 if there is none.
         **/
        int getHighestSerial() throws ObjectServerDriverException {

            // Runs select max(Serial) and returns the first column of the first row, or -1 when no
            // row comes back. Under standard JDBC, getInt returns 0 for an SQL NULL, so an empty
            // table gives 0. Failures become ObjectServerDriverException.
            int serial = -1;

            JDBCVirtualStatement statement = null;

            try {

                statement = con.createStatement();

            } catch (SQLDataSourceException sqe) {

                Debug.printStackTrace(sqe);

                throw new ObjectServerDriverException("Could not create ObjectServer statement: " + sqe.getMessage());

            }

            objectServerQuery = "select " + "max(Serial) from " + ObjectServerDriver.ALERTS_TABLE + ";";

            ResultSet rs = null;

            try {

                rs = statement.executeQuery(objectServerQuery, false);

            } catch (SQLDataSourceException sqe) {

                Debug.printStackTrace(sqe);

                throw new ObjectServerDriverException("Could not send query to ObjectServer: " + sqe.getMessage());

            }

            try {

                if (rs.next()) {

                    serial = rs.getInt(1);

                }

            } catch (SQLException e) {

                try {

                    rs.close();

                } catch (Exception f) {

                    Debug.printStackTrace(e);
                    Debug.log("Warning - Could not close JDBC ResultSet: " + e.getMessage());

                }

                statement.close();
                throw new ObjectServerDriverException("Could not get maximum Serial number: " + e.getMessage());

            }

            try {

                rs.close();

            } catch (SQLException e) {

                Debug.printStackTrace(e);
                statement.close();
                throw new ObjectServerDriverException("Could not close statement to ObjectServer: " + e.getMessage());

            }

            statement.close();

            return serial;

        }


        /**
         * This function sets the instance stateChange max and returns true if the value has changed
         *
         * @param value the new max state change
         *
         * @return true if the value has changed otherwise, false
         **/
        boolean setHighestStateChange(final int value) {

            // Only a real change shifts the old value into lastHighestStateChange. Setting 500
            // twice returns false the second time and leaves lastHighestStateChange at the value
            // held before the first 500.
            if (highestStateChange != value) {

                lastHighestStateChange = highestStateChange;

                highestStateChange = value;

                return true;

            }


            return false;

        }


        /**
         * Runs a single-value query such as select count(*) and returns the integer in the first
         * column of the first row, or 0 when there is no row. Failures after the statement exists
         * close it and become ObjectServerDriverException.
         */
        private int getMetricFromQuery(String query) throws Exception {

            int count = 0;

            JDBCVirtualStatement statement = null;

            try {

                statement = con.createStatement();

            } catch (SQLDataSourceException sqe) {

                Debug.printStackTrace(sqe);

                throw new ObjectServerDriverException("Could not create ObjectServer statement: " +
                        sqe.getMessage());

            }


            ResultSet rs = null;

            try {

                rs = statement.executeQuery(query, false);

            } catch (SQLDataSourceException sqe) {

                Debug.printStackTrace(sqe);

                statement.close();

                throw new ObjectServerDriverException("Could not send query to ObjectServer: " + sqe.getMessage());

            }


            try {

                if (rs.next()) count = rs.getInt(1);

            } catch (SQLException e) {

                try {

                    rs.close();

                } catch (Exception f) {

                    Debug.println("Could not close ResultSet.");
                    Debug.printStackTrace(f);

                }

                statement.close();

                throw new ObjectServerDriverException("Could not execute metric query " + query + ": " + e.getMessage());

            }


            try {

                rs.close();

            } catch (SQLException e) {

                Debug.printStackTrace(e);
                statement.close();
                throw new ObjectServerDriverException("Could not close statement to ObjectServer: " + e.getMessage());

            }


            statement.close();

            return count;

        }


        /**
         * This returns the value of highestStateChange before its last change.
         **/
        int getLastHighestStateChange() {

            return lastHighestStateChange;

        }


        /**
         * Returns the cached highest StateChange if known; otherwise looks it up in alerts.status
         * and caches it.
         **/
        int getHighestStateChange() throws com.velvedex.response.event.ObjectServerDriverException {

            // A known bound is returned without a query. readEvents and careful mode call this
            // repeatedly, so they see checkpoint moves made by setHighestStateChange at once.
            if (highestStateChange != -1) {

                return highestStateChange;

            }

            int serial = -1;

            JDBCVirtualStatement statement = null;

            try {

                statement = con.createStatement();

            } catch (SQLDataSourceException sqe) {

                Debug.printStackTrace(sqe);

                throw new ObjectServerDriverException("Could not create ObjectServer statement: " +
                        sqe.getMessage());

            }


            // Only reached while the bound is -1. On an empty result the method returns -1 and the
            // bound stays unknown, so the next call queries again.
            objectServerQuery = "select max(StateChange) from " + ObjectServerDriver.ALERTS_TABLE + ";";

            ResultSet rs = null;

            try {

                rs = statement.executeQuery(objectServerQuery, false);

            } catch (SQLDataSourceException sqe) {

                Debug.printStackTrace(sqe);

                statement.close();

                throw new ObjectServerDriverException("Could not send query to ObjectServer: " + sqe.getMessage());

            }


            try {

                // The looked-up value is cached in the field and also returned.
                if (rs.next()) setHighestStateChange(serial = rs.getInt(1));

            } catch (SQLException e) {

                try {

                    rs.close();

                } catch (Exception f) {

                    Debug.printStackTrace(e);
                    Debug.log("Warning - Could not close JDBC ResultSet: " + e.getMessage());

                }

                statement.close();

                throw new ObjectServerDriverException("Could not get maximum Serial number: " + e.getMessage());

            }

            try {

                rs.close();

            } catch (SQLException e) {

                Debug.printStackTrace(e);
                statement.close();
                throw new ObjectServerDriverException("Could not close statement to ObjectServer: " + e.getMessage());

            }

            statement.close();

            return serial;

        }


        /**
         * Called to read from the ObjectServer in a lazy fashion while events are needed.
         *
         * @return true  if the read in this iteration was partial
         *         false if the read in this iteration was complete
         **/
        private boolean readEvents() throws ObjectServerDriverException {

            // whether this iteration reads only part of the pending events
            boolean partialRead = false;


            // Identifier of the current row. It is captured only when replaceReinserts is on and
            // is used as the key into identifierToEventInQueue.
            Object identifier = null;

            JDBCVirtualStatement statement = null;

            // A new buffer stage is started before every read, whether or not the read finds rows.
            readEventBuffer.push();

            // In Serial mode this makes rows that existed before the first read invisible, unless
            // getallevents has already set lastSerial to 0.
            if (!getUpdates && (lastSerial == -1)) {

                // only happens on the first read
                lastSerial = getHighestSerial();

            }


            // This local shadows the field. It starts at the bound used for this read, is raised
            // to the largest StateChange seen in the rows below, and is written back through
            // setHighestStateChange at the end. Careful-mode checkpoints change the field, not
            // this local.
            int highestStateChange = getHighestStateChange();

            try {

                statement = con.createStatement();

            } catch (SQLDataSourceException sqe) {

                Debug.printStackTrace(sqe);

                throw new ObjectServerDriverException("Could not create ObjectServer statement: " +
                        sqe.getMessage());

            }

            // without getUpdates only new rows (by Serial) are read; otherwise rows by StateChange
            if (!getUpdates) {

                // Example: lastSerial 120 and restriction Severity > 3 give select <fields> from
                // alerts.status where Serial > 120 AND Severity > 3 order by Serial;
                objectServerQuery = "select " + fieldSelectionClause + " from " + ObjectServerDriver.ALERTS_TABLE +
                        " where Serial > " + lastSerial + restrictionAppend + " order by Serial;";

            } else {

                // -1 means no upper limit, so the query then takes every row from the lower bound
                // upward.
                int upperBound = -1;

                // in careful mode, halve the StateChange range until no more than
                // maxToReadInOneShot events fall inside it
                if (carefulMode) {

                    // converged means the range has shrunk to a single StateChange that must be
                    // read whatever its count. readyToGrabAtLowerBound ends the search loop.
                    boolean converged = false;

                    boolean readyToGrabAtLowerBound = false;

                    int count = 0;

                    try {

                        // Example with maxToReadInOneShot 1000, bound 100 and max StateChange 500.
                        // 5000 rows at or above 100 give upperBound 100 + 400/2 = 300. 1500 rows
                        // in 100..300 give 100 + 200/2 = 200. 800 rows in 100..200 end the loop,
                        // and 100..200 is then read as a partial read.
                        while (!readyToGrabAtLowerBound) {

                            if (upperBound == -1) {

                                ServiceManager.logMessage(eventBrokerName, ("Getting count where StateChange >= " +
                                        getHighestStateChange() + restrictionAppendWithoutOrderBy));

                                count = getMetricFromQuery("select count(*) from " +
                                        ObjectServerDriver.ALERTS_TABLE +
                                        " where StateChange >= " +
                                        getHighestStateChange() + restrictionAppendWithoutOrderBy + ";");

                            } else {

                                // once the lower bound reaches the upper bound, read unconditionally
                                if (getHighestStateChange() == upperBound) {

                                    ServiceManager.logMessage(eventBrokerName, ("Converged on " +
                                            upperBound + ". Must read events unconditionally."));

                                    converged = true;

                                } else {

                                    ServiceManager.logMessage(eventBrokerName, ("Getting count where (StateChange >= " +
                                            getHighestStateChange() +
                                            " and StateChange <= " + upperBound + ") " + restrictionAppendWithoutOrderBy));

                                    count = getMetricFromQuery("select count(*) from " +
                                            ObjectServerDriver.ALERTS_TABLE +
                                            " where (StateChange >= " + getHighestStateChange() +
                                            " and StateChange <= " + upperBound + ") " +
                                            restrictionAppendWithoutOrderBy + ";");

                                }

                            }

                            // A nonzero count within the limit, or convergence, ends the search. A
                            // count over the limit halves the range again.
                            if (converged || (count != 0)) {

                                // we don't want to read more than maxToReadInOneShot
                                if (!converged && (count > maxToReadInOneShot)) {

                                    Debug.println("ObjectServerDriver going to read fewer than: " + count);

                                    ServiceManager.logMessage(eventBrokerName, ("Need to read fewer than: " + count));

                                    if (upperBound == -1) {

                                        int max = getMetricFromQuery("select max(StateChange) " +
                                                "from " + ObjectServerDriver.ALERTS_TABLE + " where 1=1 " +
                                                restrictionAppendWithoutOrderBy + ";");

                                        // First halving uses the restricted table maximum, with
                                        // integer division: bound 100 and max 501 give 100 + 401/2
                                        // = 300.
                                        upperBound = getHighestStateChange() + ((max - getHighestStateChange()) / 2);

                                        ServiceManager.logMessage(eventBrokerName, ("Trying to take half from " +
                                                getHighestStateChange() + " to " +
                                                upperBound + " (" + (upperBound - getHighestStateChange()) + "), first pass"));

                                    } else {

                                        // Halving toward the lower bound. With bound 100 and
                                        // upperBound 101 this gives 100 + 1/2 = 100, so the next
                                        // pass finds the bound equal to upperBound and converges.
                                        upperBound = getHighestStateChange() + ((upperBound - getHighestStateChange()) / 2);

                                        ServiceManager.logMessage(eventBrokerName, ("Trying to take half from " +
                                                getHighestStateChange() +
                                                " to " + upperBound + " (" +
                                                (upperBound - getHighestStateChange()) +
                                                "), subsequent pass"));

                                    }

                                    ServiceManager.logMessage(eventBrokerName, ("Getting count for events before : " + upperBound));

                                } else {

                                    Debug.println("ObjectServerDriver ok to read: " + count);
                                    ServiceManager.logMessage(eventBrokerName, ("About to read: " + count));

                                    readyToGrabAtLowerBound = true;

                                }

                            } else {

                                // An empty sub-range is checkpointed: with no rows in 100..300,
                                // the bound moves to 300 and the search restarts there with no
                                // upper limit. With no upper limit, a zero count means there is
                                // nothing to read, and the loop ends.
                                if (upperBound != -1) {

                                    ServiceManager.logMessage(eventBrokerName, ("Nothing before " + upperBound +
                                            ". Checkpointing lower bound."));

                                    setHighestStateChange(upperBound);

                                    upperBound = -1;

                                } else {

                                    readyToGrabAtLowerBound = true;

                                }

                            }

                        }

                    } catch (Exception e) {

                        // A failed count is only logged. The read then goes ahead with whatever
                        // upperBound the search had reached, where -1 means no limit.
                        Debug.println("ObjectServerDriver could not get count to ensure too many events arent read: " + e.getMessage());
                        Debug.printStackTrace(e);

                    }

                }

                // Unlimited read of every row at or above the bound, using the full restriction,
                // including any ORDER BY.
                if (upperBound == -1) {

                    objectServerQuery = "select " + fieldSelectionClause + " from " + ObjectServerDriver.ALERTS_TABLE +
                            " where StateChange >= " +
                            getHighestStateChange() + restrictionAppend + ";";

                } else {

                    // Otherwise the closed range bound..upperBound is read and flagged partial, so
                    // waitForEvent learns that more rows may remain above it. A converged range
                    // counts as complete.
                    if (getHighestStateChange() == upperBound) {

                        // converged: read everything from the lower bound
                        upperBound = upperBound + 1;

                        objectServerQuery = "select " + fieldSelectionClause + " from " + ObjectServerDriver.ALERTS_TABLE +
                                " where (StateChange >= " +
                                getHighestStateChange() + ") " +
                                restrictionAppend + ";";

                        partialRead = false;

                    } else {

                        objectServerQuery = "select " + fieldSelectionClause + " from " + ObjectServerDriver.ALERTS_TABLE +
                                " where (StateChange >= " + getHighestStateChange() + " and " +
                                "StateChange <= " + upperBound + ") " + restrictionAppend + ";";

                        partialRead = true;

                    }

                }

            }

            ServiceManager.logMessage(eventBrokerName, ("Query: " + objectServerQuery));

            // True only on the read after the first completed one, so the tasks run before the
            // second query is sent. A failing task aborts this read and leaves finishedSecondQuery
            // unset, so the next read tries the tasks again.
            if (finishedFirstQuery && !finishedSecondQuery) {

                try {

                    executePostFirstQueryTasks();

                } catch (Exception e) {

                    Debug.printStackTrace(e);

                    throw new ObjectServerDriverException("Error executing post first query tasks");

                }

                finishedSecondQuery = true;

            }


            ResultSet ans = null;

            try {

                ans = statement.executeQuery(objectServerQuery, false);

            } catch (SQLDataSourceException sqe) {

                Debug.printStackTrace(sqe);

                statement.close();

                throw new ObjectServerDriverException("Could not send query to ObjectServer: " + sqe.getMessage());

            }


            // Metadata is taken only once per driver. Every later result set is read with the
            // first query's column names and count until reopen clears it.
            if (metaData == null) {

                try {

                    metaData = ans.getMetaData();
                    columnCount = metaData.getColumnCount();

                } catch (SQLException e) {

                    Debug.printStackTrace(e);

                    try {

                        ans.close();

                    } catch (Exception f) {

                        Debug.printStackTrace(e);
                        Debug.log("Warning - Could not close JDBC ResultSet: " + e.getMessage());

                    }

                    statement.close();

                    throw new ObjectServerDriverException("Could not get metadata from ObjectServer: " + e.getMessage());

                }

            } // if (metaData == null)


            // Counts rows queued by this read. When it stays zero at an unchanged StateChange, the
            // bound is moved past that value below.
            int actuallyNewEvents = 0;

            try {

                int actuallyReadEvents = 0, actuallyUpdates = 0;

                long ms = System.currentTimeMillis();

                long seconds, readEventsPerSecond, newEventsPerSecond;

                Object scratch, scratchColName = null;

                // For each row, we iterate the metadata, and build up event instances
                while (ans.next()) {

                    // collect statistics for performance analysis
                    actuallyReadEvents++;

                    EventContainer event = new ObjectServerEventContainer();

                    // Each column becomes an event variable named after the column, and string
                    // values pass through Util.removeJunk first. A failure to set one closes the
                    // result set and statement and aborts the read.
                    for (int i = 1; i <= columnCount; i++) {

                        scratch = ans.getObject(i);

                        scratchColName = metaData.getColumnName(i);

                        if (scratch instanceof String) {

                            scratch = Util.removeJunk("" + scratch);

                        }

                        try {

                            event.setVar((String) scratchColName, scratch);

                        } catch (Exception e) {

                            Debug.printStackTrace(e);

                            try {

                                ans.close();

                            } catch (Exception f) {

                                Debug.printStackTrace(e);
                                Debug.log("Warning - Could not close JDBC ResultSet: " + e.getMessage());

                            }

                            statement.close();

                            throw new ObjectServerDriverException("Exception while setting field in event: " + scratchColName +
                                    " -> " + scratch + ": " + e.getMessage());

                        }

                        if (replaceReinserts) {

                            if (((String) scratchColName).equals(IDENTIFIER)) {

                                identifier = scratch;

                            }

                        }

                        // Serial mode tracks the largest Integer Serial seen, so the next query
                        // starts after it. Non-Integer values are ignored.
                        if (!getUpdates) {

                            if (((String) scratchColName).equals("Serial")) {

                                if (scratch instanceof Integer) {

                                    Integer valueFromScratch = (Integer) scratch;

                                    if (valueFromScratch.intValue() > lastSerial) {

                                        lastSerial = valueFromScratch;

                                    }

                                }

                            }

                        }

                        // StateChange mode raises the local highestStateChange, not the field, to
                        // the largest Integer StateChange in the rows.
                        if (getUpdates) {

                            if (((String) scratchColName).equals("StateChange")) {

                                if (scratch instanceof Integer) {

                                    Integer valueFromScratch = (Integer) scratch;

                                    if (valueFromScratch.intValue() > highestStateChange) {

                                        highestStateChange = valueFromScratch;

                                    }

                                }

                            }


                        }

                    } // loop for each column

                    // Marks the event as read from the ObjectServer. putEvent relies on this mark
                    // to update or delete such events instead of inserting them.
                    event.setInitialEventSet();

                    // events already in the read buffer are not queued again
                    boolean eventIsNew = !readEventBuffer.contains(event);

                    try {

                        // Rows returned by this driver's first query were present when reading
                        // started, so they are marked 1. Rows read later get 0.
                        if (!finishedFirstQuery) {

                            event.setVar("ReceivedWhileImpactDown", unityInt);

                        } else {

                            event.setVar("ReceivedWhileImpactDown", zeroInt);

                        }

                    } catch (Exception e) {

                        Debug.printStackTrace(e);

                        throw new ObjectServerDriverException("Exception setting ReceivedWhileImpactDown var in EventContainer: " +
                                e.getMessage());

                    }


                    // Example with replaceReinserts: an event with Identifier X is still queued
                    // when a changed row for X arrives. The new event takes its queue slot, counts
                    // as an update and is not added to the read buffer. Either way, the map then
                    // points X at the newest event.
                    if (eventIsNew && replaceReinserts) {

                        EventContainer re_ie = (EventContainer) identifierToEventInQueue.get(identifier);

                        if (re_ie != null) {

                            if (DEBUG_OSD)
                                ServiceManager.logMessage(eventBrokerName, ("Replaced -> Serial: " +
                                        event.getVar("Serial") +
                                        "     StateChange: " + event.getVar("StateChange")));

                            eventContainerQueue.replace(re_ie, event);

                            eventIsNew = false;

                            actuallyUpdates++;

                        }

                        identifierToEventInQueue.put(identifier, event);

                    }

                    // A new event goes to the back of the queue and into the current buffer stage,
                    // so later reads can recognise the same row.
                    if (eventIsNew) {

                        if (DEBUG_OSD)
                            ServiceManager.logMessage(eventBrokerName, ("New Event -> Serial: " +
                                    event.getVar("Serial") +
                                    "     StateChange: " + event.getVar("StateChange")));

                        eventContainerQueue.addBack(event);

                        readEventBuffer.add(event);

                        actuallyNewEvents++;

                    }

                } // read from the result set

                // how long did it take us
                seconds = (System.currentTimeMillis() - ms) / 1000;

                // Only whole seconds count. A read taking 2.7 s counts as 2, so 2500 rows give
                // 1250 rows per second. Reads under one second report the raw counts as the rate.
                readEventsPerSecond = 0;

                newEventsPerSecond = 0;

                // Set only after the row loop succeeds. A read that fails leaves later rows still
                // marked ReceivedWhileImpactDown = 1.
                finishedFirstQuery = true;

                if (seconds > 0) {

                    readEventsPerSecond = actuallyReadEvents / seconds;

                    newEventsPerSecond = actuallyNewEvents / seconds;

                } else {

                    readEventsPerSecond = actuallyReadEvents;

                    newEventsPerSecond = actuallyNewEvents;

                }


                ServiceManager.logMessage(eventBrokerName,
                        ("Read: " + actuallyReadEvents +
                                "  New Read: " + actuallyNewEvents +
                                "  Updates: " + actuallyUpdates +
                                "  OSQueue: " + eventContainerQueue.size() +
                                "  ReadBuffer: " + readEventBuffer.size() +
                                "  Time: " + seconds + "  Events Read/Sec: " + readEventsPerSecond +
                                "  New Events Read/Sec: " + newEventsPerSecond +
                                "  Memory: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())));

            } catch (SQLException e) {

                Debug.printStackTrace(e);

                statement.close();

                throw new ObjectServerDriverException("Error getting events from ObjectServer: " + e.getMessage());

            }

            try {

                ans.close();

            } catch (SQLException e) {

                Debug.printStackTrace(e);
                statement.close();
                throw new ObjectServerDriverException("Could not close statement to ObjectServer: " + e.getMessage());

            }

            statement.close();

            // Example: oldHighestStateChange is 500 and this read's maximum is also 500 with no
            // new events, so every row at 500 was already queued. The bound becomes 501, and the
            // next query (StateChange >= 501) no longer returns those rows. Any other maximum
            // becomes the new oldHighestStateChange.
            if (highestStateChange == oldHighestStateChange) {

                // nothing new at the same StateChange: move past it
                if (actuallyNewEvents == 0) {

                    highestStateChange = highestStateChange + 1;

                }

            } else {

                oldHighestStateChange = highestStateChange;

            }

            // Subscribers hear only about real changes. Through getStatus, the status they receive
            // holds the previous bound.
            if (setHighestStateChange(highestStateChange))
                newServiceStateAvailable();

            return partialRead;

        }


        /**
         * Called after the first query occurs.
         **/
        private void executePostFirstQueryTasks() throws Exception {

            // The list is cleared after one run, so each task runs once, before the second query
            // of the first connection that reaches it.
            if (postFirstQueryTasks != null) {

                // Runs the tasks in list order. An exception stops the loop before the clear, so
                // on the next attempt every task runs again, including those already run.
                for (int i = 0; i <

                        postFirstQueryTasks.size(); i++) {

                    ((TransBlock) postFirstQueryTasks.get(i)).doit();

                }


                postFirstQueryTasks.clear();

            }

        }


        private void newServiceStateAvailable() throws ObjectServerDriverException {

            // Passes this connection as the source and getStatus as the data, which is null while
            // no earlier bound exists.
            serviceStatePublisher.notifySubscribers(this, getStatus());

        }


        /**
         * Returns the status for the previous highest StateChange, or null if there is none yet.
         **/
        public Object getStatus() throws com.velvedex.response.event.ObjectServerDriverException {

            // Reports the bound before the last change, not the current one: after a move from 500
            // to 501, the status holds 500. -1 means no change has happened yet, giving null.
            int status = getLastHighestStateChange();

            if (status == -1) return null;

            return (new ObjectServerConnectionStatus(status));

        }


        public void addStatusSubscriber(Subscriber s) {

            serviceStatePublisher.addSubscriber(s);

        }


        public void removeStatusSubscriber(Subscriber s) {

            serviceStatePublisher.removeSubscriber(s);

        }


        /**
         * Takes the front event. With replaceReinserts, its Identifier mapping is dropped, so a
         * later row with that Identifier is queued instead of replacing an event already handed
         * out. Callers check that the queue is not empty first.
         */
        private EventContainer popOneEvent() throws ObjectServerDriverException {

            EventContainer ec = (EventContainer) eventContainerQueue.getFront();

            if (replaceReinserts) {

                identifierToEventInQueue.remove(ec.getVar(IDENTIFIER));

            }


            return ec;

        }


        /**
         * Does not block. On an empty queue it runs one read and returns null if that read queued
         * nothing; waitForEvent is the blocking counterpart.
         */
        public EventContainer getEvent() throws ObjectServerDriverException {

            okToRun = true;

            EventContainer event = null;

            if (eventContainerQueue.isEmpty()) {

                readEvents();

                if (eventContainerQueue.isEmpty()) {

                    return null;

                }

            }

            event = popOneEvent();

            return event;

        }


        /**
         * Records a stop request for parent and notifies stopWaitingOn. waitForEvent for that
         * parent checks the table after its current sleep, read and wait have finished.
         */
        public void releaseWaiter(Object parent) {

            okToRun = false;

            synchronized (stopWaitingOn) {

                stopWaitingOn.put(parent, parent);
                stopWaitingOn.notify();

            }

        }


        /**
         * Blocks until events are queued or releaseWaiter is called for parent, polling at most
         * once per pollTime, and returns true when events are queued. The IDUC reader is bound
         * first.
         */
        public boolean waitForEvent(Object parent) throws ObjectServerDriverException {

            bindToIDUC();

            long seconds;

            boolean stopRequested = false;

            while (eventContainerQueue.isEmpty() && !stopRequested) {

                seconds = System.currentTimeMillis();

                // More than 60000 ms after the last poll, or 60000 ms before it, resets lastPoll,
                // so this pass polls at once instead of sleeping for a huge or negative time.
                if (((seconds - lastPoll) > 1000 * 60) || (seconds - lastPoll) < -1000 * 60) {

                    // the clock jumped forwards or backwards
                    lastPoll = -1;

                }

                // Sleeps out the rest of the poll interval: with pollTime 3000 and 1000 ms since
                // the last poll, it sleeps 2000 ms. An interrupt ends the sleep early and is
                // ignored.
                if (lastPoll != -1 && (seconds - lastPoll < pollTime)) {

                    long timeToSleep = pollTime - (seconds - lastPoll);

                    if (readPartialLastQuery) {

                        long sleeper = timeToSleep / divisorForPartialReadPause;

                        Debug.println("ObjectServerDriver sleeping for less time due to partial last query.");

                    }

                    Debug.log("ObjectServerDriver: sleeping: " + (pollTime - (seconds - lastPoll)) + " ms");

                    try {

                        Thread.sleep(pollTime - (seconds - lastPoll));

                    } catch (InterruptedException ie) {
                    }

                }


                lastPoll = System.currentTimeMillis();

                // Reading and waiting happen while holding the queue's monitor. If the read queued
                // nothing, wait(pollTime) releases the monitor and returns after pollTime or when
                // the queue is notified.
                synchronized (eventContainerQueue) {

                    readPartialLastQuery = readEvents();

                    if ((eventContainerQueue.isEmpty())) {

                        Debug.log("ObjectServerDriver: no events, sleeping: " + pollTime);

                        try {

                            eventContainerQueue.wait(pollTime);

                        } catch (InterruptedException ie) {
                        }

                    }

                }

                // The stop request is consumed here, so a later waitForEvent for the same parent
                // waits normally.
                synchronized (stopWaitingOn) {

                    if (stopWaitingOn.get(parent) != null) {

                        stopWaitingOn.remove(parent);
                        stopRequested = true;

                    }

                }

            }


            // False means the wait ended through a stop request with nothing queued.
            if (!eventContainerQueue.isEmpty())
                return true;

            return false;

        }


        /**
         * Discovers the schema of alerts.status once and caches it.
         *
         * @return the schema of the alerts.status table.
         **/
        private UserParameters getSchemaForTable() throws ObjectServerDriverException {

            // Discovery uses the driver's own JDBC settings and connection properties, with no
            // restriction. A failure is not cached, so the next call tries again.
            if (schemaForInserts == null) {

                SQLSchemaDiscoverer sd = SQLSchemaDiscoverer.getInstance();


                try {

                    schemaForInserts = sd.getTableSchema(jdbcDriver,
                            urls,
                            osuser,
                            ospassword,
                            "alerts.status",
                            "", // no restrictions
                            true,
                            props);

                } catch (Exception e) {

                    Debug.printStackTrace(e);

                    throw new ObjectServerDriverException("Could not discover schema for alerts.status from ObjectServer: " +
                            e.getMessage());

                }

            }


            return schemaForInserts;

        }


        /**
         * Inserts an event as a new row through JDBC.
         *
         * @param event The event to insert
         *
         * @throws ObjectServerDriverException On error.
         **/
        private void insertNewEvent(EventContainer event) throws ObjectServerDriverException {

            try {

                // Inserts into alerts.status using the discovered schema. Any failure is rethrown
                // as ObjectServerDriverException with the same message.
                sqlHandler.insertNewRowViaJDBC(event,
                        con,
                        getSchemaForTable(),
                        ObjectServerDriver.ALERTS_TABLE,
                        true,
                        null);

            } catch (Exception e) {

                Debug.printStackTrace(e);

                throw new ObjectServerDriverException(e.getMessage());

            }

        }


        /**
         * Sends the modified fields of an event as an update, then adds its journal entry, if any.
         *
         * @param event The event to update
         **/
        private void updateEvent(EventContainer event) throws ObjectServerDriverException {

            Enumeration fieldEnum = null;

            Object scratch;

            String scratchColName;

            try {

                // Only fields the event reports as modified are written.
                fieldEnum = event.enumerateModifiedTypes();

            } catch (Exception e) {

                Debug.printStackTrace(e);

                throw new ObjectServerDriverException("Could not get modified fields from event.");

            }

            boolean gotFields = false;

            StringBuffer sb;

            // cache of the column names of alerts.status
            if (fieldsH == null) {

                // Built once until close clears it. Building it also loads schemaForInserts, which
                // the column type lookup below uses directly.
                String[] fields = getSchemaForTable().getUserParameterNames();

                fieldsH = new Hashtable();

                Boolean truth = new Boolean(true);

                for (int i = 0; i < fields.length; i++) {

                    fieldsH.put(fields[i], truth);

                }

            }

            // With no modified fields, nothing is sent and no Identifier is needed, but a
            // JournalEntry is still written.
            if (fieldEnum.hasMoreElements()) {

                String identifier = null;

                Object id = event.getVar("Identifier");

                if (id != null) identifier = "" + id;

                if (identifier == null) {

                    throw new ObjectServerDriverException("Could not update event because there is no Identifier field in the event.");

                }

                // Example: modified Severity and Summary for Identifier X give update
                // alerts.status via 'X' set Severity = <value>, Summary = <value>; with each value
                // rendered by sqlHandler from the column's type.
                sb = new StringBuffer("update " + ObjectServerDriver.ALERTS_TABLE + " via '" +
                        sqlHandler.escape(identifier) + "' set ");

                boolean firstEntry = true;

                while (fieldEnum.hasMoreElements()) {

                    scratchColName = "" + fieldEnum.nextElement();

                    // Modified fields that are not alerts.status columns are skipped. If none
                    // remain, gotFields stays false and no update is issued.
                    if (fieldsH.containsKey(scratchColName)) {

                        scratch = event.getVar(scratchColName);

                        if (scratch == null) {

                            throw new ObjectServerDriverException("This should not be possible: Could not get modified value.  Please contact Fernhill Technical Support.");

                        }

                        if (firstEntry) firstEntry = false; else sb.append(", ");

                        sb.append(scratchColName + " = ");

                        sb.append(sqlHandler.getSQLForObject(scratchColName,
                                scratch,
                                schemaForInserts.getUserParameterType(scratchColName),
                                true));

                        gotFields = true;

                    }

                }

                sb.append(";");

                if (gotFields) {

                    try {

                        sqlHandler.issueUpdateStatement(con, new String(sb));

                    } catch (Exception e) {

                        Debug.printStackTrace(e);

                        throw new ObjectServerDriverException("Could not execute update: " + sb + ": " +
                                e.getMessage());

                    }

                }

            }


            // Set the JournalEntries
            String journalEntry = (String) event.getVar("JournalEntry");

            // A JournalEntry needs an Integer Serial. Without one, the method throws after any
            // update has already been sent.
            if (journalEntry != null) {

                Integer serialCheck = (Integer) event.getVar("Serial");

                if (serialCheck == null) {

                    throw new ObjectServerDriverException("Attempt to add Journal Entry with no Serial number.");

                }

                insertJournalEntry(journalEntry, serialCheck.intValue());

            }

        }


        /**
         * The journal entry columns are:
         * <br>
         * <ul>
         * <li>
         * <b>Entry</b> The key of the entry, formatted as <i>Serial</i>:<i>UserID</i>:<i>TimeMillis</i>.
         * <li>
         * <b>JournalTimeStamp</b> An integer specifying the number of seconds since the epoch.
         * <li>
         * <b>1-16</b> Journal entry chunks of up to 254 characters, 4080 characters in all.
         * </ul>
         *
         * @param journalEntry The string to include in the journal entry as entry text.
         * @param serial       The serial number of the parent event in the ObjectServer
         **/
        private void insertJournalEntry(final String journalEntry, final int serial) throws ObjectServerDriverException {

            // Entry key example: Serial 42 at 1234567 ms gives 42:0:1234567, and JournalTimeStamp
            // gets 1234 whole seconds.
            long currentTimeMillis = System.currentTimeMillis();

            String entry = serial + ":" + ObjectServerDriver.OMNIBUS_USERID + ":" +
                    currentTimeMillis;

            StringBuffer buf = new StringBuffer(2148);

            buf.append("insert into alerts.journal" +
                    " values ('" + entry + "', " + serial + ", " +
                    ObjectServerDriver.OMNIBUS_USERID + ", " +
                    (currentTimeMillis / 1000));

            int totFields = 0;

            String entryChunk = journalEntry;

            String stripped;

            boolean overflow = false;

            int size;

            // split the text into chunks of up to 254 characters
            while ((entryChunk.length() > 0) && !overflow) {

                // Example: 600 characters give chunks of 254, 254 and 92, and the padding loop
                // below adds 13 empty strings. Text of exactly 254 characters gives one chunk,
                // since the remainder is then empty.
                size = 255;

                int rem = entryChunk.length();

                if (rem > (size - 1)) {

                    rem = size - 1;

                }

                stripped = entryChunk.substring(0, rem);

                buf.append(",'");

                buf.append(sqlHandler.escape(stripped));

                buf.append("'");

                totFields++;

                if (stripped.length() == (size - 1)) {

                    entryChunk = entryChunk.substring(size - 1, entryChunk.length());

                } else {

                    entryChunk = "";

                }

                // This is necessary since the journal can hold a maximum of 4080 characters
                if (totFields == 16 && entryChunk.length() > 0) {

                    // Text still left after the sixteenth chunk is dropped, and the full original
                    // text is logged under ActionTreeLogger.
                    ServiceManager.logMessage("ActionTreeLogger", "Attempt to add Journal Entry longer " +
                            "than 4080 characters.  Truncating " +
                            "after 4080 characters: " + journalEntry);

                    overflow = true;

                }

            }


            // Pads to exactly 16 chunk values, so the values list always has the same length. An
            // empty entry gets 16 empty strings.
            while (totFields < 16) {

                totFields++;

                buf.append(",''");

            }

            buf.append(");");

            String sql = new String(buf);

            try {

                // The statement runs on the shared connection, and a failure reports the whole SQL
                // text.
                sqlHandler.issueUpdateStatement(con, sql);

            } catch (Exception e) {

                Debug.printStackTrace(e);

                throw new ObjectServerDriverException("Could not execute Journal update: " + sql + ": " +
                        e.getMessage());

            }

        }


        /**
         * Writes an event container to the ObjectServer: events not read from it are inserted, events
         * marked with DeleteEvent = TRUE are deleted, and all others are updated.
         *
         * @param event The event to insert, update or delete.
         **/
        public void putEvent(EventContainer event) throws ObjectServerDriverException {

            // Events not marked as read from the ObjectServer are inserted, and a container of
            // another type is wrapped first. Example: DeleteEvent "true" or Boolean.TRUE deletes
            // the row by Identifier, while "yes" or a missing DeleteEvent updates it.
            if (!event.isInitialEventSet()) {

                ObjectServerEventContainer ec;

                if (event instanceof ObjectServerEventContainer) ec = (ObjectServerEventContainer) event;

                else ec = new ObjectServerEventContainer(event);

                ec.setInitialEventNotSet();

                insertNewEvent(ec);

            } else {

                Object deleteEvent = event.getVar("DeleteEvent");

                if (deleteEvent != null) {

                    String delete = "" + deleteEvent;

                    if (delete.toUpperCase().equals("TRUE")) {

                        sqlHandler.deleteRowViaIdentifier("" + event.getVar("Identifier"),
                                con,
                                ObjectServerDriver.ALERTS_TABLE);

                    } else {

                        updateEvent(event);

                    }

                } else {

                    updateEvent(event);

                }

            }

        }


        public void putEvent(EventContainer events[]) throws ObjectServerDriverException {

            // Writes the events in array order. The first failure stops the rest, and writes
            // already sent stay.
            for (int i = 0; i < events.length; i++) putEvent(events[i]);

        }

    }


    /**
     * Builds two containers and adds both to an EventUpdateMultiStageVector. It then removes a
     * third container with the same Node and Agent as the second, and prints the size before and
     * after, plus whether the second and third compare equal.
     */
    public static final void main(String[] args) throws Exception {

        EventUpdateMultiStageVector mult = new EventUpdateMultiStageVector(2);

        ObjectServerEventContainer oec = new ObjectServerEventContainer();

        oec.setVar("Node", "blork");

        oec.setVar("Agent", "shlink");

        EventContainer ec = new ObjectServerEventContainer();

        ec.setVar("Node", "blonker");

        ec.setVar("Agent", "shlinker");

        mult.add(oec);

        mult.add(ec);

        System.out.println("size: " + mult.size());

        EventContainer ec1 = new ObjectServerEventContainer();

        ec1.setVar("Node", "blonker");

        ec1.setVar("Agent", "shlinker");

        mult.remove(ec1);

        System.out.println("equals: " + ec.equals(ec1));

        System.out.println("size: " + mult.size());

    }


    /**
     * An event copy whose equality and hash code ignore the allowable deviant fields.
     **/
    static class ObjectServerEventContainerEqualityHolder extends ObjectServerEventContainer {

        /**
         * Names of fields ignored by hashCode and isSameEvent.
         */
        HashSet allowableDeviantFields;

        /**
         * Static map from broker name to deviant field set, looked up before reading
         * configuration.
         */
        static Map eventBrokerToDeviantFieldsMap = Collections.synchronizedMap(new HashMap());

        /**
         * Cached by hashCode, where -1 means not yet computed, so later changes to this copy do
         * not change its hash.
         */
        int hash = -1;

        /**
         * Copies the event, then takes the deviant field set for the event's broker from the
         * static map. If none is there, it builds the set from the broker's deviantfields
         * property, a comma-separated list defaulting to Serial, ServerName, ServerSerial,
         * StateChange, LastOccurrence and InternalLast.
         */
        public ObjectServerEventContainerEqualityHolder(EventContainer ec) {

            copyFrom(ec);

            allowableDeviantFields = (HashSet) eventBrokerToDeviantFieldsMap.get(ec.eventBrokerName);

            if (allowableDeviantFields == null) {

                String[] sa = Utils.splitStr(ConfigRepository.getProperty(ec.eventBrokerName.toLowerCase() + ".props",
                        "deviantfields",
                        "Serial,ServerName,ServerSerial,StateChange,LastOccurrence,InternalLast"), ",");

                Debug.log("OSD.deviantFields: " + Utils.objectToString(sa));

                allowableDeviantFields = new HashSet();

                for (int i = 0; i < sa.length; i++) {

                    allowableDeviantFields.add(sa[i]);

                }

            }

        }


        /**
         * Sums the hash codes of fields outside the deviant set, skipping Integer zero and values
         * whose string form is empty. Events that differ only in deviant fields therefore hash
         * alike: Node=a, Serial=7 and Node=a, Serial=9 both hash to the hash of a.
         */
        public int hashCode() {

            if (hash != -1) return hash;

            hash = 0;

            Enumeration fieldEnum = enumerateTypes();

            String type;

            Object scratch;

            boolean empty;

            while (fieldEnum.hasMoreElements()) {

                type = "" + fieldEnum.nextElement();

                // if the field is not an allowable deviant, count it
                if (allowableDeviantFields.get(type) == null) {

                    scratch = getVar(type);

                    empty = false;

                    if (scratch instanceof Integer) {

                        if (((Integer) scratch).intValue() == 0) {

                            empty = true;

                        }

                    } else if (("" + scratch).equals("")) {

                        empty = true;

                    }


                    // empty fields don't count
                    if (!empty) {

                        hash += scratch.hashCode();

                    }

                }

            }

            return hash;

        }


        /**
         * Only holders compare equal, which is why the vector below wraps every argument before
         * comparing.
         */
        public boolean equals(Object o) {

            if (o instanceof ObjectServerEventContainerEqualityHolder)

                return isSameEvent((ObjectServerEventContainerEqualityHolder) o);

            return false;

        }


        /**
         * Compares the fields of the given event, other than the allowable deviant fields, with this one.
         **/
        public boolean isSameEvent(EventContainer ec) {

            // Walks the other event's fields, not this one's, and skips fields that are null on
            // either side, so an event with fewer fields can match. Example: this Node=a, Agent=b
            // against Node=a gives true; against Node=a, Agent=c it gives false.
            Enumeration fieldEnum = ec.enumerateTypes();

            String type;

            Object ourValue, otherValue;

            while (fieldEnum.hasMoreElements()) {

                type = "" + fieldEnum.nextElement();

                // if the field is not an allowable deviant, count it
                if (allowableDeviantFields.get(type) == null) {

                    ourValue = getVar(type);

                    otherValue = ec.getVar(type);

                    // fields unset on either side don't count
                    if (ourValue != null && otherValue != null) {

                        if (!ourValue.equals(otherValue)) {

                            return false;

                        }

                    }

                }

            }

            return true;

        }

    }


    /**
     * Multi-stage vector whose add, remove and contains wrap each event in an equality holder, so
     * membership ignores the deviant fields configured for the event's broker.
     */
    static class EventUpdateMultiStageVector extends MultiStageVector {

        public EventUpdateMultiStageVector(int dep) {

            super(dep);

        }


        /**
         * Stores the holder, not the event. remove and contains build a new holder for their
         * argument and rely on holder equality to find the stored one.
         */
        public void add(Object obj) {

            EventContainer ec = (EventContainer) obj;

            super.add(new ObjectServerEventContainerEqualityHolder(ec));

        }


        public void remove(Object obj) {

            EventContainer ec = (EventContainer) obj;

            super.remove(new ObjectServerEventContainerEqualityHolder(ec));

        }


        public boolean contains(Object ec) {

            return super.contains(new ObjectServerEventContainerEqualityHolder((EventContainer) ec));

        }

    }

}
