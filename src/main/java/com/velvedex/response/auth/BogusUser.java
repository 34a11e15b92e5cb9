/*
 * Fakes every user property from the name alone. The UID is the name's hash code and the privilege
 * is always 1. Superuser status holds only for the name root, and there are no groups. Equality
 * and hashing both go by name, and fields are saved and loaded reflectively through Saveable.
 */
package com.velvedex.response.auth;

import com.velvedex.common.util.Named;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;

import java.lang.reflect.Field;

/**
 * Placeholder user that knows nothing; it keeps callers from having to
 * check for a null AuthUserIfc.
 */

public class BogusUser  implements AuthUserIfc , Saveable
{
    String userName;

    /**
     * Uses the name NoName, so all instances built this way are equal to each other until load
     * replaces the name.
     */
    public BogusUser()
    {
        this("NoName");
    }

    public BogusUser(String userName)
    {
        this.userName = userName;
    }

    public String getName()
    {
        return userName;
    }

    public int getUid() throws Exception
    {
       
        // Two users with the same name always get the same UID, and distinct names can share one
        // because the value is a 32-bit hash.
        return userName.hashCode();
    }

    public int getPriv() throws Exception
    {
        // Returns 1 for every name, while isSuperUser depends on the name, so getPriv by itself
        // does not mark a superuser here.
        return 1;
    }

    public boolean isSuperUser() throws Exception
    {
        return userName.equals("root");
    }

    public Named[] getGroups() throws Exception
    {
        return new Named[0];
    }

    public boolean equals(Object o)
    {
        if(!(o instanceof BogusUser))
            return false;
        return ((BogusUser) o).getName().equals(this.userName);
    }

    public int hashCode()
    {
        // Gives 0 for a null name; otherwise it matches getUid, keeping hashing consistent with
        // name-based equals.
        if(userName == null)
            return 0;
        return userName.hashCode();
    }

    //saveable interface
    public void save (SaveableObjectWriter out) throws Exception
    {
      out.saveFields (this, this.getClass ());
    }

    public void load (SaveableObjectReader in) throws Exception
    {
      in.loadFields (this, this.getClass ());
    }

    public Object getField (Field field) throws Exception
    {
      return field.get (this);
    }

    public void setField (Field field, Object fieldVal) throws Exception
    {
      field.set (this, fieldVal);
    }
}
