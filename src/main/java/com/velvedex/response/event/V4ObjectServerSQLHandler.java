/*
 * Adapts the generic SQL handler to an event store whose rows can be addressed by an Identifier
 * column. Deletes by identifier issue a "delete from <table> via '<id>'" statement. Updates build
 * their set clause from the changed fields, leaving out the primary-key columns that the catalog
 * reports. Inserts first apply default event fields and then build any missing Identifier from
 * Node, Agent and Summary. String values pass through escape before they are quoted into a
 * statement.
 */
package com.velvedex.response.event;

import com.velvedex.common.datasource.JDBCVirtualConnection;
import com.velvedex.common.datasource.JDBCVirtualStatement;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.response.common.SQLHandler;
import com.velvedex.response.common.SQLSchemaDiscovererIfc;
import com.velvedex.response.common.V4SQLSchemaDiscoverer;
import com.velvedex.response.dblayer.SQLOrgNodeBag;
import com.velvedex.response.dblayer.UserParameters;
import com.velvedex.response.dsamediator.SearchConstraint;
import com.velvedex.response.javacc.VMEParser;
import com.velvedex.response.trigger.EventContainer;

import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class V4ObjectServerSQLHandler extends SQLHandler {
  boolean       insertNulls        = false;

  /**
   * Column name used both as the criteria prefix that selects identifier-based deletes and as the
   * event variable that holds the row key.
   */
  static final String IDENTIFIER = "Identifier";

  /**
   * One instance per handler, overwritten by each identifier-based delete when it parses that
   * call's criteria.
   */
  protected SearchConstraint sc = new SearchConstraint();

  public void deleteRowViaJDBC(String criteria, JDBCVirtualConnection con,
                               String typeName, boolean not) throws ObjectServerDriverException {

    // Only criteria that begin with Identifier take the via path: sc parses them, and the parsed
    // value, cast to String, is escaped into the via quotes. All other criteria go to the
    // inherited delete.
    if (criteria.startsWith(IDENTIFIER)) {
      sc.setFromString(criteria);
      String val = (String) sc.getValue();
      issueUpdateStatement(con, "delete from " + typeName + " via '" + escape(val) + "';");
    } else
      super.deleteRowViaJDBC(criteria, con, typeName, not);
  }

  public void deleteRowViaIdentifier(String identifier,
                                     JDBCVirtualConnection con, String typeName) throws ObjectServerDriverException {
    issueUpdateStatement(con, "delete from " + typeName + " via '" + escape(identifier) + "';");
  }

  /**
   * Runs Utils.addEscapeChars twice, first for backslash (92) and then for single quote (39), both
   * times with backslash as the escape character. The backslash pass comes first so that
   * backslashes added by the quote pass are not doubled again.
   */
  public String escape(String text) {
    return Utils.addEscapeChars(Utils.addEscapeChars(text, (char) 92, (char) 92), (char) 39, (char) 92);
  }

  public boolean getUseSeparateSyntaxForInsert() {
    return true;
  }

  public void update(SQLOrgNodeBag cb,
                     Hashtable updatedFields,
                     Hashtable originValues, String whereClause) throws
      Exception
  {
    String updateString = " ";

    Enumeration keys = updatedFields.keys();

    Object val = null;
    Object id = null;
    Object key = null;

    String used_fields[] = cb.getSQLFields();
    String keyFields[] = cb.getKeyFields();
    Vector PKs = new Vector();

    String tableName = cb.getTableName();

    // The table name must hold an owner and a table separated by a dot, or the second nextToken
    // throws. For example, mydb.events gives the quoted, upper-cased literals 'MYDB' and 'EVENTS'
    // for the catalog query.
    StringTokenizer tokenz = new StringTokenizer(tableName, ".");

    String tableOwner = tokenz.nextToken();
    tableOwner = "'" + tableOwner.toUpperCase() + "'";

    tableName = tokenz.nextToken();
    tableName = "'" + tableName.toUpperCase() + "'";

    JDBCVirtualConnection conn = cb.getVirtualConnection();
    JDBCVirtualStatement stmt = conn.createStatement();

    String q = "select column_name from catalog.columns where TABLE_NAME = "
        + tableName + " and DB_NAME = " + tableOwner
        + " and IS_PRIMARY_KEY = TRUE";

    ResultSet primaryKeyResults = stmt.executeQuery(q);

    // PKs holds the column names exactly as the catalog returns them, and the later PKs.contains
    // check is case-sensitive, unlike the field matches below.
    while (primaryKeyResults.next())
      PKs.add(primaryKeyResults.getObject(1));

    for (int i = 0; keys.hasMoreElements(); i++) {
      id = keys.nextElement();
      val = updatedFields.get(id);
      // Each updated field that is also one of the bag's SQL fields, matched ignoring case, has
      // its new value copied into originValues under the updated field's own key.
      for (int ii = 0; ii < used_fields.length; ii++)
        if (((String) id).equalsIgnoreCase(used_fields[ii]))
          originValues.put(id, val);
      // Any updated field that matches a key field, ignoring case, sets keyChanged; this method
      // never clears it.
      for (int ii = 0; ii < keyFields.length; ii++)
        if (((String) id).equalsIgnoreCase(keyFields[ii])) {
          keyChanged = true;
        }

      // Values default to an escaped, single-quoted string. Integer and Long are written bare, and
      // a Date becomes whole seconds since the epoch, so 1500 ms gives 1 followed by a space.
      String value = "'" + escape(String.valueOf(val)) + "'";
      if ( (val instanceof Integer) || (val instanceof Long))
        value = val + "";
      else if (val instanceof java.util.Date) {
        long t = ( (java.util.Date) val).getTime();
        t = t / 1000;
        Long L = new Long(t);
        value = L + " ";
      }

      // primary key columns are never part of the set clause
      if (!PKs.contains(id))
        updateString += id + " = " + value + ", ";

    }

    // Strips the trailing comma and space. At least one non-key column must have been added,
    // because with only the leading space the length is 1 and substring(0, -1) throws.
    updateString = updateString.substring(0, updateString.length() - 2);
    String query = "update " + cb.getTableName() + " set "
        + updateString + " where " + whereClause + cb.getEndOfQuery();

    // The update and the statement close run while holding the connection's monitor, so they
    // cannot interleave with other code that locks the same connection object.
    synchronized (conn) {
      stmt.executeUpdate(query);
      stmt.close();
    }

  }

  /**
   * Builds defaults for Manager, Agent, OwnerUID and Tally and hands them to
   * ensureEventIsPopulated. The Identifier is set only afterwards, so its expression reads the
   * event after the defaults step has run.
   */
  protected void processBeforeInsert(VarGetSettable eventvarlist,
                                     UserParameters uparams) throws Exception {

    Object o = null;

    EventContainer defaultsEvent = new EventContainer();
    try {
      defaultsEvent.setVar("Manager", "Omnibus");
      defaultsEvent.setVar("Agent", "Impact");
      defaultsEvent.setVar("OwnerUID", new Integer(65534));
      defaultsEvent.setVar("Tally", new Integer(1));
    } catch (ObjectServerDriverException osde) {
      // Driver exceptions pass through unchanged; any other failure while setting defaults is
      // logged and wrapped.
      throw osde;
    }
    catch (Exception ex) {
      Debug.printStackTrace(ex);
      throw new ObjectServerDriverException("Exception while setting default event in ObjectServerDriver: "
                                            + ex.getMessage());
    }

    ensureEventIsPopulated(eventvarlist, defaultsEvent, uparams);
    setIdentifierForEvent(eventvarlist);
  }

  /**
   * Keeps an existing string Identifier. Otherwise it evaluates Node + Agent + Summary against the
   * event with VMEParser and stores the result, turning any parse or set failure into
   * ObjectServerDriverException.
   */
  protected void setIdentifierForEvent(VarGetSettable event) throws ObjectServerDriverException {
    Object finalVal = null;
    String exp = null;
    try {
      finalVal = (String) event.getVar(IDENTIFIER);
    } catch (Exception ex) {
      // a missing or non-string Identifier is rebuilt below
    };

    if (finalVal == null) {
      // Construct Identifier Value to insert

      exp = "Node + Agent + Summary";

      try {
        finalVal = VMEParser.parseExpression(exp, event);
        // Concatenation turns any result into a String, and a null result becomes the text null.
        finalVal = finalVal + "";
      } catch (Exception ex) {
        Debug.printStackTrace(ex);
        throw new ObjectServerDriverException(
            "Could not insert new event: Error while constructing Identifier field.  Please check the Identifier expression.  Error: " +
            ex.getMessage());
      }
      try {
        event.setVar(IDENTIFIER, finalVal);
      } catch (Exception ex) {
        throw new ObjectServerDriverException("Could not set Identifier: " +
                                              ex.getMessage());
      }
    }

  }

  public boolean insertWithNulls() {
    return false;
  }

  /**
   * Creates the V4 schema discoverer on first use and returns that same cached instance
   * afterwards.
   */
  public SQLSchemaDiscovererIfc getSQLSchemaDiscoverer() {
    if(sqlSchemaDiscoverer == null)
        sqlSchemaDiscoverer = new V4SQLSchemaDiscoverer();
    return sqlSchemaDiscoverer;
  }
}
