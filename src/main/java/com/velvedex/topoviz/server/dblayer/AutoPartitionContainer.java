package com.velvedex.topoviz.server.dblayer;

import com.velvedex.topoviz.bean.NetViewBean;
import com.velvedex.topoviz.common.TopoConstants;

import java.util.Iterator;
import java.util.Vector;

/**
 * <p>Container autopartition object which creates a new container view used as a
 * category for grouping the child items.</p>
 */

public class AutoPartitionContainer extends AutoPartitionBase implements TopoConstants {

    /**
     * Children are kept in insertion order, and preview and execute follow that order.
     */
    protected Vector m_Children = new Vector();

    public AutoPartitionContainer(String name) {

        super(name);
    }

    public void addChild(AutoPartitionBase autoPartitionChild) {

        m_Children.add(autoPartitionChild);
    }

    /**
     * Supported only if every child is supported.
     */
    public boolean isSupported(String domain) {

        // A container with no children counts as supported. The loop stops at the first
        // unsupported child.
        boolean success = true;

        for(Iterator itr = m_Children.iterator(); itr.hasNext();) {

            AutoPartitionBase child = (AutoPartitionBase)itr.next();

            if(!child.isSupported(domain)) {

                success = false;

                break;
            }
        }

        return success;
    }

    /**
     * Returns the preview of the autopartition as a vector starting with this
     * container's name followed by the children's preview elements.
     */
    public Vector getPreview(String domain) {

        Vector results = new Vector();

        // The name comes first, so the preview lists the category ahead of its contents.
        results.add(m_Name);

        for(Iterator itr = m_Children.iterator(); itr.hasNext();) {

            AutoPartitionBase autoPartitionBase = (AutoPartitionBase)itr.next();

            results.addAll(autoPartitionBase.getPreview(domain));
        }

        return results;
    }

    /**
     * Creates the container view and executes every child beneath it.
     */
    public boolean execute(String domain, int parent, String p_accessLevel, String p_accessId) {

        boolean success = true;

        NetViewBean container = new NetViewBean();
        container.setName(m_Name);
        container.setType("container");
        container.setParent(parent);
        container.setAccessLevel(p_accessLevel);
        container.setAccessId(p_accessId);

        // A result of -1 is treated as failure, and then no child is run.
        int containerId = NetViewDAO.createView(container);

        if(containerId != -1) {

            // Unlike AutoPartition.execute, every child is attempted even after one fails. Each
            // child goes under the new container id.
            for(Iterator itr = m_Children.iterator(); itr.hasNext();) {

                AutoPartitionBase autoPartition = (AutoPartitionBase)itr.next();

                if(!autoPartition.execute(domain, containerId, p_accessLevel, p_accessId))
                    success = false;
            }
        }
        else {

            success = false;
        }
        return success;
    }
}
