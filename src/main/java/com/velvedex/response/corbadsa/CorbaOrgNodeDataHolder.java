/*
 * Streamable wrapper that lets a CorbaOrgNodeData travel as an out parameter or inside an Any,
 * passing marshalling and its TypeCode on to CorbaOrgNodeDataHelper.
 */
package com.velvedex.response.corbadsa;

public final class CorbaOrgNodeDataHolder implements org.omg.CORBA.portable.Streamable
{
	/**
	 * Null until set by the constructor or by _read.
	 */
	public com.velvedex.response.corbadsa.CorbaOrgNodeData value;

	public CorbaOrgNodeDataHolder()
	{
	}

	public CorbaOrgNodeDataHolder(com.velvedex.response.corbadsa.CorbaOrgNodeData initialValue)
	{
		value = initialValue;
	}

	public void _read(org.omg.CORBA.portable.InputStream i)
	{
		value = com.velvedex.response.corbadsa.CorbaOrgNodeDataHelper.read(i);
	}

	public void _write(org.omg.CORBA.portable.OutputStream o)
	{
		com.velvedex.response.corbadsa.CorbaOrgNodeDataHelper.write(o, value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return com.velvedex.response.corbadsa.CorbaOrgNodeDataHelper.type();
	}

}
