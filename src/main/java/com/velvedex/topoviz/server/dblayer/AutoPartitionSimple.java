package com.velvedex.topoviz.server.dblayer;

import com.velvedex.topoviz.bean.NetViewBean;

import java.util.Vector;

/**
 * AutoPartitionSimple is a concrete AutoPartitionCommon object
 */
public class AutoPartitionSimple extends AutoPartitionCommon {

    // Stores simple auto-partition filter
    private String m_Filter = null;

    /**
     * Constructor.
     * @param name Level name
     * @param type View type
     * @param table Table to use for filter/group by
     * @param filter Filter
     * @param includeEndNodes Include end nodes (true/false)
     */
    public AutoPartitionSimple(String name, String type, String table,
                               String filter, boolean includeEndNodes) {

        // Name, type, table and end-node flag are kept by the base class; only the filter is
        // specific to this kind.
        super (name, type, table, includeEndNodes);
        m_Filter = filter;
    }

    /**
     * Returns whether auto-partition is supported for the given domain
     * @param domain Domain to check if supported
     * @return true if supported, false otherwise
     */
    public boolean isSupported(String domain) {
        // Support depends on the domain's data matching this table and filter, not on the
        // configuration alone.
        return
            AutoPartitionDAO.isSimpleAutoPartitionSupported(domain,
                                                            m_Table, m_Filter);
    }

    /**
     * Returns a preview list of view names that will be created for this
     * auto-partition
     * @param domain Domain to check if available
     * @return Vector containing preview results
     */
    public Vector getPreview(String domain) {
        Vector vec = new Vector();

        // A simple partition always yields exactly one view, named after the level.
        vec.add(m_Name);

        return vec;
    }

    /**
     * Executes the specified auto-partition, creating a single view
     * using the configured filter
     * @param domain Domain to create views under
     * @param parent Parent of created views
     * @param accessLevel Access level for created views
     * @param accessId Access group/user for created views
     * @return true on success, false otherwise
     */
    public boolean execute(String domain, int parent,
                           String accessLevel, String accessId) {

        boolean b = true;

        NetViewBean bean = new NetViewBean();
        bean.setName(m_Name);
        bean.setParent(parent);
        bean.setType(m_Type);
        bean.setDomain(domain);
        bean.setFilter(m_Table, m_Filter);
        bean.setAccessLevel(accessLevel);
        bean.setAccessId(accessId);
        bean.setIncludeEndNodes(m_IncludeEndNodes);

        // Create view
        if (NetViewDAO.createView(bean) == -1) {
            b = false;
        }

        return b;
    }
}
