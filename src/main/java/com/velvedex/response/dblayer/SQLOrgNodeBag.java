package com.velvedex.response.dblayer;

import com.velvedex.common.datasource.JDBCVirtualConnection;
import com.velvedex.common.datasource.JDBCVirtualConnectionManager;
import com.velvedex.common.datasource.JDBCVirtualStatement;
import com.velvedex.common.datasource.SQLDataSourceException;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Null;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.UpperCaseHashtable;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.response.common.BatchUpdateable;
import com.velvedex.response.common.CachedQueryResults;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.DynamicOrgNodeBagCachePointer;
import com.velvedex.response.common.DynamicOrgNodeException;
import com.velvedex.response.common.MetricCapable;
import com.velvedex.response.common.RespError;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.SQLCommandCapable;
import com.velvedex.response.common.SQLHandler;
import com.velvedex.response.common.SQLOrgNodeException;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.Util;
import com.velvedex.response.server.ServerWatcher;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class SQLOrgNodeBag extends DynamicOrgNodeBag 
  implements Saveable, DebugIfc, MetricCapable, BatchUpdateable, SQLCommandCapable {

  // a single virtual connection over all configured URLs.  This is the
  // active connection.
  private JDBCVirtualConnection con;
  
  // a map from physical connection string to JDBCVirtualConnection objects
  private Map allCons = new HashMap();

  private String filterTokenizingKeys = null;
  
  private static final String END_SEMICOLON = ";";
  private static final String END_NOTHING = "";

  /**
   * This is the property that needs to be set in the DB Parameters for a SQLOrgNodeBag
   * to replicate changes to other databases - must be "true".  Case is ignored.
   */
  public static final String REPLICATE_CHANGES_PROP = "IMPACT_REPLICATE_CHANGES";

  private String[] procedureMetaDataCache = null;
  private int procedureMetaDataCacheSize = 0;

  // the schema
  private UserParameters schema;
  private SQLHandler sqlHandler;
  private Hashtable excludeFromUpdates;

  /**
   * Read once when the class loads; changing it needs a restart.
   */
  private static final boolean putInCacheAfterCreation = ConfigRepository.getBooleanProperty(
      "server.props", "server.sql.putincacheaftercreation", false);

  private static final boolean bufferEmptyResults = ConfigRepository.getBooleanProperty(
        "server.props", "server.sql.bufferemptyresults", true);

  /**
   * Guarded by this; read and written only inside synchronized blocks.
   */
  private HashMap unreachableURLs = new HashMap();

  /**
   * -1 means not yet read from the customization.
   */
  private int sqlDataType = -1;

  /**
   * Drops everything derived from the configuration: connections, schema, exclusion map and
   * handler. Each is rebuilt lazily on next use.
   */
  public void invalidateBagConfig() throws Exception {
    Debug.log("SQL: " + getType().getName() + ": invalidating bag config.");
    super.invalidateBagConfig();

    con = null;
    allCons.clear();

    schema = null;
    excludeFromUpdates = null;
    sqlHandler = null;
  }

  /**
   * Gets the SQL Handler that knows how to generate SQL for this DB backend.
   *
   */
  public SQLHandler getSQLHandler() {
    // Built lazily. A missing customization becomes an unchecked RespError, so callers need no
    // checked exception.
    if (sqlHandler == null) {
      try {
        sqlHandler = getSQLOrgNodeBagCustomization().getSQLHandler();
      } catch (SQLOrgNodeException sone) {
        Debug.printStackTrace(sone);
        throw new RespError("Could not get SQLHandler because could not get customization: " + sone.getMessage());
      }
    }
    return sqlHandler;
  }

  /**
   * Gets the SQLOrgNodeBagCustomization object associated with this DynamicOrgNodeBag.
   *
   * @return the SQLOrgNodeBagCustomization object associated with this DynamicOrgNodeBag.
   */
  public SQLOrgNodeBagCustomization getSQLOrgNodeBagCustomization() throws SQLOrgNodeException {
    return (SQLOrgNodeBagCustomization)getCustomization();
  }

  /**
   * Gets the customization configured for this bag's type.
   *
   * @exception SQLOrgNodeException if the bag has no type or the type has not been customized.
   */
  protected DynamicOrgNodeBagCustomization getCustomization() throws SQLOrgNodeException {
    if (getType() == null) {
      throw new SQLOrgNodeException("Cannot get type -- SQLOrgNodeBag was not initialized properly.");
    }

    // Any exception from the type, including a wrong customization class, is logged and treated as
    // no customization.
    SQLOrgNodeBagCustomization c = null;
    try {
      c = (SQLOrgNodeBagCustomization)(getType().getTypeCustomization());
    } catch (Exception e) {
      Debug.printStackTrace(e);
    }

    if (c == null) {
      throw new SQLOrgNodeException("Cannot get SQLOrgNodeBag Customization. " +
          "SQLOrgNodeBag needs to be configured from the Type Registry before use via " +
          "the \"Customize\" button.");
    }

    return c;
  }

  /**
   * Returns the String Class Name of the JDBC Driver for this bag.  Package and Class names are
   * separated by periods, not slashes.
   *
   * @return JDBC driver for any connections in this SQLOrgNodeBag.
   */
  public String getJDBCDriver() throws SQLOrgNodeException {
    return getSQLOrgNodeBagCustomization().getJDBCDriver();
  }

  /**
   * Returns the String URLS for the connections in this SQLOrgNodeBag.
   *
   * @return the connections URLs in this SQLOrgNodeBag.
   */
  public String[] getJDBCURLS() throws SQLOrgNodeException {
    return getSQLOrgNodeBagCustomization().getJDBCURLS();
  }

  /**
   * Gets the username for the database connections in this bag.
   *
   * @return the username for any database connections in this bag.
   */
  public String getDbUsername() throws SQLOrgNodeException {
    return getSQLOrgNodeBagCustomization().getDbUsername();
  }

  /**
   * Gets the password for the user for database connections in this bag.
   *
   * @return the password for any connections in this bag.
   */
  public String getDbPassword() throws SQLOrgNodeException {
    return getSQLOrgNodeBagCustomization().getDbPassword();
  }

  /**
   * Gets the properties the user wants passed in to Database connections.
   *
   * @return the properties passed to new database connections.
   */
  public Properties getDbProperties() throws SQLOrgNodeException {
    return getSQLOrgNodeBagCustomization().getDbProperties();
  }

  /**
   * This method contains the string to execute upon connecting.
   * If blank, then there is no initialization command.
   *
   * @return the initialization command.
   */
  public String getInitCmd() throws SQLOrgNodeException {
    return getSQLOrgNodeBagCustomization().getInitCmd();
  }

  /**
   * Returns the names of the key fields in a String[] array.
   * Field names should be key field names and NOT aliases.
   *
   * @return the String[] array of key field names.
   */
  public String[] getKeyFields() throws SQLOrgNodeException {
    return getSQLOrgNodeBagCustomization().getKeyFields();
  }

  /**
   * Get the name of the field to use for display name.
   *
   * @return the name of the field to have for the displayname.
   */
  public String getDisplayNameField() throws SQLOrgNodeException {
    return getSQLOrgNodeBagCustomization().getDisplayNameField();
  }

  /**
   * Gets the name of the database table associated with this SQLOrgNodeBag
   *
   * @return the name of the database table presented in this SQLOrgNode Bag.
   */
  public String getTableName() throws SQLOrgNodeException {
    return getSQLOrgNodeBagCustomization().getTableName();
  }

  public String getDistinct() throws SQLOrgNodeException {
    String distinct = "";
    if (((SQLOrgNodeBagCustomization)getCustomization()).getDistinct() == true) {
      // the trailing space separates DISTINCT from the field list
      // in "SELECT DISTINCT fields"
      distinct = "DISTINCT ";
    }
    return distinct;
  }

  /**
   * Gets the from clause associated with this SQLOrgNodeBag.  If no from clause is
   * configured, the table name is used.
   *
   * @return the from clause for this SQLOrgNodeBag
   */
  public String getFromClause() throws SQLOrgNodeException {
    String s = ((SQLOrgNodeBagCustomization)getCustomization()).getFromClause();
    // An empty or missing from clause falls back to the table name.
    if (s == null || s.equals("")) {
      s = getTableName();
    }
    return s;
  }

  /**
   * Get the end-of-query to append to each query string: a semicolon if the
   * bag is configured to use one, otherwise nothing.
   *
   */
  public String getEndOfQuery() throws SQLOrgNodeException {
    if (getUseSemicolon()) {
      return END_SEMICOLON;
    }
    else {
      return END_NOTHING;
    }
  }

  /**
   * exposes the internal value of what to do for the semicolon.
   */
  public boolean getUseSemicolon() throws SQLOrgNodeException {
    return getSQLOrgNodeBagCustomization().getUseSemicolon();
  }  

  public String getRestrictWhereClause() throws SQLOrgNodeException {
    return getSQLOrgNodeBagCustomization().getRestrictWhereClause();
  }

  public String getOrderBy() throws SQLOrgNodeException {
    return getSQLOrgNodeBagCustomization().getOrderBy();
  }

  public com.velvedex.response.dblayer.UserParameters getUserParameters() throws SQLOrgNodeException {
    return getCustomization().getUserParameters();
  }

  /**
   * Gets the parameters set for a stored procedure.
   *
   * @return the stored procedure parameters of this bag's customization.
   */
  public com.velvedex.response.dblayer.UserParametersForProcedures getUserParametersForProcedures() throws SQLOrgNodeException {
    return getSQLOrgNodeBagCustomization().getUserParametersForProcedures();
  }

  /**
   * Gets an SQL condition comparing the given field with the given value.
   * A null value is compared with "is", anything else with "=".
   *
   * @param fieldName the name of the field (NOT ALIAS) of the field to be compared.
   * @param value the Object to be converted to SQL.
   * @param handlerOption passed through to the SQL handler.
   * @return the required string to put in your SQL that represents this comparison.
   */
  String getSQLForQueryComponent(String fieldName, Object value, boolean handlerOption)
      throws SQLOrgNodeException, Exception {

    UserParameters pInfo = getUserParameters();
    int varType = pInfo.getUserParameterType(fieldName);
    
    // The handler gets the stripped column name, but the condition uses the field name as given.
    String sqlForObject = getSQLHandler().getSQLForObject(SQLOrgNode.getStrippedSqlColumnName(fieldName), value, varType, handlerOption);
    
    // we basically want to do an "is" when compared with a null
    if (sqlForObject.equalsIgnoreCase("null")) {
      return fieldName + " is " + sqlForObject;
    }
    else {
      // otherwise we use equal
      return fieldName + " = " + sqlForObject;
    }
  }

  /**
   * Gets the formatted SQL for the restrict where clause.  Prefixes it with
   * AND when andPrefix is true, otherwise with WHERE.  Returns an empty string
   * if no restrict clause is configured.
   *
   * @param andPrefix true if we want an "AND" prefix; false if we want a "WHERE" prefix.
   * @return a String representing the SQL to use for the restrictions we specified.
   */
  String getSQLForRestrictClause(boolean andPrefix) throws SQLOrgNodeException {
    String restrictPortion = getRestrictWhereClause();
    if (restrictPortion != null
        && !restrictPortion.equals("")) {
      // andPrefix is true when a WHERE clause already precedes this one.
      if (andPrefix == true) {
        return " AND " + getRealFilter(restrictPortion);
      }
      else {
        return " WHERE " + getRealFilter(restrictPortion);
      }
    }
    else {
      return "";
    }
  }

  /**
   * Returns the SQL needed to do any order-by restriction for saved queries.
   */
  String getSQLForOrderBy() throws SQLOrgNodeException {
    String orderBy = getOrderBy();
    if (orderBy != null && !orderBy.equals("")) {
      return " ORDER BY " + orderBy;
    }
    else {
      return "";
    }
  }

  /**
   * Gets the SQL for the key fields as a comma delimited list.
   */
  String getSQLForKeyFields() throws SQLOrgNodeException {
    // Keys {"ID", "NAME"} give "ID, NAME". No keys give an empty string.
    String[] keys = getKeyFields();
    StringBuffer select = new StringBuffer();
    for (int i = 0; i < keys.length; i++) {
      select.append(keys[i]);
      if (i != keys.length-1) {
        select.append(", ");
      }
    }
    return new String(select);
  }

  /**
   * Gets the number of rows associated with the from clause, restricted by the
   * restrict where clause.  Returns -1 for stored procedures, when count queries are
   * disabled or when DISTINCT is used, and 0 when the bag is disabled.
   *
   * @exception Exception if the row count cannot be successfully obtained.
   */
  public int getNumRows() throws SQLException,
      DynamicOrgNodeException,
      SQLDataSourceException {

    // stored procedure data type
    if (getSQLDataType() == 1) {
      return -1;
    }

    if (!isEnabled()) {
      return 0;
    }

    // don't do this if the count query has been disabled or we're using DISTINCT.  DISTINCT
    // breaks the count.
    if (ConfigRepository.getBooleanProperty("server.props", "sql.disablecountqueries", false) ||
        !getDistinct().equals("")) {
      return -1;
    }

    int seconds = getCountCacheInvalidation();

    if (seconds > 0) {
      long now = System.currentTimeMillis();
      // With seconds = 30, a count taken less than 30000 ms ago is returned without querying.
      if (lastCountCacheTime != 0) {
        // only actually use the cache if the last time it was gotten
        // is less than what the user specified as the amount of time to cache it.
        if ((now - lastCountCacheTime) < (seconds * 1000)) {
          return countCache;
        }
      }
    }

    int count = 0;

    // Counts the same rows that an unfiltered select would return, restriction clause included.
    String queryString = "SELECT COUNT(*) FROM " + getFromClause() +
                         getSQLForRestrictClause(false) + getEndOfQuery();

    JDBCVirtualStatement stmt = getVirtualConnection().createStatement();
    ResultSet rs = stmt.executeQuery(queryString);
    if (rs.next()) {
      count = rs.getInt(1);
    }
    else {
      // handle the problem.
      try {
        rs.close();
      }
      catch (Exception e1) {
        Debug.printStackTrace(e1);
        Debug.log("Warning - Could not close JDBC ResultSet: " + e1.getMessage());
      }
      stmt.close();
      throw new SQLOrgNodeException("Could not get count data for table: " + getFromClause() +
                                    " from SQLOrgNodeBag: " + this + ".  This shouldn't happen " +
                                    "unless there is a database problem.");
    }

    rs.close();
    stmt.close();

    // cache the count if caching is enabled.
    if (seconds > 0) {
      countCache = count;
      lastCountCacheTime = System.currentTimeMillis();
    }

    // return the freshly gotten count.
    return count;
  }

  /**
   * Gets an OrgNode object from the cache, creating and caching it if it is not there.
   *
   * @param key the WHERE clause that uniquely identifies the OrgNode.
   * @param name the name to assign to the node if it needs to be created.  Not
   *             reset when an existing object is retrieved.
   * @return the node for that key, or null if the bag is disabled.
   */
  private SQLOrgNode getOrgNodeFromWhereClause(String key, String name) throws Exception {
    if (!isEnabled()) {
      return null;
    }

    // Nodes are cached under their where-clause key. The name is applied only on creation; an
    // existing node keeps its name.
    SQLOrgNode node = (SQLOrgNode)getFromCache(key);
    if (node == null) {
      node = (SQLOrgNode)theType.instantiateOrgNode(orgNodeClassName);
      node.setKey(key);
      if (name != null) {
        node.setName(name);
      }
      node.setDynamicOrgNodeBag(this);
      putInCache(node);
    }
    return node;
  }

  /**
   * Gets an array of SQL Field names.  These can be plain column names or
   * SQL expressions.
   *
   * @return a String[] of SQL field names.
   */
  public String[] getSQLFields() throws SQLOrgNodeException {
    return getUserParameters().getUserParameterNativeParameterNames();
  }

  /**
   * Gets an array of alias field names.  These are aliased SQL fields
   * in an array.
   *
   * @return a String[] of SQL aliased field names.
   */
  public String[] getAliasedFields() throws SQLOrgNodeException {
    return getUserParameters().getUserParameterAliases();
  }

  /**
   * Returns the display names of the fields.
   *
   */
  public String[] getOrgNodeFields() throws SQLOrgNodeException {
    return getUserParameters().getUserParameterDisplayNames();
  }

  /**
   * Gets the comma separated list of SQL fields for the SELECT part of a query.
   *
   * @return the SQL fields joined with ", ".
   */
  public String getSQLFieldsSelectString() throws SQLOrgNodeException {
    // Get the fields for the SELECT part of the SQL statement
    StringBuffer where = new StringBuffer();
    String[] fieldNames = getSQLFields();
    int len = fieldNames.length;

    for (int i = 0; i < len; i++) {
      where.append( fieldNames[i] );
      // separate the fields
      if (i+1<len) {
        where.append(", ");
      }
    }
    return new String(where);
  }

  void init() throws java.sql.SQLException, SQLOrgNodeException {
    if (getJDBCDriver() == null) {
      throw new SQLOrgNodeException("JDBC driver not set for " + this);
    }
  }

  /**
   * Gets a virtual connection to a single URL, creating and caching it on first use.
   */
  public JDBCVirtualConnection getVirtualConnection(String url) 
      throws java.sql.SQLException, SQLDataSourceException, SQLOrgNodeException {
    
    init();
    
    // if we configured multiple URLS, only obtain the connections
    // as needed.
    JDBCVirtualConnection virtCon = (JDBCVirtualConnection)allCons.get(url);
    
    if (virtCon == null) {
      String[] str = new String[1];
      str[0] = url;
      virtCon = JDBCVirtualConnectionManager.getVirtualConnection(
          getDbUsername(),
          getDbPassword(),
          getJDBCDriver(),
          str,
          getDbProperties());
      allCons.put(url, virtCon);
      initDB(virtCon);
    }
    return virtCon;
  }

  private void initDB(JDBCVirtualConnection virtCon) 
      throws java.sql.SQLException, SQLDataSourceException, SQLOrgNodeException {
    
    // A null or empty init command means nothing is run.
    String s = getInitCmd();
    if (s != null && !s.equals("")) {
      JDBCVirtualStatement st = null;

      st = virtCon.createStatement();
      // do the init command.
      st.execute(s);
      st.close();
    }
  }

  /**
   * Returns a JDBCVirtualConnection object over all configured URLs, creating it
   * and running the init command on first use.
   *
   * @return the cached connection (created by the JDBCVirtualConnectionManager)
   */
  public JDBCVirtualConnection getVirtualConnection() throws java.sql.SQLException, SQLDataSourceException, SQLOrgNodeException
  {
    init();

    // The shared connection is created once. The init command runs only when it is first created.
    if (con != null) {
      return con;
    }
    
    con = JDBCVirtualConnectionManager.getVirtualConnection(getDbUsername(),
                                                                getDbPassword(),
                                                                getJDBCDriver(),
                                                                getJDBCURLS(),
                                                                getDbProperties());

    initDB(con);

    return con;
  }

  /**
   * Determines if we should exclude this field from INSERT statements when creating
   * new rows.  Field names are compared case-insensitively.
   *
   * @param fieldName the name of the field to look up.
   * @return false if we should include this field in the insert; otherwise true.
   * @exception Exception if the field is not known.
   */
  public synchronized boolean getExclude(String fieldName) throws Exception {
    // Map keys are stored upper-cased, so lookups ignore case.
    fieldName = fieldName.toUpperCase();
    // Built once from the user parameters and kept until invalidateBagConfig clears it. The method
    // is synchronized so only one thread builds it.
    if (excludeFromUpdates == null) {
      UserParameters al = getUserParameters();

      UserParametersWithDefaults parms = new UserParametersWithDefaults(al);

      boolean[] dontIncludeWhenCreating = parms.getExcludeFromInsertStatement();
      String[] displayNames = parms.getUserParameterNames();
      excludeFromUpdates = new Hashtable();
      // The exclusion flags and parameter names are parallel arrays, matched by index.
      for (int i = 0; i < dontIncludeWhenCreating.length; i++) {
        excludeFromUpdates.put(displayNames[i].toUpperCase(), new Boolean(dontIncludeWhenCreating[i]));
      }
    }

    Boolean b = (Boolean)excludeFromUpdates.get(fieldName);
    if (b == null) {
      throw new RespException("Could not get excludeFromUpdates for field: " + fieldName);
    }

    return b.booleanValue();
  }

  /**
   * Enumerates the OrgNodes whose key fields match the given key.
   *
   * @param key a single key value, or an Object[] of values for the key fields in order.
   * @return the matching OrgNodes.
   */
  public SizedEnumerationIfc enumerateOrgNodesFromKey(Object key) throws Exception {

    StringBuffer where = new StringBuffer();
    String[] keyFields = getKeyFields();
    int i = 0;
    // The array must hold one value per key field, in key field order. A single value is compared
    // with the first key field.
    if (key instanceof Object[]) {
      Object is[] = (Object[])key;
      for (; i < is.length; i++) {
        where.append(getSQLForQueryComponent(keyFields[i], is[i], false));
        if (i + 1 < keyFields.length) {
          where.append(" AND ");
        }
      }
    }
    else {
      where.append(getSQLForQueryComponent(keyFields[0], key, false));
    }

    return enumerateAllOrgNodesInternal(where.toString(), true, true);
  }

  public DynamicOrgNode getOrgNodeFromInternalKey(String key) throws Exception {
    // the internal key is the WHERE clause identifying the row.
    return (DynamicOrgNode)getOrgNodeFromWhereClause(key, null);
  }

  /**
   * Adds an OrgNode object to the SQLOrgNodeBag.  On the primary server, a node
   * that does not belong to a bag yet is inserted as a new row.
   *
   * @param orgNode the DynamicOrgNode to add to this bag.
   */
  public OrgNode add(OrgNode orgNode) throws Exception {

    // Only the primary server writes. A node that already belongs to a bag is not inserted again,
    // and the bag is set only after the insert succeeds.
    if (ServerWatcher.isPrimary()) {
      DynamicOrgNode node = (DynamicOrgNode)orgNode;
      if (!node.isBagSet()) {
        insertNewObject(node);
        node.setDynamicOrgNodeBag(this);
      }
      node.populateDate = new Date();
      if (putInCacheAfterCreation) {
        // With server.sql.putincacheaftercreation on, the new node counts as populated and is not
        // reread from the database.
        node.setIsPopulated();
      }
    }
    return orgNode;
  }

  private void insertNewObject(VarGetSettable gets) throws Exception {

    // The table schema is discovered once and reused until invalidateBagConfig clears it.
    if (schema == null) {
      try {
        schema = getSQLHandler().getSQLSchemaDiscoverer().getTableSchema(getJDBCDriver(),
                                                                                getJDBCURLS(),
                                                                                getDbUsername(),
                                                                                getDbPassword(),
                                                                                getTableName(),
                                                                                getInitCmd(),
                                                                                getUseSemicolon(),
                                                                                getDbProperties());
      } catch (Exception e) {
        String jdbc = Utils.objectToString(getJDBCURLS());
        Debug.printStackTrace(e);
        throw new RespException("Could not discover schema " +
                                " for table " + getTableName() + " at " + jdbc);
      }
    }
    Properties p = getDbProperties();
    // The property must equal "true" ignoring case. Any other value, or no properties at all,
    // means a single write through the shared connection.
    Object replicate = p == null ? null : p.get(REPLICATE_CHANGES_PROP);
    if (replicate != null && replicate.toString().toUpperCase().equals("TRUE")) {
      //  replicate changes to all of the bag's database tables
      insertNewObjectWithReplication(gets);
    }
    else {
      // otherwise it is the insertion to a single database table.
      getSQLHandler().insertNewRowViaJDBC(gets,
                                          getVirtualConnection(),
                                          schema,
                                          getTableName(),
                                          getUseSemicolon(),
                                          getUserParameters());
    }

    // Average inserts are recalculated only when more than getTimeIntervalForCacheStats() seconds
    // have passed since the last insert.
    insertCount++;
    long now = System.currentTimeMillis();
    if ((now - lastTimeOfInsert)/1000 > getTimeIntervalForCacheStats()) {
      calculateAvgNumInserts();
    }

    // Cleared after every insert so cached queries and counts include the new row.
    resetCache();
  }

  /**
   * Insert a new object with full replication of changes to all DB tables.
   */
  private void insertNewObjectWithReplication(VarGetSettable gets) throws Exception {
    String[] urls = getJDBCURLS();
    boolean inserted = false;
    Exception failure = null;
    HashMap seen = new HashMap();
    // Each distinct reachable URL gets the insert once. A URL whose failure message contains
    // "Could not connect" is skipped from then on, until clearUnreachableURLs is called.
    for (int i = 0; i < urls.length; i++) {
      String url = urls[i];

      if (isURLUnreachable(url)) {
        continue;
      }

      if (seen.containsKey(url)) {
        continue;
      }
      // Marked before the attempt, so a URL listed twice is tried only once even if it fails.
      seen.put(url, "1");
      try {
        getSQLHandler().insertNewRowViaJDBC(gets,
                                            getVirtualConnection(url),
                                            schema,
                                            getTableName(),
                                            getUseSemicolon(),
                                            getUserParameters());
        inserted = true;
      }
      catch (Exception e) {
        failure = e;
        Debug.println("Could not insert row for url " + url);
        if (e.getMessage() != null && e.getMessage().indexOf("Could not connect") != -1) {
          addUnreachableURL(url);
        }
        Debug.printStackTrace(e);
      }
    }
    // Throws only when no URL took the insert. It throws the last failure, and failures on other
    // URLs are only logged. If every URL is skipped, nothing is inserted and nothing is thrown.
    if (!inserted && failure != null) {
      throw failure;
    }
  }


  /**
   * Deletes an OrgNode object from the SQLOrgNodeBag and its row from the table.
   * Only done on the primary server.
   *
   * @param node the DynamicOrgNode object to delete.
   */
  public void remove(OrgNode node) throws Exception {
    if (!ServerWatcher.isPrimary()) {
      return;
    }

    Properties p = getDbProperties();
    Object replicate = p == null ? null : p.get(REPLICATE_CHANGES_PROP);
    if (replicate != null && replicate.toString().toUpperCase().equals("TRUE")) {
      // we delete the entry from all of the databases
      removeWithReplication(node);
    }
    else {
      getSQLHandler().deleteRowViaJDBC(node.getKey(),
                                       getVirtualConnection(),
                                       getTableName(),
                                       getUseSemicolon());
    }

    // The node is dropped from the cache and cached query results are reset, so the deleted row is
    // not served again.
    removeFromCache(node);

    // reset the cache so no stale cached results or counts are returned.
    resetCache();
  }

  /**
   * Deletes the correspondingly keyed rows from the tables of all of the URLs.
   */
  private void removeWithReplication(OrgNode node) throws Exception {
    String[] urls = getJDBCURLS();
    boolean removed = false;
    Exception failure = null;
    HashMap seen = new HashMap();
    for (int i = 0; i < urls.length; i++) {
      String url = urls[i];

      if (isURLUnreachable(url)) {
        continue;
      }

      if (seen.containsKey(url)) {
        continue;
      }
      try {
        seen.put(url, "1");

        getSQLHandler().deleteRowViaJDBC(node.getKey(), getVirtualConnection(url), getTableName(), getUseSemicolon());
        removed = true;
      }
      catch (Exception e) {
        failure = e;
        Debug.println("Could not delete row for url " + url);
        if (e.getMessage() != null && e.getMessage().indexOf("Could not connect") != -1) {
          addUnreachableURL(url);
          Debug.printStackTrace(e);
        }
      }
    }
    // As with inserts, the delete counts as successful if any URL accepted it.
    if (!removed && failure != null) {
      throw failure;
    }
  }


  /**
   * This function returns the number of objects in this bag.
   *
   * @return the number of objects in this bag.
   */
  public int size() {
    // Errors are logged and reported as 0. getNumRows may also give -1 when the count is unknown.
    int count = 0;
    try {
      count = getNumRows();
    } catch (Exception e) {
      Debug.printStackTrace(e);
    }
    return count;
  }

  /**
   * Shortcut for getting an object from either our hashtable (as an Object)
   * or from the ResultSet itself (in case we need it twice).
   */
  public Object getFromResultSetOrHashTable(String nativeFieldName,
                                     UpperCaseHashtable t, ResultSet rs)
      throws java.sql.SQLException, SQLOrgNodeException {

    // Per-row store of values that have already been read. A column used both as a key and for the
    // display name is read from the ResultSet only once.
    Object ret = t.get(nativeFieldName);
    if (ret == null) {
      try {
        ret = rs.getObject(nativeFieldName);
      }
      catch (Exception e) {
        // fall back to reading the column as an ASCII stream.
        try {
          // Fallback for columns that getObject cannot return: read the column as an ASCII stream
          // and keep the bytes as a String.
          InputStream is = rs.getAsciiStream(nativeFieldName);
          if (is != null) {
            byte bb[] = new byte[is.available()];
            is.read(bb);
            ret = new String(bb);
          }
        }
        catch (Exception e2) {
          Debug.printStackTrace(e2);
        }
      }

      if (ret != null) {
        Object o = null;

        if (ret instanceof String) {
          o = ret;

          // make sure it has no junk characters in there.
          String converted = Util.removeJunk("" + o);

          UserParameters p = getUserParameters();
          int i = -1;
          String[] nativeFieldNames = p.getUserParameterNames();
          int[] userParameterTypes = p.getUserParameterTypes();

          for (int j = 0; j < nativeFieldNames.length; j++) {
            if (nativeFieldName.equalsIgnoreCase(nativeFieldNames[j])) {
              i = j;
            }
          }

          // String values are converted to the field's declared type. For INTEGER, "42" becomes
          // Integer 42, and a non-numeric string throws NumberFormatException.
          String type = UserParameters.typeStringFromInt(userParameterTypes[i]);

          if (type.equals("String")) {
            o = converted;
          }
          else if (type.equals("INTEGER")) {
            o = Integer.valueOf(converted);
          }
          else {
            o = converted;
          }

        }
        else if (ret instanceof Clob) {
          // Clob positions start at 1, so this reads the whole content. The length is cast to int,
          // so content over Integer.MAX_VALUE characters is not covered.
          Clob clob = rs.getClob(nativeFieldName);
          // return the whole clob content
          int len = (int)clob.length();
          String body = clob.getSubString(1, len);
          o = body;
        }
        else {

          UserParameters p = getUserParameters();
          String[] nativeFieldNames = p.getUserParameterNames();
          int[] userParameterTypes = p.getUserParameterTypes();
          int fieldType = -1;

          for (int j = 0; j < userParameterTypes.length; j++) {
            if (nativeFieldName.equalsIgnoreCase(nativeFieldNames[j])) {
              fieldType = userParameterTypes[j];
            }
          }

          String jdbcDriver = getJDBCDriver();

          // the Informix driver needs this type read as an ASCII stream
          if (fieldType == UserParameters.CLOB_TYPE && jdbcDriver.equals("com.informix.jdbc.IfxDriver")) {
            o = ret;
            try {
              InputStream is = rs.getAsciiStream(nativeFieldName);
              if (is != null) {
                byte bb[] = new byte[is.available()];
                is.read(bb);
                o = new String(bb);
                is.close();
              }
            }
            catch (IOException ee) {
              Debug.printStackTrace(ee);
            }
            catch (SQLException e2) {
              Debug.printStackTrace(e2);
            }

            if (o != null) {
              t.put(nativeFieldName, o);
            }
            return o;
          }

          // Values that are not Serializable are kept in their string form.
          if (ret instanceof Serializable) {
            o = ret;
          }
          else {
            // use the string form of anything not serializable
            o = "" + ret;
          }
        }

        if (o != null) {
          t.put(nativeFieldName, o);
        }
        return o;
      }
      else {
        return null;
      }
    }
    else {
      return ret;
    }
  }


  /**
   * Gets the SQL DATA type of this bag.  Used to decide if a count needs to be done or how the query
   * is built.
   */
  public int getSQLDataType() {
    // -1 means not yet read. If the customization is missing, the bag is treated as a regular SQL
    // query (0).
    if (sqlDataType == -1) {
      try {
        sqlDataType = getSQLOrgNodeBagCustomization().getSQLDataType();
      } catch (SQLOrgNodeException e) {
        Debug.printStackTrace(e);
        Debug.log("Assuming this DataType is a Regular SQL Query.");
        sqlDataType = 0;
      }
    }
    return sqlDataType;
  }

  /**
   * Enumerate the nodes from this SQL DB from the specific query, NOT the table.
   *
   * @param query correctly generated SQL for the query rather than from a table and where clause of filter.
   * @param count correctly generated SQL for the count query that mimics the other query exactly.
   * @param buffer true to buffer the results in the query cache (if query caching is enabled).
   * @return the SizedEnumerationIfc for this query.
   */
  private SizedEnumerationIfc enumerateOrgNodesFromQuery(String query, String count, boolean buffer)
      throws SQLException, DynamicOrgNodeException, SQLDataSourceException {

    if (!isEnabled()) {
      return Util.getEmptyEnumeration();
    }

    JDBCVirtualConnection virtCon = getVirtualConnection();

    final SQLOrgNodeBag fParent = this;
    final JDBCVirtualStatement stmt = virtCon.createStatement();

    int numFound = 0;
    // Query execution time is summed for the statistics.
    long t1 = System.currentTimeMillis();
    final ResultSet rs = stmt.executeQuery(query);
    long t2 = System.currentTimeMillis();
    timeToExecuteQuery += (t2-t1);

    // use the JDBC 2.0 scrolling API to get the number of rows in the ResultSet.
    boolean JDBC20APINotSupported = virtCon.getDoesNotSupportJDBC20API();
    if (!JDBC20APINotSupported) {

      try {
        // Scrolling to the last row gives the row count, and first() puts the cursor back on row
        // one, where nextElement expects it before it reads anything.
        rs.last();
        numFound = rs.getRow();
        rs.first();
      } catch (Throwable e) {
        Debug.log("Warning - JDBC 2.0 API is not supported, will use count query for: " + getJDBCDriver() +
                  ".  Actual error: " + e.toString());

        // remember it on the connection so the next query goes straight to the count query
        virtCon.setDoesNotSupportJDBC20API(true);
        JDBC20APINotSupported = true;
      }
    }

    if (JDBC20APINotSupported) {
      // without scrolling, move to the first row and run the count query instead.
      rs.next();

      JDBCVirtualStatement stmt2 = virtCon.createStatement();
      ResultSet rs2 = null;
      try {
        // The count query must match the main query's rows exactly, or size() disagrees with what
        // the enumeration returns.
        rs2 = stmt2.executeQuery(count);
      }
      catch (SQLDataSourceException e) {
        Debug.printStackTrace(e);
        try {
          rs.close();
        }
        catch (Exception e1) {
          Debug.printStackTrace(e1);
          Debug.log("Warning - Could not close JDBC ResultSet: " + e1.getMessage());
        }
        stmt2.close();
        stmt.close();
        throw new SQLOrgNodeException("Could not get count data from SQLOrgNodeBag: " + this + ".  This " +
                        "shouldn't happen unless there is a database problem or a problem with " +
                        "the count query.  SQL Exception was: " + e.getMessage());
      }
      if (rs2.next()) {
        numFound = rs2.getInt(1);
      }
      else {
        // handle the problem.
        try {
          rs.close();
          rs2.close();
        }
        catch (Exception e) {
          Debug.printStackTrace(e);
          Debug.log("Warning - Could not close JDBC ResultSet: " + e.getMessage());
        }
        stmt.close();
        stmt2.close();
        throw new SQLOrgNodeException("Could not get count data from SQLOrgNodeBag: " + this + ".  This " +
                        "shouldn't happen unless there is a database problem or a problem with " +
                        "the count query.");
      }

      rs2.close();
      stmt2.close();
    }

    // Copied into a final local so the anonymous enumeration can read it.
    final int foundCount = numFound;
    // Results are buffered only when the caller asks for it and query caching has a nonzero
    // invalidation setting.
    boolean buff = buffer && getQueryCacheInvalidation() != 0;

    // If there aren't any results, cache that fact as an empty result.
    if (numFound == 0) {
      if (buff == true && bufferEmptyResults) {
        putQueryResultsInCache(new CachedQueryResults(query));
      }

      try {
        rs.close();
      }
      catch (Exception e) {
        Debug.printStackTrace(e);
        Debug.log("Warning - Could not close JDBC ResultSet: " + e.getMessage());
      }
      stmt.close();

      return Util.getEmptyEnumeration();
    }
    else {
      return Util.getProperlySizedEnum(new SizedEnumerationIfc() {

        int index = 0;
        boolean done = false;
        private CachedQueryResults queryResultBuffer = null;

        {
          if (buff) {
            queryResultBuffer = new CachedQueryResults(query);
          }
        }

        // Stores the buffered keys in the query cache at most once. Clearing the buffer afterwards
        // makes a second close, such as from a caller after the last row, do nothing.
        public void close() {
          // stored procedure results are not cached
          if (queryResultBuffer != null && getSQLDataType() != 1) {
            try {
              putQueryResultsInCache(queryResultBuffer);
            }
            catch (DynamicOrgNodeException e) {
              Debug.printStackTrace(e);
              throw new RespError(e);
            }
            queryResultBuffer = null;
          }
        }

        public int size() {
          return foundCount;
        }

        // A stored procedure's row count is not taken from a count query, so only the end of the
        // result set ends the enumeration.
        public boolean hasMoreElements() {
          if (getSQLDataType() == 1) {
            // stored procedure: read until the result set runs out.
            return !done;
          }
          else {
            return (index < foundCount && !done);
          }
        }

        /**
         * Returns the node for the current row and advances the result set.
         */
        public Object nextElement() {
          try {

            String key = null;

            UpperCaseHashtable t = new UpperCaseHashtable();

            // BUILD WHERE CLAUSE FOR THIS INSTANCE.
            String[] keys = getKeyFields();
            StringBuffer where = new StringBuffer(40);
            Object o = null;

            // Builds the WHERE clause that identifies this row, which is also its cache key. For
            // key fields ID and REGION the result has the form "ID = ... AND REGION = ...".
            // Strings lose junk characters, other non-null values are passed on in their string
            // form, and nulls become "is" comparisons.
            for (int i = 0; i < keys.length; i++) {
              o = getFromResultSetOrHashTable( SQLOrgNode.getStrippedSqlColumnName(keys[i]), t, rs);
              if (o instanceof String) {
                o = Util.removeJunk("" + o);
              }
              else if (o == null || o instanceof Null) {
                // null values are kept as they are
              }
              else {
                // other values are compared in their string form.
                o = "" + o;
              }
              where.append( getSQLForQueryComponent(keys[i], o, false));
              if (i < keys.length-1) {
                  where.append(" AND ");
              }
            }
            key = new String(where);

            String displayNameField = getDisplayNameField();
            Object mockDisplayValue = getFromResultSetOrHashTable(getUserParameters().getVarNameFromAlias(displayNameField), t, rs);
            String mockDisplayName;
            if (mockDisplayValue instanceof String) {
              mockDisplayName = Util.removeJunk("" + mockDisplayValue);
            }
            else {
              mockDisplayName = "" + mockDisplayValue;
            }
            index++;

            // now get (should be in cache) and populate.
            SQLOrgNode node = null;
            // The node is looked up in the cache by that key, so repeated queries return the same
            // object for the same row. The display name is applied only when the node is newly
            // created.
            node = getOrgNodeFromWhereClause(key, mockDisplayName);

            long t1 = System.currentTimeMillis();
            node.populateFromResultSet(t, rs);
            long t2 = System.currentTimeMillis();
            timeToReadResultSet += (t2-t1);

            // The row is advanced only after the node has been populated from it. The statement is
            // closed as soon as no row is left, and done stops the enumeration even if foundCount
            // was larger.
            if (rs.next() == false) {
              rs.close();
              stmt.close();
              done = true;
            }

            // Each row's where-clause key is buffered. After the last row the buffer goes into the
            // query cache, so a later identical query can be served from the cache without the
            // database.
            if (buff) {
              queryResultBuffer.addItemToResults(new DynamicOrgNodeBagCachePointer(fParent, key));
              if (!hasMoreElements()) {
                // last row: store the buffered results in the cache
                close();
              }
            }

            return node;

          }
          catch (Exception se) {
            Debug.printStackTrace(se);
            throw new RespError(se);
          }
        }
      });
    }
  }


  /**
   * Enumerates all OrgNodes in this table matching the filter.  The filter is
   * given without the "WHERE" keyword, e.g. <tt>enumerateAllOrgNodes("population > 200000");</tt>
   * An empty filter returns all rows.
   *
   * @return the enumeration of all matching rows in this table.
   */
  public SizedEnumerationIfc enumerateAllOrgNodes(String filter) throws Exception {
    if (!isEnabled()) {
      return Util.getEmptyEnumeration();
    }
    return enumerateAllOrgNodesInternal(filter, true, true);
  }

  /**
   * Enumerates the OrgNodes matching the filter, optionally from the query cache,
   * and updates the cache statistics.
   */
  protected SizedEnumerationIfc enumerateAllOrgNodesInternal(String filter, boolean checkCache, boolean bufferResults)
      throws SQLException, DynamicOrgNodeException, Exception {

    SizedEnumerationIfc sei = null;

    String where = null;
    // An empty or null filter selects every row, apart from any restriction clause.
    if (filter == null || filter.equals("")) {
      where = "";
    }
    else {
      where = " WHERE " + getRealFilter(filter);
    }

    // The filter is already translated and prefixed with WHERE when it reaches the select query.
    String query = constructSQLSelectQuery(where, true, true);
    // Mirrors the select query without DISTINCT and ORDER BY, which do not change the count.
    String countQuery = "SELECT COUNT(*) FROM " + getFromClause() +
                        where + getSQLForRestrictClause(!where.equals("")) + getEndOfQuery();

    // A cache hit still counts toward the query statistics below.
    if (checkCache == true) {
      sei = enumerateQueryResultsFromCache(query);

      if (sei != null) {
        cacheQueryCount++;
        cacheOrgNodeCount += sei.size();
      }
    }

    if (checkCache == false || sei == null) {
      // for stored procedures the filter is the query itself.
      if (getSQLDataType() == 1) {
        sei = enumerateOrgNodesFromQuery(filter, countQuery, bufferResults);
      }
      else {
        sei = enumerateOrgNodesFromQuery(query, countQuery, bufferResults);
      }
    }

    queryCountForTimeInterval++;
    long now = System.currentTimeMillis();
    if ((now - lastTimeOfQuery)/1000 > getTimeIntervalForCacheStats()) {
      calculateAvgNumQueries();
    }

    queryCountForQueryInterval++;
    rowCount += sei.size();

    // The averages are recalculated when the query counter reaches the configured interval
    // exactly.
    if (queryCountForQueryInterval == getQueryIntervalForCacheStats()) {
      calculateAverageAndPercentages();
      calculateAvgTimeRequiredToExecuteQueryAndReadResults();
    }

    return sei;
  }

  // just puts in the bits needed by us to construct the query string we need.
  protected String constructSQLSelectQuery(String where, boolean andWhere, boolean orderBy) throws SQLException, DynamicOrgNodeException {

    // With andWhere false the restriction always gets an AND prefix. With andWhere true it gets
    // AND only after a non-empty where, and WHERE otherwise.
    String where2 = null;
    if (andWhere == false) {
      where2 = getSQLForRestrictClause(true);
    }
    else {
      where2 = getSQLForRestrictClause(!where.equals(""));
    }

    String orderby = null;
    if (orderBy == false) {
      orderby = "";
    }
    else {
      orderby = getSQLForOrderBy();
    }

    String q = "SELECT " + getDistinct() + getSQLFieldsSelectString() + " FROM " +
               getFromClause() + getRealFilter(where) + where2 + orderby + getEndOfQuery();

    return q;
  }

  /**
   * Enumerates all OrgNodes matching the filter; same as enumerateAllOrgNodes.
   *
   * @param regularExpression the filter, without the "WHERE" keyword.
   * @return the enumeration of matching OrgNodes.
   */
  public SizedEnumerationIfc enumerateRootOrgNodes(String regularExpression) throws Exception {
    return enumerateAllOrgNodes(regularExpression);
  }

  public String[] getProcedureMetaDataCache() {
    return procedureMetaDataCache;
  }
  public void setProcedureMetaDataCache(String[] pList) {
    procedureMetaDataCache = pList;
  }
  public int getProcedureMetaDataCacheSize() {
    return procedureMetaDataCacheSize;
  }
  public void setProcedureMetaDataCacheSize(int procedureMetaDataCacheSize) {
    this.procedureMetaDataCacheSize = procedureMetaDataCacheSize;
  }

  /**
   * Gets an array of supported metrics: MAX, AVG, MIN and COUNT.
   *
   * @return the supported metrics
   */
  public String[] getSupportedMetrics() {
    return new String[] { "MAX", "AVG", "MIN", "COUNT" };
  }

  /**
   * Gets the result of SELECTING some metric from the table.
   *
   * @param metric the metric expression to select, e.g. MAX(field).
   * @param filter the filter, without the "WHERE" keyword.
   * @return the value of the first column of the first row, or null if there is no row.
   */
  public Object getMetric(String metric, String filter) throws Exception {

    String where = null;
    if (filter == null || filter.equals("")) {
      where = "";
    }
    else {
      where = " WHERE " + getRealFilter(filter);
    }

    // The metric query reads from the table name, not from the configured from clause.
    String query = "SELECT " + metric + " FROM " + getTableName() +
                   where + getSQLForRestrictClause(!where.equals("")) + getEndOfQuery();

    JDBCVirtualStatement stmt = getVirtualConnection().createStatement();
    ResultSet rs = null;
    try {
      rs = stmt.executeQuery(query);
    }
    catch (SQLDataSourceException e) {
        Debug.printStackTrace(e);
        stmt.close();
        throw new SQLOrgNodeException("Could not get " + metric + " from " +
                        "SQLOrgNodeBag: " + this + ".  This shouldn't happen unless " +
                        "there is a database problem or a problem with the metric query.  " +
                        "SQL Exception was: " + e.getMessage());
    }

    // Only the first column of the first row is returned.
    if (rs.next()) {
      Object returnMe = rs.getObject(1);
      rs.close();
      stmt.close();

      return returnMe;
    }

    // otherwise... return null.  But be sure to close "rs"
    try {
      rs.close();
    }
    catch (Exception e) {
      Debug.printStackTrace(e);
      Debug.log("Warning - Could not close JDBC ResultSet: " + e.getMessage());
    }

    stmt.close();
    return null;
  }

  /**
   * Runs an UPDATE ... SET changes on the rows matching the filter.
   */
  public void executeBatchUpdate(String filter, String changes) throws Exception {

    String where = null;
    if (filter == null || filter.equals("")) {
      where = "";
    }
    else {
      where = " WHERE " + getRealFilter(filter);
    }

    // The changes text is inserted verbatim; only the filter has aliases replaced.
    String fullQuery = "UPDATE " + getTableName() + " SET " + changes + " " +
                       where + getSQLForRestrictClause(!where.equals("")) + getEndOfQuery();

    Properties p = getDbProperties();
    Object replicate = p == null ? null : p.get(REPLICATE_CHANGES_PROP);
    if (replicate != null && replicate.toString().toUpperCase().equals("TRUE")) {
      executeBatchUpdateWithReplication(fullQuery);
    }
    else {
      JDBCVirtualStatement stmt = getVirtualConnection().createStatement();
      try {
        stmt.executeUpdate(fullQuery);
      }
      catch (SQLDataSourceException e) {
        Debug.printStackTrace(e);
        stmt.close();
        throw new SQLOrgNodeException("Could not perform Batch Update on type " + getType().getName() +
                        ", table " + getTableName() + " setting " + changes + " on filter: " + filter +
                        ".  SQL Exception was: " + e.getMessage());
      }
      stmt.close();
    }

  }

  private void executeBatchUpdateWithReplication(String sql) throws Exception {
    String[] urls = getJDBCURLS();
    JDBCVirtualStatement stmt = null;
    boolean executed = false;
    Exception failure = null;
    HashMap seen = new HashMap();
    for (int i = 0; i < urls.length; i++) {
      String url = urls[i];

      if (isURLUnreachable(url)) {
        continue;
      }

      if (seen.containsKey(url)) {
        continue;
      }

      try {
        stmt = getVirtualConnection(url).createStatement();
        stmt.executeUpdate(sql);
        stmt.close();
        // Here a URL is marked seen only after success, so a duplicate entry of a failing URL is
        // tried again.
        seen.put(url, "1");
        executed = true;
      }
      catch (Exception e) {
        failure = e;
        Debug.printStackTrace(e);
        if (stmt != null) {
          stmt.close();
        }
        if (e.getMessage() != null && e.getMessage().indexOf("Could not connect") != -1) {
          addUnreachableURL(url);
        }
        Debug.printStackTrace(e);
      }
    }
    // Throws the last failure only if no URL ran the update.
    if (!executed && failure != null) {
      throw failure;
    }
  }


  /**
   * Allows batch deletion of a bunch of rows in a very SQL-like manner.
   */
  public void executeBatchDelete(String filter) throws Exception {

    // This filter is used as given, without alias translation, so it must name real fields.
    String where = null;
    if (filter == null || filter.equals("")) {
      where = "";
    }
    else {
      where = " WHERE " + filter;
    }

    String fullQuery = "DELETE FROM " + getTableName() +
                       where + getSQLForRestrictClause(!where.equals("")) + getEndOfQuery();

    Properties p = getDbProperties();
    Object replicate = p == null ? null : p.get(REPLICATE_CHANGES_PROP);
    if (replicate != null && replicate.toString().toUpperCase().equals("TRUE")) {
      executeBatchDeleteWithReplication(fullQuery);
    }
    else {

    JDBCVirtualStatement stmt = getVirtualConnection().createStatement();
    try {
      stmt.executeUpdate(fullQuery);
    }
    catch (SQLDataSourceException e) {
        Debug.printStackTrace(e);
        stmt.close();
        throw new SQLOrgNodeException("Could not perform Batch Delete on type " + getType().getName() +
                        ", table " + getTableName() + " on filter: " + filter + ".  SQL Exception was: " + e.getMessage());
    }
    stmt.close();
    }
  }

  private void executeBatchDeleteWithReplication(String sql) throws Exception {
    String[] urls = getJDBCURLS();
    JDBCVirtualStatement stmt = null;
    boolean executed = false;
    Exception failure = null;
    HashMap seen = new HashMap();
    for (int i = 0; i < urls.length; i++) {
      String url = urls[i];

      if (isURLUnreachable(url)) {
        continue;
      }

      if (seen.containsKey(url)) {
        continue;
      }

      try {
        stmt = getVirtualConnection(url).createStatement();
        stmt.executeUpdate(sql);
        stmt.close();
        seen.put(url, "1");
        executed = true;
      }
      catch (Exception e) {
        failure = e;
        Debug.println("Could not batch update for url " + url);
        if (e.getMessage() != null && e.getMessage().indexOf("Could not connect") != -1) {
          addUnreachableURL(url);
        }
        if (stmt != null) {
          stmt.close();
        }
        Debug.printStackTrace(e);
      }
    }
    // Throws the last failure only if no URL ran the delete.
    if (!executed && failure != null) {
      throw failure;
    }
  }


  // replication code
  /**
   * Clear out all unreachable URLs so we try all of them again.
   */
  public void clearUnreachableURLs() {
    synchronized(this) {
      unreachableURLs.clear();
    }
  }

  /**
   * Marks a replication URL as unreachable so it is skipped.
   */
  public void addUnreachableURL(String url) {
    synchronized(this) {
      unreachableURLs.put(url, "1");
    }
  }

  /**
   * Returns the map itself, not a copy, and without taking the lock.
   */
  HashMap getUnreachableURLs() {
    return unreachableURLs;
  }

  /**
   * Tells whether the URL has been marked as unreachable.
   *
   * @return true if the URL is marked unreachable, false otherwise.
   */
  public boolean isURLUnreachable(String url) {
    synchronized(this) {
      return unreachableURLs.containsKey(url);
    }
  }

  /**
   * Get a distinct set of rows from the database from the passed in select string
   */
  public Enumeration getDistinctRows(String sel) throws Exception {

    String fullQuery = "SELECT " + sel + " FROM " +
                       getFromClause() + getEndOfQuery();

    // note that we do NOT put this into the cache.

    JDBCVirtualStatement stmt = getVirtualConnection().createStatement();
    ResultSet rs = null;
    Hashtable vect = new Hashtable();
    try {
      rs = stmt.executeQuery(fullQuery);
      ResultSetMetaData rsmd = rs.getMetaData();
      int numOfColumns = rsmd.getColumnCount();
      Vector columnNames = new Vector();
      DynamicOrgNode fake = null;

      for (int i = 0; i < numOfColumns; i++) {
        columnNames.add(i, rsmd.getColumnName(i+1));
      }

      int count = 0;
      while (rs.next()) {
        // These nodes are neither cached nor given a bag. Rows are keyed by their position in the
        // result.
        fake = (SQLOrgNode)theType.instantiateOrgNode(orgNodeClassName);
        for (int i = 0; i < numOfColumns; i++) {
          fake.setVar( (String)columnNames.elementAt(i), rs.getObject(i+1));
        }
        vect.put(new Integer(count++), fake);
      }

    }
    catch (SQLDataSourceException e) {
        Debug.printStackTrace(e);
        throw new SQLOrgNodeException("Could not perform distinct query on type " + getType().getName() +
                        ", table " + getTableName() + " on query: " + sel + ".  SQL Exception was: " + e.getMessage());
    }
    finally {
      if (rs != null) {
        try {
          rs.close();
        }
        catch (Exception e1) {
          Debug.printStackTrace(e1);
          Debug.log("Warning - Could not close JDBC ResultSet: " + e1.getMessage());
        }
      }
      stmt.close();
    }
    return new SizedEnumeration(vect.elements(), vect.size());
  }

  /**
   * Returns whether the SQL handler for this backend supports subqueries.
   */
  public boolean supportsSubqueries() {
    SQLHandler handler = getSQLHandler();
    return handler.supportsSubqueries();
  }

  /**
   * Replaces field aliases in the filter by the real field names they map to.
   * Tokens that are not aliases are kept as they are.  If an alias lookup fails,
   * the filter is returned unchanged.
   */
  private String getRealFilter(String preReal) {

    // Loaded once per bag. Delimiters default to space, '=', '<' and '>'.
    if (filterTokenizingKeys == null) {
      filterTokenizingKeys = ConfigRepository.getProperty("server.props", "server.typefiltertokens", " =<>");
    }

    // Delimiters are returned as tokens so they are copied into the result unchanged. "Pop >
    // 200000" splits into "Pop", " ", ">", " ", "200000", and only "Pop" is replaced if it is an
    // alias.
    StringTokenizer st = new StringTokenizer(preReal, filterTokenizingKeys, true);
    String ret = new String();
    String tok = null;
    String realField = null;

    while (st.hasMoreTokens()) {
      try {
        tok = st.nextToken();
        realField = getUserParameters().getVarNameFromAlias(tok);
      }
      catch (Exception e2) {
        Debug.log("Problem getting " + tok + " from type " +
              getType().getName() +
              " in filter tokenizer. Got exception: " + e2.getMessage());
        Debug.printStackTrace(e2);
        // If any lookup fails, the whole original filter is returned, never a partially translated
        // one.
        return preReal;
      }
      // if the token is an alias, use the real name of that field.
      // otherwise it is a delimiter or something else.
      if (realField != null) {
        ret = ret + realField;
      }
      else {
        ret = ret + tok;
      }
    }

    return ret;
  }

  /**
   * Reflective access on this instance; throws if the field is not accessible.
   */
  public Object getField(Field f) throws Exception {
    return f.get(this);
  }

  public void setField(Field f, Object value) throws Exception {
    f.set(this, value);
  }
}
