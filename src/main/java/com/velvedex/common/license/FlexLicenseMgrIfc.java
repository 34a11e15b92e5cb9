/*
 * Contract shared by the FlexLM-backed manager and the always-granting stub. connect supplies the
 * license file and vendor daemon used by later calls, and licenses are checked out, verified and
 * returned through handles.
 */
package com.velvedex.common.license;

public interface FlexLicenseMgrIfc
{
  public void connect(String licenseFileTemp, String vendor);
  public FlexLicenseHandle getLicense(String f, float minv);
  public FlexLicenseHandle getLicense(String f, float minv, int numLicenses);
  public void returnLicense(FlexLicenseHandle lh);
  public int getNumLicensesLeft(String featureCode);
	public int getNumLicensesLeft(String featureCode, float minVer);
  public boolean licenseIsOkay(FlexLicenseHandle lh);
  public boolean isLicensed(String code, float minver);
}
