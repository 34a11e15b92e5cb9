package com.velvedex.response.broker.api;

import org.omg.CORBA.portable.ObjectImpl;

public class EventFeedListenerHelper
{
    public static void insert( org.omg.CORBA.Any a, EventFeedListener that )
    {
        a.insert_Object(that, type());
    }

    public static EventFeedListener extract( org.omg.CORBA.Any a )
    {
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.MARSHAL();
        try {
            // BAD_PARAM from narrow becomes MARSHAL, so extract fails only with marshalling
            // errors.
            return narrow(a.extract_Object());
        }
        catch (org.omg.CORBA.BAD_PARAM e) {
            throw new org.omg.CORBA.MARSHAL();
        }
    }

    private static org.omg.CORBA.TypeCode _tc = null;

    public static org.omg.CORBA.TypeCode type()
    {
        if (_tc == null)
            _tc = org.omg.CORBA.ORB.init().create_interface_tc( id(), "EventFeedListener" );
        return _tc;
    }

    public static String id()
    {
        return "IDL:broker/api/EventFeedListener:1.0";
    }

    public static EventFeedListener read( org.omg.CORBA.portable.InputStream in )
    {
        // A remote reference is read into an _EventFeedListenerStub.
        return (EventFeedListener) in.read_Object(_EventFeedListenerStub.class);
    }

    /**
     * The value must be an ObjectImpl, such as a stub or an activated servant reference.
     */
    public static void write( org.omg.CORBA.portable.OutputStream out, EventFeedListener value )
    {
        out.write_Object( (ObjectImpl) value );
    }

    /**
     * A local listener is returned as is; any other object is checked with _is_a and wrapped in a
     * stub sharing its delegate. A mismatch raises BAD_PARAM.
     */
    public static EventFeedListener narrow( org.omg.CORBA.Object that )
    {
        if (that == null)
            return null;
        // A local listener, such as EventFeedListenerDirectTie, is returned without a stub.
        if (that instanceof EventFeedListener)
            return (EventFeedListener) that;
        if (!that._is_a(id()))
            throw new org.omg.CORBA.BAD_PARAM();
        _EventFeedListenerStub result = new _EventFeedListenerStub();
        // The stub shares the delegate, so calls go through the same ORB binding as the original
        // reference.
        result._set_delegate(((ObjectImpl) that)._get_delegate());
        return result;
    }

} // class EventFeedListenerHelper
