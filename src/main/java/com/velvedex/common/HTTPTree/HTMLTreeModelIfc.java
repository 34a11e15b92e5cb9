package com.velvedex.common.HTTPTree;

/**
 * TreeServlet passes its "id" request parameter to getNodeFromID.
 */
public interface HTMLTreeModelIfc
{
    public HTMLTreeNodeIfc  getNodeFromID(String id);
    public HTMLTreeNodeIfc  getRoot();
}
