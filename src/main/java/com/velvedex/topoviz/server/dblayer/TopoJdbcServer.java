/*
 * Answers topology-map requests from per-domain SQL tables: it builds and caches graphs, returns
 * node and interface details, and runs searches and counts. populate and getConnectivityInfo
 * decode an encoded view name with getPropsFromMapName into hops, view type and filter settings.
 * They reuse a cached graph or build a TopoJdbcGraph from those settings plus a WHERE fragment
 * made by createPopulateFilter. Graphs are kept in one shared cache keyed by domain and view tag,
 * which flushCache, removeCache and stop also act on. Query helpers borrow a pooled connection for
 * the domain and hand it back in a finally block, so every code path returns it.
 */
package com.velvedex.topoviz.server.dblayer;

import com.velvedex.precision.common.ConnectionPool;
import com.velvedex.precision.common.DomainDAO;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.topoviz.common.TopoGraphIFC;
import com.velvedex.topoviz.common.TopoProperty;
import com.velvedex.topoviz.common.TopoServerIFC;
import com.velvedex.topoviz.server.TopoContext;
import com.velvedex.topoviz.server.TopoGraphCache;
import com.velvedex.topoviz.server.TopoServerUtils;
import com.velvedex.topoviz.server.graph.TopoGraph;
import com.velvedex.topoviz.webtop.WebtopMapProducer;

import java.awt.Image;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Implements TopoServerIFC over JDBC; one instance holds one graph cache for all domains it
 * serves.
 */
public class TopoJdbcServer implements TopoServerIFC
{
	/**
	 * Run against the "ncp" pool for the DOMAIN_LIST request, through the helper that drops
	 * duplicate column values.
	 */
	private final static String GET_DOMAINS = " SELECT * FROM domains";

	/**
	 * getCount appends " WHERE " and the caller's filter to one of these when a filter is given.
	 */
	private final static String GET_NODE_COUNT = " SELECT count(*)  FROM mainNodeDetails";
	private final static String GET_INTERFACE_COUNT = " SELECT count(*)  FROM interfaces ";

	/**
	 * Base selects with no WHERE clause; callers append the clause with either bound parameters or
	 * built filter text.
	 */
	private final static String GET_INFO = " SELECT *  FROM mainNodeDetails ";
	private final static String GET_INTERFACES = " SELECT *  FROM interfaces ";
	private final static String GET_INTERFACE_INFO = " SELECT *  FROM interfaces ";
	/**
	 * Selects only the XMLDump column, which getBasicInfo leaves out of the column list it
	 * reports.
	 */
	private final static String GET_XML_INFO = " SELECT XMLDump  FROM mainNodeDetails ";
	
	/**
	 * Keyed by domain and view tag; written by populate and sendGraphToServer, read by
	 * getConnectivityInfo, and emptied by flushCache and removeCache.
	 */
	private TopoGraphCache m_Cache;
	private TopoContext m_Context = TopoContext.getContext();
	
	public TopoJdbcServer()
	{
		// Entries expire after the context's configured expiry; stop() ends the cache's cleaner
		// thread.
		m_Cache = new TopoGraphCache(m_Context.getCacheExpiry());
		
	}

	/**
	 * Splits a comma list into trimmed, upper-cased names, so " ipAddress, Name" gives
	 * {"IPADDRESS", "NAME"}; an empty list gives an empty set, which getBasicInfo reads as "no
	 * restriction".
	 */
	private Set createFilterSet(String filterFieldList)
	{
		HashSet h = new HashSet();
		StringTokenizer st = new StringTokenizer(filterFieldList, ",");
		
		for(;st.hasMoreTokens();)
		{
			String a = st.nextToken();
			h.add(a.trim().toUpperCase());
		}
		
		return h;
	}

	/**
	 * Each connection taken here must be passed to closeConnection in a finally block so that it
	 * goes back to the pool.
	 */
	private Connection openConnection(String domain) throws SQLException
	{
		return ConnectionPool.getConnection(domain);		
	}

	private void closeConnection(Connection con) throws SQLException
	{
		ConnectionPool.returnConnection(con);
	}

