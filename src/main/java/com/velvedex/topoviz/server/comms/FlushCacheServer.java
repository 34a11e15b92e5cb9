package com.velvedex.topoviz.server.comms;

import com.velvedex.topoviz.common.TopoServerIFC;
import com.velvedex.topoviz.common.commsLayer.server.MessageCommsServer;

import java.io.BufferedReader;
import java.io.OutputStream;

/**
 * FlushCacheServer Object
 *
 */
public class FlushCacheServer extends MessageCommsServer {

    private TopoServerIFC m_TopoServer = null;


    /**
     * Creates an instance of the FlushCacheServer object
     */
    public FlushCacheServer (TopoServerIFC p_topoServer) {
        m_TopoServer = p_topoServer;
    }


    /**
     * Handles the client request received by flushing the contents of the named cache from
     * the server cache.
     */
    @SuppressWarnings("unused")
    public void serverReceivedFromClient(BufferedReader p_bufferedReader, OutputStream p_outputStream)
        throws Exception {

        String cacheName = null;
        String cacheFileLocation = null;
        boolean keepFile = false;

        String keep = null;
        try {
            // Two forms are accepted: the cache name followed by the keep flag, or the keep flag
            // alone on one line.
            cacheName = p_bufferedReader.readLine();
            keep = p_bufferedReader.readLine();
            // A single line holds only the keep flag
            if (keep == null) {
                keep = cacheName;
                cacheName = null;
            }

            // Boolean parsing gives true only for "true" in any case. Any other text, or null,
            // gives false.
            keepFile = new Boolean(keep).booleanValue();

        } catch (Exception ex) {
            // A read failure still flushes, but with a null cache name and the file not kept.
            keepFile = false;
            cacheName = null;
        }
        m_TopoServer.flushCache(cacheName, keepFile);
    }
}
