package com.velvedex.common.HTTPTree;

public interface HTMLTreeNodeIfc
{
    /**
     * The first column is written with only a closing td tag.
     */
    public String[]            getNodeHTMLColumns();
    public String              getNodeAction();
    public String              getID();
    public boolean             hasChildren();
    public boolean             showFolder();
    public HTMLTreeNodeIfc[]   getChildrenNodes();
}
