/*
 * Reads a block-structured dat file into a per-key cache that maps each server name to its raw
 * configuration lines, then turns those lines into host and port lists. getServerValues is the
 * single entry point that fills the cache, and getServerNames, getHosts and getPorts all read
 * through it. getServerInfos parses one server's lines into ServerInfo entries. Because getHosts
 * and getPorts rebuild their arrays from the same cached Vector, index i in both results refers to
 * the same entry.
 */
package com.velvedex.response.common;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Utils;
import com.velvedex.response.dblayer.ConfigRepository;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * ServerList provides utility methods to read the etc/nci.dat file and return
 * server name and port combinations.
 **/
public class ServerList implements DebugIfc {
    /**
     * Maps each key to the Hashtable built by getServerValuesFromPropsFile; entries are never
     * removed, so once a key is cached the file is not read again for it.
     */
    private static Hashtable serverValuesHashes = new Hashtable();

    /**
     * Returns the server entries for the key, reading them from the dat file
     * on first use and caching them afterwards.
     **/
    public static Hashtable getServerValues(String p_key) {
        Hashtable h = (Hashtable)serverValuesHashes.get(p_key);
        if (h != null)
            return h;
        else {
            // Even an empty result from a missing or unreadable file is cached, so a file that
            // appears later is not picked up for this key.
            h = getServerValuesFromPropsFile(p_key);
            serverValuesHashes.put(p_key,h);
            return h;
        }
    }
    public static String[] getServerNames(String p_key) {
        Hashtable h = getServerValues(p_key);
        // Names come out in Hashtable enumeration order, not in the order they appear in the file.
        return Utils.enumToStringArray(h.size(), h.keys());
    }

    public static String getServerName(String p_key) {
        return ConfigRepository.getProperty(p_key,"nciservername","NCI");
    }


    private static Hashtable getServerValuesFromPropsFile(String p_key) {
        // With none of the three system properties set, the path becomes "./etc/nci.dat" (with the
        // platform separator); it depends only on system properties, not on p_key.
        String base_d = System.getProperty("base.directory", ".") + File.separator;
        String dat_d = System.getProperty("dat.directory", base_d + "etc") + File.separator;
        String dat_fn = dat_d + System.getProperty("dat.filename", "nci.dat");
        System.getProperty("name", ConfigRepository.getProperty(p_key,"nciservername","NCI"));
        
        Hashtable serverValues = new Hashtable();
        Vector values = null;
        BufferedReader serverReader = null;
        String serverName = null;
        try {

            FileReader reader = new FileReader(dat_fn);
            serverReader = new BufferedReader(reader);

            boolean end = false;
            boolean startFound = false;
            boolean searching = true;
            while (!end) {
                String s = null;
                try {
                    s = serverReader.readLine();
                } catch (IOException e) {
                    break;
                }
                if (s == null) {
                    end = true;
                    break;
                }
                // Lines starting with "#" are skipped entirely, even inside a block.
                if (s.startsWith("#"))
                    continue;
                if (s.startsWith("{"))
                    startFound = true;
                // The closing "}" line clears startFound before the name check, and that check
                // then rejects it by its leading "}", so it is neither a name nor a value.
                if (s.startsWith("}"))
                    startFound = false;
                // a non-indented line outside a block names a server
                if (searching && !startFound && !s.startsWith("}") && !s.equals("") && !Character.isWhitespace(s.charAt(0))) {
                    serverName = s;
                    values = new Vector();
                    serverValues.put(serverName, values);
                }
                // Every line inside a block except the "{" line itself goes to the Vector of the
                // most recently named server; for example "NCI", "{", "  primary host1 4100", "}"
                // gives {"NCI" -> ["  primary host1 4100"]}.
                if (startFound) {
                    if (!s.startsWith("{"))
                        values.addElement(s);
                }
            }
            try {
                serverReader.close();
            } catch (IOException e) {
                //ignore it;
            }
        } catch (Exception e) {
            // Any exception from opening or parsing ends up here, and the method returns whatever
            // serverValues held up to that point.
            Debug.log("ServerList: No config file " + dat_fn + " using defaults");
        }
        return serverValues;
    }


    static class ServerInfo {
        String serverName;
        int serverPort;

        ServerInfo(String n, int p) {
            serverName = n;
            serverPort = p;
        }

        public String toString() {
            return serverName + ":" + serverPort;
        }
    }

    private static ServerInfo[] getServerInfos(Vector values) {
        Vector serverInfos = new Vector();

        String serverName = null;
        int serverPort = 0;
        StringTokenizer st = null;

        if (values != null) {
            for (Enumeration e = values.elements(); e.hasMoreElements();) {
                String s = (String) e.nextElement();
                st = new StringTokenizer(s);

                // count restarts on every line, so a triple cannot span lines, and a trailing
                // group of one or two tokens on a line adds nothing.
                int count = 0;

                // tokens come in groups of three: ignored, host, port
                while (st.hasMoreTokens()) {
                    switch (count) {
                    case 0:
                        st.nextToken();
                        count++;
                        break;
                    case 1:
                        serverName = st.nextToken();
                        count++;
                        break;
                    case 2:
                        // For example, "primary host1 4100 backup host2 4101" yields host1:4100
                        // and host2:4101; a non-numeric port throws NumberFormatException out to
                        // the caller.
                        serverPort = Integer.parseInt(st.nextToken());
                        count = 0;
                        serverInfos.addElement(new ServerInfo(serverName, serverPort));
                        break;
                    }
                }
            }
        }
        ServerInfo[] sis = new ServerInfo[serverInfos.size()];
        int count = 0;
        for (Enumeration e = serverInfos.elements(); e.hasMoreElements();) {
            sis[count] = (ServerInfo) e.nextElement();
            count++;
        }
        return sis;
    }

    public static String[] getHosts(String key, String name) throws RespException {
        // A name not in the file gives a null Vector, which getServerInfos treats as empty, so the
        // call ends in the RespException.
        ServerInfo[] sis = getServerInfos((Vector) getServerValues(key).get(name));
        if (sis.length == 0) {
            throw new RespException("No host entries for " + name
                                         +  ". Please verify the $IMPACT_HOME/etc/nci.dat file.");
        }
        String[] hosts = new String[sis.length];
        for (int i = 0; i < sis.length; i++) {
            hosts[i] = sis[i].serverName;
        }
        return hosts;
    }

    public static int[] getPorts(String key, String name) throws RespException {
        ServerInfo[] sis = getServerInfos((Vector) getServerValues(key).get(name));
        int[] ports = new int[sis.length];

		// As in getHosts, an empty entry list throws instead of returning a zero-length array.
		if (sis.length == 0) {
			throw new RespException("No host entries for " + name);
		}
		
        for (int i = 0; i < sis.length; i++) {
            ports[i] = sis[i].serverPort;
        }
        return ports;
    }

}
