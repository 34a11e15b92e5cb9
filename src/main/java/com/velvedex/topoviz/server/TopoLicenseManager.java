/*
 * Singleton that chooses and holds the server's license manager and checks the server's own
 * feature license out and back in through it. initializeLicensing must run first: it reads the
 * licensing property, runs it through Encrypt and compares the result with fixed values to choose
 * BogusFlexLicenseMgrImpl, the shared TopoFlexLicenseManager at version 1.0, or that manager at
 * the product version. The shared manager is connected to a port@host address built from
 * properties, and requestServerLicense stores the handle that returnServerLicense gives back.
 */
package com.velvedex.topoviz.server;

import com.velvedex.common.license.BogusFlexLicenseMgrImpl;
import com.velvedex.common.license.FlexLicenseHandle;
import com.velvedex.common.license.FlexLicenseMgrIfc;
import com.velvedex.precision.common.Encrypt;

public class TopoLicenseManager {
    private static final String TOPOVIZ_SERVER_FEATURE_CODE = "ncp_tvs";
    private static final float  TOPOVIZ_SERVER_VERSION = (float) 1.0;
    private static final float  TOPOVIZ_PRODUCT_VERSION = 2.3f;

    /**
     * Default for the licensing property lookup; null means an absent property gives a null key,
     * so this match fails.
     */
    private static final String TOPOVIZ_LICENSE_KEY = null;
    private static final String TOPOVIZ_LICENSING = "699AE9AF13153919099DC2DB2F67AE9B";
    private static final String LICENSING_DISABLED = "90A6390F85084DC7DFED86494F6F5A27";
    /**
     * Same null default for the disable check, so without the property licensing stays enabled.
     */
    private static final String LICENSE_DISABLER_DEFAULT = null;
    
    private static TopoLicenseManager s_Instance = new TopoLicenseManager();

    private float version = (float) 1.0;
    private FlexLicenseMgrIfc m_Lm;
    private FlexLicenseHandle m_License;

    public static TopoLicenseManager getManager() {
        return (s_Instance);
    }

    /**
     * Returns at once if a manager already exists, so repeat calls keep the first choice.
     */
    public synchronized void initializeLicensing() throws Exception {
        if (m_Lm != null) {
            return;
        }

        if (isLicensingDisabled() == false) {
            String key = getEncryptedKey(TOPOVIZ_LICENSE_KEY);
            if (key != null && TOPOVIZ_LICENSING.equals(key)) {
                System.out.println("[Initializing TopoViz license manager]");
                version = 1.0f;
            }
            else {
                System.out.println("[Initializing Flex license manager]");
                version = TOPOVIZ_PRODUCT_VERSION;
            }

            // Both enabled branches use the same shared manager; only the version requested later
            // differs.
            m_Lm = TopoFlexLicenseManager.getInstance();
            System.out.println("License file: " + getLicenseFile());
            m_Lm.connect(getLicenseFile(), getVendorDaemon());
        }
        else {
            System.out.println("[Initializing Bogus license manager]");
            m_Lm = new BogusFlexLicenseMgrImpl();
        }
    }

    public synchronized void terminateLicensing() throws Exception {
        // The cast relies on m_Lm having been set to the shared TopoFlexLicenseManager when
        // licensing is enabled.
        if (m_Lm != null && isLicensingDisabled() == false) {
            System.out.println("[Terminating license manager]");
            ((TopoFlexLicenseManager)m_Lm).disconnect();
            m_Lm = null;
        }
    }

    /**
     * Needs initializeLicensing to have run, as m_Lm is dereferenced; a null handle becomes an
     * exception.
     */
    public void requestServerLicense() throws Exception {
        System.out.println("[Server attempting to get new license]");

        m_License = m_Lm.getLicense(TOPOVIZ_SERVER_FEATURE_CODE, version);
        if (m_License == null) {
            throw new Exception("[Failed to get server license]");
        }
    }

    public void returnServerLicense() {
        // Gives back the handle from the last requestServerLicense; the shared manager ignores a
        // handle it does not hold.
        m_Lm.returnLicense(m_License);
    }

    private TopoLicenseManager() {
    }
    
    /**
     * Reads the licensing property, defaulting to the argument, and returns its Encrypt output, or
     * null when the property is absent and the default is null.
     */
    private String getEncryptedKey(String encryptedKey) {
        TopoContext ctx = TopoContext.getContext();
        String authKey = ctx.getProperty("licensing", encryptedKey);
        if (authKey != null) {
            Encrypt e = new Encrypt();
            authKey = e.encrypt(authKey);
        }
        return authKey;
    }

    private String getVendorDaemon() {
        TopoContext ctx = TopoContext.getContext();
        return ctx.getProperty("license.vendor.daemon", "netcool");
    }

    private boolean isLicensingDisabled() {
        String key = getEncryptedKey(LICENSE_DISABLER_DEFAULT);
        return key != null && LICENSING_DISABLED.equals(key);
    }

    private String getLicenseFile() {
        TopoContext ctx = TopoContext.getContext();
        String host = ctx.getProperty("license.host", "localhost");
        String port = ctx.getProperty("license.port", "27000");
        // Example: with neither property set the result is "27000@localhost".
        return port + "@" + host;
    }

}
