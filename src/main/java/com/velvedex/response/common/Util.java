/*
 * Provides static helpers used across the server: conversions between enumerations, vectors and
 * arrays, date and number formatting, file and URL reading, lookups in server.props through
 * ConfigRepository, and several small text encodings. All state is static: a shared pool of
 * reusable StringBuffers, lazily built shared empty objects, and a session string fixed on first
 * use. The objectToMachineParseableCode family dispatches on a value's type to build a tagged text
 * form, recursing into records and lists. encodeMultiArrays and decodeArrayIntoMultiArray pack
 * several string arrays into one flat array and unpack it again. replaceFromContext and
 * getVMEEscapedString produce text handled by VMEParser.
 */
package com.velvedex.response.common;

import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.DateUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Named;
import com.velvedex.common.util.Null;
import com.velvedex.common.util.Queue;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Subscriber;
import com.velvedex.common.util.TransBlock;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.common.util.VarGettable;
import com.velvedex.common.util.jcrypt;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.client.Response;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.javacc.VMEParser;
import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.OrderedSet;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Every member shown is static, and the fields that read server.props are set once, when the class
 * is loaded.
 */
public class Util implements DebugIfc {
    /**
     * Starting capacity for buffers that build one encoded record; enumToMachineParseableCode
     * multiplies it by the list size, so a 10-element list starts at 1280 characters.
     */
    static final int DEFAULT_OBJECT_LENGTH = 128;
    static final int DEFAULT_NUM_ELEMENTS = 64;
    /**
     * Written literally after the last element code of an LS list.
     */
    static final String END_OF_LIST = "END_OF_LIST";
    /**
     * Capacity of the StringBuffers that checkoutStringBuffer creates when the pool is empty; read
     * from stringbuffer.length in server.props when the class loads, 256 if absent.
     */
    final static int DEFAULT_STRINGBUFFER_LENGTH =
        ConfigRepository.getIntegerProperty("server.props",
            "stringbuffer.length",
            256);
    /*
     * Number of events per minute that we will print per minute (as opposed to
     * per second)
     */
    final static int maxNumPerMinuteToPrintPerMinute =
        ConfigRepository.getIntegerProperty("server.props",
            "maxnumperminutetoprintperminute",
            7 * 60);
    /**
     * Pool of cleared buffers shared by all threads, with every access synchronized on the queue
     * itself. It has no size bound: each checkin adds one entry, so it holds as many buffers as
     * have been returned and not yet checked out again.
     */
    final static Queue stringBufferPool = new Queue();
    /**
     * Shared zero-length array that callers can return instead of allocating a new empty one.
     */
    public static String[] EMPTY_STRING_ARRAY = new String[0];
    /**
     * Starting capacity, 32768, of the buffers readFile fills; they grow past it as needed.
     */
    static final int INITIAL_BUF_SIZE = 32768;

    /**
     * Hands out the buffer at the front of the pool, or a new one of DEFAULT_STRINGBUFFER_LENGTH
     * capacity when the pool is empty. Pooled buffers come back with length 0 because
     * checkinStringBuffer clears them, so the caller always starts from an empty buffer.
     */
    public static StringBuffer checkoutStringBuffer() {
        StringBuffer stringBuffer = null;
        synchronized (Util.stringBufferPool) {
            if (Util.stringBufferPool.size() == 0)
                stringBuffer = new StringBuffer(Util.DEFAULT_STRINGBUFFER_LENGTH);
            else
                stringBuffer = (StringBuffer)Util.stringBufferPool.getFront();
        }

        return stringBuffer;
    }

    /**
     * Returns a buffer to the pool. Its length is cut to 0 before it is queued so the next
     * checkout gets it empty; the caller must stop using it afterward, since another thread may
     * check it out. A null argument throws NullPointerException before the pool is touched.
     */
    public static void checkinStringBuffer(StringBuffer stringBuffer) {
        stringBuffer.setLength(0);
        synchronized (Util.stringBufferPool) {
            Util.stringBufferPool.addBack(stringBuffer);
        }
    }

    /**
     * Wraps the given enumerations in one CompositeEnumeration; nothing is copied or counted here.
     */
    public static CompositeEnumeration
        getCompositeSizedEnumeration(SizedEnumerationIfc[] enums) {
        return new CompositeEnumeration(enums);
    }

    /**
     * Builds an array of the same length with a new String for each non-null entry; null slots
     * stay null and a null array gives null. Example: {"a", null} becomes a fresh {"a", null}.
     */
    public static String[] getStringArrayCopy(String[] original) {
        String[] returnVal;
        if (original == null)
            return null;
        returnVal = new String[original.length];
        for (int i = 0; i < original.length; i++)
            if (original[i] != null)
                returnVal[i] = new String(original[i]);
            else
                ;
        return returnVal;
    }

    /**
     * Element-by-element copy; null in gives null out, and an empty array gives a new empty array.
     */
    public static int[] getIntArrayCopy(int[] original) {
        int[] returnVal;
        if (original == null)
            return null;
        returnVal = new int[original.length];
        for (int i = 0; i < original.length; i++)
            returnVal[i] = original[i];

        return returnVal;
    }

    /**
     * Same scheme as getIntArrayCopy, for booleans.
     */
    public static boolean[] getBooleanArrayCopy(boolean[] original) {
        boolean[] returnVal;
        if (original == null)
            return null;
        returnVal = new boolean[original.length];
        for (int i = 0; i < original.length; i++)
            returnVal[i] = original[i];

        return returnVal;
    }

    /**
     * Linear search by equals that returns the first matching position or -1. Null slots are
     * skipped rather than compared, so searching for null always returns -1; a null array throws
     * NullPointerException.
     */
    public static int indexOf(Object[] array, Object o) {
        int i = 0;
        while (i < array.length)
            if (array[i] != null && array[i].equals(o))
                return i;
            else
                i++;
        return (-1);
    }

    /**
     * Matches by string form: each non-null element and o are rendered through
     * StringBuffer.append, so Integer 5 matches the String "5", and a null o renders as "null" and
     * matches a String "null" element.
     */
    public static int indexOfToString(Object[] array, Object o) {
        int i = 0;
        while (i < array.length)
            if (array[i] != null
                && new StringBuffer().append(array[i]).toString().equals(new StringBuffer().append(o).toString()))
                return i;
            else
                i++;
        return (-1);
    }

    /**
     * The position counts elements consumed, and the enumeration is left just past the match, or
     * exhausted when -1 is returned. Unlike the array form, null elements are not skipped; they
     * render as "null".
     */
    public static int indexOfToString(Enumeration enumeration, Object o) {
        int i = 0;
        while (enumeration.hasMoreElements())
            if (new StringBuffer().append("").append(enumeration.nextElement()).toString().equals(new StringBuffer().append("").append(o).toString()))
                return i;
            else
                i++;
        return (-1);
    }

    /**
     * One shared empty enumeration with size 0; it keeps no position, so every caller can be
     * handed the same instance.
     */
    static SizedEnumeration emptyEnum = new SizedEnumeration(new Enumeration() {

            public boolean hasMoreElements() {return false; }

            public Object nextElement() { return null; }
        }, 0);

    /**
     * Get an enumeration that has 0 elements.
     */
    public static SizedEnumeration getEmptyEnumeration() { return emptyEnum; }

    /**
     * Created on the first call to getEmptyIterator and reused after that.
     */
    private static Iterator emptyIterator = null;

    /**
     * Get an iterator that has 0 elements.
     */
    public static Iterator getEmptyIterator() {
        // The iterator is built once; its next() returns null and remove() does nothing.
        if (emptyIterator == null)
            emptyIterator = new Iterator() {
                public boolean hasNext() { return false; }

                public Object next() { return null; }

                public void remove() { }
            };
        return emptyIterator;
    }

    /**
     * Get the difference (in seconds) between the two times
     * 
     * @param old
     *            Calendar representing the older time of the two
     * @param newTime
     *            Calendar representing the newer time of the two
     * @return number of seconds between newer time and older time.
     */
    public static int getDurationSeconds(Calendar old, Calendar newTime) {
        // Delegates to the Date form, so the Calendars' time zones play no part; only the instants
        // are compared.
        return Util.getDurationSeconds(old.getTime(), newTime.getTime());
    }

    /**
     * Get the difference (in seconds) between the two times
     * 
     * @param old
     *            Date representing the older time of the two
     * @param newTime
     *            Date representing the newer time of the two
     * @return number of seconds between newer time and older time.
     */
    public static int getDurationSeconds(Date old, Date newTime) {
        // A null on either side yields -1.
        if (old == null)
            return (-1);

        if (newTime == null)
            return (-1);

        // The millisecond difference is divided by 1000 with integer division, which truncates
        // toward zero: 2500 ms gives 2, and -2500 ms, when newTime is earlier, gives -2. The long
        // quotient is then cast to int.
        return(int)((newTime.getTime() - old.getTime()) / 1000);
    }

