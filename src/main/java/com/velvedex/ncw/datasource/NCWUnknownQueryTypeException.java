package com.velvedex.ncw.datasource;

/**
 * Thrown when the Datasource does not know how to process the given request.
 *
 */
public class NCWUnknownQueryTypeException
extends NCWDataSourceException {

/**
 * The message is passed up unchanged.
 */
public NCWUnknownQueryTypeException(String err) {
    super(err);
}
}
