package com.velvedex.topoviz.server.comms;

import com.velvedex.topoviz.common.TopoProperty;
import com.velvedex.topoviz.common.TopoServerIFC;
import com.velvedex.topoviz.common.commsLayer.server.CommsServer;

import java.io.BufferedReader;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * FindInfoServer Object
 */
public class FindInfoServer extends CommsServer {

    private TopoServerIFC m_TopoServer = null;


    /**
     * Creates the comms server for handling client requests related to finding information.
     */
    public FindInfoServer (TopoServerIFC p_topoServer) {
        m_TopoServer = p_topoServer;
    }


    /**
     * Handles the client request received for finding information which
     * will then be sent back to the client.
     *
     * Eight lines are read from the client; the last two are parsed as the
     * start and end index, defaulting to -1 when they are not numbers.
     */
    public void serverReceivedFromClient(BufferedReader p_bufferedReader, OutputStream p_outputStream)
        throws Exception {

        // The request is positional, so these eight lines must arrive in exactly this order. A
        // line missing at end of stream reads as null.
        String tableName         = p_bufferedReader.readLine();
        String table             = p_bufferedReader.readLine();
        String nameField         = p_bufferedReader.readLine();
        String nameFieldNameLike = p_bufferedReader.readLine();
        String sortBy            = p_bufferedReader.readLine();
        String propertyText      = p_bufferedReader.readLine();
        String startIndexStr     = p_bufferedReader.readLine();
        String endIndexStr       = p_bufferedReader.readLine();

        int startIndex = -1;
        int endIndex   = -1;

        // Integer.parseInt throws NumberFormatException for null as well as for non-numeric text.
        // Either way the index stays at -1.
        try {
            startIndex = Integer.parseInt(startIndexStr);
        } catch(NumberFormatException nfe) {}

        try {
            endIndex = Integer.parseInt(endIndexStr);
        } catch(NumberFormatException nfe) {}

        TopoProperty[] propertyList = TopoProperty.convertArrayFromString(propertyText);

        TopoProperty[] returnList = m_TopoServer.findInfo(tableName,
                                                          table,
                                                          nameField,
                                                          nameFieldNameLike,
                                                          sortBy,
                                                          propertyList,
                                                          startIndex,
                                                          endIndex);

        // The reply is one serialized TopoProperty array. Closing this stream also closes
        // p_outputStream, so nothing more can be written after it.
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(p_outputStream);

        objectOutputStream.writeObject(returnList);
        objectOutputStream.flush();
        objectOutputStream.close();
    }
}
