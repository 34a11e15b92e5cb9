package com.velvedex.common.htmlcomponents.tree;

import java.util.Enumeration;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Extends the Swing mutable node, so a tree of these works with DefaultTreeModel.
 */
public interface TreeNodeIfc extends MutableTreeNode
{

   /**
    * Typed add so that only TreeNodeIfc children are put under this node.
    */
   public void add(TreeNodeIfc newChild);
	
   /**
    * Creates an enumeration that traverses this node and its children in a breadth first manner
    *
    * @return Enumeration the Enumeration of TreeNodeIfc objects
    */
   public Enumeration breadthFirstEnumeration();

   /**
    * Removes and destroys all children nodes
    */
   public void removeAllChildren();

   /**
    * Gets the first child in this node
    *
    * @return TreeNode  the first child
    */
   public TreeNode getFirstChild();

   /**
    * Returns true if anObject is an ancestor of this node.
    *
    * @return boolean  true if anObject is an ancestor of this node
    */
   public boolean isNodeAncestor(TreeNode anObject);

   /**
    * Returns the child immediately following aSibling or null if there isn't one.
    *
    * @return TreeNode  the child immediately following aSibling
    */
   public TreeNode getChildAfter(TreeNode aSibling);

   /**
    * Is this node the root of the tree?
    *
    * @return boolean  true if this is the root
    */
   public boolean isRoot();

   /**
    *  Sets the node a submenu. A submenu is a node that has many sibling nodes with the same properties
    *
    */
   public void makeSubmenu( boolean expanded );

   /**
    * The overloads without expanded give the expansion state to the implementation.
    */
   public void makeSubmenu();

   /**
    * DepotName and DownTimeInfo are only handed to the implementation here; their use is up to it.
    */
   public void makeSubmenu(String DepotName, String DownTimeInfo);

   public void makeSubmenu(String DepotName, String DownTimeInfo, boolean expanded);

   /**
    * A dynamic submenu loads its children from getDynamicUrl instead of holding them in the tree.
    */
   public void enableDynamicSubmenu(boolean enable);


   /**
    * Is this node a submenu?
    *
    * @return boolean true if this node has many sibling nodes with the same properties
    *
    * @see #makeSubmenu
    */
   public boolean isSubmenu();

   /**
    * Is this node a dynamicly populated submenu
    *
    * @return boolean  true if dynamic
    */
   public boolean isDynamicSubmenu();



   /**
    * Gets the name of this node, it must be unique
    *
    * @return String  the name
    */
   public String getId();

   /**
    * Gets the url for this node
    *
    * @return String  the url to load when this node is clicked on
    */
   public String getUrl();

   /**
    * Gets the url for a dynamic submenu this node
    *
    * @return String  the url to load to get the list of sibling nodes and their properties
    */
   public String getDynamicUrl();


   /**
    * Gets the display text for this node
    *
    * @return String  the display text
    */
   public String getDisplayText();

   /**
    * Gets the image path for this node
    *
    * @return String  the image path
    */
   public String getImagePath();


   /**
    * Gets the icon width for this node
    *
    * @return int  the icon width
    */
   public int getIconWidth();

   /**
    * Gets the icon height for this node
    *
    * @return int  the icon height
    */
   public int getIconHeight();

   /**
    * Gets the icon for this node
    *
    * @return String  the icon path
    */
   public String getIcon();

   /**
    * Gets the tooltip for this node
    *
    * @return String  the tooltip text
    */
   public String getTooltip();

   /**
    * Gets the target window name for this node.
    *
    * @return String  the target window/frame for this node
    */
   public String getTarget();


   /**
    * Gets the opened icon for this node
    *
    * @return String  the opened icon path
    */
   public String getOpenedIcon();

   /**
    * Gets the closed icon for this node
    *
    * @return String  the closed icon path
    */
   public String getClosedIcon();

   /**
    * Gets the status icon width for the status image
    *
    * @return int  the status icon width
    */
   public int getStatusIconWidth();

   /**
    * Gets the status icon height for the status image
    *
    * @return int  the status icon height
    */
   public int getStatusIconHeight();

   /**
    * Gets the stats for this node
    *
    * @return String[]
    */
   public String[] getStats();


   /* Update Methods */


   /**
    * Sets the name of this node
    *
    * @param name  the name
    */
   public void setId(String name);

   /**
    * Sets the url for this node
    *
    * @param url  the url
    */
   public void setUrl(String url);

   /**
    * Sets the url for a dynamic submenu this node
    *
    */
   public void setDynamicUrl(String url);


   /**
    * Sets the display text for this node
    *
    * @param display_text  the display text
    */
   public void setDisplayText(String display_text);

   /**
    * Sets the image path for this node
    *
    * @param img_path  the image path
    */
   public void setImagePath(String img_path);


   /**
    * Sets the icon width for this node
    *
    * @param icon_width  the icon width
    */
   public void setIconWidth(int icon_width);

   /**
    * Sets the icon height for this node
    *
    * @param icon_height  the icon height
    */
   public void setIconHeight(int icon_height);

   /**
    * Sets the icon size for this node
    *
    * @param icon_width  the icon width
    * @param icon_height  the icon height
    */
   public void setIconSize(int icon_width, int icon_height);


   /**
    * Sets the icon for this node
    *
    * @param icon  the icon path
    */
   public void setIcon(String icon);

   /**
    * Sets the tooltip for this node
    *
    * @param tooltip  the tooltip text
    */
   public void setTooltip(String tooltip);

   /**
    * Sets the target window name for this node.
    *
    * @param target  the target window/frame for this node
    */
   public void setTarget(String target);



   /**
    * Sets the opened icon for this node
    *
    * @param path  the opened icon path
    */
   public void setOpenedIcon(String path);

   /**
    * Sets the closed icon for this node
    *
    * @param path  the closed icon path
    */
   public void setClosedIcon(String path);


   /**
    * Sets the stats for this node
    *
    * @param stats
    */
   public void setStats( String[] stats);



}
