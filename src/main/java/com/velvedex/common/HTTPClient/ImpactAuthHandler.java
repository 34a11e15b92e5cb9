package com.velvedex.common.HTTPClient;

import HTTPClient.AuthSchemeNotImplException;
import HTTPClient.AuthorizationPrompter;
import HTTPClient.DefaultAuthHandler;
import HTTPClient.RoRequest;
import HTTPClient.RoResponse;

import com.velvedex.common.util.Debug;
import com.velvedex.response.action.ActionTreeExecutor;
import com.velvedex.response.dblayer.ActionNode;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.server.ObjectRetriever;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Answers HTTP authorization requests (Basic and Digest, as HTTPClient's DefaultAuthHandler does)
 * with the user name and password that an action tree gives. The tree is run with HTTPHost,
 * HTTPPort, Scheme, Realm and ForProxy set to the request's, and is to set Username and
 * Password; with no Username set (or no such tree) the request goes unanswered.
 * The tree is the one named for the context of the request's connection, so connections made with
 * different trees each keep their own.
 * Creating a handler makes it the prompter of all DefaultAuthHandlers.
 */
public class ImpactAuthHandler extends DefaultAuthHandler implements AuthorizationPrompter {
    /** Action tree names by the context of the connections they answer for. */
    private static final Hashtable s_ActionTreeNames = new Hashtable();
    /** The tree name for the request this thread is authorizing. */
    private static final ThreadLocal s_ActionTreeName = new ThreadLocal();

    /** Names actionTreeName as the tree that answers for connections with the given context. */
    public ImpactAuthHandler(Object context, String actionTreeName) {
        s_ActionTreeNames.put(context, actionTreeName);
        setAuthorizationPrompter(this);
    }

    public HTTPClient.AuthorizationInfo getAuthorization(HTTPClient.AuthorizationInfo challenge,
                                                         RoRequest req, RoResponse resp)
        throws AuthSchemeNotImplException, IOException {
        s_ActionTreeName.set(s_ActionTreeNames.get(req.getConnection().getContext()));
        return super.getAuthorization(challenge, req, resp);
    }

    public HTTPClient.NVPair getUsernamePassword(HTTPClient.AuthorizationInfo challenge,
                                                 boolean forProxy) {
        try {
            String actionTreeName = (String) s_ActionTreeName.get();
            ActionNode tree = ObjectRetriever.getTransientActionNodeRepository()
                .getActionNode(actionTreeName);
            if (tree == null) {
                Debug.println("ImpactAuthHandler: action tree " + actionTreeName + " cannot be loaded");
                return null;
            }
            VarList vars = new VarList("ImpactAuthHandler");
            vars.setVar("HTTPHost", challenge.getHost());
            vars.setVar("HTTPPort", new Integer(challenge.getPort()));
            vars.setVar("Scheme", challenge.getScheme());
            vars.setVar("Realm", challenge.getRealm());
            vars.setVar("ForProxy", Boolean.valueOf(forProxy));
            vars.setVar("ActionNodeName", actionTreeName);
            vars = ActionTreeExecutor.executeActionTreeStatic(0, 0, vars,
                ObjectRetriever.getMessageAcceptor().getImmediateMessageProcessor(), tree, false);
            Object user = vars.getVar("Username");
            Object password = vars.getVar("Password");
            if (user == null) return null;
            return new HTTPClient.NVPair("" + user, (password == null) ? "" : "" + password);
        } catch (Exception e) {
            Debug.printStackTrace(e);
            return null;
        }
    }
}
