/*
 * Converts CorbaTypeManager references to and from Any values and CDR streams, and narrows plain
 * CORBA object references to this interface. Streams read references as _CorbaTypeManagerStub
 * instances. narrow returns an object that already implements the interface, or wraps the
 * reference's delegate in a new stub. The interface type code is built lazily and shared by insert
 * and extract.
 */
package com.velvedex.response.corbadsa;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class CorbaTypeManagerHelper {
    public static void insert(Any any, CorbaTypeManager obj) {
        any.insert_Object(obj, type());
    }

    public static CorbaTypeManager extract(Any any) {
        if (!any.type().equal(type())) {
            throw new MARSHAL();
        }
        try {
            // For a reference of another type, narrow raises BAD_PARAM, which is turned into
            // MARSHAL, the same exception a type-code mismatch gives.
            return narrow(any.extract_Object());
        } catch (final BAD_PARAM e) {
            throw new MARSHAL();
        }
    }

    private static TypeCode _tc = null;

    public static TypeCode type() {
        // Built on first call from the singleton ORB and reused after that.
        if (_tc == null) {
            final ORB orb = ORB.init();
            _tc = orb.create_interface_tc(id(), "CorbaTypeManager");
        }
        return _tc;
    }

    private static final String _id = "IDL:corbadsa/CorbaTypeManager:1.0";

    public static String id() {
        return CorbaTypeManagerHelper._id;
    }

    public static CorbaTypeManager read(InputStream istream) {
        return (CorbaTypeManager) istream.read_Object(_CorbaTypeManagerStub.class);
    }

    public static void write(OutputStream ostream, CorbaTypeManager value) {
        ostream.write_Object((ObjectImpl) value);
    }

    public static CorbaTypeManager narrow(final org.omg.CORBA.Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof CorbaTypeManager) {
            return (CorbaTypeManager) obj;
        }
        // _is_a asks the object, possibly remotely, whether it supports this repository ID, and
        // only then is its delegate reused in a local stub.
        if (obj._is_a(id())) {
            final _CorbaTypeManagerStub stub = new _CorbaTypeManagerStub();
            stub._set_delegate(((ObjectImpl) obj)._get_delegate());
            return stub;
        }
        throw new BAD_PARAM();
    }

    /**
     * Skips the _is_a check, so a reference of the wrong type is not detected here.
     */
    public static CorbaTypeManager unchecked_narrow(final org.omg.CORBA.Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof CorbaTypeManager) {
            return (CorbaTypeManager) obj;
        }
        final _CorbaTypeManagerStub stub = new _CorbaTypeManagerStub();
        stub._set_delegate(((ObjectImpl) obj)._get_delegate());
        return stub;
    }
}
