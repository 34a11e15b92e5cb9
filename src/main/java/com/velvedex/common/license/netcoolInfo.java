package com.velvedex.common.license;

import com.macrovision.flexlm.FlexlmException;

/**
 * Vendor information that FlexLicenseServer hands to the FlexLM client with each licence source
 * and licence: the name of the vendor daemon (system property netcool.vendor_daemon, default
 * "netcool", as Util.getVendorDaemon reads it). It carries no vendor keys.
 */
class netcoolInfo
{
  private final String vendorName;

  netcoolInfo() throws FlexlmException
  {
    // Trimmed, so a property of only spaces is refused like an empty one.
    vendorName = System.getProperty("netcool.vendor_daemon", "netcool").trim();
    if(vendorName.length() == 0)
    {
      // Refused here, at construction, before the name can be passed on with any licence.
      throw new FlexlmException(-6, "No vendor daemon name set (netcool.vendor_daemon)");
    }
  }

  public String getVendorName()
  {
    return vendorName;
  }

  public String toString()
  {
    return vendorName;
  }
}
