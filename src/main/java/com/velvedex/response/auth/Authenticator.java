/*
 * Contract for a login source: it checks a name and password, looks up users by name or by group,
 * and lists either all groups or one user's groups.
 */
package com.velvedex.response.auth;

import com.velvedex.common.util.Named;

public interface Authenticator
{
    public AuthUserIfc authenticate(String loginName, String password) throws AuthenticationException;

    //returns the AuthUserIfc associated with the login name
    public AuthUserIfc getUser(String userName) throws Exception;
    public AuthUserIfc[] getUsers(Named group) throws Exception; 

    public Named[] getGroups() throws Exception;
    public Named[] getGroups(AuthUserIfc user) throws Exception;
}
