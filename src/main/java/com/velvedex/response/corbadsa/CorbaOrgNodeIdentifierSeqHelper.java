/*
 * IDL helper for a sequence of CorbaOrgNodeIdentifier, named as an alias type. write sends the
 * element count and then each element through the struct helper; read does the reverse. insert and
 * extract follow the same pattern as the element helper and wrap arrays in
 * CorbaOrgNodeIdentifierSeqHolder. The first call to type needs the element helper's TypeCode.
 */
package com.velvedex.response.corbadsa;

public class CorbaOrgNodeIdentifierSeqHelper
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
        catch (ClassNotFoundException cnfe)
        {
        }
        HAS_OPENORB = hasOpenORB;
    }

    private static org.omg.CORBA.TypeCode _tc = null;

    public static void insert (org.omg.CORBA.Any a, CorbaOrgNodeIdentifier[] that)
    {
        a.insert_Streamable (new CorbaOrgNodeIdentifierSeqHolder (that));
    }

    public static CorbaOrgNodeIdentifier[] extract (org.omg.CORBA.Any a)
    {
        if(!a.type().equal(type()))
            throw new org.omg.CORBA.MARSHAL();
        if (HAS_OPENORB && a instanceof org.openorb.CORBA.Any)
        {
            org.openorb.CORBA.Any oa = (org.openorb.CORBA.Any)a;
            org.omg.CORBA.portable.Streamable s;
            try
            {
                s = oa.extract_Streamable();
                if (s instanceof CorbaOrgNodeIdentifierSeqHolder)
                    return ((CorbaOrgNodeIdentifierSeqHolder)s).value;
            }
            catch (org.omg.CORBA.BAD_INV_ORDER bio) { }
            CorbaOrgNodeIdentifierSeqHolder holder = new CorbaOrgNodeIdentifierSeqHolder (read (a.create_input_stream ()));
            a.insert_Streamable (holder);
            return holder.value;
        }
        else
            return read (a.create_input_stream ());
    }

    /**
     * Wraps the struct TypeCode in a sequence with bound 0, which means unbounded, then wraps that
     * sequence in an alias carrying this id and name.
     */
    public static org.omg.CORBA.TypeCode type ()
    {
        if (_tc == null)
        {
            org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init ();
            org.omg.CORBA.TypeCode _tcOf_members0 = null;
            _tcOf_members0 = CorbaOrgNodeIdentifierHelper.type();
            _tcOf_members0 = orb.create_sequence_tc (0, _tcOf_members0);
            _tc = orb.create_alias_tc (CorbaOrgNodeIdentifierSeqHelper.id (), "CorbaOrgNodeIdentifierSeq", _tcOf_members0);
        }
        return _tc;
    }

    public static String id ()
    {
        return _id;
    }

    public static CorbaOrgNodeIdentifier[] read (org.omg.CORBA.portable.InputStream istream)
    {
        CorbaOrgNodeIdentifier value[] = null;
        // The count comes first. A count of 0 gives an empty array, not null, and each element is
        // then read in turn.
        int _len0 = istream.read_ulong ();
        value = new CorbaOrgNodeIdentifier[_len0];
        for (int _o1 = 0;_o1 < value.length; ++_o1)
            value[_o1] = CorbaOrgNodeIdentifierHelper.read (istream);
        return value;
    }

    public static void write (org.omg.CORBA.portable.OutputStream ostream, CorbaOrgNodeIdentifier[] value)
    {
        // Sends the count as an unsigned long before the elements. For example, two identifiers go
        // out as 2 followed by six strings.
        ostream.write_ulong (value.length);
        for (int _i0 = 0;_i0 < value.length; ++_i0)
            CorbaOrgNodeIdentifierHelper.write (ostream, value[_i0]);
    }

    private static final String _id = "IDL:corbadsa/CorbaOrgNodeIdentifierSeq:1.0";
}
