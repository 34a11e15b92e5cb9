/*
 * An Error that either carries its own message or wraps an earlier Throwable. When it wraps one,
 * printStackTrace, toString and getMessage all report the wrapped Throwable instead of this Error.
 */
package com.velvedex.response.common;

import java.io.PrintStream;

public class RespError extends Error
{
    Throwable ex;

    public RespError(String message)
    {
        super(message);
    }

    /**
     * Leaves this Error's own message null; ex becomes the source for every reporting method.
     */
    public RespError(Throwable ex)
    {
        this.ex = ex;
    }

    /**
     * Prints a header line to System.out, while the wrapped trace itself goes to ex's default
     * stream.
     */
    public void printStackTrace()
    {
        if(ex != null)
        {
            System.out.println("Printing Stack Trace from previously caught Throwable:");
            ex.printStackTrace();
        }
        else
        {
            super.printStackTrace();
        }
    }

    public void printStackTrace(PrintStream s)
    {
        if(ex != null)
        {
            ex.printStackTrace(s);
        }
        else
        {
            super.printStackTrace(s);
        }
    }

    public Throwable getThrowable()
    {
        return ex;
    }
    
    public String toString()
    {
    	if(ex != null)
            return ex.toString();
        return super.toString();
    }

    public String getMessage()
    {
        if(ex != null)
            return ex.getMessage();
        return super.getMessage();
    }
}
