package com.velvedex.response.common;

/**
 * Takes units tagged in a string by the set's begin and end delimiters, and
 * hands each of them to the set for parsing.
 */
public class UnitExtractionParametrizedSetParser implements DebugIfc {

    /**
     * Constructor for the UnitExtractionParametrizedSetParser object
     */
    public UnitExtractionParametrizedSetParser() {
    }

    /**
     * This routine attempts to create elements in the given set, for each
     * instance of something of the format &lt;x&gt; in the given string.
     * 
     * @param set The set that parses each unit
     * @param str The string holding the units
     */
    public void parse (StringStorableSet set, String str) throws Exception {
        if (str == null)
            return;
        String unitStartMark = set.getUnitBeginDelimiter();
        String unitEndMark = set.getUnitEndDelimiter();

        // A null string, or one no longer than both delimiters together, holds no unit and is
        // skipped without error.
        if (str.length() <= unitStartMark.length() + unitEndMark.length())
            return;

        int index = 0, end=0;
        String substr = str, line;
        index = str.indexOf(unitStartMark);

        // Either delimiter missing anywhere in the string is an error. Later chunks without a
        // begin delimiter just end the loop.
        if (index<0)
            throw new RespException("Bad format: "+str+" missing begin delimiter \""+unitStartMark+"\"");
        if (str.indexOf(unitEndMark)<0)
            throw new RespException("Bad format: "+str+" missing end delimiter \""+unitEndMark+"\"");

        substr = str.substring(index);

        while (index >= 0 && substr.length() > 0) {
            index = substr.indexOf(unitStartMark);
            if (index<0)
                break;

            end = substr.indexOf(unitEndMark);
            // The text handed to the set starts one character after the begin delimiter and runs
            // through the first end delimiter.
            line = substr.substring(index+1, end+1);

            set.parseUnit(line);
            // Skips past the end delimiter, so the next unit may follow it directly. When nothing
            // would remain, the loop ends.
            if ((substr.length() - index) > (end + 1)) {
                substr = substr.substring(end + unitEndMark.length());
            }
            else {
                substr = "";
            }
        }
    }
}
