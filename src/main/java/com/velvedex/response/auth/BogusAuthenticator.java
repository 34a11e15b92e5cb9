/*
 * Accepts any login without checking the password and returns a BogusUser named after it. User
 * lookup does the same for any name, while user and group lists are always empty.
 */
package com.velvedex.response.auth;

import com.velvedex.common.util.Named;

public class BogusAuthenticator implements Authenticator
{
    public AuthUserIfc authenticate(String loginName, String password) throws AuthenticationException
    {
        return new BogusUser(loginName); //ignore password
    }

    public AuthUserIfc getUser(String userName) throws Exception
    {
        return new BogusUser(userName);
    }

    public AuthUserIfc[] getUsers(Named group) throws Exception
    {
        AuthUserIfc[] empty = {};
        return empty;
    }

    //groups and groups of the user are always empty
    public Named[] getGroups() throws Exception
    {
        return new Named[0];
    }

    public Named[] getGroups(AuthUserIfc user) throws Exception
    {
        return new Named[0];
    }

    public String toString()
    {
        return "Bogus Authenticator";
    }
}
