package com.velvedex.response.broker.api;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

/**
 * Marshals EventFeedListenerException as its repository id followed by errorMessage, in that
 * order.
 */
public class EventFeedListenerExceptionHelper
{
    public static void insert( org.omg.CORBA.Any a, EventFeedListenerException that )
    {
        a.insert_Streamable(new EventFeedListenerExceptionHolder(that));
    }

    public static EventFeedListenerException extract( org.omg.CORBA.Any a )
    {
        // An Any holding any other type is rejected with MARSHAL.
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.MARSHAL();
        return read(a.create_input_stream());
    }

    private static TypeCode _tc = null;

    public static synchronized TypeCode type()
    {
        // The TypeCode is built once, under the class lock, using the singleton ORB.
        if (_tc == null)
        {
            ORB orb = ORB.init();
            // There is one string member, errorMessage, matching what write puts on the stream.
            org.omg.CORBA.StructMember[] members = { new org.omg.CORBA.StructMember("errorMessage",
                orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null) };
            _tc = orb.create_exception_tc(id(), "EventFeedListenerException", members);
        }
        return _tc;
    }

    public static String id()
    {
        return "IDL:broker/api/EventFeedListenerException:1.0";
    }

    /**
     * The stream starts with the exception id, as write puts it there; a different id is rejected
     * with MARSHAL.
     */
    public static EventFeedListenerException read( org.omg.CORBA.portable.InputStream in )
    {
        if (!in.read_string().equals(id()))
            throw new org.omg.CORBA.MARSHAL();
        EventFeedListenerException result = new EventFeedListenerException();
        result.errorMessage = in.read_string();
        return result;
    }

    public static void write( org.omg.CORBA.portable.OutputStream out, EventFeedListenerException value )
    {
        // This order must match read: id first, then errorMessage.
        out.write_string(id());
        out.write_string(value.errorMessage);
    }

} // class EventFeedListenerExceptionHelper
