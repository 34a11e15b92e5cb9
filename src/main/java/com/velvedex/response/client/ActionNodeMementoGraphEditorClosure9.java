/*
 * Offers a command that adds a whole saved action tree, chosen by name, as a new node in the graph
 * the editor is currently showing. It refuses with a message when the editor has no current graph
 * model. Otherwise it opens a window listing the action tree names from ActionNodeMementoRoot,
 * with Add Action and Close buttons. Add Action loads the named tree, populates a separate graph
 * model from its root, merges that model's nodes and edges into the editor's model, selects the
 * new root, refits the canvas and hides the window.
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

class ActionNodeMementoGraphEditorClosure9 extends Command {
    private final ActionNodeMementoGraphEditor editor;

    ActionNodeMementoGraphEditorClosure9( final ActionNodeMementoGraphEditor editor ) {
        this.editor = editor;
    }

    public Image getImage() {
        return ORBClient.getImage( "ExistingOrgNode.gif", true );
    }

    public boolean doit( final Object obj ) throws Exception {
        // Nodes can only be added into an existing model, so the command shows a message and
        // returns false when there is none.
        if( editor.currGraphModel == null ) {
            final String s = "New Action Tree Must Be Created Before Adding Nodes";
            final MsgDialog msgDialog = new MsgDialog( AwtUtils.getJFrame( editor.getComponent() ), MsgDialog.BUTTONS_OK, MsgDialog.IMAGE_QUESTION, s, s );
            msgDialog.setVisible( true );
            return false;
        }
        final NCFrame mainFrame = new NCFrame( "Add Existing Action Node" );
        final NCSortedList disNodesList = new NCSortedList( 10, 30 );
        // The list is filled once per run from the server's action tree names, so trees saved
        // afterwards appear only the next time the command runs.
        disNodesList.setListData( ActionNodeMementoRoot.getActionTreeNamesServer(), false);
        final CmdButton selectButton = new CmdButton(new Command() {
            // Add Action is only available while a name is selected.
            public boolean canDoCommand() { if(disNodesList.getSelectedValue() != null) return true; return false;}

            public String getText() {
                                       return "Add Action";}

            public String getDescription() { return "Add Action"; }

            public String getStatusBefore() { return "Add Action ..."; }

            public String getStatusAfter() { return ""; }

            public BaseFrame[] getStatusFrames() { return new BaseFrame[]{Response.getPolicyManagerFrame()}; }


            public boolean doit(Object o) throws Exception
            {
               String actionTreeName = (String) disNodesList.getSelectedValue();
               // The selected name both loads the tree and, below, is passed to populate as the
               // tree name.
               ActionNodeMemento node = ActionNodeMementoRoot.loadActionTree(actionTreeName);
               Graphable[] roots = {node.getOrgNodeIdentifier().getGraphableObject()};
       
               DrawableGraphModel gm = ( DrawableGraphModel )GraphModelFactory.createGraphModel();
               boolean[] collapse = {editor.collapseSubtree, editor.branchView};
               String[] trees = {actionTreeName};

               // The populate rank limit and the disabled undirected check apply only to this
               // temporary model, not to the editor's model.
               gm.setMaxPopulateRank(1);
               gm.setCheckForUndirected(false);
               gm.populate( roots, true, collapse, trees);

               GraphNode[] gNodes = gm.getGraphNodes();
               // The first graph node is treated as the added root and gets the largest int rank
               // and order; at least one node must come back from populate.
               gNodes[0].setRank( Integer.MAX_VALUE );
               gNodes[0].setOrder( Integer.MAX_VALUE );
               
               // Merging copies this model's nodes and edges into the editor's model; the new root
               // is then selected and the canvas refitted before the window is hidden.
               editor.currGraphModel.addGraphNodesAndEdges( gNodes, gm.getGraphEdges() );
               editor.graphCanvas.setSelectedNode( new DrawableGraphNode[]{( DrawableGraphNode )gNodes[0]});
               editor.graphCanvas.fitToCanvas();
               mainFrame.setVisible( false );
               return true;
             }
       
        }
        );
       
        // The list's mouse handling is delegated to a separate listener class, which is given this
        // command and the Add Action button.
        disNodesList.addMouseListener( new ActionNodeMementoGraphEditorClosure11( this, selectButton ) );
       
       final CmdButton closeButton = new CmdButton( new Command()
                {
                  public String getText() {return "Close";}

                  public String getDescription() {return "Close window";}
                  // Close only hides the window; no tree is added.
                  public boolean doit( Object obj ) {
                      mainFrame.setVisible( false );
                      return true;
                   } //doit

                } ); //close button
       
        mainFrame.getContentPane().setLayout( new BorderLayout() );
        final Container buttonPanel = new ButtonPanel( 1 );
        buttonPanel.add( selectButton );
        buttonPanel.add( closeButton );
        // Add Action starts disabled because the list has no selection yet.
        selectButton.setEnabled( false);
        mainFrame.getContentPane().add( disNodesList, BorderLayout.CENTER);
        mainFrame.getContentPane().add( buttonPanel, BorderLayout.SOUTH );
        mainFrame.pack();
        mainFrame.setLocation( 100, 100);
        mainFrame.setVisible( true);
        // Returning true reports that the picker opened, not that a tree was added.
        return true;
    }


      public String getDescription() {
        return "Add An Existing Action Node";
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
