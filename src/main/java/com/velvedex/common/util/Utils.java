package com.velvedex.common.util;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *	Class of simple functions usefull for all java programs
 */
public class Utils
{
	public static String pluralStr (long value)
	{
		// Zero and negative values take the plural too.
		return value == 1 ? "" : "s";
	}

	public static String intervalStr (long interval)
	{
		return DateUtils.intervalStr (interval);
	}

	/**
	 *  returns the number of identical items at the beginning of 
	 *  the two strings
	 *  @param str1  the first string
	 *  @param str2  the second string
	 *  @return the number of initial identical items.
	 */
	public static int sameSpan (String str1, String str2)
	{
		int pos;
		for (pos = 0; pos < str1.length () && pos < str2.length (); pos++)
			if (str1.charAt (pos) != str2.charAt (pos))
				break;
		return pos;
	}
	
	/**
	 *  returns the  length of the initial span of a string
	 *  consisting of the characters from another string.
	 *  @param str1  the first string
	 *  @param str2  the second string
	 *  @return the length of the initial span
	 */
	public static int strSpan (String str1, String str2)
	{
		int pos;
		// Counts leading characters that occur in str2: strSpan("aab c", "ab") is 3.
		for (pos = 0; pos < str1.length (); pos++)
			if (str2.indexOf (str1.charAt (pos)) == -1)
				break;
		return pos;
	}
	
	/**
	 *  returns the number of items in the initial span of a string
	 *  consisting of the characters not from another string.
	 *  @param str1  the first string
	 *  @param str2  the second string
	 *  @return the number of items in the initial span
	 */
	public static int strCSpan (String str1, String str2)
	{
		int pos;
		// Counts leading characters that don't occur in str2: strCSpan("key=val", "=") is 3.
		for (pos = 0; pos < str1.length (); pos++)
			if (str2.indexOf (str1.charAt (pos)) != -1)
				break;
		return pos;
	}

	/**
	 *  matches a string against a pattern, case-sensitive.
	 *  '?' matches one character, '*' any number of characters,
	 *  '|' separates alternative patterns.
	 *
	 *  @param pat  the pattern eg. D*.did.m*.com
	 *  @param str  the string of actual values 
	 *  @return true if pat matches str
	 */
	public static boolean match(String pat,String str)
	{
		return match(pat,str,true);
	}

	/**
	 *  matches a string against a pattern.
	 *  '?' matches one character, '*' any number of characters,
	 *  '|' separates alternative patterns.
	 *
	 *  @param pat  the pattern eg. D*.did.m*.com
	 *  @param str  the string of actual values 
	 *  @param sensitive  true if the match is case-sensitive
	 *  @return true if pat matches str
	 */
	public static boolean match(String pat,String str,boolean sensitive)
	{
		char 					ct,cp;
		int 					pt     = 0;
		int 					spos   = 0;
		
		// Each pass of this loop consumes one pattern element; on a mismatch control leaves the
		// labelled block and moves to the next alternative.
		while (true)
		{
			tryAlternative:
			{
				boolean	_eos	= (spos>=str.length());
				// A '|' ends the current alternative just as the end of the pattern does.
				boolean	_peos	= (pt>=pat.length() || pat.charAt(pt)=='|');
				
				// End Of Str and Pat
				if (_eos && _peos)  	
					return true;
				
				// End of str but pat OR End of pat but str
				if ( (_eos || _peos)  )
					break tryAlternative;
				
				if (pat.charAt(pt)=='?')	// single character
				{
					pt++;
					spos++;
					continue;
				}			

				if (pat.charAt(pt)=='*')	// multiple character expansion
				{
					pt++;

					// '*' is tried against the shortest remaining suffix first, so it takes as
					// many characters as it can before giving up.
					// Only the rest of the current alternative must match the remaining characters.
					int altEnd = pat.indexOf('|',pt);
					String rest = (altEnd==-1) ? pat.substring(pt) : pat.substring(pt,altEnd);
					for (int pos=str.length();pos>=spos;pos--)
						if (match(rest,str.substring(pos),sensitive))
							return true;
					break tryAlternative;
				}
				
				// Normal character comparison
				ct = str.charAt(spos);
				cp = pat.charAt(pt);
				
				if (ct != cp )		// Not a strict match
				{
					if (sensitive)
						break tryAlternative;
					
					// Only the pattern character has its case flipped, so insensitive matching
					// compares one case-swapped form with the string character.
					if (Character.isLowerCase(cp))
						cp	=Character.toUpperCase (cp);
					else
						cp	=Character.toLowerCase (cp); 				
					
					if (ct != cp)	// Not case insensitive match
						break tryAlternative;
				}
				
				pt++;
				spos++;
				continue;
			}

			// No match here, try the next '|' alternative from the start of str
			pt	= pat.indexOf('|',pt);
			if (pt==-1)
				return false;
			pt++;
			spos	= 0;
		}
	}


