/*
 * Adapts a TypeIdentifier to the graph framework by passing the name, image, key, description and
 * visibility questions on to it. Each request for graph nodes yields exactly one node, built from
 * the identifier's graphable object.
 */
package com.velvedex.response.common;

import com.velvedex.common.graph.AbstractGraphAdapter;
import com.velvedex.common.graph.GraphNode;
import com.velvedex.common.graph.GraphNodeFactory;
import com.velvedex.common.graph.Graphable;
import com.velvedex.common.graph.GraphableIfc;

import java.awt.Image;

public class TypeIdentifierGraphAdapter extends AbstractGraphAdapter {
    TypeIdentifier ti;

    public TypeIdentifierGraphAdapter(TypeIdentifier ti) {
        this.ti = ti;
    }

    /**
     * Delegates to the identifier, which returns a new adapter rather than this instance.
     */
    public Graphable getGraphableObject() {
        return ti.getGraphableObject();
    }
    
    public GraphableIfc getGraphableIfcObject() {
        return ti;
    }

    public String getName() {
        return ti.getName();
    }

    public Image getImage() {
        return ti.getImage();
    }

    public String getImageName() throws Exception {
        return ti.getImageName();
    }
    
    public String getGraphableKey() {
        return ti.getKey();
    }
    
    /**
     * The description is the same resolved name that getName returns.
     */
    public String getGraphableDescription() {
        return ti.getName();
    }

    public boolean isViewable() {
        // Returns the inverse of the hidden flag, so a hidden type reports false.
        return !ti.isHidden();
    }
    
    /**
     * The inputs and state arrays are not read; the result is always a one-element array.
     */
    public GraphNode[] getGraphNodes(RootedTreeOfOnis inputs,boolean[] inputsCheckedFound,String[] inputAlarmStates) throws Exception {
        return new GraphNode[]{GraphNodeFactory.createGraphNode(ti.getGraphableObject())};
    }
}
