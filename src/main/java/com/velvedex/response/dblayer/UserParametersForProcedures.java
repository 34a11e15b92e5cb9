package com.velvedex.response.dblayer;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.Utils;
import com.velvedex.response.client.UserParametersForProceduresEditor;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.StringStorableFileWriter;
import com.velvedex.response.common.Util;
import com.velvedex.response.server.TypeAttributeManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Class to hold user parameters that are used as a list of property values
 * associated with various entities in Response. This class is a superset of
 * UserParameters, and contains extra information that is used for procedures
 * only. The parameter fields in the {@code VARRAY} tag MUST follow in strict
 * order like this:
 * 
 * <p>
 * Attribute<br>
 * Data Type<br>
 * Label<br>
 * Column Size<br>
 * Description<br>
 * Required<br>
 * Direction<br>
 * Return Value<br>
 * Default<br>
 * Object Type
 * <p>
 */
public class UserParametersForProcedures extends UserParameters {

    /**
     * The serialization runtime associates with each serializable class a
     * version number, called a serialVersionUID, which is used during
     * deserialization to verify that the sender and receiver of a serialized
     * object have loaded classes for that object that are compatible with
     * respect to serialization.
     */
    static final long serialVersionUID = 5094591193433024309L;

    public static final String IN_LABEL = "IN";

    public static final String OUT_LABEL = "OUT";

    public static final String INOUT_LABEL = "INOUT";

    public static final String YES_LABEL = "YES";

    public static final String NO_LABEL = "NO";

    public static final int IN_TYPE = 0;

    public static final int OUT_TYPE = 1;

    public static final int INOUT_TYPE = 2;

    public static final int YES_TYPE = 1;

    public static final int NO_TYPE = 0;

    private int realUserParameterDirection[];

    private int realUserParameterReturn[];

    private String realUserParameterDefaultValue[];

    private String realUserParameterObjectType[];

    /** the number of fields for the object */
    public static final int NUM_FIELDS = 10;

    /** label for tags in external string format */
    public static final String UPFP_LABEL = "USERPARAMETERSFORPROCEDURES";

    /** data type constants */
    public static final int CURSOR_TYPE = 6;

    public static final int ARRAY_TYPE = 7;

    /**
     * Type codes line up by index with USER_PARAMETER_TYPES, so 6 is "Cursor" and 7 is "Array".
     * Both arrays must stay the same length and order.
     */
    public static final int parameterTypes[] = { 0, 2, CURSOR_TYPE, ARRAY_TYPE };

    public static final String USER_PARAMETER_TYPES[] = { "String", "Integer", "Cursor", "Array" };

    /** direction constants */
    public static final int directionParameterTypes[] = { IN_TYPE, OUT_TYPE, INOUT_TYPE };

    /**
     * Kept in the same order as directionParameterTypes, so each label's index equals its type
     * code (for example OUT_LABEL at index 1 and OUT_TYPE equal to 1).
     */
    public static final String DIRECTION_PARAMETER_TYPES[] = { IN_LABEL, OUT_LABEL, INOUT_LABEL };

    /** return value constants */
    public static final int returnParameterTypes[] = { NO_TYPE, YES_TYPE };

    /**
     * Index equals the return code: 0 is "No" and 1 is "Yes", matching NO_TYPE and YES_TYPE.
     */
    public static final String RETURN_PARAMETER_TYPES[] = { "No", "Yes" };

    public UserParametersForProcedures() {
       super();
    }

    /**
     * Copies the procedure arrays when the source is also a procedure parameter set. For a plain
     * UserParameters source, fresh arrays of the same length are made, so directions and return
     * flags start at 0 (IN_TYPE, NO_TYPE) and strings start as null.
     */
    public UserParametersForProcedures(final UserParameters copyMe) {
       super(copyMe);

       if (copyMe instanceof UserParametersForProcedures) {
          final UserParametersForProcedures upfp = (UserParametersForProcedures) copyMe;
          setpDirection(Util.getIntArrayCopy(upfp.getpDirection()));
          setpReturn(Util.getIntArrayCopy(upfp.getpReturn()));
          setpDefaultValue(Util.getStringArrayCopy(upfp.getpDefaultValue()));
          setpObjectType(Util.getStringArrayCopy(upfp.getpObjectType()));
       }
       else {
          setpDirection(new int[copyMe.getNumParameters()]);
          setpReturn(new int[copyMe.getNumParameters()]);
          setpDefaultValue(new String[copyMe.getNumParameters()]);
          setpObjectType(new String[copyMe.getNumParameters()]);
       }
    }

