package com.velvedex.response.algorithm;

import javax.swing.tree.DefaultTreeModel;

/**
 * Tree whose leaves are decided by whether a node allows children.
 */
public class TreeModel extends DefaultTreeModel
{
    public TreeModel(TreeNode root)
    {
        super(root, true);// leaf status is taken from getAllowsChildren()
    }
}
