/*
 * Holds one user row, its name, UID and privilege, as the authenticator builds it from
 * master.names, taking the privilege from the Type column. A privilege of exactly 1 counts as
 * superuser. Equality needs the exact same class and an equal UID, matching hashCode, so two users
 * with the same UID but different names are equal. Group membership is not stored here. Fields are
 * saved and loaded reflectively through Saveable.
 */
package com.velvedex.response.auth;

import com.velvedex.common.util.Named;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;

import java.lang.reflect.Field;

/**
 * Corresponds to the ObjectServer master.names table
 */

public class ObjectServerUser implements AuthUserIfc  , Saveable
{
    String name;
    int uid;
    int priv;

    public ObjectServerUser()
    {
    }

    public ObjectServerUser(String name, int uid, int priv)
    {

        this.name = name;
        this.uid  = uid;
        this.priv = priv;
    }

    public int getUid()
    {
        return uid;
    }

    public int getPriv()
    {
        return priv;
    }

    public boolean isSuperUser()
    {
        return (priv == 1);
    }

    public String getName()
    {
        return name;
    }

    //groups this user is member of
    public Named[] getGroups() throws Exception
    {
        // Asks the shared authenticator each time, which answers from its per-user cache or
        // queries the server. On first use this also creates the authenticator, which opens a
        // probe connection and can throw.
        return ObjectServerAuthenticator.getAuthenticator().getGroups(this);
    }

    public String toString()
    {
        return getName();
    }

    public boolean equals(Object o)
    {
        if (o == null)
            return false;

        if (o.getClass().equals(getClass()))
        {
            return ((ObjectServerUser)o).getUid() == getUid();
        }
        return false;
    }

    public int hashCode()
    {
        return getUid();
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
