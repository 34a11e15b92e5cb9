package com.velvedex.topoviz.server.comms;

import com.velvedex.topoviz.common.TopoProperty;
import com.velvedex.topoviz.common.TopoServerIFC;
import com.velvedex.topoviz.common.commsLayer.server.CommsServer;

import java.io.BufferedReader;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * GetInfoServer Object
 */
public class GetInfoServer extends CommsServer {

    private TopoServerIFC topoServer = null;


    /**
     * Creates an instance of the GetInfoServer object
     */
    public GetInfoServer (TopoServerIFC p_topoServer) {
        topoServer = p_topoServer;
    }


    /**
     * Handles the client request received for finding information which
     * will then be sent back to the client.
     *
     * cacheName        : The name of the cache to search
     */
    public void serverReceivedFromClient(BufferedReader p_bufferedReader, OutputStream p_outputStream)
        throws Exception {

        // Two lines are read in order: the cache name, then the property list in the text form
        // expected by convertArrayFromString.
        String cacheName    = p_bufferedReader.readLine();
        String propertyText = p_bufferedReader.readLine();

        TopoProperty[] propertyList = TopoProperty.convertArrayFromString(propertyText);

        TopoProperty[] returnList = topoServer.getInfo(cacheName, propertyList);

        // This stream is flushed but not closed, so p_outputStream is left open after the reply.
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(p_outputStream);

        objectOutputStream.writeObject(returnList);
        objectOutputStream.flush();
    }
}
