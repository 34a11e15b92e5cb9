/*
 * Adapts an OrgNodeMemento to the graph framework: it reports the memento's name, image, key and
 * viewability, builds the one graph node that stands for it and the edges leading from it, and
 * reacts to graph edits by calling the ORB client. Edges come either from a server impact-path
 * query, when an edge key is given, or from the memento's own links grouped by type, with repeated
 * node pairs merged into one multi-link edge. Adding a link edge records the link in the memento,
 * sends the whole memento to the server and stores the identifier it returns; removing a node
 * destroys it on the server. A right-click rebuilds the popup menu and its commands each time, so
 * buildOnButton3MenuItems must run before the command fields are read.
 */
package com.velvedex.response.memento;

import com.velvedex.common.command.CmdMenuItem;
import com.velvedex.common.command.Command;
import com.velvedex.common.dialog.MsgDialog;
import com.velvedex.common.graph.AbstractGraphAdapter;
import com.velvedex.common.graph.AbstractGraphModel;
import com.velvedex.common.graph.DrawableGraphModel;
import com.velvedex.common.graph.DrawableGraphEdge;
import com.velvedex.common.graph.DrawableGraphNode;
import com.velvedex.common.graph.GraphEdge;
import com.velvedex.common.graph.GraphEdgeFactory;
import com.velvedex.common.graph.GraphNode;
import com.velvedex.common.graph.GraphNodeFactory;
import com.velvedex.common.graph.Graphable;
import com.velvedex.common.graph.GraphableIfc;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.client.EditorWindow;
import com.velvedex.response.client.GraphCanvas;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.client.Response;
import com.velvedex.response.client.ViewerWindow;
import com.velvedex.response.client.WizardViewer;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;

import java.awt.Component;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds one memento plus popup state; the menu and command fields stay null until the first
 * right-click builds them.
 */
public class OrgNodeMementoGraphAdapter extends AbstractGraphAdapter {
  /**
   * The memento this adapter stands for; every accessor, editor and server call below reads from
   * it.
   */
  public OrgNodeMemento onm;
  /**
   * Popup menu rebuilt on each right-click; the commands hide it after they run.
   */
  protected javax.swing.JPopupMenu jpm;
  /**
   * Commands created together by buildOnButton3MenuItems, each closing over the Graphable and
   * component of that call.
   */
  protected com.velvedex.common.command.Command editorC, viewerC, deleteC,
      copyC, pasteC;

  public OrgNodeMementoGraphAdapter(OrgNodeMemento onm) {
    super();
    this.onm = onm;
  }

  public String getName() {
    return onm.getName();
  }

  public String getImageName()
      throws Exception {
    return onm.getImageName();
  }

  public GraphableIfc getGraphableIfcObject() {
    return onm;
  }

  /**
   * Joins type and name with a colon, so type Group and name Ops give Group:Ops; showEditor builds
   * the same form to find an open window.
   */
  public String getGraphableKey() {
    return onm.getTypeName() + ":" + onm.getName();
  }

  public String getGraphableDescription() {
    return onm.getName() + ": Type=" + onm.getTypeName();
  }

  public boolean isViewable() {
    // A hidden node is not viewable.
    return !onm.isHidden();
  }

  /**
   * Ignores both arguments and returns a single node that the factory builds from this adapter.
   */
  public GraphNode[] getGraphNodes(boolean []recurse, String []graphNodeKeys)
      throws Exception {
    DrawableGraphNode dgn = (DrawableGraphNode)GraphNodeFactory.createGraphNode(this);
    return( new GraphNode[] {dgn} );
  }

