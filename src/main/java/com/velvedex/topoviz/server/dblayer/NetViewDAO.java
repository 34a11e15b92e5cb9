/*
 * Stores and reads network views: rows in a views table, each with per-table filter rows in a
 * filters table, all reached through the pooled connection named "ncp". Device and connectivity
 * queries go instead to a per-domain database whose pool connection is named by the domain. Views
 * form a tree through their parent column. getViewChildren is the single-level query behind the
 * recursive walks (getViewChildrenRecursive, recurseViewNodes, getViewDomains, deleteView), and
 * getParents walks upward until -1. getViewData turns a view's filters into device sets, combines
 * them by filterJoin and caches the result in NetViewDataCache until the domain's last-updated
 * time passes it. Most methods catch and print their exceptions, so failures show up as empty
 * lists, null or -1 rather than thrown errors.
 */
package com.velvedex.topoviz.server.dblayer;

import com.velvedex.precision.common.ConnectionPool;
import com.velvedex.precision.common.DomainDAO;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.precision.common.bean.LabelValueBean;
import com.velvedex.precision.common.bean.ListBean;
import com.velvedex.precision.filterbuilder.ColumnDef;
import com.velvedex.topoviz.bean.BasicNetViewBean;
import com.velvedex.topoviz.bean.NetViewBean;
import com.velvedex.topoviz.common.TopoConstants;
import com.velvedex.topoviz.common.TopoProperty;
import com.velvedex.topoviz.server.TopoServerUtils;
import com.velvedex.topoviz.server.graph.TopoGraph;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Has no fields; every member is static, and each method that touches the database borrows its own
 * pooled connection and hands it back before returning.
 */
public class NetViewDAO implements TopoConstants {

  // Returns a ListBean of BasicNetViewBeans.
  public static ListBean getViewList(String accessLevel, String accessId,
      int ignore) {
    // Stays empty if the query fails; whatever rows were read before the failure are still
    // returned.
    ListBean listBean = new ListBean();
    ListBean childListBean = null;
    // A value of -1 means nothing is excluded. Otherwise the whole subtree under ignore is fetched
    // first, through separate connections, before this method borrows its own.
    if (ignore != -1) {
      childListBean = getViewChildrenRecursive(ignore);
    }

    Connection connection = null;
    PreparedStatement statement = null;
    try {
      connection = ConnectionPool.getConnection("ncp");

      String query = "SELECT id,name,parent,domain FROM views WHERE " +
          "accessLevel" + " = ?";
      // Only the "global" level is matched on accessLevel alone. Other levels also bind accessId
      // as parameter 2, so the two setString calls below must follow the same test.
      boolean byAccessId = !accessLevel.equals("global");
      if (byAccessId) {
        query += " AND " + "accessId" + " = ?";
      }

      // Ignore the view that will be the container and its children, to
      // prevent any cycles.
      if (ignore != -1) {
        // Ids are ints, so they are appended into the IN list directly. For example, ignore=5 with
        // descendants 7 and 9 yields "AND id NOT IN (5,7,9)", which keeps a view from being
        // offered a parent inside its own subtree.
        query += " AND id NOT IN (" + ignore;
        Iterator childIterator = childListBean.getList().iterator();
        while (childIterator.hasNext()) {
          BasicNetViewBean child = (BasicNetViewBean) childIterator.next();
          query += "," + child.getId();
        }
        query += ")";
      }
      // Appended last because ORDER BY must end the statement, after every WHERE condition.
      query += " ORDER BY name ASC";

      statement = connection.prepareStatement(query);
      statement.setString(1, accessLevel);
      if (byAccessId) {
        statement.setString(2, accessId);
      }
      ResultSet resultSet = statement.executeQuery();
      while (resultSet.next()) {
        listBean.add(new BasicNetViewBean(resultSet.getInt("id"),
            resultSet.getString("name"), resultSet.getInt("parent"),
            resultSet.getString("domain")));
      }
    }
    catch (Exception e) {
      System.err.println("Unable to get view list");
      e.printStackTrace();
    }
    finally {
      // Closing the statement also closes the result set read above, so the beans must be fully
      // built before this point.
      DomainDAO.closeQuietly(statement);
      ConnectionPool.returnConnection(connection);
    }
    return listBean;
  }

  // Returns a NetViewBean.
  public static NetViewBean getView(int viewId) {
    // Delegates with the decimal text of the id, so both overloads run the same string-bound
    // query.
    return getView(Integer.toString(viewId));
  }

  // Returns a NetViewBean.
  public static NetViewBean getView(String viewId) {
    // Stays null when no view has this id or when any step fails.
    NetViewBean view = null;

    Connection connection = null;
    PreparedStatement viewStatement = null;
    PreparedStatement statement = null;
    try {
      connection = ConnectionPool.getConnection("ncp");

      viewStatement = connection.prepareStatement(
          "SELECT id,name,parent,domain,layout,background,tile,type" +
          ",includeEndNodes,includeMPLSCoreNodes,accessLevel,accessId," +
          "filterJoin" +
          " FROM views WHERE id = ?");
      viewStatement.setString(1, viewId);
      ResultSet resultSet = viewStatement.executeQuery();

      // Prepared before the row check so the finally block can close it either way; it only runs
      // when the view exists.
      statement = connection.prepareStatement(
          "SELECT * FROM filters WHERE viewId = ?");
      // The bean is built from the view result set, already positioned on its row, and the unread
      // filter result set. Both must be consumed here, because the finally block closes their
      // statements.
      if (resultSet.next()) {
        statement.setString(1, viewId);
        ResultSet filterResultSet = statement.executeQuery();

        view = new NetViewBean(resultSet, filterResultSet);
      }
    }
    catch (Exception e) {
      System.err.println("Unable to get view " + viewId);
      e.printStackTrace();
    }
    finally {
      DomainDAO.closeQuietly(viewStatement);
      DomainDAO.closeQuietly(statement);
      ConnectionPool.returnConnection(connection);
    }
    return view;
  }

