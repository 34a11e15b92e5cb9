package com.sysavia.riv_web.vertigo;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * CRivDebug provides multi-level, multi-scope debugging output. The developer
 * uses one command (rdPrintln) and changes the scope and level to select what
 * is printed. Scopes are either package prefixes or fully qualified class
 * names. The class trace method rdPrintClassVariables() is wrapped in debug
 * levels just for consistency.
 */
public class CRivDebug {
    // Data
    private static ArrayList m_PackageScope = new ArrayList();
    private static ArrayList m_ClassScope = new ArrayList();
    private static HashMap m_LevelString = new HashMap();
    private static PrintStream m_Stream = System.err;
    private static int m_DebugLevel = 0;
    private static int m_LocalTrace = 3;
    private static boolean m_FQN = false;
    private static long m_DeltaT = System.currentTimeMillis();
    private static boolean m_ShouldTrace = true;

    // Debug levels
    public static final int DEBUG_NONE = 0;
    public static final int DEBUG_FATAL = 1;
    public static final int DEBUG_ERROR = 2;
    public static final int DEBUG_WARN = 3;
    public static final int DEBUG_INFO = 4;
    static {
        m_LevelString.put(new Integer(DEBUG_NONE), "DEBUG_NONE ");
        m_LevelString.put(new Integer(DEBUG_FATAL), "DEBUG_FATAL");
        m_LevelString.put(new Integer(DEBUG_ERROR), "DEBUG_ERROR");
        m_LevelString.put(new Integer(DEBUG_WARN), "DEBUG_WARN ");
        m_LevelString.put(new Integer(DEBUG_INFO), "DEBUG_INFO ");
    }

    // setter

    /**
     * Adds a debugging scope. A scope ending with "*" is a package scope
     * (matched by prefix), anything else is a class scope.
     */
    public static void rdAddScope(String moreScope) {
        rdPrintln(DEBUG_INFO, "Adding debugging scope: " + moreScope);
        if (moreScope.endsWith("*")) {
            String bareScope = moreScope.substring(0, moreScope.length() - 1);
            m_PackageScope.add(bareScope);
        } else {
            m_ClassScope.add(moreScope);
        }
    }

    /**
     * Removes a debugging scope, i.e., package or class name.
     */
    public static void rdRemoveScope(String lessScope) {
        // Package scopes are stored without their trailing "*", so the name is compared without it.
        String bareScope = lessScope.endsWith("*")
                ? lessScope.substring(0, lessScope.length() - 1) : lessScope;
        if (m_PackageScope.contains(bareScope)) {
            m_PackageScope.remove(bareScope);
        } else {
            m_ClassScope.remove(lessScope);
        }
    }

