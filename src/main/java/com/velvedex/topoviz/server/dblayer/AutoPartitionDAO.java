/*
 * Database helpers that turn the distinct values of one table column into network views. Each
 * query method borrows a connection from the pool for the given domain and builds its SQL by
 * joining the table, field and filter text into the statement. It then closes the statement and
 * returns the connection in a finally block. previewDistinctAutoPartition lists the names that
 * would be produced, the two support checks report whether any usable row or value exists, and
 * advancedAutoPartition resolves a parent through processParent before creating one view per value
 * through NetViewDAO.
 */
package com.velvedex.topoviz.server.dblayer;

import com.velvedex.precision.common.ConnectionPool;
import com.velvedex.precision.common.DomainDAO;
import com.velvedex.topoviz.bean.AutoPartitionBean;
import com.velvedex.topoviz.bean.NetViewBean;
import com.velvedex.topoviz.common.TopoConstants;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

/**
 * Creates an autopartition based on distinct values within the selected
 * table and field
 */

public class AutoPartitionDAO implements TopoConstants {

    /**
     * Returns the view names an autopartition based on distinct values within
     * the selected table and field would produce.
     */
    public static Vector previewDistinctAutoPartition(String p_domain,
                                                      String p_table,
                                                      String p_field,
                                                      String p_filter,
                                                      String p_prefix,
                                                      String p_postfix) {

        // Stays empty when the query fails, since errors are only logged, so callers cannot tell a
        // failure from a column with no valid values.
        Vector results = new Vector();

        Connection connection = null;
        Statement statement = null;

        try {

            connection = ConnectionPool.getConnection(p_domain);

            statement = connection.createStatement();

            //
            // Select the distinct values
            //

            String query = "SELECT DISTINCT "+p_field+" FROM "+p_table;

            // A null or empty filter adds no WHERE clause; for example table nodes, field region
            // and an empty filter give SELECT DISTINCT region FROM nodes.
            if((p_filter != null) && (!p_filter.equals(""))) {

                query = query+" WHERE "+p_filter;
            }

            ResultSet rs = statement.executeQuery(query);

            while(rs.next()) {

                // Read by position, because the query selects only the one field.
                String value = rs.getString(1);

                if((value != null) && (validAutoPartitionValue(value))) {

                    // Prefix and postfix are each optional; prefix "R-", value north and no
                    // postfix give the entry "R-north".
                    if(p_prefix != null)
                        value = p_prefix+value;

                    if(p_postfix != null)
                        value = value+p_postfix;

                    results.add(value);
                }
            }
        } catch (Exception e) {

            System.err.println("Unable to generate auto-partition preview");
            e.printStackTrace();
        } finally {
            DomainDAO.closeQuietly(statement);
            ConnectionPool.returnConnection(connection);
        }
        return results;
    }

    /**
     * Creates one view per distinct field value beneath the resolved parent.
     */
    public static boolean advancedAutoPartition(AutoPartitionBean p_autoPartition) {

        // Starts true and is cleared by any failed view or by an exception, so one bad value makes
        // the whole run report false.
        boolean success = true;

        Connection connection = null;
        Statement statement = null;

        try {

            // Resolved before the connection is taken, so a failed container creation jumps to the
            // catch and no distinct query runs.
            int parent = processParent(p_autoPartition);

            connection = ConnectionPool.getConnection(p_autoPartition.getDomain());

            statement = connection.createStatement();

            //
            // Select the distinct values
            //

            String query = "SELECT DISTINCT "+p_autoPartition.getField()+" FROM "+p_autoPartition.getTable();

            if((p_autoPartition.getFilter() != null) && (!p_autoPartition.getFilter().equals(""))) {

                query = query+" WHERE "+p_autoPartition.getFilter();
            }

            ResultSet rs = statement.executeQuery(query);

            while(rs.next()) {

                // Looked up by the field's name, whereas the preview reads column 1.
                Object fieldValue = rs.getObject(p_autoPartition.getField());

                if((fieldValue != null) && (validAutoPartitionValue(fieldValue.toString()))) {

                    // Prefix "Site ", value 12 and postfix "" give the view name "Site 12".
                    String name = p_autoPartition.getPrefix()+fieldValue+p_autoPartition.getPostfix();

                    NetViewBean netview = new NetViewBean();
                    netview.setName(name);
                    netview.setType(p_autoPartition.getType());
                    netview.setDomain(p_autoPartition.getDomain());
                    netview.setParent(parent);

                    netview.setLayout(p_autoPartition.getLayout());
                    netview.setBackground(p_autoPartition.getBackground());
                    netview.setTile(p_autoPartition.isTile());

                    netview.setAccessLevel(p_autoPartition.getAccessLevel());
                    netview.setAccessId(p_autoPartition.getAccessId());

                    netview.setIncludeEndNodes(p_autoPartition.isIncludeEndNodes());
                    netview.setIncludeMPLSCoreNodes(p_autoPartition.isIncludeMPLSCoreNodes());

                    // Each view selects only rows equal to its own value, e.g. region = 'north';
                    // values holding a single quote were already rejected, since they would end
                    // the literal early.
                    String filter = p_autoPartition.getField()+" = '"+fieldValue+"'";
                    netview.setFilter(p_autoPartition.getTable(), filter);

                    int id = NetViewDAO.createView(netview);

                    // The loop carries on after a failed creation, so the other values still get
                    // their views.
                    if(id == -1)
                        success = false;
                }
            }
        } catch (Exception e) {

            success = false;

            System.err.println("ERROR: Unable to auto-partition");
            e.printStackTrace();
        } finally {
            DomainDAO.closeQuietly(statement);
            ConnectionPool.returnConnection(connection);
        }
        return success;
    }

