package com.velvedex.response.action;

import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.ActionNode;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.server.ObjectRetriever;

/**
 * An action module built from a policy: every user-defined action uses this class, and init
 * receives the module's name. Its description, image and parameters come from the module's .amp
 * file; executing it runs the module's action tree on the node's context.
 */
public class UserDefinedAction extends Action
{
    private String moduleName;

    /** Null until the .amp file is readable (the editor registers a module before saving it). */
    private ActionTreeModuleInfo info;

    /**
     * Called with the registered action name, and again by ActionLoader.updateActionCache after
     * the module is edited, so the module info is (re)read here.
     */
    public void init(String conf)
    {
        moduleName = conf;
        try
        {
            // Any failure leaves info null, so the getters below give blanks and execute tries
            // again.
            info = ActionManager.getActionTreeModuleInfo(conf);
        }
        catch (Exception e)
        {
            info = null;
        }
    }

    public String getName()
    {
        return moduleName;
    }

    public String getActionImageName()
    {
        return info == null ? super.getActionImageName() : info.getActionImageName();
    }

    public String getDesc()
    {
        return info == null ? "" : info.getDescription();
    }

    public String[][] getArgParams()
    {
        // When the module can't be read, there is one blank row rather than none.
        return info == null ? new String[][] {{"", "", ""}}
            : params(info.getInputParameterNames(), info.getInputParameterDecs(), info.getInputParameterTypes());
    }

    public String[][] getReturnParams()
    {
        return info == null ? new String[][] {{"", "", ""}}
            : params(info.getReturnParameterNames(), info.getReturnParameterDecs(), info.getReturnParameterTypes());
    }

    /** Rows of name, description and type, as the other actions give them. */
    private static String[][] params(String[] names, String[] decs, String[] types)
    {
        // The three arrays must be the same length. Shorter descriptions or types raise
        // ArrayIndexOutOfBoundsException.
        String[][] rows = new String[names.length][];
        for (int i = 0; i < names.length; i++)
            rows[i] = new String[] {names[i], decs[i], types[i]};
        return rows;
    }

    /**
     * Runs the module's action tree, root node included, on the context that holds the node's
     * parameters, and returns the context the tree leaves.
     */
    public VarList execute(VarList vl) throws Exception
    {
        if (info == null)
            info = ActionManager.getActionTreeModuleInfo(moduleName);
        String tree = info.getActionTreeName();
        // The tree is looked up by the name the module info gives, in the transient repository.
        ActionNode root = ObjectRetriever.getTransientActionNodeRepository().getActionNode(tree);
        if (root == null)
            throw new RespException("Could not get policy named " + tree + " for action module " + moduleName + ".");
        // This action's escalation numbers and message processor are passed on to the tree.
        return ActionTreeExecutor.executeActionTreeStatic(getEscalationNumber(),
            getDumpingEscalationNumber(), vl, getMessageProcessor(), root, false);
    }
}
