/*
 * Reads and writes key/value property files kept in one configuration directory, with a per-file
 * cache in front of reads. getProperty loads a file through getPropertiesFromFile on first use,
 * overlays JVM system properties on it and caches the result under the name the caller passed; the
 * typed getters convert that string. Writes go through modifyProperty, which rereads the file,
 * keeps a backup copy while the whole set is rewritten, then replaces the cache entry.
 * getAbsolutePropertyFileName turns each short name into a path.
 */
package com.velvedex.common.config;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.NetcoolError;
import com.velvedex.common.util.NetcoolException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class GenericConfigRepository {
    /**
     * Set lazily, either by getPropertiesFromFile to the JVM's own system properties object or by
     * mergeSystemProperties to a table it then installs as the JVM's properties.
     */
    protected static Properties systemProps;
    /**
     * Keyed by the short file name callers pass, not the resolved path.
     */
    protected static Hashtable propertiesCache = new Hashtable();

    public static String getProperty(String fileName, String propertyName,
            String defaultValue) throws NetcoolError {
        Properties table = null;
        table = (Properties) propertiesCache.get(fileName);

        // Only a miss reads the disk; later calls reuse the table until clearPropertiesCache or a
        // write replaces it. A missing file makes getPropertiesFromFile throw, so nothing is
        // cached for it.
        if (table == null) { // Get property values from file
            table = getPropertiesFromFile(fileName);
            propertiesCache.put(fileName, table);
        }

        // System properties were copied over the file entries, so a JVM property sharing a key
        // with the file is what this returns.
        return table.getProperty(propertyName, defaultValue);

    }

    public static int getIntegerProperty(String fileName, String propertyName,
            int defaultValue) {
        // The default goes in as text so a missing key parses back to the same number.
        String property = getProperty(fileName, propertyName, new String(""
                + defaultValue));
        int returnValue;
        try {
            returnValue = Integer.valueOf(property).intValue();
        } catch (NumberFormatException nfe) {
            // Any unparsable value falls back, e.g. "12a" or "" yields defaultValue rather than an
            // error.
            returnValue = defaultValue;
        }
        return returnValue;
    }

    public static boolean getBooleanProperty(String fileName,
            String propertyName, boolean defaultValue) {
        String booleanAsString = getProperty(fileName, propertyName,
                new String("" + defaultValue));
        // Boolean(String) is true only for "true" in any letter case; a present value such as
        // "yes" gives false, not defaultValue.
        return (new Boolean(booleanAsString)).booleanValue();
    }

    public static void setProperty(String fileName, String propertyName,
            String propertyValue) throws NetcoolError {
        modifyProperty(false, fileName, propertyName, propertyValue);
    }

    public static void setIntegerProperty(String fileName, String propertyName,
            int propertyValue) {
        String propVal = new String("" + propertyValue);
        setProperty(fileName, propertyName, propVal);
    }

    public static void setBooleanProperty(String fileName, String propertyName,
            boolean propertyValue) {
        String propValue = new String("" + propertyValue);
        setProperty(fileName, propertyName, propValue);
    }

    public static void removeProperty(String fileName, String propertyName)
            throws NetcoolError {
        modifyProperty(true, fileName, propertyName, null);
    }

    protected static void modifyProperty(boolean remove, String fileName,
            String propertyName, String propertyValue) throws NetcoolError {
        String fileNameAbsPath = getAbsolutePropertyFileName(fileName);

        if (fileName == null) {
            return;
        }

        if (propertyName == null) {
            return;
        }

        // A null value only means something for removal; a set with null returns without touching
        // file or cache.
        if (propertyValue == null) {
            if (!remove) {
                return;
            }
        }

        Properties properties = new Properties();
        try {
            FileInputStream propsStream = new FileInputStream(fileNameAbsPath);
            properties.load(propsStream);
            propsStream.close();
        } catch (FileNotFoundException badname) {
            // The file is created empty and the table stays empty, so this change becomes the
            // file's only entry.
            generatePropertyFile(fileNameAbsPath);
        } catch (IOException badload) {
            Debug.printStackTrace(badload);
            throw new NetcoolError("Could not read properties from file: "
                    + fileName);
        }

        // The current file is moved to the same path plus "2"; that copy is deleted only after the
        // store succeeds, so a failed write leaves it on disk.
        File oldProps = new File(fileNameAbsPath + "2");
        File newProps = new File(fileNameAbsPath);
        if (newProps.exists()) {
            newProps.renameTo(oldProps);
        }

        if (propertyValue == null) {
            properties.remove(propertyName);
        } else {
            properties.put(propertyName, propertyValue);
        }

        try {
            FileOutputStream propsStream = new FileOutputStream(fileNameAbsPath);
            // store writes every key in the table, so old entries survive only because they were
            // loaded above; the old file's comments and ordering are not kept.
            properties.store(propsStream, "This file was written by server.");
            propsStream.close();
        } catch (IOException ioe) {
            Debug.printStackTrace(ioe);
            throw new NetcoolError("Could not save properties to file: "
                    + fileName + ". Check " + fileName
                    + ".bak and rename it to " + fileName);
        }
        // The cache now holds only the file's entries, without the system-property overlay that
        // getPropertiesFromFile adds, until it is cleared.
        propertiesCache.put(fileName, properties);
        oldProps.delete();
    }

    /**
     * Creates an empty file at an already resolved path, truncating any existing one; failures are
     * logged and rethrown as a NetcoolError wrapping a NetcoolException with the I/O message.
     */
    protected static void generatePropertyFile(String fileName)
            throws NetcoolError {
        try {
            FileOutputStream output = new FileOutputStream(fileName);
            output.close();
        } catch (IOException ioe) {
            String message = "Could not create config file " + fileName;
            Debug.println(message);
            Debug.printStackTrace(ioe);
            throw new NetcoolError(new NetcoolException(message + ": "
                    + ioe.getMessage()));
        }
    } // End of generatePropertyFile

    /**
     * Reads the file fresh, bypassing the cache, then copies every systemProps entry over it so
     * system values win on equal keys. A missing file becomes a NetcoolError; any other read error
     * is only logged, and the table comes back with whatever was loaded and without the overlay.
     */
    public static Properties getPropertiesFromFile(String fileName)
            throws NetcoolError {
        Properties properties = new Properties();
        try {
            if (systemProps == null)
                systemProps = System.getProperties();
            FileInputStream propsStream = new FileInputStream(
                    getAbsolutePropertyFileName(fileName));
            properties.load(propsStream);
            propsStream.close();
            Enumeration enu = systemProps.keys();
            String sysProp;
            while (enu.hasMoreElements()) {
                sysProp = (String) enu.nextElement();
                properties.put(sysProp, systemProps.getProperty(sysProp));
            }
        } catch (FileNotFoundException badname) {
            throw new NetcoolError(badname);
        } catch (IOException badload) {
            Debug.printStackTrace(badload);
        }
        return properties;
    }

    /**
     * Fills systemProps from props, then copies every current JVM property on top, so JVM values
     * beat props on equal keys, and installs the result as the JVM's system properties for later
     * overlays.
     */
    public static void mergeSystemProperties(Properties props) {
        if (systemProps == null)
            systemProps = new Properties();
        Enumeration enu1 = props.keys();
        String sysProp;
        while (enu1.hasMoreElements()) {
            sysProp = (String) enu1.nextElement();
            String value = props.getProperty(sysProp);
            systemProps.put(sysProp, value);
        }
        Properties vmprops = System.getProperties();
        Enumeration enu = vmprops.keys();
        String propertyName = "";
        String propertyValue = "";
        while (enu.hasMoreElements()) {
            propertyName = (String) enu.nextElement();
            propertyValue = vmprops.getProperty(propertyName);
            systemProps.put(propertyName, propertyValue);
        }
        System.setProperties(systemProps);
    }

    /**
     * Example with no overrides: "server.props" becomes ./etc/NCI_server.props, where the
     * directory comes from the impact.props.directory property if set.
     */
    public static String getAbsolutePropertyFileName(String propFile) {
        String propfilepath = System.getProperty("base.directory", ".")
                + File.separator;

        // The key is built from netcool.productname, "impact.props.directory" by default; with
        // base.directory=/opt/x and that key unset, the directory is /opt/x/etc.
        String netcoolHome = System.getProperty(
                System.getProperty("netcool.productname", "impact") + ".props"
                        + ".directory", propfilepath + "etc")
                + File.separator;
        if (propFile.equals("license.props")) // the license file gets no name prefix
            return netcoolHome + propFile;
        else
            return netcoolHome + System.getProperty("name", "NCI") + "_"
                    + propFile;
    }

    protected static Hashtable getPropertiesCache() {
        return propertiesCache;
    }

    /**
     * Makes the next getProperty for each file reload from disk and pick up current system
     * properties.
     */
    public static void clearPropertiesCache() {
        propertiesCache.clear();
    }

    public static Properties getServerProperties() {
        // Always rereads the file, neither using nor filling the cache.
        return getPropertiesFromFile("server.props");
    }



}
