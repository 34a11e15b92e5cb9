/*
 * Wraps a CorbaTypeInfo array as a Streamable so it can travel in an Any or as an out parameter,
 * and sends every read, write and type lookup through CorbaTypeInfoSeqHelper.
 */
package com.velvedex.response.corbadsa;

public final class CorbaTypeInfoSeqHolder implements org.omg.CORBA.portable.Streamable
{
  public com.velvedex.response.corbadsa.CorbaTypeInfo value[] = null;

  public CorbaTypeInfoSeqHolder ()
  {
  }

  public CorbaTypeInfoSeqHolder (com.velvedex.response.corbadsa.CorbaTypeInfo[] initial)
  {
    value = initial;
  }

  public void _read (org.omg.CORBA.portable.InputStream in)
  {
    // Replaces value with a newly decoded array.
    value = com.velvedex.response.corbadsa.CorbaTypeInfoSeqHelper.read (in);
  }

  public void _write (org.omg.CORBA.portable.OutputStream out)
  {
    com.velvedex.response.corbadsa.CorbaTypeInfoSeqHelper.write (out, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return com.velvedex.response.corbadsa.CorbaTypeInfoSeqHelper.type ();
  }
}
