package com.velvedex.common.license;

import com.macrovision.flexlm.ConnectionDataAdapter;
import com.macrovision.flexlm.Feature;
import com.macrovision.flexlm.FeatureSpecifier;
import com.macrovision.flexlm.FeatureUsage;
import com.macrovision.flexlm.FlexlmException;
import com.macrovision.flexlm.Heartbeat;
import com.macrovision.flexlm.HeartbeatListener;
import com.macrovision.flexlm.License;
import com.macrovision.flexlm.LicenseSource;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * License Manager for FlexLM
 * This encapsulates the functionality common across all FlexLM clients to
 * obtain,  maintain and release licenses seated on license servers.
 *
 * Adds support for heartbeat handling.
 *
 */

public class FlexLicenseServer extends ConnectionDataAdapter implements FlexLicenseServerIfc {

    /**
     * Every successfully checked out license, so counts and returns can be found later. Vector is
     * synchronized.
     */
    private Vector boundLicenses = new Vector();
    private PrintWriter lWriter = null;
    private LicenseSource boundSource = null;
    /**
     * A path of license sources separated by '&'; each is tried in turn.
     */
    private String lFile = "@localhost";
    private HeartbeatListener hListener = null;
    private Heartbeat heartbeat;
    /**
     * Heartbeat timing defaults, applied only when initHeartbeat is called.
     */
    private int hbInterval = 40;
    private int retryInterval = 20;
    private int retryCount = 5;
    /**
     * This field is never assigned; getVendorInfo makes a new instance each time.
     */
    private netcoolInfo fInfo = null;

    /**
     * Constructor logging to standard output
     *
     * @param lFile the license path, sources separated by '&'
     * @param hListener the heartbeat listener
     */
    public FlexLicenseServer(String lFile, HeartbeatListener hListener) {
        this.lFile = lFile;
        this.hListener = hListener;
        // The writer autoflushes so log lines show up at once.
        lWriter = new PrintWriter(System.out, true);
    }

    /**
     * Extended constructor
     *
     * @param lFile
     * @param listener
     * @param lWriter
     * @param hbInterval time interval when heart beat check called
     * @param retryInterval time interval when heart beat check retried
     * @param retryCount number of time heart beat check retried before all lost
     */
    public FlexLicenseServer(String lFile, HeartbeatListener listener,
            PrintWriter lWriter,
            int hbInterval,
            int retryInterval,
            int retryCount) {

        this(lFile, listener);
        if (lWriter != null)
            this.lWriter = lWriter;
        else
            this.lWriter = new PrintWriter(System.out);

        this.hbInterval = hbInterval;
        this.retryInterval = retryInterval;
        this.retryCount = retryCount;
    }

    /**
     * Get 1 License
     *
     * @param feature the name of the feature/license to request
     * @param version the desired version of the license
     * @return a License object representing the license or null if no
     * could be checked out or if a problem occurs.
     */
    public License getLicense(String feature, String version) {
        return getLicense(feature, version, 1);
    }

    /**
     * Get one or more Licenses
     *
     * @param feature the name of the feature/license to request
     * @param version the desired version of the license
     * @param count   number of licenses to request
     * @return a License object representing the licenses or null if no could
     * be checked out or if a problem occurs.
     */
    public License getLicense(String feature, String version, int count) {
        // Once anything has been checked out, this uses the bound source instead of the full path.
        License lic = getUnboundLic(feature, version);

        if (lic != null) {
            try {
                lic.checkout(count);
                // Only added after checkout succeeds, so boundLicenses never holds a failed
                // checkout.
                boundLicenses.add(lic);
                // subsequent lics will fetched from same source
                boundSource = lic.getLicenseSource();
            } catch (FlexlmException e) {
                lWriter.println(feature + " failed to be checked out. Reason: "
                        + e.getMajor() + " : " + e.getMessage());
                e.printStackTrace(lWriter);
                // Null tells the caller the checkout failed; the error is logged, not thrown.
                lic = null;
            }
        }
        return lic;
    }

    /**
     * Counts the licenses checked out by this server for a feature
     *
     * @param feature the name of the feature/license
     * @return the number of checked out licenses
     */
    public int getMyCount(String feature) {
        int count = 0;

        for (Enumeration licenses = boundLicenses.elements();
                licenses.hasMoreElements();) {
            License lic = (License) licenses.nextElement();

            // Matched by feature name only; the version does not count.
            if (lic.getFeatureSpecifier().getName().compareTo(feature) == 0)
                count += lic.getCount();
        }
        return count;
    }


