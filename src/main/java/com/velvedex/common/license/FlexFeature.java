/*
 * Immutable FeatureIfc value; the two-argument constructor requests a single license.
 */
package com.velvedex.common.license;

public class FlexFeature
  implements FeatureIfc
{
  private String code;
  private float minVersion;
  private int count;

  public FlexFeature(String code, float minVersion)
  {
    this(code, minVersion, 1);
  }

  public FlexFeature(String code, float minVersion, int count)
  {
    this.code = code;
    this.minVersion = minVersion;
    this.count = count;
  }

  public String getFeatureCode()
  {
    return code;
  }

  public float getMinVersion()
  {
    return minVersion;
  }

  public int getLicenseCount()
  {
    return count;
  }

}
