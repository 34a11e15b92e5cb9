/*
 * Serves a client request for a property set: the first input line names a resource bundle and the
 * next three give a locale's language, country and variant. When a language line arrives, the
 * properties for that bundle and locale are fetched from the shared server interface. Otherwise
 * the server's file properties are used. The one resulting object is serialized back to the client
 * and the stream is closed.
 */
package com.velvedex.topoviz.server.comms;

import com.velvedex.topoviz.common.TopoProperty;
import com.velvedex.topoviz.common.TopoServerIFC;
import com.velvedex.topoviz.common.commsLayer.server.CommsServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * GetFilePropsServer Object
 *
 */
public class GetFilePropsServer extends CommsServer {

    private TopoServerIFC topoServer = null;


    /**
     * Creates an instance of the GetFilePropsServer object
     */
    public GetFilePropsServer (TopoServerIFC p_topoServer) {
        topoServer = p_topoServer;
    }


    /**
     * Sends the file properties back to the client, or the resource bundle
     * properties when a locale is supplied.
     */
    @SuppressWarnings("unused")
    public void serverReceivedFromClient(BufferedReader p_bufferedReader, OutputStream p_outputStream)
        throws Exception {

        String bundleBaseName = p_bufferedReader.readLine();
        String id             = null;
        String filename       = null;
        String displayName    = null;

        Locale locale = null;
        try {
            // Once a language line is sent, country and variant must be sent too, since the Locale
            // constructor rejects null arguments and only IOException is caught here.
            String language = p_bufferedReader.readLine();
            String country  = p_bufferedReader.readLine();
            String variant  = p_bufferedReader.readLine();
            if(language != null)
                locale = new Locale(language, country, variant);
        }catch(IOException e) {
            // A read failure is only logged; the locale stays null, so the file properties are
            // sent instead.
            System.err.println("GetFilePropsServer.serverReceivedFromClient()  : error reading input : "+e);
        }

        TopoProperty props;
        if(locale == null) {
            props = topoServer.getFileProps();
        } else {
            props = topoServer.getResourceBundleProps(bundleBaseName, locale);
        }

        ObjectOutputStream objectOutputStream = new ObjectOutputStream(p_outputStream);

        objectOutputStream.writeObject(props);
        objectOutputStream.flush();
        // Closing the object stream also closes the client's output stream.
        objectOutputStream.close();
    }
}
