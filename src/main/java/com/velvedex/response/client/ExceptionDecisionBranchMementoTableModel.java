/*
 * Shows exception-handler branches as a two-column table: the handler policy node and a filter
 * built from the branch's test expression; any other column gives null and an empty name.
 */
package com.velvedex.response.client;

import com.velvedex.response.memento.ActionDecisionBranchMemento;

public class ExceptionDecisionBranchMementoTableModel
        extends ActionDecisionBranchMementoTableModel {

    public Object getValueAt(int row, int col) {
        switch (col) {
        case 0:
            return ((ActionDecisionBranchMemento) branches.elementAt(row)).getNextActionNodeMemento();
        case 1:
            String condition = ((ActionDecisionBranchMemento) branches.elementAt(row)).getTestExpression();

            // An empty expression shows as empty; otherwise it is wrapped, so SQL displays as
            // ActionTreeError like *SQL*.
            if (condition.equals(""))
                return condition;
            else
                return "ActionTreeError like *" + condition + "*";
        default:
            return null;
        }
    }

    public String getColumnName(int column) {
        switch (column) {
        case 0:
            return "Exception Handler Policy";
        case 1:
            return "Exception Handler Filter";
        default:
            return "";
        }
    } // getColumnName(...)
}