    /**
     * Tests whether the filter matches at least one row of the table.
     */
    public static boolean isSimpleAutoPartitionSupported(String p_domain, String p_table, String p_filter) {

        // Unlike the distinct methods, the filter is always appended after WHERE here, so it must
        // be given.
        boolean success = true;

        Connection connection = null;
        Statement statement = null;

        try {

            connection = ConnectionPool.getConnection(p_domain);

            statement = connection.createStatement();

            //
            // Select one to ensure there are values
            //

            String query = "SELECT *  FROM "+
                                p_table+
                                " WHERE "+
                                p_filter;

            ResultSet rs = statement.executeQuery(query);

            // A single matching row is enough; an empty result or any query error gives false.
            if(!rs.next())
                success = false;

        } catch (Exception e) {

            success = false;

        } finally {
            DomainDAO.closeQuietly(statement);
            ConnectionPool.returnConnection(connection);
        }
        return success;
    }

    /**
     * Determines if a distinct autopartition is supported based on the specified
     * parameters
     */
    public static boolean isDistinctAutoPartitionSupported(String p_domain, String p_table, String p_field, String p_filter) {

        // Starts false and only becomes true once a usable value is found.
        boolean success = false;

        Connection connection = null;
        Statement statement = null;

        try {

            connection = ConnectionPool.getConnection(p_domain);

            statement = connection.createStatement();

            //
            // Select the distinct values
            //

            String query = "SELECT DISTINCT "+p_field+" FROM "+p_table;

            if((p_filter != null) && (!p_filter.equals(""))) {

                query = query+" WHERE "+p_filter;
            }

            ResultSet rs = statement.executeQuery(query);

            // Scanning stops at the first value that passes validAutoPartitionValue; null and
            // rejected values keep it going.
            while(rs.next() && !success) {

                String value = rs.getString(1);

                if((value != null) && (validAutoPartitionValue(value))) {

                    success = true;
                }
            }
        } catch (Exception e) {

            // Any connection or query error reports the partition as unsupported.
            success = false;

        } finally {
            DomainDAO.closeQuietly(statement);
            ConnectionPool.returnConnection(connection);
        }
        return success;
    }

    /**
     * Resolves the parent view: mode 0 creates a new container, mode 1 uses
     * the given parent.
     */
    public static int processParent(AutoPartitionBean p_autoPartitionBean)
            throws Exception {

        // Stays -1 for any parent mode other than the two handled, and that -1 is then set as the
        // parent of every view created.
        int parent = -1;

        if(p_autoPartitionBean.getParentMode() == AutoPartitionBean.PARENT_NEW) {

            NetViewBean netview = new NetViewBean();
            netview.setName(p_autoPartitionBean.getCreate());
            netview.setType("container");
            netview.setParent(p_autoPartitionBean.getCreateParent());
            netview.setAccessLevel(p_autoPartitionBean.getAccessLevel());
            netview.setAccessId(p_autoPartitionBean.getAccessId());

            parent = NetViewDAO.createView(netview);

            if(parent == -1) {

                // This exception makes advancedAutoPartition return false without creating any
                // value views.
                throw new Exception("Failed to create parent");
            }
        } else if(p_autoPartitionBean.getParentMode() == AutoPartitionBean.PARENT_EXISTING) {

            parent = p_autoPartitionBean.getParent();
        }
        return parent;
    }

    /**
     * Rejects empty values and values containing newlines or quotes.
     */
    private static boolean validAutoPartitionValue(String p_value) {

        boolean valid = false;

        // For example north passes, while an empty value, O'Neil, or any value with a newline or
        // double quote is skipped.
        if((!p_value.equals("")) &&
           (p_value.indexOf("\n") == -1) &&
           (p_value.indexOf("'") == -1) &&
           (p_value.indexOf("\"") == -1))
            valid = true;

        return valid;
    }
}
