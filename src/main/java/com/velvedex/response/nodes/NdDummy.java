/*
 * A placeholder tree node that stands for an org node that does not exist yet. It is labelled
 * "New" plus the name of its Iconable and copies the parent holder's context, except that it takes
 * its own command context. Once a real identifier is known, getUpdatedNodeInTree removes the
 * placeholder from its parent and puts an NdOrgNodeIdentifierEdit in its place.
 */
package com.velvedex.response.nodes;

import com.velvedex.common.editor.Iconable;
import com.velvedex.common.tree.NodeInTree;
import com.velvedex.common.tree.Tree;
import com.velvedex.response.client.AvailableCommandContext;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.common.OrgNodeIdentifier;

import java.awt.Image;

public class NdDummy extends HierarchyBrowserContextHolder
{
    Iconable iconInfo;

    /**
     * The parent must be non-null, because the viewer, selectors and edit button are read from it.
     * The command context comes from the argument instead.
     */
    public NdDummy(Tree tree, Iconable iconInfo, HierarchyBrowserContextHolder parent,
            AvailableCommandContext availableCommandContext) throws Exception
    {

        this.tree = tree;
        this.iconInfo = iconInfo;
        this.filterSelector = parent.getFilterSelector();
        this.viewer = parent.getViewer();
        this.editB = parent.getEditButton();
        this.impactPathSelector = parent.getImpactPathSelector();
        this.availableCommandContext = availableCommandContext;
    }

    public String getText()
    {
        if (iconInfo != null)
            return "New " + iconInfo.getName();
        else
            return "Null Dummy";
    }

    public String getClassName()
    {
        return "NdDummy";
    }

    public Image getImage()
    {
        // If an Iconable is present, any failure looking up its image is swallowed and null is
        // returned. Without an Iconable, a fixed fallback image is used.
        Image i = null;
        if (iconInfo != null)
            try { i = ORBClient.getImage(iconInfo.getImageName()); }
            catch(Exception ne) {}
        else
            i = ORBClient.getImage("pinkorb.gif");

        return i;
    }

    /**
     * This does not call super, so selecting the placeholder leaves the viewer, filter and edit
     * button exactly as they were.
     */
    public void onSelection() throws Exception
    {}

    public int methods()
    {
        return 264;
    }

    public HierarchyBrowserContextHolder getUpdatedNodeInTree(final OrgNodeIdentifier oni)
    {
        // The placeholder is taken out of the parent's children and out of the view before the
        // replacement is added. The parent view is then refreshed. The new node is returned so the
        // caller holds the live node instead of the discarded placeholder.
        NodeInTree parent = getParent();

        parent.removeChild(this);
        shallowRemoveFromView();

        NdOrgNodeIdentifierEdit ndoni =
                new NdOrgNodeIdentifierEdit(tree, oni,
                                            getViewer(),
                                            getFilterSelector(),
                                            getImpactPathSelector(),
                                            getAvailableCommandContext(),
                                            getEditButton());

        parent.addChild(ndoni);
        ndoni.shallowAddToView(parent);

        parent.shallowUpdateView();

        return ndoni;
    }
}
