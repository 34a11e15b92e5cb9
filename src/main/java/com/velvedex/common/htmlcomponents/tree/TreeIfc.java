package com.velvedex.common.htmlcomponents.tree;

/**
 * Kept to a minimum so an implementation need not be a Swing model, though AbstractTree is one.
 */
public interface TreeIfc
{

   /**
    * Gets the root of the tree.
    *
    * @return Object  the root of the tree
    */
   public Object getRoot();


   /**
    * Removes all nodes from the tree
    */
   public void removeAllNodes();

   /**
    * Finds and gets a submenu TreeNodeIfc object using its id as a key
    *
    * @param id
    *
    * @return TreeNodeIfc The submenu node in the treemodel with that id otherwise null
    */
   public TreeNodeIfc getSubmenuById(String id);

}
