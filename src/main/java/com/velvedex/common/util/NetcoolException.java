/*
 * Checked exception whose message is the problem string given at construction, also returned by
 * getProblem.
 */
package com.velvedex.common.util;

public class NetcoolException extends Exception {
    String userProblem = null;

    public NetcoolException(String prob) {
        super(prob);
        userProblem = prob;
    }
    public String getProblem() {
        return userProblem;
    }
    public String getMessage() {
        return userProblem;
    }
}
