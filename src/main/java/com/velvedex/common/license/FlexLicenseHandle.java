/*
 * Serializable token for a checked-out license; the manager uses it as the key of its table of
 * active licenses.
 */
package com.velvedex.common.license;

import java.io.Serializable;

public class FlexLicenseHandle
  implements Serializable
{
  private long licenseId;
  private FeatureIfc featureIfc;

  public FlexLicenseHandle()
  {
  }

  /**
   * Without equals or hashCode overrides, equality is by identity, so only the same handle object
   * finds its license in that table.
   */
  public FlexLicenseHandle(long licenseId, FeatureIfc fi)
  {
    this.licenseId = licenseId;
    this.featureIfc = fi;
  }

  public long getLicenseId()
  {
    return licenseId;
  }

  public FeatureIfc getFeature()
  {
    return featureIfc;
  }

  public String toString()
  {
    return "Feature: " + getFeature() + " ID: " + getLicenseId();
  }

}
