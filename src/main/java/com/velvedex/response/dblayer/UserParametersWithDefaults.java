/*
 * Holds four extra values per parameter (default text, choice list, and two boolean flags)
 * alongside the fields of UserParameters, in parallel arrays indexed by parameter position. When
 * parsing, the superclass verification runs first, then verifyAndSetVariablesFromArrayOfParams
 * reads positions 6 to 9 of each parameter's field array. getFieldEntriesForGetStringRep writes
 * the same four values back in that order, and checkForStringFlag appends the WITHDEFAULTS marker
 * that reconstructFromExternalString later looks for. initialize, the copy constructor and
 * addParameter each give all four arrays the same length. writeExternal and readExternal stream
 * them in one fixed order.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.Utils;
import com.velvedex.response.client.UserParametersWithDefaultsEditor;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Util;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Field;

/**
 * Class to hold user parameters that can have default values. These user
 * parameters are a super-set of regular user parameters. The parameterFields
 * fields in the {@code VARRAY} tag MUST follow in strict order like this:
 * <p>
 * 
 * Attribute<br>
 * Data Type<br>
 * Label<br>
 * Column Size<br>
 * Description<br>
 * Required<br>
 * Defaults<br>
 * Choices<br>
 * StrictTypeChecking<br>
 * ExcludeFromInsertStatement
 * <p>
 * 
 * If the external string representation contains the {@code "WITHDEFAULTS"}
 * flag, the part following that flag is parsed with the fields above;
 * otherwise the string is parsed as plain user parameters.
 */
public class UserParametersWithDefaults extends UserParameters {

    /**
     * The serialization runtime associates with each serializable class a
     * version number, called a serialVersionUID, which is used during
     * deserialization to verify that the sender and receiver of a serialized
     * object have loaded classes for that object that are compatible with
     * respect to serialization.
     */
    static final long serialVersionUID = -9123000590564930446L;

    /**
     * Per-parameter values for the four fields that follow the fields of
     * {@link com.velvedex.response.dblayer.UserParameters UserParameters}.
     */
    String realUserParameterDefaults[];

    /**
     * Choice list text per parameter, read from position 7 with backslashes removed.
     */
    String realUserParameterChoiceLists[];

    /**
     * StrictTypeChecking flag per parameter, read from position 8.
     */
    boolean realUserParameterStrictTypeChecking[];

    /**
     * ExcludeFromInsertStatement flag per parameter, read from position 9.
     */
    boolean realUserParameterExcludeFromInsertStatement[];

    /** the number of fields for the object */
    public static final int NUM_FIELDS = 10;

    public static final String USER_PARAMETER_TYPES[] = { "String", "Long String", "Integer", "Choice",
          "Choice Buttons", "Password String", "Long", "Float", "Double", "Date", "Boolean", "Clob" };

    /** flag marking the external string format of this class */
    public static final String UPWD_FLAG = "WITHDEFAULTS";
    /**
     * reconstructFromExternalString adds this to the flag's index to start parsing just past the
     * flag.
     */
    public static final int UPWD_FLAG_LENGTH = UPWD_FLAG.length();
    /**
     * Set by reconstructFromExternalString to whether the flag was found; writeExternal does not
     * write it.
     */
    private transient boolean IS_UPWD_FLAG;

    /**
     * The four arrays stay null until initialize, addParameter, the copy constructor or a setter
     * fills them.
     */
    public UserParametersWithDefaults() {
    }

    /**
     * When the source is also of this class, each of the four arrays is copied through Util.
     */
    public UserParametersWithDefaults(UserParameters copyMe) {
        super(copyMe);

        if (copyMe instanceof UserParametersWithDefaults) {
            UserParametersWithDefaults upwd = (UserParametersWithDefaults) copyMe;
            setDefaults(Util.getStringArrayCopy(upwd.getDefaults()));
            setChoiceLists(Util.getStringArrayCopy(upwd.getChoiceLists()));
            setStrictTypeChecking(Util.getBooleanArrayCopy(upwd
                    .getStrictTypeChecking()));
            setExcludeFromInsertStatement(Util.getBooleanArrayCopy(upwd
                    .getExcludeFromInsertStatement()));
        } else {
            // A plain UserParameters source gets fresh arrays sized to its parameter count, so
            // Strings start null and flags start false.
            setDefaults(new String[copyMe.getNumParameters()]);
            setChoiceLists(new String[copyMe.getNumParameters()]);
            setStrictTypeChecking(new boolean[copyMe.getNumParameters()]);
            setExcludeFromInsertStatement(new boolean[copyMe.getNumParameters()]);
        }
    }

