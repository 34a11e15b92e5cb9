package com.velvedex.precision.filterbuilder.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a basic filter, "field comparator value" conditions joined all by "and" or all by
 * "or". Values keep their written form (quoted strings keep their quotes); "is null" and
 * "is not null" take none (an empty value). Anything else, such as brackets or mixed joins,
 * is an advanced filter and raises ParseException.
 */
public class SQLParser {
    /**
     * Longer operators come before their prefixes. "<>" and "<=" must match before "<", or "a<=1"
     * would be read as "<" followed by "=1".
     */
    private static final String[] COMPARATORS = {"<>", "!=", "<=", ">=", "=", "<", ">"};

    private String m_Text;
    /**
     * The position is held in fields, so one instance must not parse two strings at once.
     */
    private int m_Pos;

    /**
     * sql must not be null. Blank input gives an empty OR filter.
     */
    public SQLFilter parseString(String sql) throws ParseException {
        m_Text = sql;
        m_Pos = 0;
        List statements = new ArrayList();
        String join = null;
        skipSpace();
        while (m_Pos < m_Text.length()) {
            String field = word();
            // A field must start like an identifier, so "1=a" fails. Dots allow "table.column".
            if (field == null || !Character.isJavaIdentifierStart(field.charAt(0))) {
                throw new ParseException("Field expected at " + m_Pos + " in: " + sql);
            }
            String comparator = comparator();
            String value = "";
            // Only "is null" and "is not null" start with "is", and they take no value.
            if (!comparator.startsWith("is")) {
                value = value();
            }
            statements.add(new String[] {field, comparator, value});
            String next = word();
            // If no word follows, anything left over, such as a bracket, makes this an advanced
            // filter.
            if (next == null) {
                skipSpace();
                if (m_Pos < m_Text.length()) {
                    throw new ParseException("Unexpected '" + m_Text.substring(m_Pos) + "' in: " + sql);
                }
                break;
            }
            next = next.toLowerCase();
            // Joins are matched in any case, and the first join fixes the type, so "a=1 and b=2 or
            // c=3" fails.
            if (!(next.equals("and") || next.equals("or")) || (join != null && !join.equals(next))) {
                throw new ParseException("Unexpected '" + next + "' at " + m_Pos + " in: " + sql);
            }
            join = next;
            skipSpace();
            // A trailing "and" or "or" is rejected.
            if (m_Pos == m_Text.length()) {
                throw new ParseException("Condition expected after '" + join + "' in: " + sql);
            }
        }
        // A single condition has no join and is typed OR.
        return new SQLFilter(statements, "and".equals(join) ? SQLFilter.AND : SQLFilter.OR);
    }

    private void skipSpace() {
        while (m_Pos < m_Text.length() && Character.isWhitespace(m_Text.charAt(m_Pos))) {
            m_Pos++;
        }
    }

    /** The next word of letters, digits, '_' and '.', or null at the end. */
    private String word() {
        skipSpace();
        int start = m_Pos;
        // '-' and '+' count as word characters, so signed numbers such as -5 are read as one
        // value.
        while (m_Pos < m_Text.length()
                && (Character.isLetterOrDigit(m_Text.charAt(m_Pos)) || "_.-+".indexOf(m_Text.charAt(m_Pos)) >= 0)) {
            m_Pos++;
        }
        return start == m_Pos ? null : m_Text.substring(start, m_Pos);
    }

    private String comparator() throws ParseException {
        skipSpace();
        for (int i = 0; i < COMPARATORS.length; i++) {
            if (m_Text.startsWith(COMPARATORS[i], m_Pos)) {
                m_Pos += COMPARATORS[i].length();
                return COMPARATORS[i];
            }
        }
        int start = m_Pos;
        String w = word();
        String op = w == null ? "" : w.toLowerCase();
        // Word comparators span up to three words and are lower-cased, so "IS NOT NULL" gives "is
        // not null".
        if (op.equals("not")) {
            String next = word();
            op = next == null ? "" : "not " + next.toLowerCase();
        } else if (op.equals("is")) {
            String next = word();
            op = next == null ? "" : next.equalsIgnoreCase("not") ? "is not " + String.valueOf(word()).toLowerCase()
                    : "is " + next.toLowerCase();
        }
        if (op.equals("like") || op.equals("not like") || op.equals("is null") || op.equals("is not null")) {
            return op;
        }
        throw new ParseException("Comparator expected at " + start + " in: " + m_Text);
    }

    private String value() throws ParseException {
        skipSpace();
        if (m_Pos < m_Text.length() && (m_Text.charAt(m_Pos) == '\'' || m_Text.charAt(m_Pos) == '"')) {
            char quote = m_Text.charAt(m_Pos);
            int start = m_Pos++;
            while (m_Pos < m_Text.length()) {
                // A doubled quote stands for one quote and does not end the string. 'it''s' is
                // returned whole, quotes included.
                if (m_Text.charAt(m_Pos++) == quote) {
                    if (m_Pos < m_Text.length() && m_Text.charAt(m_Pos) == quote) {
                        m_Pos++;
                    } else {
                        return m_Text.substring(start, m_Pos);
                    }
                }
            }
            throw new ParseException("Unterminated string in: " + m_Text);
        }
        // An unquoted value is a single word, so a value containing spaces must be quoted.
        String w = word();
        if (w == null) {
            throw new ParseException("Value expected at " + m_Pos + " in: " + m_Text);
        }
        return w;
    }
}
