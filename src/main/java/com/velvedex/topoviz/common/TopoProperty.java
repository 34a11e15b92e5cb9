/*
 * Extends OrderedHashtable with a flat text form. convertToString writes the entries in insertion
 * order as key~value pairs; an array is written as a "+" marker, a count, the key and each
 * element. convertFromString reads that form back using PropertyTokenizer, which splits on every
 * "~" and keeps empty tokens. convertArrayToString and convertArrayFromString join and split
 * several records with "|||". Parsing stores only Strings and String arrays, and the typed getters
 * accept either those Strings or the Boolean and Integer objects that the put helpers store.
 */
package com.velvedex.topoviz.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class TopoProperty extends OrderedHashtable implements Serializable {

    // static data members
    public static String DELIMITER = "~";   // delimiter between keys and values
    public static String ARRAY_DELIMITER = "+";
    public static String ARRAY_OF_TOPO_DELIMITER = "|||";

    public TopoProperty() {
        super();
    }

    public TopoProperty(int size) {
        super(size);
    }

    public String toString() {
        return convertToString();
    }

    public String convertToString() {
        // keys() returns the insertion-order enumerator, so the output lists keys in the order
        // they were first put.
        Enumeration e = keys();
        Object key, value;
        String line = " ";
        while (e.hasMoreElements()) {
            key = e.nextElement();
            value = get(key);

            // An empty value is written as a single space. It reads back as " " in the middle of a
            // line, but as an empty string when it comes last, because the whole line is trimmed
            // before parsing.
            if (value.equals("")) //must preserve empty string
            {
                value = " "; //use <space> for now
            }
            if (value instanceof Object[]) {
                // process array
                Object[] array = (Object[]) value;
                // Example: key "ids" holding {"1","2"} is written as "+~2~ids~1~2".
                line = line + ARRAY_DELIMITER + DELIMITER + array.length + DELIMITER + key;
                for (int i = 0; i < array.length; i++) {
                    line = line + DELIMITER + array[i];
                }
            } else {
                // process non-array
                line = line + key + DELIMITER + value;
            }
            // The separator goes only between entries, so the line never ends with "~".
            if (e.hasMoreElements()) {
                line = line + DELIMITER;
            }
        }

        // replace line breaks with spaces
        if (line.indexOf('\r') != -1) {
            line = line.replace('\r', ' ');
        }

        if (line.indexOf('\n') != -1) {
            line = line.replace('\n', ' ');
        }

        return line;
    }

    public void convertFromString(String line) {
        // trim removes the leading space that convertToString adds.
        PropertyTokenizer tok = new PropertyTokenizer(line.trim(), DELIMITER.charAt(0));
        String token = null;
        String key = null;
        String value = null;
        int numItems = 0;

        while (tok.hasMoreTokens()) {
            token = tok.nextToken();

            // A "+" token is followed by the element count, the key and exactly that many
            // elements.
            if (token.equals(ARRAY_DELIMITER)) {
                // process array
                numItems = new Integer(tok.nextToken()).intValue();
                key = tok.nextToken();

                String[] values = new String[numItems];
                for (int i = 0; i < numItems; i++) {
                    values[i] = tok.nextToken();
                }

                put(key, values);
            } else {
                // process non array
                key = token;
                // A plain key takes the next token as its value, even when that token is empty.
                if (tok.hasMoreTokens()) {
                    value = tok.nextToken();
                    put(key, value);
                } else {
                    // A key with no following token is stored with " ": for "a~1~b", b gets " ".
                    // An empty line yields one empty token, and nothing is stored.
                    if ((token != null) && (token.length() > 0)) // can't end with an empty string
                    {
                        put(token, " ");
                    }

                }
            }
        }
    }

    public static String convertArrayToString(TopoProperty[] list) {
        StringBuffer buffer = new StringBuffer();
        int i = 0;

        while (i < list.length) {
            // A delimiter follows every record, including the last, so two records give
            // "r1|||r2|||".
            buffer.append(list[i++].convertToString());
            buffer.append(ARRAY_OF_TOPO_DELIMITER);
        }

        return buffer.toString();
    }

    public static TopoProperty[] convertArrayFromString(String line) {
        ArrayList propertyList = new ArrayList();
        // StringTokenizer treats each character of "|||" as a delimiter, so any single "|" splits
        // the line, and runs of delimiters produce no empty records.
        StringTokenizer tok = new StringTokenizer(line.trim(), ARRAY_OF_TOPO_DELIMITER);
        String token = null;

        while (tok.hasMoreTokens()) {
            TopoProperty property = new TopoProperty();
            token = tok.nextToken();

            property.convertFromString(token);

            propertyList.add(property);
        }

        TopoProperty[] topo = new TopoProperty[propertyList.size()];
        for (int i = 0; i < topo.length; i++) {
            topo[i] = (TopoProperty) propertyList.get(i);
        }

        return topo;
    }

    public boolean getBoolean(Object key) {
        Object obj = get(key);

        if (obj instanceof String) {
            // new Boolean(String) gives true only for "true" in any case; any other text,
            // including " ", gives false.
            return new Boolean((String) obj).booleanValue();
        } else {
            // A missing key yields null and throws NullPointerException here; a value of another
            // type throws ClassCastException.
            return ((Boolean) obj).booleanValue();
        }
    }

    public String getString(Object key) {
        return (String) get(key);
    }

    public String[] getStringArray(Object key) {
        Object obj = get(key);
        String[] result;

        // Array elements are converted with toString, and a single value comes back as a
        // one-element array, so callers always receive an array.
        if (obj instanceof Object[]) {
            Object[] s = (Object[]) obj;
            result = new String[s.length];
            for (int i = 0; i < s.length; i++) {
                result[i] = s[i].toString();
            }
        } else {
            result = new String[1];
            result[0] = obj.toString();
        }
        return result;
    }

    public int getInteger(Object key) {
        Object obj = get(key);

        if (obj instanceof String) {
            // The string must be a decimal int; " " from an empty value throws
            // NumberFormatException.
            return new Integer((String) obj).intValue();
        } else {
            return ((Integer) obj).intValue();
        }
    }

    public void putBoolean(Object key, boolean value) {
        put(key, new Boolean(value));
    }

    public void putInteger(Object key, int value) {
        put(key, new Integer(value));
    }

    /**
     * Returns keys in insertion order through enumerateKeys; convertToString relies on this order.
     */
    public Enumeration keys() {
        return enumerateKeys();
    }

    // inner class
    public class PropertyTokenizer {

        private String string;
        private char delim;
        /**
         * currPos is the index of the next token to return; calling nextToken past the end throws
         * ArrayIndexOutOfBoundsException.
         */
        private int currPos = 0;
        private int maxPos;
        private String[] tokens;

        public PropertyTokenizer(String string, char delim) {
            this.string = string;
            this.delim = delim;

            // A null string leaves tokens null, so hasMoreTokens returns false and countTokens
            // returns 0.
            if (string != null) {
                maxPos = string.length();
                tokenize();
            }
        }

        public boolean hasMoreTokens() {
            return ((tokens != null) && (tokens.length > currPos));
        }

        public String nextToken() {
            String value;

            value = tokens[currPos];
            currPos++;

            return value;
        }

        // splits on every delimiter, keeping empty tokens
        private void tokenize() {
            int start = 0;
            int pos2 = 0;
            String value = "";
            int end = maxPos;
            ArrayList list = new ArrayList();

            // The loop stops after the pass in which indexOf finds no further delimiter, and that
            // pass adds the tail, which may be empty. "a~~b" gives "a", "", "b"; "a~" gives "a",
            // "".
            while (pos2 >= 0) {
                pos2 = string.indexOf(delim, start);

                // A delimiter right at start yields an empty token and skips only that one
                // character.
                if (pos2 == start) {
                    value = "";
                    start++;
                } else if (pos2 > start) {
                    value = string.substring(start, pos2);
                    start = pos2 + 1;
                } else if (pos2 < 0) {
                    value = string.substring(start, end);
                }

                list.add(value);
            }

            tokens = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                tokens[i] = (String) list.get(i);
            }
        }

        public int countTokens() {
            int total = 0;
            if (tokens != null) {
                total = tokens.length;
            }

            return total;
        }
    }
}
