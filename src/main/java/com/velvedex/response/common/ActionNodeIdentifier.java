package com.velvedex.response.common;

import com.velvedex.response.dblayer.ActionNode;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.server.ObjectRetriever;
import com.velvedex.response.server.ServerWatcher;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Identifies an ActionNode. The key is the node name; the identifier also
 * carries the unique number the repository gave the node, and for the root of
 * an action tree the name of the file the tree is saved in.
 */
public class ActionNodeIdentifier extends OrgNodeIdentifier implements DebugIfc {
	static final long serialVersionUID = -9122000590564930446L;

	/**
	 * -1 means no unique number, and getOrgNode then goes straight to the name lookup.
	 */
	private int uniqueNumber = -1;
	private String antFileName;
	private boolean root;

	public ActionNodeIdentifier() {
	}

	public ActionNodeIdentifier(ActionNode node) throws Exception {
		// The node name is both the name and the key.
		super(node.getName(), node.getName(), ActionNode.ACTION_TYPE, node.getType().getTypeNum(),
				ActionNode.class.getName(), -1, true);
		uniqueNumber = node.getUniqueNumber();
		imageName = node.getImageName();
	}

	/**
	 * Reads an external reference; a reference that is not in the
	 * class#orgNodeClass#typeNum#key#name form is taken as an action file name
	 * and the action is looked up by name.
	 */
	public static OrgNodeIdentifier getFromExternalReference(String externalRef) throws Exception {
		ActionNodeIdentifier ani = new ActionNodeIdentifier();
		ani.parseAndSetFromExternalReference(externalRef);
		return ani;
	}

	/** The name is the key of an action node, so both change together. */
	public void setName(String name) {
		super.setName(name);
		key = name;
	}

	public int getUniqueNumber() {
		return uniqueNumber;
	}

	public String getAntFileName() {
		return antFileName;
	}

	public void setAntFileName(String antFileName) {
		this.antFileName = antFileName;
	}

	public void setRoot(boolean root) {
		this.root = root;
	}

	/**
	 * The primary server finds the node by its unique number, which survives
	 * renames; otherwise, or when that fails, the node is found by name.
	 */
	public OrgNode getOrgNode() throws Exception {
		TransientActionNodeRepository repository = ObjectRetriever.getTransientActionNodeRepository();
		ActionNode node = null;
		if (uniqueNumber >= 0 && ServerWatcher.isPrimary())
			node = repository.getActionNodeFromIdentifier(uniqueNumber);
		// A number lookup that finds nothing also falls back to the name.
		if (node == null)
			node = repository.getActionNode(getName());
		// Both lookups failing is an error, never a null result.
		if (node == null)
			throw new RespException("Action node " + getName() + " does not exist.");
		return node;
	}

	public boolean verify() throws Exception {
		return true;
	}

	public void update() throws Exception {
	}

	public OrgNodeIdentifier getCopy() {
		// The cast needs super.getCopy to build an object of this runtime class.
		ActionNodeIdentifier copy = (ActionNodeIdentifier) super.getCopy();
		copy.uniqueNumber = uniqueNumber;
		copy.antFileName = antFileName;
		copy.root = root;
		return copy;
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		// Written after the base fields as number, file name and root flag. readExternal must read
		// the same order, or stored identifiers no longer read back.
		super.writeExternal(out);
		out.writeInt(uniqueNumber);
		out.writeObject(antFileName);
		out.writeBoolean(root);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		// Same order as writeExternal.
		uniqueNumber = in.readInt();
		antFileName = (String) in.readObject();
		root = in.readBoolean();
	}
}
