/*
 * Captures an AuthUserOrgNode as a memento: the parent constructor copies the common node state,
 * the node's name is then stored, and toString returns getName().
 */
package com.velvedex.response.memento;

import com.velvedex.common.editor.DefaultEditor;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.dblayer.AuthUserOrgNode;
import com.velvedex.response.dblayer.OrgNode;

public class AuthUserOrgNodeMemento extends InternalOrgNodeMemento {
    static final long serialVersionUID = 7734844663682421283L;

    public String name;


    protected AuthUserOrgNodeMemento() {
    }


    public AuthUserOrgNodeMemento(OrgNode orgNode) throws Exception {
        super(orgNode);
        // Any other OrgNode subtype fails this cast with ClassCastException, after the parent
        // constructor has already run.
        AuthUserOrgNode aon = (AuthUserOrgNode)orgNode;

        setName(aon.getName());
    } // constructor

    /**
     * Returns the factory for the memento's editor and viewer.
     *
     * @return the UI factory
     */
    public UIFactory getUIFactory() throws Exception {
        // The editor and the viewer are each a new DefaultEditor on every call.
        return new UIFactory() {
            public Editor getEditor() {
                return new DefaultEditor();
            }

            public Viewer getViewer() {
                return new DefaultEditor();
            }
        };
    }

    public String toString() {
        return getName();
    }

}
