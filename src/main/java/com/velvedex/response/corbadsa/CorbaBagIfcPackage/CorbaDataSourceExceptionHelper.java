/*
 * Converts CorbaDataSourceException to and from CORBA streams and Any values, and builds its
 * TypeCode. write emits the repository ID and then errorMessage, and read expects that same order,
 * so the two must change together. insert wraps the exception in a holder Streamable, and extract
 * first checks the Any's TypeCode against type(). When the org.openorb Any class is on the
 * classpath, extract reuses or caches a holder inside the Any. The TypeCode is built lazily once
 * and shared by every caller.
 */
package com.velvedex.response.corbadsa.CorbaBagIfcPackage;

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

public class CorbaDataSourceExceptionHelper
{
  /**
   * Decided once at class load by trying to load the org.openorb Any class; a
   * ClassNotFoundException leaves it false.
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

  public static void insert(Any a, CorbaDataSourceException that)
  {
    a.insert_Streamable(new CorbaDataSourceExceptionHolder(that));
  }

  public static CorbaDataSourceException extract(Any a)
  {
    // A TypeCode mismatch is rejected before any bytes are read.
    if (!a.type().equal(type()))
      throw new MARSHAL();

    // The instanceof test comes after the flag, so the org.openorb type is only referenced when
    // its class is known to load.
    if (HAS_OPENORB && a instanceof org.openorb.CORBA.Any)
    {
      org.openorb.CORBA.Any oa = (org.openorb.CORBA.Any) a;

      // If the Any already holds our holder, its object is returned directly; BAD_INV_ORDER from a
      // non-streamable Any is ignored and falls through to decoding.
      try
      {
        Streamable s = oa.extract_Streamable();
        if (s instanceof CorbaDataSourceExceptionHolder)
          return ((CorbaDataSourceExceptionHolder) s).value;
      } catch (BAD_INV_ORDER ex) {}

      // The decoded value is put back into the Any as a holder, so a later extract on the same Any
      // takes the shortcut above.
      CorbaDataSourceExceptionHolder holder =
        new CorbaDataSourceExceptionHolder(read(a.create_input_stream()));
      a.insert_Streamable(holder);
      return holder.value;
    }
    else
      return read(a.create_input_stream());
  }

  private static TypeCode _tc;
  public static TypeCode type()
  {
    // The null check runs outside the lock; the second check inside the lock stops two threads
    // from both building the TypeCode.
    if (_tc == null)
    {
      synchronized (TypeCode.class)
      {
        if (_tc != null)
          return _tc;
        // _working is only true while this thread is already inside the build (the lock is
        // reentrant), so a re-entrant call gets a recursive TypeCode for the ID instead of
        // looping.
        if (_working)
          return ORB.init().create_recursive_tc(id());
        _working = true;
        ORB orb = ORB.init();
        StructMember[] _members0 = new StructMember[1];
        _members0[0] = new StructMember();
        _members0[0].name = "errorMessage";
        _members0[0].type = orb.get_primitive_tc(TCKind.tk_string);
        _tc = orb.create_exception_tc(id(), "CorbaDataSourceException",
                                      _members0);
        _working = false;
      }
    }
    return _tc;
  }

  private static boolean _working = false;
  private static final String _id =
    "IDL:corbadsa/CorbaBagIfc/CorbaDataSourceException:1.0";

  public static String id()
  {
    return _id;
  }

  public static CorbaDataSourceException read(InputStream istream)
  {
    CorbaDataSourceException value = new CorbaDataSourceException();
    // read and check the repository ID
    String _id = istream.read_string();

    // A stream whose leading string is not this exception's repository ID throws MARSHAL before
    // errorMessage is read.
    if (!_id.equals(id()))
      throw new MARSHAL();

    // read value
    value.errorMessage = istream.read_string();
    return value;
  }

  public static void write(OutputStream ostream,
                           CorbaDataSourceException value)
  {
    // write exception id
    ostream.write_string(id());
    // write out the value
    ostream.write_string(value.errorMessage);
  }
}