  /**
   * Fills a Vector of edges and copies it into an array at the end; recurse[1] gates all edge
   * work, so when it is false the result is an empty array.
   */
  public GraphEdge[] getGraphEdges(boolean []recurse, String []graphEdgeKeys)
      throws Exception {
    Vector graphEdges = new Vector();

    // With an edge key present, edges follow the server's impact path named by graphEdgeKeys[0];
    // only that first key is read.
    if( recurse[1] && graphEdgeKeys != null && graphEdgeKeys[0] != null )
    {
        OrgNodeIdentifier[] objects = new OrgNodeIdentifier[0];

        OrgNodeIdentifier[] onis = ORBClient.getLinksViaImpactPath(graphEdgeKeys[0], onm.getOrgNodeIdentifier(), 99, 99);
        for(int i = 0; i < onis.length; i++)
        {
            // Skips entries this memento reports as equal to itself.
            if( onm.equals( onis[i] ) )
                continue;

            // Each path edge gets a fresh node for this adapter and one for the identifier's
            // graphable object, and is typed PATH.
            GraphEdge connectEdge = GraphEdgeFactory.createGraphEdge( GraphNodeFactory.createGraphNode(this), GraphNodeFactory.createGraphNode( onis[i].getGraphableObject() ));
            connectEdge.setEdgeType( GraphEdge.PATH );
            graphEdges.addElement( connectEdge );
        }
    } else if( recurse[1] ) {
        // links between the same pair of nodes share a single edge
        Hashtable edgesByKey = new Hashtable();

        // A memento with no links yields no edges.
        if(onm.getNumLinks() > 0)
        {
            // Walks the links by link type, then by target within each type.
            for(Enumeration e = onm.enumerateLinkTypes();e.hasMoreElements();)
            {
                String linkType = (String)e.nextElement();
                OrgNodeIdentifier[] onis = onm.getLinkIdentifiersOfType(linkType);

                for(int i = 0;i < onis.length;i++)
                {
                    GraphNode fromNode = GraphNodeFactory.createGraphNode(this);
                    GraphNode toNode = GraphNodeFactory.createGraphNode(onis[i].getGraphableObject());

                    // Targets whose node reports itself not viewable get no edge.
                    if( !toNode.isViewable() )
                        continue;

                    // Key made of both nodes' string forms and both type names, so a second link
                    // to the same target, for example under another link type, yields the same
                    // key.
                    String edgeKey = fromNode + "#" + onm.getTypeName() + "#" + toNode + "#" + onis[i].getTypeName();

                    GraphEdge ge;
                    // A repeated key reuses the existing edge and upgrades it to MULTILINK, so it
                    // collects another name instead of a second edge being made.
                    if( edgesByKey.containsKey( edgeKey ) )
                    {
                        ge = (GraphEdge)edgesByKey.get( edgeKey );
                        ge.setEdgeType( GraphEdge.MULTILINK );
                    } else {
                        ge = GraphEdgeFactory.createGraphEdge( fromNode, toNode );
                        ge.setEdgeType( GraphEdge.LINK );
                    }

                    // When the link type differs from the target's type the link type is the
                    // label; otherwise the label is sourceType:targetType.
                    if( !linkType.equals( onis[i].getTypeName() ) )
                        ((DrawableGraphEdge)ge).addEdgeName(linkType);
                    else
                        ge.addEdgeName(onm.getTypeName() + ":" + onis[i].getTypeName() );

                    // Appended on each pass, merged edges included, then stored under its key so
                    // later links to the same pair find it.
                    graphEdges.addElement( ge );
                    edgesByKey.put( edgeKey, ge );
                }
            }
        }
    }

    // Copies the Vector through a sized enumeration into an array of exactly that size.
    SizedEnumerationIfc se = new SizedEnumeration(graphEdges.elements(), graphEdges.size());
    GraphEdge[] edges = new GraphEdge[se.size()];
    int i = 0;
    while( se.hasMoreElements() )
        edges[i++] = (GraphEdge)se.nextElement();
    return( edges );
  }


    /**
     * Acts only while this memento has no server identifier: opens an editor on the new node's
     * memento and, if that editor is Wizardable, a wizard over it. Returns false when the node
     * carries no memento or any step throws, true otherwise.
     */
    public
    boolean
    addGraphNodeAction( GraphNode graphNode )
        throws
            Exception
    {
        if( onm.getOrgNodeIdentifier() == null )
        {

            try
            {
                // This local onm is the new node's memento and hides the field inside the try
                // block.
                OrgNodeMemento onm = (OrgNodeMemento)graphNode.getGraphableObject();

                if( onm == null )
                    return( false );
                
                EditorWindow ew = new EditorWindow(onm, true, onm.getName(), onm.getTypeName()+":"+onm.getName());
                ew.setVisible(true);
                
                // The graph node is marked as acted on only when the editor window fires an action
                // event.
                ew.addActionListener( new ActionListener()
                {
                    public void actionPerformed(ActionEvent ae)
                    {
                        graphNode.setActionPerformed( true );
                    }                    
                });
                                
                if( ew.getEditor() instanceof com.velvedex.response.client.Wizardable )
                {
                    WizardViewer wiz = new WizardViewer(AwtUtils.getFrame(ew), (com.velvedex.response.client.Wizardable)ew.getEditor());
                    wiz.setVisible( true );
                }
                
            } catch ( Exception ex )
            {
                return( false );
            }
        }
        
        return( true );
    }
    
