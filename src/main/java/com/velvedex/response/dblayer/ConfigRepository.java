package com.velvedex.response.dblayer;

import com.velvedex.common.util.Debug;
import com.velvedex.response.client.ResponseClient;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.precision.common.Encrypt;
import com.velvedex.response.common.RespError;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Util;
import com.velvedex.response.server.DataUpdateReceiver;
import com.velvedex.response.server.DataUpdater;
import com.velvedex.response.server.Facade;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JApplet;

/**
 * Static property access for server, client and type attribute files, with a file cache shared by
 * the whole process and a reload window of reloadPeriod milliseconds.
 */
public class ConfigRepository
    implements DebugIfc
{
  /**
   * When non-null, getProperty reads applet parameters and ignores files; it must be a JApplet or
   * the cast in getProperty throws ClassCastException.
   */
  static Object appletToCheckForParams = null;
  static final long serialVersionUID = -9122000590564930446L;
  private ImpactPathRepository impactPathRepository;
  private static Hashtable propertiesCache = new Hashtable();
  private static final int reloadPeriod = 30000;

  public static final String TYPE_CONFIG_DIR_PROPERTY_NAME = "types.directory";

  //this field is initialised with System.getProperties() on the first call to
  //getPropertiesFromFile so that the user may override server property
  //information if they so desire
  private static Properties systemProps = null;

  /**
   * Zero means no reload has happened yet; the first getProperty call always reads from disk.
   */
  private static long lastReloadTime = 0L;

  public ConfigRepository()
  {
  }

  /**
   * sometimes we want to allow the property getters to retrieve values
   * from applet parameters as opposed to the filesystem.
   * if the applet is set, then getProperty will always return the applet
   * parameter if it exists otherwise the default value
   */
  public static void setAppletForParameters(Object an_applet)
  {
    appletToCheckForParams = an_applet;
  }

  /**
   * cache for property files.  Will only hold a single version of a given
   * property file.  Will get updated if the set or remove various property
   * methods are used on the repository.
   */
  private static Hashtable getPropertiesCache()
  {
    return propertiesCache;
  }

  /**
   * clears the property files cache - forces all properties to be reloaded
   * from file when the various property getters are next used.
   */
  public static void clearPropertiesCache()
  {
    getPropertiesCache().clear();
  }

  /**
   * Drops the cached type attributes file so the next read for this type goes back to disk.
   */
  public static void invalidateTypeAttributesCacheForType(String type_name)
  {
    String key = TypeCustomization.configFileNameFor(type_name);
    getPropertiesCache().remove(key);
  }

  public void addImpactPath(ImpactPath i_p)
  {
    // The repository is created lazily, so a ConfigRepository with no paths added has none at all.
    if (impactPathRepository == null)
    {
      impactPathRepository = new ImpactPathRepository();
    }

    impactPathRepository.addImpactPath(i_p);
  }

  // Only paths *stored* in the repository are returned by this method.
  public String[] getAvailableImpactPathNames()
  {

    if (impactPathRepository == null)
    {
      // Returns an empty array, not null, when no paths were ever added.
      return new String[0];
    }

    return impactPathRepository.getImpactPathNames();
  }

  public ImpactPath getImpactPath(String name)
      throws RespException
  {
    // Throws rather than returning null when nothing was ever added, unlike
    // getAvailableImpactPathNames.
    if (impactPathRepository == null)
    {
      throw new RespException("No Impact Paths defined.");
    }

    return impactPathRepository.getImpactPath(name);
  }

  public ImpactPath getImpactPathForTypes(String parentTypeName,
                                          String sourceKey)
      throws RespException
  {
    if (impactPathRepository == null)
    {
      throw new RespException("No Impact Paths defined.");
    }

    return impactPathRepository.getImpactPathForTypes(parentTypeName, sourceKey);
  }

  /**
   * Resolves a file under the etc directory; base.directory defaults to "." and the props
   * directory property overrides etc. Only client.props, license.props and images.props are
   * shared; any other file gets a server name prefix, so with server name S, "server.props"
   * becomes etc/S_server.props.
   */
  public static String getAbsolutePropertyFilename(String filename)
  {
    String basedir =
        System.getProperty("base.directory", ".") + File.separator;
    String etcdir =
        System.getProperty(Util.getProductName() + ".props.directory",
                           basedir + "etc") + File.separator;
    if(filename.equals("client.props"))
    {
      // A client props file name set on ResponseClient replaces the default name, unless it is
      // null or already "client.props".
      if(ResponseClient.clientpropsfilename != null
         && !ResponseClient.clientpropsfilename.equals("client.props"))
        return etcdir + ResponseClient.clientpropsfilename;
      else
        return etcdir + filename;
    }
    else if(filename.equals("license.props"))
    {
      return etcdir + filename;
    }
    else if(filename.equals("images.props"))
    {
      return etcdir + filename;
    }
    else
    {
      return etcdir + Util.getServerName() + "_" + filename;
    }
  }

  /**
   * Type files live in the directory named by types.directory in server.props, falling back to the
   * etc directory.
   */
  public static String getAbsoluteTypeAttributesFilename(String filename)
  {
    //derive type attributes filename from filename and server props settings
    String basedir = System.getProperty("base.directory", ".") + File.separator;
    String etcdir =
        System.getProperty(Util.getProductName() + ".props.directory",
                           basedir + "etc") + File.separator;
    // This reads server.props through getProperty, so it is subject to the cache and applet rules.
    String typesdir =
        getProperty("server.props", ConfigRepository.TYPE_CONFIG_DIR_PROPERTY_NAME, etcdir) +
        File.separator;
    return typesdir + filename;

  }

  public static Properties getServerProperties()
  {
    return getPropertiesFromFile("server.props");
  }

  /**
   * reads properties from properties file of the given filename. Returns an empty
   * Properties object if the filename does not exist or could not be read
   */
  public static Properties getPropertiesFromFile(String filename)
      throws RespError
  {
    // A missing or unreadable file yields whatever was loaded so far, usually empty, and never
    // throws.
    Properties props = new Properties();
    try
    {
      //first read in system properties so that we can override properties
      //from the system file if required
      if (systemProps == null)
      {
        // Snapshot taken once, on first use; later changes reach it only through
        // mergeSystemProperties.
        systemProps = System.getProperties();
      }

      FileInputStream fis = new FileInputStream(getAbsolutePropertyFilename(filename));
      props.load(fis);
      fis.close();

      //now override props with any system properties
      Enumeration en = systemProps.keys();
      while (en.hasMoreElements())
      {
        String key = (String) en.nextElement();
        props.put(key, systemProps.getProperty(key));
      }

    }
    //could not find the file.  return what we have
    catch (FileNotFoundException fnfe)
    {
    }
    //could not read from the file.  return what we have
    catch (IOException ioe)
    {
    }
    return props;

  }

  /**
   * Merges props into the stored system properties, then copies the current JVM properties over
   * them, so on a clash the JVM values win. The result then replaces the JVM system properties.
   */
  public static void mergeSystemProperties(Properties props)
  {
    if (systemProps == null)
    {
      systemProps = new Properties();
    }
    Enumeration e = props.keys();
    while (e.hasMoreElements())
    {
      String propertyName = (String) e.nextElement();
      String propertyValue = props.getProperty(propertyName);

      systemProps.put(propertyName, propertyValue);
    }

    Properties currentSystems = System.getProperties();
    e = currentSystems.keys();
    while (e.hasMoreElements())
    {
      String propertyName = (String) e.nextElement();
      String propertyValue = currentSystems.getProperty(propertyName);

      systemProps.put(propertyName, propertyValue);
    }

    System.setProperties(systemProps);

  }

  /**
   * reads properties from properties file of the given filename. Throws a
   * RespError if the file does not exist; returns what could be read if the
   * file could not be read.
   */
  static Properties getPropertiesFromTypeAttributesFile(String filename)
      throws RespError
  {
    // Unlike getPropertiesFromFile, a missing file throws RespError, and system properties are not
    // merged in.
    Properties props = new Properties();
    try
    {
      FileInputStream fis =  new FileInputStream(getAbsoluteTypeAttributesFilename(filename));
      props.load(fis);
      fis.close();

    }
    //could not find the file.  throw respError
    catch (FileNotFoundException fnfe)
    {
      throw new RespError(fnfe);
    }
    //could not read from the file.  return what we have
    catch (IOException ioe)
    {
    }
    return props;
  }


  /**
   * Returns a String value of the property with the given propertyName.  If
   * the property could not be found, the returned value will be defaultValue.
   * This will attempt to fetch the property from a cached copy of the properties
   * file as well as checking System properties for any changes.
   */
  public static String getProperty(String propertyFilename, String propertyName, String defaultValue)
  {

    return getProperty(null, null, propertyFilename, propertyName, defaultValue);

  }

  /**
   * Returns a String value of the property with the given propertyName.  If
   * the property could not be found, the returned value will be defaultValue.
   * If typeName is passed, a prefix formed by
   *  typeName.sourceclass. will be used to fetch the property
   * @param typeName the type being worked on or null if fetching a server
   *  property rather than a type attribute.
   * @param sourceClassName as described for typeName
   */

  public static String getProperty(String typeName, String sourceClassName, String propertyFileName, String propertyName, String defaultValue)
      throws RespError
  {

    //embedded configuration management
    if (appletToCheckForParams != null)
    {
      JApplet context = (JApplet) appletToCheckForParams;

      String paramvalue = context.getParameter(propertyName);
      if (paramvalue == null)
      {
        return defaultValue;
      }
      else
      {
        return paramvalue;
      }
    }

    //this is fully qualified if type or file based access depending on request
    String fullPropertyName = propertyName;
    Properties props = null;
    boolean first_time_only = true;

    long currentTime = System.currentTimeMillis();

    boolean useCachedValues = false;
    // The reload check is shared by all files: a call more than 30000 ms after the last reload
    // rereads its file from disk, even if another file was the one that set the timer.
    if (lastReloadTime == 0L)
    {
      useCachedValues = false;
      lastReloadTime = currentTime;
    }
    else if ((currentTime - lastReloadTime) > reloadPeriod)
    {
      useCachedValues = false;
      lastReloadTime = currentTime;
    }
    else
    {
      useCachedValues = true;
    }

    if (useCachedValues)
    {
      props = (Properties) propertiesCache.get(propertyFileName);
    }
    // Reached on a cache miss or when the reload window has passed; the fresh copy then replaces
    // the cached one.
    if (props == null)
    {
      // With a type name, the type attributes file is read, and a missing file there throws
      // RespError.
      if(typeName == null)
      {
        props = ConfigRepository.getPropertiesFromFile(propertyFileName);
      }
      else
      {
        props = ConfigRepository.getPropertiesFromTypeAttributesFile(propertyFileName);
      }
      propertiesCache.put(propertyFileName, props);
    }

    String value;

    if(typeName != null)
      {
      // NAME and CLASS are stored unqualified; every other type attribute is looked up as
      // typeName.sourceClassName.propertyName.
      if (!(propertyName.equals("NAME")) && !(propertyName.equals("CLASS")))
      {
        fullPropertyName = getFullyQualifiedTypeAttributeName(typeName, sourceClassName, propertyName);
      }
      value = props.getProperty(fullPropertyName, defaultValue);
    }
    else
    {
      // Server properties are looked up with the product name as a prefix, so "port" becomes
      // "<product>.port".
      value = props.getProperty(Util.getProductName() + "." + fullPropertyName, defaultValue);
    }

    // For EPASSWORD, the stored value is decrypted and the decrypted value is what gets returned.
    if(propertyName.equalsIgnoreCase("EPASSWORD"))
    {
      if(value == null)
      {
        return value;
      }
      else
      {
        Encrypt encryptor = new Encrypt();
        value = encryptor.decrypt(value);
      }
    }
    return value;
  }

  private static String getFullyQualifiedTypeAttributeName(String typeName, String sourceClassName, String propertyName)
  {
      StringBuffer sb = new StringBuffer(typeName);
      sb.append(".");
      sb.append(sourceClassName);
      sb.append(".");
      sb.append(propertyName);
      return sb.toString();
  }

  /**
   * Returns an integer value of the property with the given propertyName.  If
   * the property could not be found, the returned value will be defaultValue.
   */
  public static int getIntegerProperty(String propertyFilename, String propertyName, int defaultValue)
  {

    // The default goes in as text, so a missing key parses back to defaultValue; a value that is
    // not a number also gives defaultValue.
    String propertyValue = getProperty(propertyFilename, propertyName, new String("" + defaultValue));

    int returnInt = -1;
    try
    {
      returnInt = Integer.valueOf(propertyValue).intValue();
    }
    catch (NumberFormatException nfe)
    {
      returnInt = defaultValue;
    }

    return returnInt;
  }

  /**
   * Returns an boolean value of the property with the given propertyName.  If
   * the property could not be found, the returned value will be defaultValue.
   */
  public static boolean getBooleanProperty(String propertyFilename, String propertyName, boolean defaultValue)
  {
    // Any value other than "true", ignoring case, gives false, even when defaultValue is true.
    return Boolean.valueOf(getProperty(propertyFilename, propertyName, new String("" + defaultValue))).booleanValue();
  }

  /*
   * iterates through the properties of the specified file and any file pointed
   * to by that file where an *PARENT property is found to store the encrypted
   * version of any *DBPASSWORD property
   * SECURITY NOTE: Only properties files found in the Types Directory can be
   * migrated
   * WARNING this is a deep recursive function
  */
  public static void migratePasswordProperty(String propertyFilename)
  {
    Properties props = new Properties();
    String absPropertyFilename = getAbsoluteTypeAttributesFilename(propertyFilename);
    try
    {
      FileInputStream fis =  new FileInputStream(absPropertyFilename);
      props.load(fis);
      fis.close();
    }
    catch (IOException ioe)
    {
    }
    Enumeration names = props.propertyNames();
    while (names.hasMoreElements())
    {
      String name = (String) names.nextElement();
      // The substring start depends on the length of the file name, not the property name; names
      // shorter than that are not checked for PARENT.
      if(name.length() >= propertyFilename.length()-4
         && name.substring(propertyFilename.length()-4).toUpperCase().indexOf("PARENT") != -1)
      {
        String parentFilename = props.getProperty(name);
        if(parentFilename != null)
          migratePasswordProperty(parentFilename.concat(".type"));
      }
      int index = name.toUpperCase().indexOf("DBPASSWORD");
      if (index != -1)
      {
        // The prefix before DBPASSWORD is kept, so "x.DBPASSWORD" becomes "x.EPASSWORD".
        String finalPropertyName = name.substring(0, index);
        finalPropertyName = finalPropertyName.concat("EPASSWORD");
        Encrypt encryptor = new Encrypt();
        props.put(finalPropertyName, encryptor.encrypt(props.get(name).toString()));

        //we have found a blank password so we'll put an empty string in instead
        if(props.get(name) == null)
        {
          props.put(finalPropertyName, "");
        }
        //remove the old plain password
        props.remove(name);
      }
    }
    try
    {
      //save the file
      FileOutputStream fos = new FileOutputStream(absPropertyFilename);
      props.store(fos, "This file was written by Impact Server.");
      fos.close();
    }
    catch (IOException ioe)
    {
      Debug.log("Could not save type configuraion properties to file: " +
                propertyFilename);
      Debug.printStackTrace(ioe);
    }
  }

  /**
   * Sets a String value of the property with the given propertyName.
   */
  public static void setProperty(String propertyFileName, String propertyName, String propertyValue)
  {

    setProperty(null, null, propertyFileName, propertyName, propertyValue, false);
  }

  /**
   * Removes a property with the given propertyName.
   */
  public static void removeProperty(String typeName, String sourceKey, String propertyFilename, String propertyName,
                                    boolean noTypeStrings)
      throws RespError
  {
    modifyProperty(true, typeName, sourceKey, propertyFilename, propertyName, null, noTypeStrings);
  }

  /**
   * Removes a property with the given propertyName.
   */
  public static void removeProperty(String propertyFilename, String propertyName)
      throws RespError
  {
    removeProperty(null, null, propertyFilename, propertyName, false);
  }

  /**
   * Sets a String value of the property with the given propertyName.
   */
  public static void setProperty (String typeName,
                                  final String sourceKey,
                                  final String propertyFilename,
                                  final String propertyName,
                                  final String propertyValue,
                                  final boolean noTypeStrings)
      throws RespError
  {
    modifyProperty(false, typeName, sourceKey, propertyFilename, propertyName, propertyValue, noTypeStrings);
  }

  /**
   * adds or removes a property with the given propertyName.
   */
  private static void modifyProperty(final boolean remove,
                                     final String typeName,
                                     final String sourceKey,
                                     final String propertyFilename,
                                     final String propertyName,
                                     final String propertyValue,
                                     final boolean noTypeStrings)
      throws RespError
  {
    //use server facade to store updates
    try
    {
      Facade.applyUpdate(new DataUpdater()
      {
        public void applyUpdate(DataUpdateReceiver receiver)
            throws RespError
        {
          //this is fully qualified if type or file based access depending on request
          String fullPropertyName;
          String typeFileNameWithoutPath;

          // Paths are resolved before the null checks below, so a null file name can throw before
          // the early return is reached.
          if (typeName == null)
            {
            fullPropertyName = Util.getProductName() + "." + propertyName;
            typeFileNameWithoutPath = getAbsolutePropertyFilename(propertyFilename);
          }
          else
          {
            fullPropertyName = getFullyQualifiedTypeAttributeName(typeName, sourceKey, propertyName);
            typeFileNameWithoutPath = getAbsoluteTypeAttributesFilename(propertyFilename);
          }

          if ( (propertyFilename == null))
          {
            return;
          }

          if (propertyName == null)
          {
            return;
          }

          // A null value with remove false is ignored, not stored.
          if (propertyValue == null)
          {
            if (!remove)
            {
              return;
            }
          }

          Properties props = new Properties();

          try
          {
            //first fetch the old properties
            FileInputStream fis = new FileInputStream(typeFileNameWithoutPath);
            props.load(fis);
            fis.close();
          }
          //could not find the file.  throw respError if requested
          catch (FileNotFoundException fnfe)
          {
            // A missing file is an error only when noTypeStrings is set; otherwise a new file is
            // created.
            if (noTypeStrings)
            {
              throw new RespError(fnfe);
            }
          }
          //could not read from the file.  do not overwrite it with only this property
          catch (IOException ioe)
          {
            throw new RespError( "Could not read properties from file: " + propertyFilename );
          }

          //Back up the old properties file
          File backup = new File( typeFileNameWithoutPath + "2" );
          File props_file = new File( typeFileNameWithoutPath );
          if (props_file.exists())
          {
            props_file.renameTo(backup);
          }

          if (propertyValue == null)
          {
            props.remove(fullPropertyName);
          }
          else
          {
            props.put(fullPropertyName, propertyValue);
            // EPASSWORD values are stored encrypted; the plain value put just above is replaced.
            if(propertyName.equalsIgnoreCase("EPASSWORD"))
            {
              Encrypt encryptor = new Encrypt();
              props.put(fullPropertyName, encryptor.encrypt(propertyValue));
            }
          }

          try
          {
            //save the file
            FileOutputStream fos = new FileOutputStream(typeFileNameWithoutPath);
            props.store(fos, "This file was written by Impact Server.");
            fos.close();
          }
          catch (IOException ioe)
          {
            //rely on the backup file to not destroy all data
            throw new RespError( "Could not save properties to file: " + propertyFilename + ".  Check " +
                                 propertyFilename + ".bak and rename it to " + propertyFilename);
          }

          //replace cached properties
          ConfigRepository.getPropertiesCache().put(propertyFilename, props);
          backup.delete(); //delete the backup
        }
      }); //end anonymous class and parameter list to apply update
    }
    catch(Exception e)
    {
      Debug.println("Error while saving properties");
      Debug.printStackTrace(e);
    }
  }

  /**
   * Sets an int value of the property with the given propertyName.
   */
  public static void setProperty(String propertyFileName, String propertyName, int propertyValue)
  {
    setProperty(propertyFileName, propertyName, new String(propertyValue + ""));
  }

  /**
   * Sets an boolean value of the property with the given propertyName.
   */
  public static void setProperty(String propertyFileName, String propertyName, boolean propertyValue)
  {
    setProperty(propertyFileName, propertyName, new String(propertyValue + ""));
  }

  public String getServiceLevelProjectorClassName(String name)
  {
    Debug.log("ConfigRepository.getServiceLevelProjectorClassName: " + name);

    return "com.velvedex.slam.dblayer." + name;
  }

  public static String getTimeWindowClassName(String windowName)
  {
    Debug.println("ConfigRepository.getTimeWindowClassName: " + windowName);
    return "com.velvedex.slam.dblayer." + windowName;
  }

  public String[] getAvailableProjectionNames()
  {
    return new String[]{"ProportionalServiceLevelProjector",
        "BestCaseServiceLevelProjector",
        "WorstCaseServiceLevelProjector"
        };
  }

  public String[] getAvailableTimeWindowNames()
  {

    return new String[]{"CustomTimeWindow",
        "DailyTimeWindow",
        "RollingTimeWindow"
        };
  }

}