	/**
	 *  returns the number of identical characters at the beginning of
	 *  the two strings
	 *  @param str1  the first string
	 *  @param str2  the second string
	 *  @return the number of initial identical characters
	 */
	public static int sameLength (String str1, String str2)
	{
		int pos;
		for (pos = 0; pos < str1.length () && pos < str2.length (); pos++)
			if (str1.charAt (pos) != str2.charAt (pos))
				break;
		return pos;
	}

	/**
	 *  Counts the number of occurrences of a char within a string
	 *  @param str  a string in which to search
	 *  @param ch  the character for which to search
	 *  @return the number of occurrences of a character within a string
	 */
	public static int charCount (String str, char ch)
	{
		int count = 0;
		for (int pos = 0; pos < str.length (); pos++)
			if (str.charAt (pos) == ch)
				count++;
		return count;
	}

	public static String strip (String str, String toks)
	{
		int ntokens;

		if (str == null)
			return null;

		StringBuffer	newstr = new StringBuffer (str.length ());

		// Every character in toks is a separate delimiter, so all of them are removed.
		StringTokenizer tks = new StringTokenizer (str, toks);

		ntokens = tks.countTokens ();

		for (int i = 0; i < ntokens; i++)
			newstr.append (tks.nextToken ());

		return newstr.toString ();
	}

	public static String removeBackslashes (String str)
	{
		if (str == null || str.equals (""))
			return str;

		// Every backslash is removed, not only escaping ones.
		return strip (str, "\\");
	}
	
	public static String backslashifySingleQuotes(String str)
	{
		if(str == null)
			return str;
			
		int quote = '\'';
		String newString = str;
		
		if(str.indexOf(quote) >= 0)
		{
			// Each single quote gets a backslash in front: it's becomes it\'s.
			newString = addEscapeChars(str, (char)quote, '\\');
		}
		
		return newString;
	}

	public static String[] splitStr (String str)
	{
		return splitStr (str, " \t\n\r");
	}

	public static String[] splitStr (String str, String toks)
	{
		// A null string gives an empty array; runs of delimiters produce no empty tokens.
		if (str == null)
			return new String[0];

		StringTokenizer tks	= new StringTokenizer (str, toks);
		String[] strs	= new String [tks.countTokens ()];

		for (int i = 0; i < strs.length; i++)
			strs[i] = tks.nextToken ();
		return strs;
	}

	public static String replaceStrAtPos (String source, String repstr, int pos)
	{
		return replaceStrAtPos (source, repstr, pos, " \t\n\r");
	}

	public static String replaceStrAtPos (String source, String repstr, int pos, String toks)
	{
		String[] orgstrs = splitStr (source, toks);

		if (pos < orgstrs.length)
		{
			if (repstr == null)
				orgstrs[pos] = new String ("\"\"");
			else if (repstr.equals (""))
				orgstrs[pos] = new String ("\"\"");
			else
				orgstrs[pos] = new String (repstr);

			return flattenStrarr (orgstrs, toks);
		}


		// A position past the end pads the gap with "\"\"" placeholders, because the tokenizer
		// would drop empty fields. With toks ",", replaceStrAtPos("a,b", "x", 3, ",") gives
		// "a,b,\"\",x".
		String[] newstrs = new String [pos + 1];

		for (int i = 0; i <= pos; i++)
		{
			if (i < orgstrs.length)
				newstrs[i] = new String (orgstrs[i]);
			else
				newstrs[i] = new String ("\"\"");	// Add blank strings
		}
		if (repstr == null)
			newstrs[pos] = new String ("\"\"");
		else
			newstrs[pos] = new String (repstr);

		return flattenStrarr (newstrs, toks);
	}
	
	public static String getStrAtPos (String source, int pos)
	{
		return getStrAtPos (source, pos, " \t\n\r");
	}
	
	public static String getStrAtPos (String source, int pos, String toks)
	{
		String[] orgstrs = splitStr (source, toks);

		if (pos >= orgstrs.length)
			return null;

		// The "\"\"" placeholder written by replaceStrAtPos reads back as null, the same as a
		// missing or empty field.
		if (orgstrs[pos] == null)
			return null;
		else if (orgstrs[pos].equals (""))
			return null;
		else if (orgstrs[pos].equals ("\"\""))
			return null;
		else
			return orgstrs[pos];
	}
	
