/*
 * Streamable wrapper for an array of CorbaOrgNodeData. _read, _write and _type all go through
 * CorbaOrgNodeDataSeqHelper, which writes the length first and then each element.
 */
package com.velvedex.response.corbadsa;

public final class CorbaOrgNodeDataSeqHolder implements org.omg.CORBA.portable.Streamable
{
	/**
	 * Replaced by a new array on each _read; null until set.
	 */
	public com.velvedex.response.corbadsa.CorbaOrgNodeData value[];

	public CorbaOrgNodeDataSeqHolder()
	{
	}

	public CorbaOrgNodeDataSeqHolder(com.velvedex.response.corbadsa.CorbaOrgNodeData[] initialValue)
	{
		value = initialValue;
	}

	public void _read(org.omg.CORBA.portable.InputStream i)
	{
		value = com.velvedex.response.corbadsa.CorbaOrgNodeDataSeqHelper.read(i);
	}

	public void _write(org.omg.CORBA.portable.OutputStream o)
	{
		com.velvedex.response.corbadsa.CorbaOrgNodeDataSeqHelper.write(o, value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return com.velvedex.response.corbadsa.CorbaOrgNodeDataSeqHelper.type();
	}

}
