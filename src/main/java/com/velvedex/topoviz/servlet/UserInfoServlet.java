package com.velvedex.topoviz.servlet;

import com.velvedex.topoviz.common.commsLayer.common.CommsBase;
import com.velvedex.topoviz.webtop.WebtopUrlHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Passes a user-type query on to a remote servlet whose URL comes from WebtopUrlHelper, and
 * returns the answer as plain text.
 */
public class UserInfoServlet extends HttpServlet {

    /**
     * Handles HTTP 'GET' requests for retrieving Webtop user information.
     * The steps involved are:
     * - Parse request to obtain parameters
     * - Handle 'OS.usertype' requests
     */
    public void doGet(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {
        resp.setContentType("text/plain");
        resp.setBufferSize(8192);

        PrintWriter out = resp.getWriter();

        // Get the current session
        HttpSession session = req.getSession();
        String sessionid = session.getId();

        // Handle type request
        String reqAct = req.getParameter("action");
        // Only the action OS.usertype writes anything. Any other action gets an empty text/plain
        // response.
        if (reqAct.equals("OS.usertype")) {
            int userType = Integer.MIN_VALUE;
            try {
                String userInfoURL = WebtopUrlHelper.getUserInfoUrl();
                StringBuffer urlBuf = new StringBuffer(userInfoURL)
                        .append('?');
                // This container's session id is passed along as topoviz.sessionid.
                urlBuf.append("topoviz.sessionid=").append(sessionid).append(
                        "&action=OS.usertype");

                URL url = new URL(urlBuf.toString());
                URLConnection uc = url.openConnection();

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(uc.getInputStream()));
                // Only the first line of the reply is used. It must parse as an int, so "2" is
                // echoed as 2. " 2", text or an empty reply (a null line) take the error branch.
                String fromServlet = reader.readLine();
                reader.close();
                
                try {
                    userType = Integer.parseInt(fromServlet);
                    out.println(userType);
                } catch (NumberFormatException n) {
                    // We didn't get a number from the servlet, so something must have gone wrong, treat as error
                    out.println(CommsBase.ERROR_MSG);
                    out.println(fromServlet);
                }
            } catch (Exception e) {
                System.err.println("Error determining user type : "
                        + e.getMessage());
                out.println(CommsBase.ERROR_MSG);
                out.println(e.getMessage());
            }
        }

    }

    /**
     * Handles HTTP 'POST' requests.  Does exactly the same as set out in the
     * doGet method.
     */
    public void doPost(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {
        doGet(req, resp);
    }

    /**
     * Returns descriptive text for this Servlet
     */
    public String getServletInfo() {
        return "The UserInfoServlet returns user information.";
    }
}
