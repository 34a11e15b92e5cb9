/*
 * Defines an authenticated user: a name through Named, a numeric UID and privilege, a superuser
 * flag and the groups it belongs to, all serializable.
 */
package com.velvedex.response.auth;

import com.velvedex.common.util.Named;
import com.velvedex.response.common.DebugIfc;

import java.io.Serializable;

public interface AuthUserIfc extends Named, Serializable, DebugIfc
{
    static final long serialVersionUID =  -9122000590564930446L;
    
    public int getUid() throws Exception; 
    public int getPriv() throws Exception;
    public boolean isSuperUser() throws Exception;

    //groups this user is member of
    public Named[] getGroups() throws Exception; 

}
