/*
 * Stores the settings for a bag of org nodes whose members come from a database table or
 * procedure, keeping each setting as a named attribute through the inherited attribute accessors.
 * Typed getters and setters encode values into string attributes, such as URLs joined by a
 * separator, numbered property entries and boolean text, and decode them on the way back. The same
 * setting list is copied in four places (the copy constructor used for mementos, acceptMemento,
 * writeExternal and readExternal), which must stay in the same field order. Procedure parameters
 * and the reflectively created SQL handler are held in fields outside the attributes and are
 * filled lazily. getVar and setVar give case-insensitive, name-based access to the same settings,
 * and setVar can also trigger schema discovery.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Null;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.response.client.SQLOrgNodeBagCustomizationEditor;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.Mementoable;
import com.velvedex.response.common.RespError;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.SQLHandler;
import com.velvedex.response.common.SQLOrgNodeException;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.Util;
import com.velvedex.response.common.VarGettableEnumeration;
import com.velvedex.response.memento.Memento;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Properties;

public class SQLOrgNodeBagCustomization extends DynamicOrgNodeBagCustomization
        implements Mementoable, Memento, Saveable, Externalizable, DebugIfc {
    static final long serialVersionUID = -9122000590564930446L;
    /**
     * Held outside the attribute store; filled on demand from attributeManager by
     * getUserParametersForProcedures, and only copied, written or read when the SQL data type is 1
     * (SQL_PROC_TYPE).
     */
    private UserParametersForProcedures procUserParameters;
    /**
     * Set by init; holds the same bag passed to the superclass, narrowed to its SQL type.
     */
    private SQLOrgNodeBag orgNodeBag;
    /**
     * Cached handler built from the handler class name; setSQLHandlerClassName resets it to null
     * so the next getSQLHandler call rebuilds it.
     */
    private SQLHandler sqlHandler;
    /**
     * URLs are stored as one attribute joined by this character, so a URL that itself contains it
     * comes back from getJDBCURLS split in two.
     */
    public static final String URL_SEPERATOR = "|";
    public static final String DB_USER_NAME = "DBUSERNAME";
    public static final String DB_PASSWORD = "EPASSWORD";
    public static final String DB_PROPERTIES = "DBPROPERTY";
    public static final String NUM_DB_PROPERTIES = "NUMDBPROPERTIES";
    public static final String URLS = "URLS";
    public static final String JDBC_DRIVER = "JDBCDRIVER";
    public static final String KEY_FIELDS = "KEYFIELDS";
    public static final String DISPLAY_NAME_FIELD = "DISPLAYNAMEFIELD";
    public static final String TABLE_NAME = "TABLENAME";
    public static final String USE_SEMICOLON = "USESEMICOLON";
    public static final String SQL_HANDLER_CLASSNAME = "SQLHANDLERCLASSNAME";
    public static final String SQL_DATA_TYPE = "SQLDATATYPE";
    public static final String VALUE_LABEL = "VALUE";
    public static final String INIT_CMD = "INITCMD";
    public static final String ORDER_BY = "ORDERBY";
    public static final String RESTRICT_WHERE_CLAUSE = "RESTRICTWHERECLAUSE";
    public static final String DISTINCT = "DISTINCT";
    public static final String FROM_CLAUSE = "FROMCLAUSE";
    public static final String DISCOVER_SCHEMA = "DISCOVERSCHEMA";
    /**
     * Names reported by enumerateAllAttributeNames in addition to the superclass names; the
     * property count attribute and the discovery action are not listed here.
     */
    public static final String[] ATTR_NAME_ARRAY = {
            "DBUSERNAME", "EPASSWORD", "DBPROPERTY", "URLS", "JDBCDRIVER", "KEYFIELDS",
            "DISPLAYNAMEFIELD", "TABLENAME", "USESEMICOLON", "SQLHANDLERCLASSNAME", "SQLDATATYPE", "INITCMD", "ORDERBY", "RESTRICTWHERECLAUSE", "DISTINCT", "FROMCLAUSE"
    };
    /**
     * Value of the SQL data type attribute; the code compares against the literal 1, which equals
     * SQL_PROC_TYPE, to decide whether procedure parameters take part.
     */
    public static final int SQL_TYPE = 0;
    public static final int SQL_PROC_TYPE = 1;

    public SQLOrgNodeBagCustomization() {
    }

    /**
     * Copies every setting through the public getters and setters, so encoded forms are rebuilt
     * rather than copied raw. The procedure parameters are only carried over for data type 1, and
     * the copy then refers to the same parameters object as the source.
     */
    public SQLOrgNodeBagCustomization(SQLOrgNodeBagCustomization cust) throws Exception {
        super(cust);
        setJDBCDriver(cust.getJDBCDriver());
        setJDBCURLS(cust.getJDBCURLS());
        setDbUsername(cust.getDbUsername());
        setDbPassword(cust.getDbPassword());
        setDbProperties(cust.getDbProperties());
        setInitCmd(cust.getInitCmd());
        // Setting the handler class name also clears the cached handler, so the copy builds its
        // own handler when first asked.
        setSQLHandlerClassName(cust.getSQLHandlerClassName());
        setKeyFields(cust.getKeyFields());
        setDisplayNameField(cust.getDisplayNameField());
        setTableName(cust.getTableName());
        setUseSemicolon(cust.getUseSemicolon());
        setRestrictWhereClause(cust.getRestrictWhereClause());
        setOrderBy(cust.getOrderBy());
        setDistinct(cust.getDistinct());
        setFromClause(cust.getFromClause());
        setSQLDataType(cust.getSQLDataType());
        if (getSQLDataType() == 1) {
            setUserParametersForProcedures(cust.getUserParametersForProcedures());
        }
    }

    /**
     * The superclass is initialised first; the bag must be an SQLOrgNodeBag, otherwise the cast
     * throws ClassCastException after the superclass has already taken it.
     */
    public void init(OrgNodeBagIfc orgNodeBag) {
        super.init(orgNodeBag);
        this.orgNodeBag = ((SQLOrgNodeBag) orgNodeBag);
    }


    @Override
    public Memento getMemento() throws Exception {
        // The snapshot is a full copy built by the copy constructor, so later changes to this
        // object do not show in the memento's attributes.
        return new SQLOrgNodeBagCustomization(this);
    }


    @Override
    public void acceptMemento(Memento mem) throws Exception {
        super.acceptMemento(mem);
        SQLOrgNodeBagCustomization cust = (SQLOrgNodeBagCustomization) mem;
        setJDBCDriver(cust.getJDBCDriver());
        setJDBCURLS(cust.getJDBCURLS());
        setDbUsername(cust.getDbUsername());
        setDbPassword(cust.getDbPassword());
        setDbProperties(cust.getDbProperties());
        setInitCmd(cust.getInitCmd());
        setSQLHandlerClassName(cust.getSQLHandlerClassName());
        setKeyFields(cust.getKeyFields());
        setDisplayNameField(cust.getDisplayNameField());
        setTableName(cust.getTableName());
        setUseSemicolon(cust.getUseSemicolon());
        setRestrictWhereClause(cust.getRestrictWhereClause());
        setOrderBy(cust.getOrderBy());
        setDistinct(cust.getDistinct());
        setFromClause(cust.getFromClause());
        setSQLDataType(cust.getSQLDataType());
        if (getSQLDataType() == 1) {
            saveUserParametersForProcedures(cust.getUserParametersForProcedures());
        }
    }

    /**
     * Scans the known database choices in array order and returns the first one whose driver name
     * equals the stored driver and whose semicolon flag equals the stored flag, so both must match
     * and earlier entries win. With no stored driver or no match the fixed default code is
     * returned.
     */
    public String getFeatureCode()
            throws SQLOrgNodeException {
        String JDBCDriver = getJDBCDriver();
        boolean needSemicolon = getUseSemicolon();
        String featureCode = "license_not_required";
        SQLOrgNodeBagCustomizationEditor.DatabaseChoice[] dbChoice = {
                new SQLOrgNodeBagCustomizationEditor.InformixChoice(),
                new SQLOrgNodeBagCustomizationEditor.OracleChoice(),
                new SQLOrgNodeBagCustomizationEditor.MySqlChoice(),
                new SQLOrgNodeBagCustomizationEditor.ODBCChoice(),
                new SQLOrgNodeBagCustomizationEditor.FreeTDSChoice(),
                new SQLOrgNodeBagCustomizationEditor.SimpleTextChoice(),
                new SQLOrgNodeBagCustomizationEditor.SybaseChoice(),
                new SQLOrgNodeBagCustomizationEditor.DB2Choice(),
                new SQLOrgNodeBagCustomizationEditor.PostgreSQLChoice(),
                new SQLOrgNodeBagCustomizationEditor.ObjectServerChoice(),
                new SQLOrgNodeBagCustomizationEditor.V4ObjectServerChoice(),
                new SQLOrgNodeBagCustomizationEditor.OracleProcedureChoice(),
                new SQLOrgNodeBagCustomizationEditor.SybaseProcedureChoice()
        };
        for (int i = 0; i < dbChoice.length; i++) {
            if ((dbChoice[i].getDriverName().equals(JDBCDriver)) && (dbChoice[i].useSemicolon() == needSemicolon)) {
                return dbChoice[i].getFeatureCode();
            }
        }
        return featureCode;
    }

    public String getJDBCDriver() {
        return getAttribute("JDBCDRIVER");
    }

    public void setJDBCDriver(String attr) {
        setAttribute("JDBCDRIVER", attr);
    }

    /**
     * Splits the single stored attribute on the separator; for example "a|b" yields two URLs, "a"
     * and "b".
     */
    public String[] getJDBCURLS() {
        return URLSStringToArray(getAttribute("URLS"));
    }

    private String[] URLSStringToArray(String attr) {
        return Utils.splitStr(attr, "|");
    }

    /**
     * Joins the URLs with the separator and no trailing one: {"a","b"} becomes "a|b" and an empty
     * array stores an empty string. The array must not be null.
     */
    public void setJDBCURLS(String[] URLs) {
        StringBuffer attr = new StringBuffer();
        for (int i = 0; i < URLs.length; i++) {
            attr.append(URLs[i]);
            if (i != URLs.length - 1) {
                attr.append("|");
            }
        }
        setAttribute("URLS", new String(attr));
    }

    public String getDbUsername() {
        return getAttribute("DBUSERNAME");
    }

    public void setDbUsername(String attr) {
        setAttribute("DBUSERNAME", attr);
    }

    public String getDbPassword() {
        return getAttribute("EPASSWORD");
    }

    public void setDbPassword(String attr) {
        setAttribute("EPASSWORD", attr);
    }

    /**
     * Flattens the properties into numbered attribute pairs starting at 1, then stores the count.
     * For example {user=x, port=1} gives DBPROPERTY.1.NAME, DBPROPERTY.1.VALUE, DBPROPERTY.2.* and
     * a count of 2, with numbering in the table's enumeration order. Keys and values must be
     * Strings. Null or empty properties store a count of 0. Pairs beyond a smaller new count stay
     * stored but are no longer read.
     */
    public void setDbProperties(Properties props) {
        int numDbProperties = 0;
        if (props != null) {
            Enumeration keys = props.keys();
            int count = 0;
            String name = null;
            String value = null;
            while (keys.hasMoreElements()) {
                count++;
                name = (String) keys.nextElement();
                value = (String) props.get(name);
                setAttribute("DBPROPERTY." + count + "." + "NAME", name);
                setAttribute("DBPROPERTY." + count + "." + "VALUE", value);
            }
            numDbProperties = count;
        }
        setNumDbProperties(numDbProperties);
    }

    /**
     * Rebuilds the properties from pairs 1 through the stored count and skips any pair with a
     * missing name or value. A count of 0 returns null, not an empty Properties, so an empty set
     * written by setDbProperties reads back as null.
     */
    public Properties getDbProperties() {
        Properties props = null;
        String name = null;
        String value = null;
        int count = getNumDbProperties();
        if (count > 0) {
            props = new Properties();
            for (int i = 1; i <= count; i++) {
                name = getAttribute("DBPROPERTY." + i + "." + "NAME");
                value = getAttribute("DBPROPERTY." + i + "." + "VALUE");
                if ((name != null) && (value != null)) {
                    props.put(name, value);
                }
            }
        }
        return props;
    }

    private void setNumDbProperties(int attr) {
        setIntAttribute("NUMDBPROPERTIES", attr);
    }

    /**
     * A count that cannot be read as an integer is treated as 0, meaning no properties.
     */
    private int getNumDbProperties() {
        try {
            return getIntAttribute("NUMDBPROPERTIES");
        } catch (Exception e) {
        }
        return 0;
    }

    public String getInitCmd() {
        return getAttribute("INITCMD");
    }

    public void setInitCmd(String attr) {
        setAttribute("INITCMD", attr);
    }

    /**
     * Reads the whole array again on each call; ind must be below getNumKeyFields.
     */
    private String getKeyFieldAt(int ind) {
        return getStringArrayAttribute("KEYFIELDS", "")[ind].toString();
    }

    /**
     * A null array counts as zero key fields, which keeps writeExternal's loop empty.
     */
    private int getNumKeyFields() {
        String[] keyFields = getStringArrayAttribute("KEYFIELDS", "");
        if (keyFields == null) {
            return 0;
        }
        return keyFields.length;
    }

    public String[] getKeyFields() {
        return getStringArrayAttribute("KEYFIELDS", "");
    }

    public void setKeyFields(String[] keyFields) {
        setStringArrayAttribute("KEYFIELDS", keyFields, "");
    }

    public String getDisplayNameField() {
        return getAttribute("DISPLAYNAMEFIELD");
    }

    public void setDisplayNameField(String attr) {
        setAttribute("DISPLAYNAMEFIELD", attr);
    }

    public String getTableName() {
        return getAttribute("TABLENAME");
    }

    public void setTableName(String attr) {
        setAttribute("TABLENAME", attr);
    }

    /**
     * Matches "true" or "false" ignoring case; null or any other text gives false, so "True" is
     * true and "yes" is false.
     */
    public boolean getUseSemicolon() {
        String attr = getAttribute("USESEMICOLON");
        if (attr != null) {
            attr = attr.toUpperCase();
            if (attr.equals("TRUE")) {
                return true;
            }
            if (attr.equals("FALSE")) {
                return false;
            }
        }
        return false;
    }

    public void setUseSemicolon(boolean attr) {
        if (attr) {
            setAttribute("USESEMICOLON", "true");
        } else {
            setAttribute("USESEMICOLON", "false");
        }
    }

    public String getRestrictWhereClause() {
        return getAttribute("RESTRICTWHERECLAUSE");
    }

    public void setRestrictWhereClause(String attr) {
        setAttribute("RESTRICTWHERECLAUSE", attr);
    }

    public String getOrderBy() {
        return getAttribute("ORDERBY");
    }

    public void setOrderBy(String orderBy) {
        setAttribute("ORDERBY", orderBy);
    }

    /**
     * Parsed like the semicolon flag: only "true" in any case gives true.
     */
    public boolean getDistinct() {
        String attr = getAttribute("DISTINCT");
        if (attr != null) {
            attr = attr.toUpperCase();
            if (attr.equals("TRUE")) {
                return true;
            }
            if (attr.equals("FALSE")) {
                return false;
            }
        }
        return false;
    }

    public void setDistinct(boolean distinct) {
        if (distinct) {
            setAttribute("DISTINCT", "true");
        } else {
            setAttribute("DISTINCT", "false");
        }
    }

    public String getFromClause() {
        return getAttribute("FROMCLAUSE");
    }

    public void setFromClause(String fromClause) {
        setAttribute("FROMCLAUSE", fromClause);
    }

    public String getSQLHandlerClassName() {
        return getAttribute("SQLHANDLERCLASSNAME");
    }

    /**
     * The cached handler belongs to the old class name, so it is dropped here to be rebuilt
     * lazily.
     */
    public void setSQLHandlerClassName(String attr) {
        setAttribute("SQLHANDLERCLASSNAME", attr);
        this.sqlHandler = null;
    }

    /**
     * Loads the named class on first use, creates it with its no-argument constructor and caches
     * it until the class name changes. Each reflection failure is printed and rethrown as a
     * RespError carrying the class name, and the cache stays null so a later call tries again.
     */
    public SQLHandler getSQLHandler() {
        if (this.sqlHandler == null) {
            SQLHandler sqlHandler = null;
            String sqlHandlerClassName = null;
            try {
                sqlHandlerClassName = getSQLHandlerClassName();
                Class sqlHandlerClass = Class.forName(sqlHandlerClassName);
                sqlHandler = (SQLHandler) sqlHandlerClass.newInstance();
                this.sqlHandler = sqlHandler;
            } catch (ClassNotFoundException e) {
                Debug.printStackTrace(e);
                throw new RespError("Could not get class for SQLHandler: " + sqlHandlerClassName + ": " + e.getMessage());
            } catch (ClassCastException e) {
                Debug.printStackTrace(e);
                throw new RespError("Could not cast class for SQLHandler: " + sqlHandlerClassName + ": " + e.getMessage());
            } catch (IllegalAccessException e) {
                Debug.printStackTrace(e);
                throw new RespError("Could not access class for SQLHandler: " + sqlHandlerClassName + ": " + e.getMessage());
            } catch (InstantiationException e) {
                Debug.printStackTrace(e);
                throw new RespError("Could not instantiate class for SQLHandler: " + sqlHandlerClassName + ": " + e.getMessage());
            }
        }
        return this.sqlHandler;
    }


    public String getName() {
        return "SQLOrgNodeBagCustomization";
    }

    @Override
    public String getImageName() {
        return "pinkorb.gif";
    }


    /**
     * Each editor or viewer request creates a new customization editor; the viewer is the same
     * editor type.
     */
    @Override
    public UIFactory getUIFactory() {
        return new UIFactory() {
            @Override
            public Editor getEditor() throws Exception {
                return getAppropriateEditor();
            }

            @Override
            public Viewer getViewer() throws Exception {
                return getAppropriateEditor();
            }

            private Editor getAppropriateEditor() throws Exception {
                return new SQLOrgNodeBagCustomizationEditor();
            }
        };
    }


    public Object getField(Field field) throws Exception {
        return null;
    }

    public void setField(Field field, Object value) throws Exception {
    }


    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(getJDBCDriver());

        String[] URLs = getJDBCURLS();
        // For a stored value of "a|b" this writes 2 followed by "a" and "b".
        int numURLs = URLs.length;
        out.writeInt(numURLs);
        for (int i = 0; i < numURLs; i++) {
            out.writeObject(URLs[i]);
        }
        out.writeObject(getDbUsername());
        out.writeObject(getDbPassword());
        // May write null when no properties are stored, which readExternal passes on to
        // setDbProperties as a count of 0.
        out.writeObject(getDbProperties());
        out.writeObject(getInitCmd());
        out.writeObject(getSQLHandlerClassName());

        int numKeyFields = getNumKeyFields();
        out.writeInt(numKeyFields);
        for (int i = 0; i < numKeyFields; i++) {
            out.writeObject(getKeyFieldAt(i));
        }
        out.writeObject(getDisplayNameField());
        out.writeObject(getTableName());
        out.writeBoolean(getUseSemicolon());
        out.writeObject(getRestrictWhereClause());
        out.writeObject(getOrderBy());
        out.writeInt(getSQLDataType());
        if (getSQLDataType() == 1) {
            out.writeObject(getUserParametersForProcedures());
        }
        out.writeBoolean(getDistinct());
        out.writeObject(getFromClause());
    }


    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        setJDBCDriver((String) in.readObject());

        int numURLs = in.readInt();
        String[] URLs = new String[numURLs];
        for (int i = 0; i < numURLs; i++) {
            URLs[i] = ((String) in.readObject());
        }
        setJDBCURLS(URLs);
        setDbUsername((String) in.readObject());
        setDbPassword((String) in.readObject());
        setDbProperties((Properties) in.readObject());
        setInitCmd((String) in.readObject());
        // Also clears any cached handler, so a handler is created from the restored class name.
        setSQLHandlerClassName((String) in.readObject());

        int numKeyFields = in.readInt();
        String[] keyFields = new String[numKeyFields];
        for (int i = 0; i < numKeyFields; i++) {
            keyFields[i] = ((String) in.readObject());
        }
        setKeyFields(keyFields);
        setDisplayNameField((String) in.readObject());
        setTableName((String) in.readObject());
        setUseSemicolon(in.readBoolean());
        setRestrictWhereClause((String) in.readObject());
        setOrderBy((String) in.readObject());
        setSQLDataType(in.readInt());
        if (getSQLDataType() == 1) {
            setUserParametersForProcedures((UserParametersForProcedures) in.readObject());
        }
        setDistinct(in.readBoolean());
        setFromClause((String) in.readObject());
    }

    public void setUserParametersForProcedures(UserParametersForProcedures props) {
        this.procUserParameters = props;
    }

    /**
     * When no parameters are held, a fresh object is built from attributeManager, so the result is
     * not null even when nothing was stored.
     */
    public UserParametersForProcedures getUserParametersForProcedures() {
        if (this.procUserParameters == null) {
            readUserParametersForProcedures();
        }
        return this.procUserParameters;
    }

    /**
     * Keeps the object in memory first and then writes it into attributeManager; a failure while
     * writing is printed and logged only, and the in-memory object stays set.
     */
    private void saveUserParametersForProcedures(UserParametersForProcedures props) {
        try {
            setUserParametersForProcedures(props);
            props.writeOutToConfigFile(this.attributeManager);
        } catch (Exception e) {
            Debug.printStackTrace(e);
            Debug.log("Problem saving user parameters for procedures: " + e.getMessage());
        }
    }

    /**
     * Always replaces the held parameters with a new object; with no attributeManager it stays
     * empty, and a failed reconstruction is logged and leaves whatever was read so far.
     */
    private UserParameters readUserParametersForProcedures() {
        this.procUserParameters = new UserParametersForProcedures();
        if (this.attributeManager != null) {
            try {
                this.procUserParameters.reconstructFromConfigFile(this.attributeManager);
            } catch (Exception e) {
                Debug.printStackTrace(e);
                Debug.log("Problem reconstructing use parameters for procedures: " + e.getMessage());
            }
        }
        return this.procUserParameters;
    }

    /**
     * A missing or unreadable value is treated as 0, the plain SQL type, so procedure parameters
     * are then skipped everywhere.
     */
    public int getSQLDataType() {
        try {
            return getIntAttribute("SQLDATATYPE");
        } catch (Exception e) {
        }
        return 0;
    }

    public void setSQLDataType(int attr) {
        setIntAttribute("SQLDATATYPE", attr);
    }


    @Override
    public SizedEnumerationIfc enumerateAllAttributeNames() {
        CompositeEnumeration coe = new CompositeEnumeration();
        coe.add(super.enumerateAllAttributeNames());
        coe.add(Utils.enumerateArray(ATTR_NAME_ARRAY));
        return new SizedEnumeration(coe);
    }


    @Override
    public String dataSourceClassName() {
        return "SQL";
    }


    @Override
    public Object getVar(String varName) {
        String var = varName.toUpperCase();
        if (var.equals("DBUSERNAME")) {
            return getDbUsername();
        }
        if (var.equals("EPASSWORD")) {
            return getDbPassword();
        }
        if (var.equals("DBPROPERTY")) {
            return getDbProperties();
        }
        if (var.equals("URLS")) {
            String[] URLs = getJDBCURLS();
            if (URLs != null) {
                return new VarGettableEnumeration(Utils.enumerateStrings(URLs));
            }
            return URLs;
        }

        if (var.equals("JDBCDRIVER")) {
            return getJDBCDriver();
        }
        if (var.equals("KEYFIELDS")) {
            String[] fields = getKeyFields();
            if (fields != null) {
                return new VarGettableEnumeration(Utils.enumerateStrings(fields));
            }
            return fields;
        }

        if (var.equals("DISPLAYNAMEFIELD")) {
            return getDisplayNameField();
        }
        if (var.equals("TABLENAME")) {
            return getTableName();
        }
        if (var.equals("USESEMICOLON")) {
            return new Boolean(getUseSemicolon());
        }
        if (var.equals("SQLHANDLERCLASSNAME")) {
            return getSQLHandlerClassName();
        }
        if (var.equals("INITCMD")) {
            return getInitCmd();
        }
        if (var.equals("RESTRICTWHERECLAUSE")) {
            return getRestrictWhereClause();
        }
        if (var.equals("ORDERBY")) {
            return getOrderBy();
        }
        if (var.equals("DISTINCT")) {
            return new Boolean(getDistinct());
        }
        if (var.equals("FROMCLAUSE")) {
            return getFromClause();
        }

        Object result = super.getVar(varName);
        if ((result != null) && (result != Null.theNull)) {
            return result;
        }
        return null;
    }

    /**
     * Asks the handler's schema discoverer for the table's schema using the stored connection
     * settings and table name, then replaces the user parameters with that schema wrapped with
     * defaults. It needs a valid handler class name, or getSQLHandler throws RespError.
     */
    private void discoverSchema()
            throws Exception {
        UserParameters tableSchema = getSQLHandler().getSQLSchemaDiscoverer().getTableSchema(getJDBCDriver(), getJDBCURLS(), getDbUsername(), getDbPassword(), getTableName(), getInitCmd(), getUseSemicolon(), getDbProperties());

        UserParametersWithDefaults prms = new UserParametersWithDefaults(tableSchema);
        setUserParameters(prms);
    }

    public void setVar(String varName, Object value)
            throws Exception {
        String var = varName.toUpperCase();
        if (var.equals("DBUSERNAME")) {
            setDbUsername((String) value);
        } else if (var.equals("EPASSWORD")) {
            setDbPassword((String) value);
        } else if (var.equals("DBPROPERTY")) {
            setDbProperties((Properties) value);
        } else if (var.equals("URLS")) {
            // A null or non-array value is refused before anything is changed, leaving the stored
            // URLs as they were.
            if (value == null)
                throw new RespException("setVar(" + varName + "," + value + ") value was null");
            if (!(value instanceof Object[])) {
                throw new RespException("setVar(" + varName + "," + value + "): value was not a " + "string array");
            }
            setJDBCURLS(Util.arrayToStringArray((Object[]) value));
        } else if (var.equals("JDBCDRIVER")) {
            setJDBCDriver((String) value);
        } else if (var.equals("KEYFIELDS")) {
            if (value == null)
                throw new RespException("setVar(" + varName + "," + value + "): value was null");
            if (!(value instanceof Object[])) {
                throw new RespException("setVar(" + varName + "," + value + "): value was not a " + "string array");
            }
            setKeyFields(Util.arrayToStringArray((Object[]) value));
        } else if (var.equals("DISPLAYNAMEFIELD")) {
            setDisplayNameField((String) value);
        } else if (var.equals("TABLENAME")) {
            setTableName((String) value);
        } else if (var.equals("USESEMICOLON")) {
            // Accepts a Boolean or a String, where Boolean.valueOf gives true only for "true" in
            // any case; null or any other type leaves the flag unchanged.
            if (value != null)
                if ((value instanceof Boolean)) {
                    setUseSemicolon(((Boolean) value).booleanValue());
                } else if ((value instanceof String)) {
                    setUseSemicolon(Boolean.valueOf((String) value).booleanValue());
                }
        } else if (var.equals("SQLHANDLERCLASSNAME")) {
            setSQLHandlerClassName((String) value);
        } else if (var.equals("INITCMD")) {
            setInitCmd((String) value);
        } else if (var.equals("RESTRICTWHERECLAUSE")) {
            setRestrictWhereClause((String) value);
        } else if (var.equals("ORDERBY")) {
            setOrderBy((String) value);
        } else if (var.equals("DISTINCT")) {
            if (value != null)
                if ((value instanceof Boolean)) {
                    setDistinct(((Boolean) value).booleanValue());
                } else if ((value instanceof String)) {
                    setDistinct(Boolean.valueOf((String) value).booleanValue());
                }
        } else if (var.equals("FROMCLAUSE")) {
            setFromClause((String) value);
        } else if (var.equals("DISCOVERSCHEMA")) {
            // The value is ignored; naming this variable runs discovery, which replaces the user
            // parameters with the table schema.
            discoverSchema();
        } else
            super.setVar(varName, value);
    }
}
