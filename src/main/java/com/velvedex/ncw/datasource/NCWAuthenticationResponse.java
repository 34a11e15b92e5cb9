/*
 * Result of an authentication attempt: a flag that stays false until it is set explicitly.
 */
package com.velvedex.ncw.datasource;

public class NCWAuthenticationResponse
{
	protected boolean _isAuthenticated = false;


	public NCWAuthenticationResponse()
	{}


	public boolean isAuthenticated()
	{
		return _isAuthenticated;
	}


	public void setAuthenticated(boolean flag)
	{
		_isAuthenticated = flag;
	}
}
