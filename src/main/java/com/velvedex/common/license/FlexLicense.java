/*
 * Wraps the FlexLM license object for one license file. It validates a FeatureIfc before checking
 * it out and keeps the status of the last heartbeat.
 */
package com.velvedex.common.license;

import flexlm.license;

class FlexLicense
  extends license
{

  private String licenseFile;
  private int heartbeatStatus;

  public FlexLicense(String vendorName, int key1,
    int key2, int key3, int key4, int key5, int key6, String licenseFile)
  {
    super(vendorName, key1, key2, key3, key4, key5, key6);
    this.licenseFile = licenseFile;
  }

  int checkOut(FeatureIfc f)
  {
    String featureCode = f.getFeatureCode();
    float minVer = f.getMinVersion();
    int numLicences = f.getLicenseCount();
    // Rejects a null code, a version below 1.0 or a count below 1 with -1 before calling the
    // library; for example, minVer 0.5 returns -1.
    if(featureCode == null || minVer < 1.0 || numLicences < 1)
    {
      return -1;
    }

    // The version is passed as text, so 2.0f becomes "2.0".
    return super.checkout(1, featureCode, Float.toString(minVer), numLicences, licenseFile);
  }

  void checkIn()
  {
    super.checkin();
  }

  int getPreviousHeartbeat()
  {
    return heartbeatStatus;
  }

  public int heartbeat(int[] result, int feature)
  {
    // Kept so getPreviousHeartbeat can report it later without another library call.
    heartbeatStatus = super.heartbeat(result, feature);
    return heartbeatStatus;
  }

  public String getUsername()
  {
    return System.getProperty("user.name");
  }

  public String getErrorMsg()
  {
    return super.get_errstring();
  }

}
