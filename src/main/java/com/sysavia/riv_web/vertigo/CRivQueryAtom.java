package com.sysavia.riv_web.vertigo;

import java.util.Vector;

/**
* Each individual query atom is something of the form:
*
* <value1> <relop> <value2>
*/
public class CRivQueryAtom {
    
    private CRivAtom m_Left;
    private CRivAtom m_Right;
    private int m_Oper;
    
	/**
	 * Type of the right-hand value.
	 */
    private int m_ValueType;
    
    public CRivQueryAtom() {
        m_Left = null;
        m_Right = null;
        // An empty atom gets value type 8 and operator 15 (None), the same defaults used elsewhere
        // when the right value is null.
        m_ValueType = 8;
        m_Oper = 15;
    }
    
    /**
    * Construct a query with the three RDBMS parameters
    */
    public CRivQueryAtom(CRivExpr expr, int oper, CRivExpr value) {
        setRQAOperator(oper);
        m_Left =  CRivQueryAtom.forceExprToAtom(expr);
        m_Right = CRivQueryAtom.forceExprToAtom(value);
        // The value type always mirrors the right atom's type, or 8 when there is no right atom;
        // setRQARight keeps this in step.
        if (m_Right == null) m_ValueType = 8;
        else m_ValueType = m_Right.getRAType();
    }
    
    /*
    * Forces the coercion of an expression to a real value -- or at least a
    * reasonable dummy.
    */
    private static CRivAtom forceExprToAtom(CRivExpr expr) {
        // entity and clause expressions without an atom value fall back
        // to their string form
        CRivAtom value = expr.getREAtomVal();
        // With no atom value, entity and clause expressions fall back to a string atom; an IGNORED
        // expression stays null, and a null expression throws.
        if (value == null) {
            switch (expr.getREType()) {
                case CRivExpr.INTERNAL:
                    // A null entity or clause here throws NullPointerException.
                    value = new CRivAtom(expr.getREEntityVal().toString());
                    break;
                	
                case CRivExpr.CLAUSE:
                	value = new CRivAtom(expr.getREClauseVal().toString());
                	break;

            }
        }
        return value;
    }
    
    /**
    * Construct a query with the three RDBMS parameters
    */
    public CRivQueryAtom(CRivAtom left, int oper, CRivAtom right) {
        setRQAOperator(oper);
        m_Left = left;
        m_Right = right;
        if (m_Right != null) { 
            m_ValueType = m_Right.getRAType();
        } else {
            m_ValueType = 8;
        }
    }
    
    /**
    * Copy constructor.
    */
    public CRivQueryAtom(CRivQueryAtom orig) {
        CRivAtom left  = orig.getRQALeft();
        CRivAtom right = orig.getRQARight();
        
        if (left != null) {
        	m_Left = new CRivAtom(left);
        } else {
        	m_Left = null;
        }
        if (right != null) {
            m_Right = new CRivAtom(right);
            m_ValueType = m_Right.getRAType();
        } else {
        	m_Right = null;
            m_ValueType = 8;
        }
        
        // The operator is copied through the setter, so it gets the same clamping to 0..15.
        setRQAOperator(orig.getRQAOperator());
    }
    
    /**
    * Return the type of value the coming query should have
    */
    public int getRQAValueType() {
        return m_ValueType;
    }
    
    /**
    * Return the left-hand attribute of the query.
    */
    public CRivAtom getRQALeft() {
        return m_Left;
    }
    
    /**
    * Return the value which the left-hand attribute is tested against.
    */
    public CRivAtom getRQARight() {
        return m_Right;
    }
    
    /**
    * Return the operator of the query.
    */
    public int getRQAOperator() {
        return m_Oper;
    }

    /**
    * Iff the query evaluates as true, return true
    */
    public boolean rqaEvalQuery(CRivRecord value) {

        boolean result = false;
        // The record is asked for the value of the left atom; a null result means the attribute is
        // missing.
        CRivAtom data = value.getRRValueOf(m_Left);
        
        switch (m_Oper) {
            
            case 10:    // Exists
                // Exists holds for any non-null value not of type 8; a type 6 value must also be a
                // non-empty vector.
                if (data != null && data.getRAType() != 8) {
                    if (data.getRAType() == 6) {
                        Vector vect = data.getRAVector();
                        if (vect != null && vect.size() > 0) result = true;
                    } else {
                        result = true;
                    }
                }
                break;
                
            case 13:    // Is Null
                if (data == null || data.getRAType() == 8) {
                    result = true;
                }
                break;
                
            case 14:    // Is Not Null
                if (data != null && data.getRAType() != 8) {
                    // Is Not Null is true only when the stored value is present and the query has
                    // no right value of a type other than 8.
                    if (m_Right != null   && 
                        m_Right.getRAType() != 8) {
                    } else if 
                        (
                          (data != null) && 
                          (data.getRAType() != 8)
                        )
                    {
                        result = true; // is Not Null
                    }
                }
                break;
            
            default:
                // Every other operator compares with the right atom; a null data value evaluates
                // to false.
                result = data != null && data.raEvalRelop(m_Oper, m_Right);            
        }
        return result;
    }
    
    /**
    * Reset the left-hand value
    */
    public void setRQALeft(CRivAtom value) {
        m_Left = value;
    }
    
    /**
    * Reset the right-hand query attribute
    */
    public void setRQARight(CRivAtom value) {
        m_Right = value;
        if (m_Right != null) {
            m_ValueType = m_Right.getRAType();     
        } else {
            m_ValueType = 8;
        }
    }
    
    /**
    * Reset the operator being utilized in the query atom.
    */
    public void setRQAOperator(int oper) {
        // Out-of-range operators become 15 (None), which prints as " None ".
        if (oper < 0 || oper > 15) oper = 15;
        m_Oper = oper;
    }
    
    public String toString() {
        String out = new String();
        int    index;
        
        out += m_Left;
        out += CRivFilterParser.rfpOperatorToString(m_Oper);
        switch (m_ValueType) {
            
            case 0: 	
            case 1:    
            case 3: 	
            case 6:     
                // Types 0, 1, 3 and 6 print as a quoted list, e.g. a right vector of a and b
                // prints "('a','b')"; an atom not holding a vector prints as it is.
                if (m_Right == null)  break;
                Vector vect;
                try {
                    vect = m_Right.getRAVector();
                } catch (ClassCastException e) {
                    out += m_Right;
                    break;
                }
                String inner = new String("(");
                for (index = 0; index < vect.size(); ++index) {
                    inner +=  "'";
                    inner +=  vect.elementAt(index).toString();
                    inner += "'";
                    if (index < vect.size() - 1) inner += ",";
                }
                inner += new String(")");
                out += inner;
                break;
                
            case 8:      
                if (m_Right != null)  {
                    out += "'";
                    out += m_Right;
                    out += "'";
                } else {
                    // A missing right value prints NULL except for Exists, Is Null and Is Not
                    // Null, which take no operand.
                    if (m_Oper != 13 && m_Oper != 14 && m_Oper != 10) {
                    	out += "NULL";
                    }
                }
                break;
                
            case 7:   
                out += m_Right;
                break;

            case 2:   
                // Type 2 values are left unquoted for In, Not In and eval( expressions; otherwise
                // they fall through to the quoted default.
                if (m_Oper == 6 || 
                    m_Oper == 7 || 
                    (m_Right != null &&
                     m_Right.toString().startsWith("eval(")))  {
                    out += m_Right;
                    break;
                }
                // fall through
            default:
                out += "'";
                out += m_Right;
                out += "'";
                break;
        }
        return out;
    }
    
}
