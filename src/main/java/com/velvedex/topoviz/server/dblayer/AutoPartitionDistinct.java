package com.velvedex.topoviz.server.dblayer;

import com.velvedex.topoviz.bean.AutoPartitionBean;

import java.util.Vector;

/**
 * Autopartition based on the distinct values within the specified table and field
 */

public class AutoPartitionDistinct extends AutoPartitionCommon {

    private String m_Field = null;
    private String m_Filter = null;

    public AutoPartitionDistinct(String name, String type, String table, String field, String filter, boolean includeEndNodes) {

        super(name, type, table, includeEndNodes);

        m_Field = field;
        m_Filter = filter;
    }

    /**
     * Tests if the autopartition is supported for the given domain.
     */
    public boolean isSupported(String domain) {

        // Supported only when the field has at least one distinct value that passes
        // validAutoPartitionValue.
        return AutoPartitionDAO.isDistinctAutoPartitionSupported(domain, m_Table, m_Field, m_Filter);
    }

    /**
     * Returns the preview of the autopartition as a vector starting with this
     * object's name followed by the distinct values.
     */
    public Vector getPreview(String domain) {

        Vector results = new Vector();

        results.add(m_Name);

        // Null prefix and postfix, so the preview shows the raw values.
        results.addAll(AutoPartitionDAO.previewDistinctAutoPartition(domain, m_Table, m_Field, m_Filter, null, null));

        return results;
    }

    /**
     * Creates a container named after this object holding one view per distinct value.
     */
    public boolean execute(String domain, int parent, String p_accessLevel, String p_accessId) {

        AutoPartitionBean autoPartition = new AutoPartitionBean();
        autoPartition.setType(m_Type);
        autoPartition.setDomain(domain);
        autoPartition.setTable(m_Table);
        autoPartition.setField(m_Field);
        // Together with setCreate and setCreateParent, this asks processParent for a new container
        // named m_Name under parent. The value views then sit one level below parent.
        autoPartition.setParentMode(0);
        autoPartition.setCreate(m_Name);
        autoPartition.setCreateParent(parent);
        autoPartition.setAccessLevel(p_accessLevel);
        autoPartition.setAccessId(p_accessId);
        autoPartition.setIncludeEndNodes(m_IncludeEndNodes);
        // A null or empty filter means no WHERE clause.
        autoPartition.setFilter(m_Filter);

        return AutoPartitionDAO.advancedAutoPartition(autoPartition);
    }
}
