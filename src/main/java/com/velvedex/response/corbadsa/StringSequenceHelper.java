package com.velvedex.response.corbadsa;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Object Helper for type StringSequence
 *
 */
public class StringSequenceHelper 
{

    /**
     * Fixed once at class load: true only when the OpenORB Any class can be loaded, so extract can
     * use its Streamable shortcut.
     */
    private static final boolean HAS_OPENORB;

    static 
    {
        boolean flag;
        try
        {
            Class.forName("org.openorb.CORBA.Any");
            flag = true;
        }
        catch(ClassNotFoundException e)
        {
            flag = false;
        }
        HAS_OPENORB = flag;
    }

    /**
     * Built lazily on first call to type(); two threads racing here may each build one, which
     * yields equal typecodes.
     */
    private static TypeCode _tc = null;
    private static final String _id = "IDL:corbadsa/StringSequence:1.0";

    /**
     * Inserts a object StringSequence into an Any
     *
     * @param The Any into which the object will be inserted
     * @param The object to insert into the Any
     */
    public static void insert(Any any, String[] object)
    {
        any.insert_Streamable(new StringSequenceHolder(object));
    }

    /**
     * Extracts a object StringSequence from an Any
     *
     * @param The Any code from which the object will be extracted
     * @return The object extracted from the Any
     */
    public static String[] extract(Any any)
    {
        // Rejects an Any of any other type with MARSHAL before reading, so a mismatched payload is
        // never decoded as strings.
        if(!any.type().equal(type()))
        {
        	throw new MARSHAL();
        }
        // Without OpenORB, or with another ORB's Any, the sequence is decoded from the Any's
        // stream each time.
        if(!HAS_OPENORB || !(any instanceof org.openorb.CORBA.Any))
        {
            return read(any.create_input_stream());
        }
        org.openorb.CORBA.Any ol_any = (org.openorb.CORBA.Any)any;
        try
        {
            // An OpenORB Any may already hold our holder; returning its value avoids decoding.
            // BAD_INV_ORDER here means no Streamable is held, and the stream path below is used
            // instead.
            Streamable streamable = ol_any.extract_Streamable();
            if(streamable instanceof StringSequenceHolder)
            {
                return ((StringSequenceHolder)streamable).value;
            }
        }
        catch(BAD_INV_ORDER bad_inv_order)
        {
        }
        StringSequenceHolder holder = new StringSequenceHolder(read(any.create_input_stream()));
        // The decoded holder is stored back so a later extract on the same Any takes the shortcut.
        any.insert_Streamable(holder);
        return holder.value;
    }

    /**
     * Returns the TypeCode of object StringSequence
     *
     * @return TypeCode of object StringSequence
     */
    public static TypeCode type()
    {
        if (_tc == null)
        {
            ORB orb = ORB.init();
            // Bound 0 makes the sequence unbounded.
            TypeCode sequenceTc = orb.create_sequence_tc(0, orb.get_primitive_tc(TCKind.tk_string));
            // the sequence typecode is wrapped in an alias carrying the repository id
            _tc = orb.create_alias_tc(id(), "StringSequence", sequenceTc);
        }
        return _tc;
    }

    /**
     * Returns the Repository ID of object StringSequence
     *
     * @return Repository ID of object StringSequence
     */
    public static String id()
    {
        return _id;
    }

    /**
     * Reads object StringSequence from the input stream and returns it.
     *
     * @param input stream from which the object is to be read
     * @return the object read from the stream
     */
    public static String[] read(InputStream input)
    {
		// The length is sent as an unsigned long; casting to int turns a value above 2147483647
		// negative, and the array allocation then throws.
		int length_0 = (int)input.read_ulong();
		String result_0[] = new String[length_0];
		for(int i_0 = 0; i_0 < length_0; i_0++) 
		{
        	result_0[i_0] = input.read_string();
		}
        String result[] = result_0;
        return result;
    }

    /**
     * Writes object StringSequence into the output stream
     *
     * @param The output stream into which the object will be written
     * @param The object to be written into the stream
     */
    public static void write(OutputStream _out, String[] _s)
    {
		String[] tmp_0 = _s;
		int length_0 = tmp_0.length;
		// Wire layout is the element count followed by each string, the order read() expects; a
		// null array throws here.
		_out.write_ulong(length_0);
		for(int i_0 = 0; i_0 < length_0; i_0++) 
		{
        	_out.write_string(tmp_0[i_0]);
		}
    }

}
