package com.velvedex.response.dblayer;

import com.velvedex.common.datasource.JDBCVirtualConnection;
import com.velvedex.common.datasource.JDBCVirtualStatement;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.UpperCaseHashtable;
import com.velvedex.common.util.Utils;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.DynamicOrgNodeException;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespError;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.SQLHandler;
import com.velvedex.response.common.SQLOrgNodeException;
import com.velvedex.response.common.SQLOrgNodeIdentifier;
import com.velvedex.response.dsamediator.AndSearchConstraint;
import com.velvedex.response.dsamediator.SearchConstraint;
import com.velvedex.response.memento.Memento;
import com.velvedex.response.memento.SQLOrgNodeMemento;
import com.velvedex.response.memento.UnreadableMemento;
import com.velvedex.response.server.ServiceManager;

import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Org node backed by one database row. Its key is the SQL WHERE condition built from the key field
 * values, and its values are held in userParameterValues.
 */
public class SQLOrgNode
    extends DynamicOrgNode
    implements DebugIfc {
  /**
   * Column and parameter values keyed by name. This stays null until setAttribute or populate
   * first creates it.
   */
  private UpperCaseHashtable userParameterValues;

  /**
   * Set after updateBatch when the SQL handler reports a key field was changed, so getKey rebuilds
   * the WHERE clause instead of returning the stored one.
   */
  private boolean keyChanged = false;

  public SQLOrgNode() {
    super();
  }

  /**
   * Override to point to the specific SQLOrgNodeBag subclass
   *
   * @return String
   */
  public String getOrgNodeBagClassName() {
    return "com.velvedex.response.dblayer.SQLOrgNodeBag";
  }

  public String getMementoClassName() {
    return "com.velvedex.response.memento.SQLOrgNodeMemento";
  }

  public String getTypeCustomizationClassName() {
    return "com.velvedex.response.dblayer.SQLOrgNodeBagCustomization";
  }

  /**
   * Convenience method
   *
   * @return SQLOrgNodeBag
   */
  private SQLOrgNodeBag getSQLOrgNodeBag() throws DynamicOrgNodeException {
    return (SQLOrgNodeBag) getDynamicOrgNodeBag();
  }

  /**
   * Override the DynamicOrgNode base getKey() method to return the where
   * clause built from the values of all of the key fields.
   */

  public String getKey() {
    // The stored key is reused unless it is still the new-node placeholder or an update changed a
    // key field.
    if (!keyChanged) {
      String key = super.getKey();

      if (!key.equals("$$$Unnamed New OrgNode$$$")) {
        return key;
      }
    }

    StringBuffer buf = new StringBuffer();

    try {
      // Without a bag there are no key field definitions, so a fixed label is returned in place of
      // a WHERE clause.
      if (!isBagSet()) {
        return "New SQLOrgNode not in a database yet";
      }

      if (userParameterValues == null) {
        throw new SQLOrgNodeException(
            "Cannot retrieve SQLOrgNode because the key is not set.  This means your "
            + "Impact database has become corrupted.  Please contact technical support. "
            +
            "Error code: IEC-10017");
      }

      SQLOrgNodeBag bag = getSQLOrgNodeBag();
      String[] keyFields = bag.getKeyFields();

      Object value;

      // Every key field must have a value. Components are joined with AND, so two key fields give
      // "<first> AND <second>".
      for (int i = 0; i < keyFields.length; i++) {

        value = userParameterValues.get(keyFields[i]);

        if (value == null) {
          throw new SQLOrgNodeException(
              "Cannot create WHERE clause for SQLOrgNode because "
              + keyFields[i] + "was not set.  Make sure values are "
              + "set for all keys when created new SQLOrgNodes.");
        }

        buf.append(bag.getSQLForQueryComponent(keyFields[i], value, false));

        if (i < keyFields.length - 1) {
          buf.append(" AND ");
        }
      }
    }
    catch (Exception ex) {
      Debug.printStackTrace(ex);
      throw new RespError(ex);
    }

    String strBuf = new String(buf);

    // Stored so later calls return it directly until the next key change.
    super.setKey(strBuf);
    keyChanged = false;

    return strBuf;
  }

  /**
   * Convert Key to 2-d string array, useful for display.
   */
  public String[][] getNonSQLKey() {
    String key = getKey();
    String[][] returnArray = null;

    if ( (key == null) || key.equals("")) {
      return returnArray;
    }
    AndSearchConstraint cons = new AndSearchConstraint();
    try {
      // Parses the WHERE clause back into separate constraints. A key that fails to parse gives
      // null rather than an exception.
      cons.SetSearchConstraints(key);
    }
    catch (java.lang.StringIndexOutOfBoundsException err) {
      Debug.printStackTrace(err);
      Debug.log("SQLOrgNode.getNonSQLKey: problem parsing query: " +
                key);
      return null;
    }
    Enumeration enm = cons.enumerateSearchConstraints();
    SearchConstraint con = null;
    String variable = null;
    String value = null;

    // One row per constraint, with column 0 holding the variable and column 1 the value, both
    // converted with String.valueOf.
    returnArray = new String[cons.getEnumerationSize()][2];
    int count = 0;

    while (enm.hasMoreElements()) {
      con = (SearchConstraint) enm.nextElement();
      variable = String.valueOf(con.getVariable());
      value = String.valueOf(con.getValue());
      returnArray[count][0] = variable;
      returnArray[count][1] = value;
      count++;
    }
    return returnArray;
  }

  /**
   * Looks up the display name field through its alias. Returns null when there are no values or no
   * match, and lookupName takes that as the signal to populate.
   */
  private String getNameFromUserParameterValues() throws Exception {
    if (userParameterValues != null) {
      SQLOrgNodeBag dynamicOrgNodeBag = null;

      if (isBagSet()) {
        dynamicOrgNodeBag = getSQLOrgNodeBag();
      }
      else {
        // Use the standard SQLOrgNodeBag for this Type;

        dynamicOrgNodeBag = (SQLOrgNodeBag) getType().getStandardOrgNodeBag();
      }

      // Get the aliased parameter from the customization (display name
      // field), and use it to look in userParameterValues.  A Null answer
      // is returned to signify we could not get the name.

      Object name = userParameterValues.
          get(dynamicOrgNodeBag.getCustomization().getUserParameters().getVarNameFromAlias(
          dynamicOrgNodeBag.getDisplayNameField()));

      if (name != null) {
        return name + "";
      }
    }
    return null;
  }

  /**
   * lookupName
   *
   * @return String
   */

  protected String lookupName() throws Exception {
    // Reads the key field directly, not getKey(), so no WHERE clause is rebuilt here.
    if (key.equals("$$$Unnamed New OrgNode$$$")) {
      return "New SQLOrgNode not in a database yet";
    }

    if (!isBagSet()) {
      return "Unpopulated " + key;
    }

    // If we have user parameter values, and they include one with
    // the name of that which is supposed to be the destination of an alias
    // from DISPLAY_NAME, that will be our answer.

    String name = getNameFromUserParameterValues();

    // The database is queried only when the held values lack the display name. The result can
    // still be null after populating.
    if (name == null) {
      // Need to populate

      populate();

      name = getNameFromUserParameterValues();
    }

    return name;
  }

  /**
   * populate
   */

  protected void populate() throws Exception {
    // Loads the row matching the key's WHERE clause, and does nothing once the node is populated.
    if (isPopulated()) {
      return;
    }

    if (!isBagSet()) {
      throw new RespException("Attempt to populate SQLOrgNode with no bag set.");
    }

    SQLOrgNodeBag bag = getSQLOrgNodeBag();

    StringBuffer buf;

    buf = new StringBuffer();
    buf.append(" WHERE ");
    buf.append(getKey());

    String query_str = bag.constructSQLSelectQuery(new String(buf), false,
                                                   false);

    // Database populating goes on here

    ResultSet rs = null;
    JDBCVirtualConnection con = bag.getVirtualConnection();
    JDBCVirtualStatement stm = null;

    // The statement is created and used while holding the connection's monitor, so callers that
    // synchronize on it do not interleave.
    synchronized (con) {
      stm = con.createStatement();

      rs = stm.executeQuery(query_str);

      // When no row matches, the result set and statement are closed before throwing. A failed
      // result set close is only logged.
      if (! (rs.next())) {
        try {
          rs.close();
        }
        catch (Exception ex) {
          Debug.printStackTrace(ex);
          Debug.log("Warning - Could not close JDBC ResultSet: " +
                    ex.getMessage());
        }

        stm.close();
        throw new SQLOrgNodeException(
            "Could not retrieve name of object from key: " + getKey()
            + " from " + "SQLOrgNodeBag: " + bag);
      }

      // Add data to user parameters
      if (userParameterValues == null) {
        userParameterValues = new UpperCaseHashtable();
      }
      // Only the first matching row is read.
      populateFromResultSet(userParameterValues, rs);

      rs.close();
      stm.close();
    }

    // End database populating
  }

  /**
   * internalSetVar
   *
   * @param aliasName String
   * @param value Object
   */

  protected void internalSetVar(String aliasName, Object value) throws Exception {
    if (isBagSet()) {
      // Values for fields the bag excludes are dropped without error. Without a bag, the value is
      // stored under the given name.
      if (getSQLOrgNodeBag().getExclude(aliasName) == false) {
        super.internalSetVar(aliasName, value);
      }
    }
    else {
      setAttribute(aliasName, value);
    }
  }

  /**
   * isBatchUpdateSupported
   *
   * @return boolean
   */

  public boolean isBatchUpdateSupported() {
    return true;
  }

  /**
   * updateBatch
   *
   * @param ht Hashtable
   */

  protected void updateBatch(Hashtable ht) throws Exception {
    if (this.getKey() == null) {
      throw new SQLOrgNodeException("Attmept to update SQL OrgNode with no key set.");
    }

    SQLOrgNodeBag bag = getSQLOrgNodeBag();
    SQLHandler handler = bag.getSQLHandler();

    // The update uses the current key before the cache reset. Clearing populated and recording
    // keyChanged make the next read re-query and the next getKey rebuild the clause.
    handler.update(bag, ht, userParameterValues, this.getKey());
    bag.resetCache();
    keyChanged = handler.isKeyChanged();
    populated = false;
    bag.updateCount++;
    // Integer seconds since the last update, for example 60999 ms gives 60, which does not exceed
    // an interval of 60.
    if ( (System.currentTimeMillis() - bag.lastTimeOfUpdate) / 1000 >
        bag.getTimeIntervalForCacheStats()) {
      bag.calculateAvgNumUpdates();
    }
  }

  /**
   * Clean-up hook for the SQL column name.  Currently the column is
   * returned unchanged.
   *
   * @param col String
   * @return String
   */
  String getStrippedColumnName(String col) {
    return getStrippedSqlColumnName(col);
  }

  static String getStrippedSqlColumnName(String col) {
    // We do not clean up any columns with 'links' - these are used to
    // specify a second table to join to for legacyDB Join types.

    if ( (col.toUpperCase().startsWith("LINKS.")) ||
        (col.toUpperCase().startsWith("LINKS["))) {
      return col;
    }
    else {
      return col;
    }
  }

  protected void populateFromResultSet(UpperCaseHashtable atts, ResultSet rs) throws
      Exception {
    // Adopts the given table as this node's values. Every SQL field of the bag is read, and one
    // failing column aborts with the column and type named.
    userParameterValues = atts;

    SQLOrgNodeBag bag = getSQLOrgNodeBag();

    // Finally, add the retrieved attributes to the Node's Hashtable.
    java.util.Enumeration enm = com.velvedex.common.util.Utils.
                                enumerateStrings(bag.getSQLFields());
    String colName;

    while (enm.hasMoreElements()) {
      colName = getStrippedSqlColumnName(enm.nextElement() + "");

      try {
        bag.getFromResultSetOrHashTable(colName, atts, rs);
      }
      catch (Exception ex) {
        Debug.printStackTrace(ex);
        throw new SQLOrgNodeException(
            "Could not retrieve value for column: " + colName
            + " in Type " + getType() + ": " + ex.getMessage());
      }
    }
    super.populate();
  }

  /**
   * Generates a memento for this SQLOrgNode if one has not been created
   * already.
   *
   * @return a Memento representing this SQLOrgNode
   * @throws Exception
   */
  public Memento getMemento() throws Exception {
    // A memento is built once and then reused.
    if (memento != null) {
      return memento;
    }

    SQLOrgNodeMemento newMem = null;
    try {
      // Any Throwable yields an UnreadableMemento. That memento is not cached, so later calls try
      // again.
      newMem = new SQLOrgNodeMemento(this);
    }
    catch (Throwable ex) {
      String msg = "DynamicOrgNode could not get memento for SQLOrgNode: " +
          ex.getMessage();
      Debug.log(msg);
      ServiceManager.logMessage("ActionTreeLogger", msg);

      Debug.printStackTrace(ex);

      return new UnreadableMemento(
              "Could not access data from database.  Please check error log.");
    }

    memento = newMem;
    DynamicOrgNode tmpDyn = null;

    // The cached copy of this node shares the same memento.
    if ( (tmpDyn = getFromCache()) != null) {
      tmpDyn.memento = memento;
    }

    return newMem;
  }

  /**
   * acceptMemento
   *
   * @param mem Memento
   * @throws Exception
   */
  public void acceptMemento(Memento mem) throws Exception {
    super.acceptMemento(mem);

    if (isBagSet()) {
      // The flag stays on while the batch runs synchronously on this thread, and
      // updateBatchMemento clears it afterwards.
      setUpdateFromMemento(true);
      updateBatchMemento();
    }
  }

  private void updateBatchMemento() {
    (new BatchUpdater()).run();
    setUpdateFromMemento(false);
  }

  /**
   * Set an attribute for the OrgNode, explicitly using the name of the name=
   * value pair, instead of relying on the Alias of the Name, since more than
   * one name can map to the same Alias.
   *
   * @param name String
   * @param value Object
   */
  protected void setAttribute(String name, Object value) throws Exception {
    if (name == null) {
      throw new RespException(
          "Attempt to set user parameter with null parameter name.  Value: " +
          value);
    }

    // Null values are stored as an empty string.
    if (value == null) {
      value = "";
    }

    if (userParameterValues == null) {
      userParameterValues = new UpperCaseHashtable();
    }

    userParameterValues.put(name, value);

    // Keeps an existing memento in step with the new value.
    if (memento != null) {
      ( (SQLOrgNodeMemento) memento).setVar(name, value);
    }
  }

  /**
   * Retrieve the attribute by the name given in the Fields= name= value pair
   *
   * @param name String
   * @return Object
   */
  public Object getAttribute(String name) throws Exception {
    if (! (isValid())) {
      // An invalid node is dropped from the bag cache, but its values are still read here.
      getDynamicOrgNodeBag().removeFromCache(this);
    }
    if ( (! (isPopulated())) && (isBagSet())) {
      populate();
    }

    return userParameterValues.get(name);
  }

  /**
   * enumerateAttributeNames
   * Overrides the standard DynamicOrgNode, since many attributes might map
   * to the same name, and we need to return all of them.
   * @return Enumeration
   */

  public SizedEnumerationIfc enumerateAttributeNames() throws
      DynamicOrgNodeException {
    return Utils.enumerateStrings(getSQLOrgNodeBag().getAliasedFields());
  }

  /**
   * getOrgNodeIdentifier
   *
   * @return OrgNodeIdentifier
   */

  public OrgNodeIdentifier getOrgNodeIdentifier() throws Exception {
    return new SQLOrgNodeIdentifier(this);
  }

  public String getAggregateFilter(String aggBagFilter, String childBagFitler) {
    // Each filter is parenthesized so an OR inside it keeps its meaning, for example "( a=1 OR b=2
    // ) AND ( c=3 )".
    return new StringBuffer().
        append("( ").append(aggBagFilter).append(" ) AND ( ").
        append(childBagFitler).append(" )").toString();
  }

}
