package flexlm;

/**
 * Stand-in for the FLEXlm Java client's flexlm.license. There is no licence server behind it: every
 * checkout and heartbeat is refused with FLEXlm's "cannot connect to license server" status (-15),
 * and get_errstring says so. It holds no vendor keys and grants nothing.
 */
public class license {
    /** FLEXlm status for "cannot connect to license server system". */
    public static final int LM_CANTCONNECT = -15;
    private final String vendor;
    private String error = "";

    public license(String vendor, int k1, int k2, int k3, int k4, int k5, int k6) {
        this.vendor = vendor;
    }

    /** Always refuses: returns LM_CANTCONNECT. */
    public int checkout(int policy, String feature, String version, int count, String licenseFile) {
        error = "Cannot connect to license server system for feature " + feature + " (vendor " + vendor
            + ", license " + licenseFile + "): no FLEXlm client in this build (" + LM_CANTCONNECT + ")";
        return LM_CANTCONNECT;
    }

    public void checkin() {
    }

    /** Always fails: nothing is checked out. */
    public int heartbeat(int[] result, int count) {
        error = "No license checked out (" + LM_CANTCONNECT + ")";
        return LM_CANTCONNECT;
    }

    public String get_errstring() {
        return error;
    }

    public String getHostname() {
        try {
            return java.net.InetAddress.getLocalHost().getHostName();
        } catch (java.io.IOException e) {
            return "localhost";
        }
    }
}
