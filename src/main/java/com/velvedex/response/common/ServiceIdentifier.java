package com.velvedex.response.common;

import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.server.Service;
import com.velvedex.response.server.ServiceManager;

/**
   OrgNodeIdentifier for a service; its type is taken from the service's type.
**/

public class ServiceIdentifier extends OrgNodeIdentifier {

	final static String SERVICE_ORGNODE_CLASSNAME = "com.velvedex.response.service.DummyService";

	public ServiceIdentifier() {
	}
	
    /**
     * The service name is used as both key and name.
     */
    public ServiceIdentifier(Service s) throws Exception {
		// The real service is looked up through ServiceManager in getOrgNode.
	    super(s.getName(), s.getName(), s.getType().getName(), s.getType().getTypeNum(), SERVICE_ORGNODE_CLASSNAME, 0, false);
        imageName = s.getImageName();
    }

	protected void setFromKey(String key, int typeNum, String name, String orgNodeClassName) throws Exception {
        this.name = name;
        this.key = key;
		this.typeNum = typeNum;
		this.canAddLinks = false;
		this.orgNodeClassName = orgNodeClassName;
    }


	public OrgNode getOrgNode() throws Exception {
		// Resolves by name on every call rather than holding a reference to the service.
		return ServiceManager.getServiceByName(getName(), true);
	}

	
	 public boolean verify() throws Exception {
        return true;
    }


	 // overridden to do nothing for services
    public void update() throws Exception {
    }
	
		public OrgNodeIdentifier getCopy() {
		// The cast requires super.getCopy to return a ServiceIdentifier.
		return (ServiceIdentifier) super.getCopy();
	}
}
