package com.velvedex.response.nodes;

import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.CmdMenuItem;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.tree.NodeInTree;
import com.velvedex.common.tree.Tree;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.response.client.AvailableCommandContext;
import com.velvedex.response.client.EditorWindow;
import com.velvedex.response.client.FilterSelector;
import com.velvedex.response.client.ImpactPathSelector;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.client.Response;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.TypeIdentifier;
import com.velvedex.response.memento.OrgNodeMemento;

import java.awt.Image;
import java.util.Enumeration;

import javax.swing.JPopupMenu;

/**
 * One type under the OrgNode root; its children are the top level OrgNodes of the type that
 * pass the current filter.
 */
public class NdOrgNodeType extends HierarchyBrowserContextHolder
{
    private TypeIdentifier typeIdentifier;

    JPopupMenu jpm;

    public NdOrgNodeType(Tree tree,
                         TypeIdentifier typeIdentifier,
                         Viewer viewer,
                         FilterSelector filterSelector,
                         ImpactPathSelector impactPathSelector,
                         AvailableCommandContext availableCommandContext,
                         CmdButton editB)
    {
        setTree(tree);
        this.typeIdentifier = typeIdentifier;
        this.viewer = viewer;
        this.filterSelector = filterSelector;
        this.impactPathSelector = impactPathSelector;
        this.availableCommandContext = availableCommandContext;
        this.editB = editB;
    }

    public String getText()
    {
        return typeIdentifier.getName();
    }

    public String getClassName()
    {
        return "NdOrgNodeType";
    }

    public Image getImage()
    {
        return typeIdentifier.getImage();
    }

    public Object getUserObject()
    {
        return typeIdentifier;
    }

    public void shallowBuild() throws Exception
    {
        // Null when there is no filter selector.
        String filter = null;
        if (filterSelector != null)
            filter = filterSelector.getCurrentFilter();

        OrgNodeIdentifier[] onis = ORBClient.getTopLevelOrgNodesOf(getText(), filter);
        for (int i = 0, len = onis.length; i < len; i++)
        {
            // final so the queued command can add this child to the view.
            final NodeInTree child =
                new NdOrgNodeIdentifierEdit(getTree(), onis[i], viewer,
                                            filterSelector, impactPathSelector,
                                            availableCommandContext, editB);
            // Added to the tree here, on the calling thread; the view is changed only in the
            // queued commands.
            addChild(child);
            AwtUtils.invokeLater(new Command()
            {
                public boolean doit(Object parameter)
                {
                    child.shallowAddToView(NdOrgNodeType.this);
                    return true;
                }
            });
        }

        // Queued after every child's addition, so the sort runs once all of them are in the view.
        AwtUtils.invokeLater(new Command()
        {
            public boolean doit(Object parameter)
            {
                shallowSortInView();
                return true;
            }
        });
        // Set once the work is queued, possibly before the view shows the children.
        setBuilt(true);
    }

    /**
     * A type has no object to show: the filter applies to its OrgNodes, the viewer is cleared and
     * the edit button hidden.
     */
    public void onSelection() throws Exception
    {
        super.onSelection();

        if (filterSelector != null)
            filterSelector.setEnabled(true);

        if (viewer != null)
            viewer.setCurrentObject(null);

        if (editB != null)
            editB.setVisible(false);
    }

    public void onRightSelection(int x, int y) throws Exception
    {
        // The menu and its invoker are set up once. The items are rebuilt on every right click,
        // since the available commands and canDoCommand can change.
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
            for (Enumeration ac = ctx.enumerateAvailableCommands(); ac.hasMoreElements();)
            {
                Command gui = (Command) ac.nextElement();
                if (gui.canDoCommand())
                    jpm.add(new CmdMenuItem(gui));
            }
        }
        jpm.pack();

        view.showPopupMenu(jpm, x, y);
    }

    /**
     * Adds a placeholder child and opens an editor window for a new OrgNode of this type.
     */
    public NodeInTree newChild() throws Exception
    {
        // The memento is made first, so a failure here adds no placeholder to the tree.
        OrgNodeMemento onm = ORBClient.getTypeMemento(getText()).instantiateOrgNodeMemento();

        NdDummy ndd = (NdDummy) addChild(new NdDummy(getTree(), typeIdentifier, this, getAvailableCommandContext()));
        onm.setNodeInTree(ndd);

        String title = onm.getName();
        EditorWindow window = null;
        // An open window with the same title is shown again instead of opening a second one.
        if (Response.modalWindowExists(title))
            window = (EditorWindow) Response.getModalWindow(title);
        else
            window = new EditorWindow(onm, title);

        window.setVisible(true);
        // The placeholder is returned, not a node for a stored OrgNode.
        return ndd;
    }

    public int methods()
    {
        return 263;
    }
}
