/*
 * Static string helpers for the topology server: splitting on a literal separator, zero-padding
 * dotted IPv4 octets to three digits and undoing that, and building one SQL filter clause from a
 * property, an operator name and a value. The methods keep no shared state; separate passes its
 * collected words to enumerationToArrayOfStrings, and convertFilterExpr calls escapeMySqlLiteral
 * when the database is MySQL.
 */
package com.velvedex.topoviz.server;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class TopoServerUtils
{
    public static String[] separate(String stringToSplit, String separator)
    {
        Vector result = new Vector();
        boolean lastword;
        int begin = 0;
        int pos = 0;
        int len2 = separator.length();
        int len = stringToSplit.length();

        lastword = false;
        // Splits on the exact separator text, so a leading separator yields an empty first word,
        // while a trailing one adds no empty last word: "a,b," gives ["a","b"]. An empty input
        // gives [""].
        while (lastword == false) {
            pos = stringToSplit.indexOf(separator, begin);
            if (pos == -1) {
                pos = len;
                lastword = true;
            }

            String word = stringToSplit.substring(begin, pos);
            result.addElement(word);

            begin = pos + len2;
            if (begin >= len) {
                lastword = true;
            }
        }

        return enumerationToArrayOfStrings(result.elements(), result.size());
    }

    public static String[] enumerationToArrayOfStrings(Enumeration enumeration, int vectorSize)
    {
        String[] result = new String[vectorSize];
        int idx = 0;

        while (enumeration.hasMoreElements()) {
            // The caller's size must match the number of elements, or the array is too short or
            // keeps null slots.
            result[idx++] = "" + enumeration.nextElement();
        }

        return result;
    }

    public static String padIPAddr(String ip)
    {
        StringTokenizer st = new StringTokenizer(ip, ".");
        String retVal = "";
        String octet = "";

        // The token count is read once because nextToken consumes tokens.
        for (int i = 0, count = st.countTokens(); i < count; i++) {
            try {
                octet = st.nextToken();

                // Octets holding a wildcard are kept as written instead of being parsed.
                if (octet.indexOf("*") != -1) {
                    octet = octet;
                }
                else {
                    // A non-numeric octet throws here, and the catch makes the whole result null.
                    int value = Integer.valueOf(octet);
                    // Pads to three digits, so "10.2.*.255" becomes "010.002.*.255".
                    if (value < 10) {
                        octet = "00" + value;
                    }
                    else if (value < 100 && value > 9) {
                        octet = "0" + value;
                    }
                    else if (value > 99) {
                        octet = "" + value;
                    }
                }

                if (!retVal.equals("")) {
                    retVal += ".";
                }

                retVal += octet;
            }
            catch (Exception e) {
                retVal = null;
                break;
            }
        }

        return retVal;
    }

    public static String unpadIPAddr(String ip)
    {
        StringTokenizer st = new StringTokenizer(ip, ".");
        String retVal = "";
        String octet = "";

        // Only four-part addresses are unpadded; anything else is returned unchanged.
        if (st.countTokens() == 4) {
            for (int i = 0; i < 4; i++) {
                octet = st.nextToken();

                // Two passes strip at most two leading zeros: "001" becomes "01" then "1", and
                // "000" ends as "0".
                if (octet.length() == 3 && octet.substring(0, 1).equals("0")) {
                    octet = octet.substring(1);
                }
                if (octet.length() == 2 && octet.substring(0, 1).equals("0")) {
                    octet = octet.substring(1);
                }
                
                retVal += octet;
                if (i != 3) {
                    retVal += ".";
                }
            }
        }
        else {
            retVal = ip;
        }

        return retVal;
    }

    /**
     * Escapes text for a quoted MySQL literal: backslashes and single quotes are doubled.
     */
    public static String escapeMySqlLiteral(String value) {
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Will perform basic translation between filter expressions of various
     * databases.  To extend to other databases, simply add functions as neccessary.
     *
     * TODO: Add translation for Postgres and Oracle.
     *
     */
    public static String convertFilterExpr(String propertyName, String operator, String value, String dbType) {
        String quote = "";
        try {
          // Only values that parse as an int stay unquoted, so "42" stays bare while "3000000000"
          // or "abc" gets single quotes.
          Integer.parseInt(value);
        } catch (NumberFormatException ne) {
          //it's not a number so put quotes around it
          quote = "'";
        }
        
        String quotedValue = value;
        if (quote.length() > 0 && value != null) {
          // escape embedded quotes (and, on MySQL, backslashes) so the value stays a single literal
          quotedValue = dbType.equals("MySQL") ? escapeMySqlLiteral(value) : value.replace("'", "''");
        }

        String chkOp = new String(operator);
        String chkVal = new String(quote + quotedValue + quote);

        if (dbType.equals("MySQL")) {
            // Operator names are matched case-insensitively; an unrecognised name, or any operator
            // for a non-MySQL database, is used as given.
            if (operator.toUpperCase().equals("Like".toUpperCase())) {
                chkOp = "LIKE";
                // The wildcard swap runs on the quoted text, so ("name", "Like", "ab*", "MySQL")
                // yields "name LIKE 'ab%'".
                chkVal = chkVal.replace('*', '%');
            }
            else if (operator.toUpperCase().equals("Not Like".toUpperCase())) {
                chkOp = "NOT LIKE";
                chkVal = chkVal.replace('*', '%');
            }
            else if (operator.toUpperCase().equals("Equals".toUpperCase())) {
                chkOp = "=";
            }
            else if (operator.toUpperCase().equals("Not Equals".toUpperCase())) {
                chkOp = "<>";
            }
            else if (operator.toUpperCase().equals("Regular Expression".toUpperCase())) {
                chkOp = "REGEXP";
            }
        }

        return new String(propertyName + " " + chkOp + " " + chkVal);
    }
}
