/*
 * Base for server-side handlers that read a request after its class-name line and write the reply;
 * an error reply is an ERROR_MSG line followed by the message, after which the writer is flushed
 * and closed.
 */
package com.velvedex.topoviz.common.commsLayer.server;

import com.velvedex.topoviz.common.commsLayer.common.CommsBase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * Abstract Server Communication Class.
 */
public abstract class CommsServer extends CommsBase implements Cloneable {

    /**
     * Object.clone gives a shallow copy; the servlet adapter takes one for each request.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public abstract void serverReceivedFromClient(BufferedReader input,
        OutputStream output) throws Exception;

    protected static void returnErrorMessageToClient(PrintWriter output,
        String errorMsg) {
        output.println(ERROR_MSG);
        output.println(errorMsg);
        finishWriter(output);
    }

    private static void finishWriter(Writer output) {
        try {
            output.flush();
            output.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
}
