package com.sysavia.riv_web.vertigo;

/**
 * Thrown by RivFilterTokenManager when the filter string holds text that starts no token
 * (an unknown character or an unclosed string).
 */
public class TokenMgrError extends Error {
    /** The reason code given by the token manager; LEXICAL_ERROR for bad input. */
    public static final int LEXICAL_ERROR = 0;
    /**
     * Set from the reason given; the place constructor always gives LEXICAL_ERROR.
     */
    int errorCode;

    public TokenMgrError(String message, int reason) {
        super(message);
        errorCode = reason;
    }

    /** Builds the message of a lexical error at the given place. */
    public TokenMgrError(int line, int column, String after, int curChar) {
        this("Lexical error at line " + line + ", column " + column + ".  Encountered: "
            + (curChar < 0 ? "<EOF>" : "\"" + (char) curChar + "\" (" + curChar + ")")
            + ", after : \"" + after + "\"", LEXICAL_ERROR);
    }
}
