package com.velvedex.common.HTTPClient;

import HTTPClient.ModuleException;

import java.io.IOException;
import java.util.Enumeration;

/**
 * The response to a request made through HTTPConnection, handed on to the HTTPClient
 * library's HTTPResponse. Reading any part waits until the response has arrived.
 */
public class HTTPResponse {
    private final HTTPClient.HTTPResponse m_Resp;

    /**
     * Package-private, so only HTTPConnection creates responses.
     */
    HTTPResponse(HTTPClient.HTTPResponse resp) {
        m_Resp = resp;
    }

    /**
     * Any getter may block, and throws IOException if the connection fails while waiting.
     */
    public int getStatusCode() throws IOException, ModuleException {
        return m_Resp.getStatusCode();
    }

    public String getReasonLine() throws IOException, ModuleException {
        return m_Resp.getReasonLine();
    }

    /** The value of a header, found without regard to case, or null. */
    public String getHeader(String name) throws IOException, ModuleException {
        return m_Resp.getHeader(name);
    }

    /** The names of the headers received. */
    public Enumeration listHeaders() throws IOException, ModuleException {
        return m_Resp.listHeaders();
    }

    /** The body, or null if there was none. */
    public byte[] getData() throws IOException, ModuleException {
        // The whole body is read into memory.
        return m_Resp.getData();
    }
}
