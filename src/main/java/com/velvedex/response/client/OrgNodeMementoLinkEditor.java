package com.velvedex.response.client;

import com.velvedex.common.awt.NCChoice;
import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.tree.NodeInTree;
import com.velvedex.common.tree.Tree;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Subscriber;
import com.velvedex.common.util.Utils;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespError;
import com.velvedex.response.common.Util;
import com.velvedex.response.memento.OrgNodeMemento;
import com.velvedex.response.nodes.NdOrgNodeIdentifierEdit;
import com.velvedex.response.nodes.NdOrgNodeMementoRoot;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Provides an editing interface for adding links between OrgNodes
 * 
 */
public class OrgNodeMementoLinkEditor implements Editor, AvailableCommandContext, FocusListener {
    /**
     * An allocated <B>OrgNodeMementoLinkViewer</B> which handles operations relating
     * to viewed links
     */
    OrgNodeMementoLinkViewer linkViewer;

    /**
     * An allocated <B>ButtonPanel</B> which serves as this component's visible object
     */
    ButtonPanel bp;

    /**
     * A NetCool group box which holds a linkable object tree 
     * an the link viewer
     */
    NCGroupBox ncg;

    /**
     * A <B>Tree</B> which presents a list of linkable objects
     */
    Tree linkTree;

    /**
     * An <B>NCChoice</B> object to allow a user to select the type of
     * link to be created to an object in the class hierarchy
     */
    NCChoice linkTypeSelector;

    /**
     * The currently selected OrgNodeMemento
     */
    OrgNodeMemento current;

    /**
     * An allocated <B>FilterSelector</B> which will allow the user to
     * select a filter on the GraphViewer's output
     */
    FilterSelector filterSelector;

    /**
     * An allocated <B>ImpactPathSelector</B> which allows the user to select
     * the path and depth values for an impact (and root cause) graph
     */
    ImpactPathSelector impactPathSelector;

    /**
     * <B>Button</B> action to add a new link 
     */
    CmdButton addLinkB;

    /**
     * <B>Button</B> action to remove selected link
     */
    CmdButton removeLinkB;

    /**
     * the link type most recently added or removed
     */
    String lastLink = null;

    /**
     * true if this component is displayed and will receive a <B>FocusEvent.FOCUS_GAINED</B> event if the user
     * clicks on the component
     */
    boolean focusGained = false;

    /**
     * true if the current object's link types have been loaded (if true, this means we dont have to
     * reload them just because the current object has changend)
     */
    boolean showingCurrent = false;

