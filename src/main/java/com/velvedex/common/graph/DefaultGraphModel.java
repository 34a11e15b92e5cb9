package com.velvedex.common.graph;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Queue;
import com.velvedex.response.common.RootedTree;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.server.Facade;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Externalizable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*
 *  Implementation of a GraphModel interface
 */

public class DefaultGraphModel
    implements GraphModel, Externalizable
{

    /**
     * Default Rank for populate
     */
    public final static int DEFAULTMAXPOPRANK = 3;
    transient GraphModelPublisher gmPublisher = null;
    public Hashtable nodes;
    public Hashtable edges;
    boolean isValid = false;
    boolean isEdited = false;
    RootedTree onTree;
    int maxPopulateRank = DEFAULTMAXPOPRANK;

    String layoutStyle;

    boolean checkForUndirected = true;

    Graphable[] graphables;
    boolean doEdges = true;
    boolean[] flags = new boolean[0];
    String[] filters = new String[0];
    Hashtable graphPoints = null;

    public DefaultGraphModel()
    {
        resetGraphModel();
        gmPublisher = new GraphModelPublisher();
    }


    public DefaultGraphModel( GraphModel model )
    {
        this();
    }



    public void addGraphNode( final GraphNode node ) throws Exception
    {
        // The node is stored only once the node's action reports success; the listener reads a
        // Boolean from the event source. Adding the listener before starting the action means a
        // result sent during the call is not missed.
        node.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent ae )
            {
                Boolean result = ( Boolean ) ae.getSource();
                boolean success = result.booleanValue();

                if( success )
                {
                    doAddGraphNode( node );
                    fireGraphModelChanged( new GraphModelEvent( DefaultGraphModel.this, 0 ) );
                }
            }
        } );
        node.addGraphNodeAction( node );
    }


    public void addGraphNodes( GraphNode[] nodes ) throws Exception
    {
        int actionAddsCount = 0;
        for( int x = 0; x < nodes.length; x++ )
        {
            // Unlike addGraphNode, this uses the action's direct boolean result rather than
            // waiting for a listener.
            if( nodes[ x ].addGraphNodeAction( nodes[ x ] ) )
            {
                doAddGraphNode( nodes[ x ] );
            }
        }


        fireGraphModelChanged( new GraphModelEvent( this, 6 ) );
    }

    protected void doAddGraphNode( GraphNode node )
    {
        String ukey = node.getGraphableKey();
        // The first node with a given key wins, and later duplicates are not stored. Every node
        // passed in is still bound to this model.
        if( ! nodes.containsKey( ukey ) )
        {
            nodes.put( ukey, node );
        }

        node.setGraphModel( this );
    }

    public void addGraphEdge( final GraphEdge edge ) throws Exception
    {
        edge.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent ae )
            {
                Boolean result = ( Boolean ) ae.getSource();
                boolean success = result.booleanValue();

                if( success )
                {
                    doAddGraphEdge( edge );
                    fireGraphModelChanged( new GraphModelEvent( DefaultGraphModel.this,
                        1 ) );
                }
            }
        } );

        edge.addGraphEdgeAction( edge );
    }

    protected void doAddGraphEdge( GraphEdge edge )
    {
        Graphable nto, nfrom;
        nfrom = edge.getNodeFrom();
        nto = edge.getNodeTo();
        String ekey = edge.getGraphableKey();

        // Edges with a key already present are ignored entirely, and their ends are not relinked.
        if( ! edges.containsKey( ekey ) )
        {

            // Edge ends are replaced with the nodes already in the model that have the same keys,
            // so edges point at the stored instances. Add nodes before edges, as
            // addGraphNodesAndEdges does, so this lookup finds them.
            String nfromkey = nfrom.getGraphableKey();
            if( nodes.containsKey( nfromkey ) )
                edge.setNodeFrom( ( GraphNode ) nodes.get( nfromkey ) );

            String ntokey = nto.getGraphableKey();
            if( nodes.containsKey( ntokey ) )
            {
                edge.setNodeTo( ( GraphNode ) nodes.get( ntokey ) );
            }

            edges.put( ekey, edge );
        }
    }

    public void addGraphEdges( GraphEdge[] edges ) throws Exception
    {
        for( int x = 0; x < edges.length; x++ )
        {
            doAddGraphEdge( edges[ x ] );
        }

        fireGraphModelChanged( new GraphModelEvent( this, 7 ) );
    }

    public void addGraphNodesAndEdges( GraphNode[] nodes, GraphEdge[] edges ) throws Exception
    {
        // A null array on either side is skipped, and the change event is still fired once.
        if( nodes != null )
        {
            for( int x = 0; x < nodes.length; x++ )
            {
                doAddGraphNode( nodes[ x ] );
            }
        }

        if( edges != null )
        {
            for( int x = 0; x < edges.length; x++ )
            {
                doAddGraphEdge( edges[ x ] );
            }
        }

        fireGraphModelChanged( new GraphModelEvent( this, 10 ) );
    }


    public void removeGraphNode( GraphNode node ) throws Exception
    {
        doRemoveGraphNode( node );

        fireGraphModelChanged( new GraphModelEvent( this, 4 ) );
    }

    protected void doRemoveGraphNode( GraphNode node )
    {
        String ukey = node.getGraphableKey();
        nodes.remove( ukey );
        try
        {
            // The node's remove action runs here, once per removal.
            node.removeGraphNodeAction( node );

            // Checked after removal, so a count of 0 means no node is left. The saved start list
            // is then emptied and the repopulate below builds an empty graph.
            if( ( getNumNodes() ) == 0 )
                graphables = new Graphable[ 0 ];
            // Removing a node rebuilds the whole model from the saved query. The rebuild replaces
            // the nodes table, so removeAllGraphNodes goes on enumerating the old table.
            populate( graphables, doEdges, flags, filters );
            // Layout runs only when no fixed positions were supplied through setGraphPoints.
            if( graphPoints == null )
                layout();
        }
        catch( Exception ex )
        {
            Debug.printStackTrace( ex );
            Debug.println( "CANNOT REPOPULATE AFTER REMOVING NODE." );
        }

    }

    public void removeAllGraphNodes() throws Exception
    {
        // With no start list left, each repopulate below builds an empty graph.
        graphables = new Graphable[ 0 ];
        Enumeration e = nodes.elements();
        GraphNode node;
        while( e.hasMoreElements() )
        {
            node = ( GraphNode ) e.nextElement();
            doRemoveGraphNode( node );
        }

        fireGraphModelChanged( new GraphModelEvent( this, 8 ) );
    }

    protected void doRemoveGraphEdge( GraphEdge edge )
    {
        edges.remove( edge.getGraphableKey() );
    }

    public void removeAllGraphEdges() throws Exception
    {
        Enumeration e = edges.elements();
        GraphEdge edge;
        while( e.hasMoreElements() )
        {
            edge = ( GraphEdge ) e.nextElement();
            doRemoveGraphEdge( edge );
        }

        fireGraphModelChanged( new GraphModelEvent( this, 9 ) );
    }

    public void removeGraphEdge( GraphEdge edge ) throws Exception
    {
        doRemoveGraphEdge( edge );
        edge.removeGraphEdgeAction( edge );

        fireGraphModelChanged( new GraphModelEvent( this, 5 ) );
    }

    /**
     * Gets the GraphNodes attribute of the DefaultGraphModel object
     *
     * @return The GraphNodes value
     */
    public GraphNode[] getGraphNodes()
    {
        Enumeration e = nodes.elements();
        GraphNode[] gnodes = new GraphNode[ nodes.size() ];
        int x = 0;
        while( e.hasMoreElements() )
        {
            gnodes[ x++ ] = ( GraphNode ) e.nextElement();
        }

        return gnodes;
    }

    /**
     * Gets the GraphEdges attribute of the DefaultGraphModel object
     *
     * @return The GraphEdges value
     */
    public GraphEdge[] getGraphEdges()
    {
        Enumeration e = edges.elements();
        GraphEdge[] gedges = new GraphEdge[ edges.size() ];
        int x = 0;
        while( e.hasMoreElements() )
        {
            gedges[ x++ ] = ( GraphEdge ) e.nextElement();
        }

        return gedges;
    }

    /**
     * sets the GraphPoints attribute of the DefaultGraphModel object
     *
     * @param graphPoints The new GraphPoints value
     */
    public void setGraphPoints( Hashtable graphPoints )
    {
        this.graphPoints = graphPoints;
    }

    /**
     * sets the GraphPoints attribute of the DefaultGraphModel object
     *
     * @param pointsArray The new GraphPoints value
     */
    public void setGraphPoints( GraphPoint[] pointsArray )
    {
        // Points are keyed by id and must match node keys for populate to restore them. A later
        // point with the same id replaces an earlier one.
        graphPoints = new Hashtable();
        for( int i = 0; i < pointsArray.length; i++ )
        {
            graphPoints.put( pointsArray[ i ].getId(), pointsArray[ i ] );
        }
    }

    /**
     * Checks if the GraphModel contains this GraphNode object
     *
     * @param node GraphNode
     * @return True if the GraphModel contains this node
     */
    public boolean contains( GraphNode node )
    {
        return nodes.containsKey( node.getGraphableKey() );
    }

    /**
     * Checks if the GraphModel contains this GraphEdge object
     *
     * @param edge GraphEdge
     * @return True if the GraphModel contains this edge
     */
    public boolean contains( GraphEdge edge )
    {
        return edges.containsKey( edge.getGraphableKey() );
    }

    /**
     * Returns the number of GraphNodes in this graph
     *
     * @return int
     */
    public int getNumNodes()
    {
        return nodes.size();
    }

    /**
     * Sets the MaxPopulateRank attribute of the DefaultGraphModel object
     *
     * @param maxPopulateRank The new MaxPopulateRank value
     */
    public void setMaxPopulateRank( int maxPopulateRank )
    {
        this.maxPopulateRank = maxPopulateRank;
    }

    /**
     * Gets the MaxPopulateRank attribute of the DefaultGraphModel object
     *
     * @return The MaxPopulateRank value
     */
    public int getMaxPopulateRank()
    {
        return maxPopulateRank;
    }

    /**
     * Removes all GraphNodes and GraphEdges from the model
     */
    public void resetGraphModel()
    {
        nodes = new Hashtable();
        edges = new Hashtable();
    }

    /**
     * Initiates the layout of the graph skipping the pre-processing actions
     * (Arrange the nodes in a layout).
     */
    public void layoutGraphModel() throws Exception
    {
        gmPublisher.notifySubscribers( new GraphModelEvent( this, 11 ) );
    }


    /**
     * Refreshes the graph by performing the layout again
     */
    public void refreshGraphModel() throws Exception
    {

        layout();
        gmPublisher.notifySubscribers( new GraphModelEvent( this, 12 ) );

    }

    /**
     * Redraws the graph, does not change the layout or preprocess the model
     */
    public void redrawGraphModel()
    {
        gmPublisher.notifySubscribers( new GraphModelEvent( this, 13 ) );
    }

    /**
     * Returns the size of the model; this implementation returns an empty
     * rectangle.
     *
     * @return Rectangle
     */
    public Rectangle getBounds()
    {
        // Always an empty rectangle, whatever the contents.
        return new Rectangle( 0, 0, 0, 0 );
    }

    /**
     * isEmpty Just what it says.
     *
     * @return boolean True if the model does not contain any nodes or edges.
     */
    public boolean isEmpty()
    {
        return nodes.isEmpty() && edges.isEmpty();
    }

    /**
     * returns true if the graph is 'valid', meaning that the graph is layed out.
     *
     * @return The Valid value
     */
    public boolean isValid()
    {
        return isValid;
    }

    /**
     * Sets the layed out state of this Graph
     *
     * @param valid The new Valid value
     */
    public void validate( boolean valid )
    {
        isValid = valid;
    }

    public boolean isEdited()
    {
        return ( isEdited );

    }

    public void edited( boolean value )
    {
        isEdited = value;
    }


    /**
     * Inform subscribers that the graph model has changed so it may need to be
     * repainted.
     *
     * @param evt GraphModelEvent
     */
    public void fireGraphModelChanged( GraphModelEvent evt )
    {
        // Every change marks the layout invalid before subscribers are told.
        validate( false );
        gmPublisher.notifySubscribers( evt );
    }

    /**
     * Performs the graph layout; this implementation only logs.
     */
    public void layout() throws Exception
    {
        Debug.println( "Doing Layout DefaultGraphModel" );
    }


    public String[] getLayoutStyles()
    {
        return new String[ 0 ];
    }

    public void setLayoutStyle( String style )
    {
        layoutStyle = style;
    }

    public String getLayoutStyle()
    {
        return layoutStyle;
    }

    public void clearGraphNodesAndEdges()
    {
        GraphNode[] gnodes = getGraphNodes();
        for( int x = 0; x < gnodes.length; x++ )
        {
            gnodes[ x ].setGraphPoint( null );
        }

        GraphEdge[] gedges = getGraphEdges();
        for( int y = 0; y < gedges.length; y++ )
        {
            gedges[ y ].setGraphPoints( null );
        }

    }

    /**
     * Populates the GraphModel again from the last used graphables
     *
     * @throws Exception
     */
    public void populate() throws Exception
    {
        if( graphables != null )
            populate( graphables, doEdges, flags, filters );
    }

    /**
     * Populates the GraphModel with the specified addNodes
     *
     * @param addNodes Graphable[]
     * @throws Exception
     */
    public void populate( Graphable[] addNodes, boolean doEdges, boolean[] flags, String[] filters ) throws Exception
    {
        // The arguments are saved so populate() with no arguments, and the repopulate after a node
        // is removed, can repeat this same query.
        graphables = addNodes;
        this.doEdges = doEdges;
        this.flags = flags;
        this.filters = filters;

        Vector visitedKeys = new Vector();
        Vector visitedAddKeys = new Vector();
        Vector visitedNodes = new Vector();
        Hashtable edgs = new Hashtable();
        GraphNodeQueue q = new GraphNodeQueue();
        int rank = 0;

        // Rank 1 means only the start nodes are kept, so edges are turned off for this run. Only
        // the local parameter changes; the stored field keeps the caller's value.
        if( maxPopulateRank == 1 )
        {
            doEdges = false;
        }

        // When maxPopulateRank is 0 or less, nothing is visited and the model is reset to empty
        // below.
        if( maxPopulateRank > 0 )
        {
            // The nodes of every start Graphable get rank 0, so all start items begin at the same
            // rank.
            for( int x = 0; x < graphables.length; x++ )
            {
                GraphNode[] unvisitedNodes = graphables[ x ].getGraphNodes( this.flags, this.filters );
                for( int y = 0; y < unvisitedNodes.length; y++ )
                {
                    unvisitedNodes[ y ].setRank( rank );
                    q.addBack( unvisitedNodes[ y ] );
                }
            }

            // breadth-first walk from the start nodes, up to maxPopulateRank levels
            while( ! q.isEmpty() )
            {
                GraphNode node = q.getFront();
                String key = node.getGraphableKey();
                Graphable g = node.getUserObject().getGraphableObject();

                visitedKeys.addElement( key );

                int currentRank = node.getRank();

                // A stored position for this key is put back on the node, so positions survive a
                // repopulate.
                if( graphPoints != null && graphPoints.containsKey( node.getGraphableKey() ) )
                {
                    GraphPoint point = ( GraphPoint ) graphPoints.get( node.getGraphableKey() );
                    node.setGraphPoint( point );
                }

                visitedNodes.addElement( node );

                if( doEdges )
                {
                    GraphEdge[] uvnodeEdges = g.getGraphEdges( this.flags, this.filters );
                    if( uvnodeEdges.length > 0 )
                    {
                        for( int x = 0; x < uvnodeEdges.length; x++ )
                        {
                            if( uvnodeEdges[ x ] != null )
                            {
                                String ekey = uvnodeEdges[ x ].getGraphableKey();
                                String inverseEkey = uvnodeEdges[ x ].getInvKey();
                                // An edge is skipped when its own key was already taken; when
                                // checkForUndirected is set it is also skipped when its inverse
                                // key was taken, so A->B and B->A become one edge.
                                if( ! visitedAddKeys.contains( ekey ) &&
                                    ( checkForUndirected && ! visitedAddKeys.contains( inverseEkey ) || ! checkForUndirected ) )
                                {
                                    // Only nodes below the last rank expand to neighbours: with
                                    // maxPopulateRank 3, ranks 0 and 1 enqueue targets at ranks 1
                                    // and 2, and rank 2 nodes are kept but not expanded. Edges are
                                    // only recorded when this branch runs, so an edge from a
                                    // last-rank node is dropped even when both ends are in the
                                    // graph.
                                    if( ( currentRank ) < maxPopulateRank - 1 )
                                    {
                                        Graphable target = uvnodeEdges[ x ].getNodeTo().getUserObject();

                                        if( target != null )
                                        {
                                            GraphNode[] uvtargetNodes = target.getGraphNodes( this.flags, this.filters );

                                            for( int y = 0; y < uvtargetNodes.length; y++ )
                                            {
                                                // A target is queued only if it has not been
                                                // dequeued and is not waiting in the queue, so each
                                                // key is visited once and cycles end the walk.
                                                if( ! visitedKeys.contains( uvtargetNodes[ y ].getGraphableKey() ) && ! q.contains( uvtargetNodes[ y ] ) )
                                                {
                                                    uvtargetNodes[ y ].setRank( currentRank + 1 );
                                                    q.addBack( uvtargetNodes[ y ] );
                                                }
                                            }
                                            visitedAddKeys.addElement( ekey );
                                            edgs.put( ekey, uvnodeEdges[ x ] );
                                        }
                                    }

                                    // Only reached when checkForUndirected is false, because the
                                    // outer test rejects an edge whose inverse key is already
                                    // recorded in that mode; when it does run, the earlier edge is
                                    // flagged undirected and stored again under its own key.
                                    if( checkForUndirected && visitedAddKeys.contains( inverseEkey ) )
                                    {
                                        GraphEdge e = ( GraphEdge ) edgs.get( inverseEkey );
                                        edgs.remove( inverseEkey );
                                        e.setIsUndirected( true );
                                        edgs.put( inverseEkey, e );
                                    }

                                }
                                // The inverse was already taken, so that edge is flagged undirected.
                                else if( checkForUndirected && ! visitedAddKeys.contains( ekey ) )
                                    ( ( GraphEdge ) edgs.get( inverseEkey ) ).setIsUndirected( true );
                            }
                        }
                    }
                }

            }

        }
        int index = 0;

        GraphNode[] gnodesToAdd = new GraphNode[ visitedNodes.size() ];

        Enumeration e0 = visitedNodes.elements();
        while( e0.hasMoreElements() )
        {
            gnodesToAdd[ index++ ] = ( GraphNode ) e0.nextElement();
        }

        // Order restarts at 0 each time the rank changes between neighbouring entries, e.g. ranks
        // 0,0,1,1,2 give orders 0,1,0,1,0. This relies on the nodes being grouped by rank, which
        // the breadth-first visit order gives.
        orderRanks( gnodesToAdd );

        index = 0;
        GraphEdge[] gedgesToAdd = new GraphEdge[ edgs.size() ];
        Enumeration e = edgs.elements();
        while( e.hasMoreElements() )
        {
            gedgesToAdd[ index++ ] = ( GraphEdge ) e.nextElement();
        }


        // Old contents are cleared only after the new node and edge arrays are built, so an
        // exception during the walk leaves the previous graph in place.
        resetGraphModel();

        addGraphNodesAndEdges( gnodesToAdd, gedgesToAdd );

    }


    /**
     * Populates the GraphModel with the specified addNodes
     *
     * @param addNodes Graphable[]
     * @throws Exception
     */
    public void populateFromServerDirected( GraphableIfc[] addNodes, int rank, int direction, String linkType, String fromObj, String toObj, String filter ) throws Exception
    {
        OrgNode[] nodes = new OrgNode[ addNodes.length ];

        for( int t = 0; t < addNodes.length; t++ )
        {
            nodes[ t ] = ( OrgNode ) addNodes[ t ];
        }

        // fetch the directed tree of links for these nodes
        this.onTree = Facade.getDirectedTreeOfLinks( nodes, rank, direction, linkType, fromObj, toObj, filter );

        // The first entry supplies the node and edge source for the whole result, so addNodes must
        // not be empty. Every entry must be an OrgNode, or the cast above fails.
        Graphable graphabl = addNodes[ 0 ].getGraphableObject();
        GraphNode[] gnodesToAdd = graphabl.getGraphNodesDirected( onTree, rank, direction, linkType, fromObj, toObj, filter );

        GraphEdge[] gedgesToAdd = graphabl.getGraphEdgesDirected( rank, direction, linkType, fromObj, toObj, filter );

        resetGraphModel();

        addGraphNodesAndEdges( gnodesToAdd, gedgesToAdd );

    }


    public void orderRanks( GraphNode[] gnodes )
    {
        int currentRank = 0;
        int order = 0;
        int previousPop = 0;
        for( int i = 0; i < gnodes.length; i++ )
        {
            currentRank = gnodes[ i ].getRank();

            if( currentRank != previousPop )
            {
                order = 0;
            }

            gnodes[ i ].setOrder( order++ );
            previousPop = currentRank;

        }

    }



    /**
     * Only the node and edge tables are written. The publisher is transient and the layout and
     * populate settings are not saved, so they go back to defaults after reading.
     */
    public void writeExternal( java.io.ObjectOutput out ) throws java.io.IOException
    {
        out.writeObject( nodes );
        out.writeObject( edges );
    }

    public void readExternal( java.io.ObjectInput in ) throws java.io.IOException, ClassNotFoundException
    {
        nodes = ( Hashtable ) in.readObject();
        edges = ( Hashtable ) in.readObject();
    }

    /**
     * Adds a feature to the GraphModelListener attribute of the DefaultGraphModel
     * object
     *
     * @param l
     */
    public void addGraphModelListener( GraphModelListener l )
    {
        // The publisher may be null after deserialisation, because it is transient and
        // readExternal does not recreate it. It is made here when needed, while the notify and
        // remove calls assume it already exists.
        if( gmPublisher == null )
            gmPublisher = new GraphModelPublisher();

        gmPublisher.addSubscriber( l );
    }

    /**
     * Removes a feature to the GraphModelListener attribute of the DefaultGraphModel
     * object
     *
     * @param l
     */
    public void removeGraphModelListener( GraphModelListener l )
    {
        gmPublisher.removeSubscriber( l );
    }

    public void saveGraph( String name, String description ) throws Exception
    {}

    public Object getGraph()
    {
        return null;
    }

    /**
     * Searches the graph model to determine if there is a GraphNode object at the
     * point specified
     *
     * @param pt The point GraphPoint to test for
     * @return The GraphNode at point. Returns null if not found.
     */
    public GraphNode findNodeAtPoint( GraphPoint pt )
    {
        GraphNode gnodes[] = getGraphNodes();
        // The search runs backwards through the table's enumeration order and returns the first
        // hit.
        for( int i = gnodes.length - 1; i >= 0; i-- )
        {
            if( gnodes[ i ] != null && gnodes[ i ].contains( pt ) )
                return gnodes[ i ];
        }

        return null;
    }


    /**
     * Searches the graph model to determine if there is a GraphEdge object at the
     * point specified
     *
     * @param pt The point GraphPoint to test for
     * @return The GraphEdge at point. Returns null if not found.
     */
    public GraphEdge findEdgeAtPoint( GraphPoint pt )
    {
        GraphEdge gedges[] = getGraphEdges();
        for( int i = gedges.length - 1; i >= 0; i-- )
        {
            if( gedges[ i ].contains( pt ) )
                return gedges[ i ];
        }

        return null;
    }




    /**
     * A FIFO queue that also keeps the keys it has ever held. Keys are never removed when items
     * leave the front, so contains also reports nodes that were already dequeued.
     */
    class GraphNodeQueue
    {
        Queue items;
        Vector itemIds;

        public GraphNodeQueue()
        {
            items = new Queue();
            itemIds = new Vector();
        }

        public void addBack( GraphNode item )
        {
            items.addBack( item );
            itemIds.addElement( item.getGraphableKey() );
        }

        public GraphNode getFront()
        {
            return ( GraphNode ) items.getFront();
        }


        public boolean contains( GraphNode item )
        {
            return itemIds.contains( item.getGraphableKey() );
        }

        public boolean isEmpty()
        {
            return items.isEmpty();
        }

        public Enumeration elements()
        {
            return items.elements();
        }
    }

    public void printNodesAndEdges()
    {
        GraphNode[] gnodes = getGraphNodes();
        GraphEdge[] gedges = getGraphEdges();
        Debug.println( "PRINTING GRAPH WITH NUM NODES/Edges: " + gnodes.length + " " + gedges.length );
        for( int i = 0; i < gnodes.length; i++ )
        {
            Debug.println( "Node: " + gnodes[ i ].getName() + " " + gnodes[ i ].getGraphPoint() );
        }

        for( int y = 0; y < gedges.length; y++ )
        {
            GraphPoint[] gpath = gedges[ y ].getGraphPoints();
            Debug.println( "Edge/NumPathNodes: " + gedges[ y ].getName() + " " + gpath.length );
            for( int x = 0; x < gpath.length; x++ )
            {
                Debug.println( "Edge: " + gpath[ x ] );
            }
        }
    }




}
