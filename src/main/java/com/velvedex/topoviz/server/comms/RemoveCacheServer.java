package com.velvedex.topoviz.server.comms;

import com.velvedex.topoviz.common.TopoServerIFC;
import com.velvedex.topoviz.common.commsLayer.server.MessageCommsServer;

import java.io.BufferedReader;
import java.io.OutputStream;

/**
 * RemoveCacheServer Object
 *
 */
public class RemoveCacheServer extends MessageCommsServer {

    private TopoServerIFC topoServer = null;


    /**
     * Creates an instance of the RemoveCacheServer object
     */
    public RemoveCacheServer (TopoServerIFC p_topoServer) {
        topoServer = p_topoServer;
    }


    /**
     * Handles the client request received by removing the specified cache from the server cache.
     */
    public void serverReceivedFromClient(BufferedReader p_bufferedReader, OutputStream p_outputStream)
        throws Exception {

        // Two lines are read in order: the cache name, then the id. Either is null if the stream
        // ends early. No reply is written.
        String cacheName = p_bufferedReader.readLine();
        String id        = p_bufferedReader.readLine();

        topoServer.removeCache(cacheName, id);
    }
}
