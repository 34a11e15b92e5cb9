/*
 * Unchecked error that either holds its own message or wraps an earlier Throwable. When it wraps
 * one, the message, toString and both printStackTrace forms come from the wrapped Throwable.
 */
package com.velvedex.common.util;

import java.io.PrintStream;

public class NetcoolError extends Error {
    Throwable ex;
    public NetcoolError(String prob) {
        super(prob);
    }
    public NetcoolError(Throwable ex) {
        this.ex = ex;
    }
    public void printStackTrace() {
        if(ex != null) {
            // The no-argument form writes a heading to standard output first; the PrintStream form
            // does not.
            System.out.println("Printing Stack Trace from previously caught Throwable:");
            ex.printStackTrace();
            return;
        }
        super.printStackTrace();
    }
  public void printStackTrace(PrintStream err) {
    if (ex != null) {
      ex.printStackTrace(err);
      return;
    }
    super.printStackTrace(err);
  }
    public Throwable getThrowable() {
        return ex;
    }
    public String toString() {
        if(ex != null) {
            return ex.toString();
        }
        return super.toString();
    }
    
    public String getMessage() {
        if(ex != null) {
            return ex.getMessage();
        }
        return super.getMessage();
    }
}
