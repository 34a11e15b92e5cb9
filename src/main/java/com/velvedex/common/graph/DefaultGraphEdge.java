/*
 * Models one edge between two graph nodes: its endpoints, bend points, labels, edge names, color,
 * type and selection and action state. Its name and keys are rebuilt from the endpoint nodes on
 * every call, so both endpoints must be set before those methods are used. Description, image and
 * edit requests go to the attached user object when one is set. Edge add and remove requests go to
 * the source node's object when the edge has no user object. Listeners are told when the action
 * flag changes, and a fixed subset of fields is externalized in a set order.
 */
package com.velvedex.common.graph;

import com.velvedex.common.util.Debug;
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

public class DefaultGraphEdge implements GraphEdge
{
	protected Graphable userObject;
	protected GraphNode nodeFrom;
	protected GraphNode nodeTo;
	protected GraphPoint graphPoints[] = null;
	protected Vector srcLabel;
	protected Vector destLabel;
	protected boolean actionPerformed = false;
	protected ActionListener actionListeners;
	protected boolean selected = false;
	protected String name = "no name";
	protected boolean undirected = false;
	protected boolean reversed = false;
	protected Color color = Color.black;
	protected int edgeType = LINK;
	protected String description = null;
	/**
	 * Distinct edge names in insertion order; stays null until the first addEdgeName call.
	 */
	protected Vector edgeNames;

	public DefaultGraphEdge()
	{
	}

	public DefaultGraphEdge(GraphNode from, GraphNode to, boolean undirected)
	{
		this.nodeFrom = from;
		this.nodeTo = to;
		this.undirected = undirected;
		// Both from and to must be non-null here, because createName reads each node's name.
		setName(createName());
		
	}

	public DefaultGraphEdge(GraphNode from, GraphNode to)
	{
		this(from, to, false);
	}

	/**
	 * Copies the other edge's endpoints, type, undirected flag and the graph point array reference
	 * it returns; labels, color and edge names are not copied.
	 */
	public DefaultGraphEdge(GraphEdge edge)
	{
	 
		setName(edge.getName());
		setNodeFrom(edge.getNodeFrom());
		setNodeTo(edge.getNodeTo());
		setEdgeType(edge.getEdgeType());
		graphPoints = edge.getGraphPoints();
		undirected = edge.isUndirected();
	}

	public GraphNode getNodeFrom()
	{
		return nodeFrom;
	}

	public GraphNode getNodeTo()
	{
		return nodeTo;
	}

	public void setNodeFrom(GraphNode from)
	{
		this.nodeFrom = from;
	}

	public void setNodeTo(GraphNode to)
	{
		this.nodeTo = to;
	}

	public void setUserObject(Graphable o)
	{
		userObject = o;
	}

	public Graphable getUserObject()
	{
		return userObject;
	}

	public GraphableIfc getGraphableIfcObject()
	{
		return null;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		// Derives the name from the current endpoints on each call, so a value passed to setName
		// does not change the result.
		return createName();
	}

	public String createName()
	{
		// Joins the endpoint names with a colon, so nodes "A" and "B" give "A:B".
		String fromName = nodeFrom.getName();
		String toName = nodeTo.getName();
		return fromName + ":" + toName;
	}

	public String getImageName() throws Exception
	{
		if (getGraphableObject() == null)
		{
			return null;
		}
		return getGraphableObject().getImageName();
	}

	public String getGraphableKey()
	{
		// Joins the endpoint keys in from-to order; for keys "A" and "B" this gives "A:B", while
		// getInvKey gives "B:A" for the same edge.
		String fromKey = nodeFrom.getGraphableKey();
		String toKey = nodeTo.getGraphableKey();
		return fromKey + ":" + toKey;
	}

	public void setGraphableKey(String key)
	{
	}

	public String getInvKey()
	{
		String fromKey = nodeFrom.getGraphableKey();
		String toKey = nodeTo.getGraphableKey();
		return toKey + ":" + fromKey;
	}

	public boolean isUndirected()
	{
		return undirected;
	}

	public void setIsUndirected(boolean undirected)
	{
		this.undirected = undirected;
	}

	/**
	 * Appends to two parallel vectors, so index i of srcLabel and index i of destLabel always form
	 * one pair.
	 */
	public void setLabel(String src, String dest)
	{
		if (srcLabel == null)
			srcLabel = new Vector();
		if (destLabel == null)
			destLabel = new Vector();
		srcLabel.addElement(src);
		destLabel.addElement(dest);
	}

