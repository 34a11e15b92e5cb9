package com.velvedex.common.graph;

import com.velvedex.common.editor.ImageNameable;
import com.velvedex.common.util.Named;

/**
 * This interface represents an object that needs to be drawn on a Drawable back
 * buffer. In Vectron, the DiagramObject implements this interface. It is
 * designed to let users wrap up their classes with this interface and use a
 * bunch of visual collaborators to do their bidding of drawing on a backBuffer
 * of their choice.
 * 
 */
public interface GraphableIfc extends Named, ImageNameable
{

    /**
     * This might be tricky but, based on the context, this may return an object
     * that is a completely different type than the implementation. In Vectron,
     * a DiagramObject Editor Panel lets you edit a DiagramData object which can
     * be viewed as a GraphableIfc. If you do getGraphableObject() on such a
     * DiagramData Object, it should return a DiagramObject and not the
     * DiagramData Object. For most situations, you want to return the "this" or
     * "that" reference and not a reference to an inner object that might be
     * acting for you.
     */
    public Graphable getGraphableObject();

}
