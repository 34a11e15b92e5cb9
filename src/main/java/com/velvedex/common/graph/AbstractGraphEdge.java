package com.velvedex.common.graph;

import com.velvedex.response.common.RootedTree;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.Vector;

/**
 *
 * An edge between two nodes
 */
public abstract class AbstractGraphEdge
    implements GraphEdge
{
    protected Graphable userObject;
    protected GraphNode nodeFrom;
    protected GraphNode nodeTo;

    /**
     *  The Graph points are used to store additional Point properties
     *  about the edge.
     */
    protected GraphPoint [] graphPoints = null;

    /**
     *  Labels shown at the source and destination ends of the edge
     */
    protected Vector srcLabel, destLabel;

    protected boolean actionPerformed = false;

    /**
     *  Registered ActionEvent listeners
     */
    protected ActionListener actionListeners;

    protected boolean selected = false;

    protected String name = "no name";
    /**
     * Named undirected, but the three-argument constructor fills it from its parameter called
     * directed; so passing true makes the edge undirected.
     */
    protected boolean undirected = false;   //  Undirected
    protected boolean reversed = false;
    protected Color color = Color.black;   //  Default color
    /**
     * Edge kind given as a number; the constructors below copy or keep this value but never check
     * it.
     */
    protected int edgeType = LINK;            //  Default edge type

    /**
     * Editable description.
     */
    protected String description = null;

    /**
     * The names of the edge itself
     */
    protected Vector edgeNames;

    /**
     * DEFAULT CONSTRUCTOR.
     */
    public AbstractGraphEdge()
    {

    }


    /**
     * Create an edge between 2 nodes
     * @param nodeFrom GraphNode where the edge is from
     * @param nodeTo GraphNode where the edge goes to
     * @param directed boolean that specifies if the edge is undirected
     */
    public AbstractGraphEdge(GraphNode nodeFrom, GraphNode nodeTo, boolean directed)
    {
        // Both end nodes must be non-null before createName runs, because it calls getName on
        // each.
        this.nodeFrom = nodeFrom;
        this.nodeTo = nodeTo;
        // True here means undirected, matching the field rather than the parameter name.
        this.undirected = directed;
        this.setName(createName());
    }


    /**
     * Used for creating a directed edge between 2 nodes (undirected is
     * false). This means that the edge is directed forward (from A to B)
     *
     * @param nodeFrom an AbstractGraphNode that is the source (beginning) node
     * @param nodeTo an AbstractGraphNode that is the destination (less important) node.
     */
    public AbstractGraphEdge(GraphNode nodeFrom, GraphNode nodeTo)
    {
        // Passing false builds a directed edge from nodeFrom to nodeTo.
        this(nodeFrom, nodeTo, false);
    }


    /**
     * COPY CONSTRUCTOR
     * Creates an AbstractGraphEdge based on an existing edge.
     *
     * @param graphEdge an AbstractGraphEdge that of which can cointains all
     * members of this edge created.
     */
    public AbstractGraphEdge(GraphEdge graphEdge)
    {
        // The source edge's getName is used; with this class that is the from:to name, not any
        // name given through setName.
        setName(graphEdge.getName());

        setNodeFrom(graphEdge.getNodeFrom());
        setNodeTo(graphEdge.getNodeTo());
        setEdgeType(graphEdge.getEdgeType());
        // The points array is shared with the source edge, not copied, so changing an element
        // affects both edges.
        this.graphPoints = graphEdge.getGraphPoints();
        // Labels, edge names, colour, user object and selection are not carried over by this copy.
        this.undirected = graphEdge.isUndirected();
    }


    //-----------------------------------------------------------------------
    //  GETTER SETTERS
    //-----------------------------------------------------------------------

    /**
     *  getNodeFrom - Description
     *
     * @return GraphNode The node that this edge belongs to.
     */
    public GraphNode getNodeFrom()
    {
        return nodeFrom;
    }


    /**
     * getNodeTo - Description
     *
     * @return GraphNode The node that is the destination of this edge.  If this
     * is a directed edge, then the node returned belongs to the direction of the edge.
     */
    public GraphNode getNodeTo()
    {
        return nodeTo;
    }


    /**
     * setNodeFrom - Description
     *
     * @param _nodeFrom The node that this edge belongs to.
     */
    public void setNodeFrom(GraphNode _nodeFrom)
    {
        nodeFrom = _nodeFrom;
    }

    /**
     * setNodeTo - Description
     *
     * @param _nodeTo The node that is the destination of this edge.
     */
    public void setNodeTo(GraphNode _nodeTo)
    {
        nodeTo = _nodeTo;
    }


    /**
     * The Graphable Object represented by this edge.
     *
     * @param userObject Graphable
     */
    public void setUserObject(Graphable userObject)
    {
        this.userObject = userObject;
    }

    /**
     * The Graphable Object represented by this edge.
     *
     * @return Graphable
     */
    public Graphable getUserObject()
    {
        return userObject;
    }


    /**
     * The Mutable (or Graphable) Object represented by this edge.
     *
     * @return GraphableIfcObject
     */
    public GraphableIfc getGraphableIfcObject()
    {

        return null;
    }


    /**
     * Set the name of the edge.  This need not be the same as
     * the graphable or user object that this edge represents
     */
    public void setName(String newName)
    {
        name = newName;
    }


    /**
     * getName - Description
     *
     * @return String
     */
    public String getName()
    {
        // The name is always built again from the end nodes, so a value passed to setName is never
        // returned here.
        return createName();
    }


    /**
     * createName - Description
     *
     * @return String
     */
    public String createName()
    {
        String nameFrom = nodeFrom.getName();
        String nameTo = nodeTo.getName();

        // Example: nodes named "A" and "B" give "A:B"; a null node name shows as "null".
        return nameFrom + ":" + nameTo;
    }


    /**
     * getImageName - Description
     *
     * @return String
     */
    public String getImageName() throws Exception
    {
        if (getGraphableObject() == null)
            return null;
        return getGraphableObject().getImageName();
    }


    /**
     * getGraphableKey - Description
     *
     * @return String
     */
    public String getGraphableKey()
    {
        String keyFrom = nodeFrom.getGraphableKey();
        String keyTo = nodeTo.getGraphableKey();

        // Key built as from:to, e.g. keys "1" and "2" give "1:2"; getInvKey gives "2:1" for the
        // same edge.
        return keyFrom + ":" + keyTo;
    }


    /**
     * setGraphableKey - Description
     *
     * @param newKey String
     */
    public void setGraphableKey(String newKey)
    {}


    /**
     * getInvKey - Description
     *
     * @return String
     */
    public String getInvKey()
    {
        String keyFrom = nodeFrom.getGraphableKey();
        String keyTo = nodeTo.getGraphableKey();

        return keyTo + ":" + keyFrom;
    }


    //-----------------------------------------------------------------------
    //   GRAPHE CHANGES:
    //-----------------------------------------------------------------------

    /**
     * isUndirected - Description
     *
     * @return boolean true if the edge is undirected, else false
     */
    public boolean isUndirected()
    {
        return undirected;
    }


    /**
     * setIsUndirected - Description
     *
     * @param undirected boolean true to make the edge undirected, false
     * to make it directed.
     */
    public void setIsUndirected(boolean undirected)
    {
        this.undirected = undirected;
    }


    /**
     * setLabel - Sets the labels associated with an edge. These
     * labels are necessary when the edge direction is
     * undirected (IE Both ways).  The 2 labels represent the what
     * to display at both ends (from and to) of the edges.
     *
     * @param labelAtNodeFrom a String to be displayed where the edge
     * extends from to the direction of the primary node.
     * @param labelAtNodeTo a String to be displayed where the edge
     * extends from to the direction of the destination node.
     */
    public void setLabel(String labelAtNodeFrom, String labelAtNodeTo)
    {
        if (srcLabel == null)
            srcLabel = new Vector();
        if (destLabel == null)
            destLabel = new Vector();

        // Source and destination labels go in as a pair at the same index; containsLabel relies on
        // this to match them, and repeated pairs are kept.
        srcLabel.addElement(labelAtNodeFrom);
        destLabel.addElement(labelAtNodeTo);
    }


    /**
     * getSourceLabels - Gets all the labels set for the source end.
     *
     * @return Enumeration a list of Strings representing all the source labels
     */
    public Enumeration getSourceLabels()
    {
        // Throws NullPointerException if setLabel has never been called, because the vector is
        // created lazily.
        return srcLabel.elements();
    }

    /**
     * getDestinationLabels - Gets all the labels set for the destination end.
     *
     * @return Enumeration a list of Strings representing all the destination labels
     */
    public Enumeration getDestinationLabels()
    {
        return destLabel.elements();
    }

    /**
     * containsLabel - Determines if a specific label pair exists on this
     * edge.  The pair is also matched if its direction is reversed.
     *
     * @param source the label at the source end
     * @param destination the label at the destination end
     * @return boolean
     */
    public boolean containsLabel(String source, String destination)
    {
        // With no labels set there is nothing to match, so this returns false rather than failing.
        if ( (srcLabel == null) || (destLabel == null))
            return false;

        Enumeration slabels = srcLabel.elements();
        // Forward pass: source label at index i is matched against the source, and destination
        // label at i against the destination.
        for (int i = 0; i < srcLabel.size(); i++)
        {
            // A null source label at this position throws NullPointerException; a null destination
            // label is skipped.
            if ( ( (String) slabels.nextElement()).equals(source))
                if ( ( (String) destLabel.elementAt(i)) != null)
                    if ( ( (String) destLabel.elementAt(i)).equals(destination))
                        return true;
        }

        //  Reversed comparison
        Enumeration dlabels = destLabel.elements();
        // Reverse pass: the same pair is accepted with its ends swapped, e.g. stored ("x","y")
        // matches a query for ("y","x").
        for (int i = 0; i < destLabel.size(); i++)
        {
            if ( ( (String) dlabels.nextElement()).equals(source))
                if ( ( (String) srcLabel.elementAt(i)) != null)
                    if ( ( (String) srcLabel.elementAt(i)).equals(destination))
                        return true;
        }

        return false;
    }


    /**
     * isReversed - Description
     *
     * @return boolean
     */
    public boolean isReversed()
    {
        return reversed;
    }


    /**
     * setIsReversed - Description
     *
     * @param flag boolean
     */
    public void setIsReversed(boolean flag)
    {
        reversed = flag;
    }


    /**
     * getEdgeType - Description
     *
     * @return int A number identifying the type of edge.
     */
    public int getEdgeType()
    {
        return edgeType;
    }


    /**
     * setEdgeType - Description
     *
     * @param edgeType int
     */
    public void setEdgeType(int edgeType)
    {
        this.edgeType = edgeType;
    }

    /**
     *  Add a name for this edge, unless it is already present.  This name
     *  represents the link itself and is used to set the meaning of this link.
     *
     * @param name String
     */
    public void addEdgeName(String name)
    {
        if (edgeNames == null)
            edgeNames = new Vector();

        // Duplicate names are ignored, so each name appears at most once and keeps the order it
        // was first added.
        if (!edgeNames.contains(name))
            edgeNames.addElement(name);
    }


    /**
     * getEdgeNames - Description
     *
     * @return String[]
     */
    public String []getEdgeNames()
    {
        // An empty array rather than null, so callers can always loop over the result.
        if (edgeNames == null)
            return new String [0];

        String [] sa = new String[edgeNames.size()];

        Enumeration enumm = edgeNames.elements();
        for (int i = 0; i < sa.length; i++)
            sa[i] = (String) enumm.nextElement();
        return sa;
    }


    /**
     * This color is used when the edge is set to be drawn. The default is Color.black.
     *
     * @param color Color
     */
    public void setColor(Color color)
    {
        this.color = color;
    }


    /**
     * getColor - Description
     *
     * @return Color
     */
    public Color getColor()
    {
        return color;
    }


    /**
     * getGraphPoints - Description
     *
     * @param forceLookup boolean
     * @return GraphPoint
     */
    public GraphPoint [] getGraphPoints(boolean forceLookup)
    {
        // The flag is ignored; the stored points are always returned.
        return getGraphPoints();
    }


    /**
     * getGraphPoints - Description
     *
     * @return GraphPoint
     */
    public GraphPoint [] getGraphPoints()
    {
        return graphPoints;
    }


    /**
     * setGraphPoints - Description
     *
     * @param graphPoints GraphPoint
     */
    public void setGraphPoints(GraphPoint [] graphPoints)
    {
        this.graphPoints = graphPoints;
    }


    /**
     * contains - Description
     *
     * @param gP GraphPoint
     * @return boolean
     */
    public boolean contains(GraphPoint gP)
    {
        // This never reports a point as on the edge, whatever points are stored.
        return false;
    }


    /**
     * The Graphable Object (user object) represented by this edge.
     *
     * @return Graphable
     */
    public Graphable getGraphableObject()
    {
        return userObject;
    }


    /**
     * Return a reference to all the GraphNode objects that are related
     * to this edge. This implementation returns null.
     *
     * @param visibleBoolean boolean
     * @param visibleString String
     * @throws Exception
     * @return GraphNode
     */
    public GraphNode [] getGraphNodes(boolean [] visibleBoolean, String [] visibleString)
    throws Exception
    {
        return null;
    }


    /**
     * getGraphNodesDirected - Description
     *
     * @param root RootedTree
     * @param levels int
     * @param vis_mode int
     * @param s String
     * @param s0 String
     * @param s1 String
     * @param s2 String
     * @throws Exception
     * @return GraphNode
     */
    public GraphNode [] getGraphNodesDirected(RootedTree root, int levels, int vis_mode, String s, String s0, String s1, String s2)
    throws Exception
    {
        return null;
    }


    /**
     * Return a reference to all the GraphEdge objects that are related
     * to this edge, which is the edge itself.
     *
     * @param visibleBoolean boolean
     * @param visibleString String
     * @throws Exception
     * @return GraphEdge
     */
    public GraphEdge [] getGraphEdges(boolean [] visibleBoolean, String [] visibleString)
    throws Exception
    {
        return new GraphEdge[]
            {
            this};
    }


    /**
     * Return a reference to all the GraphEdge objects that are related
     * to this edge, which is the edge itself.
     *
     * @param levels int
     * @param vis_mode int
     * @param s String
     * @param s0 String
     * @param s1 String
     * @param s2 String
     * @throws Exception
     */
    public GraphEdge [] getGraphEdgesDirected(int levels, int vis_mode, String s, String s0, String s1, String s2)
    throws Exception
    {
        return new GraphEdge[]
            {
            this};
    }


    /**
     * Is this graph viewable on the screen, ie to have it's icon
     * rendered on the GraphView. It is possible to set a graph object
     * to not be viewable, but still render the children which it
     * owns normally.
     *
     * @return boolean
     */
    public boolean isViewable()
    {
        return true;
    }


    /**
     * Returns the current description.
     * @return
     */
    public String getGraphableDescription()
    {
        // The user object's description takes precedence, then the edge names, and last the
        // from:to name.
        if (getGraphableObject() != null)
        {
            return getGraphableObject().getGraphableDescription();
        }
        else if (getEdgeNames().length > 0)
        {
            // The names are joined with ", ", e.g. ["a","b","c"] gives "a, b, c"; a single name is
            // returned alone.
            String []names = getEdgeNames();
            String desc = "";

            for (int i = 0; i < names.length - 1; i++)
            {
                desc += names[i] + ", ";
            }
            desc += names[names.length - 1];

            return desc;
        }
        else
        {
            return getName();
        }
    }


    /**
     * The String to be used for this graphs description. This is
     * usually used to set a default description for a graph. This
     * can be used for when you want every graph node to have a certain
     * description.
     *
     * @param key String
     */
    public void setGraphableDescription(String key)
    {}


    /**
     * getGraphText - Description
     *
     * @param count int
     * @throws Exception
     * @return String
     */
    public String getGraphText(int count)
    throws Exception
    {
        // With no user object there is no graph text, so an empty string is returned for every
        // count.
        if (getGraphableObject() == null)
            return "";
        return getGraphableObject().getGraphText(count);
    }


    /**
     * addGraphNodeAction - Description
     *
     * @param newNode GraphNode
     * @throws Exception
     * @return boolean
     */
    public boolean addGraphNodeAction(GraphNode newNode)
    throws Exception
    {
        return true;
    }


    /**
     * The action to be performed by a GraphEdge when it is adding
     * a GraphEdge object.
     *
     * @param newEdge GraphEdge
     * @throws Exception
     * @return boolean
     */
    public boolean addGraphEdgeAction(GraphEdge newEdge)
    throws Exception
    {
        // Adding is handed to the new edge's own user object, or else to the user object of its
        // source node; that one must then be non-null.
        if (newEdge.getGraphableObject() != null)
        {
            return (newEdge.getGraphableObject().addGraphEdgeAction(newEdge));
        }
        else
            return (newEdge.getNodeFrom().getGraphableObject().addGraphEdgeAction(
                newEdge));
    }


    /**
     * editGraphNodeContents - Description
     *
     * @param newNode GraphNode
     * @throws Exception
     * @return boolean
     */
    public boolean editGraphNodeContents(GraphNode newNode) throws Exception
    {
        return true;
    }


    /**
     * editGraphEdgeContents - Description
     *
     * @param newEdge GraphEdge
     * @throws Exception
     * @return boolean
     */
    public boolean editGraphEdgeContents(GraphEdge newEdge) throws Exception
    {
        // Needs a user object; with none set this throws NullPointerException.
        return (getGraphableObject().editGraphEdgeContents(newEdge));
    }


    /**
     * removeGraphNodeAction - Description
     *
     * @param remNode GraphNode
     * @throws Exception
     * @return boolean
     */
    public boolean removeGraphNodeAction(GraphNode remNode)
    throws Exception
    {
        return true;
    }


    /**
     * removeGraphEdgeAction - Description
     *
     * @param remEdge GraphEdge
     * @throws Exception
     * @return boolean
     */
    public boolean removeGraphEdgeAction(GraphEdge remEdge)
    throws Exception
    {
        // Removal is handed on in the same order as adding: the edge's user object first, then its
        // source node's user object.
        if (remEdge.getGraphableObject() != null)
            return (remEdge.getGraphableObject().removeGraphEdgeAction(remEdge));
        else
            return (remEdge.getNodeFrom().getGraphableObject().removeGraphEdgeAction(
                remEdge));
    }


    /**
     * setActionPerformed - Description
     *
     * @param paramBool boolean
     */
    public void setActionPerformed(boolean paramBool)
    {
        actionPerformed = paramBool;

        if (actionListeners != null)
        {
            // Listeners get an event whose source is the new flag value as a Boolean, with id 0
            // and no command string.
            actionListeners.actionPerformed(new ActionEvent(new Boolean(
                actionPerformed), 0, null));
        }
    }


    /**
     * getActionPerformed - Description
     *
     * @return boolean
     */
    public boolean getActionPerformed()
    {
        return actionPerformed;
    }


    /**
     * addActionListener - Description
     *
     * @param al ActionListener
     */
    public void addActionListener(ActionListener al)
    {
        // AWTEventMulticaster chains listeners into one field; adding to a null chain just gives
        // the listener itself.
        actionListeners = AWTEventMulticaster.add(actionListeners, al);
    }


    /**
     * removeActionListener - Description
     *
     * @param al ActionListener
     */
    public void removeActionListener(ActionListener al)
    {
        actionListeners = AWTEventMulticaster.remove(actionListeners, al);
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


    /**
     * getTransform - Description
     *
     * @return Transform
     */
    public Transform getTransform()
    {
        return null;
    }


    /**
     * getGraphableCopy - Description
     *
     * @return Graphable
     */
    public Graphable getGraphableCopy()
    {
        return null;
    }


    /**
     * copy - Description
     *
     * @return GraphEdge
     */
    public abstract GraphEdge copy();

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
    {}


    /**
     * onButtonDoubleClick - Description
     *
     * @param obj Graphable
     * @param comp Component
     * @param evt MouseEvent
     */
    public void onButtonDoubleClick(Graphable obj, Component comp, MouseEvent evt)
    {}


    /**
     * onButton3Selection - Description
     *
     * @param obj Graphable
     * @param comp Component
     * @param evt MouseEvent
     */
    public void onButton3Selection(Graphable obj, Component comp, MouseEvent evt)
    {}


    /**
     * setSelected - Description
     *
     * @param selected boolean
     */
    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }


    /**
     * getSelected - Description
     *
     * @return boolean
     */
    public boolean getSelected()
    {
        return selected;
    }


    /**
     * getCurrentComponent - Description
     *
     * @throws Exception
     * @return Component
     */
    public Component getCurrentComponent() throws Exception
    {
        return null;
    }

    /**
     * Only user object, end nodes, points and edge type are written; readExternal must read them
     * in exactly this order.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeObject(userObject);

        out.writeObject(nodeFrom);
        out.writeObject(nodeTo);
        out.writeObject(graphPoints);
        out.writeInt(edgeType);
    }

    /**
     * Name, labels, edge names, colour, direction and selection are not restored and keep their
     * field defaults.
     */
    public void readExternal(ObjectInput in) throws IOException,
        ClassNotFoundException
    {
        this.userObject = (Graphable) in.readObject();

        this.nodeFrom = (GraphNode) in.readObject();
        this.nodeTo = (GraphNode) in.readObject();
        this.graphPoints = (GraphPoint []) in.readObject();
        this.edgeType = in.readInt();
    }


}