    /**
     * Gets the total number of licenses which are currently in use.
     *
     * @param feature name of feature
     * @param version version of feature
     */
    public int getNumLicensesInUse(String feature, String version) {
        int count = 0;
        FeatureSpecifier fSpec;
        FeatureUsage fUsage;
        LicenseSource source = null;

        // Zero is returned both when no source has the feature and when the query fails.
        source = findLSforFeature(lFile, feature);

        try {
            if (source != null) {
                fSpec = new FeatureSpecifier(feature, version);
                fUsage = source.getFeatureUsage(fSpec);
                count = fUsage.getCountInUse();
            }
        } catch (FlexlmException e) {
            lWriter.println("Failed to get number in use for (" + feature +
                    "," + version + ") Exception" +
                    "\nReason: " + e.getMajor() + " : " + e.getMessage());
            e.printStackTrace(lWriter);
        }

        return count;
    }

    /**
     * Gets the total number of licenses still unused
     *
     * @param feature name of feature
     * @param version version of feature
     *
     * @return number left = total number - number in use
     */
    public int getNumLicensesLeft(String feature, String version) {
        int count = 0;
        FeatureSpecifier fSpec;
        FeatureUsage fUsage;
        LicenseSource source = null;

        source = findLSforFeature(lFile, feature);
        // This goes to System.out, not lWriter.
        System.out.println("returned " + source);

        try {
            if (source != null) {
                fSpec = new FeatureSpecifier(feature, version);
                fUsage = source.getFeatureUsage(fSpec);
                // For example, 10 in total and 3 in use gives 7.
                count = fUsage.getCount() - fUsage.getCountInUse();
            }
        } catch (FlexlmException e) {
            lWriter.println("Failed to get number remaining for (" + feature +
                    "," + version + ") Exception" +
                    "\nReason: " + e.getMajor() + " : " + e.getMessage());

            e.printStackTrace(lWriter);
        }

        return count;
    }


    /**
     * Gets the total number of licenses available for a feature.
     *
     * @param feature name of feature
     * @param version version of feature
     */
    public int getTotalNumLicenses(String feature, String version) {
        int count = 0;
        FeatureSpecifier fSpec;
        FeatureUsage fUsage;
        LicenseSource source = null;

        source = findLSforFeature(lFile, feature);

        try {
            if (source != null) {
                fSpec = new FeatureSpecifier(feature, version);
                fUsage = source.getFeatureUsage(fSpec);
                count = fUsage.getCount();
            }
        } catch (FlexlmException e) {
            lWriter.println("Failed to get total number for (" + feature +
                    "," + version + ") Exception" +
                    "\nReason: " + e.getMajor() + " : " + e.getMessage());
            e.printStackTrace(lWriter);
        }

        return count;
    }

    /**
     * Parses the vendor string of a feature into name/value pairs
     *
     * @param feature
     * @return A map of names and values
     */
    public Map getVendorProperties(String feature) {
        Map lVersions = new HashMap();
        Feature[] detailInfo = null;
        String vString = "";
        StringTokenizer tokenizer = null;
        String token_name = null;
        String token_value = null;
        LicenseSource source = null;

        source = findLSforFeature(lFile, feature);

        if (source != null)
            try {
                detailInfo = source.getFeatureDetails(feature);
                if (detailInfo != null) {
                    // Only the first feature entry's vendor string is parsed.
                    vString = detailInfo[0].getVendorString();
                    if (vString != null) {
                        // Splits on spaces, '=' and commas, so "a=1,b=2" gives a→1 and b→2. An odd
                        // number of tokens throws NoSuchElementException at the last name. Later
                        // keys replace earlier ones.
                        tokenizer = new StringTokenizer(vString, " =,");

                        while (tokenizer.hasMoreTokens()) {
                            token_name = tokenizer.nextToken();
                            token_value = tokenizer.nextToken();
                            lVersions.put(token_name, token_value);
                        }
                    }
                }
            } catch (FlexlmException e) {
                lWriter.println("Failed to get vendor string (" + feature + ")" +
                        "\n\tReason: " + e.getMajor() + " : " +
                        e.getMessage());
                e.printStackTrace(lWriter);
            }

        return lVersions;
    }

    /**
     * initialize the heartbeat business for all licenses.
     *
     * @param heartbeat the Heartbeat object to use
     */
    public void initHeartbeat(Heartbeat heartbeat) {
        this.heartbeat = heartbeat;
        // The listener is added before the timing is set, so it is registered even if that setup
        // throws.
        this.heartbeat.addHeartbeatListener(hListener);

        try {
            /* Configure the heartbeat timing */
            this.heartbeat.setHeartbeatInterval(hbInterval);
            this.heartbeat.setRetryInterval(retryInterval);
            this.heartbeat.setRetryLimit(retryCount);
        } catch (FlexlmException e) {
            // A timing error comes out unchecked, with only the message kept.
            throw new RuntimeException(e.getMessage());
        }

    }

    /**
     * Checks if this server has a license for the specified feature.
     *
     * @param feature name of feature
     * @return true if a license was obtained, false if no license could
     * be obtained or if problems occur.
     */
    public boolean isLicensed(String feature) {
        License lic = null;

        for (Enumeration licenses = boundLicenses.elements();
                licenses.hasMoreElements();) {
            lic = (License) licenses.nextElement();
            // True once any license for the name is held, whatever the version or count.
            if (lic.getFeatureSpecifier().getName().compareTo(feature) == 0)
                return true;
        }
        return false;
    }

