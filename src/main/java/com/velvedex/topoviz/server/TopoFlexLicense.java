/*
 * License-server client for this application, built on the license superclass: checkOut validates
 * a feature and requests it from the configured license file, checkIn releases it, and heartbeat
 * results are kept for getPreviousHeartbeat.
 */
package com.velvedex.topoviz.server;

import com.velvedex.common.license.FeatureIfc;

import flexlm.license;

/**
* This subclass of license is used for communicating with the FLEXlm license server
* on behalf of TopoViz.
*/
public class TopoFlexLicense extends flexlm.license
{
    private String licenseFile;
    private int heartbeatStatus;


    public TopoFlexLicense(String appname, int major_ver, int minor_ver, int num_beat, int start_time, int ws_warn_beats, int non_ws_warn_beats, String licenseFile)
    {
        super(appname, major_ver, minor_ver, num_beat, start_time, ws_warn_beats,non_ws_warn_beats);

        this.licenseFile = licenseFile;
    }

    int checkOut(FeatureIfc feature)
    {
        String featureName = feature.getFeatureCode();
        float version = feature.getMinVersion();
        int licenseCount = feature.getLicenseCount();

        // Invalid feature data returns -1 without calling the superclass, for example a minimum
        // version of 0.5 or a license count of 0.
        if (featureName == null || version < 1 || licenseCount < 1)
        {
            return -1;
        }

        // The version is passed as text, so 2.0 becomes "2.0".
        return super.checkout(1, featureName, Float.toString(version), licenseCount, licenseFile);
    }

    void checkIn()
    {
        super.checkin();
    }

    int getPreviousHeartbeat()
    {
        // Zero until heartbeat has run once.
        return this.heartbeatStatus;
    }

    public int heartbeat(int[] customStatus, int statusLen)
    {
        this.heartbeatStatus = super.heartbeat(customStatus, statusLen);

        return this.heartbeatStatus;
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
