/*
 * IDL helper for CorbaOrgNodeIdentifier. read and write marshal its three strings in the fixed
 * order typeName, displayName, key. type builds the struct TypeCode on first use and caches it.
 * insert and extract move values into and out of a CORBA Any through CorbaOrgNodeIdentifierHolder;
 * extract compares TypeCodes first. With the org.openorb Any class present, extract reuses a
 * holder already inside the Any, or stores the decoded one back so the stream is decoded only
 * once.
 */
package com.velvedex.response.corbadsa;

public class CorbaOrgNodeIdentifierHelper
{
    /**
     * Set once at class load, so the org.openorb cast in extract is tried only when that class can
     * be loaded.
     */
    private static final boolean HAS_OPENORB;

    static
    {
        boolean hasOpenORB = false;
        try
        {
            Class.forName("org.openorb.CORBA.Any");
            hasOpenORB = true;
        }
        catch (ClassNotFoundException cnfe)
        {
        }
        HAS_OPENORB = hasOpenORB;
    }

    private static org.omg.CORBA.TypeCode _tc = null;
    /**
     * True while a TypeCode is being built. A nested call during that build gets a recursive
     * TypeCode that refers to the id, rather than starting the build again.
     */
    private static boolean _working = false;

    public static void insert (org.omg.CORBA.Any a, CorbaOrgNodeIdentifier that)
    {
        a.insert_Streamable (new CorbaOrgNodeIdentifierHolder (that));
    }

    public static CorbaOrgNodeIdentifier extract (org.omg.CORBA.Any a)
    {
        // An Any holding any other type is rejected with MARSHAL before any bytes are read.
        if(!a.type().equal(type()))
            throw new org.omg.CORBA.MARSHAL();
        if (HAS_OPENORB && a instanceof org.openorb.CORBA.Any)
        {
            org.openorb.CORBA.Any oa = (org.openorb.CORBA.Any)a;
            org.omg.CORBA.portable.Streamable s;
            try
            {
                s = oa.extract_Streamable();
                if (s instanceof CorbaOrgNodeIdentifierHolder)
                    return ((CorbaOrgNodeIdentifierHolder)s).value;
            }
            catch (org.omg.CORBA.BAD_INV_ORDER bio) { }
            // Reached when the Any held no matching holder or extract_Streamable threw
            // BAD_INV_ORDER. The value is decoded from the stream and the holder stored back, so
            // later extracts return it directly.
            CorbaOrgNodeIdentifierHolder holder = new CorbaOrgNodeIdentifierHolder (read (a.create_input_stream ()));
            a.insert_Streamable (holder);
            return holder.value;
        }
        else
            return read (a.create_input_stream ());
    }

    public static org.omg.CORBA.TypeCode type ()
    {
        if (_tc == null)
        {
            // The outer null test skips the lock once the TypeCode is built. The lock is on the
            // TypeCode Class object, loaded on first use. The inner test returns a TypeCode that
            // another thread finished meanwhile.
            synchronized (typeCodeClass == null ? typeCodeClass = classForName ("org.omg.CORBA.TypeCode") : typeCodeClass)
            {
                if (_tc != null)
                    return _tc;
                else if (_working)
                    return org.omg.CORBA.ORB.init().create_recursive_tc (_id);
                else {
                    _working = true;
                    org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init ();
                    org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [3];
                    _members0[0] = new org.omg.CORBA.StructMember ();
                    _members0[0].name = "typeName";
                    _members0[0].type = orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_string);
                    _members0[1] = new org.omg.CORBA.StructMember ();
                    _members0[1].name = "displayName";
                    _members0[1].type = orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_string);
                    _members0[2] = new org.omg.CORBA.StructMember ();
                    _members0[2].name = "key";
                    _members0[2].type = orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_string);
                    // Members are listed in the same order that read and write use.
                    _tc = orb.create_struct_tc (CorbaOrgNodeIdentifierHelper.id (), "CorbaOrgNodeIdentifier", _members0);
                    _working = false;
                }
            }
        }
        return _tc;
    }

    public static String id ()
    {
        return _id;
    }

    /**
     * The read order must match write and the TypeCode, or fields land in the wrong members.
     */
    public static CorbaOrgNodeIdentifier read (org.omg.CORBA.portable.InputStream istream)
    {
        CorbaOrgNodeIdentifier value = new CorbaOrgNodeIdentifier ();
        value.typeName = istream.read_string ();
        value.displayName = istream.read_string ();
        value.key = istream.read_string ();
        return value;
    }

    public static void write (org.omg.CORBA.portable.OutputStream ostream, CorbaOrgNodeIdentifier value)
    {
        ostream.write_string (value.typeName);
        ostream.write_string (value.displayName);
        ostream.write_string (value.key);
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked error, so the call can sit inside
     * the synchronized expression.
     */
    static Class classForName (String className)
    {
        try {
            return Class.forName (className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage());
        }
    }

    static Class typeCodeClass;

    private static final String _id = "IDL:corbadsa/CorbaOrgNodeIdentifier:1.0";
}
