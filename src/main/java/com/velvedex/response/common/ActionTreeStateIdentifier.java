package com.velvedex.response.common;

import com.velvedex.response.dblayer.ActionTreeState;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.server.ObjectRetriever;

/**
 * Identifies a hibernating action tree (an ActionTreeState) by its action key.
 */
public class ActionTreeStateIdentifier extends OrgNodeIdentifier implements DebugIfc {
	static final long serialVersionUID = -9122000590564930446L;

	public ActionTreeStateIdentifier() {
	}

	public ActionTreeStateIdentifier(ActionTreeState state) throws Exception {
		// The action key is both the name and the key, and the class recorded is the state's
		// runtime class.
		super(state.getActionKey(), state.getActionKey(), state.getTypeName(), state.getType().getTypeNum(),
				state.getClass().getName(), 0, false);
		imageName = state.getImageName();
	}

	public String getActionKey() {
		return getKey();
	}

	/** The state is looked up again through its type's bag on every call. */
	public OrgNode getOrgNode() throws Exception {
		Type type = ObjectRetriever.getTypeList().getType(getTypeNum());
		// A type number no longer in the type list is an error, not a null node.
		if (type == null)
			throw new RespException("Attempt to retrieve an OrgNode of an non-existent type: " + getTypeName());
		return type.getOrgNodeFromIdentifier(this);
	}

	/**
	 * Nothing is checked or refreshed here, since the state is looked up on every getOrgNode.
	 */
	public boolean verify() throws Exception {
		return true;
	}

	public void update() throws Exception {
	}
}
