package com.sybase.jdbc2.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in for Sybase jConnect's JDBC driver (com.sybase.jdbc2.jdbc.SybDriver), which reached the
 * ObjectServer over TDS. It accepts jdbc:sybase:Tds:host:port[/database][?options] and hands the
 * connection on to MariaDB Connector/J as jdbc:mariadb://host:port/[database][?options], where a
 * local MariaDB holds the ObjectServer's tables (alerts.status ...). Registers itself when loaded.
 */
public class SybDriver implements Driver {
    static final String PREFIX = "jdbc:sybase:Tds:";

    static {
        try {
            DriverManager.registerDriver(new SybDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public boolean acceptsURL(String url) {
        return url != null && url.regionMatches(true, 0, PREFIX, 0, PREFIX.length());
    }

    /** The MariaDB URL for a jConnect URL. */
    static String mariadbURL(String url) {
        String rest = url.substring(PREFIX.length());
        int q = rest.indexOf('?');
        String hostPort = q < 0 ? rest : rest.substring(0, q), opts = q < 0 ? "" : rest.substring(q);
        return "jdbc:mariadb://" + hostPort + (hostPort.indexOf('/') < 0 ? "/" : "") + opts;
    }

    public Connection connect(String url, Properties info) throws SQLException {
        return acceptsURL(url) ? new org.mariadb.jdbc.Driver().connect(mariadbURL(url), info) : null;
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
        return acceptsURL(url) ? new org.mariadb.jdbc.Driver().getPropertyInfo(mariadbURL(url), info) : new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 5;
    }

    public int getMinorVersion() {
        return 5;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
