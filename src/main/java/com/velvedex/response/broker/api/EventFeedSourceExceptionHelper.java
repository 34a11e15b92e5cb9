/*
 * Marshals EventFeedSourceException to and from CORBA streams and Any values, and builds its
 * exception TypeCode. write puts the repository id and then errorMessage on the stream. read
 * checks that id before reading errorMessage back, so the two must stay in step. insert wraps the
 * exception in a Holder whose _write calls write. extract checks the Any's TypeCode first and, for
 * an OpenORB Any, tries to reuse a stored Holder before falling back to read.
 */
package com.velvedex.response.broker.api;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public class EventFeedSourceExceptionHelper 
{
    // Check to see if OpenORB is present

    private static final boolean HAS_OPENORB = hasOpenORB();


    public static void insert( org.omg.CORBA.Any a, EventFeedSourceException that )
    {
        EventFeedSourceExceptionHolder temp =
            new EventFeedSourceExceptionHolder(that);
        a.insert_Streamable(temp);
    }


    public static EventFeedSourceException extract( org.omg.CORBA.Any a )
    {
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.MARSHAL();
        // Only the OpenORB Any offers extract_Streamable here; any other Any is decoded straight
        // from its stream by the last line.
        if (HAS_OPENORB && a instanceof org.openorb.CORBA.Any) {
            org.openorb.CORBA.Any oa = (org.openorb.CORBA.Any)a;
            try {
                // If the Any already holds our Holder type, its value is returned without
                // decoding; BAD_INV_ORDER from extract_Streamable drops through to decoding.
                org.omg.CORBA.portable.Streamable holder = 
                    oa.extract_Streamable();
                if (holder instanceof EventFeedSourceExceptionHolder)
                    return ((EventFeedSourceExceptionHolder)holder).value;
            }
            catch (org.omg.CORBA.BAD_INV_ORDER e) {
                // fall through
            }
	        // The decoded result is stored back into the Any as a Holder, so a later extract on
	        // the same Any can take the shortcut above.
	        EventFeedSourceExceptionHolder temp = 
	            new EventFeedSourceExceptionHolder(read(a.create_input_stream()));
	        a.insert_Streamable(temp);
	        return temp.value;
        }
        return read(a.create_input_stream());
    }


    private static org.omg.CORBA.TypeCode _tc = null;

    // Recursive types need these singletons
    private static boolean _working = false;

    public static org.omg.CORBA.TypeCode type()
    {
	    // Double-checked creation: the null test is repeated inside the lock because another
	    // thread may have built the TypeCode while this one waited.
	    if (_tc == null)
        {
            synchronized (TypeCode.class)
            {
                if (_tc != null) return _tc;
	            // A re-entrant call made while this TypeCode is being built gets a recursive
	            // TypeCode for the id instead of recursing without end.
	            if (_working)
	                return ORB.init().create_recursive_tc(id());

	            _working = true;
	            org.omg.CORBA.ORB orb = ORB.init();
	            // The single member must match what write puts after the id: one string named
	            // errorMessage.
	            org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[1];
	            members[0] = new org.omg.CORBA.StructMember();
                members[0].name = "errorMessage";
                members[0].type = orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string);

                _tc = orb.create_exception_tc( id(), "EventFeedSourceException", members);
	            _working = false;
            }
	    }

        return _tc;
    } 


    public static String id()
    {
        return "IDL:broker/api/EventFeedSourceException:1.0";
    }


    public static EventFeedSourceException read( org.omg.CORBA.portable.InputStream in )
    {
        // The stream starts with the exception id; verify it before
        // reading the members.
        EventFeedSourceException result = new EventFeedSourceException();
        // A stream whose leading id differs from id() is rejected with MARSHAL before errorMessage
        // is read.
        if (!in.read_string().equals(id()))
            throw new org.omg.CORBA.MARSHAL();
        result.errorMessage = in.read_string();
        return result;
    }


    public static void write( org.omg.CORBA.portable.OutputStream out, EventFeedSourceException value )
    {
        // Generated code in the write method writes the exception id at
        // the start of the stream.  Our read method expects to find the id.
        out.write_string(id());
        out.write_string(value.errorMessage);
    }


    private static boolean hasOpenORB() 
    {
        try {
            Class.forName("org.openorb.CORBA.Any");
    
            return true;
        }
        catch (ClassNotFoundException e) {
            return false;
        }
    }

} // class EventFeedSourceExceptionHelper
