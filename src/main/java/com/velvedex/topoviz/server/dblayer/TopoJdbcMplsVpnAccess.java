/*
 * Serves MPLS VPN requests for a domain. It lists VPN names, builds and lays out a VPN graph,
 * returns Layer3Connectivity rows for a source device, and starts status collection for a graph.
 * populate and sendGraphToServer reach populateStatus only when the context allows status, and
 * populateStatus skips graphs above the node limit. Each database call borrows a pooled connection
 * and returns it in finally.
 */
package com.velvedex.topoviz.server.dblayer;

import com.velvedex.precision.common.ConnectionPool;
import com.velvedex.precision.common.DomainDAO;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.topoviz.common.TopoConstants;
import com.velvedex.topoviz.common.TopoGraphIFC;
import com.velvedex.topoviz.common.TopoMplsVpnAccessIFC;
import com.velvedex.topoviz.common.TopoProperty;
import com.velvedex.topoviz.server.TopoContext;
import com.velvedex.topoviz.server.TopoServerUtils;
import com.velvedex.topoviz.server.graph.TopoGraph;
import com.velvedex.topoviz.webtop.WebtopMapProducer;

import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;
import java.util.TreeSet;

public class TopoJdbcMplsVpnAccess implements TopoMplsVpnAccessIFC,
        TopoConstants {
    public TopoJdbcMplsVpnAccess() {
    }

    /**
     * The TreeSet keeps the names sorted and distinct; null names are skipped.
     */
    public Set getUniqueVpnNames(String domain)
    throws Exception {
        // Getting Distinct names
        TreeSet ts = new TreeSet();

        Connection con = null;
        Statement st = null;
        ResultSet rs = null;

        String query = " "
              + "SELECT DISTINCT VpnName "
              + "FROM mplsVpns";

        try {
            con = ConnectionPool.getConnection(domain);
            st = con.createStatement();
            rs = st.executeQuery(query);
            // Populating tree set
            while (rs.next()) {
                String vpnName = rs.getString("VpnName");
                if (vpnName != null)
                    ts.add(vpnName);
            }
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception ex) {}
            }

            if (st != null) {
                try {
                    st.close();
                } catch (Exception ex) {}
            }

            if (con != null) {
                ConnectionPool.returnConnection(con);
            }
        }

        return ts;
    }

    /**
     * Converts the condition and value into a VpnName expression, passes it to NetViewGraph under
     * the key "mplsVpns", and lays out the graph before status is requested.
     */
    public TopoGraphIFC populate(String domain, boolean filterCore,
    String filterCondition, String filterValue, String layoutName, String statusType)
    throws Exception {
        TopoContext context = TopoContext.getContext();

        String vpnFilter =
            TopoServerUtils.convertFilterExpr("VpnName",
                                              filterCondition, filterValue,
                                              context.getDataSource());

        Hashtable filter = new Hashtable();
        filter.put("mplsVpns", vpnFilter);

        TopoGraph graph = new NetViewGraph(-1, "mpls",
                                           domain, "and",
                                           filter,
                                           true,
                                           filterCore);

        graph.layout(layoutName);

        if (context.isStatusAllowed()) {
            DomainBean d =
                    DomainDAO.getDomainDetailsFromDomain(domain);

            // Built only from the filter settings, so the same filter always yields the same map
            // name.
            String mapName = getMapName(filterCore, filterCondition,
                    filterValue);

            // Populate Status
            populateStatus(d, mapName, graph, statusType);
        }

        return graph;
    }

    /**
     * First collects the chassis names matching filterCondition, which goes into the SQL as
     * written, then adds one placeholder per name. Example: names X and Y give "IN (?, ?)", with
     * srcEntityName at index 1, X at 2 and Y at 3.
     */
    public TopoProperty[] getConnectivity(String domain, String srcEntityName,
    String filterCondition)
    throws Exception {
        ArrayList properties = new ArrayList();
        Connection con = null;
        Statement st = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            con = ConnectionPool.getConnection(domain);
            st = con.createStatement();
            // Get destination devices
            String destQuery = " "
               + "SELECT DISTINCT " + "ChassisName"
               + " FROM  " + "mplsVpns" + ", " + "interfaces"
               + " WHERE " + filterCondition
               + " AND   " + "IntObjectId"
               + "=" + "ObjectId";

            StringBuffer devices = new StringBuffer();
            ArrayList names = new ArrayList();
            rs = st.executeQuery(destQuery);

            while (rs.next()) {
                if (devices.length() > 0)
                    devices.append(", ");

                devices.append("?");
                names.add(rs.getString("ChassisName"));
            }

            // An early return avoids an empty IN list; the finally block still releases the
            // statement and connection.
            if (names.isEmpty())
                return new TopoProperty[0];

            // Get Connectivity
            ps = con.prepareStatement(
                        new StringBuffer().append(" SELECT *  FROM  ").append("Layer3Connectivity").append(" WHERE srcEntityName=?").append(" AND   ").append("destEntityName").append(" IN (").append(devices.toString()).append(")"
            ).toString());
            ps.setString(1, srcEntityName);
            for (int i = 0; i < names.size(); i++)
                ps.setString(i + 2, (String) names.get(i));
            rs = ps.executeQuery();

            ResultSetMetaData md = rs.getMetaData();
            int cols = md.getColumnCount();

            while (rs.next()) {
                TopoProperty property = new TopoProperty(cols);

                for (int i = 1; i < cols + 1; i++) {
                    String name = md.getColumnName(i);
                    Object value = rs.getObject(name);

                    if (value != null)
                        property.put(name, value);
                }

                properties.add(property);
            }
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception ex1) {}
            }

            if (ps != null) {
                try {
                    ps.close();
                } catch (Exception ex1) {}
            }

            if (st != null) {
                try {
                    st.close();
                } catch (Exception ex1) {}
            }

            if (con != null) {
                ConnectionPool.returnConnection(con);
            }
        }

        return (TopoProperty[])(properties.toArray
                (new TopoProperty[0]));
    }

    public void sendGraphToServer(String domain, TopoGraphIFC graph, String statusType)
    throws Exception {
        TopoContext context = TopoContext.getContext();

        if (context.isStatusAllowed()) {
            TopoGraph g = (TopoGraph) graph;
            // Appending to an empty string turns the tag into text, so a null tag becomes "null".
            String mapName = new StringBuffer().append("").append(g.getGraphTag()).toString();
            DomainBean d =
                    DomainDAO.getDomainDetailsFromDomain(domain);

            // Populate Status
            populateStatus(d, mapName, g, statusType);
        }
    }

    /**
     * Any failure, including the node-limit check, is printed and not rethrown, so callers never
     * see a status error.
     */
    private void populateStatus(DomainBean domain, String mapName,
            TopoGraph graph, String statusType) {
        TopoContext context = TopoContext.getContext();

        try {
            if (graph.getNodeCount() > context.getMaxNodesForStatus()) {
                throw new Exception(
                    new StringBuffer().append("Status Not Available. Maximum Number of Nodes(").append(context.getMaxNodesForStatus()).append(") exceeded.").toString());
            }

            // '%' becomes '*' in the map name; URL-encoded filter values from getMapName can
            // contain '%'.
            new WebtopMapProducer(domain,
                                  mapName.replace('%', '*'),
                                  graph,
                                  null,
                                  statusType).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: droppedEntities true, condition "=" and value "a b" give "MPLSCDFFVpnNameFE=FLa+b",
     * since URLEncoder turns a space into '+'.
     */
    public static String getMapName(boolean droppedEntities, String filterCondition,
                         String filterValue) {
        StringBuffer buff = new StringBuffer("MPLS");

        if (droppedEntities)
            buff.append("CD");

        buff.append("FF");
        buff.append("VpnName");
        buff.append("FE");
        buff.append(filterCondition);

        String fValue = URLEncoder.encode(filterValue);
        buff.append("FL");
        buff.append(fValue);

        return buff.toString();
    }
}
