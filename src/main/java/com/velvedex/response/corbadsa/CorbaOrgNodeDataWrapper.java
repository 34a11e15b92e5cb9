/*
 * Adapts a CORBA org-node record (CorbaOrgNodeData, which holds an identifier, a doesNotExist flag
 * and an array of field/value pairs) to get and set by field name through VarGetSettable. Values
 * are converted between plain Java objects (String, Integer, Long or another Number, Object[]) and
 * the DataValue union by the two static converters. Fields live in two stores: a lazily built
 * Hashtable keyed by name, and the record's pair array. While the array is null, new fields go
 * into the hashtable; getCorbaOrgNodeData then copies them into the array, and from then on new
 * fields are appended to the array.
 */
package com.velvedex.response.corbadsa;

import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.response.common.AssignmentPair;
import com.velvedex.response.corbadsa.CorbaBagIfcPackage.CorbaDataSourceException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CorbaOrgNodeDataWrapper implements VarGetSettable {
    /**
     * The wrapped record; existing pairs are updated in place, so anyone holding this object sees
     * later value changes.
     */
    protected CorbaOrgNodeData corbaOrgNodeData;
    /**
     * Name-to-pair cache, created on first use. Before the array exists it is the only store of
     * added fields; afterwards it caches pairs found in the array. Both stores refer to the same
     * pair objects.
     */
    protected Hashtable fieldNameToFieldValuePair;

    /**
     * Leaves the identifier null, so getType, getKey and getDisplayName need setKey,
     * setDisplayName or setCorbaOrgNodeIdentifier to run first.
     */
    protected CorbaOrgNodeDataWrapper() {
        corbaOrgNodeData = new CorbaOrgNodeData();
    }

    public CorbaOrgNodeDataWrapper(String type, String name, String key) {
        this();
        setCorbaOrgNodeIdentifier(new CorbaOrgNodeIdentifier(type, name, key));
    }

    /**
     * Placeholder node whose type, name and key are all the literal "NULL" and which carries only
     * the given flag.
     */
    public CorbaOrgNodeDataWrapper(boolean doesNotExist) {
        this("NULL", "NULL", "NULL");
        corbaOrgNodeData.doesNotExist = doesNotExist;
    }

    /**
     * Wraps the given record as it is; if its pair array is already set, the wrapper counts as
     * initialized and new fields are appended to that array at once.
     */
    public CorbaOrgNodeDataWrapper(CorbaOrgNodeData nodeData) {
        corbaOrgNodeData = nodeData;
    }

    protected void setCorbaOrgNodeIdentifier(CorbaOrgNodeIdentifier coni) {
        corbaOrgNodeData.orgNodeIdentifier = coni;
    }

    /**
     * This test decides whether new fields go to the hashtable or the array, and which store
     * enumerateVarNames walks.
     */
    private boolean isCorbaOrgNodeDataInitialized() {
        return corbaOrgNodeData.fieldValuePairs != null;
    }

    private Hashtable getFieldValuePairHash() {
        if (fieldNameToFieldValuePair == null)
            fieldNameToFieldValuePair = new Hashtable();
        return fieldNameToFieldValuePair;
    }

    public String getDisplayName() {
        return (corbaOrgNodeData.orgNodeIdentifier.displayName);
    }

    public String getKey() {
        return (corbaOrgNodeData.orgNodeIdentifier.key);
    }

    /**
     * Creates an empty identifier when none exists, so a record from the protected constructor can
     * be named.
     */
    public void setDisplayName(String i) {
        if (corbaOrgNodeData.orgNodeIdentifier == null)
            corbaOrgNodeData.orgNodeIdentifier =
                    new CorbaOrgNodeIdentifier();

        corbaOrgNodeData.orgNodeIdentifier.displayName = i;
    }

    public void setKey(String i) {
        if (corbaOrgNodeData.orgNodeIdentifier == null)
            corbaOrgNodeData.orgNodeIdentifier =
                    new CorbaOrgNodeIdentifier();

        corbaOrgNodeData.orgNodeIdentifier.key = i;
    }

    public String getType() {
        return (corbaOrgNodeData.orgNodeIdentifier.typeName);
    }

    /**
     * Converts only once. The first call moves the hashtable's pairs into a new array in the
     * hashtable's enumeration order, which is not specified. Later calls return the record
     * unchanged. For example, a hashtable holding "a" and "b" becomes a two-element array, and a
     * later setVar("c", x) appends a third element.
     */
    public CorbaOrgNodeData getCorbaOrgNodeData()
            throws CorbaDataSourceException {
        if (isCorbaOrgNodeDataInitialized())
            return corbaOrgNodeData;
        FieldValuePair[] fieldValuePairs = null;
        Enumeration e = getFieldValuePairHash().elements();
        Vector fv = new Vector();

        while (e.hasMoreElements()) {
            fv.addElement((FieldValuePair) e.nextElement());
        }

        FieldValuePair[] fvp = new FieldValuePair[fv.size()];
        fv.copyInto(fvp);
        corbaOrgNodeData.fieldValuePairs = fvp;
        return corbaOrgNodeData;
    }

    /**
     * Checks the cache first. On a miss it scans the whole array and caches every pair it passes,
     * not only the match, so one scan serves later lookups of other names. If the array holds
     * duplicate names, the last match is both returned and cached. The result is null when neither
     * store has the name.
     */
    private FieldValuePair getFieldValuePairForVarName(String varName) {
        Hashtable fieldValuePairHash = getFieldValuePairHash();
        FieldValuePair fieldValuePair =
                (FieldValuePair) fieldValuePairHash.get(varName);

        if (fieldValuePair != null)
            return (fieldValuePair);

        // A null array means no conversion has happened, so the hashtable, already checked, was
        // the only store.
        if (corbaOrgNodeData.fieldValuePairs == null)
            return (null);
        int len = corbaOrgNodeData.fieldValuePairs.length;

        for (int i = 0; i < len; i++) {
            String fieldName = corbaOrgNodeData.fieldValuePairs[i].fieldName;

            if (fieldName.equals(varName))
                fieldValuePair = corbaOrgNodeData.fieldValuePairs[i];

            fieldValuePairHash.put(fieldName,
                    corbaOrgNodeData.fieldValuePairs[i]);
        }

        return (fieldValuePair);
    }

    /**
     * Chooses by discriminator: string gives String, integer gives Integer, long gives Long, and a
     * sequence gives an Object[] converted element by element through recursion. Any other kind
     * gives null.
     */
    public static Object getObjectFromDataValue(DataValue dataValue) {
        Object v = null;

        switch (dataValue.discriminator().value()) {
        case DataType._DATA_STRING:
            v = dataValue.dataValueString();
            break;

        case DataType._DATA_INTEGER:
            v = new Integer(dataValue.dataValueInteger());
            break;

        case DataType._DATA_LONG:
            v = new Long(dataValue.dataValueLong());
            break;

        case DataType._DATA_SEQUENCE:
            DataValue[] dv = dataValue.dataValueSequence();

            Object ava[] = new Object[dv.length];

            for (int i = 0; i < dv.length; i++)
                ava[i] = getObjectFromDataValue(dv[i]);
            v = ava;
            break;

        default:
            break;
        }

        return (v);
    }

    /**
     * Integer is tested before Number because Integer is itself a Number; it must keep the integer
     * branch. Any other Number is narrowed with longValue, so a Double of 2.7 is stored as long 2.
     * An Object[] becomes a sequence through recursion. For null or any other type, no setter is
     * called on the new DataValue.
     */
    public static DataValue getDataValueFor(Object o) {
        DataValue dv = new DataValue();

        if (o instanceof Integer) {
            Integer iv = (Integer) o;
            dv.dataValueInteger(iv.intValue());
        } else if (o instanceof Number) {
            Number ln = (Number) o;
            dv.dataValueLong(ln.longValue());
        } else if (o instanceof String)
            dv.dataValueString("" + o);
        else if (o instanceof Object[])
            {
                Object oa[] =(Object[]) o;
                DataValue dataValues[] = new DataValue[oa.length];

                for (int i = 0; i < oa.length; i++)
                    dataValues[i] = getDataValueFor(oa[i]);
                dv.dataValueSequence(dataValues);
            }
        return (dv);
    }

    private Object getAttribute(String index) throws Exception {
        FieldValuePair fieldValuePair = getFieldValuePairForVarName(index);

        if (fieldValuePair == null)
            return (null);

        return (getObjectFromDataValue(fieldValuePair.fieldValue));
    }

    /**
     * Builds a new array one slot longer and puts b last; a null array gives a one-element array.
     * For example, two elements plus b gives three.
     */
    private static FieldValuePair[] appendFieldValuePair(FieldValuePair[] a,
            FieldValuePair b) {
        if (a == null)
            return (new FieldValuePair[] { b }
                   );
        FieldValuePair[] c = new FieldValuePair[a.length + 1];
        System.arraycopy(a, 0, c, 0, a.length);
        c[a.length] = b;
        return (c);
    }

    /**
     * An existing pair is updated in place, which both stores see because they share the object. A
     * new pair goes to the array once it exists, otherwise to the hashtable. A pair appended to
     * the array is not cached here; the next lookup misses the cache and rescans.
     */
    public void setDataValueAttribute(String fieldName, DataValue fieldValue) {
        FieldValuePair fieldValuePair = getFieldValuePairForVarName(fieldName);

        if (fieldValuePair == null) {
            fieldValuePair = new FieldValuePair(fieldName, fieldValue);

            if (isCorbaOrgNodeDataInitialized())
                corbaOrgNodeData.fieldValuePairs =
                    appendFieldValuePair(corbaOrgNodeData.fieldValuePairs,
                        fieldValuePair);
            else
                getFieldValuePairHash().put(fieldName, fieldValuePair);
        } else
            fieldValuePair.fieldValue = fieldValue;
    }

    private void setAttribute(String index, Object value) throws Exception {
        setDataValueAttribute(index, getDataValueFor(value));
    }

    /**
     * Walks the record's pair array and turns each pair into an AssignmentPair with a converted
     * value. Fields still held only in the hashtable are not seen. size and hasMoreElements read
     * the array field on every call, so pairs appended during iteration are included.
     */
    public SizedEnumerationIfc enumerateAssignmentPairs() {
        return new SizedEnumerationIfc() {
            int i = 0;

            public int size() {
                return corbaOrgNodeData.fieldValuePairs.length;
            }

            public boolean hasMoreElements() {
                return i < corbaOrgNodeData.fieldValuePairs.length;
            }

            public Object nextElement() {
                FieldValuePair fieldValuePair = corbaOrgNodeData.fieldValuePairs[i++];
                return new AssignmentPair(fieldValuePair.fieldName,
                    getObjectFromDataValue(fieldValuePair.fieldValue));
            }
        };
    }

    public Object getVar(String index) throws Exception {
        return (getAttribute(index));
    }

    public int getSQLType(String index) throws Exception {
        return (Utils.getSQLType(this, index));
    }

    /**
     * Before conversion the names are the hashtable's keys. After conversion they come from the
     * array as it is now; a later append replaces that array, so the new name is not listed.
     */
    public java.util.Enumeration enumerateVarNames() throws Exception {
        if (isCorbaOrgNodeDataInitialized()) {
            final FieldValuePair[] fieldValuePairs =
                    corbaOrgNodeData.fieldValuePairs;
            return (new Enumeration() {
                        int i = 0;

                        public boolean hasMoreElements() {
                            return i < fieldValuePairs.length;
                        }

                        public Object nextElement() {
                            return (fieldValuePairs[i++].fieldName);
                        }
                    });
        }

        return (getFieldValuePairHash().keys());
    }

    /**
     * Stores through getDataValueFor, so a Long comes back from getVar as a Long, while a Double
     * comes back as a Long.
     */
    public void setVar(String index, Object value) throws Exception {
        setAttribute(index, value);
    }

    /**
     * The debug flag has no effect.
     */
    public void setVar(String index, Object value, boolean debug)
            throws Exception {
        setVar(index, value);
    }
}