    /**
     * Returns the first license held for this feature to the server
     *
     * @param feature name of feature
     * @return the count of the returned license, 0 if none was held
     */
    public int returnLicense(String feature) {
        int count = 0;
        // Returns only the first match; other licenses for the same feature stay bound.
        for (Enumeration licenses = boundLicenses.elements();
                licenses.hasMoreElements();) {
            License lic = (License) licenses.nextElement();
            if (lic.getFeatureSpecifier().getName().compareTo(feature) == 0) {
                count = lic.getCount();
                // The loop breaks straight after this call, because the call removes the license
                // from the Vector being enumerated.
                returnLicense(lic);
                break;
            }
        }
        return count;
    }

    /**
     * Returns the license to the server
     *
     * @param lic the license to check in
     * @return true if operation is successful, false on problems encountered
     */
    public boolean returnLicense(License lic) {
        boolean success = false;
        try {
            lic.checkin();
            boundLicenses.remove(lic);
            success = true;
        } catch (FlexlmException e) {
            lWriter.println("checkin failed " +
                    " Reason: " + e.getMajor() + " : " + e.getMessage());
            e.printStackTrace(lWriter);
            lWriter.println(lic.getFeatureSpecifier().getName() + " " +
                    lic.getFeatureSpecifier().getVersion() +
                    " return license failure");
            // The license is dropped from the bound list even when checkin fails, so it is not
            // retried; the result is still false.
            boundLicenses.remove(lic);
        }
        return success;
    }

    //////////////////////////   PRIVATE METHODS   //////////////////////////
    private LicenseSource findLSforFeature(String lFile, String feature) {
        StringTokenizer licSources = new StringTokenizer(lFile, "&");
        String lSource = null;
        LicenseSource source = null;
        String[] features = null;
        int in;

        // An empty path has no token, so no source can be tried.
        if (licSources.countTokens() == 0) {
            lWriter.println(this.lFile + ": no license source found ");
            return null;
        }

        // prefer the source already used for checked out licenses
        if (boundSource != null)
            try {
                // Once bound, only the bound source is asked; a feature it lacks is not looked for
                // on other sources.
                features = boundSource.getFeatureList();
                if (features != null) {
                    for (in = 0; in < features.length; in++)
                        if (features[in].equals(feature))
                            return boundSource;

                    lWriter.println(feature + " does not exist on " +
                            "the bound license source " +
                            boundSource.getName());
                    return null;
                }
            } catch (FlexlmException e) {
                lWriter.println("Problem getting details on " + feature +
                        " Reason: " + e.getMajor() + " : " + e.getMessage());
                // If the bound source cannot be queried, the loop below falls back to the sources
                // in the path.
                e.printStackTrace(lWriter);
            }

        while (licSources.hasMoreElements()) {
            try {
                if (licSources != null) {
                    lSource = licSources.nextToken();
                    source =
                            LicenseSource.createLicenseSource(lSource,
                            getVendorInfo(), null);
                }

                // A source from an earlier pass can be checked again when createLicenseSource
                // returns null for this token.
                if (source != null) {
                    features = source.getFeatureList();
                    if (features != null)
                        for (in = 0; in < features.length; in++)
                            if (features[in].equals(feature))
                                return source;
                }

            } catch (FlexlmException e) {
                lWriter.println("Problem getting details on " + feature +
                        " from " + lSource + " Exception" +
                        "\nReason: " + e.getMajor() + " : " + e.getMessage());
                e.printStackTrace(lWriter);
            }
        }
        lWriter.println(feature + " does not exist on the license " + "source " + lFile);
        return null;
    }

    /**
     * Makes an unchecked-out License, either from the whole path or from the bound source once
     * there is one.
     */
    private License getUnboundLic(String feature, String version) {
        License lic = null;

        try {
            FeatureSpecifier fSpec = new FeatureSpecifier(feature, version);
            // subsequent lics will fetched from same source
            if (boundSource == null)
                lic = new License(fSpec, this.lFile, getVendorInfo(), this);
             else
                lic = new License(fSpec, boundSource);
        } catch (FlexlmException e) {
            lWriter.println("Problem getting license for (" + feature + ", " +
                    version + ")" +
                    "\n\tReason: " + e.getMajor() + " : " + e.getMessage());
            e.printStackTrace(lWriter);
            lic = null;
        }

        return lic;
    }

    /**
     * A new vendor info object is made on each call; a failure comes out as an unchecked
     * exception.
     */
    private static netcoolInfo getVendorInfo() {

        netcoolInfo fInfo = null;
        try {
            fInfo = new netcoolInfo();
        } catch (FlexlmException e) {
            throw new RuntimeException(e.getMessage());
        }
        return fInfo;
    }
}
