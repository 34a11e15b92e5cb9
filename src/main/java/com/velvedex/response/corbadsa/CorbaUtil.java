/*
 * Holds one process-wide ORB set up for JacORB and runs its event loop on a background thread.
 * initOrb creates the ORB lazily from system properties. startOrb also starts a runner thread
 * unless the started flag is set. run blocks in ORB.run and clears that flag when the loop exits,
 * so startOrb can start a runner again.
 */
package com.velvedex.response.corbadsa;

import com.velvedex.common.util.Debug;

import java.util.Properties;

public class CorbaUtil implements Runnable {
  private static org.omg.CORBA.ORB _orb = null;

  private static boolean _orbStarted = false;

  private static int _orbsRunningCount = 0;

  private CorbaUtil() {
  }

  /**
   * Creates the shared ORB once, with JacORB settings. Unlike startOrb, this method is not
   * synchronized.
   */
  public static org.omg.CORBA.ORB initOrb() {

    if (CorbaUtil._orb == null) {
      final Properties systemPropertiesOfOrb = CorbaUtil.getOrbSystemProperties();

      CorbaUtil._orb = org.omg.CORBA.ORB.init(new String[0], systemPropertiesOfOrb);

      Debug.println("CorbaUtil.initOrb(): Created an ORB instance");
    }

    return CorbaUtil._orb;
  }

  public synchronized static void startOrb() {

    // startOrb is synchronized, so concurrent callers cannot both see the flag false here and each
    // start a runner.
    if (!CorbaUtil._orbStarted) {
      CorbaUtil.initOrb();
      CorbaUtil runner = new CorbaUtil();
      final Thread t = new Thread(runner);
      t.start();
      CorbaUtil._orbStarted = true;
    }
  }

  public void run() {
    Debug.println("CorbaUtil: The ORB is starting to run");
    CorbaUtil._orb.run();
    CorbaUtil._orbStarted = false;
    Debug.println("CorbaUtil: The ORB has stopped running");
  }

  public static Properties getOrbSystemProperties(final String host, final String port) {
    final Properties props = new Properties();
    props.setProperty("org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
    props.setProperty("org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton");
    // The naming service is located with a corbaloc URL over IIOP 1.2. For example, the defaults
    // give corbaloc::1.2@localhost:4500/NameService.
    props.setProperty("ORBInitRef.NameService", "corbaloc::1.2@" + host + ":" + port + "/NameService");

    return props;
  }

  public static Properties getOrbSystemProperties() {
    final String host = System.getProperty("nsorb.host", "localhost");
    final String port = System.getProperty("nsorb.port", "4500");

    return CorbaUtil.getOrbSystemProperties(host, port);
  }
}
