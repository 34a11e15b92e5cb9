package com.sysavia.riv_web.vertigo;

public class CRivEvalClause {
    // Clause primary components
    private CRivAtom m_Text; // Compileable text.
    private int m_DataType; // Data Type of the referenced thing

    // Output version of the clause.
    private CRivAtom m_Output;

    // Constructor
    public CRivEvalClause(int dataType, String compText) {
        // A constructed clause always has text, so toString returns the text and the output is
        // never shown.
        m_Text = new CRivAtom(compText);
        m_DataType = dataType;
    }

    // copy Constructor
    public CRivEvalClause(CRivEvalClause s) {
        CRivAtom s_atom = s.getRECCompileable();

        // A copy of a clause with no text leaves m_Text null, and toString then falls back to the
        // output.
        if (s_atom != null)
            m_Text = new CRivAtom(s_atom);

        m_DataType = s.getRECDataType();

        if (s.m_Output != null)
            m_Output = new CRivAtom(s.m_Output);
    }

    // Access Method returns m_DataType
    public int getRECDataType() {
        return m_DataType;
    }

    // Access Method returns m_Text
    public CRivAtom getRECCompileable() {
        return m_Text;
    }

    // Access method either m_Text or m_Output (m_Text wins if present)
    public String toString() {
        String result = null;

        if (m_Output != null)
            result = m_Output.toString();
        // Text overrides output when both are set; with neither, null is returned.
        if (m_Text != null)
            result = m_Text.toString();

        return result;
    }

} // end CRivEvalClause
