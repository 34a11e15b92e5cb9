/*
 * Checked exception that WebtopStatusDataFeed.startFeed throws to wrap the AVException a feeder's
 * startFeeding can raise; it can also carry a plain message.
 */
package com.velvedex.topoviz.webtop;

public class WebtopStatusDataFeedException extends Exception
{
    public WebtopStatusDataFeedException()
    {
        super();
    }

    public WebtopStatusDataFeedException(String message)
    {
        super(message);
    }

    public WebtopStatusDataFeedException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public WebtopStatusDataFeedException(Throwable cause)
    {
        super(cause);
    }

}
