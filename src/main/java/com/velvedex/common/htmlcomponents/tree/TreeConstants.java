/*
 * String codes shared by tree populators: the REFRESH_ values name what a refresh updates and are
 * returned by getRefreshOption.
 */
package com.velvedex.common.htmlcomponents.tree;

public interface TreeConstants
{

   public static final String REFRESH_DATA_ONLY       = "data";
   public static final String REFRESH_DATA_AND_STATUS = "dataStatus";
   public static final String REFRESH_STATUS_ONLY     = "status";
   public static final String REFRESH_Nothing         = "nothing";
   /**
    * GENERATE_ values name output modes, the kind of string getGenerateOnOutput returns.
    */
   public static final String GENERATE_FRAMES         = "frames";
   public static final String GENERATE_CODE           = "code";
   public static final String GENERATE_BRANCH         = "branch";

}
