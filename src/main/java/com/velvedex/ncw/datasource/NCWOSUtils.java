package com.velvedex.ncw.datasource;

import com.velvedex.ncw.datasource.db.NCWFieldAddress;
import com.velvedex.ncw.datasource.db.NCWFieldDes;
import com.velvedex.ncw.datasource.db.NCWTableReference;
import com.velvedex.wave.utility.LogFile;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class NCWOSUtils
{

    /**
     * String constant for exceptions
     */
    public static final String MSG_BAD_FILTER = "Unable to parse filter: ";

    /**
     * System property to check if the server should validate the filter before
     * loading
     */
    public static final String SERVER_VALIDATED_FILTER_PROPERTY = "server.validate.filter";

    /**
     * *
     *
     * Escapes Backslash, single quote, newline, and cariage return
     * @param unEscapedString String
     * @return String
     */
    public static String escapeString(String unEscapedString)
    {

        // A null input throws NullPointerException. For example, it's becomes it\'s, and a newline
        // becomes the two characters \n.
        StringBuffer buff = new StringBuffer(unEscapedString.length());

        for (int i = 0; i < unEscapedString.length(); i++)
        {

            // Putting default first does not affect matching; every branch still ends with break.
            switch (unEscapedString.charAt(i))
            {
                default:
                    buff.append(unEscapedString.charAt(i));
                    break;

                case '\\':
                    buff.append("\\\\");
                break;

                case '\'':
                    buff.append("\\\'");
                break;

                case '\n':
                    buff.append("\\n");
                break;

                case '\r':
                    buff.append("\\r");
                break;
            }
        }
        return buff.toString();
    }

    /**
     * *
     *
     * Unescapes already escaped Strings, might cause problems for unescaped
     * strings
     * @param escapedString String
     * @return String
     */

    public static String unEscapeString(String escapedString)
    {

        // Reverses escapeString: \n and \r become control characters, and any other escaped
        // character is kept as itself, so \\ gives \ and \' gives '.
        StringBuffer buff = new StringBuffer(escapedString.length());

        for (int i = 0; i < escapedString.length(); i++)
        {

            // Look for slashes, e.g \n
            if (escapedString.charAt(i) == '\\')
            {
                i++;

                // n
                if (escapedString.charAt(i) == 'n')
                {
                    buff.append("\n");
                }
                //r else just print the symbol, because either it's not escaped correctly or it is just a slash
                else if (escapedString.charAt(i) == 'r')
                {
                    buff.append("\r");
                }
                else
                {
                    buff.append(escapedString.charAt(i));
                }

            }
            else
            {
                buff.append(escapedString.charAt(i));
            }
        }

        return buff.toString();
    }

    /**
     * Returns the string up to the first semicolon outside single quotes.
     */
    public static String stripSemiColon(String in)
    {
        // An escaped quote does not toggle quoting. For example, "a = 'x;y'; b" returns "a =
        // 'x;y'". A null input throws.
        boolean done = false;
        boolean inQuote = false;
        String outString = "";

        int len = in.length();

        for (int x = 0; x < in.length(); x++)
        {

            char c = in.charAt(x);

            boolean escaped = false;

            if (c == '\\')
            {

                x++;

                escaped = true;

                // We're up against the wall here.. bail out.
                if (x < len)
                {

                    c = in.charAt(x);

                }
                else
                {
                    // With x equal to len here, outString becomes the whole input, so a trailing
                    // backslash leaves the string unchanged.
                    done = true;

                    if (x > 0)
                    {

                        outString = in.substring(0, x);
                    }

                }
            }

            if (c == '\'')
            {
                if (!escaped)
                {

                    // Flips quote state on each unescaped single quote.
                    inQuote = inQuote ? false : true;
                }

            }
            else if (c == ';' && !inQuote)
            {
                done = true;

                // A semicolon at index 0 leaves outString empty, so ";abc" returns "".
                if (x != 0)
                {

                    outString = in.substring(0, x);
                }

                // Pushing x past the end ends the loop at the first unquoted semicolon.
                x = len + 1;
            }
        }

        if (done)
        {
            return outString;
        }
        else
        {
            return in;
        }

    }

    /**
     * *
     *
     * Split a string so that each word on the string is one element, if words
     * are delimited by quotes, they are read as one element. The first
     * element is dropped.
     *
     * @param s String
     * @return Vector
     */
    static Vector argSplit(String s)
    {
        int i = 0;
        int len = s.length();

        Vector args = new Vector();

        StringBuffer current = new StringBuffer();

        // Only spaces separate tokens, not tabs. For example, cmd "a b" c returns ["a b", "c"],
        // because the first token is always removed.
        while (i < len)
        {
            // Skip leading spaces
            while ((i < len) && (s.charAt(i) == ' '))
            {
                i++;
            }

            // OK, lets read in an argument
            if (i < len)
            {

                boolean paired;
                char c;
                char nc;


                // Remember to be careful about the loop ordering..
                if (s.charAt(i) == '"')
                {
                    // A quoted token runs to the next unescaped double quote, or to the end of the
                    // string if there is none. Spaces inside it are kept.
                    paired = true;
                    i++;
                }
                else
                {
                    paired = false;
                }

                readLoop:while (i < len)
                {
                    // Get the character
                    c = s.charAt(i);
                    //Increment our index counter
                    i++;

                    // If we get to the terminating " && paired is true
                    if ((paired && c == '"'))
                    {
                        break readLoop;
                    }
                    // or we get to the terminating space, break.
                    if ((!paired && c == ' '))
                    {
                        break readLoop;
                    }

                    // Make sure to look ahead
                    if (c == '\\')
                    {
                        // Get the next character
                        nc = s.charAt(i);

                        //Increment our index counter
                        i++;

                        // Special cases for escaped characters
                        if (nc == '\\')
                        {
                            c = '\\';
                        }
                        else
                        if (nc == '"')
                        {
                            c = '"';
                        }
                        else
                        if (nc == 'n')
                        {
                            c = '\n';
                        }
                        else
                        if (nc == 'r')
                        {
                            c = '\r';
                        }
                        else
                        {
                            c = nc;
                        }
                    }

                    // Add the character to our token
                    current.append(c);
                }

                // Add the token to our arg list
                args.addElement(current.toString());

                // Start a fresh buffer for the next token
                current = new StringBuffer("");
            }
        }

        // drop the first token
        if (!args.isEmpty())
        {
            args.removeElementAt(0);
        }

        return args;
    }

    /**
     *
     *
     * @param theProperties List
     * @return Vector
     */
    public static Vector getUniqueFieldValues(List theProperties)
    {
        // Null input returns null. Rows that are not Object[] are skipped without notice. Each
        // row's first column is kept by its toString value, once, in first-seen order.
        if (theProperties == null)
        {
            return null;
        }
        Vector returnVec = new Vector();

        Iterator iterator = theProperties.iterator();

        while (iterator.hasNext())
        {
            try
            {
                Object[] resultRow = (Object[]) iterator.next();
                String fieldName = resultRow[0].toString();

                if (!returnVec.contains(fieldName))
                {
                    returnVec.add(fieldName);
                }
            }
            catch (ClassCastException cex)
            {
            }

        }

        return returnVec;
    }

    /**
     * Validity depends only on getDataSource not throwing NCWDataSourceException; the returned
     * instance is not inspected.
     */
    public static boolean isValidOS(String os)
    {
        NCWDataSource ds = null;

        try
        {
            ds = NCWDataSourceFactory.getInstance().getDataSource(os);
        }

        catch (NCWDataSourceException se)
        {
            LogFile.println(se.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Returns 0 if the lookup throws, if the data source is not an NCWRelationalDataSource, or if
     * no descriptor exists. The table is always alerts.status.
     */
    public static int getFieldtype(String fieldName, String dataSourceName)
    {
        int fieldType = 0;

        try
        {

            NCWDataSourceFactory dsFactory = NCWDataSourceFactory.getInstance();
            NCWDataSource dataSource = dsFactory.getDataSource(dataSourceName);
            NCWTableReference tableReference = new NCWTableReference("alerts", "status");

            NCWFieldAddress fieldAddress = new NCWFieldAddress(tableReference, fieldName);

            NCWFieldDes fieldDes = ((NCWRelationalDataSource) dataSource).getFieldDescriptor(fieldAddress);

            if (fieldDes != null)
            {
                fieldType = fieldDes.getFieldType();
            }

        }

        catch (Exception e)
        {
            LogFile.println("Error getting the type of field " + fieldName + " , in dataSource " + dataSourceName + "- " + e.getMessage());

        }

        return fieldType;
    }

    /**
     * Validates a filter by running a trial query against the data source
     * when the server.validate.filter system property is set; otherwise
     * every filter is accepted.
     */

    public static boolean validateFilter(String filter, String DS)
    {
        boolean validate = false;
        
        // Boolean.getBoolean is true only when the system property equals "true", ignoring case.
        if (!Boolean.getBoolean(SERVER_VALIDATED_FILTER_PROPERTY))
        {
            return true;
        }

        // Null, empty and all-whitespace filters are accepted without a data source lookup.
        if ( (filter == null) || "".equals(filter) || (filter.matches("\\s+")))
        { return true; }

        NCWDataSourceFactory dsFactory = NCWDataSourceFactory.getInstance();
        NCWDataSource dataSource = null;

        try
        {

            // A blank or unknown name falls back to the default data source.
            if ( (DS == null) || ("".equals(DS)) ||
                dsFactory.getDataSource(DS) ==
                null)
            {

                dataSource = dsFactory.getDefaultDataSource();
            }
            else
            {
                dataSource = dsFactory.getDataSource(DS);
            }

            // Run a trial query with the filter to check its syntax
            StringBuffer SQLBuffer = new StringBuffer("select max(Severity) from alerts.status");

            if (filter != null && !"".equals(filter))
            {
                // For example, "Severity > 3;" gives "select max(Severity) from alerts.status
                // where  ( Severity > 3 ) ;".
                SQLBuffer.append(" where  ( ").append(stripSemiColon(filter)).append(" ) ");
            }

            SQLBuffer.append(";");

            String sql = SQLBuffer.toString();


            NCWSimpleSQLQueryResult result = null;
            NCWSimpleSQLQueryRequest quest = new NCWSimpleSQLQueryRequest(SQLBuffer.toString());
            result = (NCWSimpleSQLQueryResult) dataSource.doQuery(quest);

            // Status 0 means the query ran. Any other status is logged and counts as invalid.
            if (result.getStatus() == 0)
            {
                validate = true;
            }
            else
            {
                LogFile.println(MSG_BAD_FILTER + "'" + filter + "'");
            }

        }

        catch (Exception e)
        {
            // Any exception counts as invalid; only throwables that are not exceptions also print
            // a stack trace.
            validate = false;
        }

        catch (Throwable e)
        {
            validate = false;
            e.printStackTrace();
        }

        return validate;
    }

}
