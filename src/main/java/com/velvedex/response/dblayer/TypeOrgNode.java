package com.velvedex.response.dblayer;

import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.TypeListIfc;
import com.velvedex.response.common.TypeOrgNodeIdentifier;
import com.velvedex.response.common.Util;
import com.velvedex.response.common.VGSHashtable;
import com.velvedex.response.dbbuild.BindConfig;
import com.velvedex.response.memento.Memento;
import com.velvedex.response.memento.TypeOrgNodeMemento;
import com.velvedex.response.server.ObjectRetriever;

import java.util.Enumeration;

/**
 * This <code>OrgNode</code> handles adding new Types to the type index
 * as well as assigning customization to existing types.
 * <p/>
 * In the case of existing <code>Type</code>s, it stores a reference to a
 * <code>Type</code> on the server and passes variable calls on to the
 * customization of that type.
 * <p/>
 * Variables that belong to the <code>OrgNode</code> itself are set directly
 * on the <code>OrgNode</code>; all other variables go to the type
 * customization of the type to which it is bound.
 * <p/>
 * The following variable names are handled internally by this
 * <code>OrgNode</code>:
 * <pre>
 * NEWTYPE - for creating new Types.
 * </pre>
 * <p/>
 * Results are merged from both the <code>OrgNode</code> and the type
 * customization for:
 * <pre>
 * getVar()
 * enumerateVarNames()
 * </pre>
 */

public class TypeOrgNode extends OrgNode {
    /**
     * Name of the root node
     */
    public static final String ROOT_ORG_NODE_NAME = "Types";
    /**
     * Value of this name, upper-cased, is what setVar intercepts on the root node to create a
     * type; it is compared against the upper-cased variable name, so callers may use any case.
     */
    public static final String TYPE_ADD_VAR = "NEWTYPE";

    public static final String SQL_DATA_CLASS_ABBREV = "SQL";
    public static final String CORBA_DATA_CLASS_ABBREV = "CORBA";
    public static final String INTERNAL_DATA_CLASS_ABBREV = "INTERNAL";
    public static final String LDAP_DATA_CLASS_ABBREV = "LDAP";

    /**
     * Order here is the order listed in the error text from formattingInstructionsForTypeBinding;
     * getTypeJavaClassFromAbbrev must accept every entry.
     */
    public static final String[] DATA_CLASS_ABBREVIATIONS = {
        SQL_DATA_CLASS_ABBREV, CORBA_DATA_CLASS_ABBREV,
        INTERNAL_DATA_CLASS_ABBREV, LDAP_DATA_CLASS_ABBREV,
    };

    /**
     * Null on the root node and on a node whose type could not be found; getName and setVar check
     * it before use.
     */
    private Type theType;
    private TypeCustomization theTypeCust;

    //
    // Variables set on this object.  These get read by the
    // TypeOrgNodeBag and used to create new types.
    //
    private transient VGSHashtable newTypeVarsHash;

    /**
     * If fetching the customization fails, theType stays set but theTypeCust stays null, so later
     * setVar calls log IEC-IS60681 instead of passing the value on.
     */
    void setTypeReferredTo(Type _theType) {
        theType = _theType;

        try {
            theTypeCust = (TypeCustomization) theType.
                          getTypeCustomization();
        }
        catch (Exception e) {
            Debug.log("Error creating TypeOrgNode for " +
                      _theType.getName() + ": " + e.getMessage() +
                      ". IEC-IS60682");
            Debug.printStackTrace(e);
        }
    }

    /**
     * Accepts the root name in its given case or all upper case, e.g. "Types" or "TYPES", but not
     * a mixed form like "types".
     */
    public boolean isTypesRoot() {
        if (getTypeName() == null) {
            return false;

        }

        return getTypeName().equals(ROOT_ORG_NODE_NAME)
                || getTypeName().equals(ROOT_ORG_NODE_NAME.toUpperCase());

    }

    //
    // Maps a new type class abbreviation to it's class.  Throws an error with
    // directions for how to fill in the corresponding variable name.  See
    // TYPE_ADD_VAR.
    //
    static final String getTypeJavaClassFromAbbrev(String classAbbrev) throws
            RespException {
        // Expects an already upper-cased abbreviation; a null argument throws NullPointerException
        // at the first equals.
        String newTypeJavaClass = null;

        if (classAbbrev.equals(SQL_DATA_CLASS_ABBREV)) {
            newTypeJavaClass = "com.velvedex.response.dblayer.SQLOrgNode";

        }
        else if (classAbbrev.equals(INTERNAL_DATA_CLASS_ABBREV) ||
                 classAbbrev.equals("INTERNALSTORED")) {
            // "INTERNALSTORED" maps to the same class as INTERNAL, though it is not listed in
            // DATA_CLASS_ABBREVIATIONS.
            newTypeJavaClass =
                    "com.velvedex.response.dblayer.InternalOrgNode";

        }
        else if (classAbbrev.equals(CORBA_DATA_CLASS_ABBREV)) {
            newTypeJavaClass =
                    "com.velvedex.response.corbadsa.CorbaDSAOrgNode";

        }
        else if (classAbbrev.equals(LDAP_DATA_CLASS_ABBREV)) {
            newTypeJavaClass = "com.velvedex.response.dblayer.JNDIOrgNode";

        }
        else {
            // Any unknown abbreviation throws with the expected format, so callers never receive
            // null.
            throw new RespException(TypeOrgNode.
                                    formattingInstructionsForTypeBinding());
        }

        return newTypeJavaClass;
    }

