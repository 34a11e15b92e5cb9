/*
 * Keeps impact paths by name and finds the first one whose starting types include a given type and
 * whose target type equals another. Adding a path with an existing name replaces it.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.util.Utils;
import com.velvedex.response.common.RespException;

import java.util.Enumeration;
import java.util.Hashtable;

public class ImpactPathRepository
{
  private Hashtable impactPaths = new Hashtable();

  public int getNumImpactPaths()
  {
    return impactPaths.size();
  }

  public String[] getImpactPathNames()
  {
    Enumeration en = impactPaths.keys();
    return Utils.enumToStringArray(getNumImpactPaths(), en);
  }

  public void addImpactPath(ImpactPath impactPath)
  {
    impactPaths.put(impactPath.getName(), impactPath);
  }

  public ImpactPath getImpactPath(String name)
  {
    return (ImpactPath) impactPaths.get(name);
  }

  public ImpactPath getImpactPathForTypes(String startType, String targetType)
          throws RespException
  {
    // Scans in Hashtable order, which is unspecified, and returns null if nothing matches. A path
    // with no steps makes getTargetType throw, which ends the scan.
    Enumeration enume = impactPaths.elements();
    while (enume.hasMoreElements())
    {
      ImpactPath impactPath = (ImpactPath) enume.nextElement();
      if (impactPath.hasStartingType(startType))
      {
        String actualTarget = impactPath.getTargetType();
        if (actualTarget.equals(targetType))
        {
          return impactPath;
        }
      }
    }

    return null;
  }
}
