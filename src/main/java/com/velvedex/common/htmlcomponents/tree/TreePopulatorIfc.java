package com.velvedex.common.htmlcomponents.tree;

import com.velvedex.common.htmlcomponents.NCException;

import java.util.Map;

/**
 * Supplies both the settings and the data for a tree component; AbstractTreePopulator gives
 * defaults for the settings.
 */
public interface TreePopulatorIfc
{
   /**
    * This property returns an integer greater than ZERO (0) to enable automatic refreshes
    * of the tree nodes.
    *
    * @return int  returns zero if auto refresh is not required
    */
   public int getRefreshRate();

   /**
    * This property returns an flag indicating whether data, status or both data,
    * status is to be refresh.
    *
    * @return String  the refresh option
    */
   public String getRefreshOption();

   /**
    * Use to determine if tooltips are enabled in the tree
    */
   public boolean getEnableTooltips();

   /**
    * Use to determine if navigation to root reloads the tree or just expands it
    */
   public boolean getReloadOnRoot();

   /**
    * Use to determine if the tree is shown expanded on start
    */
   public boolean getShowExpandedOnStart();

   /**
    * Returns the javascript files to be included in the tree document
    */
   public String[] getIncludeScripts();

   /**
    * Use to determine if the node relation lines in the tree are shown
    */
   public boolean getShowNodeRelationLines();

   /**
    * Returns the id of the submenu that will be expanded when the tree loads
    */
   public String getIdOfSubmenuToExpand();


   /**
    * Expected to return one of the GENERATE_ values in TreeConstants.
    */
   public String getGenerateOnOutput();

   /**
    * Gets the tree servlet
    *
    * @return String
    */
   public String getTreeServlet();

   /**
    * Gets the ApplicationContext of the servlet
    *
    * @return String
    */
   public String getContextPath();


   /**
    * Fills the whole tree; NCException signals a failure that stops the population.
    */
   public void populateTree( TreeIfc tree ) throws NCException;

   /**
    * Fills the children of one node, such as a dynamic submenu.
    */
   public void populateBranch(TreeNodeIfc node) throws NCException;

   /**
    * This property returns an integer greater than ZERO (0) representing the number
    * of additional columns that must be displayed per tree node. e.g, if the
    * <code>getNumAdditionalCols()</code> return 1 or greater, you must be able to return an array
    * of strings for each row (tree node).
    *
    * @return int  returns the number of additional col to display
    */
   public int getNumAdditionalCols();

   /**
    * Length must equal getNumAdditionalCols, the same as the widths array, or
    * ERRID_TREE_COLMETADATA applies.
    */
   public String[] getColHeadings();

   public int[] getColWidths();

   /**
    * Maps status values to icon paths; null when no status icons are used.
    */
   public Map getStatusIconMap();


   /**
    * Updates only the status of nodes, without rebuilding them.
    */
   public void refreshStatusTree( TreeIfc tree ) throws NCException;

   public void refreshStatusBranch(TreeNodeIfc node) throws NCException;

}
