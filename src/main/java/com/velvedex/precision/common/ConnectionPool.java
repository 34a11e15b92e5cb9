package com.velvedex.precision.common;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A pool of JDBC connections to the Precision databases (MySQL/MariaDB), one list of idle
 * connections per database name. The server, port, user and (encrypted) password come from the
 * "database.*" properties of PrecisionConfigStore.
 */
public class ConnectionPool {
    private static final String DRIVER = "org.mariadb.jdbc.Driver";

    /**
     * Maps each database name to a List of its idle connections. Like ms_InUse, it is only used
     * inside methods synchronized on the class.
     */
    private static Map ms_Idle = new HashMap();
    /** Connections handed out, with their database name. */
    private static Map ms_InUse = new IdentityHashMap();

    /** Loads the JDBC driver. */
    public static synchronized void initialise() {
        try {
            Class.forName(DRIVER);
        } catch (ClassNotFoundException e) {
            System.err.println("Unable to load the JDBC driver: " + e);
        }
    }

    /** Returns an open connection to the named database, from the pool when one is idle. */
    public static synchronized Connection getConnection(String database) throws SQLException {
        List idle = (List) ms_Idle.get(database);
        Connection con = null;
        while (con == null && idle != null && !idle.isEmpty()) {
            // The connection returned most recently is reused first. Each one gets a 2-second
            // validity check; dead ones are closed and dropped, and the loop tries the next.
            con = (Connection) idle.remove(idle.size() - 1);
            if (!con.isValid(2)) {
                close(con);
                con = null;
            }
        }
        if (con == null) {
            PrecisionConfigStore cfg = PrecisionConfigStore.getInstance();
            // The settings are read again for every new connection, so after reset, changed
            // properties take effect.
            String url = "jdbc:mariadb://" + cfg.getProperty("database.host", "localhost")
                    + ":" + cfg.getProperty("database.port", "3306") + "/" + database;
            con = DriverManager.getConnection(url, cfg.getProperty("database.username", "root"),
                    cfg.getDecryptedProperty("database.password", ""));
        }
        // The map is keyed by identity, so two connections that compare equal are still tracked
        // separately.
        ms_InUse.put(con, database);
        return con;
    }

    /** Gives a connection back to the pool; null is ignored. */
    public static synchronized void returnConnection(Connection con) {
        // A connection this pool did not hand out, or one already returned, is not in ms_InUse and
        // is ignored.
        String database = con == null ? null : (String) ms_InUse.remove(con);
        if (database == null) {
            return;
        }
        try {
            // An open transaction is rolled back and auto-commit is restored, so the next user
            // starts clean. If that fails, the connection is closed instead of pooled.
            if (!con.getAutoCommit()) {
                con.rollback();
                con.setAutoCommit(true);
            }
            List idle = (List) ms_Idle.get(database);
            if (idle == null) {
                ms_Idle.put(database, idle = new ArrayList());
            }
            idle.add(con);
        } catch (SQLException e) {
            close(con);
        }
    }

    /** Closes the idle connections, so that new ones use the current settings. */
    public static synchronized void reset() {
        // Connections in use are left alone and join the idle list again when they are returned.
        for (Iterator i = ms_Idle.values().iterator(); i.hasNext();) {
            for (Iterator c = ((List) i.next()).iterator(); c.hasNext();) {
                close((Connection) c.next());
            }
        }
        ms_Idle.clear();
    }

    /** Closes every connection, idle or in use. */
    public static synchronized void destroyPool() {
        reset();
        // Once ms_InUse is cleared, returnConnection ignores these connections.
        for (Iterator c = ms_InUse.keySet().iterator(); c.hasNext();) {
            close((Connection) c.next());
        }
        ms_InUse.clear();
    }

    private static void close(Connection con) {
        try {
            // A close error is dropped, since the connection is discarded either way.
            con.close();
        } catch (SQLException e) {
        }
    }
}
