package com.velvedex.common.simpletextjdbc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.relique.jdbc.csv.CsvConnection;

/**
 * The JDBC driver of the flat file types. A URL jdbc:SimpleText:<directory>"<delimiter>", as
 * SimpleTextJDBCURLEditor builds it (the delimiter PIPE stands for |), names a directory holding
 * one file per table, named as the table: its first line names the columns, a leading # marking
 * a number column, and each further line is a row with string values quoted by '. A plain
 * jdbc:SimpleText reads the current directory. The work is handed on to CsvJdbc. Registers itself
 * when loaded.
 */
public class SimpleTextDriver implements Driver {
    static final String PREFIX = "jdbc:SimpleText";

    static {
        try {
            // Loading the class is enough for DriverManager to find this driver.
            DriverManager.registerDriver(new SimpleTextDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        // Returning null lets DriverManager try the other drivers for this URL.
        if (!acceptsURL(url)) {
            return null;
        }
        String rest = url.substring(PREFIX.length());
        int q = rest.indexOf('"');
        // jdbc:SimpleText:/data"PIPE" gives rest :/data"PIPE", directory /data and delimiter PIPE.
        // An empty rest gives the current directory.
        File dir = new File(q < 0 ? rest.replaceFirst("^:", "") : rest.substring(1, q)).getAbsoluteFile();
        // Takes everything up to the last character, which must be the closing quote.
        String delimiter = q < 0 ? "," : rest.substring(q + 1, rest.length() - 1);
        if (!dir.isDirectory()) {
            throw new SQLException("No flat file directory " + dir);
        }
        Properties p = new Properties();
        p.setProperty("separator", delimiter.equals("PIPE") ? "|" : delimiter);
        p.setProperty("quotechar", "'");
        // No extension, so a table name is its file name.
        p.setProperty("fileExtension", "");
        p.setProperty("trimValues", "true");
        // the column names come from getHeaderline, so the file's own first line is skipped
        p.setProperty("suppressHeaders", "true");
        p.setProperty("skipLeadingLines", "1");
        // Table files are read as this path plus the table name, hence the trailing separator.
        return new FlatFileConnection(dir.getPath() + File.separator, p);
    }

    /** A CsvJdbc connection that takes each table's column names and types from its file's first line. */
    static class FlatFileConnection extends CsvConnection {
        FlatFileConnection(String dir, Properties p) throws SQLException {
            super(dir, p, "");
        }

        String header(String table) {
            try (BufferedReader r = new BufferedReader(new FileReader(getPath() + table))) {
                return r.readLine();
            } catch (IOException e) {
                return null;
            }
        }

        public String getHeaderline(String table) {
            String h = header(table);
            // Every '#' in the line is dropped, leaving plain column names.
            return h == null ? null : h.replace("#", "");
        }

        /** BigDecimal for the #-marked columns, String for the others. */
        public String getColumnTypes(String table) {
            String h = header(table);
            if (h == null) {
                // An unreadable file falls back to CsvJdbc's own types.
                return super.getColumnTypes(table);
            }
            StringBuilder types = new StringBuilder();
            // The separator is quoted because "|" is a regex symbol. The -1 limit keeps trailing
            // empty columns so the types match the column count.
            for (String c : h.split(Pattern.quote(getSeparator()), -1)) {
                types.append(types.length() == 0 ? "" : ",").append(c.trim().startsWith("#") ? "BigDecimal" : "String");
            }
            return types.toString();
        }
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
