/*
 * Holds one group row, its name and numeric GID, as the authenticator reads it from master.groups.
 * Identity is the GID alone: equals needs the exact same class and an equal GID, and hashCode
 * returns the GID, so the two agree and group objects work as cache keys. Saving and loading go
 * field by field through the Saveable reader and writer, with getField and setField giving
 * reflective access to this object's fields.
 */
package com.velvedex.response.auth;

import com.velvedex.common.util.Named;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Corresponds to the ObjectServer master.groups table
 */

public class ObjectServerGroup implements Named, Serializable, DebugIfc, Saveable
{
    static final long serialVersionUID =  -9122000590564930446L;
    String name;
    int gid;

    /**
     * Empty instance for load to fill; until then name stays null and gid stays 0.
     */
    public ObjectServerGroup()
    {
    }

    public ObjectServerGroup(String name, int gid)
    {
        this.name = name;
        this.gid  = gid;
    }

    public int getGid()
    {
        return gid;
    }

    public String getName()
    {
        return name;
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
            return ((ObjectServerGroup)o).getGid() == getGid();
        }
        return false;
    }

    public int hashCode()
    {
        return getGid();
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