    /**
     * @see com.velvedex.response.dblayer.UserParameters#getCopy()
     */
    public UserParameters getCopy() {
       return new UserParametersForProcedures(this);
    }

    /**
     * Reads the four procedure-only fields from each parameter's field array at positions 6 to 9,
     * after the superclass has filled positions 0 to 5. The per-parameter arrays must already be
     * sized to the parameter count, or the stores below throw. Any wrong element type stops the
     * parse with a RespException that carries the whole source string.
     */
    protected void verifyAndSetVariablesFromArrayOfParams(final Object paramsVarray[], final String paramsVarrayString)
          throws RespException {
       super.verifyAndSetVariablesFromArrayOfParams(paramsVarray, paramsVarrayString);
       for (int i = 0; i < paramsVarray.length; i++) {
          if (paramsVarray[i] instanceof Object[]) {
             Object paramFieldsArray[] = (Object[]) paramsVarray[i];

             // Direction is expected to be one of IN_TYPE, OUT_TYPE or INOUT_TYPE, but only the
             // element type is checked here, not the range.
             if (paramFieldsArray[6] instanceof Integer) {
                realUserParameterDirection[i] = ((Integer) paramFieldsArray[6]).intValue();
             }
             else {
                throw new RespException("User parameter #" + i + ": direction field " + "is not an int: "
                      + paramsVarrayString);
             }
             if (paramFieldsArray[7] instanceof Integer) {
                realUserParameterReturn[i] = ((Integer) paramFieldsArray[7]).intValue();
             }
             else {
                throw new RespException("User parameter #" + i + ": return value "
                      + "field is not an int: " + paramsVarrayString);
             }
             if (paramFieldsArray[8] instanceof String) {
                // Backslashes added by backslashifySingleQuotes when writing are stripped here, so
                // a default written as 'it\'s' reads back as it's.
                realUserParameterDefaultValue[i] = Utils.removeBackslashes((String) paramFieldsArray[8]);
             }
             else {
                throw new RespException("User parameter #" + i + ": default value "
                      + "field is not a string: " + paramsVarrayString);
             }
             if (paramFieldsArray[9] instanceof String) {
                realUserParameterObjectType[i] = Utils.removeBackslashes((String) paramFieldsArray[9]);
             }
             else {
                throw new RespException("User parameter #" + i + ": object type "
                      + "field is not a string: " + paramsVarrayString);
             }
          }
          else {
             throw new RespException("User parameters object improperly formatted: " + paramsVarrayString);
          }
       }
    }

    /**
     * TOTAL_NUM_FIELDS must be set to 10 after super.initialize, or the base parser would expect
     * the base field count and reject the four extra fields.
     */
    protected void initialize(final int numParameters) {

       super.initialize(numParameters);
       TOTAL_NUM_FIELDS = NUM_FIELDS;

       setpDirection(new int[numParameters]);
       setpReturn(new int[numParameters]);
       setpDefaultValue(new String[numParameters]);
       setpObjectType(new String[numParameters]);
    }

    /**
     * A blank flag means the external string carries no marker for this class.
     */
    protected String checkForStringFlag() {
       return " ";
    }

    /**
     * Emits the four extra fields in the order the parser reads them. A null array writes '' in
     * place of the value, and a null string entry writes '' as well. Embedded single quotes are
     * backslashified so the parser sees them as part of the value.
     */
    protected String getFieldEntriesForGetStringRep(final int i) {
       StringBuffer returnMe = new StringBuffer();
       returnMe.append(super.getFieldEntriesForGetStringRep(i));
       returnMe.append(", ");

       if (getpDirection() != null) {
          returnMe.append(realUserParameterDirection[i]);
       }
       else {
          returnMe.append('\'').append('\'');
       }
       returnMe.append(", ");

       if (getpReturn() != null) {
          returnMe.append(realUserParameterReturn[i]);
       }
       else {
          returnMe.append('\'').append('\'');
       }
       returnMe.append(", ");

       // put single-quotes around string representations; note that all
       // single
       // quotes within the string will be "backslashified" to avoid confusing
       // the parser.
       if ((getpDefaultValue() != null) && (realUserParameterDefaultValue[i] != null)) {
          returnMe.append('\'');
          returnMe.append(Utils.backslashifySingleQuotes(realUserParameterDefaultValue[i]));
          returnMe.append('\'');
       }
       else {
          returnMe.append('\'').append('\'');
       }
       returnMe.append(", ");
       if ((getpObjectType() != null) && (realUserParameterObjectType[i] != null)) {
          returnMe.append('\'');
          returnMe.append(Utils.backslashifySingleQuotes(realUserParameterObjectType[i]));
          returnMe.append('\'');
       }
       else {
          returnMe.append('\'').append('\'');
       }
       return returnMe.toString();
    }

