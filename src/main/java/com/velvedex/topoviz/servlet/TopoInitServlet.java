/*
 * Starts and stops the shared server state when the servlet is loaded and unloaded. init sets up,
 * in order, debug output, TopoContext, licensing, the connection pool and the server stored in the
 * context, then requests a license and sets the licensed flag. Any exception becomes a
 * ServletException. destroy returns the license, ends licensing, stops the server and destroys the
 * pool; a failure is printed and skips the later steps.
 */
package com.velvedex.topoviz.servlet;

import com.velvedex.common.util.Debug;
import com.velvedex.precision.common.ConnectionPool;
import com.velvedex.topoviz.server.TopoContext;
import com.velvedex.topoviz.server.TopoFactory;
import com.velvedex.topoviz.server.TopoLicenseManager;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public class TopoInitServlet extends HttpServlet {

    public void init() throws ServletException {
        try {
            Debug.start(System.out);
            System.out.println("[Initialising TopoViz Server]");
            TopoContext.initialise(getServletContext());
            TopoLicenseManager.getManager().initializeLicensing();
            ConnectionPool.initialise();
            TopoContext.getContext().setTopoServer(TopoFactory.createServer());
            TopoLicenseManager.getManager().requestServerLicense();
            TopoContext.getContext().setLicensed(true);
        } catch (Exception exc) {
            System.err.println(exc.toString());
            throw new ServletException(exc.toString());
        }
    }

    public void destroy() {
        try {
            System.out.println("[Stopping TopoViz Server]");
            TopoLicenseManager.getManager().returnServerLicense();
            TopoLicenseManager.getManager().terminateLicensing();
            TopoContext.getContext().getTopoServer().stop();
            ConnectionPool.destroyPool();
        } catch (Exception exc) {
            System.err.println(exc.toString());
        }
    }
}
