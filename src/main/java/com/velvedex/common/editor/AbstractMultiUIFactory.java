/*
 * Routes the single viewer and editor requests to numbered viewers: number 0 gives the viewer, and
 * number 1 is cast to an Editor.
 */
package com.velvedex.common.editor;

public abstract class AbstractMultiUIFactory
        implements MultiUIFactory {
    public Viewer getViewer() throws Exception {
        return getViewerNum(0);
    }

    public Editor getEditor() throws Exception {
        return (Editor)this.getViewerNum(1);
    }

    /**
     * Subclasses return the viewer for the given number; getEditor throws ClassCastException if
     * number 1 does not return an Editor.
     */
    public abstract Viewer getViewerNum(int viewernum) throws Exception;
}
