package com.velvedex.topoviz.server;

import com.velvedex.topoviz.common.TopoMplsVpnAccessIFC;
import com.velvedex.topoviz.common.TopoServerIFC;
import com.velvedex.topoviz.server.dblayer.TopoJdbcMplsVpnAccess;
import com.velvedex.topoviz.server.dblayer.TopoJdbcServer;

/**
 * This factory is used to provide access to the Topoviz server.
 */
public class TopoFactory {

    /**
     * Creates a new server
     *
     * @return a new TopoServerIFC object.
     */
    public static TopoServerIFC createServer() {
        // Every call returns a new server; nothing is shared or cached here.
        return new TopoJdbcServer();
    }

    public static TopoMplsVpnAccessIFC createMplsVpnAccess() {
        return new TopoJdbcMplsVpnAccess();
    }

}
