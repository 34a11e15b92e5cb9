/*
 * Checks feature licenses out of and back into a license server for one shared instance, keeping
 * each checked-out license object in a table keyed by the handle given to the caller. The license
 * operations forward to that shared instance, so handles and the table live there whichever
 * instance is called. connect must run first: it records the license file and vendor daemon used
 * by every later checkout and starts a background thread that heartbeats each held license.
 * Remaining-seat counts come from running an external per-platform program and parsing its output.
 */
package com.velvedex.topoviz.server;

import com.velvedex.common.license.FeatureIfc;
import com.velvedex.common.license.FlexFeature;
import com.velvedex.common.license.FlexLicenseHandle;
import com.velvedex.common.license.FlexLicenseMgrIfc;
import com.velvedex.common.util.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;

public final class TopoFlexLicenseManager implements FlexLicenseMgrIfc {
    private static final TopoFlexLicenseManager s_Instance = new TopoFlexLicenseManager();

    /**
     * Next id given to a handle; it is bumped only on a successful checkout, so ids start at 0 and
     * each held handle has its own id.
     */
    private int licenseCount = 0;
    private String vendorDaemon;
    private String licenseFile;
    private HeartBeat heartBeat;

    /**
     * Maps each FlexLicenseHandle to the license object that checked it out; checkOutLicense adds
     * entries, checkInLicense removes them, and the heartbeat thread walks them.
     */
    private final Hashtable activeLicenses = new Hashtable();

    /**
     * Builds a fresh license object per checkout from the daemon and file set by connect, so
     * before connect both are null; the numeric arguments are passed through unchanged.
     */
    private TopoFlexLicense createLicense() {
        return new TopoFlexLicense(vendorDaemon,
                                   1414485874, -1302321988, 1145255803, -1394190626,
                                   -1870936890, 79617372, licenseFile);
    }

    private boolean is_licensed(String feature) {
        return is_licensed(feature, 1.0f);
    }

    /**
     * Probes a feature by checking out one seat and returning it at once, so the result is true
     * only when the server granted the checkout, and nothing stays held afterwards.
     */
    private boolean is_licensed(String feature, float version) {
        boolean isLicensed = false;

        FlexLicenseHandle vh = null;
        vh = checkOutLicense(feature, version, 1);
        if (vh != null) {
            checkInLicense(vh);
            System.gc();              
            isLicensed = true;
        }
        return (isLicensed);
    }

    /**
     * Returns a handle when checkOut returns 0 and null otherwise, logging the license object's
     * error message. The parameter licenseCount is the number of seats asked for and shadows the
     * field; this.licenseCount is the handle id counter.
     */
    private FlexLicenseHandle checkOutLicense(String feature_code, float version, int licenseCount) {

        FlexLicenseHandle vh = null;
        int retCode = 0;
        FeatureIfc feature = null;
        TopoFlexLicense topolic = createLicense();

        feature = new FlexFeature(feature_code, version, licenseCount);
        retCode = topolic.checkOut(feature);
        if (retCode == 0) {
            // Only successful checkouts are stored, so the heartbeat thread and licenseStatus see
            // only licenses that are actually held.
            vh = new FlexLicenseHandle(this.licenseCount++, feature);
            activeLicenses.put(vh, topolic);
            Debug.log("" + feature.getLicenseCount() + " license for feature " + feature.getFeatureCode() +
                       " successfully checked out.  UserName: " + topolic.getUsername() +
                       " HostName: " + topolic.getHostname());
        }
        else {
            Debug.log("License failure: Failed to check out feature " + feature.getFeatureCode() + " Reason: " +
                       topolic.getErrorMsg());
        }

        return vh;
    }

    /**
     * A handle not in the table, including one already returned, is ignored, so a second return of
     * the same handle has no effect.
     */
    private void checkInLicense(FlexLicenseHandle vh) {
        TopoFlexLicense topolic = (TopoFlexLicense) activeLicenses.remove(vh);
        if (topolic != null) {
            topolic.checkIn();
        }
    }

    /**
     * Asks an external program for the seat count and returns its first output line as an int, or
     * -1 for an unrecognised OS, an IOException or no output. The program path starts from the
     * base.directory property (default "."), then a per-OS folder; on Linux, for example, the
     * platform folder is linux2x86.
     */
    private int getLicenseNumLeft(String feature_code, float version) {
        // Currently, it supports nt, solaris, linux, hp, aix platform.  For other platforms, please modify this function.
        String osName = System.getProperty("os.name").toLowerCase();
        StringBuffer strBuffer;
        String separator = File.separator;

        // os.name is lowercased and compared exactly, so only nt, sunos, linux, hp-ux and aix are
        // recognised.
        if (osName.equals("nt")) {
            strBuffer = new StringBuffer(System.getProperty("base.directory", ".")).append(separator).append("nt_bin").
                        append(separator).append("flexlm").append(separator).append(".bin").append(separator).append(
                        "output");
        } else {
            String platform = null;

            if (osName.equals("sunos")) // solaris
            {
                platform = "solaris2";
            } else if (osName.equals("linux")) {
                platform = "linux2x86";
            } else if (osName.equals("hp-ux")) {
                platform = "hpux11";
            } else if (osName.equals("aix")) {
                platform = "aix4";
            } else {
                Debug.println("Currently getLicenseNum feature is not supported on " + osName);
                return -1;
            }

            strBuffer = new StringBuffer(System.getProperty("base.directory", ".")).append(separator).append(
                        "platform").append(separator).append(platform).append(separator).append("flexlm").append(
                        separator).append(".bin").append(separator).append("output");
        }

        // The command line is program, license file, feature and version separated by spaces;
        // version 1.0f prints as "1.0", giving for example "<program> 27000@host feat 1.0".
        String executeCmd = new StringBuffer(strBuffer.toString()).append(" ").append(licenseFile).append(" ").append(
                                    feature_code).append(" ").append(String.valueOf(version)).toString();

        int ret = -1;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(executeCmd);
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            BufferedReader err = new BufferedReader(new InputStreamReader(p.getErrorStream()));

            String tmp = null;
            // Only the first stdout line is read; a line that is not an integer makes
            // Integer.parseInt throw NumberFormatException, which is not caught here.
            if ((tmp = in.readLine()) != null) {
                ret = Integer.parseInt(tmp);
            }

            // Only the first stderr line is logged, and it does not change the returned value.
            if ((tmp = err.readLine()) != null) {
                Debug.log("Error when executes " + executeCmd + " Error: " + tmp);
            }
        } catch (IOException e) {
            Debug.log("Exception happens when excutes " + executeCmd + " Exception: " + e);
        }

