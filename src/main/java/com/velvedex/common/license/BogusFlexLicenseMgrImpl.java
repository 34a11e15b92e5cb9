/*
 * License manager that grants every request without contacting a license server. Each request
 * returns a new handle with ID 1, every check reports true, returning a license only logs, and the
 * count of licenses left is always -1.
 */
package com.velvedex.common.license;

import com.velvedex.common.util.Debug;

public class BogusFlexLicenseMgrImpl
  implements FlexLicenseMgrIfc
{
  /**
   * Holds only the most recent handle from getLicense; nothing in this class reads it.
   */
  FlexLicenseHandle flh;

  public BogusFlexLicenseMgrImpl()
  {
    Debug.log("***********************************************");
    Debug.log("BogusLicenseMgr");
    Debug.log("***********************************************");
  }

  public void connect(String licenseFile, String vendorDaemon)
  {
    Debug.log("BogusLicenseMgr.connect");
  }

  public FlexLicenseHandle getLicense(String feature, float minVer)
  {
    return getLicense(feature, minVer, 1);
  }

  public FlexLicenseHandle getLicense(String feature, float minVer, int numLicenses)
  {
    // numLicenses is ignored here, since the two-argument FlexFeature constructor always requests
    // a count of 1.
    FeatureIfc f = new FlexFeature(feature, minVer);
    flh = new FlexLicenseHandle(1, f);
    Debug.log("BogusLicenseMgr:  " + feature + " checkOut.");
    return flh;
  }

  public void returnLicense(FlexLicenseHandle lh)
  {
    // Dereferences the handle and its feature for the log line, so a null handle throws here.
    Debug.log("BogusLicenseMgr: " + lh.getFeature().getFeatureCode() + " checkIn");
  }

  public boolean licenseIsOkay(FlexLicenseHandle lh)
  {
    Debug.log("BogusLicenseMgr: " + lh.getFeature().getFeatureCode()+ " LicenseIsOkay");
    return true;
  }

  public boolean isLicensed(String feature, float minVer)
  {
    Debug.log("BogusLicenseMgr: " + feature + " is Licensed.");
    return true;
  }

  public int getNumLicensesLeft(String feature)
  {
		return getNumLicensesLeft(feature, 1.0f);
  }

  public int getNumLicensesLeft(String feature, float minVer)
  {
    Debug.log("BogusLicenseMgr: " + feature + "getNumLicensesLeft");
    return -1;
  }

}
