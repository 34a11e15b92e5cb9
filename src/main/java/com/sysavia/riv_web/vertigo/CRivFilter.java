/*
 * Represents a boolean filter as a binary tree whose nodes are either leaves wrapping a query atom
 * or inner nodes joining two subtrees with an operator key (0 And, 1 Or, 2 Not, 3 NoOp, as named
 * by CRivFilterParser). Trees are built through the constructors and the add-branch methods.
 * rfEvalFilter then walks them recursively against one record, asking the leaf atoms to test it.
 * rfReplaceBranch swaps a subtree found by identity, rfPrint renders the tree in parenthesised
 * form, and the copy constructor deep-copies the whole tree.
 */
package com.sysavia.riv_web.vertigo;

/**
* A node of a filter tree.  It holds either a kernel query atom, or a left and
* right sub-filter joined by an algebraic operator.
*/
public class CRivFilter implements IRivAlgebraic {
  
    private CRivFilter     m_LeftSub;
    private CRivFilter     m_RightSub;
    /**
     * When set, this node is a leaf: evaluation and printing use only the kernel and ignore any
     * sub-filters.
     */
    private CRivQueryAtom  m_Kernel;
    /**
     * Holds a key in 0..3 when set through setRFOperator; the kernel constructor leaves it at the
     * int default 0.
     */
    private int            m_Operator;

    public CRivFilter() {
        // An empty node starts as NoOp (3).
        m_Operator = 3;
    }
    
    public CRivFilter(CRivFilter left, CRivFilter right, int op) {
        m_LeftSub =  left;
        m_RightSub = right;
        // Routed through the setter so an out-of-range key such as 7 becomes 3.
        this.setRFOperator(op);
    }
    
    public CRivFilter(CRivQueryAtom kernel) {
        m_Kernel = kernel;
    }
    
    /**
    * Copy constructor.  Dups everything.
    */
    public CRivFilter(CRivFilter orig) {
        // A null original yields an empty NoOp node rather than failing.
        if (orig == null) {
            m_Operator = 3;
            return;
        }
        
        this.setRFOperator(orig.getRFOperator());
        
        if (orig.getRFKernel() != null) {
            m_Kernel = new CRivQueryAtom(orig.getRFKernel());
        }
        
        if (orig.getRFLeftSub() != null) {
            // Each sub-filter is copied recursively, so the copy shares no nodes with the
            // original.
            m_LeftSub = new CRivFilter(orig.getRFLeftSub());
        }
        if (orig.getRFRightSub() != null) {
            m_RightSub = new CRivFilter(orig.getRFRightSub());
        }
    }
    
    public boolean rfAddRightBranch(CRivFilter branchVal) {
        // An occupied slot is never overwritten, and a leaf never takes branches; false reports
        // the refusal.
        if (m_RightSub != null) return false;
        if (m_Kernel != null)   return false;
        m_RightSub = branchVal; 
        return true;
    }
    
    public boolean rfAddLeftBranch(CRivFilter branchVal) {
        if (m_LeftSub != null)  return false;
        if (m_Kernel != null)   return false;
        m_LeftSub = branchVal; 
        return true;
    }
    
    public void setRFOperator(int op) {
        if (op < 0 || op > 3) op = 3;
        m_Operator = op;
    }
    
    public boolean rfEvalFilter(CRivRecord value) {
        boolean leftGuide;
        boolean rightGuide;
        
        // A leaf returns its atom's result directly; on an inner node a missing side counts as
        // false.
        if (getRFKernel() != null) {
            return getRFKernel().rqaEvalQuery(value);
        } else {
            leftGuide = false;
            rightGuide = false;
        }
       
        if (getRFLeftSub() != null)  {
            leftGuide =  getRFLeftSub().rfEvalFilter(value);
        }
       
        // Short-circuit And / Or on the left result
        switch(getRFOperator()) {
            case 0:   if (leftGuide == false)  return false;
                      break;
              
            case 1:   if (leftGuide == true)  return true;
                      break;
            
            // For Not (2) or NoOp (3) a message goes to standard error, the right side is still
            // evaluated, and the second switch then returns false.
            default:  System.err.println("Error in CRivFilter.crfFilterEvent()");
        }
        
        if (getRFRightSub() != null) {
            rightGuide =  getRFRightSub().rfEvalFilter(value);
        }
        
        switch(getRFOperator()) {
            // Example: And with left true and right false returns false; Or with a missing left
            // and a right that is true returns true.
            case 0:     if (rightGuide == false)   return false;
                        if (leftGuide  == false)   return false;
                        return true;
          
            case 1:     if (rightGuide == false &&
                            leftGuide  == false)   return false;
                        return true;
                
            default:    return false;
        }
    }
    
