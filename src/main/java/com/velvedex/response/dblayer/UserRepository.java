/*
 * Keeps PrefsUser objects in a Hashtable keyed by user name. acceptUser adds a user only when no
 * user of that name is present, so the first one kept wins. getUserNames lists the current keys in
 * the Hashtable's enumeration order.
 */
package com.velvedex.response.dblayer;

import java.util.Enumeration;
import java.util.Hashtable;

public class UserRepository {

    private Hashtable users;

    public UserRepository() {
        users = new Hashtable();
    }

    public void init() throws Exception {

    }

    public void acceptUser(PrefsUser user) {

        if (getUser(user.getName()) == null)
            users.put(user.getName(), user);

    }

    public PrefsUser getUser(String username) {
        if (users == null)
            return null;
        return (PrefsUser) users.get(username);
    }

    public void removeUser(String username) {
        // The name "root" is never removed.
        if (username.equals("root"))
            return;
        users.remove(username);
    }

    public String[] getUserNames() {

        String users_[] = new String[users.size()];

        Enumeration enumeration = users.keys();
        int i = 0;
        while (enumeration.hasMoreElements()) {

            String user = (String) enumeration.nextElement();
            users_[i] = user;
            i++;
        }
        return users_;
    }
}
