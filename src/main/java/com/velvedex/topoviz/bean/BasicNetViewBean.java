/*
 * Holds a view's id, name, parent id and domain as fixed values; they are set once in the
 * constructor, and there are no setters.
 */
package com.velvedex.topoviz.bean;

public class BasicNetViewBean
{
    private int m_Id;

    private int m_Parent;

    private String m_Name;

    private String m_Domain;

    /**
     * In the argument order, name comes before parent, unlike the field order.
     */
    public BasicNetViewBean(int id, String name, int parent, String domain)
    {
        m_Id = id;
        m_Name = name;
        m_Parent = parent;
        m_Domain = domain;
    }

    public int getId()
    {
        return m_Id;
    }

    public String getName()
    {
        return m_Name;
    }

    public int getParent()
    {
        return m_Parent;
    }

    public String getDomain()
    {
        return m_Domain;
    }
}