    public CRivQueryAtom getRFKernel() {
        return m_Kernel;
    }
    
    public CRivFilter getRFLeftSub() {
        return m_LeftSub;
    }
    
    public int getRFOperator() {
        return m_Operator;
    }
    
    public CRivFilter getRFRightSub() {
        return m_RightSub;
    }
    
    /**
    * If a subtree is no longer active, but needs to be replaced by another tree,
    * then one can replace the OldBranch by calling this method on the 
    * topmost tree.
    */
    public boolean rfReplaceBranch(CRivFilter oldBranch, CRivFilter newBranch) {
        // Null arguments throw; a node cannot replace itself, and a leaf or a node missing either
        // child returns false.
        if (oldBranch == null || newBranch == null) {
            throw new CRivException(-220556, 
                                          "Old or new branch is null");
        } else if (this == oldBranch) {
            return false;
        } else if (this.getRFKernel() != null) {
            return false;
        } else if (this.getRFLeftSub() == null || this.getRFRightSub() == null) {
            return false;
        }
        
        // Matching is by reference, and the search goes depth-first, left before right, replacing
        // only the first match.
        if (this.getRFLeftSub() == oldBranch) {
            this.m_LeftSub = newBranch;
            return true;
        } else if (this.getRFLeftSub().getRFKernel() == null && 
              this.m_LeftSub.rfReplaceBranch(oldBranch, newBranch)) {
            return true;
        } else if (this.getRFRightSub() == oldBranch) {
            this.m_RightSub = newBranch;
            return true;
        } else if (this.getRFRightSub().getRFKernel() == null && 
             this.m_RightSub.rfReplaceBranch(oldBranch, newBranch))  {
            return true;
        } else {
            return false;  // couldn't find oldBranch under this filter tree
        }
    }
    
    /**
    * Create String representation of a CRivFilter.  Using recursion to effect
    * printing of nodes.
    */
    public static String rfPrint(CRivFilter node) {
        String out      = new String();
        String leftOut  = "";
        String rightOut = "";
        String operator;
               
        // A leaf prints as its atom; an inner node with no children prints as empty.
        if (node.m_Kernel != null) {
            return node.m_Kernel.toString();
        }
        if (node.getRFLeftSub() == null && 
            node.getRFRightSub() == null) {
            return "";
        }
        if (node.getRFLeftSub() != null) {
            leftOut = rfPrint(node.getRFLeftSub());
        }
        if (node.getRFRightSub() != null) {
            rightOut = rfPrint(node.getRFRightSub());
        }
        // Example: an And node over leaves a and b prints (a And b), with the spaces coming from
        // rfpAlgebraicToString.
        out +=  "(";
        out +=  leftOut;
        operator = CRivFilterParser.rfpAlgebraicToString(node.m_Operator);
        out +=  operator;
        out +=  rightOut;
        out +=  ")";
        return out;
    }
    
    public String toString() {
        return rfPrint(this);
    }
    
    public boolean containsNotExpr() {
        // True when this node or any descendant carries the Not key 2.
        if (m_Operator == 2) {
            return true;
        } else {
            return ((m_LeftSub != null && 
                     m_LeftSub.containsNotExpr())  
                     ||
                    (m_RightSub != null && 
                     m_RightSub.containsNotExpr()));
        }
    }
}