	/**
	 * Valid only after setLabel has created the vectors.
	 */
	public Enumeration getSourceLabels()
	{
		return srcLabel.elements();
	}

	public Enumeration getDestinationLabels()
	{
		return destLabel.elements();
	}

	/** Tests to see if a given edge with a srcLabel and dstLabel already exists */
	public boolean containsLabel(String src, String dest)
	{
		if (srcLabel == null || destLabel == null)
			return false;

		// The first pass matches the pair as given: the pair "x","y" is found if some index holds
		// "x" as source and "y" as destination.
		Enumeration srcLabels = srcLabel.elements();
		for (int i = 0; i < srcLabel.size(); i++)
		{
			if (((String) srcLabels.nextElement()).equals(src))
			{
				if (destLabel.elementAt(i) == null)
					continue;
				else if (((String) destLabel.elementAt(i)).equals(dest))
				{
					return true;
				}
			}
		}

		// The second pass matches the swapped pair, so a stored pair "y","x" also makes
		// containsLabel("x","y") true.
		Enumeration destLabels = destLabel.elements();
		for (int i = 0; i < destLabel.size(); i++)
		{
			if (((String) destLabels.nextElement()).equals(src))
			{
				if (srcLabel.elementAt(i) == null)
					continue;
				else if (((String) srcLabel.elementAt(i)).equals(dest))
				{
					return true;
				}
			}
		}
		return false;
	}

	public boolean isReversed()
	{
		return reversed;
	}

	public void setIsReversed(boolean reversed)
	{
		this.reversed = reversed;
	}

	public int getEdgeType()
	{
		return edgeType;
	}

	public void setEdgeType(int edgeType)
	{
		this.edgeType = edgeType;
	}

	public void addEdgeName(String edgeName)
	{
		if (edgeNames == null)
		{
			edgeNames = new Vector();
		}
		// Duplicate names are ignored, so adding "a" twice leaves one entry.
		if (!edgeNames.contains(edgeName))
		{
			edgeNames.addElement(edgeName);
		}
	}

	public String[] getEdgeNames()
	{
		if (edgeNames == null)
		{
			return new String[0];
		}
		else
		{
			Enumeration names = edgeNames.elements();
			// Copies the names in insertion order into a new array; the result is empty, never
			// null, when no name was added.
			String[] namesArray = new String[edgeNames.size()];
			for (int i = 0; i < edgeNames.size(); i++)
			{
				namesArray[i] = (String) names.nextElement();
			}
			return namesArray;
		}
	}

	public void setColor(Color color)
	{
		this.color = color;
	}

	public Color getColor()
	{
		return color;
	}

	public GraphPoint[] getGraphPoints(boolean ewFormat)
	{
		// The format flag is ignored and the same array is returned.
		return getGraphPoints();
	}

	public GraphPoint[] getGraphPoints()
	{
		return graphPoints;
	}

	public void setGraphPoints(GraphPoint[] graphPoints)
	{
		this.graphPoints = graphPoints;
	}

	// ----------------- selectable --------------------------------------------
	public boolean contains(GraphPoint point)
	{
		return false;
	}

	public Graphable getGraphableObject()
	{
		return userObject;
	}

	public GraphNode[] getGraphNodes(boolean[] flags, String[] labels) throws Exception
	{
		return null;
	}

	public GraphNode[] getGraphNodesDirected(RootedTree st, int numLevels, int startLevel, String fromTime, String toTime,
			String udt, String domain) throws Exception
	{
		return null;
	}

	public GraphEdge[] getGraphEdges(boolean[] flags, String[] labels) throws Exception
	{
		// An edge reports itself as its own single edge.
		return new GraphEdge[]
		{ this };
	}

	public GraphEdge[] getGraphEdgesDirected(int numLevels, int startLevel, String fromTime, String toTime, String udt,
			String domain) throws Exception
	{
		return new GraphEdge[]
		{ this };
	}

	// ------------------ selectable ---------------------------------------------------

	public boolean isViewable()
	{
		return true;
	}

