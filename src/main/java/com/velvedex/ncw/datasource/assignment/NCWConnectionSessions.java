package com.velvedex.ncw.datasource.assignment;

import com.velvedex.ncw.datasource.NCWDataSourceException;

import java.util.HashMap;

/**
 * Maps a data source key to that user's session for it.
 */
public class NCWConnectionSessions extends HashMap
{

    public NCWConnectionSessions()
    {
        super();
    }

    /**
     * @param inDataSourceKey
     */
    public void createSession(String inDataSourceKey)
    {
        //create a new session and add to the list .
        put(inDataSourceKey, new NCWConnectionSession());
    }

    /**
     * @param inDataSourceKey
     * @param inAddress
     */
    public void setAddress(String inDataSourceKey, NCWConnectionAddress inAddress) throws NCWDataSourceException
    {
        // Throws NullPointerException if no session was created for the key first.
        NCWConnectionSession session = getSession(inDataSourceKey);
        //send the new address for the session 
        session.setConnectionAddress(inAddress);
    }

    /**
     * @param inDataSourceKey
     * @return
     */
    public NCWConnectionAddress getAddress(String inDataSourceKey)
    {
        //get the address from particular session
        NCWConnectionAddress address = null;
        // Returns null both when the session is missing and when it has no address yet.
        NCWConnectionSession session = getSession(inDataSourceKey);
        if(session != null)
        {
            address = session.getConnectionAddress();
        }
        return address;
    }

    /**
     * @param inDataSourceKey
     * @return NCWConnectionSession
     */
    public NCWConnectionSession getSession(String inDataSourceKey)
    {
        return (NCWConnectionSession) get(inDataSourceKey);
    }

}
