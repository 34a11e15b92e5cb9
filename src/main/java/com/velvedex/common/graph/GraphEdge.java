package com.velvedex.common.graph;

import java.awt.Color;
import java.awt.event.ActionListener;

/**
 * This is the base interface for all Graph Edges that can be defined in this package.
 */
public abstract interface GraphEdge
        extends Graphable {

    /**
     * An invalid type, used as a default.
     */
    public static final int UNDEFINED = 0;

    /**
     * An edge lying on the Tree path.
     */
    public static final int CHILD = 1;

    /**
     * A link between two nodes.
     */
    public static final int LINK = 2;
    /**
     * An edge lying on the Graph path.
     */
    public static final int PATH = 3;

    /**
     * Edge types 4 to 7 have no separate docs; each is a valid index into EDGE_TYPE_COLOR.
     */
    public static final int MULTILINK = 4;

    public static final int SELECTED = 5;
    public static final int SELECTED_OUTGOING = 6;
    public static final int SELECTED_INCOMING = 7;

    /**
     * The integers for the defined edge types.
     */
    public static final Integer[] EDGE_TYPES = new Integer[]{
        new Integer(UNDEFINED),
        new Integer(CHILD),
        new Integer(LINK),
        new Integer(PATH),
        new Integer(MULTILINK),
        new Integer(SELECTED),
        new Integer(SELECTED_OUTGOING),
        new Integer(SELECTED_INCOMING),
        };

    /**
     * Indexed by edge type constant, so the entries must stay in the same order as EDGE_TYPES.
     * SELECTED maps to cyan.
     */
    public static final Color[] EDGE_TYPE_COLOR = new Color[]{
        Color.orange,
        Color.black,
        Color.red,
        Color.cyan,
        Color.red,
        Color.cyan,
        Color.magenta,
        Color.cyan,
        };


    GraphNode getNodeFrom ();

    GraphNode getNodeTo ();

    void setNodeFrom ( GraphNode from );

    void setNodeTo ( GraphNode to );

    void setUserObject ( Graphable obj );

    Graphable getUserObject ();

    boolean isUndirected ();

    void setIsUndirected ( boolean flag );

    boolean isReversed ();

    void setIsReversed ( boolean f );

    int getEdgeType ();

    void setEdgeType ( int type );

    void addEdgeName ( String names );

    String[] getEdgeNames ();

    String getInvKey ();

    void setColor ( Color c );

    Color getColor ();


    /**
     * This method gets the GraphPoint's that comprise this edge.
     * Note that you must check the coordinate system on each GraphPoint.
     */
    GraphPoint[] getGraphPoints ( boolean resolveAnchors );

    GraphPoint[] getGraphPoints ();

    void setGraphPoints ( GraphPoint[] points );

    boolean contains ( GraphPoint pt );

    void setLabel ( String t, String val );

    boolean containsLabel ( String lab, String val );

    GraphEdge copy ();

    void setActionPerformed ( boolean b );

    boolean getActionPerformed ();

    void addActionListener ( ActionListener al );

    void removeActionListener ( ActionListener al );
}