    /**
     * @param pDirection
     *           The parameter directions to set.
     */
    public void setpDirection(int pDirection[]) {
       realUserParameterDirection = pDirection;
    }

    /**
     * @return Returns the parameter directions.
     */
    public int[] getpDirection() {
       return realUserParameterDirection;
    }

    /**
     * @param pReturn
     *           The parameter return flags to set.
     */
    public void setpReturn(int pReturn[]) {
       realUserParameterReturn = pReturn;
    }

    /**
     * @return Returns the parameter return flags.
     */
    public int[] getpReturn() {
       return realUserParameterReturn;
    }

    /**
     * @param pDefaultValue
     *           The parameter default values to set.
     */
    public void setpDefaultValue(String pDefaultValue[]) {
       realUserParameterDefaultValue = pDefaultValue;
    }

    /**
     * @return Returns the parameter default values.
     */
    public String[] getpDefaultValue() {
       return realUserParameterDefaultValue;
    }

    /**
     * @param pObjectType
     *           The parameter object types to set.
     */
    public void setpObjectType(String pObjectType[]) {
       realUserParameterObjectType = pObjectType;
    }

    /**
     * @return Returns the parameter object types.
     */
    public String[] getpObjectType() {
       return realUserParameterObjectType;
    }

    protected String getAdditionalFieldsForToString(final int index) {
       StringBuffer returnMe = new StringBuffer();
       returnMe.append(super.getAdditionalFieldsForToString(index));
       returnMe.append(" direction=");
       returnMe.append(realUserParameterDirection[index]);
       returnMe.append(" return=");
       returnMe.append(realUserParameterReturn[index]);
       returnMe.append(" defaultvalue=");
       returnMe.append(realUserParameterDefaultValue[index]);
       returnMe.append(" objecttype=");
       returnMe.append(realUserParameterObjectType[index]);
       return returnMe.toString();

    }

    /**
     * @see com.velvedex.response.dblayer.UserParameters#getUIFactory()
     */
    public UIFactory getUIFactory() {
       // The viewer is the editor itself.
       return new UIFactory() {

          public Editor getEditor() throws Exception {
             return new UserParametersForProceduresEditor();
          }

          public Viewer getViewer() throws Exception {
             return getEditor();
          }
       };
    }

    /**
     * The write order here must match the read order in readExternal exactly, including the
     * superclass part coming first.
     */
    public void writeExternal(ObjectOutput oo) throws IOException {
       super.writeExternal(oo);

       oo.writeObject(getpDirection());
       oo.writeObject(getpReturn());
       oo.writeObject(getpDefaultValue());
       oo.writeObject(getpObjectType());
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
       super.readExternal(in);

       setpDirection((int[]) in.readObject());
       setpReturn((int[]) in.readObject());

       setpDefaultValue((String[]) in.readObject());
       setpObjectType((String[]) in.readObject());

    }

    /**
     * A new writer is built on each call, tagged with UPFP_LABEL, so the config file section is
     * named after this class.
     */
    protected void reconstructFromConfigFile(final TypeAttributeManager typeAttrib) throws Exception {

       fileWriter = new StringStorableFileWriter(this, UPFP_LABEL);

       fileWriter.reconstructFromConfigFile(typeAttrib);
    }

    public void writeOutToConfigFile(final TypeAttributeManager typeAttrib) throws FileNotFoundException {

       fileWriter = new StringStorableFileWriter(this, UPFP_LABEL);

       fileWriter.writeOutToConfigFile(typeAttrib);
    }
}
