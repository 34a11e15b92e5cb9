/*
 * Builds a topology graph by expanding outward from one seed device stored in the domain's
 * database. The constructor first fixes the connectivity table and the allowed device types. It
 * then picks a WHERE fragment from the shape of the name, finds the seed with getSeed, and calls
 * doLevel once per level. Each doLevel pass uses only the nodes created in the pass before it as
 * sources. Nodes and edges live in the inherited graph, so a device already present is reused
 * rather than added twice, and getConnectivityInfo later returns rows only for edges the graph
 * already holds. Every query borrows a pooled connection and returns it in a finally block.
 */
package com.velvedex.topoviz.server.dblayer;

import com.velvedex.precision.common.ConnectionPool;
import com.velvedex.topoviz.common.TopoConstants;
import com.velvedex.topoviz.common.TopoProperty;
import com.velvedex.topoviz.common.TopoServerIFC;
import com.velvedex.topoviz.server.graph.TopoEndPoint;
import com.velvedex.topoviz.server.graph.TopoGraph;
import com.velvedex.topoviz.server.graph.TopoNode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

public class TopoJdbcGraph extends TopoGraph implements TopoConstants {
    /**
     * A name made only of digits is treated by prepareNameCondition as an object id.
     */
    private static final String PATTERN_OBJECTOID = "\\d+";
    private static final String PATTERN_IPADDRESS = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";

    /**
     * Callers append " AND " plus a name condition, so this query must end inside a WHERE clause.
     */
    private static final String SEED_QUERY = " "
        + "SELECT IPAddress, ClassName, Description, EntityName, EntityOid, ObjectId, topoVizType "
     + "FROM mainNodeDetails "
     + "WHERE topoVizType in ('router', 'switch', 'hub', 'node', 'subnet')";

    /**
     * Ends in WHERE so the same name condition can be appended; used when the name is not a
     * device, and the matching row's ChassisName is then looked up as the seed.
     */
    private static final String INTERFACE_QUERY = " SELECT ChassisName FROM interfaces WHERE ";

    private TopoServerIFC server;
    private int levels;
    private String name;
    private String filter;
    private String layerTable;
    /**
     * Parenthesized SQL list of quoted type names, built by setLayerFilter and used in doLevel.
     */
    private String layerTypes;
    private String domain;
    /**
     * Either a comparison with the object id written into the SQL text, or a one-placeholder
     * comparison that bindNameCondition fills with m_NameValue.
     */
    private String m_NameCondition = null;
    /**
     * Set only for all-digit names; buildGraph tries it when the object id lookup throws.
     */
    private String m_BackupNameCondition = null;
    private String m_NameValue = null;


    public TopoJdbcGraph(TopoServerIFC server, String domain, String name,
    int levels, String connectivity, boolean showNodes, String filter)
    throws Exception {
        super(server, domain);

        this.name = name;
        this.domain = domain;
        this.levels = levels;
        this.filter = filter;

        // Must run before buildGraph, which reads layerTable, layerTypes and the name conditions
        // set by these two calls.
        setLayerFilter(connectivity, showNodes);
        prepareNameCondition();

        try {
            buildGraph();

            // Reached only when the build succeeds; it uses the constructor argument, not the name
            // field that getSeed may replace with a chassis name.
            setTailorProperty("DEVICE_ID", name);
        } catch (Exception e) {
            // The trace is printed and the same exception is rethrown, so construction still
            // fails.
            e.printStackTrace();
            throw e;
        }
    }


