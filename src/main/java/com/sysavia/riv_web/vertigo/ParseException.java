package com.sysavia.riv_web.vertigo;

/**
 * Thrown by RivFilter when a filter string does not follow the grammar. The message names the
 * token found, its line and column, and the token kinds that could have come there.
 */
public class ParseException extends Exception {
    /** The last token consumed correctly; the offending one is currentToken.next. */
    public Token currentToken;
    /** The kinds (as single-token sequences) that were acceptable at the error. */
    public int[][] expectedTokenSequences;
    /** RivFilterConstants.tokenImage, for printing the expected kinds. */
    public String[] tokenImage;

    public ParseException(Token currentTokenVal, int[][] expectedTokenSequencesVal,
                          String[] tokenImageVal) {
        // The message is built first, so currentTokenVal.next must be set when this constructor is
        // used.
        super(message(currentTokenVal, expectedTokenSequencesVal, tokenImageVal));
        currentToken = currentTokenVal;
        expectedTokenSequences = expectedTokenSequencesVal;
        tokenImage = tokenImageVal;
    }

    /**
     * Leaves currentToken, expectedTokenSequences and tokenImage null.
     */
    public ParseException() {
    }

    public ParseException(String message) {
        super(message);
    }

    private static String message(Token current, int[][] expected, String[] images) {
        Token t = current.next;
        StringBuffer buf = new StringBuffer("Encountered \"");
        // A token of kind 0 is shown by its tokenImage entry, since the token manager gives end of
        // input an empty image.
        buf.append(t.kind == 0 ? images[0] : t.image);
        buf.append("\" at line " + t.beginLine + ", column " + t.beginColumn + ".");
        // With a single sequence the singular wording is used.
        buf.append(expected.length == 1 ? "\nWas expecting:" : "\nWas expecting one of:");
        for (int i = 0; i < expected.length; i++) {
            buf.append("\n    ");
            for (int j = 0; j < expected[i].length; j++) {
                buf.append(images[expected[i][j]]).append(' ');
            }
        }
        return buf.toString();
    }
}
