package Zql;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

/**
 * Stand-in for the Zql SQL parser: reads SELECT statements, each ending in ';', until EXIT; or
 * QUIT; (a small recursive-descent parser). It checks the grammar of the select list, FROM,
 * WHERE, GROUP BY, HAVING and ORDER BY, with Zql's expressions and conditions (AND/OR/NOT,
 * comparisons, [NOT] IN, BETWEEN, LIKE, IS [NOT] NULL, EXISTS, ANY/ALL, subqueries, function
 * calls, + - * / ** ||). readStatements returns the statements' texts.
 */
public class ZqlParser {
    private static final HashSet<String> KEYWORDS = new HashSet<>(Arrays.asList(("ALL AND ANY AS ASC BETWEEN BY "
        + "COMMIT DELETE DESC DISTINCT EXISTS EXIT FOR FROM GROUP HAVING IN INSERT INTO INTERSECT IS LIKE MINUS "
        + "NOT NULL OR ORDER QUIT ROLLBACK SELECT SET SOME UNION UPDATE VALUES WHERE").split(" ")));
    private static final String[] OPS = {"**", "||", "<>", "!=", "<=", ">=", "(", ")", ",", ";", ".", "*", "+",
        "-", "/", "=", "<", ">", "#", "?"};

    /** Token: kind I (identifier or keyword), N (number), S (string), Q (quoted identifier), O (operator), E (end). */
    private static final class Tok {
        final char kind;
        final String text;
        final int pos, line, col;

        Tok(char kind, String text, int pos, int line, int col) {
            this.kind = kind;
            this.text = text;
            this.pos = pos;
            this.line = line;
            this.col = col;
        }
    }

    private final String src;
    private final ArrayList<Tok> toks = new ArrayList<>();
    private int p;

    public ZqlParser(InputStream in) {
        String s;
        try {
            s = new String(in.readAllBytes());
        } catch (IOException e) {
            throw new TokenMgrError("Cannot read the SQL input: " + e);
        }
        src = s;
    }

    /** Parses every statement up to EXIT; or QUIT; and returns their texts. */
    public Vector readStatements() throws ParseException {
        // This stub returns the statement texts, unlike Zql, which returns ZStatement objects. It
        // accepts only SELECT, where Zql also parses INSERT, UPDATE and DELETE.
        if (toks.isEmpty()) lex();
        Vector v = new Vector();
        while (true) {
            Tok start = t();
            if (kw("EXIT") || kw("QUIT")) {
                p++;
                expect(";");
                return v;
            }
            query();
            v.add(src.substring(start.pos, t().pos).trim());
            expect(";");
        }
    }

