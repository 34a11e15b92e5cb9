/*
 * Viewer type for action mementos; it adds no methods of its own.
 */
package com.velvedex.response.client;

import com.velvedex.common.editor.Viewer;

public interface ActionMementoViewer
        extends Viewer {
}
