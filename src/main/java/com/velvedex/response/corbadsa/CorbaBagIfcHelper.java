/*
 * Moves CorbaBagIfc references into and out of CORBA Any values and marshalling streams, and turns
 * generic object references into typed ones. type() builds its TypeCode from the repository id on
 * first use and then reuses it. extract checks against that TypeCode. narrow asks the target
 * object whether it supports the id. When it does, narrow wraps the reference in a
 * _CorbaBagIfcStub that shares the original delegate, so calls go to the same target.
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

public class CorbaBagIfcHelper {
	/**
	 * Null until the first call to type(), which fills it in and returns it from then on.
	 */
	private static TypeCode _tc = null;

	private static final String _id = "IDL:corbadsa/CorbaBagIfc:1.0";

	public static void insert(Any a, com.velvedex.response.corbadsa.CorbaBagIfc that) {
		a.insert_Object(that, type());
	}

	public static com.velvedex.response.corbadsa.CorbaBagIfc extract(Any a) {
		// A TypeCode mismatch fails with MARSHAL before anything is extracted. A BAD_PARAM from
		// narrow is also reported as MARSHAL, so callers see only one kind of failure.
		if (!a.type().equal(type())) {
			throw new MARSHAL();
		}
		try {
			return com.velvedex.response.corbadsa.CorbaBagIfcHelper.narrow(a.extract_Object());
		} catch (BAD_PARAM e) {
			throw new MARSHAL();
		}
	}

	public static TypeCode type() {
		if (_tc == null) {
			ORB orb = ORB.init();
			_tc = orb.create_interface_tc(id(), "CorbaBagIfc");
		}
		return _tc;
	}

	public static String id() {
		return _id;
	}

	public static com.velvedex.response.corbadsa.CorbaBagIfc read(InputStream istream) {
		// Passing the stub class lets the stream build a _CorbaBagIfcStub for the incoming
		// reference.
		return (com.velvedex.response.corbadsa.CorbaBagIfc) istream.read_Object(com.velvedex.response.corbadsa._CorbaBagIfcStub.class);
	}

	public static void write(OutputStream ostream, com.velvedex.response.corbadsa.CorbaBagIfc value) {
		ostream.write_Object((ObjectImpl) value);
	}

	public static com.velvedex.response.corbadsa.CorbaBagIfc narrow(org.omg.CORBA.Object obj) {
		if (obj == null) {
			return null;
		} else if (obj instanceof com.velvedex.response.corbadsa.CorbaBagIfc) {
			return (com.velvedex.response.corbadsa.CorbaBagIfc) obj;
		} else if (obj._is_a(id())) {
			_CorbaBagIfcStub stub = new _CorbaBagIfcStub();
			stub._set_delegate(((ObjectImpl) obj)._get_delegate());
			return stub;
		}

		throw new BAD_PARAM();
	}

	public static com.velvedex.response.corbadsa.CorbaBagIfc unchecked_narrow(org.omg.CORBA.Object obj) {
		if (obj == null) {
			return null;
		} else if (obj instanceof com.velvedex.response.corbadsa.CorbaBagIfc) {
			return (com.velvedex.response.corbadsa.CorbaBagIfc) obj;
		} else {
			_CorbaBagIfcStub stub = new _CorbaBagIfcStub();
			stub._set_delegate(((ObjectImpl) obj)._get_delegate());
			return stub;
		}
	}

}