    private void lex() {
        int i = 0, line = 1, lineStart = 0, n = src.length();
        while (true) {
            while (i < n) {
                char c = src.charAt(i);
                if (c == '\n') { line++; lineStart = ++i; }
                else if (Character.isWhitespace(c)) i++;
                else if (src.startsWith("--", i)) { while (i < n && src.charAt(i) != '\n') i++; }
                else if (src.startsWith("/*", i)) {
                    int e = src.indexOf("*/", i + 2);
                    if (e < 0) throw lexError(line, i - lineStart, "<EOF> in comment");
                    for (; i < e + 2; i++) if (src.charAt(i) == '\n') { line++; lineStart = i + 1; }
                } else break;
            }
            int col = i - lineStart + 1, b = i;
            if (i >= n) { toks.add(new Tok('E', "<EOF>", i, line, col)); return; }
            char c = src.charAt(i);
            char kind;
            if (Character.isLetter(c)) {
                while (i < n && (Character.isLetterOrDigit(src.charAt(i)) || "_$#".indexOf(src.charAt(i)) >= 0)) i++;
                kind = 'I';
            } else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(src.charAt(i + 1)))) {
                while (i < n && Character.isDigit(src.charAt(i))) i++;
                if (i < n && src.charAt(i) == '.') { i++; while (i < n && Character.isDigit(src.charAt(i))) i++; }
                if (i < n && (src.charAt(i) == 'e' || src.charAt(i) == 'E')) {
                    int j = i + 1;
                    if (j < n && (src.charAt(j) == '+' || src.charAt(j) == '-')) j++;
                    if (j < n && Character.isDigit(src.charAt(j))) { i = j; while (i < n && Character.isDigit(src.charAt(i))) i++; }
                }
                kind = 'N';
            } else if (c == '\'' || c == '"') {
                while (true) {
                    int e = src.indexOf(c, i + 1);
                    int nl = src.indexOf('\n', i + 1);
                    if (e < 0 || (c == '"' && nl >= 0 && nl < e)) throw lexError(line, col - 1, "<EOF> in a quoted text");
                    i = e + 1;
                    if (c == '"' || i >= n || src.charAt(i) != '\'') break;
                }
                kind = c == '\'' ? 'S' : 'Q';
            } else {
                String op = null;
                for (String o : OPS) if (src.startsWith(o, i)) { op = o; break; }
                if (op == null) throw lexError(line, col, "\"" + c + "\"");
                i += op.length();
                kind = 'O';
            }
            String text = src.substring(b, i);
            for (int k = text.indexOf('\n'); k >= 0; k = text.indexOf('\n', k + 1)) { line++; lineStart = b + k + 1; }
            toks.add(new Tok(kind, text, b, line, col));
        }
    }

    private static TokenMgrError lexError(int line, int col, String what) {
        return new TokenMgrError("Lexical error at line " + line + ", column " + col + ".  Encountered: " + what);
    }

    private Tok t() {
        return toks.get(p);
    }

    private boolean kw(String k) {
        return t().kind == 'I' && t().text.equalsIgnoreCase(k);
    }

    private boolean op(String o) {
        return t().kind == 'O' && t().text.equals(o);
    }

    private boolean accept(String s) {
        if (Character.isLetter(s.charAt(0)) ? kw(s) : op(s)) { p++; return true; }
        return false;
    }

    private void expect(String s) throws ParseException {
        if (!accept(s)) throw error("\"" + s + "\"");
    }

    private ParseException error(String wanted) {
        Tok k = t();
        return new ParseException("Encountered \"" + k.text + "\" at line " + k.line + ", column " + k.col
            + ".\nWas expecting: " + wanted);
    }

    private void name() throws ParseException {
        if (t().kind == 'Q' || (t().kind == 'I' && !KEYWORDS.contains(t().text.toUpperCase()))) p++;
        else throw error("<IDENTIFIER>");
    }

    private boolean isName() {
        return t().kind == 'Q' || (t().kind == 'I' && !KEYWORDS.contains(t().text.toUpperCase()));
    }

    /** SELECT [ALL|DISTINCT] items FROM tables [WHERE c] [GROUP BY e,.. [HAVING c]] [{UNION [ALL]|INTERSECT|MINUS} query] [ORDER BY e [ASC|DESC],..] */
    private void query() throws ParseException {
        expect("SELECT");
        if (!accept("ALL")) accept("DISTINCT");
        if (!accept("*"))
            do {
                expr();
                if (accept("AS")) name();
                else if (isName()) p++;
            } while (accept(","));
        expect("FROM");
        do {
            name();
            if (accept(".")) name();
            if (isName()) p++;
        } while (accept(","));
        if (accept("WHERE")) expr();
        if (accept("GROUP")) {
            expect("BY");
            do expr(); while (accept(","));
            if (accept("HAVING")) expr();
        }
        if (accept("UNION")) { accept("ALL"); query(); return; }
        if (accept("INTERSECT") || accept("MINUS")) { query(); return; }
        if (accept("ORDER")) {
            expect("BY");
            do { expr(); if (!accept("ASC")) accept("DESC"); } while (accept(","));
        }
    }

    private void expr() throws ParseException {
        do and(); while (accept("OR"));
    }

    private void and() throws ParseException {
        do { accept("NOT"); condition(); } while (accept("AND"));
    }

    private void condition() throws ParseException {
        if (accept("EXISTS")) { expect("("); query(); expect(")"); return; }
        simple();
        boolean not = accept("NOT");
        if (accept("IN")) {
            expect("(");
            if (kw("SELECT")) query();
            else do simple(); while (accept(","));
            expect(")");
        } else if (accept("BETWEEN")) {
            simple();
            expect("AND");
            simple();
        } else if (accept("LIKE")) {
            simple();
        } else if (not) {
            throw error("\"IN\", \"BETWEEN\" or \"LIKE\"");
        } else if (accept("IS")) {
            accept("NOT");
            expect("NULL");
        } else if (op("=") || op("!=") || op("#") || op("<>") || op("<") || op("<=") || op(">") || op(">=")) {
            p++;
            if (accept("ANY") || accept("ALL") || accept("SOME")) { expect("("); query(); expect(")"); }
            else simple();
        }
    }

    private void simple() throws ParseException {
        do { do factor(); while (accept("*") || accept("/") || accept("**")); } while (accept("+") || accept("-") || accept("||"));
    }

    private void factor() throws ParseException {
        if (!accept("+")) accept("-");
        if (t().kind == 'N' || t().kind == 'S') {
            p++;
        } else if (accept("NULL") || accept("?")) {
            return;
        } else if (accept("(")) {
            if (kw("SELECT")) query();
            else expr();
            expect(")");
        } else {
            name();
            for (int k = 0; k < 2 && accept("."); k++) {
                if (accept("*")) return;
                name();
            }
            if (accept("(")) {
                if (accept("*")) { expect(")"); return; }
                if (!accept("DISTINCT")) accept("ALL");
                if (!op(")")) do expr(); while (accept(","));
                expect(")");
            }
        }
    }
}