    /**
     * Adds the scopes of a comma separated list (see rdAddScope). Returns false
     * if the list could not be processed.
     */
    public static boolean setRDScope(String scopeList) {
        try {
            ArrayList outArray = new ArrayList(5);
            int startIdx = 0;
            for (int i = 0; i < scopeList.length(); i++) {
                char cc = scopeList.charAt(i);
                if (cc == ',') {
                    // Each entry runs up to the comma.
                    outArray.add(scopeList.substring(startIdx, i));
                    // Continues right after the comma.
                    startIdx = i + 1;
                }
            }
            outArray.add(scopeList.substring(startIdx));

            // assign scopes
            for (int i = 0; i < outArray.size(); i++) {
                rdAddScope((String) outArray.get(i));
            }

            // return success
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true if the fully qualified class name is a class scope or lies
     * within a package scope.
     */
    public static boolean isRDInScope(String FQN) {
        boolean inScope = false;
        if (m_ClassScope.contains(FQN)) {
            return true;
        } else {
            for (int i = 0; i < m_PackageScope.size(); i++) {
                // Package scopes match by plain prefix, so "com.x" also covers "com.xyz".
                if (FQN.startsWith((String) m_PackageScope.get(i))) {
                    return true;
                }
            }
        }
        return inScope;
    }

    /**
     * Returns true if the class of the inspected Object is "in scope".
     */
    public static boolean isRDInScope(Object obj) {
        String scopeString = obj.getClass().getName();
        return isRDInScope(scopeString);
    }

    /**
     * Sets whether class names are printed fully qualified.
     */
    public static void setRDFullyQualified(boolean _fullyQualified) {
        m_FQN = _fullyQualified;
    }

    /**
     * Returns whether class names are printed fully qualified.
     */
    public static boolean ifRDFullyQualified() {
        return m_FQN; // return our state
    }

    // Private methods required to support rdPrintln(...)
    private static String getRDDate() {
        return new SimpleDateFormat("ddMMMyyyy-HH:mm:ss.SSS")
                .format(new Date());
    }

    /**
     * Sets the debug level.
     */
    public static void setRDLevel(int level) {
        m_DebugLevel = level;
    }

    /**
     * Prints a line to the debugging stream.
     */
    public static void println(String _m) {
        m_Stream.println(_m);
    }

    /**
     * Get the scope path (See setRDScope).
     */
    public static String getRDScope() {
        StringBuffer sb = new StringBuffer(m_PackageScope.toString());
        sb.append(",");
        sb.append(m_ClassScope.toString());
        return sb.toString();
    }

    /**
     * Sets the debug level by its name.
     */
    public static void setRDLevel(String sLevel) {
        // Relies on the levels being the consecutive integers 0 to size-1; names are compared
        // trimmed because some have padding.
        for (int i = 0; i < m_LevelString.size(); i++) {
            if (((String) m_LevelString.get(new Integer(i))).trim().equals(
                    sLevel.trim()) == true) {
                setRDLevel(i);
                return;
            }
        }
        // didn't find a match ... turn debugging off
        setRDLevel(DEBUG_NONE);
    }

    // Get the current debug level.
    public static int getRDLevel() {
        return m_DebugLevel;
    }

    public static void setRDStream(PrintStream stream) {
        m_Stream = stream;
    }

    public static PrintStream getRDStream() {
        return m_Stream;
    }

    // return the lines of the current stack trace. We hardcode this method
    // against call-stack depth
    private static ArrayList getRDStackArray() {
        try {
            ArrayList stackArray = new ArrayList();
            RuntimeException rte = new RuntimeException();
            StringWriter errors = new StringWriter();
            // Parses the printed stack trace text; the line format depends on the JVM.
            rte.printStackTrace(new PrintWriter(errors));
            StringBuffer eString = errors.getBuffer();
            // Split the trace into trimmed, non-empty lines
            int startIndex = 0;
            for (int i = 0; i < eString.length(); i++) {
                char cChar = eString.charAt(i);
                if (cChar == '\n' || cChar == '\r') {
                    String word = eString.substring(startIndex, i).trim();
                    if (word.equals("") == false) {
                        stackArray.add(word);
                    }
                    startIndex = i + 1; // position at next word
                }
            }
            // Drop the leading lines belonging to this class
            for (int i = 0; i < m_LocalTrace; i++) {
                stackArray.remove(0);
            }
            return stackArray;
        } catch (Exception e) {
            // if anything goes wrong return a blank ArrayList
            return new ArrayList();
        }
    }

    /**
     * Gets the short-name String of the designated level, or an empty String
     * for an unknown level.
     */
    public static String getRDLevelString(int level) {
        // Also relies on levels 0 to size-1 being the map keys.
        if (level >= 0 && level < m_LevelString.size())
            return (String) m_LevelString.get(new Integer(level));
        else
            return new String();
    }

    // allow user to suppress the back trace - not completely gated under the
    // debug level, but also gated by a control flag
    public static void setRDTraceEnabled(boolean trace) {
        m_ShouldTrace = trace;
    }

    /**
     * Returns whether back traces are printed.
     */
    public static boolean isRDTraceEnabled() {
        return m_ShouldTrace;
    }

    // prints the string if the level is enabled - no stack
    public static void rdPrintln(int level, String string) {
        {
            // Level DEBUG_NONE never prints, even when the debug level is DEBUG_NONE.
            if (level > DEBUG_NONE && level <= m_DebugLevel) {
                m_Stream.println(getRDLevelString(level) + "(" + getRDDate()
                        + "): " + string);
            }
        }
    }

    // prints the string with class and method name, optionally the line
    // number (IFAY), and optionally a back trace limited to stackTraceLimit
    // lines (values below 1 print no back trace), if the class of obj is in
    // scope
    public static void rdPrintln(int level, Object obj, String message,
            boolean IFAY, int stackTraceLimit) {
        {
            if (level > DEBUG_NONE && level <= m_DebugLevel && isRDInScope(obj)) {

                // set it once ...
                long tPoint = System.currentTimeMillis();

                // Get Array
                ArrayList stackTrace = null;

                // deal with it all
                if (stackTraceLimit < 1) {
                    // A limit below 1 keeps the full stack for the method name and line but prints
                    // no back trace.
                    stackTrace = getRDStackArray();
                } else {

                    // Get Array
                    ArrayList fullStack = getRDStackArray();

                    // Clamps the limit to the available frames so subList cannot go out of range.
                    if (stackTraceLimit > fullStack.size()) {
                        stackTraceLimit = fullStack.size();
                    }

                    // constrain array
                    stackTrace = new ArrayList(fullStack.subList(0,
                            stackTraceLimit));
                }

                // print it out
                m_Stream.println(getRDLevelString(level) + "(" + getRDDate()
                        + "):" + '\t' + "[" + message
                        + ", " + getRDClassName(obj) + "."
                        + getRDMethodName(stackTrace) + ((IFAY)
                        ? (", " + getRDLineForMethod(stackTrace) + "]") : ("]")));

                // reset it always ...
                m_DeltaT = tPoint;

                // is a back trace wanted?
                if (stackTraceLimit < 1 || m_ShouldTrace == false) {
                    return;
                }

                // print the back trace
                for (int i = 0; i < stackTrace.size(); i++) {

                    // get another time slice to track our output
                    long tPointI = System.currentTimeMillis();

                    // deploy tabbed element arrays
                    m_Stream.println(getRDLevelString(level) + "("
                            + getRDDate() + "): " + '\t' + '\t'
                            + (String) stackTrace.get(i));

                    // reset delta
                    m_DeltaT = tPointI;
                }
            }
        }
    }

    /**
     * Returns the name of the calling method.
     */
    public static String getRDMethodName() {
        return getRDMethodName(getRDStackArray());
    }

    /**
     * Extracts the method name from the top line of the stack trace.
     */
    private static String getRDMethodName(ArrayList stackTrace) {
        String sLine = (String) stackTrace.get(0);
        // Both markers absent gives -1 == -1, taking the first branch, which cuts from the
        // second-last dot, e.g. "at a.B.m(B.java:5)" gives "B.m"; the class name is printed before
        // it again.
        if (sLine.indexOf("(Native Code)") == sLine.indexOf("(Compiled Code)")) {
            return sLine.substring(sLine.lastIndexOf(".", sLine
                    .lastIndexOf(".") - 1) + 1, sLine.indexOf("("));
        } else {
            return sLine.substring(sLine.lastIndexOf(".") + 1, sLine
                    .indexOf("("));
        }
    } // end getRDMethodName

    /**
     * Returns the line number of the calling method.
     */
    public static int getRDLineForMethod() {
        return getRDLineForMethod(getRDStackArray());
    }

    /**
     * Extracts the line number from the top line of the stack trace, or -1 if
     * there is none.
     */
    private static int getRDLineForMethod(ArrayList stackTrace) {
        String sLine = (String) stackTrace.get(0);
        if (sLine.indexOf(":") != -1) {
            // Reads the digits between the first ':' and ')', e.g. "(B.java:42)" gives 42.
            return new Integer(sLine.substring(sLine.indexOf(":") + 1, sLine
                    .indexOf(")"))).intValue();
        } else {
            return -1;
        }
    }

    /**
     * Get the Class name of the referenced object. The fully qualified setting
     * controls whether it's a Fully Qualified Name.
     */
    public static String getRDClassName(Object _sObject) {
        if (m_FQN == true) {
            return (_sObject.getClass().getName());
        } else {
            String tName = _sObject.getClass().getName();
            // Without fully qualified names only the part after the last dot is kept, e.g.
            // "com.a.B" gives "B".
            return (tName.substring(tName.lastIndexOf(".") + 1, tName.length()));
        }
    }

    public static void rdPrintClassVariables(int level, Object _sObject) {
        // prints every declared field of the object with its type and value

        if (level > DEBUG_NONE && level <= m_DebugLevel) {
            try {

                Field[] fields = _sObject.getClass().getDeclaredFields();

                for (int x = 0; x < fields.length; x++) {
                    // Makes private fields readable; the first field that still fails ends the
                    // whole listing.
                    fields[x].setAccessible(true);

                    // class and field name, type, and value
                    m_Stream.println(getRDClassName(_sObject) + "."
                            + fields[x].getName() + " = ("
                            + fields[x].getType() + ")" + fields[x].get(_sObject) + "");

                } // next field declaration
            } catch (Exception e) {
                // fields that cannot be accessed end the listing silently
            } // end try/catch
        }
    } // end rdPrintClassVariables

    /**
     * Exercises the debugging API.
     */
    public void runSelfTest() {

        // State the level
        setRDLevel(DEBUG_FATAL);

        // Enforce API
        rdPrintln(DEBUG_ERROR, "\"String\"");
        rdPrintln(DEBUG_FATAL, this, "\"String, Class.Method, no line, no trace\"", false,
                0);
        rdPrintln(DEBUG_WARN, this, "\"String, Class.Method,    line, no trace\"", true,
                0);
        rdPrintln(DEBUG_INFO, this, "\"String, Class.Method,    line,    trace\"", true,
                -1);

        // Add a filter
        rdAddScope("com.sysavia.*");

        // Filter Check
        rdPrintln(DEBUG_INFO, this, "In Scope... hopefully", true, 0);

    } // end runSelfTest

    /**
     * Creates an instance and runs the self test.
     */
    public CRivDebug() {
        // run it
        runSelfTest();

    } // end Default constructor

    public static void main(String[] args) {
        new CRivDebug();
    }
} // End CRivDebug
