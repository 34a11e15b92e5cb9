/*
 * Builds a one-level graph of MPLS devices. getMplsDevices runs the caller's filter over mplsVpns
 * joined with interfaces, collecting chassis names and a name-to-deviceType map. createNodes loads
 * those devices, and createEdges adds the Layer3Connectivity links whose two ends are both in that
 * set. When showCore is false, core devices are left out and replaced by one cloud node: edges
 * leaving a core device are attached to the cloud, core-to-core and core-to-CE edges are dropped,
 * and every PE gets a direct edge to the cloud. The type map must be filled before nodes or edges
 * are built, because both read it.
 */
package com.velvedex.topoviz.server.dblayer;

import com.velvedex.precision.common.ConnectionPool;
import com.velvedex.topoviz.common.TopoConstants;
import com.velvedex.topoviz.server.TopoContext;
import com.velvedex.topoviz.server.TopoServerUtils;
import com.velvedex.topoviz.server.graph.TopoGraph;
import com.velvedex.topoviz.server.graph.TopoNode;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TopoJdbcMplsGraph extends TopoGraph implements TopoConstants {
    /**
     * When false, all devices typed core collapse into coreNode.
     */
    private boolean showCore; // Filter Option
    private String domain; // Domain
    private String filter; // Filter

    /**
     * One entry per matching query row, so a chassis can appear more than once; the IN lists
     * accept repeats.
     */
    private ArrayList mplsDevices = new ArrayList(); // Holds list of valid devices
    private ArrayList peMplsDevices = new ArrayList(); // Holds list of devices used to create dummy edges

    /**
     * A later row for the same chassis overwrites the earlier type.
     */
    private HashMap typeMap = new HashMap(); // Holds type of device for given chassis name
    /**
     * Stays null unless showCore is false and createNodes has run.
     */
    private TopoNode coreNode; // Used to Create dummy edges

    public TopoJdbcMplsGraph(String domain, boolean showCore, String filter)
    throws Exception {
        super(TopoContext.getContext().getTopoServer(), domain);

        this.domain = domain;
        this.showCore = showCore;
        this.filter = filter;

        buildGraph();
    }

    private void buildGraph()
    throws SQLException {
        getMplsDevices();

        // With no devices, no further query runs and no IN list is built, so the graph stays
        // empty.
        if (mplsDevices.size() > 0) {
            createNodes();
            createEdges(mplsDevices);

            if (!showCore)
                createDummyEdges();
        }
    }

    /**
     * Example: devices A and B give "('A', 'B')"; each name is passed through
     * TopoServerUtils.escapeMySqlLiteral before it is quoted.
     */
    private String getDeviceExpression() {
        StringBuffer devices = new StringBuffer();

        Iterator iter = mplsDevices.iterator();
        while (iter.hasNext()) {
            if (devices.length() > 0)
                devices.append(", ");

            devices.append(new StringBuffer().append("'").append(TopoServerUtils.escapeMySqlLiteral(String.valueOf(iter.next()))).append("'").toString());
        }

        return new StringBuffer().append("(").append(devices.toString()).append(
                ")").toString();
    }

    private void createNodes()
    throws SQLException {
        Connection con = null;
        Statement st = null;
        ResultSet rs = null;

        String nodeDeviceExpr = getDeviceExpression();

        // Only router, switch and node devices are loaded, so hubs and subnets in the device set
        // get no node.
        String query =
                new StringBuffer().append(" SELECT IPAddress, ClassName, Description, EntityName,         EntityOid, ObjectId, topoVizType  "
                ).append("FROM   ").append("mainNodeDetails").append("  ").append("WHERE  ").append("topoVizType").append(" in ('router', 'switch', 'node') ").append(" AND ").append("   ").append("EntityName").append(" IN ").append(nodeDeviceExpr).toString();

        try {
            con = ConnectionPool.getConnection(domain);
            st = con.createStatement();
            rs = st.executeQuery(query);

            // Create a CORE node, if core nodes are omitted,
            // so that edges can be established from PEs to Core
            if (!showCore)
                coreNode =
                        addNode(domain, "MPLS CORE", "MPLS CORE",
                        "MPLS CORE", "cloud",
                        "MPLS_CORE_CLOUD", 0);

            // The five-argument addNode is the local overload, which applies the core rule and
            // adds the type suffix to the labels.
            while (rs.next())
                addNode(Integer.toString(rs.getInt("ObjectId")),
                        rs.getString("EntityName"),
                        rs.getString("IPAddress"),
                        rs.getString("topoVizType"),
                        rs.getString("ClassName"));
        } finally {
            if (rs != null)
                try {
                    rs.close();
                }
                catch (Exception e) {}

            if (st != null)
                try {
                    st.close();
                }
                catch (Exception e) {}

            if (con != null)
                ConnectionPool.returnConnection(con);
        }
    }

    private void addNode(String objectId, String entityName, String ip,
    String type, String className) {
        String interName = getType(entityName);

        if (!showCore) {
            if (interName.equalsIgnoreCase("core"))
                return;
        }

        TopoNode node = addNode(domain, objectId, entityName, ip, type,
                                className, 0);
        node.setIpText(new StringBuffer().append(ip).append("_").append(interName.toUpperCase()).toString());
        node.setNameText(new StringBuffer().append(entityName).append("_").append(interName.toUpperCase()).toString());

        // Only PE nodes are recorded, so only they receive dummy edges.
        if (interName.equalsIgnoreCase("PE"))
            peMplsDevices.add(node);
    }

    /**
     * Uses getDeviceExpression for both ends, so only links between two selected devices are
     * loaded.
     */
    private void createEdges(ArrayList deviceList)
    throws SQLException {
        Connection con = null;
        Statement st = null;
        ResultSet rs = null;

        String deviceExpr = getDeviceExpression();

        String query =
                new StringBuffer().append(" SELECT *  FROM     Layer3Connectivity WHERE    ").append("srcEntityName").append(" IN ").append(deviceExpr).append(" AND      ").append("destEntityName").append(" IN ").append(deviceExpr).toString();

        try {
            con = ConnectionPool.getConnection(domain);
            st = con.createStatement();
            rs = st.executeQuery(query);

            while (rs.next())
                addEdge(rs);
        } finally {
            if (rs != null)
                try {
                    rs.close();
                }
                catch (Exception e) {}

            if (st != null)
                try {
                    st.close();
                }
                catch (Exception e) {}

            if (con != null)
                ConnectionPool.returnConnection(con);
        }
    }

    /**
     * Each PE endpoint uses the node's own object id and IP with empty interface fields, and the
     * cloud side uses coreNode's id and IP. coreNode must be non-null; buildGraph calls this only
     * when showCore is false, which is also when createNodes sets coreNode.
     */
    private void createDummyEdges() {
        Iterator iter = peMplsDevices.iterator();
        TopoNode node;

        while (iter.hasNext()) {
            node = (TopoNode) iter.next();

            addEdge(node.addEndPoint(node.getObjectId(), node.getIpAddress(),
                                     "", "", ""),
                    coreNode.addEndPoint(coreNode.getObjectId(),
                                         coreNode.getIpAddress(),
                                         "", "", ""));
        }
    }

    /**
     * Resolves both ends through getNode(id, type), so a core end becomes coreNode when showCore
     * is false, then applies the MPLS edge rules before adding interface endpoints.
     */
    private void addEdge(ResultSet rs)
    throws SQLException {
        TopoNode node1;
        TopoNode node2;

        String entityName = "";
        String srcId;
        int destId;
        String type;
        String destType;

        entityName = rs.getString("srcEntityName");
        srcId = Integer.toString(rs.getInt("srcObjectId"));
        type = getType(entityName);
        node1 = getNode(srcId,type);

        entityName = rs.getString("destEntityName");
        destId = rs.getInt("destObjectId");
        destType = getType(entityName);
        node2 = getNode(Integer.toString(destId),destType); // Expecting non-null node

        // With showCore false, core to core or CE is dropped, PE to anything is kept, CE is kept
        // only towards PE, and other types are kept. With showCore true, every row becomes an
        // edge.
        if (!showCore) {
            if (type.equalsIgnoreCase("core")) {
                if (destType.equalsIgnoreCase("core")
                || destType.equalsIgnoreCase("CE")) {
                    return;
                }
            } else if (type.equalsIgnoreCase("PE")) {
                ;
            } else if (type.equalsIgnoreCase("CE")) {
                if (!destType.equalsIgnoreCase("PE"))
                    return;
            }
        }

        // Endpoint ids and fields come from the src- and dest-prefixed interface columns of the
        // Layer3Connectivity row.
        addEdge(node1.addEndPoint(Integer.toString(rs.getInt("srcIntObjectId")),rs.getString("srcIntIPAddress"),rs.getString("srcIntifIndex"),rs.getString("srcIntCardPort"),rs.getString("srcIntifDescr")),
                node2.addEndPoint(Integer.toString(rs.getInt("destIntObjectId")), rs.getString("destIntIPAddress"), rs.getString("destIntifIndex"), rs.getString("destIntCardPort"), rs.getString("destIntifDescr")));

    }

    /**
     * A name missing from typeMap is logged and treated as an empty type, which matches none of
     * core, PE or CE.
     */
    private String getType(String entityName) {
        String type = (String) typeMap.get(entityName);

        if (type == null) {
            System.err.println(new StringBuffer().append("ERROR: Type for ").append(entityName).append(" was null.").toString());
            type = "";
        }

        return type;
    }

    /**
     * With showCore false, any core id maps to the single cloud node; otherwise the node is found
     * by id.
     */
    private TopoNode getNode(String id, String type) {
        TopoNode node;

        if (showCore == false && type.equalsIgnoreCase("core")) {
            node = coreNode;
        } else {
            node = getNode(id);
        }

        return node;
    }

    /**
     * The filter text goes into the SQL as written, so it must be a valid condition over mplsVpns
     * and interfaces.
     */
    private void getMplsDevices()
    throws SQLException {
        Connection con = null;
        Statement st = null;
        ResultSet rs = null;

        String query =
                new StringBuffer().append(" SELECT IntObjectId, deviceType, ChassisName ").append("FROM mplsVpns, interfaces ").append("WHERE ").append(filter).append(" AND ").append("IntObjectId").append("=").append("ObjectId").toString();

        try {
            con = ConnectionPool.getConnection(domain);
            st = con.createStatement();
            rs = st.executeQuery(query);

            while (rs.next()) {
                String type = rs.getString("deviceType");
                String name = rs.getString("ChassisName");

                mplsDevices.add(name);
                typeMap.put(name, type);
            }
        } finally {
            if (rs != null)
                try {
                    rs.close();
                }
                catch (Exception e) {}

            if (st != null)
                try {
                    st.close();
                }
                catch (Exception e) {}

            if (con != null)
                ConnectionPool.returnConnection(con);
        }
    }

}
