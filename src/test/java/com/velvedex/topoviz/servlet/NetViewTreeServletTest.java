package com.velvedex.topoviz.servlet;

import static org.junit.Assert.assertTrue;

import com.velvedex.precision.common.ConnectionPool;
import com.velvedex.precision.common.SessionManager;
import com.velvedex.topoviz.WebFakes;
import com.velvedex.topoviz.server.TopoContext;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.catalina.startup.Catalina;
import org.junit.Test;

/** Needs the MariaDB "ncp" database of src/main/webapp/sql/topoviz.sql on 127.0.0.1. */
public class NetViewTreeServletTest {

    @Test
    public void treeListsTheViewsOfTheDatabase() throws Exception {
        TopoContext.initialise(WebFakes.servletContext());
        ConnectionPool.initialise();
        Connection con = ConnectionPool.getConnection("ncp");
        PreparedStatement st = con.prepareStatement("INSERT INTO views (name,parent,accessLevel,accessId) VALUES (?,-1,'global','Global')",
            Statement.RETURN_GENERATED_KEYS);
        st.setString(1, "TreeTestView");
        st.executeUpdate();
        ResultSet keys = st.getGeneratedKeys();
        keys.next();
        int id = keys.getInt(1);
        try {
            WebFakes web = new WebFakes();
            web.attributes.put("accessLevel", "global");
            web.attributes.put("accessId", "Global");
            web.params.put("generate", "code");
            new NetViewTreeServlet().doGet(web.request(), web.response());
            String html = web.out.toString();
            assertTrue(html, html.contains("TreeTestView") && html.contains("node" + id));
        } finally {
            con.createStatement().executeUpdate("DELETE FROM views WHERE id = " + id);
            ConnectionPool.returnConnection(con);
        }
    }

    @Test
    public void containerAnswersWithTheErrorPageWhenTheLicenceIsRefused() throws Exception {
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
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/topoviz/netview/NetViewTree").openConnection();
            String body = new String(c.getInputStream().readAllBytes(), "UTF-8");
            assertTrue(body, body.contains("TopoViz Error") && body.contains("Failed to obtain TopoViz license"));
        } finally {
            tomcat.stop();
        }
    }

    /** Behind the licence step, the session signed in (mapped to a Webtop session), a file of the resource folder. */
    @Test
    public void containerServesAResourceFile() throws Exception {
        File home = Files.createTempDirectory("topoviz").toFile();
        new File(home, "topoviz/resource").mkdirs();
        Files.write(new File(home, "topoviz/resource/bg1.gif").toPath(), "GIF89a".getBytes());
        String port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = String.valueOf(s.getLocalPort());
        }
        System.setProperty("topoviz.port", port);
        System.setProperty("catalina.base", new File("src/main/webapp").getAbsolutePath());
        Catalina tomcat = new Catalina();
        tomcat.setAwait(false);
        tomcat.load();
        tomcat.start();
        String base = System.setProperty("base.directory", home.getPath());
        TopoContext.getContext().setLicensed(true);
        try {
            URL url = new URL("http://127.0.0.1:" + port + "/topoviz/Resource/bg1.gif");
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setInstanceFollowRedirects(false);
            String session = c.getHeaderField("Set-Cookie").replaceAll(";.*", "");
            SessionManager.getInstance().mapSession(session.substring(session.indexOf('=') + 1), "webtop");
            c = (HttpURLConnection) url.openConnection();
            c.setRequestProperty("Cookie", session);
            assertTrue(new String(c.getInputStream().readAllBytes()).equals("GIF89a") && c.getContentType().equals("image/gif"));
        } finally {
            TopoContext.getContext().setLicensed(false);
            System.setProperty("base.directory", base == null ? "." : base);
            tomcat.stop();
        }
    }
}
