package com.velvedex.response.action;

import static org.junit.Assert.assertEquals;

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
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", ex -> {
            // form parameters arrive form-encoded ("a+b"), as a browser sends them
            byte[] body = ("<p>" + URLDecoder.decode(ex.getRequestURI().getRawQuery(), "UTF-8") + "</p>").getBytes();
            ex.getResponseHeaders().add("X-Test", "yes");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            VarList params = new VarList("FormParameters");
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

    @Test
    public void getWithHeadersOnlySendsTheRequest() throws Exception
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/h", ex -> {
            byte[] body = ex.getRequestHeaders().getFirst("X-Key").getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            VarList headers = new VarList("HeadersToSend");
            headers.setVar("X-Key", "k1");
            VarList in = new VarList("GetHTTPTest");
            in.setVar("HTTPHost", "127.0.0.1");
            in.setVar("HTTPPort", "" + server.getAddress().getPort());
            in.setVar("Path", "/h");
            in.setVar("ChannelKey", "headers");
            in.setVar("HeadersToSend", headers);
            assertEquals("k1", new GetHTTP().execute(in).getVar("ThePage"));
        } finally {
            server.stop(0);
        }
    }
}
