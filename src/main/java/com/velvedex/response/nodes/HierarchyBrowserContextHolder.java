/*
 * An abstract tree node that holds the UI context a hierarchy browser node needs: the viewer, the
 * filter and impact path selectors, the command context and the edit button. Nodes created beneath
 * a holder read these objects through the getters and pass the same instances down.
 * getUpdatedNodeInTree lets a node react when its identifier changes.
 */
package com.velvedex.response.nodes;

import com.velvedex.common.command.CmdButton;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.tree.NodeInTree;
import com.velvedex.response.client.AvailableCommandContext;
import com.velvedex.response.client.FilterSelector;
import com.velvedex.response.client.ImpactPathSelector;
import com.velvedex.response.common.OrgNodeIdentifier;

public abstract class HierarchyBrowserContextHolder extends NodeInTree
{
    /**
     * These fields are set by the subclass constructors, because this class has none of its own.
     */
    protected Viewer viewer;
    protected FilterSelector filterSelector;
    protected ImpactPathSelector impactPathSelector;

    protected AvailableCommandContext availableCommandContext;

    protected CmdButton editB = null;

    public Viewer getViewer()
    {
        return viewer;
    }

    public FilterSelector getFilterSelector()
    {
        return filterSelector;
    }

    public ImpactPathSelector getImpactPathSelector()
    {
        return impactPathSelector;
    }

    public AvailableCommandContext getAvailableCommandContext()
    {
        return availableCommandContext;
    }

    public CmdButton getEditButton()
    {
        return editB;
    }

    /**
     * By default the node keeps its place and is returned unchanged. Subclasses override this to
     * update themselves or to replace themselves with another node.
     */
    public HierarchyBrowserContextHolder getUpdatedNodeInTree(OrgNodeIdentifier oni)
    {
        return this;
    }

}
