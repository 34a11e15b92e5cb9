package com.velvedex.response.broker.api;

/**
 * Streamable wrapper letting an Any or out parameter carry an EventFeedListenerException.
 */
public final class EventFeedListenerExceptionHolder implements org.omg.CORBA.portable.Streamable
{
	public EventFeedListenerException value;

	/**
	 * This empty holder is used for out parameters; _read fills in value.
	 */
	public EventFeedListenerExceptionHolder ()
	{
	}

	public EventFeedListenerExceptionHolder (EventFeedListenerException value)
	{
		this.value = value;
	}

	/**
	 * The stream must start with the exception id, or MARSHAL is raised.
	 */
	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = EventFeedListenerExceptionHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		EventFeedListenerExceptionHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return EventFeedListenerExceptionHelper.type ();
	}
} // class EventFeedListenerExceptionHolder
