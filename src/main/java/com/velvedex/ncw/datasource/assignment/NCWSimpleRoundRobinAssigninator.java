package com.velvedex.ncw.datasource.assignment;

import com.velvedex.ncw.datasource.NCWConnection;
import com.velvedex.ncw.datasource.NCWDataSource;
import com.velvedex.ncw.datasource.NCWDataSourceException;
import com.velvedex.wave.utility.Utility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps an assigned read server while it is up and moves to the next available one otherwise.
 */
public class NCWSimpleRoundRobinAssigninator implements NCWAssigninator
{

    //hands out the available servers in turn
    public NCWRobinator nCWRobinator = new NCWRobinator();

    protected java.util.List dataSources = null;
    /**
     * Map that holds the ReadServer Information
     * This way we can quickly fetch the required server and work on it.
     */
    protected Map _serverMap = new HashMap();

    /**
     * @return
     */
    protected Map getServerMap()
    {
        return _serverMap;
    }

		/**
		 * Sets the provider.
		 * @param inProvider The provider to set
		 */

    public void setProvider(NCWAssigninatorProvider inProvider) throws NCWDataSourceException
    {

        //get the List from the NCWAssigninator
        if(inProvider == null)
        {
            throw new NCWDataSourceException(
                "NCWSimpleRoundRobinAssigninator.setProvider(): NCWAssigninatorProvider is not available");
        }

        dataSources = inProvider.getReadServerList();
        // The robinator uses the live list, but the map below is a snapshot taken at this moment.
        nCWRobinator.setReadServerList(dataSources);
        //Add servers to the mapping for faster access
        addServersToMap(dataSources);

    }

    /**
     * Add all the servers to the mapping  to have a feast access 
     * @param inList
     */
    protected void addServersToMap(List inList)
    {

        NCWDataSource dataSource = null;
        String keyName = null;

        //Add servers to the mapping for faster access
        try
        {
	        // A failure part way through is only printed, so the map may hold just the servers
	        // before the bad entry.
	        for (Iterator iterator = inList.iterator(); iterator.hasNext();)
	        {
	            dataSource = (NCWDataSource) iterator.next();
	            keyName = ((NCWConnection) dataSource).getKey();
	            getServerMap().put(keyName, dataSource);
	        }
	    } catch (Throwable e)
	    {
	    	e.printStackTrace();
	    }
    }

    /**
     * @return
     * @throws NCWDataSourceException
     */
    public NCWDataSource getConnection(
        NCWConnectionSession inSession, NCWConnection currentWriteConnection)
        throws NCWDataSourceException
    {
        NCWConnectionAddress address = inSession.getConnectionAddress();
        if(address == null) //assign a readServer
        {
            Utility.monitor(
                2,
                "NCWSimpleRoundRobinAssigninator:User is not currently assigned");
            // Assigning a server also stores the new address in the session.
            return getNextConnection(inSession, currentWriteConnection);
        }
        //check whether the connection it assigned is still available
        String readConnectionKey =
            ((NCWMSDConnectionAddress) address).getReadServerKey();
        NCWDataSource currentConnection = null;

        if(connectionAvailable(readConnectionKey)) //get the same readconnection to use
        {
            currentConnection =
                (NCWDataSource) getServerMap().get(readConnectionKey);
        }
        else //user's earlier assigned server is not found 
        { // now get a new server for the user
            Utility.monitor(
                2,
                "NCWSimpleRoundRobinAssigninator:User's current read connection is no-longer available");
            currentConnection =
                getNextConnection(inSession, currentWriteConnection);
        }
        return currentConnection;
    }

    /**
     * check whether the user is still has a Connection to it's readConnection .
     * and that readConnection is still avialavle. 
     * If not the user needs to go and get a new connection
     * @return boolean
     */
    protected boolean connectionAvailable(String inReadConnectionKey)
    {
        // A key that is not in the map gives null here and a NullPointerException on the next
        // line.
        NCWConnection readConnection =
            (NCWConnection) getServerMap().get(inReadConnectionKey);
        // check whether this server is available
        return (readConnection.isInAvailable());
    }

    /**
     * gets the next available connection and assigns it to the session
     * 
     * @param inSession
     * @param inWriteConnection
     * @return
     * @throws NCWDataSourceException
     */
    private NCWDataSource getNextConnection(NCWConnectionSession inSession, NCWConnection inWriteConnection)
        throws NCWDataSourceException
    {
        NCWDataSource dataSource = null;
        Utility.monitor(
            1,
            "NCWSimpleRoundRobinAssigninator: trying to get a server address for the user ... ");
        //get the address from the RoundRobinConnection
        dataSource = nCWRobinator.getNextAvailableServer();
        Utility.monitor(
            1,
            "NCWSimpleRoundRobinAssigninator: next data source is : "
                + ((NCWConnection) dataSource).getKey());
        //construct the new address
        NCWMSDConnectionAddress tmpAddress = new NCWMSDConnectionAddress();
        tmpAddress.setReadServerKey(((NCWConnection) dataSource).getKey());
        tmpAddress.setWriteServerKey(inWriteConnection.getKey());
        //add that into the user sessions for later use 
        inSession.setConnectionAddress(tmpAddress);
        Utility.monitor(
            1,"NCWSimpleRoundRobinAssigninator: assigning user to : " + inSession.getConnectionAddress().getKey());
        return dataSource;
    }

}
