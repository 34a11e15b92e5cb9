/*
 * Converts CorbaOrgNodeData to and from CORBA streams and Any values, and builds its TypeCode
 * once. read and write marshal the three struct members in the same order the TypeCode lists them,
 * handing the identifier and the pair sequence to their own helpers. extract checks the Any's
 * TypeCode first. When OpenORB is present, it then tries to reuse a holder already inside the Any
 * before decoding from the stream.
 */
package com.velvedex.response.corbadsa;

public class CorbaOrgNodeDataHelper
{
	// It is useful to have all the following things cached
	private static final boolean HAS_OPENORB;

	/**
	 * Probes once for the OpenORB Any class, so extract can take the holder path when OpenORB is
	 * present and skip it, without a ClassNotFoundException, when it is absent.
	 */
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

	/**
	 * _tc caches the built TypeCode. _working marks a build in progress, so a nested call during
	 * that build returns a recursive TypeCode instead of looping.
	 */
	private static org.omg.CORBA.TypeCode _tc = null;
	private static boolean _working = false;

	/**
	 * Write CorbaOrgNodeData into the any
	 *
	 * @param any org.omg.CORBA.Any
	 * @param s CorbaOrgNodeData
	 */
	public static void insert(org.omg.CORBA.Any any, com.velvedex.response.corbadsa.CorbaOrgNodeData s) {
		any.insert_Streamable(
			new com.velvedex.response.corbadsa.CorbaOrgNodeDataHolder(s));
	}

	/**
	 * Read CorbaOrgNodeData from the any
	 *
	 * @param any org.omg.CORBA.Any
	 * @return CorbaOrgNodeData
	 */
	public static CorbaOrgNodeData extract(org.omg.CORBA.Any any) {
		// An Any holding any other type is rejected with MARSHAL before any bytes are read.
		if (!any.type().equal(type())) {
			throw new org.omg.CORBA.MARSHAL();
		}
		if(HAS_OPENORB && any instanceof org.openorb.CORBA.Any) {
			org.openorb.CORBA.Any oAny = (org.openorb.CORBA.Any)any;

			try {
				// Treat it as a holder
			org.omg.CORBA.portable.Streamable str = oAny.extract_Streamable();
			if (str instanceof com.velvedex.response.corbadsa.CorbaOrgNodeDataHolder)
				return (((com.velvedex.response.corbadsa.CorbaOrgNodeDataHolder)str).value);
			} catch(org.omg.CORBA.BAD_INV_ORDER ignore) {}
			// Reached when no holder was found or the OpenORB Any refused extraction with
			// BAD_INV_ORDER. The value is decoded from the stream and put back in as a holder, so
			// a later extract on the same Any returns it directly.
			com.velvedex.response.corbadsa.CorbaOrgNodeDataHolder h = new com.velvedex.response.corbadsa.CorbaOrgNodeDataHolder(read(any.create_input_stream()));
			any.insert_Streamable(h);
			return h.value;
		} else {
			return read(any.create_input_stream());
		}
	}

	/**
	 * Return the com.velvedex.response.corbadsa.CorbaOrgNodeData TypeCode
	 * @return org.omg.CORBA.TypeCode
	 */
	public static org.omg.CORBA.TypeCode type() {
		if (_tc == null) {
			// The check is repeated under a class-wide lock, so concurrent first calls build the
			// TypeCode only once. The inner null check catches a build that another thread
			// finished while this one waited.
			synchronized(org.omg.CORBA.TypeCode.class) {
				if (_tc != null)
					return _tc;
				// Cope with recursive types
				if(_working)
					return org.omg.CORBA.ORB.init().create_recursive_tc(id());
				_working = true;
				org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
				org.omg.CORBA.StructMember _members[] = null;
				// Member order here must match read and write: boolean, identifier, pair sequence.
				_members = new org.omg.CORBA.StructMember[3];
				_members[0] = new org.omg.CORBA.StructMember();
				_members[0].name = "doesNotExist";
				_members[0].type = orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean);
				_members[1] = new org.omg.CORBA.StructMember();
				_members[1].name = "orgNodeIdentifier";
				_members[1].type = com.velvedex.response.corbadsa.CorbaOrgNodeIdentifierHelper.type();
				_members[2] = new org.omg.CORBA.StructMember();
				_members[2].name = "fieldValuePairs";
				_members[2].type = com.velvedex.response.corbadsa.FieldValuePairSeqHelper.type();
				_tc = orb.create_struct_tc(
					com.velvedex.response.corbadsa.CorbaOrgNodeDataHelper.id(),
					"CorbaOrgNodeData",
					_members);
				_working = false;
			}
		}
		return _tc;
	}

	/**
	 * Return the com.velvedex.response.corbadsa.CorbaOrgNodeData IDL ID
	 * @return String
	 */
	public static String id() {
		return "IDL:corbadsa/CorbaOrgNodeData:1.0";
	}

	/**
	 * Read com.velvedex.response.corbadsa.CorbaOrgNodeData from a marshalled stream
	 * @param istream org.omg.CORBA.portable.InputStream
	 * @return com.velvedex.response.corbadsa.CorbaOrgNodeData
	 */
	public static com.velvedex.response.corbadsa.CorbaOrgNodeData read(org.omg.CORBA.portable.InputStream istream) {
		com.velvedex.response.corbadsa.CorbaOrgNodeData value = new com.velvedex.response.corbadsa.CorbaOrgNodeData();
		// Fields are read in the same order that write emits them; changing one side alone
		// misreads every later field.
		value.doesNotExist = istream.read_boolean();
		value.orgNodeIdentifier = com.velvedex.response.corbadsa.CorbaOrgNodeIdentifierHelper.read(istream);
		value.fieldValuePairs = com.velvedex.response.corbadsa.FieldValuePairSeqHelper.read(istream);
		return value;
	}

	/**
	 * Write com.velvedex.response.corbadsa.CorbaOrgNodeData into a marshalled stream
	 * @param ostream org.omg.CORBA.portable.OutputStream
	 * @param value com.velvedex.response.corbadsa.CorbaOrgNodeData
	 */
	public static void write(org.omg.CORBA.portable.OutputStream ostream, com.velvedex.response.corbadsa.CorbaOrgNodeData value) {
		ostream.write_boolean(value.doesNotExist);
		com.velvedex.response.corbadsa.CorbaOrgNodeIdentifierHelper.write(ostream, value.orgNodeIdentifier);
		com.velvedex.response.corbadsa.FieldValuePairSeqHelper.write(ostream, value.fieldValuePairs);
	}

}