  // Returns the ID of the view created.
  public static int createView(NetViewBean viewBean) {
    // -1 is returned when the insert or the key lookup fails, and callers use it to tell failure
    // apart from a real id.
    int id = -1;

    Connection connection = null;
    PreparedStatement statement = null;
    try {
      connection = ConnectionPool.getConnection("ncp");
      // RETURN_GENERATED_KEYS lets the database-assigned id be read back, since the bean's own id
      // is not inserted.
      statement = connection.prepareStatement(
          "INSERT INTO views (name," + "type" + "," + "domain" + "," +
          "parent" + "," + "layout" + "," + "background" + "," + "tile" + "," +
          "includeEndNodes" + "," + "includeMPLSCoreNodes" + "," +
          "accessLevel" + "," + "accessId" + "," + "filterJoin" +
      ")" + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
          Statement.RETURN_GENERATED_KEYS);
      // Every value is bound as text through String.valueOf, so booleans are stored as "true" or
      // "false". getGraphView binds its flags the same way when comparing against these columns.
      statement.setString(1, String.valueOf(viewBean.getName()));
      statement.setString(2, String.valueOf(viewBean.getType()));
      statement.setString(3, String.valueOf(viewBean.getDomain()));
      statement.setString(4, String.valueOf(viewBean.getParent()));
      statement.setString(5, String.valueOf(viewBean.getLayout()));
      statement.setString(6, String.valueOf(viewBean.getBackground()));
      statement.setString(7, String.valueOf(viewBean.isTile()));
      statement.setString(8, String.valueOf(viewBean.isIncludeEndNodes()));
      statement.setString(9, String.valueOf(viewBean.isIncludeMPLSCoreNodes()));
      statement.setString(10, String.valueOf(viewBean.getAccessLevel()));
      statement.setString(11, String.valueOf(viewBean.getAccessId()));
      statement.setString(12, String.valueOf(viewBean.getFilterJoin()));
      statement.executeUpdate();

      // Column 1 of the generated keys is the new auto id; with no key row, id stays -1 and no
      // filters are written.
      ResultSet resultSet = statement.getGeneratedKeys();
      if (resultSet.next()) {
        id = resultSet.getInt(1);
      }
    }
    catch (Exception e) {
      System.err.println("Unable to add view");
      e.printStackTrace();
    }
    // Filters are written only after the view row has an id to reference. If a filter insert
    // fails, the view row stays and its id is still returned.
    if (id != -1) {
      try {
        // Add the filters.
        DomainDAO.closeQuietly(statement);
        statement = connection.prepareStatement(
            "INSERT INTO filters (viewId,tableName,filter) VALUES (?, ?, ?)");
        Enumeration e = viewBean.getFilterTables();
        while (e.hasMoreElements()) {
          String tableName = (String) e.nextElement();
          String filter = viewBean.getFilter(tableName);
          // Null or empty filters get no row. getGraphView counts only non-empty filters, so both
          // sides follow this rule.
          if ( (filter != null) && (!filter.equals(""))) {
            statement.setString(1, String.valueOf(id));
            statement.setString(2, tableName);
            statement.setString(3, filter);
            statement.executeUpdate();
          }
        }
      }
      catch (Exception e) {
        System.err.println("Unable to add filters");
        e.printStackTrace();
      }
    }
    // Reached on every path because both try blocks catch Exception; this is where the statement
    // and connection are released.
    DomainDAO.closeQuietly(statement);
    ConnectionPool.returnConnection(connection);
    return id;
  }

  // Returns a true if the modify succeeded.
  public static boolean modifyView(NetViewBean viewBean) {
    // Becomes false as soon as either the view update or the filter rewrite fails.
    boolean ret = true;

    Connection connection = null;
    PreparedStatement statement = null;
    PreparedStatement deleteStatement = null;
    try {
      connection = ConnectionPool.getConnection("ncp");

      // Binds the same twelve columns in the same order as createView, plus the id as parameter 13
      // for the WHERE clause.
      statement = connection.prepareStatement(
          "UPDATE views SET " +
          "name" + "=?, " +
          "type" + "=?, " +
          "domain" + "=?, " +
          "parent" + "=?, " +
          "layout" + "=?, " +
          "background" + "=?, " +
          "tile" + "=?, " +
          "includeEndNodes" + "=?, " +
          "includeMPLSCoreNodes" + "=?, " +
          "accessLevel" + "=?, " +
          "accessId" + "=?, " +
          "filterJoin" + "=?" +
          " WHERE " + "id" + " = ?");
      statement.setString(1, String.valueOf(viewBean.getName()));
      statement.setString(2, String.valueOf(viewBean.getType()));
      statement.setString(3, String.valueOf(viewBean.getDomain()));
      statement.setString(4, String.valueOf(viewBean.getParent()));
      statement.setString(5, String.valueOf(viewBean.getLayout()));
      statement.setString(6, String.valueOf(viewBean.getBackground()));
      statement.setString(7, String.valueOf(viewBean.isTile()));
      statement.setString(8, String.valueOf(viewBean.isIncludeEndNodes()));
      statement.setString(9, String.valueOf(viewBean.isIncludeMPLSCoreNodes()));
      statement.setString(10, String.valueOf(viewBean.getAccessLevel()));
      statement.setString(11, String.valueOf(viewBean.getAccessId()));
      statement.setString(12, String.valueOf(viewBean.getFilterJoin()));
      statement.setString(13, String.valueOf(viewBean.getId()));
      // The update count is not checked, so an id that matches no row still counts as success.
      statement.executeUpdate();
    }
    catch (Exception e) {
      ret = false;
      System.err.println("Unable to modify view");
      e.printStackTrace();
    }
    // Filters are replaced wholesale, meaning all old rows for the view are deleted and then each
    // non-empty filter is inserted. Tables whose filter is now empty therefore lose their row.
    if (ret) {
      try {
        // Delete the previous filters.
        deleteStatement = connection.prepareStatement(
            "DELETE FROM filters WHERE viewId = ?");
        deleteStatement.setString(1, String.valueOf(viewBean.getId()));
        deleteStatement.executeUpdate();
        // Add the filters.
        DomainDAO.closeQuietly(statement);
        statement = connection.prepareStatement(
            "INSERT INTO filters (viewId,tableName,filter) VALUES (?, ?, ?)");
        Enumeration e = viewBean.getFilterTables();
        while (e.hasMoreElements()) {
          String tableName = (String) e.nextElement();
          String filter = viewBean.getFilter(tableName);
          if ( (filter != null) && (!filter.equals(""))) {
            statement.setString(1, String.valueOf(viewBean.getId()));
            statement.setString(2, tableName);
            statement.setString(3, filter);
            statement.executeUpdate();
          }
        }
      }
      catch (Exception e) {
        ret = false;
        System.err.println("Unable to modify filters");
        e.printStackTrace();
      }
    }
    // Both statements are closed here, even if only one was created.
    DomainDAO.closeQuietly(deleteStatement);
    DomainDAO.closeQuietly(statement);
    ConnectionPool.returnConnection(connection);
    return ret;
  }

