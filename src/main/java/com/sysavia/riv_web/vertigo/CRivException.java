package com.sysavia.riv_web.vertigo;

/*
 * RIV_CORE Exception Symbol definitions
 */
public class CRivException extends RuntimeException {

    // Embedded Data Structure Class
    // Basic internal data structure for error reference
    public static class RivErrRec {
        private int m_Code;
        private int m_Level;
        private String m_ErrString;

        // Constructor
        public RivErrRec(int _nCode, int _nLevel, String _nString) {
            m_Code = _nCode;
            m_Level = _nLevel;
            m_ErrString = _nString;
        }

        // Access method returns code
        public int getERCode() {
            return m_Code;
        }

        // Access method returns level
        public int getERLevel() {
            return m_Level;
        }

        // Access method returns error string
        public String getERString() {
            return m_ErrString;
        }

    } // end of class RivErrRec

    // ERROR CONSTANTS
    public static final int RIV_ERROR_BASE = -220567;
    /**
     * Codes are consecutive from RIV_ERROR_BASE, and each code minus the base must equal its
     * record's index in RIV_ERROR_DB; add new codes and records at the end in the same order.
     */
    public static final int UNDEFINED_ERROR = RIV_ERROR_BASE;
    public static final int NULL_POINTER_REF = UNDEFINED_ERROR + 1;
    public static final int DUPLICATE_OBJECT = NULL_POINTER_REF + 1;
    public static final int CORRUPT_OBJECT_STORE = DUPLICATE_OBJECT + 1;
    public static final int CORE_NOT_PRESENT = CORRUPT_OBJECT_STORE + 1;
    public static final int TYPE_MISMATCH = CORE_NOT_PRESENT + 1;
    public static final int KEY_NOT_FOUND = TYPE_MISMATCH + 1;
    public static final int DUPLICATE_KEY_INSERT = KEY_NOT_FOUND + 1;
    public static final int ROOT_EMPTY = DUPLICATE_KEY_INSERT + 1;
    public static final int NODE_HAS_KIDS = ROOT_EMPTY + 1;
    public static final int NODE_MISSING = NODE_HAS_KIDS + 1;
    public static final int SUBTREE_EXCEPTION = NODE_MISSING + 1;
    public static final int DUPLICATE_PARENT = SUBTREE_EXCEPTION + 1;
    public static final int NODE_HAS_ELEMENTAL = DUPLICATE_PARENT + 1;
    public static final int UNRESOLVED_FAULT_RULE = NODE_HAS_ELEMENTAL + 1;
    public static final int RV_FAILED_TO_SEND = UNRESOLVED_FAULT_RULE + 1;
    public static final int RV_INVALID_SESSION = RV_FAILED_TO_SEND + 1;
    public static final int RV_LISTENER_TIMEOUT = RV_INVALID_SESSION + 1;
    public static final int PARSE_FAIL = RV_LISTENER_TIMEOUT + 1;
    public static final int RV_INVALID_OUTBOUND_TYPE = PARSE_FAIL + 1;
    public static final int MISSING_FIELD_CRITICAL = RV_INVALID_OUTBOUND_TYPE + 1;
    public static final int MISSING_FIELD_WARN = MISSING_FIELD_CRITICAL + 1;
    public static final int RV_INVALID_INBOUND_DATA = MISSING_FIELD_WARN + 1;
    public static final int DATABASE_QUERY_ERROR = RV_INVALID_INBOUND_DATA + 1;

    // Severity levels
    public static final int RIV_OK = 1;
    /**
     * Severities work out to INFO 0, OK and SICK 1, FATAL 2, EXIT 3.
     */
    public static final int RIV_INFO = RIV_OK - RIV_OK;
    public static final int RIV_SICK = RIV_OK;
    public static final int RIV_FATAL = RIV_OK + RIV_OK;
    public static final int RIV_EXIT = (RIV_OK + RIV_OK) + RIV_OK;