    /**
     * Returns this class rather than the superclass, so the four extra arrays are carried into the
     * copy.
     */
    public UserParameters getCopy() {
        return new UserParametersWithDefaults(this);
    }

    /*
     * If the "WITHDEFAULTS" flag is present, only the part after it is parsed
     * by this class; otherwise parsing is left to the superclass.
     */
    public void reconstructFromExternalString(String externalString)
            throws Exception {

        // A null string leaves the object and the flag state unchanged.
        if (externalString == null) {
            return;
        }

        externalString.indexOf("ALIASED");

        int indexOfUPWDFlag = externalString.indexOf(UPWD_FLAG);

        // Without the flag, the whole string goes to the superclass parser.
        if (indexOfUPWDFlag < 0) {
            IS_UPWD_FLAG = false;
            super.reconstructFromExternalString(externalString);
        } else {
            IS_UPWD_FLAG = true;
            // Only the text after the flag is parsed. For "X WITHDEFAULTS Y", the flag index is 2;
            // 2 plus 12 gives 14, so " Y" is parsed.
            String localCopy = externalString;
            parseExternalStringAndSetInternalVariables(localCopy
                    .substring(indexOfUPWDFlag + UPWD_FLAG_LENGTH));
        }
    }

    /**
     * Each element of paramsVarray must be an Object array with at least ten entries, and the four
     * arrays must already hold paramsVarray.length slots. Parameters are checked in order, and the
     * first bad field throws RespException quoting the whole string. Values stored for earlier
     * parameters stay in place.
     */
    protected void verifyAndSetVariablesFromArrayOfParams(
            Object paramsVarray[], String paramsVarrayString)
            throws RespException {
        // The superclass handles its own fields first; this loop then reads positions 6 to 9 in
        // the order given in the class comment.
        super
                .verifyAndSetVariablesFromArrayOfParams(paramsVarray,
                        paramsVarrayString);
        for (int i = 0; i < paramsVarray.length; i++) {
            if (paramsVarray[i] instanceof Object[]) {
                Object paramFieldsArray[] = (Object[]) paramsVarray[i];

                // Backslashes are removed here; getFieldEntriesForGetStringRep adds them before
                // single quotes on output.
                if (paramFieldsArray[6] instanceof String) {
                    realUserParameterDefaults[i] = Utils
                            .removeBackslashes((String) paramFieldsArray[6]);
                } else {
                    throw new RespException("User parameter #" + i
                            + ": defaults field is " + "not a string: "
                            + paramsVarrayString);
                }
                if (paramFieldsArray[7] instanceof String) {
                    realUserParameterChoiceLists[i] = Utils
                            .removeBackslashes((String) paramFieldsArray[7]);
                } else {
                    throw new RespException("User parameter #" + i
                            + ": choices field " + "is not a string: "
                            + paramsVarrayString);
                }
                // Both flags must arrive as Boolean objects; an Integer or String in these
                // positions is rejected.
                if (paramFieldsArray[8] instanceof Boolean) {
                    realUserParameterStrictTypeChecking[i] = ((Boolean) paramFieldsArray[8])
                            .booleanValue();
                } else {
                    throw new RespException("User parameter #" + i
                            + ": StrictTypeChecking " + "field is not a boolean: "
                            + paramsVarrayString);
                }
                if (paramFieldsArray[9] instanceof Boolean) {
                    realUserParameterExcludeFromInsertStatement[i] = ((Boolean) paramFieldsArray[9])
                            .booleanValue();
                } else {
                    throw new RespException("User parameter #" + i + ": "
                            + "ExcludeFromInsertStatement field is not a "
                            + "boolean: " + paramsVarrayString);
                }
            } else {
                throw new RespException(
                        "User parameters object improperly formatted: "
                                + paramsVarrayString);
            }
        }
    }

    /**
     * Replaces all four arrays with new ones of numParameters slots after the superclass setup,
     * discarding earlier contents. It sets TOTAL_NUM_FIELDS to 10, the fields per parameter.
     */
    protected void initialize(int numParameters) {
        super.initialize(numParameters);
        TOTAL_NUM_FIELDS = NUM_FIELDS;

        setDefaults(new String[numParameters]);
        setChoiceLists(new String[numParameters]);
        setStrictTypeChecking(new boolean[numParameters]);
        setExcludeFromInsertStatement(new boolean[numParameters]);
    }

    /**
     * The flag follows the superclass's flag text after a space, so a later
     * reconstructFromExternalString finds it.
     */
    protected String checkForStringFlag() {
        return super.checkForStringFlag() + " " + UPWD_FLAG;
    }

