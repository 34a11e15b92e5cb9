package com.velvedex.ncw.datasource.assignment;

import com.velvedex.ncw.datasource.NCWConnection;
import com.velvedex.ncw.datasource.NCWDataSourceReadCloud;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This is the Helper class for the NCWServerConnectionCloud and it 
 * provides a BASIC set of methods to get the ReadServerInformation
 * and to check whether the current read Connection has/associated with
 * the user are up.
 */
public class NCWDataSourceReadCloudHelper
{
    /**
     * Data source name, used as the session key in NCWConnectionSessions.
     */
    protected String _dataSourceName = null;
    protected NCWDataSourceReadCloud _dataSourceReadCloud = null;

    /**
     * Map that holds the ReadServer Information
     * This way we can quickly fetch the required server and work on it.
     */
    protected Map _serverMap = null;

    /**
     * @param inServerConnectionCloud
     * @param inDataSourceName
     */
    public NCWDataSourceReadCloudHelper(NCWDataSourceReadCloud inServerConnectionCloud, String inDataSourceName)
    {
        // The map must exist before init() fills it.
        setServerMap(new HashMap());
        setDataSourceReadCloud(inServerConnectionCloud);
        setDataSourceName(inDataSourceName);
        // The read server list is copied into the map only once, so servers added to the cloud
        // later are not seen here.
        init();

    }

    /**
     * intialise the ServerMap with the available read server information
     */
    protected void init()
    {
        NCWConnection readConnection = null;
        // getReadServers() is cast to a List whose elements must be NCWConnection; a duplicate key
        // keeps the last server.
        for(Iterator iter = ((List) getDataSourceReadCloud().getReadServers()).iterator(); iter.hasNext();)
        {
            readConnection = (NCWConnection) iter.next();
            getServerMap().put(readConnection.getKey(), readConnection);
        }
    }

    /**
     * @return
     */
    protected Map getServerMap()
    {
        return _serverMap;
    }

    /**
     * @param inMap
     */
    protected void setServerMap(Map inMap)
    {
        _serverMap = inMap;
    }

    /**
     * @return
     */
    public String getDataSourceName()
    {
        return _dataSourceName;
    }

    /**
     * @param string
     */
    public void setDataSourceName(String string)
    {
        _dataSourceName = string;
    }

    /**
     * @return
     */
    public NCWDataSourceReadCloud getDataSourceReadCloud()
    {
        return _dataSourceReadCloud;
    }

    /**
     * @param inServerConnectionCloud
     */
    public void setDataSourceReadCloud(NCWDataSourceReadCloud inServerConnectionCloud)
    {
        _dataSourceReadCloud = inServerConnectionCloud;
    }
    
    /**
     * Null when the user has no session for this data source or has no address yet.
     */
    public NCWConnectionAddress getSessionAddress(NCWConnectionSessions inSessions)
    {

        NCWConnectionAddress address = null;
        NCWConnectionSession session = inSessions.getSession(getDataSourceName());
        if (session != null)
        {
            address = session.getConnectionAddress();
        }
        
        return address;
    }
    /**
     * Smiple method to check whether the Server Connection this user got assigned
     * is currently available of not
     * @return true - if the Server Connection that user is assigned to is avialable or false otherwise
     */
    public boolean isSessionedServerUp(NCWConnectionSessions inSessions)
    {
        NCWMSDConnectionAddress address = null;
        NCWConnection serverConnection = null;
        boolean status = false;
        // Throws ClassCastException if the stored address is not an NCWMSDConnectionAddress.
        address = (NCWMSDConnectionAddress)getSessionAddress(inSessions);
        if(address != null)
        {
            // A server key that is not in the map counts as down, not as an error.
            serverConnection = (NCWConnection)getServerMap().get(address.getReadServerKey());
            if(serverConnection != null)
            {
                status = serverConnection.isInAvailable();
            }
        }
        return status;
    }

}
