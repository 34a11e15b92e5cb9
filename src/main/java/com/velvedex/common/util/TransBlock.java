package com.velvedex.common.util;

import java.io.Serializable;

/**
 * Unit of work run by TimedExecutor. It is Serializable, so subclasses' fields must be
 * serializable too.
 */
public abstract class TransBlock implements Serializable
{

	/**
	 * Any exception thrown here is rethrown to the caller of TimedExecutor.execute.
	 */
	public abstract void doit() throws Exception;

	/** must never be null; if there is nothing to say,
	 * return an empty string or whatever
	 */
	public String getDescription()
	{
		return "No description defined";

	}

	/**
	 * Used in log output, so the getDescription contract not to return null applies here too.
	 */
	public String toString()
	{
		return getDescription();
	}

	/**
	 * a notification mechanism to allow subtransblocks to be notified when  a timeout occurs during their doit method.
	 */
	public void timeoutOccurred()
	{}

}
