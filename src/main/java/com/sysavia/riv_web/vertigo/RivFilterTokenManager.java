package com.sysavia.riv_web.vertigo;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Token manager of RivFilter. Its lexical rules:
 * <pre>
 * skipped:  " " "\t" "\n" "\r", and comments from "//" or "--" to the end of the line
 * keywords: the quoted words of tokenImage (AND ... WHERE), in any case;
 *           CHAR or CHARACTER give RIV_FLT_CHARACTER, INT or INTEGER give RIV_FLT_INTEGER
 * RIV_FLT_IDENT:     (letter | "_") (letter | digit | "_")*
 * RIV_FLT_INDEX:     RIV_FLT_IDENT ("." digit+)+        e.g. ifDescr.3
 * RIV_FLT_INTNUM:    ["-"] digit+
 * RIV_FLT_APPROXNUM: ["-"] digit+ "." digit* [exponent] | "." digit+ [exponent] | ["-"] digit+ exponent
 * RIV_FLT_STRING:    "'" (not "'")* "'"  |  "\"" (not "\"")* "\""
 * RIV_FLT_NEQ:       "&lt;&gt;" | "!="
 * operators and punctuation: as quoted in tokenImage ("=", "&lt;=", "-&gt;", "(", ...)
 * </pre>
 * The longest match wins; input that starts no token raises TokenMgrError.
 */
public class RivFilterTokenManager implements RivFilterConstants {
    /** Upper-case keyword or punctuation text to its kind. */
    private static final Hashtable ms_Words = new Hashtable();

    static {
        // Only kinds from RIV_FLT_AND on are words. Quotes are stripped, and lookups upper-case
        // the image, so a keyword entry matches only if tokenImage writes it upper-case.
        for (int k = RIV_FLT_AND; k < tokenImage.length; k++) {
            String s = tokenImage[k];
            if (s.startsWith("\"")) ms_Words.put(s.substring(1, s.length() - 1), new Integer(k));
        }
        ms_Words.put("CHAR", new Integer(RIV_FLT_CHARACTER));
        ms_Words.put("CHARACTER", new Integer(RIV_FLT_CHARACTER));
        ms_Words.put("INT", new Integer(RIV_FLT_INTEGER));
        ms_Words.put("INTEGER", new Integer(RIV_FLT_INTEGER));
        // Both spellings give the same kind, whatever the loop put for them.
        ms_Words.put("!=", new Integer(RIV_FLT_NEQ));
        ms_Words.put("<>", new Integer(RIV_FLT_NEQ));
    }

    protected SimpleCharStream input_stream;

    public RivFilterTokenManager(SimpleCharStream stream) {
        input_stream = stream;
    }

    public void ReInit(SimpleCharStream stream) {
        input_stream = stream;
    }

    private int peek() throws IOException {
        int c = input_stream.readChar();
        // Nothing is stepped back at end of input, because readChar counts no character there.
        if (c >= 0) input_stream.backup(1);
        return c;
    }

    private static boolean isDigit(int c) {
        return c >= '0' && c <= '9';
    }

    private static boolean isIdentPart(int c) {
        // The c >= 0 test keeps -1 (end of input) from being cast to a char and taken as a letter.
        return c >= 0 && (Character.isLetterOrDigit((char) c) || c == '_');
    }

    private void digits() throws IOException {
        while (isDigit(peek())) input_stream.readChar();
    }

    /** Reads the next token; an I/O failure of the source ends the input as EOF does. */
    public Token getNextToken() {
        int c;
        int kind;
        try {
            for (;;) {
                input_stream.BeginToken();
                c = input_stream.readChar();
                if (c == ' ' || c == '\t' || c == '\n' || c == '\r') continue;
                // Only a doubled "-" or "/" starts a comment; a single one falls through as an
                // operator. A comment ending the input leaves the next read at -1, giving EOF.
                if ((c == '-' || c == '/') && peek() == c) {
                    while ((c = input_stream.readChar()) >= 0 && c != '\n' && c != '\r');
                    continue;
                }
                break;
            }
            if (c < 0) {
                kind = EOF;
            } else if (Character.isLetter((char) c) || c == '_') {
                while (isIdentPart(peek())) input_stream.readChar();
                kind = RIV_FLT_IDENT;
                // A dot joins the token only if a digit follows. Otherwise it is pushed back and
                // becomes a token of its own, e.g. "a.b" gives IDENT "a", then ".", then "b".
                while (peek() == '.') {
                    input_stream.readChar();
                    if (!isDigit(peek())) {
                        input_stream.backup(1);
                        break;
                    }
                    digits();
                    kind = RIV_FLT_INDEX;
                }
                // Keywords match in any case, and only for a plain identifier: "and.1" stays
                // RIV_FLT_INDEX.
                Integer word = (Integer) ms_Words.get(input_stream.GetImage().toUpperCase());
                if (kind == RIV_FLT_IDENT && word != null) kind = word.intValue();
            } else if (isDigit(c) || (c == '-' || c == '.') && isDigit(peek())) {
                kind = (c == '.') ? RIV_FLT_APPROXNUM : RIV_FLT_INTNUM;
                digits();
                // A trailing dot is enough for a float: "1." is RIV_FLT_APPROXNUM.
                if (kind == RIV_FLT_INTNUM && peek() == '.') {
                    input_stream.readChar();
                    digits();
                    kind = RIV_FLT_APPROXNUM;
                }
                int e = peek();
                // The exponent is taken only when digits follow. "3E5" is one RIV_FLT_APPROXNUM,
                // while "3Ex" gives INTNUM "3" and then IDENT "Ex".
                if (e == 'e' || e == 'E') {
                    input_stream.readChar();
                    int sign = peek();
                    if (sign == '+' || sign == '-') input_stream.readChar();
                    if (isDigit(peek())) {
                        digits();
                        kind = RIV_FLT_APPROXNUM;
                    } else {
                        // Steps back over the "e" and any sign, so they start the next token.
                        input_stream.backup((sign == '+' || sign == '-') ? 2 : 1);
                    }
                }
            } else if (c == '\'' || c == '"') {
                int q;
                // There is no escape; the string ends at the first matching quote. An unclosed
                // string raises TokenMgrError at end of input.
                while ((q = input_stream.readChar()) != c) {
                    if (q < 0) throw error(q);
                }
                kind = RIV_FLT_STRING;
            } else {
                // The two-character form is tried first so the longest match wins: "<=" before
                // "<".
                int n = input_stream.readChar();
                Integer word = (n < 0) ? null : (Integer) ms_Words.get("" + (char) c + (char) n);
                if (word == null) {
                    if (n >= 0) input_stream.backup(1);
                    word = (Integer) ms_Words.get("" + (char) c);
                }
                if (word == null) {
                    // Steps back to the token start, so the error reports the character itself
                    // with empty "after" text.
                    input_stream.backup(1);
                    throw error(c);
                }
                kind = word.intValue();
            }
        } catch (IOException ex) {
            // An I/O failure ends the token stream instead of propagating.
            kind = EOF;
        }
        Token t = new Token(kind, kind == EOF ? "" : input_stream.GetImage());
        t.beginLine = input_stream.getBeginLine();
        t.beginColumn = input_stream.getBeginColumn();
        t.endLine = input_stream.getEndLine();
        t.endColumn = input_stream.getEndColumn();
        return t;
    }

    /** A lexical error at the current token start, after the text read so far. */
    private TokenMgrError error(int c) {
        return new TokenMgrError(input_stream.getBeginLine(), input_stream.getBeginColumn(),
                                 input_stream.GetImage(), c);
    }
}