    //
    // Creates a new type and binds it into the type list, replacing any
    // existing type of the same name.
    //
    private class BindNewType {
        private String newTypeName;
        private String newTypeClass;
        private Type newType;

        public BindNewType(String newTypeName, String newTypeClass) throws
                Exception {
            this.newTypeName = newTypeName;
            this.newTypeClass = newTypeClass;

            //
            // Create the new type object with a TypeSummary as its summary.
            //
            newType = new Type(newTypeName, newTypeClass,
                               "com.velvedex.response.dblayer.TypeSummary",
                               "pinkorb.gif");

        }

        /**
         * Syntax is checked before the type list is touched, so a failed check leaves any existing
         * type of that name in place.
         */
        public void doit() throws Exception {
            TypeListIfc typeList = ObjectRetriever.getTypeList();

            BindConfig.verifyTypeConfigFileSyntax(newTypeName, newTypeClass);
            newType.setTypeCustomization(newTypeClass, null, false);
            // Cached attributes for the name are dropped before the replacement is bound, so
            // readers do not keep the old type's attributes.
            ConfigRepository.invalidateTypeAttributesCacheForType(newTypeName);
            // Replaces rather than rejects a duplicate name, unlike TypeOrgNodeBag.add which
            // refuses an existing type.
            if (typeList.getTypeNumOfType(newTypeName) > -1)
                typeList.remove(newTypeName);

            typeList.add(newType);
        }

        public Type getType() {
            return newType;
        }

    }

    //
    // Handles NEWTYPE on the root node, then sets the variable either on
    // the OrgNode itself or on the type customization.
    //
    public void setVar(String varName, Object value) throws Exception {
        String orgNodeVarName;

        orgNodeVarName = varName.toUpperCase();
        //
        // We intercept calls for creating new types
        //
        if (isTypesRoot() && orgNodeVarName.equals(TYPE_ADD_VAR)) {
            Object newTypeArray[];
            String newTypeName;

            // Value must be exactly {name, abbreviation}, both Strings, e.g. {"Tickets", "sql"};
            // the abbreviation is upper-cased before lookup.
            if (!(value instanceof Object[])) {
                throw new RespException(formattingInstructionsForTypeBinding());
            }

            newTypeArray = (Object[]) value;
            if (newTypeArray.length != 2) {
                throw new RespException(formattingInstructionsForTypeBinding());
            }

            if (!(newTypeArray[0] instanceof String) ||
                !(newTypeArray[1] instanceof String)) {
                throw new RespException(formattingInstructionsForTypeBinding());
            }

            newTypeName = (String) newTypeArray[0];

            // classAbbrev:  'SQL','CORBA',...
            String classAbbrev = (String) newTypeArray[1];
            classAbbrev = classAbbrev.toUpperCase();
            String newTypeJavaClass = getTypeJavaClassFromAbbrev(classAbbrev);

            BindNewType bindNew = new BindNewType(newTypeName, newTypeJavaClass);
            bindNew.doit();
        }
        // After a NEWTYPE binding, execution falls through, so NEWTYPE is also recorded in the
        // hash and offered to the node and customization like any other variable.
        Debug.println("TypeOrgNode.setVar(" + varName +
                      " -> " + value + ") called.. saving in hash");
        // Every variable is recorded here, whichever target it goes to below, so
        // TypeOrgNodeBag.add can read TYPENAME and TYPECLASS later.
        newTypeVarsHash.setVar(varName, value);

        //
        // If the variable belongs to the OrgNode itself, set it there and
        // stop.
        //
        Enumeration varNames = super.enumerateVarNames();
        while (varNames.hasMoreElements()) {
            String boundVar = (String) varNames.nextElement();
            // Node variable names are compared against the upper-cased name, so a match here keeps
            // the value off the type customization.
            if (orgNodeVarName.equals(boundVar)) {
                super.setVar(varName, value);
                return;
            }
        }
        //
        // If we have a link towards a typecustomization, simply pass along
        // the call.
        //
        if (theTypeCust != null) {

            //
            // Make sure the change to the type attributes is noticed by
            // invalidating the attribute cache.
            //
            ConfigRepository.invalidateTypeAttributesCacheForType(getName());

            theTypeCust.setVar(varName, value);

        }
        else if (theType != null) {
            Debug.log("Customization for Type " + getName() +
                      " not set in TypeOrgNode. IEC-IS60681");
        }
    }

