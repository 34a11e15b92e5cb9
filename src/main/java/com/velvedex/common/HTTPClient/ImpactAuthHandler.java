package com.velvedex.common.HTTPClient;

import HTTPClient.AuthorizationPrompter;
import HTTPClient.DefaultAuthHandler;

import com.velvedex.common.util.Debug;
import com.velvedex.response.action.ActionTreeExecutor;
import com.velvedex.response.dblayer.ActionNode;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.server.ObjectRetriever;

/**
 * Answers HTTP authorization requests (Basic and Digest, as HTTPClient's DefaultAuthHandler does)
 * with the user name and password that an action tree gives. The tree is run with HTTPHost,
 * HTTPPort, Scheme, Realm and ForProxy set to the request's, and is to set Username and
 * Password; with no Username set (or no such tree) the request goes unanswered.
 * Creating a handler makes it the prompter of all DefaultAuthHandlers.
 */
public class ImpactAuthHandler extends DefaultAuthHandler implements AuthorizationPrompter {
    private final String m_ActionTreeName;

    public ImpactAuthHandler(String actionTreeName) {
        m_ActionTreeName = actionTreeName;
        // The prompter is shared by all DefaultAuthHandlers, so the handler created last answers
        // every challenge.
        setAuthorizationPrompter(this);
    }

    public HTTPClient.NVPair getUsernamePassword(HTTPClient.AuthorizationInfo challenge,
                                                 boolean forProxy) {
        try {
            // The tree is looked up on each challenge, so a changed tree applies without a new
            // handler.
            ActionNode tree = ObjectRetriever.getTransientActionNodeRepository()
                .getActionNode(m_ActionTreeName);
            if (tree == null) {
                Debug.println("ImpactAuthHandler: action tree " + m_ActionTreeName + " cannot be loaded");
                return null;
            }
            VarList vars = new VarList("ImpactAuthHandler");
            vars.setVar("HTTPHost", challenge.getHost());
            // The port is passed as an Integer and ForProxy as a Boolean.
            vars.setVar("HTTPPort", new Integer(challenge.getPort()));
            vars.setVar("Scheme", challenge.getScheme());
            vars.setVar("Realm", challenge.getRealm());
            vars.setVar("ForProxy", Boolean.valueOf(forProxy));
            vars.setVar("ActionNodeName", m_ActionTreeName);
            // The variables are read from the returned list, not from the one passed in.
            vars = ActionTreeExecutor.executeActionTreeStatic(0, 0, vars,
                ObjectRetriever.getMessageAcceptor().getImmediateMessageProcessor(), tree, false);
            Object user = vars.getVar("Username");
            Object password = vars.getVar("Password");
            if (user == null) return null;
            // Values are turned into text by concatenation. A missing Password is sent as an empty
            // string.
            return new HTTPClient.NVPair("" + user, (password == null) ? "" : "" + password);
        } catch (Exception e) {
            Debug.printStackTrace(e);
            return null;
        }
    }
}