  // Returns a ListBean of LabelValueBeans.
  public static ListBean getFieldList(String connectionName, String tableName) {
    ListBean listBean = new ListBean();
    // A null or empty connection or table name returns an empty list without borrowing a
    // connection.
    if ( (connectionName == null) || (connectionName.equals("")) ||
        (tableName == null) ||
        (tableName.equals(""))) {}
    else {
      Connection connection = null;
      Statement statement = null;
      try {
        // The connection name selects which pool, and so which database, the table is described
        // in.
        connection = ConnectionPool.getConnection(connectionName);

        statement = connection.createStatement();
        // Uses MySQL's DESCRIBE, which returns one row per column with Field and Type among its
        // columns.
        ResultSet resultSet = statement
            .executeQuery("describe " + tableName + ";");
        while (resultSet.next()) {
          // The label is the column name and the value packs name and type as "name:type", e.g.
          // "ObjectId:int(11)". getFilterBuilderColumnDefs and findMainNodes split this back apart
          // on the first colon.
          listBean.add(new LabelValueBean(resultSet.getString("Field"),
                                          resultSet.getString("Field") + ":" +
                                          resultSet.getString("Type")));
        }
      }
      catch (Exception e) {
        System.err.println("Unable to get field list");
        e.printStackTrace();
      }
      finally {
        DomainDAO.closeQuietly(statement);
        ConnectionPool.returnConnection(connection);
      }
    }
    return listBean;
  }

  public static ColumnDef[] getFilterBuilderColumnDefs(ListBean fieldList) {
    // Sized to the field count; each field fills exactly one slot through one of the switch
    // branches, so no entry is left null.
    ColumnDef[] columnDefs = new ColumnDef[fieldList.getList().size()];
    int count = 0;
    Iterator iter = fieldList.getList().iterator();
    while (iter.hasNext()) {
      LabelValueBean field = (LabelValueBean) iter.next();
      // Takes everything after the first colon. "state:enum('up','down')" gives
      // "enum('up','down')", which also keeps the enum members for convertEnums.
      String dbType = field.getValue().substring(field.getValue().indexOf(":") +
                                                 1);
      int type = convertToFilterBuilderType(dbType);
      ColumnDef def = null;
      switch (type) {
        case java.sql.Types.INTEGER:
          columnDefs[count++] = new ColumnDef(field.getLabel(), type);
          break;
        // The enum member strings serve as both the values and their descriptions.
        case 4444: // enumeration type
          String[] descriptions = NetViewDAO.convertEnums(dbType);
          com.velvedex.precision.filterbuilder.Enumeration enumeration =
              new com.velvedex.precision.filterbuilder.Enumeration(
                  descriptions, descriptions);
          columnDefs[count++] = new ColumnDef(field.getLabel(), enumeration);
          break;
        // Covers varchar and every unrecognised type, so those columns are edited as plain text.
        default:
          columnDefs[count++] = new ColumnDef(field.getLabel(),
                                              java.sql.Types.VARCHAR);
      }
    }
    return columnDefs;
  }

  // Maps a database column type to a filter builder type; 4444 marks an
  // enumeration, -4444 an unknown type.
  public static int convertToFilterBuilderType(String type) {
    // Matches by prefix. "varchar(64)" maps to VARCHAR and "int(11)" to INTEGER, but "tinyint(1)"
    // or "bigint(20)" do not start with "int" and stay unknown.
    int converted = -4444;
    if (type.startsWith("varchar")) {
      converted = java.sql.Types.VARCHAR;
    }
    else if (type.startsWith("int")) {
      converted = java.sql.Types.INTEGER;
    }
    else if (type.startsWith("enum")) {
      converted = 4444;
    }
    return converted;
  }

  public static String[] convertEnums(String dbType) {
    // Takes the text between the first '(' and the first ')'. For "enum('up','down')" that is
    // "'up','down'".
    String enums = dbType.substring(dbType.indexOf("(") + 1,
                                    dbType.indexOf(")"));

    java.util.List list = new ArrayList();
    StringTokenizer tokenizer = new StringTokenizer(enums, ",");
    int numTokens = 0;
    while (tokenizer.hasMoreTokens()) {
      String token = tokenizer.nextToken();
      // Drops the first and last character of each comma-separated token, which strips the quotes.
      // "'up'" becomes "up", so the example yields {"up", "down"}.
      list.add(token.substring(1, token.length() - 1));
      numTokens++;
    }
    return (String[]) list.toArray(new String[numTokens]);
  }

  // Returns a ListBean of BasicNetViewBeans that includes all descendant
  // views.
  public static ListBean getViewChildrenRecursive(int id) {
    // Builds a depth-first, pre-order list in which each child is followed by all of its
    // descendants. Every level runs one getViewChildren query with its own connection, and the
    // recursion relies on parent links forming a tree.
    ListBean listBean = new ListBean();
    ListBean childList = getViewChildren(id);
    Iterator childIterator = childList.getList().iterator();
    while (childIterator.hasNext()) {
      BasicNetViewBean child = (BasicNetViewBean) childIterator.next();
      listBean.add(child);
      ListBean grandChildList = getViewChildrenRecursive(child.getId());
      Iterator grandChildIterator = grandChildList.getList().iterator();
      while (grandChildIterator.hasNext()) {
        BasicNetViewBean grandChild = (BasicNetViewBean) grandChildIterator.
            next();
        listBean.add(grandChild);
      }
    }

    return listBean;
  }

