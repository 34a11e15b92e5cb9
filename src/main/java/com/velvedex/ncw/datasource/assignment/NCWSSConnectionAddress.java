/*
 * Address made of one server key; equality compares the keys and is false for null or any other
 * address type.
 */
package com.velvedex.ncw.datasource.assignment;

import com.velvedex.ncw.datasource.NCWDataSourceException;

/**
 * the KEY is used to get the connection to the procured inServer from the NCWServerConnectionCloud
 */
public class NCWSSConnectionAddress extends NCWConnectionAddress
{

	/**
	 * Shadows the base class key, since getKey and setKey here are overridden to use this field
	 * and the inherited one stays null.
	 */
	private String key = null;

	public NCWSSConnectionAddress()
	{
		super();
	}

	public String toString()
	{
		return "NCWSSConnectionAddress(server-key:" + getKey() + ")";
	}
	/**
	 * @see com.velvedex.ncw.datasource.assignment.NCWConnectionAddress#equals(com.velvedex.ncw.datasource.assignment.NCWConnectionAddress)
	 */
	public boolean equals(NCWConnectionAddress inOther)
	{
		if(!(inOther instanceof NCWSSConnectionAddress))
		{
			return false;
		}
		// This key must be set, or this call throws NullPointerException; a null key on the other
		// side just gives false.
		return (this.getKey()).equals((((NCWSSConnectionAddress) inOther).getKey()));
	}
	/**
	 * @return
	 */
	public String getKey()
	{
		return key;
	}

	/**
	 * @param inKey
	 */
	public void setKey(String inKey) throws NCWDataSourceException
	{
		if(inKey == null)
		{
			throw new NCWDataSourceException("NCWConnectionAddress.setKey(): key is null");
		}
		key = inKey;
	}

}
