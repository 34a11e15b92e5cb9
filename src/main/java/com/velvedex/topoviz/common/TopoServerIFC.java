package com.velvedex.topoviz.common;

import java.awt.Image;
import java.util.Locale;

public interface TopoServerIFC {

    /**
     * this method gets the graph of the devices listed in the given domain
     */
    public TopoGraphIFC populate(String domain, String view, String user, String filter, String nview) throws Exception;
    /**
     * Stops a populate call that is still running.
     */
    public void killPopulate() throws Exception;
    /**
     * this method sends the graph for the devices listed in the named &
     * domain given to the server
     */
    public void sendGraphToServer(String domain, TopoGraphIFC graph, String name) throws Exception;

    /**
     * returns the given device or link's connectivity info
     */
    public TopoProperty[] getConnectivityInfo(String deviceName, String domain, String nview, String[] fieldNames) throws Exception;

    /**
     * returns device/link information for the given fields and filter
     */
    public TopoProperty[] getInfo(String returnedFields, TopoProperty[] filter) throws Exception;

    /**
     * returns information about the devices matching the given criteria
     */
    public TopoProperty[] findInfo(String deviceName, String domain, String nview, String connectednames, String conlevel, TopoProperty[] filter) throws Exception;
    /**
     * Paged form of findInfo: startIndex picks the first row and maxNumRows caps how many rows
     * come back.
     */
    public TopoProperty[] findInfo(String deviceName, String domain, String nview, String connectednames, String conlevel, TopoProperty[] filter, int startIndex, int maxNumRows) throws Exception;
    /**
     * Returns how many devices match the given device name, domain and nview.
     */
    public int getCount(String deviceName, String domain, String nview) throws Exception;

    /**
     * Returns the image for the given resource name
     */
    public Image getImage(String resourceName) throws Exception;

    /**
     * Returns information about files that exist on the server in the server
     * directory
     */
    public TopoProperty getFileProps() throws Exception;

    /**
     * Returns a TopoProperty object containing keys and values for the given
     * property bundle name.
     *
     * @param propertyBundleName the name of the property bundle.
     * @param locale the required locale.
     * @return the properties
     * @throws java.lang.Exception if a problem occurs.
     */
    public TopoProperty getResourceBundleProps(String propertyBundleName, Locale locale) throws Exception;

    /**
     * Flushes the server cache for given domain
     *
     * @param domain the cache to flush
     * @param flushAll the flush flag
     * @throws java.lang.Exception if a problem occurs.
     */
    public void flushCache(String domain, boolean flushAll) throws Exception;

    /**
     * Remove the cache for given domain / view from the cache map
     *
     * @param domain the cache to remove
     * @param name the named set to remove
     * @throws java.lang.Exception if a problem occurs.
     */
    public void removeCache(String domain, String name) throws Exception;

    /**
     * Stop the server.
     *
     * @throws java.lang.Exception if a problem occurs.
     */
    public void stop() throws Exception;

}
