package com.velvedex.common.graph;

import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.RootedTree;

import java.awt.Component;
import java.awt.event.MouseEvent;

/**
 * This class represents an adapter for a Graphable. An Graphable
 * is a Mutable Object which can be displayed by a GraphView. This
 * adapter defines a number of methods which always return null
 * or do nothing. Most of these methods have signature where an
 * exception is also thrown. Objects descending from this adapter
 * need only implement those methods (and throw those exceptions)
 * which do something. In other words, this class makes defining an
 * Graphable item easier because you only need to implement those
 * methods (and handle the exceptions) that do something more than
 * the adapter already does.
 */
public abstract class AbstractGraphAdapter
    implements Graphable, DebugIfc
{
    /**
     * Create a new AbstractGraphAdapter Object.
     */
    public AbstractGraphAdapter()
    {
    }


    /**
     * The name of this Object.
     */
    public abstract String getName();

    /**
     * The name of an image to be used for this
     * Object by the GraphView. If this is not available
     * this method may return null.
     */
    public abstract String getImageName() throws Exception;

    /**
     * Every subclass must supply this; the adapter itself gives no default.
     */
    public abstract GraphableIfc getGraphableIfcObject();

    /**
     * The Graphable Object represented by this adapter, which is
     * the adapter itself.
     */
    public Graphable getGraphableObject()
    {
        // The adapter stands for itself, so callers reaching for the underlying Graphable get this
        // same object.
        return this;
    }

    /**
     * A unique key for this Object. This key should be generated internally.
     * In a GraphView, each Object has a unique key.
     *
     * The key for this object
     */
    public abstract String getGraphableKey();


    /**
     * The String to be used for this graphs unique key. This is
     * usually used to set a default unique key for a graph. This
     * can be used for when you want every graph node to have a certain
     * or related key.
     *
     * @param uniqueKey The key for this object
     */
    public void setGraphableKey(String uniqueKey)
    {
    }


    /**
     * A description of this Graph object. This description may be displayed
     * by the GraphView or some other utility.
     */
    public String getGraphableDescription()
    {
        // An empty string rather than null, so callers can display the description without a null
        // check.
        return "";
    }

    /**
     * A description of this Graph object. This description may be displayed
     * by the GraphView or some other utility.
     * @param desc The label to add to the graph.
     */
    public void setGraphableDescription(String desc)
    {
    }


    /**
     * This is a String used as some form of textual representation for
     * a graph. This is used when the graph is instructed to display
     * Graphable Text in a GraphView. Since there can be any number of
     * Strings available for representing a graph (the Strings that belong
     * to a DBMS database for instance). Therefore there is a simple
     * numbering sheme 0, 1, 2, 3 for instructing the Graphable object
     * to return the correct String representation, if it has one.
     * If the Graphable object does not have any correspondance
     * for the String number passed in, then it should return an empty
     * String.
     * @param count A number indicating which representative String to returns
     * @throws Exception An exception may be thrown
     */
    public String getGraphText(int count) throws Exception
    {
        // Every count gives an empty string here, which by the rule above means no text for that
        // number.
        return "";
    }

    //-----------------------------------------------------------------------
    //   GRAPHABLE CHANGES:
    //-----------------------------------------------------------------------

    /**
     * Is this graph viewable on the screen, ie to have it's icon
     * rendered on the GraphView. It is possible to set a graph object
     * to not be viewable, but still render the children which it
     * owns normally.
     */
    public boolean isViewable()
    {
        // Visible by default; a subclass returns false to hide its icon while still showing its
        // children.
        return true;
    }

    /**
     * Return a reference to all the GraphNode objects that are related
     * to this GraphNode. This may include any objects referenced by this
     * object. The adapter returns null.
     * @param visibleBoolean
     * @param visibleString
     * @throws Exception
     * @see com.velvedex.common.graph.Graphable#getGraphNodes(boolean[] ,String[])
     * @return The referenced graph nodes
     */
    public GraphNode [] getGraphNodes(boolean [] visibleBoolean, String [] visibleString )
    throws Exception
    {
        // Null rather than an empty array, so callers must check for null before iterating.
        return null;
    }


    /**
     * Return a reference to all the GraphEdge objects that are related
     * to this GraphNode. This may include any objects referenced by this
     * object. The adapter returns null.
     * @param visibleBoolean
     * @param visibleString
     * @throws Exception
     * @see com.velvedex.common.graph.Graphable#getGraphEdges(boolean[],String[])
     * @return The referenced graph edges
     */
    public GraphEdge [] getGraphEdges(boolean [] visibleBoolean, String [] visibleString)
    throws Exception
    {
        return null;
    }

    /**
     * Directed lookup of related graph nodes. The adapter returns null.
     */
    public GraphNode[] getGraphNodesDirected(RootedTree g, int level, int vis_mode, String rootedTree, String s, String parentNodeNameType, String specificVis) throws Exception
    {
        return null;
    }


    /**
     * Directed lookup of related graph edges. The adapter returns null.
     */
    public GraphEdge [] getGraphEdgesDirected(int vis_mode, int g, String rootedTree, String s, String parentNodeNameType, String specificVis )
    throws Exception
    {
        return null;
    }

    /**
     * getBackgroundImageName - Description
     *
     * @return String
     */
    public String getBackgroundImageName()
    {
        return null;
    }


    //-----------------------------------------------------------------------
    //   GRAPHABLE EVENTS:
    //-----------------------------------------------------------------------

    /**
     * onButton1Selection - Description
     *
     * @param obj Graphable
     * @param comp Component
     * @param evt MouseEvent
     */
    public void onButton1Selection(Graphable obj, Component comp, MouseEvent evt)
    {
    }


    /**
     * onButtonDoubleClick - Description
     *
     * @param obj Graphable
     * @param comp Component
     * @param evt MouseEvent
     */
    public void onButtonDoubleClick(Graphable obj, Component comp, MouseEvent evt)
    {
    }


    /**
     * onButton3Selection - Description
     *
     * @param obj Graphable
     * @param comp Component
     * @param evt MouseEvent
     */
    public void onButton3Selection(Graphable obj, Component comp, MouseEvent evt)
    {
    }


    //-----------------------------------------------------------------------
    //   GRAPHNODE MODIFICATIONS:
    //-----------------------------------------------------------------------

    /**
     * The action to be performed by a GraphNode when it is adding
     * a GraphNode object.
     * @param newNode The new node to add
     * @throws Exception
     * @return true if the node was successfully added else false
     */
    public boolean addGraphNodeAction(GraphNode newNode)
    throws Exception
    {
        // Returning true lets the add go ahead; a subclass returns false to refuse it.
        return true;
    }

    /**
     * The action to be performed by a GraphNode when it is adding
     * a GraphEdge object.
     * @param newEdge the new edge to be added
     * @throws Exception
     * @return true if the edge was successfully added else false
     */
    public boolean addGraphEdgeAction(GraphEdge newEdge)
    throws Exception
    {
        return true;
    }

    /**
     *
     * The action to be performed by a GraphNode when it is removing
     * a GraphNode object.
     * @param newNode the new graph node
     * @throws Exception
     * @return true if the graph node was successfully removed else false
     */
    public boolean removeGraphNodeAction(GraphNode newNode)
    throws Exception
    {
        // Returning true lets the removal go ahead; a subclass returns false to refuse it.
        return true;
    }


    /**
     * The action to be performed by a GraphNode when it is removing
     * a GraphEdge object.
     * @param newEdge the graph edge to remove
     * @throws Exception
     * @return true if the graph edge was successfully removed else false
     */
    public boolean removeGraphEdgeAction(GraphEdge newEdge)
    throws Exception
    {
        return true;
    }

    /**
     * The adapter has no current component and returns null.
     * @throws Exception
     * @return null
     */
    public Component getCurrentComponent() throws Exception
    {
        return null;
    }


    /**
     * Called when an edit needs to be performed on the node contents.
     * @param node the node which contents must be edited
     * @throws Exception
     * @return return true if the edit was successful.
     */
    public boolean editGraphNodeContents(GraphNode node) throws Exception
    {
        // The adapter accepts every edit without changing anything.
        return true;
    }


    /**
     * Called when an edit needs to be performed on the edge contents.
     * @param edge the edge which contents must be edited
     * @throws Exception
     * @return return true if the edit was successful.
     */
    public boolean editGraphEdgeContents(GraphEdge edge) throws Exception
    {
        return true;
    }


    /**
     * Selection is not stored here, so getSelected always reports false whatever is set.
     */
    public void setSelected(boolean flag) {

    }

    public boolean getSelected() {
        return false;
    }
}