    /**
     * Returns one property set for each layerTable row that starts at srcEntityName and forms an
     * edge in this graph; each set maps column names to their non-null values.
     */
    public TopoProperty[] getConnectivityInfo(String srcEntityName)
    throws Exception {
        Iterator ids = nodeIds();
        ArrayList subIds = new ArrayList();

        while (ids.hasNext())
            subIds.add(ids.next().toString());

        StringBuffer strIds = new StringBuffer();

        for (int i = 0; i < subIds.size(); i++) {
            if (i > 0)
                strIds.append(',');

            strIds.append(subIds.get(i));
        }

        // Node ids are joined into a literal list, e.g. ids 4 and 9 give "destObjectId IN (4,9)";
        // only srcEntityName is bound as a parameter.
        String query = " " +
                       "SELECT * " + "FROM  " + layerTable + " WHERE " +
                       "srcEntityName" + "=?" + " AND   " + "destObjectId" +
                       " IN (" + strIds.toString() + ")";

        Connection con = null;
        PreparedStatement st = null;
        ResultSet rs = null;

        ArrayList properties = new ArrayList();

        try {
            con = ConnectionPool.getConnection(domain);
            st = con.prepareStatement(query);
            st.setString(1, srcEntityName);
            rs = st.executeQuery();

            ResultSetMetaData metaData = rs.getMetaData();
            int cols = metaData.getColumnCount();

            while (rs.next()) {
                int fromSrcEndPt = rs.getInt("srcObjectId");
                int toDestEndPt = rs.getInt("destObjectId");

                // The SQL filters only by destination, so this check keeps just the rows whose
                // source and destination pair is already an edge of the graph.
                if (containsEdge(Integer.toString(fromSrcEndPt),
                Integer.toString(toDestEndPt))) {
                    TopoProperty property = new TopoProperty(cols);

                    // JDBC column indexes start at 1, so i runs from 1 to cols.
                    for (int i = 1; i < cols + 1; i++) {
                        String propName = metaData.getColumnName(i);

                        Object propValue = rs.getObject(propName);

                        if (propValue != null)
                            property.put(propName, propValue);
                    }

                    properties.add(property);
                }
            }
        } finally {
            if (rs != null)
                try {
                    rs.close();
                }
                catch (Exception e) {}

            if (st != null) {
                try {
                    st.close();
                }
                catch (Exception e) {}
            }

            if (con != null)
                ConnectionPool.returnConnection(con);
        }

        return (TopoProperty[]) (properties.toArray(new TopoProperty[0]));
    }

    /**
     * Example: "Physical Connectivity" with showNodes true gives layerTable "connectivity" and
     * layerTypes "('router', 'switch' , 'node', 'hub')". Any other value gives L3ConnVisual with
     * 'subnet' instead of 'hub'. The match ignores case, and a null connectivity throws
     * NullPointerException.
     */
    private void setLayerFilter(String connectivity, boolean showNodes) {
        layerTypes = "('router', 'switch'";

        if (showNodes) {
            layerTypes = new StringBuffer().append(layerTypes).append(" , " +

                    "'node'").toString();
        }

        if (connectivity.equalsIgnoreCase("Physical Connectivity")) {
            layerTable = "connectivity";
            layerTypes = new StringBuffer().append(layerTypes).append(
                    ", 'hub'").toString();
        } else {
            layerTable = "L3ConnVisual";
            layerTypes = new StringBuffer().append(layerTypes).append(
                    ", 'subnet'").toString();
        }

        layerTypes = new StringBuffer().append(layerTypes).append(")").toString();
    }

    private void prepareNameCondition() {
        m_NameValue = name;

        if (name.matches(PATTERN_OBJECTOID)) {
            m_NameCondition = new StringBuffer().append(
                    "ObjectId = ").append(name).toString();

            m_BackupNameCondition = "EntityName = ?";
        } else if (name.matches(PATTERN_IPADDRESS)) {
            m_NameCondition = "IPAddress = ?";
        } else {
            m_NameCondition = "EntityName = ?";
        }
    }

    /**
     * Binds only when the fragment has a placeholder; the ObjectId fragment already holds its
     * value in the SQL text.
     */
    private void bindNameCondition(PreparedStatement st, String nameCondition)
    throws SQLException {
        if (nameCondition.indexOf('?') >= 0)
            st.setString(1, m_NameValue);
    }

