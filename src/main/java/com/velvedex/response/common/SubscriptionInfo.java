/*
 * Identifies a subscription by a service name plus an id of any type, and is serializable for
 * passing between processes. Equality and hashing both use the two fields, so equal instances
 * share a hash code; both fields must be non-null for hashCode, equals and toString.
 */
package com.velvedex.response.common;

import java.io.Serializable;

public class SubscriptionInfo implements Serializable, DebugIfc{
    static final long serialVersionUID = -9122000590564930446L;
    public String service;
    public Object id;


    public SubscriptionInfo(String service, Object id) {
        this.service = service;
        this.id = id;
    }

    public int hashCode() {
        return service.hashCode() + id.hashCode();
    }

    public boolean equals(Object other) {
        SubscriptionInfo si = (SubscriptionInfo)other;
        if (service.equals(si.service) && id.equals(si.id))
            return true;
        else
            return false;
    }

    public String toString() {
        return "SubscriptionInfo:" + service + "-" + id.toString();
    }
    
    public String getServiceName() {
    	return service;
    }
}
