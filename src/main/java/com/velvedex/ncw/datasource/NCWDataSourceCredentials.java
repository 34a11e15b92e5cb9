/*
 * Holds a user name, a password and an encrypted flag for data source authentication. The values
 * start null or false and are set through plain setters; the class neither checks nor transforms
 * them.
 */
package com.velvedex.ncw.datasource;

public class
	NCWDataSourceCredentials
	{
	protected String
		_userName = null;
	protected String
		_password = null;
	protected boolean
		_encrypted = false;

	public NCWDataSourceCredentials()
		{
		}

	public boolean
		isEncrypted()
		{
		return _encrypted;
		}

	public void
		setEncrypted(boolean
		encrypted)
		{
		_encrypted = encrypted;
		}

	public String
		getPassword()
		{
		return _password;
		}

	public void
		setPassword(String
		password)
		{
		_password = password;
		}

	public String
		getUserName()
		{
		return _userName;
		}

	public void
		setUserName(String
		userName)
		{
		_userName = userName;
		}
	}
