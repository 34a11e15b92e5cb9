package com.velvedex.common.HTTPClient;

import HTTPClient.ModuleException;

import java.io.IOException;

/**
 * A connection to one HTTP server, handed on to the HTTPClient library's HTTPConnection (which
 * keeps the socket open between requests, follows redirects and answers authorization requests
 * through the handler set with AuthorizationInfo.setAuthHandler).
 */
public class HTTPConnection {
    /**
     * Every request of this object goes through this one library connection.
     */
    private final HTTPClient.HTTPConnection m_Con;

    /**
     * @param prot "http" (or another protocol HTTPClient speaks)
     * @param port the port, or -1 for the protocol's default
     */
    public HTTPConnection(String prot, String host, int port) throws ProtocolNotSuppException {
        try {
            m_Con = new HTTPClient.HTTPConnection(prot, host, port);
        } catch (HTTPClient.ProtocolNotSuppException e) {
            // Only the message of the library's exception is kept.
            throw new ProtocolNotSuppException(e.getMessage());
        }
    }

    /** The timeout in milliseconds of connections made from now on (0: none). */
    public static void setDefaultTimeout(int time) {
        // Static: this applies to every connection, not just one.
        HTTPClient.HTTPConnection.setDefaultTimeout(time);
    }

    /** Sets the context (once) under which cookies and authorizations of this connection are kept. */
    public void setContext(Object context) {
        m_Con.setContext(context);
    }

    public HTTPResponse Get(String file) throws IOException, ModuleException {
        // The response comes back at once; reading it waits for the server.
        return new HTTPResponse(m_Con.Get(file));
    }

    /** GETs the file with the pairs as its query string. */
    public HTTPResponse Get(String file, NVPair[] form_data) throws IOException, ModuleException {
        // A null array is passed on as null.
        return new HTTPResponse(m_Con.Get(file, NVPair.unwrap(form_data)));
    }

    public HTTPResponse Get(String file, NVPair[] form_data, NVPair[] headers)
        throws IOException, ModuleException {
        return new HTTPResponse(m_Con.Get(file, NVPair.unwrap(form_data), NVPair.unwrap(headers)));
    }

    /** POSTs the pairs url-encoded as application/x-www-form-urlencoded. */
    public HTTPResponse Post(String file, NVPair[] form_data) throws IOException, ModuleException {
        return new HTTPResponse(m_Con.Post(file, NVPair.unwrap(form_data)));
    }

    public HTTPResponse Post(String file, NVPair[] form_data, NVPair[] headers)
        throws IOException, ModuleException {
        return new HTTPResponse(m_Con.Post(file, NVPair.unwrap(form_data), NVPair.unwrap(headers)));
    }

    /** POSTs the data as it is, with the given headers (which should name its Content-Type). */
    public HTTPResponse Post(String file, byte[] data, NVPair[] headers)
        throws IOException, ModuleException {
        // Meant for bodies from Codecs.mpFormDataEncode. Pass its ct_hdr among the headers so the
        // boundary is named.
        return new HTTPResponse(m_Con.Post(file, data, NVPair.unwrap(headers)));
    }
}
