package com.velvedex.topoviz.server.dblayer;

/**
 * <p>Abstract base class of the common simple and complex autopartitions.</p>
 */

public abstract class AutoPartitionCommon extends AutoPartitionBase {

    /**
     * m_Type is the view type given to created views, and m_Table is the table the values come
     * from.
     */
    protected String m_Type = null;
    protected String m_Table = null;
    /**
     * Passed on to every view this autopartition creates.
     */
    protected boolean m_IncludeEndNodes = false;

    public AutoPartitionCommon(String name, String type, String table, boolean includeEndNodes) {

        super(name);

        m_Type = type;
        m_Table = table;
        m_IncludeEndNodes = includeEndNodes;
    }
}
