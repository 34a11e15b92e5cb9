/*
 * Wraps an SQL org node whose state is handled by DynamicOrgNodeMemento; only the UI factory and
 * string form are its own.
 */
package com.velvedex.response.memento;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.client.SQLOrgNodeMementoEditor;
import com.velvedex.response.client.SQLOrgNodeMementoViewer;
import com.velvedex.response.dblayer.OrgNode;

/**
 * 
 * The purpose of this class is to associate an SQLOrgNodeMementoEditor and an
 * SQLOrgNodeMementoViewer with the SQL OrgNode.
 */
public class SQLOrgNodeMemento extends DynamicOrgNodeMemento
{
    static final long serialVersionUID = 7734844563582421283L;
    /**
     * Protected so only subclasses and this package can create an unfilled instance.
     */
    protected SQLOrgNodeMemento(){}

    public SQLOrgNodeMemento( OrgNode orgNode )
    throws Exception
    {
        super( orgNode );
    }

    /**
     * Each call returns a new anonymous factory, and each factory call creates a new editor or
     * viewer.
     */
    public UIFactory getUIFactory() throws Exception {
        return(
            new UIFactory(){
                public Editor getEditor() throws Exception {
                    return( new SQLOrgNodeMementoEditor() );
                }
                public Viewer getViewer() throws Exception {
                    return( new SQLOrgNodeMementoViewer() );
                }
            }
        );
    }

    /**
     * Prints as the node name.
     */
    public String toString() { return getName(); }
}
