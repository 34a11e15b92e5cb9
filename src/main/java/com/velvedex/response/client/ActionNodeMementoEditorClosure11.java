/*
 * Mouse handler for the editor's exception-handler branch table. Every click republishes command
 * state so buttons track the selection. A double click opens the selected branch with editBranch
 * and reports any failure against the table through Response.catchException.
 */
package com.velvedex.response.client;

import com.velvedex.response.memento.ExceptionHandlerDecisionBranchMemento;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ActionNodeMementoEditorClosure11 extends MouseAdapter {
    private final ActionNodeMementoEditor editor;


    ActionNodeMementoEditorClosure11(ActionNodeMementoEditor editor) {
        this.editor = editor;
    }


    public void mouseClicked(MouseEvent e) {
        editor.publishCmdStateChange();

        // double click opens the selected exception handler branch for editing
        if (e.getClickCount() == 2) {
            // The model's values are cast to ExceptionHandlerDecisionBranchMemento, so the table
            // must hold only that type.
            ExceptionHandlerDecisionBranchMemento b = (ExceptionHandlerDecisionBranchMemento) editor.ehBranchModel.getValueAt(editor.ehBranchTable.getSelectedRow());

            try {
                editor.editBranch(b);
            } catch (Exception ex) {
                Response.catchException(ex, editor.ehBranchTable);
            }
        }
    }


}
