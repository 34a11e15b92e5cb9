/*
 * Command that announces a newly appended action tree state to the table. It restores the previous
 * selection only if one was recorded.
 */
package com.velvedex.response.client;

import com.velvedex.common.command.Command;

class HibernatingActionTreesViewerClosure13 extends Command {

    private final HibernatingActionTreesViewer.HibernatingActionTreesTableModel model;

    HibernatingActionTreesViewerClosure13(HibernatingActionTreesViewer.
                                    HibernatingActionTreesTableModel model) {
        this.model = model;
    }

    public boolean doit(Object obj) {

        // Assumes the new state already sits at the end of actionTreeStates: with 5 states, row 4
        // is reported inserted.
        model.fireTableRowsInserted(model.actionTreeStates.size() - 1,
                                      model.actionTreeStates.size() - 1);

        if (model.viewer.getLastSelectedActionKey() != null)
            model.reselectLastActionKey();

        return true;
    }
}
