/*
 * A tree node that wraps one ActionNodeMemento and grows children by following that memento's
 * decision branches to the next action nodes. Every instance registers itself in a static map
 * keyed by its memento. shallowBuild checks that map so each memento gets only one node, even when
 * several branches reach the same action. Because the map is never emptied on its own, clearCache
 * has to be called before a fresh tree is built. Selecting the node pushes the memento into the
 * shared viewer, and edit opens the memento's own editor in a separate frame.
 */
package com.velvedex.response.nodes;

import com.velvedex.common.awt.BaseFrame;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.tree.NodeInTree;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.memento.ActionDecisionBranchMemento;
import com.velvedex.response.memento.ActionNodeMemento;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JPopupMenu;

public class NdActionNodeMemento extends NodeInTree
{
    private ActionNodeMemento actionNode;

    private boolean built = false;

    protected Viewer viewer;

    JPopupMenu jpm;

    /**
     * The map is shared by every instance across all trees. It maps an ActionNodeMemento to the
     * node created for it and keeps its entries until clearCache runs.
     */
    static Hashtable anmToNitCache = new Hashtable();

    public static void clearCache()
    {
        anmToNitCache.clear();
    }

    public NdActionNodeMemento(ActionNodeMemento actionNode, Viewer viewer)
    {
        this.actionNode = actionNode;
        this.viewer = viewer;

        // The node registers itself during construction, so a branch that leads back to this
        // memento, such as a loop, finds it already mapped and adds no child.
        anmToNitCache.put(actionNode, this);
    }

    public Viewer getViewer()
    {
        return viewer;
    }

    public String getText()
    {
        String s = actionNode.getName();
        if (s == null || s.length() == 0)
            s = "No Name";

        return s;
    }

    public String getClassName()
    {
        return "NdActionNodeMemento";
    }

    public Image getImage()
    {
        return ORBClient.getImage(actionNode.getImageName());
    }

    public ActionNodeMemento getActionNodeMemento()
    {
        return actionNode;
    }

    public void onExpansion() throws Exception
    {
        if (!isBuilt())
            shallowBuild();
    }

    public void shallowBuild() throws Exception
    {
        // Each branch names at most one next action. A null next action is skipped.
        for (Enumeration e = actionNode.enumerateBranches(); e.hasMoreElements();)
        {
            ActionDecisionBranchMemento adbm = (ActionDecisionBranchMemento) e.nextElement();
            ActionNodeMemento anm = adbm.getNextActionNodeMemento();

            // Example: if branches A and B both lead to memento X, the node for X is created and
            // added under A. For B the cache lookup hits, so nothing is added, and X appears once
            // in the tree.
            NodeInTree nit = anm == null ? null : (NdActionNodeMemento) anmToNitCache.get(anm);
            if (nit == null && anm != null)
            {
                nit = new NdActionNodeMemento(anm, viewer);
                addChild(nit);
                nit.shallowAddToView(this);

                anmToNitCache.put(anm, nit);
            }
        }
        // Marking the node built makes later calls to onExpansion skip rebuilding, so the children
        // are added only once.
        setBuilt(true);
    }

    public void shallowDelete() throws Exception
    {}

    /**
     *
     * Overrides the default behaviour, placing this ActionNodeMemento in the viewer on selection !
     */
    public synchronized void onSelection() throws Exception
    {
        super.onSelection();

        if (viewer != null)
        {
            viewer.setCurrentObject(actionNode);
        }
    }

    /**
     * Override the default behaviour for Node.edit() ie. Edit Mode.
     * In this case we delegate the edit down to the Object that this
     * NdActionNodeMemento wraps.
    */
    public void edit() throws Exception
    {
        // The local viewer hides the field. Editing uses the memento's own editor from its UI
        // factory, not the tree's viewer.
        Viewer viewer = actionNode.getUIFactory().getEditor();
        viewer.setCurrentObject(actionNode);
        Component c = viewer.getComponent();

        final BaseFrame frame = new BaseFrame(actionNode.getName(), false, false, false);
        // Closing the window disposes the frame. Nothing else reacts to the close.
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                frame.dispose();
            }
        });
        frame.setIconImage(AwtUtils.getImage("muse_m.gif"));
        frame.getContentPane().add(c, "Center");
        frame.pack();
        frame.setLocation(100, 100);
        frame.setVisible(true);
    }

    public int methods()
    {
        return 408;
    }

}
