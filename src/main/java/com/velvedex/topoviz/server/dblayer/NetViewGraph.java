package com.velvedex.topoviz.server.dblayer;

import com.velvedex.precision.common.ConnectionPool;
import com.velvedex.topoviz.bean.BasicNetViewBean;
import com.velvedex.topoviz.common.TopoConstants;
import com.velvedex.topoviz.server.TopoContext;
import com.velvedex.topoviz.server.graph.TopoGraph;
import com.velvedex.topoviz.server.graph.TopoNode;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Description:  Builds a net view graph from a database
 */
public class NetViewGraph
   extends TopoGraph
   implements TopoConstants
{
   /**  Maximum number of IDs in a node query  */
   private static final int NODE_BUNCH_FACTOR = 100;
   /**  Maximum number of IDs in an edge query  */
   private static final int EDGE_BUNCH_FACTOR = 100;
   /**  Base node query  */
   private static final String NODE_QUERY = "SELECT *  FROM mainNodeDetails WHERE ObjectId IN ( ";
   /**  Base layer 2 edge query  */
   private static final String L2_EDGE_QUERY = "SELECT *  FROM connectivity WHERE srcObjectId IN ( ";
   /**  Base layer 3 edge query  */
   private static final String L3_EDGE_QUERY = "SELECT *  FROM L3ConnVisual WHERE srcObjectId IN ( ";
   /**  Layer3Connectivity - MPLS edge query  */
   private static final String MPLS_EDGE_QUERY = "SELECT *  FROM Layer3Connectivity WHERE srcIntObjectId IN ( ";
   /**  MPLS edge extension clause  */
   private static final String MPLS_EDGE_QUERY_END = " AND destIntObjectId IN ( ";
   /**  Layer 2/3 edge extension clause  */
   private static final String EDGE_QUERY_END = " OR destObjectId IN ( ";
   /**  ID of the NetView this graph represents.  Set this to -1 is the graph is not based off a net view  */
   private int m_Id = -1;
   /**  Domain name  */
   private String m_Domain = null;
   /**  Type of graph (i.e. layer3, layer2)  */
   private String m_Type = null;
   /**  Filter join to use  */
   private String m_FilterJoin = null;
   /**  Set of filters to apply  */
   private Hashtable m_Filters = null;
   /**  Indicates whether to include end nodes (hubs, PCs etc)  */
   private boolean m_IncludeEndNodes = false;
   /**  Indicates whether to include MPLS Core nodes in an MPLS view  */
   private boolean m_IncludeMPLSCoreNodes = false;

   /**
    * Filled by buildGraph; createNodes, addNode, createEdges and addEdge all read it, so it must
    * be set before any of them run.
    */
   private NetViewData m_Data = null;

   /**  Link to an MPLS core node if used  */
   private TopoNode m_CoreNode = null;

   /**
     * Creates a new instance with the specified details
     */
   public NetViewGraph ( int aId,
	                     String aType,
	                     String aDomain,
                         String aFilterJoin,
                         Hashtable aFilters,
                         boolean anIncludeEndNodes,
                         boolean anIncludeMPLSCoreNodes )
      throws Exception
   {
       // The graph is attached to the server held by the shared TopoContext; the context must be
       // set up before any NetViewGraph is built.
       super ( TopoContext.getContext ().getTopoServer () );
      m_Id = aId;
      m_Domain = aDomain;
      m_Type = aType;
      m_FilterJoin = aFilterJoin;
      m_Filters = aFilters;
      m_IncludeEndNodes = anIncludeEndNodes;
      m_IncludeMPLSCoreNodes = anIncludeMPLSCoreNodes;
      // The whole graph is built inside the constructor, so a database failure here means no
      // instance is returned.
      buildGraph ();
   }

   /**
     * Builds the graph
     */
   private void buildGraph ()
      throws SQLException
   {
      // All device, interface and MPLS-type lookups below come from this one snapshot; later steps
      // do not query the view definition again.
      m_Data = NetViewDAO.getViewData ( m_Type,
                                        m_Domain,
                                        m_FilterJoin,
                                        m_Filters,
                                        m_IncludeEndNodes );
      // Child-view nodes are added first and do not depend on devices, so a container view with no
      // devices still shows its children.
      createSubViewNodes ();
      // Null means the view matched no devices; the graph then holds only the child-view nodes and
      // no edges.
      if ( m_Data.getDevices () == null )
      {
         return;
      }
      createNodes ();
      // Container views only group child views and get no device edges.
      if ( !m_Type.equals ( "container" ) )
      {
         createEdges ();
      }
   }

   /**
     * Fetch the nodes from the database
     */
   private void createNodes ()
      throws SQLException
   {
      Connection connection = null;
      Statement statement = null;
      ResultSet resultSet = null;
      try
      {
         // Each connection is taken from the pool for the view's domain and returned in the
         // finally block, so it goes back even if a query fails.
         connection = ConnectionPool.getConnection ( m_Domain );

         int count = 0;
         StringBuffer buf = new StringBuffer ( "" );

         statement = connection.createStatement ();
         Iterator it = m_Data.getDevices ();
         while ( it.hasNext () )
         {
            // Build a bunch of IDs
            if ( ( count != NODE_BUNCH_FACTOR ) && it.hasNext () )
            {
               count++;
               if ( buf.length () > 0 )
               {
                  buf.append ( ", " );
               }
               // Each ID is quoted, so the IN list compares them as string literals.
               buf.append ( "'" + it.next () + "'" );
            }
            else
            {
               // Fire the new query
               resultSet = statement.executeQuery ( NODE_QUERY + buf + ")" );
               // Each batch's result set is read fully before the next executeQuery on the same
               // statement, which closes the previous result set.
               while ( resultSet.next () )
               {
                  addNode ( resultSet );
               }
               // Start set of another bunch of IDs
               count = 0;
               buf = new StringBuffer ( "" );
            }
         }
         // Process any remaining
         if ( !buf.toString ().equals ( "" ) )
         {
            resultSet = statement.executeQuery ( NODE_QUERY + buf + ")" );
            while ( resultSet.next () )
            {
               addNode ( resultSet );
            }
         }
      }
      finally
      {
         // Close failures are ignored so that the connection is still returned to the pool.
         if ( resultSet != null )
         {
            try
            {
               resultSet.close ();
            }
            catch ( Exception se )
            {
            }
         }
         if ( statement != null )
         {
            try
            {
               statement.close ();
            }
            catch ( Exception se )
            {
            }
         }
         if ( connection != null )
         {
            ConnectionPool.returnConnection ( connection );
         }
      }
   }

   /**
    * Adds one node per result row. In an MPLS view, core devices are left out unless core nodes
    * were requested; other typed devices get their MPLS type appended to the displayed name and
    * IP.
    */
   private void addNode ( ResultSet r )
      throws SQLException
   {
      boolean add = true;
      String id = Integer.toString ( r.getInt ( "ObjectId" ) );
      String name = r.getString ( "EntityName" );
      String ip = r.getString ( "IPAddress" );
      String devname = name;
      String devip = ip;

      // Update node name and ip with its MPLS type if an MPLS view.
      if ( m_Type.equals ( "mpls" ) && m_Data.hasMpls () )
      {
         String type = m_Data.getMplsType ( id );

         if ( type != null )
         {
            if ( type.equals ( "core" ) && !m_IncludeMPLSCoreNodes )
            {
               // Although we know this device is in the MPLS cloud
               // it is not allowed in the graph.
               add = false;
            }
            else
            {
               devip += " (" + type.toUpperCase () + ")";
               devname += " (" + type.toUpperCase () + ")";
            }
         }
      }

      // A skipped core device has no node, so addEdge later finds no node for it and redirects or
      // drops its edges.
      if ( add )
      {
         TopoNode node;
         node = addNode ( m_Domain,
                          id,
                          name,
                          ip,
                          r.getString ( "topoVizType" ),
                          r.getString ( "ClassName" ),
                          0 );

         // Update node name and IP as set depending on view type
         node.setIpText ( devip );
         node.setNameText ( devname );
      }
   }

   /**
     * Fetch edges from the database
     */
   private void createEdges ()
      throws SQLException
   {
      Connection connection = null;
      Statement statement = null;
      ResultSet resultSet = null;
      try
      {
         connection = ConnectionPool.getConnection ( m_Domain );

         // Layer 2 is the default; only "mpls" and "layer3" pick another table.
         String query = L2_EDGE_QUERY;
         if ( m_Type.equals ( "mpls" ) )
         {
            statement = connection.createStatement ();

            // Use simpler query and add objectIds of interfaces
            // in our device set to construct query
            query = MPLS_EDGE_QUERY;
            StringBuffer buf = new StringBuffer ( "" );

            boolean first = true;
            // MPLS edges are matched on interface IDs, not device IDs, and are not batched: one
            // query carries every interface.
            Iterator it = m_Data.getInterfaces ();
            while ( it.hasNext () )
            {
               if ( first )
               {
                  first = false;
               }
               else
               {
                  buf.append ( "," );
               }
               buf.append ( "'" + it.next () + "'" );
            }

            // Both ends must be interfaces in this view's set, so links leaving the view are left
            // out.
            resultSet = statement.executeQuery ( query +
                                                 buf +
                                                 ")" +
                                                 MPLS_EDGE_QUERY_END +
                                                 buf +
                                                 ")" );
            while ( resultSet.next () )
            {
               addEdge ( resultSet );
            }
         }
         else
         {
            if ( m_Type.equals ( "layer3" ) )
            { // Layer 3 has its own datasource
               query = L3_EDGE_QUERY;
            }

            // For layer 2, layer3 we use devices
            int count = 0;
            StringBuffer buf = new StringBuffer ( "" );
            statement = connection.createStatement ();
            Iterator it = m_Data.getDevices ();
            while ( it.hasNext () )
            {
               // Build a bunch of IDs
               if ( ( count != EDGE_BUNCH_FACTOR ) && it.hasNext () )
               {
                  count++;
                  if ( buf.length () > 0 )
                  {
                     buf.append ( ", " );
                  }
                  buf.append ( "'" + it.next () + "'" );
               }
               else
               {
                  // Fire the new query
                  resultSet = statement.executeQuery ( query +
                                                       buf +
                                                       ")" +
                                                       EDGE_QUERY_END +
                                                       buf +
                                                       ")" );
                  while ( resultSet.next () )
                  {
                     addEdge ( resultSet );
                  }
                  // Start set of another bunch of IDs
                  count = 0;
                  buf = new StringBuffer ( "" );
               }
            }
            // Process any remaining
            if ( !buf.toString ().equals ( "" ) )
            {
               resultSet = statement.executeQuery ( query +
                                                    buf +
                                                    ")" +
                                                    EDGE_QUERY_END +
                                                    buf +
                                                    ")" );
               while ( resultSet.next () )
               {
                  addEdge ( resultSet );
               }
            }
         }
      }
      finally
      {
         if ( resultSet != null )
         {
            try
            {
               resultSet.close ();
            }
            catch ( Exception se )
            {
            }
         }
         if ( statement != null )
         {
            try
            {
               statement.close ();
            }
            catch ( Exception se )
            {
            }
         }
         if ( connection != null )
         {
            ConnectionPool.returnConnection ( connection );
         }
      }
   }

   /**
    * Adds one edge per row. If either end device has no node in this graph, the row is dropped.
    * This includes devices outside the view and core devices that were left out.
    */
   private void addEdge ( ResultSet r )
      throws SQLException
   {
      String srcname = r.getString ( "srcEntityName" );
      String srcid = Integer.toString ( r.getInt ( "srcObjectId" ) );
      TopoNode src = getNode ( srcid );
      String destname = r.getString ( "destEntityName" );
      String destid = Integer.toString ( r.getInt ( "destObjectId" ) );
      TopoNode dest = getNode ( destid );

      // See if there is any linkage between topology type of devices
      // involved in this edge. If there is, and we are not displaying
      // core devices, then add an edge from one of these devices to
      // an MPLS cloud
      if ( m_Type.equals ( "mpls" )
           && m_Data.hasMpls ()
           && !m_IncludeMPLSCoreNodes )
      {
         String srctype = m_Data.getMplsType ( srcid );
         String desttype = m_Data.getMplsType ( destid );

         // Both ends need an MPLS type; otherwise the edge keeps its real ends, and a missing core
         // node drops it.
         if ( srctype != null && desttype != null )
         { // Both need to have core related types

            if ( srctype.equals ( "PE" ) && !desttype.equals ( "CE" ) )
            { // Point edge to MPLS cloud
               // PE-to-non-CE links usually lead into the core. The far end is replaced by the
               // single shared cloud node so that hidden core devices still show as connected.
               dest = getCoreNode ();
            }
            else if ( desttype.equals ( "PE" ) && !srctype.equals ( "CE" ) )
            {
               src = getCoreNode ();
            }
         }
      }

      // Creates an endpoint on each node for the interface and links the two endpoints.
      if ( src != null && dest != null )
      {
         addEdge ( src.addEndPoint ( Integer.toString ( r.getInt ( "srcIntObjectId" ) ),
                                     r.getString ( "srcIntIPAddress" ),
                                     r.getString ( "srcIntifIndex" ),
                                     r.getString ( "srcIntCardPort" ),
                                     r.getString ( "srcIntifDescr" ) ),
                   dest.addEndPoint ( Integer.toString ( r.getInt ( "destIntObjectId" ) ),
                                      r.getString ( "destIntIPAddress" ),
                                      r.getString ( "destIntifIndex" ),
                                      r.getString ( "destIntCardPort" ),
                                      r.getString ( "destIntifDescr" ) ) );
      }
   }

   /**
     * Returns the MPLS core cloud node.  This node is created if it
     * does not exist.
     */
   private TopoNode getCoreNode ()
   {
      // The cloud is created lazily, so a graph with no edges into the core has no cloud node. Its
      // ID, "MPLS CORE", is fixed, so there is at most one per graph.
      if ( m_CoreNode == null )
      {
         m_CoreNode = addNode ( m_Domain,
                                "MPLS CORE",
                                "MPLS CORE",
                                "MPLS CORE",
                                "cloud",
                                "MPLS_CORE_CLOUD",
                                0 );
      }
      return m_CoreNode;
   }

   /**
     * Creates nodes to represent all children of this net view if it is a container
     */
   private void createSubViewNodes ()
   {
      // -1 marks a graph not built from a stored net view, so it has no children to show.
      if ( m_Id == -1 )
      {
         return;
      }
      Collection list = NetViewDAO.getViewChildren ( m_Id ).getList ();

      for ( Iterator it = list.iterator (); it.hasNext (); )
      {
         BasicNetViewBean bean = ( BasicNetViewBean )it.next ();

         // Get the domains associated with this view
         HashSet domains = NetViewDAO.getViewDomains ( bean.getId () );
         // The domains are joined with commas, e.g. {"A","B"} gives "A,B". This joined string is
         // used as the child node's domain.
         StringBuffer buf = new StringBuffer ();
         for ( Iterator dit = domains.iterator (); dit.hasNext (); )
         {
            buf.append ( ( String )dit.next () );
            if ( dit.hasNext () )
            {
               buf.append ( "," );
            }
         }

         // The "VIEW" prefix keeps child-view IDs apart from numeric device ObjectIds.
         addNode ( buf.toString (),
                   "VIEW" + bean.getId (),
                   bean.getName (),
                   bean.getName (),
                   "cloud",
                   "MPLS_CORE_CLOUD",
                   0 );
      }
   }

}
