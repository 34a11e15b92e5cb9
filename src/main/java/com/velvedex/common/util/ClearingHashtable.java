package com.velvedex.common.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A regular hashtable whose contents are periodically discarded.
 *
 * Every instance of this class is recorded in a single static Vector. A background
 * thread clears all recorded hashtables at regular intervals (see setClearPeriod).
 * Instances are never removed from that Vector.
 */

public class ClearingHashtable extends Hashtable
{
  static Vector instances = new Vector();

  private static Thread clearingThread = null;

  private static int clearPeriod_ms;

  // set clear period to 300 seconds. 
  static
  {
    // The argument is in seconds: 30 * 10 = 300 s, stored as 300000 ms.
    setClearPeriod(30 * 10);

    clearingThread = new Thread()
    {
      public void run()
      {
        // The tables are cleared before the first sleep, so they are also emptied once when the
        // class loads. A new period only applies after the current sleep ends.
        while (true)
        {
          for (Enumeration enumeration = instances.elements(); enumeration.hasMoreElements();)
            ((ClearingHashtable)enumeration.nextElement()).clear();

          try
          {
            Thread.sleep(clearPeriod_ms);
          }
          catch (Exception e)
          {
          }
        }

      }
    };

    clearingThread.setDaemon(true);
    clearingThread.start();
  }

  public ClearingHashtable()
  {
    recordNewInstance(this);
  }

  // Register the instance so that the clearing thread clears it.
  private static void recordNewInstance(ClearingHashtable instance)
  {
    instances.addElement(instance);
  }

  public static void setClearPeriod(int period_seconds)
  {
    // Stored as int milliseconds, so periods above 2147483 seconds overflow.
    clearPeriod_ms = 1000 * period_seconds;
  }

  public static int getClearPeriod_ms()
  {
    return clearPeriod_ms;
  }

}