    private void buildGraph()
    throws Exception {
        TopoNode[] prevLevel = new TopoNode[1];

        try {
            prevLevel[0] = getSeed(m_NameCondition);
        } catch (Exception e) {
            // Only all-digit names have a backup, so a failed lookup by IP address or entity name
            // is rethrown unchanged.
            if (m_BackupNameCondition == null) {
                throw e;
            }

            prevLevel[0] = getSeed(m_BackupNameCondition);
        }

        int level = 0;

        // Stops after levels passes, or earlier when a pass creates no new node. A levels value of
        // zero or less leaves only the seed; levels 2 runs passes with levelIndex 1 and 2.
        while (level < levels && prevLevel.length != 0) {
            prevLevel = doLevel(prevLevel, (level + 1));
            level++;
        }
    }

    /**
     * Example: nodes with ids 3 and 7 give "(3, 7)"; the loop in buildGraph only calls doLevel
     * with a non-empty array.
     */
    private String getSourceFilter(TopoNode[] nodes) {
        StringBuffer objectIds = new StringBuffer();

        for (int i = 0; i < nodes.length; i++) {
            if (objectIds.length() > 0)
                objectIds.append(", ");

            objectIds.append(nodes[i].getObjectId());
        }

        return new StringBuffer().append("(").append(objectIds.toString()).append(
                ")").toString();
    }

    /**
     * Joins layer rows whose source lies in prevLevel with the destination's device details,
     * limited to layerTypes. It returns only the nodes it creates, so a device reached at an
     * earlier level gets the new edge but is not expanded again.
     */
    private TopoNode[] doLevel(TopoNode[] prevLevel, int levelIndex)
    throws SQLException {
        // When a user filter is present, it is ANDed in and ORed with topoVizType = 'subnet', so
        // subnet rows pass regardless of the filter.
        String query = " " +
         "SELECT * " + " FROM  " + layerTable + " a, " + "mainNodeDetails" + " b" +
         " WHERE  a." + "destEntityName" + " = b." + "EntityName" +
         " AND b." + "topoVizType" + " in " + layerTypes +
         " AND a." + "srcObjectId" + " in " + getSourceFilter(prevLevel);

        // Adding user Filter Clause
        if (filter != null && filter.trim().length() > 0)
            query = new StringBuffer().append(query).append(" AND (").append(filter).append(" OR b." + "topoVizType" + " = 'subnet' )").toString();

        ArrayList nodes = new ArrayList();
        StringBuffer nodeIds = new StringBuffer();

        Connection con = null;
        Statement st = null;
        ResultSet rs = null;

        try {
            con = ConnectionPool.getConnection(domain);
            st = con.createStatement();
            rs = st.executeQuery(query);

            while (rs.next()) {
                // ObjectId comes from mainNodeDetails, so it identifies the destination device of
                // this row.
                String id = Integer.toString(rs.getInt("ObjectId"));

                // srcObjectId is limited to prevLevel ids, so the source node is already in the
                // graph.
                TopoNode node1 = getNode(Integer.toString(rs.getInt("srcObjectId")));

                TopoNode node2 = null;

                // A destination reached by several rows in the same pass is created once and
                // returned once.
                if (!containsNode(id)) {
                    node2 = createNode(rs, levelIndex);
                    nodes.add(node2);
                } else {
                    node2 = getNode(id);
                }

                // One edge is added per row, even to an existing node, so parallel links and links
                // back to earlier levels are kept.
                addEdge(createSourceEndPoint(node1, rs),
                        createDestinationEndPoint(node2, rs));
            }
        } finally {
            if (rs != null)
                try {
                    rs.close();
                }
                catch (Exception e) {}

            if (st != null) {
                try {
                    st.close();
                }
                catch (Exception e) {}
            }

            if (con != null)
                ConnectionPool.returnConnection(con);
        }

        return (TopoNode[]) (nodes.toArray(new TopoNode[0]));
    }


