package com.velvedex.response.common;

/**
 * Exception carrying a description of a problem that callers may ignore.
 */
public class IgnorableException extends Exception {
    /**
     * getMessage returns this field instead of the superclass message, though both hold the
     * constructor argument.
     */
    String userProblem;
    
    public IgnorableException(String s) {
        super(s);
        userProblem = s;
    }
    
    public String getProblem() {
        return userProblem;
    }
    
    public String getMessage() {
        return userProblem;
    }
}