	public String getGraphableDescription()
	{
		// A user object's description takes priority over the edge names and the derived name.
		if (getGraphableObject() != null)
		{
			return getGraphableObject().getGraphableDescription();
		}
		else
		{
			if (getEdgeNames().length > 0)
			{
				String[] names = getEdgeNames();
				String edgeNameList = "";
				// Appends each name but the last with a trailing ", ", then adds the last, so "a",
				// "b" and "c" give "a, b, c".
				for (int i = 0; i < names.length - 1; i++)
				{
					edgeNameList += names[i] + ", ";
				}
				edgeNameList += names[names.length - 1];
				return edgeNameList;
			}
			else
			{
				return getName();
			}
		}
	}

	public void setGraphableDescription(String desc)
	{
	}

	public String getGraphText(int labelNumber) throws Exception
	{
		if (getGraphableObject() == null)
		{
			return "";
		}
		else
		{
			return getGraphableObject().getGraphText(labelNumber);
		}
	}

	public boolean addGraphNodeAction(GraphNode node) throws Exception
	{
		return true;
	}

	public boolean addGraphEdgeAction(GraphEdge edge) throws Exception
	{
		// Delegates to the edge's own user object first, or else to the graphable object of the
		// edge's source node.
		if (edge.getGraphableObject() != null)
			return edge.getGraphableObject().addGraphEdgeAction(edge);
		return edge.getNodeFrom().getGraphableObject().addGraphEdgeAction(edge);
	}

	public boolean editGraphNodeContents(GraphNode node) throws Exception
	{
		return true;
	}

	public boolean editGraphEdgeContents(GraphEdge edge) throws Exception
	{
		// Relies on this edge's user object being set.
		return getGraphableObject().editGraphEdgeContents(edge);
	}

	public boolean removeGraphNodeAction(GraphNode node) throws Exception
	{
		return true;
	}

	public boolean removeGraphEdgeAction(GraphEdge edge) throws Exception
	{
		if (edge.getGraphableObject() != null)
			return edge.getGraphableObject().removeGraphEdgeAction(edge);
		return edge.getNodeFrom().getGraphableObject().removeGraphEdgeAction(edge);
	}

	public void setActionPerformed(boolean flag)
	{
		actionPerformed = flag;
		// The event source is the new flag value wrapped as a Boolean, so listeners can read it
		// from the event.
		if (actionListeners != null)
			actionListeners.actionPerformed(new ActionEvent(new Boolean(actionPerformed), 0, null));
	}

	public boolean getActionPerformed()
	{
		return actionPerformed;
	}

	public void addActionListener(ActionListener listener)
	{
		// AWTEventMulticaster chains listeners into one reference, so one actionPerformed call
		// reaches every registered listener.
		actionListeners = AWTEventMulticaster.add(actionListeners, listener);
	}

	public void removeActionListener(ActionListener listener)
	{
		actionListeners = AWTEventMulticaster.remove(actionListeners, listener);
	}

	public String getBackgroundImageName()
	{
		return null;
	}

	public Transform getTransform()
	{
		return null;
	}

	public Graphable getGraphableCopy()
	{
		return null;
	}

	public GraphEdge copy()
	{
		Debug.println("DefaultGraphEdge copy() not implemented!  Returning null");
		return null;
	}

	// ----------- Selectable Interface ------------------ //

	public void onButton1Selection(Graphable parent, Component component, MouseEvent event)
	{
	}

	public void onButtonDoubleClick(Graphable parent, Component component, MouseEvent event)
	{
	}

	public void onButton3Selection(Graphable parent, Component component, MouseEvent event)
	{
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public boolean getSelected()
	{
		return selected;
	}

	// ---------------------- selectable -----------------------------------------------------------------

	public Component getCurrentComponent() throws Exception
	{
		return null;
	}

	// ---------- Externalizable Interface ------------------- //
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Writes the user object, both endpoints, the point array and the edge type in this order;
		// readExternal must read them in the same order, and fields not written here keep their
		// defaults after reading.
		out.writeObject(userObject);
		out.writeObject(nodeFrom);
		out.writeObject(nodeTo);
		out.writeObject(graphPoints);
		out.writeInt(edgeType);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		userObject = (Graphable) in.readObject();
		nodeFrom = (GraphNode) in.readObject();
		nodeTo = (GraphNode) in.readObject();
		graphPoints = (GraphPoint[]) in.readObject();
		edgeType = in.readInt();
	}

}