    /**
     * Appends the four extra values after the superclass's entries, each preceded by ", ". Strings
     * are single-quoted and a null array or null entry gives ''. For the default it's, no choices,
     * and flags true and false, this appends , 'it\'s', '', TRUE, FALSE.
     */
    protected String getFieldEntriesForGetStringRep(int i) {
        StringBuffer returnMe = new StringBuffer();
        returnMe.append(super.getFieldEntriesForGetStringRep(i));
        returnMe.append(", ");

        // put single-quotes around string representations; note that all
        // single
        // quotes within the string will be "backslashified" to avoid confusing
        // the parser.
        if ((getDefaults() != null) && (realUserParameterDefaults[i] != null)) {
            returnMe.append('\'');
            returnMe.append(Utils
                    .backslashifySingleQuotes(realUserParameterDefaults[i]));
            returnMe.append('\'');
        } else {
            returnMe.append('\'').append('\'');
        }
        returnMe.append(", ");
        if ((getChoiceLists() != null) && (realUserParameterChoiceLists[i] != null)) {
            returnMe.append('\'');
            returnMe.append(Utils
                    .backslashifySingleQuotes(realUserParameterChoiceLists[i]));
            returnMe.append('\'');
        } else {
            returnMe.append('\'').append('\'');
        }
        returnMe.append(", ");
        // A present flag array writes unquoted TRUE or FALSE; a null array writes the quoted text
        // 'TRUE' here and 'FALSE' below.
        if (getStrictTypeChecking() != null) {
            returnMe.append(typeStringFromBoolean(realUserParameterStrictTypeChecking[i]));
        } else {
            returnMe.append("'TRUE'");
        }
        returnMe.append(", ");

        if (getExcludeFromInsertStatement() != null) {
            returnMe.append(typeStringFromBoolean(
                    realUserParameterExcludeFromInsertStatement[i]));
        } else {
            returnMe.append("'FALSE'");
        }

        return returnMe.toString();
    }

    /**
     * @param defaults
     *            The default values to set.
     */
    public void setDefaults(String defaults[]) {
        // Stores the caller's array itself, so later changes to it show in this object.
        realUserParameterDefaults = defaults;
    }

    /**
     * @return Returns the default values.
     */
    public String[] getDefaults() {
        // Returns the stored array itself, so changes made through it alter this object.
        return realUserParameterDefaults;
    }

    /**
     * @param choiceLists
     *            The choice lists to set.
     */
    public void setChoiceLists(String choiceLists[]) {
        realUserParameterChoiceLists = choiceLists;
    }

    /**
     * @return Returns the choice lists.
     */
    public String[] getChoiceLists() {
        return realUserParameterChoiceLists;
    }

    /**
     * @param strictTypeChecking
     *            The strict type checking flags to set.
     */
    public void setStrictTypeChecking(boolean strictTypeChecking[]) {
        realUserParameterStrictTypeChecking = strictTypeChecking;
    }

    /**
     * @return the realUserParameterStrictTypeChecking.
     */
    public boolean[] getStrictTypeChecking() {
        return realUserParameterStrictTypeChecking;
    }

    /**
     * @param excludeFromInsertStatement
     *            The exclude-from-insert flags to set.
     */
    public void setExcludeFromInsertStatement(
            boolean excludeFromInsertStatement[]) {
        realUserParameterExcludeFromInsertStatement = excludeFromInsertStatement;
    }

    /**
     * @return the realUserParameterExcludeFromInsertStatement.
     */
    public boolean[] getExcludeFromInsertStatement() {
        return realUserParameterExcludeFromInsertStatement;
    }

