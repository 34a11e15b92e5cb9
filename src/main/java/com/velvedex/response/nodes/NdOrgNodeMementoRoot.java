/*
 * The root of the org node tree. Building it asks ORBClient for the type identifiers and adds one
 * NdOrgNodeType child per type, each given the same viewer, selectors, command context and edit
 * button, and then sorts the children in the view. Selecting the root clears the viewer, disables
 * the filter selector and hides the edit button, which NdOrgNodeIdentifierEdit's onSelection
 * undoes. rebuild clears the type cache before rebuilding, and a right-click shows a popup with a
 * header followed by the commands that can run.
 */
package com.velvedex.response.nodes;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.CmdMenuItem;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.tree.NodeInTree;
import com.velvedex.common.tree.Tree;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.response.client.AvailableCommandContext;
import com.velvedex.response.client.FilterSelector;
import com.velvedex.response.client.ImpactPathSelector;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.common.TypeIdentifier;

import java.awt.Image;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

public class NdOrgNodeMementoRoot extends NodeInTree
{

    private JPopupMenu jpm;
    private Viewer viewer;
    private FilterSelector filterSelector;
    private ImpactPathSelector impactPathSelector;
    private AvailableCommandContext availableCommandContext;
    private CmdButton editB = null;

    /**
     * This constructor leaves the viewer and the edit button null, so selection skips the viewer
     * and button steps.
     */
    public NdOrgNodeMementoRoot(Tree model, FilterSelector filterSelector,
                                ImpactPathSelector impactPathSelector,
                                AvailableCommandContext availableCommandContext)
    {
        setTree(model);

        this.filterSelector = filterSelector;
        this.impactPathSelector = impactPathSelector;
        this.availableCommandContext = availableCommandContext;
    }

    public NdOrgNodeMementoRoot(Tree model,
                                Viewer viewer,
                                FilterSelector filterSelector,
                                ImpactPathSelector impactPathSelector,
                                AvailableCommandContext availableCommandContext)
    {
        setTree(model);
        this.viewer = viewer;
        this.filterSelector = filterSelector;
        this.impactPathSelector = impactPathSelector;
        this.availableCommandContext = availableCommandContext;
    }

    /**
     * This constructor delegates to the five-argument one and then adds the edit button that is
     * passed down to every type node.
     */
    public NdOrgNodeMementoRoot(Tree tree,
                                Viewer viewer,
                                FilterSelector filterSelector,
                                ImpactPathSelector impactPathSelector,
                                AvailableCommandContext availableCommandContext,
                                CmdButton editB)
    {
        this(tree, viewer, filterSelector,
             impactPathSelector,
             availableCommandContext);
        this.editB = editB;

    }

    public String getText()
    {
        return "Root";
    }

    public String getClassName()
    {
        return "NdOrgNodeMementoRoot";
    }

    public Image getImage()
    {
        return ORBClient.getImage("universe.gif");
    }

    public void shallowBuild() throws Exception
    {
        // A plain build leaves out hidden types. Call shallowBuild(true) to include them.
        shallowBuild(false);
    }

    public void shallowBuild(boolean includeHidden) throws Exception
    {
        TypeIdentifier onis[] = ORBClient.getTypeIdentifiers(includeHidden);
        for (int i = 0, len = onis.length; i < len; i++)
        {
            NodeInTree top =
                new NdOrgNodeType(getTree(),
                                  onis[i],
                                  viewer, filterSelector,
                                  impactPathSelector,
                                  availableCommandContext,
                                  editB);
            addChild(top);
            // Each type node is added to the view together with its subtree, not only as a single
            // row.
            top.deepAddToView(this);
        }

        // The node is marked built before sorting, so the children stay even if the sort fails.
        setBuilt(true);

        shallowSortInView();
    }

    /**
     *
     * Rebuilds the tree from the root
     */
    public void rebuild() throws Exception
    {
        // The type identifier cache is cleared before the rebuild, so the new type nodes come from
        // a fresh list instead of cached data.
        ORBClient.invalidateTypeIdentifierCache();

        onSelection();
        super.rebuild();
    }

    /**
     * Selecting the root leaves nothing to show or edit, so the viewer is emptied, filtering is
     * turned off and the edit button is hidden.
     */
    public void onSelection() throws Exception
    {
        super.onSelection();

        if (filterSelector != null)
            filterSelector.setEnabled(false);

        if (viewer != null)
            viewer.setCurrentObject(null);

        if (editB != null)
            editB.setVisible(false);

    }

    /**
     * The popup is created and registered once, then reused and refilled on each right-click. It
     * starts with a header label showing the root image, then a separator. The context is read
     * without a null check.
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

        JLabel label = new NCLabel("OrgNode Root");
        label.setIcon(new ImageIcon(getImage()));
        jpm.add(label);

        jpm.addSeparator();
        AvailableCommandContext ctx = getAvailableCommandContext();

        Enumeration ac = ctx.enumerateAvailableCommands();
        for (; ac.hasMoreElements();)
        {
            Command gui = (Command) ac.nextElement();
            // Only commands that report they can run right now are added.
            if (gui.canDoCommand())
            {

                CmdMenuItem cmi = new CmdMenuItem(gui);
                jpm.add(cmi);
            }
        }

        jpm.pack();

        view.showPopupMenu(jpm, x, y);
    }

    public int methods()
    {
        return 256;
    }

    /**
     * This class does not extend HierarchyBrowserContextHolder, so it provides its own accessor
     * for the popup.
     */
    public AvailableCommandContext getAvailableCommandContext()
    {
        return availableCommandContext;
    }
}
