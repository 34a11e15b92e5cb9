/*
 * Converts EventFeedSource object references to and from Any values and streams, and narrows
 * generic references to the interface. extract and narrow check the type before converting, and
 * report a mismatch as MARSHAL or BAD_PARAM. unchecked_narrow wraps any non-null reference in a
 * stub without asking the remote side. read loads the stub class by name on first use and caches
 * it in eventFeedSourceStubClass.
 */
package com.velvedex.response.broker.api;

import org.omg.CORBA.portable.ObjectImpl;

public class EventFeedSourceHelper 
{
    public static void insert( org.omg.CORBA.Any a, EventFeedSource that )
    {
        a.insert_Object(that, type());
    }


    public static EventFeedSource extract( org.omg.CORBA.Any a )
    {
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.MARSHAL();
        try {
            // narrow signals a non-matching object with BAD_PARAM, and that is reported here as
            // MARSHAL, the same as a TypeCode mismatch.
            return EventFeedSourceHelper.narrow(a.extract_Object());
        }
        catch (org.omg.CORBA.BAD_PARAM e) {
            throw new org.omg.CORBA.MARSHAL();
        }
    }


    private static org.omg.CORBA.TypeCode _tc = null;

    public static org.omg.CORBA.TypeCode type()
    {
        // Built on the first call and reused after that.
        if (_tc == null)
            _tc = org.omg.CORBA.ORB.init().create_interface_tc( id(), "EventFeedSource" );

        return _tc;
    }


    public static String id()
    {
        return "IDL:broker/api/EventFeedSource:1.0";
    }


    public static EventFeedSource read( org.omg.CORBA.portable.InputStream in )
    {
        // The stub class is loaded on the first read and cached in the static field; if the class
        // cannot be found, loadClass throws NoClassDefFoundError.
        return (EventFeedSource)in.read_Object( 
                    eventFeedSourceStubClass != null ? eventFeedSourceStubClass :
                    (eventFeedSourceStubClass = loadClass("com.velvedex.response.broker.api._EventFeedSourceStub")));
    }


    public static void write( org.omg.CORBA.portable.OutputStream out, EventFeedSource value )
    {
        out.write_Object( (ObjectImpl) value );
    }


    public static EventFeedSource narrow( org.omg.CORBA.Object that )
    {
        if (that == null)
            return null;
        // A local object that already implements the interface is returned as it is, with no
        // remote call.
        if (that instanceof EventFeedSource)
            return (EventFeedSource) that;

        // _is_a may ask the remote object; if it answers yes, a new stub shares the original
        // reference's delegate, so both reach the same target.
        if (that._is_a( id()) ) {
            _EventFeedSourceStub result = new _EventFeedSourceStub();
            org.omg.CORBA.portable.Delegate d = ((org.omg.CORBA.portable.ObjectImpl) that)._get_delegate();
            result._set_delegate(d);
                    return result;
        }

        throw new org.omg.CORBA.BAD_PARAM();
    }


    public static EventFeedSource unchecked_narrow( org.omg.CORBA.Object that )
    {
        if (that == null)
            return null;
        if (that instanceof EventFeedSource)
            return (EventFeedSource) that;

        // There is no type check here: any non-null reference gets a stub, and a wrong type only
        // shows up when an operation is invoked.
        _EventFeedSourceStub result = new _EventFeedSourceStub();
        org.omg.CORBA.portable.Delegate d = ((org.omg.CORBA.portable.ObjectImpl) that)._get_delegate();
        result._set_delegate(d);
        return result;
    }


    static Class eventFeedSourceStubClass;

    static Class loadClass (String className)
    {
        try
        {
            return Class.forName (className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError (e.getMessage ());
        }
    } // loadClass

} // class EventFeedSourceHelper
