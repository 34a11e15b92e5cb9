package com.velvedex.topoviz.server.dblayer;

import com.velvedex.topoviz.common.TopoConstants;

import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * Class responsible to cache the data (list of devices, etc) for a
 * list of NetViews
 */
public class NetViewData implements TopoConstants {

    private String m_Domain = null;                 // Domain name
    private HashSet m_Devices = null;               // Device hashset
    private Vector m_DeviceSets = null;             // Devices returned as sets
    private boolean m_Mpls = false;                 // MPLS flag
    private boolean m_MplsCore = false;             // MPLS Core devices flag
    private HashMap m_MplsTypes = null;             // MPLS node types
    private HashSet m_Interfaces = null;            // Interface hashset
    private Date m_Timestamp = new Date();          // Timestamp added to cache
    private long m_CacheTime = 0;                   // Time added to cache

    /**
     * NetViewData Constructor
     * @param domain Domain name being cached
     */
    public NetViewData(String domain) {
        m_Domain = domain;
        // Stamps the creation time so the cache cleaner measures expiry from when the data was
        // built.
        refresh();
    }

    /**
     * Add a link/device of the specified element of a view to an internal
     * list.
     * Should be called in order (i.e. for each element in the view).
     * @param set Device HashSet
     */
    public void addDeviceSet(HashSet set) {
        // Null sets are ignored and so take no part in a later "and".
        if(set != null) {
            if (m_DeviceSets == null) { m_DeviceSets = new Vector(); }
            m_DeviceSets.add(set);

        }
    }


    /**
     * combine the link/device hash set objects sequentialy applying the
     * operation specified.
     * @param operator At present operator is either 'or' or 'and'.
     */
    public void combineDeviceSets(String operator) throws Exception {
        // Without added sets the device set is left untouched, possibly null.
        if(m_DeviceSets == null) { return; }

        for(Enumeration enumeration = m_DeviceSets.elements();
                                            enumeration.hasMoreElements();) {
            HashSet set = (HashSet) enumeration.nextElement();

            if(m_Devices == null) {
                // The first set is adopted rather than copied, so later "or"/"and" operations
                // modify that caller-supplied set.
                m_Devices = set;
            }
            else {
                // The operator is only checked from the second set on; a single set with a bad
                // operator does not throw.
                if(operator.equals("or")) {
                    m_Devices.addAll(set);
                }
                else if(operator.equals("and")) {
                    m_Devices.retainAll(set);
                }
                else { throw new java.lang.Exception("Invalid operator " +
                                        "specified: "+operator); }

            }
        }

        // Pending sets are dropped so a later combine starts a new sequence, merging into the
        // current device set.
        m_DeviceSets.clear();
        m_DeviceSets = null;
    }


    /**
     * Return a list of devices associated with this view.
     * @return iterator of all the devices of the cached view
     */
    public Iterator getDevices() {
        // Null, not an empty iterator, when no devices were combined; callers must check.
        Iterator iterator = null;

        if (m_Devices != null) {
            iterator = m_Devices.iterator();
        }

        return iterator;
    }

    /**
     * Returns the existence of a specified device in the cached device set
     * @param device Device to check in the cached device set
     * @return true if device is contained in the cached device set,
     *         false otherwise
     */
    public boolean containsDevice(String device) {
        boolean b = false;

        if (m_Devices != null) {
            b = m_Devices.contains(device);
        }

        return b;
    }

    /**
     * Add an MPLS node to the list of MPLS nodes
     * @param node Node name
     * @param type MPLS node type
     * @param n_interface Interface name
     */
    public void addMplsNode(String node, String type, String n_interface) {
        m_Mpls = true;

        // Throws if type is null. Once any core node is added, the core flag stays set.
        if (type.equals("core")) {
            m_MplsCore = true;
        }

        if (m_MplsTypes == null) {
            m_MplsTypes = new HashMap();
        }

        m_MplsTypes.put(node, type);

        if (m_Interfaces == null) {
            m_Interfaces = new HashSet();
        }

        // Interfaces from every MPLS node are pooled into one set regardless of node.
        m_Interfaces.add(n_interface);
    }

    /**
     * Determine if the view contains MPLS nodes
     * @return true if view contains MPLS nodes, false otherwise
     */
    public boolean hasMpls() {
        return m_Mpls;
    }

    /**
     * Determine if the view contains MPLS Core devices
     * @return true if view contains MPLS Core devices, false otherwise
     */
    public boolean hasMplsCoreDevices() {
        return m_MplsCore;
    }

    /**
     * Retrieve the type of an MPLS node
     * @param node MPLS node
     * @return MPLS type or null if node is not an MPLS node
     */
    public String getMplsType(String node) {
        String s = null;

        if (m_MplsTypes != null) {
            s = (String)m_MplsTypes.get(node);
        }

        return s;
    }

    /**
     * Return a list of interfaces associated with this view.
     * @return iterator of all the interfaces of the cached view
     */
    public Iterator getInterfaces() {
        Iterator iterator = null;

        if (m_Interfaces != null) {
            iterator = m_Interfaces.iterator();
        }

        return iterator;
    }

    /**
     * Returns the existence of a specified interface in the cached interface
     * set
     * @param n_interface Interface to check in the cached interface set
     * @return true if interface is contained in the cached interface set,
     *         false otherwise
     */
    public boolean containsInterface(String n_interface) {
        boolean b = false;

        if (m_Interfaces != null) {
            b = m_Interfaces.contains(n_interface);
        }

        return b;
    }

    /**
     * NetViewData does not use a timestamp of the view, simply the time it was
     * cached.
     * @return the timestamp of this view cache.
     */
    public Date getTimestamp() { return m_Timestamp; }

    /**
     * Return domain name associated with this view
     * @return m_Domain The domain name
     */
    public String getDomain() { return m_Domain; }

    /**
     * Return the time the cache was added, in milliseconds.
     * @return time the cache was added, in milliseconds.
     */
    public long getCacheTime() {
        return m_CacheTime;
    }

    /**
     * refresh the cache time to now.
     */
    public void refresh() {
        // Called on every cache hit, so expiry counts from last access rather than first
        // insertion.
        m_CacheTime = System.currentTimeMillis();
    }
}
