package com.velvedex.topoviz.server.dblayer;

import com.velvedex.precision.common.DomainDAO;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.topoviz.bean.BasicNetViewBean;
import com.velvedex.topoviz.common.TopoConstants;
import com.velvedex.topoviz.common.TopoGraphIFC;
import com.velvedex.topoviz.server.TopoContext;
import com.velvedex.topoviz.server.TopoGraphCache;
import com.velvedex.topoviz.server.graph.TopoGraph;
import com.velvedex.topoviz.webtop.WebtopMapProducer;

import java.io.StringWriter;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Description:  Acts as an intermediary between an users net view menu request
 * and the server to generate a net-view.  The NetViewServer will determine if
 * current database caches should be refreshed.
 */
public class NetViewServer
   implements TopoConstants
{
   /**  Singleton instance  */
   private static NetViewServer ms_Instance = new NetViewServer ();
   /**  Net view cache instance  */
   private TopoGraphCache m_Cache = null;
   /**  Topoviz context  */
   private TopoContext m_Context = TopoContext.getContext ();

   /**
     * Ensure singleton creation and creates the view cache
     */
   private NetViewServer ()
   {
      // The cache is created once with the context's expiry and shared by all requests through the
      // singleton.
      m_Cache = new TopoGraphCache ( m_Context.getCacheExpiry () );
   }

   /**
     * Returns the singleton instance of the net view server
     */
   public static NetViewServer getInstance ()
   {
      return ms_Instance;
   }

   /**
     * Returns a topology graph based on the specified view details.
     * @param viewId The ID of the view
     * @param type The type of graph required
     * @param domain The LVN domain
     * @param filterJoin The filter join (i.e. "AND", "OR" etc)
     * @param filters A set of "filterField=filterValue" filters
     * @param includeEndNodes true if the end nodes (only devices) should be included
     * @param includeMPLSCoreNodes true if the MPLS core nodes should be included in the graph
     * @param layout The layout to use
     * @throws Exception When something goes wrong
     */
   public TopoGraphIFC populate ( int viewId,
	                              String type,
	                              String domain,
                                  String filterJoin,
                                  Hashtable filters,
                                  boolean includeEndNodes,
	                              boolean includeMPLSCoreNodes,
                                  String layout,
                                  String requestId )
      throws Exception
   {
      // The cache key joins the view ID with each child ID, separated by commas. For example, view 1
      // with children 23 and 4 gives "1,23,4".
      String childIdSet = Integer.toString ( viewId );
      // The graph options are concatenated into a second key, so any change of option selects a
      // different cached graph.
      String filterId = type + domain + filterJoin +
                        includeEndNodes + includeMPLSCoreNodes;
      // Add filters to filterId
      Enumeration fe = filters.keys ();
      while ( fe.hasMoreElements () )
      {
         String key = ( String )fe.nextElement ();
         filterId += key + ( String )filters.get ( key );
      }

      // Build IDs of children as well
      Vector children = null;
      Collection list = NetViewDAO.getViewChildren ( viewId ).getList ();
      for ( Iterator it = list.iterator (); it.hasNext (); )
      {
         BasicNetViewBean bean = ( BasicNetViewBean )it.next ();
         childIdSet += "," + bean.getId ();
         if ( children == null )
         {
            children = new Vector ();
         }
         children.add ( Integer.toString ( bean.getId () ) );
      }

      TopoGraph graph = null;
      // A null result is handled below by dropping the graph, so the caller then gets null.
      DomainBean details = DomainDAO.getDomainDetailsFromDomain ( domain );

      // Check for persisted version of net view
      graph = NetViewDAO.getGraphView ( viewId,
                                        type,
                                        domain,
                                        filterJoin,
                                        filters,
                                        includeEndNodes,
                                        includeMPLSCoreNodes,
                                        layout );
      // A persisted graph takes priority over the cache and keeps its stored layout. The layout
      // argument is ignored on this path.
      if ( graph != null )
      {
         // Check if the persisted version is out of date
         // and if so, regenerate it if not a container graph
         if ( !type.equals ( "container" ) )
         {
            // Without domain details the persisted graph cannot be dated, so it is discarded and
            // null is returned.
            if ( details == null )
            {
               System.err.println ( "WARNING: Unable to find domain details for '" +
                                    domain + "'" );
               graph = null;
            }
            else if ( details.getLastUpdated ()
                 .after ( NetViewDAO.getGraphViewTimestamp ( viewId ) ) )
            {
               // Graph is out of date - rebuild it using the persisted layout
               TopoGraph newGraph = new NetViewGraph( viewId,
	                     				 type,
	                     				 domain,
	                                     filterJoin,
	                                     filters,
	                                     includeEndNodes,
	                                     includeMPLSCoreNodes );
               // The layout must be applied before writeOutput so that the saved text carries the
               // positions.
               newGraph.layout ( graph );
               // Persist
               StringWriter writer = new StringWriter ();
               newGraph.writeOutput ( writer );
               NetViewDAO.saveGraphView ( viewId, writer.toString () );
               graph = newGraph;
            }
         }
      }
      else
      {
         // Check net view cache first; each layout has its own cached graph
         graph = ( TopoGraph )m_Cache.get ( childIdSet, filterId + layout );
         if ( graph != null )
         {
            if ( !type.equals ( "container" ) )
            {
               if ( details == null )
               {
                  System.err.println ( "WARNING: Unable to find domain details for '" +
                                       domain + "'" );
                  graph = null;
               }
               else
               {
                  // Check to see if we need to regenerate it
                  Date cacheDate = m_Cache.getTimestamp ( childIdSet, filterId + layout );
                  // When the domain data is newer than the cached graph, every cached entry for
                  // this domain is cleared, not only this key.
                  if ( details.getLastUpdated ().after ( cacheDate ) )
                  { // Clear out cache for this domain and build a new view
                     m_Cache.clear ( domain );
                     graph = null; // Force rebuild below
                  }
               }
            }
         }

         // Reached on a cache miss, on a stale entry, or when the domain details are missing.
         if ( graph == null )
         {
            // Build graph once again
            graph = new NetViewGraph ( viewId,
	                                               type,
	                                               domain,
	                                               filterJoin,
	                                               filters,
	                                               includeEndNodes,
	                                               includeMPLSCoreNodes );
            // The graph is cached under its layout, so a request for another layout never lays
            // out this instance.
            m_Cache.put ( childIdSet, filterId + layout, graph );
         }
         // Layout the graph on this occasion
         graph.layout ( layout );
      }

      // Status is fetched only when the context allows it, and it runs in the background so this
      // method returns straight away.
      if ( m_Context.isStatusAllowed () )
      {
         // Update node status
         populateStatus ( details,
                          filterId.replace ( ' ', '_' ),
                          graph,
                          children,
                          requestId );
      }
      return graph;
   }

   /**
     * Populates all status related information in the given topology graph.
     */
   private void populateStatus ( DomainBean details,
	                             String filterId,
	                             TopoGraph graph,
                                 Vector children,
                                 String requestId )
   {
      // Failures are only printed, so a status problem never stops the graph from being returned.
      try
      {
         WebtopMapProducer wmp = new WebtopMapProducer ( details,
                                                         filterId.replace ( '%', '*' ),
                                                         graph,
                                                         children,
                                                         requestId );
         wmp.start ();
      }
      catch ( Exception e )
      {
         e.printStackTrace ();
      }
   }

}
