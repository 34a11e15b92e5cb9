/*
 * Encodes and decodes CorbaDataTypeManagerException for CORBA streams and Any values, and supplies
 * its TypeCode. The wire layout is the repository ID string followed by errorMessage; write
 * produces it and read checks the ID before taking the message. insert stores a holder in the Any,
 * and extract verifies the TypeCode first, then either reads the stream or, with the org.openorb
 * Any class present, reuses a cached holder. The TypeCode is created on first use and then shared.
 */
package com.velvedex.response.corbadsa.CorbaTypeManagerPackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public class CorbaDataTypeManagerExceptionHelper
{
  /**
   * Set once in the static block: true only if the org.openorb Any class can be loaded.
   */
  private static final boolean HAS_OPENORB;

  static
  {
    boolean has = false;

    try
    {
      Class.forName("org.openorb.CORBA.Any");
      has = true;
    } catch (ClassNotFoundException ex) {}

    HAS_OPENORB = has;
  }

  public static void insert(Any a, CorbaDataTypeManagerException that)
  {
    a.insert_Streamable(new CorbaDataTypeManagerExceptionHolder(that));
  }

  public static CorbaDataTypeManagerException extract(Any a)
  {
    // Any whose TypeCode differs from type() is refused with MARSHAL.
    if (!a.type().equal(type()))
      throw new MARSHAL();

    // Checking the flag first means the org.openorb class is only touched when it is known to
    // exist.
    if (HAS_OPENORB && a instanceof org.openorb.CORBA.Any)
    {
      org.openorb.CORBA.Any oa = (org.openorb.CORBA.Any) a;

      // Returns the object held in an existing holder without decoding; BAD_INV_ORDER is swallowed
      // so decoding proceeds.
      try
      {
        Streamable s = oa.extract_Streamable();
        if (s instanceof CorbaDataTypeManagerExceptionHolder)
          return ((CorbaDataTypeManagerExceptionHolder) s).value;
      } catch (BAD_INV_ORDER ex) {}

      // After decoding, the holder is inserted back into the Any so the next extract returns the
      // same object.
      CorbaDataTypeManagerExceptionHolder holder =
        new CorbaDataTypeManagerExceptionHolder(read(a.create_input_stream()));
      a.insert_Streamable(holder);
      return holder.value;
    }
    else
      return read(a.create_input_stream());
  }

  private static TypeCode _tc;
  public static TypeCode type()
  {
    // Lazy, double-checked creation: the unlocked test skips the lock once built, and the locked
    // test handles a second thread that waited.
    if (_tc == null)
    {
      synchronized (TypeCode.class)
      {
        if (_tc != null)
          return _tc;
        // A nested call from the same thread during the build sees _working set and receives a
        // recursive TypeCode by ID.
        if (_working)
          return ORB.init().create_recursive_tc(id());
        _working = true;
        ORB orb = ORB.init();
        StructMember[] _members0 = new StructMember[1];
        _members0[0] = new StructMember();
        _members0[0].name = "errorMessage";
        _members0[0].type = orb.get_primitive_tc(TCKind.tk_string);
        _tc = orb.create_exception_tc(id(), "CorbaDataTypeManagerException",
                                      _members0);
        _working = false;
      }
    }
    return _tc;
  }

  private static boolean _working = false;
  private static final String _id =
    "IDL:corbadsa/CorbaTypeManager/CorbaDataTypeManagerException:1.0";

  public static String id()
  {
    return _id;
  }

  public static CorbaDataTypeManagerException read(InputStream istream)
  {
    CorbaDataTypeManagerException value = new CorbaDataTypeManagerException();
    // read and check the repository ID
    String _id = istream.read_string();

    // Reading requires the leading string to equal this ID; any other ID throws MARSHAL and
    // errorMessage is not read.
    if (!_id.equals(id()))
      throw new MARSHAL();

    // read value
    value.errorMessage = istream.read_string();
    return value;
  }

  public static void write(OutputStream ostream,
                           CorbaDataTypeManagerException value)
  {
    // write exception id
    ostream.write_string(id());
    // write out the value
    ostream.write_string(value.errorMessage);
  }
}
