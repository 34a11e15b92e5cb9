/*
 * Swing mutable tree node wrapping one user object, such as an OrgNode.
 */
package com.velvedex.response.algorithm;

import javax.swing.tree.DefaultMutableTreeNode;

public class TreeNode extends DefaultMutableTreeNode
{
    public TreeNode(Object o)
    {
        super(o);
    }
}
