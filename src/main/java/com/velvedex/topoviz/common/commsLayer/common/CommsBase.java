/*
 * Derives a short name from the runtime class name that pairs client and server classes: the
 * package is dropped, then the text from the last "Client", or failing that the last "Server", is
 * cut off.
 */
package com.velvedex.topoviz.common.commsLayer.common;

public abstract class CommsBase {

    public static String NO_ERROR = "NO_ERROR";
    public static String ERROR_MSG = "ERROR_MSG";

    private String className = null;

    public CommsBase() {
        super();

        String fullName = getClass().getName();
        int lastDotLoc = fullName.lastIndexOf('.');
        if (lastDotLoc != -1) {
            className = fullName.substring(lastDotLoc + 1, fullName.length());
        } else {
            className = fullName;
        }

        // Example: com.a.MapClient and com.b.MapServer both give "Map", while MapServerClient
        // gives "MapServer".
        lastDotLoc = className.lastIndexOf("Client");
        if (lastDotLoc != -1) {
            className = className.substring(0, lastDotLoc);
        } else {
            lastDotLoc = className.lastIndexOf("Server");
            if (lastDotLoc != -1) {
                className = className.substring(0, lastDotLoc);
            }
        }
    }

    public String getClassName() {
        return className;
    }
}