	/**
	 * Turns a named operator and value into SQL text. On MySQL, "like" with "rtr*" gives "LIKE
	 * 'rtr%'", and "Equals" with "5" gives "= 5". Operator names are compared ignoring case. Any
	 * other operator, or any non-MySQL source, gives the operator and the raw value joined by a
	 * space.
	 */
	private String convertFilterExpr(String filterExpr, String filterValue, String dataSrc)
	{
		String expr = null;
		String qt = "";

		// non-numeric values are quoted
		try
		{
			// Parsed only to test the value; anything that is not an int, such as "1.5" or
			// "3000000000", is quoted and, on MySQL, escaped.
			Integer.parseInt(filterValue);
		}catch(NumberFormatException nfe)
		{
			qt = "'";
			if (dataSrc.equals("MySQL"))
				filterValue = TopoServerUtils.escapeMySqlLiteral(filterValue);
		}
		
		if(dataSrc.equals("MySQL"))
		{
			if (filterExpr.toUpperCase().equals("Like".toUpperCase()))
			{
				// The user's '*' wildcard becomes SQL's '%'.
				expr = "LIKE " + qt + filterValue.replace('*', '%') + qt;	
			}
            else if (filterExpr.toUpperCase().equals("Not Like".toUpperCase()))
            {
				expr = "NOT LIKE "+ qt + filterValue.replace('*', '%') + qt;
            }
            else if (filterExpr.toUpperCase().equals("Equals".toUpperCase()))
            {
            	expr = "= " + qt + filterValue + qt;
            }
            else if (filterExpr.toUpperCase().equals("Not Equals".toUpperCase()))
            {
                expr = "<> " + qt + filterValue + qt;
            }
            else if (filterExpr.toUpperCase().equals("Regular Expression".toUpperCase()))
            {
            	expr = "REGEXP " + qt + filterValue + qt;
            }
            else
            	expr = filterExpr + " " + filterValue;
		}
		else
			expr = filterExpr + " " + filterValue;
		
		return expr;
	}
	
	/**
	 * Properties are decoded even on a cache hit because the hop count is needed for the status
	 * limit check.
	 */
	public TopoGraphIFC populate(String domain, String view, String deviceID,
								String layout, String sessionId) throws Exception
	{
		TopoGraph graph = (TopoGraph) m_Cache.get(domain, view);
		TopoProperty props = getPropsFromMapName(view, deviceID);
		int hops = props.getInteger("HOPS");
		
		if (graph == null)
		{
		    String viewString = props.getString("Views");
            boolean viewNodes = props.getBoolean("VIEW_NODES");
			
			String filterStr = createPopulateFilter(props);
			graph = new TopoJdbcGraph(this, domain,
					deviceID, hops, viewString,
					viewNodes, filterStr);
		}
		
		// Layout runs on cached graphs as well, and the put afterwards stores the graph again
		// under the same key.
		graph.layout(layout);
		m_Cache.put(domain, view, graph);

		if (m_Context.isStatusAllowed())
			populateStatus(DomainDAO.getDomainDetailsFromDomain(domain), view, graph, hops, sessionId);

		return graph;
	}
	
	/**
	 * Same as the five-argument form with no domain details and no session.
	 */
	private void populateStatus( String view, TopoGraph tg, int hops )
	{
		populateStatus(null, view, tg, hops, null);
	}

