package com.velvedex.topoviz.servlet;

import static org.junit.Assert.assertTrue;

import com.velvedex.precision.common.SessionManager;
import com.velvedex.topoviz.server.TopoContext;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLConnection;

import org.apache.catalina.startup.Catalina;
import org.junit.Test;

/** Saves a map through /ServerMap in the container, behind the licence gate, and lists it. */
public class ServerMapServletTest {

    @Test
    public void showopenListsASavedMap() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty("topoviz.port", String.valueOf(port));
        System.setProperty("catalina.base", new File("src/main/webapp").getAbsolutePath());
        Catalina tomcat = new Catalina();
        tomcat.setAwait(false);
        tomcat.load();
        tomcat.start();
        TopoContext.getContext().setLicensed(true);
        try {
            String url = "http://127.0.0.1:" + port + "/topoviz/ServerMap";
            HttpURLConnection first = (HttpURLConnection) new URL(url).openConnection();
            first.setInstanceFollowRedirects(false);
            String cookie = first.getHeaderField("Set-Cookie").split(";")[0];
            // signed in, as after the Webtop host's login
            SessionManager.getInstance().mapSession(cookie.substring(cookie.indexOf('=') + 1), "webtop");
            get(url + "?SERVER_MAP_NAME=servermaptest.gmf&MAP_DATA=map", cookie);
            String page = get(url + "?action=showopen", cookie);
            assertTrue(page, page.contains(">servermaptest.gmf</a>"));
        } finally {
            TopoContext.getContext().setLicensed(false);
            new File("topoviz/maps/servermaptest.gmf").delete();
            tomcat.stop();
        }
    }

    private static String get(String url, String cookie) throws Exception {
        URLConnection c = new URL(url).openConnection();
        c.setRequestProperty("Cookie", cookie);
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }
}
