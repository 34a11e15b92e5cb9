package com.velvedex.response.event;

import com.velvedex.common.datasource.JDBCVirtualConnection;
import com.velvedex.common.datasource.JDBCVirtualStatement;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.ObjectServerSQLSchemaDiscoverer;
import com.velvedex.response.common.SQLHandler;
import com.velvedex.response.common.SQLSchemaDiscovererIfc;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.SQLOrgNodeBag;
import com.velvedex.response.dblayer.UserParameters;
import com.velvedex.response.dsamediator.SearchConstraint;
import com.velvedex.response.javacc.VMEParser;
import com.velvedex.response.trigger.EventContainer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Issues ObjectServer-specific SQL. Deletes and updates keyed on Identifier use the "via" form
 * instead of a where clause, and inserts get default fields and a generated Identifier first.
 */
public class ObjectServerSQLHandler
    extends SQLHandler
    implements DebugIfc
{
  boolean insertNulls = false;

  final static String IDENTIFIER = "Identifier";

  // this is whether we want to use the 'separate' syntax
  // i.e.
  // insert into <table> (col1, col2, col3) values ('a', 'b', 'c');
  //
  // the alternative is to use the standard syntax:
  // insert into <table> values ('a', 'b', 'c');
  //
  // in this second case all the columns and their types are assumed to
  // be fixed and known.
  final static boolean seperateSyntax = ConfigRepository.getBooleanProperty("server.props", "server.objectserver.useseparatesyntaxforinserts", true);

  protected SearchConstraint sc = new SearchConstraint();

  public ObjectServerSQLHandler()
  {
    super();
  }

  /**
   * Where clauses on the Identifier field are turned into a
   * 'delete via' statement; all others use the default handling.
   */
  public void deleteRowViaJDBC(String whereClause, JDBCVirtualConnection conn, String tabName, boolean oneRowAtATime) throws ObjectServerDriverException
  {
    // This is a case-sensitive prefix test on the raw clause. Any other clause goes to the
    // superclass unchanged.
    if (whereClause.startsWith(IDENTIFIER))
    {
      sc.setFromString(whereClause);
      String value = (String)sc.getValue();
      String updateSQL = "delete from " + tabName + " via '" + escape(value) + "';";
      issueUpdateStatement(conn, updateSQL);
    }
    else
      super.deleteRowViaJDBC(whereClause, conn, tabName, oneRowAtATime);
  }

  /**
   * Deletes the row whose Identifier is keyValue, using the given connection.
   */
  public void deleteRowViaIdentifier(String keyValue, JDBCVirtualConnection conn, String tabName) throws ObjectServerDriverException
  {
    String updateSQL = "delete from " + tabName + " via '" + escape(keyValue) + "';";
    issueUpdateStatement(conn, updateSQL);
  }

  /**
   * This method takes the via clause string and escapes any occurrences of
   * the character, to prevent anyone sql injecting.
   * Note that we have to use SQL escaping syntax for Objectserver.
   *
   * @param String viaClause, which should be a string which will be inserted  e.g. update table via <viaString> set ...
   */
  public String escape(String viaClause)
  {
    // Order matters: backslashes are escaped before quotes, otherwise the backslash added in front
    // of each quote would be doubled again on the second pass.
    String m = Utils.addEscapeChars(viaClause, '\\', '\\');
    return Utils.addEscapeChars(m, '\'', '\\');
  }

  protected boolean getUseSeparateSyntaxForInsert()
  {
    return seperateSyntax;
  }

  protected void processBeforeInsert(VarGetSettable valueMap, UserParameters userParams) throws Exception
  {
    EventContainer loc = new EventContainer();
    try
    {
      // These are only default values. They are handed to ensureEventIsPopulated together with the
      // caller's event.
      loc.setVar("Manager", "Omnibus");
      loc.setVar("Agent", "Impact");
      loc.setVar("OwnerUID", new Integer(65534));
      loc.setVar("Tally", new Integer(1));
    }
    catch (ObjectServerDriverException osde)
    {
      throw osde;
    }
    catch (Exception e)
    {
      Debug.printStackTrace(e); // should never happen!
      throw new ObjectServerDriverException("Exception while setting default event in ObjectServerDriver: " + e.getMessage());
    }

    // This must stay ahead of setIdentifierForEvent, which reads Node, Agent and Summary from the
    // same map.
    ensureEventIsPopulated(valueMap, loc, userParams);

    setIdentifierForEvent(valueMap);
  }

  /**
   * Only a null Identifier triggers generation; an empty string is kept as supplied. A failure
   * while reading the field counts as absent.
   */
  protected void setIdentifierForEvent(VarGetSettable allMap) throws ObjectServerDriverException
  {
    String fields = null;
    try
    {
      fields = (String)allMap.getVar("Identifier");
    }
    catch (Exception p_originalException)
    {
    }

    if (fields == null)
    {
      // no Identifier supplied, so build one from Node, Agent and Summary
      fields = "Node + Agent + Summary";

      Object identifier = "";
      try
      {
        identifier = VMEParser.parseExpression(fields, allMap);
        // The concatenation forces a String, so a null result is stored as "null".
        identifier = "" + identifier; // convert to string
      }
      catch (Exception p_originalException)
      {
        Debug.printStackTrace(p_originalException);
        throw new ObjectServerDriverException("Could not insert new event: Error while constructing Identifier field.  Please check the Identifier expression.  Error: " + p_originalException.getMessage());
      }

      // set the Identifier on the event passed in
      try
      {
        allMap.setVar("Identifier", identifier);
      }
      catch (Exception p_originalException)
      {
        throw new ObjectServerDriverException("Could not set Identifier: " + p_originalException.getMessage());
      }
    }
  }

  public boolean insertWithNulls()
  {
    return false;
  }

  public void update(SQLOrgNodeBag bag,
                     Hashtable tagValues,
                     Hashtable nodeLib,
                     String viaClause) throws Exception
  {
    // The leading space and the ", " after each pair are trimmed two characters at a time below.
    // If no pair is added (an empty table, or only Identifier), the string stays at length 1 and
    // substring(0, -1) throws.
    String updateStatementString = " ";
    Enumeration keys = tagValues.keys();
    Object tmpObjKey = null;
    Object tmpObjValue = null;
    Object tmpKey = null;
    String[] tags = bag.getSQLFields();
    String[] keyTags = bag.getKeyFields();

    while (keys.hasMoreElements())
    {
      String key = (String)keys.nextElement();
      Object value = tagValues.get(key);

      for (int i = 0; i < tags.length; i++)
        if (key.equalsIgnoreCase(tags[i]))
          nodeLib.put(key, value);

      for (int i = 0; i < keyTags.length; i++)
        if (key.equalsIgnoreCase(keyTags[i]))
          keyChanged = true;

      // Only Integer values go unquoted. Long, Double and other types are escaped and sent as
      // quoted strings.
      String val = '\'' + escape("" + value) + '\'';
      if (value instanceof Integer)
        val = "" + value;

      // never update identifier!
      if (!key.equalsIgnoreCase(IDENTIFIER))
        updateStatementString += key + " = " + val + ", ";

    }

    updateStatementString = updateStatementString.substring(0, updateStatementString.length() - 2);

    String updateStatement = null;

    // The via form is used only when the clause splits into exactly two tokens on "=" and the
    // first starts with Identifier. The second token is copied verbatim, quotes included:
    // "Identifier='abc'" becomes "update T via 'abc' set ...". A value containing "=" gives three
    // tokens and falls back to the where form.
    StringTokenizer tokens = new StringTokenizer(viaClause, "=");
    int numTokens = tokens.countTokens();
    String firstHalf = tokens.nextToken();
    if (firstHalf.startsWith(IDENTIFIER) && numTokens == 2)
    {
      updateStatement = "update " + bag.getTableName() + " via " + tokens.nextToken() + " set " + updateStatementString + bag.getEndOfQuery();
    }
    else
      updateStatement = "update " + bag.getTableName() + " set " + updateStatementString + " where " + viaClause + bag.getEndOfQuery();

    JDBCVirtualConnection conn = bag.getVirtualConnection();
    // Holding the connection's lock serialises this statement with other users of the same shared
    // connection.
    synchronized (conn)
    {
      JDBCVirtualStatement st = conn.createStatement();
      st.executeUpdate(updateStatement);
      st.close();
    }
  }

  public SQLSchemaDiscovererIfc getSQLSchemaDiscoverer()
  {
    // The discoverer is created on the first call and reused after that.
    if (sqlSchemaDiscoverer == null)
      sqlSchemaDiscoverer = new ObjectServerSQLSchemaDiscoverer();
    return sqlSchemaDiscoverer;
  }
}