	/**
	 * Status runs only within the context's hop and node limits. Exceeding either throws inside
	 * the try, so the failure is only printed and never reaches the caller.
	 */
	private void populateStatus( DomainBean domainDetails, String view, TopoGraph tg, int hops, String sessionId )
	{
		try
		{
	    	// Example: with a hop limit of 2, a map of 3 hops gets the error message and no
	    	// producer is started.
	    	if (hops > m_Context.getMaxHopsForStatus() || tg.getNodeCount() > m_Context.getMaxNodesForStatus())
			{
				throw new Exception("Status Not Available. Maximum Number of Hops(" + m_Context.getMaxHopsForStatus() + 
						") or Maximum Number of Nodes(" + m_Context.getMaxNodesForStatus() + ") exceeded.");
			}

	    	// The producer receives the view with '%' turned back into '*'.
	    	new WebtopMapProducer(domainDetails, view.replace('%','*'), tg, null, sessionId).start();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns "field expression" such as "Name LIKE 'rtr%'", or "" when FILTER is missing or
	 * blank. In that case FILTER_FIELD and FILTER_EXPR are ignored.
	 */
	private String createPopulateFilter(TopoProperty props)
	{
		String filterStr = "";
		String filterValue = null;
		String filterField = null;
		String filterExpr = null;
		String sqlFilterExpr = null;
		
		if (props.containsKey("FILTER"))
		{
	    	filterValue = props.getString("FILTER");
	    	
	    	// IP padding is applied before the value is converted, so quoting and escaping act on
	    	// the padded form.
	    	if (m_Context.isIpPadded())
	    	filterValue = TopoServerUtils.padIPAddr(filterValue);
		}
		if (props.containsKey("FILTER_EXPR"))
	    {
	    	filterExpr = props.getString("FILTER_EXPR");
	    }
		if (props.containsKey("FILTER_FIELD"))
	    {
	    	filterField = props.getString("FILTER_FIELD"); 
	    }


		if (filterValue != null && !filterValue.trim().equals(""))
		{
			// Only word characters and dots are accepted, so "mainNodeDetails.Name" passes, while
			// a field containing spaces or semicolons throws IllegalArgumentException.
			if (filterField == null || !filterField.matches("[\\w.]+"))
				throw new IllegalArgumentException("Invalid filter field");
			sqlFilterExpr = convertFilterExpr(filterExpr, filterValue, m_Context.getDataSource());
			filterStr = filterField + " " + sqlFilterExpr;
		}
		
		return filterStr;
	}
	
	/**
	 * Only prints a trace line; no populate work is interrupted.
	 */
	public void killPopulate() throws Exception
	{
		System.out.println("TopoServerApplication.killPopulate()");
	}

	public void sendGraphToServer(String domain, TopoGraphIFC graph, String sessionId) throws Exception
	{
		TopoGraph tg = (TopoGraph) graph;
		Object o = tg.getGraphTag();
		// Concatenation turns a null tag into the text "null", which then becomes the cache key.
		String tag = "" + o;
		
		m_Cache.put(domain, tag, tg);

		if (m_Context.isStatusAllowed())
		{
			// The hop count for the status check is decoded from the tag, using the graph's
			// DEVICE_ID tailor property as the device ID.
			TopoProperty props = getPropsFromMapName(tag, (String)tg.getTailorPropertyValue("DEVICE_ID"));
			int hops = props.getInteger("HOPS");

			populateStatus(DomainDAO.getDomainDetailsFromDomain(domain), tag, tg, hops, sessionId);
		}
	}

	public TopoProperty[] getInfo(String domain, TopoProperty[] filter) throws Exception
	{
		try {
			// A null or empty filter lists the available columns; otherwise each filter entry asks
			// for its own lookup.
			return (filter == null || filter.length == 0) ?
						getBasicInfo(domain) : getRequestedInfo(domain, filter);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			// SQL errors are printed and then rethrown unchanged.
			throw e;
		}
	}

	/**
	 * Returns one TopoProperty mapping each column name of mainNodeDetails to itself. The names
	 * are limited to the configured field list, compared in upper case, and XMLDump is left out by
	 * exact-case match.
	 */
	private TopoProperty[] getBasicInfo(String domain) throws SQLException
	{
		TopoProperty []retProps = new TopoProperty[1];
		retProps[0] = new TopoProperty();
		
		Connection tc = null;
		String propName = null;
		Set filterSet = createFilterSet(m_Context.getFilterFieldList());
		ResultSet rs = null;
		String tableName = "mainNodeDetails";
		
		try
		{
			tc = openConnection(domain);
			DatabaseMetaData md = tc.getMetaData();
			// Reads column metadata with no catalog or schema restriction and uses the table name
			// as the pattern.
			rs = md.getColumns(null, null, tableName, null);

			for(;rs.next();)
			{
				propName = rs.getString("COLUMN_NAME");				

				if ((filterSet.isEmpty() || filterSet.contains(propName.toUpperCase())) && 
					!(propName.equals("XMLDump")))
				{
					retProps[0].put(propName, propName);
				}
			}
		}
		finally
		{
		    if (rs != null)
		        try { rs.close(); } catch (Exception ignore) {}
		    
		    if (tc != null)
		    	try { closeConnection(tc); } catch (Exception ignore) {}
		}
		
		return retProps;
	}
	
	/**
	 * Result slot i always answers filter[i]; a null or unrecognised INFO_TYPE leaves that slot an
	 * empty TopoProperty.
	 */
	private TopoProperty[] getRequestedInfo(String domain,
											TopoProperty[] filter)
											throws SQLException
	{
		TopoProperty info = null;
		TopoProperty []retProps = new TopoProperty[filter.length];
		String objName = null, infoType = null, query = null;
		
		for(int i = 0; i < filter.length; i++)
		{
			objName = filter[i].getString("EntityName");
			infoType = filter[i].getString("INFO_TYPE");
			info = new TopoProperty();
			retProps[i] = info;
			// Reset on each pass so that a query from a previous entry is not run for this one.
			query = null;
							
			if (infoType != null)
			{
				if (infoType.equals("DOMAIN_LIST"))
				{
					// Uses the "ncp" pool rather than the requested domain, and binds no
					// EntityName.
					queryIntoTopoPropsAsSet(info, "ncp", GET_DOMAINS);
				}
				else
				if (infoType.equals("MAIN_NODE"))
				{
					query = GET_INFO +
							" WHERE " + "EntityName" + " =  ?";
				}
				else
				if (infoType.equals("INTERFACE"))
				{
					query = GET_INTERFACE_INFO + 
							" WHERE " + "EntityName" + " =  ?";
				}
				else
				if (infoType.equals("XMLDUMP"))
				{
					query = GET_XML_INFO +
							" WHERE " + "EntityName" + " =  ?";
				}
				else
				if (infoType.equals("MAIN_NODE_INTERFACES"))
				{
					// Selects the interfaces on the named chassis other than the chassis's own
					// entity, binding the same name to both placeholders.
					query = GET_INTERFACES + 
							" WHERE " + "ChassisName" + " =  ?" +
							" AND " + "EntityName" + " != " + " ?";
					queryIntoTopoPropsAsArray(info, domain, query, objName, objName);
					// Skips the single-row lookup below, because this result has already been
					// filled with one array per column.
					continue;
				}
			
			}
			


			if (query != null)
				queryIntoTopoProps(info, domain, query, objName);
		}

		return retProps;
	}

	/**
	 * A cached graph is reused only when it is a TopoJdbcGraph; otherwise a new graph is built for
	 * this call and not cached.
	 */
	public TopoProperty[] getConnectivityInfo(String domain, String view, String deviceID, String []links) throws Exception
	{
		TopoJdbcGraph graph = null;
		TopoGraph cachedGraph = (TopoGraph) m_Cache.get(domain, view);
		TopoProperty props = getPropsFromMapName(view, deviceID);
		String viewString = props.getString("Views");
		
		if (cachedGraph != null && cachedGraph instanceof TopoJdbcGraph)
			graph = (TopoJdbcGraph) cachedGraph;
		else
		{
			int hops = props.getInteger("HOPS");
            boolean viewNodes = props.getBoolean("VIEW_NODES");
			
			String filterStr = createPopulateFilter(props);
			graph = new TopoJdbcGraph(this, domain,
					deviceID, hops, viewString,
					viewNodes, filterStr);
		}
		
		ArrayList propList = new ArrayList();
		TopoProperty []moreProps = null;

		for (int i=0; i<links.length; i++)
		{
			// Results are appended link by link, in the order of the links array.
			moreProps = graph.getConnectivityInfo(links[i]);
			
			for (int j=0; j<moreProps.length; j++)
				propList.add(moreProps[j]);
		}
		
		Object []objs = propList.toArray(new TopoProperty[0]);
		TopoProperty []returnProps = new TopoProperty[objs.length];
		
		return (TopoProperty[]) propList.toArray(returnProps);
	}

	/**
	 * Stores each column as an Object[] of its values in row order, with nulls turned into "". For
	 * rows (a, 1) and (b, 2) the result is col1 -> ["a", "b"] and col2 -> ["1", "2"]. Zero rows
	 * add no keys. Parameters bind to placeholders from position 1.
	 */
	private void queryIntoTopoPropsAsArray(TopoProperty props, String domain, String query, String... params) throws SQLException
	{
		java.sql.Connection tc = null;
		java.sql.PreparedStatement s = null;
		java.sql.ResultSet rs = null;
		String propName = null, propValue = null;

		try
		{
			tc = openConnection(domain);
			s = tc.prepareStatement(query);
			for (int p = 0; p < params.length; p++)
				s.setString(p + 1, params[p]);
			rs = s.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			int columnCount = rsmd.getColumnCount();
			// HashMap gives no key order, but each list keeps the row order.
			HashMap hIndexedValues = new HashMap();
			ArrayList g;

			for(;rs.next();)
			{
				for(int i = 1; i <= columnCount; i++)
				{
					propName = rsmd.getColumnName (i);
					propValue = rs.getString(propName);
					
					if (propValue == null)
						propValue = "";

					g = (ArrayList) hIndexedValues.get(propName);
					if (g == null)
					{
						g = new ArrayList();
						hIndexedValues.put(propName, g);
					}
					g.add(propValue);
				}
			}
			
			Set s1 = hIndexedValues.keySet();
			
			for (Iterator i = s1.iterator(); i.hasNext();)
			{
				propName = (String) i.next();
				g = (ArrayList) hIndexedValues.get(propName);
				props.put(propName, g.toArray());
			}
		}
		finally
		{
		    if (rs != null)
		        try { rs.close(); } catch (Exception ignore) {}
		    
		    if (s != null)
		        try { s.close(); } catch (Exception ignore) {}
		    
		    if (tc != null)
		    	try { closeConnection(tc); } catch (Exception ignore) {}
		}
	}

	/**
	 * Like the array form, but runs an unparameterised statement and keeps only the first
	 * appearance of each value per column. Values "x", "y", "x" give ["x", "y"].
	 */
	private void queryIntoTopoPropsAsSet(TopoProperty props, String domain, String query) throws SQLException
	{
		java.sql.Connection tc = null;
		java.sql.Statement s = null;
		java.sql.ResultSet rs = null;
		String propName = null, propValue = null;

		try
		{
			tc = openConnection(domain);
			s = tc.createStatement();
			rs = s.executeQuery(query);
			ResultSetMetaData rsmd = rs.getMetaData();
			int columnCount = rsmd.getColumnCount();
			HashMap hIndexedValues = new HashMap();
			LinkedHashSet g;

			for(;rs.next();)
			{
				for(int i = 1; i <= columnCount; i++)
				{
					propName = rsmd.getColumnName (i);
					propValue = rs.getString(propName);
					
					if (propValue == null)
						propValue = "";

					g = (LinkedHashSet) hIndexedValues.get(propName);
					if (g == null)
					{
						g = new LinkedHashSet();
						hIndexedValues.put(propName, g);
					}
					g.add(propValue);
				}
			}
			
			Set s1 = hIndexedValues.keySet();
			
			for (Iterator i = s1.iterator(); i.hasNext();)
			{
				propName = (String) i.next();
				g = (LinkedHashSet) hIndexedValues.get(propName);
				props.put(propName, g.toArray());
			}
		}
		finally
		{
		    if (rs != null)
		        try { rs.close(); } catch (Exception ignore) {}
		    
		    if (s != null)
		        try { s.close(); } catch (Exception ignore) {}
		    
		    if (tc != null)
		    	try { closeConnection(tc); } catch (Exception ignore) {}
		}
	}

	/**
	 * Copies the columns of the first row into props as strings, with nulls turned into ""; when
	 * no row matches, props is left unchanged.
	 */
	private void queryIntoTopoProps(TopoProperty props, String domain, String query, String... params) throws SQLException
	{
		java.sql.Connection tc = null;
		java.sql.PreparedStatement s = null;
		java.sql.ResultSet rs = null;
		String propName = null, propValue = null;

		try
		{
			tc = openConnection(domain);
			s = tc.prepareStatement(query);
			for (int p = 0; p < params.length; p++)
				s.setString(p + 1, params[p]);
			rs = s.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			int columnCount = rsmd.getColumnCount();
			
			// only the first row is read
			for(int j = 0; rs.next(); j++)
			{
				for(int i = 1; i <= columnCount; i++)
				{
					propName = rsmd.getColumnName (i);
					propValue = rs.getString(propName);
					
					if (propValue == null)
						propValue = "";

					props.put(propName, propValue);
				}
				break;
			}
		}finally
		{
		    if (rs != null)
		        try { rs.close(); } catch (Exception ignore) {}
		    
		    if (s != null)
		        try { s.close(); } catch (Exception ignore) {}
		    
		    if (tc != null)
		    	try { closeConnection(tc); } catch (Exception ignore) {}
		}
	}

	/**
	 * Offset and limit of -1 mean no paging.
	 */
	public TopoProperty []findInfo(String domain,
									String field,
									String expr,
									String value,
									String fields,
									TopoProperty[] topoServer) throws Exception
	{
		return findInfo(domain, field, expr, value, fields, topoServer, -1, -1);
	}

	/**
	 * Builds WHERE as an optional IPAddress IN list, then the converted filter, then ORDER BY
	 * EntityName. Each row yields IPAddress and EntityName, plus ChassisName for INTERFACE, with
	 * nulls turned into "".
	 */
	public TopoProperty []findInfo(String domain,
									String objectType,
									String filterExpr,
									String filterValue,
									String filterField,
									TopoProperty[] existingServers,
									int offset,
									int limit) throws Exception
	{
        String query = null;

        query = (objectType.equals("INTERFACE")) ?
                        GET_INTERFACES : GET_INFO;
        
        StringBuffer sb = new StringBuffer();
        
        if (existingServers.length > 0)
        {
			sb.append("IPAddress");
			sb.append(" IN ");
			sb.append(formatIpList(existingServers));
			// The trailing AND joins the IP list to the filter appended next.
			sb.append(" AND ");
        }
        
		sb.append(TopoServerUtils.convertFilterExpr(filterExpr, filterValue, filterField, m_Context.getDataSource()));

		sb.append(" ORDER BY EntityName ");
		
		// Paging applies only on MySQL, where offset 20 and limit 10 give " LIMIT 20, 10" and
		// offset -1 gives " LIMIT 10"; other sources return every matching row.
		if (limit > -1 && m_Context.getDataSource().equals("MySQL"))
		{
			sb.append(" LIMIT ");
			if (offset > -1)
			{
				sb.append(offset);
				sb.append(", ");
			}
			sb.append(limit);
		}
		
		// The ORDER BY and LIMIT are already in sb, so they come after WHERE as SQL needs.
		query = query + " WHERE " + sb.toString();

		ArrayList propList = new ArrayList();
        java.sql.Connection tc = null;
        java.sql.Statement s = null;
        java.sql.ResultSet rs = null;
        String propValue = null;

        try
        {
                tc = openConnection(domain);
                s = tc.createStatement();
                rs = s.executeQuery(query);
			
				TopoProperty tp;
        
                for (int j = 0; rs.next(); j++)
                {
                		tp = new TopoProperty();
                		
                		propValue = rs.getString("IPAddress");
						if (propValue == null)
							propValue = "";
						tp.put("IPAddress", propValue);
						
						propValue = rs.getString("EntityName");
						if (propValue == null)
							propValue = "";
						tp.put("EntityName", propValue);

						if (objectType.equals("INTERFACE"))
						{
							propValue = rs.getString("ChassisName");
							if (propValue == null)
								propValue = "";
							tp.put("ChassisName", propValue);
						}
						
						propList.add(tp);
                }
        }
        finally
        {
		    if (rs != null)
		        try { rs.close(); } catch (Exception ignore) {}
		    
		    if (s != null)
		        try { s.close(); } catch (Exception ignore) {}
		    
		    if (tc != null)
		    	try { closeConnection(tc); } catch (Exception ignore) {}
        }
        
        return (TopoProperty[]) propList.toArray(new TopoProperty[0]);
	}
	
	private String formatIpList(TopoProperty[] props)
	{
		StringBuffer sb = new StringBuffer();
		
		for (int i=0; i<props.length; i++) {
			
			if (i != 0)
				sb.append(", ");
			sb.append("'");
			String ip = String.valueOf(props[i].getString("IPAddress"));
			sb.append(m_Context.getDataSource().equals("MySQL") ? TopoServerUtils.escapeMySqlLiteral(ip) : ip.replace("'", "''"));
			sb.append("'");
		}

		return new StringBuffer().append("(").append(sb.toString()).append(")").toString();
	}

	public int getCount(String domain, String elementType, String filter) throws Exception
	{
		int count = 0;
		String query = null;
		
        query = elementType.equals("INTERFACE") ?
                GET_INTERFACE_COUNT :
                    GET_NODE_COUNT;
        
		// A null or blank filter counts every row; otherwise the filter text follows WHERE as
		// given.
		if (filter != null && filter.trim().length() > 0)
			query = query + " WHERE " + filter;

        java.sql.Connection tc = null;
        java.sql.Statement s = null;
        java.sql.ResultSet rs = null;

        try
        {
                tc = openConnection(domain);
                s = tc.createStatement();
                rs = s.executeQuery(query);
        
                // count(*) with no GROUP BY always returns exactly one row, so the first column of
                // that row is the total.
                rs.next();
                count = rs.getInt(1);
        }
        finally
        {
            if (rs != null)
                try { rs.close(); } catch (Exception ignore) {}
            
            if (s != null)
                try { s.close(); } catch (Exception ignore) {}
            
            if (tc != null)
            	try { closeConnection(tc); } catch (Exception ignore) {}
        }
        
        return count;
	}

	public Image getImage(String file) throws Exception
	{
		// Images are not served by this implementation; every call throws.
		throw new Exception("This operation is not supported");
	}
	
	public TopoProperty getFileProps() throws Exception
	{
		return TopoContext.getContext().loadProperties();
	}
	
	/**
	 * A bundle that fails to load is printed and an empty TopoProperty is returned. Otherwise
	 * every key the bundle exposes, its parents' included, is copied as a string.
	 */
	public TopoProperty getResourceBundleProps(String baseName, Locale locale) throws Exception
	{
        ResourceBundle rb = null;
        
        try
        {
        	rb = ResourceBundle.getBundle(baseName, locale);
        }
        catch(Exception e)
        {
        	System.err.println("Error loading resource bundle" + e);
        }

        TopoProperty props = new TopoProperty();
        
        if (rb != null)
        {
			Enumeration en = rb.getKeys();
			String key = null;
			
			while (en.hasMoreElements())
			{
				key = en.nextElement().toString();
				props.put(key, rb.getString(key));
			}
        }

        return props;
	}
	
	/**
	 * Creates a properties bean from an encoded map name.  This name is used to assign properties
	 * to topology maps.
	 * 
	 * @param mapName  Encoded map name.
	 * @param deviceID The root device ID of the map.
	 * @return TopoProperty
	 */
	public static TopoProperty getPropsFromMapName( String mapName, String deviceID )
	{
		// Decodes a view name of the form views, 'I', device ID, one separator character, 'H', hop
		// digits, then optional FF field, FE expression and FL value. Example:
		// "NL2Irtr1_H2FFNameFELikeFLrtr*" gives VIEW_NODES true, DEVICE_ID "rtr1", HOPS 2, Views
		// "Physical Connectivity", FILTER_FIELD "Name", FILTER_EXPR "Like" and FILTER "rtr*".
		TopoProperty props = new TopoProperty(7);
		int iIndex = mapName.indexOf("I");
		int hIndex = mapName.indexOf("H");
		int chIndex;

		if (deviceID != null && deviceID.length() > 0)
		{
			// With a known device ID, the search for 'H' starts past the ID, so an 'H' inside the
			// ID is not taken as the hop marker.
			chIndex = mapName.indexOf("H", iIndex + deviceID.length());
		}	
		else
		{
			chIndex = hIndex;
			// The end index hOpen minus one drops the separator character just before 'H'.
			deviceID = mapName.substring(iIndex + 1, hIndex - 1);
		}
		
		int ffIndex = mapName.indexOf("FF", chIndex + 1);
		int l2Index = mapName.indexOf("L2");
		int l3Index = mapName.indexOf("L3");
		String views = mapName.substring(0, iIndex);
		StringBuffer hops = new StringBuffer("");

		// Collects consecutive digits after the 'H'; if there are none the string stays empty and
		// parsing below falls back to 1.
		while (java.lang.Character.isDigit(mapName.charAt(chIndex + 1)))
		{
			hops.append(mapName.charAt(chIndex + 1));
			chIndex++;
		}

        if (views.indexOf("N") != -1)
        {
        	props.putBoolean("VIEW_NODES", true);
        }
        else
        {
        	props.putBoolean("VIEW_NODES", false);
        }

		int hopCount = 1;
		
		try
		{
			hopCount = Integer.parseInt(hops.toString());
		}
		catch(NumberFormatException nfe)
		{
			System.err.println("Error extracting number of hops from view tag. Setting number of hops to 1. " + nfe);
		}
		
		props.putInteger("HOPS", hopCount);
		
		// Both tests need index above 0, and when both markers appear L3 is tested last and wins.
		if (l2Index > 0)
			props.put("Views", "Physical Connectivity");
		if (l3Index > 0)
			props.put("Views", "Layer 3 Connectivity");

		if (ffIndex > 0)
		{
			int feIndex = mapName.indexOf("FE", ffIndex + 2);
			int flIndex = mapName.indexOf("FL", feIndex + 2);
			String filterField = mapName.substring(ffIndex + 2, feIndex);
			// Underscores stand for spaces, so "Not_Like" becomes "Not Like".
			String filterExpr = mapName.substring(feIndex + 2, flIndex).replace('_', ' ');
			// Everything after FL is the value, URL-decoded with the platform's default encoding,
			// so '+' becomes a space.
			String filterValue = URLDecoder.decode(mapName.substring(flIndex + 2, mapName.length()));

			props.put("FILTER_FIELD", filterField);
			props.put("FILTER_EXPR", filterExpr);
			props.put("FILTER", filterValue);
		}

		props.put("DEVICE_ID", deviceID);
		
		return props;
	}	

    /**
     * Flushes the map cache, either entirely or for domains updated since they were last cleared.
     */
    public void flushCache(String domain, boolean all) throws Exception
    {
        // When flushing is disabled nothing happens. A null domain with all set clears everything.
        // With all false, each domain whose LastUpdated is newer than its last clear time is
        // cleared, limited to the named domain when one is given.
        if (!m_Context.isFlushCacheAllowed())
            return;

        if (domain == null && all)
        {
            m_Cache.clear();
        }
        else if (all == false)
        {
            Connection con = null;
            
			try
			{
    			con = ConnectionPool.getConnection("ncp");
    			String query = new String("SELECT DomainName, LastUpdated FROM domains");
    			ResultSet rs = con.createStatement().executeQuery(query);
    			long currentTime = System.currentTimeMillis();
    			Timestamp currentTS = new Timestamp(currentTime);
    			
    			while (rs.next()) 
    			{
    				String app = rs.getString("DomainName");
    				Timestamp ts = rs.getTimestamp("LastUpdated");
    				
    				if (domain != null && domain.equals(app) == false)
    				    continue;
    				
    				long clearedTime = m_Cache.getLastClearedTime(app);
    				
    				// Example: cleared at 1000 ms and updated at 1500 ms means the domain's
    				// entries are cleared; updated at 900 ms keeps them.
    				if (ts.getTime() > clearedTime)
    				{
    					m_Cache.clear(new String(app));
    				}
    			}
    		}
            catch(Exception e)
            {
                System.err.println("TopoJdbcServer.flushCache() - Error flushing cache :\n" + e);
                // Any failure while reading the domains table, including a null LastUpdated, falls
                // back to clearing the whole cache.
                m_Cache.clear();
            }        		
    		finally
            {
    		    // The connection is returned on both success and failure.
    		    ConnectionPool.returnConnection(con);
    		}
        }
    }
    
    public void removeCache( String domain, String graphType ) throws Exception
    {
        // Drops the single entry stored under this domain and graph type.
        m_Cache.remove(domain, graphType);
    }

    /**
     * Stops the cache cleaner thread.
     */
    public void stop() throws Exception
    {
        m_Cache.stopCleanerThread();
    }
}
