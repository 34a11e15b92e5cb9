/*
 * Offers a command, shown with the existing-node icon, that pulls an already stored disconnected
 * action node into the graph the editor is currently showing. Running it first checks that the
 * editor has a current graph model. It then opens a small window that lists disconnected node
 * names, with Add and Close buttons. The Add command fetches the chosen node, builds a separate
 * graph model rooted at it, merges that model's nodes and edges into the editor's model, selects
 * the new node, refits the canvas and hides the window. The inner commands reach the editor, the
 * list and the window through captured final locals.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.BaseFrame;
import com.velvedex.common.awt.NCFrame;
import com.velvedex.common.awt.NCSortedList;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.dialog.MsgDialog;
import com.velvedex.common.graph.DrawableGraphModel;
import com.velvedex.common.graph.DrawableGraphNode;
import com.velvedex.common.graph.GraphModelFactory;
import com.velvedex.common.graph.GraphNode;
import com.velvedex.common.graph.Graphable;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.response.memento.ActionNodeMemento;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ActionNodeMementoGraphEditorClosure13 extends Command {

    private final ActionNodeMementoGraphEditor editor;

    ActionNodeMementoGraphEditorClosure13( final ActionNodeMementoGraphEditor editor ) {
        this.editor = editor;
    }

    public Image getImage() {
        return ORBClient.getImage( "ExistingOrgNode.gif", true );
    }

    public boolean doit( final Object obj ) throws Exception {
        // With no current model there is nothing to merge into, so the user is told to create a
        // tree first and the command reports failure by returning false.
        if (
                editor.currGraphModel == null ) {
            final String s = "New Action Tree Must Be Created Before Adding Nodes";
            final MsgDialog msgDialog = new MsgDialog( AwtUtils.getJFrame( editor.getComponent() ), MsgDialog.BUTTONS_OK, MsgDialog.IMAGE_QUESTION, s, s );
            msgDialog.setVisible( true );
            return false;
        }
        // A new window and list are built on every run, and the list is filled only here, so the
        // names reflect the disconnected nodes at the moment the command runs.
        final NCFrame mainFrame = new NCFrame( "Add Existing Action Node" );
        final NCSortedList disNodesList = new NCSortedList( 10, 30 );
        disNodesList.setListData( ActionNodeMementoRoot.getAllDisconnectedNodeNames(), false);
        final CmdButton selectButton = new CmdButton(new Command() {
            // Add is only available while a list entry is selected.
            public boolean canDoCommand() { if(disNodesList.getSelectedValue() != null) return true; return false;}

            public String getText() {
                                       return "Add Disconnected Action";}

            public String getDescription() { return "Add Disconnected Action"; }

            public String getStatusBefore() { return "Add Disconnected Action ..."; }

            public String getStatusAfter() { return ""; }

            public BaseFrame[] getStatusFrames() { return new BaseFrame[]{Response.getPolicyManagerFrame()}; }
            public boolean doit(Object o) throws Exception
            {
               // List entries are node names, so the selection is cast to String and used to fetch
               // that node's memento.
               String actionTreeName = (String) disNodesList.getSelectedValue();
               ActionNodeMemento node = ORBClient.getActionNodeMemento( actionTreeName );
               Graphable[] roots = {node.getOrgNodeIdentifier().getGraphableObject()};
       
               // The node is laid out in its own model first, and only that model's nodes and
               // edges are handed to the editor's model below.
               DrawableGraphModel gm = (DrawableGraphModel)GraphModelFactory.createGraphModel();
               // The editor's collapse-subtree and branch-view flags, and the node's name, are
               // passed to populate as one-element arrays that match the single root.
               boolean[] collapse = {editor.collapseSubtree, editor.branchView};
               String[] trees = {node.getName()};

               gm.setMaxPopulateRank(1);
               gm.setCheckForUndirected(false);
               gm.populate( roots, true, collapse, trees);

               GraphNode[] gNodes = gm.getGraphNodes();
               // The first graph node is taken as the added root and given the largest int rank
               // and order; this relies on populate returning at least one node.
               gNodes[0].setRank(Integer.MAX_VALUE);
               gNodes[0].setOrder(Integer.MAX_VALUE);
               
               // After the merge the new root becomes the selection and the canvas is refitted,
               // then the picker window is hidden.
               editor.currGraphModel.addGraphNodesAndEdges( gNodes, gm.getGraphEdges() );
               editor.graphCanvas.setSelectedNode( new DrawableGraphNode[]{( DrawableGraphNode )gNodes[0]});
               editor.graphCanvas.fitToCanvas();

               mainFrame.setVisible( false );
               return true;
             }
       
        }
        );
       
        // Every click in the list calls publish on the Add command rather than calling its doit.
        disNodesList.addMouseListener( new MouseAdapter() { public void mouseClicked( MouseEvent e ) {selectButton.getCommand()
                                       .publish();}} );
       
       final CmdButton closeButton = new CmdButton( new Command()
                {
                  public String getText() {return "Close";}

                  public String getDescription() {return "Close window";}
                  // Close only hides the window and adds nothing.
                  public boolean doit( Object obj ) {
                      mainFrame.setVisible( false );
                      return true;
                   } //doit

                } ); //close button
       
        mainFrame.getContentPane().setLayout( new BorderLayout() );
        final Container buttonPanel = new ButtonPanel( 1 );
        buttonPanel.add( selectButton );
        buttonPanel.add( closeButton );
        // Add starts disabled because nothing is selected when the window opens.
        selectButton.setEnabled( false);
        mainFrame.getContentPane().add( disNodesList, BorderLayout.CENTER);
        mainFrame.getContentPane().add( buttonPanel, BorderLayout.SOUTH );
        mainFrame.pack();
        mainFrame.setLocation( 100, 100);
        mainFrame.setVisible( true);
        // True here only means the picker opened; any node is added later by the Add command.
        return true;
    }

      public String getDescription() {
        return "Add Existing Action Node";
    }

    public String getStatusBefore() {
        return "Add Existing Action Node ...";
    }

    public String getStatusAfter() {
        return "";
    }

    public BaseFrame[] getStatusFrames() {
        return new BaseFrame[]{Response.getPolicyManagerFrame()};
    }
}
