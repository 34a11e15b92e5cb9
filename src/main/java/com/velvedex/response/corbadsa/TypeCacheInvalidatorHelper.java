/*
 * Converts TypeCacheInvalidator references to and from CORBA Any values and streams, and narrows
 * plain object references to that interface. Any typed result that is not already a
 * TypeCacheInvalidator is a new _TypeCacheInvalidatorStub sharing the original reference's
 * delegate, so its calls reach the same remote object.
 */
package com.velvedex.response.corbadsa;

/**
 * Helper for the TypeCacheInvalidator interface.
 */
public class TypeCacheInvalidatorHelper
{
  /**
   * Built on the first call to type() and reused afterwards.
   */
  private static org.omg.CORBA.TypeCode _tc = null;

  public static void insert (org.omg.CORBA.Any a, com.velvedex.response.corbadsa.TypeCacheInvalidator that)
  {
    a.insert_Object (that, type ());
  }

  public static com.velvedex.response.corbadsa.TypeCacheInvalidator extract (org.omg.CORBA.Any a)
  {
    // An Any whose type code differs from this interface's is rejected with MARSHAL, and a
    // BAD_PARAM from narrow is also reported as MARSHAL.
    if (!a.type ().equal (type ()))
      throw new org.omg.CORBA.MARSHAL ();
    try
    {
      return narrow (a.extract_Object ());
    }
    catch (org.omg.CORBA.BAD_PARAM e)
    {
      throw new org.omg.CORBA.MARSHAL ();
    }
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_tc == null)
    {
      _tc = org.omg.CORBA.ORB.init ().create_interface_tc (com.velvedex.response.corbadsa.TypeCacheInvalidatorHelper.id (), "TypeCacheInvalidator");
    }
    return _tc;
  }

  public static String id ()
  {
    return "IDL:corbadsa/TypeCacheInvalidator:1.0";
  }

  public static com.velvedex.response.corbadsa.TypeCacheInvalidator read (org.omg.CORBA.portable.InputStream istream)
  {
    // Passing the stub class lets the stream return the reference already typed as that stub.
    return (com.velvedex.response.corbadsa.TypeCacheInvalidator) istream.read_Object (_TypeCacheInvalidatorStub.class);
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, com.velvedex.response.corbadsa.TypeCacheInvalidator value)
  {
    ostream.write_Object ((org.omg.CORBA.portable.ObjectImpl) value);
  }

  public static com.velvedex.response.corbadsa.TypeCacheInvalidator narrow (org.omg.CORBA.Object obj)
  {
    // A null reference stays null and a local implementation is returned as it is; otherwise _is_a
    // asks the object whether it supports the repository id, and BAD_PARAM is thrown if it does
    // not.
    if (obj == null)
      return null;
    else if (obj instanceof com.velvedex.response.corbadsa.TypeCacheInvalidator)
      return (com.velvedex.response.corbadsa.TypeCacheInvalidator)obj;
    else if (!obj._is_a (id ()))
      throw new org.omg.CORBA.BAD_PARAM ();
    else
    {
      org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
      com.velvedex.response.corbadsa._TypeCacheInvalidatorStub stub = new com.velvedex.response.corbadsa._TypeCacheInvalidatorStub ();
      stub._set_delegate(delegate);
      return stub;
    }
  }

  /**
   * Works like narrow but without the _is_a check, so a reference of some other type still gets
   * wrapped in a stub.
   */
  public static com.velvedex.response.corbadsa.TypeCacheInvalidator unchecked_narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    else if (obj instanceof com.velvedex.response.corbadsa.TypeCacheInvalidator)
      return (com.velvedex.response.corbadsa.TypeCacheInvalidator)obj;
    else
    {
      org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
      com.velvedex.response.corbadsa._TypeCacheInvalidatorStub stub = new com.velvedex.response.corbadsa._TypeCacheInvalidatorStub ();
      stub._set_delegate(delegate);
      return stub;
    }
  }

}
