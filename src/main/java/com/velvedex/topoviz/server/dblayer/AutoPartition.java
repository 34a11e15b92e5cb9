package com.velvedex.topoviz.server.dblayer;

import java.util.Iterator;
import java.util.Vector;

/**
 * <p>Container-like autopartition object which contains the instructions for creating
 * an autopartition</p>
 *
 * <p>
 * This is primarily meant to be used so that a root autopartition object can
 * easily be constructed by simply adding child autopartition items to it and
 * processing the result from a single execute() call.</p>
 */

public class AutoPartition extends AutoPartitionContainer {

    public AutoPartition(String name) {

        super(name);
    }

    /**
     * Returns the preview of the autopartition as a vector of the children's
     * preview elements.
     */
    public Vector getPreview(String domain) {

        // Unlike AutoPartitionContainer, this root leaves its own name out of the preview and
        // creates no view of its own.
        Vector results = new Vector();

        for(Iterator itr = m_Children.iterator(); itr.hasNext();) {

            AutoPartitionBase autoPartitionBase = (AutoPartitionBase)itr.next();

            results.addAll(autoPartitionBase.getPreview(domain));
        }

        return results;
    }

    /**
     * Executes each child in turn, stopping at the first failure.
     */
    public boolean execute(String domain, int parent, String p_accessLevel, String p_accessId) {

        boolean success = true;

        // The success condition stops at the first child that fails, and later children are not
        // run. With no children the result is true.
        for(Iterator itr = m_Children.iterator(); itr.hasNext() && success;) {

            AutoPartitionBase autoPartition = (AutoPartitionBase)itr.next();

            success = autoPartition.execute(domain, parent, p_accessLevel, p_accessId);
        }

        return success;
    }
}
