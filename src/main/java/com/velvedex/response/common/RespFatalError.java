/*
 * A fatal Error that carries a message or wraps an Exception. When it wraps one, printStackTrace,
 * toString and getMessage defer to the wrapped Exception.
 */
package com.velvedex.response.common;

import java.io.PrintStream;

public class RespFatalError extends Error
{
    Exception ex;

    public RespFatalError(String message)
    {
        super(message);
    }

    /**
     * Only an Exception, not an arbitrary Throwable, can be wrapped; this Error's own message
     * stays null.
     */
    public RespFatalError(Exception ex)
    {
        this.ex = ex;
    }

    public void printStackTrace()
    {
        if(ex != null)
        {
            System.out.println("Printing Stack Trace from previously caught Exception:");
            ex.printStackTrace();
        }
        else
        {
            super.printStackTrace();
        }
    }

    /**
     * Unlike the no-argument form, this prints no header line before the wrapped trace.
     */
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

    public Exception getException()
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
