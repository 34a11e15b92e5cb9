package com.sysavia.riv_web.vertigo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The characters of a filter for RivFilterTokenManager. Characters are read from the source
 * only when asked for and kept, so the token manager can step back over them and knows the
 * line and column of each.
 */
public class SimpleCharStream {
    private Reader m_In;
    /**
     * Every character read stays here for the life of the source, and getPlace rescans from the
     * start on each call.
     */
    private StringBuffer m_Read = new StringBuffer();
    private int m_Pos;
    private int m_TokenBegin;
    private int m_Line;
    private int m_Column;

    public SimpleCharStream(Reader stream, int startline, int startcolumn) {
        ReInit(stream, startline, startcolumn);
    }

    public SimpleCharStream(InputStream stream, int startline, int startcolumn) {
        this(new InputStreamReader(stream), startline, startcolumn);
    }

    /** Starts over on a new source; nothing read before is kept. */
    public void ReInit(Reader stream, int startline, int startcolumn) {
        m_In = stream;
        m_Read.setLength(0);
        m_Pos = m_TokenBegin = 0;
        m_Line = startline;
        m_Column = startcolumn;
    }

    public void ReInit(InputStream stream, int startline, int startcolumn) {
        ReInit(new InputStreamReader(stream), startline, startcolumn);
    }

    /** The next character, or -1 at the end of the input (which is not counted as read). */
    public int readChar() throws IOException {
        if (m_Pos == m_Read.length()) {
            int c = m_In.read();
            // End of input is not stored and does not move m_Pos, so the caller must not back up
            // after a -1.
            if (c < 0) return -1;
            m_Read.append((char) c);
        }
        return m_Read.charAt(m_Pos++);
    }

    /** Steps back over the last amount characters read. */
    public void backup(int amount) {
        // amount must not exceed the characters read since the current token began.
        m_Pos -= amount;
    }

    /** Marks the next character as the first of a token. */
    public void BeginToken() {
        m_TokenBegin = m_Pos;
    }

    /** The text read since BeginToken. */
    public String GetImage() {
        return m_Read.substring(m_TokenBegin, m_Pos);
    }

    /** Line and column of the character at index pos: {line, column}. */
    int[] getPlace(int pos) {
        int line = m_Line, col = m_Column;
        for (int i = 0; i < pos; i++) {
            if (m_Read.charAt(i) == '\n') {
                line++;
                col = m_Column;
            } else {
                col++;
            }
        }
        return new int[] { line, col };
    }

    public int getBeginLine() { return getPlace(m_TokenBegin)[0]; }
    public int getBeginColumn() { return getPlace(m_TokenBegin)[1]; }
    /** Place of the last character of the token (or of the token start when it is empty). */
    public int getEndLine() { return getPlace(Math.max(m_Pos - 1, m_TokenBegin))[0]; }
    public int getEndColumn() { return getPlace(Math.max(m_Pos - 1, m_TokenBegin))[1]; }
}
