/*
 * Identifies an OrgNode by name, key, type name and type number, and keeps a reference to the node
 * it was built from or later resolved. Equality uses type number and key, and hashing uses type
 * name and key.
 */
package com.velvedex.response.common;

import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.server.ObjectRetriever;

import java.io.Serializable;

public class JNDIOrgNodeIdentifier extends OrgNodeIdentifier implements Serializable, DebugIfc {
	static final long serialVersionUID = -9122000590564930446L;
	private OrgNode tmpOrgNodeRef;
	
	public JNDIOrgNodeIdentifier(){
	}
	public JNDIOrgNodeIdentifier(OrgNode oref) throws Exception{
		super(oref.getName(), oref.getKey(),oref.getTypeName(),oref.getType().getTypeNum(),oref.getClass().getName(), -1, true);
		tmpOrgNodeRef = oref;
		super.imageName = oref.getImageName();
	}
	/**
	 * Returns the held node if there is one. Otherwise it looks up the Type by this identifier's
	 * type number, has that type build the node from the identifier, and keeps the result for
	 * later calls. An unknown type number throws RespException.
	 */
	public OrgNode getOrgNode() throws Exception{

		if(tmpOrgNodeRef!=null) return tmpOrgNodeRef;

		Type type = ObjectRetriever.getTypeList().getType(getTypeNum());
		if (type == null)
			throw new RespException("Attempt to retrieve an OrgNode of an non-existent type: " + getTypeName());
		tmpOrgNodeRef = type.getOrgNodeFromIdentifier(this);
		return tmpOrgNodeRef;
	}

	public boolean verify() throws Exception{ return true;}

	public void update() throws Exception {

	}
	public int hashCode(){
		return getTypeName().hashCode()+getKey().hashCode();
	}

	/**
	 * Only another JNDIOrgNodeIdentifier can be equal, even if a different OrgNodeIdentifier
	 * subclass has the same type number and key.
	 */
	public boolean equals(Object o){
		if(!(o instanceof JNDIOrgNodeIdentifier)){
			return false;
		}
		OrgNodeIdentifier onii = (JNDIOrgNodeIdentifier)o;
		
		return onii.getTypeNum() == this.getTypeNum() && onii.getKey().equals(this.getKey());

	}
}