    /**
     * Same arithmetic on raw millisecond values, with no null case: old 1000 and newTime 4999 give
     * 3.
     */
    public static int getDurationSeconds(long old, long newTime) {
        return(int)((newTime - old) / 1000);
    }

    /**
     * Get an actual date from an integer number of seconds.
     */
    public static Date getDateFromInt(int dateInt) {
        // Seconds to ms.
        return new Date(dateInt * 1000L);
    }

    /**
     * Calendar in the default zone and locale, set to the given epoch milliseconds.
     */
    public static java.util.Calendar getCalendar(long time) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(new java.util.Date(time));
        return calendar;
    }

    /**
     * Same as Util.getDateString, except with specified format
     * 
     * @see com.velvedex.common.util.DateUtils
     */
    public static String getDateString(long time, String dateFormat) {
        return DateUtils.dateToString(time, dateFormat);
    }

    /**
     * Same as Util.getDateString, except uses default date format
     * 
     * @see com.velvedex.common.util.DateUtils
     */
    public static String getDateString(long time) {
        return DateUtils.dateToString(time);
    }

    /**
     * Same as Util.getDateString, except uses default date format
     * 
     * @see com.velvedex.common.util.DateUtils
     */
    public static String getDateString(Calendar cal) {
        return DateUtils.dateToString(cal.getTime());
    }

    /**
     * Same as Util.getDateString, except with specified format
     * 
     * @see com.velvedex.common.util.DateUtils
     */
    public static String getDateString(Calendar cal, String dateFormat) {
        // The two DateUtils.dateToString overloads take their arguments in different orders: the
        // long form takes the time first, the Date form takes the format first.
        return DateUtils.dateToString(dateFormat, cal.getTime());
    }

    /**
     * Get the base class name (last substring after last ".").
     */
    public static String getBaseClassName(Object o) {
        // The substring starts one past the last dot, so a class with no package (lastIndexOf
        // gives -1) keeps its whole name, and a nested class a.b.Outer$Inner gives Outer$Inner.
        String fullClassName = o.getClass().getName();
        return fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
    }

    /**
     * Prints each element on its own line through Debug.println; a null element prints as "null".
     */
    public static void printEnum(Enumeration enumeration) {
        while (enumeration.hasMoreElements())
            try {
                Object obj = enumeration.nextElement();
                Debug.println(new StringBuffer().append("").append(obj).toString());
            } catch (NoSuchElementException ex) {
                // nextElement can fail when the backing collection shrinks between hasMoreElements
                // and nextElement; the failure is logged and the loop checks hasMoreElements again
                // instead of stopping.
                Debug.log("Element removed from vector while enumerating:");
                Debug.printStackTrace(ex);
            }
    }

	/**
	 * Drains an enumeration of unknown length into a Vector first, since Utils.enumToStringArray
	 * needs the element count up front; the count then comes from the Vector.
	 */
	public static String [] unsizedEnumToStringArray (Enumeration enumeration)
	{
		Vector vector = new Vector();

		  while (enumeration.hasMoreElements ())
		  try {
			  vector.addElement (enumeration.nextElement ());	
		  } catch (NoSuchElementException ex) {
			  Debug.log ("Element removed from vector while enumerating:");
			  Debug.printStackTrace (ex);
		  }

		  return Utils.enumToStringArray (vector.size(), vector.elements ());
	}

        /**
         * One line per entry as index, ") ", value, e.g. "0) abc"; a null array prints "Null
         * Array".
         */
        public static void printArray(String[] array) {
            if (array != null) {
                for (int i = 0; i < array.length; i++)
                    Debug.println(new StringBuffer().append(i).append(") ").append(array[i]).toString());
            } else
                Debug.println("Null Array");
        }

        /**
         * Joins the elements with ", " through Utils.enumToString.
         */
        public static String enumToString(Enumeration enumeration) { return Utils.enumToString(enumeration, ", "); }

    /**
     * Produces the form "{a, b}" using Utils.objectToString for each element; a null array gives
     * "null array" and an empty one gives "{}". The length - 1 test puts the separator after every
     * element but the last.
     */
    public static String arrayToString(Object[] array) {
        StringBuffer sb = new StringBuffer("{");

        if (array == null)
            return "null array";
        for (int i = 0; i < array.length; i++) {
            sb.append(new StringBuffer().append("").append(Utils.objectToString(array[i])).toString());
            if (i < array.length - 1)
                sb.append(", ");
        }
        sb.append("}");
        return new String(sb);
    }

    /**
     * Same layout for ints: {1, 2, 3} gives "{1, 2, 3}".
     */
    public static String arrayToString(int[] array) {
        StringBuffer sb = new StringBuffer("{");

        if (array == null)
            return "null array";
        for (int i = 0; i < array.length; i++) {
            sb.append(new StringBuffer().append("").append(array[i]).toString());
            if (i < array.length - 1)
                sb.append(", ");
        }
        sb.append("}");
        return new String(sb);
    }

    /**
     * String form of each element, with null elements becoming the text "null"; a null array
     * yields null.
     */
    public static String[] arrayToStringArray(Object[] objects) {
        if (objects == null)
            return null;
        String ret[] = new String[objects.length];
        for (int i = 0; i < objects.length; i++)
            ret[i] = new StringBuffer().append("").append(objects[i]).toString();
        return ret;
    }

    /**
     * Copy all objects from an enumeration to a vector
     */
    public static Vector enumerationToVector(Enumeration enumeration, Vector vector) {
        while (enumeration.hasMoreElements())
            try {
                vector.addElement(enumeration.nextElement());
            } catch (NoSuchElementException ex) {
                Debug.log("Element removed from vector while enumerating:");
                Debug.printStackTrace(ex);
            }

        // Returns the same Vector that was passed in, now holding its earlier contents followed by
        // the enumerated elements.
        return vector;
    }

    /**
     * Copy all objects from an enumeration to a vector
     */
    public static Vector enumerationToVector(Enumeration enumeration) {
        // Fills a fresh Vector on each call through the two-argument form.
        return Util.enumerationToVector(enumeration, new Vector());
    }

    /**
     * Return an array of objects; empty if vector is null
     */
    public static Object[] vectorToArray(Vector vector) {
        // A null vector becomes an empty array; copyInto needs a target at least vector.size()
        // long, which the sizing just above provides.
        if (vector == null)
            return new Object[0];
        Object[] obj = new Object[vector.size()];
        vector.copyInto(obj);
        return obj;
    }

    /**
     * copyInto stores into a String[], so any element that is not a String throws
     * ArrayStoreException; null gives an empty array.
     */
    public static String[] vectorToArrayOfStrings(Vector vector) {
        if (vector == null)
            return new String[0];
        String[] strings = new String[vector.size()];
        vector.copyInto(strings);
        return strings;
    }

    /**
     * Every element must be an Integer, or a ClassCastException is thrown; null gives an empty
     * array.
     */
    public static int[] vectorToArrayOfInts(Vector vector) {
        if (vector == null)
            return new int[0];
        Enumeration e = vector.elements();
        int[] ints = new int[vector.size()];
        for (int i = 0; i < vector.size(); i++)
            ints[i] = ((Integer)e.nextElement()).intValue();
        return ints;
    }

    /**
     * A maxCount of -1 means no limit.
     */
    public static Object[] enumerationToArray(SizedEnumerationIfc sen) {
        return Util.enumerationToArray(sen, -1);
    }

    /**
     * The array is sized from sen.size() whatever maxCount is, so when maxCount stops the copy
     * early the remaining slots stay null: size 5 with maxCount 2 gives {e0, e1, null, null,
     * null}. The loop also stops when the enumeration runs out.
     */
    public static Object[] enumerationToArray(SizedEnumerationIfc sen, int maxCount) {
        Object[] oArray = new Object[sen.size()];
        int idx = 0;
        while (sen.hasMoreElements() && (maxCount == -1 || idx < maxCount))
            oArray[idx++] = sen.nextElement();
        return oArray;
    }

    /**
     * Same conversion as arrayToStringArray, except that a null input gives an empty array instead
     * of null.
     */
    public static String[] arrayOfObjectsToArrayOfStrings(Object[] objectArray) {
        if (objectArray == null)
            return new String[0];
        String[] strings = new String[objectArray.length];
        for (int i = 0; i < objectArray.length; i++)
            strings[i] = new StringBuffer().append("").append(objectArray[i]).toString();
        return strings;
    }

    /**
     * Casts each element, so any element that is not an OrgNodeIdentifier throws
     * ClassCastException; null input gives an empty array.
     */
    public static OrgNodeIdentifier[] arrayOfObjectsToArrayOfOrgNodeIdentifiers(Object[] objectArray) {
        if (objectArray == null)
            return new OrgNodeIdentifier[0];
        OrgNodeIdentifier[] ons = new OrgNodeIdentifier[objectArray.length];
        for (int i = 0; i < objectArray.length; i++)
            ons[i] = (OrgNodeIdentifier)objectArray[i];
        return ons;
    }

    /**
     * The caller supplies the count: the array must have room for every element or an
     * ArrayIndexOutOfBoundsException is thrown, and slots beyond the last element stay null.
     */
    public static String[] enumerationToArrayOfStrings(Enumeration enumeration, int size) {
        String[] strings = new String[size];
        int i = 0;
        while (enumeration.hasMoreElements())
            strings[i++] = new StringBuffer().append("").append(enumeration.nextElement()).toString();
        return strings;
    }

    /**
     * Same sizing rule as enumerationToArrayOfStrings, with a cast in place of string conversion.
     */
    public static OrgNodeIdentifier[] enumerationToArrayOfOrgNodeIdentifiers(Enumeration enumeration, int size) {
        OrgNodeIdentifier[] strings = new OrgNodeIdentifier[size];
        int i = 0;
        while (enumeration.hasMoreElements())
            strings[i++] = (OrgNodeIdentifier)enumeration.nextElement();
        return strings;
    }

    /**
     * Sized by sen.size(), which must cover every element the enumeration delivers.
     */
    public static OrgNodeIdentifier[] enumerationToArrayOfOrgNodeIdentifiers(SizedEnumerationIfc sen) {
        OrgNodeIdentifier[] strings = new OrgNodeIdentifier[sen.size()];
        int i = 0;
        while (sen.hasMoreElements())
            strings[i++] = (OrgNodeIdentifier)sen.nextElement();
        return strings;
    }

    /**
     * Walks the vector through its enumeration and casts each element; null gives an empty array.
     */
    public static OrgNodeIdentifier[] vectorToArrayOfOrgNodeIdentifiers(Vector vector) {
        if (vector == null)
            return new OrgNodeIdentifier[0];
        OrgNodeIdentifier[] orgNodeIdents = new OrgNodeIdentifier[vector.size()];
        Enumeration enumeration = vector.elements();
        int i = 0;
        while (enumeration.hasMoreElements())
            orgNodeIdents[i++] = (OrgNodeIdentifier)enumeration.nextElement();

        return orgNodeIdents;
    }

    /**
     * Returns the first element whose getName() equals name. Any exception for one element, such
     * as a ClassCastException for a non-Named object or a NullPointerException from a null name,
     * is swallowed and that element skipped; the enumeration is consumed up to the match or its
     * end.
     */
    public static Named findInEnumeration(Enumeration enumeration, String name) {
        while (enumeration.hasMoreElements())
            try {
                Named named = (Named)enumeration.nextElement();
                if (named.getName().equals(name))
                    return named;
            } catch (Exception ex) {
            }

        return null;
    }

    /**
     * Calls equals on each element, so elements must be non-null; returns the element found in the
     * enumeration rather than o, or null when none matches.
     */
    public static Object findInEnumeration(Enumeration enumeration, Object o) {
        Object enumItem;
        while (enumeration.hasMoreElements())
            if ((enumItem = enumeration.nextElement()).equals(o))
                return enumItem;

        return null;
    }

    /**
     * Null gives the shared empty enumeration; otherwise an enumeration of size 1 that delivers
     * the object and then reports no more elements.
     */
    public static SizedEnumerationIfc getSingleObjectEnumeration(final Object object) {
        if (object == null)
            return getEmptyEnumeration();
        return new SizedEnumerationIfc() {
            int i = 0;

            public int size() { return 1; }

            public boolean hasMoreElements() { return i < 1; }

            public Object nextElement() {
                i++;
                return object;
            }
        };
    }

    /**
     * Get an image object from an url
     */
    public static Image getImageFromURL(String url) {
        // Any failure, including a malformed URL string, is swallowed and null returned.
        // Toolkit.getImage returns without waiting for the pixels, which load later, so a non-null
        // result does not show that the URL was readable.
        Image image = null;
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        try {
            image = toolkit.getImage(new URL(url));
        } catch (Exception e) {
        }
        return image;
    }

    /**
     * Get an image object from an url
     */
    public static Image getImageFromURL(URL url) {
        // Same as the String form, without the URL parsing step.
        Image image = null;
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        try {
            image = toolkit.getImage(url);
        } catch (Exception e) {
        }
        return image;
    }

    /**
     * Boxed values get a new wrapper holding the same value and String arrays are copied entry by
     * entry; Object arrays are copied through this method recursively, so a nested element of an
     * unlisted type becomes null in the copy. The String[] test comes before Object[] because a
     * String[] is also an Object[]. Any other object, such as a Vector, yields null.
     */
    public static Object getCopy(Object o) {
        if (o == null)
            return null;
        if (o instanceof String)
            return new String((String)o);
        else if (o instanceof Integer)
            return new Integer(((Integer)o).intValue());
        else if (o instanceof Float)
            return new Float(((Float)o).floatValue());
        else if (o instanceof Byte)
            return new Byte(((Byte)o).byteValue());
        else if (o instanceof Long)
            return new Long(((Long)o).longValue());
        else if (o instanceof Boolean)
            return new Boolean(((Boolean)o).booleanValue());
        else if (o instanceof String[]) {
            String[] copy = new String[((String[])o).length];
            for (int i = 0; i < ((String[])o).length; i++) {
                String value = ((String[])o)[i];
                if (value != null)
                    copy[i] = new String(value);
                else
                    ;
            }
            return copy;
        } else if (o instanceof int[])
            return o;
        else if (o instanceof long[])
            return o;
        else if (o instanceof boolean[])
            return o;
        else if (o instanceof Object[]) {
            Object[] copy = new Object[((Object[])o).length];
            for (int i = 0; i < ((Object[])o).length; i++)
                copy[i] = Util.getCopy(((Object[])o)[i]);
            return copy;
        } else
            return null;
    }

    /**
     * size() reports the vector's size at each call, not how many elements remain, and the
     * enumeration reads the live vector.
     */
    public static SizedEnumerationIfc getSizedVectorEnumeration(final Vector v) {
        final Enumeration e = v.elements();
        return new SizedEnumerationIfc() {
            public int size() { return v.size(); }

            public boolean hasMoreElements() { return e.hasMoreElements(); }

            public Object nextElement() { return e.nextElement(); }
        };
    }

    /**
     * Runs the block now and again after every login, with nothing registered for logout.
     */
    public static void autoSubscribe(final TransBlock subscribeBlock) {
        Util.autoSubscribe(subscribeBlock, null, true);
    }

    /**
     * When runNow is set, subscribeBlock runs at once; in every case it is registered to rerun on
     * each login notification from ORBClient. Its exceptions go to Response.catchException both
     * now and on later logins, while exceptions from unSubscribeBlock on logout are discarded. A
     * null unSubscribeBlock registers no logout subscriber.
     */
    public static void autoSubscribe(final TransBlock subscribeBlock, final TransBlock unSubscribeBlock, boolean runNow) {
        if (runNow)
            try {
                subscribeBlock.doit();
            } catch (Exception e) {
                Response.catchException(e);
            }
        ORBClient.addLoginSubscriber(new Subscriber() {

            public void update(Object proceduralName, Object changeData) {
                try {
                    subscribeBlock.doit();
                } catch (Exception e) {
                    Response.catchException(e);
                }
            }
        });

        if (unSubscribeBlock != null)
            ORBClient.addLogoutSubscriber(new Subscriber() {

                public void update(Object proceduralName, Object changeData) {
                    try {
                        unSubscribeBlock.doit();
                    } catch (Exception e) {}
                }
            });
    }

    /**
     * Return a 16-bit, random-ish int based on the time.
     */
    public static int getTimeBasedRandomInt() {
        // The cast keeps the low 32 bits of the millisecond time and the mask keeps the low 16, so
        // the result lies between 0 and 65535 and repeats every 65536 ms.
        return ((int)System.currentTimeMillis()) & 0x0000ffff;
    }

    /**
     * Accepts the three-letter abbreviations in any letter case and maps them to Calendar day
     * constants; full names such as Monday throw RespException, and a null day throws
     * NullPointerException at toUpperCase.
     */
    public static int getDayNum(String day) throws RespException {
        day = day.toUpperCase();
        if (day.equals("SUN"))
            return Calendar.SUNDAY;
        if (day.equals("MON"))
            return Calendar.MONDAY;
        if (day.equals("TUE"))
            return Calendar.TUESDAY;
        if (day.equals("WED"))
            return Calendar.WEDNESDAY;
        if (day.equals("THU"))
            return Calendar.THURSDAY;
        if (day.equals("FRI"))
            return Calendar.FRIDAY;
        if (day.equals("SAT"))
            return Calendar.SATURDAY;
        throw (new RespException(new StringBuffer().append("Invalid day of week: ").append(day).append(".  Use weekday abbreviations: Mon, Tue, Wed, Thu, Fri, Sat, or Sun").toString()));
    }

    /**
     * Inverse of getDayNum with mixed-case abbreviations; any other number gives the text "Invalid
     * Day" rather than an exception.
     */
    public static String getDayName(int num) {
        switch (num) {
        case Calendar.SUNDAY:
            return "Sun";

        case Calendar.MONDAY:
            return "Mon";

        case Calendar.TUESDAY:
            return "Tue";

        case Calendar.WEDNESDAY:
            return "Wed";

        case Calendar.THURSDAY:
            return "Thu";

        case Calendar.FRIDAY:
            return "Fri";

        case Calendar.SATURDAY:
            return "Sat";

        default:
            return "Invalid Day";
        }
    }

    /**
     * Returns a properly sized SizedEnumerationIfc
     */
    public static SizedEnumerationIfc getProperlySizedEnum(
        SizedEnumerationIfc sen) {
        // A size of -1 marks an unknown length; such an enumeration is drained into a Vector to
        // get a real count, which consumes the original. Any other size is trusted and the
        // enumeration returned as it is.
        if (sen.size() == -1)
            return getSizedEnumeration(sen);
        return sen;
    }

    /**
     * Returns a properly sized SizedEnumerationIfc
     */
    public static SizedEnumerationIfc getSizedEnumeration(Enumeration en) {
        // Buffers every remaining element so the returned enumeration can report a real size.
        Vector vector = new Vector();
        while (en.hasMoreElements())
            vector.addElement(en.nextElement());
        return getSizedVectorEnumeration(vector);
    }

    /**
     * Remove the null character from the end of a string.
     */
    public static String removeJunk(String str) {
        if (str.indexOf((char)0) != -1)
            return str.substring(0, str.length() - 1);
        else
            return str;
    }

    /**
     * Keeps the non-null entries in their original order: {"a", null, "b"} gives {"a", "b"}. A
     * null array throws NullPointerException.
     */
    public static String[] removeNullsFromStringArray(String[] full) {
        Vector vector;
        String[] real;
        Enumeration enumeration;

        vector = new Vector();
        for (int i = 0; i < full.length; i++)
            if (full[i] != null)
                vector.addElement(full[i]);
            else
                ;

        real = new String[vector.size()];

        enumeration = vector.elements();
        int i = 0;
        while (enumeration.hasMoreElements())
            real[i++] = (String)enumeration.nextElement();

        return real;
    }

    /**
     * Appends and then strips nulls, so a null add leaves only the non-null entries of original,
     * and a null original with a null add gives an empty array. The result is always a new array.
     */
    public static String[] appendToStringArray(String[] original, String add) {
        if (original == null) {
            String[] newArray = new String[1];
            newArray[0] = add;
            return removeNullsFromStringArray(newArray);
        }
        String[] newArray = new String[original.length + 1];
        System.arraycopy(original, 0, newArray, 0, original.length);
        newArray[original.length] = add;
        return removeNullsFromStringArray(newArray);
    }

    /**
     * Drops every element equal to toRemove, keeping order, and returns a new array; elements of
     * original must be non-null because equals is called on them. A null toRemove returns the
     * original array itself.
     */
    public static Object[] removeFromArray(Object[] original, Object toRemove) {
        if (toRemove == null)
            return original;
        Vector v = new Vector();
        int i = 0;
        while (i < original.length) {
            if (!original[i].equals(toRemove))
                v.addElement(original[i]);
            i++;
        }

        return Util.vectorToArray(v);
    }

    /**
     * Appends one object, or every element of add when add is itself an Object[]. A null add
     * returns original unchanged, and with a null or empty original an array add is returned as
     * that same array. Examples: {a, b} plus {c, d} gives {a, b, c, d}; {a, b} plus x gives {a, b,
     * x}.
     */
    public static Object[] appendToArray(Object[] original, Object add) {
        if (add == null)
            return original;
        if (original == null || original.length == 0)
            if (add instanceof Object[])
                return (Object[])add;
            else {
                Object[] newArray = new Object[1];
                newArray[0] = add;
                return newArray;
            }
        int numToAdd = 1;
        Object[] addedElements = null;
        if (add instanceof Object[]) {
            addedElements = (Object[])add;
            numToAdd = addedElements.length;
        } else
            addedElements = new Object[] {add};
        Object[] newArray = new Object[original.length + numToAdd];

        System.arraycopy(original, 0, newArray, 0, original.length);

        // For a single element, a null element means nothing is added and original is returned:
        // adding the array {null} to {a} gives {a}.
        if (numToAdd == 1) {
            if (addedElements != null && addedElements[0] != null)
                newArray[original.length] = addedElements[0];
            else
                newArray = original;
        } else
            System.arraycopy(addedElements, 0, newArray, original.length, numToAdd);
        return newArray;
    }

    /**
     * Appends 'add' to 'original' in a new array.
     */
    public static TypeIdentifier[] appendToTypeIdentifierArray(
        TypeIdentifier[] original, TypeIdentifier add) {
        // Always builds a new array one longer; original must be non-null.
        TypeIdentifier[] newArray = new TypeIdentifier[original.length + 1];
        System.arraycopy(original, 0, newArray, 0, original.length);
        newArray[original.length] = add;
        return newArray;
    }

    /**
     * Get a serialized string representation of an object.
     */
    public static String getStringForObject(Object o) throws IOException {
        // ISO-8859-1 maps each byte value 0 to 255 to exactly one character and back, so
        // getObjectFromString can rebuild the identical byte stream. The object and everything it
        // references must be Serializable.
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        ObjectOutputStream os = new ObjectOutputStream(bs);
        os.writeObject(o);
        os.flush();
        return new String(bs.toByteArray(), "ISO-8859-1");
    }

    /**
     * For objects that have been serialized (by getStringForObject) into
     * strings, get the object from that string.
     */
    public static Object getObjectFromString(String s) throws Exception {
        // The string must hold exactly the bytes written by getStringForObject, re-encoded here
        // with the same charset.
        ByteArrayInputStream bs = new ByteArrayInputStream(s.getBytes("ISO-8859-1"));
        ObjectInputStream os = new ObjectInputStream(bs);
        return os.readObject();
    }

    /**
     * Replaces every occurrence, left to right. After each replacement the search resumes just
     * past the inserted text, so a replacement that contains the substring is not replaced again:
     * replacing "a" with "aa" in "aXa" finds index 0, gives "aaXa" and resumes at 2, finds index
     * 3, gives "aaXaa", then stops.
     */
    public static String replaceSubstrings(String message, String substring, String replaceString) {
        String firstPart, secondPart;
        int index = 0;
        int skip = 0;

        message = new String(message);
        firstPart = "";
        secondPart = "";

        while (index != -1) {
            index = message.indexOf(substring, skip);
            if (index != -1) {
                firstPart = message.substring(0, index);
                secondPart =
                    message.substring(index + substring.length());

                message = new StringBuffer().append("").append(firstPart).append(replaceString).append(secondPart).toString();
                skip = index + replaceString.length();
            } else
                break;
        }

        return message;
    }

    /**
     * Strict less-than on toString values; equal strings return false in both directions.
     */
    static class SortAscending implements BinaryPredicate {
        public boolean execute(Object key1, Object key2) {
            int comp = key1.toString().compareTo(key2.toString());
            if (comp >= 0)
                return false;
            else
                return true;
        }
    }

    /**
     * Sorts by string form through an OrderedSet whose true flag lets equal elements both stay, so
     * the output has as many entries as the input. Elements must be non-null because toString is
     * called on them.
     */
    public static Object[] sortAscending(Object[] objects) {
        OrderedSet orderedSet;
        Enumeration enumeration;
        Object[] sorted;

        orderedSet = new OrderedSet(new SortAscending(), true);

        for (int i = 0; i < objects.length; i++)
            orderedSet.add(objects[i]);
        enumeration = orderedSet.elements();
        sorted = new Object[objects.length];
        int i = 0;
        while (enumeration.hasMoreElements())
            sorted[i++] = enumeration.nextElement();
        return sorted;
    }

    /**
     * Splits on an exact delimiter string, keeping empty pieces between adjacent delimiters but
     * not after a trailing one, because the loop stops once start reaches the end. With ",":
     * "a,,b" gives {"a", "", "b"}; "a,b," gives {"a", "b"}; "" gives {""}.
     */
    public static String[] separate(String bigString, String delim) {
        Vector vector;
        int start;
        int end;
        int len;
        int totalLen;
        boolean endhit;

        vector = new Vector();
        start = 0;
        endhit = false;
        len = delim.length();
        totalLen = bigString.length();

        while (!endhit) {
            end = bigString.indexOf(delim, start);
            if (end == -1) {
                end = totalLen;
                endhit = true;
            }

            vector.addElement(bigString.substring(start, end));
            start = end + len;

            if (start >= totalLen)
                endhit = true;
            else
                ;
        }

        return enumerationToArrayOfStrings(vector.elements(), vector.size());

    }

    /**
     * Streams the source into the destination through Utils.copyStream, creating or overwriting
     * the destination file.
     */
    public static void copyFile(String sourceFileName, String destFileName)
        throws IOException {
        InputStream in;
        OutputStream out;

        in = new BufferedInputStream(new FileInputStream(sourceFileName));
        out = new BufferedOutputStream(new FileOutputStream(destFileName));

        Utils.copyStream(in, out);

        in.close();
        out.close();
    }

    /**
     * Builds a path in tmp.directory, which defaults to base.directory plus "tmp"; base.directory
     * itself defaults to "." and the separator. The name is the server name followed by the
     * current millisecond time, so two calls in the same millisecond give the same name. No file
     * is created.
     */
    public static String getTempFileName() {
        String dirStr = ConfigRepository.getProperty("server.props",
                "base.directory",new StringBuffer().append(".").append(File.separator).toString());
        String tmpDirStr = ConfigRepository.getProperty("server.props",
                "tmp.directory",new StringBuffer().append(dirStr).append("tmp").toString());
        return new StringBuffer().append("").append(tmpDirStr).append(File.separator).
                append(Util.getServerName()).
                append(System.currentTimeMillis()).
                toString();
    }

    /**
     * Copies whatever the URL returns, byte for byte, into destFile.
     */
    public static void getURLContentToFile(String url, String destFile)
        throws IOException {
        InputStream in = new URL(url).openStream();

        FileOutputStream fos = new FileOutputStream(destFile);
        Utils.copyStream(in, fos);

        fos.close();

        in.close();
    }

    /**
     * Prefers server.iphostname from server.props, with the local address only as the default. The
     * default is computed before the lookup, so a local host failure reaches the catch even when
     * the property is set; the catch then returns the configured value, or throws RespError when
     * there is none.
     */
    public static String getIPHostname() {
        try {
            return ConfigRepository.getProperty("server.props",
                "server.iphostname",InetAddress.getLocalHost().getHostAddress());
        } catch (UnknownHostException e) {
            String configured = ConfigRepository.getProperty("server.props",
                "server.iphostname", null);
            if (configured != null)
                return configured;
            throw (new RespError("Could not get host address of this machine.  Please set server.iphostname"));
        }
    }

    /**
     * Records one entry for each variable of old whose string form differs from the one in newOne,
     * as "before->after". Names already in ret are skipped, which is how the reversed second pass
     * in diff avoids repeating variables from the first. The ignore list is searched with the
     * upper-cased name, so it must hold upper-case names and must not be null. Missing values
     * render as "null".
     */
    private static void addDiffs(VarGetSettable ret, VarGettable old, VarGettable newOne, boolean doForward, Object[] ignoreVarNames) throws Exception {
        Enumeration e;
        String varName;
        Object oldVal;
        Object newVal;
        boolean ignore;

        e = old.enumerateVarNames ();
        while (e.hasMoreElements()) {
            varName = new StringBuffer().append("").append(e.nextElement()).toString();
            // If we have seen this one, ignore it below.
            if (ret.getVar (varName) == null) {
                oldVal = null;
                newVal = null;
                ignore = Util.indexOf(ignoreVarNames, varName.toUpperCase()) != -1;
                if (!ignore) {
                    if (old != null)
                        oldVal = old.getVar(varName);
                    if (newOne != null) {
                        newVal = newOne.getVar(varName);
                    }

                    String oldStr = new StringBuffer().append("").append(oldVal).toString();
                    String newStr = new StringBuffer().append("").append(newVal).toString();

                    if (!oldStr.equals(newStr)) {
                        // On the reversed pass the two sets arrive swapped, so swapping the
                        // strings back keeps the before->after order: a variable present only in
                        // the new set with value 5 gives "null->5".
                        if (!doForward) {
                            // Swap them!!!
                            String t;
                            t = oldStr;
                            oldStr = newStr;
                            newStr = t;
                        }

                        ret.setVar(varName, new StringBuffer().append("").append(oldStr).append("->").append(newStr).toString());
                    }
                }
            }
        }
    }

    /**
     * Compares two variable sets in both directions: the forward pass covers names in old, the
     * reversed pass adds names found only in newOne. With old null, every variable of newOne
     * appears as "null->value". Returns null when nothing differs, otherwise a VarList named after
     * both sets.
     */
    public static VarGetSettable diff(VarGettable old, VarGettable newOne, Object[] ignoreVarNames) throws Exception {
        VarList ret = null;

        ret = new VarList(new StringBuffer().append("Changes from ").append(old).append(" to ").append(newOne).toString());

        if (old != null) {
            addDiffs(ret, old, newOne, true, ignoreVarNames);
            addDiffs(ret, newOne, old, false, ignoreVarNames);
        } else
            addDiffs(ret, newOne, old, false, ignoreVarNames);

        if (ret.getNumVars() == 0)
            return null;

        return ret;
    }

    /**
     * Lists elements of oldVec absent from newVec as "Removed: x" lines, then elements of newVec
     * absent from oldVec as "Added: x" lines, matching through contains and so equals; returns
     * null rather than an empty string when nothing differs. Example: {a, b} to {b, c} gives
     * "Removed: a\nAdded: c\n".
     */
    public static String diff(Vector oldVec, Vector newVec) {
        StringBuffer s = new StringBuffer();
        Object obj;
        Enumeration enumeration;
        enumeration = oldVec.elements();
        while (enumeration.hasMoreElements()) {
            obj = enumeration.nextElement();
            if (!newVec.contains(obj))
                s.append(new StringBuffer().append("Removed: ").append(obj).append("\n").toString());
        }

        enumeration = newVec.elements();
        while (enumeration.hasMoreElements()) {
            obj = enumeration.nextElement();
            if (!oldVec.contains(obj))
                s.append(new StringBuffer().append("Added: ").append(obj).append("\n").toString());
        }

        String ss = new String(s);
        if (ss.length() == 0)
            return null;
        else
            return ss;
    }

    /**
     * Splits the text with Utils.splitStr and joins the pieces back with Utils.flattenStrarr.
     */
    public static String removeLineFeeds(String str) {
        return Utils.flattenStrarr(Utils.splitStr(str));
    }

    /**
     * Read from the system property "name", with a fixed default; getTempFileName puts it into
     * file names.
     */
    public static String getServerName() {
        return System.getProperty("name", "NCI");
    }

    /**
     * logdir from server.props, defaulting to "log" plus the separator.
     */
    public static String getLogDirectory() {
        return ConfigRepository.getProperty("server.props", "logdir",new StringBuffer().append("log").append(File.separator).toString());
    }

    /**
     * Reverses encodeMultiArrays. An array whose first entry is the marker is read as groups, each
     * a count followed by that many strings, or the null marker alone; a null group comes back as
     * an empty array, not null. Any other array is returned as a single group, and a null or empty
     * one gives no groups. Example: {"**Encoded**", "2", "x", "y", "**NULL**"} gives {{"x", "y"},
     * {}}.
     */
    public static String[][] decodeArrayIntoMultiArray(String[] array) {
        if (array == null || array.length == 0)
            return new String[][] {};

        if (array[0].equals("**Encoded**")) {
            Vector v = new Vector();
            int i = 1;
            String[] newArray = null;
            int numElements = 0;
            while (i < array.length) {
                String numElementsStr = array[i++];
                if (numElementsStr.equals("**NULL**"))
                    v.addElement(new String[0]);
                else {
                    // A count that is not a number throws NumberFormatException, and one larger
                    // than the entries left makes arraycopy throw.
                    numElements = Integer.parseInt(numElementsStr);
                    newArray = new String[numElements];
                    System.arraycopy(array, i, newArray, 0, numElements);
                    i += numElements;
                    v.addElement(newArray);
                }
            }
            Enumeration enumeration = v.elements();

            String[][] newnewArray = new String[v.size()][];
            int i2 = 0;
            while (enumeration.hasMoreElements())
                newnewArray[i2++] = (String[])enumeration.nextElement();
            return newnewArray;
        } else {
            String[][] newArray = new String[1][];
            newArray[0] = array;
            return newArray;
        }
    }

    /**
     * Flattens groups into one array: the marker, then for each group either its length as text
     * followed by its strings, or the null marker. The size is all strings plus one slot per group
     * plus one for the marker: {{"x", "y"}, null, {}} has 2 strings and 3 groups, giving 6
     * entries: marker, "2", "x", "y", null marker, "0".
     */
    public static String[] encodeMultiArrays(String[][] original) {
        String[] newArray;
        String[] currentArray;
        int totalNumElements = 0;

        for (int i = 0; i < original.length; i++) {
            currentArray = original[i];
            int numElements = 0;
            if (currentArray != null)
                numElements = currentArray.length;
            totalNumElements += numElements;
        }
        totalNumElements += original.length;
        int newArrayIndex = 0;
        newArray = new String[totalNumElements + 1];

        newArray[newArrayIndex++] = "**Encoded**";
        for (int j = 0; j < original.length; j++) {
            currentArray = original[j];
            if (currentArray != null) {
                newArray[newArrayIndex++] = new StringBuffer().append("").append(currentArray.length).toString();
                System.arraycopy(currentArray,
                    0,
                    newArray,
                    newArrayIndex,
                    currentArray.length);
                newArrayIndex += currentArray.length;
            } else
                newArray[newArrayIndex++] = "**NULL**";
        }

        return newArray;
    }

    /**
     * Sets one group and re-encodes. A null input gets a new array just large enough for index; a
     * non-null one is not grown, so index must already be within its length.
     */
    public static String[] replaceEncodedArray(String[][] encodedMultiArray, String[] replaceArray, int index) {
        if (encodedMultiArray == null)
            encodedMultiArray = new String[index + 1][];
        encodedMultiArray[index] = replaceArray;
        return Util.encodeMultiArrays(encodedMultiArray);
    }

    /**
     * Decodes the existing array, grows the group list to reach index when needed, sets that group
     * and re-encodes. Groups added by growing are null and encode as the null marker, so they
     * later decode as empty arrays.
     */
    public static String[] getEncodedArray(String[] encodedArray, String[] newArray, int index) {
        String[][] multiArray = null;

        if (encodedArray == null)
            multiArray = new String[index + 1][];
        else
            multiArray = Util.decodeArrayIntoMultiArray(encodedArray);

        if (multiArray.length < index + 1) {
            String[][] newMultiArray = new String[index + 1][];
            System.arraycopy(multiArray, 0, newMultiArray, 0, multiArray.length);
            multiArray = newMultiArray;
        }
        multiArray[index] = newArray;
        return Util.encodeMultiArrays(multiArray);
    }

    /**
     * This is the lowest form of encryption: every byte is inverted.
     */
    public static String shoelCrypt(String s1) {
        // Each byte b becomes 255 - b, which as a byte is its bitwise complement: 65 becomes 190.
        // Applying it twice gives back the original bytes, though each String conversion uses the
        // platform default charset.
        byte[] bArray = s1.getBytes();
        byte[] newArray = new byte[s1.length()];
        for (int i = 0; i < bArray.length; i++)
            newArray[i] = (byte)(255 - bArray[i]);

        return new String(newArray);
    }

    /**
     * Each source byte is added to the key byte at the same cycling position and the sum kept
     * modulo 128; the result is written as two letters, its high and low four bits each added to
     * 65, giving characters from A to P. A sum of 75 (0x4B) becomes "E" (65 + 4) and "L" (65 +
     * 11), so the output is twice as long as the input.
     */
    public static String encrypt(String source) {
        String key = "ENCRYPTION_KEY_PLACEHOLDER";
        int sourceIndex, keyIndex, tmpIndex;

        byte[] sArray = source.getBytes();
        byte[] kArray = key.getBytes();
        byte[] newArray = new byte[source.length() * 2];
        byte tmp;
        sourceIndex = 0;
        keyIndex = 0;
        tmpIndex = 0;
        while (sourceIndex < sArray.length) {
            tmp = (byte)((sArray[sourceIndex] + kArray[keyIndex]) % 128);
            newArray[tmpIndex] = (byte)(((tmp & 0xf0) >> 4) + 65);
            newArray[tmpIndex + 1] = (byte)((tmp & 0x0f) + 65);

            keyIndex++;
            if (keyIndex >= kArray.length)
                keyIndex = 0;
            else
                ;
            tmpIndex += 2;

            sourceIndex++;
        }

        return new String(newArray);
    }

    /**
     * Reads the letters two at a time, subtracts 65 from each and recombines them as high and low
     * four bits; the key byte at the same cycling position is subtracted after adding 128, and 128
     * is taken off again when the result is above 128. The output has half as many bytes as the
     * input, whose length must be even since each step reads two characters.
     */
    public static String decrypt(String source) {
        String key = "ENCRYPTION_KEY_PLACEHOLDER";
        int kArraySize = 128;
        byte t1, t2;
        int tmp;
        int sourceIndex, keyIndex, tmpIndex;

        byte[] sArray = source.getBytes();
        byte[] kArray = key.getBytes();
        byte[] newArray = new byte[sArray.length / 2];

        sourceIndex = 0;
        keyIndex = 0;
        tmpIndex = 0;
        while (sourceIndex < sArray.length) {
            t1 = (byte)(sArray[sourceIndex] - 65);
            t2 = (byte)(sArray[sourceIndex + 1] - 65);
            t1 <<= 4;
            tmp = (t1 + t2) + kArraySize - kArray[keyIndex];
            if (tmp > kArraySize)
                tmp -= kArraySize;
            newArray[tmpIndex] = (byte)tmp;

            keyIndex++;
            if (keyIndex >= kArray.length)
                keyIndex = 0;
            else
                ;
            tmpIndex++;

            sourceIndex += 2;
        }

        return new String(newArray);
    }

    /**
     * The securemode flag in server.props decides whether the secure-mode user name or
     * objectserver.username is used.
     */
    public static String getDefaultOSUsername() {
        if (getUseSecureModeDefault())
            return getSecureModeUsername();
        return ConfigRepository.getProperty("server.props",
            "objectserver.username",
            "gateway");
    }

    public static String getDefaultOSPassword() {
        if (getUseSecureModeDefault())
            return getSecureModePassword();
        return ConfigRepository.getProperty("server.props",
            "objectserver.password",
            "PASSWORD_PLACEHOLDER");
    }

    /**
     * In plain mode objectserver.appname falls back to the non-secure appname setting, which is
     * itself read from server.props.
     */
    public static String getDefaultOSAppname() {
        if (getUseSecureModeDefault())
            return getDefaultSecureOSAppname();
        return ConfigRepository.getProperty("server.props",
            "objectserver.appname",
            getNonSecureModeOSAppname());
    }

    public static String getNonSecureModeOSAppname() {
        return ConfigRepository.getProperty("server.props",
            "objectserver.nonsecuremodeappname",
            "GATEWAY");
    }

    public static String getDefaultSecureOSAppname() {
        return ConfigRepository.getProperty("server.props",
            "objectserver.secureappname",
            "JJELD");
    }

    /**
     * Returns the text UNKNOWN when the local host name cannot be resolved.
     */
    public static String getOurHostname() {
        String hostname = "UNKNOWN";
        try {
            hostname = InetAddress.getLocalHost().getHostName();
        }
        catch (UnknownHostException e) {
        }
        return hostname;
    }

	/**
	 * Read from system properties with fixed defaults; server.props is not consulted.
	 */
	public static String getVendorDaemon ()
	{
		return System.getProperty ("netcool.vendor_daemon", "netcool");
	}

	public static String getProductName ()
	{
		return System.getProperty ("netcool.productname", "impact");
	}

  /**
   * Get the version number (float)
   */
  public static float getProductVersion() {
    // Fixed value, not read from any property.
    return 2.3F;
  }

    public static String getProperProductName() {
        return System.getProperty("netcool.properproductname", "Impact");
    }

    /**
     * Reads objectserver.securemode, false when absent; the getDefaultOS methods call it each time
     * rather than keeping the result.
     */
    public static boolean getUseSecureModeDefault() {
        return ConfigRepository.getBooleanProperty("server.props",
            "objectserver.securemode",
            false);
    }

    public static String getSecureModeUsername() {
        return ConfigRepository.getProperty("server.props",
            "objectserver.secureusername",
            "SECUREUSER");
    }

    public static String getSecureModePassword() {
        return ConfigRepository.getProperty("server.props",
            "objectserver.securepassword",
            "SECUREPASSWORD");
    }

    /**
     * Appends jcrypt.mcrypt of the whole value, then of what is left after dropping eight
     * characters at a time while more than eight remain, and once more of the last piece, since
     * the loop still appends after setting hit. A 20-character value yields mcrypt of pieces of
     * 20, 12, 4 and 4 characters.
     */
    public static String getCrypted(String value) {
        StringBuffer valueBuffer = new StringBuffer(value.length());
        boolean hit = false;
        String newValue = value;
        int elen = 0;
        valueBuffer.append(jcrypt.mcrypt(newValue));
        while (!hit) {
            if (newValue.length() > 8)
                elen = 8;
            else
                elen = 0;
            newValue = newValue.substring(elen);
            if (elen == 0)
                hit = true;

            valueBuffer.append(jcrypt.mcrypt(newValue));
        }

        return new StringBuffer().append("").append(valueBuffer).toString();
    }

    /**
     * Get the number per minute string (may be /sec or /min depending on size
     * of number)
     */
    public static String getNumPerMinuteStr(int numPerMinute) {
        String numPerMinuteStr = null;
        // Values up to maxNumPerMinuteToPrintPerMinute, 420 unless configured, print as a
        // per-minute count; larger ones are divided by 60 with integer division and print per
        // second. Example: 300 gives "300/min" and 450 gives "7/sec".
        if (numPerMinute <= Util.maxNumPerMinuteToPrintPerMinute)
            numPerMinuteStr =
                new StringBuffer().append("").append(numPerMinute).
                    append("/min").
                    toString();
        else
            numPerMinuteStr =
                new StringBuffer().append("").append(numPerMinute / 60).
                    append("/sec").
                    toString();
        return numPerMinuteStr;
    }

    /**
     * Tagged layout shared by most scalar encoders: a two-letter type code, a colon, the character
     * length of the text, a colon, then the text, so "abc" becomes "ST:3:abc". The length marks
     * where the value ends even when it contains ':' or '|'.
     */
    public static String stringToMachineParseableCode(String str) {
        return new StringBuffer().append("ST:").append(str.length()).
                append(':').
                append(str).toString();
    }

    /**
     * Integer 42 becomes "IN:2:42"; the length counts a minus sign, so -5 gives "IN:2:-5".
     */
    public static String integerToMachineParseableCode(Integer intVal) {
        String str = intVal.toString();
        return new StringBuffer().append("IN:").append(str.length()).
                append(':').
                append(str).toString();
    }

    /**
     * Same layout with the code LN.
     */
    public static String longIntegerToMachineParseableCode(Long longVal) {
        String str = longVal.toString();
        return new StringBuffer().append("LN:").append(str.length()).
                append(':').
                append(str).toString();
    }

    /**
     * Uses Float.toString, so 1.5f becomes "FL:3:1.5".
     */
    public static String floatToMachineParseableCode(Float obj) {
        String str = obj.toString();
        return new StringBuffer().append("FL:").append(str.length()).
                append(':').
                append(str).toString();
    }

    /**
     * Fixed width with no length part: "BL:T" or "BL:F".
     */
    public static String booleanToMachineParseableCode(Boolean obj) {
        return new StringBuffer().append("BL:").append(obj.booleanValue() ? 'T' : 'F').
                toString();
    }

    /**
     * BigDecimal.toString can use exponent notation, and that text is what gets encoded under BD.
     */
    public static String bigDecimalToMachineParseableCode(BigDecimal obj) {
        String str = obj.toString();
        return new StringBuffer().append("BD:").append(str.length()).
                append(':').
                append(str).toString();
    }

    /**
     * Encodes every variable the object enumerates.
     */
    public static String varGettableToMachineParseableCode(VarGettable vg) {
        return Util.varGettableToMachineParseableCode(vg, null, true);
    }

    /**
     * Encodes only the named fields, in the given order.
     */
    public static String varGettableToMachineParseableCode(VarGettable vg, String[] desiredFields) {
        return Util.varGettableToMachineParseableCode(vg,
            desiredFields,
            false);
    }

    /**
     * Writes "CN:", the field count and a colon, then one name=code| pair per field, with values
     * encoded by objectToMachineParseableCode. A record with A="x" and B=3 gives
     * "CN:2:A=ST:1:x|B=IN:1:3|". If listing the names fails, only the exception's ER code is
     * returned; if one field fails, that value is encoded as ER and the other fields continue.
     */
    public static String varGettableToMachineParseableCode(VarGettable vg,
        String[] desiredFields,
        boolean getAllFields) {
        StringBuffer sb = new StringBuffer(Util.DEFAULT_OBJECT_LENGTH);
        Enumeration enumeration;
        int numFields = 0;
        if (getAllFields) {
            Vector fieldNames = new Vector();
            try {
                enumeration = vg.enumerateVarNames();
                while (enumeration.hasMoreElements())
                    fieldNames.addElement(enumeration.nextElement());
            } catch (Exception ex) {
                Debug.printStackTrace(ex);
                return Util.objectToMachineParseableCode(ex);
            }
            numFields = fieldNames.size();
            enumeration = fieldNames.elements();
        } else {
            // desiredFields must be non-null here, and its length is written as the count.
            enumeration = Utils.enumerateStrings(desiredFields);
            numFields = desiredFields.length;
        }
        sb.append(new StringBuffer().append("CN:").append(numFields).append(":").toString());

        Object varValue;
        while (enumeration.hasMoreElements()) {
            String fieldName = new StringBuffer().append("").append(enumeration.nextElement()).toString();
            try {
                varValue = vg.getVar(fieldName);
                sb.append(getMachineParseableFieldValuePair(fieldName, varValue));
            } catch (Exception ex) {
                Debug.printStackTrace(ex);
                sb.append(getMachineParseableFieldValuePair(fieldName, ex));
            }
        }
        return new String(sb);
    }

    /**
     * Format a field and its encoded value as "name=code|"
     */
    private static String getMachineParseableFieldValuePair(String fieldName, Object value) {
        return new StringBuffer().append(fieldName).append("=").append(Util.objectToMachineParseableCode(value)).append("|").
                toString();
    }

    /**
     * A null message renders as "null"; a message "bad" gives "ER:3:bad".
     */
    public static String exceptionToMachineParseableCode(Exception ex) {
        String message = new StringBuffer().append("").append(ex.getMessage()).toString();
        return new StringBuffer().append("ER:").append(message.length()).
                append(":").
                append(message).toString();
    }

    /**
     * Carries no value or length, always "NL".
     */
    public static String nullToMachineParseableCode(Null no) {
        return "NL";
    }

    /**
     * Encode any object; types NOT defined in our scheme use the OT form
     */
    public static String objectToMachineParseableCode(Object obj) {
        // Checks run top to bottom and the first match wins; only VGSHashtable goes through the CN
        // record form, so other VarGettable objects reach the OT fallback unless they are also
        // sized enumerations.
        if (obj instanceof String)
            return Util.stringToMachineParseableCode((String)obj);
        else if (obj instanceof Integer)
            return Util.integerToMachineParseableCode((Integer)obj);
        else if (obj instanceof Long)
            return Util.longIntegerToMachineParseableCode((Long)obj);
        else if (obj instanceof BigDecimal)
            return Util.bigDecimalToMachineParseableCode((BigDecimal)obj);
        else if (obj instanceof Float)
            return Util.floatToMachineParseableCode((Float)obj);
        else if (obj instanceof Boolean)
            return Util.booleanToMachineParseableCode((Boolean)obj);
        else if (obj instanceof VGSHashtable)
            return Util.varGettableToMachineParseableCode((VarGettable)obj);
        else if (obj instanceof Exception)
            return Util.exceptionToMachineParseableCode((Exception)obj);
        else if (obj instanceof Null)
            return Util.nullToMachineParseableCode((Null)obj);
        else if (obj instanceof SizedEnumerationIfc)
            return Util.enumToMachineParseableCode((SizedEnumerationIfc)obj);
        else {
            // A plain null is not an instance of Null, so it arrives here, is replaced by
            // Null.theNull and is written in the OT form under that object's class name rather
            // than as NL.
            if (obj == null)
                obj = Null.theNull;

            String rawDataStr = Utils.objectToString(obj);

            // Fallback layout: "OT(", the unqualified class name, "):", the text length, ':' and
            // the text from Utils.objectToString.
            return new StringBuffer().append("OT(").append(Util.getBaseClassName(obj)).append("):").
                    append(rawDataStr.length()).
                    append(':').
                    append(rawDataStr).
                    toString();
        }
    }

    /**
     * Makes sure the size is known, then writes "LS:", the size and a colon, each element's code
     * back to back, and END_OF_LIST. A list holding "a" and 7 gives
     * "LS:2:ST:1:aIN:1:7END_OF_LIST".
     */
    public static String enumToMachineParseableCode(SizedEnumerationIfc s) {
        s = Util.getProperlySizedEnum(s);
        int size = s.size();
        StringBuffer sb = new StringBuffer(size * Util.DEFAULT_OBJECT_LENGTH);

        sb.append(new StringBuffer().append("LS:").append(size).append(":").toString());
        while (s.hasMoreElements())
            sb.append(Util.objectToMachineParseableCode(s.nextElement()));
        sb.append(Util.END_OF_LIST);
        return new String(sb);
    }

    /**
     * Convert an array of OrgNodeIdentifiers to an array of OrgNode objects.
     * 
     * @param maxReturned
     *            This representes the maximum number to return. If maxReturned
     *            is (-1), we will return them all.
     */
    public static OrgNode[] arrayOfOrgNodeIdentifiersToArrayOfOrgNodes(OrgNodeIdentifier[] ons,
        int maxReturned) throws Exception {
        OrgNode[] nodes;
        int numToRet;
        // A maxReturned of -1, or of at least the array length, resolves all identifiers; 0 gives
        // an empty array, and 2 with five identifiers resolves only the first two. An exception
        // from any getOrgNode call ends the whole conversion.
        if (maxReturned >= 0 && maxReturned < ons.length)
            numToRet = maxReturned;
        else
            numToRet = ons.length;
        nodes = new OrgNode[numToRet];
        for (int i = 0; i < numToRet; i++)
            nodes[i] = ons[i].getOrgNode();
        return nodes;
    }

    /**
     * Filled on the first call to getSessionRandomString and kept from then on.
     */
    private static String sessionRandomString = null;

    public static String getSessionRandomString() {
        if (sessionRandomString == null) {
            // Drop the first 5 digits of the current time
            String s = new StringBuffer().append("").append(System.currentTimeMillis()).toString();
            // Dropping the five leading digits of a 13-digit millisecond value leaves the last 8,
            // which repeat every 10^8 ms, about 28 hours.
            sessionRandomString = s.substring(5);
        }
        return sessionRandomString;
    }

    /**
     * VME must escape all strings. This function will perform VMEParser-safe
     * escaping on any string.
     */
    public static String getVMEEscapedString(String source) {
        // Wraps the text in the quote kind it lacks: single quotes by default, double quotes when
        // only single quotes appear; null gives null and empty text gives ''. Text with both kinds
        // is split before the first quote of the later kind, and the pieces are escaped
        // recursively and joined with " + ". Each split index is above 0, so both pieces are
        // shorter and the recursion ends. Example: it's "x" becomes "it's " + '"x"'.
        if (source == null)
            return null;
        else if (source.length() == 0)
            return "\'\'";
        else if (source.indexOf("\'") == -1)
            // No single quotes - easy.
            return new StringBuffer().append("\'").append(source).append("\'").toString();
        else if (source.indexOf("\"") == -1)
            // No double quotes, but single quotes exist - easy.
            return new StringBuffer().append("\"").append(source).append("\"").toString();
        else {
            // Both single and double quotes
            int sIndex = source.indexOf("\'");
            int dIndex = source.indexOf("\"");
            String partOne, partTwo;
            if (sIndex < dIndex) {
                // Split before the first double quote
                partOne = source.substring(0, dIndex);
                return new StringBuffer().append(getVMEEscapedString(partOne)).
                        append(" + ").
                        append(getVMEEscapedString(source.substring(dIndex))).
                        toString();
            } else {
                // Split before the first single quote
                partOne = source.substring(0, sIndex);
                return new StringBuffer().append(getVMEEscapedString(partOne)).
                        append(" + ").
                        append(getVMEEscapedString(source.substring(sIndex))).
                        toString();
            }
        }
    }

    /**
     * Integers are written bare; every other value, including null as the text null, goes through
     * getVMEEscapedString.
     */
    public static String getVMEEscapedObject(Object obj) {
        if (obj instanceof Integer)
            return new StringBuffer().append("").append(obj).toString();
        return getVMEEscapedString(new StringBuffer().append("").append(obj).toString());
    }

    /**
     * Add all items into a list (List.add)
     */
    public static void addAllToList(List list, Object[] objects) {
        // Adds in array order; a null array throws NullPointerException.
        for (int i = 0; i < objects.length; i++)
            list.add(objects[i]);
    }

    /**
     * Get a string w/o leading spaces
     */
    public static String trimLeadingSpaces(String str) {
        // Removes only ' ' characters, one per pass, leaving tabs and other whitespace.
        String ret = str;
        while (ret.startsWith(" "))
            ret = ret.substring(1);
        return ret;
    }

    /**
     * Read a file (local) as a string. If we read as plain text, crlf's will be
     * translated into \n's. In general, plain text will be used to read text
     * files, and not plain text will be used to read binary files.
     */
    public static String readFile(String file, boolean asBinary) throws IOException {
        // Text mode reads lines through FileReader and rejoins them with \n, so CRLF and CR line
        // ends both become \n and a \n follows the last line even when the file had none. Binary
        // mode copies the raw bytes and decodes them once in ByteArrayOutputStream.toString. Both
        // modes use the platform default charset.
        BufferedReader br;
        InputStreamReader isr;
        BufferedInputStream bis;
        FileInputStream fis;
        String line;
        boolean eof;
        StringBuffer sb;
        ByteArrayOutputStream baos;

        eof = false;
        line = null;

        if (!asBinary) {
            isr = new FileReader(file);
            br = new BufferedReader(isr);
            sb = new StringBuffer(Util.INITIAL_BUF_SIZE);
            while (!eof) {
                line = br.readLine();
                if (line == null)
                    eof = true;
                else
                    sb.append(line).append("\n");
            }

            br.close();
            isr.close();

            return sb.toString();
        } else {
            fis = new FileInputStream(file);
            bis = new BufferedInputStream(fis);
            baos = new ByteArrayOutputStream(Util.INITIAL_BUF_SIZE);
            Utils.copyStream(bis, baos);
            baos.close();
            bis.close();
            fis.close();

            return baos.toString();
        }
    }

    /**
     * Each span between a pair of delim strings is evaluated by VMEParser.parseExpression against
     * context and replaced, delimiters included, by the result's string form. The search resumes
     * just after the inserted result, so text produced by an expression is never evaluated again.
     * An opening delimiter with no closing one throws RespException. With delim "__", a=__X__; and
     * X bound to 7 finds spans at 2 and 5, gives a=7;, resumes at 3 and stops.
     */
    public static String replaceFromContext(String template, String delim,
        VarGettable context) throws Exception {

        int origIndex;
        int start, end;
        String origStr;
        String subExp;
        boolean hitEnd = false;
        Object objResult;

        origStr = template;
        start = 0;
        end = 0;
        origIndex = 0;
        int dLength = delim.length();

        while (!hitEnd) {
            start = origStr.indexOf(delim, origIndex);
            if (start != -1) {

                // Searching from after the opening delimiter keeps the two delimiters from
                // overlapping.
                end = origStr.indexOf(delim, start + dLength); // inc
                // by delim
                // length
                if (end == -1)
                    throw (new RespException(new StringBuffer().append("Invalid template string.  No ending ").append(delim).append(" for subexpression.  Expression: ").append(origStr).toString()));

                else {
                    subExp = origStr.substring(start + dLength, end);
                    objResult = VMEParser.parseExpression(subExp, context);
                    origStr =
                            new StringBuffer().append(origStr.substring(0, start)).append(objResult).append(origStr.substring(end + dLength)).
                            toString();
                    origIndex = start + new StringBuffer().append("").append(objResult).toString().length();
                }
            } else
                hitEnd = true;
        }
        return origStr;
    }

    /**
     * Prints one quote-escaping sample and two replaceFromContext results built from a
     * VGSHashtable context.
     */
    public static void main(String[] args) throws Exception {
        System.out.println(getVMEEscapedString("joe's house is \"cool\" to hang out in, 'eh?"));

        VGSHashtable test = new VGSHashtable();
        test.setVar("Binky", "BINKY");
        test.setVar("Dinky", "DINKY");

        // In ___Binky______Dinky___ the six underscores close the first span and open the second,
        // so the two values come out joined with no delimiter between them.
        System.out.println(new StringBuffer().append("replace test: ").append(Util.replaceFromContext("BinkyField = '___Binky___' and DinkyField = '___Dinky___' and BinkyDinkyField = '___Binky______Dinky___'",
            "___",
            test)).toString());

        // A replace test
        String template =
            "ServiceTypeName+ServiceName = '__ServiceTypeName____ServiceInstanceName__' and Node = '' and FunctionType not like 'Cumulative'";
        test.setVar("ServiceTypeName", "WebApp");
        test.setVar("ServiceInstanceName", "BillysBoobs");
        System.out.println(new StringBuffer().append("replace test: ").append(Util.replaceFromContext(template,
            "__",
            test)).toString());
    }
}
