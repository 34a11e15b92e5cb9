package com.sybase.jdbc2.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Sybase jConnect's JDBC driver (com.sybase.jdbc2.jdbc.SybDriver), which reached the
 * ObjectServer over TDS. It accepts jdbc:sybase:Tds:host:port[/database][?options] and hands the
 * connection on to MariaDB Connector/J as jdbc:mariadb://host:port/[database][?options], where a
 * local MariaDB holds the ObjectServer's tables (alerts.status ...). Registers itself when loaded.
 * The ObjectServer SQL that MariaDB lacks is rewritten on the way: "update T via 'id' set ..." and
 * "delete from T via 'id'" address the row by its Identifier, and an insert into alerts.status of an
 * Identifier already there deduplicates as the ObjectServer does (Tally + 1, new LastOccurrence).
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

    static final Pattern VIA = Pattern.compile("(?is)\\s*(update\\s+\\S+|delete\\s+from\\s+\\S+)\\s+via\\s+('(?:[^'\\\\]|\\\\.)*'|\\S+?)(\\s+set\\s.*?)?[\\s;]*");
    static final Pattern INSERT = Pattern.compile("(?is)\\s*insert\\s+into\\s+alerts\\.status\\b.*?(?=[\\s;]*$)");

    /** The MariaDB form of an ObjectServer statement. */
    static String mariadbSQL(String sql) {
        Matcher m = VIA.matcher(sql);
        if (m.matches())
            return m.group(1) + (m.group(3) == null ? "" : m.group(3)) + " where Identifier = " + m.group(2);
        m = INSERT.matcher(sql);
        return m.lookingAt() ? m.group() + " on duplicate key update Tally = Tally + 1, LastOccurrence = values(LastOccurrence)" : sql;
    }

    /** Hands every call on to target, rewriting SQL text and wrapping the statements it creates. */
    static Object wrap(final Object target, Class type) {
        return Proxy.newProxyInstance(SybDriver.class.getClassLoader(), new Class[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                String n = m.getName();
                // Unlike jConnect, which does no such rewriting, a String first argument is
                // rewritten here. Only createStatement results are wrapped; prepared statements
                // get their SQL rewritten once, when prepared.
                if (args != null && args[0] instanceof String && (n.startsWith("execute") || n.startsWith("prepare") || n.equals("addBatch")))
                    args[0] = mariadbSQL((String) args[0]);
                try {
                    Object r = m.invoke(target, args);
                    return n.equals("createStatement") ? wrap(r, java.sql.Statement.class) : r;
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        });
    }

    public Connection connect(String url, Properties info) throws SQLException {
        return acceptsURL(url) ? (Connection) wrap(new org.mariadb.jdbc.Driver().connect(mariadbURL(url), info), Connection.class) : null;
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