        Debug.log("Max license number for feature " + feature_code + " is " + ret);
        if (p != null) {
            // The process is destroyed after its output is read, whether or not reading succeeded.
            p.destroy();
        }
        return ret;
    }

    /**
     * Returns -1 for a handle not in the table, otherwise what the license object reports for its
     * previous heartbeat; licenseIsOkay counts only 0 as good.
     */
    private int licenseStatus(FlexLicenseHandle lhandle) {
        int retCode = -1;
        TopoFlexLicense license = (TopoFlexLicense) activeLicenses.get(lhandle);
        if (license != null) {
            retCode = license.getPreviousHeartbeat();
        }
        return (retCode);
    }

    public FlexLicenseHandle getLicense(String feature, float version) {
        return (getLicense(feature, version, 1));
    }

    /**
     * Forwards to the shared instance, so the handle is recorded in its table whichever instance
     * is called.
     */
    public FlexLicenseHandle getLicense(String feature, float version, int licenses) {
        return (s_Instance.checkOutLicense(feature, version, licenses));
    }

    public void returnLicense(FlexLicenseHandle lhandle) {
        s_Instance.checkInLicense(lhandle);
    }

    public int getNumLicensesLeft(String feature_code, float version) {
        return (s_Instance.getLicenseNumLeft(feature_code, version));
    }

    /**
     * Uses version 1.0 when none is given.
     */
    public int getNumLicensesLeft(String feature_code) {
        return (getNumLicensesLeft(feature_code, 1.0f));
    }

    public boolean licenseIsOkay(FlexLicenseHandle lhandle) {
        return (s_Instance.licenseStatus(lhandle) == 0);
    }

    public boolean isLicensed(String feature_code, float version) {
        return (s_Instance.is_licensed(feature_code, version));
    }

    public static TopoFlexLicenseManager getInstance() {
        return (s_Instance);
    }

    /**
     * Should be called on the shared instance, since the forwarding methods read that instance's
     * vendorDaemon and licenseFile; each call creates and starts a new heartbeat thread.
     */
    public void connect(String licenseFile, String vendor) {
        this.vendorDaemon = vendor;
        this.licenseFile = licenseFile;

        heartBeat = new HeartBeat();
        heartBeat.start();
    }

    /**
     * Blocks until the heartbeat thread leaves its loop, which can take up to the 10 second wait
     * it is in.
     */
    public void disconnect() {
        if (heartBeat != null) {
            heartBeat.stop();
        }
    }

    /**
     * Runs on its own thread; run, start and stop all lock this object, and run releases the lock
     * while waiting so stop can enter.
     */
    private class HeartBeat implements Runnable {
        Thread heartBeatThread = null;
        boolean run = false;
        long sleepTime = 10000;

        HeartBeat() {
        }

        /**
         * Every sleepTime ms (10 s) heartbeats each held license. fails counts failures across
         * rounds and resets on success; with failsAllowed at 1 every failed heartbeat logs the
         * warning, and the round stops at the first failure.
         */
        public synchronized void run() {
            int[] errorCode = new int[1];
            int fails = 0;
            final int failsAllowed = 1;
            final int heartbeatInterval = 1;

            while (run) {
                try {
                    // stop does not notify, so this wait runs its full 10 seconds unless
                    // interrupted, and a cleared run flag is seen only afterwards.
                    wait(sleepTime);
                }
                catch (InterruptedException e) {
                    System.out.println("License thread interrupted..exiting");
                    run = false;
                    break;
                }

                Enumeration enumeration = activeLicenses.elements();
                while (enumeration.hasMoreElements()) {
                    TopoFlexLicense topolic = (TopoFlexLicense) enumeration.nextElement();

                    int retCode = topolic.heartbeat(errorCode, heartbeatInterval);

                    if (retCode == 0) {
                        fails = 0;
                    }

                    if (retCode != 0) {
                        fails++;

                        if (fails >= failsAllowed) {
                            Debug.log("WARNING: License Server " + licenseFile + " is DOWN!");
                        }

                        break;
                    }
                }

            }

            // Clearing the thread and calling notifyAll wakes stop, which is waiting on this
            // object.
            heartBeatThread = null;
            notifyAll();
        }

        public synchronized void start() {
            // Starts at most one thread per HeartBeat object.
            if (heartBeatThread == null && run == false) {
                heartBeatThread = new Thread(this);
                run = true;
                heartBeatThread.start();
            }
        }

        /**
         * Clears the flag, then waits until run leaves its loop and calls notifyAll.
         */
        public synchronized void stop() {
            run = false;

            try {
                wait();
            }
            catch (InterruptedException e) {
                Debug.log("License thread interrupted in stop state");
            }
        }
    }
}
