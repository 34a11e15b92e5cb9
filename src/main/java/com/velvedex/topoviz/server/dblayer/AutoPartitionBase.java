package com.velvedex.topoviz.server.dblayer;

import java.util.Vector;

/**
 * <p>Abstract base class of autopartition classes.</p>
 *
 * @see AutoPartition
 * @see AutoPartitionDistinct
 */

public abstract class AutoPartitionBase {

    /**
     * Subclasses use this as a view or container name and as the first preview entry.
     */
    protected String m_Name = null;

    /**
     * In execute, parent is the id of the view the new views go under. True means every view was
     * created.
     */
    public AutoPartitionBase(String name) {

        m_Name = name;
    }

    /**
     * Returns string representing the objects name.
     */
    public String getName() {

        return m_Name;
    }

    /**
     * Tests if the autopartition is supported.
     */
    public abstract boolean isSupported(String domain);

    /**
     * Returns the preview of the autopartition as a vector of result elements.
     */
    public abstract Vector getPreview(String domain);

    /**
     * Creates the autopartition views beneath the given parent.
     */
    public abstract boolean execute(String domain, int parent, String p_accessLevel, String p_accessId);

}
