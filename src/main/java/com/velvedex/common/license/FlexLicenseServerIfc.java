package com.velvedex.common.license;

import java.util.Map;

/**
 * License Interface for FlexLM
 * This encapsulates the functionality common across all FlexLM clients to
 * obtain,  maintain and release licenses seated on license servers.
 *
 */

public interface FlexLicenseServerIfc {
    /**
     * Get 1 License
     *
     * @param feature the name of the feature/license to request
     * @param version the desired version of the license
     * @return a License object representing the license or null if no
     * license could be checked out or if a problem occurs.
     */
    public com.macrovision.flexlm.License getLicense(String feature,
            String version);

    /**
     * Get one or more Licenses
     *
     * @param feature the name of the feature/license to request
     * @param version the desired version of the license
     * @param count   number of licenses to request
     * @return a License object representing the licenses or null if no
     * licenses could be checked out or if a problem occurs.
     */
    public com.macrovision.flexlm.License getLicense(String feature,
            String version,
            int count);

    /**
     * Counts the licenses checked out for a feature
     *
     * @param feature the name of the feature/license
     */
    public int getMyCount(String feature);


    /**
     * Gets the total number of licenses currently in use.
     *
     * @param feature name of feature
     * @param version version of feature
     * @return number in use
     */
    public int getNumLicensesInUse(String feature, String version);

    /**
     * Gets the total number of licenses still unused
     *
     * @param feature name of feature
     * @param version version of feature
     *
     * @return number left = total number - number in use
     */
    public int getNumLicensesLeft(String feature, String version);


    /**
     * Gets the total number of licenses available for a feature.
     *
     * @param feature name of feature
     * @param version version of feature
     * @return maximum number of licenses available
     */
    public int getTotalNumLicenses(String feature, String version);

    /**
     * Gets the vendor string properties of a feature
     *
     * @param feature
     * @return A map of names and values
     */
    public Map getVendorProperties(String feature);

    /**
     * initialize the heartbeat business for all licenses.
     *
     * @param heartbeat the Heartbeat object to use
     */
    public void initHeartbeat(com.macrovision.flexlm.Heartbeat heartbeat);

    /**
     * Checks if we have a license for the specified feature.
     *
     * @param feature name of feature
     * @return true if a license was obtained, false if no license could
     * be obtained or if problems occur.
     */
    public boolean isLicensed(String feature);

    /**
     * Returns the license to the server
     *
     * @param lic the license to check in
     * @return true if operation is successful, false on problems encountered
     */
    public boolean returnLicense(com.macrovision.flexlm.License lic);

}
