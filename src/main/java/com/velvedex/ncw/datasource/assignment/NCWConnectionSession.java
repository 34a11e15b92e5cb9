/*
 * Holds the connection address assigned to one session. NCWConnectionSessions maps data-source
 * keys to these sessions, and the round-robin assigninator reads the address and replaces it
 * whenever it picks a new read server.
 */
package com.velvedex.ncw.datasource.assignment;

import com.velvedex.ncw.NCWObject;
import com.velvedex.ncw.NCWReport;
import com.velvedex.ncw.NCWReportRequest;

class NCWConnectionSession implements NCWObject
{

    public NCWConnectionSession()
    {
        super();
    }

    /**
     * Null until a server is assigned; getConnection treats null as unassigned.
     */
    private NCWConnectionAddress connectionAddress = null;

    /**
     * @return
     */
    public NCWConnectionAddress getConnectionAddress()
    {
        return connectionAddress;
    }

    /**
     * @param inConnectionAddress
     */
    public void setConnectionAddress(NCWConnectionAddress inConnectionAddress)
    {
        connectionAddress = inConnectionAddress;
    }

    /**
     * A session does not produce reports.
     * @param   inReportRequest an NCWReportRequest.
     * @return always null
     */
    public NCWReport getReport(NCWReportRequest inReportRequest)
    {
        return null;
    }
}
