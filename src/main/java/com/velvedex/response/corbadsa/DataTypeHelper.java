/*
 * Marshals DataType as a CORBA enum. On the wire it is the case's int code written as an unsigned
 * long, and its type code lists the five case names in code order, which must match the DataType
 * constants.
 */
package com.velvedex.response.corbadsa;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class DataTypeHelper
{
  public static void insert (Any a, com.velvedex.response.corbadsa.DataType that)
  {
    // insert sets the type code, encodes the value into a scratch stream, and then loads those
    // bytes back into the Any as its contents.
    a.type (type ());
    OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static com.velvedex.response.corbadsa.DataType extract (Any a)
  {
    if (!a.type ().equal (type()))
      throw new MARSHAL ();
    return read (a.create_input_stream ());
  }

  private static TypeCode _tc = null;

  public static TypeCode type ()
  {
    if (_tc == null)
    {
      org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init ();
      String[] _members = new String[5];
      _members[0] = "DATA_STRING";
      _members[1] = "DATA_INTEGER";
      _members[2] = "DATA_BOOLEAN";
      _members[3] = "DATA_SEQUENCE";
      _members[4] = "DATA_LONG";
      // Array position gives each name its wire code, so DATA_SEQUENCE at index 3 matches
      // _DATA_SEQUENCE.
      _tc = orb.create_enum_tc (id (), "DataType", _members);
    }
    return _tc;
  }

  private static final String _id = "IDL:corbadsa/DataType:1.0";

  public static String id ()
  {
    return _id;
  }

  public static com.velvedex.response.corbadsa.DataType read (InputStream istream)
  {
    return com.velvedex.response.corbadsa.DataType.from_int (istream.read_ulong ());
  }

  public static void write (OutputStream ostream, com.velvedex.response.corbadsa.DataType value)
  {
    ostream.write_ulong (value.value ());
  }
}
