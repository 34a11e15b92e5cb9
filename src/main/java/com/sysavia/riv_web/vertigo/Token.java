package com.sysavia.riv_web.vertigo;

/**
 * One token read by RivFilterTokenManager: its kind (a RivFilterConstants value), its text and
 * where it starts and ends in the filter string (lines and columns count from 1).
 */
public class Token {
    /** Kind of the token, an index into RivFilterConstants.tokenImage. */
    public int kind;
    /**
     * Places as SimpleCharStream reports them, offset from its startline and startcolumn.
     */
    public int beginLine, beginColumn, endLine, endColumn;
    /** The text of the token as written. */
    public String image;
    /** The token after this one, once the parser has read it. */
    public Token next;

    public Token() {
    }

    public Token(int kind, String image) {
        this.kind = kind;
        this.image = image;
    }

    public String toString() {
        // Null for a token built with the no-argument constructor.
        return image;
    }
}
