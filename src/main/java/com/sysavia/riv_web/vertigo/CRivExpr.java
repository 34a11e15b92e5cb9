package com.sysavia.riv_web.vertigo;

/**
* This element can hold 1) an atom; 2) an entity (a CRivDbEntity), as
* well as 3) a constraint clause.  
*/
public class CRivExpr {

    /**
    * These determines the type of value which is stored in this object.  They 
    * affect the type of object which m_ExprVal contains.  INTERNAL corresponds
    * to a CRivDbEntity class.  SUPPLIED corresponds to a CRivAtom object.
    * CLAUSE corresponds to a constraint clause (CRivEvalClause object).
    */
    public static final int SUPPLIED = 0;
    public static final int INTERNAL = 1;
    public static final int CLAUSE = 2;  
    public static final int IGNORED = 3;
    
    /**
    * Can hold any one of the above
    */
    private Object m_ExprVal;
    
    /**
    * A hard value which, when set, is returned in place of the actual value.
    */
    private CRivAtom m_Override;

    /**
    * Cached value of a constraint clause.  When set, it is returned instead of
    * compiling the clause.
    */
    private CRivAtom m_ClauseVal;
    
    /**
    * The Type field denotes which kind of value this object holds.  Ignored
    * means that this is a placeholder holding no value.
    */
    private int m_Type;
    
    /**
    * Construct an ignored placeholder expression.
    */
    public CRivExpr() {
        m_Type = IGNORED;
    }
    
    /**
    * Construct an expression object bearing a particular type of information.
    */
    public CRivExpr(CRivAtom val) {
        m_Type = SUPPLIED;
        m_ExprVal = val;
    }
    
    /**
    * Construct an expression object bearing a particular type of information.
    */
    public CRivExpr(CRivEvalClause clause) {
        m_Type = CLAUSE;
        m_ExprVal = clause;
    }
    
    /**
    * Construct an expression object bearing a particular type of information.
    */
    public CRivExpr(CRivDbEntity entity) {
        m_Type = INTERNAL;
        m_ExprVal = entity;
    }
    
    /**
    * Make a copy of an existing expression
    */
    public CRivExpr(CRivExpr origExpr) {
        
    	// Note:  Assumes a CRivExpr was constructed legitimately
        m_Type = origExpr.getREType();    // n.b. requires this to be done first
        // The type is read before the switch so that the getters called below, which check the
        // original's type, return the matching value; an IGNORED original leaves the value null.
        switch (m_Type) {
            case INTERNAL:
                if (origExpr.getREEntityVal() != null)  {
                    m_ExprVal = new CRivDbEntity(origExpr.getREEntityVal());
                }
                break;
            
            case SUPPLIED:
                if (origExpr.getREAtomVal() != null)  {
                    m_ExprVal = new CRivAtom(origExpr.getREAtomVal());
                }
                break;
            
            case CLAUSE:
                if (origExpr.getREClauseVal() != null)  {
                    m_ExprVal = new CRivEvalClause(origExpr.getREClauseVal());
                }
                break;
                
            default:
                break;
        }
        // The override atom is shared with the original rather than duplicated, while the cached
        // clause value below gets its own copy.
        m_Override = origExpr.m_Override;
        if (origExpr.m_ClauseVal != null) {
            m_ClauseVal = new CRivAtom(origExpr.m_ClauseVal);
        }
    }
    
    /**
    * Return the type of this expression object
    */
    public int getREType() {
        return m_Type;
    }
    
    /**
    * Return the value of this expression as an atom: the override if set,
    * otherwise the supplied atom, or the clause's cached or compiled value.
    */
    public CRivAtom getREAtomVal() {
        // An override wins over every type, so even an INTERNAL or IGNORED expression returns an
        // atom once one is set.
        if (m_Override != null)   return m_Override;
        switch (m_Type) {
            case SUPPLIED:
                return ((CRivAtom) m_ExprVal);
                
            case CLAUSE:
                // A cached clause value skips compiling; clearing it is the only way to see a
                // recompiled result.
                if (m_ClauseVal != null)  return m_ClauseVal;
                CRivEvalClause clause = (CRivEvalClause) m_ExprVal;
                if (clause != null)       return clause.getRECCompileable();
                return null;
            
            default:
                // INTERNAL and IGNORED expressions without an override have no atom value and
                // yield null.
                return null;
        }
    }
    
    /**
    * Return the entity constraint (for an INTERNAL expression)
    */
    public CRivDbEntity getREEntityVal() {
        if (m_Type == INTERNAL) {
            return ((CRivDbEntity) m_ExprVal);
        }
        return null;
    }

    /**
    * Return the evaluative constraint (for a CLAUSE expression)
    */
    public CRivEvalClause getREClauseVal() {
        if (m_Type == CLAUSE) {
            return ((CRivEvalClause) m_ExprVal);
        }
        return null;
    }

    public String toString() {
        // IGNORED expressions, and entity or clause expressions with no value, print as the empty
        // string; a supplied atom always prints quoted, so a null atom prints as two quote marks.
        String out = "";
        
        switch (m_Type) {
            case SUPPLIED:
                CRivAtom myval = getREAtomVal();
                out += "\"";
                if (myval != null) {
                    out += myval.toString();
                }
                out += "\"";
                break;
                
            case CLAUSE:
                CRivEvalClause clause = getREClauseVal();
                if (clause != null) {
                    out = clause.toString();
                }
                break;
                
            case INTERNAL:
                CRivDbEntity entity = getREEntityVal();
                if (entity != null) out = entity.toString();
                break;
                
            default:
                break;
        }
        return out;
    }
}
