package com.sysavia.riv_web.vertigo;

import java.io.CharArrayReader;

/**
* Parses filter strings into filter trees, and converts query and algebraic
* operators between their string and integer forms.
*/
public class CRivFilterParser {
   
    /**
    * The parsing engine which turns a string into a filter tree.  It is
    * created on first use and shared afterwards.
    */
    private static RivFilter m_FilterParser;
    
    public CRivFilterParser() {

    }
    
    /**
    * Parse a Filter string and return a corresponding filter tree.
    */
    public CRivFilter rfpParse(String value) throws ParseException {
        CRivFilter  filter = null;
        char[] array;
        CharArrayReader reader;
    
        // Null or empty input gives a null filter, not an empty tree.
        if (value == null || value.length() == 0)  return filter;
        array = value.toCharArray();
        
        reader = new CharArrayReader(array);
        // One parser instance is built on first use and reused for every later string, so calls
        // sharing it from several threads take turns on the class lock.
        synchronized (CRivFilterParser.class) {
            if (m_FilterParser == null) {
                m_FilterParser = new RivFilter (reader);
            }
            try {
                filter = m_FilterParser.parseInput(reader);
            } catch (TokenMgrError err) {
                throw new ParseException(err.getMessage());
            }
        }
        return filter;
    }

    /**
    * Converts a user-defined query operator into a string.
    */
    public static String rfpOperatorToString(int opKey) {
        String out = "";
        
        switch(opKey) {
            case 0 : out = " = ";        break;
            case 1 : out = " <> ";       break;
            case 2 : out = " < ";        break;
            case 3 : out = " <= ";       break;
            case 4 : out = " > ";        break;
            case 5 : out = " >= ";       break;
            case 6 : out = " In ";       break;
            case 7 : out = " Not In ";   break;
            case 8 : out = " Like ";     break;
            case 9 : out = " Not Like ";       break;
            case 10: out = " Exists ";         break;
            case 11: out = " Between ";        break;
            case 12: out = " Not Between ";    break;
            case 13: out = " Is Null ";        break;
            case 14: out = " Is Not Null ";    break;
            // Both code 15 and unknown codes give a string; 15 gives " None " and any other
            // unlisted code gives "".
            case 15: out = " None ";  
            
            default:  break;
        }
        return out;
    }

    /**
     * Converts a query operator string into its integer key.
     */
    public static int rfpOperatorToInt(String opKey) {
        
        // Symbol operators must match exactly, while word operators ignore case; unknown strings
        // return -1, and a null string throws NullPointerException.
        if (opKey.equals("="))     return  0;
        if (opKey.equals("<>"))    return  1;
        if (opKey.equals("<"))     return  2;
        if (opKey.equals("<="))    return  3;
        if (opKey.equals(">"))     return  4;
        if (opKey.equals(">="))    return  5;
        // Multi-word operators must use a single space, so "Not  In" is not recognised.
        if (opKey.equalsIgnoreCase("In"))         return  6;
        if (opKey.equalsIgnoreCase("Not In"))     return  7;
        if (opKey.equalsIgnoreCase("Like"))       return  8;
        if (opKey.equalsIgnoreCase("Not Like"))   return  9;
        if (opKey.equalsIgnoreCase("Exists"))     return  10;
        if (opKey.equalsIgnoreCase("Between"))    return  11;
        if (opKey.equalsIgnoreCase("Not Between")) return 12;
        if (opKey.equalsIgnoreCase("Is Null"))    return  13;
        if (opKey.equalsIgnoreCase("Is Not Null")) return 14;
        if (opKey.equalsIgnoreCase("None"))       return  15;
        else return -1;
    }
    
    /**
    * Converts an algebraic operator into a string.
    */
    public static String rfpAlgebraicToString(int opKey) {
        String out = "";
        
        switch(opKey) {
            case 0 : out = " And ";    break;
            case 1 : out = " Or ";     break;  
            case 2 : out = " Not ";    break;
            case 3 : out = " NoOp ";   break;
            default:   break;
        }
        return out;
    }
    
    /**
    * Converts an algebraic operator string into its integer key.
    */
    public static int rfpAlgebraicToInt(String opKey) {
        
        if (opKey.equalsIgnoreCase("And"))        return  0;
        if (opKey.equalsIgnoreCase("Or"))         return  1;
        if (opKey.equalsIgnoreCase("Not"))        return  2;
        if (opKey.equalsIgnoreCase("NoOp"))       return  3;
        else return -1;
    }
}
