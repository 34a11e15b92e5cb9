package com.velvedex.response.broker.api;

/**
 * The error raised by an EventFeedListener implementation is sent back to the source through
 * this exception.
 */
public final class EventFeedListenerException extends org.omg.CORBA.UserException
{
    public EventFeedListenerException ()
    {
        // This is the repository id that the Helper's read checks for.
        super(EventFeedListenerExceptionHelper.id());
    }

    public EventFeedListenerException (String errorMessage)
    {
        super(EventFeedListenerExceptionHelper.id());
        // errorMessage is the only member sent over the wire.
        this.errorMessage = errorMessage;
    }

    // instance variables
    public String errorMessage;

} // class EventFeedListenerException
