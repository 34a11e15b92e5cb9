/*
 * Singleton FlexLM-backed license manager. connect stores the license file and vendor daemon and
 * starts a heartbeat thread. Each checkout builds a fresh FlexLicense from those settings, and a
 * successful one stays in activeLicenses under a new handle until it is returned. The heartbeat
 * thread cycles through the stored licenses and records each status, which licenseIsOkay reads
 * back. The count of licenses left comes from running an external helper program and parsing the
 * first line it prints.
 */
package com.velvedex.common.license;

import com.velvedex.common.util.Debug;

import flexlm.license;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;

public final class FlexLicenseMgrImpl
  implements FlexLicenseMgrIfc
{
  /**
   * Public methods route through this instance, so its connect settings, table and counter are the
   * ones used.
   */
  private static final FlexLicenseMgrImpl instance = new FlexLicenseMgrImpl();

  private String licenseFile;
  private String vendorDaemon;
  /**
   * Next handle ID; it increments on each successful checkout, so IDs are not reused.
   */
  private int licenseCount = 0;
  private HeartBeat heartBeat;

  /**
   * Maps each live handle to its FlexLicense; the heartbeat thread reads it, and check-in removes
   * entries.
   */
  private final Hashtable activeLicenses = new Hashtable();

  private FlexLicense createLicense()
  {
    // Built anew on every checkout from vendorDaemon and licenseFile, so connect must have been
    // called first.
    return new FlexLicense(vendorDaemon, 1414485874, -1302321988, 1145255803,
      -1394190626, -1870936890, 79617372, licenseFile);
  }

  private boolean is_licensed(String code)
  {
    return is_licensed(code, 1.0F);
  }

  /**
   * Probes a feature by checking out one license and returning it at once; the result is true only
   * if the checkout status was 0.
   */
  private boolean is_licensed(String code, float min_ver)
  {
    FlexLicenseHandle flh = null;
    flh = checkOutLicense(code, min_ver, 1);
    if(flh != null)
    {
      checkInLicense(flh);
      System.gc();
      return true;
    }
    else
    {
      return false;
    }
  }

  private FlexLicenseHandle checkOutLicense(String featureCode, float minVer, int count)
  {
    FlexLicenseHandle flh = null;

    int status = 0;

    FlexLicense license = createLicense();
    FeatureIfc f = new FlexFeature(featureCode, minVer, count);
    // Any nonzero status, including the -1 from FlexLicense's own validation, logs a failure and
    // yields a null handle.
    if((status = license.checkOut(f)) != 0)
    {
      Debug.log("License failure: Failed to check out feature " + f.getFeatureCode() + " Reason: " + license.getErrorMsg());
    }
    else
    {
      // Post-increment, so the first handle gets ID 0.
      flh = new FlexLicenseHandle(licenseCount++, f);
      activeLicenses.put(flh, license);
      Debug.log(f.getLicenseCount() + " license for feature " + f.getFeatureCode() +
        " successfully checked out.  UserName: " + license.getUsername() +
        " HostName: " + ((license)license).getHostname());

    }
    return flh;
  }

  private void checkInLicense(FlexLicenseHandle flh)
  {
    // Removing the entry first means a second return of the same handle finds nothing and skips
    // the check-in.
    FlexLicense license = (FlexLicense)activeLicenses.remove(flh);
    if(license != null)
    {
      license.checkIn();
    }
  }

  private int getLicenseNumLeft(String feature, float minVer)
	{
		StringBuffer oscmd = null;
		int licenseNum = -1;

		// Get the right command
    String osversion = null;
    // The lowercased os.name selects the helper's platform directory; an unlisted OS returns -1
    // without running anything.
    String os = System.getProperty("os.name").toLowerCase();
    String sep = java.io.File.separator;
		if(os.equals("nt"))
    {
      oscmd = new StringBuffer(
        System.getProperty("base.directory", ".")
        + sep + "nt_bin" + sep + "flexlm"
        + sep + ".bin" + sep + "output");
    }
    else if(os.equals("sunos"))
    {
      osversion = "solaris2";
    }
    else if(os.equals("linux"))
    {
      osversion = "linux2x86";
    }
    else if(os.equals("hp-ux"))
    {
			osversion = "hpux11";
		}
		else if(os.equals("aix"))
		{
      osversion = "aix4";
    }
    else
    {
			Debug.println("Currently getLicenseNum feature is not supported on " + os);
    	return licenseNum;
    }

		// Only do these stuff when not Windows
		if(!os.equals("nt"))
		{
			oscmd = new StringBuffer(System.getProperty("base.directory", ".")
    			+ sep + "platform" + sep + osversion + sep
    			+ "flexlm" + sep + ".bin" + sep + "output");
		}

		// Builds the command as the helper path, license file, feature and version separated by
		// spaces, e.g. "<helper> <licenseFile> FEAT 1.0".
		String cmdstr = new StringBuffer(oscmd.toString()).append(" ").append(licenseFile)
			.append(" ").append(feature).append(" ").append(String.valueOf(minVer)).toString();

    Process p = null;
    try
    {
    	p = Runtime.getRuntime().exec(cmdstr);

			BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
			BufferedReader stdError = new BufferedReader(new InputStreamReader(p.getErrorStream()));

			String outLine;
			String errLine;

			// Only the first stdout line is read, and it must be a decimal integer; otherwise
			// Integer.parseInt throws NumberFormatException out of this method.
			if((outLine = stdInput.readLine()) != null)
			{
				licenseNum = Integer.parseInt(outLine);
			}

			if((errLine = stdError.readLine()) != null)
			{
				Debug.log("Error when executes " + cmdstr + " Error: " + errLine);
			}
    }
    catch(IOException e)
    {
			Debug.log("Exception happens when excutes " + cmdstr + " Exception: " + e);
    }
		Debug.log("Max license number for feature " + feature + " is " + licenseNum);
		if(p != null)
		{
			// The helper is destroyed once its first lines have been read, whether or not it has
			// finished.
			p.destroy();
		}
		return licenseNum;
  }

  private int licenseStatus(FlexLicenseHandle flh)
  {
    FlexLicense license = null;
    // Returns -1 for a handle not in the table, so licenseIsOkay is false for returned or unknown
    // handles.
    if((license = (FlexLicense)activeLicenses.get(flh)) == null)
    {
      return -1;
    }
    return license.getPreviousHeartbeat();
  }

  private class HeartBeat
    implements Runnable
  {
    Thread heartBeatThread = null;
    boolean run = false;

    /**
     * Pause in milliseconds after each license's heartbeat, so a full pass over n active licenses
     * takes about n × 35 seconds.
     */
    long sleepTime = 35000;

    public synchronized void run()
    {
      int[] lhres = new int[1];
      int currStatus = 0;

      int count = 0;
      int HEARTDOWN = 1;
      int beat = 1;

      FlexLicense license = null;
      Enumeration licenses;
      // A nonzero heartbeat status logs the warning and restarts from the first license; with
      // HEARTDOWN at 1, the first failure is already reported.
      HEARTBEAT:while(run)
      {
        // Takes a fresh enumeration on each pass, so licenses checked out or returned in the
        // meantime are included.
        licenses = activeLicenses.elements();
        while(licenses.hasMoreElements())
        {
          license = (FlexLicense)licenses.nextElement();
          currStatus = license.heartbeat(lhres, beat);
          try
          {
            Thread.sleep(sleepTime);
					}
          catch(InterruptedException e)
          {
          	System.out.println("License thread interrupted..exiting");
            // An interrupt clears run, which ends the outer loop and leads to the notifyAll below.
            run = false;
            continue HEARTBEAT;
          }

          if(currStatus != 0)
          {
            // Report the failure and start over with the first license
            if(++count >= HEARTDOWN)
            {
              Debug.log("WARNING: License Server " + licenseFile + " is DOWN!");
            }
            continue HEARTBEAT;
          }
          count = 0;
        }
      }
      // Clearing the thread reference and notifying lets a waiting stop() return and lets start()
      // launch a new thread.
      heartBeatThread = null;
      notifyAll();
    }

    public synchronized void start()
    {
      // Starts only when no thread exists and run is false, so repeated calls do not spawn a
      // second thread.
      if(heartBeatThread == null && !run)
      {
        heartBeatThread = new Thread(this);
        run = true;
        heartBeatThread.start();
      }
    }

    public synchronized void stop()
    {
      // Clears the flag, then waits for the notifyAll at the end of run.
      run = false;
      try
      {
        wait();
      }
      catch(InterruptedException e)
      {
        Debug.log("License thread interrupted in stop state");
      }
    }

  }

  public FlexLicenseHandle getLicense(String f, float minv)
  {
    return getLicense(f, minv, 1);
  }

  public FlexLicenseHandle getLicense(String f, float minv, int numLicenses)
  {
    // Each public method forwards to instance rather than using this.
    return instance.checkOutLicense(f, minv, numLicenses);
  }

  public void returnLicense(FlexLicenseHandle lh)
  {
    instance.checkInLicense(lh);
  }

  public int getNumLicensesLeft(String featureCode, float minVer)
	{
		return instance.getLicenseNumLeft(featureCode, minVer);
	}

  public int getNumLicensesLeft(String featureCode)
	{
    return getNumLicensesLeft(featureCode, 1.0f);
  }
	
  public boolean licenseIsOkay(FlexLicenseHandle lh)
  {
    return instance.licenseStatus(lh) == 0;
  }

  public boolean isLicensed(String f, float minv)
  {
    return instance.is_licensed(f, minv);
  }

  public static FlexLicenseMgrIfc getInstance()
  {
    return instance;
  }

  public void connect(String licenseFileTemp, String vendor)
  {
    vendorDaemon = vendor;
    // These values feed every later createLicense call, so connect must precede getLicense and
    // isLicensed.
    licenseFile = licenseFileTemp;

    heartBeat = new HeartBeat();
    heartBeat.start();
  }

}
