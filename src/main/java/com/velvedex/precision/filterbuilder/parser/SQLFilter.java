package com.velvedex.precision.filterbuilder.parser;

import java.util.List;

/**
 * A parsed basic filter: its conditions, each a String[] {field, comparator, value}, and how
 * they are joined.
 */
public class SQLFilter {
    /** Conditions joined by "or" (or a single condition). */
    public static final int OR = 0;
    /** Conditions joined by "and". */
    public static final int AND = 1;

    private List m_Statements;
    private int m_Type;

    /**
     * The list is kept as given. Blank input gives an empty list typed OR.
     */
    public SQLFilter(List statements, int type) {
        m_Statements = statements;
        m_Type = type;
    }

    public List statementList() {
        return m_Statements;
    }

    /**
     * This is OR or AND. A single condition is always OR.
     */
    public int getType() {
        return m_Type;
    }
}