    /**
     * Only LINK edges touch the memento and the server; any other edge type goes straight to being
     * marked done with true.
     */
    public boolean addGraphEdgeAction( GraphEdge graphEdge )
        throws
            Exception
    {
        
        if( graphEdge.getEdgeType() == GraphEdge.LINK )
        {
            // The target's user object may be a full memento or only an identifier, and the link
            // is added from whichever it is.
            Graphable go = graphEdge.getNodeTo().getUserObject();

            OrgNodeMemento onms;
            try
            {
                onms = go instanceof OrgNodeMemento ? (OrgNodeMemento)go : null;

                // A target memento counts only once it has a server identifier.
                if( go instanceof OrgNodeMemento && onms.getOrgNodeIdentifier() != null )
                {
                    //*****************
                    //* it is an Orgnode
                    this.onm.addLinkIdentifier( onms.getOrgNodeIdentifier() );
                } else if( go instanceof OrgNodeIdentifier )
                {
                    //*****************
                    //* it is an identifier
                    this.onm.addLinkIdentifier( (OrgNodeIdentifier)go );
                }else {
                    //********************
                    //* Should not happen
                    return( false );
                }

                // Edges to an action, whether an ActionNodeMemento or an identifier typed Action,
                // are directed; all other links are undirected.
                if( go instanceof ActionNodeMemento || (go instanceof OrgNodeIdentifier && ((OrgNodeIdentifier)go).getTypeName().equals("Action")))
                  graphEdge.setIsUndirected( false );
                else
                  graphEdge.setIsUndirected( true );
                
                // After the link is added the whole memento is sent to the server, and the
                // identifier it returns replaces the stored one; any exception in this block
                // returns false without marking the edge.
                OrgNodeIdentifier oni = ORBClient.acceptOrgNodeMemento(this.onm);
                this.onm.setOrgNodeIdentifier( oni );
                
            } catch ( Exception ex )
            {
                return( false );
            }
        }
        
       // Reached for non-LINK edges and after a successful link.
       graphEdge.setActionPerformed( true ); 
       return( true );
    }

    /**
     * Only a memento already on the server is destroyed; one without an identifier is removed with
     * true and no server call.
     */
    public boolean removeGraphNodeAction( GraphNode graphNode )
        throws
            Exception
    {
        if( onm.getOrgNodeIdentifier() != null )
        {
            try
            {
                ORBClient.destroyOrgNode( onm.getOrgNodeIdentifier() );
            } catch ( Exception ex ) {
                // A failed destroy is logged and the removal is reported as failed.
                Debug.log("Unable to destroy OrgNode: " + onm.getOrgNodeIdentifier());
                return( false );
            }
        }
        return( true );
    }

    /**
     * Edge removal needs no server call and returns true.
     */
    public boolean removeGraphEdgeAction( GraphEdge graphEdge )
        throws
            Exception
    {
        return( true );
    }

    /**
     * Double-click opens the editor; errors are dropped so the mouse handler never throws.
     */
    public void
    onButtonDoubleClick(
        Graphable go,
        Component component,
        MouseEvent mouseEvent )
    {
        try
        {
            showEditor(go, component);
        } catch ( Exception ex )
        {
        }
    }

    /**
     * Rebuilds the menu for the clicked item and shows it at the click point.
     */
    public void
    onButton3Selection(
        Graphable go,
        Component component,
        MouseEvent mouseEvent )
    {
        buildOnButton3Menu( go, component );
        jpm.show( component, mouseEvent.getX(), mouseEvent.getY() );
    }


    /**
     * Adds Edit and Delete only where each command's canDoCommand allows.
     */
    public void buildOnButton3Menu(
      Graphable go,
      Component component
      )
    {
        buildOnButton3MenuItems(go, component);
        if(editorC.canDoCommand())
          jpm.add(new CmdMenuItem(editorC));
        if(deleteC.canDoCommand())
          jpm.add(new CmdMenuItem(deleteC));
    }


