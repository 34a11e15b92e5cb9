package com.velvedex.precision.filterbuilder.parser;

/**
 * Thrown when a filter is not a basic filter: conditions "field comparator value" joined all by
 * "and" or all by "or".
 */
public class ParseException extends Exception {
    /**
     * SQLParser's messages quote the whole filter text, most with the position of the problem.
     */
    public ParseException(String message) {
        super(message);
    }
}
