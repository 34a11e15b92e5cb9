package webtop;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Stand-in for Webtop, the host portal and sign-in service that topoviz runs in (no registry serves
 * it). It answers only what topoviz calls under the Webtop URL (precision.webtop.url, WebtopUrlHelper):
 * TopoVizLogin, TopoVizUserInfo, DynamicMapProducer and MapState/&lt;map&gt;. A user signs in with the
 * name and password of an ObjectServer user (on the ObjectServer stand-in: a MariaDB account named in
 * master.names); the state of a map entity is worked out from the ObjectServer events that its filter
 * selects, as the signed-in user.
 */
public class Webtop extends HttpServlet {
    /** The maps that a signed-in user produces are read back under this prefix (NetViewTree). */
    private static final String USER_FILTER_MAP = "__USER_FILTER_MAP_";
    private static final int SEVERITIES = 6;

    /** Topoviz session id -> the Webtop session that signed it in. */
    private static final Map<String, HttpSession> s_Links = new ConcurrentHashMap<String, HttpSession>();

    private String m_ObjectServer;

    public void init() throws ServletException {
        m_ObjectServer = getServletContext().getInitParameter("objectserver.url");
        try {
            Class.forName("com.sybase.jdbc2.jdbc.SybDriver");
        } catch (ClassNotFoundException e) {
            throw new ServletException(e);
        }
    }

    protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String path = req.getServletPath();
        if (path.equals("/TopoVizLogin")) {
            login(req, resp);
            return;
        }
        resp.setContentType("text/plain");
        if (path.equals("/TopoVizUserInfo")) {
            userInfo(req, resp.getWriter());
        } else if (path.equals("/DynamicMapProducer")) {
            produceMap(req, resp.getWriter());
        } else if (path.startsWith("/MapState/")) {
            mapState(req.getSession(false), path.substring("/MapState/".length()), resp.getWriter());
        } else {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND);
        }
    }

    /**
     * Signs the user in (the form posts username and password), then sends a topoviz session back to
     * its target with the Webtop session mapped to it: target?&lt;topoviz session&gt;=&lt;Webtop session&gt;.
     */
    private void login(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        HttpSession session = req.getSession();
        String topoSession = req.getParameter("topoviz.sessionid");
        String target = req.getParameter("topoviz.target");
        String message = "";
        String user = req.getParameter("username");
        if (user != null) {
            String password = req.getParameter("password");
            try (Connection con = DriverManager.getConnection(m_ObjectServer, user, password);
                 PreparedStatement st = con.prepareStatement("SELECT Type FROM master.names WHERE Name = ?")) {
                st.setString(1, user);
                ResultSet rs = st.executeQuery();
                if (rs.next()) {
                    session.setAttribute("user", user);
                    session.setAttribute("password", password);
                    session.setAttribute("type", rs.getInt(1));
                    message = "Signed in as " + user + ".";
                } else {
                    message = user + " is not an ObjectServer user.";
                }
            } catch (SQLException e) {
                message = "Sign-in refused: " + e.getMessage();
            }
        }
        if (session.getAttribute("user") != null && topoSession != null && target != null) {
            s_Links.put(topoSession, session);
            resp.sendRedirect(target + (target.indexOf('?') < 0 ? '?' : '&') + topoSession + "=" + session.getId());
            return;
        }
        resp.setContentType("text/html");
        PrintWriter out = resp.getWriter();
        out.println("<html><head><title>Sign in</title></head><body><h2>Sign in</h2><p>" + html(message) + "</p>");
        out.println("<form method=\"post\" action=\"" + req.getContextPath() + "/TopoVizLogin\">");
        if (topoSession != null && target != null) {
            out.println("<input type=\"hidden\" name=\"topoviz.sessionid\" value=\"" + html(topoSession) + "\">");
            out.println("<input type=\"hidden\" name=\"topoviz.target\" value=\"" + html(target) + "\">");
        }
        out.println("User <input name=\"username\"> Password <input type=\"password\" name=\"password\">");
        out.println("<input type=\"submit\" value=\"Sign in\"></form></body></html>");
    }

    /** One line about the user signed in for the topoviz session, or nothing when nobody is. */
    private void userInfo(HttpServletRequest req, PrintWriter out) {
        HttpSession s = signedIn(req.getParameter("topoviz.sessionid"));
        String action = req.getParameter("action");
        if (s == null) {
            return;
        } else if ("username".equals(action)) {
            out.println(s.getAttribute("user"));
        } else if ("OS.usertype".equals(action)) {
            out.println(s.getAttribute("type"));
        } else if ("sessionId".equals(action)) {
            out.println(s.getId());
        } else if ("userList".equals(action)) {
            List<String> users = new ArrayList<String>();
            try (Connection con = connect(s);
                 ResultSet rs = con.createStatement().executeQuery("SELECT Name FROM master.names ORDER BY Name")) {
                while (rs.next()) {
                    users.add(rs.getString(1));
                }
            } catch (SQLException e) {
                log("user list", e);
            }
            out.println(String.join(",", users));
        }
    }

    /**
     * Keeps a map for the user of the topoviz session: its entities (ids matched on the status field,
     * and the extra named entities with their own filters) and the global filter. action=invalidate
     * ends the Webtop session mapped to the topoviz session.
     */
    private void produceMap(HttpServletRequest req, PrintWriter out) {
        String topoSession = req.getParameter("topoviz.sessionid");
        HttpSession s = signedIn(topoSession);
        if ("invalidate".equals(req.getParameter("action"))) {
            s_Links.remove(topoSession);
            if (s != null) {
                s.invalidate();
            }
            out.println("invalidated");
            return;
        }
        if (s == null) {
            out.println("not authorised");
            return;
        }
        // entity -> {condition, its value or null}
        Map<String, String[]> entities = new LinkedHashMap<String, String[]>();
        for (String id : req.getParameter("ids").split(",")) {
            if (id.length() > 0) {
                entities.put(id, new String[] {req.getParameter("field") + " = ?", id});
            }
        }
        String extras = req.getParameter("extraCount");
        for (int i = 0; extras != null && i < Integer.parseInt(extras); i++) {
            entities.put(req.getParameter("extraName" + i), new String[] {req.getParameter("extraFilter" + i), null});
        }
        String name = USER_FILTER_MAP + req.getParameter("mapname");
        s.setAttribute("map." + name, new Object[] {entities, req.getParameter("filter")});
        out.println(name + ": " + entities.size() + " entities");
    }

    /**
     * The states of a map's entities, "&lt;map&gt;|&lt;entity&gt;\:&lt;max&gt;,&lt;min&gt;,&lt;count&gt;,&lt;count of
     * severity 0&gt;,...,&lt;count of severity 5&gt;|..." as WebtopEntityStateFeeder reads it; a map not
     * produced yet has no entities.
     */
    private void mapState(HttpSession s, String mapName, PrintWriter out) {
        if (s == null || s.getAttribute("user") == null) {
            out.println("not authorised");
            return;
        }
        StringBuilder states = new StringBuilder(mapName);
        Object[] map = (Object[]) s.getAttribute("map." + mapName);
        if (map != null) {
            String filter = (String) map[1];
            String global = filter == null || filter.trim().length() == 0 ? "" : " AND (" + filter + ")";
            try (Connection con = connect(s)) {
                for (Map.Entry<String, String[]> e : ((Map<String, String[]>) map[0]).entrySet()) {
                    try (PreparedStatement st = con.prepareStatement("SELECT Severity, COUNT(*) FROM alerts.status WHERE ("
                            + e.getValue()[0] + ")" + global + " GROUP BY Severity")) {
                        if (e.getValue()[1] != null) {
                            st.setString(1, e.getValue()[1]);
                        }
                        ResultSet rs = st.executeQuery();
                        int[] counts = new int[SEVERITIES];
                        int max = 0, min = SEVERITIES, total = 0;
                        while (rs.next()) {
                            int severity = rs.getInt(1);
                            counts[severity] = rs.getInt(2);
                            total += counts[severity];
                            max = Math.max(max, severity);
                            min = Math.min(min, severity);
                        }
                        states.append('|').append(e.getKey()).append("\\:").append(max).append(',')
                              .append(total == 0 ? 0 : min).append(',').append(total);
                        for (int c : counts) {
                            states.append(',').append(c);
                        }
                    } catch (SQLException ex) {
                        log("state of " + e.getKey() + " in " + mapName, ex);
                    }
                }
            } catch (SQLException e) {
                log("map state " + mapName, e);
            }
        }
        out.println(states);
    }

    /** The Webtop session signed in for a topoviz session, or null. */
    private static HttpSession signedIn(String topoSession) {
        HttpSession s = topoSession == null ? null : s_Links.get(topoSession);
        try {
            return s != null && s.getAttribute("user") != null ? s : null;
        } catch (IllegalStateException invalidated) {
            s_Links.remove(topoSession);
            return null;
        }
    }

    private Connection connect(HttpSession s) throws SQLException {
        return DriverManager.getConnection(m_ObjectServer, (String) s.getAttribute("user"), (String) s.getAttribute("password"));
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
