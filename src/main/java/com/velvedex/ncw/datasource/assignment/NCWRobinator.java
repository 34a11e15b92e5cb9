package com.velvedex.ncw.datasource.assignment;

import com.velvedex.ncw.datasource.NCWConnection;
import com.velvedex.ncw.datasource.NCWDataSource;
import com.velvedex.ncw.datasource.NCWDataSourceException;
import com.velvedex.wave.utility.Utility;

import java.util.List;

public class NCWRobinator
{

    /**
     * Where the next search starts; it may grow past the list size, because the modulo below wraps
     * it.
     */
    protected int _currentIndex = 0;
    private List ncwConnections = null;

    public NCWRobinator()
    {
        super();
    }

   
    /**
     * @return the next available read server
     * @throws NCWDataSourceException
     */
    public NCWDataSource getNextAvailableServer() throws NCWDataSourceException
    {
        NCWDataSource tmpNCWDataSource = null;
        int index = 0;
        // Both this assert and the explicit check below guard against a missing list.
        Utility.nCWAssert(ncwConnections);
        
        if (ncwConnections == null)
        {
	    	throw new NCWDataSourceException(
	            "NCWRobinator.getNextAvailableServer(): Reader Server list is null");
        }
    
        // An empty list skips the loop and ends in the no-server exception.
        for (int index_addr = 0; index_addr < ncwConnections.size(); index_addr++)
        {
            //get the next Address , include the current count 
            //and mod it over the size
            index = (_currentIndex + index_addr ) % ncwConnections.size();
            tmpNCWDataSource =
                    (NCWDataSource) ncwConnections.get(index);
            if (((NCWConnection) tmpNCWDataSource).isInAvailable()) //found
            {
                //OK  ready to return
                //increment the counter 
                _currentIndex = index + 1;
                return tmpNCWDataSource;
            }
        }
        //can come here if no server is available .
        throw new NCWDataSourceException(
                "NCWRobinator.getNextAvailableServer(): No read server is available");
    }

    /**
     * @param inList
     */
    public void setReadServerList(List inList)
    {
        this.ncwConnections = inList;
    }

}
