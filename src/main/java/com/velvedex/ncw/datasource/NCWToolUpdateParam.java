package com.velvedex.ncw.datasource;

/**
 * Used to build the SQL text for an UPDATE.
 */
public interface NCWToolUpdateParam {
    /**
     * Should encode itself into an SQL string.
     * The string must be ready to be used in an OS 'UPDATE' row, ready to
     * be transmitted.
     */
    public String toSQLString();
}
