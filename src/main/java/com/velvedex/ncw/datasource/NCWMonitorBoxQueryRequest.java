/*
 * Builds the SQL for a monitor-box query over one table. The query returns the maximum and minimum
 * severity, a count per severity level, an optional metric and the maximum flash value, narrowed
 * by a filter, a user filter or both. setTableReference and setColors rebuild the cached base
 * query that getSQL reads, so one of them must run before getSQL, or the base query is still
 * empty. getSQL cuts the metric and both filters at their first unquoted semicolon before splicing
 * them in.
 */
package com.velvedex.ncw.datasource;

import com.velvedex.ncw.datasource.assignment.NCWConnectionSessions;
import com.velvedex.ncw.datasource.config.NCWColor;
import com.velvedex.ncw.datasource.config.NCWColors;
import com.velvedex.ncw.datasource.db.NCWTableReference;
import com.velvedex.wave.utility.DataHolder;

import java.text.MessageFormat;

public class NCWMonitorBoxQueryRequest
    extends NCWSimpleSQLQueryRequest
{
    protected DataHolder _dataHolder = new DataHolder();
    
    protected NCWTableReference _tableReference = new NCWTableReference("alerts",
                                                                        "status");
    
    protected String _filterSQL = "";
    
    protected String _userFilter = "";
    
    protected String _metric = "avg(Severity)";
    
    protected String _baseQuery = "";
    
    protected NCWColors _colors = null;
    
    /**
     * Each where pattern ends the statement with a semicolon, as the bare ";" does when no filter
     * applies.
     */
    protected final static String SINGLE_FILTER_EXPRESSION = " where ( {0} );";
    
    protected final static String AND_FILTER_EXPRESSION = " where ( ({0}) and ({1}) );";
    
    /**
     * Highest severity level used for the distribution columns when no colors, or no
     * maximum-severity color, is set.
     */
    protected static final int DEFAULT_MAXIMUM_SEVERITY_LEVEL = 5;
    
    protected NCWConnectionSessions _ncwConnectionSesssions = null;

    public NCWMonitorBoxQueryRequest()
    {

    }
    
    public NCWConnectionSessions getConnectionSesssions()
    {
        return _ncwConnectionSesssions;
    }

    public void setConnectionSesssions(NCWConnectionSessions ncwConnectionSesssions)
    {
        _ncwConnectionSesssions = ncwConnectionSesssions;
    }

    public void setDataHolder(DataHolder holder)
        throws NullPointerException
    {
        if (holder == null)
        {
            throw new NullPointerException();
        }
        
        _dataHolder = holder;
    }
    
    public DataHolder getDataHolder()
    {
        return this._dataHolder;
    }
    
    public void setTableReference(NCWTableReference tableRef)
        throws NullPointerException, IllegalArgumentException, Exception
    {
        if (tableRef == null)
        {
            throw new NullPointerException();
        }
        
        String db = tableRef.getDatabaseName();
        String table = tableRef.getTableName();
        
        // Both names must be non-null and non-empty because getSQL writes them as database.table.
        if ((db == null) || ("".equals(db)) || (table == null)
                || ("".equals(table)))
        {
            throw new IllegalArgumentException("Invalid NCWTableReference. Expected database and table name!");
        }
        
        this._tableReference = tableRef;
        this.reformatBaseQuery();
    }
    
    public NCWTableReference getTableReference()
    {
        return this._tableReference;
    }
    
    protected void reformatBaseQuery()
        throws Exception
    {
        NCWColors colors = this.getColors();
        NCWColor maxSevColor = (colors != null) ? colors.getMaxSeverityColor() : null;
        
        int maxSev = NCWMonitorBoxQueryRequest.DEFAULT_MAXIMUM_SEVERITY_LEVEL;
        
        if (maxSevColor != null)
        {
            maxSev = maxSevColor.getNumericValue();
        }
        
        StringBuffer buf = new StringBuffer("select max(Severity),min(Severity), ");
        
        // Adds one dist column per level from 0 to maxSev inclusive, with commas between them and
        // none after the last; the default 5 gives six columns, dist(Severity,0) through
        // dist(Severity,5).
        for (int i = 0; i < maxSev + 1; i++)
        {
            buf.append("dist(Severity," + i + ")");
            
            if (i != maxSev)
            {
                buf.append(",");
            }
        }
        
                        
        _baseQuery = buf.toString();

    }
    
    protected String getBaseQuery()
    {
        return _baseQuery;
    }
    
    public void setMetric(String metric)
        throws NullPointerException
    {
        // Null and empty both throw NullPointerException; a blank string passes this check but
        // trims to empty, and getSQL then leaves the metric out.
        if ((metric == null) || ("".equals(metric)))
        {
            throw new NullPointerException();
        }
        
        String trimmedMetric = metric.trim();
        
        // The metric may come with or without a trailing ","; drop it if present.

        if (trimmedMetric.endsWith(","))
        {
            _metric = trimmedMetric.substring(0, trimmedMetric.length() - 1);
        }
        else
        {
            _metric = trimmedMetric;
        }
        

    }
    
    public String getMetric()
    {
        return this._metric;
    }
    
    public void setUserFilter(String filter)
    {
        // Null is stored as the empty string, so getSQL treats it as no user filter.
        if (filter == null)
        {
            filter = "";
        }
        
        this._userFilter = filter;
    }
    
    public String getUserFilter()
    {
        return this._userFilter;
    }
    
    public void setFilter(String filter)
    {
        if (filter == null)
        {
            filter = "";
        }
        
        this._filterSQL = filter;
    }
    
    public String getFilter()
    {
        return this._filterSQL;
    }
    
    public void setColors(NCWColors colors)
        throws NullPointerException, Exception
    {
        if (colors == null)
        {
            throw new NullPointerException();
        }
        
        this._colors = colors;
        this.reformatBaseQuery();
    }
    
    public NCWColors getColors()
    {
        return this._colors;
    }
    
    /* (non-Javadoc)
     * @see com.velvedex.ncw.datasource.NCWQueryRequest#getQueryType()
     */
    public int getQueryType()
    {
        return NCWQueryType.MONITORBOX_SQL_QUERY;
    }
    
    public String getSQL()
    {
        StringBuffer SQLBuffer = new StringBuffer();
        
        //       Start with the severity base query
        SQLBuffer.append(this.getBaseQuery());
        
        //       Append the metric if one is set
        String metric = this.getMetric();

        if (metric != null)
        {
            metric = NCWOSUtils.stripSemiColon(metric);
        }

        if (metric != null && !"".equals(metric))
        {
           // The comma goes before the metric because the base query ends at the last dist column
           // with no trailing comma.
           SQLBuffer.append(",");
           SQLBuffer.append(metric);
        }

        // splice in the Flash field...
        SQLBuffer.append(",");
        SQLBuffer.append("max(Flash)");
        
        // add the 'from database.table'
        SQLBuffer.append(" from ");
        SQLBuffer.append( this.getTableReference().getDatabaseName( ));
        SQLBuffer.append( "." );
        SQLBuffer.append( this.getTableReference().getTableName( ));

        String filter = this.getFilter();
        String userFilter = this.getUserFilter();

        if (filter != null)
        {
            filter = NCWOSUtils.stripSemiColon(filter);
        }

        if (userFilter != null)
        {
            userFilter = NCWOSUtils.stripSemiColon(userFilter);
        }

        // With both filters set, getSQL emits where ( (user) and (filter) ); with one filter it
        // uses the single form. For example, after setTableReference(alerts.status) with no
        // colors, the default metric and filter Severity > 3 give: select
        // max(Severity),min(Severity),
        // dist(Severity,0),...,dist(Severity,5),avg(Severity),max(Flash) from alerts.status where
        // ( Severity > 3 );
        if ((userFilter != null && !"".equals(userFilter)) &&
            (filter != null && !"".equals(filter)))
        {
            SQLBuffer.append(MessageFormat.format(NCWMonitorBoxQueryRequest.AND_FILTER_EXPRESSION,
                                                  new Object[] { userFilter, filter }));
        }
        else if (filter != null && !"".equals(filter))
        {
            SQLBuffer.append(MessageFormat.format(NCWMonitorBoxQueryRequest.SINGLE_FILTER_EXPRESSION,
                                                  new Object[] { filter }));
        }
        else if (userFilter != null && !"".equals(userFilter))
        {
            SQLBuffer.append(MessageFormat.format(NCWMonitorBoxQueryRequest.SINGLE_FILTER_EXPRESSION,
                                                  new Object[] { userFilter }));
        }
        else
        {
            SQLBuffer.append(";");
        }


        return SQLBuffer.toString();
    }
}
