/*
 * Presents the cache and query statistics of one data type as a read-only org node whose key and
 * name are that type's name and whose own type is DataTypeStats. Each statistic getter looks the
 * type up again by this node's name, takes that type's DynamicOrgNodeBag and returns the bag's
 * figure as a String. getVar routes an attribute name to the matching getter, and
 * getAttributeNames lists exactly those names. The returned class names tie the node to its bag,
 * memento and customization classes.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.util.Debug;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.dynamicdsa.AbstractDynamicOrgNode;
import com.velvedex.response.dynamicdsa.AbstractDynamicOrgNodeMemento;
import com.velvedex.response.memento.CacheStatsOrgNodeMemento;
import com.velvedex.response.server.ObjectRetriever;

public class CacheStatsOrgNode extends AbstractDynamicOrgNode
  implements DebugIfc
{


  /**
   * The described type; only the constructor reads it, and the no-argument constructor leaves it
   * null.
   */
  private Type theType;

  public CacheStatsOrgNode() {}


  public CacheStatsOrgNode(Type t) throws Exception {
      theType = t;
      // Key and name both become the type name, which getBagOfType later uses to find the type
      // again.
      setKey(theType.getName());
      setName(theType.getName());
      try {
          // A missing DataTypeStats type is only logged, so the node is still built, but without a
          // type identifier.
          setType(ObjectRetriever.getTypeList().getType("DataTypeStats"));
      }
      catch (Exception e) {
          Debug.println
                  ("Could not set type identifier for CacheStatsOrgNode for " + theType.getName() +
                   ".  Actual error: " + e.getMessage());
      }
  }



  /**
   * These strings name the bag, memento and customization classes, so they must match those
   * classes' full names.
   */
  public String getOrgNodeBagClassName() {
    return "com.velvedex.response.dblayer.CacheStatsOrgNodeBag";
  }


  public String getMementoClassName() {
    return "com.velvedex.response.memento.CacheStatsOrgNodeMemento";
  }



  public String getTypeCustomizationClassName() {
    return "com.velvedex.response.dblayer.CacheStatsOrgNodeBagCustomization";
  }
    
    
    /**
     * The bag is asked for by the type's create-org-node class name and cast to DynamicOrgNodeBag;
     * nothing is cached, so every statistic call repeats the type lookup.
     */
    private DynamicOrgNodeBag getBagOfType() throws Exception {
        Type t = ObjectRetriever.getTypeList().getType(getName());
        String createOrgNodeClassName = t.getCreateOrgNodeClassName();
        DynamicOrgNodeBag b = (DynamicOrgNodeBag) t.getOrgNodeBag(createOrgNodeClassName);
        
        return b;
    }
    
    public String getAvgNumQueries() throws Exception {
        // String.valueOf turns the bag's figure into text, and each getter below works the same
        // way.
        return String.valueOf(getBagOfType().getAvgNumQueries() );
    }
    
    public String getAvgNumInserts() throws Exception {
        return String.valueOf(getBagOfType().getAvgNumInserts() );
    }
    
    public String getAvgNumUpdates() throws Exception {
        return String.valueOf(getBagOfType().getAvgNumUpdates() );
    }
    
    public String getAvgNumRows() throws Exception {
        return String.valueOf(getBagOfType().getAvgNumRows() );
    }
    
    public String getNumQueriesInCache() throws Exception {
        return String.valueOf(getBagOfType().getNumQueriesInQueryCache() );
    }
    
    public String getNumOrgNodesInOrgNodeCacheReferredByQueryInCache() throws Exception {
        return String.valueOf(
            getBagOfType().getNumOrgNodesInOrgNodeCacheReferredByQueryInQueryCache() );
    }
    
    public String getNumOrgNodesInOrgNodeCache() throws Exception {
        return String.valueOf(getBagOfType().getNumOrgNodesInOrgNodeCache() );
    }
    
    public String getPercentQueriesRetrievedFromCache() throws Exception {
        return String.valueOf(
            getBagOfType().getPercentQueriesRetrivedFromCache() );
    }
    
    public String getPercentOrgNodesLoadedFromOrgNodeCache() throws Exception {
        return String.valueOf(
            getBagOfType().getPercentOrgNodesLoadedFromOrgNodeCache() );
    }
    
    
    public String getTimeSpentClearingCacheOfOldData() throws Exception {
        return String.valueOf(getBagOfType().getTimeSpentClearingCacheOfOldData() );
    }
    
    public String getAvgTimeRequiredToExecuteQuery() throws Exception {
        return String.valueOf(getBagOfType().getAvgTimeRequiredToExecuteQuery() );
    }

    public String getAvgTimeRequiredToReadResultSet() throws Exception {
        return String.valueOf(
            getBagOfType().getAvgTimeRequiredToReadResultSet() );
    }
    
    public String getTimeIntervalForCacheStats() throws Exception {
        return String.valueOf(
            getBagOfType().getTimeIntervalForCacheStats() );
    }
    
    public String getQueryIntervalForCacheStats() throws Exception {
        return String.valueOf(
            getBagOfType().getQueryIntervalForCacheStats() );
    }
    
    

  protected AbstractDynamicOrgNodeMemento getNewMemento()
    throws Exception
  {
    return new CacheStatsOrgNodeMemento(this);
  }


  public Object getVar(String varName)
    throws Exception
  {
      Object retval;

      // Names are matched exactly, case included, and some differ from their getters:
      // AvgTimeRequiredToReadResults calls getAvgTimeRequiredToReadResultSet, and the two
      // DataTypeStats interval names call the CacheStats interval getters; an unknown name yields
      // null.
      if ( varName.equals("AvgNumQueries") ) {
          retval = getAvgNumQueries();
      }
      else if ( varName.equals("AvgNumInserts") ) {
          retval = getAvgNumInserts();
      }
      else if ( varName.equals("AvgNumUpdates") ) {
          retval = getAvgNumUpdates();
      }
      else if ( varName.equals("AvgNumRows") ) {
          retval = getAvgNumRows();
      }
      else if ( varName.equals("NumQueriesInCache") ) {
          retval = getNumQueriesInCache();
      }
      else if ( varName.equals("NumOrgNodesInOrgNodeCacheReferredByQueryInCache") ) {
          retval = getNumOrgNodesInOrgNodeCacheReferredByQueryInCache();
      }
      else if ( varName.equals("NumOrgNodesInOrgNodeCache") ) {
          retval = getNumOrgNodesInOrgNodeCache();
      }
      else if ( varName.equals("PercentQueriesRetrievedFromCache") ) {
          retval = getPercentQueriesRetrievedFromCache();
      }
      else if ( varName.equals("PercentOrgNodesLoadedFromOrgNodeCache") ) {
          retval = getPercentOrgNodesLoadedFromOrgNodeCache();
      }              
      else if ( varName.equals("TimeSpentClearingCacheOfOldData") ) {
          retval = getTimeSpentClearingCacheOfOldData();
      }
      else if ( varName.equals("AvgTimeRequiredToExecuteQuery") ) {
          retval = getAvgTimeRequiredToExecuteQuery();
      }
      else if ( varName.equals("AvgTimeRequiredToReadResults") ) {
          retval = getAvgTimeRequiredToReadResultSet();
      }      
      else if ( varName.equals("TimeIntervalForDataTypeStats") ) {
          retval = getTimeIntervalForCacheStats();
      }       
      else if ( varName.equals("QueryIntervalForDataTypeStats") ) {
          retval = getQueryIntervalForCacheStats();
      }      
      else
          retval = null;

      return retval;
  }



  public String[] getAttributeNames()
    throws Exception
  {
      // Each of these fourteen names has a matching branch in getVar, so a name added here needs a
      // branch there as well.
      return new String[] {
          "AvgNumQueries",
          "AvgNumInserts",
          "AvgNumUpdates",
          "AvgNumRows",
          "NumQueriesInCache",
          "NumOrgNodesInOrgNodeCacheReferredByQueryInCache",
          "NumOrgNodesInOrgNodeCache",
          "PercentQueriesRetrievedFromCache",
          "PercentOrgNodesLoadedFromOrgNodeCache",
          "TimeSpentClearingCacheOfOldData",
          "AvgTimeRequiredToExecuteQuery",
          "AvgTimeRequiredToReadResults",
          "TimeIntervalForDataTypeStats",
          "QueryIntervalForDataTypeStats"
      };
  }
  
  /**
   * Updates are ignored, so the statistics cannot be changed through this node.
   */
  protected void update(String key, Object value)
  throws Exception {}
}