    /**
     * Replaces the popup and all five commands; each closes over go and component, so they act on
     * the item of the latest call.
     */
    public void buildOnButton3MenuItems(
      final Graphable go,
      final Component component
      )
    {
      jpm = new javax.swing.JPopupMenu();
      editorC = new Command()
      {
        public boolean doit( Object notUsed ) throws Exception
        {
          showEditor(go, component);
          jpm.setVisible( false );
          return( true );
        }
        public String getText()
        {
          return("Edit");
        }
        public String getDescription()
        {
          return("Edit Selected Element");
        }
      };
      deleteC = new Command()
      {
            public boolean canDoCommand()
            {
                try
                {
                    // Delete is offered only when this memento is not the data manager's current
                    // object, compared by reference; a lookup failure disables it.
                    if( Response.getDataManager().getCurrentObject() != onm )
                        return( true );
                    
                    return( false );
                } catch ( Exception ex ) {                
                    return( false );
                }
            }
        public boolean doit( Object notUsed ) throws Exception
        {
                // Treats the component as a GraphCanvas; removal runs only after the user answers
                // yes in the confirmation dialog.
                GraphCanvas gc = (GraphCanvas)component;
                AbstractGraphModel agm = gc.getGraph();
                MsgDialog md;
                 md = new MsgDialog(AwtUtils.getFrame(gc), MsgDialog.BUTTONS_YESNO, MsgDialog.IMAGE_QUESTION, "Delete", "Are you sure you want to delete "+go.getName()+"?");
                md.setVisible(true);

                if(md.getResult())
                {
                    // Removes the item as a node or an edge by its runtime type; anything else is
                    // left in place.
                    if(go instanceof GraphNode)
                        agm.removeGraphNode((GraphNode)go);
                    else if(go instanceof GraphEdge)
                        agm.removeGraphEdge((GraphEdge)go);
                }
                
                jpm.setVisible( false );
                return( true );
        }
        public String getText()
        {
          return("Delete");
        }
        public String getDescription()
        {
          return("Delete");
        }
        public String getStatusBefore()
        {
          return("Deleting Data Item");
        }
        public String getStatusAfter()
        {
          return("");
        }

      };
      viewerC = new Command()
      {
        public boolean doit( Object notUsed ) throws Exception
        {
          showViewer();
          jpm.setVisible( false );
          return( true );
        }
        public String getText()
        {
          return("View");
        }
        public String getDescription()
        {
          return("View Selected Element");
        }
      };
      copyC = new Command()
      {
            public boolean canDoCommand()
            {
                // Copy applies only to nodes.
                if(go instanceof GraphNode)
                  return( true );
                else
                  return( false );
            }
        public boolean doit( Object notUsed ) throws Exception
        {
            // The copy goes through the canvas's model, which must be a DrawableGraphModel.
            GraphCanvas gc = (GraphCanvas)component;
            AbstractGraphModel agm = gc.getGraph();
            ((DrawableGraphModel) agm).copy((GraphNode)go);
            return( true );
        }
        public String getText()
        {
          return("Shallow Copy");
        }
        public String getDescription()
        {
          return("Shallow Copy");
        }
      };
      pasteC = new Command()
      {
        public boolean canDoCommand()
        {
            try
            {
                GraphCanvas gc = (GraphCanvas)component;
                Clipboard cb = AwtUtils.getToolkit().getSystemClipboard();
            
                // Paste is enabled whenever the system clipboard holds any contents, whatever
                // their flavor; errors are printed and disable it.
                Transferable t = cb.getContents( gc.getGraph() );
                if(t != null)
                    return( true );
                else
                    return( false );
            }catch ( Exception ex ) {
              Debug.printStackTrace( ex );
            }
            
            return( false );
          
        }
        public boolean doit( Object notUsed ) throws Exception
        {
            // Pastes through the canvas's model, which must be a DrawableGraphModel.
            GraphCanvas gc = (GraphCanvas)component;
            AbstractGraphModel agm = gc.getGraph();
            ((DrawableGraphModel) agm).paste();
            return( true );
        }
        public String getText()
        {
          return("Paste");
        }
        public String getDescription()
        {
          return("Paste");
        }
      };

    }
    

    /**
     * Supplies the data manager's component to the edit methods below, which have none of their
     * own.
     */
    public
    Component
    getCurrentComponent()
        throws
            Exception
    {
        return( Response.getDataManager().getComponent() );
    }

    /**
     * Opens the editor and reports success; errors from showEditor propagate.
     */
    public boolean
    editGraphNodeContents(
        GraphNode gn
        )
            throws
                Exception
    {
        showEditor(gn, getCurrentComponent());
        return( true );
    }    

    public boolean 
    editGraphEdgeContents(
        GraphEdge ge )
            throws
                Exception
    {
        showEditor(ge, getCurrentComponent());
        return( true );
    }    

    /**
     * Opens at most one editor per type:name key by reusing a registered modal window; the title
     * reads "Edit name", or "name READ ONLY" when the memento is not writable, and any error is
     * rethrown as a RespException naming the memento.
     */
    public void showEditor(Graphable go, Component component)
      throws Exception
    {
        String title;
        
        try
        {
          if(onm == null)
            return;
          title = onm.getName();
          String key = onm.getTypeName()+":"+ onm.getName();
          title= "Edit "+onm.getName();

          if(!onm.canWrite())
          {
            title= onm.getName()+" READ ONLY";
          }

          /*
           *   we do not want two of the same thing popping up...
           */

           EditorWindow ew;
           if(Response.modalWindowExists(key))
           {
               ew = (EditorWindow)Response.getModalWindow(key);
           } else
             ew = new EditorWindow(onm, true, title, key);
          
          ew.setVisible(true);
        }catch (Exception e)
        {
          throw new RespException("Error opening "+onm.getName()+":\n"+e.getMessage());
        }
    }
    
    /**
     * Opens a new viewer on the memento on each call; errors are swallowed.
     */
    public void showViewer()
    {
        try
        {
          if(onm == null)
            return;
          ViewerWindow vw = new ViewerWindow(onm);
          vw.setVisible(true);
        }catch (Exception e)
        {
        }
    }
}
