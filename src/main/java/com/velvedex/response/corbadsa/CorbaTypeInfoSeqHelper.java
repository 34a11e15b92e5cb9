package com.velvedex.response.corbadsa;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public class CorbaTypeInfoSeqHelper
{
  // It is useful to have a boolean flag that's true for the OpenORB Corba ORB.
  private static final boolean HAS_OPENORB = initBoolean();

  /**
   * Probes once, at class load, whether OpenORB's Any class is on the classpath. The result gates
   * the OpenORB-only branch in extract.
   */
  private static final boolean initBoolean ()
  {
    try
    {
      Class.forName ("org.openorb.CORBA.Any");
      return true;
    }
    catch (ClassNotFoundException ex)
    {
      return false;
    }
  }

  // Insert /Extract
  public static void insert (Any a, com.velvedex.response.corbadsa.CorbaTypeInfo[] that)
  {
    CorbaTypeInfoSeqHolder temp = new CorbaTypeInfoSeqHolder (that);
    a.insert_Streamable (temp);
  }

  public static com.velvedex.response.corbadsa.CorbaTypeInfo[] extract (Any a)
  {
    // The Any must carry exactly this alias type code. Any other type code is rejected with
    // MARSHAL.
    if (!a.type ().equal (type()))
      throw new MARSHAL ();

    // With OpenORB, use the hooks in org.openorb.CORBA.Any to take the
    // Streamable straight from the Any when it holds one.
    if (HAS_OPENORB && a instanceof org.openorb.CORBA.Any)
    {
      org.openorb.CORBA.Any oa = (org.openorb.CORBA.Any) a;
      // A BAD_INV_ORDER from extract_Streamable is swallowed, so the stream decode below still
      // runs.
      try
      {
        Streamable s = oa.extract_Streamable ();
        if (s instanceof CorbaTypeInfoSeqHolder)
        {
          CorbaTypeInfoSeqHolder osh = (CorbaTypeInfoSeqHolder) s;
          return osh.value;
        }
      }
      catch (BAD_INV_ORDER ex)
      {
      }

      // Otherwise read the value from the stream and store it back in the Any
      // as a holder.
      CorbaTypeInfoSeqHolder tempHolder = new CorbaTypeInfoSeqHolder (read (a.create_input_stream ()));
      // Storing the holder back means a later extract on the same Any returns the held value
      // without decoding again.
      a.insert_Streamable (tempHolder);
      return tempHolder.value;
    }

    return read (a.create_input_stream ());
  }

  // Typecode
  private static TypeCode _tc = null;

  public static TypeCode type ()
  {
    // Built lazily on first use. A sequence bound of 0 means an unbounded sequence.
    if (_tc == null)
    {
      ORB orb = ORB.init ();
      _tc = orb.create_alias_tc (id (), "CorbaTypeInfoSeq", orb.create_sequence_tc (0,
          com.velvedex.response.corbadsa.CorbaTypeInfoHelper.type ()));
    }
    return _tc;
  }

  // Type (string) ID
  private static final String _id = "IDL:corbadsa/CorbaTypeInfoSeq:1.0";

  public static String id ()
  {
    return _id;
  }

  // Read
  public static com.velvedex.response.corbadsa.CorbaTypeInfo[] read (InputStream in)
  {
    com.velvedex.response.corbadsa.CorbaTypeInfo __result[] = null;
    // The count arrives as a ulong but is held in a Java int, so a count above Integer.MAX_VALUE
    // becomes negative and the array creation throws.
    int __length = in.read_ulong ();
    __result = new com.velvedex.response.corbadsa.CorbaTypeInfo[__length];
    for (int i = 0; i < __result.length; i++)
      __result[i] = com.velvedex.response.corbadsa.CorbaTypeInfoHelper.read (in);
    return __result;
  }

  // Write
  public static void write (OutputStream out, com.velvedex.response.corbadsa.CorbaTypeInfo[] s)
  {
    // The length goes first, then each element in order. read expects exactly this layout, and a
    // null array throws NullPointerException here.
    out.write_ulong (s.length);
    for (int i = 0; i < s.length; i++)
      com.velvedex.response.corbadsa.CorbaTypeInfoHelper.write (out, s[i]);
  }
}
