package com.velvedex.ncw.datasource.assignment;

import com.velvedex.ncw.datasource.NCWDataSourceException;

/**
 * Base for a session's server address; subclasses decide what equality means.
 */
public abstract class NCWConnectionAddress
{

    /**
     * can be used by the user to check whether it is the same NCWConnectionAddress.
     * This might be needed in case of if user lost the connection to the readServer
     * while the user is being assigned and user need to check wether it is the same
     * NCWConnectionAddress 
     * 
     * @param inOther
     * @return boolean
     */
    public abstract boolean equals(NCWConnectionAddress inOther);

    /**
     * Hold the Key for the conectionAddress. Subclass extends should set the proper key 
     * to associate with this address .
     */
    private String key = null;

    /**
     * get the key used to access this connectionAddress
     * @return
     */
    public String getKey()
    {
        return key;
    }

    /**
     * set the key used to access this connectionAddress
     * @param inKey
     */
    public void setKey(String inKey) throws NCWDataSourceException
    {
        // Null keys are refused so later key comparisons can call equals without a null check.
        if(inKey == null)
        {
            throw new NCWDataSourceException("NCWConnectionAddress.setKey(): key is null");
        }
        key = inKey;
    }
}
