package com.velvedex.topoviz.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velvedex.precision.common.ConnectionPool;
import com.velvedex.precision.common.PrecisionConfigStore;
import com.velvedex.topoviz.WebFakes;
import com.velvedex.topoviz.bean.NetViewBean;
import com.velvedex.topoviz.common.TopoGraphIFC;
import com.velvedex.topoviz.common.TopoProperty;
import com.velvedex.topoviz.server.TopoContext;
import com.velvedex.topoviz.server.dblayer.NetViewDAO;
import com.velvedex.topoviz.server.dblayer.NetViewServer;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.StringWriter;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.catalina.startup.Catalina;
import org.junit.Test;

/** Needs the MariaDB "ncp" database of src/main/webapp/sql/topoviz.sql on 127.0.0.1 (and its ObjectServer user impact). */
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

    /** A view laid out once in each of two layouts: the first caller's graph keeps its own layout. */
    @Test
    public void netViewLaidOutAgainKeepsTheFirstCallersLayout() throws Exception {
        TopoContext.initialise(WebFakes.servletContext());
        ConnectionPool.initialise();
        NetViewBean view = new NetViewBean();
        view.setName("LayoutTestView");
        view.setId(NetViewDAO.createView(view));
        try {
            TopoGraphIFC first = NetViewServer.getInstance().populate(view.getId(), "container", "ncp", "AND", new Hashtable(), false, false, "hierarchical", null);
            NetViewServer.getInstance().populate(view.getId(), "container", "ncp", "AND", new Hashtable(), false, false, "circular", null);
            StringWriter out = new StringWriter();
            first.writeOutput(out);
            assertTrue(out.toString(), out.toString().startsWith("G\thierarchical\n"));
        } finally {
            NetViewDAO.deleteView(view.getId(), "delete", -1);
        }
    }

    @Test
    public void containerAnswersWithTheErrorPageWhenTheLicenceIsRefused() throws Exception {
        Catalina tomcat = new Catalina();
        String base = start(tomcat);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(base + "/topoviz/netview/NetViewTree").openConnection();
            String body = new String(c.getInputStream().readAllBytes(), "UTF-8");
            assertTrue(body, body.contains("TopoViz Error") && body.contains("Failed to obtain TopoViz license"));
        } finally {
            tomcat.stop();
        }
    }

    /** Behind the licence step and signed in, a file of the resource folder. */
    @Test
    public void containerServesAResourceFile() throws Exception {
        File home = Files.createTempDirectory("topoviz").toFile();
        new File(home, "topoviz/resource").mkdirs();
        Files.write(new File(home, "topoviz/resource/bg1.gif").toPath(), "GIF89a".getBytes());
        Catalina tomcat = new Catalina();
        String base = System.getProperty("base.directory");
        try {
            String url = signIn(tomcat);
            System.setProperty("base.directory", home.getPath());
            assertEquals("GIF89a", browse(url + "/topoviz/Resource/bg1.gif", null));
            assertEquals("", browse(url + "/topoviz/Resource", null));
        } finally {
            System.setProperty("base.directory", base == null ? "." : base);
            TopoContext.getContext().setLicensed(false);
            tomcat.stop();
        }
    }

    @Test
    public void signedInTheViewTreeFramesAndWhatTheyLoadResolve() throws Exception {
        Catalina tomcat = new Catalina();
        try {
            String base = signIn(tomcat);
            String frames = browse(base + "/topoviz/netview/SelectViewType.do?viewType=global:Global", null);
            String code = browse(base + "/topoviz/components/htmltree/viewtree?generate=code", null);
            assertTrue(code, code.contains("menu = new MTMenu();") && code.contains("MTMReady = true;"));
            Matcher m = Pattern.compile("(?:src|href)='([^']+)'").matcher(frames + code);
            while (m.find()) {
                assertNotNull(m.group(1), browse(base + m.group(1), null));
            }
            m = Pattern.compile("\\w+\\.(?:gif|png)").matcher(code);
            while (m.find()) {
                assertNotNull(m.group(), browse(base + "/topoviz/components/htmltree/images/tree_images/" + m.group(), null));
            }
        } finally {
            TopoContext.getContext().setLicensed(false);
            tomcat.stop();
        }
    }

    @Test
    public void findPageListsTheFieldsOfTheTable() throws Exception {
        Catalina tomcat = new Catalina();
        try {
            // the ncp database as the domain, its table of views as the table
            String page = browse(signIn(tomcat) + "/topoviz/netview/FindInMap.do?domain=ncp&table=views", null);
            assertTrue(page, page.contains("<option value=\"accessLevel:varchar(32)\">accessLevel</option>"));
        } finally {
            TopoContext.getContext().setLicensed(false);
            tomcat.stop();
        }
    }

    /** Behind the licence step and not signed in, a page asked for with the session's own id as a parameter still wants the sign-in. */
    @Test
    public void pageWithTheSessionIdAsParameterStillWantsTheSignIn() throws Exception {
        Catalina tomcat = new Catalina();
        try {
            String tree = start(tomcat) + "/topoviz/netview/SelectViewType.do?viewType=global:Global";
            TopoContext.getContext().setLicensed(true);
            PrecisionConfigStore.getInstance().setProperty("webtop.url", "http://127.0.0.1:" + System.getProperty("webtop.port"));
            browse(tree, null);
            String session = null;
            for (HttpCookie cookie : m_Cookies.getCookieStore().getCookies()) {
                if (cookie.getName().equals("JSESSIONID") && "/topoviz".equals(cookie.getPath())) {
                    session = cookie.getValue();
                }
            }
            String page = browse(tree + "&" + session + "=1", null);
            assertTrue(page, page.contains("<h2>Sign in</h2>"));
        } finally {
            TopoContext.getContext().setLicensed(false);
            tomcat.stop();
        }
    }

    /** Signed in as impact, a delete of another user's view is refused and the view stays. */
    @Test
    public void deleteOfAnotherUsersViewIsRefused() throws Exception {
        Catalina tomcat = new Catalina();
        NetViewBean view = new NetViewBean();
        view.setName("OtherUsersTestView");
        view.setAccessLevel("user");
        view.setAccessId("someoneelse");
        try {
            String base = signIn(tomcat);
            browse(base + "/topoviz/Resource", null);
            view.setId(NetViewDAO.createView(view));
            String page = browse(base + "/topoviz/netview/DeleteView.do", "action=deleteview&id=" + view.getId() + "&deleteAction=delete&newParent=-1");
            assertNotNull(page, NetViewDAO.getView(view.getId()));
        } finally {
            NetViewDAO.deleteView(view.getId(), "delete", -1);
            TopoContext.getContext().setLicensed(false);
            tomcat.stop();
        }
    }

    /** Behind the licence step and signed in, a map saved through /ServerMap is listed by showopen. */
    @Test
    public void showopenListsASavedMap() throws Exception {
        Catalina tomcat = new Catalina();
        try {
            String url = signIn(tomcat) + "/topoviz/ServerMap";
            browse(url + "?SERVER_MAP_NAME=servermaptest.gmf&MAP_DATA=map", null);
            String page = browse(url + "?action=showopen", null);
            assertTrue(page, page.contains(">servermaptest.gmf</a>"));
        } finally {
            TopoContext.getContext().setLicensed(false);
            new File("topoviz/maps/servermaptest.gmf").delete();
            tomcat.stop();
        }
    }

    /** The README's container start on free ports; returns the URL of topoviz's. */
    private static String start(Catalina tomcat) throws Exception {
        try (ServerSocket topoviz = new ServerSocket(0); ServerSocket webtop = new ServerSocket(0)) {
            System.setProperty("topoviz.port", String.valueOf(topoviz.getLocalPort()));
            System.setProperty("webtop.port", String.valueOf(webtop.getLocalPort()));
        }
        System.setProperty("catalina.base", new File("src/main/webapp").getAbsolutePath());
        tomcat.setAwait(false);
        tomcat.load();
        tomcat.start();
        return "http://127.0.0.1:" + System.getProperty("topoviz.port");
    }

    /**
     * Starts the container behind the licence gate, with the Webtop URL on it, and signs in through the
     * Webtop stand-in as the ObjectServer user impact (.ci/run makes it).
     */
    private String signIn(Catalina tomcat) throws Exception {
        String base = start(tomcat);
        String webtop = "http://127.0.0.1:" + System.getProperty("webtop.port");
        TopoContext.getContext().setLicensed(true);
        PrecisionConfigStore.getInstance().setProperty("webtop.url", webtop);
        browse(webtop + "/TopoVizLogin", "username=impact&password=impact");
        return base;
    }

    private final CookieManager m_Cookies = new CookieManager();

    /** GETs (or POSTs a form) as a browser does, with its cookies and redirects; the body, or null unless 200. */
    private String browse(String url, String form) throws Exception {
        while (true) {
            URI uri = new URI(url);
            HttpURLConnection c = (HttpURLConnection) uri.toURL().openConnection();
            c.setInstanceFollowRedirects(false);
            c.setRequestProperty("Cookie", String.join("; ", m_Cookies.get(uri, Map.of()).get("Cookie")));
            if (form != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(form.getBytes("UTF-8"));
            }
            m_Cookies.put(uri, c.getHeaderFields());
            if (c.getResponseCode() / 100 != 3) {
                return c.getResponseCode() == 200 ? new String(c.getInputStream().readAllBytes(), "UTF-8") : null;
            }
            url = c.getHeaderField("Location");
            form = null;
        }
    }

    /** Behind the licence step and signed in, a CGI script reads the form POSTed to it from its standard input. */
    @Test
    public void cgiScriptReadsThePostedForm() throws Exception {
        File cgi = new File("src/main/webapp/topoviz/WEB-INF/cgi");
        boolean made = cgi.mkdir();
        File script = new File(cgi, "echoform");
        Files.write(script.toPath(), "#!/bin/sh\necho 'Content-Type: text/plain'\necho\ncat\n".getBytes());
        script.setExecutable(true);
        Catalina tomcat = new Catalina();
        try {
            String base = signIn(tomcat);
            browse(base + "/topoviz/Resource", null);
            URI uri = new URI(base + "/topoviz/TopoCGI/echoform");
            HttpURLConnection c = (HttpURLConnection) uri.toURL().openConnection();
            c.setRequestProperty("Cookie", String.join("; ", m_Cookies.get(uri, Map.of()).get("Cookie")));
            c.setReadTimeout(10000);
            c.setDoOutput(true);
            c.getOutputStream().write("name=value".getBytes("UTF-8"));
            assertEquals("name=value", new String(c.getInputStream().readAllBytes(), "UTF-8"));
        } finally {
            TopoContext.getContext().setLicensed(false);
            script.delete();
            if (made) {
                cgi.delete();
            }
            tomcat.stop();
        }
    }

    /** Behind the licence step and signed in, an info request answers each filter, also those after a node's interfaces. */
    @Test
    public void infoRequestAnswersEveryFilter() throws Exception {
        Catalina tomcat = new Catalina();
        Connection con = null;
        try {
            String base = signIn(tomcat);
            browse(base + "/topoviz/Resource", null);
            con = ConnectionPool.getConnection("ncp");
            con.createStatement().executeUpdate("CREATE TABLE interfaces (EntityName varchar(64), ChassisName varchar(64), IPAddress varchar(32))");
            con.createStatement().executeUpdate("INSERT INTO interfaces VALUES ('r1-eth0','r1','10.0.0.1'),('r1-eth1','r1','10.0.0.2')");
            URI uri = new URI(base + "/topoviz/TopoServer");
            HttpURLConnection c = (HttpURLConnection) uri.toURL().openConnection();
            c.setRequestProperty("Cookie", String.join("; ", m_Cookies.get(uri, Map.of()).get("Cookie")));
            c.setDoOutput(true);
            c.getOutputStream().write(("GetInfo\nncp\nINFO_TYPE~MAIN_NODE_INTERFACES~EntityName~r1|||"
                + "INFO_TYPE~INTERFACE~EntityName~r1-eth1|||\n").getBytes("UTF-8"));
            TopoProperty[] info = (TopoProperty[]) new ObjectInputStream(c.getInputStream()).readObject();
            assertEquals(2, ((Object[]) info[0].get("IPAddress")).length);
            assertEquals("10.0.0.2", info[1].getString("IPAddress"));
        } finally {
            if (con != null) {
                con.createStatement().executeUpdate("DROP TABLE IF EXISTS interfaces");
                ConnectionPool.returnConnection(con);
            }
            TopoContext.getContext().setLicensed(false);
            tomcat.stop();
        }
    }
}
