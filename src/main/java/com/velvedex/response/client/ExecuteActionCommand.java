/*
 * Runs an action node: it fetches the node's memento, shows it in an ActionNodeMementoViewer and,
 * when the action has user parameters, opens a dialog for them. Parameters are prefilled from the
 * given context, or from default expressions evaluated against the org node being sent. Actions
 * with no parameters run straight away through the viewer's execute-tree command. The command's
 * text and description come from the action node's name.
 */
package com.velvedex.response.client;

import com.velvedex.common.command.ThreadedDialogedCommand;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.dblayer.UserParameters;
import com.velvedex.response.dblayer.UserParametersWithDefaults;
import com.velvedex.response.memento.ActionNodeMemento;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

public class ExecuteActionCommand extends ThreadedDialogedCommand
{

    OrgNodeIdentifier actionNodeIdentifier;

    OrgNodeIdentifier orgNodeToSend;

    VarGettable contextToSetFrom;

    Component component;

    /**
     * This table is shared by every instance and filled once in the static block. It is the single
     * property set passed with each memento fetch in doit.
     */
    static Hashtable actionNodeMementoProps = new Hashtable();

    static
    {
        actionNodeMementoProps.put("GetWholeTree", new Boolean(true));
    }


    public ExecuteActionCommand(OrgNodeIdentifier actionNodeIdentifier, OrgNodeIdentifier orgNodeToSend, VarGettable contextToSetFrom, Component component)
    {
        setActionNodeIdentifier(actionNodeIdentifier);
        setOrgNodeToSend(orgNodeToSend);
        setContextToSetFrom(contextToSetFrom);
        setComponent(component);
    }


    public void setActionNodeIdentifier(OrgNodeIdentifier actionNodeIdentifier)
    {
        this.actionNodeIdentifier = actionNodeIdentifier;
    }


    public void setOrgNodeToSend(OrgNodeIdentifier orgNodeToSend)
    {
        this.orgNodeToSend = orgNodeToSend;
    }


    public void setContextToSetFrom(VarGettable contextToSetFrom)
    {
        this.contextToSetFrom = contextToSetFrom;
    }


    public void setComponent(Component component)
    {
        this.component = component;
    }


    public boolean doit(Object sender) throws Exception
    {
        // The memento is fetched again on each run. The cast assumes the identifier names an
        // action node.
        ActionNodeMemento orgNodeMemento = (ActionNodeMemento) ORBClient.getOrgNodeMemento(actionNodeIdentifier, false, actionNodeMementoProps);
        ActionNodeMementoViewer viewer = new ActionNodeMementoViewer();
        viewer.setCurrentObject((Object) orgNodeMemento);
        // The org node is handed to the viewer only when one was given; a null one is simply never
        // set.
        if (orgNodeToSend != null)
            viewer.setVar("OrgNode", orgNodeToSend);

        UserParameters userParameters = orgNodeMemento.getUserParameters();
        // With no parameter names (null parameters, a null array or length 0) the action tree runs
        // at once and no dialog appears. Otherwise a dialog collects the values.
        if ((userParameters == null) || (userParameters.getUserParameterNames() == null) || (userParameters.getUserParameterNames().length <= 0))
            viewer.getExecuteActionTreeCommand(component).doCommand((Object) null);
        else {
            // Prefilling happens only when a context is given; without one the dialog opens with
            // whatever the viewer already holds.
            if (contextToSetFrom != null) {
                String[] userParameterNames = userParameters.getUserParameterNames();
                String defaults[] = null;
                if (userParameters instanceof UserParametersWithDefaults)
                    defaults = ((UserParametersWithDefaults) userParameters).getDefaults();

                for (int i = 0; i < userParameterNames.length; i++) {
                    String name = userParameterNames[i];
                    String defaultValue = null;
                    // Defaults pair with names by index, so names past the end of the defaults
                    // array get none. For example, names {A, B, C} with defaults {x, y} leave C
                    // without a default.
                    if ((defaults != null) && (defaults.length > i))
                        defaultValue = defaults[i];

                    try {
                        Object value = contextToSetFrom.getVar(name);
                        // A context value wins when its string form is non-empty. Otherwise a
                        // non-empty default is evaluated as an expression. For example, if the
                        // context gives "" for A and its default is x, A is set to
                        // evalExpression(orgNodeToSend, x).
                        if ((value != null) && (!((value + "").equals(""))))
                            viewer.setVar(name, value);
                        else if ((defaultValue != null) && (!(defaultValue.equals(""))))
                            viewer.setVar(name, ORBClient.evalExpression(orgNodeToSend, defaultValue));
                    }
                    catch (Exception e) {
                        // A failure on one parameter is logged and the loop moves on, so the
                        // remaining parameters are still filled.
                        Debug.printStackTrace(e);
                    }
                }
            }
            final RespDialog actionNodeDialog = new RespDialog(AwtUtils.getJFrame(component), RespDialog.BUTTONS_NONE, null, "Enter Parameters for " + actionNodeIdentifier.getName(), ("Enter Parameters for " + actionNodeIdentifier.getName()), viewer.getComponent(), false);

            // The dialog has no buttons of its own, so any action event from the viewer is what
            // hides and disposes it.
            viewer.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent ae)
                {
                    actionNodeDialog.setVisible(false);
                    actionNodeDialog.dispose();
                }
            });
            actionNodeDialog.setVisible(true);
            actionNodeDialog.pack();
        }

        return true;
    }


    public Component getContextComponent()
    {
        return component;
    }


    public String getText()
    {
        return actionNodeIdentifier.getName();
    }


    public String getDescription()
    {
        return "Execute " + actionNodeIdentifier.getName();
    }

}
