/*
 * Application-wide configuration singleton over ConfigStore properties under the topoviz prefix.
 * initialise creates the single instance once from the servlet context, and getContext returns it
 * afterwards, or null before then. Besides typed getters that each pair a property key with a
 * default, it holds the shared topology server object and the licensed flag that other code sets,
 * and saving properties also resets the connection pool.
 */
package com.velvedex.topoviz.server;

import com.velvedex.precision.common.ConfigStore;
import com.velvedex.precision.common.ConnectionPool;
import com.velvedex.topoviz.common.TopoConstants;
import com.velvedex.topoviz.common.TopoProperty;
import com.velvedex.topoviz.common.TopoServerIFC;
import com.sysavia.riv_web.version.CNCPVersion;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

import javax.servlet.ServletContext;

/**
 * This class provides access to the Topoviz configuration.
 */
public class TopoContext extends ConfigStore {

    private static final String PROP_PREFIX = "topoviz";
    private static final String PROP_HEADER = "NETCOOL/Precision Topoviz Properties";
    private static final String VERSION_FILE = "WEB-INF/lib/ncp_TopovizVersion.jar";

    private static TopoContext ms_Instance = null;

    private ServletContext m_Context = null;
    private TopoServerIFC m_Server = null;
    private boolean m_Licensed = false;

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls keep the
     * first context and ignore their argument.
     */
    public synchronized static void initialise(ServletContext context) {
        if (ms_Instance == null) {
            ms_Instance = new TopoContext(context);
        }
    }

    public static TopoContext getContext() {
        return ms_Instance;
    }

    private TopoContext(ServletContext context) {
        super(PROP_PREFIX, PROP_HEADER);
        m_Context = context;

        // attempt to retrieve the version
        try {
            // Reads the manifest of the version jar packaged in the web application and prints its
            // version; any exception here is printed and construction still completes, so the
            // context is usable without version data.
            InputStream in = m_Context.getResourceAsStream(VERSION_FILE);
            JarInputStream strm = new JarInputStream(in);
            Manifest mf = strm.getManifest();

            CNCPVersion ver = CNCPVersion.getInstance(mf.getMainAttributes());

            System.out.println(ver.toString());
        } catch (Exception exc) {
            System.err.println("Unable to retrieve version data: " + exc);
            exc.printStackTrace();
        }
    }

    /**
     * Set the topology server.
     *
     * @param server the topology server.
     */
    public void setTopoServer(TopoServerIFC server) {
        m_Server = server;
    }

    /**
     * Returns the topology server.
     *
     * @return the TopoServerIFC object or null if not available
     */
    public TopoServerIFC getTopoServer() {
        return m_Server;
    }

    /**
     * Returns true if the user is licensed for Topoviz.
     *
     * @return true if licensed, otherwise false.
     */
    public boolean isLicensed() {
        return m_Licensed;
    }

    /**
     * Set whether the user is licensed or not.
     *
     * @param licensed the licensed boolean.
     */
    public void setLicensed(boolean licensed) {
        m_Licensed = licensed;
    }

    /**
     * Returns all current property values.
     *
     * @return an TopoProperty with all the application properties
     */
    public TopoProperty loadProperties() {
        TopoProperty props = new TopoProperty();
        // Defaults go in first and configured values second, so a configured key replaces its
        // default in the result.
        props.putAll(m_DefaultServerProps);
        props.putAll(m_ServerProps);
        return props;
    }

    /**
     * Save the current settings to the config file.
     */
    public void saveServerProps() {
        super.saveServerProps();
        // Reset the Connection Pool as the config has changed
        ConnectionPool.reset();
    }

    public String getImageName(String deviceType, String devicePlatform) {
        // Falls back in steps: deviceicon.<type>, then image.<platform>, then the platform name
        // itself. Example: with type router and platform ios, if only image.ios=ios.gif is set the
        // result is ios.gif; with neither key set it is ios.
        return getProperty("deviceicon." + deviceType, getProperty("image." + devicePlatform, devicePlatform));
    }

    public long getCacheExpiry() {
        // Stored in seconds and returned in milliseconds, so the default 300 gives 300000. A value
        // that is not a whole number makes parseLong throw NumberFormatException.
        return Long.parseLong(getProperty("cache.expiry", String.valueOf(300))) * 1000L;
    }

    public File getServerMapsDir() {
        String configDir = getProperty("server.mapdir", "topoviz/maps");
        // The path is taken relative to getHome(), with topoviz/maps as the default.
        return new File(getHome(), configDir);
    }

    public File getResourceDir() {
        String configDir = getProperty("server.resourcedir", "topoviz/resource");
        return new File(getHome(), configDir);
    }

    public String[] getResourceList() {
        // Returns null when the resource directory is missing or is not a directory; otherwise it
        // returns the sorted file names, which is an empty array for an empty directory.
        String[] list = null;
        File resourceDir = getResourceDir();
        if (resourceDir.exists() && resourceDir.isDirectory()) {
            File[] files = resourceDir.listFiles();
            list = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                list[i] = files[i].getName();
            }
            Arrays.sort(list);
        }
        return list;
    }

    public String getDataSource() {
        return getProperty("server.datasource", "MySQL");
    }

    public String getFilterFieldList() {
        return getProperty("server.filterfieldlist", "");
    }

    public boolean isFlushCacheAllowed() {
        // Cache flushing is allowed unless server.allowflushcache is set to false.
        return getProperty("server.allowflushcache", true);
    }

    public String getGlobalStatusFilter() {
        return getProperty("globalstatusfilter", "");
    }

    public String getInfoFieldList() {
        return getProperty("server.infofieldlist", "");
    }

    public boolean isIpPadded() {
        return getProperty("server.padIP", false);
    }

    public int getMaxHopsForStatus() {
        return getProperty("maxstatushops", TopoConstants.MAX_HOP_STATUS_VALUE);
    }

    public int getMaxNodesForStatus() {
        return getProperty("maxstatusnodes", TopoConstants.MAX_NODE_STATUS_VALUE);
    }

    public String getOsStatusField() {
        return getProperty("osstatusfield", "Node");
    }

    public String getOsStatusFieldType() {
        return getProperty("osstatusfieldtype", "String");
    }

    public boolean isStatusAllowed() {
        return getProperty("allowstatus", true);
    }

    public String getPluginClassId() {
        // The default plugin class id, type and download page apply whenever the matching
        // client.plugin keys are unset.
        return getProperty("client.plugin.classid", "clsid:8AD9C840-044E-11D1-B3E9-00805F499D93");
    }

    public String getPluginType() {
        return getProperty("client.plugin.type", "application/x-java-applet;version=1.4");
    }

    public String getPluginPage() {
        return getProperty("client.plugin.page", "http://java.sun.com/products/plugin/index.html#download");
    }

    public int getTopologyUpdatePeriod() {
        return getProperty("topologyupdateperiod", 3600);
    }

}
