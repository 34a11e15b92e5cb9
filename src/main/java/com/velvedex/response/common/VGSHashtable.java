package com.velvedex.response.common;

import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.response.dblayer.ConfigRepository;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class wraps the java.util.Hashtable object, creating a VarGetSettable.
 * Fetching is done trivially by getting the value from the hashtable by
 * column name.  Printing the record means outputting the fields and values
 * in a format that can later be read in as a record.
 *
 * @see - java.util.Hashtable
 */
public class VGSHashtable extends Hashtable implements VarGetSettable {

    /**
     * Read once at class load from server.props, with "," as the default. Values escape only the
     * first character, while the whole string is written between values.
     */
    static String FIELD_SEPARATOR = ConfigRepository.getProperty(
        "server.props",
        "vgshash.field.separator",
        ","
    );
    static char FIELD_SEPARATOR_CHAR = FIELD_SEPARATOR.charAt(0);

    public Object getVar (String varName) {
        return get(varName);
    }

    public int getSQLType (String col) throws Exception {
        return com.velvedex.common.util.Utils.getSQLType(this, col);
    }

    public Enumeration enumerateVarNames () {
        return keys();
    }

    public void setVar (String varName, Object val) {
        put(varName, val);
    }

    /**
     * noChangeCheck is ignored, so both overloads behave the same. Hashtable rejects a null name
     * or value with NullPointerException.
     */
    public void setVar (String varName, Object val, boolean noChangeCheck) {
        put(varName, val);
    }

    /**
     * Returns a string representing a record.  Each value has the escape
     * character and the field separator escaped with a backslash.
     *
     * @return The string representation of the object
     *
     * @see - com.velvedex.common.util.Utils
     */
    public String toString () {
        StringBuffer m = new StringBuffer();
        // Names and values come from the same table in two passes. If nothing changes between the
        // passes, the nth name lines up with the nth value.
        Enumeration e = keys();
        m.append("STARTRECORD\n");
        while (e.hasMoreElements()) {
            m.append("" + e.nextElement());
            if (e.hasMoreElements())
                m.append(", ");
        }
        m.append("\n-----------------------\n");
        e = elements();
        while (e.hasMoreElements()) {
            Object o = e.nextElement();

            // Backslashes are escaped before the separator, so the escapes added for the separator
            // are not doubled. For example, a,b\c becomes a\,b\\c.
            m.append(
                Utils.addEscapeChars(
                    Utils.addEscapeChars(
                        "" + o,
                        '\\',
                        '\\'
                    ),
                    FIELD_SEPARATOR_CHAR,
                    '\\'
                )
            );
            if (e.hasMoreElements())
                m.append(FIELD_SEPARATOR);
        }
        m.append("\nENDRECORD");
        return new String(m);
    }
}
