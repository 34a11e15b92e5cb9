package com.velvedex.response.corbadsa;

/**
 * Marshalling helper for arrays of CorbaOrgNodeData sent as an unbounded sequence.
 */
public class CorbaOrgNodeDataSeqHelper
{
	// It is useful to have all the following things cached
	private static final boolean HAS_OPENORB;

	static
	{
		boolean temp = false;
		try
		{
			Class.forName("org.openorb.CORBA.Any");
			temp = true;
		}
		catch (ClassNotFoundException cnf)
		{
			temp = false;
		}
		HAS_OPENORB = temp;
	}

	private static org.omg.CORBA.TypeCode _tc = null;

	/**
	 * Write CorbaOrgNodeData[] into the any
	 *
	 * @param any org.omg.CORBA.Any
	 * @param s CorbaOrgNodeData[]
	 */
	public static void insert(org.omg.CORBA.Any any, com.velvedex.response.corbadsa.CorbaOrgNodeData[] s) {
		any.insert_Streamable(
			new com.velvedex.response.corbadsa.CorbaOrgNodeDataSeqHolder(s));
	}

	/**
	 * Read CorbaOrgNodeData[] from the any
	 *
	 * @param any org.omg.CORBA.Any
	 * @return CorbaOrgNodeData[]
	 */
	public static CorbaOrgNodeData[] extract(org.omg.CORBA.Any any) {
		// Same type check and OpenORB holder shortcut as the single-value helper.
		if (!any.type().equal(type())) {
			throw new org.omg.CORBA.MARSHAL();
		}
		if(HAS_OPENORB && any instanceof org.openorb.CORBA.Any) {
			org.openorb.CORBA.Any oAny = (org.openorb.CORBA.Any)any;

			try {
				// Treat it as a holder
			org.omg.CORBA.portable.Streamable str = oAny.extract_Streamable();
			if (str instanceof com.velvedex.response.corbadsa.CorbaOrgNodeDataSeqHolder)
				return (((com.velvedex.response.corbadsa.CorbaOrgNodeDataSeqHolder)str).value);
			} catch(org.omg.CORBA.BAD_INV_ORDER ignore) {}
			com.velvedex.response.corbadsa.CorbaOrgNodeDataSeqHolder h = new com.velvedex.response.corbadsa.CorbaOrgNodeDataSeqHolder(read(any.create_input_stream()));
			any.insert_Streamable(h);
			return h.value;
		} else {
			return read(any.create_input_stream());
		}
	}

	/**
	 * Return the com.velvedex.response.corbadsa.CorbaOrgNodeData[] TypeCode
	 * @return org.omg.CORBA.TypeCode
	 */
	public static org.omg.CORBA.TypeCode type() {
		// Unsynchronized lazy init; concurrent first calls may each build an equal type code.
		if (_tc == null) {
			org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
			_tc = orb.create_alias_tc(
				com.velvedex.response.corbadsa.CorbaOrgNodeDataSeqHelper.id(),
				"CorbaOrgNodeDataSeq",
				orb.create_sequence_tc(
					0,
					com.velvedex.response.corbadsa.CorbaOrgNodeDataHelper.type()));
		}
		return _tc;
	}

	/**
	 * Return the com.velvedex.response.corbadsa.CorbaOrgNodeData[] IDL ID
	 * @return String
	 */
	public static String id() {
		return "IDL:corbadsa/CorbaOrgNodeDataSeq:1.0";
	}

	/**
	 * Read com.velvedex.response.corbadsa.CorbaOrgNodeData[] from a marshalled stream
	 * @param istream org.omg.CORBA.portable.InputStream
	 * @return com.velvedex.response.corbadsa.CorbaOrgNodeData[]
	 */
	public static com.velvedex.response.corbadsa.CorbaOrgNodeData[] read(org.omg.CORBA.portable.InputStream istream) {
		com.velvedex.response.corbadsa.CorbaOrgNodeData[] value = null;
		// The length is read as an unsigned long into an int; an empty sequence yields a
		// zero-length array, not null.
		int _len0 = istream.read_ulong();
		value = new com.velvedex.response.corbadsa.CorbaOrgNodeData[_len0];
		for (int _o1 = 0; _o1 <value.length; ++_o1)
			value[_o1] = com.velvedex.response.corbadsa.CorbaOrgNodeDataHelper.read(istream);
		return value;
	}

	/**
	 * Write com.velvedex.response.corbadsa.CorbaOrgNodeData[] into a marshalled stream
	 * @param ostream org.omg.CORBA.portable.OutputStream
	 * @param value com.velvedex.response.corbadsa.CorbaOrgNodeData[]
	 */
	public static void write(org.omg.CORBA.portable.OutputStream ostream, com.velvedex.response.corbadsa.CorbaOrgNodeData[] value) {
		// Length goes first, then each element; a null array throws here.
		ostream.write_ulong(value.length);
		for (int _i0 = 0; _i0 < value.length; ++_i0)
			com.velvedex.response.corbadsa.CorbaOrgNodeDataHelper.write(ostream, value[_i0]);
	}

}
