/*
 * Holds a user's data for the client: first and last names, an action-tree list and several
 * contact fields. When it is built from an org node, the names and action trees are copied from a
 * User. The action-tree list is created lazily, and null stands for empty. contact sends a message
 * naming this user and the text through ORBClient and reads the reply.
 */
package com.velvedex.response.memento;

import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.client.UserMementoUIFactory;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.Message;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.User;
import com.velvedex.response.dblayer.VarList;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
* The memento is just a lightweight element of lighter weight methods, fields which attempts to mimic the parent class.
* See User for the corresponding element definition.
*/
public class UserMemento extends InternalOrgNodeMemento implements Memento, Serializable, DebugIfc {
	
	static final long serialVersionUID = -9122000590564930446L;
	
	private String first;
	private String last;
	private String email;
	private String userClass;
	private String pagerNum;
	private String userImage;

	private Vector actionTrees;

	public UserMemento(OrgNode orgNode)
		throws Exception
	{
		super(orgNode);

		// The org node must be a User; email, user class, pager number and image are not copied
		// here and stay null.
		User user = (User)orgNode;
		setFirst(user.getFirst());
		setLast(user.getLast());

		// Clearing first means the list ends up holding exactly the User's trees, in enumeration
		// order, duplicates included.
		clearActionTrees();
		Enumeration e = user.enumerateActionTrees();
		while(e.hasMoreElements()) {
			String tree = (String)e.nextElement();
			addActionTree(tree);
		}
	}

	public void addActionTree(String actionTree)
	{
		if(actionTrees == null) {
			actionTrees = new Vector();
		}
		actionTrees.addElement(actionTree);
	}

	public SizedEnumerationIfc enumerateActionTrees()
	{
		if(actionTrees == null) {
			// A null list gives an empty enumeration, so callers need no null check.
			return Util.getEmptyEnumeration();
		}
		else {
			return new SizedEnumeration(actionTrees.elements(), actionTrees.size());
		}
	}

	public void removeActionTree(String actionTree)
	{
		if(actionTrees == null) {
			return;
		}
		// Vector.removeElement drops only the first equal entry, so a duplicated tree needs one
		// call per copy.
		actionTrees.removeElement(actionTree);
	}

	public void clearActionTrees()
	{
		actionTrees = null;
	}

	public UserMemento()
	{
	}

	public void setFirst(String first)
	{
		this.first = first;
	}

	public String getFirst()
	{
		return first;
	}

	public void setLast(String last)
	{
		this.last = last;
	}

	public String getLast()
	{
		return last;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getEmail()
	{
		return email;
	}

	public void setUserClass(String userClass)
	{
		this.userClass = userClass;
	}

	public String getUserClass()
	{
		return userClass;
	}

	public void setPagerNum(String pagerNum)
	{
		this.pagerNum = pagerNum;
	}

	public String getPagerNum()
	{
		return pagerNum;
	}

	public void setUserImage(String userImage)
	{
		this.userImage = userImage;
	}

	public String getUserImage()
	{
		return userImage;
	}

	public String getString()
	{
		return getName();
	}

	public String getName()
	{
		// "Unnamed" is returned only when both parts are null; a first name of "Ann" with no last
		// name gives "Ann null".
		if(getFirst() == null && getLast() == null) {
			return "Unnamed";
		}
		else {
			return getFirst()+" "+getLast();
		}
	}

	public UIFactory getUIFactory()
	{
		return new UserMementoUIFactory(this);
	}

	public void contact(String message)
		throws Exception
	{
		VarList vl = new VarList("Contact User Parameters");
		vl.addVar("ActionType", new Byte((byte)2));
		vl.addVar("ActionMethod", "contact");

		// The request names the user by its org-node identifier and carries the text as
		// TextMessage.
		vl.addVar("OrgNodeIdentifier", getOrgNodeIdentifier());
		vl.addVar("TextMessage", message);
		Message controlMsg = new Message(vl, (byte)1);
		// Any exception from sending or from reading the reply propagates out of contact.
		Message responseMessage = ORBClient.sendMessage(controlMsg);
		responseMessage.getVarList();
	}
}
