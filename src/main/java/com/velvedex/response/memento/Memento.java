/*
 * Marker interface grouping UIable, Serializable and DebugIfc under one type, adding no methods.
 */
package com.velvedex.response.memento;

import com.velvedex.common.editor.UIable;
import com.velvedex.response.common.DebugIfc;

import java.io.Serializable;

public interface Memento extends UIable, Serializable, DebugIfc {
    static final long serialVersionUID = -9122000590564930446L;
}
