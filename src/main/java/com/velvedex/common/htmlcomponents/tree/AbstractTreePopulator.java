/*
 * Base class that gives defaults for the optional TreePopulatorIfc properties, so a subclass
 * supplies only the output mode, servlet, context path and the two populate methods.
 */
package com.velvedex.common.htmlcomponents.tree;

import com.velvedex.common.htmlcomponents.NCException;

import java.util.Map;

public abstract class AbstractTreePopulator implements TreePopulatorIfc, TreeConstants
{


   public int getRefreshRate()
   {
      // Zero means no automatic refresh, per the interface contract.
      return( 0 );
   }

   public String getRefreshOption()
   {
      return REFRESH_DATA_AND_STATUS;
   }

   public boolean getEnableTooltips()
   {
      return true;
   }

   public boolean getReloadOnRoot()
   {
         return true;
   }

   public boolean getShowExpandedOnStart()
   {
      return false;
   }

   public String[] getIncludeScripts()
   {
      // Null means no extra script files are included.
      return null;
   }

   public boolean getShowNodeRelationLines()
   {
      return true;
   }

   public String getIdOfSubmenuToExpand()
   {
      // Null means no submenu is expanded on load.
      return null;
   }

   public abstract String getGenerateOnOutput();

   public abstract String getTreeServlet();

   public abstract String getContextPath();

   public abstract void populateTree( TreeIfc tree ) throws NCException;

   public abstract void populateBranch(TreeNodeIfc node) throws NCException;

   public int getNumAdditionalCols()
   {
      // With zero extra columns, headings and widths can stay null; a subclass returning N here
      // should also return N headings and N widths, as ERRMSG_TREE_COLMETADATA states.
      return 0;
   }

   public String[] getColHeadings()
   {
      return null;
   }

   public int[] getColWidths()
   {
      return null;
   }

   public Map getStatusIconMap()
   {
      return null;
   }

   /**
    * Status refresh does nothing by default.
    */
   public void refreshStatusTree( TreeIfc tree ) throws NCException
   {
   }

   public void refreshStatusBranch(TreeNodeIfc node) throws NCException
   {
   }

}
