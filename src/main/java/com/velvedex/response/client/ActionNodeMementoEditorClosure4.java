/*
 * Mouse handler for the editor's decision branch table. Every click republishes command state so
 * buttons track the selection. A double click passes the selected row's branch to editBranch, and
 * errors are reported against the table.
 */
package com.velvedex.response.client;

import com.velvedex.response.memento.ActionDecisionBranchMemento;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ActionNodeMementoEditorClosure4 extends MouseAdapter {
    private final ActionNodeMementoEditor editor;


    ActionNodeMementoEditorClosure4(ActionNodeMementoEditor editor) {
        this.editor = editor;
    }


    public void mouseClicked(MouseEvent e) {
        editor.publishCmdStateChange();

        // double click opens the selected branch for editing
        if (e.getClickCount() == 2) {
            // branchModel returns the branch type directly, so no cast is needed.
            ActionDecisionBranchMemento b = editor.branchModel.getValueAt(editor.branchTable.getSelectedRow());

            try {
                editor.editBranch(b);
            } catch (Exception ex) {
                Response.catchException(ex, editor.branchTable);
            }
        }
    }


}
