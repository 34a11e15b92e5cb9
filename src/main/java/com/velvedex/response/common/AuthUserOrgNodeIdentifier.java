package com.velvedex.response.common;

import com.velvedex.response.dblayer.AuthUserOrgNode;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.server.ObjectRetriever;

/**
 * Identifies a user known to the authenticator by the user name.
 */
public class AuthUserOrgNodeIdentifier extends OrgNodeIdentifier implements DebugIfc {
	static final long serialVersionUID = -9122000590564930446L;

	public AuthUserOrgNodeIdentifier() {
	}

	public AuthUserOrgNodeIdentifier(AuthUserOrgNode user) throws Exception {
		// The user name is both the name and the key, and the class recorded is the user's runtime
		// class.
		super(user.getName(), user.getName(), user.getTypeName(), user.getType().getTypeNum(),
				user.getClass().getName(), 0, false);
		imageName = user.getImageName();
	}

	/** The user is looked up again through its type's bag on every call. */
	public OrgNode getOrgNode() throws Exception {
		Type type = ObjectRetriever.getTypeList().getType(getTypeNum());
		// A type number no longer in the type list is an error, not a null node.
		if (type == null)
			throw new RespException("Attempt to retrieve an OrgNode of an non-existent type: " + getTypeName());
		return type.getOrgNodeFromIdentifier(this);
	}

	public boolean verify() throws Exception {
		return true;
	}

	public void update() throws Exception {
	}
}
