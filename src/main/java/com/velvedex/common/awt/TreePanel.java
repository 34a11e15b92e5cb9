/*
 * Fills the panel with a Tree's view component through a single-cell grid.
 */
package com.velvedex.common.awt;

import com.velvedex.common.tree.Tree;

import java.awt.GridLayout;

public class TreePanel extends NCPanel {
    Tree tree = new Tree();

    public TreePanel() {
        setLayout(new GridLayout());
        add(tree.getViewComponent());
    }

    public Tree getTree() {
        return tree;
    }

    /**
     * Tells the tree it is finished when the panel is collected.
     */
    protected void finalize() {
        if (tree != null) {
            tree.finished();
        }
    }
}