    /**
     * Constructs the object
     */
    public OrgNodeMementoLinkEditor() throws Exception {
        linkViewer = new OrgNodeMementoLinkViewer();
        filterSelector = new FilterSelector();

        //constructs the tree containing linkable objects
        linkTree = new Tree();

        //provide the root node with FilterSelector, and ImpactPathSelector
        NdOrgNodeMementoRoot tempRoot = new NdOrgNodeMementoRoot(linkTree,
                filterSelector, impactPathSelector, this);
        tempRoot.deepAddToView(null);
        tempRoot.shallowBuild(true);
        tempRoot.shallowExpandInView();
        linkTree.addBuiltTree(tempRoot);

        //construct the NcChoice for the possible link types for an object
        linkTypeSelector = new NCChoice();

        LinePanel p = new LinePanel();
        p.add(new NCLabel("Linkable Objects"), false);
        p.add(new NCLabel(""));
        p.add(new NCLabel("Currently Linked Objects"), true);
        p.add(linkTree.getViewComponent(), 1, 1, false);

        LinePanel linebuttons = new LinePanel(LinePanel.VERTICAL);

        // Enabled only while the tree selection is an NdOrgNodeIdentifierEdit, which the cast in
        // selectedNode relies on. A null link type is passed through if nothing is selected in the
        // choice.
        addLinkB = new CmdButton(new Command() {
            public boolean doit(Object obj) throws Exception {
                String linkType = (String) linkTypeSelector.getSelectedItem();
                OrgNodeIdentifier selected = selectedNode();

                //let ONM know about the new link
                current.addLinkIdentifier(selected, linkType);

                //inform the link viewer
                linkViewer.addSelectedType(selectedNode(), linkType);

                lastLink = linkType;
                return true;
            }

            public String getText() {
                return "Add ->";
            }
        });

        //add the "Add" button
        linebuttons.add(addLinkB);
        addLinkB.setEnabled(false);

        removeLinkB = new CmdButton(new Command() {
            public boolean doit(Object obj) throws Exception {
                //get the selected rows
                int[] rows = linkViewer.getSelectedRows();

                // Rows are removed from the highest index down, so removing a row does not shift
                // the indexes of rows still to be processed. This assumes getSelectedRows returns
                // them in ascending order.
                for (int i = rows.length - 1; i >= 0; i--) {
                    //get the selected OrgNodeIdentifier
                    OrgNodeIdentifier oni = linkViewer
                            .getOrgNodeIdentifierForRow(rows[i]);
                    String type = linkViewer.getTypeForRow(rows[i]);

                    //remove from ONM
                    current.removeLinkIdentifier(oni, type);

                    //remove from linkViewer
                    linkViewer.removeRow(rows[i]);
                    // The last type removed is what loadLinkTypes tries to pre-select next time.
                    lastLink = type;
                }

                return true;
            }

            public String getText() {
                return "<- Remove";
            }
        });
        removeLinkB.setEnabled(false);

        linebuttons.add(removeLinkB);

        linebuttons.add(new NCLabel("Link Type:"));
        linebuttons.add(linkTypeSelector);

        p.add(linebuttons);

        Component gviewer = linkViewer.getComponent();

        //Let the line panel make room in its constraints for the viewer
        //by setting its pref. size to 200x200
        ((JComponent) gviewer).setPreferredSize(new Dimension(200, 200));

        p.add(gviewer, true);

        linkViewer.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent lse) {
                // The index range of a change event only says which rows changed, not that
                // anything is still selected, so Remove can stay enabled after the selection is
                // cleared.
                if (lse.getFirstIndex() > -1 && lse.getLastIndex() > -1) {
                    removeLinkB.setEnabled(true);
                } else {
                    removeLinkB.setEnabled(false);
                }
            }
        });

        linkTree.addSubscriber(new Subscriber() {
            public void update(Object src, Object o) {
                if (o instanceof NdOrgNodeIdentifierEdit) {
                    addLinkB.setEnabled(true);
                    removeLinkB.setEnabled(false);
                    // Clears the viewer selection so that only one of Add and Remove is active at
                    // a time.
                    linkViewer.clearSelection();

                    try {
                        loadLinkTypes();
                    } catch (Exception e) {
                        Response.catchException(e, addLinkB);
                    }
                } else {
                    addLinkB.setEnabled(false);
                    removeLinkB.setEnabled(false);
                }
            }
        });

        ncg = new NCGroupBox("Link Editor");
        ncg.add(p);
    }

    public Enumeration enumerateAvailableCommands() {
        return Util.getEmptyEnumeration();
    }

    /**
     * A method to load all link type Strings associated with the current object
     * into the link type selector
     */
    public void loadLinkTypes() throws Exception {
        String typeName = null;
        String[] availLinkTypes;
        Vector types = new Vector();
        String hint = null;

        try {
            //get the current OrgNodeMemento's type
            typeName = current.getTypeIdentifier().getName();
        } catch (Exception ex) {
            Debug.println(new StringBuffer(
                    "RESP ERROR: Current OrgNodeMemento does not have an Associated Type Identifier.  Name/class: ")
                    .append(current).append(" ").append(current.getClass())
                    .toString());
            throw new RespError(ex);
        }

        NodeInTree selectedNode = linkTree.getSelectedNode();

        // If the tree selection is not an identifier node, the choice is left unchanged, types
        // stays empty and hint stays null.
        if (selectedNode instanceof NdOrgNodeIdentifierEdit) {
            NdOrgNodeIdentifierEdit ndonie = (NdOrgNodeIdentifierEdit) selectedNode;
            hint = ndonie.getIdentifier().getTypeName();

            //get the link type names available between the two types
            availLinkTypes = ORBClient.getAvailableLinkTypeNames(typeName,
                    hint);
            Utils.arrayToVector(availLinkTypes, types);

            //remove all items from the combo box
            linkTypeSelector.removeAllItems();

            // The target's type name is placed first, ahead of the named link types, and serves as
            // the default selection.
            if (hint != null)
                //prepend the object type of the objects being linked to
                linkTypeSelector.addItem(hint);

            for (Enumeration en = types.elements(); en.hasMoreElements();) {
                //add each link type to the combo box
                linkTypeSelector.addItem(en.nextElement().toString());
            }
        }

        // The last used link type is kept across objects only if it is valid for the new pair of
        // types.
        if ((lastLink != null) && types.contains(lastLink)) {
            linkTypeSelector.select(lastLink);
        } else {
            linkTypeSelector.select(hint);
        }
    }

    /**
     * Loads the link types for the current object if not yet shown, and
     * passes the event on to the link viewer.
     * 
     * @see #setCurrentObject
     */
    public void focusGained(FocusEvent e) {
        focusGained = true;

        if (!showingCurrent) {
            try {
                showCurrent();
            } catch (Exception ex) {
                Response.catchException(ex);
            }
        }
        // Focus is always forwarded, so the viewer keeps its own flags in step.
        linkViewer.focusGained(e);
    }

    public void focusLost(FocusEvent e) {
        focusGained = false;
        linkViewer.focusLost(e);
    }

    /**
     * The editor and the viewer both receive the new object. The editor only reloads link types
     * when it has focus.
     */
    public boolean setCurrentObject(Object obj) throws Exception {
        current = (OrgNodeMemento) obj;
        showingCurrent = false;

        if (focusGained)
            showCurrent();

        linkViewer.setCurrentObject(obj);
        return true;
    }

    private void showCurrent() throws Exception {
        loadLinkTypes();
        showingCurrent = true;
    }

    public String getName() {
        return "OrgNodeMementoLinkEditor";
    }

    public String getHelpMap() {
        return "interface.data.window.link";
    }

    public void read() throws Exception {
        loadLinkTypes();
    }

    public Component getComponent() throws Exception {
        if (bp == null) {
            bp = new ButtonPanel();
            bp.add(ncg);
        }

        return bp;
    }

    // Helper functions.
    OrgNodeIdentifier selectedNode() {
        // The cast throws ClassCastException unless an NdOrgNodeIdentifierEdit is selected, and a
        // NullPointerException if nothing is selected.
        return ((NdOrgNodeIdentifierEdit) linkTree.getSelectedNode())
                .getIdentifier();
    }

    public Object getCurrentObject() {
        return current;
    }
}
