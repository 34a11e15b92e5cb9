/*
 * Describes a license request as a feature code, a minimum version and a license count.
 */
package com.velvedex.common.license;

import java.io.Serializable;

public interface FeatureIfc
  extends Serializable
{
  String getFeatureCode();
  float getMinVersion();
  int getLicenseCount();
}
