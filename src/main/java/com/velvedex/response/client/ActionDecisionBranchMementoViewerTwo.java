/*
 * Shows one decision branch read-only: parent and next node names, condition, mapping expression
 * and active flag. getComponent builds the panel once. setCurrentObject fills the fields and
 * revalidates that panel, so getComponent must run first. An Edit command opens an EditorWindow on
 * the current object.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCCheckbox;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.memento.ActionDecisionBranchMemento;
import com.velvedex.response.memento.OrgNodeMemento;

import java.awt.BorderLayout;
import java.awt.Component;

public class ActionDecisionBranchMementoViewerTwo implements Viewer, DebugIfc {
    ActionDecisionBranchMemento current;

    NCPanel panel;

    NCTextField fromF;

    NCTextField toF;

    NCTextField condF;

    NCTextArea mappingF;

    NCCheckbox activeCB;

    CmdButton editB;

    /**
     * Guards the one-time build of the panel and the Edit button in getComponent.
     */
    boolean builtPanel = false;

    public ActionDecisionBranchMementoViewerTwo() throws Exception {
        fromF = new NCTextField(12);
        toF = new NCTextField(12);
        condF = new NCTextField(12);
        mappingF = new NCTextArea(5, 12);

        activeCB = new NCCheckbox("Active");
    }


    /**
     * The Active checkbox is not reset here; setCurrentObject sets it directly.
     */
    public void clearViewer() {
        // clear the fields of the viewer

        fromF.setText("");
        toF.setText("");
        condF.setText("");
        mappingF.setText("");
    }


    /**
     * Expects a non-null ActionDecisionBranchMemento whose parent and next action nodes are both
     * set, since both names are read. It returns true in every case that does not throw.
     */
    public boolean setCurrentObject(Object obj) throws Exception {
        current = (ActionDecisionBranchMemento) obj;
        clearViewer();

        fromF.setText(current.getParentActionNodeMemento().getName());
        toF.setText(current.getNextActionNodeMemento().getName());
        condF.setText(current.getTestExpression());
        mappingF.setText(current.getMappingExpression());
        activeCB.setSelected(current.isActive());

        // Re-lays out the panel after the field texts change; panel is null until getComponent has
        // run.
        panel.revalidate();

        return true;
    }

    public Object getCurrentObject() {
        return current;
    }

    public Component getConcreteComponent() {
        return null;
    }

    public String getName() {
        return "ActionDecisionBranchMementoViewerTwo";
    }

    public Component getComponent() throws Exception {
        if (!builtPanel) {
            editB = new CmdButton(new Command() {
                public boolean doit(Object command) throws Exception {
                    OrgNodeMemento dm = (OrgNodeMemento) getCurrentObject();
                    EditorWindow editorWindow;

                    editorWindow = new EditorWindow(dm, false);

                    editorWindow.setVisible(true);

                    return true;
                }

                public String getText() {
                    return "Edit";
                }

                public String getDescription() {
                    return "Edit current object";
                }
            });

            LinePanel mainPanel = new LinePanel();

            mainPanel.setFill(true, false);

            mainPanel.add(new NCLabel("Previous Action Node: "), true);
            // Each field is made non-editable and the checkbox disabled, so this view cannot
            // change the branch.
            fromF.setEditableWithColorChange(false);
            mainPanel.add(fromF, true);
            mainPanel.add(new NCLabel("Next Action Node: "), true);
            toF.setEditableWithColorChange(false);
            mainPanel.add(toF, true);
            mainPanel.add(new NCLabel("Condition Expression: "), true);
            condF.setEditableWithColorChange(false);
            mainPanel.add(condF, true);
            mainPanel.add(new NCLabel("Mapping Expression: "), true);
            mappingF.setEditableWithColorChange(false);
            mainPanel.add(mappingF, true);
            activeCB.setEnabled(false);
            mainPanel.add(activeCB, true);

            LinePanel buttonPanel = new LinePanel();

            buttonPanel.setFill(false);
            buttonPanel.add(editB);


            panel = new NCPanel();
            panel.setLayout(new BorderLayout());
            panel.add(mainPanel, BorderLayout.CENTER);
            builtPanel = true;
        }

        return (Component) panel;
    }
}
