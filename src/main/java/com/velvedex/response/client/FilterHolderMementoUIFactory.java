/*
 * Supplies a new viewer and a new editor for filter-holder mementos on every request. The fixed
 * serialVersionUID keeps the serialized form of this factory stable.
 */
package com.velvedex.response.client;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.common.DebugIfc;

import java.io.Serializable;

public class FilterHolderMementoUIFactory implements UIFactory, Serializable, DebugIfc
{
    static final long serialVersionUID = -9122000590564930446L;

    public FilterHolderMementoUIFactory()
    {

    }

    public Viewer getViewer() throws Exception
    {
        return new FilterHolderMementoViewer();
    }

    public Editor getEditor() throws Exception
    {
        return new FilterHolderMementoEditor();
    }
}
