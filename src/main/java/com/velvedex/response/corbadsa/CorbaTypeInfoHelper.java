/*
 * IDL helper for CorbaTypeInfo. read and write handle the members in order: name string, string
 * sequence, FieldConstraints, and a 32-bit count. The nested members are delegated to
 * StringSequenceHelper and FieldConstraintsHelper. type builds the struct TypeCode on first use,
 * under a lock, and caches it. insert and extract use CorbaTypeInfoHolder with an Any, and reuse a
 * holder inside an org.openorb Any when that class exists.
 */
package com.velvedex.response.corbadsa;

public class CorbaTypeInfoHelper
{
  private static final boolean HAS_OPENORB;

  static
  {
    boolean hasOpenORB = false;
    try
    {
      Class.forName("org.openorb.CORBA.Any");
      hasOpenORB = true;
    }
    catch(ClassNotFoundException cnfe)
    {
    }
    HAS_OPENORB = hasOpenORB;
  }

  private static org.omg.CORBA.TypeCode _tc = null;
  /**
   * Set during the build, so a nested helper that asks for this TypeCode gets a recursive
   * reference instead of a second build.
   */
  private static boolean _working = false;
  
  public static void insert(org.omg.CORBA.Any a, CorbaTypeInfo that)
  {
    a.insert_Streamable(new CorbaTypeInfoHolder(that));
  }

  public static CorbaTypeInfo extract(org.omg.CORBA.Any a)
  {
    // A type mismatch throws MARSHAL before anything is decoded.
    if(!a.type().equal(type()))
      throw new org.omg.CORBA.MARSHAL();
    if(HAS_OPENORB && a instanceof org.openorb.CORBA.Any)
    {
      org.openorb.CORBA.Any oa = (org.openorb.CORBA.Any) a;
      org.omg.CORBA.portable.Streamable s;
      try
      {
        s = oa.extract_Streamable();
        if(s instanceof CorbaTypeInfoHolder)
          return ((CorbaTypeInfoHolder) s).value;
      }
      catch(org.omg.CORBA.BAD_INV_ORDER bio)
      {
      }
      // The decoded value is stored back in the Any, so the next extract takes the holder
      // directly.
      CorbaTypeInfoHolder holder = new CorbaTypeInfoHolder(read(a.create_input_stream()));
      a.insert_Streamable(holder);
      return holder.value;
    }
    else
      return read(a.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type()
  {
    if(_tc == null)
    {
      // Double-checked lock on the TypeCode Class object. The inner test covers a build that
      // another thread finished while this one waited.
      synchronized(typeCodeClass == null ? typeCodeClass = classForName("org.omg.CORBA.TypeCode") : typeCodeClass)
      {
        if(_tc != null)
          return _tc;
        else if(_working)
          return org.omg.CORBA.ORB.init().create_recursive_tc(_id);
        else
        {
          _working = true;
          org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember[4];
          _members0[0] = new org.omg.CORBA.StructMember();
          _members0[0].name = "typeName";
          _members0[0].type = orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
          _members0[1] = new org.omg.CORBA.StructMember();
          _members0[1].name = "potentialLinkTypes";
          // The member TypeCodes come from the nested helpers, so building this one also builds
          // theirs.
          _members0[1].type = StringSequenceHelper.type();
          _members0[2] = new org.omg.CORBA.StructMember();
          _members0[2].name = "fieldsAvailable";
          _members0[2].type = FieldConstraintsHelper.type();
          _members0[3] = new org.omg.CORBA.StructMember();
          _members0[3].name = "numElements";
          _members0[3].type = orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_long);
          _tc = orb.create_struct_tc(CorbaTypeInfoHelper.id(), "CorbaTypeInfo", _members0);
          _working = false;
        }
      }
    }
    return _tc;
  }

  public static String id()
  {
    return _id;
  }

  public static CorbaTypeInfo read(org.omg.CORBA.portable.InputStream istream)
  {
    CorbaTypeInfo value = new CorbaTypeInfo();
    value.typeName = istream.read_string();
    value.potentialLinkTypes = StringSequenceHelper.read(istream);
    value.fieldsAvailable = FieldConstraintsHelper.read(istream);
    // An IDL long is 32 bits, matching the Java int field.
    value.numElements = istream.read_long();
    return value;
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream, CorbaTypeInfo value)
  {
    ostream.write_string(value.typeName);
    StringSequenceHelper.write(ostream, value.potentialLinkTypes);
    FieldConstraintsHelper.write(ostream, value.fieldsAvailable);
    ostream.write_long(value.numElements);
  }

  /**
   * Wraps the checked ClassNotFoundException as NoClassDefFoundError, so it can be used inside the
   * synchronized expression.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch(ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  static Class typeCodeClass;

  private static final String _id = "IDL:corbadsa/CorbaTypeInfo:1.0";
}
