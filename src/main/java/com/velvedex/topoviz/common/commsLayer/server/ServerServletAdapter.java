/*
 * Servlet front end for the comms layer: handlers are registered by their short class name, and
 * the first line of each request selects one, whose clone then reads the rest of the request and
 * writes the response.
 */
package com.velvedex.topoviz.common.commsLayer.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet Server Adapter Class.
 */
public class ServerServletAdapter extends HttpServlet {

    private Hashtable commsMap = null;

    public ServerServletAdapter() throws Exception {
        super();

        commsMap = new Hashtable();
    }

    public void init() throws ServletException {
    }

    public void destroy() {
    }

    public void addComms(CommsServer comms) {
        // A second handler with the same short name replaces the first.
        commsMap.put(comms.getClassName(), comms);
    }

    public void service(HttpServletRequest request,
        HttpServletResponse serverResponse) throws IOException,
        ServletException {

        // Status and content type are set before the body is read, so every request answers 200,
        // even when no handler matches or a handler fails.
        serverResponse.setStatus(HttpURLConnection.HTTP_OK);
        serverResponse.setContentType("text/html");

        BufferedReader serverInputReader = new BufferedReader(
            new InputStreamReader(request.getInputStream()));

        OutputStream serverOutStream = null;

        try {
            String className = serverInputReader.readLine();
            if (commsMap.containsKey(className)) {
                serverOutStream = serverResponse.getOutputStream();
                CommsServer comms = (CommsServer) commsMap.get(className);
                // Each request works on its own shallow copy, so fields a handler assigns while
                // serving are not shared with concurrent requests.
                comms = (CommsServer) comms.clone();

                comms.serverReceivedFromClient(serverInputReader,
                    serverOutStream);
            }
        } catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        } catch (Exception e) {
        	// Errors are only printed; the client receives whatever was written before the
        	// failure.
        	e.printStackTrace();
        } finally {
            if (serverInputReader != null) {
                serverInputReader.close();
            }

            if (serverOutStream != null) {
                serverOutStream.flush();
                serverOutStream.close();
            }
        }

    }
}
