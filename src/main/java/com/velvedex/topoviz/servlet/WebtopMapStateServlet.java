/*
 * Fetches the stored state of a named map from the remote map-state URL given by WebtopUrlHelper,
 * for the current user, and returns it as plain text. The user's session id is mapped through
 * SessionManager to a remote session id. That id is sent as the JSESSIONID cookie, so the remote
 * call runs in the user's remote session. If the map name or the mapped session is missing, or the
 * remote call fails, nothing is written.
 */
package com.velvedex.topoviz.servlet;

import com.velvedex.precision.common.SessionManager;
import com.velvedex.topoviz.webtop.WebtopUrlHelper;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WebtopMapStateServlet extends HttpServlet {
    private static final String MAP_NAME = "mapName";
    private static final String COOKIE_PROP = "Cookie";
    private static final String JSESSIONID = "JSESSIONID";

    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        String mapName = request.getParameter(MAP_NAME);

        if (mapName != null) {
            // getSession creates a session when the request has none.
            String sessionID = request.getSession().getId();
            String webtopSessionID = SessionManager.getInstance()
                    .getWebtopSessionId(sessionID);

            if (webtopSessionID != null) {
                DataInputStream content = null;
                PrintWriter writer = null;

                try {
                    // create a URL from Webtop and the Map name and attach the returned
                    // cookie with this call
                    URL mapState =
                            new URL(WebtopUrlHelper.getMapStateUrl() + "/"
                                    + URLEncoder.encode(mapName, "UTF-8")
                                            .replace("+", "%20"));

                    URLConnection c = mapState.openConnection();
                    c.setUseCaches(false);
                    // The cookie carries the mapped remote session id, not this server's own
                    // session id.
                    c.setRequestProperty(COOKIE_PROP, JSESSIONID + "="
                            + webtopSessionID);
                    c.setRequestProperty("User-Agent",
                            "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)");

                    content = new DataInputStream(c.getInputStream());
                    StringBuffer states = new StringBuffer();

                    // read content from the stream
                    String line = null;

                    // Lines are joined with "\n", so CRLF endings become LF, and println below
                    // adds one more line break at the end.
                    do {
                        line = content.readLine();

                        if (line != null) {
                            states.append(line);
                            states.append("\n");
                        }
                    } while (line != null);

                    // return text data to the client
                    response.setContentType("text/plain");
                    // The content type is set only on success, before the writer is obtained.
                    writer = response.getWriter();
                    writer.println(states.toString());
                } catch (Exception e) {
                    // Errors go only to standard error; the client gets an empty response with no
                    // error status.
                    System.err.println("ERROR: Unable to read map state for "
                            + mapName + ": " + e);
                } finally {
                    // Both streams are closed here whether or not the read succeeded.
                    if (content != null) {
                        content.close();
                    }

                    if (writer != null) {
                        writer.close();
                    }
                }
            }
        }
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        doGet(request, response);
    }
}