    /**
     * Tries the name as a device, then as an interface whose chassis is looked up as a device, and
     * throws if either step finds nothing. The seed is created at level 0, and only the first
     * matching row of each query is used.
     */
    private TopoNode getSeed(String nameCondition)
    throws SQLException, Exception {
        TopoNode seedNode = null;

        String query =
                new StringBuffer().append(SEED_QUERY).append(" AND ").append(nameCondition).toString();

        Connection con = null;
        PreparedStatement st = null;
        ResultSet rs = null;

        try {
            con = ConnectionPool.getConnection(domain);
            st = con.prepareStatement(query);
            bindNameCondition(st, nameCondition);
            rs = st.executeQuery();

            if (rs.next())
                seedNode = createNode(rs, 0);
            else {
                // Not found as a node, look it up as an interface
                String v_query =
                        new StringBuffer().append(INTERFACE_QUERY).append(nameCondition).toString();

                // Closed before the variables are reused, so the finally block only has to close
                // the last statement and result set.
                rs.close();
                st.close();
                st = con.prepareStatement(v_query);
                // The interface query binds the same value as the first lookup.
                bindNameCondition(st, nameCondition);
                rs = st.executeQuery();

                if (rs.next()) {
                    // Replaces the name field with the chassis name, which the next query binds
                    // and the error message reports.
                    name = rs.getString("ChassisName");

                    // Chassis Found
                    String chaSeedQuery =
                            " SELECT IPAddress, ClassName, Description, EntityName, EntityOid, ObjectId, topoVizType" +
                " FROM mainNodeDetails WHERE topoVizType in ('router', 'switch', 'hub', 'node', 'subnet') "
                     + "AND EntityName" + " = ?";


                    rs.close();
                    st.close();
                    st = con.prepareStatement(chaSeedQuery);
                    st.setString(1, name);
                    rs = st.executeQuery();

                    if (rs.next())
                        seedNode = createNode(rs, 0);
                    else
                        throw new Exception("Inconsistent database, Chassis not found: "
                        + name);
                } else {
                    throw new Exception("Device Not Found in Topology Database: "
                    + name);
                }
            }
        } finally {
            if (rs != null)
                try {
                    rs.close();
                }
                catch (Exception e) {}

            if (st != null) {
                try {
                    st.close();
                }
                catch (Exception e) {}
            }

            if (con != null)
                ConnectionPool.returnConnection(con);
        }

        return seedNode;
    }

    /**
     * Adds a node through the inherited addNode. The row must carry the named columns, which
     * SEED_QUERY, the chassis query and doLevel's SELECT * all supply.
     */
    private TopoNode createNode(ResultSet rs, int level)
throws SQLException {
        return addNode(domain,
                        Integer.toString(rs.getInt("ObjectId")),
                        rs.getString("EntityName"),
                        rs.getString("IPAddress"),
                        rs.getString("topoVizType"),
                        rs.getString("ClassName"),
                        level);
    }

    /**
     * Reads the src-prefixed interface columns of a connectivity row and adds them as an endpoint
     * of the given node.
     */
    private TopoEndPoint createSourceEndPoint(TopoNode node, ResultSet rs)
throws SQLException {
        String id = Integer.toString(rs.getInt("srcIntObjectId"));
        String intIPAddress = rs.getString("srcIntIPAddress");
    String intFamily = rs.getString("srcIntifIndex");
        String slotPort = rs.getString("srcIntCardPort");
    String intDescription = rs.getString("srcIntifDescr");

        return node.addEndPoint(id, intIPAddress, intFamily,slotPort, intDescription);
    }

    /**
     * Same as createSourceEndPoint, but reads the dest-prefixed columns.
     */
    private TopoEndPoint createDestinationEndPoint(TopoNode node,
    ResultSet rs)
throws SQLException {
        String id = Integer.toString(rs.getInt("destIntObjectId"));
        String intIPAddress =rs.getString("destIntIPAddress");
    String intFamily = rs.getString("destIntifIndex");
        String slotPort = rs.getString("destIntCardPort");
    String intDescription = rs.getString("destIntifDescr");

        return node.addEndPoint(id, intIPAddress, intFamily,slotPort, intDescription);
    }


}