	public static String flattenStrarr (String[] strs)
	{
		return flattenStrarr (strs, " ");
	}

	public static String flattenStrarr (String[] strs, String sep)
	{
		StringBuffer 	flat = new StringBuffer ();

		for (int i = 0; i < strs.length; i++)
		{
			if (i > 0)
				flat.append (sep);
			flat.append (strs[i]);
		}

		return flat.toString ();
	}

	/* does a very simple sort of an array of strings, good enough for a small number */
	public static void sortStrings (String[] strs)
	{
		for (int i = 0; i < strs.length; i++)
		{
			for (int j = i + 1; j < strs.length; j++)
			{
				// Exchange sort with quadratic cost; the elements must not be null, and compareTo
				// orders them by UTF-16 code unit.
				if (strs[i].compareTo (strs[j]) > 0)
				{
					String tmp = strs[i];
					strs[i] = strs[j];
					strs[j] = tmp;
				}
			}
		}
	}

	public static String arrayToString (Object array)
	{
		if (array == null)
			return "null";
		String classname = array.getClass ().getName ();

		// Only array class names start with "["; anything else is left to its own toString.
		if (!classname.startsWith ("["))
			return array.toString ();

		StringBuffer buf = new StringBuffer ("{ ");

		if (array instanceof byte[])
		{
			byte[] a = (byte[])array;
			for (int i = 0; i < a.length; ++i) {
				if (i > 0) buf.append (", ");
				buf.append ("(byte)");
				buf.append (a[i]);
			}
		}
		else if (array instanceof char[])
		{
			char[] a = (char[])array;
			for (int i = 0; i < a.length; ++i) {
				if (i > 0) buf.append (", ");
				buf.append ("'");
				buf.append (a[i]);
				buf.append ("'");
			}
		}
		else if (array instanceof short[])
		{
			short[] a = (short[])array;
			for (int i = 0; i < a.length; ++i) {
				if (i > 0) buf.append (", ");
				buf.append ("(short)");
				buf.append (a[i]);
			}
		}
		else if (array instanceof int[])
		{
			int[] a = (int[])array;
			for (int i = 0; i < a.length; ++i) {
				if (i > 0) buf.append (", ");
				buf.append (a[i]);
			}
		}
		else if (array instanceof long[])
		{
			long[] a = (long[])array;
			for (int i = 0; i < a.length; ++i) {
				if (i > 0) buf.append (", ");
				buf.append (a[i]);
				buf.append ("L");
			}
		}
		else if (array instanceof float[])
		{
			float[] a = (float[])array;
			for (int i = 0; i < a.length; ++i) {
				if (i > 0) buf.append (", ");
				buf.append (a[i]);
				buf.append ("F");
			}
		}
		else if (array instanceof double[])
		{
			double[] a = (double[])array;
			for (int i = 0; i < a.length; ++i) {
				if (i > 0) buf.append (", ");
				buf.append (a[i]);
				buf.append ("D");
			}
		}
		else if (array instanceof String[])
		{
			String[] a = (String[])array;
			for (int i = 0; i < a.length; ++i) {
				if (i > 0) buf.append (", ");
				buf.append ("\"");
				buf.append (a[i]);
				buf.append ("\"");
			}
		}
		else if (classname.startsWith ("[L"))
		{
			// array of objects
			Object[] a = (Object[])array;
			for (int i = 0; i < a.length; ++i) {
				if (i > 0) buf.append (", ");
				buf.append (a[i]);
			}
		}
		else if (classname.startsWith ("[["))
		{
			// array of arrays
			Object[] a = (Object[])array;
			for (int i = 0; i < a.length; ++i) {
				if (i > 0) buf.append (", ");
				buf.append (arrayToString (a[i]));
			}
		}
		else
		{
			// unknown! shouldn't happen
			buf.append ("(unknown array type)");
		}
		buf.append (" }");
		return buf.toString ();
	}

	public static void arrayToVector (Object[] array, Vector vec)
	{
		if (array == null)
			return;

		for (int i = 0; i < array.length; ++i)
			vec.addElement (array[i]);
	}
	
	public static boolean even (long i)
	{
		// Testing the low bit also works for negatives: -3 is odd.
		return (i & 1) == 0;
	}

	public static boolean odd (long i)
	{
		return (i & 1) != 0;
	}