    // RIV_LIB_ERROR_Db
    private static final RivErrRec[] RIV_ERROR_DB = {
            // UNDEFINED_ERROR
            new RivErrRec(UNDEFINED_ERROR, RIV_INFO, "Undefined error code"),

            // UNDEFINED_POINTER_REF
            new RivErrRec(NULL_POINTER_REF, RIV_FATAL,
                    "Undefined object (null) invalid operation"),

            // Duplicate object on insertion
            new RivErrRec(DUPLICATE_OBJECT, RIV_FATAL,
                    "Duplicate Object Upon Insertion"),

            // Core database corrupt
            new RivErrRec(CORRUPT_OBJECT_STORE, RIV_FATAL,
                    "Core Database is corrupt, probable threat to program execution"),

            // Core is missing some stuff for desired operation
            new RivErrRec(CORE_NOT_PRESENT, RIV_INFO,
                    "Core database missing one or more critical records"),

            // Type Mismatch
            new RivErrRec(TYPE_MISMATCH, RIV_OK,
                    "Type Mismatch - data not of correct type to perform operation"),

            // Search unsuccessful
            new RivErrRec(KEY_NOT_FOUND, RIV_INFO, "Search unsuccessful"),

            // Duplicate hashtable entry
            new RivErrRec(DUPLICATE_KEY_INSERT, RIV_OK,
                    "Duplicate key insert into hashtable"),

            // Tree is empty
            new RivErrRec(ROOT_EMPTY, RIV_INFO, "Object Tree is empty"),

            // Node has children - cannot kill
            new RivErrRec(NODE_HAS_KIDS, RIV_OK,
                    "Node has children - cannot kill"),

            // Node is absent
            new RivErrRec(NODE_MISSING, RIV_FATAL, "Missing node ????"),

            // Unexpected subtree exception
            new RivErrRec(SUBTREE_EXCEPTION, RIV_OK,
                    "Unexpected subtree exception"),

            // Tree duplicate parent
            new RivErrRec(DUPLICATE_PARENT, RIV_FATAL,
                    "Tree corruption - duplicate parent"),

            // Garbled query
            new RivErrRec(NODE_HAS_ELEMENTAL, RIV_FATAL, "Garbled Query"),

            // Unknown fault rule expression
            new RivErrRec(UNRESOLVED_FAULT_RULE, RIV_OK,
                    "Unresolved fault rule reference in active object langauge"),

            // Rendezvous error sending
            new RivErrRec(RV_FAILED_TO_SEND, RIV_OK,
                    "Failed to send on transport layer"),

            // Rendezvous session broke
            new RivErrRec(RV_INVALID_SESSION, RIV_FATAL,
                    "Network session dead"),

            // Rendezvous message time-out expiration
            new RivErrRec(RV_LISTENER_TIMEOUT, RIV_OK,
                    "Time-out for a timed rendezvous listener"),

            // Parse failed
            new RivErrRec(PARSE_FAIL, RIV_OK,
                    "Syntax error - parse failure"),

            // Bad data exception on an outbound data packet
            new RivErrRec(RV_INVALID_OUTBOUND_TYPE, RIV_OK,
                    "Invalid outbound data type"),

            // Critical field missing
            new RivErrRec(MISSING_FIELD_CRITICAL, RIV_FATAL,
                    "Critical field missing from record - record cannot be processed and will be discarded"),

            // Desired field missing
            new RivErrRec(MISSING_FIELD_WARN, RIV_OK,
                    "Expected field missing from record, some data cannot be processed and will be discarded"),

            // Error in inbound data
            new RivErrRec(RV_INVALID_INBOUND_DATA, RIV_OK,
                    "Invalid inbound data"),

            // Unsuccessful database operation
            new RivErrRec(DATABASE_QUERY_ERROR, RIV_OK,
                    "Error received from transport layer due to unsuccessful database operation")

    }; // end RIV_ERROR_DB

    // Highest index into RIV_ERROR_DB
    public static final int RIV_ERROR_MAX = RIV_ERROR_DB.length - 1;

    private int m_ErrorCode;

    private String m_Message;

    // Constructor takes error code; unknown codes become UNDEFINED_ERROR
    public CRivException(int _errorCode) {
        // Out-of-range codes map to UNDEFINED_ERROR, so the array lookup below cannot go out of
        // bounds.
        if ((_errorCode >= RIV_ERROR_BASE)
                && (_errorCode <= (RIV_ERROR_BASE + RIV_ERROR_MAX)))
            m_ErrorCode = _errorCode;
        else
            m_ErrorCode = RIV_ERROR_BASE;
        m_Message = RIV_ERROR_DB[m_ErrorCode - RIV_ERROR_BASE].getERString();
    }

    // Constructor takes error code and an additional message
    public CRivException(int _errorCode, String _Message) {
        this(_errorCode);
        // The extra text follows the record's message after " : ".
        m_Message += " : " + _Message;
    }

    // Method returns the Error Message
    public String getMessage() {
        return m_Message;
    }

    // Method returns the Error Code
    public int getRECode() {
        return m_ErrorCode;
    }

    // Method return this exceptions level
    public int getRESeverity() {
        return RIV_ERROR_DB[m_ErrorCode - RIV_ERROR_BASE].getERLevel();
    }

    // Method Re-prints the message
    public void rePrintErrorMessage(boolean dumpStack) {
        if (dumpStack == true)
            printStackTrace();
        else
            System.err.println(m_Message);
    }

    // Method Re-prints the message
    public void rePrintErrorMessage(boolean reportMessage, boolean dumpStack) {
        // The stack dump takes precedence; the message alone prints only when no stack is dumped.
        if (dumpStack == true)
            printStackTrace();
        else if (reportMessage == true)
            System.err.println(m_Message);
    }

} // end CRivException
