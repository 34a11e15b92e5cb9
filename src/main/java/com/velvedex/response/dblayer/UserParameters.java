package com.velvedex.response.dblayer;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.UIable;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.response.client.UserParametersEditor;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.LoadableCustomizedFields;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.SaveableCustomizedFields;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;
import com.velvedex.response.common.StringStorable;
import com.velvedex.response.common.StringStorableFileWriter;
import com.velvedex.response.common.Util;
import com.velvedex.response.javacc.VMEParser;
import com.velvedex.response.server.TypeAttributeManager;

import java.io.Externalizable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Stack;

/**
 * Stores a list of user parameter definitions.  Each parameter has a name, a
 * type, a display name, a description, an alias and a native flag, kept in
 * parallel arrays indexed by parameter.
 * 
 * <P>
 * 
 * There is little checking for whether the arrays are correctly-sized and
 * whether indices passed in correspond correctly with the different user
 * parameters; the arrays are shared directly by the set and get methods.
 * 
 * <P>
 * 
 * Also note that <code>getCopy()</code> copies shallowly only.  That means
 * Strings are not cloned but the arrays themselves are different (though the
 * array entries still point to the same objects).
 */

public class UserParameters implements Externalizable, DebugIfc,

		SaveableCustomizedFields, LoadableCustomizedFields, UIable,
		StringStorable {
	static final long serialVersionUID = -9122000590564930446L;

	/**
	 * The place that writes out the string representation of our UserParameters
	 * object to the configuration file.
	 */
	StringStorableFileWriter fileWriter;

	/**
	 * The array that contains separate booleans for each user parameter,
	 * indicating whether the parameter is a native parameter.
	 */
	boolean[] realUserParameterNativeParameters;

	/**
	 * The aliases for the user parameter name fields.
	 */
	String[] realUserParameterAliases;

	/**
	 * The hashtable that maps aliases to user parameter names.
	 */
	Hashtable aliasesToNamesHash;

	/**
	 * The array that contains the display names of the user parameters.
	 */
	String[] realUserParameterDisplayNames;

	/**
	 * The array that contains the names of the user parameter.
	 */
	String[] realUserParameterNames;

	/**
	 * The array that contains the type of each user parameter, one of the
	 * <code>*_TYPE</code> constants.
	 */
	int[] realUserParameterTypes;

	/**
	 * The array that contains the user parameter descriptions of this object.
	 */
	String[] realUserParameterDescriptions;

	public static final int NUM_FIELDS = 6;

	int TOTAL_NUM_FIELDS;

	public static final int ALS_FLAG_LENGTH = 7;

	public static final int STRING_TYPE = 0;

	public static final int LONG_STRING_TYPE = 1;

	public static final int INTEGER_TYPE = 2;

	public static final int CHOICE_TYPE = 3;

	public static final int CHOICE_BUTTONS_TYPE = 4;

	public static final int PASSWORD_STRING_TYPE = 5;

	public static final int LONG_TYPE = 6;

	public static final int FLOAT_TYPE = 7;

	public static final int DOUBLE_TYPE = 8;

	public static final int DATE_TYPE = 9;

	public static final int BOOLEAN_TYPE = 10;

	public static final int CLOB_TYPE = 11;

	public static final int[] parameterTypes = new int[] { STRING_TYPE,
			LONG_STRING_TYPE, INTEGER_TYPE, CHOICE_TYPE, CHOICE_BUTTONS_TYPE,
			PASSWORD_STRING_TYPE, LONG_TYPE, FLOAT_TYPE, DOUBLE_TYPE,
			DATE_TYPE, BOOLEAN_TYPE, CLOB_TYPE };

	public static final String STRING_LABEL = "STRING";

	public static final String LONG_STRING_LABEL = "LONG_STRING";

	public static final String INTEGER_LABEL = "INTEGER";

	public static final String CHOICE_LABEL = "CHOICE";

	public static final String CHOICE_BUTTONS_LABEL = "CHOICE_BUTTONS";

	public static final String PASSWORD_STRING_LABEL = "PASSWORD_STRING";

	public static final String LONG_LABEL = "LONG";

	public static final String FLOAT_LABEL = "FLOAT";

	public static final String DOUBLE_LABEL = "DOUBLE";

	public static final String DATE_LABEL = "DATE";

	public static final String BOOLEAN_LABEL = "BOOLEAN";

	public static final String CLOB_LABEL = "CLOB";

	public static final String ALS_FLAG = "ALIASED";

	public static final String[] parameterTypeLabels;

	static {
		// parameterTypeLabels must stay index-aligned with parameterTypes, since parsing relies on
		// that pairing.
		int numParamTypes = parameterTypes.length;
		parameterTypeLabels = new String[numParamTypes];

		for (int i = 0; i < numParamTypes; i++) {
			parameterTypeLabels[i] = typeStringFromInt(parameterTypes[i]);
		}
	}

	public static final String UP_LABEL = "USERPARAMETERS";

	/**
	 * The type names stored in this Object's representation.
	 */
	public static final String[] USER_PARAMETER_TYPES = { "String",
			"Long String", "Integer", "Long", "Float", "Double", "Date",
			"Boolean", "Clob" };

	/**
	 * A constant delimeter used for storing in the configuration file, to
	 * separate this object from another Object's representation, so that we can
	 * deserialize it.
	 */
	public static final String STRING_REP_BEGIN_DELIMITER = "{";

	/**
	 * A constant delimeter used for storing in the configuration file, to
	 * separate this object from another Object's representation, so that we can
	 * deserialize it.
	 */
	public static final String STRING_REP_END_DELIMITER = "}";

	public UserParameters() {
	}

	/**
	 * Creates a copy of the given user parameters, with copied arrays.
	 */
	public UserParameters(UserParameters userParameters) {
		// Each array is copied through its getter. A missing alias array therefore becomes a copy
		// of the names.
		setUserParameterNames(Util.getStringArrayCopy(userParameters
				.getUserParameterNames()));
		setUserParameterDisplayNames(Util.getStringArrayCopy(userParameters
				.getUserParameterDisplayNames()));
		setUserParameterDescriptions(Util.getStringArrayCopy(userParameters
				.getUserParameterDescriptions()));
		setUserParameterTypes(Util.getIntArrayCopy(userParameters
				.getUserParameterTypes()));
		setUserParameterAliases(Util.getStringArrayCopy(userParameters
				.getUserParameterAliases()));
		setUserParameterNativeParameters(Util.getBooleanArrayCopy(userParameters
				.getUserParameterNativeParameters()));
	}

	/**
	 * Negative and unknown type values both give an empty label.
	 */
	protected static String typeStringFromInt(int type) {
		if (type < 0) {
			return "";
		} else if (type == STRING_TYPE) {
			return STRING_LABEL;
		} else if (type == LONG_STRING_TYPE) {
			return LONG_STRING_LABEL;
		} else if (type == INTEGER_TYPE) {
			return INTEGER_LABEL;
		} else if (type == CHOICE_TYPE) {
			return CHOICE_LABEL;
		} else if (type == CHOICE_BUTTONS_TYPE) {
			return CHOICE_BUTTONS_LABEL;
		} else if (type == PASSWORD_STRING_TYPE) {
			return PASSWORD_STRING_LABEL;
		} else if (type == LONG_TYPE) {
			return LONG_LABEL;
		} else if (type == FLOAT_TYPE) {
			return FLOAT_LABEL;
		} else if (type == DOUBLE_TYPE) {
			return DOUBLE_LABEL;
		} else if (type == DATE_TYPE) {
			return DATE_LABEL;
		} else if (type == BOOLEAN_TYPE) {
			return BOOLEAN_LABEL;
		} else if (type == CLOB_TYPE) {
			return CLOB_LABEL;
		}

		return "";
	}

	/**
	 * Reads this object's representation back from the configuration file.
	 */
	protected void reconstructFromConfigFile(TypeAttributeManager AM)
			throws Exception {
		// The writer is created on first use and shared with writeOutToConfigFile.
		if (fileWriter == null) {
			fileWriter = new StringStorableFileWriter(this, UP_LABEL);
		}

		fileWriter.reconstructFromConfigFile(AM);
	}

	/**
	 * Writes out the field representation of this object to a configuration file
	 * so that it can be reconstructed later on.
	 */
	public void writeOutToConfigFile(TypeAttributeManager AM)
			throws FileNotFoundException {
		if (fileWriter == null) {
			fileWriter = new StringStorableFileWriter(this, UP_LABEL);
		}

		fileWriter.writeOutToConfigFile(AM);
	}

	/**
	 * Get a copy of myself.
	 */
	public UserParameters getCopy() {
		return new UserParameters(this);
	}

	// Set and Get methods for member variables

	/**
	 * Sets the <code>userParameterNames</code> variable to a new String array
	 * of user parameter names.
	 */
	public void setUserParameterNames(String[] userParameterNames) {
		realUserParameterNames = userParameterNames;
	}

	/**
	 * Returns the number of user parameters in this object.
	 */
	public int getNumParameters() {
		// With no names array, the count is 0, whatever the other arrays hold.
		if (getUserParameterNames() == null) {
			return 0;
		}
		return getUserParameterNames().length;
	}

	/**
	 * Returns the array of strings, one for each parameter, that represents the
	 * user parameter names.
	 */
	public String[] getUserParameterNames() {
		return realUserParameterNames;
	}

	/**
	 * Sets the <code>userParameterDisplayNames</code> variable to a new String
	 * array of user parameter display names.
	 */
	public void setUserParameterDisplayNames(
			String[] userParameterDisplayNames) {
		realUserParameterDisplayNames = userParameterDisplayNames;
	}

	/**
	 * Returns the array of strings, one for each parameter, that represents the
	 * user parameter display names.
	 */
	public String[] getUserParameterDisplayNames() {
		return realUserParameterDisplayNames;
	}

	/**
	 * Returns the types of the native parameters, in parameter order.
	 */
	public int[] getUserParameterNativeParameterTypes() {
		int count = 0;
		int numArray = getNumParameters();

		for (int i = 0; i < numArray; i++) {
			// The native flag array must be at least as long as the names array. The first loop
			// counts native entries so the result can be sized exactly; the second loop fills it
			// in parameter order.
			if (realUserParameterNativeParameters[i]) {
				count++;
			}
		}

		int[] nativeUserParameterTypes = new int[count];
		int arrayPtr = 0;

		for (int i = 0; i < numArray; i++) {
			if (realUserParameterNativeParameters[i]) {
				nativeUserParameterTypes[arrayPtr++] = realUserParameterTypes[i];
			}
		}

		return nativeUserParameterTypes;
	}

	/**
	 * Returns the names of the native parameters, in parameter order, matching
	 * the entries of <code>getUserParameterNativeParameterTypes()</code>.
	 */
	public String[] getUserParameterNativeParameterNames() {
		int count = 0;
		int numArray = getNumParameters();

		for (int i = 0; i < numArray; i++) {
			if (realUserParameterNativeParameters[i]) {
				count++;
			}
		}

		String[] nativeUserParameterNames = new String[count];
		int arrayPtr = 0;

		for (int i = 0; i < numArray; i++) {
			if (realUserParameterNativeParameters[i]) {
				nativeUserParameterNames[arrayPtr++] = realUserParameterNames[i];
			}
		}

		return nativeUserParameterNames;
	}

	/**
	 * Returns the aliases of the native parameters, in parameter order, matching
	 * the entries of <code>getUserParameterNativeParameterTypes()</code> and
	 * <code>getUserParameterNativeParameterNames()</code>.
	 */
	public String[] getUserParameterNativeParameterAliases() {
		int count = 0;
		int numArray = getNumParameters();

		for (int i = 0; i < numArray; i++) {
			if (realUserParameterNativeParameters[i]) {
				count++;
			}
		}

		String[] nativeUserParameterAliases = new String[count];
		int arrayPtr = 0;

		for (int i = 0; i < numArray; i++) {
			if (realUserParameterNativeParameters[i]) {
				nativeUserParameterAliases[arrayPtr++] = getUserParameterAliases()[i];
			}
		}

		return nativeUserParameterAliases;
	}

	/**
	 * Sets the <code>userParameterDescriptions</code> variable to a new String
	 * array of user parameter descriptions.
	 */
	public void setUserParameterDescriptions(String[] userParameterDescriptions) {
		realUserParameterDescriptions = userParameterDescriptions;
	}

	/**
	 * Returns the array of strings, one for each parameter, that represents the
	 * user parameter descriptions.
	 */
	public String[] getUserParameterDescriptions() {
		return realUserParameterDescriptions;
	}

	/**
	 * Sets the <code>userParameterTypes</code> variable to a new int array of
	 * user parameter types.
	 */
	public void setUserParameterTypes(int[] _userParameterTypes) {
		realUserParameterTypes = _userParameterTypes;
	}

	/**
	 * Returns the array of ints, one for each parameter, that represents the
	 * user parameter types.
	 */
	public int[] getUserParameterTypes() {
		return realUserParameterTypes;
	}

	/**
	 * Sets the <code>userParameterAliases</code> variable to a new String array
	 * of user parameter aliases.
	 */
	public void setUserParameterAliases(String[] userParameterAliases) {
		realUserParameterAliases = userParameterAliases;
	}

	/**
	 * Returns the array of strings, one for each parameter, that represents the
	 * user parameter aliases.  If no aliases are defined, the
	 * <code>getUserParameterNames</code> value is returned instead.
	 */
	public String[] getUserParameterAliases() {
		// When no alias array is set, the names array itself is returned rather than a copy.
		if (realUserParameterAliases == null) {
			return getUserParameterNames();
		}
		return realUserParameterAliases;
	}

	/**
	 * Sets the <code>userParameterNativeParameters</code> variable to a new
	 * boolean array of native parameter flags.
	 */
	public void setUserParameterNativeParameters(
			boolean[] userParameterNativeParameters) {
		realUserParameterNativeParameters = userParameterNativeParameters;
	}

	/**
	 * Returns the array of booleans, one for each parameter, that represents the
	 * native parameter flags.
	 */
	public boolean[] getUserParameterNativeParameters() {
		return realUserParameterNativeParameters;
	}

	/**
	 * Looks for the specified name in the list of parameters and returns the
	 * type of the parameter.  This pairs with the
	 * <code>getUserParameterDisplayName</code> method.
	 * 
	 * @param userParameter
	 *                      The name of the user parameter whose type is to be
	 *                      found.
	 * @return The type of the key user parameter.  Returns -1 if the parameter
	 *         was not found in the arrays.
	 */
	public int getUserParameterType(String userParameter) {
		// The index found in the names array is also used to read the types array, so the two must
		// stay the same length.
		int index = Utils.findindexof(getUserParameterNames(), userParameter);

		if (index == -1) {
			return -1;
		}

		return getUserParameterTypes()[index];
	}

	/**
	 * Looks through the list of parameter names to find the name specified, and
	 * returns that parameter's corresponding display name.
	 * 
	 * @param userParameter
	 *                      The user parameter whose name is to be found.
	 * @return The userparameter's display name, or the
	 *         <code>userParameter</code> string if there are no parameter names
	 *         or the <code>userParameter</code> string was not found.
	 */
	public String getUserParameterDisplayName(String userParameter) {
		if (getUserParameterNames() == null) {
			return userParameter;
		}

		int index = Utils.findindexof(getUserParameterNames(), userParameter);

		if (index == -1) {
			return userParameter;
		}

		return getUserParameterDisplayNames()[index];
	}

	/**
	 * Return an enumeration object that can be used to enumerate the parameter
	 * names.
	 */
	public SizedEnumerationIfc enumerateParameterNames() {
		return Utils.enumerateArray(getUserParameterNames());
	}

	/**
	 * Return an enumeration object that can be used to enumerate the parameter
	 * aliases.
	 */
	public SizedEnumerationIfc enumerateUserParameterAliases() {
		return Utils.enumerateArray(getUserParameterAliases());
	}

	/**
	 * Creates a HashTable of aliases to user parameter names, once.
	 */
	private void initializeAliasesHash() throws Exception {
		// The hash is built only once, on first lookup. Later changes to names or aliases,
		// including those made by addParameter, are not reflected in it.
		synchronized (this) {
			if (aliasesToNamesHash == null) {
				aliasesToNamesHash = new Hashtable();

				// When there are no aliases, getUserParameterAliases returns the names themselves.
				// In that case each name maps to itself.
				String[] aliases = getUserParameterAliases();
				String[] names = getUserParameterNames();

				if (aliases != null) {
					int numParams = aliases.length;

					for (int i = 0; i < numParams; i++) {
						// If two parameters share an alias, the later one overwrites the earlier
						// in the hash. Hashtable rejects null keys and values, so a null alias or
						// name here throws.
						aliasesToNamesHash.put(aliases[i], names[i]);
					}
				}
			}
		}
	}

	/**
	 * Looks up the user parameter name that has the given alias.
	 * 
	 * @param userParameterAlias
	 *                      The user parameter alias to find.
	 * @return The user parameter name for the alias, or null if there is none.
	 */
	public String getVarNameFromAlias(String userParameterAlias)
			throws Exception {
		if (userParameterAlias == null) {
			return null;
		}

		initializeAliasesHash();

		return (String) aliasesToNamesHash.get(userParameterAlias);
	}

	/**
	 * Adds a parameter to the user parameters object by adding to each individual
	 * array that supports this object.
	 */
	public void addParameter(String varName, String prettyName,
			String longDescription, int type, String userParameterAlias,
			boolean userSpecifyParameter) {
		// Each of the six arrays is replaced with a copy one element longer, and the new value
		// goes in its last slot. All arrays are assumed to have the same length as the names
		// array. For example, with 2 parameters every array grows to length 3 and index 2 gets the
		// new values.
		if (getUserParameterNames() != null) {
			int length = getNumParameters();
			int newlength = length + 1;
			String[] newArray = new String[newlength];

			System.arraycopy(getUserParameterNames(), 0, newArray, 0, length);
			setUserParameterNames(newArray);
			realUserParameterNames[length] = varName;

			newArray = new String[newlength];

			System.arraycopy(getUserParameterDisplayNames(), 0, newArray, 0,
					length);
			setUserParameterDisplayNames(newArray);
			realUserParameterDisplayNames[length] = prettyName;

			newArray = new String[newlength];

			System.arraycopy(getUserParameterDescriptions(), 0, newArray, 0,
					length);
			setUserParameterDescriptions(newArray);
			realUserParameterDescriptions[length] = longDescription;

			int[] newTypeArray = new int[newlength];

			System.arraycopy(getUserParameterTypes(), 0, newTypeArray, 0, length);
			setUserParameterTypes(newTypeArray);
			realUserParameterTypes[length] = type;

			newArray = new String[newlength];

			// If there is no alias array, the getter returns the names array. The copy then starts
			// from the names, so existing parameters get their names as aliases.
			System.arraycopy(getUserParameterAliases(), 0, newArray, 0, length);
			setUserParameterAliases(newArray);

			realUserParameterAliases[length] = userParameterAlias;

			boolean[] newBooleanArray = new boolean[newlength];

			System.arraycopy(getUserParameterNativeParameters(), 0, newBooleanArray, 0,
					length);
			setUserParameterNativeParameters(newBooleanArray);

			realUserParameterNativeParameters[length] = userSpecifyParameter;
		} else {
			// This branch runs when there are no names yet. All six arrays are created with length
			// 1, and any arrays that already existed are replaced.
			setUserParameterNames(new String[1]);
			realUserParameterNames[0] = varName;

			setUserParameterDisplayNames(new String[1]);
			realUserParameterDisplayNames[0] = prettyName;

			setUserParameterDescriptions(new String[1]);
			realUserParameterDescriptions[0] = longDescription;

			setUserParameterTypes(new int[1]);
			realUserParameterTypes[0] = type;

			setUserParameterAliases(new String[1]);
			realUserParameterAliases[0] = userParameterAlias;

			setUserParameterNativeParameters(new boolean[1]);
			realUserParameterNativeParameters[0] = userSpecifyParameter;

		}
	}

	static Class userParametersClass;

	/**
	 * This method returns a UIFactory object that can be used to render this
	 * object.
	 */
	public UIFactory getUIFactory() {
		// The viewer is the same kind of object as the editor.
		return new UIFactory() {
			public Editor getEditor() throws Exception {
				return new UserParametersEditor();
			}

			public Viewer getViewer() throws Exception {
				return getEditor();
			}
		};
	}

	/**
	 * This object should define a name so that it can be rendered on the tree.
	 */
	public String getName() {
		return toString();
	}

	/**
	 * Returns the name of the image to be rendered against this object.
	 */
	public String getImageName() {
		return "pinkorb.gif";
	}

	public String toString() {
		// With no parameters, this returns null rather than an empty string. getName() returns the
		// same value.
		if (getUserParameterNames() == null) {
			return null;
		}

		StringBuffer userParametersStringBuffer = new StringBuffer();

		for (int i = 0; i < getNumParameters(); i++) {
			userParametersStringBuffer.append(getAdditionalFieldsForToString(i));
		}

		return new String(userParametersStringBuffer);
	}

	protected String getAdditionalFieldsForToString(int i) {
		StringBuffer s = new StringBuffer();

		s.append(realUserParameterNames[i]);
		s.append(":");
		s.append(realUserParameterDescriptions[i]);
		s.append(":");
		s.append(realUserParameterDisplayNames[i]);
		s.append(" type=");
		s.append(realUserParameterTypes[i]);
		s.append(" alias=");
		s.append(getUserParameterAliases()[i]);
		s.append(" native=");
		s.append(realUserParameterNativeParameters == null
				|| realUserParameterNativeParameters[i]);

		return s.toString();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		// readExternal must read these six arrays in exactly this order.
		out.writeObject(getUserParameterDisplayNames());
		out.writeObject(getUserParameterNames());
		out.writeObject(getUserParameterTypes());
		out.writeObject(getUserParameterDescriptions());
		out.writeObject(getUserParameterAliases());
		out.writeObject(getUserParameterNativeParameters());
	}

	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		// Same order as writeExternal.

		setUserParameterDisplayNames((String[]) in.readObject());
		setUserParameterNames((String[]) in.readObject());
		setUserParameterTypes((int[]) in.readObject());
		setUserParameterDescriptions((String[]) in.readObject());
		setUserParameterAliases((String[]) in.readObject());
		setUserParameterNativeParameters((boolean[]) in.readObject());
	}

	/**
	 * Save the fields of this object's class and of all superclasses up to and
	 * including UserParameters to the SaveableObjectWriter, superclasses first.
	 */
	public void save(SaveableObjectWriter stream) throws Exception {
		Stack classes = new Stack();

		// This walks up from the runtime class, stopping at UserParameters or at the top of the
		// hierarchy. Fields are then saved from the top class down, because the stack pops in
		// reverse push order.
		Class c = getClass();
		boolean done = false;
		while (!done) {
			classes.push(c);
			Class superClass = c.getSuperclass();
			if (superClass == null) {
				done = true;
			} else if (superClass.equals(userParametersClass == null ? (userParametersClass = classForName("com.velvedex.response.dblayer.UserParameters"))
					: userParametersClass)) {
				classes.push(superClass);
				done = true;
			} else {
				c = superClass;
			}
		}
		while (!classes.empty()) {
			// Pops superclass first, so saving order is UserParameters' fields, then each subclass
			// in turn.
			stream.saveFields(this, (Class) classes.pop());
		}
	}

	/**
	 * Load the fields of this object's class and of all superclasses up to and
	 * including UserParameters from the SaveableObjectReader, superclasses first.
	 */
	public void load(SaveableObjectReader stream) throws Exception {
		Stack classes = new Stack();

		// Mirrors save(). Classes must be visited in the same order as when saving, or the fields
		// would be read into the wrong classes.
		Class c = getClass();
		boolean done = false;
		while (!done) {
			classes.push(c);
			Class superClass = c.getSuperclass();
			if (superClass == null) {
				done = true;
			} else if (superClass.equals(userParametersClass == null ? (userParametersClass = classForName("com.velvedex.response.dblayer.UserParameters"))
					: userParametersClass)) {
				classes.push(superClass);
				done = true;
			} else {
				c = superClass;
			}
		}
		while (!classes.empty()) {
			stream.loadFields(this, (Class) classes.pop());
		}
	}

	/**
	 * Get all the fields which should be saved by the SaveableObjectWriter. This
	 * is an array of the user parameter array fields.
	 */
	public Field[] getSaveableFields() throws NoSuchFieldException {
		Field[] fieldArray = new Field[6];
		Class c = userParametersClass == null ? (userParametersClass = classForName("com.velvedex.response.dblayer.UserParameters"))
				: userParametersClass;

		fieldArray[0] = c.getDeclaredField("realUserParameterDisplayNames");
		fieldArray[1] = c.getDeclaredField("realUserParameterNames");
		fieldArray[2] = c.getDeclaredField("realUserParameterTypes");
		fieldArray[3] = c.getDeclaredField("realUserParameterDescriptions");
		fieldArray[4] = c.getDeclaredField("realUserParameterAliases");
		fieldArray[5] = c.getDeclaredField("realUserParameterNativeParameters");

		return fieldArray;
	}

	/**
	 * Transforms an externally-viewed field name into the name of the actual
	 * field, so that configurations saved with the old names can still be read.
	 * Returns the input, <code>fieldName</code>, if there's no switching
	 * necessary.
	 */
	public String getRealFieldName(String fieldName) {
		// This maps the externally used field names onto the real array fields. Any other name is
		// returned unchanged.
		if (fieldName.equals("userParameterTypes")) {
			fieldName = "realUserParameterTypes";
		} else if (fieldName.equals("userParameterNames")) {
			fieldName = "realUserParameterNames";
		} else if (fieldName.equals("userParameterDescriptions")) {
			fieldName = "realUserParameterDescriptions";
		} else if (fieldName.equals("userParameterDisplayNames")) {
			fieldName = "realUserParameterDisplayNames";
		}

		return fieldName;
	}

	public Object getField(Field f) throws Exception {
		return f.get(this);
	}

	public void setField(Field f, Object o) throws Exception {
		f.set(this, o);
	}

	/**
	 * Method to return the begin delimiter used at the outer level, for a
	 * UserParameters object, to parse out one Object from another in the
	 * string representation.
	 */
	public String getUnitBeginDelimiter() {
		return STRING_REP_BEGIN_DELIMITER;
	}

	/**
	 * Method to return the end delimiter used at the outer level, for a
	 * UserParameters object, to parse out one Object from another in the
	 * string representation.
	 */
	public String getUnitEndDelimiter() {
		return STRING_REP_END_DELIMITER;
	}

	/**
	 * Reconstructs the UserParameters object from its parameter string,
	 * containing an array for each parameter.
	 */
	public void reconstructFromExternalString(String externalStringRep)
			throws Exception {
		// A null representation leaves the object unchanged.
		if (externalStringRep == null) {
			return;
		}

		parseExternalStringAndSetInternalVariables(externalStringRep);
	}

	/**
	 * Take the string-ized version of the object that is passed in and parse it
	 * to set the individual variables of the object.
	 */
	protected void parseExternalStringAndSetInternalVariables(String strObj)
			throws RespException {
		Object objParsed = null;
		// ALS_FLAG is "ALIASED", seven characters, which matches ALS_FLAG_LENGTH of 7. Any text up
		// to and including the first occurrence of the flag is dropped before parsing. Changing
		// either constant alone would misalign the substring and corrupt the parse.
		int indexAlias = strObj.indexOf(ALS_FLAG);
		String remainingString = null;

		if (indexAlias < 0) {
			remainingString = strObj;
		} else {
			remainingString = strObj.substring(indexAlias + ALS_FLAG_LENGTH);
		}

		try {
			objParsed = VMEParser.parseExpression(remainingString,
					getTypeFlagDefinitionsVarList());
		} catch (Exception e) {
			Debug.printStackTrace(e);

			throw new RespException(
					"Incorrectly-formatted user parameters string representation: "
							+ strObj + ".  Error: " + e.getMessage());
		}

		Object[] arrUserParams = null;

		if (!(objParsed instanceof Object[])) {
			throw new RespException(
					"User parameters object string representation incorrectly formatted - should be an array of arrays: "
							+ strObj);
		}

		arrUserParams = (Object[]) objParsed;

		// initialize() must run before the verify step, since that step writes into the arrays by
		// index. It also sets TOTAL_NUM_FIELDS, which is zero until initialize() has run. For
		// example, an outer array of 3 entries gives six arrays of length 3, each checked against
		// 6 fields.
		initialize(arrUserParams.length);

		verifyAndSetVariablesFromArrayOfParams(arrUserParams, strObj);
	}

	/**
	 * Verifies that each parameter in the array is an array with
	 * <code>TOTAL_NUM_FIELDS</code> fields of the proper types (name, type,
	 * display name, description, alias, native flag), and sets the internal
	 * arrays from them.
	 * 
	 * @param userParams
	 *                      The array of parameters, one element per parameter.
	 * @param strObj
	 *                      The string representation, used in case there is an
	 *                      error and an exception needs to be thrown.
	 */
	protected void verifyAndSetVariablesFromArrayOfParams(Object[] userParams,
			String strObj) throws RespException {
		for (int i = 0; i < userParams.length; i++) {
			Object o = userParams[i];
			Object[] userParamFields;

			if (!(o instanceof Object[])) {
				throw new RespException("User parameters object improperly formatted: "
						+ strObj);
			}

			userParamFields = (Object[]) o;

			// Each entry must have exactly six fields, in the order name, type, display name,
			// description, alias and native flag. This is the same order getStringRep writes them
			// in.
			if (userParamFields.length != TOTAL_NUM_FIELDS) {
				throw new RespException("User parameter #"
						+ i
						+ " does not have "
						+ TOTAL_NUM_FIELDS + " fields: " + strObj);
			}

			if (!(userParamFields[0] instanceof String)) {
				throw new RespException("User parameter #" + i
						+ ": name field is " + "not a string: " + strObj);
			}

			realUserParameterNames[i] = Utils
					.removeBackslashes((String) userParamFields[0]);

			// The type is written as a bare label such as INTEGER. The parser resolves it to an
			// Integer through the VarList from getTypeFlagDefinitionsVarList, so a quoted or
			// unknown label fails this check.
			if (!(userParamFields[1] instanceof Integer)) {
				throw new RespException("User parameter #" + i + ": type field "
						+ "invalid: " + strObj);
			}

			realUserParameterTypes[i] = ((Integer) userParamFields[1]).intValue();

			if (!(userParamFields[2] instanceof String)) {
				throw new RespException("User parameter #" + i
						+ ": display name " + "field is not a string: " + strObj);
			}

			realUserParameterDisplayNames[i] = Utils
					.removeBackslashes((String) userParamFields[2]);

			if (!(userParamFields[3] instanceof String)) {
				throw new RespException("User parameter #" + i
						+ ": description " + "field is not a string: " + strObj);
			}

			realUserParameterDescriptions[i] = Utils
					.removeBackslashes((String) userParamFields[3]);

			if (!(userParamFields[4] instanceof String)) {
				throw new RespException("User parameter #" + i + ": alias field "
						+ "is not a string: " + strObj);
			}

			realUserParameterAliases[i] = Utils
					.removeBackslashes((String) userParamFields[4]);

			if (!(userParamFields[5] instanceof String)) {
				throw new RespException("User parameter #" + i + ": native field "
						+ "is not a string: " + strObj);
			}

			String native_f = Utils
					.removeBackslashes((String) userParamFields[5]);

			// The native flag is stored as a quoted string. Only the exact text "true" sets it;
			// any other value gives false.
			if (native_f.equals("true")) {
				realUserParameterNativeParameters[i] = true;
			} else {
				realUserParameterNativeParameters[i] = false;
			}
		}
	}

	/**
	 * Creates a VarList object that binds each type label to its type value,
	 * used when parsing the type fields of the string representation.
	 * 
	 * @return The VarList object that contains the different type flags.
	 */
	private VarList getTypeFlagDefinitionsVarList() {
		VarList varList = new VarList();

		// This binds each label in parameterTypeLabels to the value at the same index of
		// parameterTypes. The two arrays line up because the static block builds the labels from
		// parameterTypes in order.
		for (int i = 0; i < parameterTypeLabels.length; i++) {
			varList.setVar(new String(parameterTypeLabels[i]), new Integer(
					parameterTypes[i]));
		}

		return varList;
	}

	/**
	 * Sets up new, empty arrays for the given number of parameters.
	 * 
	 * @param nParms
	 *                      The number of parameters to create.
	 */
	protected void initialize(int nParms) {
		// TOTAL_NUM_FIELDS is only ever set here. It is what the field-count check in
		// verifyAndSetVariablesFromArrayOfParams compares against.
		TOTAL_NUM_FIELDS = NUM_FIELDS;

		setUserParameterNames(new String[nParms]);
		setUserParameterTypes(new int[nParms]);
		setUserParameterDisplayNames(new String[nParms]);
		setUserParameterDescriptions(new String[nParms]);
		setUserParameterAliases(new String[nParms]);
		setUserParameterNativeParameters(new boolean[nParms]);
	}

	/**
	 * Return the string representation of all the user parameters in this
	 * object, as an array of arrays, one per parameter.
	 */
	public String getStringRep() {
		StringBuffer s = new StringBuffer();
		int numArray = getNumParameters();

		// This is a hook for a prefix placed before the outer brace; here it returns an empty
		// string. A prefix containing ALS_FLAG is skipped when the string is parsed back.
		s.append(checkForStringFlag());
		s.append(STRING_REP_BEGIN_DELIMITER);

		for (int i = 0; i < numArray; i++) {
			s.append(STRING_REP_BEGIN_DELIMITER);

			// Field order: name, type, display name, description, alias,
			// native flag.

			if (getUserParameterNames() != null
					&& realUserParameterNames[i] != null) {
				s.append("'");
				s.append(Utils.backslashifySingleQuotes(realUserParameterNames[i]));
				s.append("'");
			} else {
				s.append("'").append("'");
			}
			s.append(", ");

			if (getUserParameterTypes() != null) {
				// The type is written unquoted so the parser can resolve the label back to its
				// int. A negative or unknown type gives an empty label.
				s.append(typeStringFromInt(realUserParameterTypes[i]));
			} else {
				s.append("'").append("'");
			}
			s.append(", ");

			if (getUserParameterDisplayNames() != null
					&& realUserParameterDisplayNames[i] != null) {
				s.append("'");
				s.append(Utils
						.backslashifySingleQuotes(realUserParameterDisplayNames[i]));
				s.append("'");
			} else {
				s.append("'").append("'");
			}
			s.append(", ");

			if (getUserParameterDescriptions() != null
					&& realUserParameterDescriptions[i] != null) {
				s.append("'");
				s.append(Utils
						.backslashifySingleQuotes(realUserParameterDescriptions[i]));
				s.append("'");
			} else {
				s.append("'").append("'");
			}
			s.append(", ");

			if (getUserParameterAliases() != null
					&& getUserParameterAliases()[i] != null) {
				s.append("'");
				s.append(Utils
						.backslashifySingleQuotes(getUserParameterAliases()[i]));
				s.append("'");
			} else {
				s.append("'").append("'");
			}
			s.append(", ");

			// When there is no native-flag array, every parameter is written as native "true".
			if (getUserParameterNativeParameters() != null) {
				s.append("'");
				s.append(Utils
						.backslashifySingleQuotes(realUserParameterNativeParameters[i]
								+ ""));
				s.append("'");
			} else {
				s.append("'");
				s.append(Utils.backslashifySingleQuotes("true"));
				s.append("'");
			}

			// This is a hook for subclasses to append extra fields inside each parameter's braces;
			// here it adds nothing. Any extra field would change the count checked against
			// TOTAL_NUM_FIELDS when the string is read back.
			s.append(getFieldEntriesForGetStringRep(i));

			s.append(STRING_REP_END_DELIMITER);

			// A separator goes between entries only, never after the last one. For example, two
			// parameters produce "{{...}, {...}}".
			if (i != numArray - 1) {
				s.append(", ");
			}
		}

		s.append(STRING_REP_END_DELIMITER);

		return s.toString();
	}

	protected String checkForStringFlag() {
		return "";
	}

	protected String getFieldEntriesForGetStringRep(int i) {
		return "";
	}

	/**
	 * Loads the named class, turning a ClassNotFoundException into a
	 * NoClassDefFoundError.
	 */
	static Class classForName(String name) {
		try {
			// Failure to load the class is rethrown as an Error, so callers are not forced to
			// handle a checked exception.
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