	public static int countOnes (byte i)
	{
		// no, that's not a typo
		return countOnes (i & 0xFFL);
	}

	public static int countOnes (int i)
	{
		// Masking keeps a negative int to its 32 bits, so -1 counts 32 ones.
		return countOnes (i & 0xFFFFFFFFL);
	}

	public static int countOnes (long l)
	{
		int ones = 0;
		while (l != 0) {
			if (odd (l)) ones++;
			// The unsigned shift brings in zeros, so the loop ends for negative values too.
			l >>>= 1; // shift all bits to the right, so we can examine next bit
		}
		return ones;
  	}
	
	public static boolean arraycontains (Object[] array, Object obj)
	{
		// The array elements must be non-null, because equals is called on each one.
		for (int i = 0; i < array.length; ++i)
			if (array[i].equals (obj))
				return true;
		return false;
	}

	public static Object findinarray (Object[] array, Object obj)
	{
		// Returns first instance found in array or null
		for (int i = 0; i < array.length; ++i)
			if (array[i].equals (obj))
				return array[i];
		return null;
	}

	public static int findindexof (Object[] array, Object obj)
	{
		// Returns index of first instance found in array or -1
		for (int i = 0; i < array.length; ++i)
			if (array[i].equals (obj))
				return i;
		return -1;
	}
	
	public static void fillarray (Object[] array, Object obj)
	{
		int alen = array.length;
		if (alen > 0)
			array[0] = obj;

		// double the filled part on each pass
		for (int i = 1; i < alen; i += i)
			System.arraycopy (array, 0, array, i, ((alen - i) < i) ? (alen - i) : i);
	}

	/*
	 * Returns array with arra first, and brra after.
	 */
	public static Object[] catarrays (Object[] arra, Object[] brra, Class newtype)
	{
		// newtype is the component type; elements that can't be stored in it throw
		// ArrayStoreException.
		Object crra[] = (Object[])Array.newInstance (newtype, arra.length + brra.length);

		System.arraycopy (arra, 0, crra, 0, arra.length);
		System.arraycopy (brra, 0, crra, arra.length, brra.length);

		return crra;
	}


	/*
	 *	Dumps stack to specified stream.
	 */
	public static void dumpStack (PrintStream pr)
	{
		new java.lang.Exception ().printStackTrace (pr);
	}

	/*
	 *	Dumps stack to System.err
	 */
	public static void dumpStack ()
	{
		new java.lang.Exception ().printStackTrace ();
	}


	/**
	 * Checks if completestring contains substring.
	 */
	public static boolean isSubString (String completestring, String substring, boolean ignorecase)
	{
		int subStrCount = substring.length ();
		// If substring is longer, the loop never runs and the result is false; an empty substring
		// always matches.
		for (int i = 0; i <= completestring.length () - subStrCount; i++)
			if (completestring.regionMatches (ignorecase, i, substring, 0, subStrCount))
				return true;
		return false;
	}

	/**
	 * Copies from ins to out until until ins has nothing left.
	 */
	public static void copyStream (InputStream ins, OutputStream outs)
		throws IOException
	{
		byte[]	buf		= new byte[4096];
		int	count;

		// Neither stream is closed here; the caller owns both.
		while ((count = ins.read  (buf)) != -1)
			outs.write (buf, 0, count);
	}


	/**
	 *	The methods below delegate to the PropUtils class.
	 */
	public static Color getColor (String key, Color defval)
	{
		return PropUtils.getColor (key, defval);
	}

	public static boolean getBoolean (String key, boolean defval)
	{
		return PropUtils.getBoolean (key, defval);
	}

	public static double getDouble (String key, double defval)
	{
		return PropUtils.getDouble (key, defval);
	}

	public static String[] getStrings (String key, String[] defval)
	{
		return PropUtils.getStrings (key, defval);
	}

	public static Calendar getCalendar (String key, Calendar defval)
	{
		return PropUtils.getCalendar (key, defval);
	}

	public static Calendar getTimeCalendar (String key, int defhour, int defminute)
	{
		return PropUtils.getTimeCalendar (key, defhour, defminute);
	}

	public static void setSystemProperty (String key, String value)
	{
		PropUtils.setSystemProperty (key, value);
	}

	public static void removeSystemProperty (String key)
	{
		PropUtils.removeSystemProperty (key);
	}


    public static void fullGC ()
    {
		Runtime rt = Runtime.getRuntime ();
		long freeMemory = rt.freeMemory ();
		for (;;) {
		    rt.gc ();
		    long fm = rt.freeMemory ();
		    // Collection repeats while free memory keeps growing and stops at the first pass that
		    // frees nothing more.
		    if (fm > freeMemory)
			freeMemory = fm;
		    else
			break;
		}
		rt.runFinalization ();
    }




