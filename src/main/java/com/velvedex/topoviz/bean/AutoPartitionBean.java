/*
 * Holds the settings a request submits for building views automatically. These are a basic or
 * advanced mode, a step counter, a domain with a table and field, and how a parent is chosen or
 * created. It also keeps layout, background and tiling, name prefix and postfix, a view type,
 * access settings, node-inclusion switches, the selected partition types and a filter. As a Struts
 * ActionForm, its getter and setter pairs are filled from request parameters whose names match the
 * properties. No setter checks its value: a mode outside the declared constants, or a null string,
 * is stored unchanged.
 */
package com.velvedex.topoviz.bean;

import com.velvedex.topoviz.common.TopoConstants;

import org.apache.struts.action.ActionForm;

public class AutoPartitionBean
    extends ActionForm
    implements TopoConstants
{
    /**
     * MODE_BASIC and MODE_ADVANCED are the two values meant for m_Mode.
     */
    public static final int MODE_BASIC = 0;

    public static final int MODE_ADVANCED = 1;

    /**
     * PARENT_NEW, PARENT_EXISTING and PARENT_NONE are the values meant for m_ParentMode; they have
     * no overlap with the mode constants.
     */
    public static final int PARENT_NEW = 0;

    public static final int PARENT_EXISTING = 1;

    public static final int PARENT_NONE = 2;

    private int m_Mode = MODE_BASIC;

    /**
     * The step counter starts at 1 and only changes through setStep.
     */
    private int m_Step = 1;

    private String m_Domain = "";

    private String m_Table = "";

    private String m_Field = "";

    /**
     * The parent mode defaults to PARENT_NEW until a request sets another value.
     */
    private int m_ParentMode = PARENT_NEW;

    private String m_Create = "";

    /**
     * m_CreateParent and m_Parent both start at -1 and change only through their setters.
     */
    private int m_CreateParent = -1;

    private int m_Parent = -1;

    /**
     * The layout defaults to "circular" and the type to "physical"; the other string fields start
     * empty rather than null, so getters return "" until set.
     */
    private String m_Layout = "circular";

    private String m_Background = "";

    private boolean m_Tile = false;

    private String m_Prefix = "";

    private String m_Postfix = "";

    private String m_Type = "physical";

    private String m_AccessLevel = "";

    private String m_AccessId = "";

    private boolean m_IncludeEndNodes = false;

    private boolean m_IncludeMPLSCoreNodes = false;

    /**
     * The selected types stay null until set. The getter returns the same array reference that the
     * setter stored, so changes the caller makes to it show up here.
     */
    private String[] m_SelectedPartitionTypes = null;

    private String m_Filter = "";

    public AutoPartitionBean()
    {
        super();
    }

    public int getMode()
    {
        return m_Mode;
    }

    public void setMode(int mode)
    {
        m_Mode = mode;
    }

    public int getStep()
    {
        return m_Step;
    }

    public void setStep(int step)
    {
        m_Step = step;
    }

    public String getDomain()
    {
        return m_Domain;
    }

    public void setDomain(String domain)
    {
        m_Domain = domain;
    }

    public String getTable()
    {
        return m_Table;
    }

    public void setTable(String table)
    {
        m_Table = table;
    }

    public String getField()
    {
        return m_Field;
    }

    public void setField(String field)
    {
        m_Field = field;
    }

    public int getParent()
    {
        return m_Parent;
    }

    public void setParent(int parent)
    {
        m_Parent = parent;
    }

    public int getCreateParent()
    {
        return m_CreateParent;
    }

    public void setCreateParent(int parent)
    {
        m_CreateParent = parent;
    }

    public String getCreate()
    {
        return m_Create;
    }

    public void setCreate(String create)
    {
        m_Create = create;
    }

    public int getParentMode()
    {
        return m_ParentMode;
    }

    public void setParentMode(int mode)
    {
        m_ParentMode = mode;
    }

    public String getLayout()
    {
        return m_Layout;
    }

    public void setLayout(String layout)
    {
        m_Layout = layout;
    }

    public String getBackground()
    {
        return m_Background;
    }

    public void setBackground(String background)
    {
        m_Background = background;
    }

    public boolean isTile()
    {
        return m_Tile;
    }

    public void setTile(boolean tile)
    {
        m_Tile = tile;
    }

    public String getPrefix()
    {
        return m_Prefix;
    }

    public void setPrefix(String prefix)
    {
        m_Prefix = prefix;
    }

    public String getPostfix()
    {
        return m_Postfix;
    }

    public void setPostfix(String postfix)
    {
        m_Postfix = postfix;
    }

    public String getType()
    {
        return m_Type;
    }

    public void setType(String type)
    {
        m_Type = type;
    }

    public String getAccessLevel()
    {
        return m_AccessLevel;
    }

    public void setAccessLevel(String accessLevel)
    {
        m_AccessLevel = accessLevel;
    }

    public String getAccessId()
    {
        return m_AccessId;
    }

    public void setAccessId(String accessId)
    {
        m_AccessId = accessId;
    }

    public boolean isIncludeEndNodes()
    {
        return m_IncludeEndNodes;
    }

    public void setIncludeEndNodes(boolean includeEndNodes)
    {
        m_IncludeEndNodes = includeEndNodes;
    }

    public boolean isIncludeMPLSCoreNodes()
    {
        return m_IncludeMPLSCoreNodes;
    }

    public void setIncludeMPLSCoreNodes(boolean includeMPLSCoreNodes)
    {
        m_IncludeMPLSCoreNodes = includeMPLSCoreNodes;
    }

    public String[] getSelectedPartitionTypes()
    {
        return m_SelectedPartitionTypes;
    }

    public void setSelectedPartitionTypes(String[] partitionTypes)
    {
        m_SelectedPartitionTypes = partitionTypes;
    }

    public String getFilter()
    {
        return m_Filter;
    }

    public void setFilter(String filter)
    {
        m_Filter = filter;
    }

}
