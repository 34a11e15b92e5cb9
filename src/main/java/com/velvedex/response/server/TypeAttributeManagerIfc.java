package com.velvedex.response.server;

import java.io.FileNotFoundException;

/**
* This class will handle attributes for a given customizable type.
*/
public interface TypeAttributeManagerIfc
{

	/**
	 * Implementations may throw FileNotFoundException when the backing configuration file is
	 * missing.
	 */
	public String getAttribute(String attrName) throws FileNotFoundException;
	public void setAttribute(String attrName, Object attrValue)
		throws FileNotFoundException;
	/**
	 * Returns null when no location has been recorded for the attribute.
	 */
	public String getLocation(String attrName);
	public void setLocation(String attrName, String location);
}