    /**
     * Adds escape char before all occurrences of a char
     */
    public static String addEscapeChars (String value, char invalid, char escape)
    {
		// With no occurrence the same instance is returned unchanged.
		if (value.indexOf (invalid) == -1)
			return value;

		char[] chars = value.toCharArray ();

		StringBuffer result = new StringBuffer (chars.length + 5);
		int prevposition = 0;

		for (int i = 0; i < chars.length; ++i) {
			char c = chars[i];
			if (c == invalid)	{
				result.append (value.substring (prevposition, i));
				result.append (escape);
				result.append (c);
				prevposition = i + 1;
			}
		}
		result.append (value.substring (prevposition));
		return new String (result);
    }


    public static SizedEnumerationIfc enumerateStrings (final String[] strs)
    {
		return new SizedEnumerationIfc ()
		{
			int i = 0;
			public int size ()
			{
				return strs.length;
			}
			public boolean hasMoreElements ()
			{
				return (i < strs.length);
			}

			public Object nextElement ()
			{
				// Callers must check hasMoreElements first; past the end the array index throws.
				return (Object)strs[i++];
			}
		};
    }
    
	// concatenate elements in a string
    public static String enumToString (Enumeration e, String delim)
    {
		StringBuffer sb = new StringBuffer ();

		while (e.hasMoreElements ()) {
			try {
				sb.append ("" + e.nextElement ());
				// The delimiter goes only between elements, so the result never ends with it.
				if (e.hasMoreElements ())
					sb.append (delim);
			}
			catch (NoSuchElementException ex) {
				Debug.log ("Element removed from vector while enumerating:");
				Debug.printStackTrace (ex);
			}
		}
		return new String (sb);
    }
    
	// concatenate elements in a string with delim = ", "
    public static String enumToString (Enumeration e)
    {
		return enumToString (e, ", ");
    }

    public static String objectToString (Object obj)
    {
		if (obj == null)
			return "null";
		else if (obj instanceof Object[])
			return arrayToString ((Object[])obj);
		else if (obj instanceof int[])
			return arrayToString ((int[])obj);

		return "" + obj;
    }

    public static String[] enumToStringArray (SizedEnumerationIfc e)
    {
    	return enumToStringArray (e.size (), e);
    }

    public static String[] enumToStringArray (int size, Enumeration e)
    {
		if (size == 0)
			return new String[0];
		String[] strs = new String[size];
		for (int i = 0; i < size; ++i) {
			try {
				strs[i] = "" + e.nextElement ();
			}
			catch (NoSuchElementException ex) {
				Debug.log ("Element removed from vector while enumerating:");
				Debug.printStackTrace (ex);
			}
		}
		return strs;
    }


    public static SizedEnumerationIfc enumerateArray (final Object[] objs)
    {
		return new SizedEnumerationIfc ()
		{
			int i = 0;
			public int size ()
			{
				// A null array behaves as an empty enumeration.
				return objs == null ? 0 : objs.length;
			}
			public boolean hasMoreElements ()
			{
				return objs == null ? false : i < objs.length;
			}

			public Object nextElement ()
			{
				return objs[i++];
			}
		};
    }
    
    public static int getSQLType(VarGettable object, String id)
    throws Exception
    {
    	Object value = object.getVar(id);
    	
    	if (value == null)
    		return java.sql.Types.NULL;
    	
		Class myClass = value.getClass();
		
		// The class objects are looked up once and cached; only an exact String or Integer class
		// maps to a SQL type, and every other class gives Types.NULL.
		if (myClass.equals((stringClass == null) 
				? stringClass = classLiteral("java.lang.String")
			: stringClass))
	    	return java.sql.Types.VARCHAR;
		
		if (myClass.equals(integerClass == null 
						? integerClass = classLiteral("java.lang.Integer") 
						: integerClass))
			return java.sql.Types.INTEGER;
		
		return java.sql.Types.NULL;
    }
    private static Class stringClass;
    private static Class integerClass;


	/** Resolves a class by name */	
	private static Class classLiteral(String name) 
	{
        	try 
		{

            	return Class.forName(name);

        	} 
		catch (ClassNotFoundException x) 
		{

            	// The checked lookup failure is rethrown as an unchecked error so that callers
            	// need not declare it.
            	throw new NoClassDefFoundError(x.getMessage());

        	}
    	}

}
