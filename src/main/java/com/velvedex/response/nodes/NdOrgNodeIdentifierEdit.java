/*
 * A tree node for one org node, held by its OrgNodeIdentifier, whose full OrgNodeMemento is
 * fetched through ORBClient only when needed. Expanding the node fetches the linked identifiers,
 * using either the current filter or the selected impact path, and adds one child per link. Each
 * child shares the same viewer, selectors, command context and edit button. View changes are
 * queued on the UI thread with AwtUtils. Selection loads the memento into the viewer. Edit, cut,
 * paste, new child and delete work through ORBClient, the system clipboard and EditorWindow.
 * getUpdatedNodeInTree changes the identifier in place and reloads the viewer when it is showing
 * this org node.
 */
package com.velvedex.response.nodes;

import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.CmdMenuItem;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.RefreshableViewer;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.tree.NodeInTree;
import com.velvedex.common.tree.Tree;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.response.client.AvailableCommandContext;
import com.velvedex.response.client.EditorWindow;
import com.velvedex.response.client.FilterSelector;
import com.velvedex.response.client.ImpactPathSelector;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.client.Response;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.memento.OrgNodeMemento;

import java.awt.Image;
import java.awt.datatransfer.Transferable;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class NdOrgNodeIdentifierEdit extends HierarchyBrowserContextHolder
{
    private OrgNodeIdentifier id;

    private boolean built = false;

    JPopupMenu jpm;

    /**
     * This constructor leaves editB null, so onSelection does not show any edit button for nodes
     * built with it.
     */
    public NdOrgNodeIdentifierEdit(Tree tree,
                                   OrgNodeIdentifier id,
                                   Viewer viewer,
                                   FilterSelector filterSelector,
                                   ImpactPathSelector impactPathSelector,
                                   AvailableCommandContext availableCommandContext)
    {

        setTree(tree);
        this.id = id;
        this.viewer = viewer;
        this.filterSelector = filterSelector;
        this.impactPathSelector = impactPathSelector;
        this.availableCommandContext = availableCommandContext;
    }

    public NdOrgNodeIdentifierEdit(Tree tree,
                               OrgNodeIdentifier id,
                               Viewer viewer,
                               FilterSelector filterSelector,
                               ImpactPathSelector impactPathSelector,
                               AvailableCommandContext availableCommandContext,
                               CmdButton editB)
    {
        this(tree, id, viewer, filterSelector, impactPathSelector, availableCommandContext);
        this.editB = editB;
    
    }

    /**
     * The identifier must be set. An empty or null name is shown as "No Name".
     */
    public String getText()
    {
        String s = getIdentifier().getName();
        if (s == null || s.length() == 0)
            s = "No Name";
        return s;
    }

    public String getClassName()
    {
        return "NdOrgNodeIdentifierEdit";
    }

    public Image getImage()
    {
        return getIdentifier().getImage();
    }

    public void setIdentifier(OrgNodeIdentifier id)
    {
        this.id = id;
    }

    public OrgNodeIdentifier getIdentifier()
    {
        return id;
    }

    public void shallowBuild() throws Exception
    {
        // Nodes of type "Action" are leaves. They are marked built without fetching links, so they
        // never get children.
        if (getIdentifier().getTypeName().equals("Action"))
        {
            setBuilt(true);
            return;
        }
    
        // Links are fetched only when a filter selector exists and its view-links state is on.
        // Otherwise the node is still sorted and marked built, but it gets no children.
        if (filterSelector != null  && filterSelector.getViewLinksState() == true)
        {
            
            String impactPathName = null;
            if (impactPathSelector != null)
                impactPathName = impactPathSelector.getCurrentImpactPathName();
            
            OrgNodeIdentifier[] linkIds = null;
            
            // A selected impact path takes priority. The current filter is used only when no
            // impact path name is set.
            if (impactPathName == null)
                linkIds = ORBClient.getLinksOf(getIdentifier(), filterSelector.getCurrentFilter());
            else
                linkIds = ORBClient.getLinksViaImpactPath(impactPathName, getIdentifier(), 99, 99);

            // The link array has to be non-null here, because there is no check before its length
            // is read.
            for (int i = 0, len = linkIds.length; i < len; i++)
            {
                OrgNodeIdentifier id = linkIds[i];
                final NodeInTree parent = getParent();
                // A link back to this node's own identifier is skipped, so a node never becomes
                // its own child.
                if (!id.equals(getIdentifier()))
                {
                    final NdOrgNodeIdentifierEdit nnit =
                        new NdOrgNodeIdentifierEdit(getTree(),
                                                    linkIds[i],
                                                    viewer,
                                                    filterSelector,
                                                    impactPathSelector,
                                                    availableCommandContext,
                                                    editB);
                    // skip the link that points back to the parent node
                    if (parent instanceof NdOrgNodeIdentifierEdit && ((NdOrgNodeIdentifierEdit) parent).getIdentifier().equals(id))
                        continue;

                    // The child goes into the model at once, but adding it to the view is queued
                    // on the UI thread. The final copy is what the anonymous Command captures.
                    addChild(nnit);
                    
                    final NdOrgNodeIdentifierEdit ni = nnit;
                    AwtUtils.invokeLater(new Command(){
                        
                        public boolean doit(Object parameter)
                        {
                            ni.shallowAddToView(NdOrgNodeIdentifierEdit.this);
                            return true;
                        }
                        
                    });
                    
                    
                }
            }
        }

        // currentFilter is set here but never read afterwards.
        String currentFilter = "";
        if (filterSelector != null)
            currentFilter = filterSelector.getCurrentFilter();
        
        // Sorting is queued after all of the child view additions for this build have been queued.
        AwtUtils.invokeLater(new Command(){
        
           public boolean doit(Object parameter)
           {
                   shallowSortInView();
                   return true;
           }
        
        });
       
        // The node is marked built before the queued view tasks have run.
        setBuilt(true);
    }

    public void shallowDelete() throws Exception
    {
        // Deleting removes the org node through ORBClient. Nothing here changes the tree itself.
        ORBClient.destroyOrgNode(getIdentifier());
    }

    /**
     * Selection enables the filter selector, which the root node disables, and then fetches the
     * full memento for the viewer.
     */
    public void onSelection() throws Exception
    {
        super.onSelection();

        if (filterSelector != null)
            filterSelector.setEnabled(true);

        if (viewer != null)
        {
            Response.status("Loading "+getIdentifier().getName(), Response.getDataManagerFrame());
            final OrgNodeMemento onm = ORBClient.getOrgNodeMemento(getIdentifier(), true);

            // If the fetch returns null, the exception is thrown before the status is cleared, so
            // the "Loading" message stays up.
            if (onm == null)
                throw new RespException("Could not retrieve OrgNode " + getIdentifier().getName());

            // invokeAndWait blocks until the viewer shows the memento. The memento is linked back
            // to this node, and the viewer component is laid out again and repainted.
            AwtUtils.invokeAndWait(new Command()
            {
                public boolean doit(Object parameter) throws Exception
                {
                    onm.setNodeInTree(NdOrgNodeIdentifierEdit.this);

                    viewer.setCurrentObject(onm);

                    viewer.getComponent().invalidate();
                    viewer.getComponent().validate();
                    viewer.getComponent().repaint();
                    
                    return true;
                }

            });
            Response.status("", Response.getDataManagerFrame());
            
        }
        // The edit button is made visible, and its parent has to be a JPanel for the revalidate to
        // work.
        if (editB != null)
        {
           editB.setVisible(true);
           ((JPanel) editB.getParent()).revalidate();
         }
    }

    /**
     * The popup is created and registered once, then reused. Each right-click empties it and fills
     * it only with the context's commands whose canDoCommand is true. A null context gives an
     * empty menu.
     */
    public void onRightSelection(int x, int y) throws Exception
    {
        if (jpm == null)
        {
            jpm = new JPopupMenu();
            view.setPopupInvoker(jpm);
            jpm.setFont(AwtUtils.netcoolFont);
        }
        jpm.removeAll();
        AvailableCommandContext ctx = getAvailableCommandContext();
        if (ctx != null)
        {
            Enumeration ac = ctx.enumerateAvailableCommands();
            for (; ac.hasMoreElements();)
            {
                Command gui = (Command) ac.nextElement();
                if (gui.canDoCommand())
                {

                    CmdMenuItem cmi = new CmdMenuItem(gui);
                    jpm.add(cmi);
                }
            }
        }
        jpm.pack();

        view.showPopupMenu(jpm, x, y);
    }

    /**
     * Override the default behaviour for Node.edit() ie. Edit Mode.
     * In this case we delegate the edit down to the Object that this
     * NdOrgNodeIdentifierEdit wraps.
     */
    public void edit() throws Exception
    {
        // The window title is the node's external reference. If a modal window with that title
        // already exists it is reused, so editing the same node twice brings up one window.
        OrgNodeMemento onm = ORBClient.getOrgNodeMemento(getIdentifier(), false);

        String title = onm.getOrgNodeIdentifier().getExternalReference();

        EditorWindow window = null;

        if (Response.modalWindowExists(title))
            window = (EditorWindow) Response.getModalWindow(title);
        else
            window = new EditorWindow(onm, title);

        window.setVisible(true);
    }

    // //////////////////////////
    // ++ Cut and Paste
    // //////////////////////////

    public void paste() throws Exception
    {
        AwtUtils.getToolkit();
        Transferable o = (Transferable) Response.getSystemClipboard().getContents(this);
        // The clipboard contents are read using the first data flavor of this node's own memento.
        // Only an OrgNodeMemento result is pasted.
        if (o.getTransferData(ORBClient.getOrgNodeMemento(getIdentifier(), false).getTransferDataFlavors()[0])
            instanceof OrgNodeMemento)
        {
            OrgNodeMemento onm = (OrgNodeMemento) o;
            // The pasted memento is first accepted through ORBClient. It is then added as a child
            // of this node, shown in the view and expanded there.
            ORBClient.acceptOrgNodeMemento(onm);

            NodeInTree tnnt = new NdOrgNodeIdentifierEdit(getTree(),
                                                      onm.getOrgNodeIdentifier(),
                                                      viewer,
                                                      filterSelector,
                                                      impactPathSelector,
                                                      availableCommandContext,
                                                      editB);

            // The node is marked built before the pasted child is added.
            setBuilt(true);
            addChild(tnnt);

            tnnt.shallowAddToView(this);

            tnnt.shallowExpandInView();
        }
    }

    /**
     * Cuts out everything ? no only the OrgNodeMemento that this Node
     * represents.
     */
    public void cut() throws Exception
    {
        AwtUtils.getToolkit();
        // Cutting puts this node's memento on the system clipboard, removes the node from its
        // parent and from the view, and then selects the parent. Nothing is deleted through
        // ORBClient here.
        Transferable o = ORBClient.getOrgNodeMemento(getIdentifier(), false);
        Response.getSystemClipboard().setContents(o, Response.getClipboardOwner());

        NodeInTree parent = getParent();
        parent.removeChild(this);
        shallowRemoveFromView();

        parent.selectInView();
    }

    // Adds a placeholder child and opens an editor window for a new OrgNode of this node's type
    public NodeInTree newChild() throws Exception
    {
        // The new memento is created from this node's type.
        OrgNodeMemento onm =
            ORBClient.getTypeMemento(getIdentifier().getTypeName()).instantiateOrgNodeMemento();

        // The placeholder is given this node's identifier as its Iconable, so it reads "New" plus
        // this node's name. The memento is linked to the placeholder, which
        // NdDummy.getUpdatedNodeInTree can later swap for a real node.
        NdDummy ndd = (NdDummy) addChild(new NdDummy(getTree(), getIdentifier(), this, getAvailableCommandContext()));
        onm.setNodeInTree(ndd);

        String title = onm.getName();

        EditorWindow window = null;

        // As in edit, an existing modal window with the memento's name is reused instead of
        // opening a second one.
        if (Response.modalWindowExists(title))
            window = (EditorWindow) Response.getModalWindow(title);
        else
            window = new EditorWindow(onm, title);

        window.setVisible(true);
        return ndd;
    }

    /**
     * The user object is the identifier. setUserObject ignores any value that is not an
     * OrgNodeIdentifier.
     */
    public Object getUserObject()
    {
        return getIdentifier();
    }

    public void setUserObject(Object o)
    {
        if (o instanceof OrgNodeIdentifier)
            setIdentifier((OrgNodeIdentifier) o);
    }

    public int methods()
    {
        return 1951;
    }

    public void rebuild() throws Exception
    {
        // The memento cache is cleared first, so that onSelection fetches fresh data. A
        // refreshable viewer is then refreshed before the rebuild passes to NodeInTree.
        ORBClient.invalidateOrgNodeMementoCache();
        onSelection();

        if (viewer instanceof com.velvedex.common.editor.RefreshableViewer)
            ((RefreshableViewer) viewer).refresh();

        super.rebuild();
    }

    public HierarchyBrowserContextHolder getUpdatedNodeInTree(final OrgNodeIdentifier oni)
    {
        // The identifier is swapped in place and the label is redrawn. The viewer is reloaded only
        // when it is showing a memento whose identifier equals the new one.
        id = oni;
        shallowUpdateView();
        try
        {
            if (viewer.getCurrentObject() instanceof OrgNodeMemento)
            {
                OrgNodeMemento onm = (OrgNodeMemento) viewer.getCurrentObject();
                if (onm.getOrgNodeIdentifier().equals(oni))
                {
                    AwtUtils.invokeAndWait(new Command()
                    {
                         public boolean doit(Object parameter) throws Exception
                         {
                             viewer.setCurrentObject(ORBClient.getOrgNodeMemento(oni, false));
                             viewer.getComponent().invalidate();
                             viewer.getComponent().validate();
                             viewer.getComponent().repaint();
                             
                             return true;
                            }
                       });
                    Response.status("", Response.getDataManagerFrame());
                }
            }
        }
        catch (Exception e)
        {
            // A failure while reloading is only printed. The node is still returned with its new
            // identifier.
            Debug.printStackTrace(e);
        }
        return this;
    }
}
