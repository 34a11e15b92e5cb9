package com.velvedex.common.datasource;

import com.velvedex.common.util.NetcoolException;

/** A simple exception for representing database errors. */
public class SQLDataSourceException extends NetcoolException {
    /**
     * Carries a message only; callers that wrap another exception lose its cause.
     */
    public SQLDataSourceException(String s) {
	super(s);
    }
}
