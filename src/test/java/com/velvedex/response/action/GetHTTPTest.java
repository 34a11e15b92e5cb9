package com.velvedex.response.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.velvedex.response.dblayer.VarList;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import org.junit.Test;

public class GetHTTPTest
{
    @Test
    public void fetchesAPageFromALocalServer() throws Exception
    {
        // Port 0 lets the system pick a free port, which is read back below for HTTPPort.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", ex -> {
            // form parameters arrive form-encoded ("a+b"), as a browser sends them
            byte[] body = ("<p>" + URLDecoder.decode(ex.getRequestURI().getRawQuery(), "UTF-8") + "</p>").getBytes();
            ex.getResponseHeaders().add("X-Test", "yes");
            // The exact body length is sent, so the response has a fixed length.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            VarList params = new VarList("FormParameters");
            // The space must arrive encoded and be decoded by the handler, which gives "q=a b".
            params.setVar("q", "a b");
            VarList in = new VarList("GetHTTPTest");
            in.setVar("HTTPHost", "127.0.0.1");
            in.setVar("HTTPPort", "" + server.getAddress().getPort());
            in.setVar("Path", "/page");
            in.setVar("ChannelKey", "test");
            in.setVar("FormParameters", params);
            VarList out = new GetHTTP().execute(in);
            assertEquals(200, out.getVar("ResultCode"));
            assertEquals("<p>q=a b</p>", out.getVar("ThePage"));
            // the JDK server sends header names as "X-test"; they come back as received
            assertEquals("yes", ((VarList) out.getVar("HeadersReceived")).getVar("X-test"));
        } finally {
            server.stop(0);
        }
    }

    /** GETs or POSTs to a local server that answers the request's X-Key header and body. */
    static VarList fetch(String method, String headerValue, VarList files) throws Exception
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/h", ex -> {
            // The reply echoes the X-Key header (the text "null" when none was sent) and the raw
            // body, so the tests see exactly what went out.
            byte[] body = (ex.getRequestHeaders().getFirst("X-Key") + ":" + new String(ex.getRequestBody().readAllBytes())).getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            VarList in = new VarList("GetHTTPTest");
            in.setVar("HTTPHost", "127.0.0.1");
            in.setVar("HTTPPort", "" + server.getAddress().getPort());
            in.setVar("Path", "/h");
            in.setVar("ChannelKey", method);
            in.setVar("Method", method);
            // A null headerValue leaves HeadersToSend unset rather than empty.
            if (headerValue != null) {
                VarList headers = new VarList("HeadersToSend");
                headers.setVar("X-Key", headerValue);
                in.setVar("HeadersToSend", headers);
            }
            if (files != null)
                in.setVar("FilesToSend", files);
            return new GetHTTP().execute(in);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void getWithHeadersOnlySendsTheRequest() throws Exception
    {
        // A GET carries no body, so the page is the header value followed by nothing.
        assertEquals("k1:", fetch("GET", "k1", null).getVar("ThePage"));
    }

    @Test
    public void postSendsFilesWithoutHeaders() throws Exception
    {
        VarList files = new VarList("FilesToSend");
        files.setVar("a.txt", "hello file");
        String page = (String) fetch("POST", null, files).getVar("ThePage");
        // The file's name arrives as a filename attribute and its content follows in the body that
        // is echoed back.
        assertTrue(page, page.contains("filename=\"a.txt\"") && page.contains("hello file"));
    }
}
