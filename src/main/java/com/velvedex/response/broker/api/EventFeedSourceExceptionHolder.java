package com.velvedex.response.broker.api;

/**
 * Streamable wrapper letting an Any or out parameter carry an EventFeedSourceException; value may
 * be null until _read runs.
 */
public final class EventFeedSourceExceptionHolder implements org.omg.CORBA.portable.Streamable
{ 
        // instance variables
	public EventFeedSourceException value;
        
	// Constructors

	public EventFeedSourceExceptionHolder ()
	{
	}

	public EventFeedSourceExceptionHolder (EventFeedSourceException value)
	{
		this.value = value;
	}

    // Implements the Streamable interface operations
    // for reading and writing the exception

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		// Reading expects the exception id first, as written by the helper's write.
		value = EventFeedSourceExceptionHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
        EventFeedSourceExceptionHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return EventFeedSourceExceptionHelper.type ();
	}
} // class EventFeedSourceExceptionHolder
