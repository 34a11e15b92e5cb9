/*
 * Builds and runs Oracle SQL for the SQLHandler base. Updates go through update. Inserts go
 * through getInsertSQLForNewObject, which converts each column with getSQLForObject and then
 * assembles the text in getInsertSQLWithColumnOrder. CLOB columns take a two-step path:
 * getSQLForObject records the value in clobPairs and emits empty_clob(), then the builder wraps
 * the insert in a PL/SQL block that returns the new LOB locators and appends the recorded text.
 * All conversions must therefore run before the builder, and both the builder and the insert error
 * path clear clobPairs.
 */
package com.velvedex.response.common;

import com.velvedex.common.datasource.JDBCVirtualConnection;
import com.velvedex.common.datasource.JDBCVirtualStatement;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Null;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.response.dblayer.SQLOrgNodeBag;
import com.velvedex.response.dblayer.UserParameters;
import com.velvedex.response.dblayer.UserParametersWithDefaults;
import com.velvedex.response.event.ObjectServerDriverException;

import java.sql.Clob;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *
 * Refer to class SQLHandler for an overview on the classes in the this
 * package.
 *
 * @see com.velvedex.response.common.SQLHandler , for an overview
 *
 */
public class OracleSQLHandler
    extends SQLHandler {

  /**
   * Maps a CLOB column name to the value waiting to be written into it. It is filled during
   * conversion and emptied once the insert text is built; as instance state it is shared by every
   * insert built through this handler.
   */
  private Hashtable clobPairs = new Hashtable();

  /**
   * Always true, so inserts always name their columns and take the builder that handles CLOB data.
   */
  protected boolean getUseSeparateSyntaxForInsert() {
    return true;
  }

  public OracleSQLHandler() {
  }

  /**
   * Update values into the database.
   *
   * @param onb The node bag describing the table and connection to update.
   * @param db_updated_values The values that will actually be updated.
   * @param fieldValues The current field values; updated SQL fields are stored here.
   * @param where_clause The condition selecting the row to update.
   */
  public void update(SQLOrgNodeBag onb, Hashtable db_updated_values,
                     Hashtable fieldValues
                     , String where_clause) throws Exception {
    // Set when any column in the table's schema is a CLOB, not only when a CLOB value is being
    // updated; it switches the statement to the rowid form below.
    boolean booleanLobData = false;
    String setClause = " ";
    Enumeration e = db_updated_values.keys();

    String fields[] = onb.getSQLFields();
    String keyfields[] = onb.getKeyFields();
      Hashtable clobUpdateStatements = new Hashtable();

      UserParameters uP = onb.getUserParameters();
      uP.getUserParameterNames();
      int types[] = uP.getUserParameterTypes();

      // type id 11 marks a CLOB column
      for (int d=0; d < types.length; d++) {

        if(types[d]==UserParameters.CLOB_TYPE) {
          booleanLobData = true;
        }
      }

    while (e.hasMoreElements()) {
      String next = (String) e.nextElement();
      Object nextObj = db_updated_values.get(next);


        // if db_updated_value is lobData set booleanLobData to true
      if (nextObj instanceof Clob && booleanLobData) {

        // Reads the value held in fieldValues before the loop below overwrites it with the new
        // one, so the extra condition matches the row's current CLOB text; that held value must be
        // a String. For a held value abc in column NOTES it yields dbms_lob.substr(NOTES,3,1) =
        // 'abc'.
        String clobUpdate = (String)fieldValues.get(next);
        clobUpdateStatements.put(next, " dbms_lob.substr("+next+","+  clobUpdate.length() +","+1+")"+
             " = "+"'"+escape(clobUpdate)+"'");
      }


      // Names are matched ignoring case, and only names that are SQL fields of the node bag are
      // copied into fieldValues.
      for (int fieldCount = 0; fieldCount < fields.length; fieldCount++) {
        if (next.equalsIgnoreCase(fields[fieldCount])) {
          fieldValues.put(next, nextObj);
        }
      }

      // Naming any key field sets the inherited keyChanged flag, whether or not the value actually
      // differs.
      for (int kc = 0; kc < keyfields.length; kc++) {
        if (next.equalsIgnoreCase(keyfields[kc])) {
          keyChanged = true;
        }
      }
              // removing the quotes around an integer values..

              String nextOb = "'"+nextObj+"'";
              // Integer, Long, Float and Double values are written bare, and dates go through
              // formatDate. A Clob is read in full with getSubString starting at position 1.
              // Everything else, Clob text included, is escaped and quoted.
              if((nextObj instanceof java.lang.Integer || nextObj instanceof java.lang.Long || nextObj instanceof java.lang.Float || nextObj instanceof java.lang.Double)) {
                nextOb = ""+nextObj;
              } else if(nextObj instanceof Date){
                nextOb = formatDate(nextObj);
              } else {
                // To put a string with quotes.....
                nextOb = (nextObj instanceof Clob)
                    ? ((Clob) nextObj).getSubString(1, (int) ((Clob) nextObj).length())
                    : nextObj+"";
                  nextOb = "'"+escape(nextOb)+"'";
              }

      setClause = setClause + next + " = " + nextOb + ", ";
    }

    // trim the last comma.
    setClause = setClause.substring(0, setClause.length() - 2);

    // The trim above needs at least one updated value; with none, setClause is a single space and
    // substring throws. This plain form is kept when the schema has no CLOB column.
    String statement = "update " + onb.getTableName() +
        " set " +
        setClause  + " where " +
        where_clause +
         onb.getEndOfQuery();


    if(booleanLobData){

      String str="";
      Enumeration en1 = clobUpdateStatements.keys();

      while(en1.hasMoreElements()) {
        str = str + " and "+(String)clobUpdateStatements.get(en1.nextElement());
      }

      // With CLOB columns the update targets the one row whose rowid the subquery finds. The
      // subquery uses where_clause plus one and-condition per updated CLOB column, and the
      // end-of-query text sits inside it, before those conditions.
      statement = "update " + onb.getTableName() +
          " set " +
          setClause  + " where "+
              " rowid = " +
          "( select rowid from " +onb.getTableName() +
          " where "+
              where_clause+ onb.getEndOfQuery()+""+str+")";
      clobUpdateStatements.clear();
    }

    JDBCVirtualConnection provisional_vcon = onb.getVirtualConnection();

    // Locks the shared virtual connection, so creating, running and closing this statement does
    // not interleave with other code synchronizing on the same connection.
    synchronized (provisional_vcon) {
      JDBCVirtualStatement jvsStatement = provisional_vcon.createStatement();

      jvsStatement.executeUpdate
          (
              statement);
      jvsStatement.close();


    }

  }

  /**
    * formats the date to be understood by the oracle database
    *
   */
  public String formatDate(Object date){

    if(date != null){
      // Formats with a three-letter month and a fractional-seconds field, then wraps the text in
      // TO_TIMESTAMP with a DD-MON-YYYY HH24:MI:SS.FF mask that follows the same layout;
      // SimpleDateFormat month names follow the default locale.
      SimpleDateFormat presentDate = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss.S");
      String myDate = presentDate.format(date);

      StringTokenizer st = new StringTokenizer(myDate,".");

      String secondTokenLength = st.nextToken();

      int noOfZerosToAppend = 3 - secondTokenLength.length();

      for(int token=1; token <= noOfZerosToAppend; token++){
        myDate = myDate+"0";
     }
      return "TO_TIMESTAMP("+"'"+myDate+"'"+", " +
             "'"+"DD-MON-YYYY HH24:MI:SS.FF')";
    } else {
      // A null date becomes the bare SQL literal null.
      return "null";
    }
  }


  protected String getInsertSQLForNewObject(VarGetSettable node,
                                            UserParameters setInfo,
                                            String table_name,
                                            boolean useSemiColonTerminator,
                                            UserParameters defaultParameters) throws
      Exception {

    // processBeforeInsert runs before native names and types are read, so any change it makes to
    // setInfo is seen below.
    processBeforeInsert(node, setInfo, defaultParameters);
    String namesNative[] = setInfo.getUserParameterNativeParameterNames();
    int type[] = setInfo.getUserParameterNativeParameterTypes();

    // Without defaults no column is excluded and every column is checked strictly. With defaults,
    // defaultParameters must be a UserParametersWithDefaults, and its arrays, indexed like
    // namesNative, replace these.
    boolean exclude[] = new boolean[namesNative.length];
    boolean strict[] = new boolean[namesNative.length];
    for (int i = 0; i < strict.length; i++) {
      strict[i] = true;
    }
    if (defaultParameters != null) {
      UserParametersWithDefaults u2 = (UserParametersWithDefaults)
          defaultParameters;
      boolean e[] = u2.getExcludeFromInsertStatement();
      exclude = e;
      strict = u2.getStrictTypeChecking();
    }
    Vector allNames = new Vector();
    Vector allValues = new Vector();
    Object val = null;

    boolean clob = false;
    try {
      for (int i = 0; i < namesNative.length; i++) {
        String name = namesNative[i];
        int blobType = type[i];
        // type id 11 marks a CLOB column
        if (blobType == UserParameters.CLOB_TYPE) {
          clob = true;
        }
        boolean ex = exclude[i];
        boolean str = strict[i];

        // Every column is converted, excluded ones included; only non-excluded names and values
        // are appended, which keeps the two vectors aligned by index.
        val = getSQLForObject(name, node.getVar(name),
                              blobType , str );
        if (!ex) {
          String sqlObject = (String) val;
          allNames.addElement(name);
          allValues.addElement(sqlObject);
        }
      }
      }
       catch(Exception ex2){


         Debug.log("This may be caused by changes in database schema." +
                   "Please re-discover Type's schema in the type editor.");
         Debug.printStackTrace(ex2);
         // Drops any CLOB values recorded for this row so the next insert built on this handler
         // does not write them.
         clobPairs.clear();
         throw ex2;
       }

    Object snames[] = new Object[allNames.size()];
    Object svalues[] = new Object[allNames.size()];
    allNames.copyInto(snames);
    allValues.copyInto(svalues);

    // build the insert either with or without an explicit column list
    String r;
    // getUseSeparateSyntaxForInsert is always true here, so the column-list builder runs, and it
    // is the one that receives the clob flag.
    if (getUseSeparateSyntaxForInsert()) {
      r = getInsertSQLWithColumnOrder(snames,svalues,table_name,useSemiColonTerminator,clob) ;
    }
    else {
      r = getInsertSQLWithoutColumnOrder(svalues, table_name,
                                         useSemiColonTerminator);
    }

  return r;
  }

  protected String  getInsertSQLWithColumnOrder(Object snames[],Object svalues[],String table_name,boolean useSemiColonTerminator,boolean isLobData) {
    // if column names are specified, list the column names with the values.
    boolean first = true;
    StringBuffer buf = com.velvedex.response.common.Util.checkoutStringBuffer();
    // For a row with CLOBs, the insert is wrapped in an anonymous PL/SQL block with one clob
    // variable per entry in clobPairs, named l_clob1 to l_clobN.
    if(isLobData){
     int value = clobPairs.size();

      buf.append( "declare ");
      for (int i = 1; i<= value; i++) {
        buf.append("l_clob"+i+" clob ;");
      }
      buf.append(" begin ");

    }

    buf.append("insert into " + table_name + "( ");
    for (int i = 0; i < snames.length; i++) {
      if (first) {
        first = false;
      }
      else {
        buf.append(", ");
      }
      buf.append( (String) snames[i]);
    }
    first = true;

    buf.append(" ) values( ");
    for (int i = 0; i < snames.length; i++) {
      if (first) {
        first = false;
      }
      else {
        buf.append(", ");
      }
      buf.append( (String) svalues[i]);
    }
    // Complete the parens.
    if (useSemiColonTerminator) {
      buf.append(" );");
    }
    else {
      buf.append(" )");
    }

    // Example with columns ID=1 and CLOB NOTES=hi, no semicolon: declare l_clob1 clob ; begin
    // insert into T( ID, NOTES ) values( 1, empty_clob() ) returning NOTES into
    // l_clob1;dbms_lob.writeAppend(l_clob1 , length('hi') , 'hi '); end;
    if(isLobData){
      Enumeration e2 = clobPairs.keys();
      int countClobs = clobPairs.size();

      boolean f = true;
      StringBuffer returningValue = new StringBuffer();
      Hashtable clobs = new Hashtable();
      int i = 0;
      // The returning list and the variable numbers follow the same enumeration, so the i-th
      // column returned goes into l_clobi; clobs records that pairing for the writes below.
      while(e2.hasMoreElements()){
        if(f){
          f = false;
        } else {
          returningValue.append(", ");
        }
        String next = (String)e2.nextElement();
        returningValue.append(next);
        i++;
        clobs.put("l_clob"+i,next);
      }
     buf.append(" returning "+returningValue.toString()+" into ");

     f = true;
     for (int i1 = 1; i1<= countClobs; i1++) {
        if(f){
           f = false;
         } else {
           buf.append(" ,");
         }
       buf.append("l_clob"+i1);
       }
       buf.append(";");

       Enumeration en = clobs.keys();
       Object nextObj;
       // The order of the writeAppend calls does not matter, since each call looks up its own
       // column's text through clobs.
       while(en.hasMoreElements()) {
         nextObj =  en.nextElement();
         String clobName = (String)nextObj;
         String clobValue = (String)clobs.get(nextObj);
         String clobData = escape((String)clobPairs.get(clobValue));
         buf.append("dbms_lob.writeAppend("+clobName+" , "+"length('"+clobData+"') , '"+clobData+" '); ");

       }

       buf.append("end;");
      // Cleared so the next insert starts with no pending CLOB values.
      clobPairs.clear();
    }

    String msql = buf.toString();
    com.velvedex.response.common.Util.checkinStringBuffer(buf);
    return msql;
  }

  public String getSQLForObject(String name, Object var, int blobTypeID,
                                boolean strict) throws
      ObjectServerDriverException {
  // insertNulls is computed once from insertWithNulls on first use and reused by every later call.
  if (!insertNullsSet) {
      insertNullsSet = true;
      insertNulls = insertWithNulls();
    }
    // numbers for type ids 2, 6, 7 and 8 are written unquoted, text is quoted
    if (blobTypeID == UserParameters.INTEGER_TYPE ||
        blobTypeID == UserParameters.LONG_TYPE
        || blobTypeID == UserParameters.FLOAT_TYPE
        || blobTypeID == UserParameters.DOUBLE_TYPE
        ) {
      // Strict checking rejects a String in a numeric column; without it the string is escaped and
      // quoted. A non-null number is printed with toString, and null gives null or 0 depending on
      // insertNulls.
      if (strict) {
        if (var instanceof String) {
          throw new ObjectServerDriverException(
              "Field " + name +
              " is an String of value " + var +
              " but really should be an " + "Integer.  To fix this, you "
              +
              "can cast the field to an " + "Integer using Int(<string>) "
              + "in the Action Tree.");
        }
      }
      if (var instanceof String) {
        return "'" + escape((String) var) + "'";
      }
      if (var != null) {
        return var.toString();
      }
      if (insertNulls) {
        return "null";
      }
      else {
        return "0";
      }
    }
    // 9: timestamp, 10: boolean, 11: CLOB
    if (blobTypeID == UserParameters.DATE_TYPE) {
      return formatDate(var);
    }
    else if (blobTypeID == UserParameters.BOOLEAN_TYPE) {
      // Strings other than exactly true or false are quoted as text; anything else, Boolean values
      // included, goes through formatBool.
      if (var instanceof String && !var.equals("true") && !var.equals("false")) {
        return "'" + escape((String) var) + "'";
      }
      return formatBool(var);
    }
    if(blobTypeID == UserParameters.CLOB_TYPE ) {
      // the CLOB content is written after the insert
      clobPairs.put(name, var);
      return "empty_clob()";
    }
     else {
      if (strict && (var instanceof Integer)) {
        throw new ObjectServerDriverException(
            "Field " + name + " is an Integer of value " + var +
            " but really should be a String.  To fix this, " +
            "you can cast " +
            "the field to a String using String(<integer>) in" +
            " the Action Tree.");
      }
      if (var == null) {
        if (insertNulls) {
          return "null";
        }
        else {
          return "''";
        }
      }


      // A Null object is treated like a Java null: the literal null when insertNulls is set,
      // otherwise an empty string literal.
      if (var instanceof Null) {
        if (insertNulls) {
          return "null";
        }
        else {
          return "''";
        }
      }

      // Columns listed in isDefaultValue are emitted unquoted, so their value enters the SQL as an
      // expression rather than as text.
      if (isDefaultValue != null && isDefaultValue.contains(name)) {
        return var.toString();
      }
        return "'" + escape(var.toString()) + "'";

    }
  }

}
