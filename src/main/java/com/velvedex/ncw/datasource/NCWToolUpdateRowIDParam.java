/*
 * Keeps a comma separated list of row identifiers as one string and converts between that string
 * and an array.
 */
package com.velvedex.ncw.datasource;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 *
 * This is the large UPDATE string of serials.
 * 
 */

public abstract class NCWToolUpdateRowIDParam
implements NCWToolUpdateParam, NCWRowIdentifierProvider {

protected String _sqlString = null;

public NCWToolUpdateRowIDParam() {

}

// Implements NCWToolUpdateParam:
public String toSQLString() {
    return _sqlString;
}

public String toString() {
    return toSQLString();
}

public void setSQLString(String sqlString) {
    _sqlString = sqlString;
}

// Implements NCWRowIdentifierProvider:
// Parses the comma separated serials; tokens that are not integers are skipped.
public Object[] getRowIdentifiers() {

    // For example "12,abc,34" gives [12, 34]; a token with a space, such as " 34", also fails
    // Integer parsing and is dropped.
    StringTokenizer strtok = new StringTokenizer(toSQLString(), ",");

    List list = new ArrayList();

    String serial = null;
    Integer sernum = null;

    while (strtok.hasMoreTokens() == true) {
        serial = strtok.nextToken();

        try {
            sernum = new Integer(serial);
            list.add(sernum);

        } catch (Exception _excp) {
            continue;
        }

    }

    return list.toArray(new Integer[list.size()]);
}

public void setRowIdentifiers(Object rowIdentifiers[]) {
    StringBuffer sqlstring = new StringBuffer();
    if (rowIdentifiers != null && rowIdentifiers.length > 0) {
        // Every element but the last is followed by a comma, so {1, 2, 3} becomes "1,2,3"; a null
        // or empty array yields the empty string.
        for (int i = 0; i < rowIdentifiers.length - 1; i++) {
            sqlstring.append(rowIdentifiers[i]).append(",");
        }
        sqlstring.append(rowIdentifiers[rowIdentifiers.length - 1]);
    }

    setSQLString(sqlstring.toString());
}
}
