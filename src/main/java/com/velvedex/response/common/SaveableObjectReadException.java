package com.velvedex.response.common;

/**
 *
 *  An exception thrown to indicate that something went wrong with reading a
 *  single line of the input stream.  Other exceptions may also be thrown.
 */
public class SaveableObjectReadException extends RespException
{
    int line;

    public SaveableObjectReadException( int line, String description )
    {
        super("Reading line " + line + ".  Problem: " + description);

        this.line = line;
    }

    /**
     *
     *  Obtain the number of the line that caused this exception
     */
    public int getLine()
    {
        return(line);
    }

}