  // Returns a ListBean of BasicNetViewBeans.
  public static ListBean getViewChildren(int id) {
    ListBean listBean = new ListBean();

    Connection connection = null;
    Statement statement = null;
    try {
      connection = ConnectionPool.getConnection("ncp");

      statement = connection.createStatement();
      // The int id is concatenated as a quoted literal and compared to the parent column.
      ResultSet resultSet = statement.executeQuery(
          "SELECT id,name,parent,domain FROM views WHERE parent = '" + id + "'");

      while (resultSet.next()) {
        listBean.add(new BasicNetViewBean(resultSet.getInt("id"),
                                          resultSet.getString("name"),
                                          resultSet.getInt("parent"),
                                          resultSet.getString("domain")));
      }
    }
    catch (Exception e) {
      // On failure the partly filled list is returned, so a failed lookup looks the same as a view
      // with no children.
      System.err.println("Unable to get view children for id " + id);
      e.printStackTrace();
    }
    finally {
      DomainDAO.closeQuietly(statement);
      ConnectionPool.returnConnection(connection);
    }
    return listBean;
  }

  public static void saveGraphView(int id, String savedMap) {
    Connection connection = null;
    Statement statement = null;
    try {
      connection = ConnectionPool.getConnection("ncp");

      // An updatable result set lets the selected row be changed in place and written back by
      // updateRow, without a separate UPDATE statement.
      statement = connection.createStatement(ResultSet.
          TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
      ResultSet resultSet = statement.executeQuery(
              "SELECT id,savedMap,savedMapTimestamp FROM views WHERE id = '" +
              id +
              "'");

      if (resultSet.next()) {
        resultSet.updateString("savedMap", savedMap);
        // Stamps the save time. getGraphViewTimestamp reads this column back so callers can tell
        // how old a saved map is.
        resultSet.updateTimestamp("savedMapTimestamp",
                                  new Timestamp( (new Date()).
                                      getTime()));
        resultSet.updateRow();
      }
      else {
        // A missing view is thrown only so it is caught and printed below; the caller gets no
        // signal.
        throw new Exception("Cannot find view " + id);
      }
    }
    catch (Exception e) {
      System.err.println("Unable to save graph view");
      e.printStackTrace();
    }
    finally {
      DomainDAO.closeQuietly(statement);
      ConnectionPool.returnConnection(connection);
    }
  }

  public static TopoGraph getGraphView(int id, String type, String domain,
                                       String filterJoin, Hashtable filters,
                                       boolean includeEndNodes,
                                       boolean includeMPLSCoreNodes,
                                       String layout) {
    // Remains null when the view settings differ, the filters differ, no map is saved, or an error
    // occurs.
    TopoGraph topoGraph = null;

    Connection connection = null;
    PreparedStatement viewStatement = null;
    Statement filterStatement = null;
    try {
      connection = ConnectionPool.getConnection("ncp");

      // A saved map is reused only when the view's stored type, domain, join, both node flags and
      // layout all equal the arguments. Any difference finds no row.
      viewStatement = connection.prepareStatement(
          "SELECT savedMap FROM views WHERE id = ? AND " +
          "type" + " = ? AND " + "domain" + " = ? AND " +
          "filterJoin" + " = ? AND " +
          "includeEndNodes" + " = ? AND " +
          "includeMPLSCoreNodes" + " = ? AND " +
          "layout" + " = ?");
      // Booleans are bound as "true"/"false" to match the text that createView and modifyView
      // store.
      viewStatement.setString(1, String.valueOf(id));
      viewStatement.setString(2, String.valueOf(type));
      viewStatement.setString(3, String.valueOf(domain));
      viewStatement.setString(4, String.valueOf(filterJoin));
      viewStatement.setString(5, String.valueOf(includeEndNodes));
      viewStatement.setString(6, String.valueOf(includeMPLSCoreNodes));
      viewStatement.setString(7, String.valueOf(layout));
      ResultSet resultSet = viewStatement.executeQuery();

      if (resultSet.next()) {
        filterStatement = connection.createStatement();
        ResultSet filterResultSet = filterStatement.executeQuery(
            "SELECT * FROM filters WHERE viewId = '" + id + "'");

        // Each saved filter row must equal the caller's filter for the same table. A table missing
        // from the Hashtable gives null, and the comparison then fails.
        boolean filtersMatch = true;
        int numSavedFilters = 0;
        while (filterResultSet.next()) {
          String tableName = filterResultSet.getString("tableName");
          String filter = filterResultSet.getString("filter");
          if ( (filter != null) && (!filter.equals(""))) {
            numSavedFilters++;
          }

          String newFilter = (String) filters.get(tableName);
          if (!filter.equals(newFilter)) {
            filtersMatch = false;
          }
        }
        int numNewFilters = 0;
        Collection values = filters.values();
        Iterator valueIterator = values.iterator();
        while (valueIterator.hasNext()) {
          String newFilter = (String) valueIterator.next();
          if ( (newFilter != null) && (!newFilter.equals(""))) {
            numNewFilters++;
          }
        }
        // Catches non-empty new filters on tables that have no saved row. For example, saved
        // {mainNodeDetails:"x=1"} against new {mainNodeDetails:"x=1", interfaces:""} counts 1 and
        // 1 and matches, but adding a non-empty interfaces filter gives 1 against 2 and rejects
        // the map.
        if (numSavedFilters != numNewFilters) {
          filtersMatch = false;
        }

        if (filtersMatch) {
          // Read before the finally block closes the statement; a NULL savedMap yields no stream
          // and the result stays null.
          InputStream is = resultSet.getAsciiStream("savedMap");
          if (is != null) {

            InputStreamReader reader = new InputStreamReader(is);
            // The graph is built only from the saved text, never from a live query.
            topoGraph = new TopoGraph(null);
            topoGraph.readInput(reader);
          }

        }
        else {
          System.err.println("getGraphView: Filters do not match");
        }
      }
    }
    catch (Exception e) {
      System.err.println("Unable to get saved map for view " + id);
      e.printStackTrace();
    }
    finally {
      DomainDAO.closeQuietly(viewStatement);
      DomainDAO.closeQuietly(filterStatement);
      ConnectionPool.returnConnection(connection);
    }
    return topoGraph;
  }

  public static Hashtable getViewNodesRecursive(int id) {
    Hashtable sets = new Hashtable(); // key=domain, value=HashSet of device ids
    // Fills the map in place from the view and every descendant, one recursion level per tree
    // level.
    recurseViewNodes(sets, id);
    return sets;
  }

  private static void recurseViewNodes(Hashtable sets, int id) {
    // A null bean (missing view or failed read) skips the view and its whole subtree.
    NetViewBean netViewBean = getView(id);
    if (netViewBean != null) {
      // Computed even for containers; for them getViewData runs no queries and returns cached or
      // empty data.
      NetViewData netViewData = getViewData(
          netViewBean.getType(),
          netViewBean.getDomain(),
          netViewBean.getFilterJoin(),
          netViewBean.getFilterTable(),
          netViewBean.isIncludeEndNodes());
       // Ignore containers.
      if (!netViewBean.getType().equals("container")) {
        // Views in the same domain share one set, so a device found by several views is stored
        // once.
        HashSet set = (HashSet) sets.get(netViewBean.getDomain());
        if (set == null) {
          set = new HashSet();
          sets.put(netViewBean.getDomain(), set);
        }
        Iterator iterator = netViewData.getDevices();
        if (iterator != null) {
          while (iterator.hasNext()) {
            set.add( (String) iterator.next());
          }
        }
      }
      // Children are visited whether or not this view is a container, so devices under a container
      // still count.
      ListBean children = getViewChildren(id);
      Iterator childIterator = children.getList().iterator();
      while (childIterator.hasNext()) {
        BasicNetViewBean child = (BasicNetViewBean) childIterator.next();
        recurseViewNodes(sets, child.getId());
      }
    }
  }

  public static HashSet getViewDomains(int id) {
    HashSet domains = new HashSet();
    // Follows the same walk as recurseViewNodes but collects domain names; containers add nothing
    // of their own while their subtrees are still searched.
    NetViewBean netViewBean = getView(id);
     // Ignore containers.
    if (!netViewBean.getType().equals("container")) {
      domains.add(netViewBean.getDomain());
    }
    ListBean children = getViewChildren(id);
    Iterator iterator = children.getList().iterator();
    while (iterator.hasNext()) {
      BasicNetViewBean child = (BasicNetViewBean) iterator.next();
      domains.addAll(getViewDomains(child.getId()));
    }
    return domains;
  }

  private static void executeSimpleFilter(Statement statement,
                                          NetViewData netViewData, String type,
                                          String condition, String extra,
                                          boolean doJoin) throws
      SQLException {

    // Holds this filter's device ids; it is handed to netViewData as one set per executed filter.
    HashSet deviceSet = new HashSet();
    ResultSet resultSet = null;
    String query = null;
    // MPLS views always join mplsVpns and also select deviceType and IntObjectId for node details.
    // Other types join only when doJoin is set, which getViewData does for the mplsVpns filter.
    if (type.equals("mpls")) {
      query =
          "SELECT DISTINCT ObjectId, deviceType, IntObjectId FROM mainNodeDetails LEFT JOIN mplsVpns ON mainNodeDetails.EntityName = mplsVpns.BaseName WHERE ( "
          +
          condition + " )";
    }
    else {
      query = "SELECT DISTINCT ObjectId FROM mainNodeDetails";
      if (doJoin) {
        query +=
            " LEFT JOIN mplsVpns ON mainNodeDetails.EntityName = mplsVpns.BaseName";
      }
      query += " WHERE ( " + condition + " )";
    }
    // The node-type restriction is ANDed after the filter. Condition "c" with extra "topoVizType
    // IN ( 'router', 'switch' )" gives "... WHERE ( c ) AND ( topoVizType IN ( 'router', 'switch'
    // ) )".
    query += " AND ( " + extra + " )";
    try {
      resultSet = statement.executeQuery(query);
      while (resultSet.next()) {
        // Taken with getObject().toString(), so ids are stored as strings whatever the column
        // type; lookups such as containsDevice take string ids.
        String deviceId = resultSet.getObject("ObjectId").toString();
        deviceSet.add(deviceId);
        if (type.equals("mpls")) {
          String deviceType = resultSet.getString("deviceType");
          // Rows from the outer join with no VPN match have a null deviceType and are kept only as
          // plain devices.
          if (deviceType != null) {
            netViewData.addMplsNode(deviceId, deviceType,
                                    resultSet.getString("IntObjectId"));
          }
        }
      }
      // Added even when empty, so an executed filter that matched nothing still takes part in
      // combineDeviceSets.
      netViewData.addDeviceSet(deviceSet);
    }
    catch (SQLException e) {
      System.err.println("ERROR: Unable to execute the following query:");
      System.err.println(query);
      throw e;
    }
  }


  // Returns a NetViewData.
  public static NetViewData getViewData(String type, String domain,
                                        String filterJoin, Hashtable filters,
                                        boolean includeEndNodes) {
    // The cache key joins type, domain, join and the end-node flag, then each table name and
    // filter. ("physical", "d1", "j", true) with {mainNodeDetails:"x=1"} gives
    // "physicald1jtruemainNodeDetailsx=1".
    String key = type + domain + filterJoin + includeEndNodes;
    Enumeration enumeration = filters.keys();
    while (enumeration.hasMoreElements()) {
      String tableName = (String) enumeration.nextElement();
      String filter = (String) filters.get(tableName);
      key += tableName + filter;
    }
    NetViewData netViewData = NetViewDataCache.getInstance().get(key);

    if (netViewData != null) {
      // Verify it's not out of date.
      if (!type.equals("container")) {
        DomainBean domainBean = DomainDAO.getDomainDetailsFromDomain(domain);
        if (domainBean != null) {
          // Data older than the domain's last update is stale. The whole cache for that domain is
          // cleared and the data is rebuilt below.
          if (domainBean.getLastUpdated().after(netViewData.getTimestamp())) {
            NetViewDataCache.getInstance().clear(domain);
            netViewData = null;
          }
        }
        else {
          // An unknown domain discards the cached entry and rebuilds it. The rebuild then tries a
          // connection named after that same domain.
          System.err.println("WARNING: Unable to find domain '" + domain + "'");
          netViewData = null;
        }
      }
      if (netViewData != null) {
        return netViewData;
      }
    }
    // New data starts empty, so containers or failed queries still return a non-null object.
    netViewData = new NetViewData(domain);

    // Ignore containers.
    if (!type.equals("container")) {
      Connection connection = null;
      Statement statement = null;
      try {
        // The pool is chosen by domain name, so device queries run against that domain's own
        // database.
        connection = ConnectionPool.getConnection(domain);
        statement = connection.createStatement();

        ResultSet resultSet = null;

        // Always routers and switches, plus end nodes when requested, hubs for physical views and
        // subnets for layer3 views. A physical view with end nodes gets "topoVizType IN (
        // 'router', 'switch', 'node', 'hub' )".
        String extra = "topoVizType IN ( 'router', 'switch'";
        if (includeEndNodes) {
          extra += ", 'node'";
        }
        if (type.equals("physical")) {
          extra += ", 'hub'";
        }
        if (type.equals("layer3")) {
          extra += ", 'subnet'";
        }
        extra += " )";

        // Handle the mainNodeDetails.
        String mainNodeDetailsFilter = (String) filters.get("mainNodeDetails");
        if ( (mainNodeDetailsFilter != null) &&
            (!mainNodeDetailsFilter.equals(""))) {
          executeSimpleFilter(statement, netViewData, type,
                              mainNodeDetailsFilter, extra, false);
        }

        // Handle the interfaces.
        String interfacesFilter = (String) filters.get("interfaces");
        if ( (interfacesFilter != null) && (!interfacesFilter.equals(""))) {
          // Interface matches are turned into a mainNodeDetails condition on the owning chassis.
          // Rows with chassis r1 and r2 give "EntityName IN ( 'r1', 'r2' )", and duplicate chassis
          // are listed again.
          StringBuffer newFilter = new StringBuffer("EntityName IN ( ");
          resultSet = statement.executeQuery(
              "SELECT ChassisName, EntityName FROM interfaces WHERE " +
              interfacesFilter);
          boolean first = true;
          while (resultSet.next()) {
            String chassis = resultSet.getString("ChassisName");
            // Falls back to EntityName when an interface row has no ChassisName.
            if (chassis == null) {
              chassis = resultSet.getString("EntityName");
            }
            if (first) {
              first = false;
            }
            else {
              newFilter.append(", ");
            }
            newFilter.append("'");
            newFilter.append(TopoServerUtils.escapeMySqlLiteral(String.valueOf(chassis)));
            newFilter.append("'");
          }
          newFilter.append(" )");
          interfacesFilter = newFilter.toString();
          // When no interface matched, no query runs and no set is added. This differs from the
          // other tables, which add an empty set.
          if (!first) {
            executeSimpleFilter(statement, netViewData, type, interfacesFilter,
                                extra, false);
          }
        }

        // Handle the mplsVpns.
        String mplsVpnsFilter = (String) filters.get("mplsVpns");
        if ( (mplsVpnsFilter != null) && (!mplsVpnsFilter.equals(""))) {
          // doJoin lets this filter refer to mplsVpns columns even when the view type is not mpls.
          executeSimpleFilter(statement, netViewData, type, mplsVpnsFilter,
                              extra, true);
        }
      }
      catch (Exception e) {
        System.err.println("Unable to filter");
        e.printStackTrace();
      }
      finally {
        DomainDAO.closeQuietly(statement);
        ConnectionPool.returnConnection(connection);
      }
    }

    try {
      // Runs for every view, containers included, merging the gathered sets according to
      // filterJoin.
      netViewData.combineDeviceSets(filterJoin);
    }
    catch (Exception e) {
      System.err.println("Unable to combine device sets");
      e.printStackTrace();
    }

    // Cache it.
    NetViewDataCache.getInstance().add(domain, key, netViewData);
    return netViewData;
  }


  public static ListBean getTableList() {
    // Lists the only three tables that getViewData and findMainNodes know how to filter; each
    // label equals its value.
    ListBean listBean = new ListBean();
    listBean.add(new LabelValueBean("mainNodeDetails", "mainNodeDetails"));
    listBean.add(new LabelValueBean("interfaces", "interfaces"));
    listBean.add(new LabelValueBean("mplsVpns", "mplsVpns"));
    return listBean;
  }

  public static ListBean getParents(String id) {
    ListBean listBean = new ListBean();

    Connection connection = null;
    PreparedStatement statement = null;
    PreparedStatement parentStatement = null;
    try {
      connection = ConnectionPool.getConnection("ncp");
      statement = connection.prepareStatement(
          "SELECT parent FROM views WHERE id = ?");
      ResultSet resultSet = null;

      // "-1" marks no parent, the same sentinel getViewList uses. An unknown id leaves it at "-1"
      // and returns an empty list.
      String parent = "-1";
      statement.setString(1, id);
      resultSet = statement.executeQuery();
      if (resultSet.next()) {
        // Compared as text from here on, so the int column is read with getObject().toString().
        parent = resultSet.getObject("parent").toString();
      }
      parentStatement = connection.prepareStatement(
          "SELECT id,name,parent,domain FROM views WHERE id = ?");
      // Climbs one parent per query, so the list starts with the nearest parent and ends at the
      // root; the starting view itself is not included. A missing parent row ends the walk, and
      // the loop relies on the chain being free of cycles.
      while (!parent.equals("-1")) {
        parentStatement.setString(1, parent);
        resultSet = parentStatement.executeQuery();
        if (resultSet.next()) {
          listBean.add(new BasicNetViewBean(resultSet.getInt("id"),
                                            resultSet.getString("name"),
                                            resultSet.getInt("parent"),
                                            resultSet.getString("domain")));
          parent = resultSet.getObject("parent").toString();
        }
        else {
          parent = "-1";
        }
      }
    }
    catch (Exception e) {
      System.err.println("Unable to get domain list");
      e.printStackTrace();
    }
    finally {
      DomainDAO.closeQuietly(statement);
      DomainDAO.closeQuietly(parentStatement);
      ConnectionPool.returnConnection(connection);
    }
    return listBean;
  }

  public static void deleteView(int id, String action, int destination) {
    Connection connection = null;
    Statement statement = null;
    try {
      connection = ConnectionPool.getConnection("ncp");
      statement = connection.createStatement();

      // The view row goes first. The child lookups below still work because children find it
      // through their own parent column, not through this row.
      statement.executeUpdate("DELETE FROM views WHERE id = '" + id + "'");

      if (action.equals("delete")) {
        // "delete" removes every descendant one row at a time. Their ids come from
        // getViewChildrenRecursive, which uses connections of its own.
        ListBean childList = getViewChildrenRecursive(id);
        Iterator iterator = childList.getList().iterator();
        while (iterator.hasNext()) {
          BasicNetViewBean child = (BasicNetViewBean) iterator.next();
          statement.executeUpdate("DELETE FROM views WHERE id = '" +
                                  child.getId() + "'");
        }
      }
      else if (action.equals("move")) {
        // "move" reparents only direct children to destination; deeper views follow because they
        // still point at those children.
        ListBean childList = getViewChildren(id);
        Iterator iterator = childList.getList().iterator();
        while (iterator.hasNext()) {
          BasicNetViewBean child = (BasicNetViewBean) iterator.next();
          statement.executeUpdate("UPDATE views SET " +
                                  "parent" + " = " + destination +
                                  " WHERE " + "id" + " = " +
                                  child.getId());
        }
      }
      else {
        // The view row is already deleted by the time this is thrown, so an unknown action still
        // removes the view and leaves its children in place.
        throw new Exception("Invalid action specified: " + action);
      }
    }
    catch (Exception e) {
      System.err.println("Unable to delete view " + id);
      e.printStackTrace();
    }
    finally {
      DomainDAO.closeQuietly(statement);
      ConnectionPool.returnConnection(connection);
    }
  }

  public static Date getGraphViewTimestamp(int id) {
    // The epoch is the default when no view matches or the query fails. A view with a NULL
    // timestamp returns null, since getTimestamp maps SQL NULL to null.
    Date date = new Date(0L);

    Connection connection = null;
    Statement statement = null;
    try {
      connection = ConnectionPool.getConnection("ncp");

      statement = connection.createStatement();
      ResultSet resultSet = statement.executeQuery(
          "SELECT savedMapTimestamp FROM views WHERE id = '" + id + "'");

      if (resultSet.next()) {
        date = resultSet.getTimestamp("savedMapTimestamp");
      }
    }
    catch (Exception e) {
      System.err.println("Unable to get graph timestamp for view " + id);
      e.printStackTrace();
    }
    finally {
      DomainDAO.closeQuietly(statement);
      ConnectionPool.returnConnection(connection);
    }
    return date;
  }

  public static Vector findMainNodes(String domain, String tableName,
                                     String field,
                                     String operation, String value) {
    Vector vector = new Vector();

    Connection connection = null;
    PreparedStatement statement = null;
    try {
      // field comes in getFieldList's "name:type" form and is split on the first colon.
      String fieldName = field.substring(0, field.indexOf(":"));
      String fieldType = field.substring(field.indexOf(":") + 1);

      connection = ConnectionPool.getConnection(domain);
      ResultSet resultSet = null;

      String extra = null;
      // Before any query, the column must be word characters only. The operator must be one or two
      // of <, >, = or is, like or not like, and "is" is allowed only with "null" or "not null".
      // For example ("state", "like", "up%") passes.
      if (!fieldName.matches("\\w+") || !operation.matches("[<>=]{1,2}|is|(not )?like")
          || operation.equals("is") && !value.matches("(not )?null")) {
        throw new IllegalArgumentException("Invalid search expression");
      }
      String expression = fieldName + " " + operation;
      // "is" takes its null or not null text inline, since that cannot be bound as a parameter.
      // Every other operator binds the value as parameter 1.
      boolean bindValue = !operation.equals("is");
      if (operation.equals("is")) {
        expression += " " + value;
      }
      else {
        expression += " ?";
      }

      if (tableName.equals("mainNodeDetails")) {
        statement = connection.prepareStatement(
            "SELECT ObjectId FROM " + tableName + " WHERE " + expression);
        if (bindValue) {
          statement.setString(1, value);
        }
        resultSet = statement.executeQuery();
        while (resultSet.next()) {
          // Main node ObjectIds are returned as Integers.
          vector.add(new Integer(resultSet.getInt("ObjectId")));
        }
      }
      else if (tableName.equals("interfaces")) {
        // Interfaces take two queries: first the matching interfaces' chassis names, then the main
        // nodes with those EntityNames.
        statement = connection.prepareStatement(
            "SELECT ChassisName,EntityName FROM " + tableName + " WHERE " +
            expression);
        if (bindValue) {
          statement.setString(1, value);
        }
        resultSet = statement.executeQuery();
        String names = null;
        boolean first = true;
        StringBuffer nameBuffer = new StringBuffer();
        java.util.List chassisNames = new ArrayList();
        while (resultSet.next()) {
          if (first) {
            first = false;
          }
          else {
            nameBuffer.append(",");
          }
          String chassis = resultSet.getString("ChassisName");
          if (chassis == null) {
            chassis = resultSet.getString("EntityName");
          }
          // One placeholder per interface row, joined by commas; three rows give "?,?,?" and three
          // names to bind in the same order.
          nameBuffer.append("?");
          chassisNames.add(chassis);
        }
        names = nameBuffer.toString();
        // With no matching interfaces, the second query is skipped and the vector stays empty.
        if (!first) {
          // The first statement is closed before the variable is reused, because finally closes
          // only the last one.
          DomainDAO.closeQuietly(statement);
          statement = connection.prepareStatement(
              "SELECT ObjectId FROM mainNodeDetails" + " WHERE " +
              "EntityName" +
              " IN ( " + names + " )");
          for (int i = 0; i < chassisNames.size(); i++) {
            statement.setString(i + 1, (String) chassisNames.get(i));
          }
          resultSet = statement.executeQuery();
          while (resultSet.next()) {
            vector.add(new Integer(resultSet.getInt("ObjectId")));
          }
        }
      }
      else if (tableName.equals("mplsVpns")) {
        // The join lets expression name mplsVpns columns; DISTINCT drops nodes repeated by several
        // VPN rows.
        statement = connection.prepareStatement(
            "SELECT DISTINCT ObjectId FROM mainNodeDetails LEFT JOIN mplsVpns ON mainNodeDetails.EntityName = mplsVpns.BaseName WHERE ( "
            +
            expression + " )");
        if (bindValue) {
          statement.setString(1, value);
        }
        resultSet = statement.executeQuery();
        while (resultSet.next()) {
          vector.add(new Integer(resultSet.getInt("ObjectId")));
        }
      }
      else {
        // An unrecognised table returns an empty vector without querying.
        System.err.println("Invalid table specified in findMainNodes: " +
                           tableName);
      }
    }
    catch (Exception e) {
      System.err.println("Unable to find main nodes");
      e.printStackTrace();
    }
    finally {
      DomainDAO.closeQuietly(statement);
      ConnectionPool.returnConnection(connection);
    }
    return vector;
  }

  public static ListBean findInView(String accessLevel, String accessId,
                                    String domain, String node) {
    ListBean returnList = new ListBean();

    // Searches every view the caller may see; -1 excludes nothing.
    ListBean viewList = getViewList(accessLevel, accessId, -1);
    Iterator iterator = viewList.getList().iterator();
    while (iterator.hasNext()) {
      BasicNetViewBean basicBean = (BasicNetViewBean) iterator.next();
      // Only views in the node's domain are checked. Each one costs a getView read plus
      // getViewData, which is usually served from the cache.
      if (basicBean.getDomain().equals(domain)) {
        NetViewBean netViewBean = getView(basicBean.getId());
        if (netViewBean != null) {
          NetViewData netViewData = getViewData(
              netViewBean.getType(),
              netViewBean.getDomain(),
              netViewBean.getFilterJoin(),
              netViewBean.getFilterTable(),
              netViewBean.isIncludeEndNodes());
          // node is matched as a string device id, the form executeSimpleFilter stores.
          if (netViewData.containsDevice(node)) {
            // This view contains the node.
            returnList.add(new LabelValueBean(netViewBean.getName(),
                                              Integer.toString(netViewBean.getId())));
          }
        }
      }
    }
    return returnList;
  }

  public static TopoProperty[] getConnectivityInfo(String viewType,
      String domain, String filterJoin, Hashtable viewFilters,
      boolean includeEndNodes, String[] interfaceIds) {
    TopoProperty[] properties = null;

    Connection connection = null;
    PreparedStatement statement = null;
    try {
      NetViewData netViewData = null;
      // Only MPLS views load their device data, which restricts links to the view's interfaces;
      // other types return every link found.
      if (viewType.equals("mpls")) {
        netViewData = NetViewDAO.getViewData(viewType, domain, filterJoin,
                                             viewFilters,
                                             includeEndNodes);
      }

      // The table depends on the view type: L3ConnVisual for layer3, Layer3Connectivity for mpls,
      // connectivity for all others.
      String query = "SELECT * FROM ";
      if (viewType.equals("layer3")) {
        query += "L3ConnVisual";
      }
      else if (viewType.equals("mpls")) {
        query += "Layer3Connectivity";
      }
      else {
        query += "connectivity";
      }
      query += " WHERE " + "srcObjectId" + " IN ( ";

      boolean first = true;
      // One placeholder per interface id; three ids give "srcObjectId IN ( ?,?,? )", bound in
      // array order below.
      for (int i = 0; i < interfaceIds.length; i++) {
        if (first) {
          first = false;
        }
        else {
          query += ",";
        }
        query += "?";
      }
      query += " )";

      connection = ConnectionPool.getConnection(domain);
      statement = connection.prepareStatement(query);
      for (int i = 0; i < interfaceIds.length; i++) {
        statement.setString(i + 1, interfaceIds[i]);
      }
      ResultSet resultSet = statement.executeQuery();

      ResultSetMetaData rsmd = resultSet.getMetaData();
      int numColumns = rsmd.getColumnCount();

      ArrayList list = new ArrayList();
      while (resultSet.next()) {
        boolean allow = true;
        // For MPLS views a link is kept only when both its source and destination interfaces are
        // in the view's data.
        if (netViewData != null) {
          if (!netViewData.containsInterface(resultSet.getString(
              "srcIntObjectId")) ||
              !netViewData.containsInterface(resultSet.getString(
                  "destIntObjectId"))) {
            allow = false;
          }
        }
        if (allow) {
          // Each non-null column is stored as a string under its column name; NULL columns are
          // left out.
          TopoProperty topoProperty = new TopoProperty(numColumns);
          for (int i = 1; i <= numColumns; i++) {
            String name = rsmd.getColumnName(i);
            Object o = resultSet.getObject(i);
            if (o != null) {
              topoProperty.put(name, o.toString());
            }
          }
          list.add(topoProperty);
        }
      }
      // The result is returned from inside try while finally still releases the connection. On any
      // failure properties stays null, so callers get null rather than an empty array.
      return (TopoProperty[]) list.toArray(new TopoProperty[0]);
    }
    catch (Exception e) {
      System.err.println("Unable to get connectivity info for: " +
                         java.util.Arrays.toString(interfaceIds));
      e.printStackTrace();
    }
    finally {
      DomainDAO.closeQuietly(statement);
      ConnectionPool.returnConnection(connection);
    }
    return properties;
  }

  public static TopoProperty getConnectionInfo(String viewType, String domain,
                                               int srcInterfaceId,
                                               int destInterfaceId) {
    TopoProperty topoProperty = null;

    Connection connection = null;
    Statement statement = null;
    try {
      connection = ConnectionPool.getConnection(domain);
      statement = connection.createStatement();

      String query = "SELECT * FROM ";
      if (viewType.equals("layer3")) {
        query += "L3ConnVisual";
      }
      else if (viewType.equals("mpls")) {
        query += "Layer3Connectivity";
      }
      else {
        query += "connectivity";
      }
      // The interface ids are ints concatenated into the condition; both ends must match, so a
      // link is found only in the given direction.
      query += " WHERE (" + "srcIntObjectId" + "=" + srcInterfaceId;
      query += " AND " + "destIntObjectId" + "=" + destInterfaceId;
      query += " )";
      ResultSet resultSet = statement.executeQuery(query);

      ResultSetMetaData rsmd = resultSet.getMetaData();
      int numColumns = rsmd.getColumnCount();

      // If several rows match, the last one wins; with none, null is returned.
      while (resultSet.next()) {
        topoProperty = new TopoProperty(numColumns);
        for (int i = 1; i <= numColumns; i++) {
          String name = rsmd.getColumnName(i);
          Object o = resultSet.getObject(i);
          if (o != null) {
            // Stores the raw column objects, unlike getConnectivityInfo, which stores their string
            // forms.
            topoProperty.put(name, o);
          }
        }
      }
    }
    catch (Exception e) {
      System.err.println("Unable to get connectivity info between source " +
                         "interface ObjectId " + srcInterfaceId +
                         " and destination interface ObjectId" + destInterfaceId);
      e.printStackTrace();
    }
    finally {
      DomainDAO.closeQuietly(statement);
      ConnectionPool.returnConnection(connection);
    }
    return topoProperty;
  }
}
