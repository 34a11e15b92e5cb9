/*
 * Reads typed settings from Java system properties with fallbacks, and loads a properties file
 * whose contents are merged into ConfigRepository. Each getter reads System.getProperty for its
 * key and returns the given default when the key is unset. How a set but bad value is handled
 * differs by type.
 */
package com.velvedex.common.util;

import com.velvedex.response.dblayer.ConfigRepository;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Properties;

public class PropUtils {
  public static void loadProperties(String filename) throws IOException,
      FileNotFoundException {
    // The base directory is the first of base.directory, install.root and user.dir that is set,
    // otherwise ".", with a path separator appended.
    String baseDir =
        System.getProperty("base.directory",
            System.getProperty("install.root", System.getProperty("user.dir",
            ".")));
    baseDir += System.getProperty("file.separator");
    // Unless properties.filename is set: for example, user.dir /opt/app and filename server give
    // /opt/app/server.properties.
    String propertiesFilenameString =
        System.getProperty("properties.filename", baseDir + filename
            + ".properties");
    // System.getProperties returns the live system set, so these two puts change the JVM's system
    // properties as well.
    Properties properties = System.getProperties();
    properties.put("base.directory", baseDir);
    properties.put("properties.filename", propertiesFilenameString);
    ConfigRepository.mergeSystemProperties(properties);
    // The file is loaded into a new set that uses the system properties as defaults, and that set
    // is then merged as well.
    properties =
        new Properties(properties);
    properties.load(new BufferedInputStream(new FileInputStream(
        propertiesFilenameString)));
    ConfigRepository.mergeSystemProperties(properties);
  }

  public static Color getColor(String key, Color dflt) {
    Color c = dflt;
    String colorString = System.getProperty(key);
    if (colorString != null)
      c = AwtUtils.parseColor(colorString);
    return c;
  }

  public static boolean getBoolean(String key, boolean dflt) {
    boolean v = dflt;
    String booleanString = System.getProperty(key);
    if (booleanString != null)
      v = Boolean.valueOf(booleanString).booleanValue();
    return v;
  }

  public static double getDouble(String key, double dflt) {
    double v = dflt;
    String doubleString = System.getProperty(key);
    if (doubleString != null) {
      try {
        v = Double.valueOf(doubleString).doubleValue();
      } catch (NumberFormatException nfe) {
        // A set but unparsable value gives 0.0, not dflt; for example, "abc" returns 0.0.
        v = 0.0d;
      }
    }
    return v;
  }

  public static String[] getStrings(String key, String[] dflt) {
    String slistString = System.getProperty(key);
    if (slistString != null) {
      // Splits on spaces and commas through Utils.splitStr; dflt is returned only when the key is
      // unset.
      dflt = Utils.splitStr(slistString, " ,");
    }
    return dflt;
  }

  public static Calendar getCalendar(String key, Calendar dflt) {
    String timeString = System.getProperty(key);
    if (timeString == null)
      return dflt;
    Calendar cal = Calendar.getInstance();
    // Uses the locale's default short date-and-time pattern, parsing leniently; any parse failure
    // returns dflt.
    DateFormat fmt = DateFormat.getInstance();
    fmt.setLenient(true);
    fmt.setCalendar(cal);
    try {
      cal.setTime(fmt.parse(timeString.trim()));
      return cal;
    } catch (Exception ex) {
      ;
    }
    return dflt;
  }

  public static Calendar getTimeCalendar(String key, int dfltHour, int dfltMin) {
    // Starts from the current time with the given hour and minute; seconds and milliseconds keep
    // their current values.
    Calendar v = Calendar.getInstance();
    v.set(Calendar.HOUR_OF_DAY, dfltHour);
    v.set(Calendar.MINUTE, dfltMin);
    String timeString = System.getProperty(key);
    if (timeString == null)
      return v;
    // Parses with the locale's short time pattern, using v as the format's calendar; v is returned
    // whether or not parsing succeeds.
    DateFormat fmt = DateFormat.getTimeInstance(DateFormat.SHORT);
    fmt.setLenient(true);
    fmt.setCalendar(v);
    try {
      v.setTime(fmt.parse(timeString.trim()));
      return v;
    } catch (Exception ex) {
      ;
    }
    return v;
  }

  /**
   * Fetches the system property set, changes it and installs it again.
   */
  public static void setSystemProperty(String prop, String value) {
    Properties sysProps = System.getProperties();
    sysProps.put(prop, value);
    System.setProperties(sysProps);
  }

  public static void removeSystemProperty(String prop) {
    Properties sysProps = System.getProperties();
    sysProps.remove(prop);
    System.setProperties(sysProps);
  }
}
