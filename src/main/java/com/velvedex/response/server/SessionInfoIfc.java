package com.velvedex.response.server;

/**
* Interface for session information.
* Sessions made without a user require this type of object
* to store session specific information.
*/
public interface SessionInfoIfc
{
	/**
	* Returns username that can be used for subscription.
	*/
	public String getUserName();

	/**
	* Release all resources held.
	*/
	public void cleanup();
}
