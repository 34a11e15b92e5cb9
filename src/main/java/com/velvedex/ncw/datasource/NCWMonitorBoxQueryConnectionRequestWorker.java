/*
 * Runs a monitor-box query and fills a DataHolder with severity statistics from the first result
 * row. doQuery takes the SQL and the holder from the request, and getMonitorBoxQueryResults
 * executes the query and sets the status. populateMonitorBox copies columns into the holder, which
 * is then attached to the result.
 */
package com.velvedex.ncw.datasource;

import com.velvedex.wave.utility.DataHolder;

import java.sql.ResultSet;
import java.sql.SQLException;

public class NCWMonitorBoxQueryConnectionRequestWorker
    extends NCWQueryConnectionRequestWorker
{
    public NCWMonitorBoxQueryConnectionRequestWorker()
    {}
    
    public NCWResult doQuery(NCWQueryRequest request)
        throws NCWDataSourceException, SQLException
    {
        NCWMonitorBoxQueryResult result = new NCWMonitorBoxQueryResult();
        // The cast means any request that is not an NCWMonitorBoxQueryRequest fails here with
        // ClassCastException.
        String query = ((NCWMonitorBoxQueryRequest)request).getSQL();
        
        result.setRequest(request);
        
        DataHolder dataHolder = ((NCWMonitorBoxQueryRequest)request).getDataHolder();
        
        this.getMonitorBoxQueryResults(query,
                                       dataHolder,
                                       result);
        
        result.setDataHolder(dataHolder);
        
        return result;
    }
    
    protected void getMonitorBoxQueryResults(String query,
                                             DataHolder holder,
                                             NCWResult result)
        throws SQLException, NCWDataSourceException
    {
        ResultSet rs = null;
        
        rs = this.getResultSet(query);
        
        // With no row, status 1 is set and the holder is left untouched; success later sets status
        // 0.
        if (!rs.next())
        {
            System.err.println("NCWConnection.getMonitorBoxQueryResults() no results!");
            result.setStatus(1);
            return;
        }
        
        try
        {
            this.populateMonitorBox(rs,
                                    holder);
            
            rs.close();
        }
        catch (SQLException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            // Non-SQL failures are wrapped, so callers see only SQLException or
            // NCWDataSourceException.
            throw new NCWDataSourceException(e.getMessage());
        }
        result.setStatus(0);
    }
    
    protected void populateMonitorBox(ResultSet rs, DataHolder holder)
        throws Exception
    {
        this.getRow(rs);
        
        int colCount = rs.getMetaData().getColumnCount();
        int offset = 2;
        holder.setMaxSeverity(rs.getInt(1));
        holder.setMinSeverity(rs.getInt(2));
        
        // Columns run max, min, distribution counts, metric, flash; for example, 10 columns give 6
        // counts from columns 3 to 8, with the metric in 9 and the flash value in 10.
        int[] severities = new int[colCount - (offset + 2)];
        
        for (int j = 0; j < severities.length; j++)
        {
            severities[j] = rs.getInt(j + offset + 1);
        }
        
        holder.setDistribution(severities);
        holder.setMetric(rs.getInt(colCount - 1));
        holder.setFlash(rs.getInt(colCount));
    }
}
