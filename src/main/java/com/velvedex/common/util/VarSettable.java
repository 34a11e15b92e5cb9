package com.velvedex.common.util;

/**
 * Writes named variables; both setVar forms may throw any Exception.
 */
public interface VarSettable
{
	/**
	 *	sets the specified variable
	 */
	public void setVar (String id, Object value) throws Exception;

	/**
	 *	sets the specified variable
	 */
	public void setVar (String id, Object value, boolean puttype) throws Exception;
}