    //
    // Provides an error message describing the format of a new type instruction
    //
    private static final String formattingInstructionsForTypeBinding() {
        return "Value assigned to " + TYPE_ADD_VAR +
                " must be a string array {\"<new type name>\"" +
                ", \"<new type org node class specified by one of the following: " +
                Util.arrayToString(DATA_CLASS_ABBREVIATIONS) + ">\"";
    }

    //
    // Looks the variable up on the OrgNode first, then on the type
    // customization.
    //
    public Object getVar(String varName) throws Exception {
        Object value;
        // This upper-cased name is computed but the lookups below use varName as passed.
        String orgNodeVarName = varName.toUpperCase();

        // A null from the node itself means "not set here" and falls through to the customization,
        // so a node value can never read back as null while the customization has one.
        value = super.getVar(varName);
        if (value != null) {
            return value;
        }

        if (theTypeCust != null) {
            return theTypeCust.getVar(varName);

        }
        else {
            Debug.log("Attempt to access " + varName + " for " + getTypeName()
                      + ". No " + "type customization for " + getTypeName());
            return null;

        }
    }

    /**
     * Returns a <code>VarGettable</code> holding all variables set on this
     * object, used as new type information.
     */
    public VarGettable getNewTypeVars() {
        return newTypeVarsHash;
    }

    public TypeOrgNode() {
        super();
        newTypeVarsHash = new VGSHashtable();
    }

    //
    // OrgNode customization
    //
    public String getOrgNodeBagClassName() {
        return "com.velvedex.response.dblayer.TypeOrgNodeBag";
    }

    public String getMementoClassName() {
        return "com.velvedex.response.memento.TypeOrgNodeMemento";
    }

    /**
     * Returns a different class from the one set by BindNewType, which is the class derived from
     * the abbreviation.
     */
    public String getTypeCustomizationClassName() {
        return "com.velvedex.response.dblayer.CacheStatsOrgNodeBagCustomization";
    }

    public Memento getMemento() throws Exception {
        return new TypeOrgNodeMemento(this);
    }

    /**
     * Deliberately empty: this node keeps no state that a memento restores.
     */
    public void acceptMemento(Memento memento) throws Exception {
    }

    //
    // Methods defined so we can return specific information
    //
    public String getName() {

        if (theType != null) {
            return theType.getName();
        }
        if (isTypesRoot()) {
            return ROOT_ORG_NODE_NAME;

        }
        else {
            return "Unnamed TypeOrgNode";

        }
    }

    public String getKey() {
        return getName();
    }

    /**
     * Name is derived in getName, so setting it is ignored.
     */
    public void setName(String name) {
    }

    //
    // Operations relating to links; this node has none.
    //
    public void linkNode(OrgNodeIdentifier orgNodeIdentifier) throws
            Exception {
    }

    public void linkNode(OrgNodeIdentifier orgNodeIdentifier, String orgNodeName)
            throws Exception {
    }

    protected void addLink(OrgNodeIdentifier orgNodeIdentifier)
            throws Exception {
    }

    protected void addLink(OrgNodeIdentifier orgNodeIdentifier, String name)
            throws Exception {
    }

    public void unlinkNode(OrgNodeIdentifier identifier) throws Exception {
    }

    public void unlinkNode(OrgNodeIdentifier identifier, String identifierName)
            throws Exception {
    }

    protected void removeLink(OrgNodeIdentifier identifier) throws Exception {
    }

    protected void removeLink(OrgNodeIdentifier identifier, String identifierName)
            throws Exception {
    }

    protected void clearAllLinks() {
    }

    public void unlinkAllLinks() {
    }

    public int getNumLinks() {
        return 0;
    }

    public int getNumLinksOfType(String typeName) {
        return 0;
    }

    public SizedEnumerationIfc enumerateLinkIdentifiers(
            String linkedToType) {
        return Util.getEmptyEnumeration();
    }

    public SizedEnumerationIfc enumerateLinkTypes() {
        return Util.getEmptyEnumeration();
    }

    public SizedEnumerationIfc enumerateLinks(String linkType) {
        return Util.getEmptyEnumeration();
    }

    public SizedEnumerationIfc enumerateLinksOfType(String linkType,
            String theLinkedToType) {
        return Util.getEmptyEnumeration();
    }

    public boolean canAddLinks() {
        return false;
    }

    public OrgNodeIdentifier getOrgNodeIdentifier() throws Exception {
        return new TypeOrgNodeIdentifier(this);
    }

    /**
     * Names from the node come first and the customization's follow; a name present in both may
     * appear twice.
     */
    public Enumeration enumerateVarNames() throws Exception {
        return nonOverridingEnumerateSizedVarNames();
    }

    //
    // Merges the OrgNode variable names with those of the type
    // customization.
    //
    public SizedEnumerationIfc nonOverridingEnumerateSizedVarNames() throws
            Exception {
        CompositeEnumeration compEnum = new CompositeEnumeration(super.
                enumerateSizedVarNames());

        //
        // Add the var names from the type customization
        //
        if (theTypeCust != null) {
            compEnum.add(new SizedEnumeration(theTypeCust.enumerateVarNames()));

        }

        return compEnum;
    }

}
