/*
 * A root tree node with a fixed label and image. All other behaviour comes from the NodeInTree
 * defaults.
 */
package com.velvedex.response.nodes;

import com.velvedex.common.tree.NodeInTree;
import com.velvedex.response.client.ORBClient;

import java.awt.Image;

public class NdOrgNodeLinkRoot extends NodeInTree
{

    public String getText()
    {
        return "Link Node Root";
    }

    public String getClassName()
    {
        return "NdOrgNodeLinkRoot";
    }

    public Image getImage()
    {
        return ORBClient.getImage("universe.gif");
    }
}
