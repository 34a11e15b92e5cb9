package com.sybase.jdbc;

/**
 * Stand-in for the older jConnect driver name com.sybase.jdbc.SybDriver: the same driver as
 * com.sybase.jdbc2.jdbc.SybDriver (jdbc:sybase:Tds URLs handed on to MariaDB Connector/J).
 */
public class SybDriver extends com.sybase.jdbc2.jdbc.SybDriver {
}
