/*
 * Tree renderer that colours each cell and picks its icon by depth: one icon for the model root,
 * one for the root's direct children, and one for every deeper node. It assumes the tree uses a
 * DefaultTreeModel whose nodes are DefaultMutableTreeNode.
 */
package com.velvedex.response.client.wizard;

import com.velvedex.common.util.AwtUtils;
import com.velvedex.response.client.ORBClient;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

class InnerTreeCellRenderer extends DefaultTreeCellRenderer
{

  public Component
    getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
  {
    Component c = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    DefaultTreeModel dtm = (DefaultTreeModel) tree.getModel();
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
    if( (tree.getCellRenderer()) != null)
    {
      setOpaque(true);
    }
    // Selected cells get a black background; all others use the shared text background colour, and
    // the foreground is the same for both.
    c.setBackground(((sel) ? Color.black : AwtUtils.netcoolTextBGColor));
    c.setForeground(AwtUtils.netcoolFGColor);
    if( node.equals(dtm.getRoot()))
    {
      setIcon(new ImageIcon(ORBClient.getImage("ObjectServer.gif", true)));
    }
    else if( node.getParent().equals(dtm.getRoot()))
    {
      setIcon(new ImageIcon(ORBClient.getImage("eventfield.gif", true)));
    }
    else
    {
      setIcon(new ImageIcon(ORBClient.getImage("externalfield.gif", true)));
    }

    return c;
  }

}