    /**
     * Adds the base parameter first, then grows each extra array by one and stores the new values
     * at the old length. currentLength is the length of the existing defaults array.
     */
    public void addParameter(String dbAttribName, String typeName,
            String label, int columnSize, String descriptionString,
            boolean required, String defaultChoice, String choiceList,
            boolean strictTypeChecking, boolean excludeFromInsert) {
        addParameter(dbAttribName, typeName, label, columnSize,
                descriptionString, required);

        if (getDefaults() != null) {
            // The defaults length stands for all four arrays; each arraycopy needs the other
            // arrays to hold at least that many entries. With two parameters, currentLength is 2,
            // each new array has three slots, and the new values go at index 2.
            int currentLength = getDefaults().length;
            // grow array
            String newDefaults[] = new String[currentLength + 1];
            System.arraycopy(getDefaults(), 0, newDefaults, 0, currentLength);
            // The setter must run before the store at currentLength, which writes through the
            // field into the new array.
            setDefaults(newDefaults);
            realUserParameterDefaults[currentLength] = defaultChoice;
            String newChoices[] = new String[currentLength + 1];
            System.arraycopy(getChoiceLists(), 0, newChoices, 0, currentLength);
            setChoiceLists(newChoices);
            realUserParameterChoiceLists[currentLength] = choiceList;

            boolean newStrictTypeChecking[] = new boolean[currentLength + 1];
            System.arraycopy(getStrictTypeChecking(), 0, newStrictTypeChecking,
                    0, currentLength);
            setStrictTypeChecking(newStrictTypeChecking);
            realUserParameterStrictTypeChecking[currentLength] = strictTypeChecking;

            boolean newExcludeFromInsertStatement[] = new boolean[currentLength + 1];
            System.arraycopy(getExcludeFromInsertStatement(), 0,
                    newExcludeFromInsertStatement, 0, currentLength);
            setExcludeFromInsertStatement(newExcludeFromInsertStatement);
            realUserParameterExcludeFromInsertStatement[currentLength] = excludeFromInsert;
        } else { // initialize all
            // With no defaults array yet, each of the four arrays is replaced by a one-slot array
            // holding the new values.
            setDefaults(new String[1]);
            realUserParameterDefaults[0] = defaultChoice;
            setChoiceLists(new String[1]);
            realUserParameterChoiceLists[0] = choiceList;
            setStrictTypeChecking(new boolean[1]);
            realUserParameterStrictTypeChecking[0] = strictTypeChecking;
            setExcludeFromInsertStatement(new boolean[1]);
            realUserParameterExcludeFromInsertStatement[0] = excludeFromInsert;
        }
    }

    /**
     * index must be valid in all four arrays; null Strings print as null.
     */
    protected String getAdditionalFieldsForToString(int index) {
        StringBuffer returnMe = new StringBuffer();
        returnMe.append(super.getAdditionalFieldsForToString(index));
        returnMe.append(" default=");
        returnMe.append(realUserParameterDefaults[index]);
        returnMe.append(" choices=");
        returnMe.append(realUserParameterChoiceLists[index]);
        returnMe.append(" StrictTypeChecking=");
        returnMe.append(realUserParameterStrictTypeChecking[index]);
        returnMe.append(" ExcludeFromInsertStatement=");
        returnMe.append(realUserParameterExcludeFromInsertStatement[index]);
        return returnMe.toString();
    }

    /**
     * Each call to getEditor or getViewer builds a new UserParametersWithDefaultsEditor, so the
     * viewer is an editor too.
     */
    public UIFactory getUIFactory() {
        return new UIFactory() {

            public Editor getEditor() throws Exception {
                return new UserParametersWithDefaultsEditor();
            }

            public Viewer getViewer() throws Exception {
                return getEditor();
            }
        };
    }

    /**
     * The four arrays follow the superclass data; readExternal reads them back in exactly this
     * order and casts them to the same array types.
     */
    public void writeExternal(ObjectOutput oo) throws IOException {
        super.writeExternal(oo);
        oo.writeObject(getDefaults());
        oo.writeObject(getChoiceLists());
        oo.writeObject(getStrictTypeChecking());
        oo.writeObject(getExcludeFromInsertStatement());

    }

    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        super.readExternal(in);
        setDefaults((String[]) in.readObject());
        setChoiceLists((String[]) in.readObject());
        setStrictTypeChecking((boolean[]) in.readObject());
        setExcludeFromInsertStatement((boolean[]) in.readObject());

    }

    /**
     * Lists only the defaults and choice-list fields by reflection, leaving out the two flag
     * arrays. The Class object is looked up once and kept in the static cache.
     */
    public Field[] getSaveableFields() throws NoSuchFieldException {
        Field[] fields = new Field[2];
        Class cl = (userParametersWithDefaultsClass == null) ? (userParametersWithDefaultsClass = classForName("com.velvedex.response.dblayer.UserParametersWithDefaults"))
                : userParametersWithDefaultsClass;
        fields[0] = cl.getDeclaredField("realUserParameterDefaults");
        fields[1] = cl.getDeclaredField("realUserParameterChoiceLists");

        return fields;
    }

    /**
     * Reads the given field on this instance through reflection; the field must be declared by
     * this class or a superclass.
     */
    public Object getField(Field field) throws Exception {
        return field.get(this);
    }

    public void setField(Field field, Object obj) throws Exception {
        field.set(this, obj);
    }

    /**
     * Maps false to "FALSE" and true to "TRUE".
     */
    private static String typeStringFromBoolean(boolean b) {
        if (b == false) {
            return "FALSE";
        } else if (b) {
            return "TRUE";
        } else {
            return "";
        }
    }
    /**
     * Cached Class for this type, filled on the first getSaveableFields call.
     */
    static Class userParametersWithDefaultsClass;

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, so callers need not catch a checked
     * exception.
     */
    static Class classForName(String string) {
        try {
            return Class.forName(string);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
