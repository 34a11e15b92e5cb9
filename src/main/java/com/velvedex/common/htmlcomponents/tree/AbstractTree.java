/*
 * Swing DefaultTreeModel whose root is a TreeNodeIfc, adding a clear-all operation and a
 * breadth-first search for submenu nodes by id.
 */
package com.velvedex.common.htmlcomponents.tree;

import java.util.Enumeration;

import javax.swing.tree.DefaultTreeModel;

public abstract class AbstractTree extends DefaultTreeModel implements TreeIfc
{

   public AbstractTree( TreeNodeIfc root )
   {
      super(root);
   }

   public void removeAllNodes()
   {
      if( super.getRoot() != null )
      {
         ( (TreeNodeIfc)super.getRoot()).removeAllChildren();
         // Clearing children directly on the node sends no model events, so reload tells listeners
         // the structure changed.
         super.reload();
      }
   }

   public TreeNodeIfc getSubmenuById(String id)
   {
      // Unlike removeAllNodes, this assumes a non-null root.
      Enumeration e = ((TreeNodeIfc)getRoot()).breadthFirstEnumeration();
      TreeNodeIfc node = null;
      boolean found = false;

      while( e.hasMoreElements() )
      {
         node = (TreeNodeIfc)e.nextElement();
         if( node.isSubmenu() && node.getId().equals(id) )
         {
            found = true;
            break;
         }
      }

      // The flag is needed because node still holds the last visited node when no match is found.
      return found ? node : null;
   }

}
