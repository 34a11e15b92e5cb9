/*
 * Wraps a user name together with a preference table. Uid, privilege, super-user and group queries
 * are passed to an AuthUserIfc set through setAuthUserIfc, and they throw NullPointerException
 * until one is set.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.util.Named;
import com.velvedex.response.auth.AuthUserIfc;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.Util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class PrefsUser
    implements AuthUserIfc, Serializable, DebugIfc
{
  static final long serialVersionUID = -9122000590564930446L;
  /**
   * Created by the first setPreference; until then reads return null or an empty enumeration.
   */
  private Hashtable preferences;
  private String name;
  private AuthUserIfc aui;

  public PrefsUser(String name)
  {
    this.name = name;
  }

  public int getUid()
      throws Exception
  {
    return aui.getUid();
  }

  public int getPriv()
      throws Exception
  {
    return aui.getPriv();
  }

  public boolean isSuperUser()
      throws Exception
  {
    return aui.isSuperUser();
  }

  public String getName()
  {
    return name;
  }

  public Named[] getGroups()
      throws Exception
  {
    return aui.getGroups();
  }

  public void setAuthUserIfc(AuthUserIfc aui)
  {
    this.aui = aui;
  }

  public AuthUserIfc getAuthUserIfc()
  {
    return aui;
  }

  public void clearPreferences()
  {
    if (preferences == null)
    {
      return;
    }
    preferences.clear();
  }

  public Object getPreference(String s)
  {
    if (preferences == null)
    {
      return null;
    }
    return preferences.get(s);
  }

  public void setPreference(String s, Object o)
  {
    if (preferences == null)
    {
      preferences = new Hashtable();
    }
    // A null value removes the key, since Hashtable rejects null values.
    if (o == null)
    {
      preferences.remove(s);
    }
    else
    {
      preferences.put(s, o);
    }
  }

  public Enumeration enumeratePreferenceNames()
  {
    if (preferences == null)
    {
      return Util.getEmptyEnumeration();
    }
    return preferences.keys();
  }

  public boolean equals(Object o)
  {
    // A PrefsUser with no wrapped user matches by name alone.
    if (o instanceof PrefsUser && ( (PrefsUser) o).getAuthUserIfc() == null)
    {
      return ( ( PrefsUser) o).getName().equals(getName());
    }
    else if (o instanceof AuthUserIfc)
    {
      // The cast throws ClassCastException for an AuthUserIfc that is not also Named.
      Named n = (Named) o;
      // Without a wrapped user the comparison is by name; otherwise the argument is compared with
      // the wrapped user.
      if (getAuthUserIfc() == null)
      {
        return getName().equals(n.getName());
      }
      return getAuthUserIfc().equals(o);
    }
    return false;
  }

  public String toString()
  {
    return getName();
  }

}
