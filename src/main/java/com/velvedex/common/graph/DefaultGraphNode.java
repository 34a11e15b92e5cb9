/*
 * Wraps a Graphable user object and passes naming, text, image, key, description and
 * add/edit/remove node actions to the object returned by that user object's getGraphableObject.
 * When there is no such object, the getters fall back to fixed defaults. It also holds per-node
 * layout and UI state: a position created on first request, rank and order, selection and root
 * flags, and an owning GraphModel. Node actions store their outcome in actionPerformed, and
 * setActionPerformed also notifies listeners chained through AWTEventMulticaster. The node offers
 * itself as drag-and-drop data under a single DataFlavor, and externalization keeps only the user
 * object and the position.
 */
package com.velvedex.common.graph;

import com.velvedex.common.util.Debug;
import com.velvedex.response.common.RootedTree;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class DefaultGraphNode implements GraphNode, Externalizable
{
  /**
   * Externalizable needs this public no-arg constructor to recreate the node before readExternal
   * fills it.
   */
  public DefaultGraphNode()
  {
  }

  public
      DefaultGraphNode(Graphable userObject)
  {
    setUserObject(userObject);
  }

  /**
   * Most getters go through this object's getGraphableObject rather than using it directly, so a
   * non-null user object whose getGraphableObject returns null still produces the defaults.
   */
  Graphable userObject;
  GraphPoint graphPoint;
  GraphModel graphModel;
  /**
   * actionPerformed holds the result of the last add or remove node action, or the value passed to
   * setActionPerformed.
   */
  boolean actionPerformed, selected = false, rootNode = false;
  /**
   * Head of the multicaster chain, null while no listener is registered.
   */
  ActionListener actionListeners;
  /**
   * -1 marks rank and order as not yet assigned.
   */
  int rank = -1, order = -1;
  /**
   * The flavor's representation class is this class, looked up by name once and cached in
   * defaultGraphNodeClass.
   */
  public static DataFlavor flavor = new DataFlavor(DefaultGraphNode.defaultGraphNodeClass == null ?
      (DefaultGraphNode.defaultGraphNodeClass = loadClass("com.velvedex.common.graph.DefaultGraphNode")) : DefaultGraphNode.defaultGraphNodeClass, "Graph Node");
  static Class defaultGraphNodeClass;

  public void setUserObject(Graphable userObject)
  {
    this.userObject = userObject;
  }

  public GraphableIfc getGraphableIfcObject()
  {
    return null;
  }

  public Graphable getUserObject()
  {
    return userObject;
  }

  public void setGraphModel(GraphModel gm)
  {
    graphModel = gm;
  }

  public GraphModel getGraphModel()
  {
    return graphModel;
  }

  public String getName()
  {
    // Without a graphable object the name is a fixed placeholder, and toString returns the same
    // value.
    if (getGraphableObject() == null)
      return "no name";

    return getGraphableObject().getName();
  }

  public String getGraphText(int index)
      throws Exception
  {
    if (getGraphableObject() == null)
      return "";

    return getGraphableObject().getGraphText(index);
  }

  public String getImageName()
      throws Exception
  {
    if (getGraphableObject() == null)
	return null;

    return getGraphableObject().getImageName();
  }

  public String getGraphableKey()
  {
    if (getGraphableObject() == null)
      return "";

    return getGraphableObject().getGraphableKey();
  }

  public void setGraphableKey(String key)
  {}

  public void setRootNode(boolean rootNode)
  {
    this.rootNode = rootNode;
  }

  public boolean getRootNode()
  {
    return rootNode;
  }

  public GraphPoint getGraphPoint()
  {
    // The position is created on first request, so this getter never returns null.
    if (graphPoint == null)
      graphPoint = new GraphPoint();

    return graphPoint;
  }

  /**
   * The flag is ignored, so this behaves exactly like the no-argument form.
   */
  public GraphPoint getGraphPoint(boolean h)
  {
    return getGraphPoint();
  }

  public void setGraphPoint(GraphPoint gp)
  {
    graphPoint = gp;
  }

  /**
   * contains asks whether this node's point holds gp, and contained asks the reverse.
   */
  public boolean contains(GraphPoint gp)
  {
    return graphPoint.contains(gp);
  }

  public boolean contained(GraphPoint gp)
  {
    return gp.contains(graphPoint);
  }

  public Graphable getGraphableCopy()
  {
    return null;
  }

  public GraphNode copy()
  {
    Debug.println("DefaultGraphNode copy() not implemented!  Returning null");
    return null;
  }

  public GraphEdge createGraphEdge(GraphNode afrom)
  {
    Debug.println("DefaultGraphNode createGraphEdge(GraphNode gn) not implemented!  Returning null");
    return null;
  }

  public String toString()
  {
    return getName();
  }

  public Graphable getGraphableObject()
  {
    // A null user object gives null here, which sends every getter above to its default.
    if (userObject == null)
      return null;
    return userObject.getGraphableObject();
  }

  public GraphNode[] getGraphNodes(boolean[] isGraphRequestor, String[] vector)
      throws Exception
  {
    // By default, expansion yields only this node and no edges, whatever flags or filters are
    // passed.
    return new GraphNode[]
      {
          this};
  }

  public GraphEdge[] getGraphEdges(boolean[] isGraphRequestor, String[] vector)
      throws Exception
  {
    return null;
  }

  public GraphNode[] getGraphNodesDirected(RootedTree childTree, int levels, int index, String linkType, String property, String op, String value)
        throws Exception
  {
    return new GraphNode[]
        {
            this};
  }

  public GraphEdge[] getGraphEdgesDirected(int levels, int index, String linkType, String property, String op, String value)
        throws Exception
  {
    return null;
  }

  public boolean isViewable()
  {
    return true;
  }

  public String getGraphableDescription()
  {
    // Falls back to getName, so with no graphable object the description is "no name".
    if (getGraphableObject() != null)
      return getGraphableObject().getGraphableDescription();

    return getName();
  }

  public void setGraphableDescription(String desc)
  {}

  public boolean addGraphNodeAction(GraphNode gn)
      throws Exception
  {
    // Unlike the getters, this has no null fallback, so a graphable object must be present. The
    // result is stored without notifying listeners.
    actionPerformed = getGraphableObject().addGraphNodeAction(gn);
    return actionPerformed;
  }

  public boolean addGraphEdgeAction(GraphEdge ge)
      throws Exception
  {
    // Edge actions are accepted without being passed on.
    return true;
  }

  public boolean editGraphNodeContents(GraphNode gn)
      throws Exception
  {
    return getGraphableObject().editGraphNodeContents(gn);
  }

  public boolean editGraphEdgeContents(GraphEdge ge)
      throws Exception
  {
    return true;
  }

  public boolean removeGraphNodeAction(GraphNode gn)
      throws Exception
  {
    actionPerformed = getGraphableObject().removeGraphNodeAction(gn);
    return actionPerformed;
  }

  public boolean removeGraphEdgeAction(GraphEdge ge)
      throws Exception
  {
    return true;
  }

  public void setActionPerformed(boolean ap)
  {
    actionPerformed = ap;
    // Listeners get a Boolean holding the new flag as the event source, with id 0 and no command
    // string.
    if (actionListeners != null)
      actionListeners.actionPerformed(new ActionEvent(new Boolean(actionPerformed), 0, null));
  }

  public boolean getActionPerformed()
  {
    return actionPerformed;
  }

  public void addActionListener(ActionListener a)
  {
    // The multicaster returns the new chain head: adding to null gives the listener itself, and
    // removing the last listener gives null again.
    actionListeners = AWTEventMulticaster.add(actionListeners, a);
  }

  public void removeActionListener(ActionListener a)
  {
    actionListeners = AWTEventMulticaster.remove(actionListeners, a);
  }

  public String getBackgroundImageName()
  {
    return null;
  }

  public void onButton1Selection(Graphable userObject,
                                 Component invoker, MouseEvent e)
  {}

  public void onButtonDoubleClick(Graphable userObject,
                                  Component invoker, MouseEvent e)
  {}

  public void onButton3Selection(Graphable userObject,
                                 Component invoker, MouseEvent e)
  {}

  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }

  public boolean getSelected()
  {
    return selected;
  }

  public void setShape(int i)
  {}

  public DataFlavor[] getTransferDataFlavors()
  {
    return new DataFlavor[]
        {
            flavor};
  }

  public boolean isDataFlavorSupported(DataFlavor flavor)
  {

    // this.flavor names the static field, so only the node flavor matches.
    if (flavor.equals(this.flavor))
      return true;

    return false;
  }

  public java.lang.Object getTransferData(DataFlavor flavor)
      throws java.awt.datatransfer.UnsupportedFlavorException
  {
    if (flavor.equals(this.flavor))
    {
      // The payload is this node itself.
      return (Object) this;
    }
    else
      throw new UnsupportedFlavorException(flavor);
  }

  public void setRank(int rank)
  {
    this.rank = rank;
  }

  public int getRank()
  {
    return rank;
  }

  public void setOrder(int order)
  {
    this.order = order;
  }

  public int getOrder()
  {
    return order;
  }

  public Component getCurrentComponent()
      throws Exception
  {
    return null;
  }

  public void writeExternal(ObjectOutput out) throws IOException
  {
    // Model, rank, order, selection, root flag and listeners are not written, so a node read back
    // holds their field defaults.
    out.writeObject(userObject);
    out.writeObject(graphPoint);
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    // Reads must follow the same order as writeExternal.
    userObject = (Graphable)in.readObject();
    graphPoint = (GraphPoint)in.readObject();
  }

  /**
   * Turns a failed lookup into an Error so that it can be used inside a static field initializer.
   */
  static Class loadClass(String name)
  {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
