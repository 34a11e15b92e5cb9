/*
 * Client half of a single request/response exchange over a URLConnection. clientCallToServer opens
 * the connection and writes the short class name from CommsBase as the first line, so the servlet
 * adapter can pick the matching server handler. It then lets the subclass write its payload
 * through clientCallToServerImpl, closes the writer, and only then reads the reply through
 * clientReceiveFromServerImpl. Connection, write and read failures are turned into CommsException
 * with a readable message.
 */
package com.velvedex.topoviz.common.commsLayer.client;

import com.velvedex.topoviz.common.commsLayer.common.CommsBase;
import com.velvedex.topoviz.common.commsLayer.common.CommsException;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.URL;
import java.net.URLConnection;

public abstract class CommsClient extends CommsBase {

    private URL serverUrl = null;

    public CommsClient(URL url) {
        super();

        serverUrl = url;
    }

    /**
     * Must run before anything else touches the stream: the do-input and do-output flags have to
     * be set before getOutputStream connects, and that call is where an unreachable server raises
     * ConnectException.
     */
    private static PrintWriter prepareOutputPrintWriter(URLConnection serverConnection)
            throws ConnectException, IOException {

        serverConnection.setDoInput(true);
        serverConnection.setDoOutput(true);
        serverConnection.setUseCaches(false);
        serverConnection.setRequestProperty("Content-Type","text/html");

        OutputStream serverOutputStream = serverConnection.getOutputStream();
        return new PrintWriter(new BufferedWriter(new OutputStreamWriter(
                serverOutputStream)));
    }

    protected abstract void clientCallToServerImpl(PrintWriter output)
        throws ConnectException, IOException;

    protected abstract Object clientReceiveFromServerImpl(InputStream input)
        throws Exception;

    public final Object clientCallToServer() throws Exception {
        PrintWriter serverOutputWriter = null;

        // Failures while opening the connection happen outside the try and propagate as they are,
        // without CommsException wrapping.
        URLConnection serverConnection = serverUrl.openConnection();
        try {
            serverOutputWriter = prepareOutputPrintWriter(serverConnection);

            serverOutputWriter.println(getClassName());

            clientCallToServerImpl(serverOutputWriter);
        } catch (ConnectException ce) {
            // ConnectException is a subclass of IOException, so this catch has to come first or
            // its more specific message would never be used.
            throw new CommsException(
                "Connection could not be established.  Check to make sure the server is running at "
                    + serverUrl.getHost()+":"+serverUrl.getPort());
        } catch (IOException ioe) {
            throw new CommsException(
                "IOException on marshalling Objects to ObjectOutputStream");
        } finally {
            if (serverOutputWriter != null) {
                // Closing the writer ends the request body; the response is read only after this.
                serverOutputWriter.close();
            }
        }

        return readInputFromServer(serverConnection);
    }

    protected Object readInputFromServer(URLConnection serverConnection)
        throws Exception {
        Object returnObj = null;

        InputStream serverInputStream;
        try {
            serverInputStream = serverConnection.getInputStream();
        } catch (IOException e) {
            throw new CommsException(
                "Error establishing data connection to the server.");
        }

        try {
            returnObj = clientReceiveFromServerImpl(serverInputStream);
        } catch (Exception exc) {
            throw new CommsException(
                "Unable to process data returned from server :\n"
                    + exc.getMessage());
        } finally {
            if (serverInputStream != null) {
                serverInputStream.close();
            }
        }

        return returnObj;
    }

}
