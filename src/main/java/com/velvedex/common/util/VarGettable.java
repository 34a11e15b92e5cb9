package com.velvedex.common.util;

import java.util.Enumeration;

public interface VarGettable
{
	/**
	 *	returns the value of the specified variable.
	 */
	public Object getVar (String id) throws Exception;

	/**
	 * Utils.getSQLType offers a mapping based on the value from getVar.
	 */
	public int getSQLType (String id) throws Exception;
	
	/**
	 *	enumerate the variables names for this object
	 */
	public Enumeration enumerateVarNames () throws Exception;
}
